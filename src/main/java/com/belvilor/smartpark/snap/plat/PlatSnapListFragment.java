package com.belvilor.smartpark.snap.plat;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.Camera;
import app.snap.SnapContent;
import app.snap.SnapPageInfo;

import sdk.cloud.common.log.Logger;

import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.alarm.DateRangeFragment;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.cameraselect.CameraTreeFragment;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.feature.module.cameraselect.platsnap.mvp.PlatSnapPresenter;
import com.belvilor.smartpark.feature.module.cameraselect.platsnap.mvp.PlatSnapPresenterImpl;
import com.belvilor.smartpark.feature.module.cameraselect.platsnap.mvp.PlatSnapView;
import com.belvilor.smartpark.ui.module.videotape.snap.PhotoActivity;
import com.belvilor.smartpark.widget.view.EmptyView;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Shows platform snapshots for one camera over a chosen date range. The user picks the camera
 * through CameraTreeFragment and the range through a calendar button that opens DateRangeFragment;
 * both results arrive in onActivityResult. A query goes to the presenter only once camera, start
 * and end are all set. The presenter returns the raw SnapContent list to onSnapsLoaded and the
 * grouped PlatSnap rows to showSnaps. The raw list is kept so that a tapped cell can be passed
 * back to the presenter together with the whole list, and the presenter opens the viewer through
 * openPhotos.
 */
public class PlatSnapListFragment extends LoadableFragment implements PlatSnapView {

    private final String TAG = "PlatSnapList_TAG";

    private TextView selectText;

    private RecyclerView recyclerView;

    private EmptyView emptyView;

    private PlatSnapAdapter adapter;

    private PlatSnapPresenter presenter;

    private BaseActivity base;

    private Camera selectedCamera;

    private Date endTime;

    private Date startTime;

    private List<SnapContent> snaps;

    /**
     * Request codes that onActivityResult uses to tell the camera result from the date-range
     * result.
     */
    public final int REQUEST_CAMERA = 627;

    public final int REQUEST_TIME = 67;

    @Override
    public int getTitleRes() {

        return R.string.module_snap_plat;
    }

    /**
     * Until all three values are set, nothing is queried and the current view stays; otherwise the
     * list hides behind a loading state until showSnaps or showEmpty replaces it.
     */
    private void queryIfReady(boolean init) {

        if (endTime != null && startTime != null && selectedCamera != null) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoading();

            presenter.querySnaps(startTime, endTime, selectedCamera);
        }
    }

    private void initRecycler() {

        // The initial label asks for a camera, and the list starts empty because no query can run
        // yet.
        selectText.setText("+ " + getString(R.string.module_camera_select_first));
        LinearLayoutManager layoutManager = new LinearLayoutManager(base);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new PlatSnapAdapter(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showEmptyImage(R.drawable.ic_snap_empty);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_TIME) {
                    // Both extras must be Dates; if either is missing, the previous range and
                    // results are kept.
                    if (data.getSerializableExtra("START_TIME") != null
                            && data.getSerializableExtra("START_TIME") instanceof Date) {
                    } else {
                        return;
                    }
                    if (data.getSerializableExtra("END_TIME") != null
                            && data.getSerializableExtra("END_TIME") instanceof Date) {
                    } else {
                        return;
                    }
                    startTime = (Date)data.getSerializableExtra("START_TIME");
                    endTime = (Date)data.getSerializableExtra("END_TIME");
                    queryIfReady(false);
                } else if (requestCode == REQUEST_CAMERA) {
                    String cameraId = data.getStringExtra("sel_cam_id");
                    // An empty id keeps the current camera and still re-queries with it.
                    if (!StringUtils.isEmpty(cameraId)) {
                        Camera chosenCamera = GroupCache.getInstance().getDevice(cameraId);
                        // Compares by reference, so an unknown id while no camera is selected
                        // gives null == null and returns without changing anything.
                        if (chosenCamera == selectedCamera) {
                            // 选择相同
                            Logger.info("currCamera is same as chosenCamera.");
                            return;
                        } else {
                            selectedCamera = chosenCamera;
                        }
                        if (selectedCamera != null) {
                            selectText.setText(
                                    StringUtils.concat("+ ", selectedCamera.getName()));
                        } else {
                            // An id the cache cannot resolve leaves selectedCamera null and labels
                            // the choice as all, but queryIfReady will not run without a camera.
                            selectText.setText(StringUtils.concat("+  ",getString(R.string.module_add_all)));
                        }
                    }
                    queryIfReady(false);
                }
            }
        }
    }

    @Override
    protected void onShow() {

        // Each time the fragment is shown, the host's operation buttons are replaced with the
        // calendar button.
        super.onShow();
        if (base != null) {
            base.clearOperButtons();
            base.addImageButton(R.drawable.icon_calendar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaceHolderActivity.startForResult(
                            PlatSnapListFragment.this, DateRangeFragment.class, new Intent(),
                            REQUEST_TIME);
                }
            }, false);
        }
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_plat_snap_list;
    }

    @Override
    protected void onIntentReceived(Intent intent) {

        super.onIntentReceived(intent);
        base = getHostActivity();
        presenter = new PlatSnapPresenterImpl(base, this);
    }

    @Override
    public void showEmpty() {

        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showEmptyImage(R.drawable.ic_snap_empty);
    }

    @Override
    public void onSnapsLoaded(SnapPageInfo page, List<SnapContent> snaps) {

        // The raw list is kept for openSnap, which resolves the tapped item against it.
        this.snaps = snaps;
        presenter.convertSnaps(snaps);
    }

    @Override
    protected void onViewCreated(View view) {

        super.onViewCreated(view);

        selectText = view.findViewById(R.id.fragment_plat_snap_list_tv_select);
        recyclerView = view.findViewById(R.id.fragment_plat_snap_list_recycler);
        emptyView = view.findViewById(R.id.fragment_plat_snap_list_view_empty);

        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("sel_cam_id",
                        selectedCamera != null ? selectedCamera.getId() : "");
                PlaceHolderActivity.startForResult(
                        PlatSnapListFragment.this, CameraTreeFragment.class, intent, REQUEST_CAMERA);
            }
        });

        initRecycler();
        adapter.setOnSnapClickListener(new PlatSnapAdapter.SnapClickListener() {
            @Override
            public void onSnapClick(SnapContent bean) {
                presenter.openSnap(snaps, bean);
            }
        });
    }

    @Override
    public void showSnaps(List<PlatSnap> snaps) {

        // An empty result has to hide the list, because setItems ignores empty lists and would
        // keep the old rows. Rows that arrive after the camera selection was cleared are not shown.
        if (snaps == null || snaps.isEmpty() || selectedCamera == null) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmptyImage(R.drawable.ic_snap_empty);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            Log.i(TAG, "size:" + snaps.size());

            // The one selected camera's name is shown in every cell.
            adapter.setItems(snaps, selectedCamera.getName());
        }
    }

    @Override
    public void openPhotos(List<Map<String, String>> galleryList, int position) {

        PhotoActivity.start9(galleryList, position);
    }
}
