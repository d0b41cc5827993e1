package com.huawei.updatesdk.service.otaupdate;

/** 替身(stand-in):更新检查回答的 extras 名。 */
public class UpdateKey {
    // 状态码(int)
    public static final String STATUS = "status";
    // 更新信息(ApkUpgradeInfo),有更新时才有
    public static final String INFO = "updatesdk_update_info";
    // 是否强制更新(boolean)
    public static final String MUST_UPDATE = "must_update";
}
