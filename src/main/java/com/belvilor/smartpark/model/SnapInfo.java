/*
 * Saves and queries snapshot records in a private SQLite database, opening a fresh helper for each
 * call and closing it before returning. save inserts one row from the user, camera, time and path,
 * and queryByCamera reads back the rows for one user and camera. The selected flag lives only in
 * memory; save does not write it.
 */
package com.belvilor.smartpark.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilor.smartpark.MyApplication;
import com.belvilor.smartpark.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A snapshot taken on this phone: whose, of which camera, when, and where the picture file is.
 * Records are kept in a local SQLite table.
 */
public class SnapInfo {

    private static final String TABLE = "snap_info";

    private String userId;
    private String cameraId;
    /**
     * Milliseconds since the epoch, as passed to Date.
     */
    private long time;
    private String path;
    private boolean selected;

    public SnapInfo() {
    }

    public SnapInfo(String userId, String cameraId) {
        this.userId = userId;
        this.cameraId = cameraId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The picture's file name. */
    public String getName() {
        return path == null ? "" : new File(path).getName();
    }

    /** The day the snapshot was taken, "yyyy-MM-dd". */
    public String getTimeDesc() {
        return DateUtils.format(new Date(time), "yyyy-MM-dd");
    }

    public boolean isSelected() {
        return selected;
    }

    public void onSelected() {
        selected = true;
    }

    public void onDeselected() {
        selected = false;
    }

    /** Stores this record. */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("camera_id", cameraId);
        values.put("time", time);
        values.put("path", path);
        Store store = new Store();
        try {
            // The helper is closed in finally, so the database is released even if insert throws;
            // each save opens and closes it again.
            store.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            store.close();
        }
    }

    /** The user's snapshots of one camera, newest first. */
    public static List<SnapInfo> queryByCamera(String userId, String cameraId) {
        List<SnapInfo> list = new ArrayList<>();
        Store store = new Store();
        // The cursor is closed by try-with-resources before the helper is closed in finally, and
        // rows come back newest first by time.
        try (Cursor cursor = store.getReadableDatabase().query(TABLE, null,
                "user_id = ? AND camera_id = ?", new String[]{userId, cameraId}, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                // Rebuilt records take the user and camera from the query arguments and start
                // unselected.
                SnapInfo info = new SnapInfo(userId, cameraId);
                info.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                list.add(info);
            }
        } finally {
            store.close();
        }
        return list;
    }

    private static final class Store extends SQLiteOpenHelper {
        Store() {
            // Version 1 of snap_info.db; onCreate creates the table the first time the database is
            // opened.
            super(MyApplication.getAppContext(), "snap_info.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, camera_id TEXT, time INTEGER, path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
