/*
 * Builds a usage record for each reported action and sends it through the cloud API client. Each
 * record carries the current user and session, a fresh random transaction id and the local time.
 * setState and updateState just forward to report.
 */
package com.belvilor.smartpark.utils;

import com.belvilor.smartpark.UserSession;

import java.util.Date;
import java.util.UUID;

import api.CloudApiClient;
import c.c.e.i.usage.ActionRecord;

/**
 * 功能使用上报：每次操作的功能码（ActionCodes，如 1002 退出登录、4001 抓拍、5001 云台）及其结果
 * 经 /uas/v1/api/report/usage 上报
 */
public final class ControlStateUtil {

    private ControlStateUtil() {
    }

    public static void setState(int usageCode, boolean success) {
        report(usageCode, success);
    }

    public static void updateState(int usageCode, boolean success) {
        report(usageCode, success);
    }

    /**
     * 上报一次操作，结果 1 成功、0 失败
     */
    public static void report(int usageCode, boolean success) {
        ActionRecord record = new ActionRecord();
        record.setUserId(UserSession.getInstance().getUserId());
        record.setSessionId(UserSession.getCurrentUser().getSessionId());
        record.setUsageCode(usageCode);
        // A new random UUID on every call makes each report a separate transaction.
        record.setTransactionId(UUID.randomUUID().toString());
        record.setActionTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        record.setActionResult(success ? 1 : 0);
        // A null callback is passed, so the outcome of the upload is not observed here.
        CloudApiClient.getInstance().reportUsage(record, null);
    }
}
