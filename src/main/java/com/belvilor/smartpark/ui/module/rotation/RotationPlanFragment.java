/*
 * Shows the current user's rotation plans in a RecyclerView and returns the chosen plan's id to
 * the host activity. The plans list is shared between reloadPlans, which refills it from
 * RotationPlanDao, and PlanAdapter, which reads it on every bind, and each change is followed by
 * notifyDataSetChanged. Adding or editing opens RotationPlanCreateFragment through
 * PlaceHolderActivity with request code REQUEST_CODE_BASE + 1, and its result code decides in
 * onActivityResult whether to reload or finish. onIntentReceived must run before onViewCreated,
 * since it creates the DAO and the list.
 */
package com.belvilor.smartpark.ui.module.rotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 设置轮询计划页面
 */
public class RotationPlanFragment extends LoadableFragment {

    /**
     * Extra keys sent to RotationPlanCreateFragment: type is 157 from the add button and 156 from
     * the edit button, which also sends the plan id.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PLAN_ID = "plan_id";
    /**
     * Both launches use REQUEST_CODE_BASE + 1, that is 151; onActivityResult ignores any other
     * request code.
     */
    public static final int REQUEST_CODE_BASE = 150;

    private RecyclerView recyclerView;
    private LinearLayout addLayout;
    private PlanAdapter adapter;
    private Context context;
    private RotationPlanDao planDao; // 数据访问类
    private ArrayList<PlanInfo> plans;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rotation_plan;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // The context and DAO made here are used by onViewCreated, the adapter and onDestroy.
        context = getActivity();
        planDao = new RotationPlanDao(context);
        plans = new ArrayList<>();
    }

    /**
     * 完成请求，传递结果给轮询计划页调用者
     *
     * @param id 轮询方案id
     */
    private void finishWithResult(int id) {
        // Reports the id under the extra key "id" with RESULT_OK and closes the host activity; the
        // fragment must still be attached, since getActivity() is used twice.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 重新加载并填充数据
     */
    private void reloadPlans() {

        // Refilled in place because the adapter reads this same field; callers must then call
        // notifyDataSetChanged, except onViewCreated, where the adapter is attached afterward.
        if (!plans.isEmpty()) {
            plans.clear();
        }

        plans.addAll(planDao.getAllPlans());
    }


    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        recyclerView = view.findViewById(R.id.fragment_rotation_plan_rv);
        addLayout = view.findViewById(R.id.fragment_rotation_plan_lin_add);

        // Loaded before the adapter is attached, so the first layout already shows every plan.
        reloadPlans();
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // 设置每项数据
        adapter = new PlanAdapter();
        recyclerView.setAdapter(adapter);

        // 添加轮询方案
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TYPE, 157);
                PlaceHolderActivity.startForResult(RotationPlanFragment.this, RotationPlanCreateFragment.class, intent, REQUEST_CODE_BASE + 1);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CODE_BASE + 1) {
            return;
        }

        switch (resultCode) {
            // Result 154 carries an id under "RotationPlanCreateFragment.key"; 0, the default when
            // the extra is absent, shows an error toast, any other value finishes with that id.
            // Result 155 only refreshes the list.
            case 154:
                reloadPlans();
                adapter.notifyDataSetChanged();
                // 需要使用返回的数据
                int index = data.getIntExtra("RotationPlanCreateFragment.key", 0);
                if (index == 0) {
                    ToastUtils.showRes(context, R.string.module_rotation_plan_error_1);
                } else {
                    finishWithResult(index);
                }
                break;
            case 155:
                reloadPlans();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    private class PlanAdapter extends RecyclerView.Adapter<PlanViewHolder> {
        private LayoutInflater inflater;

        public PlanAdapter() {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(PlanViewHolder holder, int position) {
            // Listeners are set again on every bind so a recycled holder acts on the plan now at
            // its position.
            final PlanInfo planInfo = plans.get(position);

            holder.nameView.setText(planInfo.getName());
            // Example: a plan with three items shows the label, a full-width colon and 3.
            // getItems() is non-null for plans built by getPlanById.
            holder.numberView.setText(getString(R.string.module_rotation_camera_number) + "：" + planInfo.getItems().size());
            // 设置每项按钮点击事件
            holder.doneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回传id以供轮询计划列表页使用
                    finishWithResult(planInfo.getId());
                }
            });
            holder.updateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 更新现有轮询方案
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_TYPE, 156);
                    intent.putExtra(EXTRA_PLAN_ID, planInfo.getId());
                    PlaceHolderActivity.startForResult(RotationPlanFragment.this, RotationPlanCreateFragment.class, intent, REQUEST_CODE_BASE + 1);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除现有轮询计划
                    planDao.deletePlan(planInfo.getId());
                    reloadPlans();
                    adapter.notifyDataSetChanged();
                }
            });

        }


        @Override
        public int getItemCount() {
            return plans.size();
        }

        @Override
        public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_add_rotation_plan, parent, false);
            return new PlanViewHolder(view);
        }

    }

    private class PlanViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, numberView;
        private View doneView, updateView, deleteView;

        public PlanViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_add_rotation_plan_tv_name);
            numberView = itemView.findViewById(R.id.item_add_rotation_plan_tv_number);
            doneView = itemView.findViewById(R.id.item_add_rotation_plan_tv_done);
            updateView = itemView.findViewById(R.id.item_add_rotation_plan_tv_update);
            deleteView = itemView.findViewById(R.id.item_add_rotation_plan_tv_delete);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the database connection opened in onIntentReceived.
        planDao.close();
    }

    @Override
    public int getTitleRes() {
        return R.string.module_rotation_plan;
    }
}
