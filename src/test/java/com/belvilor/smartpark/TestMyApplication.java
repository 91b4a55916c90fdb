package com.belvilor.smartpark;

import standin.StandInServerRule;

/**
 * The app as Robolectric starts it in tests (it picks Test + the manifest's application class):
 * the app's own server setting points at the stand-in server on this machine before the app's
 * first call, so no test reaches the address the code names as its default.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void initCloudApi() {
        AppSettings.getInstance().setClientRequestIp("127.0.0.1");
        AppSettings.getInstance().setClientRequestPort(String.valueOf(StandInServerRule.shared().port()));
        super.initCloudApi();
    }
}
