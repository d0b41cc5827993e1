/*
 * Holds no settings, and sign-in never reads it.
 */
package com.huawei.hms.support.hwid.request;

/** 替身(stand-in):登录参数;替身登录不看参数。 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
