package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** 替身(stand-in):平台 SDK 的接口异常,带状态码。 */
public class ApiException extends Exception {
    protected final Status status;

    public ApiException(Status status) {
        super("status " + status.getStatusCode());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
