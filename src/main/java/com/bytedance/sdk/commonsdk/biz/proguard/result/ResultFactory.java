package com.bytedance.sdk.commonsdk.biz.proguard.result;

/**
 * Result strings in the Alipay form, resultStatus={..};memo={..};result={..}.
 */
public final class ResultFactory {
    private ResultFactory() {
    }

    /** The result given when no real one came: cancelled, so nothing counts as paid. */
    public static String createResult() {
        ResultStatus status = ResultStatus.fromCode(6001);
        return "resultStatus={" + status.code + "};memo={" + status.memo + "};result={}";
    }
}
