/*
 * checkAppUpdate queries no store and calls back at once with the no-update status, and the
 * dialog's update button only closes it.
 */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

/** 替身(stand-in):应用商店的更新检查。替身商店没有更新的版本,并如此告诉回调。 */
public class AppUpdateClient {
    // 没有可用更新
    private static final int NO_UPGRADE_INFO = 3;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra(UpdateKey.STATUS, NO_UPGRADE_INFO);
        callBack.onUpdateInfo(intent);
    }

    /** 普通的更新对话框;强制更新时不能取消 */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(forceUpdate ? "请更新后继续游戏" : "是否现在更新?")
                .setCancelable(!forceUpdate)
                .setPositiveButton("更新", null)
                .show();
    }
}
