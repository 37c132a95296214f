/*
 * Abstract base that is both a MainCoroutineDispatcher and a Delay, used as the type of
 * MainHandlerFactory's dispatcher.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.threading

import kotlinx.coroutines.MainCoroutineDispatcher as LifecycleBase
import kotlinx.coroutines.Delay as LifecycleContract

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
abstract class AbstractDefaultBase : LifecycleBase(), LifecycleContract
