// Stand-in for the China Unicom (CUCC) account SDK (com.unikuwei.mianmi.account.shield):
// result callback, a JSON string.
package com.unikuwei.mianmi.account.shield;

public interface ResultListener {
    void onResult(String result);
}
