/*
 * Floating coupon badge that shows a coupon image and, for every coupon type except 3, an mm:ss
 * countdown to the coupon's deadline. setCoupon logs a show event, loads the thumbnail and starts
 * a coroutine on the host activity's lifecycleScope that rewrites the minute and second labels
 * once a second. When the time runs out, the coroutine calls clickClose and posts an EventBus
 * message. Touches on the image and close icon go through onTouch. On release, onTouch animates
 * the badge to the nearer side edge and back inside the parent's height, using the parent size
 * cached in onMeasure.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.widget.CouponGestureListener as e
import com.bytedance.sdk.djx.djxsdk_core.R as DjxR
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ViewCouponFloatBinding
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.melvitix.tools.base.BaseActivity

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class CouponFloatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    View.OnTouchListener {
    /**
     * Assigned once in init from the looked-up views; every later method reaches the child views
     * through it.
     */
    private lateinit var mBinding: ViewCouponFloatBinding

    var clickIcon: (() -> Unit)? = null
    var clickClose: (() -> Unit)? = null
    /**
     * Overwritten on every touch event with the touched child and this view's own x and y, not the
     * finger position.
     */
    var touchedView: View? = null
    var touchStartX = 0f
    var touchStartY = 0f
    /**
     * Copied from the parent on each measure pass; both stay 0 until the first onMeasure, and the
     * snapping in onTouch depends on them.
     */
    private var parentWidth = 0
    private var parentHeight = 0
    private var gestureDetector: GestureDetector

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_coupon_float, this, false)
        addView(view)
        // Each lookup falls back to missingView, which throws with the resource name, so a layout
        // lacking any of these IDs fails at construction.
        val viewId = view.findViewById<TextView>(R.id.btnCoupon)
            ?: view.missingView(R.id.btnCoupon)
        val groupId = view.findViewById<Group>(R.id.group)
            ?: view.missingView(R.id.group)
        val imgId = view.findViewById<ImageView>(R.id.iv) ?: view.missingView(R.id.iv)
        val closeId = view.findViewById<ImageView>(DjxR.id.iv_close)
            ?: view.missingView(DjxR.id.iv_close)
        val minuteId = view.findViewById<TextView>(R.id.minute)
            ?: view.missingView(R.id.minute)
        val secondId = view.findViewById<TextView>(R.id.second)
            ?: view.missingView(R.id.second)

        // The cast requires the layout's root to be a ConstraintLayout, and the arguments must
        // follow the binding constructor's order.
        mBinding = ViewCouponFloatBinding(
            view as ConstraintLayout,
            viewId,
            groupId,
            imgId,
            closeId,
            minuteId,
            secondId
        )
        // Only iv and ivClose get this listener, so touches elsewhere on the badge never reach
        // onTouch or the detector.
        gestureDetector = GestureDetector(context, e(this@CouponFloatView))

        mBinding.iv.setOnTouchListener(this@CouponFloatView)
        mBinding.ivClose.setOnTouchListener(this@CouponFloatView)
    }

    /**
     * Returning Nothing lets the elvis expressions in init produce non-null view types.
     */
    private fun View.missingView(id: Int): Nothing {
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }


    fun setImageResource(imgUrl: String) {
        val imgId = mBinding.iv
        val loader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(imgId.context)
        val builder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(imgId.context)
        builder.c_3 = imgUrl
        a.V(builder, imgId, loader)
    }

    fun setImageResource(imgResId: Int) {
        mBinding.iv.setImageResource(imgResId)
    }

    /**
     * Also makes the close icon visible, so setting its image is enough to show it.
     */
    fun setCloseImageRes(imgResId: Int) {
        mBinding.ivClose.visibility = VISIBLE
        mBinding.ivClose.setImageResource(imgResId)
    }


    /**
     * At most one countdown is live, because setCoupon and cancelCountdown cancel and clear the
     * previous job first.
     */
    private var countdownJob: Job? = null
    private var remainingSeconds = 0L
    /** Back to the plain state: no countdown running, the countdown row shown again. */
    fun reset() {
        cancelCountdown()
        // Needed after a type-3 coupon hid the group; reset does not restart any countdown.
        mBinding.group.visibility = VISIBLE
    }

    fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    fun setCoupon(activity: BaseActivity<*>, coupon: VoucherDetail) {
        countdownJob?.cancel()
        countdownJob = null
        // Only these two hosts log a show event, and they differ only in the last value passed to
        // a.N; any other activity logs nothing.
        if (activity is MainActivity) {
            val map = a.N("couponShow", "key", "couponShow", "homeFloatCoupon")
            val mObject = JSONObject(map)
            JsonHelper.toJson(mObject)
            AppLog.onEventV3("PageShow", mObject)
        } else if (activity is ComicReadActivity) {
            val map = a.N("couponShow", "key", "couponShow", "readPageFloatCoupon")
            val mObject = JSONObject(map)
            JsonHelper.toJson(mObject)
            AppLog.onEventV3("PageShow", mObject)
        }
        // remainTime is treated as an absolute deadline in epoch milliseconds and division
        // truncates, so a deadline 125,500 ms ahead gives 125, first shown as 02:05.
        remainingSeconds = (coupon.remainTime - System.currentTimeMillis()) / 1000
        // Any gap under a second either way truncates to 0. Forcing -1 skips the loop, so the
        // badge closes at once instead of showing 00:00. A deadline already passed gives a
        // negative value and the same immediate close.
        if (remainingSeconds == 0L) {
            // 已到期
            remainingSeconds = -1
        }
        val type = coupon.type
        val imgId = mBinding.iv
        val thumb = coupon.thumb
        // Same builder steps as setImageResource(String), with thumb as the URL; here the loader
        // comes from a.o0.
        val loader = a.o0(imgId, "context")
        val builder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(imgId.context)
        builder.c_3 = thumb
        a.V(builder, imgId, loader)
        if (type == 3) { // 类型3不显示倒计时
            mBinding.group.visibility = GONE
        } else {
            // 开始计时
            countdownJob = activity.lifecycleScope.launch {
                // If lifecycleScope is cancelled, delay throws, and nothing after the loop runs.
                while (remainingSeconds >= 0 && !activity.isFinishing) {
                    // Only the minutes within the hour are shown: 3725 seconds gives (3725 % 3600)
                    // / 60 = 2 and 5 seconds, so 02:05.
                    val minutes = (remainingSeconds % 3600) / 60
                    val seconds = remainingSeconds % 60

                    val mm = if (minutes > 9) "$minutes" else "0${minutes}"
                    val ss = if (seconds > 9) "$seconds" else "0${seconds}"

                    mBinding.minute.text = mm
                    mBinding.second.text = ss
                    remainingSeconds-- // 每次延迟1000毫秒，也就是1秒
                    delay(1000)
                }
                // True only when the count ran out. Leaving the loop because the activity is
                // finishing keeps remainingSeconds at 0 or more, so it skips both the close
                // callback and the event.
                if (remainingSeconds < 0) {
                    clickClose?.invoke()
                    EventBus.getDefault().post(
                        com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(
                            138,
                            activity.javaClass.simpleName
                        )
                    )
                }
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        parentWidth = (parent as ViewGroup).width
        parentHeight = (parent as ViewGroup).height

    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        touchedView = view
        touchStartX = x
        touchStartY = y
        when (motionEvent.action) {
            // Snapping happens only on release or cancel; every other action just passes on to the
            // detector below.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // 松手后水平吸边，竖直方向拉回父布局内
                val distanceX = getDistanceX()
                // Example: with parent width 1080, a badge of width 200 at x 300 gives 300 + 100 -
                // 540 = -140 and slides to x 0. A badge centred exactly on the middle (distance 0)
                // stays put.
                if (distanceX < 0f) {
                    animate().x(0f)
                        .setDuration(600)
                        .setInterpolator(OvershootInterpolator())
                        .start()
                } else if (distanceX > 0f) {
                    animate().x(parentWidth - width.toFloat())
                        .setDuration(600)
                        .setInterpolator(OvershootInterpolator())
                        .start()
                }
                val distanceY = getDistanceY()
                if (distanceY < 0f) {
                    animate().y(0f)
                        .setDuration(600)
                        .setInterpolator(OvershootInterpolator())
                        .start()
                } else if (distanceY > 0f) {
                    // Example: with parent height 2000, a badge of height 200 at y 1900 has its
                    // centre at 2000, past the limit of 1900 by 100, so it animates to y 1800.
                    animate().y(parentHeight - height.toFloat())
                        .setDuration(600)
                        .setInterpolator(OvershootInterpolator())
                        .start()
                }
            }
        }
        // The detector's answer is the return value; as with any OnTouchListener, false on
        // ACTION_DOWN means the rest of that gesture is not delivered here.
        return gestureDetector.onTouchEvent(motionEvent)
    }

    /**
     * Signed offset of the badge centre from the parent's horizontal centre: negative on the left
     * half, positive on the right.
     */
    private fun getDistanceX(): Float {
        return x + width / 2f - parentWidth / 2f
    }

    /**
     * Zero while the badge lies fully within the parent's height; otherwise the signed overshoot
     * past the nearer limit. Example: y -50 with height 200 gives centre 50 against a top limit of
     * 100, so -50.
     */
    private fun getDistanceY(): Float {
        val centerY = y + height / 2f
        val topY = height / 2f
        val bottomY = parentHeight - height / 2f
        return if (centerY < topY) { //上面
            centerY - topY
        } else if (centerY > bottomY) {
            centerY - bottomY
        } else 0f
    }

}
