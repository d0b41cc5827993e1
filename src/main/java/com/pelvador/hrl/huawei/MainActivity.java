/*
 * Hosts a web game in a WebView and connects it to HMS sign-in, player info, in-app purchase and
 * play-time event reporting. After a 1500 ms splash, init sets up the WebView, exposes a CommonApi
 * object to page script under the name "huawei", and starts sign-in. The sign-in result reaches
 * onActivityResult, which leads to the player lookup; that lookup loads the game URL with the
 * signed player fields, runs the pending-order check and shows the floating buoy. A purchase runs
 * pay → onActivityResult(6666) → payResult → payCallback, which posts the order to the game server
 * and consumes it only on a SUCCESS reply. The payStart flag, cleared by pay and restored in
 * onResume, keeps the payment screen from being reported as leaving and re-entering the game.
 */
package com.pelvador.hrl.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.pelvador.hrl.huawei.callback.BackObject;
import com.pelvador.hrl.huawei.callback.CallUtil;
import com.pelvador.hrl.huawei.callback.UpdateCallBack;
import com.pelvador.hrl.huawei.common.CipherUtil;
import com.pelvador.hrl.huawei.common.Key;
import com.pelvador.hrl.huawei.instance.MyActivityManager;
import com.pelvador.hrl.huawei.utils.HttpUtil;
import com.pelvador.hrl.huawei.utils.logger;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 游戏主体,启动页面
 */
public class MainActivity extends AppCompatActivity {
    //游戏页面
    public WebView gameWebView = null;
    //启动页
    public ImageView imageView = null;
    //备用操作
    public ImageButton imageButton = null;
    //游戏启动页面
    private final static int HOME_PAGE_TIME = 1500;
    //返回页面
    private long exitTime = 0;
    //两次返回按钮的时间间隔
    private static final int BACK_PRESSED_INTERVAL = 2000;
    //华为登录的Result requestCode
    private static final int SIGN_IN_INTENT = 3000;
    //游戏信息标签
    private static final String TAG = "华为SDK";

    //检查更新
    public ApkUpgradeInfo apkUpgradeInfo;

    //浮标对象
    public BuoyClient buoyClient = null;
    //玩家信息客户端
    public PlayersClient playersClient;
    //游戏方用户ID
    public String playerId;
    //上报进入游戏,游戏退出携带的参数,transactionId
    public String transactionId = null;
    //初始化(登录)成功标记
    public boolean initSuccess = false;
    //标记是支付接口调用onResume(),还是其它方式调用onResume(),
    public boolean payStart = true;
    //未成年人标识
    public boolean isNonage = false;
    //游戏发货成功标识
    private static final String SUCCESS = "SUCCESS";

