/*
 * Carries one result back: a code with data on success, or a message on error.
 */
package com.pelvador.hrl.huawei.callback;

/**
 * 结果回调
 */
public interface BackObject {
    void success(String code, String data);

    void error(String msg);
}
