/*
 * Both methods do nothing, so no float window appears.
 */
package com.huawei.hms.jos.games.buoy;

/** 替身(stand-in):平台的浮标;显示与隐藏无需做事。 */
public class BuoyClient {
    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }
}
