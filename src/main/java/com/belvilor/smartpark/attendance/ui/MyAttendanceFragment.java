/*
 * Shows the signed-in user's attendance for one day: the user's name, the chosen date, and for
 * both the start and end of work the scheduled time, the punch time, a photo and a late, early or
 * absence note. On view creation the views are bound, today's date is shown and requested, and the
 * date row gets its click listener. Each request, whether from initData or from the date picker,
 * shows a loading dialog first. The server callback then stores the record in the attendance
 * field, redraws through refreshAttendanceView and hides the dialog. A null record after a failed
 * request blanks the times and hides the notes and photos.
 */
package com.belvilor.smartpark.attendance.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.app.api.attendance.query.AttendanceRecord;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.belvilor.smartpark.utils.ToastUtils;
import com.bumptech.glide.Glide;

import api.CloudApiClient;
import sdk.cloud.net.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 我的考勤打卡页面
 */
public class MyAttendanceFragment extends LoadableFragment implements View.OnClickListener {

    private CircleImageView avatar, afternoonDot;
    private Context activity;
    private TextView nameText, dateText, morningPunchTime, morningStartWork, afternoonPunchTime, afternoonEndWork,
            afternoonLabel, absenceStartWorkText,
            absenceEndWorkText, lateStartWorkText, earlyEndWorkText;
    private LinearLayout dateLayout, afternoonLayout, morningPunchLayout, afternoonPunchLayout;
    private ImageView morningPunchImage, afternoonPunchImage;
    private View divider;

    /**
     * Latest record from the server. Each request callback replaces it, and a failed or empty
     * reply sets it to null, which sends refreshAttendanceView into its blank branch.
     */
    private AttendanceRecord attendance = new AttendanceRecord();

    @Override
    public int getTitleRes() {
        return R.string.home_work_bench_my_attendance;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_attendance;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // The view setup must run first, because initData writes to nameText and dateText and
        // setListeners needs dateLayout.
        initViews(view);
        initData();
        setListeners();
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        activity = getActivity();
    }

