package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import com.melvitix.tools.base.FastDialogFragment

/** What DialogDismissListener reads from its holder: the shelf's clear-all dialog and what clearing does. */
class ShelfClearAllLambda(@JvmField val fragment: FastDialogFragment<*>, @JvmField val onClearAll: (() -> Unit)?)
