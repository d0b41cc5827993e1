/*
 * Lets tests mark, check and clear purchases in IapClient's package-level owned map, keyed by
 * order data.
 */
package com.huawei.hms.iap;

/**
 * 测试专用:把订单设为已付。支付替身本身不收款。
 */
public class PaidOrders {
    public static void own(String data, String signature) {
        IapClient.OWNED.put(data, signature);
    }

    public static boolean owned(String data) {
        return IapClient.OWNED.containsKey(data);
    }

    public static void clear() {
        IapClient.OWNED.clear();
    }
}
