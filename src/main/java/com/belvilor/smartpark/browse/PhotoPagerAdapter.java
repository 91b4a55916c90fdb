/*
 * Supplies a ViewPager with one full-screen page per photo, where each photo is a string map whose
 * "photoactivity_image_url" entry names the image to load. setPhotos replaces the list and
 * refreshes the pager, and instantiateItem builds a page with a photo view and a bottom share bar.
 * The page view itself is returned as the page key, which is why isViewFromObject compares by
 * identity. saveState writes the URLs into a Bundle under two keys.
 */
package com.belvilor.smartpark.browse;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.videotape.snap.MyPhotoView;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.GalleryUtils;
import com.belvilor.smartpark.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述:图片详情的adapter
 */
public class PhotoPagerAdapter extends PagerAdapter {

	private Context context;

	/**
	 * Starts empty so getCount works before setPhotos; setPhotos then stores the caller's list
	 * object itself.
	 */
	private List<Map<String, String>> photoList = new ArrayList<Map<String, String>>();

	private final static String PHOTOS_KEY = "state_photos";
	private final static String CLASSES_KEY = "state_classes";

	public PhotoPagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 保存层级结构
	 */
	public void saveState(Bundle outState) {
		Logger.flush();
		// Nothing is written for an empty list; otherwise each index gets the photo's URL and, in
		// the parallel array, the class name of that value.
		if (getCount() > 0) {
			String[] photos = new String[getCount()];
			String[] classes = new String[getCount()];
			for (int i = 0; i < getCount(); i++) {
				photos[i] = getPhoto(i).get("photoactivity_image_url");
				classes[i] = photos[i].getClass().getName();
			}

			outState.putStringArray(PHOTOS_KEY, photos);
			outState.putStringArray(CLASSES_KEY, classes);
		}
	}

	public void restoreState(Bundle inState) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned for this position.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return NetworkUtils.countOf(photoList);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Map<String, String> photo = getPhoto(position);
		View pageView = createPageView(photo);
		container.addView(pageView);
		return pageView;
	}

	public void setPhotos(List<Map<String, String>> photos) {
		photoList = photos;
		notifyDataSetChanged();
	}

	public Map<String, String> getPhoto(int position) {
		return photoList.get(position);
	}

	private View createPageView(final Map<String, String> photo) {
		// The image fills the page, and the share bar is added after it and aligned to the
		// parent's bottom, so it is drawn over the image.
		final RelativeLayout contentView = new RelativeLayout(context);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		MyPhotoView imageView = new MyPhotoView(context);
		imageView.setClickDistory(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
		imageView.loadImage(photo.get("photoactivity_image_url"));
		contentView.addView(imageView);

		TextView tvShare = new TextView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvShare.setLayoutParams(layoutParams);
		tvShare.setPadding(0, DensityUtils.dpToPx(2.0F), 0, DensityUtils.dpToPx(2.0F));
		// Half-transparent black behind white text keeps the label readable over any photo.
		tvShare.setBackgroundColor(Color.parseColor("#80000000"));
		tvShare.setGravity(Gravity.CENTER_HORIZONTAL);
		tvShare.setTextColor(Color.WHITE);
		tvShare.setTextSize(18.0F);
		tvShare.setText(context.getString(R.string.common_text_share));
		contentView.addView(tvShare);
		if (StringUtils.isEqual("park", "gdyd")) {
			tvShare.setVisibility(View.INVISIBLE);
		}

		tvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves this page's photo, using the map captured when the page was built.
				GalleryUtils.saveToGallery(context, photo.get("photoactivity_image_url"), null);
			}
		});
		return contentView;
	}
}
