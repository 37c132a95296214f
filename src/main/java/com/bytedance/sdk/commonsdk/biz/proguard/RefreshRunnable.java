/*
 * A task that settles a SpringLayout, which is cast from the stored object each time the task
 * runs. Kind 0 resets the layout's refresh header when one exists, then springs the layout back.
 * Kind 1 only springs back. Both kinds skip springBack while the layout's isDragging flag is set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import com.bytedance.sdk.commonsdk.biz.proguard.refresh.BaseHeader2;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

public final class RefreshRunnable implements Runnable {
    // Selects which of the merged tasks runs
    public final int kind;
    public final Object layout;

    public RefreshRunnable(int i, Object obj) {
        this.kind = i;
        this.layout = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Any kind other than 0 or 1 throws NullPointerException.
                throw null;
            } else if (!((SpringLayout) this.layout).isDragging) {
                ((SpringLayout) this.layout).springBack();
            }
        } else {
            // The header may be null. The null check then skips the reset, and the spring-back
            // check below still runs.
            BaseHeader2 refreshView = ((SpringLayout) this.layout).getRefreshView();
            if (refreshView != null) {
                refreshView.reset();
            }
            if (!((SpringLayout) this.layout).isDragging) {
                ((SpringLayout) this.layout).springBack();
            }
        }
    }
}
