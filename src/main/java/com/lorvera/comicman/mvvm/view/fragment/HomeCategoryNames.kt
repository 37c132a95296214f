package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context

/** The category page builds its adapters on the context of the activity that hosts it. */
internal fun HomeCategoryFragment.hostContext(): Context = requiredContext
