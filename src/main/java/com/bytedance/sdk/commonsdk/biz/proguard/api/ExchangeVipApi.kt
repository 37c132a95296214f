package com.bytedance.sdk.commonsdk.biz.proguard.api

/**
 * The VIP exchange by coins (ExchangeVipRepository). The app makes no request of it yet: its
 * viewmodels only hold the LiveData for it.
 */
interface ExchangeVipApi
