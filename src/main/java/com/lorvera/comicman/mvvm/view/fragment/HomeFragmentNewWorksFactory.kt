/*
 * Creates a new HomeNewWorksFragment on every call, usable as a zero-argument function.
 */
package com.lorvera.comicman.mvvm.view.fragment

import kotlin.jvm.functions.Function0

object HomeFragmentNewWorksFactory : Function0<HomeNewWorksFragment> {
    override fun invoke(): HomeNewWorksFragment = HomeNewWorksFragment()
}
