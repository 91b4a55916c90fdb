package com.belvilor.selrobex.base;

import com.belvilor.smartpark.MyApplication;
import com.selrobex.starrtcsdk.api.XHClient;

/**
 * 即时通信SDK初始化
 */
public class SelroBexManager {

    private static final SelroBexManager INSTANCE = new SelroBexManager();

    public static SelroBexManager getInstance() {
        return INSTANCE;
    }

    /** Points the messaging SDK at the messaging server on the platform's host. */
    public void init(String serverIp) {
        XHClient.getInstance().initSDK(MyApplication.getContext(), serverIp);
    }
}
