/*
 * Sign-in reads the account from the returned Intent's extras and keeps it in one static field
 * shared by all callers.
 */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * 替身(stand-in):平台的帐号登录。登录页在结果 Intent 的 extras 里返回帐号:
 * accountId(String,帐号 ID)、displayName(String,昵称)、
 * isRealName 与 isAdult(boolean,实名查询用;没有 isRealName 表示帐号没有实名信息)。
 * 没有 accountId 时登录失败(ApiException)。
 */
public class HuaweiIdAuthManager {
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_REAL_NAME = "isRealName";
    public static final String EXTRA_ADULT = "isAdult";
    // 登录取消
    private static final int SIGN_IN_CANCELLED = 2012;

    // 已登录的帐号,支付服务据此判断是否登录
    private static AuthHuaweiId authResult;

    /**
     * 重新登录:登录页返回之前没有已登录的帐号
     */
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        // Clears any saved account, so getAuthResult gives null until a new result is parsed.
        authResult = null;
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String accountId = data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (accountId == null) {
            return Task.failure(new ApiException(new Status(SIGN_IN_CANCELLED, null)));
        }
        Boolean realName = data.hasExtra(EXTRA_REAL_NAME) ? data.getBooleanExtra(EXTRA_REAL_NAME, false) : null;
        authResult = new AuthHuaweiId(accountId, data.getStringExtra(EXTRA_DISPLAY_NAME),
                realName, data.getBooleanExtra(EXTRA_ADULT, false));
        return Task.success(authResult);
    }

    public static AuthHuaweiId getAuthResult() {
        return authResult;
    }
}
