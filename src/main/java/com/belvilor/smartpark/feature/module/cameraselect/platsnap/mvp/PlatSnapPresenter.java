/*
 * Declares the platform snapshot list steps: query one camera's snapshots for a time range, group
 * them two per row by day, and open one in a photo viewer.
 */
package com.belvilor.smartpark.feature.module.cameraselect.platsnap.mvp;

import app.camera.Camera;
import app.snap.SnapContent;

import java.util.Date;
import java.util.List;

/**
 * 平台抓图列表：查询、按日两张一行排列、打开照片浏览
 */
public interface PlatSnapPresenter {

    void querySnaps(Date startTime, Date endTime, Camera camera);

    void convertSnaps(List<SnapContent> snaps);

    void openSnap(List<SnapContent> snaps, SnapContent snap);
}
