package com.lorvera.comicman.mvvm.view.fragment

import java.util.WeakHashMap

/* What the joint-member page's binding inflater and scroll listener call that JoIntFragment lacks. */

private val payCallbacks = WeakHashMap<JoIntFragment, (Int, Int) -> Unit>()

/**
 * The home tab's listener of this page's scrolling: (bottom of the user card, scroll offset), as
 * JointMemberScrollListener reports it.
 */
var JoIntFragment.payCallback: ((Int, Int) -> Unit)?
    get() = payCallbacks[this]
    set(value) {
        payCallbacks[this] = value
    }

/** Java's String.concat. */
fun String.concat(other: String): String = this + other
