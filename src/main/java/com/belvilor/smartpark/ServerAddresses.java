package com.belvilor.smartpark;

/**
 * 服务地址
 *
 */

public final class ServerAddresses {
    /**
     * 主服务地址
     */
    public static final String SERVER_IP_PRIMARY = "203.0.113.20";

    /**
     * 备份地址
     */
    public static final String SERVER_IP_SECONDARY = "203.0.113.21";

    /**
     * Http server根地址
     */
    public static final String HTTP_SERVER_URL = "http://platform.example:8083/AG/HttpServer";
}
