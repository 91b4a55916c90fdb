/*
 * Turns raw touch events into scale, drag and fling callbacks on a PhotoView OnGestureListener.
 * onTouchEvent passes each event first to a ScaleGestureDetector for pinch scaling, then to
 * handleTouch, which follows one active pointer for dragging and flinging. The active pointer id,
 * its index, the last touch position and the drag flag persist between events. The VelocityTracker
 * is obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL. The active pointer index
 * is recomputed at the end of each handleTouch call, so getTouchX and getTouchY read the index
 * left by the previous event.
 */
package com.belvilor.smartpark.ui.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import uk.co.senab.photoview.gestures.OnGestureListener;

public class TouchGestureHelper {

    private static final int INVALID_POINTER_ID = -1;


    /**
     * Holds the id of the pointer being followed; INVALID_POINTER_ID means none, and the index
     * lookup then falls back to pointer id 0.
     */
    private int activePointerId = INVALID_POINTER_ID;

    /**
     * Index of the active pointer within the last event, refreshed after every handleTouch pass.
     */
    private int activePointerIndex = 0;

    private final ScaleGestureDetector scaleDetector;

    /**
     * Fling threshold in pixels per second, scaled to screen density by ViewConfiguration.
     */
    private final float minimumVelocity;

    /**
     * Distance in pixels a pointer must move from where it went down before a drag starts.
     */
    private final float touchSlop;

    private VelocityTracker velocityTracker;

    private boolean isDragging;

    private float lastTouchX;

    private float lastTouchY;

    private OnGestureListener listener;


    public TouchGestureHelper(Context context, OnGestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();


                // A NaN or infinite factor is not forwarded; returning false leaves the event
                // unhandled, so the detector keeps accumulating movement until a usable factor
                // arrives.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }

                TouchGestureHelper.this.listener.onScale(scaleFactor, detector
                        .getFocusX(), detector.getFocusY());
                return true;
            }


            // Returning true lets the detector go on to report onScale for this gesture.
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }


            public void onScaleEnd(ScaleGestureDetector detector) {}
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }


    private float getTouchX(MotionEvent e) {
        try {
            // findPointerIndex returns -1 when the active pointer is absent from the event; getX
            // then throws and the catch falls back to the first pointer's coordinate.
            return e.getX(activePointerIndex);
        } catch (Exception ex) {
            return e.getX();
        }
    }


    private float getTouchY(MotionEvent e) {
        try {
            return e.getY(activePointerIndex);
        } catch (Exception ex) {
            return e.getY();
        }
    }


    private boolean handleTouch(MotionEvent ev) {

        int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            // Remember where the motion event started
            activePointerId = ev.getPointerId(0);

            // The tracker only collects movement while this gesture lasts; it is released on up or
            // cancel.
            velocityTracker = VelocityTracker.obtain();
            if (null != velocityTracker) {
                velocityTracker.addMovement(ev);
            }

            lastTouchX = getTouchX(ev);
            lastTouchY = getTouchY(ev);
            isDragging = false;
            break;
        }

        case MotionEvent.ACTION_MOVE: {

            final float x = getTouchX(ev);
            final float y = getTouchY(ev);

            // Deltas are measured from the last accepted position, which stays at the down point
            // until a drag begins, so the slop test sees the total travel.
            final float dx = x - lastTouchX;
            final float dy = y - lastTouchY;

            if (!isDragging) {
                // Use Pythagoras to see if drag length is larger than
                // touch slop
                isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
            }

            if (isDragging) {
                listener.onDrag(dx, dy);
                // Remember this touch position for the next move event
                lastTouchX = x;
                lastTouchY = y;


                // Movement is sampled only once dragging, so the fling velocity ignores motion
                // inside the slop.
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }
            }

            break;
        }

        case MotionEvent.ACTION_CANCEL: {
            activePointerId = INVALID_POINTER_ID;

            // Recycle Velocity Tracker
            if (null != velocityTracker) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        }

        case MotionEvent.ACTION_UP: {
            activePointerId = INVALID_POINTER_ID;

            if (isDragging && null != velocityTracker) {
                // Record last known position of touch event
                lastTouchX = getTouchX(ev);
                lastTouchY = getTouchY(ev);

                velocityTracker.addMovement(ev);
                // Units of 1000 give velocities in pixels per second, the same unit as
                // minimumVelocity.
                velocityTracker.computeCurrentVelocity(1000);

                final float vX = velocityTracker.getXVelocity();
                final float vY = velocityTracker.getYVelocity();

                // If the velocity is greater than minVelocity, perform a
                // fling
                if ((Math.max(Math.abs(vX), Math.abs(vY))) >= minimumVelocity) {
                    // Velocities are negated before the listener sees them; for example vX = -300
                    // and vY = 100 with a minimum of 50 produce onFling(x, y, 300, -100).
                    listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                }
            }

            // Recycle Velocity Tracker
            if (null != velocityTracker) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        }

        case MotionEvent.ACTION_POINTER_UP: {
            // Reads the index of the pointer that is lifting from the action bits.
            final int pointerIndex = uk.co.senab.photoview.Compat.getPointerIndex(ev.getAction());
            final int pointerId = ev.getPointerId(pointerIndex);
            if (pointerId == activePointerId) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId = ev.getPointerId(newPointerIndex);
                lastTouchX = ev.getX(newPointerIndex);
                lastTouchY = ev.getY(newPointerIndex);
            }
            break;
        }
        }

        activePointerIndex =
                ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId
                        : 0);
        return true;
    }


    /**
     * Reports the drag flag, which is true once the current gesture has moved past the touch slop.
     */
    public boolean isScaling() {
        return isDragging;
    }
    
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The scale detector must see every event, including moves handled by handleTouch, so
            // it runs first.
            scaleDetector.onTouchEvent(ev);
            return handleTouch(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
    
    public boolean isInProgress() {
        return scaleDetector.isInProgress();
    }

}
