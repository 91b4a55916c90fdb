/*
 * Lets a user pick an alarm location on a map, attach photos and videos, choose options, and
 * submit a report. A long press drops a marker and starts an asynchronous nearby-place search;
 * lifting the finger opens a popup of the found places, and picking one fills the address row and
 * hides the map. Pressing confirm checks the required fields, uploads the media through
 * PatrolUploader, then hands the uploaded files and the chosen place to the presenter, whose
 * result opens the report list and closes the activity. A location client places the first marker
 * and centres the camera once, and the map view gets the fragment's lifecycle calls.
 */
package com.belvilor.smartpark.ui.module.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.b.d.m.MediaItem;
import lib.core.app.upload.bean.UploadItem;
import sdk.cloud.common.log.Logger;
import lib.common.base.util.MediaPathUtils;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.app.core.asynctask.TaskManager;
import com.belvilor.app.plugin.image.select.ImageMedia;
import com.belvilor.app.plugin.video.select.VideoMedia;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseFragment;
import com.belvilor.smartpark.photo.select.helper.MediaConverter;
import com.belvilor.smartpark.photo.select.config.PictureEngineFactory;
import com.belvilor.smartpark.photo.select.config.PictureStyleFactory;
import com.belvilor.smartpark.ui.module.alarms.adapter.MediaAdapter;
import com.belvilor.smartpark.ui.module.patrol.upload.PatrolUploader;
import com.belvilor.smartpark.ui.module.report.presenter.AlarmReportPresenter;
import com.belvilor.smartpark.ui.module.report.dialog.AlarmMapDialog;
import com.belvilor.smartpark.ui.module.report.dialog.AlarmReportDialog;
import com.belvilor.smartpark.ui.module.report.model.ReportItem;
import com.belvilor.smartpark.ui.module.report.callback.ResultCallback;
import com.belvilor.smartpark.upload2.MapReportUploadTask;
import com.belvilor.smartpark.upload2.ResourceUploadTask;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.media.FileResource;
import com.belvilor.smartpark.media.MediaMessageBody;
import com.belvilor.smartpark.media.StreamResource;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

import com.core.app.api.record.AlarmFile;
import cloud.garrobex.app.api.alarm.record.AlarmRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图报警上报
 */

