/*
 * The sign-in Intent names only an action, with no target package.
 */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

/** 替身(stand-in):登录服务,给出平台登录页的 Intent。 */
public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
