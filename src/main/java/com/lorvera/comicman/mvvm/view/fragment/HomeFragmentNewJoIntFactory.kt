/*
 * Creates a new JoIntFragment on every call, as a zero-argument function.
 */
package com.lorvera.comicman.mvvm.view.fragment

import kotlin.jvm.functions.Function0

object HomeFragmentNewJoIntFactory : Function0<JoIntFragment> {
    override fun invoke(): JoIntFragment = JoIntFragment()
}
