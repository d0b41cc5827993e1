/*
 * Robolectric tests of MainActivity through AppRun: splash, sign-in and the game URL, retrying a
 * failed sign-in by button or dialog, the double back press, the forced-update dialog, real-name
 * data for the page with play-event reports, and testHttp errors.
 */
package com.pelvador.hrl.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;
import com.pelvador.hrl.huawei.callback.UpdateCallBack;
import com.pelvador.hrl.huawei.common.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchPassesSplashSignsInAndLoadsGamePage() {
        AppRun run = new AppRun();
        assertEquals(View.VISIBLE, run.activity.imageView.getVisibility());
        assertEquals(View.GONE, run.activity.imageButton.getVisibility());

        run.passSplash();
        assertEquals(View.INVISIBLE, run.activity.imageView.getVisibility());
        assertTrue(run.activity.gameWebView.getSettings().getJavaScriptEnabled());
        assertTrue(run.bridge() instanceof CommonApi);
        assertNull("商店没有新版本", run.activity.apkUpgradeInfo);

        // The URL must carry the player id, the display name built by AppRun.account and level 1;
        // signTs and playerSign values are not fixed by the test, so only their presence is
        // checked.
        run.signIn(AppRun.account("p1"));
        String url = shadowOf(run.activity.gameWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Key.gameStartUrl() + "?playerId=p1&displayName=player-p1&level=1&signTs="));
        assertTrue(url.contains("&playerSign="));
        assertTrue(run.activity.initSuccess);
    }

    @Test
    public void signInFailureShowsRetryButtonThatSignsInAgain() {
        AppRun run = new AppRun().passSplash();
        // An empty intent has no account id, which the activity must treat as a failed sign-in.
        run.signIn(new Intent());
        assertEquals(View.VISIBLE, run.activity.imageButton.getVisibility());

        run.activity.imageButton.performClick();
        assertEquals(View.GONE, run.activity.imageButton.getVisibility());
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, run.started(3000).getAction());
    }

    @Test
    public void playerFetchWithoutNetworkShowsDialogThatSignsInAgain() {
        AppRun run = new AppRun().passSplash();
        // Without an active network the player fetch fails, so no game URL may be loaded.
        run.noNetwork();
        run.signIn(AppRun.account("p1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(run.activity.gameWebView).getLastLoadedUrl());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work posted by the button runs before the dialog and the
        // new sign-in page are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, run.started(3000).getAction());
    }

    @Test
    public void backKeyAsksOnceThenFinishes() {
        MainActivity activity = new AppRun().activity;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // No splash pass is needed: the first press is consumed and only shows a toast, and a
        // second press sent at once finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回键退出HRL", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offeredUpgradeShowsStoreDialog() {
        MainActivity activity = new AppRun().passSplash().activity;
        ApkUpgradeInfo info = new ApkUpgradeInfo();
        // Feeds the update callback directly; MUST_UPDATE true must give a dialog the player
        // cannot dismiss.
        new UpdateCallBack(activity).onUpdateInfo(new Intent()
                .putExtra(UpdateKey.INFO, info).putExtra(UpdateKey.MUST_UPDATE, true));
        assertSame(info, activity.apkUpgradeInfo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse("强制更新不能取消", shadowOf(dialog).isCancelable());
    }

    @Test
    public void realNamedMinorIsMarkedAndReportsPlayEvents() {
        AppRun run = new AppRun().passSplash();
        // Real name true with adult false describes a verified minor, which must set isNonage.
        run.signIn(AppRun.account("p2").putExtra(HuaweiIdAuthManager.EXTRA_REAL_NAME, true)
                .putExtra(HuaweiIdAuthManager.EXTRA_ADULT, false));
        run.bridge().queryPlayerInfo("onInfo");
        // The page callback is posted to the main looper, so idle() is needed before reading the
        // script.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(run.lastScript(), run.lastScript().startsWith("onInfo(\"ok\",\"{"));
        // The data argument is JSON inside a JSON string, so its inner quotes appear escaped.
        assertTrue(run.lastScript().contains("\\\"IsAdult\\\":false"));
        assertTrue(run.activity.isNonage);

        // Pause then resume must report entering the game; the next pause must report leaving with
        // the transactionId current after that resume.
        run.controller.pause().resume();
        String transactionId = run.activity.transactionId;
        assertTrue(AppRun.logged("上报进入游戏事件成功"));
        run.controller.pause();
        assertTrue(AppRun.logged("上报退出游戏事件成功,{\"transactionId\":\"" + transactionId + "\"}"));
    }

    @Test
    public void accountWithoutRealNameInfoGivesPageAnError() {
        // p3 has no real-name extras, so the page gets the one-argument error call and isNonage
        // stays false.
        AppRun run = new AppRun().passSplash().signIn(AppRun.account("p3"));
        run.bridge().queryPlayerInfo("onInfo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onInfo(\"玩家额外(实名认证)信息为空。\")", run.lastScript());
        assertFalse(run.activity.isNonage);
    }

    @Test
    public void testHttpTellsPageErrorWhenServerIsUnreachable() throws Exception {
        AppRun run = new AppRun().passSplash().signIn(AppRun.account("p4"));
        run.bridge().testHttp("onTest");
        // This class starts no local game server, so the page must get onTest("error"); await
        // polls because the failure arrives on a background thread.
        AppRun.await(() -> "onTest(\"error\")".equals(run.lastScript()));
    }
}
