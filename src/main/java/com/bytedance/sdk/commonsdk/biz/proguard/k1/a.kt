package com.bytedance.sdk.commonsdk.biz.proguard.k1

import android.content.Context
import coil.transform.RoundedCornersTransformation

/** Rounded corners of the given radius in dp, for an image request. */
class a(context: Context, radiusDp: Float) :
    coil.transform.Transformation by RoundedCornersTransformation(radiusDp * context.resources.displayMetrics.density)
