/*
 * openId comes from the accountId extra, and the getters return the constructor values.
 */
package com.huawei.hms.support.hwid.result;

/** 替身(stand-in):登录页返回的帐号。realName 为 null 表示帐号没有实名信息。 */
public class AuthHuaweiId {
    private final String openId;
    private final String displayName;
    private final Boolean realName;
    private final boolean adult;

    public AuthHuaweiId(String openId, String displayName, Boolean realName, boolean adult) {
        this.openId = openId;
        this.displayName = displayName;
        this.realName = realName;
        this.adult = adult;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Boolean getRealName() {
        return realName;
    }

    public boolean isAdult() {
        return adult;
    }
}
