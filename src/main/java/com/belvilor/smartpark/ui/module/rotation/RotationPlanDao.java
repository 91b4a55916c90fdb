/*
 * Reads and writes rotation plans through one writable connection opened in the constructor and
 * released by close. A plan is a header row in rotation_plan (id, name, item count) plus one JSON
 * row per item in rotation_plan_value under the same id; header rows travel between methods as
 * string maps keyed "id", "name" and "number". addPlan and updatePlan enforce name uniqueness and
 * the plan limit in code, showing a toast and returning false on refusal, and getPlanById rebuilds
 * a PlanInfo from both tables.
 */
package com.belvilor.smartpark.ui.module.rotation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 轮询计划 数据库 访问类
 */
public class RotationPlanDao {

    /**
     * 最大轮询方案数量
     */
    private static final int MAX_PLANS = 100;

    private SQLiteDatabase db;
    private RotationDbHelper dbHelper;

    private Context context;


    /**
     * Opening the writable database here may run RotationDbHelper.onCreate on first use.
     */
    public RotationPlanDao(Context context) {
        this.context = context;
        dbHelper = new RotationDbHelper(this.context, RotationDbHelper.DB_NAME, null, RotationDbHelper.DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }


    /**
     * 添加新方案
     *
     * @param plan 轮询方案
     * @return 如果成功，返回true;否则返回false
     */
    public boolean addPlan(PlanInfo plan) {
        // 检查方案名是否存在
        if (getPlanNames().contains(plan.getName())) {
            // Names are distinct only because of this check; the schema allows duplicates, and the
            // lookup by name below depends on it.
            ToastUtils.showRes(context, R.string.module_rotation_name_exist);
            return false;
        }

        // 检查方案数量，不超过100
        if (getPlanRows().size() >= MAX_PLANS) {
            // The name check runs first, so a duplicate name is reported even at the limit; with
            // 100 rows already stored a new plan is refused.
            ToastUtils.showText(context, context.getString(R.string.module_rotation_max_plan, MAX_PLANS));
            return false;
        }

        // 添加新方案
        insertPlan(plan.getName());
        // The new id is assigned by SQLite, so the row is found again by its name. Example: three
        // items, header inserted with number 0, lookup gives id 5, number becomes "3", then three
        // value rows with id 5 follow. plan.getItems() must not be null here.
        Map<String, String> planRow = getPlanRowByName(plan.getName());
        plan.setId(Integer.parseInt(planRow.get("id")));
        planRow.put("number", String.valueOf(plan.getItems().size()));
        updatePlanRow(planRow);

        // 插入方案项
        insertPlanItems(plan.getId(), plan.getItems());
        return true;
    }


    /**
     * 更新现有方案
     *
     * @param plan 轮询方案
     * @return 如果成功，返回true;否则返回false
     */
    public boolean updatePlan(PlanInfo plan) {
        // The plan's id must match an existing row: for an unknown id getPlanRow returns an empty
        // map and reading its name throws NullPointerException.
        Map<String, String> oldPlanRow = getPlanRow(plan.getId());
        boolean nameReaptet = oldPlanRow.get("name").equals(plan.getName()); // 方案名
        // Only a changed name is checked, because the list still holds this plan's own name and
        // would reject it against itself.
        if (!nameReaptet) {
            // 名称已修改，检查新名称是否与其它方案重复
            if (getPlanNames().contains(plan.getName())) {
                ToastUtils.showRes(context, R.string.module_rotation_name_exist);
                return false;
            }
            // 更新方案名称
            oldPlanRow.put("name", plan.getName());
        }
        // 更新摄像机数目（名称未改时也会变化）
        oldPlanRow.put("number", String.valueOf(plan.getItems().size()));
        updatePlanRow(oldPlanRow);

        // Items are replaced wholesale: all old value rows for the id are deleted, then the
        // current list is written in order.
        deletePlanItems(plan.getId());
        insertPlanItems(plan.getId(), plan.getItems());
        return true;
    }

    /**
     * 得到所有轮询方案
     *
     * @return 轮询方案列表
     */
    public ArrayList<PlanInfo> getAllPlans() {
        ArrayList<PlanInfo> plans = new ArrayList<>();
        // One query for headers, then two more per plan inside getPlanById; with no ORDER BY the
        // order is whatever SQLite returns.
        ArrayList<Map<String, String>> rows = getPlanRows();
        if (rows.isEmpty()) {
            return plans;
        }

        for (Map<String, String> row : rows) {
            PlanInfo plan = getPlanById(Integer.parseInt(row.get("id")));
            plans.add(plan);
        }

        return plans;
    }

    /**
     * 由id获得轮询方案
     *
     * @param id 轮询方案id
     * @return 轮询方案信息
     */
    public PlanInfo getPlanById(int id) {
        PlanInfo plan = new PlanInfo();
        Map<String, String> row = getPlanRow(id);
        plan.setId(Integer.parseInt(row.get("id")));
        plan.setName(row.get("name"));
        plan.setItems(getPlanItems(plan.getId()));
        return plan;
    }

    /**
     * 由id获得轮询方案
     *
     * @param id 轮询方案id
     * @return Map<"id" value>, Map<"name", value>, Map<"number", value>
     */
    public Map<String, String> getPlanRow(int id) {
        // Returns an empty map, not null, when no row has this id; deletePlan relies on that.
        // Values come back as strings through getString.
        Map<String, String> map = new HashMap<>();
        Cursor cursor = db.rawQuery("SELECT * FROM rotation_plan WHERE id = ?", new String[]{String.valueOf(id)});
        if (cursor != null && cursor.moveToFirst()) {
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            map.put("number", cursor.getString(cursor.getColumnIndex("number")));
        }
        cursor.close();
        return map;
    }

    /**
     * 获得当前轮询计划项列表
     *
     * @param id 轮询方案id
     * @return 轮询计划列表
     */
    public ArrayList<RotationPlanInfo> getPlanItems(int id) {
        ArrayList<RotationPlanInfo> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM rotation_plan_value WHERE id = ?", new String[]{String.valueOf(id)});
        // Each value row holds one item as JSON; a plan with none yields an empty list, so items
        // set from here are never null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                RotationPlanInfo planInfo = new RotationPlanInfo();
                planInfo.parseJson(cursor.getString(cursor.getColumnIndex("value")));
                list.add(planInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * 删除当前方案内计划项
     *
     * @param id 轮询方案id
     */
    public void deletePlanItems(int id) {
        String sql = "DELETE FROM rotation_plan_value WHERE id = ?";
        db.execSQL(sql, new Object[]{id});
    }

    /**
     * 获得所有轮询计划数据
     *
     * @return ArrayList<Map < String, String>>, Map<"id" value>, Map<"name", value>, Map<"number", value>
     */
    public ArrayList<Map<String, String>> getPlanRows() {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM rotation_plan", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Map<String, String> map = new HashMap<>();
                map.put("id", cursor.getString(cursor.getColumnIndex("id")));
                map.put("name", cursor.getString(cursor.getColumnIndex("name")));
                map.put("number", cursor.getString(cursor.getColumnIndex("number")));
                list.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * 获得所有轮询计划名字
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getPlanNames() {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<Map<String, String>> rows = getPlanRows();
        for (Map<String, String> row : rows) {
            list.add(row.get("name"));
        }
        return list;
    }

    /**
     * 删除轮询方案及其项
     *
     * @param id 轮询方案id
     * @return 如果成功，返回true;否则返回false
     */
    public boolean deletePlan(int id) {
        Map<String, String> row = getPlanRow(id);
        // TextUtils.isEmpty treats the missing "id" key (null) as empty, so an unknown id shows a
        // toast and returns false.
        if (TextUtils.isEmpty(row.get("id"))) {
            ToastUtils.showRes(context, R.string.module_rotation_plan_inexistence);
            return false;
        }

        deletePlanRow(id);
        deletePlanItems(id);
        return true;
    }

    /**
     * 由名称得到轮询计划
     *
     * @param name 轮询计划名称
     * @return 轮询计划数据 Map<"id", value>, Map<"name", value>, Map<"number", value>
     */
    public Map<String, String> getPlanRowByName(String name) {
        Map<String, String> map = new HashMap<>();
        Cursor cursor = db.rawQuery("SELECT * FROM rotation_plan WHERE name = ?", new String[]{name});
        // Only the first returned row is used; addPlan's name check keeps names distinct.
        if (cursor != null && cursor.moveToFirst()) {
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            map.put("number", cursor.getString(cursor.getColumnIndex("number")));
        }
        cursor.close();
        return map;
    }

    /**
     * 新增计划
     *
     * @param name 轮询计划名称
     */
    public void insertPlan(String name) {
        // number starts at 0 and id is left to SQLite; addPlan then writes the real count.
        db.execSQL("INSERT INTO rotation_plan(name,number) VALUES (?,?)", new Object[]{name, 0});
    }

    /**
     * 更新当前计划
     *
     * @param map 该轮询计划对应的计划项Map
     */
    public void updatePlanRow(Map<String, String> map) {
        String sql = "UPDATE rotation_plan SET name = ?,number = ? WHERE id = ?";
        // The map must carry "id", "name" and "number"; they are bound as strings, and INTEGER
        // column affinity converts numeric text, so "5" matches id 5.
        db.execSQL(sql, new Object[]{map.get("name"), map.get("number"), map.get("id")});
    }


    /**
     * 向数据库插入一条数据
     *
     * @param id   sql 主键
     * @param info 轮询计划项信息
     */
    public void insertPlanItem(int id, RotationPlanInfo info) {
        String sql = "INSERT INTO rotation_plan_value(id,value) VALUES (?,?)";
        // value stores the JSON from toJsonText, which getPlanItems later feeds to parseJson.
        db.execSQL(sql, new Object[]{id, info.toJsonText()});
    }

    /**
     * 批量向数据库插入值
     *
     * @param id    sql 主键
     * @param items 轮询方案列表
     */
    public void insertPlanItems(int id, ArrayList<RotationPlanInfo> items) {
        // One INSERT per item in list order; an empty list writes nothing.
        for (RotationPlanInfo item : items) {
            insertPlanItem(id, item);
        }
    }


    /**
     * 删除当前计划
     *
     * @param id 该轮询计划id
     */
    public void deletePlanRow(int id) {
        String sql = "DELETE FROM rotation_plan WHERE id = ?";
        db.execSQL(sql, new Object[]{id});
    }

    /**
     * 关闭对象
     */
    public void close() {
        // Fields are set to null so a second close does nothing; no other method may be called
        // after close.
        if (db != null) {
            db.close();
            db = null;
        }

        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }


}
