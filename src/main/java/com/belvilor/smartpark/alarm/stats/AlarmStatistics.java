/*
 * Holds one date range of attendance summaries fetched from the cloud snapshot and derives rounded
 * totals and an average from them. load requests the range asynchronously. On success it empties
 * and refills six lists in place: duty days, average work hours, and the late, leave-early,
 * go-absence and off-absence totals. It then tells the page callback. Getters hand out the live
 * lists and the computed getters read them at call time, so their values reflect a load only once
 * onLoadFinished has fired with true.
 */
package com.belvilor.smartpark.alarm.stats;

import android.content.Context;

import api.CloudApiClient;
import app.attendance.summary.AttendanceDaySummary;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.ui.module.alarms.callback.AlarmPageCallback;
import com.belvilor.smartpark.utils.ErrorHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 告警统计
 */
public class AlarmStatistics {

    private String name;
    private String code;
    /**
     * Lists start empty rather than null, so callers and the computed getters can read them before
     * any load. A setter may replace a list, after which load clears and refills that replacement
     * list itself.
     */
    private List<AttendanceDaySummary> records = new ArrayList<>();
    private List<AttendanceDaySummary> dailyAverages = new ArrayList<>();
    private List<AttendanceDaySummary> firstItems = new ArrayList<>();
    ;
    private List<AttendanceDaySummary> secondItems = new ArrayList<>();
    ;
    private List<AttendanceDaySummary> thirdItems = new ArrayList<>();
    ;
    private List<AttendanceDaySummary> fourthItems = new ArrayList<>();
    ;

    private Context context;

    private AlarmPageCallback listener;

    public AlarmStatistics(Context context, AlarmPageCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Dates pass through to getSnapshot unchanged. On failure no list is touched, so the previous
     * data stays readable, and ErrorHandler receives the error code and response.
     * listener.onLoadFinished runs after the lists are updated in both branches and receives the
     * raw success flag.
     */
    public void load(String startDate, String endDate) {

        CloudApiClient.getInstance()
                .getSnapshot(startDate, endDate, (success, errorCode, response) -> {
                    if (success && response != null) {
                        // Each list is cleared before its emptiness check, so a section missing
                        // from the response ends up empty instead of keeping rows from an earlier
                        // range.
                        records.clear();
                        if (!CollectionUtils.isEmpty(response.getDutyDays())) {
                            records.addAll(response.getDutyDays());
                        }
                        dailyAverages.clear();
                        if (!CollectionUtils.isEmpty(response.getAverageWorkHours())) {
                            dailyAverages.addAll(response.getAverageWorkHours());
                        }
                        firstItems.clear();

                        if (!CollectionUtils.isEmpty(response.getLateTotal())) {
                            firstItems.addAll(response.getLateTotal());
                        }
                        secondItems.clear();
                        if (!CollectionUtils.isEmpty(response.getLeaveEarlyTotal())) {
                            secondItems.addAll(response.getLeaveEarlyTotal());
                        }
                        thirdItems.clear();
                        if (!CollectionUtils.isEmpty(response.getGoAbsenceTotal())) {
                            thirdItems.addAll(response.getGoAbsenceTotal());
                        }
                        fourthItems.clear();
                        if (!CollectionUtils.isEmpty(response.getOffAbsenceTotal())) {
                            fourthItems.addAll(response.getOffAbsenceTotal());
                        }
                    } else {
                        ErrorHandler.handle(errorCode, response);
                    }
                    listener.onLoadFinished(success);
                });
    }

    public void setRecords(List<AttendanceDaySummary> records) {
        this.records = records;
    }

    public List<AttendanceDaySummary> getRecords() {
        return records;
    }

    public void setThirdItems(List<AttendanceDaySummary> thirdItems) {
        this.thirdItems = thirdItems;
    }

    public void setFirstItems(List<AttendanceDaySummary> firstItems) {
        this.firstItems = firstItems;
    }

    public String getName() {
        return name;
    }

    public List<AttendanceDaySummary> getThirdItems() {
        return thirdItems;
    }

    /**
     * Sums getLateTime over firstItems, skipping entries whose text is empty, and rounds half-up
     * to one decimal. For example, "1.25" and "2.0" give 3.25, which is returned as 3.3. A
     * non-numeric time makes Double.valueOf throw NumberFormatException. An empty list returns 0.
     */
    public double getFirstTotal() {
        if (CollectionUtils.isEmpty(firstItems)) return 0;
        double totals = 0;
        for (AttendanceDaySummary record : firstItems) {
            if (StringUtils.isEmpty(record.getLateTime())) {
                continue;
            }
            totals += Double.valueOf(record.getLateTime());
        }
        // new BigDecimal(double) keeps the exact binary value of the sum, so the rounding works on
        // that value rather than on its decimal text.
        BigDecimal roundTotal = new BigDecimal(totals);
        BigDecimal setScale = roundTotal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return setScale.doubleValue();
    }

    public List<AttendanceDaySummary> getFirstItems() {
        return firstItems;
    }

    public List<AttendanceDaySummary> getFourthItems() {
        return fourthItems;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSecondItems(List<AttendanceDaySummary> secondItems) {
        this.secondItems = secondItems;
    }

    /**
     * Same skipping, summing and half-up rounding as getFirstTotal, applied to getLeaveEarlyTime
     * of secondItems.
     */
    public double getSecondTotal() {
        if (CollectionUtils.isEmpty(secondItems)) return 0;
        double totals = 0;
        for (AttendanceDaySummary record : secondItems) {
            if (StringUtils.isEmpty(record.getLeaveEarlyTime())) {
                continue;
            }
            totals += Double.valueOf(record.getLeaveEarlyTime());
        }
        BigDecimal roundTotal = new BigDecimal(totals);
        BigDecimal setScale = roundTotal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return setScale.doubleValue();
    }

    public List<AttendanceDaySummary> getSecondItems() {
        return secondItems;
    }

    public void setFourthItems(List<AttendanceDaySummary> fourthItems) {
        this.fourthItems = fourthItems;
    }

    /**
     * Mean of getAverageWorkHour across dailyAverages, rounded half-up to one decimal. For
     * example, 8.0, 7.5 and 9.0 sum to 24.5, and 24.5 divided by 3 is 8.1666…, returned as 8.2.
     * The early return for an empty list keeps the division from running with a zero count.
     */
    public double getDailyAverage() {
        if (CollectionUtils.isEmpty(dailyAverages)) {
            return 0;
        }
        double totals = 0;
        for (AttendanceDaySummary dailyAverage : dailyAverages) {
            totals += dailyAverage.getAverageWorkHour();
        }
        BigDecimal bigDecimal = new BigDecimal(totals / (double) dailyAverages.size());
        BigDecimal setScale = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return setScale.doubleValue();
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AttendanceDaySummary> getDailyAverages() {
        return dailyAverages;
    }

    public void setDailyAverages(List<AttendanceDaySummary> dailyAverages) {
        this.dailyAverages = dailyAverages;
    }
}
