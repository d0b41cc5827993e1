/*
 * createParams returns the wrapped object unchanged.
 */
package com.huawei.hms.support.hwid.request;

/** 替身(stand-in):登录参数的构建器。 */
public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
