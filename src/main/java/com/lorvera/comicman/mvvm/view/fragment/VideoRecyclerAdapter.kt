/*
 * Supplies the feed's adapter, passing context to BaseRichRecyclerViewAdapter unchanged.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

class VideoRecyclerAdapter(context: Context) :
    BaseRichRecyclerViewAdapter(context) {
}
