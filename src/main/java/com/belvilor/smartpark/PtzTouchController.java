/*
 * Turns touches on a camera view into PTZ commands sent through CloudApiClient for the current
 * camera, and handles each reply in onResult. onPtzTouch is the entry point. It offers the event
 * first to the direction-button handler, then to the lens handler (aperture, zoom, focus), and
 * treats it as a swipe over the video only when neither handler claims the view. A swipe keeps its
 * state across events in downX/downY, lastDirection and touchState: the first MOVE past a small
 * threshold picks one of eight directions and sends a start, and UP sends the stop. Button presses
 * send a start on DOWN and a stop on UP at the saved ptzContParam speed, and swap the button
 * image.
 */
package com.belvilor.smartpark;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import api.ApiCallback;
import api.CloudApiClient;
import app.camera.Camera;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.utils.ControlStateUtil;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.ToastUtils;

/**
 * 处理云台按钮和滑动手势，向摄像机发送云台控制命令
 */
public class PtzTouchController implements PtzCommands, ApiCallback<BaseResponse> {
    /**
     * Action codes sent as strings with each command: 1 starts a motion and 2 ends it.
     */
    public static final int PTZ_ACTION_START = 1;
    public static final int PTZ_ACTION_STOP = 2;

    /**
     * Returned by calculateDirection when a drag is too short to count. lastDirection holds this
     * value until a later MOVE goes further.
     */
    private static final String NO_DIRECTION = "0";

    /**
     * Bounds for getTouchSpeed, so every speed it returns lies in 1..10.
     */
    private static final int MIN_SPEED = 1;
    private static final int MAX_SPEED = 10;

    /**
     * A gesture goes IDLE -> PRESSED on the first finger, and -> ZOOMING once a second finger
     * lands far enough away. ZOOMING suppresses the stop command on release unless a direction
     * was already sent.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESSED = 1;
    private static final int STATE_ZOOMING = 2;
    private float downX = 0;
    private float downY = 0;
    private float lastX = 0;
    private float lastY = 0;
    private int touchState = STATE_IDLE;
    private Camera camera;
    /**
     * Finger spacing in pixels, measured at ACTION_POINTER_DOWN. Above 10 the gesture becomes
     * STATE_ZOOMING.
     */
    private double pinchDistance;
    private boolean fullScreenPtz = false;
    private Context context;
    /**
     * True between a button's DOWN and UP. onResult shows a toast or dialog for a failure only if
     * this is true when the reply arrives, so a failed stop that arrives after release stays
     * silent.
     */
    private boolean showErrorToast = false;
    /**
     * The direction sent for the current swipe, or null before the first MOVE. Once it holds a
     * real direction, further MOVEs send nothing, so each swipe issues at most one start.
     */
    String lastDirection = null;
    private RelativeLayout controlLayout;

    public PtzTouchController(Context context, Camera camera) {
        this.context = context;
        this.camera = camera;
    }

