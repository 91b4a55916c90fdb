/*
 * Main screen that swaps the work or personal-center fragment into one content container from the
 * bottom tab bar. On create it starts the chat store, chat listeners, keep-alive service, intercom
 * and a one-minute heartbeat, then opens a WebSocket to the configured client host. Pushed socket
 * messages arrive as JSON with a type and a Base64 content field; they are decoded and routed by
 * type to an SOS alarm popup or a notice popup. onDestroy undoes this setup: SOS registration,
 * services, the socket's network receiver, listener and connection, and the location service.
 */
package com.belvilor.smartpark.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketSetting;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.AppUpdater;
import com.belvilor.smartpark.MyApplication;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.chat.ChatMessageListener;
import com.belvilor.smartpark.chat.GroupEventListener;
import com.belvilor.smartpark.mine.MineFragment;
import com.belvilor.smartpark.feature.main.home.HomeWorkFragment;
import com.belvilor.smartpark.location.LocationService;
import com.belvilor.smartpark.push.NoticePopup;
import com.belvilor.smartpark.push.SocketConfigurator;
import com.belvilor.smartpark.service.KeepLiveService;
import com.belvilor.smartpark.ui.module.intercom.manager.IntercomManager;
import com.belvilor.smartpark.ui.module.search.SearchFragment;
import com.belvilor.smartpark.ui.module.sos.AlarmPopup;
import com.belvilor.smartpark.ui.module.sos.SosManager;
import com.belvilor.smartpark.utils.WindowUtils;
import com.belvilor.smartpark.widget.view.BackPressHandler;
import com.belvilor.selrobex.base.SelroBexManager;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;
import app.message.model.AuditRecord;
import app.message.model.UserLocation;
import sdk.cloud.common.log.Logger;
import sdk.platform.im.chat.ChatManager;
import app.chat.schema.ChatStore;
import sdk.cloud.net.util.StringUtils;

/**
 * 主界面
 */
public class ParkMainActivity extends BaseActivity {

    // 告警弹出框
    private AlarmPopup alarmPopup;

    // 四个Tab页面对应的Fragment
    private HomeWorkFragment workFragment;
    private SearchFragment searchFragment;
    private MineFragment mineFragment;
    private DevelopFragment developFragment;

    // 当前Tab页面（默认工作台）
    private int currentTab = 0;
    // 底部Tab图标
    private ImageView workTabIcon, searchTabIcon, mineTabIcon;
    private LinearLayout workLayout, mineLayout;
    private TextView workTabText, mineTabText;


    // 返回键处理
    private BackPressHandler backPressHandler = new BackPressHandler();

    // 在线心跳，主界面存在期间每分钟一次
    private final DeviceStatusTask deviceStatusTask = new DeviceStatusTask();

