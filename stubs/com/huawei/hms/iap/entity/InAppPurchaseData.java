package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** 替身(stand-in):购买订单的 JSON 数据;purchaseState 0 表示已付款。 */
public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String data) throws JSONException {
        json = new JSONObject(data);
    }

    public String getProductName() {
        return json.optString("productName");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }
}
