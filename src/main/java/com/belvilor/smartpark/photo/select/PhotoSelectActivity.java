/*
 * Opens PictureSelector's image gallery with the caller's limit and previous picks, and returns
 * the final choice. launch packs the maximum count, status bar color resource and current
 * selection into the intent. onCreate converts the selection to LocalMedia paths and opens the
 * gallery. onActivityResult turns the picked media back into MediaResource paths, or cancels if
 * the gallery did not return OK.
 */
package com.belvilor.smartpark.photo.select;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.photo.select.config.PictureEngineFactory;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.model.MediaResource;
import lib.common.core.model.MediaResourceBundles;

/**
 * 选择照片：在图库中选择至多指定数量的图片，已选的图片保持选中，结果以 "selected"（MediaResourceBundles）返回
 */
public class PhotoSelectActivity extends BaseActivity {

    private static final String KEY_MAX = "max_select_num";

    private static final String KEY_COLOR = "bar_color";

    private static final String KEY_SELECTED = "selected";

    private static final int REQUEST_PICK = 1;

    public static void launch(Fragment fragment, int requestCode, int maxSelectNum, List<MediaResource> selected,
                              int colorRes) {
        Intent intent = new Intent(fragment.getActivity(), PhotoSelectActivity.class);
        intent.putExtra(KEY_MAX, maxSelectNum);
        intent.putExtra(KEY_COLOR, colorRes);
        intent.putExtra(KEY_SELECTED, MediaResourceBundles.toBundle(selected));
        // Started from the fragment, so the result arrives in that fragment's onActivityResult
        // with the given requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is a color resource id that is resolved here; if the extra is missing, the
        // status bar is black.
        getWindow().setStatusBarColor(getResources().getColor(getIntent().getIntExtra(KEY_COLOR, android.R.color.black)));
        // Only on first creation: after a recreate the gallery is already open and its result
        // still comes back here, so opening it again would stack a second gallery.
        if (null == savedInstanceState) {
            List<LocalMedia> chosen = new ArrayList<>();
            for (MediaResource resource : MediaResourceBundles.fromBundle(getIntent().getBundleExtra(KEY_SELECTED))) {
                LocalMedia media = new LocalMedia();
                media.setPath(resource.getUrl());
                chosen.add(media);
            }
            // Allows several images and no camera, with between 1 and the requested maximum chosen
            // (the maximum defaults to 1 if absent), and the previous picks preselected by path.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(PictureEngineFactory.createEngine())
                    .maxSelectNum(getIntent().getIntExtra(KEY_MAX, 1))
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(false)
                    .selectionMedia(chosen)
                    .forResult(REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Any result other than OK, such as backing out of the gallery, ends this screen with
        // RESULT_CANCELED and no data.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<MediaResource> picked = new ArrayList<>();
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            // Prefers the Android Q path when the library has filled it in; otherwise the plain
            // path is returned to the caller.
            String path = null == media.getAndroidQToPath() ? media.getPath() : media.getAndroidQToPath();
            picked.add(new MediaResource(path));
        }
        setResult(RESULT_OK, new Intent().putExtra("selected", MediaResourceBundles.toBundle(picked)));
        finish();
    }
}