    @Override
    public void onBackPressed() {
        // Back presses go to the handler instead of the default finish.
        backPressHandler.handleBackPress(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_main);
        setBackButtonVisible(true);
        // Views must be bound before initFragments, because switchFragment calls updateTabState,
        // which sets the selected state on these icons and texts.
        bindViews();
        initFragments();
        bindTabClicks();
        startServices();
        // socketListener is already set at this point, because field initializers run during
        // construction, before onCreate.
        connectWebSocket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SosManager.getInstance().unregister();
        stopServices();
        // Teardown mirrors connectWebSocket: the network receiver is unregistered, the listener
        // removed, then the connection closed.
        WebSocketHandler.unRegisterNetworkChangedReceiver(this);
        WebSocketHandler.getDefault().removeListener(socketListener);
        WebSocketHandler.getDefault().disConnect();
        LocationService.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Connection callbacks only log; onMessage parses the message and forwards it to
     * handleSocketMessage.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnectFailed(Throwable error) {
            if (null != error) {
                logSocket("onConnectFailed:" + error.toString());
            } else {
                logSocket("onConnectFailed:null");
            }
        }

        @Override
        public void onConnected() {
            logSocket("onConnected");
        }

        @Override
        public void onDisconnect() {
            logSocket("onDisconnect");
        }

        @Override
        public void onSendDataError(com.zhangke.websocket.response.ErrorResponse message) {
            // The error response is released after its description is logged.
            logSocket(message.getDescription());
            message.release();
        }

        @Override
        public <T> void onMessage(String ip, T obj) {
            // The text in ip must be a JSON object with string fields type and content, e.g.
            // {"type":"scsAlarm","content":"..."}; bad JSON or a missing field throws
            // JSONException, which is printed, and the message is dropped.
            logSocket(" onMessage : " + ip);
            try {
                JSONObject jsonObject2 = new JSONObject(ip);
                String socketType = jsonObject2.getString("type");
                String contentData = jsonObject2.getString("content");
                handleSocketMessage(socketType, contentData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 初始化四个Fragment，默认展示工作台
     */
    private void initFragments() {
        workFragment = new HomeWorkFragment();
        searchFragment = new SearchFragment();
        mineFragment = new MineFragment();
        developFragment = new DevelopFragment();
        // Shows the work fragment as tab 0 and updates the tab bar before the update check and SOS
        // registration run.
        switchFragment(workFragment, 0);
        new AppUpdater().checkForUpdate(false);
        SosManager.getInstance().register(this);

        // 用户信息丢失时重启应用
        if (StringUtils.isEmpty(UserSession.getInstance().getId())) {
            restartApp();
        }
    }

    /**
     * 为底部Tab栏绑定点击切换Fragment事件
     */
    private void bindTabClicks() {
        workLayout.setOnClickListener(view -> {
            // Tapping the tab already shown does nothing; a null fragment is recreated before
            // switching.
            if (currentTab == 0) return;
            if (workFragment == null) workFragment = new HomeWorkFragment();
            switchFragment(workFragment, 0);
        });
        mineLayout.setOnClickListener(view -> {
            if (currentTab == 2) return;
            currentTab = 2;
            if (mineFragment == null) mineFragment = new MineFragment();
            switchFragment(mineFragment, 2);
        });
    }

    /**
     * Called by DevelopFragment on attach; true enters media mode and fades the title to alpha 0,
     * false exits it and restores alpha 1.
     */
    public void setBackgroundDimmed(boolean dimmed) {
        if (dimmed) {
            enterMediaMode();
            setTitleAlpha(0f, true);
        } else {
            exitMediaMode();
            setTitleAlpha(1f, true);
        }
    }

    /**
     * 启动服务，包含即时通信SDK、保活服务等
     */
    private void startServices() {
        // SelroBexManager gets the client host first, then the chat store is initialised before
        // the chat and group listeners are attached.
        SelroBexManager.getInstance().init(AppSettings.getInstance().getClientRequestIp());
        ChatStore.getInstance().init(MyApplication.getContext());
        ChatManager.getInstance().setChatManagerListener(ChatMessageListener.getInstance());
        ChatManager.getInstance().setGroupManagerListener(GroupEventListener.getInstance());
        Intent intent = new Intent(this, KeepLiveService.class);
        // The keep-alive service receives the user's SelroBex id under STAR_RTC_ID_KEY.
        intent.putExtra("STAR_RTC_ID_KEY", UserSession.getInstance().getSelroBexId());
        startService(intent);
        IntercomManager.getInstance().start();
        deviceStatusTask.start(true);
    }

    private void stopServices() {
        deviceStatusTask.stop();
        ChatStore.getInstance().release();
        ChatManager.getInstance().setChatManagerListener(null);
        ChatManager.getInstance().setGroupManagerListener(null);
        // stopService matches the service by component, so the extra repeated here does not affect
        // which service stops.
        Intent intent = new Intent(this, KeepLiveService.class);
        intent.putExtra("STAR_RTC_ID_KEY", UserSession.getInstance().getSelroBexId());
        stopService(intent);
    }

    /**
     * 获取视图
     */
    private void bindViews() {

        workTabIcon = (ImageView) findViewById(R.id.iv_tab_work);
        searchTabIcon = (ImageView) findViewById(R.id.iv_tab_search);
        mineTabIcon = (ImageView) findViewById(R.id.iv_tab_mine);

        workLayout = (LinearLayout) findViewById(R.id.ll_work_layout);
        mineLayout = (LinearLayout) findViewById(R.id.ll_mine_layout);

        workTabText = (TextView) findViewById(R.id.tv_tab_work);
        mineTabText = (TextView) findViewById(R.id.tv_tab_mine);
    }

    /**
     * 连接长连接
     */
    private void connectWebSocket() {
        // The session token travels in the URL query string, so the full URL itself must not be
        // logged.
        String url = "ws://" + AppSettings.getInstance().getClientRequestIp() + ":" + AppSettings.getInstance().getClientRequestPort() + "/wsapp/client?token=" + UserSession.getInstance().getToken();
        // 日志中隐藏令牌
        String logUrl = url.substring(0, url.indexOf("token=") + "token=".length()) + "***";
        Log.d("websocket", logUrl);
        Logger.log(new String[]{"morgan websocket", " url ---->  " + logUrl});
        WebSocketSetting config = new WebSocketSetting();
        config.setConnectUrl(url);
        // The connect timeout is 15000 ms; the lost-connection timeout and reconnect frequency are
        // both 60 in the library's own units, and reconnecting also happens on network changes.
        config.setConnectTimeout(15000);
        config.setConnectionLostTimeout(60);
        config.setReconnectFrequency(60);
        config.setResponseProcessDispatcher(new SocketConfigurator());
        config.setProcessDataOnBackground(true);
        config.setReconnectWithNetworkChanged(true);
        WebSocketHandler.init(config)
                .reconnect(config);
        WebSocketHandler.registerNetworkChangedReceiver(this);
        WebSocketHandler.getDefault().addListener(socketListener);
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // finish runs even when no launch intent exists, so this screen always closes.
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 切换Fragment，根据选择的Tab序号，显示不同的页面
     *
     * @param fragment Fragment
     * @param location Fragment所在的序号
     */
    private void switchFragment(Fragment fragment, int location) {
        // currentTab is set before updateTabState reads it; replace removes whichever fragment was
        // in the container, and commit applies the change asynchronously.
        this.currentTab = location;
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.ll_main_content, fragment);
        beginTransaction.commit();
        updateTabState();
    }

    /**
     * 根据被选中的Tab页面，更新Tab图标及文字颜色，设置不同的标题内容
     */
    private void updateTabState() {
        // Tab 0 selects work and tab 2 selects personal center; any other value clears both and
        // shows the vehicle search title.
        if (currentTab == 0) { // 设置工作台Tab选中
            workTabIcon.setSelected(true);
            mineTabIcon.setSelected(false);
            workTabText.setSelected(true);
            mineTabText.setSelected(false);
            setTitleResId(R.string.login_name);
        } else if (currentTab == 2) {
            workTabIcon.setSelected(false);
            mineTabIcon.setSelected(true);
            workTabText.setSelected(false);
            mineTabText.setSelected(true);
            setTitleResId(R.string.home_page_personal_center_title);
        } else {
            workTabIcon.setSelected(false);
            mineTabIcon.setSelected(false);
            workTabText.setSelected(false);
            mineTabText.setSelected(false);
            setTitleResId(R.string.home_search_inquiry_vehicle_title);
        }
    }

    private void logSocket(String msg) {
        Logger.log(new String[]{"morgan websocket", " msg ---->  " + msg});
    }

    /**
     * 展示通知消息窗口
     */
    private void showNoticeDialog(String socketMessage) {
        // A new popup is built for each message and placed below the status bar by its measured
        // height.
        NoticePopup noticePopup = new NoticePopup(MyApplication.getContext());
        noticePopup.setMessage(socketMessage);
        noticePopup.setOffsetY(WindowUtils.getStatusBarHeight(this));
        if (!noticePopup.isShowing()) {
            noticePopup.showPopupWindow();
        }
    }

    /**
     * 处理推送的消息
     */
    private void handleSocketMessage(String socketType, String contentData) {
        // Messages with an empty type or content are logged as a warning and dropped.
        if (StringUtils.isEmpty(socketType) || StringUtils.isEmpty(contentData)) {
            Logger.warn(new String[]{"morgan", " analyzeSocketContent socketType and content is empty."});
            return;
        }
        byte[] base64DecodedByteArray;
        base64DecodedByteArray = Base64.decode(contentData);
        // new String(byte[]) decodes with the platform default charset.
        String decodeStr = new String(base64DecodedByteArray);
        Logger.log(new String[]{"morgan webocket", " socketType --->  " + socketType + " ,contentData ---->  " + decodeStr});
        // Only these five types are acted on; any other type is logged after decoding and
        // otherwise ignored.
        if ("scsSos".equals(socketType)) {
            UserLocation userLocation = new UserLocation();
            userLocation.parse(decodeStr);
            showSocketPopup(userLocation.getUserName());
        } else if ("scsAsset".equals(socketType)) {
            AuditRecord auditRecord = new AuditRecord();
            auditRecord.parse(decodeStr);
            // The second format argument joins operate type and audit result with no separator.
            showNoticeDialog(getString(R.string.home_page_socket_message_type_asset, auditRecord.getAssetName(), auditRecord.getOperateType() + auditRecord.getAuditResult()));
        } else if ("scsAlarm".equals(socketType)) {
            showNoticeDialog(getString(R.string.home_page_socket_message_type_alarm));
        } else if ("scsPatrol".equals(socketType)) {
            showNoticeDialog(getString(R.string.home_page_socket_message_type_patrol));
        } else if ("scsNotice".equals(socketType)) {
            showNoticeDialog(getString(R.string.home_page_socket_message_type_notice));
        }
    }

    private void showSocketPopup(String userName) {
        // One AlarmPopup is kept and reused for every SOS; its dismiss listener is set again on
        // each call, and it reports every dismissal to SosManager.
        if (alarmPopup == null) alarmPopup = new AlarmPopup(MyApplication.getContext());
        alarmPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SosManager.getInstance().onAlarmDismiss();
            }
        });
        alarmPopup.setMessage(userName);
        // The message is set before this check, so an SOS arriving while the popup is visible
        // updates its text without a second onAlarmShow call.
        if (alarmPopup != null && !alarmPopup.isShowing()) {
            SosManager.getInstance().onAlarmShow();
            alarmPopup.showPopupWindow();
        }
    }
}
