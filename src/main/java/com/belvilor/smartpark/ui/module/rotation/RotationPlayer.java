/*
 * Plays the cameras of a stored rotation plan one after another. The constructor loads the plan
 * through the inherited DAO, refreshes each item from GroupCache, saves it and then keeps only
 * items whose status is 1. playNext shows each online camera through PlayCallback.onPlay and
 * schedules the next one on the shared handler, wrapping to the first after the last. stop cancels
 * the pending step and reports onStop.
 */
package com.belvilor.smartpark.ui.module.rotation;

import android.content.Context;
import android.os.Handler;

import app.camera.Camera;
import app.net.util.CollectionUtils;
import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;

public class RotationPlayer extends RotationPlanDao {

    public interface PlayCallback {
        void onStop();

        void onPlay(Camera cameraInfo);
    }

    private static final int PLAY_DELAY_SECONDS = 3;

    private PlanInfo plan;

    /**
     * Index of the next item to play in the plan's filtered item list.
     */
    private int index;

    private Context context;

    private Handler handler = AppContext.getInstance().getHandler();

    private PlayCallback callback;

    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    public RotationPlayer(Context context, int planId, PlayCallback callback) {
        super(context);

        this.context = context;
        plan = getPlanById(planId);

        initPlan();

        this.callback = callback;
        index = 0;
    }

    private void initPlan() {
        GroupCache deviceManager = GroupCache.getInstance();

        ArrayList<RotationPlanInfo> items = new ArrayList<>();

        for (RotationPlanInfo info : plan.getItems()) {
            Camera cameraInfo = deviceManager.getDevice(info.getId());
            info.copyFrom(cameraInfo);

            if (info.getStatus() == 1) {
                items.add(info);
            }
        }

        // Saved before filtering, so the stored plan keeps every camera while this instance plays
        // only the status 1 items.
        updatePlan(plan);

        plan.setItems(items);

        // Closes the DAO once the plan is prepared; playback then works only on the in-memory
        // plan.
        close();
    }

    public void stop() {
        ToastUtils.showMessageRes(context, R.string.module_rotation_plan_quit);
        handler.removeCallbacks(playTask);

        callback.onStop();
    }

    public void playNext() {
        if (CollectionUtils.sizeOf(plan.getItems()) > 0) {
            if (index < plan.getItems().size()) {
                RotationPlanInfo info = plan.getItems().get(index++);

                if (info.isOnline()) {
                    ToastUtils.showMessage(context, context.getString(R.string.common_play) + info.getName());
                    callback.onPlay(info.toCameraInfo());

                    // Waits the camera's play time plus 3 seconds, so a 30 second item schedules
                    // the next step after 33000 ms.
                    int delay = info.getRotationTime() + PLAY_DELAY_SECONDS;
                    handler.postDelayed(playTask, delay * 1000);
                } else {
                    playNext();
                }
            } else {
                // After the last item, playback starts again from the first.
                index = 0;
                playNext();
            }
        } else {
            ToastUtils.showMessageRes(context, R.string.module_rotation_play_no_camera);
            callback.onStop();
        }
    }
}
