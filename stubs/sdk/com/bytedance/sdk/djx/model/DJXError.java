// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): an SDK error (code and
// message).
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.commonsdk.api.model.CommonError;

public class DJXError extends CommonError {
    public DJXError(int code, String msg) {
        super(code, msg);
    }

    public static DJXError build(int code, String msg) {
        return new DJXError(code, msg);
    }
}