    /**
     * 刷新上下班打卡的显示内容
     */
    private void refreshAttendanceView() {
        // Maps the clock-in and clock-out status codes to views. Status 0 or 4 shows the
        // not-yet-time note, 1 shows the punch time, 2 shows the punch time with a late or early
        // note, and 3 shows the absence note. A status outside 0 to 4 changes none of the punch
        // layouts or notes, so they keep what the previous render set.
        if (attendance != null) {
            // Both photos start visible here, but the URL checks further down hide either one
            // whose URL is empty.
            morningPunchImage.setVisibility(View.VISIBLE);
            afternoonPunchImage.setVisibility(View.VISIBLE);

            // 状态0或4：未到打卡时间
            if (attendance.getClockInStatus() == 0 ||
                    attendance.getClockInStatus() == 4) {
                morningPunchLayout.setVisibility(View.GONE);
                lateStartWorkText.setVisibility(View.GONE);
                absenceStartWorkText.setVisibility(View.VISIBLE);
                absenceStartWorkText.setText(R.string.my_attendance_not_punch_time);
            }
            // 已上班打卡
            else if (attendance.getClockInStatus() == 1) {
                morningPunchLayout.setVisibility(View.VISIBLE);
                absenceStartWorkText.setVisibility(View.GONE);
                lateStartWorkText.setVisibility(View.GONE);
                // An empty time is written as an empty string, so the label is cleared rather than
                // left showing an earlier date's time.
                morningPunchTime.setText(StringUtils.isEmpty(attendance.getClockInTime()) ? "" : attendance.getClockInTime());
            }
            // 有上班打卡，且状态为迟到
            else if (attendance.getClockInStatus() == 2) {
                morningPunchLayout.setVisibility(View.VISIBLE);
                absenceStartWorkText.setVisibility(View.GONE);
                lateStartWorkText.setVisibility(View.VISIBLE);
                morningPunchTime.setText(StringUtils.isEmpty(attendance.getClockInTime()) ? "" : attendance.getClockInTime());
                // The late note formats the in-error time from the record into its string
                // resource; the early note for clock-out does the same with the out-error time.
                lateStartWorkText.setText(getString(R.string.my_attendance_late_start_work, attendance.getInErrorTime()));
            }
            // 无上班打卡，但状态为缺勤
            else if (attendance.getClockInStatus() == 3) {
                morningPunchLayout.setVisibility(View.GONE);
                lateStartWorkText.setVisibility(View.GONE);
                absenceStartWorkText.setVisibility(View.VISIBLE);
                absenceStartWorkText.setText(R.string.my_attendance_absence_start_work);
            }

            // 上班时间
            morningStartWork.setText(StringUtils.isEmpty(attendance.getWorkTime()) ? "" : attendance.getWorkTime());

            // 上班打卡照片
            if (StringUtils.isEmpty(attendance.getClockInFileUrl())) {
                morningPunchImage.setVisibility(View.GONE);
            } else {
                morningPunchImage.setVisibility(View.VISIBLE);
                // Glide shows the placeholder shape while loading and the error icon if the photo
                // cannot be loaded, and binding to this fragment ties the load to the fragment's
                // lifecycle.
                Glide.with(this).load(attendance.getClockInFileUrl())
                        .placeholder(R.drawable.shape_bg_image_and_video).error(R.drawable.icon_attendance_image_error)
                        .into(morningPunchImage);
            }


            if (attendance.getClockOutStatus() == 0
                    || attendance.getClockOutStatus() == 4) {
                afternoonPunchLayout.setVisibility(View.GONE);
                earlyEndWorkText.setVisibility(View.GONE);
                absenceEndWorkText.setVisibility(View.VISIBLE);
                absenceEndWorkText.setText(R.string.my_attendance_not_punch_time);
            } else if (attendance.getClockOutStatus() == 1) {
                afternoonPunchLayout.setVisibility(View.VISIBLE);
                absenceEndWorkText.setVisibility(View.GONE);
                earlyEndWorkText.setVisibility(View.GONE);
                afternoonPunchTime.setText(StringUtils.isEmpty(attendance.getClockOutTime()) ? "" : attendance.getClockOutTime());
            } else if (attendance.getClockOutStatus() == 2) {
                afternoonPunchLayout.setVisibility(View.VISIBLE);
                absenceEndWorkText.setVisibility(View.GONE);
                earlyEndWorkText.setVisibility(View.VISIBLE);
                afternoonPunchTime.setText(StringUtils.isEmpty(attendance.getClockOutTime()) ? "" : attendance.getClockOutTime());
                earlyEndWorkText.setText(getString(R.string.my_attendance_early_end_work, attendance.getOutErrorTime()));
            }
            // 无下班打卡，但状态为缺勤
            else if (attendance.getClockOutStatus() == 3) {
                afternoonPunchLayout.setVisibility(View.GONE);
                earlyEndWorkText.setVisibility(View.GONE);
                absenceEndWorkText.setVisibility(View.VISIBLE);
                absenceEndWorkText.setText(R.string.my_attendance_absence_end_work);
            }

            // 下班时间
            afternoonEndWork.setText(StringUtils.isEmpty(attendance.getCloseTime()) ? "" : attendance.getCloseTime());

            // 下班打卡照片
            if (StringUtils.isEmpty(attendance.getClockOutFileUrl())) {
                afternoonPunchImage.setVisibility(View.GONE);
            } else {
                afternoonPunchImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(attendance.getClockOutFileUrl())
                        .placeholder(R.drawable.shape_bg_image_and_video).error(R.drawable.icon_attendance_image_error)
                        .into(afternoonPunchImage);
            }

        } else { // 如果没有查到data
            // Only the texts, photos and notes are reset here; the two punch layouts keep the
            // visibility left by the last successful render.
            morningPunchTime.setText("");
            morningStartWork.setText("");
            afternoonPunchTime.setText("");
            afternoonEndWork.setText("");
            morningPunchImage.setVisibility(View.GONE);
            afternoonPunchImage.setVisibility(View.GONE);

            absenceStartWorkText.setVisibility(View.GONE);
            absenceEndWorkText.setVisibility(View.GONE);
            lateStartWorkText.setVisibility(View.GONE);
            earlyEndWorkText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化View
     */
    private void initViews(View view) {
        avatar = (CircleImageView) view.findViewById(R.id.staff_attendance_civ_avatar);
        nameText = (TextView) view.findViewById(R.id.staff_attendance_civ_name);
        dateLayout = (LinearLayout) view.findViewById(R.id.staff_attendance_ll_date);
        dateText = (TextView) view.findViewById(R.id.staff_attendance_tv_date);
        morningPunchTime = (TextView) view.findViewById(R.id.staff_attendance_tv_punch_time_morning);
        morningStartWork = (TextView) view.findViewById(R.id.staff_attendance_tv_start_work_morning);
        morningPunchImage = (ImageView) view.findViewById(R.id.staff_attendance_iv_punch_time_morning);
        afternoonPunchTime = (TextView) view.findViewById(R.id.staff_attendance_tv_punch_time_afternoon);
        afternoonEndWork = (TextView) view.findViewById(R.id.staff_attendance_tv_end_work_afternoon);
        afternoonPunchImage = (ImageView) view.findViewById(R.id.staff_attendance_iv_punch_time_afternoon);
        divider = view.findViewById(R.id.staff_attendance_view_line);
        afternoonDot = (CircleImageView) view.findViewById(R.id.staff_attendance_civ_afternoon_dot);
        afternoonLabel = (TextView) view.findViewById(R.id.staff_attendance_tv_afternoon);
        afternoonLayout = (LinearLayout) view.findViewById(R.id.staff_attendance_ll_afternoon);

        absenceStartWorkText = (TextView) view.findViewById(R.id.tv_absence_start_work);
        absenceEndWorkText = (TextView) view.findViewById(R.id.tv_absence_end_work);
        lateStartWorkText = (TextView) view.findViewById(R.id.tv_late_start_work);
        earlyEndWorkText = (TextView) view.findViewById(R.id.tv_early_end_work);
        morningPunchLayout = (LinearLayout) view.findViewById(R.id.ll_punch_time_morning_layout);
        afternoonPunchLayout = (LinearLayout) view.findViewById(R.id.ll_punch_time_afternoon_layout);
    }

    /**
     * 当前时间是否大于等于今天的打卡时间
     */
    private boolean isPunchTimePassed(String punchTime) {
        if (StringUtils.isEmpty(punchTime)) {
            return false;
        }
        // Joins today's date and the given time with a space and parses the result as yyyy-MM-dd
        // HH:mm:ss, so punchTime must be in HH:mm:ss form. For example, "09:00:00" becomes today
        // at nine, and the method returns true from that millisecond on.
        long punchTime2 = DateUtils.toMillis(DateUtils.getToday() + " " + punchTime, "yyyy-MM-dd HH:mm:ss");
        return System.currentTimeMillis() >= punchTime2;
    }

    /**
     * 是否是今天
     */
    private boolean isToday(String date) {
        if (StringUtils.isEmpty(date)) {
            return false;
        }
        // This is a plain string comparison, so the date must be written exactly as
        // DateUtils.getToday writes it; one with different padding or separators counts as not
        // today.
        return StringUtils.isEqual(DateUtils.getToday(), date);
    }

    /**
     * 请求指定日期的考勤
     */
    private void requestAttendance(String date) {
        // The reply arrives through the callback. Callers show the loading dialog before calling,
        // and the callback hides it after the redraw, on success and on failure alike.
        CloudApiClient.getInstance()
          .getAttendanceInfo(date,
            (isSucceed, code, data) -> {
                  // A reply for a page that was left is dropped: its views and host are gone.
                  if (getActivity() == null) {
                      return;
                  }
                  if (isSucceed && data != null) {
                      this.attendance = data;
                  } else {
                      // Clearing the record on failure keeps an earlier day's data from staying on
                      // screen under the newly chosen date, while ErrorHandler receives the code
                      // and data.
                      this.attendance = null;
                      ErrorHandler.handle(code, data);
                  }
                  refreshAttendanceView();
                  hideProgress();
              });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 设置昵称
        nameText.setText(UserSession.getInstance().getUserName());
        // 设置日期
        dateText.setText(DateUtils.getToday());
        // Before each request, the loading dialog shows the requesting string.
        showLoadingById(R.string.common_requesting);
        // The request date is read back from the label that was just set, so the shown date and
        // the requested date are the same string.
        requestAttendance(dateText.getText().toString().trim());
    }

    /**
     * 设置点击监听
     */
    private void setListeners() {
        dateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.staff_attendance_ll_date) {
            // The picker always opens at the current date, not at the date currently shown.
            Calendar c = Calendar.getInstance(Locale.CHINA);
            // The dialog is built on the top activity from ActivityNavigator; when that is null,
            // showDatePicker returns without showing anything.
            showDatePicker(ActivityNavigator.getInstance().getTopActivity(), dateText, c);
        }
    }

    /**
     * 展示日期选择对话框
     */
    public void showDatePicker(Activity activity, final TextView date, Calendar calendar) {
        if (null == activity) {
            return;
        }
        // The listener runs only when the user confirms a date in the dialog.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                (view, year, month, day) -> {
                    // DatePickerDialog counts months from 0, so one is added, then month and day
                    // are padded to two digits. For example, month 2 and day 5 from the dialog
                    // give "-03-05" after the year.
                    month++;
                    String dateStr =
                            year + "-" + (month < 10 ? ("0" + month) : ("" + month)) + "-" + (day < 10 ? ("0" + day) : ("" + day));
                    // When comparing today with the picked date returns -1, the pick is rejected
                    // with the date-limit toast and the label and record stay unchanged. Otherwise
                    // the label is updated and that date is requested with a fresh loading dialog.
                    if (DateUtils.compare(DateUtils.parse("yyyy-MM-dd", DateUtils.getToday()), DateUtils.parse("yyyy-MM-dd", dateStr)) == -1) {
                        ToastUtils.show(getActivity(), R.string.my_attendance_date_limit_prompt);
                        return;
                    }
                    date.setText(dateStr);
                    showLoadingById(R.string.common_requesting);
                    requestAttendance(date.getText().toString().trim());
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

}
