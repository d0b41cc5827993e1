package com.huawei.hms.iap;

import android.app.Activity;

/** 替身(stand-in):平台的支付服务入口。 */
public class Iap {
    /**
     * Ignores the activity and returns a new client each call; the SDK binds the client to that
     * activity.
     */
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
