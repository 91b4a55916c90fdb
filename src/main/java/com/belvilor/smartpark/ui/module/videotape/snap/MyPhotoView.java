/*
 * Shows one zoomable image, loaded from a URL or a local path, and closes the current activity
 * when the user gives a single short tap. dispatchTouchEvent times each press: a press under 100
 * ms schedules clickRunnable to run 100 ms later, and the next ACTION_DOWN cancels it, so a second
 * tap inside that window stops the close. Touches always continue on to the PhotoView, so pinch
 * and drag still work. setClickDistory decides whether the delayed run does anything.
 */
package com.belvilor.smartpark.ui.module.videotape.snap;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import sdk.cloud.common.log.Logger;
import lib.common.base.util.MediaPathUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.utils.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 相片预览拖动缩放自定义组件
 */
public class MyPhotoView extends FrameLayout {
    private View progressLayout;

    private PhotoView photoView;

    private Handler handler = new Handler();

    /**
     * Runs 100 ms after a short tap unless another press came first. It finishes whatever activity
     * ActivityNavigator reports as current, which need not be the one hosting this view.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            if (clickDistory) {
                ActivityNavigator.getInstance().getCurrentActivity().finish();
            }

        }
    };

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyPhotoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Closing on tap is on by default; callers turn it off through setClickDistory.
        clickDistory = true;
        View.inflate(getContext(), R.layout.view_photo_browser, this);
        progressLayout = this.findViewById(R.id.layout_progress);
        photoView = (PhotoView) this.findViewById(R.id.photo_view);
    }

    public void loadImage(String path) {
        // An empty path loads nothing and leaves the progress layout visible.
        if (StringUtils.isEmpty(path)) {
            return;
        }

        String imgUrl;
        // Remote addresses go straight to the loader; anything else is first turned into a local
        // file path by MediaPathUtils.
        if (MediaPathUtils.isUrl(path)) {
            progressLayout.setVisibility(View.GONE);
            ImageLoader.loadUrl(photoView, path, ImageLoader.LoadDelay.LESS_DELAY);
        }
        else {
            imgUrl = MediaPathUtils.getLocalPath(path);
            loadLocalImage(imgUrl);
        }
    }

    private void loadLocalImage(String path) {
        Logger.debug("path: ", path);
        progressLayout.setVisibility(View.GONE);
        ImageLoader.loadPath(photoView, path, ImageLoader.LoadDelay.LESS_DELAY);
    }

    private long touchDownTime;

    private boolean clickDistory;

    private boolean pendingClick = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.debug("ACTION_DOWN");
            // A new press cancels any pending close, which is how a second tap within 100 ms
            // counts as a double tap.
            handler.removeCallbacks(clickRunnable);
            touchDownTime = System.currentTimeMillis();

        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.debug("ACTION_UP");
            long time = System.currentTimeMillis() - touchDownTime;

            // Example: down at 0 ms and up at 60 ms posts the close for 160 ms; a down at 120 ms
            // removes it, and the following up clears pendingClick. Presses of 100 ms or more
            // never post it.
            if (time < 100) {
                if (!pendingClick) {
                    handler.postDelayed(clickRunnable, 100);
                    pendingClick = true;
                }
                else {
                    // 连续点击两次
                    pendingClick = false;
                }
            }
            else {
                pendingClick = false;
            }

        }
        // Always passes the event on, so zoom and pan gestures see every touch.
        return super.dispatchTouchEvent(event);
    }

    public void setClickDistory(boolean clickDistory) {
        this.clickDistory = clickDistory;
    }

}
