/*
 * Recycler adapter for the home hot feed; the fragment hands it every row as a holder through
 * setItems.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

class HomeHotAdapter(context: Context): BaseRichRecyclerViewAdapter(context)
