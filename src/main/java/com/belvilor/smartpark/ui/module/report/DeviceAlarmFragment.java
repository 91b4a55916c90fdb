/*
 * Collects a device alarm report and sends it: the user picks device, alarm type and level from
 * popups, types a description, and attaches photos and videos. Popup choices are stored on the
 * presenter, keyed by each item's code. On confirm, the form is checked, the description is handed
 * to the presenter, and the media from both lists goes to PatrolUploader. onMediaUploaded then
 * asks the presenter to submit, and onResult either opens the report list and closes the screen or
 * leaves the form open. submitToServer holds a second path that queues an upload task through
 * TaskManager.
 */
package com.belvilor.smartpark.ui.module.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.b.d.m.MediaItem;
import lib.core.app.upload.bean.UploadItem;
import lib.common.base.util.MediaPathUtils;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;
import com.core.app.api.record.AlarmFile;
import app.device.alarm.DeviceAlarm;

import com.belvilor.app.core.asynctask.TaskManager;
import com.belvilor.app.plugin.image.select.ImageMedia;
import com.belvilor.app.plugin.video.select.VideoMedia;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.photo.select.helper.MediaConverter;
import com.belvilor.smartpark.photo.select.config.PictureEngineFactory;
import com.belvilor.smartpark.photo.select.config.PictureStyleFactory;
import com.belvilor.smartpark.media.FileResource;
import com.belvilor.smartpark.media.MediaMessageBody;
import com.belvilor.smartpark.media.StreamResource;
import com.belvilor.smartpark.ui.module.alarms.adapter.MediaAdapter;
import com.belvilor.smartpark.ui.module.patrol.upload.PatrolUploader;
import com.belvilor.smartpark.ui.module.report.callback.ResultCallback;
import com.belvilor.smartpark.ui.module.report.model.ReportItem;
import com.belvilor.smartpark.ui.module.report.dialog.AlarmReportDialog;
import com.belvilor.smartpark.ui.module.report.presenter.AlarmReportPresenter;
import com.belvilor.smartpark.upload2.AlarmFileUploadTask;
import com.belvilor.smartpark.upload2.ResourceUploadTask;
import com.belvilor.smartpark.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备告警上报
 *
 */
