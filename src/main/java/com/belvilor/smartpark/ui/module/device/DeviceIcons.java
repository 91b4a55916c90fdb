/*
 * Static helpers that map cameras and groups to display resources and turn a pan offset into a
 * localized direction text. Camera icons depend only on online state, group icons on a type code,
 * and location is judged by coordinate values alone. The azimuth text reads its strings through
 * the application context, so that context must be available when it is called.
 */
package com.belvilor.smartpark.ui.module.device;

import android.content.Context;

import sdk.cloud.net.util.StringUtils;
import app.camera.Camera;
import app.camera.Group;
import app.ptz.control.PtzOffset;

import com.belvilor.smartpark.MyApplication;
import com.belvilor.smartpark.R;

import java.util.Locale;

/**
 * 设备相关图标
 */

public final class DeviceIcons {

    /**
     * Online cameras get the online icon and all others get the offline one. The camera must not
     * be null.
     */
    public static int getDeviceIcon(Camera browse) {
        return browse.isOnline() ?
                R.drawable.icon_device_camera_online :
                R.drawable.icon_device_camera_offline;
    }

    /**
     * A null camera, or either coordinate being exactly zero or NaN, counts as having no location.
     * For example, latitude 0.0 with a real longitude returns false.
     */
    public static boolean hasLocation(Camera camera) {
        return camera != null && camera.getLongitude() != 0.0 && !Double.isNaN(camera.getLongitude())
                && camera.getLatitude() != 0.0 && !Double.isNaN(camera.getLatitude());
    }

    /**
     * Type codes "1" and "2" choose dedicated icons, and any other value falls back to the city
     * icon.
     */
    public static int getGroupIcon(Group group) {
        return StringUtils.isEqual(group.getGroupType(), "1") ? R.mipmap.icon_group_area
                : StringUtils.isEqual(group.getGroupType(), "2") ? R.mipmap.icon_group_client
                        : R.mipmap.icon_group_city;
    }


    /**
     * 根据当前水平转向所构成的角度返回方位描述，
     * 如果不在正方向上，添加偏移角度描述
     *
     * @param offset 方位角参数
     */
    public static String getAzimuthText(PtzOffset offset) {
        Context context = MyApplication.getAppContext();

        String text = context.getString(R.string.module_no_azimuth_info);

        // If either angle is NaN, the default no-info text is returned unchanged.
        if (!Double.isNaN(offset.getDXInit()) && !Double.isNaN(offset.getDX())) {
            // The initial and current offsets are summed and wrapped, so 30 + 350 = 380 gives 20.
            // A negative sum stays negative under %, matches none of the branches below and keeps
            // the default text.
            double axis = (offset.getDXInit() + offset.getDX()) % 360;

            // 0点方向
            if (axis == 0) {
                text = context.getString(R.string.module_due_east);
            } else if (axis == 90) {
                text = context.getString(R.string.module_due_south);
            } else if (axis == 180) {
                text = context.getString(R.string.module_due_west);
            } else if (axis == 270) {
                text = context.getString(R.string.module_due_north);
            } else if (axis > 0 && axis < 90) {
                // Between the four exact values, the text joins a quadrant label, the angle within
                // that quadrant and the full angle, each to two decimals. For example, axis 100
                // yields 10.00 and 100.00 in the second quadrant.
                text = StringUtils.concat(context.getString(R.string.module_due_east_south),
                        String.format(Locale.getDefault(), "%.2f", axis),
                        context.getString(R.string.module_limit_east),
                        String.format(Locale.getDefault(), "%.2f", axis),
                        context.getString(R.string.module_limit));
            } else if (axis > 90 && axis < 180) {
                text = StringUtils.concat(context.getString(R.string.module_due_west_south),
                        String.format(Locale.getDefault(), "%.2f", axis - 90),
                        context.getString(R.string.module_limit_east),
                        String.format(Locale.getDefault(), "%.2f", axis),
                        context.getString(R.string.module_limit));
            } else if (axis > 180 && axis < 270) {
                text = StringUtils.concat(context.getString(R.string.module_due_west_north),
                        String.format(Locale.getDefault(), "%.2f", axis - 180),
                        context.getString(R.string.module_limit_east),
                        String.format(Locale.getDefault(), "%.2f", axis),
                        context.getString(R.string.module_limit));
            } else if (axis > 270 && axis < 360) {
                text = StringUtils.concat(context.getString(R.string.module_due_east_north),
                        String.format(Locale.getDefault(), "%.2f", axis - 270),
                        context.getString(R.string.module_limit_east),
                        String.format(Locale.getDefault(), "%.2f", axis),
                        context.getString(R.string.module_limit));
            }
        }

        return text;
    }
}
