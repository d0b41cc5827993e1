package com.huawei.hmf.tasks;

/** 替身(stand-in):平台 SDK 的成功监听器。 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
