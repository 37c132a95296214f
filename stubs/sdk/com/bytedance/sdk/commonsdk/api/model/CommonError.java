// Stand-in for the ByteDance short-drama SDK's common internals (com.bytedance.sdk.commonsdk.api):
// an error with a code and a message.
package com.bytedance.sdk.commonsdk.api.model;

public class CommonError {
    public int code;
    public String msg;

    public CommonError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static CommonError build(int code, String msg) {
        return new CommonError(code, msg);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + code + ", " + msg + ")";
    }
}
