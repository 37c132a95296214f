/*
 * Declares the list adapter type used by the home new-works screen.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

class HomeNewWorksAdapter(context: Context) :
    BaseRichRecyclerViewAdapter(
        context)
