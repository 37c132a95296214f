/*
 * Creates a fresh empty ArrayList on each call, returned as Any.
 */
package com.lorvera.comicman.mvvm.view.activity

object ListFactory : () -> Any {
    override fun invoke(): Any {
        return ArrayList<Any>()
    }
}
