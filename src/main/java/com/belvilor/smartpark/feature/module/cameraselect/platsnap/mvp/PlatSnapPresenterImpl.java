/*
 * Queries one camera's snapshots through CloudApiClient.listSnaps, arranges a snapshot list into
 * day rows of at most two, and builds the gallery that opens one snapshot, passing each result to
 * PlatSnapView. The query asks for the first page of up to 500 items. An empty or failed answer
 * shows the empty state, with a toast only on failure. convertSnaps expects each day's snapshots
 * to be next to each other, because it only compares against the row just built.
 */
package com.belvilor.smartpark.feature.module.cameraselect.platsnap.mvp;

import api.CloudApiClient;
import app.camera.Camera;
import app.snap.SnapContent;
import app.snap.SnapSearch;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.snap.plat.PlatSnap;
import com.belvilor.smartpark.ui.module.videotape.snap.PhotoActivity;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台抓图列表：经listSnaps（/uas/v1/api/snap/list）查询一个摄像机在时间段内的抓图
 */
public class PlatSnapPresenterImpl implements PlatSnapPresenter {

    // 一次查询的最大数量
    private static final int PAGE_SIZE = 500;

    private BaseActivity activity;

    private PlatSnapView view;

    public PlatSnapPresenterImpl(BaseActivity activity, PlatSnapView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void querySnaps(Date startTime, Date endTime, Camera camera) {
        SnapSearch search = new SnapSearch();
        search.setCameraList(Collections.singletonList(camera.getId()));
        search.setBeginTime(DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        search.setEndTime(DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        search.setPageNum(1);
        search.setPageSize(PAGE_SIZE);

        CloudApiClient.getInstance().listSnaps(search, (success, code, result) -> {
            if (success && null != result.getSnaps() && !result.getSnaps().isEmpty()) {
                view.onSnapsLoaded(result.getPageInfo(), result.getSnaps());
            } else {
                if (!success) {
                    ToastUtils.show(activity, ErrorDialogManager.getInstance().getErrorMessage(0, code));
                }
                view.showEmpty();
            }
        });
    }

    /**
     * 同一天的抓图两张一行，行的时间为日期（yyyy-MM-dd）
     */
    @Override
    public void convertSnaps(List<SnapContent> snaps) {
        List<PlatSnap> rows = new ArrayList<>();
        PlatSnap row = null;
        for (SnapContent snap : snaps) {
            String day = dayOf(snap.getSnapTime());
            // Starts a new row when there is none yet, when the current row already has a right
            // item, or when the day differs; days A, A, A, B give rows [A,A], [A], [B].
            if (null == row || null != row.getRight() || !StringUtils.isEqual(row.getSnapTime(), day)) {
                row = new PlatSnap();
                row.setCameraId(snap.getCameraId());
                row.setSnapTime(day);
                row.setLeft(snap);
                rows.add(row);
            } else {
                row.setRight(snap);
            }
        }
        view.showSnaps(rows);
    }

    @Override
    public void openSnap(List<SnapContent> snaps, SnapContent snap) {
        List<Map<String, String>> gallery = new ArrayList<>();
        for (SnapContent item : snaps) {
            Map<String, String> photo = new HashMap<>();
            photo.put(PhotoActivity.IMAGE_URL_KEY, item.getUrl());
            // 照片浏览按设备ID显示摄像机名称
            photo.put(PhotoActivity.IMAGE_NAME_KEY, item.getCameraId());
            gallery.add(photo);
        }
        // indexOf returns -1 when snap is not in the list, and max turns that into 0 so the viewer
        // opens at the first photo.
        view.openPhotos(gallery, Math.max(0, snaps.indexOf(snap)));
    }

    private static String dayOf(String snapTime) {
        if (StringUtils.isEmpty(snapTime)) {
            return "";
        }
        // Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd"; a
        // time with no space is kept whole.
        return snapTime.split(" ")[0];
    }
}
