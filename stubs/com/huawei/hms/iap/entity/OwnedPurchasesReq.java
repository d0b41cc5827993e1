package com.huawei.hms.iap.entity;

/** 替身(stand-in):查询已拥有购买的请求;替身只有消耗型商品,不看类型。 */
public class OwnedPurchasesReq {
    /**
     * Empty here; the SDK request keeps this type to filter results.
     */
    public void setPriceType(int priceType) {
    }
}
