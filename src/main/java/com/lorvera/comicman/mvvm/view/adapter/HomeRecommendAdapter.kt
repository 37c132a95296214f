/*
 * Adds nothing of its own, so all list behavior comes from BaseRichRecyclerViewAdapter, built with
 * the given context.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context

import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

class HomeRecommendAdapter(context: Context) :
    BaseRichRecyclerViewAdapter(context) {

}
