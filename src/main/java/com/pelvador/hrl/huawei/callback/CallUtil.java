/*
 * Wraps a BackObject so that each success or error is posted to the main looper and runs there
 * later, in post order, not on the caller's thread.
 */
package com.pelvador.hrl.huawei.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * 回调切回主线程:OkHttp 与平台监听器的结果在其它线程,只有主线程可以操作网页
 */
public class CallUtil {
    public static BackObject enqueue(final BackObject backObject) {
        // The handler is bound to the main looper when enqueue runs, so the wrapper can be made on
        // any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new BackObject() {
            @Override
            public void success(final String code, final String data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        backObject.success(code, data);
                    }
                });
            }

            @Override
            public void error(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        backObject.error(msg);
                    }
                });
            }
        };
    }
}
