package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身(stand-in):平台的支付服务。它不收款:已拥有的购买为空,除非测试代码把订单设为已付;
 * 它也没有商户私钥,不能给订单数据签名,所以应用的验签拒绝它给出的订单。
 * 支付页的结果在 Intent 的 extras 里:returnCode(int)、inAppPurchaseData、inAppDataSignature;
 * 没有 extras 表示玩家取消了支付。
 */
public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    public static final String EXTRA_SIGNATURE = "inAppDataSignature";
    // 帐户未登录
    private static final int ACCOUNT_NOT_LOGIN = 60050;
    // 已拥有该商品
    private static final int PRODUCT_OWNED = 60051;
    // 未拥有该商品
    private static final int PRODUCT_NOT_OWNED = 60052;

    // 已拥有、未消耗的购买:订单数据 -> 签名;发货在 OkHttp 的线程里消耗它
    static final Map<String, String> OWNED = new ConcurrentHashMap<>();

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            Intent signIn = new HuaweiIdAuthService().getSignInIntent();
            return Task.failure(new IapApiException(new Status(ACCOUNT_NOT_LOGIN, signIn)));
        }
        for (String data : OWNED.keySet()) {
            if (req.getProductName().equals(parse(data).getProductName())) {
                return Task.failure(new IapApiException(new Status(PRODUCT_OWNED, null)));
            }
        }
        // 订单数据没有签名
        return Task.success(new PurchaseIntentResult(new Status(0, new Intent(ACTION_PAY)), req.toString(), null));
    }

    /**
     * The request is ignored and every owned entry is returned; the SDK filters by the request's
     * price type and pages with a continuation token.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (Map.Entry<String, String> purchase : OWNED.entrySet()) {
            data.add(purchase.getKey());
            signatures.add(purchase.getValue());
        }
        return Task.success(new OwnedPurchasesResult(data, signatures));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(IapClientHelper.parseRespCodeFromIntent(data),
                data.getStringExtra(EXTRA_PURCHASE_DATA), data.getStringExtra(EXTRA_SIGNATURE));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String data : OWNED.keySet()) {
            if (parse(data).getPurchaseToken().equals(req.getPurchaseToken())) {
                OWNED.remove(data);
                return Task.success(new ConsumeOwnedPurchaseResult());
            }
        }
        return Task.failure(new IapApiException(new Status(PRODUCT_NOT_OWNED, null)));
    }

    private static InAppPurchaseData parse(String data) {
        try {
            return new InAppPurchaseData(data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
