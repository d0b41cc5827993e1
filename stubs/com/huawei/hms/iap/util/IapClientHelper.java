package com.huawei.hms.iap.util;

import android.content.Intent;

/** 替身(stand-in):从页面结果读出返回码;没有 extras 表示取消(60000)。 */
public class IapClientHelper {
    public static final String EXTRA_RETURN_CODE = "returnCode";
    private static final int CANCELLED = 60000;

    public static int parseRespCodeFromIntent(Intent data) {
        if (data == null || data.getExtras() == null) {
            return CANCELLED;
        }
        return data.getIntExtra(EXTRA_RETURN_CODE, CANCELLED);
    }
}
