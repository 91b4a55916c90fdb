/*
 * Fixed build-time values: the app and package id, build type and flavor, version code and name,
 * project name, and the server address and port, with the port stored as a string.
 */
package com.belvilor.smartpark;

public final class AppBuildConfig {
    public static final String APPLICATION_ID = "com.belvilor.smartpark";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "park";
    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0.0_MCU_A001_20210130";

    public static final String PROJECT_NAME = "example_park";
    public static final String PACKAGE_NAME = "com.belvilor.smartpark";

    public static final String SERVER_IP = "203.0.113.10";
    public static final String SERVER_PORT = "10000";

    public static final boolean DEBUG = false;
}
