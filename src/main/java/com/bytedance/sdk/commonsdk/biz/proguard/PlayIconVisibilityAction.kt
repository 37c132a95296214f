/*
 * Zero-argument actions that reveal views in an ItemPumpkinVideoBinding. Mode 0 makes ivPlay
 * VISIBLE (0) only if it is GONE (8), leaving an INVISIBLE icon as it is. Mode 1 makes iv VISIBLE
 * unconditionally, and other modes throw.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import com.lorvera.comicman.databinding.ItemPumpkinVideoBinding
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlayIconVisibilityAction(
    val mode: Int,
    val target: Any
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (mode) {
            0 -> {
                val ivPlay = (target as ItemPumpkinVideoBinding).ivPlay
                if (ivPlay.visibility == 8) {
                    ivPlay.visibility = 0
                }
            }

            1 -> {
                target as ItemPumpkinVideoBinding
                target.iv.visibility = 0
            }

            else -> throw NullPointerException()
        }
    }
}
