/*
 * Hosts the web home page and acts as the native side of its bridge. onViewCreated builds the
 * image picker styles, shows the navigation bar and has WebContentPresenter load the home URL,
 * with this fragment as both content view and content listener. Alarm and camera events from the
 * page open native detail or video screens. An image request opens the gallery under request code
 * 188; onActivityResult then turns each picked image into a downscaled JPEG, saves it through
 * ImageUtils, encodes it as a base64 data URI and hands the list back by calling the page's
 * getImgUrl function. Back presses are offered to the presenter first through isNavigationHidden,
 * and the presenter is destroyed along with the fragment.
 */
package com.belvilor.smartpark.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import sdk.cloud.common.log.Logger;
import lib.core.common.model.PendingItem;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.alarm.AlarmDetailActivity;
import com.belvilor.smartpark.alarm.AlarmTypeIcons;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.browse.BrowseFragment;
import com.belvilor.smartpark.photo.select.config.PictureEngineFactory;
import com.belvilor.smartpark.photo.select.config.PictureStyleFactory;
import com.belvilor.smartpark.core.web.WebContentPresenter;
import com.belvilor.smartpark.ui.module.record.RecordBrowseFragment;
import com.belvilor.smartpark.utils.H5Navigator;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

import app.alarm.query.AlarmInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: H5首页
 */
