/*
 * init does nothing here.
 */
package com.huawei.hms.jos;

/** 替身(stand-in):平台客户端;初始化无需做事。 */
public class JosAppsClient {
    public void init() {
    }
}
