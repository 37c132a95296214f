package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.AdDialog
import android.view.MotionEvent
import com.lorvera.comicman.mvvm.view.widget.DragFloatActionView
import com.lorvera.comicman.mvvm.view.widget.MyFrameLayout
import com.melvitix.tools.databinding.ViewDragFloatActionBinding
import org.greenrobot.eventbus.EventBus

/* The names HomeFragment calls the floating ad, the upgrade popup and the event bus by. */

/** The floating ad's views. */
val DragFloatActionView.mBinding: ViewDragFloatActionBinding
    get() = binding

/** Tucks the floating ad half past the screen edge, dimmed, as after a drag. */
fun DragFloatActionView.hide() = dockToEdge()

/** The floating ad's icon tap, given as a function object. */
fun DragFloatActionView.setClickIcon(action: kotlin.jvm.functions.Function0<Unit>) {
    clickIcon = { action.invoke() }
}

/** The floating ad's close tap. */
fun DragFloatActionView.setClickClose(action: kotlin.jvm.functions.Function0<Unit>) {
    clickClose = { action.invoke() }
}

/** Shows the upgrade popup, logging a page show under from. */
fun AdDialog.a(from: String?) = showUpgradeFrom(from)

/** Posts event on the bus. */
fun EventBus.f(event: Any) = post(event)

/** Sees every touch on the content before it is dispatched. */
fun MyFrameLayout.setDisTouchEvent(action: (MotionEvent) -> Unit) {
    disTouchEvent = action
}
