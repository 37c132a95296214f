/*
 * Declares a coroutine context element that wraps continuations and later releases the wrapped
 * ones. The nested Key class offers one shared instance, getKey, for looking this element up in a
 * context.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface ContinuationInterceptor extends CoroutineContext.Element {
	/**
	 * Set from defaultValue(), so it is always 0.
	 */
	int DEFAULT_VALUE = defaultValue();

	static int defaultValue() {
		return 0;
	}

	<T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

	void releaseInterceptedContinuation(Continuation<?> continuation);

	public static final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
		public static final Key getKey;
        
        static {
            getKey = new Key();
        }
	}
}
