/*
 * Reuses BaseRichRecyclerViewAdapter unchanged, passing the given Context to its constructor.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

class ComicCommentDetailsAdapter(context: Context) : BaseRichRecyclerViewAdapter(context)