public class H5HomeFragment extends LoadableFragment implements WebContentPresenter.ContentView,
        WebContentPresenter.ContentListener {

    /**
     * Created with this fragment as its content view; attach in onViewCreated and destroy in
     * onDestroy bracket its use.
     */
    private WebContentPresenter webViewHelper = new WebContentPresenter(this);

    private final int requestCode = 101;

    /**
     * Upper bound passed to the picker, so at most three images come back per request.
     */
    private final int maxSelectNum = 3;

    private List<PendingItem> pendingItems = new ArrayList<>();

    private PictureParameterStyle pictureStyle;
    private PictureCropParameterStyle cropStyle;

    @Override
    protected void onViewCreated(@NonNull View view) {
        // The picker styles are built before the page is attached, so both fields exist by the
        // time the page can ask for a picture through onPickImage.
        super.onViewCreated(view);

        // 1. 初始化图片选择器的样式
        initPictureStyles();

        // 2. 显示导航栏
        getHostActivity().setNavigationBarHidden(false);

        // 3. 加载Web页面
        Logger.debug("robin", " h5 home : " + H5Navigator.getHomeUrl());
        webViewHelper.attach(view, H5Navigator.getHomeUrl(), null);
        webViewHelper.setContentListener(this);
    }

    @Override
    public void onAlarmClicked(String alarmDetail) {
        // The work runs on the UI thread because it starts an activity, whatever thread the
        // presenter calls from. The alarm JSON is parsed into AlarmInfo, and the detail screen
        // receives the icon resource for its type, the AlarmInfo text and its group.
        getHostActivity().runOnUiThread(() -> {

            AlarmInfo alarmInfo = new AlarmInfo();
            alarmInfo.fromJson(alarmDetail);

            Intent intent = new Intent();

            int alarmIcon = AlarmTypeIcons.getAlarmIconOfInfo(alarmInfo);
            String alarmText = alarmInfo.toString();

            intent.putExtra("alarm_image", alarmIcon);
            intent.putExtra("alarm_info", alarmText);
            intent.putExtra("alarm_group_type", alarmInfo.getGroup());
            PlaceHolderActivity.startWithIntent(AlarmDetailActivity.class, intent);
        });
    }

    @Override
    public void onCameraClicked(String cameraInfo) {
        getHostActivity().runOnUiThread(() -> {

            String cameraName = null;
            String cameraId = null;
            try {
                // A malformed string leaves cameraName null, and an absent name gives an empty
                // string from optString; both cases return without opening anything.
                JSONObject jsonObject = new JSONObject(cameraInfo);
                cameraId = jsonObject.optString("cameraId");
                cameraName = jsonObject.optString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmpty(cameraName)) {
                return;
            }

            // The name is matched against localized title strings: the browse title opens live
            // video, the record play title opens recordings, and any other name is ignored. cam_id
            // is empty when the JSON has no cameraId.
            if (cameraName.equals(getString(R.string.module_browse_title))) {
                // 视频查看
                Intent intent = new Intent();
                intent.putExtra("cam_id", cameraId);
                PlaceHolderActivity.startWithIntent(BrowseFragment.class, intent);
            } else if (cameraName.equals(getString(R.string.module_record_play_title))) {
                // 录像查看
                Intent intent = new Intent();
                intent.putExtra("cam_id", cameraId);
                PlaceHolderActivity.startWithIntent(RecordBrowseFragment.class, intent);
            }
        });
    }

    private void callJs(String fun, String value) {
        Logger.info("--web-->", "fun:" + fun + " , value : " + value);
        // value is inserted unquoted, so it must already be a valid JavaScript expression; fun "f"
        // with value "1" gives "javascript:f(1)".
        String call = "javascript:" + fun + "(" + value + ")";
        webViewHelper.loadJavascript(call);
    }

    //图片转base64
    public String imageToBase64DataUri (String imgFile) {
        // Returns null for an empty path or an unreadable file, and the caller skips null results.
        if(TextUtils.isEmpty(imgFile)){
            return null;
        }
        String realPath = imgFile;
        if(imgFile.startsWith("file://")){
            realPath = imgFile.replace("file://","");
        }
        // 得到文件扩展名
        String fileExtension = imgFile.substring(imgFile.lastIndexOf(".") +1);
        String eType = "data:image/" + fileExtension + ";base64,";

        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(realPath);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //不换行的Base64编码
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(null !=is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return eType + result;
    }

    @Override
    public void onPickImage() {

        openGallery2();
    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onPageError() {

    }

    @Override
    public int getTitleRes() {
        return R.string.main_bottom_tab_home;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_module_home;
    }

    @Override
    public boolean isNavigationHidden() {

        // When the presenter handles the back step, this reports true and the base class is not
        // asked.
        if (this.webViewHelper.handleBack()) {
            return true;
        }

        return super.isNavigationHidden();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 matches forResult in openGallery2; results with other codes, or that are not OK, are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {

            if (data == null) {
                return;
            }

            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);

            if (CollectionUtils.isEmpty(localMedia)) {
                return;
            }

            List<String> base64s = new ArrayList<>();

            for (LocalMedia media : localMedia) {

                Log.e("photo --->", "albumList path ---->" + media.getPath());
                Log.e("photo --->", "albumList androidQToPath ---->" + media.getAndroidQToPath());

                String path;
                // The Android Q copy path is preferred when present, otherwise the picker's
                // original path; empty paths are skipped.
                if (media.getAndroidQToPath() == null) {
                    path = media.getPath();
                } else {
                    path = media.getAndroidQToPath();
                }
                if (StringUtils.isEmpty(path)){
                    Logger.debug("photo --->", "photo path is null:");
                    continue;
                }

                // Each image is downscaled and re-encoded to about 100 KB, written to a new file,
                // then read back as a data URI. A failed save gives a null path, which
                // imageToBase64DataUri turns into null, and the loop skips it.
                Bitmap bitmap = ImageUtils.loadScaledBitmap(path);

                String filePath = ImageUtils.saveBitmap(bitmap);
                Logger.debug("photo --->", "saveBitmapFile:" + filePath);

                String base64 = imageToBase64DataUri(filePath);
                if (StringUtils.isEmpty(base64)) {
                    continue;
                }
                base64s.add(base64);
            }

            // Called once with all successful images, so the page gets a single getImgUrl call per
            // pick.
            sendImageUrls(base64s);
        }
    }



    @Override
    public void onDestroy() {
        this.webViewHelper.destroy();
        super.onDestroy();
    }

    /**
     * 向Web回传图片地址
     */
    private void sendImageUrls(List<String> urls) {

        getHostActivity().runOnUiThread(() -> {

            // When every image failed the list is empty, and the page gets no callback at all.
            if (CollectionUtils.isEmpty(urls)) {
                return;
            }

            // Builds a JavaScript array literal; two URIs a and b give new Array("a","b"). Data
            // URIs built from saveBitmap's .jpg paths hold only the prefix and base64 characters,
            // none of them a quote.
            StringBuffer sb = new StringBuffer();

            sb.append("new Array(");

            for (int i = 0; i < urls.size(); i++) {

                if (i != 0) {
                    sb.append(",");
                }

                sb.append("\"").append(urls.get(i)).append("\"");
            }

            sb.append(")");

            callJs("getImgUrl", sb.toString());
        });
    }

    @Override
    public void onTitleChanged(String title) {
        // The back button is hidden for every page title other than the home tab title and shown
        // when the title equals it.
        getHostActivity().setTitleText(title);

        if (!title.equals(getString(R.string.main_bottom_tab_home))) {
            getHostActivity().setBackButtonVisible(false);

        } else {
            getHostActivity().setBackButtonVisible(true);
        }
    }

    /**
     * 初始化图片选择器的样式
     */
    private void initPictureStyles() {
        this.pictureStyle = PictureStyleFactory.createPictureStyle(getActivity());
        this.cropStyle = PictureStyleFactory.createCropStyle(getActivity());
    }

    private void openGallery2() {
        // Allows multiple selection of 1 to maxSelectNum images from the gallery only, with no
        // camera entry. The result arrives in onActivityResult under code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(PictureEngineFactory.createEngine())
                .setPictureStyle(this.pictureStyle)
                .setPictureCropStyle(this.cropStyle)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(false)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .compressQuality(80)
                .synOrAsy(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .isDragFrame(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .forResult(188);
    }
}
