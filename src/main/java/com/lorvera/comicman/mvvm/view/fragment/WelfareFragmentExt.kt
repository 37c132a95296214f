package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k1
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack

/*
 * The welfare page's calls under the names WelfareFragment uses: its viewmodels' requests
 * (contract.SignInViewModel, TaskViewModel, FinishTaskViewModel), the required context, the top
 * activity and its event maps.
 */

/** Loads the sign-in card (my/sign_detail). */
fun i1.refreshPage() = j()

/** Signs in (my/sign); isDouble "1" doubles the day's gold. */
fun i1.signIn(isDouble: String) = r(isDouble)

/** Loads the task list (task/list). */
fun k1.refreshPage() = t()

/** Takes a finished task's gold (task/addGold); isDouble "1" doubles it. */
fun k1.getMore(task_id: String, isDouble: String) = e0(task_id, isDouble)

/** Reports a task as done (task/finishTask). */
fun c1.myFinishTask(taskId: String) = Q(taskId)

/** requireContext under the name the welfare page calls; throws while detached. */
fun Fragment.getRequiredContext(): Context = requireContext()

/** The activity on top of the stack, or null when none is open. */
fun ActivityStack.currentActivity(): FragmentActivity? = getTopActivity()

/** A one-entry map of the event reports. */
fun MiscUtils.newLinkedHashMap(key: String, value: String): LinkedHashMap<String, String> =
    linkedMapOf(key to value)

/** A two-entry map that takes more entries (the task click reports). */
fun MiscUtils.newHashMap(
    firstKey: String, firstValue: String?, secondKey: String, secondValue: String?
): HashMap<String, String?> = hashMapOf(firstKey to firstValue, secondKey to secondValue)