public class AlarmReportMapFragment extends BaseFragment implements AMap.OnMapLongClickListener,
    AMap.OnMapTouchListener, PoiSearch.OnPoiSearchListener, View.OnClickListener, ResultCallback,
    PatrolUploader.PatrolUploadCallback {

  /**
   * Radius of the nearby-place search around the pressed point, given to the search bound in
   * meters, so 5000 covers 5 km.
   */
  private static final int SEARCH_RADIUS = 5000;
  /**
   * Number of places asked for in the single result page that is requested.
   */
  private static final int PAGE_SIZE = 30;

  private Context context;
  private View rootView;

  private MapView mapView;
  private AMap aMap;
  private UiSettings uiSettings;
  private RelativeLayout mapLayout;
  private LinearLayout addressLayout;
  private TextView addressView;

  private TextView typeView;
  private TextView levelView;
  private EditText descInput;
  private RecyclerView imageList;
  private RecyclerView videoList;
  private TextView confirmView;

  private AlarmReportPresenter presenter;
  private PatrolUploader patrolUploader;
  private AlarmMapDialog poiPopup;

  private MediaAdapter imageAdapter;
  private MediaAdapter videoAdapter;
  /**
   * Set just before the camera opens and read in onActivityResult, which arrives later, to choose
   * the image list (true) or the video list (false) for the returned media.
   */
  private boolean imageMode;

  private PictureParameterStyle pictureStyle;
  private PictureCropParameterStyle cropStyle;

  /**
   * Place chosen from the popup; null until one is picked and reset to null by a tap on the
   * address row, and a null value blocks submission.
   */
  private PoiItem selectedPoi;
  // The places found for the latest long press; the popup opens when the finger lifts, which may
  // be after the search has answered.
  private ArrayList<PoiItem> foundPois;
  private Marker marker;
  /**
   * Makes updateMarker move the camera only on its first call, whether that comes from the first
   * location fix or from a long press, so later markers leave the view where it is.
   */
  private boolean firstLocate = true;
  /**
   * Raised by a long press and consumed by the next ACTION_UP touch, so the place popup opens once
   * per long press.
   */
  private boolean longPressed = false;
  /**
   * Latest search query; onPoiSearched compares each result's query against it so that answers to
   * earlier long presses are dropped.
   */
  private PoiSearch.Query poiQuery;
  private PoiSearch poiSearch;
  private AMapLocationClient locationClient;
  private AMapLocationClientOption clientOption;
  private MarkerOptions markerOptions;
  private MyLocationStyle locationStyle;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The view is inflated and wired only once; after that the cached root is returned, so the
    // map, location client and adapters are not built again.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_map_alarm, null);

      initViews(rootView, savedInstanceState);
      initMapAndLists();
      bindListeners();
    } else {
      // A cached root may still sit in its old container; it is detached first because adding a
      // view that already has a parent throws.
      if (rootView.getParent() != null) {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
      }
    }
    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    context = activity;
    // The presenter gets this fragment as its ResultCallback, so its submit outcome comes back
    // through onResult.
    presenter = new AlarmReportPresenter(context, this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // MapView needs the host's lifecycle calls; its onCreate is called in initViews and the rest
    // in these overrides.
    mapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After the map is destroyed, the location client is stopped and then released;
    // destroyLocationClient sets it to null.
    mapView.onDestroy();
    // 停止定位
    locationClient.stopLocation();
    destroyLocationClient();
  }

  /**
   * 初始化视图
   */
  private void initViews(View view, Bundle savedInstanceState) {
    mapView = view.findViewById(R.id.map);
    mapView.onCreate(savedInstanceState);

    if (aMap == null) {
      aMap = mapView.getMap();
      uiSettings = aMap.getUiSettings();
    }

    addressLayout = view.findViewById(R.id.ll_alarm_report_address_layout);
    mapLayout = view.findViewById(R.id.ll_alarm_report_map_layout);
    addressView = view.findViewById(R.id.tv_alarm_report_address);

    typeView = view.findViewById(R.id.tv_alarm_report_type);
    levelView = view.findViewById(R.id.tv_alarm_report_level);
    descInput = view.findViewById(R.id.et_alarm_report_desc);
    imageList = view.findViewById(R.id.rv_alarm_report_image_recycler);
    videoList = view.findViewById(R.id.rv_alarm_report_video_recycler);

    confirmView = view.findViewById(R.id.tv_alarm_report_confirm);
  }

  /**
   * 初始化地图和列表
   */
  private void initMapAndLists() {
    // 隐藏自带的定位按钮
    uiSettings.setMyLocationButtonEnabled(false);
    // 设置用户位置
    aMap.setMyLocationEnabled(true);
    // Location starts here, after initViews has set aMap, because the first successful fix calls
    // updateMarker, which adds a marker to aMap.
    startLocation();

    loadPictureStyles();

    // Both lists show three cells per row; the second constructor argument differs between the
    // image adapter and the video adapter.
    imageAdapter = new MediaAdapter(context, 1);
    imageList.setLayoutManager(new GridLayoutManager(context, 3));
    imageList.setAdapter(imageAdapter);

    videoAdapter = new MediaAdapter(context, 2);
    videoList.setLayoutManager(new GridLayoutManager(context, 3));
    videoList.setAdapter(videoAdapter);

    imageAdapter.setItems(null);
    videoAdapter.setItems(null);
  }

  /**
   * 加载选择样式
   */
  private void loadPictureStyles() {
    pictureStyle = PictureStyleFactory.createPictureStyle(context);
    cropStyle = PictureStyleFactory.createCropStyle(context);
  }

  /**
   * 绑定事件
   */
  private void bindListeners() {
    addressView.setOnClickListener(this);
    aMap.setOnMapLongClickListener(this);
    aMap.setOnMapTouchListener(this);

    typeView.setOnClickListener(this);
    levelView.setOnClickListener(this);


    confirmView.setOnClickListener(this);

    // Both adapters share one handler; the trailing flag tells it whether the action came from the
    // image list (true) or the video list (false).
    imageAdapter.setActionListener((action, items, index) -> {
      handleMediaAction(action, items, index, true);
    });
    videoAdapter.setActionListener((action, items, index) -> {
      handleMediaAction(action, items, index, false);
    });
  }

  /**
   * 开启定位
   */
  private void startLocation() {
    // 初始化定位蓝点样式类
    locationStyle = new MyLocationStyle();
    // 设置定位蓝点样式
    aMap.setMyLocationStyle(locationStyle.myLocationType(1));
    // 隐藏自带的定位按钮
    aMap.getUiSettings().setMyLocationButtonEnabled(false);
    // 不显示定位蓝点图层
    aMap.setMyLocationEnabled(false);

    // The client gets the application context rather than the activity; its option, built by
    // createLocationOption, is continuous, but the listener stops the client after the first good
    // fix.
    locationClient = new AMapLocationClient(context.getApplicationContext());
    clientOption = new AMapLocationClientOption();
    clientOption = createLocationOption();
    locationClient.setLocationOption(clientOption);
    locationClient.setLocationListener(locationListener);
    locationClient.startLocation();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_alarm_report_address:
        // A null place clears the selection and swaps the address row with the map, which lets the
        // user go back to the map and pick again.
        selectPoi(null);
        break;
      case R.id.tv_alarm_report_type:
        showOptionPopup(typeView, presenter.getAlarmItems());
        break;
      case R.id.tv_alarm_report_level:
        showOptionPopup(levelView, presenter.getLevelItems());
        break;
      case R.id.tv_alarm_report_confirm:
        validateAndSubmit();
        break;
      default:
        break;
    }
  }

  /**
   * 展示报警类型或级别选择框
   */
  private void showOptionPopup(View anchor, List<ReportItem> report) {
    // One popup serves both type and level; the anchor view both positions it and receives the
    // chosen item's content text.
    AlarmReportDialog alarmPopup = new AlarmReportDialog(context, anchor);
    alarmPopup.setReports(report);
    alarmPopup.setListener(report1 -> {
      alarmPopup.dismiss();
      applyOption(report1, anchor);
    });
    alarmPopup.showPopupWindow(anchor);
  }

  /**
   * 应用所选的报警选项，并显示在锚点视图上
   */
  private void applyOption(ReportItem report1, View anchor) {
    if (report1 == null) {
      return;
    }
    // The item's code chooses which presenter field takes its title: 1 sets the start time, 2 the
    // end time, and 3 parses the title as the report type, skipped when the title is empty. For
    // example code 3 with title "2" calls setReportType(2). Any other code only changes the anchor
    // text.
    if (report1.getCode() == 1) {
      presenter.setStartTime(report1.getTitle());
    } else if (report1.getCode() == 2) {
      presenter.setEndTime(report1.getTitle());
    } else if (report1.getCode() == 3) {
      if (!StringUtils.isEmpty(report1.getTitle())) {
        presenter.setReportType(Integer.valueOf(report1.getTitle()));
      }
    }
    // The anchor shows the item's content text, while its title is what went to the presenter.
    if (anchor instanceof TextView) {
      ((TextView) anchor).setText(report1.getContent());
    }
  }

  /**
   * 提交报警信息
   */
  private void validateAndSubmit() {
    String desc = descInput.getText().toString().trim();
    // Submission needs a non-empty trimmed description, a picked place, a non-empty end time and a
    // non-zero report type; the start time is not checked. Any missing value shows one combined
    // tip and nothing is sent.
    if (StringUtils.isEmpty(desc) || selectedPoi == null || StringUtils.isEmpty(
        presenter.getEndTime()) || presenter.getReportType() == 0) {
      ToastUtils.showToast(context, getString(R.string.alarm_report_empty_tip));
      return;
    }

    submitWithPatrol(desc);
  }

  /**
   * 直接提交报警信息
   */
  private void submitReport(String desc) {
    // Builds an AlarmRecord from the picked place, the presenter's end time as alarm code and
    // report type as alarm level, plus the description and all media, then passes it to
    // saveReport. Coordinates are stored as strings and stay unset when the place has no point.
    AlarmRecord report = new AlarmRecord();
    if (selectedPoi != null) {
      report.setLocation(selectedPoi.getTitle());
      LatLonPoint latLonPoint = selectedPoi.getLatLonPoint();
      if (latLonPoint != null) {
        report.setLongitude(String.valueOf(latLonPoint.getLongitude()));
        report.setLatitude(String.valueOf(latLonPoint.getLatitude()));
      }
    }
    report.setAlarmCode(presenter.getEndTime());
    report.setAlarmLevel(presenter.getReportType());
    report.setDescription(desc);

    // Images are added before videos, so in saveReport the images get the lower order numbers.
    List<MediaItem> photos = new ArrayList<>();
    photos.addAll(imageAdapter.getItems());
    photos.addAll(videoAdapter.getItems());
    report.setLocalList(photos);

    saveReport(report);
  }

  /**
   * 通过巡逻上报提交信息
   */
  private void submitWithPatrol(String desc) {
    // The trimmed description is handed to the presenter through setParkId before the media upload
    // starts.
    presenter.setParkId(desc);

    List<MediaItem> photos = new ArrayList<>();
    photos.addAll(imageAdapter.getItems());
    photos.addAll(videoAdapter.getItems());

    // The loading indicator stays up across the upload and the presenter's submit; it is hidden in
    // onMediaUploaded on failure or in onResult.
    showLoadingById(R.string.common_requesting);

    // The uploader is created once and reused; its callback is set again on each submit before
    // upload is called.
    if (patrolUploader == null) {
      patrolUploader = new PatrolUploader();
    }
    patrolUploader.setCallback(this);
    patrolUploader.upload(photos);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request codes 188 or 909 are taken, and openPictureSelector requests 909; a
    // cancelled capture leaves both lists as they were.
    if (resultCode == Activity.RESULT_OK && (requestCode == 188 || requestCode == 909)) {

      // 把选中的媒体信息更新到列表中
      List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);

      if (imageMode) {
        imageAdapter.setItems(MediaConverter.fromLocalMedia(pictures));
      } else {
        videoAdapter.setItems(MediaConverter.fromLocalMedia(pictures));
      }
    }
  }

  /**
   * 地图长按事件，标记位置并搜索周边POI
   */
  @Override
  public void onMapLongClick(LatLng latLng) {
    Logger.log("tester", " LatLng : " + latLng);
    if (aMap == null || latLng == null) {
      return;
    }

    // Marks the gesture for the next ACTION_UP and drops the previous results, so the new popup
    // never starts with places from an older press.
    longPressed = true;
    foundPois = null;
    // Clearing the map removes the earlier marker, including the one placed by the location fix,
    // before the new one is added.
    aMap.clear();

    updateMarker(latLng.longitude, latLng.latitude);

    searchNearbyPoi(latLng.longitude, latLng.latitude);
  }

  /**
   * 更新地图当前经纬度为marker
   */
  private void updateMarker(double lon, double lat) {
    // Parameters arrive as longitude then latitude, but LatLng takes latitude first, so the order
    // is swapped here.
    LatLng latLng = new LatLng(lat, lon);
    if (markerOptions == null) {
      markerOptions = new MarkerOptions()
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_red_maker)).position(latLng)
          .draggable(true);
    } else {
      markerOptions.position(latLng);
    }

    // One MarkerOptions object is reused with its position moved; each call adds another marker,
    // which is why the long-press path clears the map first.
    marker = aMap.addMarker(markerOptions);
    // 仅在第一次定位时移动视角
    if (firstLocate) {
      // Zoom level 15 is applied only with this first camera move.
      firstLocate = false;
      aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
    }
  }

  @Override
  public void onTouch(MotionEvent motionEvent) {
    // Only the finger lifting matters; every other touch action returns at once.
    int action = motionEvent.getAction();
    if (action != MotionEvent.ACTION_UP) {
      return;
    }

    // The popup opens at the raw screen point of the lift. It gets foundPois as they stand, which
    // is null when the search has not answered yet; onPoiSearched then fills the popup through
    // poiPopup.
    if (longPressed) {
      longPressed = false;
      poiPopup = new AlarmMapDialog(context);
      poiPopup.setItemClickListener(poiItem -> {
        poiPopup.dismiss();
        selectPoi(poiItem);
      });
      poiPopup.setPoiItems(foundPois);
      poiPopup.showPopupWindow((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
    }
  }

  private void selectPoi(PoiItem poiItem) {
    selectedPoi = poiItem;

    // A picked place shows its title in the address row and hides the map.
    if (poiItem != null) {
      addressLayout.setVisibility(View.VISIBLE);
      mapLayout.setVisibility(View.GONE);

      addressView.setText(poiItem.getTitle());
      return;
    }

    // With no place, the two areas swap: a visible address row gives way to the map, and otherwise
    // the map is hidden and the address row shown.
    if (addressLayout.getVisibility() == View.VISIBLE) {

      addressLayout.setVisibility(View.GONE);
      mapLayout.setVisibility(View.VISIBLE);
    } else {
      addressLayout.setVisibility(View.VISIBLE);
      mapLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 定位监听回调
   */
  AMapLocationListener locationListener = location -> {
    if (null != location) {
      Logger.log("tester", " AMapLocationListener : " + location.toString());
      //errCode等于0代表定位成功，其他的为定位失败
      if (location.getErrorCode() == 0) {
        // A zero error code is a successful fix; only then is the marker placed.
        updateMarker(location.getLongitude(), location.getLatitude());
        // Stopping after the first good fix makes the continuous client give a single position, so
        // later movement adds no markers.
        locationClient.stopLocation();
      }
    }
  };

  /**
   * 搜索POI
   *
   * @param lon 经度
   * @param lat 纬度
   */
  protected void searchNearbyPoi(double lon, double lat) {
    LatLonPoint centerPoint = new LatLonPoint(lat, lon);
    // Empty keyword, type and city with a circular bound make this a search for any place around
    // the point; only page 0 is requested.
    poiQuery = new PoiSearch.Query("", "", "");
    poiQuery.setPageSize(PAGE_SIZE);  // 设置每页多少条数据
    poiQuery.setPageNum(0);
    poiSearch = new PoiSearch(context, poiQuery);
    poiSearch.setOnPoiSearchListener(this);
    // A new PoiSearch is made per long press, each reporting to this fragment, so an older search
    // can still answer; the query check in onPoiSearched filters those answers.
    poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, SEARCH_RADIUS, true));
    // 调用异步查询接口
    poiSearch.searchPOIAsyn();
  }

  /**
   * delegate PoiSearch.OnPoiSearchListener
   *
   * @param poiResult 搜索结果
   * @param i         结果码
   */
  @Override
  public void onPoiSearched(final PoiResult poiResult, int i) {
    if (i == AMapException.CODE_AMAP_SUCCESS) {
      if (poiResult != null && poiResult.getQuery() != null) {
        // Results are kept only when their query is the latest one, so a slow answer to an earlier
        // long press can't overwrite newer places.
        if (poiResult.getQuery().equals(poiQuery)) {
          // 取得第一页的poiItems数据，页数从数字0开始
          final ArrayList<PoiItem> poiItems = poiResult.getPois();
          foundPois = poiItems;
          // A popup that already exists gets the places at once; a popup opened later reads
          // foundPois in onTouch.
          if (poiPopup != null) {
            poiPopup.setPoiItems(poiItems);
          }
        }
      }
    }
  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int i) {

  }

  /**
   * 销毁地图定位客户端
   */
  private void destroyLocationClient() {
    // A second call does nothing, because the client is set to null after it is destroyed.
    if (null != locationClient) {
      locationClient.onDestroy();
      locationClient = null;
      clientOption = null;
    }
  }

  /**
   * 配置地图定位参数
   */
  private AMapLocationClientOption createLocationOption() {
    // Asks for high-accuracy fixes every 1000 ms with a 30000 ms network timeout, address data,
    // Wi-Fi scanning and no cached fixes; it is continuous, and the location listener stops it
    // after the first good fix. setLocationProtocol is a static call, so it is not stored in the
    // returned option.
    AMapLocationClientOption option = new AMapLocationClientOption();
    //设置定位模式为高精度模式
    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    //设置是否gps优先
    option.setGpsFirst(false);
    //设置网络请求超时时间
    option.setHttpTimeOut(30000L);
    //设置定位间隔
    option.setInterval(1000L);
    //设置是否返回逆地理地址信息
    option.setNeedAddress(true);
    //设置是否单次定位
    option.setOnceLocation(false);
    //设置是否等待设备wifi刷新
    option.setOnceLocationLatest(true);
    //设置定位请求协议
    AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
    //设置是否使用传感器
    option.setSensorEnable(false);
    //设置是否开启wifi扫描
    option.setWifiScan(true);
    //设置是否使用缓存定位
    option.setLocationCacheEnable(false);
    option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
    return option;
  }

  /**
   * delegate PatrolUploader.PatrolUploadCallback
   *
   * @param success 是否上传成功
   * @param files   已上传的文件
   */
  @Override
  public void onMediaUploaded(boolean success, List<AlarmFile> files) {
    // On success the uploaded file list and the picked place go to the presenter, which answers
    // through onResult; the loading indicator stays until then.
    if (success) {
      presenter.submitLocation(selectedPoi, files);
    } else {
      // On failure the indicator is hidden here and the form stays filled for another try.
      hideProgress();
      ToastUtils.showToastRes(context, R.string.daily_patrol_detail_upload_failure);
    }
  }

  /**
   * 处理图片或视频动作，拍摄照片、查看大图等
   */
  private void handleMediaAction(int action, List<MediaItem> items, int index, boolean photo) {
    // Action 1 opens the camera for the list that raised it; action 2 previews that list's items
    // from the tapped index. Other action values do nothing.
    if (action == 1) {
      openPictureSelector(photo);
    } else if (action == 2) {
      // Preview is skipped when the conversion yields no media.
      List<LocalMedia> media = MediaConverter.toLocalMedia(items);
      if (CollectionUtils.isEmpty(media)) {
        return;
      }
      PictureSelector.create(this).setPictureStyle(pictureStyle).isNotPreviewDownload(false)
          .loadImageEngine(PictureEngineFactory.createEngine())
          .openExternalPreview(index, media);
    }
  }

  /**
   * 打开图片选择器
   */
  private void openPictureSelector(boolean image) {
    // Both branches open the camera rather than the gallery and use request code 909; the video
    // branch also limits recording to 15 seconds.
    imageMode = image;
    if (image) {
      //单独拍照
      PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
          .loadImageEngine(PictureEngineFactory.createEngine()).setPictureStyle(pictureStyle)// 动态自定义相册主题
          .setPictureCropStyle(cropStyle)// 动态自定义裁剪主题
          .selectionMode(PictureConfig.MULTIPLE)// 多选或单选
          .previewImage(true)// 是否可预览图片
          .previewVideo(true)// 是否可预览视频
          .enablePreviewAudio(false) // 是否可播放音频
          .isCamera(false)// 是否显示拍照按钮
          .enableCrop(false)// 是否裁剪
          .compress(false)// 是否压缩
          .compressQuality(80)// 图片压缩后输出质量 0~ 100
          .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
          .circleDimmedLayer(false)// 是否圆形裁剪
          .showCropFrame(true)// 是否显示裁剪矩形边框
          .showCropGrid(false)// 是否显示裁剪矩形网格
          .openClickSound(false)// 是否开启点击声音
          .cutOutQuality(90)// 裁剪输出质量
          .minimumCompressSize(100)// 小于100kb的图片不压缩
          .forResult(909);
    } else {
      //单独录视频
      PictureSelector.create(this).openCamera(PictureMimeType.ofVideo())
          .loadImageEngine(PictureEngineFactory.createEngine()).setPictureStyle(pictureStyle)// 动态自定义相册主题
          .setPictureCropStyle(cropStyle)// 动态自定义裁剪主题
          .selectionMode(PictureConfig.MULTIPLE)// 多选或单选
          .previewImage(true)// 是否可预览图片
          .previewVideo(true)// 是否可预览视频
          .enablePreviewAudio(false) // 是否可播放音频
          .recordVideoSecond(15)//视频录制秒数
          .isCamera(false)// 是否显示拍照按钮
          .enableCrop(false)// 是否裁剪
          .compress(false)// 是否压缩
          .compressQuality(80)// 图片压缩后输出质量 0~ 100
          .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
          .circleDimmedLayer(false)// 是否圆形裁剪
          .showCropFrame(true)// 是否显示裁剪矩形边框
          .showCropGrid(false)// 是否显示裁剪矩形网格
          .openClickSound(false)// 是否开启点击声音
          .cutOutQuality(90)// 裁剪输出质量
          .minimumCompressSize(100)// 小于100kb的图片不压缩
          .forResult(909);
    }
  }

  /**
   * delegate ResultCallback
   *
   * @param success success
   */
  @Override
  public void onResult(boolean success) {
    // The indicator shown in submitWithPatrol is hidden in both outcomes; only success opens the
    // report list and finishes the host activity, so a failure leaves the form for another try.
    hideProgress();
    if (success) {
      startActivity(new Intent(context, ReportListActivity.class));
      if (getActivity() != null) {
        getActivity().finish();
      }
    }
  }

  /**
   * 保存报警信息，并上传文件
   */
  private void saveReport(AlarmRecord record) {
    // 文件上传任务
    List<UploadItem> resources = new ArrayList<>();
    MapReportUploadTask task = new MapReportUploadTask();
    // The record travels with the task, and each media item adds its own child upload task in
    // buildMediaItem.
    task.setUploadInfo(record);

    if (record != null && record.getLocalList() != null) {
      List<MediaItem> photos = record.getLocalList();
      String location = record.getLocation();
      if (!CollectionUtils.isEmpty(photos)) {
        // Order numbers start at 1 and follow the record's list; three items get 1, 2 and 3, with
        // images first as built in submitReport.
        int order = 0;
        for (MediaItem mediaItem : photos) {
          order++;
          resources.add(buildMediaItem(task, mediaItem, order, location, record.getDescription()));
        }
      }
    }

    // The cover is the first item's URL, or a bundled drawable when there is no media. After the
    // task is queued, the report list opens and the host activity finishes without waiting for the
    // upload.
    if (CollectionUtils.isEmpty(resources)) {
      task.setCoverUrl(MediaPathUtils.getResourcePath(R.drawable.img_home_page_report));
    } else {
      task.setCoverUrl(resources.get(0).getUrl());
    }

    TaskManager.getInstance().addTask(task);
    startActivity(new Intent(context, ReportListActivity.class));
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  /**
   * Wraps an image as a FileResource and a video as a StreamResource, tags it with the order,
   * description and location, and adds a child upload task to the report task. It returns an
   * UploadItem with the same order, or null for any other MediaItem type.
   */
  private UploadItem buildMediaItem(MapReportUploadTask task, MediaItem mediaItem, int order,
      String location, String description) {
    UploadItem upload = null;
    if (mediaItem instanceof ImageMedia) {
      ImageMedia imageMedia = (ImageMedia) mediaItem;
      MediaMessageBody fileResource = new FileResource(imageMedia.getPath());
      fileResource.setIndex(order);
      fileResource.setDescription(description);
      fileResource.setLocation(location);
      task.addTask(new ResourceUploadTask(262, fileResource));
      upload = new UploadItem(imageMedia);
      upload.setIndex(order);
    } else if (mediaItem instanceof VideoMedia) {
      VideoMedia videoMedia = (VideoMedia) mediaItem;
      MediaMessageBody fileResource = new StreamResource(videoMedia.getPath());
      fileResource.setIndex(order);
      fileResource.setDescription(description);
      fileResource.setLocation(location);
      task.addTask(new ResourceUploadTask(262, fileResource));
      upload = new UploadItem(videoMedia);
      upload.setIndex(order);
    }
    return upload;
  }
}
