/*
 * A four-column grid backed by its own adapter over a private list of photo maps. setPhotos
 * replaces that list and refreshes the adapter. onMeasure reports the full content height, so a
 * parent list sees every row. A tap hands the whole list and the tapped index to
 * PhotoActivity.start9, and the local flag set in setPhotos decides how each cell loads its image.
 */
package com.belvilor.smartpark.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvilor.smartpark.ui.module.videotape.snap.PhotoActivity;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表行中的照片格子：全部展开不滚动，点击照片打开照片浏览
 */
public class PhotoGridView extends GridView {

    /**
     * setPhotos clears and refills this list rather than keeping the caller's list. Both the
     * adapter and the click listener read it.
     */
    private final List<Map<String, String>> photos = new ArrayList<>();

    /**
     * getView reads this for each cell, so it must be set before notifyDataSetChanged, which is
     * the order setPhotos uses.
     */
    private boolean local;

    public PhotoGridView(Context context) {
        this(context, null);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(new PhotoAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoActivity.start9(photos, position);
            }
        });
    }

    /**
     * @param photos 每项含PhotoActivity.IMAGE_URL_KEY和IMAGE_NAME_KEY
     * @param local  true为本地文件，false为网络地址
     */
    public void setPhotos(List<Map<String, String>> photos, boolean local) {
        this.photos.clear();
        // A null list leaves the grid empty instead of failing.
        if (null != photos) {
            this.photos.addAll(photos);
        }
        this.local = local;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    /**
     * MeasureSpec stores its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
     * size that does not spill into them. With AT_MOST, GridView measures every row instead of a
     * scrollable window.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 放在列表中时展开全部行
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are always ImageViews created below, so this cast holds. Only new
            // cells get the scale type and the 72dp height.
            ImageView image = (ImageView) convertView;
            if (null == image) {
                image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(72)));
            }
            // Only the URL key is read here; the name key reaches PhotoActivity through the list
            // passed on click.
            String path = getItem(position).get(PhotoActivity.IMAGE_URL_KEY);
            if (local) {
                ImageLoader.loadPath(image, path, ImageLoader.LoadDelay.LESS_DELAY);
            } else {
                ImageLoader.loadUrl(image, path, ImageLoader.LoadDelay.LESS_DELAY);
            }
            return image;
        }
    }
}
