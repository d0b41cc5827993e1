/*
 * Lets the game page's JavaScript call pay, queryPlayerInfo and testHttp, each handed on to
 * MainActivity. pay stops with a message when there is no network, otherwise copies the order JSON
 * into a purchase request with price type 0. The other two turn the page's callback name into a
 * BackObject, so the activity's result becomes a script call run in gameWebView.
 */
package com.pelvador.hrl.huawei;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.pelvador.hrl.huawei.callback.BackObject;
import com.pelvador.hrl.huawei.common.Utils;
import com.pelvador.hrl.huawei.utils.logger;

/**
 * 游戏网页调用安卓原生API,在init()中以"huawei"注册到gameWebView
 */
public class CommonApi {
    private final MainActivity activity;

    public CommonApi(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 支付
     * @param order 订单JSON字符串
     */
    @JavascriptInterface
    public void pay(String order) {
        logger.info("网页调用支付,order:" + order);
        if (!Utils.netWorkState(activity)) {
            Utils.showMessage(activity, "网络不可用,请检查网络后重试");
            return;
        }
        // getString gives null for any key the order lacks, and that null goes into the request as
        // is.
        JSONObject json = JSONObject.parseObject(order);
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setPriceType(0); // 0：消耗型商品
        req.setProductName(json.getString("productName"));
        req.setAmount(json.getString("amount"));
        req.setCurrency(json.getString("currency"));
        req.setCountry(json.getString("country"));
        req.setServiceCatalog(json.getString("serviceCatalog"));
        req.setSdkChannel(json.getString("sdkChannel"));
        req.setDeveloperPayload(json.getString("developerPayload"));
        activity.pay(req);
    }

    /**
     * 实名认证查询,结果交给网页的callback函数
     */
    @JavascriptInterface
    public void queryPlayerInfo(String callback) {
        activity.queryPlayerInfo(toPage(callback));
    }

    /**
     * 测试回调地址,结果交给网页的callback函数
     */
    @JavascriptInterface
    public void testHttp(String callback) {
        activity.testHttp(toPage(callback));
    }

    /**
     * 成功时调用 callback(code, data),失败时调用 callback(msg)
     */
    private BackObject toPage(final String callback) {
        // Each argument is JSON-encoded, so quotes inside a result stay inside the string, and a
        // null data is written as null, as in onTest("success:",null).
        return new BackObject() {
            @Override
            public void success(String code, String data) {
                call(callback + "(" + JSONObject.toJSONString(code) + "," + JSONObject.toJSONString(data) + ")");
            }

            @Override
            public void error(String msg) {
                call(callback + "(" + JSONObject.toJSONString(msg) + ")");
            }
        };
    }

    private void call(String script) {
        logger.info("调用网页函数:" + script);
        // WebView methods must be called on its UI thread, so results are expected to arrive here
        // on the main thread; the script's return value is discarded.
        activity.gameWebView.evaluateJavascript(script, null);
    }
}
