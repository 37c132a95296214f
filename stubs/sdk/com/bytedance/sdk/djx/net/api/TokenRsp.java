// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// a token response.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.net.token.Token;

public class TokenRsp {
    private final Token data;
    private final String did;

    public TokenRsp(Token data, String did) {
        this.data = data;
        this.did = did;
    }

    public Token getData() {
        return data;
    }

    public String getDid() {
        return did;
    }

    /** The response as an error object; code 0 for a good response. */
    public DJXError toDJXError() {
        return DJXError.build(0, "success");
    }
}
