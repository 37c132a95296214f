package com.bytedance.sdk.commonsdk.biz.proguard.y6

/** One entry of test/TestActivity's strings dump: a the name, b the stored value, c the decoded text. */
class a {
    var a: String? = null
    var b: String? = null
    var c: String? = null
}
