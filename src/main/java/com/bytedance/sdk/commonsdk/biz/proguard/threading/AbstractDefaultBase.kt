package com.bytedance.sdk.commonsdk.biz.proguard.threading

import com.bytedance.sdk.commonsdk.biz.proguard.lifecycle.LifecycleBase
import com.bytedance.sdk.commonsdk.biz.proguard.lifecycle.LifecycleContract

/**
 * Combines LifecycleBase with LifecycleContract and declares no members of its own.
 */
abstract class AbstractDefaultBase : LifecycleBase(), LifecycleContract
