package com.huawei.hms.iap.entity;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** 替身(stand-in):按价格下单的请求;toString 即订单的 JSON。 */
public class PurchaseIntentWithPriceReq {
    private final Map<String, Object> order = new LinkedHashMap<>();

    public void setPriceType(int priceType) {
        order.put("priceType", priceType);
    }

    /**
     * Only productName has a getter here; the SDK request has a getter for each field it sets.
     */
    public String getProductName() {
        return (String) order.get("productName");
    }

    public void setProductName(String productName) {
        order.put("productName", productName);
    }

    public void setAmount(String amount) {
        order.put("amount", amount);
    }

    public void setCurrency(String currency) {
        order.put("currency", currency);
    }

    public void setCountry(String country) {
        order.put("country", country);
    }

    public void setServiceCatalog(String serviceCatalog) {
        order.put("serviceCatalog", serviceCatalog);
    }

    public void setSdkChannel(String sdkChannel) {
        order.put("sdkChannel", sdkChannel);
    }

    public void setDeveloperPayload(String developerPayload) {
        order.put("developerPayload", developerPayload);
    }

    @Override
    public String toString() {
        return new JSONObject(order).toString();
    }
}
