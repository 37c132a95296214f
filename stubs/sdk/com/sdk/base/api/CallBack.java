// Stand-in for the China Unicom (CUCC) auth SDK (com.sdk.base): result callback.
package com.sdk.base.api;

public interface CallBack<T> {
    void onSuccess(int resultCode, String msg, int status, T data, String seq);

    void onFailed(int resultCode, int status, String msg, String seq);
}
