package com.bytedance.sdk.commonsdk.biz.proguard.storage

import java.io.InputStream

/** An entry to zip: its name in the archive and the stream of its bytes. */
class ZipSource(@JvmField val name: String, @JvmField val input: InputStream)
