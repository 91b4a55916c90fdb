/*
 * Fetches alarm groups, then the alarm types of one group, from the cloud API client. It keeps the
 * latest lists in fields that the page reads after AlarmView reports completion. load fills groups
 * and calls onLoadFinished. loadTypesOfGroup fills singleTypes and calls onTypesLoaded, but only
 * while its group code still equals selectedGroup, so the page must call setSelectedGroup with
 * that code or the answer is dropped. A failed request keeps the previous list and still reports
 * false.
 */
package com.belvilor.smartpark.alarm.type;

import android.content.Context;

import com.belvilor.smartpark.alarm.view.AlarmView;

import api.ApiCallback;
import api.CloudApiClient;
import app.alarm.setting.AlarmGroup;
import app.alarm.setting.AlarmGroupList;
import app.alarm.setting.AlarmRule;
import app.alarm.setting.AlarmType;
import app.alarm.setting.AlarmTypeList;
import sdk.cloud.api.model.PageInfo;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警类型树：告警分组（getAlarmGroupList）与所选分组下的告警类型（getAlarmTypeList），
 * 结果通过 AlarmView 通知页面。分组编码即告警分组类型（alarmGroupType）。
 */
public class AlarmTypeManager {

    /** 一个分组下的类型一次取完 */
    private static final int TYPE_PAGE_SIZE = 500;

    private final Context context;

    private final AlarmView view;

    /**
     * Replaced, not merged, on each successful load; it starts empty so the page has a list before
     * the first answer arrives.
     */
    private List<AlarmGroup> groups = new ArrayList<>();

    private List<AlarmType> singleTypes = new ArrayList<>();

    /**
     * Compared with the code captured by each type request; null until setSelectedGroup is first
     * called.
     */
    private String selectedGroup;

    public AlarmTypeManager(Context context, AlarmView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 加载告警分组
     */
    public void load() {
        CloudApiClient.getInstance().getAlarmGroupList(new ApiCallback<AlarmGroupList>() {
            @Override
            public void onResult(boolean success, int code, AlarmGroupList data) {
                if (success) {
                    groups = data.getAlarmGroups();
                }
                view.onLoadFinished(success);
            }
        });
    }

    /**
     * 加载分组下的告警类型
     */
    public void loadTypesOfGroup(final String groupCode) {
        AlarmRule rule = new AlarmRule();
        rule.setAlarmGroup(groupCode);
        // Only page 1 of size TYPE_PAGE_SIZE is requested, so the list holds at most what that one
        // page returns.
        CloudApiClient.getInstance().getAlarmTypeList(new PageInfo(1, TYPE_PAGE_SIZE), rule,
                new ApiCallback<AlarmTypeList>() {
                    @Override
                    public void onResult(boolean success, int code, AlarmTypeList data) {
                        // A late answer for a group that is no longer selected is dropped.
                        if (!StringUtils.isEqual(groupCode, selectedGroup)) {
                            Logger.info("alarm types of an unselected group: " + groupCode);
                            return;
                        }
                        if (success) {
                            singleTypes = data.getAlarmTypeList();
                        }
                        view.onTypesLoaded(success);
                    }
                });
    }

    public List<AlarmGroup> getGroups() {
        return groups;
    }

    public void setSelectedGroup(String groupCode) {
        this.selectedGroup = groupCode;
    }

    public List<AlarmType> getSingleTypes() {
        return singleTypes;
    }

    /**
     * 所选分组的分组类型；未选或编码非数字时为0（不按分组过滤）
     */
    public int getGroupType() {
        return toGroupType(selectedGroup);
    }

    /**
     * Trims before parsing, so " 12 " gives 12. "A1" throws NumberFormatException, which is logged
     * and gives 0, the same value empty codes return before any parsing.
     */
    public static int toGroupType(String groupCode) {
        if (StringUtils.isEmpty(groupCode)) {
            return 0;
        }
        try {
            return Integer.parseInt(groupCode.trim());
        } catch (NumberFormatException e) {
            Logger.warn("alarm group code is not a number: " + groupCode);
            return 0;
        }
    }
}