    /**
     * All real setup waits until the splash has shown for HOME_PAGE_TIME ms. Until then
     * gameWebView, buoyClient and playersClient are null and initSuccess is false, so onResume and
     * onPause do nothing beyond their super calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //备用标签
        imageButton = findViewById(R.id.imageButton);
        // The fallback button stays hidden until a sign-in parse fails, when imageButton() shows
        // it.
        imageButton.setVisibility(View.GONE);
        //启动页面
        imageView = findViewById(R.id.imageView);
        //定时加载
        imageView.postDelayed(new Runnable() {
            // postDelayed runs this on the UI thread, so init and all the WebView calls in it run
            // on the main thread as WebView requires.
            public void run() {
                imageView.setVisibility(View.INVISIBLE);
                init();
            }
        }, HOME_PAGE_TIME);
    }

    /**
     * 销毁页面
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 退出游戏
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit. Only the first event of a press counts (repeat count 0). exitTime
        // starts at 0, so the first press always shows the toast and records the time. A second
        // press within 2000 ms finishes the activity. For example, presses at t=0 and t=1500 exit,
        // while presses at t=0 and t=2500 only show the toast again. Returning true consumes the
        // back key, so neither the WebView nor the default back handling sees it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - exitTime > BACK_PRESSED_INTERVAL) {
                Toast.makeText(this, "再按一次返回键退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.info("onActivityResult收到回调,requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        // Dispatches by request code. SIGN_IN_INTENT comes from login. 6666 comes from the payment
        // page opened in pay. 8888 comes from the sign-in or agreement resolution in pay. The last
        // two both go to payResult, which tells them apart again.
        switch (requestCode) {
            //登录回调
            case SIGN_IN_INTENT:
                handleSignInResult(requestCode, resultCode, data);
                break;
            //支付成功回调,需要通知服务器发货
            case 6666:
                payResult(requestCode, resultCode, data);
                break;
            //帐户登录或支付协议处理回调
            case 8888:
                payResult(requestCode, resultCode, data);
                break;
            default:
                logger.error("onActivityResult中的未知requestCode");
        }
    }

    /**
     * 重载回到程序
     */
    @Override
    protected void onResume() {
        super.onResume();
        //显示浮标
        if (initSuccess) {
            logger.info("显示浮标");
            buoyClient.showFloatWindow();
            if (payStart) {
                logger.info("其它方式调用刷新onResume(),payStart:" + payStart);
                logger.error("上报玩家进入游戏事件");
                enter();
            } else {
                payStart = true;
                logger.info("支付完成,重新进入游戏onResume(),payStart:" + payStart);
            }
        }
    }

    /**
     * 重载退出程序
     */
    @Override
    protected void onPause() {
        super.onPause();
        //隐藏浮标
        if (initSuccess) {
            logger.info("隐藏浮标");
            buoyClient.hideFloatWindow();
            if (payStart) {
                logger.info("其它方式调用onPause(),payStart:" + payStart);
                logger.error("上报玩家退出游戏事件");
                quit();
            } else {
                logger.info("准备发起支付,退出游戏,onPause(),payStart:" + payStart);
            }
        }
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        logger.error("Activity对象被销毁");
        super.onDestroy();
    }

    /**
     * 游戏更新检测方法
     */
    public void checkUpdate() {
        AppUpdateClient client = JosApps.getAppUpdateClient(this);
        // The update check is asynchronous, and its result goes to UpdateCallBack, which receives
        // this activity.
        client.checkAppUpdate(this, new UpdateCallBack(this));
    }

    /**
     * 游戏更新弹窗
     *
     * @param state
     */
    public void checkUpdatePop(boolean state) {
        AppUpdateClient client = JosApps.getAppUpdateClient(this);
        // Shows the update dialog for apkUpgradeInfo. That field must be assigned beforehand,
        // because nothing in this class sets it. The state argument is passed straight to
        // showUpdateDialog.
        client.showUpdateDialog(this, apkUpgradeInfo, state);
        Log.i(TAG, "checkUpdatePop success");
    }

