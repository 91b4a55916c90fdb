/*
 * View contract for the platform snapshot list: the presenter reports an empty result, a loaded
 * page with its snap contents, a list of snaps to show, or photos to open at a position.
 */
package com.belvilor.smartpark.feature.module.cameraselect.platsnap.mvp;

import app.snap.SnapContent;
import app.snap.SnapPageInfo;

import com.belvilor.smartpark.snap.plat.PlatSnap;

import java.util.List;
import java.util.Map;

/**
 * 平台抓图列表界面
 */
public interface PlatSnapView {

    void showEmpty();

    void onSnapsLoaded(SnapPageInfo page, List<SnapContent> snaps);

    void showSnaps(List<PlatSnap> snaps);

    void openPhotos(List<Map<String, String>> galleryList, int position);
}
