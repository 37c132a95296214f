/*
 * Declares a continuation that exposes its coroutine context and accepts a resumption result as a
 * plain Object.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> {

	CoroutineContext getContext();

	void resumeWith(Object result);
}
