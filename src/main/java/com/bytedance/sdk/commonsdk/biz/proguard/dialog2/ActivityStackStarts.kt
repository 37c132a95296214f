package com.bytedance.sdk.commonsdk.biz.proguard.dialog2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack

/** Starts an activity the caller holds only as a Class<*> (the download VIP prompt's special page). */
@Suppress("UNCHECKED_CAST")
fun ActivityStack.startActivity(cla: Class<*>, bundle: Bundle?) =
    startActivity(cla as Class<FragmentActivity>, bundle)
