/*
 * Adds nothing of its own; all behaviour comes from BaseRichRecyclerViewAdapter, which receives
 * the context.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context

import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

class ReadCouponDialogAdapter(context: Context) : BaseRichRecyclerViewAdapter(context) {

}
