package com.bytedance.sdk.commonsdk.biz.proguard.ads

/** The extension form of StringCodec.decodeWithSalt. */
fun String.asEncrypt(salt: String): String = StringCodec.decodeWithSalt(this, salt)
