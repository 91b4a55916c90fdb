/*
 * Builds the push-service permission name by appending the application id.
 */
package com.belvilor.smartpark;

public final class PushPermissions {
    public static final class GetuiPermission {
        public static final String GETUI_PERMISSION = "getui.permission.GetuiService." + AppBuildConfig.APPLICATION_ID;
    }
}
