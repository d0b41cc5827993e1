package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/** 替身(stand-in):更新检查的回调,商店的回答在 Intent 的 extras 里(见 UpdateKey)。 */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);
}
