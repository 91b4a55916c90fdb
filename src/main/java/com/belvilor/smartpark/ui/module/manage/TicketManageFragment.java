/*
 * Hosts the work order web page in a fragment and feeds it photos picked on the device. When the
 * page asks for images, pickImages opens PhotoSelectActivity with the current selection and a
 * limit of ten. The result replaces selectedResources, and each file is read and encoded as a
 * base64 data URI. The encoded images are passed to the page's getImgUrl JavaScript function. The
 * presenter is initialised in onViewCreated with this fragment as listener and released in
 * onDestroy.
 */
package com.belvilor.smartpark.ui.module.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import sdk.cloud.common.log.Logger;
import lib.common.core.model.MediaResource;
import lib.common.core.model.MediaResourceBundles;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.core.web.WebContentPresenter;
import com.belvilor.smartpark.photo.select.PhotoSelectActivity;
import com.belvilor.smartpark.utils.H5Navigator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单管理界面
 *
 */
public class TicketManageFragment extends LoadableFragment implements WebContentPresenter.ContentView,
                                                              WebContentPresenter.ContentListener {

    /**
     * This is the request code for the photo picker; onActivityResult compares against the literal
     * 101, so the two must stay equal.
     */
    private final int requestCode = 101;
    private final int maxSelectNum = 10;

    /**
     * Passed to PhotoSelectActivity on each pick and replaced wholesale by each successful result.
     */
    private List<MediaResource> selectedResources = new ArrayList<>();

    private WebContentPresenter webPresenter = new WebContentPresenter(this);

    @Override
    public int getTitleRes() {

        return R.string.module_manage_ticket_manage;
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_module_home;
    }

    @Override
    protected void onViewCreated(View view) {

        super.onViewCreated(view);

        Logger.log("morgan", " h5 ticket manage : " + H5Navigator.getWorkSheetUrl());
        webPresenter.init(view, H5Navigator.getWorkSheetUrl(), null);
        webPresenter.setListener(this);
    }

    /**
     * 选择照片
     */
    @Override
    public void pickImages() {

        PhotoSelectActivity.launch(this, requestCode, maxSelectNum, selectedResources,  R.color.black);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 101 || resultCode != Activity.RESULT_OK) {
            return;
        }

        // 清空
        selectedResources.clear();

        // The picker returns its choice as a bundle under the "selected" key, which is converted
        // back to MediaResource objects.
        Bundle bundle = data.getBundleExtra("selected");
        selectedResources.addAll(MediaResourceBundles.fromBundle(bundle));

        //base64 codes
        List<String> base64Items = new ArrayList<>();
        for (MediaResource acResource : selectedResources) {
            //base64
            String base64Image = toBase64DataUri(acResource.getUrl());

            Logger.logWithTag("--web-->", "acResource:" + acResource.getUrl());
            Logger.logWithTag("--web-->", "base64Url:" + base64Image);


            // Files that could not be read yield null and are left out, so the page may receive
            // fewer images than were picked.
            if (!StringUtils.isEmpty(base64Image)) {
                base64Items.add(base64Image);
            }

        }
        sendImageUrls(base64Items);


    }


    public String toBase64DataUri(String imagePath) {

        if (TextUtils.isEmpty(imagePath)) {

            return null;
        }


        String filePath = imagePath;
        if (filePath.startsWith("file://")) {
            filePath = filePath.replace("file://", "");
        }

        // With no dot in the path, lastIndexOf returns -1, so the whole path becomes the suffix.
        String suffix = imagePath.substring(imagePath.lastIndexOf(".") + 1);
        StringBuilder base64Builder = new StringBuilder("data:image/");
        base64Builder.append(suffix).append(";base64,");

        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            // The buffer is sized from available(), an estimate of the remaining bytes. NO_WRAP
            // keeps the encoded text on one line so it can sit inside a JavaScript string literal.
            byte[] data = new byte[in.available()];
            in.read(data);
            base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure returns null rather than a partial data URI.
            return null;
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

        getHostActivity().runOnUiThread(() -> {

            // An empty list sends nothing, so the page is not called when every image failed to
            // encode.
            if (CollectionUtils.isEmpty(imgUrls)) {
                return;
            }

            // Builds a JavaScript array expression, e.g. two items give new
            // Array("data:image/jpg;base64,AAA","data:image/png;base64,BBB"), with each encoded
            // string placed as is between double quotes.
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
     * 调用H5函数
     *
     * @param fun : 函数名
     * @param value :参数
     */
    private void callJsFunction(String fun, String value) {
        Logger.logWithTag("--web-->", "fun:" + fun + " , value : " + value);
        // The call goes out as a javascript: URL, e.g. javascript:getImgUrl(new Array(...)), so
        // value must already be a valid JavaScript expression.
        String url = "javascript:" + fun + "(" + value + ")";

        webPresenter.evaluateJs(url);
    }

    @Override
    public void onPageTitle(String title) {

    }


    @Override
    public void onDestroy() {

        webPresenter.release();

        super.onDestroy();
    }

    @Override
    public void onLoadStart(String url) {

    }

    @Override
    public void onLoadFinish(String url) {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void sendAlarmInfo() {

    }

}
