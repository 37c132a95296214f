package com.melvitix.tools.bean

/**
 * The envelope of every server answer: code 200 is success, msg explains any other code.
 */
class Bean<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
