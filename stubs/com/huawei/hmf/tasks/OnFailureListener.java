package com.huawei.hmf.tasks;

/** 替身(stand-in):平台 SDK 的失败监听器。 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
