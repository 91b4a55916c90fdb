/*
 * Keeps a breadcrumb of nested groups: a stack of groups mirrored by one label view per level in a
 * bound container, with the newest level last. bind must run before any push, because label views
 * are built from the container's context. Pushing appends a label and adds a separator to the
 * previous one. Tapping a label pops levels until that group is on top and then reports it to the
 * listener. Only the last label is marked selected.
 */
package com.belvilor.smartpark.ui.module.device;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.Group;

import com.belvilor.smartpark.R;

import java.util.Stack;

/**
 * 分组路径指示列表
 */

class GroupIndicator {
    private static final String SEPARATOR = ">";
    /**
     * The stack top is the current group, and the stack order matches the container's child order.
     */
    private Stack<Group> groupStack = new Stack<>();
    private IndicatorListener listener;
    private Context context;
    private LinearLayout container;

    /**
     * 绑定容器和监听器
     *
     * @param container 外部指定的容器
     */
    public void bind(LinearLayout container, IndicatorListener listener) {
        this.context = container.getContext();
        this.container = container;
        this.listener = listener;
    }

    /**
     * 压入一个分组
     *
     * @param group 分组标识
     */
    void pushGroup(Group group) {
        if (group == null) {
            return;
        }

        groupStack.push(group);
        addLevelView(group);

        updateSelection();
    }

    /**
     * 弹出直到指定分组成为当前分组为止
     *
     * @param group 分组标识
     */
    private void popToGroup(Group group) {
        // Groups are compared by reference. The loop always keeps the bottom level, so a group
        // that is not on the stack pops back to the first level.
        while (!isRootLevel() && group != currentGroup()) {
            popLevel();
        }
    }

    /**
     * 清除
     */
    public void clear() {
        groupStack.clear();
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * 当前分组
     *
     * @return 当前显示的分组
     */
    Group currentGroup() {
        return groupStack.isEmpty() ? null : groupStack.peek();
    }

    /**
     * Runs after the group is already pushed, so it briefly pops it to reach the previous top,
     * appends the separator to that level's label, then pushes it back. When the group is the only
     * level, no earlier label is found and nothing is changed.
     */
    private void addLevelView(Group group) {
        // Falls back to the shared "all" string when setAllLabel was not called first.
        if (allLabel == null) {
            allLabel = context.getString(R.string.common_text_all);
        }

        View indicatorView = View.inflate(context, R.layout.item_group_indicator, null);
        indicatorView.setTag(group);
        TextView textView = (TextView) indicatorView;
        textView.setText(group.isRoot() ? allLabel : group.getName());
        indicatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Group group = (Group) v.getTag();
                navigateTo(group);
            }
        });

        Group group1 = groupStack.pop();
        //  如果当前栈中元素个数不够，则不显示多级目录指示
        TextView currentIndicator = (TextView) container.findViewWithTag(currentGroup());
        if (currentIndicator != null) {
            CharSequence text = currentIndicator.getText() + SEPARATOR;
            currentIndicator.setText(text);
        }
        groupStack.push(group1);

        container.addView(indicatorView);
    }

    public void setAllLabel(String allLabel) {
        this.allLabel = allLabel;
    }

    private String allLabel;

    /**
     * 弹出一级指示器
     */
    private void popLevel() {
        // Popping first makes currentGroup the new top, and its label is rewritten without the
        // separator before the last view is removed.
        groupStack.pop();

        Group group = currentGroup();
        TextView textView = (TextView) this.container.findViewWithTag(group);
        textView.setText(group.isRoot() ? allLabel : group.getName());

        this.container.removeViewAt(this.container.getChildCount() - 1);

        updateSelection();
    }

    private boolean isRootLevel() {
        // A single level counts as root, so navigation never removes the first label.
        return groupStack.size() <= 1;
    }

    private void updateSelection() {
        int childCount = this.container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            this.container.getChildAt(i).setSelected((i == childCount - 1) ? true : false);
        }
    }

    public void navigateTo(Group group) {
        popToGroup(group);
        if (listener != null) {
            listener.onGroupSelected(group);
        }
    }

    interface IndicatorListener {
        void onGroupSelected(Group group);
    }
}
