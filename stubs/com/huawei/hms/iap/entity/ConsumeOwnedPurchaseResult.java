package com.huawei.hms.iap.entity;

/** 替身(stand-in):消耗购买的结果。 */
public class ConsumeOwnedPurchaseResult {
}
