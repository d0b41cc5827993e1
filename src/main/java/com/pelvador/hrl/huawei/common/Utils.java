/*
 * Static helpers: one checks for a connected, available active network, returning false on any
 * null along the way; the other shows a long toast through the activity's UI thread.
 */
package com.pelvador.hrl.huawei.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {
    //网络是否可用
    public static boolean netWorkState(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            } else {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // With no active network the info is null, so the result is false.
                return info != null && (info.isConnected() && info.isAvailable());
            }
        }
    }

    public static void showMessage(Activity activity, String message) {
        // Posting to the UI thread lets background threads call this, since a toast must be shown
        // from a looper thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
