/*
 * Receives the store's update-check result as an intent: an ApkUpgradeInfo in it is saved on the
 * activity and the update dialog is requested; anything else is only logged.
 */
package com.pelvador.hrl.huawei.callback;

import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;
import com.pelvador.hrl.huawei.MainActivity;
import com.pelvador.hrl.huawei.utils.logger;

import java.io.Serializable;

/**
 * 游戏更新检测回调
 */
public class UpdateCallBack implements CheckUpdateCallBack {
    private final MainActivity activity;

    public UpdateCallBack(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        Serializable info = intent.getSerializableExtra(UpdateKey.INFO);
        // A missing INFO extra gives null and falls to the else branch, where a missing STATUS is
        // logged as -1.
        if (info instanceof ApkUpgradeInfo) {
            //有新版本,弹出更新窗口
            logger.info("检查更新:有新版本");
            activity.apkUpgradeInfo = (ApkUpgradeInfo) info;
            activity.checkUpdatePop(intent.getBooleanExtra(UpdateKey.MUST_UPDATE, false));
        } else {
            logger.info("检查更新:没有新版本,status:" + intent.getIntExtra(UpdateKey.STATUS, -1));
        }
    }
}
