/*
 * Passes a click on one SVipViewAdapter row to that adapter's onItemClickListener, together with
 * the view, the row's ItemVipBinding, its PayItem and its stored position. The adapter is cast on
 * every click, and the listener field is read fresh each time. Kinds 0, 1 and 2 all forward the
 * same way.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import android.view.View;

import com.lorvera.comicman.databinding.ItemVipBinding;
import com.lorvera.comicman.mvvm.model.bean.PayItem;
import com.lorvera.comicman.mvvm.view.adapter.SVipViewAdapter;

public final class VipItemClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object adapter;
    public final Object binding;
    public final Object item;
    /**
     * Stored at construction and reported as is. This listener does not look the position up again
     * on click.
     */
    public final int position;

    /**
     * The argument order differs from the field order: the position comes second, followed by the
     * adapter, the binding and the item.
     */
    public VipItemClickListener(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.position = i2;
        this.adapter = obj;
        this.binding = obj2;
        this.item = obj3;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Kinds other than 0, 1 and 2 throw NullPointerException. A null
                    // onItemClickListener makes the click a no-op.
                    throw null;
                } else if (((SVipViewAdapter) this.adapter).onItemClickListener != null) {
                    ((SVipViewAdapter) this.adapter).onItemClickListener.onItemClick(view, (ItemVipBinding) this.binding, (PayItem) this.item, this.position);
                }
            } else if (((SVipViewAdapter) this.adapter).onItemClickListener != null) {
                ((SVipViewAdapter) this.adapter).onItemClickListener.onItemClick(view, (ItemVipBinding) this.binding, (PayItem) this.item, this.position);
            }
        } else if (((SVipViewAdapter) this.adapter).onItemClickListener != null) {
            ((SVipViewAdapter) this.adapter).onItemClickListener.onItemClick(view, (ItemVipBinding) this.binding, (PayItem) this.item, this.position);
        }
    }
}
