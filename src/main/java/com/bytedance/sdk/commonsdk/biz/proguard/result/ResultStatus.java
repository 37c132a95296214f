package com.bytedance.sdk.commonsdk.biz.proguard.result;

/**
 * The Alipay result codes the pay code names, with their memo text.
 */
public enum ResultStatus {
    CANCELED(6001, "用户取消"),
    FAILED(4000, "系统繁忙，请稍后再试");

    public final int code;
    public final String memo;

    ResultStatus(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /** The status of a code; an unknown code counts as FAILED. */
    public static ResultStatus fromCode(int code) {
        for (ResultStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return FAILED;
    }
}
