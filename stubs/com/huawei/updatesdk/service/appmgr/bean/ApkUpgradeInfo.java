package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** 替身(stand-in):应用商店给出的更新信息。 */
public class ApkUpgradeInfo implements Serializable {
}
