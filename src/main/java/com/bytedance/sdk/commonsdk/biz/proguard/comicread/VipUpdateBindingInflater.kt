/*
 * Inflates the VIP update dialog layout without a parent and binds six required child views into a
 * DialogVipUpdateBinding. The views are looked up in a fixed order, and the first missing one ends
 * the chain. That view's resource name is then reported in a NullPointerException. The root view
 * must be a FrameLayout, or the cast at construction fails.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvera.comicman.databinding.DialogVipUpdateBinding
import com.melvitix.tools.widget.nestedscrolling.HorizontalSpringLayout

object VipUpdateBindingInflater : (LayoutInflater) -> DialogVipUpdateBinding {
    override fun invoke(layoutInflater: LayoutInflater): DialogVipUpdateBinding {
        // With a null parent and attachToRoot false, the inflated root view itself is returned,
        // detached from any container.
        val root = layoutInflater.inflate(2131427470, null, false)
        // ID of the view currently looked up, reported if it is missing
        var missingId = com.bytedance.sdk.djx.djxsdk_core.R.id.iv_close
        val ivClose = root.findViewById<ImageView>(com.bytedance.sdk.djx.djxsdk_core.R.id.iv_close)
        if (ivClose != null) {
            // missingId is advanced before each lookup, so at the throw it still holds the ID that
            // failed; if the RecyclerView lookup returns null, for example, the message names
            // 2131232198.
            missingId = 2131232198
            val rv = root.findViewById<RecyclerView>(2131232198)
            if (rv != null) {
                missingId = 2131232274
                val springLayout = root.findViewById<HorizontalSpringLayout>(2131232274)
                if (springLayout != null) {
                    missingId = com.kwad.sdk.R.id.title
                    val title = root.findViewById<TextView>(com.kwad.sdk.R.id.title)
                    if (title != null) {
                        missingId = 2131232485
                        val textView7 =
                            root.findViewById<TextView>(2131232485)
                        if (textView7 != null) {
                            missingId = 2131232505
                            val tvDesc =
                                root.findViewById<TextView>(2131232505)
                            if (tvDesc != null) {
                                // Reached only when all six lookups are non-null, in the order the
                                // binding constructor expects.
                                return DialogVipUpdateBinding(
                                    root as FrameLayout,
                                    ivClose,
                                    rv,
                                    springLayout,
                                    title,
                                    textView7,
                                    tvDesc
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored ID into a
        // readable name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }
}
