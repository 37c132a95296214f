package com.bytedance.sdk.commonsdk.biz.proguard.d1;

import com.bytedance.sdk.commonsdk.biz.proguard.h1.ImageRequest;
import com.bytedance.sdk.commonsdk.biz.proguard.h1.TokenResponse;
import com.bytedance.sdk.commonsdk.biz.proguard.coroutines.Continuation;

public interface RequestFetcher {

    interface RequestSource {

        ImageRequest getPayload();
    }

    /**
     * The result is delivered through the continuation, typed as TokenResponse.
     */
    Object fetch(RequestSource requestSource, Continuation<? super TokenResponse> continuation);
}
