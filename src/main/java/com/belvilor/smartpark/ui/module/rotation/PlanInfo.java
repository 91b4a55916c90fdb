/*
 * Plain data holder for one rotation plan: its database id, its name and its list of
 * RotationPlanInfo items, filled through the setters by RotationPlanDao and read by the plan list
 * screen.
 */
package com.belvilor.smartpark.ui.module.rotation;

import java.util.ArrayList;

/**
 * 轮询方案信息
 */
public class PlanInfo {
    /**
     * Matches the id column of rotation_plan; stays 0 until setId assigns it.
     */
    private int id; // 轮询方案 序号
    private ArrayList<RotationPlanInfo> items; // 轮询方案信息
    private String name; // 方案名称


    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this plan.
     */
    public ArrayList<RotationPlanInfo> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        StringBuilder stringBuffer = new StringBuilder();
        // Items may be null until setItems runs; that case prints "null" instead of failing.
        if (items != null) {
            for (RotationPlanInfo item : items) {
                stringBuffer.append("id:").append(item.getId())
                        .append(",")
                        .append("name:").append(item.getName())
                        .append(",")
                        .append("time:").append(item.getRotationTime())
                        .append("---");
            }
        } else {
            stringBuffer.append("null");
        }
        return "PlanInfo:{"
                + "id:" + getId()
                + "name:" + getName()
                + "list:" + stringBuffer.toString() + "}";
    }

    /**
     * 设置轮询方案序号
     *
     * @param id 序号
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置轮询方案名称
     *
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置轮询方案信息
     *
     * @param items 信息
     */
    public void setItems(ArrayList<RotationPlanInfo> items) {
        this.items = items;
    }

}
