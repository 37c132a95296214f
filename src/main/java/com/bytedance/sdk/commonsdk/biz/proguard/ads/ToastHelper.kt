/*
 * Shows short messages over the top activity. The success, info and icon variants inflate a
 * LayoutToastBinding and hand it to showToastWithStatusOffset, which attaches it to the window's
 * decor root just above the screen and slides it down. Once the slide-in ends,
 * StatusBarHideListener waits 3000 ms, slides the view back up and removes it from the decor root.
 * showToast takes a separate path through the system Toast with a custom layout. That Toast is
 * built once and kept in currentToast and toastBinding, so later calls only swap the text.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.LayoutToastBinding
import com.lorvera.comicman.databinding.ToastNotificationBinding

/**
 * The app's toasts: plain, success, info and icon toasts on the top activity.
 */
object ToastHelper {

/**
 * Created on the first showToast call and reused afterwards, so later calls only change the text.
 * The Toast keeps the application Context of the Context passed on that first call.
 */
var currentToast: Toast? = null

/**
 * Inflated with an application-context inflater on the first showToast call; reading it before
 * that call throws UninitializedPropertyAccessException.
 */
@SuppressLint("StaticFieldLeak")
lateinit var toastBinding: ToastNotificationBinding

//在当前栈顶 Activity 上显示成功提示
@JvmStatic
fun showGlobalSuccessToast(message: String?) {
    // The top activity may be null, in which case showSuccessToast shows nothing.
    val currentActivity = ActivityStack.getTopActivity()
    showSuccessToast(currentActivity, message)
}

//使用自定义图标提示
@JvmStatic
fun showIconToast(activity: Activity?, drawableRes: Int, message: String?) {
    // An empty message, or an activity that is missing or already finishing, skips the toast.
    if (message == "") return
    if (activity == null || activity.isFinishing) return

    val binding = LayoutToastBinding.inflate(activity.layoutInflater).apply {
        fl.setBackgroundResource(com.kwad.sdk.R.color.white)
        imgIcon.setImageResource(drawableRes)

        // 设置文字颜色
        tv.setTextColor(ContextCompat.getColor(activity, R.color.bg_toast))

        // 设置文字内容
        tv.text = message
    }
    showToastWithStatusOffset(activity, binding)
}


//使用成功图标提示
@JvmStatic
fun showSuccessToast(activity: Activity?, message: String?) {
    // A null or empty message, or a null activity, skips the toast.
    if (message == "" || message == null) return
    if (activity == null) return

    val binding = LayoutToastBinding.inflate(activity.layoutInflater).apply {
        fl.setBackgroundResource(R.color.bg_brown)
        imgIcon.setImageResource(R.drawable.icon_success)

        // 设置文字颜色
        tv.setTextColor(ContextCompat.getColor(activity, com.kwad.sdk.R.color.white))

        // 设置文字内容
        tv.text = message
    }
    showToastWithStatusOffset(activity, binding)
}

//使用信息图标提示
@JvmStatic
fun showInfoToast(activity: Activity, message: String?) {
    if (message == null || message == "") return
    if (activity.isFinishing) return

    val binding = LayoutToastBinding.inflate(activity.layoutInflater).apply {
        fl.setBackgroundResource(com.kwad.sdk.R.color.white)
        imgIcon.setImageResource(R.drawable.icon_info)

        // 设置文字颜色
        tv.setTextColor(ContextCompat.getColor(activity, R.color.bg_toast))

        // 设置文字内容
        tv.text = message
    }
    // Any exception thrown while showing the toast is caught here, and the toast is dropped.
    try {
        showToastWithStatusOffset(activity, binding)
    } catch (e: Exception) {
        val error = "=====================$e"
    }
}

//来自notification 的提示
@SuppressLint("ShowToast")
@JvmStatic
fun showToast(context: Context, message: String?) {
    // The first call builds the Toast, the binding and its layout; later calls skip this block, so
    // the size and margins stay those taken from the first context's screen width.
    if (currentToast == null) {
        // 左右边距 16dp
        val margin: Int = MiscUtils.dpToPx("Resources.getSystem()", 1, 16f).toInt()

        currentToast =
            Toast.makeText(context.applicationContext, message.orEmpty(), Toast.LENGTH_SHORT).apply {
                // 设置 Toast 位置
                setGravity(Gravity.TOP, 0, 0)
            }

        // 使用 ViewBinding 加载自定义布局
        toastBinding = ToastNotificationBinding.inflate(LayoutInflater.from(context.applicationContext))

        // 设置 LinearLayout 布局参数
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Full width minus the two 16dp margins: if dpToPx returns 96 for 32dp, a 1080-pixel
        // screen gives 984.
        val width = screenWidth - MiscUtils.dpToPx("Resources.getSystem()", 1, 32f).toInt()  // 宽度减去两侧的 margin
        val height = MiscUtils.dpToPx("Resources.getSystem()", 1, 60f).toInt()  // 设置高度 (60dp)

        val layoutParams = FrameLayout.LayoutParams(width, height).apply {
            // The left and right margins are the converted 16dp; the top 120 and bottom 30 are raw
            // pixels.
            setMargins(margin, 120, margin, 30)  // 设置左右、顶部和底部边距
        }

        // 应用 LayoutParams
        toastBinding.ll.layoutParams = layoutParams

        // 使用自定义布局设置 Toast
        currentToast?.view = toastBinding.root
    }

    // 隐藏图标，因为此方法未指定图标 (可根据需求进行调整)
    toastBinding.iv.visibility = View.GONE

    // 仅在有效消息时设置文本
    if (!message.isNullOrEmpty()) {
        // A null or empty message leaves the previous text and shows nothing, even on the first
        // call, when the Toast was just built.
        toastBinding.tv.text = message
        currentToast?.show()
    }
}


// 状态栏偏移量
@JvmStatic
fun showToastWithStatusOffset(
    activity: Activity,
    binding: LayoutToastBinding,
) {
    // Errors while attaching or animating are printed, and the toast is dropped.
    try {
        val window = activity.window
        val rootView = window.decorView.rootView as ViewGroup
        // When the decor root already holds four or more children nothing is added, so a new toast
        // is dropped while earlier ones are still attached.
        val childCount = rootView.childCount

        // Add toast view only if there are 3 or fewer children
        if (childCount < 4) {
            // Apply top padding to the toast container to accommodate the status bar
            binding.fl.setPadding(
                0,
                activity.resources
                    .getIdentifier("status_bar_height", "dimen", "android")
                    .takeIf { it > 0 }
                    ?.let { activity.resources.getDimensionPixelSize(it) } ?: -1,
                0,
                0,
            )

            // The top padding above is the status bar height, or -1 if that dimen is missing, so
            // the content sits below the bar. offset is 64dp plus the same height: at density 3
            // with a 72-pixel bar it is 192 + 72 = 264.
            val layoutParams = binding.fl.layoutParams as FrameLayout.LayoutParams
            val offset =
                TypedValue
                    .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        64f,
                        Resources.getSystem().displayMetrics,
                    ).toInt() +
                    (
                        activity.resources
                            .getIdentifier("status_bar_height", "dimen", "android")
                            .takeIf { it > 0 }
                            ?.let { activity.resources.getDimensionPixelSize(it) } ?: -1
                    )

            // In that example, a top margin of -264 places the toast just above the screen.
            // Translating by the same amount brings it into view, and translating back to 0 hides
            // it again.
            layoutParams.topMargin = -offset
            rootView.addView(binding.root) // Add the toast view to the root layout

            // When the slide-in ends, StatusBarHideListener starts the delayed hide.
            binding.fl
                .animate()
                .translationY(offset.toFloat()) // Move toast into view
                .setListener(StatusBarHideListener(binding, rootView))
                .start()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

}

// 显示动画结束后延迟隐藏
private class StatusBarHideListener(
    private val binding: LayoutToastBinding,
    private val container: ViewGroup,
) : android.animation.Animator.AnimatorListener {
    override fun onAnimationStart(animation: android.animation.Animator) {}

    override fun onAnimationRepeat(animation: android.animation.Animator) {}

    override fun onAnimationCancel(animation: android.animation.Animator) {}

    /**
     * The 3000 ms are counted from the end of the slide-in, so the toast stays fully visible for
     * that long.
     */
    override fun onAnimationEnd(animation: android.animation.Animator) {
        // Remove the view after a delay
        Handler().postDelayed(DelayedHideRunnable(this), 3000)
    }

    // 延迟执行的消失动画
    private class DelayedHideRunnable(
        private val listener: StatusBarHideListener,
    ) : Runnable {
        /**
         * Translating back to 0 returns the toast to its negative top margin, above the screen.
         */
        override fun run() {
            // Animate the toast out of view and remove it from container after animation ends
            listener.binding.fl
                .animate()
                .translationY(0f)
                .setListener(HideAnimationListener(this))
                .start()
        }

        private class HideAnimationListener(
            private val runnable: DelayedHideRunnable,
        ) : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}

            override fun onAnimationRepeat(animation: android.animation.Animator) {}

            override fun onAnimationCancel(animation: android.animation.Animator) {}

            /**
             * Removing the root frees a decor child, which lets showToastWithStatusOffset add
             * later toasts again.
             */
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // Remove the toast view from container once it's hidden
                runnable.listener.container.removeView(runnable.listener.binding.root)
            }
        }
    }
}