    /**
     * 处理方向按钮的按下和抬起
     */
    public boolean onPtzButtonEvent(View v, int action) {
        Logger.log("action:" + action);
        // Non-ImageView views return false so onPtzTouch can try the lens buttons and then the
        // swipe handling.
        if (null == v || !(v instanceof ImageView)) {
            return false;
        }

        ImageView btn = (ImageView) v;
        String ptzCommand = null;
        int imageRes = 0;

        // CANCEL is treated as UP, so a gesture taken over by a parent view still stops the camera
        // and restores the button image.
        if (action == MotionEvent.ACTION_CANCEL) {
            action = MotionEvent.ACTION_UP;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            showErrorToast = true;
        } else if (MotionEvent.ACTION_UP == action) {
            showErrorToast = false;
        }

        // Each case picks the full-screen or normal image, and the command for DOWN or UP. Any
        // other action, such as MOVE, leaves both unset, so nothing is sent but true is still
        // returned and the event is consumed.
        switch (btn.getId()) {
            case R.id.btn_ptz_up:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_up_pre;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_UP";
                } else if (MotionEvent.ACTION_UP == action) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_up_nor;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.btn_ptz_left_up:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_left_up_pre;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_UP_LEFT";
                } else if (MotionEvent.ACTION_UP == action) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_left_up_nor;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.btn_ptz_right_up:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_right_up_pre;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_UP_RIGHT";
                } else if (MotionEvent.ACTION_UP == action) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_right_up_nor;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.btn_ptz_down:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_down_pre;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_down_nor;
                    }
                    ptzCommand = "PTZ_DOWN";
                } else if (MotionEvent.ACTION_UP == action) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_down_nor;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_down_nor;
                    }
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.btn_ptz_left_down:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_left_down_pre;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_DOWN_LEFT";
                } else if (MotionEvent.ACTION_UP == action) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_left_down_nor;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.btn_ptz_right_down:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_right_down_pre;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_DOWN_RIGHT";
                } else if (MotionEvent.ACTION_UP == action) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_right_down_nor;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_up_nor;
                    }
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.btn_ptz_left:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_left_pre;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_left_nor;
                    }
                    ptzCommand = "PTZ_LEFT";
                } else if (MotionEvent.ACTION_UP == action) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_left_nor;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_left_nor;
                    }
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.btn_ptz_right:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_right_pre;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_right_nor;
                    }
                    ptzCommand = "PTZ_RIGHT";
                } else if (MotionEvent.ACTION_UP == action) {
                    if (fullScreenPtz) {
                        imageRes = R.mipmap.btn_fs_ptz_right_nor;
                    } else {
                        imageRes = R.drawable.btn_ptz_ctrl_right_nor;
                    }
                    ptzCommand = "PTZ_STOP";
                }
                break;
            // Unknown ids return false before any command is sent, leaving the event for the other
            // handlers.
            default:
                return false;
        }

        if (null != ptzCommand) {
            // Start or stop is chosen by comparing with PtzCommands.PTZ_STOP. The speed comes from
            // AppSettings, not from the touch distance.
            sendPtzCommand(ptzCommand, PTZ_STOP.equals(ptzCommand) ? PTZ_ACTION_STOP : PTZ_ACTION_START, AppSettings.getInstance().getPtzContParam());
        }

        if (0 != imageRes) {
            btn.setImageResource(imageRes);
        }

        return true;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setFullScreenPtz(boolean full) {
        this.fullScreenPtz = full;
    }


    /**
     * Returns false only for a tap, meaning an UP with no direction sent and no movement past the
     * shake threshold. Every other event is reported as consumed.
     */
    public boolean onPtzTouch(View v, MotionEvent event) {
        // Masking drops the pointer-index bits so that ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // from a second finger are recognized.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (onPtzButtonEvent(v, action)) {
            Logger.log("handleMovePress true");
            return true;
        }

        if (onFocusZoomButtonEvent(v, action)) {
            Logger.log("handleCameraPress true");
            return true;
        }

        switch (action) {

            case MotionEvent.ACTION_DOWN:

                // Records the start point that all later direction and speed math measures from;
                // clearing lastDirection lets this swipe send its one start.
                downX = event.getX();
                downY = event.getY();
                touchState = STATE_PRESSED;

                lastDirection = null;
                break;

            case MotionEvent.ACTION_MOVE:
                lastX = event.getX();
                lastY = event.getY();

                // Tries again only while nothing real has been sent. For example, a first MOVE 0.1
                // px from the start yields NO_DIRECTION; a later MOVE 40 px to the right then
                // yields a direction and one start command.
                if (lastDirection == null || NO_DIRECTION.equals(lastDirection)) {
                    lastDirection = calculateDirection(downX, downY, lastX, lastY);
                    if (lastDirection != NO_DIRECTION) {
                        // The speed is fixed by the distance at this MOVE; later movement does not
                        // change it.
                        sendPtzCommand(lastDirection, PTZ_ACTION_START, getTouchSpeed(downX, downY, lastX, lastY));
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                lastX = event.getX();
                lastY = event.getY();

                // After a pinch no stop is sent here unless the drag already sent a direction.
                boolean moved = lastDirection != null && !NO_DIRECTION.equals(lastDirection);
                // For example, if a drag sent PTZ_LEFT and the finger is released back at the
                // start point, moved is true, so the stop is still sent even though direction is
                // NO_DIRECTION.
                if (touchState != STATE_ZOOMING || moved) {
                    String direction = calculateDirection(downX, downY, lastX, lastY);
                    // A release inside the shake threshold with no direction sent is treated as a
                    // tap. Returning false reports the event as not consumed.
                    if (direction.equals(NO_DIRECTION) && !moved) {
                        touchState = STATE_IDLE;
                        return false;
                    }

                    // The speed is recomputed from the release point and clamped to 1..10 like the
                    // start.
                    sendPtzCommand("PTZ_STOP", PTZ_ACTION_STOP, getTouchSpeed(downX, downY, lastX, lastY));
                }

                // Returns the state to idle on both the stop path and the suppressed after-pinch
                // path.
                touchState = STATE_IDLE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                Logger.log("onTouchEvent | ACTION_POINTER_DOWN");
                // getFingerDistance reads pointer indexes 0 and 1, which both exist here because a
                // second finger has just gone down.
                pinchDistance = getFingerDistance(event);

                // The 10 is in raw pixels, not density-scaled. Fingers closer than that leave the
                // state PRESSED, so UP is handled as a normal swipe.
                if (pinchDistance > 10) {
                    touchState = STATE_ZOOMING;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (touchState == STATE_ZOOMING) {
                    getFingerDistance(event);
                }
                break;

            default:
                Logger.log("onTouchEvent | other");
                break;
        }
        return true;
    }

    public void setControlLayout(RelativeLayout controlLayout) {

    }

    /**
     * Changes only the direct children of controlLayout and leaves the layout's own visibility as
     * it is.
     */
    public void showControls() {
        for (int i = 0; i < controlLayout.getChildCount(); i++) {
            controlLayout.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden controls take no layout space.
     */
    public void hideControls() {
        for (int i = 0; i < controlLayout.getChildCount(); i++) {
            controlLayout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Speed grows with drag length in density-independent units: the distance times 10 over the
     * display density, truncated and clamped. At density 2.0, a 1.5 px drag gives 7.5, so 7; a 3
     * px drag gives 15, clamped to 10; a 0.1 px drag gives 0, raised to 1.
     */
    private int getTouchSpeed(float downX, float downY, float upX, float upY) {
        float dx = upX - downX;
        float dy = upY - downY;

        double distance = Math.sqrt(dx * dx + dy * dy);

        distance = distance * 10 / DensityUtils.getDensity();

        int speed = (int) distance;

        if (speed < MIN_SPEED) {
            speed = MIN_SPEED;
        } else if (speed > MAX_SPEED) {
            speed = MAX_SPEED;
        }

        Logger.log("getTouchParam: " + speed);
        return speed;
    }

    /**
     * 当点击的按钮是焦距、光圈或变倍按钮的时候使用该方法
     */
    public boolean onFocusZoomButtonEvent(View view, int action) {
        // Non-ImageViews and unknown ids return false, so onPtzTouch falls through to the swipe
        // handling.
        if (null == view || !(view instanceof ImageView)) {
            Logger.log("this is not a ImageView");
            return false;
        }

        ImageView btn = (ImageView) view;
        String ptzCommand = null;
        int imageRes = 0;

        // Only DOWN and UP pick a command. A MOVE on these buttons is consumed without sending
        // anything.
        switch (btn.getId()) {
            case R.id.image_light_up:
                if (action == MotionEvent.ACTION_DOWN) {
                    imageRes = R.mipmap.realvideo_light_up_press;
                    ptzCommand = "PTZ_LENS_APERTURE_OPEN";
                } else if (MotionEvent.ACTION_UP == action) {
                    imageRes = R.mipmap.realvideo_light_up;
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.image_light_down:
                if (action == MotionEvent.ACTION_DOWN) {
                    imageRes = R.mipmap.realvideo_light_down_press;
                    ptzCommand = "PTZ_LENS_APERTURE_CLOSE";
                } else if (MotionEvent.ACTION_UP == action) {
                    imageRes = R.mipmap.realvideo_light_down;
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.image_zoom_in:
                if (action == MotionEvent.ACTION_DOWN) {
                    imageRes = R.mipmap.realvideo_zoom_in_icon_press;
                    ptzCommand = "PTZ_LENS_ZOOM_IN";
                } else if (MotionEvent.ACTION_UP == action) {
                    // On release, the zoom buttons get their selector drawable back, while the
                    // aperture and focus buttons get plain images.
                    imageRes = R.drawable.selector_realvideo_zoom_in_icon;
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.image_zoom_out:
                if (action == MotionEvent.ACTION_DOWN) {
                    imageRes = R.mipmap.realvideo_zoom_out_icon_press;
                    ptzCommand = "PTZ_LENS_ZOOM_OUT";
                } else if (MotionEvent.ACTION_UP == action) {
                    imageRes = R.drawable.selector_realvideo_zoom_out_icon;
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.image_focus_near:
                if (action == MotionEvent.ACTION_DOWN) {
                    imageRes = R.mipmap.realvideo_focus_near_press;
                    ptzCommand = "PTZ_LENS_FOCAL_NEAR";
                } else if (MotionEvent.ACTION_UP == action) {
                    imageRes = R.mipmap.realvideo_focus_near;
                    ptzCommand = "PTZ_STOP";
                }
                break;
            case R.id.image_focus_far:
                if (action == MotionEvent.ACTION_DOWN) {
                    imageRes = R.mipmap.realvideo_focus_far_press;
                    ptzCommand = "PTZ_LENS_FOCAL_FAR";
                } else if (MotionEvent.ACTION_UP == action) {
                    imageRes = R.mipmap.realvideo_focus_far;
                    ptzCommand = "PTZ_STOP";
                }
                break;

            default:
                return false;
        }

        // A press starts the lens command and a release stops it, at the saved ptzContParam speed
        // whatever the button.
        if (null != ptzCommand) {
            sendPtzStopCommand(ptzCommand);
        }

        if (0 != imageRes) {
            btn.setImageResource(imageRes);
        }
        return true;
    }

    /**
     * Maps a drag vector to one of eight PTZ directions in screen coordinates, where y grows
     * downward, then passes the result through reverseDirection. The ratio |dx|/|dy| splits each
     * quadrant: above 1.79 is horizontal, 0.56 to 1.79 is diagonal and below 0.56 is vertical.
     * Since 1.79 is about 1/0.56, the bands are symmetric about 45 degrees.
     */
    private String calculateDirection(float downX, float downY, float lastX, float lastY) {
        String resultDirection = "";
        float dx = lastX - downX;
        float dy = lastY - downY;

        // The threshold is a Manhattan distance of density/12 pixels, for example 0.25 px at
        // density 3.0. Because density is positive, a zero vector always returns here.
        if (Math.abs(dx) + Math.abs(dy) < DensityUtils.getDensity() / 12.0) {
            // distance too small, possibly finger shake
            return NO_DIRECTION;
        }

        // Exact zero components are handled before any ratio is taken, so the quadrant branches
        // below never divide by zero.
        if (0 == dx) {
            resultDirection = dy > 0 ? reverseDirection("PTZ_UP") : reverseDirection("PTZ_DOWN");
        } else if (0 == dy) {
            resultDirection = dx > 0 ? reverseDirection("PTZ_LEFT") : reverseDirection("PTZ_RIGHT");
        } else if (dx > 0 && dy > 0) { // 右上角象限
            double scale = dx / dy;
            if (scale > 1.79) {
                resultDirection = reverseDirection("PTZ_LEFT");
            }
            if (scale <= 1.79 && scale >= 0.56) {
                resultDirection = reverseDirection("PTZ_UP_LEFT");
            }
            if (scale < 0.56) {
                resultDirection = reverseDirection("PTZ_UP");
            }
        } else if (dx < 0 && dy > 0) { // 左上角象限
            // dx/dy is negative in this quadrant, so it is negated to compare its magnitude with
            // the same bounds.
            double scale = dx / dy;
            scale = -scale;
            if (scale > 1.79) {
                resultDirection = reverseDirection("PTZ_RIGHT");
            }
            if (scale <= 1.79 && scale >= 0.56) {
                resultDirection = reverseDirection("PTZ_UP_RIGHT");
            }
            if (scale < 0.56) {
                resultDirection = reverseDirection("PTZ_UP");
            }
        } else if (dx < 0 && dy < 0) { // 左下角象限
            // Both components are negative here, so the ratio is already positive and needs no
            // negation.
            double scale = dx / dy;
            if (scale > 1.79) {
                resultDirection = reverseDirection("PTZ_RIGHT");
            }
            if (scale <= 1.79 && scale >= 0.56) {
                resultDirection = reverseDirection("PTZ_DOWN_RIGHT");
            }
            if (scale < 0.56) {
                resultDirection = reverseDirection("PTZ_DOWN");
            }
        } else if (dx > 0 && dy < 0) { // 右下角象限
            double scale = dx / dy;
            scale = -scale;
            if (scale > 1.79) {
                resultDirection = reverseDirection("PTZ_LEFT");
            }
            if (scale <= 1.79 && scale >= 0.56) {
                resultDirection = reverseDirection("PTZ_DOWN_LEFT");
            }
            if (scale < 0.56) {
                resultDirection = reverseDirection("PTZ_DOWN");
            }
        }

        return resultDirection;
    }

    /**
     * The call does not block; the reply arrives later in this controller's onResult. With no
     * camera, the command is logged and dropped.
     */
    private void sendPtzCommand(String cmd, int action, int speed) {
        Logger.flush();

        if (null == camera) {
            Logger.logError("sendPTZMoveControl | camera is null");
            return;
        }
        String cameraId = camera.getId();

        CloudApiClient.getInstance().controlPtzDirection(cameraId, cmd, String.valueOf(action),
                String.valueOf(speed), this);
    }

    /**
     * With reversal on, each of the eight directions maps to its opposite, for example
     * PTZ_UP_RIGHT to PTZ_DOWN_LEFT. With reversal off, the input is returned unchanged.
     */
    private String reverseDirection(String direction) {
        String reversed = null;

        if (AppSettings.getInstance().isPtzReversed()) {
            if ("PTZ_DOWN".equals(direction)) {
                reversed = "PTZ_UP";
            } else if ("PTZ_UP".equals(direction)) {
                reversed = "PTZ_DOWN";
            } else if ("PTZ_LEFT".equals(direction)) {
                reversed = "PTZ_RIGHT";
            } else if ("PTZ_RIGHT".equals(direction)) {
                reversed = "PTZ_LEFT";
            } else if ("PTZ_UP_RIGHT".equals(direction)) {
                reversed = "PTZ_DOWN_LEFT";
            } else if ("PTZ_DOWN_RIGHT".equals(direction)) {
                reversed = "PTZ_UP_LEFT";
            } else if ("PTZ_UP_LEFT".equals(direction)) {
                reversed = "PTZ_DOWN_RIGHT";
            } else if ("PTZ_DOWN_LEFT".equals(direction)) {
                reversed = "PTZ_UP_RIGHT";
            }
        } else {
            reversed = direction;
        }

        return reversed;
    }

    /**
     * Sends a PTZ command (PTZ_STOP with PTZ_ACTION_STOP, any other with PTZ_ACTION_START) and the saved ptzContParam as speed (5 unless
     * changed). With no camera the command is logged and dropped.
     */
    public void sendPtzStopCommand(String cmd) {
        Logger.flush();

        if (null == camera) {
            Logger.logError("sendPTZMoveControl | camera is null");
            return;
        }
        String cameraId = camera.getId();
        CloudApiClient.getInstance().controlPtzDirection(cameraId, cmd, Integer.toString(PTZ_STOP.equals(cmd) ? PTZ_ACTION_STOP : PTZ_ACTION_START), Integer.toString(AppSettings.getInstance().getPtzContParam()), this);
    }

    @Override
    public void onResult(boolean success, int retCode, BaseResponse resp) {
        Logger.logWithTag("--->", "success:" + success + ",error:" + retCode);

        if (success) {
            ControlStateUtil.updateState(5001, true);
        } else if (0 != retCode) {
            ControlStateUtil.updateState(5001, false);

            if (showErrorToast) {
                if (!StringUtils.isEmpty(resp.getMessage())) {
                    ToastUtils.showToast(MyApplication.getContext(), resp.getMessage());
                } else {
                    ErrorDialogManager.getInstance().showError(retCode);
                }
            }
        }

    }

    /**
     * Straight-line pixel distance between pointer indexes 0 and 1. MotionEvent.getX(1) needs at
     * least two pointers down.
     */
    private double getFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

}
