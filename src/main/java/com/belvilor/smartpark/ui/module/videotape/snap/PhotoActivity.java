/*
 * Full-screen pager that browses a list of photos, each a map holding a path under IMAGE_URL_KEY
 * and a name under IMAGE_NAME_KEY. start9 parks a copy of the list in the static pendingImages and
 * launches the activity with a start position. onCreate hands that list to PhotoPagerAdapter and
 * clears the static, while a recreated activity restores the adapter from its saved state instead.
 * launchAllowed blocks a second launch until onDestroy reopens it. With more than one photo, page
 * changes update a 1-based counter and a title resolved through GroupCache.
 */
package com.belvilor.smartpark.ui.module.videotape.snap;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.browse.PhotoPagerAdapter;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.NetworkUtils;
import app.camera.Camera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 相片浏览页面
 */
public class PhotoActivity extends BaseActivity {

    public static final String IMAGE_URL_KEY = "photoactivity_image_url";

    public static final String IMAGE_NAME_KEY = "photoactivity_image_name";

    private TextView pageIndicator;

    private TextView pageNameView;

    /**
     * 图片集
     */
    private PhotoPagerAdapter pagerAdapter;

    /**
     * 全屏按钮
     */
    private ImageView fullscreenButton;

    /**
     * 退出按钮
     */
    private ImageView exitButton;

    private boolean fullscreen = false;

    /**
     * Handoff from start9 to the next onCreate; it holds the list only between those two calls.
     */
    private static List<Map<String, String>> pendingImages;

    /**
     * 防止快速连点重复启动
     */
    private static boolean launchAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_photo_browser, 0, android.R.color.black);
        DensityUtils.setupWindow(getWindow(), true);

        pageIndicator = findViewById(R.id.photo_browser_page_indicator);
        pageNameView = findViewById(R.id.photo_browser_page_name);
        fullscreenButton = findViewById(R.id.photo_browser_page_fullscreen);
        exitButton = findViewById(R.id.photo_browser_page_exit);
        ViewPager pager = findViewById(R.id.photo_browser_view_pager);
        pager.setAdapter(pagerAdapter = new PhotoPagerAdapter(this));

        // After recreation the static list has already been consumed, so the photos come back from
        // the bundle written in onSaveInstanceState.
        if (null != savedInstanceState) {
            pagerAdapter.restoreState(savedInstanceState);
        }
        else {
            pagerAdapter.setPhotos(pendingImages);
            pendingImages = null;
        }

        // A missing extra means the first photo. Setting the item here happens before the page
        // listener is attached, so the counter for the first page is filled by the explicit
        // hasDrawable call below.
        int index = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(index);
        if (pagerAdapter.getCount() > 1) {
            pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    hasDrawable(position);
                }
            });
            hasDrawable(index);
        }
        else {
            // A single photo shows no counter, and the name view is left untouched.
            pageIndicator.setVisibility(View.GONE);
        }
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reopens the launch gate, so start9 works again once this page is gone.
        launchAllowed = true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        pagerAdapter.saveState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag flips on each configuration change delivered here, not when the button is
        // pressed, so it follows the orientation that actually took effect.
        fullscreen = !fullscreen;
    }

    private void hasDrawable(int position) {
        if (pageIndicator.getVisibility() != View.VISIBLE) {
            pageIndicator.setVisibility(View.VISIBLE);
        }

        // Converts to 1-based for display: position 2 of 5 photos shows "3/5" and reads the photo
        // at index 2.
        position++;
        if (pagerAdapter.getCount() > 1) {
            pageIndicator.setText(String.format("%d/%d", position, pagerAdapter.getCount()));
            Map<String, String> photo = pagerAdapter.getPhoto(position - 1);
            // The stored name is used as a device key; when GroupCache has no match, the raw name
            // is shown instead.
            Camera device = GroupCache.getInstance()
                .getDevice(photo.get(PhotoActivity.IMAGE_NAME_KEY));
            pageNameView.setText(
                device == null ? photo.get(PhotoActivity.IMAGE_NAME_KEY) : device.getName());
        }
    }

    private void toggleFullscreen() {
        // fullscreen true means landscape is current, so the button returns to portrait and
        // restores the enter-fullscreen icon.
        if (fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreenButton.setImageResource(R.mipmap.btn_video_fullscreen);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            fullscreenButton.setImageResource(R.drawable.btn_fullscreen_exit_d);
        }
    }

    /**
     * 启动照片浏览页面
     *
     * @param fileList 图片列表
     * @param pos 起始图片显示的位置
     */
    public static void start9(List<Map<String, String>> fileList, int pos) {
        // Ignores empty lists and any call made before the previous page has been destroyed.
        // Copying the list keeps later additions or removals in the caller's list out of the
        // pager.
        if (launchAllowed && NetworkUtils.countOf(fileList) != 0) {
            launchAllowed = false;
            pendingImages = new ArrayList<>(fileList);
            Intent intent = new Intent();
            intent.putExtra("position", pos);
            ActivityNavigator.getInstance().startActivity(intent, PhotoActivity.class);
        }
    }
}
