/*
 * Android helpers: one reports whether an active network is usable, the other shows a long toast
 * from any thread by posting it to the activity's UI thread.
 */
package com.pelvador.hrl.huawei.common;

import android.annotation.SuppressLint;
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
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; the lint suppression
            // covers passing the raw string.
            @SuppressLint("WrongConstant") ConnectivityManager manager = ((ConnectivityManager) context.getSystemService("connectivity"));
            if (manager == null) {
                return false;
            } else {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // No active network gives false; otherwise it must report both connected and
                // available.
                return info != null && (info.isConnected() && info.isAvailable());
            }
        }
    }

    public static void showMessage(Activity activity, String message) {
        // Posting to the UI thread lets background code, such as network callbacks, call this;
        // activity must be non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
