/*
 * Floating icon with an optional close button that is dragged inside its parent and settles
 * against the nearer side edge when let go. Touches on either child image go to onTouch, which
 * animates the view back into range on release. Every event is then passed to a gesture detector
 * built around this view, whose answer decides whether the touch is consumed. dockToEdge and
 * undockFromEdge share the docked flag: the first slides a fully shown icon half outside the
 * parent and fades it, and the second brings it back. Each of them acts only in its matching
 * state, and all edge maths uses the parent size cached in onMeasure.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.bytedance.sdk.commonsdk.biz.proguard.widget.DragFloatGestureListener as f
import coil.Coil
import coil.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.melvitix.tools.R
import com.melvitix.tools.databinding.ViewDragFloatActionBinding

class DragFloatActionView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnTouchListener {

    lateinit var binding: ViewDragFloatActionBinding
    private lateinit var gestureDetector: GestureDetector
    var touchedView: View? = null
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f
    private var parentWidth: Int = 0 // 父视图显示区域的宽度
    private var parentHeight: Int = 0 // 父视图显示区域的高度
    private var docked: Boolean = true // 是否靠边停靠

    var clickIcon: (() -> Unit)? = null
    var clickClose: (() -> Unit)? = null

    init {
        // Inflated without attaching and then added by hand, so the binding is given the layout's
        // own root view rather than this frame.
        val view = LayoutInflater.from(context).inflate(R.layout.view_drag_float_action, this, false)
        addView(view)
        binding = ViewDragFloatActionBinding.bind(view)
        gestureDetector = GestureDetector(context, f(this))

        // The icon and the close button share one handler, so a touch on either one gets the same
        // snapping and gesture handling.
        binding.iv.setOnTouchListener(this)
        binding.ivClose.setOnTouchListener(this)
    }

    /** The icon's click action, set the way the pay screens call it. */
    @JvmName("setClickIconAction")
    fun setClickIcon(action: (() -> Unit)?) {
        // Same as assigning clickIcon; the JvmName keeps this function from clashing with the
        // property's generated setter, which has the same JVM signature.
        clickIcon = action
    }

    /** Makes the floating icon visible. */
    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Builds a Coil request with the URL as data and hands it, the target and the app's loader to
     * MiscUtils.loadImage instead of enqueuing it here.
     */
    fun setImageResource(imgUrl: String?) {
        val imageView = binding.iv
        val imageLoader = Coil.imageLoader(imageView.context)
        val requestBuilder = ImageRequest.Builder(imageView.context)
        requestBuilder.data(imgUrl)
        MiscUtils.loadImage(requestBuilder, imageView, imageLoader)
    }

    fun setImageResource(imgResId: Int) {
        binding.iv.setImageResource(imgResId)
    }

    fun setCloseImageRes(imgResId: Int){
        // Giving the close button an image also makes it visible.
        binding.ivClose.visibility = VISIBLE
        binding.ivClose.setImageResource(imgResId)
    }

    private val distanceX: Float
        get() = run {
            // Signed offset of the icon's centre from the parent's middle; e.g. parent 1080, width
            // 120, x 300 gives 360 − 540 = −180, so a release snaps left.
            val centerX = x + width / 2f // X轴中心点
            return@run centerX - parentWidth / 2f
        }
    private val distanceY: Float
        get() = run {
            var distance = 0f

            val centerY = y + height / 2f // Y轴中心点
            // Non-zero only when the icon sticks out: the centre is above height/2 only if y < 0;
            // e.g. height 120 and y −30 gives 30 − 60 = −30.
            val top = height / 2f // 上边界
            val bottom = parentHeight - height / 2f // 下边界

            if (centerY < top) {// 悬浮按钮到顶部的距离
                distance = centerY - top
            } else if (centerY > bottom) {// 悬浮按钮到底部的距离
                distance = centerY - bottom
            }

            return@run distance
        }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        touchedView = v
        touchDownX = x
        touchDownY = y
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // On release, x settles on a side edge unless the centre sits exactly at the
                // middle; e.g. width 120 in a 1080 parent snaps right to x 960.
                if (distanceX < 0) { // 如果悬浮按钮X轴上的中心点，在父控件的左半部分，就马上缩回到边界
                    animate().x(0f).setDuration(600).setInterpolator(OvershootInterpolator()).start()
                } else if (distanceX > 0) { // 如果悬浮按钮X轴上的中心点，在父控件的右半部分，就马上缩回到边界
                    animate().x(parentWidth - width.toFloat()).setDuration(600).setInterpolator(OvershootInterpolator()).start()
                }
                // Vertical position is pulled back only when the view has left the parent, so a
                // release inside keeps its height.
                if (distanceY < 0) { // 如果悬浮按钮超出父控件的上边界，就马上回到边界
                    animate().y(0f).setDuration(600).setInterpolator(OvershootInterpolator()).start()
                } else if (distanceY > 0) { // 如果悬浮按钮超出父控件的下边界，就马上回到边界
                    animate().y(parentHeight - height.toFloat()).setDuration(600).setInterpolator(OvershootInterpolator()).start()
                }
            }
        }
        return gestureDetector.onTouchEvent(event)
    }

    fun dockToEdge() {
        // 停靠状态且悬浮按钮在边界
        if (docked && (x == 0f || x == (parentWidth - width).toFloat())) {
            // Runs only when the icon is fully shown and resting exactly on an edge, where
            // onTouch's snap leaves it; centerY holds half the parent width.
            val centerX = x + width / 2f // X轴中心点
            val centerY = parentWidth / 2f // X轴中心点线

            // 尚未完成测量时不处理
            if (centerX == 0f || centerY == 0f) {
                return
            }

            // Half the icon stays inside; e.g. width 120 in a 1080 parent moves it to x −60 on the
            // left or x 1020 on the right.
            val endX = width * 0.5f // 靠边停靠时剩余的宽度
            if (centerX < centerY) { // 靠左缩
                animate().x(-endX).setDuration(200).setInterpolator(LinearInterpolator()).start()
            } else { // 靠右缩
                animate().x(parentWidth - endX).setDuration(200).setInterpolator(LinearInterpolator()).start()
            }
            // This is the same ViewPropertyAnimator as the slide, so the fade reuses the 200 ms
            // linear settings just applied.
            animate().alpha(0.5f).start() // 设置透明度
            docked = false
        }
    }

    fun undockFromEdge() {
        // 如果已缩进边缘，则还原
        if (docked.not()) {
            val centerX = x + width / 2f // X轴中心点
            val centerY = parentWidth / 2f // X轴中心点线

            // The side is chosen from where the half-hidden icon's centre lies, which returns it
            // to x 0 or to parentWidth − width.
            if (centerX < centerY) { // 靠左还原
                animate().x(0f).setDuration(200).setInterpolator(LinearInterpolator()).start()
            } else { // 靠右还原
                animate().x(parentWidth - width.toFloat()).setDuration(200).setInterpolator(LinearInterpolator()).start()
            }
            animate().alpha(1f).start() // 还原透明度
            docked = true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent size is read on each measure pass; it stays 0 until the parent has a width,
        // which dockToEdge checks for.
        parentWidth = (parent as ViewGroup).width // 更新父视图显示的宽度
        parentHeight = (parent as ViewGroup).height // 更新父视图显示的高度
    }
}
