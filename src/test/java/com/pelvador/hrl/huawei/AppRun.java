/*
 * Drives MainActivity under Robolectric as a player would: the constructor builds the activity,
 * then passSplash, signIn and the other helpers advance the main looper, answer the sign-in page
 * and read the WebView shadow. All output to System.out and System.err is also copied into one
 * static buffer, which each new AppRun clears, so logged() only sees output since the latest run
 * began.
 */
package com.pelvador.hrl.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * 测试辅助:像玩家一样启动应用、登录,并记下应用的日志
 */
class AppRun {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        // Runs once when the class loads; each copy still writes to the original stream, so
        // console output is kept.
        System.setOut(tee(System.out));
        System.setErr(tee(System.err));
    }

    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    AppRun() {
        LOG.reset();
        // setup() runs create, start, resume and visible, so the splash is already showing when
        // the constructor returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** 启动页 1.5 秒后进入 init() */
    AppRun passSplash() {
        // The paused main looper only runs delayed tasks when its clock moves, so the splash delay
        // needs this explicit step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return this;
    }

    /** 取出下一个等待结果的页面,核对请求码 */
    Intent started(int requestCode) {
        // This is null when nothing was started for a result, so reading requestCode then throws
        // instead of failing the assert.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** 登录页返回 account */
    AppRun signIn(Intent account) {
        started(3000);
        activity.onActivityResult(3000, Activity.RESULT_OK, account);
        return this;
    }

    static Intent account(String accountId) {
        return new Intent().putExtra(HuaweiIdAuthManager.EXTRA_ACCOUNT_ID, accountId)
                .putExtra(HuaweiIdAuthManager.EXTRA_DISPLAY_NAME, "player-" + accountId);
    }

    /** 手机断网 */
    void noNetwork() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    CommonApi bridge() {
        return (CommonApi) shadowOf(activity.gameWebView).getJavascriptInterface("huawei");
    }

    String lastScript() {
        return shadowOf(activity.gameWebView).getLastEvaluatedJavascript();
    }

    static boolean logged(String text) {
        return LOG.toString(StandardCharsets.UTF_8).contains(text);
    }

    /** 等后台线程(OkHttp)的结果回到主线程 */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper each round so results posted
        // from background threads run; the final assert fails the test on timeout.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static PrintStream tee(final PrintStream out) {
        return new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                LOG.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                LOG.write(b, off, len);
            }
        }, true);
    }
}
