/*
 * Lists IxriLin patrol tasks filtered by a keyword and the state spinner, whose position is sent
 * as the state code. Tapping a task loads its record for the current user and shows its points in
 * a dialog. Tapping a point with no report time clocks in there with the device time, and the
 * positive button opens a state chooser. A clock-in or state change that succeeds reloads the task
 * list. The patrol_states array serves the spinner, the chooser and stateName alike.
 */
package com.belvilor.smartpark.ui.module.patrol;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.EmptyView;

import api.CloudApiClient;
import app.ixrilin.IxriLin;
import app.patrol.PatrolPoint;
import app.patrol.PatrolTask;
import app.patrol.report.PatrolPointInfo;
import sdk.cloud.api.model.PageInfo;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日常巡检：按关键字和状态查询巡检任务，查看任务记录，在巡检点打卡，修改任务状态
 */
public class PatrolListActivity extends BaseActivity {

    /**
     * Only page 1 is ever requested, so tasks after the first 100 are not listed.
     */
    private static final int PAGE_SIZE = 100;

    private EditText keywordEdit;
    private Spinner stateSpinner;
    private EmptyView emptyView;
    private TaskAdapter adapter;

    private final List<IxriLin> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_list);
        setTitleResId(R.string.patrol_title);

        keywordEdit = findViewById(R.id.et_patrol_keyword);
        stateSpinner = findViewById(R.id.sp_patrol_state);
        // 第0项为全部（状态0），其余项的位置即任务状态1~4
        stateSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.patrol_states)));
        emptyView = findViewById(R.id.ev_patrol_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_patrol_list);
        adapter = new TaskAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_patrol_search).setOnClickListener(v -> loadTasks());
        loadTasks();
    }

    private void loadTasks() {
        String keyword = keywordEdit.getText().toString().trim();
        // A blank keyword is sent as null; the spinner position goes straight through as the
        // state.
        CloudApiClient.getInstance().getIxriLinList(StringUtils.isEmpty(keyword) ? null : keyword,
                stateSpinner.getSelectedItemPosition(), new PageInfo(1, PAGE_SIZE), (success, code, data) -> {
                    // Cleared before the result is checked, so a failed search leaves the list
                    // empty.
                    tasks.clear();
                    if (success && data != null) {
                        tasks.addAll(data.getIxriLinInfoList());
                    } else {
                        ErrorHandler.handle(code, data);
                    }
                    if (tasks.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.showEmpty();
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                });
    }

    /**
     * 任务记录：列出巡检点，点击未打卡的点即在该点打卡
     */
    private void openTask(final IxriLin task) {
        // The record is requested for the signed-in user's id.
        CloudApiClient.getInstance().getTaskRecord(task.getId(), UserSession.getInstance().getUserId(), (success, code, data) -> {
            if (!success || data == null) {
                ErrorHandler.handle(code, data);
                return;
            }
            showRecord(data);
        });
    }

    private void showRecord(final PatrolTask record) {
        final List<PatrolPoint> points = record.getPatrolPointInfoList();
        // Rows are built in the order of points, so the dialog's "which" indexes points directly.
        String[] rows = new String[points.size()];
        for (int i = 0; i < rows.length; i++) {
            PatrolPoint point = points.get(i);
            // A point with an empty report time counts as not yet clocked in and shows the open
            // text.
            rows[i] = StringUtils.isEmpty(point.getReportTime())
                    ? getString(R.string.patrol_point_open, point.getPatrolOrder(), point.getPointId())
                    : getString(R.string.patrol_point_done, point.getPatrolOrder(), point.getPointId(), point.getReportTime());
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.patrol_record_title, record.getName(), stateName(record.getState())))
                .setItems(rows, (dialog, which) -> {
                    // Only an open point clocks in; a point that is already done only shows a
                    // toast.
                    if (StringUtils.isEmpty(points.get(which).getReportTime())) {
                        clockIn(record.getId(), points.get(which));
                    } else {
                        ToastUtils.show(this, R.string.patrol_point_already);
                    }
                })
                .setPositiveButton(R.string.patrol_change_state, (dialog, which) -> chooseState(record.getId()))
                .setNegativeButton(R.string.common_txt_cancel, null)
                .show();
    }

    private void clockIn(String taskId, PatrolPoint point) {
        PatrolPointInfo info = new PatrolPointInfo();
        info.setPointId(point.getPointId());
        // The report time is the device's current local time in this pattern.
        info.setReportTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        CloudApiClient.getInstance().clockInPatrol(taskId, info, (success, code, data) -> {
            if (success) {
                ToastUtils.show(this, R.string.patrol_clock_in_done);
                loadTasks();
            } else {
                ErrorHandler.handle(code, data);
            }
        });
    }

    private void chooseState(final String taskId) {
        final String[] states = getResources().getStringArray(R.array.patrol_states);
        // Entry 0 (all) is dropped, so chooser position "which" maps to state which + 1; with
        // states 1 to 4, the third row (which = 2) sends state 3.
        String[] names = new String[states.length - 1];
        System.arraycopy(states, 1, names, 0, names.length);
        new AlertDialog.Builder(this)
                .setTitle(R.string.patrol_change_state)
                .setItems(names, (dialog, which) -> modifyState(taskId, which + 1))
                .show();
    }

    private void modifyState(String taskId, int state) {
        CloudApiClient.getInstance().modifyTaskState(taskId, state, (success, code, data) -> {
            if (success) {
                ToastUtils.show(this, R.string.patrol_state_done);
                loadTasks();
            } else {
                ErrorHandler.handle(code, data);
            }
        });
    }

    private String stateName(int state) {
        String[] states = getResources().getStringArray(R.array.patrol_states);
        // Only 1 to length - 1 map to names; 0, negative or too large values show as the bare
        // number.
        return state > 0 && state < states.length ? states[state] : String.valueOf(state);
    }

    private class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {

        @NonNull
        @Override
        public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patrol_task, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
            final IxriLin task = tasks.get(position);
            holder.nameText.setText(task.getName());
            holder.timeText.setText(getString(R.string.patrol_time_range, task.getStartTime(), task.getEndTime()));
            // An empty state string is treated as 0, which stateName shows as "0".
            int state = StringUtils.isEmpty(task.getState()) ? 0 : Integer.parseInt(task.getState());
            holder.stateText.setText(stateName(state));
            holder.itemView.setOnClickListener(v -> openTask(task));
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

    private static class TaskHolder extends RecyclerView.ViewHolder {
        private final TextView nameText, timeText, stateText;

        TaskHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_patrol_item_name);
            timeText = itemView.findViewById(R.id.tv_patrol_item_time);
            stateText = itemView.findViewById(R.id.tv_patrol_item_state);
        }
    }
}
