/*
 * Standalone web screen that loads either a URL or an inline content string from its launch intent
 * and trades data with the page through JavaScript. The static launchers fill the intent extras
 * that initPage reads in onCreate, and the presenter is then initialised on the window's decor
 * view. When the page asks for photos, the picture selector opens with styles prepared in
 * initPage. Each picked image is scaled, saved, encoded as a base64 data URI and passed to
 * getImgUrl. When the page asks for alarm details, fields of alarmData are sent as JSON to
 * getAlarmInfo.
 */
package com.belvilor.smartpark.ui.module.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import sdk.cloud.common.log.Logger;
import lib.common.base.util.MediaPathUtils;
import lib.common.core.model.MediaResource;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;
import app.alarm.query.AlarmInfo;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.core.web.WebContentPresenter;
import com.belvilor.smartpark.web.ImageUtils;
import com.belvilor.smartpark.photo.select.config.PictureEngineFactory;
import com.belvilor.smartpark.photo.select.config.PictureStyleFactory;
import com.belvilor.smartpark.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web独立浏览界面
 *
 */
public class WorkOrderActivity extends BaseActivity implements WebContentPresenter.ContentView,
                                                    WebContentPresenter.ContentListener {

    /**
     * These are the picker limits: at most three images and at least one. The selector reports
     * back under PictureConfig.CHOOSE_REQUEST, which is the code onActivityResult checks.
     */
    private final int requestCode = 101;
    private final int maxSelectNum = 3;

    /**
     * These extra keys are shared by the launch methods and initPage. launchUrl sets title, url
     * and alarm, while launchContent sets title and content.
     */
    public static final String KEY_TITLE      = "title";
    public static final String KEY_URL        = "url";
    public static final String KEY_ALARM        = "alarm";
    public static final String KEY_TYPE       = "type";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_CONTENT    = "content";

    /**
     * Both styles are set at the start of initPage, before the presenter is initialised with the
     * page.
     */
    private PictureParameterStyle pictureStyle;
    private PictureCropParameterStyle cropStyle;


    /**
     * pictureSelector style init
     */
    private void initPictureStyles() {
        pictureStyle = PictureStyleFactory.createPictureStyle(this);
        cropStyle = PictureStyleFactory.createCropStyle(this);
    }

    private List<MediaResource> mediaList = new ArrayList<>();

    private WebContentPresenter webPresenter = new WebContentPresenter(this);
    /**
     * Only its addition is filled, from the alarm extra; the other values sent by sendAlarmInfo
     * come from a freshly constructed AlarmInfo.
     */
    private AlarmInfo           alarmData    = new AlarmInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_base);
        initPage();
    }

    @Override
    protected void onDestroy() {
        webPresenter.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 配置界面元素
     */
    private void initPage() {

        initPictureStyles();

        Intent intent = getIntent();
        if (null != intent) {
            // The launchers set either url or content, so one of the two reaches the presenter as
            // null. The alarm extra is null unless the screen came through launchUrl with an
            // alarm.
            setTitleText(intent.getStringExtra(KEY_TITLE));

            String url = intent.getStringExtra(KEY_URL);
            String content = intent.getStringExtra(KEY_CONTENT);
            String alarm = intent.getStringExtra(KEY_ALARM);
            alarmData.setAddition(alarm);

            webPresenter.init(getWindow().getDecorView(), url, content);
        }

        setBackButtonVisible(true);

        webPresenter.setListener(this);

    }

    /**
     * 发送告警信息给H5
     */
    @Override
    public void sendAlarmInfo() {
        if (alarmData != null) {
            JSONObject object = new JSONObject();
            try {
                // putOpt skips entries whose value is null, so the page receives only the alarm
                // fields that are set.
                object.putOpt("alarmId", alarmData.getAlarmId());
                object.putOpt("alarmDevId", alarmData.getDevId());
                object.putOpt("alarmTime", alarmData.getAlarmTime());
                object.putOpt("cameraName", alarmData.getDevName());
                object.putOpt("alarmTypeName", alarmData.getTypeName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON text is inserted unquoted, so the page function gets an object literal,
            // e.g. getAlarmInfo({"alarmId":...}).
            callJsFunction("getAlarmInfo", object.toString());
        }
    }

    /**
     * 选择照片
     */
    @Override
    public void pickImages() {

        openPictureSelector();
    }

    /**
     * 打开图片选择器
     */
    private void openPictureSelector() {
        // Opens the gallery for images only, in multiple-selection mode and with no camera button.
        // Crop and compress are turned off, and the result returns to onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())//显示的图片
            .loadImageEngine(PictureEngineFactory.createEngine())//加载方式
            .setPictureStyle(pictureStyle)//主体样式
            .setPictureCropStyle(cropStyle)//裁剪样式
            .maxSelectNum(maxSelectNum)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
            .isSingleDirectReturn(false)// 单选并返回 true

            .previewImage(true)// 是否可预览图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(false)// 是否显示拍照按钮
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .enableCrop(false)// 是否裁剪
            .compress(false)// 是否压缩
            .compressQuality(80)// 图片压缩后输出质量 0~ 100
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false)// 是否开启点击声音
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .cutOutQuality(90)// 裁剪输出质量
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .rotateEnabled(false)// 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and other request codes are ignored, and an empty result list returns
        // before anything is sent.
        if (resultCode == RESULT_OK) {

            if (requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {

                List<LocalMedia> albumList = PictureSelector.obtainMultipleResult(data);
                if (CollectionUtils.isEmpty(albumList)) {
                    return;
                }


                List<String> photoBase64Paths = new ArrayList<>();
                for (LocalMedia media : albumList) {

                    Log.e("photo --->", "albumList path ---->" + media.getPath());
                    Log.e("photo --->", "albumList androidQToPath ---->" + media.getAndroidQToPath());


                    String photoPath;
                    // The Android Q path is used when the selector supplies one, otherwise the
                    // original path; entries with neither are skipped.
                    if (media.getAndroidQToPath() == null) {
                        photoPath = media.getPath();

                    } else {
                        photoPath = media.getAndroidQToPath();
                    }
                    if (StringUtils.isEmpty(photoPath)) {
                        Logger.log("photo --->", "photo path is null:");
                        continue;
                    }

                    // Each image is loaded scaled down and written to a new file, and it is that
                    // saved file, not the original, that gets encoded.
                    String userInfoDir = ImageUtils.saveBitmap(ImageUtils.loadScaledBitmap(photoPath));

                    Logger.log("photo --->", "saveBitmapFile:" + userInfoDir);

                    //base64 code
                    String base64Image = toBase64DataUri(userInfoDir);

                    if (!StringUtils.isEmpty(base64Image)) {
                        photoBase64Paths.add(base64Image);
                    }

                }
                sendImageUrls(photoBase64Paths);

            }
        }

    }

    public String toBase64DataUri(String imagePath) {

        if (TextUtils.isEmpty(imagePath)) {

            return null;
        }


        String filePath = imagePath;
        if (filePath.startsWith("file://")) {
            filePath = filePath.replace("file://", "");
        }

        String suffix = imagePath.substring(imagePath.lastIndexOf(".") + 1);
        StringBuilder base64Builder = new StringBuilder("data:image/");
        base64Builder.append(suffix).append(";base64,");

        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            // The buffer is sized from available(), and NO_WRAP keeps the encoded text on one line
            // for the JavaScript string.
            byte[] data = new byte[in.available()];
            in.read(data);
            base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String result = base64Builder.append(base64).toString();
        return result;
    }

    /**
     * 集成发送图片到web
     */
    private void sendImageUrls(final List<String> imgUrls) {

        // An empty list sends nothing. Otherwise the items are joined into new Array("...","...")
        // and passed to getImgUrl on the UI thread.
        runOnUiThread(() -> {

            if (CollectionUtils.isEmpty(imgUrls)) {
                return;
            }

            StringBuffer sb = new StringBuffer();
            sb.append("new Array(");

            for (int i = 0; i < imgUrls.size(); i++) {

                if (0 != i) {
                    sb.append(",");
                }

                sb.append("\"").append(imgUrls.get(i)).append("\"");
            }
            String urlFormat = sb.append(")").toString();
            callJsFunction("getImgUrl", urlFormat);
        });
    }

    /**
     * 加载H5
     *
     * @param url url
     */
    public void loadUrl(String url) {
        // Loads another address into the same web view through the presenter.
        webPresenter.loadUrl(url);
    }

    @Override
    public void onLoadStart(String url) {

    }

    @Override
    public void onLoadFinish(String url) {

    }

    /**
     * Picks the mode from the string. If MediaPathUtils accepts it as a link, the screen loads it
     * as a URL with the alarm extra. Otherwise the same string is shown as content and the alarm
     * argument is not passed on.
     */
    public static void launch(String title, String url, String alarm) {
        // 判断url是否是一个链接
        if (MediaPathUtils.isUrl(url)) {
            WorkOrderActivity.launchUrl(title, url, alarm);
        } else {
            WorkOrderActivity.launchContent(title, url);
        }
    }

    public static void launchUrl(String title, String url, String alarm) {
        // An empty link shows the common empty-link toast and starts nothing.
        if (StringUtils.isEmpty(url)) {
            ToastUtils.show(ActivityNavigator.getInstance()
                                             .getContext(), R.string.error_common_link_empty);
            Logger.log("url is empty");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_ALARM, alarm);
        // The intent has no target of its own; ActivityNavigator is given WorkOrderActivity.class
        // to start.
        ActivityNavigator.getInstance()
                         .start(intent, WorkOrderActivity.class);
    }

    public static void launchContentId(String contentId, int type) {
        // An empty id is only logged, without the toast used by the other launchers. Otherwise the
        // id and type are stored under KEY_CONTENT_ID and KEY_TYPE.
        if (StringUtils.isEmpty(contentId)) {
            Logger.log("contentId is empty");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_CONTENT_ID, contentId);
        intent.putExtra(KEY_TYPE, type);
        ActivityNavigator.getInstance()
                         .start(intent, WorkOrderActivity.class);
    }

    public static void launchContent(String title, String content) {
        // Empty content is rejected the same way as an empty URL, with the empty-link toast.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(ActivityNavigator.getInstance()
                                             .getContext(), R.string.error_common_link_empty);
            Logger.log("content is empty");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        ActivityNavigator.getInstance()
                         .start(intent, WorkOrderActivity.class);
    }

    /**
     * 调用H5函数
     *
     * @param fun : 函数名
     * @param value :参数
     */
    private void callJsFunction(String fun, String value) {
        Logger.logWithTag("--web-->", "fun:" + fun + " , value : " + value);
        // Wraps the call as a javascript: URL, e.g. javascript:getAlarmInfo({...}), so value must
        // already be valid JavaScript.
        String url = "javascript:" + fun + "(" + value + ")";
        Logger.log("morgan", " androidToJs url ； " + url);

        webPresenter.evaluateJs(url);
    }

    @Override
    public void onPageTitle(String title) {
        // Each page title reported by the presenter becomes the screen title.
        setTitleText(title);

        //创建工单页面不显示关闭按钮
        if (!title.equals(getString(R.string.module_manage_create_word_order))) {
            addImageButton(R.drawable.btn_video_close, v -> finish(), false);
        }

    }

    @Override
    public void onReload() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is reported as handled, so the default key handling, including the back
        // key finishing the activity, does not run here.
        return true;
    }
}
