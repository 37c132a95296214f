package com.bytedance.sdk.commonsdk.biz.proguard.network

import okhttp3.Response

/**
 * 异常
 */
class HttpException(
    response: Response,
) : RuntimeException("HTTP ${response.code}: ${response.message}")
