/*
 * A no-argument function that returns a new, empty ArrayList on each call; INSTANCE lets callers
 * share one factory object.
 */
package com.lorvera.comicman.mvvm.view.activity

import java.util.ArrayList
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class EmptyListFactory : Lambda<ArrayList<Any>>(0), Function0<ArrayList<Any>> {
    override fun invoke() = ArrayList<Any>()

    companion object {
        val INSTANCE: EmptyListFactory = EmptyListFactory()
    }
}
