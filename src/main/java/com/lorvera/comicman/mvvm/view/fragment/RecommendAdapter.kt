/*
 * RecyclerView adapter built from a Context, adding nothing to BaseRichRecyclerViewAdapter.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

class RecommendAdapter(context:Context): BaseRichRecyclerViewAdapter(context)
