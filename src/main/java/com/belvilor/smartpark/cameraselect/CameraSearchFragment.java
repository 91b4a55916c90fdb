/*
 * Searches a set of cameras by name as the user types. Each change of the search text rebuilds the
 * matched list from the full set, and the adapter, which wraps that same list, is told to redraw.
 * A tap on a row reports that row's index in the matched list to the pick listener. The full set
 * comes from the constructor or, when none is given, from the device list in GroupCache.
 */
package com.belvilor.smartpark.cameraselect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sdk.cloud.net.util.StringUtils;
import app.camera.Camera;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.search.SearchableFragment;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.utils.PinyinCollator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 摄像机搜索页面。
 *
 */
public class CameraSearchFragment extends SearchableFragment {

    /* 匹配的摄像机列表 */
    private List<Camera>           matchedCameras  = new ArrayList<Camera>();

    /* 用于查询的摄像机列表 */
    private Collection<Camera>     allCameras;

    /* 列表适配器 */
    private BaseAdapter            adapter;

    /**
     * Receives the index of a tapped row; taps are ignored until setItemClickListener sets it.
     */
    private OnCameraPickListener   clickListener;

    /**
     * Constructor
     */
    public CameraSearchFragment(BaseActivity activity) {
        this(activity, null);
    }

    /**
     * Constructor
     *
     * @param activity 父容器
     * @param cameras 用于搜索的摄像机集合
     */
    public CameraSearchFragment(BaseActivity activity, List<Camera> cameras) {
        super(activity);
        // A null camera list means searching every device that GroupCache holds.
        if (cameras == null) {
            allCameras = GroupCache.getInstance().getDevices();
        } else {
            allCameras = cameras;
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        if (adapter == null) {
            // Built once around the matched list itself, so later edits to matchedCameras show
            // after notifyDataSetChanged without building a new adapter.
            adapter = new CameraListAdapter(matchedCameras);
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (clickListener != null) {
            // The position indexes matchedCameras as last drawn, not the full camera set.
            clickListener.onCameraPicked(position);
        }
    }

    @Override
    protected void onSearchTextChanged(String searchText) {
        // Empty search text shows no results rather than every camera.
        if (StringUtils.isEmpty(searchText)) {
            matchedCameras.clear();
        } else {
            matchedCameras.clear();
            for (Camera camera : allCameras) {
                // The full set's order is kept: for cameras A, B, C where only A and C match, the
                // list becomes A, C.
                if (matches(camera.getName(), searchText)) {
                    matchedCameras.add(camera);
                }
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 判断指定的文字是否匹配。如果目标字符串本身或其拼音包含regex，则返回true。
     *
     * @param name 待匹配的文字
     * @param regex 待查找的文字
     */
    public boolean matches(String name, String regex) {
        // Uses contains, so regex is a plain, case-sensitive substring rather than a pattern. The
        // pinyin test lets typed letters find a name written in Chinese characters.
        return name.contains(regex) || PinyinCollator.getInstance().toPinyin(name).contains(regex);
    }

    private class CameraListAdapter extends ArrayAdapter<Camera> {

        public CameraListAdapter(List<Camera> cameras) {
            super(activity, 0, cameras);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused when the list hands back an old
                // row; only the name text is rewritten per position.
                convertView = android.view.View.inflate(activity, R.layout.item_text, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            nameView.setText(getItem(position).getName());
            return convertView;

        }

    }

    public void setItemClickListener(OnCameraPickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCameraPickListener {

        void onCameraPicked(int i);
    }
}
