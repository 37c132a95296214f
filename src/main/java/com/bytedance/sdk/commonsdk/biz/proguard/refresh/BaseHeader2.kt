/*
 * Abstract pull-to-refresh header: headerView is built once by the subclass's createView while the
 * base class is being constructed, and subclasses react to scroll distance, release and reset.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.refresh

import android.content.Context
import android.view.View

/**
 * 下拉刷新的Header
 */
abstract class BaseHeader2(context: Context) {
    /**
     * 得到刷新头布局
     */
    val headerView: View = createView(context)

    /**
     * 创建布局，通过继承类来实现
     */
    abstract fun createView(context: Context): View

    /**
     * onScroll 事件
     */
    abstract fun onScroll(distance: Float)

    /**
     * onRelease 事件
     */
    abstract fun onRelease()

    abstract fun reset()
}
