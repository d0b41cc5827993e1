package com.huawei.hms.support.log.common;

/** 替身(stand-in):平台 SDK 的 Base64,交给 java.util.Base64。 */
public class Base64 {
    public static byte[] decode(String str) {
        return java.util.Base64.getDecoder().decode(str);
    }
}
