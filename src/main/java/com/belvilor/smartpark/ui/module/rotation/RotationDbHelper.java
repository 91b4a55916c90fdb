/*
 * Defines the per-user SQLite database for rotation plans: onCreate builds a header table with one
 * row per plan and a value table holding each plan item as JSON text, linked by the plan id.
 * DB_NAME embeds the current user's id and is computed once, when the class is first initialized.
 */
package com.belvilor.smartpark.ui.module.rotation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilor.smartpark.UserSession;

/**
 * 当前用户所有数据的描述文件
 */
public class RotationDbHelper extends SQLiteOpenHelper {


    /**
     * 数据库版本
     */
    public static final int DB_VERSION = 1;

    /**
     * 数据库名称
     */
    public static final String DB_NAME = "belvilor_" + UserSession.getCurrentUser().getId() + "_data.db";

    /**
     * RotationPlanDao passes DB_NAME and DB_VERSION; SQLiteOpenHelper runs onCreate the first time
     * the database is opened.
     */
    public RotationDbHelper(Context context,
                            String name,
                            SQLiteDatabase.CursorFactory factory,
                            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // 轮询方案表
        StringBuilder planBuffer = new StringBuilder();
        planBuffer.append("CREATE TABLE \"rotation_plan\" (\n");            // 轮询方案表
        planBuffer.append("\"id\"  INTEGER NOT NULL,\n");                   // 主键
        planBuffer.append("\"name\"  TEXT(100) NOT NULL,\n");               // 方案名字
        planBuffer.append("\"number\"  INTEGER NOT NULL,\n");               // 摄像机数目
        planBuffer.append("\"temp1\"  TEXT(100),\n");                       // 预留字段1
        planBuffer.append("\"temp2\"  TEXT(100),\n");                       // 预留字段2
        // A table-level PRIMARY KEY on a column declared INTEGER makes id an alias of the SQLite
        // rowid, so inserts that omit id get one assigned.
        planBuffer.append("PRIMARY KEY (\"id\")\n");
        planBuffer.append(")");
        db.execSQL(planBuffer.toString());


        // 轮询方案信息表
        StringBuilder planValueBuffer = new StringBuilder();
        planValueBuffer.append("CREATE TABLE \"rotation_plan_value\" (\n");
        // No key or uniqueness here: every item of a plan is its own row sharing that plan's id.
        planValueBuffer.append("\"id\"  INTEGER NOT NULL,\n");              // 关联方案表的id
        planValueBuffer.append("\"value\"  TEXT(1000) NOT NULL,\n");       // 轮询方案信息（json）
        planValueBuffer.append("\"temp1\"  TEXT(100),\n");                  // 预留字段1
        planValueBuffer.append("\"temp2\"  TEXT(100)\n");                   // 预留字段2
        planValueBuffer.append(")");
        db.execSQL(planValueBuffer.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
