package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.widget.LinearLayout
import com.lorvera.comicman.databinding.ToastLoaddingBinding

/** The reader's loading hint bar (the view the reader slides in) under the name its hide listener moves back. */
val ToastLoaddingBinding.fl: LinearLayout get() = ll
