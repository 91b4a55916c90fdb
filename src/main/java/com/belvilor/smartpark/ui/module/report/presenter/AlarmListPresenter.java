package com.belvilor.smartpark.ui.module.report.presenter;

import android.content.Context;

import api.CloudApiClient;
import sdk.cloud.api.model.PageInfo;
import com.core.app.api.record.AlarmRecord;

import sdk.cloud.common.log.Logger;
import app.net.util.CollectionUtils;

import com.belvilor.smartpark.ui.module.alarms.callback.AlarmPageCallback;
import com.belvilor.smartpark.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 告警列表接口
 */
public class AlarmListPresenter {

    /**
     * 每页数目
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 告警信息
     */
    private List<AlarmRecord> alarms = new ArrayList<>();
    /**
     * 当前页码
     */
    private int pageNumber = 1;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 页码回调
     */
    private AlarmPageCallback callback;

    /**
     * callback is used without a null check in loadPage, so it must be non-null.
     */
    public AlarmListPresenter(Context context, AlarmPageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 加载当前页数据
     *
     * @param pageNum 页码
     */
    public void loadPage(int pageNum) {
        // pageNumber is set before the request. A response whose page is no longer the latest
        // requested one is ignored.
        pageNumber = pageNum;
        Logger.log(new String[]{"getChildList", " number : " + pageNumber});

        PageInfo info = new PageInfo();
        info.setPageNumber(pageNum);
        info.setPageSize(PAGE_SIZE);

        CloudApiClient.getInstance().sendAlarmList(info, (success, code, instance) -> {
            if (pageNum != pageNumber) {
                return;
            }
            if (success) {
                // Only a response for page 1 drops the earlier records; later pages are added
                // after them.
                if (pageNum == 1) {
                    alarms.clear();
                }

                List<AlarmRecord> list = instance.getAlarmList();
                if (CollectionUtils.isEmpty(list)) {
                    callback.onLoadEnd(true);
                } else {
                    alarms.addAll(instance.getAlarmList());

                    // 判断获取页数
                    if (list.size() < PAGE_SIZE) {
                        callback.onLoadEnd(true);
                    } else {
                        callback.onLoadEnd(false);
                    }
                }
            } else {
                // On failure the callback gets false and the records already loaded are kept.
                // The page counter goes back so the failed page is requested again.
                pageNumber = pageNum - 1;
                callback.onLoadEnd(false);
                ErrorHandler.handleError(code, instance);
            }
        });
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        // The pre-increment asks for the page after the current one; from page 1 it requests page
        // 2.
        loadPage(++pageNumber);
    }

    /**
     * 重新加载第一页数据
     */
    public void reloadFirstPage() {
        loadPage(1);
    }

    public List<AlarmRecord> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmRecord> alarms) {
        this.alarms = alarms;
    }
}