public class DeviceAlarmFragment extends LoadableFragment implements View.OnClickListener, ResultCallback,
                                                                     PatrolUploader.PatrolUploadCallback
{
    /**
     * context and presenter are set in onIntentReceived. onViewCreated relies on both, because
     * initLists calls presenter.loadAlarms.
     */
    private Context        context;
    private TextView       deviceView;
    private TextView       typeView;
    private TextView       levelView;
    private EditText       descInput;
    private TextView       confirmView;
    private RecyclerView   imageRecycler;
    private RecyclerView   videoRecycler;
    private MediaAdapter   imageAdapter;
    private MediaAdapter   videoAdapter;
    private PatrolUploader uploader;

    /**
     * Holds the popup selections and the description, supplies the popup item lists, and performs
     * loading and submission. onResult and onMediaUploaded receive its replies.
     */
    private AlarmReportPresenter presenter;

    private PictureParameterStyle     pictureStyle;
    private PictureCropParameterStyle cropStyle;
    // 记录当前选择的资源是否为图片
    private boolean                   isImageMode;

    @Override
    public int getTitleRes()
    {
        return R.string.alarm_report_device_alarm;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_device_alarm;
    }

    @Override
    protected void onIntentReceived(Intent data)
    {
        super.onIntentReceived(data);

        context = getActivity();

        presenter = new AlarmReportPresenter(context, this);
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);

        findViews(view);

        initLists();

        bindClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes are handled the same way; openPicker always requests 909 for images
        // and for videos.
        switch (requestCode)
        {
            // 选图
            case 188:
            case 909:
                if (resultCode == Activity.RESULT_OK)
                {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                    // openPicker stored isImageMode before launching, because one request code
                    // serves both media kinds. setItems replaces the list, so a new pick discards
                    // the earlier selection of that kind.
                    if (isImageMode)
                    {
                        imageAdapter.setItems(MediaConverter.fromLocalMedia(result));
                    }
                    else
                    {
                        videoAdapter.setItems(MediaConverter.fromLocalMedia(result));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 设备选择
            case R.id.tv_alarm_report_device:
                // Each popup writes the chosen item back through applyPopupChoice, which uses the
                // item's code to decide which presenter field to set.
                showPopup(deviceView, presenter.toAlarmItems());
                break;

            // 告警类型
            case R.id.tv_alarm_report_type:
                showPopup(typeView, presenter.getAlarmItems());
                break;

            // 告警级别
            case R.id.tv_alarm_report_level:
                showPopup(levelView, presenter.getLevelItems());
                break;

            // 上报
            case R.id.tv_alarm_report_confirm:
                submitForm();
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onResult(boolean result)
    {
        hideProgress();

        // If the report fails, the progress is already hidden and the form keeps its inputs, so
        // the user can confirm again.
        if (result)
        {
            startActivity(new Intent(context, ReportListActivity.class));

            finishActivity();
        }
    }

    @Override
    public void onMediaUploaded(boolean result, List<AlarmFile> uploadItems)
    {
        // The progress shown in uploadMedia is hidden here only when the upload fails. On success
        // it stays up until onResult.
        if (result)
        {
            // 资源上传成功后才上报告警
            presenter.submitReport(uploadItems);
        }
        else
        {
            hideProgress();
            ToastUtils.showTextRes(context, R.string.daily_patrol_detail_upload_failure);
        }
    }

    private void findViews(View view)
    {
        deviceView = view.findViewById(R.id.tv_alarm_report_device);
        typeView = view.findViewById(R.id.tv_alarm_report_type);
        levelView = view.findViewById(R.id.tv_alarm_report_level);

        descInput = view.findViewById(R.id.et_alarm_report_desc);

        imageRecycler = view.findViewById(R.id.rv_alarm_report_image_recycler);
        videoRecycler = view.findViewById(R.id.rv_alarm_report_video_recycler);

        confirmView = view.findViewById(R.id.tv_alarm_report_confirm);
    }

    private void initLists()
    {
        initPictureStyles();

        // Images and videos use separate adapters, so the two selections stay apart until
        // uploadMedia merges them.
        imageAdapter = new MediaAdapter(context, 1);
        imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        imageRecycler.setAdapter(imageAdapter);

        videoAdapter = new MediaAdapter(context, 2);
        videoRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        videoRecycler.setAdapter(videoAdapter);

        imageAdapter.setItems(null);
        videoAdapter.setItems(null);

        // The progress covers the loading of the choices the popups offer.
        showProgress(R.string.view_empty_loading);

        // 加载上报所需数据
        presenter.loadAlarms();
    }

    private void openPicker(boolean isImage)
    {
        // This must be set before launching the picker; onActivityResult reads it later to decide
        // which list receives the result.
        isImageMode = isImage;

        if (isImage)
        {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).loadImageEngine(PictureEngineFactory.createEngine())
                           .setPictureStyle(pictureStyle).setPictureCropStyle(cropStyle)
                           .selectionMode(2).previewImage(true).previewVideo(true)
                           .enablePreviewAudio(false).isCamera(false).enableCrop(false).compress(false)
                           .compressQuality(80).freeStyleCropEnabled(false).circleDimmedLayer(false).showCropFrame(true)
                           .showCropGrid(false).openClickSound(false).cutOutQuality(90).minimumCompressSize(100)
                           .forResult(909);
        }
        else
        {
            // Video capture is limited to 15 seconds by recordVideoSecond; the other options match
            // the image branch.
            PictureSelector.create(this).openCamera(PictureMimeType.ofVideo()).loadImageEngine(PictureEngineFactory.createEngine())
                           .setPictureStyle(pictureStyle).setPictureCropStyle(cropStyle)
                           .selectionMode(2).previewImage(true).previewVideo(true)
                           .enablePreviewAudio(false).recordVideoSecond(15).isCamera(false).enableCrop(false)
                           .compress(false).compressQuality(80).freeStyleCropEnabled(false).circleDimmedLayer(false)
                           .showCropFrame(true).showCropGrid(false).openClickSound(false).cutOutQuality(90)
                           .minimumCompressSize(100).forResult(909);
        }
    }

    private void submitForm()
    {
        String desc = descInput.getText().toString().trim();
        // All four inputs are required, and a reportType of 0 counts as unchosen. For example, a
        // description of only spaces trims to "" and shows the tip, even with all popups chosen.
        if (StringUtils.isEmpty(desc) || StringUtils.isEmpty(presenter.getStartTime()) ||
            StringUtils.isEmpty(presenter.getEndTime()) || presenter.getReportType() == 0)
        {
            ToastUtils.showText(context, getString(R.string.alarm_report_empty_tip));
        }
        else
        {
            // 上传文件，同时上报告警
            uploadMedia(desc);
        }
    }

    private void uploadMedia(String desc)
    {
        // The later submitReport call receives only the uploaded files, so the description must
        // already be stored on the presenter.
        presenter.setAreaId(desc);

        // Images come before videos in the upload order.
        List<MediaItem> items = new ArrayList<>();
        items.addAll(imageAdapter.getItems());
        items.addAll(videoAdapter.getItems());

        showProgress(R.string.common_requesting);

        // One uploader is created lazily and reused; the callback is set again on every submit.
        if (uploader == null)
        {
            uploader = new PatrolUploader();
        }
        uploader.setCallback(this);
        uploader.upload(items);
    }

    private void submitReport(String desc)
    {
        // The alarm is built from the presenter's selections: startTime becomes the device id,
        // endTime the alarm code, reportType the level.
        DeviceAlarm alarm = new DeviceAlarm();
        alarm.setDevId(presenter.getStartTime());
        alarm.setAlarmCode(presenter.getEndTime());
        alarm.setAlarmLevel(presenter.getReportType());
        alarm.setDescription(desc);

        List<MediaItem> items = new ArrayList<>();
        items.addAll(imageAdapter.getItems());
        items.addAll(videoAdapter.getItems());

        alarm.setLocalList(items);

        submitToServer(alarm);
    }

    private void bindClickListeners()
    {
        deviceView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // The adapter reports a mode and the tapped position; the last argument tells
        // handlePickerResult which list fired.
        imageAdapter.setActionListener((mode, datas, position) -> handlePickerResult(mode, datas, position, true));
        videoAdapter.setActionListener((mode, datas, position) -> handlePickerResult(mode, datas, position, false));
    }

    private void showPopup(View view, List<ReportItem> items)
    {
        AlarmReportDialog dialog = new AlarmReportDialog(context, view);

        dialog.setReports(items);
        // The popup is dismissed before the choice is applied to the presenter and the label.
        dialog.setListener(report -> {
            dialog.dismiss();
            applyPopupChoice(report, view);
        });
        dialog.showPopupWindow(view);
    }

    private void applyPopupChoice(ReportItem item, View view)
    {
        if (item != null)
        {
            // Code 1 sets startTime and code 2 sets endTime, both from the title. Code 3 sets
            // reportType from the title parsed as an integer, so a code 3 item titled "2" gives
            // level 2.
            if (item.getCode() == 1)
            {
                presenter.setStartTime(item.getTitle());
            }
            else if (item.getCode() == 2)
            {
                presenter.setEndTime(item.getTitle());
            }
            else if (item.getCode() == 3 && !StringUtils.isEmpty(item.getTitle()))
            {
                // Integer.valueOf throws NumberFormatException unless the title is numeric text;
                // an empty title is skipped and leaves the previous level.
                presenter.setReportType(Integer.valueOf(item.getTitle()));
            }

            // The label shows the item's content, while the presenter stores its title.
            if (view instanceof TextView)
            {
                ((TextView) view).setText(item.getContent());
            }
        }
    }

    private void handlePickerResult(int mode, List<MediaItem> datas, int position, boolean isImage)
    {
        if (mode == 1)
        {
            openPicker(isImage);
        }
        else if (mode == 2)
        {
            // 预览
            List<LocalMedia> medias = MediaConverter.toLocalMedia(datas);

            // If nothing converts, no preview is opened. Otherwise the preview starts at the
            // tapped position.
            if (CollectionUtils.isEmpty(medias))
            {
                return;
            }
            // 预览
            PictureSelector.create(this).setPictureStyle(pictureStyle).isNotPreviewDownload(false)
                           .loadImageEngine(PictureEngineFactory.createEngine()).openExternalPreview(position, medias);
        }
    }

    private void initPictureStyles()
    {
        // Both styles are built once in initLists, before any picker can open, and are shared by
        // the picker and the preview.
        pictureStyle = PictureStyleFactory.createPictureStyle(context);
        cropStyle = PictureStyleFactory.createCropStyle(context);
    }

    private void submitToServer(DeviceAlarm alarm)
    {
        // 组装上传资源
        List uploadItems = new ArrayList<>();

        AlarmFileUploadTask uploadTask = new AlarmFileUploadTask();
        uploadTask.setUploadInfo(alarm);

        if (alarm != null && alarm.getLocalList() != null)
        {
            List<MediaItem> list = alarm.getLocalList();
            String devId = alarm.getDevId();

            if (!CollectionUtils.isEmpty(list))
            {
                // Numbering starts at 1 because i is incremented before use: two images and one
                // video get indexes 1, 2 and 3.
                int i = 0;
                for (MediaItem item : list)
                {
                    i++;
                    uploadItems.add(buildMediaItem(uploadTask, item, i, devId, alarm.getDescription()));
                }
            }
        }

        // With no media, the cover is the bundled report image's resource path. Otherwise it is
        // the URL of the first built upload item.
        if (CollectionUtils.isEmpty(uploadItems))
        {
            uploadTask.setCoverUrl(MediaPathUtils.getResourcePath(R.drawable.img_home_page_report));
        }
        else
        {
            // 使用第一个资源作为本条上报图片
            uploadTask.setCoverUrl(((UploadItem) uploadItems.get(0)).getUrl());
        }

        // 加入上传队列
        TaskManager.getInstance().addTask(uploadTask);

        startActivity(new Intent(context, ReportListActivity.class));

        finishActivity();
    }

    private UploadItem buildMediaItem(AlarmFileUploadTask task, MediaItem mediaItem, int index, String devId,
                                      String description)
    {
        UploadItem uploadItem = null;

        // Images are wrapped as FileResource and videos as StreamResource. Each gets the same
        // index, description and device id, and adds its own ResourceUploadTask to the parent
        // task.
        if (mediaItem instanceof ImageMedia)
        {
            MediaItem media = (ImageMedia) mediaItem;
            MediaMessageBody messageBody = new FileResource(media.getPath());
            messageBody.setIndex(index);
            messageBody.setDescription(description);
            messageBody.setDevId(devId);
            task.addTask(new ResourceUploadTask(260, messageBody));

            uploadItem = new UploadItem(media);
            uploadItem.setIndex(index);
        }
        else if (mediaItem instanceof VideoMedia)
        {
            MediaItem media = (VideoMedia) mediaItem;
            MediaMessageBody messageBody = new StreamResource(media.getPath());
            messageBody.setIndex(index);
            messageBody.setDescription(description);
            messageBody.setDevId(devId);
            task.addTask(new ResourceUploadTask(260, messageBody));

            uploadItem = new UploadItem(media);
            uploadItem.setIndex(index);
        }
        // A MediaItem that is neither ImageMedia nor VideoMedia adds no subtask and yields null.
        return uploadItem;
    }
}
