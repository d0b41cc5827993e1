package com.huawei.hmf.tasks;

/**
 * 替身(stand-in):平台 SDK 的 Task。任务在创建时已完成,持有结果或异常;
 * 添加的监听器立即以之运行,两个 add 方法都返回任务本身。
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(Exception exception) {
        return new Task<>(null, exception);
    }

    /**
     * Runs the listener at once on the calling thread; the SDK's Task calls it later on the main
     * thread.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
