// Stand-in for the China Telecom (CTCC) account SDK (cn.com.chinatelecom.account.api): result
// callback, a JSON string.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
