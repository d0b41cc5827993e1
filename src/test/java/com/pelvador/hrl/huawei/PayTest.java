/*
 * Tests purchase and delivery against a local game server started once for the class, with owned
 * purchases cleared before each test. Orders reach the activity through the page bridge, or as a
 * pay-page result given to onActivityResult with request code 6666; outcomes are read from the
 * owned map, the log buffer, the toast and Robolectric's log.
 */
package com.pelvador.hrl.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.PaidOrders;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import gameserver.GameServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * 支付与发货,游戏服务器替身在本机
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Holds every field CommonApi.pay reads; its payment data comes back unsigned, so the app's
     * signature check must refuse it.
     */
    private static final String ORDER = "{\"productName\":\"购买60仙玉\",\"amount\":\"1.00\",\"currency\":\"CNY\","
            + "\"country\":\"CN\",\"serviceCatalog\":\"X6\",\"sdkChannel\":\"3\",\"developerPayload\":\"test\"}";
    /**
     * An owned, paid consumable: purchaseState 0, and consuming it must match token-1.
     */
    private static final String PAID = "{\"productName\":\"购买60仙玉\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}";

    @BeforeClass
    public static void startGameServer() throws Exception {
        GameServer.start();
    }

    @AfterClass
    public static void stopGameServer() {
        GameServer.stop();
    }

    @Before
    public void nothingOwned() {
        PaidOrders.clear();
    }

    private static Intent payPageResult(int returnCode, String data, String signature) {
        return new Intent().putExtra(IapClientHelper.EXTRA_RETURN_CODE, returnCode)
                .putExtra(IapClient.EXTRA_PURCHASE_DATA, data).putExtra(IapClient.EXTRA_SIGNATURE, signature);
    }

    @Test
    public void unsignedOrderIsRefusedAndNoNetworkOnlyTellsPlayer() {
        AppRun run = new AppRun().passSplash().signIn(AppRun.account("p1"));
        run.bridge().pay(ORDER);
        assertTrue(AppRun.logged("发起支付订单的签名校验错误"));
        assertNull("支付页没有拉起", shadowOf(run.activity).getNextStartedActivityForResult());

        // Offline, pay returns before any request is built; the toast is read after idling.
        run.noNetwork();
        run.bridge().pay(ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用,请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payBeforeSignInOpensSignInResolution() {
        AppRun run = new AppRun().passSplash();
        // Takes the sign-in page started after the splash off the queue; without this,
        // started(8888) would find request 3000.
        run.started(3000);
        run.bridge().pay(ORDER);
        // Not signed in, the payment service fails with a status holding the sign-in page, which
        // the activity must open under request 8888.
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, run.started(8888).getAction());

        run.activity.onActivityResult(8888, Activity.RESULT_OK, new Intent().putExtra(IapClientHelper.EXTRA_RETURN_CODE, 0));
        assertTrue(AppRun.logged("支付异常需要重新发起支付"));
    }

    @Test
    public void payForOwnedProductRedeliversIt() throws Exception {
        AppRun run = new AppRun().passSplash().signIn(AppRun.account("p1"));
        PaidOrders.own(PAID, "signature");
        // Paying for an owned product must end with that purchase delivered and consumed, which
        // removes it from the map.
        run.bridge().pay(ORDER);
        AppRun.await(() -> !PaidOrders.owned(PAID));
    }

    @Test
    public void paidOrderIsDeliveredThenConsumedAndOthersAreOnlyLogged() throws Exception {
        AppRun run = new AppRun().passSplash().signIn(AppRun.account("p1"));
        PaidOrders.own(PAID, "signature");
        // Plays the pay page reporting return code 0 with signed data.
        run.activity.onActivityResult(6666, Activity.RESULT_OK, payPageResult(0, PAID, "signature"));
        AppRun.await(() -> AppRun.logged("确认交易成功") && !PaidOrders.owned(PAID));

        // 游戏服务器没有收到签名:不发货,不消耗
        PaidOrders.own(PAID, "");
        run.activity.onActivityResult(6666, Activity.RESULT_OK, payPageResult(0, PAID, ""));
        AppRun.await(() -> AppRun.logged("游戏发货失败,result:FAIL"));
        assertTrue(PaidOrders.owned(PAID));

        // An intent without extras reads as a cancel, which only writes a log line.
        run.activity.onActivityResult(6666, Activity.RESULT_CANCELED, new Intent());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("华为支付回调接口");
        assertEquals("用户取消支付", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void ownedPaidOrderIsRedeliveredAfterSignIn() throws Exception {
        PaidOrders.own(PAID, "signature");
        // Sign-in alone must find the owned purchase and deliver it, without the
        // nothing-to-redeliver log.
        new AppRun().passSplash().signIn(AppRun.account("p1"));
        AppRun.await(() -> !PaidOrders.owned(PAID));
        assertFalse(AppRun.logged("补单操作,暂无需要补单"));
    }

    @Test
    public void testHttpTellsPageSuccess() throws Exception {
        AppRun run = new AppRun().passSplash().signIn(AppRun.account("p1"));
        run.bridge().testHttp("onTest");
        // The local server answers, so the page gets the success code with data written as null.
        AppRun.await(() -> "onTest(\"success:\",null)".equals(run.lastScript()));
    }
}
