/*
 * Declares an asynchronous image fetch: it takes a source that supplies a coil ImageRequest and
 * delivers an ImageResult through a Continuation.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d1;

import coil.request.ImageRequest;
import coil.request.ImageResult;
import com.bytedance.sdk.commonsdk.biz.proguard.coroutines.Continuation;

public interface RequestFetcher {

    interface RequestSource {

        ImageRequest getPayload();
    }

    Object fetch(RequestSource requestSource, Continuation<? super ImageResult> continuation);
}