    /**
     * 页面初始化
     */
    private void init() {
        //Activity单例设置,主要用于设置第三方登录视图对象,并且在关闭指令时销毁activity
        MyActivityManager.getInstance().setCurrentActivity(this);
        //游戏视图加载
        gameWebView = findViewById(R.id.gameWebView);
        //按比例赋值加载
        gameWebView.setInitialScale(100);
        //添加游戏内安卓原生API专用，方便外部引用
        gameWebView.addJavascriptInterface(new CommonApi(this), "huawei");
        //SSL证书报错时取消连接
        gameWebView.setWebViewClient(new WebViewClient() {
            // On any SSL certificate error the load is cancelled instead of proceeding, so pages
            // with certificate errors never render.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        //支持对http和https混合使用
        gameWebView.getSettings().setJavaScriptEnabled(true);
        // Mixed-content mode is available only from API 21. From that level on, https pages may
        // load http resources, while older versions keep their default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gameWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Hides the status bar so the game fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        //自适应界面
        WebSettings settings = gameWebView.getSettings();
        // A wide viewport combined with overview mode fits the page width to the screen at the
        // initial scale set above.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //登录后调用网页
        logger.info("MainActivity的activity实例:" + this);
        // The JosAppsClient is initialised before sign-in. login is the last step, so sign-in
        // starts only after the WebView and its script bridge are ready.
        JosAppsClient mJosAppsClient = JosApps.getJosAppsClient(this, null);
        mJosAppsClient.init();// 初始化JosAppsClient
        Log.i(TAG, "初始化成功 | init success");
        //华为登录接口
        login();
    }

    /**
     * 华为登录
     */
    protected void login() {
        //游戏更新
        checkUpdate();
        // Builds game-scope sign-in parameters and launches the sign-in screen; its result comes
        // back through onActivityResult under SIGN_IN_INTENT. The retry dialog and the fallback
        // button both call login again, so each retry also repeats the update check above.
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
        final HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(this, authParams);
        startActivityForResult(authService.getSignInIntent(), SIGN_IN_INTENT);
    }

    /**
     * 处理登录回调信息
     */
    private void handleSignInResult(int requestCode, int resultCode, Intent data) {
        // A null Intent returns with nothing shown. Only a failed parse below reveals the fallback
        // button.
        if (data == null) {
            Log.i(TAG, "signIn intent is null");
            return;
        }
        // The parse is asynchronous. On success the flow continues to the player lookup; on
        // failure the fallback button appears so the user can start login again.
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                Log.i(TAG, "sign in success.");
                Log.i(TAG, "登录成功");
                currentPlayerInfo(authHuaweiId);
            }
        }).addOnFailureListener(new OnFailureListener() { // 登陆失败
            @Override
            public void onFailure(Exception e) {
                logger.info("parseAuthResultFromIntent 接口调用登录失败");
                imageButton();
            }
        });
    }

    /**
     * 获取玩家信息
     */
    private void currentPlayerInfo(AuthHuaweiId authHuaweiId) {
        // playersClient is created from the signed-in account and kept in a field. enter, quit and
        // queryPlayerInfo all use it, so they work only after sign-in has reached this point.
        playersClient = Games.getPlayersClient(this, authHuaweiId);
        Task<Player> playerTask = playersClient.getCurrentPlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());
                gameWebViewStart(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException shows the retry dialog, whose button calls login. Other
                // exception types end here without any message.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.e(TAG, "getPlayerInfo failed, status: " + apiException.getStatusCode());
                    logger.error("获取玩家信息失败");
                    alertDialog("登录失败", "请检查手机网络是否可以正常访问互联网,请重新登录!", "点击登录");
                }
            }
        });
    }

    /**
     * 开始游戏
     */
    private void gameWebViewStart(Player player) {
        //游戏方用户ID
        playerId = player.getPlayerId();
        // Builds the query string, URL-encoding each text field with Uri.encode, so a playerId of
        // "a b" becomes "playerId=a%20b". level is an int and is appended as-is. signTs and
        // playerSign are passed along with the identity fields.
        String param = "?playerId=" + Uri.encode(player.getPlayerId()) + "&displayName=" + Uri.encode(player.getDisplayName()) +
                "&level="+player.getLevel() +
                "&signTs="+Uri.encode(player.getSignTs()) + "&playerSign="+Uri.encode(player.getPlayerSign());
        // param starts with "?", so the base URL from Key.gameStartUrl is expected to carry no
        // query of its own.
        String startUrl = Key.gameStartUrl() + param;
        logger.info("wbeview加载游戏地址,url:" + startUrl);
        gameWebView.loadUrl(startUrl);
        //补发通知
        singleSupplement();
        //实例化浮标
        buoyClient = Games.getBuoyClient(MainActivity.this);
        // initSuccess is set only after buoyClient exists, because onResume and onPause
        // dereference buoyClient whenever this flag is true. The pending-order check above runs
        // once for each successful sign-in, before the buoy appears.
        this.initSuccess = true;
        //显示浮标
        buoyClient.showFloatWindow();
    }

    /**
     * 获取Activity实例
     * @return
     */
    private Activity getActivity() {
        // Returns the activity held by MyActivityManager, which init set to this one. pay,
        // confirmation and singleSupplement use it to create IAP clients and to launch
        // resolutions.
        return MyActivityManager.getInstance().getCurrentActivity();
    }

    /**
     * 本方法可以直接被游戏调用,通知MainActivity弹出支付页面
     * 支付API接入
     * 发起请求: createPurchaseIntentWithPrice
     * 处理回调: onActivityResult
     * 备注:调用该接口,成功获取支付参数后,会关闭游戏画面,跳到支付页面,在支付页面选择支付方式完成支付.
     * 支付完成后,会走回调接口,在onActivityResult中接收返回参数,然后描述支付结果信息.
     */
    public void pay(PurchaseIntentWithPriceReq prams) {
        // The flag is cleared first, so the onPause caused by the payment page skips GAMEEND. It
        // stays false until the next onResume resets it, including when no payment page opens.
        payStart = false;
        Log.i(TAG,"mainActivity调用支付接口,params:"+prams.toString());
        final Activity activity = getActivity();
        logger.info("pay接口actviity实例:"+activity);
        Task<PurchaseIntentResult> createPurchaseIntentTask = Iap.getIapClient(activity)
                .createPurchaseIntentWithPrice(prams);
        createPurchaseIntentTask.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) { // 获取订单
                String paymentData = result.getPaymentData();
                logger.info("pay接口获取支付结果:"+paymentData);
                // 获取service返回的订单信息里的签名字符串。
                String paymentSignature = result.getPaymentSignature();
                logger.info("pay接口获取支付签名,paymentSignature:"+paymentSignature);
                //获取验签的公钥
                String publicKey = Key.getPublicKey();
                logger.info("pay接口验证的公钥,publicKey:"+publicKey);
                // The order data is accepted only if its signature verifies through
                // CipherUtil.doCheck against Key.getPublicKey. On a mismatch no page opens and
                // only an error is logged.
                boolean booRes = CipherUtil.doCheck(paymentData, paymentSignature, publicKey);
                logger.info("pay接口,发起支付验签结果booRes:"+booRes);
                if (booRes) {
                    Status status = result.getStatus();
                    // The payment page exists only as a resolution on the status. Launching it
                    // with 6666 sends the outcome to onActivityResult and then payResult. If the
                    // status has no resolution, nothing further happens.
                    if (status.hasResolution()) {
                        try { // 拉起支付页面
                            logger.info("pay接口,准备拉起付款页面中");
                            status.startResolutionForResult(activity, 6666); // 支付结果在onActivityResult()中处理
                        } catch (IntentSender.SendIntentException exp) {
                           logger.info("pay接口,拉起付款页面报错");
                            exp.printStackTrace();
                        }
                    }
                } else {
                    logger.error("发起支付订单的签名校验错误,签名字符串paymentSignature:"+paymentSignature+"\n签名内容paymentData:"+paymentData);
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    switch (returnCode) {
                        // According to the code's comment, 60051 means the item is already owned.
                        // Instead of paying again, the code runs the pending-order check, which
                        // sends unconsumed purchases through payCallback.
                        case 60051: // 已拥有商品，则检查该商品是否发货。
                            logger.info("pay接口:检查是否有未交付的产品,returnCode:"+returnCode);
                            singleSupplement();
                            break;
                        // 60050 and 60055 carry a resolution for signing in or accepting the
                        // payment agreement, and its outcome returns under 8888. An exception
                        // while launching that resolution is ignored. Other codes, and failures
                        // that are not IapApiException, end without any action.
                        case 60050: // 帐户未登录
                        case 60055:
                            logger.info("pay接口:帐户未登录或用户不同意支付协议,returnCode:"+returnCode);
                            Status status = apiException.getStatus();
                            if (status.hasResolution()) {
                                try { // 开始登录。
                                    status.startResolutionForResult(activity, 8888);
                                } catch (IntentSender.SendIntentException exp) {
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 支付结果回调接口
     */
    protected void payResult(int requestCode, int resultCode, Intent data) {
        logger.info("支付结果回调接口:requestCode:"+requestCode);
        //支付结果回调
        if (requestCode == 6666) {
            if (data == null) {
                logger.error("支付回调接口onActivityResult,支付成功,但是data 数据为空");
                return;
            }
            // 调用parsePurchaseResultInfoFromIntent来解析返回值
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            // A return code of 0 sends the signed purchase to the game server. -1 and 60051 rerun
            // the pending-order check instead of delivering from this result. 60000 only logs the
            // cancellation. Any other code is dropped without a log.
            int returnCode = purchaseResultInfo.getReturnCode();
            switch (returnCode) {
                case 0: // 支付成功,通知服务器发货
                    Log.e("华为支付回调接口", "支付成功");
                    String jsonStr = purchaseResultInfo.getInAppPurchaseData();
                    String signature = purchaseResultInfo.getInAppDataSignature();
                    logger.info("支付回调成功获取的参数,购买订单详情的JSON字符串inAppPurchaseData:"+jsonStr);
                    logger.info("获取支付回调的订单的签名字符串inAppPurchaseDataSignature:"+signature);
                    //支付回调,通知服务器
                    payCallback(jsonStr, signature, new BackObject() {
                        @Override
                        public void success(String code, String data) {
                            logger.info("支付回调游戏发货成功");

                        }
                        @Override
                        public void error(String msg) {
                            logger.error("支付回调游戏发货失败");
                        }
                    });
                    break;
                case -1:
                case 60051:// 已拥有商品，则检查该商品是否发货。
                    Log.e("华为支付回调接口", "检查是否有未交付的产品");
                    singleSupplement();
                    break;
                case 60000:// 用户取消支付
                    Log.e("华为支付回调接口", "用户取消支付");
                    break;
            }
        }
        //帐户登录或支付协议处理结果
        else if (requestCode == 8888) {
            logger.info("支付回调接支付失败口,requestCode返回:"+requestCode+",data:"+data);
            // For 8888, only the response code is read. A code of 0 means sign-in or agreement
            // succeeded; it only logs that payment must be started again, and no new pay call is
            // made here.
            int resultStatusCode = IapClientHelper.parseRespCodeFromIntent(data);
            switch (resultStatusCode) {
                case 0:
                    // 登入账户后，需要重新发起支付
                    logger.error("支付异常需要重新发起支付");
                    break;
            }
        }
    }

    /**
     * 支付完成后,开始确认交易
     */
    private void confirmation(String jsonStr) {
        // Consumes the purchase identified by the token in the purchase JSON. A consumed
        // consumable no longer appears in the owned-purchase query used by singleSupplement. The
        // success and failure listeners below only log.
        logger.info("进入确认交易");
        InAppPurchaseData inAppPurchaseData = null;
        String purchaseToken = "";
        try {
            inAppPurchaseData = new InAppPurchaseData(jsonStr);
            purchaseToken = inAppPurchaseData.getPurchaseToken();
        } catch (JSONException j) {
            j.printStackTrace();
        }
        //消耗型商品需要确认交易
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        Activity activity = getActivity();
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(consumeOwnedPurchaseReq);
        //确认交易接口成功回调
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // 走到这里认为交易成功
                Log.i(TAG,"确认交易成功");
                logger.info("确认交易成功,result:"+ JSONObject.toJSONString(result));

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    logger.info("确认交易失败,status:"+status+",returnCode:"+returnCode+",错误描述apiException:"+apiException);
                } else {
                    Log.e("确认交易失败", "其他外部错误");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 支付成功后,请求游戏方,走支付游戏回调接口
     *
     * @param jsonStr
     * @param sign
     * @param backObject
     */
    private void payCallback(String jsonStr, String sign, BackObject backObject) {
        // Posts the purchase JSON and its signature as the form fields "data" and "sign" to
        // Key.getCallbackUrl. The reply counts as delivered only when its body is exactly
        // "SUCCESS". In that case the purchase is consumed and backObject gets success. Any other
        // body, or a network failure, reports an error and leaves the purchase unconsumed.
        RequestBody requestBody = new FormBody.Builder()
                .add("data", jsonStr)
                .add("sign", sign)
                .build();
        //异步网络请求
        HttpUtil.sendPOSTRequest(Key.getCallbackUrl(), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure: ", "" + e);
                CallUtil.enqueue(backObject).error("error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //游戏返回结果
                String result = response.body().string();
                //游戏发货成功
                if (SUCCESS.equals(result)) {
                    // The comparison is exact and case-sensitive, so a body of "success" or
                    // "SUCCESS\n" counts as a failed delivery. confirmation runs before backObject
                    // is told of the success.
                    logger.info("游戏发货成功,result:" + result);
                    //确认交易
                    confirmation(jsonStr);
                    CallUtil.enqueue(backObject).success("ok:", null);
                } else {
                    logger.error("游戏发货失败,result:" + result + ",订单信息inAppPurchaseData:" + jsonStr);
                    CallUtil.enqueue(backObject).error("error");
                }
            }
        });
    }

    /**
     * 补单机制,游戏登录后，查询是否有未处理的未消耗型商品，如果有，则需要发放奖励
     * 以防止用户购买成功，但不是通过支付回调接口走到发货流程
     */
    private void singleSupplement() {
        // Lists consumable purchases that are still owned and sends each one to the game server
        // again. Together with payCallback, this delivers items whose payment succeeded but whose
        // delivery or consumption never finished. It runs after sign-in and whenever a status of
        // 60051 is seen.
        logger.info("进入补单机制");
        Activity activity = getActivity();
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0); // 0：消耗型商品
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        // 调用obtainOwnedPurchases接口成功反馈
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // The data list and the signature list are read by the same index i, so signature
                // i must belong to purchase i. Only entries whose purchase state is 0 are sent.
                // Entries in other states are skipped, and so are entries that fail to parse,
                // after their exception is printed. Each entry gets its own payCallback request.
                if (result != null && result.getInAppPurchaseDataList() != null && result.getInAppPurchaseDataList().size() != 0) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        // InAppPurchaseData字符串
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // 获取订单的签名字符串
                        String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                        logger.info("补单操作,获取支付订单信息inAppPurchaseData:"+inAppPurchaseData);
                        logger.info("补单操作,获取支付订单的签名字符串InAppSignature:"+inAppPurchaseDataSignature);
                        InAppPurchaseData inAppPurchaseDataBean = null;
                        try {
                            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            if (inAppPurchaseDataBean.getPurchaseState() == 0) {
                                payCallback(inAppPurchaseData, inAppPurchaseDataSignature, new BackObject() {
                                    @Override
                                    public void success(String code, String data) {
                                        logger.info("补单操作,向平台服务器http请求成功");
                                    }

                                    @Override
                                    public void error(String msg) {
                                        logger.error("补单操作,向平台服务器http请求失败");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    logger.info("补单操作,暂无需要补单");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                logger.error("补单查询错误");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    logger.error("补单查询错误,returnCode:"+returnCode+",status:"+status);
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 游戏上报：进入游戏
     */
    private void enter() {
        // Reports only when isNonage is true. queryPlayerInfo sets that flag for a verified
        // non-adult, so before it has run nothing is reported. Each entry uses a fresh random UUID
        // as its event id.
        if (isNonage) {
            String eventId = UUID.randomUUID().toString();
            Task<String> task = playersClient
                    .submitPlayerEvent(playerId, eventId, "GAMEBEGIN");
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String result) {
                    // Parses the reply with fastjson and keeps its transactionId. Each successful
                    // entry overwrites it, and both GAMEEND and getPlayerExtraInfo use the stored
                    // value.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    transactionId = jsonObject.getString("transactionId");
                    logger.info("上报进入游戏事件成功: " + result);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        String result = "rtnCode:" + apiException.getStatusCode();
                        logger.error("上报进入游戏事件错误," + result);
                    }
                }
            });
        }
    }

    /**
     * 游戏上报：退出游戏
     */
    private void quit() {
        // Sends GAMEEND with the transactionId saved by the latest successful GAMEBEGIN. The same
        // isNonage gate as enter applies.
        if (isNonage) {
            Task<String> task = playersClient
                    .submitPlayerEvent(playerId, transactionId, "GAMEEND");
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String result) {
                    logger.error("上报退出游戏事件成功," + result);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        String result = "rtnCode:" + apiException.getStatusCode();
                        logger.error("上报退出游戏事件错误," + result);
                    }
                }
            });
        }
    }

    /**
     * 实名认证,防沉迷
     */
    public void queryPlayerInfo(final BackObject backObject) {
        // 根据transactionId获取玩家附加信息
        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(transactionId);

        // Looks up real-name and adult status for the stored transactionId through playersClient,
        // so this needs a completed sign-in. On success it passes backObject a JSON string with
        // IsRealName, IsAdult, PlayerId and PlayerDuration. A null result is reported as an error.
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    logger.info("玩家额外信息,IsRealName: " + playerExtraInfo.getIsRealName() + ", IsAdult: "
                            + playerExtraInfo.getIsAdult() + ", PlayerId: " + playerExtraInfo.getPlayerId()
                            + ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("IsRealName", playerExtraInfo.getIsRealName());
                    dataJson.put("IsAdult", playerExtraInfo.getIsAdult());
                    dataJson.put("PlayerId", playerExtraInfo.getPlayerId());
                    dataJson.put("PlayerDuration", playerExtraInfo.getPlayerDuration());
                    // isNonage becomes true only for a player who is real-name verified and not an
                    // adult. Nothing in this class sets it back to false, so once set it holds for
                    // the life of this activity.
                    if (!playerExtraInfo.getIsAdult() && playerExtraInfo.getIsRealName()) {
                        //游戏内添加不成年人标识
                        isNonage = true;
                    }
                    logger.info("返回玩家实名认证信息,dataJson:"+dataJson.toJSONString());
                    //玩家附加信息
                    CallUtil.enqueue(backObject).success("ok", dataJson.toJSONString());
                } else {
                    logger.info("玩家额外(实名认证)信息为空。");
                    CallUtil.enqueue(backObject).error("玩家额外(实名认证)信息为空。");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Every failure reaches backObject.error; ApiException status codes are logged
                // first.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String result = "rtnCode:" + apiException.getStatusCode();
                    logger.error("查询玩家额外信息错误"+result);
                }
                CallUtil.enqueue(backObject).error("查询玩家额外信息错误");
            }
        });
    }

    /**
     * 提示框
     */
    private void alertDialog(String title, String msg, String str) {
        // Builds a one-button dialog whose button calls login again. It is used when the player
        // lookup fails.
        MyAlertDialog myAlertDialog = new MyAlertDialog(MainActivity.this).builder();
        myAlertDialog.setTitle(title);
        myAlertDialog.setMsg(msg);
        myAlertDialog.setPositiveButton(str, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.info("确认");
                login();
            }
        });
        myAlertDialog.show();
    }

    /**
     * 备用补偿弹窗
     */
    public void imageButton() {
        // Shows the fallback button. A tap restarts login and hides the button again. Each call
        // replaces the previous click listener, so several failed parses still leave a single
        // handler.
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.info("点击imageButton成功");
                login();
                imageButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 测试用(原生->WEB)
     */
    public void testHttp(final BackObject backObject) {
        //请求参数
        String data = "{\"merchantId\":\"YOUR_MERCHANT_ID\",\"merchantName\":\"YOUR_MERCHANT_ID\",\"applicationID\":\"YOUR_APP_ID\",\"productId\":\"80001\",\"productName\":\"购买60仙玉\",\"productDesc\":\"购买60仙玉\",\"amount\":\"1.00\",\"country\":\"CN\",\"developerPayload\":\"http://172.16.16.2:30202\",\"currency\":\"CNY\",\"requestId\":\"202002230506542169500873b1.YOUR_APP_ID\",\"ver\":\"1\",\"url\":\"http://orderservice.payment.cn.inner/paymentcallback\",\"urlver\":\"3\",\"serviceCatalog\":\"X6\",\"validTime\":\"1800\",\"expireTime\":\"2020-02-23 17:36:54 +0800\",\"sdkChannel\":\"3\",\"extReserved\":\"{\\\"src\\\":\\\"-1061716419\\\",\\\"prdId\\\":\\\"80001\\\"}\",\"developUserSign\":\"KEk/28Yry1SAUVbOon/C7o3OZmEH6OL8ghgVzZ3gzX2ZRy80YhRZjPl1R63px55dwDvSdF84ZPPjgetnmAP/ovfatK83ahpOPMon+PJw3Pb2FDDCmoj9Kp0Sj00FZ03TPAHwjHRXuXWEUEvIfpLZcRzAMX3JNWeLew4fElOaYbH7D7w2nrjkT/XoCSWcm0ACIFsGstFKSdLmgvX9PDDvA0+K6kR22y5bM49w+VQR4q4lDjFdqPEvJtR2E9uRaotObE7t4AkKOSgfYqIrPQ7cWPFB4+J1mlgueiNh1U3qhjXQx7uvRJeE6cVP3mghAIOlRP57qIXIaV0u1y4VKTkZKA==\",\"signType\":\"RSA256\"}";
        String sign = "CrbmOQp+cXpUCqpyqcfV85fwDXL94hPt07nyizHfo5tSApHpuSx+Y0CE6APt/I68AIUogiaseqf8yrQw4qUoH0bW9FZsgmqOcrqqN8vZ8bJdQt7XGDEuWXOOJBrr0oC81TVbTqk8kfLjMKpgdLIdg3u698cQH5Rzc/kpoYor00jq5KscrdoamFQEGDbJjX4JNMjOuLr0Z4CbVCvapcmI1p7k4Vn5OVIC8mpcNyuKQZpn16lIh2lUN2ouhz8rCb17RgLr1ixWtpgCkYqbdiS75pfa8ukkq7u8oUG4TSSuvPzJ5h9533CY9kOdWwsteFSBwYhd3j70VV+E4b5ORsSWqr2PCWpERy1EMsaVjYULo34qDwO0U3+hOjw/FQeSl4Z21VHwW9P1wVN/gO+92/3+eYtrV6Nquz+bY5dm/RpHZTRIZ4ngW+/kZ+bI+p1qpdmMBfnNGNbFQuPcHX0J2czB/WCARYbhKT5EYdFM/9FK72mKYupqbQniBymQCyiMkau7";
        // Sends fixed sample data and signature to the same callback URL that payCallback uses.
        // The server's answer goes to backObject, and nothing is consumed. Unlike payCallback, a
        // reply other than SUCCESS puts the body into the error text.
        RequestBody requestBody = new FormBody.Builder()
                .add("data", data)
                .add("sign", sign)
                .build();
        //异步网络请求
        HttpUtil.sendPOSTRequest(Key.getCallbackUrl(), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure: ", "" + e);
                CallUtil.enqueue(backObject).error("error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //游戏返回结果
                String result = response.body().string();
                //游戏发货成功
                if (SUCCESS.equals(result)) {
                    CallUtil.enqueue(backObject).success("success:", null);
                } else {
                    CallUtil.enqueue(backObject).error("error:"+result);
                }
            }
        });
    }
}
