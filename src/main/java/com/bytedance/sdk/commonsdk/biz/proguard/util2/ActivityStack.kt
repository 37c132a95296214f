/*
 * Tracks the app's open FragmentActivity instances in one shared list, ordered oldest to newest,
 * and uses it to finish groups of activities and to launch new screens. The code here only reads
 * the list. getTopActivity picks the newest entry that is not finishing, and every startActivity
 * overload launches from that activity, so nothing starts when the list is empty or every entry is
 * finishing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util2

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * description：管理activity
 *
 */

object ActivityStack {

    /**
     * The last entry counts as the top of the stack.
     */
    @JvmField
    var activities: MutableList<FragmentActivity> = mutableListOf()

    fun finishAll() {
        for (activity in activities) {  //遍历current Activity的列表使其finish
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    fun finishAllExcept(c: Class<*>) {
        for (activity in activities) { //遍历current Activity的列表使其finish
            if (!activity.isFinishing && activity.javaClass != c) {
                activity.finish()
            }
        }
    }

    fun finishSameClassExcept(c: FragmentActivity) {
        for (activity in activities) { //遍历current Activity的列表使其finish
            // The identity check keeps c itself alive while other instances of its exact class
            // close; subclasses do not match.
            if (!activity.isFinishing && activity !== c && activity.javaClass == c.javaClass) {
                activity.finish()
            }
        }
    }

    fun hasActivityOfClass(cla: Class<*>) =
        activities.any { it.javaClass === cla }

    fun getTopActivity(): FragmentActivity? {
        if (activities.isNotEmpty()) {
            // 遍历寻找第一个（从后往前）没有finishing的Activity作为当前Activity
            for (i in activities.indices.reversed()) {
                if (!activities[i].isFinishing) {
                    return activities[i]
                }
            }
        }
        return null
    }

    fun <T : FragmentActivity> startActivity(cla: Class<T>) {
        getTopActivity()?.apply { startActivity(Intent(this, cla)) }
    }

    fun <T : FragmentActivity> startActivity(cla: Class<T>, bundle: Bundle?) {
        getTopActivity()?.apply {
            val intent = Intent(this, cla)
            if (bundle != null) intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    // reuse为true时，若栈中已有该类Activity，则关闭其上方的Activity而不新建
    fun <T : FragmentActivity> startActivity(
        cla: Class<T>, bundle: Bundle?,
        reuse: Boolean
    ) {
        // Walks down from the top, collecting the activities above the first one of class cla. For
        // [A, B, C, D] with cla B, D and C are finished and B is reused without receiving the
        // bundle. With no match, a new activity starts.
        if (reuse) {
            val temp = mutableListOf<FragmentActivity?>()
            var i = activities.size
            while (--i >= 0) activities[i].also {
                if (it.javaClass == cla) {
                    for (activity in temp) activity!!.finish()
                    return
                } else temp.add(it)
            }
        }
        startActivity(cla, bundle)
    }
}
