/*
 * A TextSwitcher that animates between its two TextView children: each new text slides up and
 * fades in over two seconds while the old one slides up and fades out. The factory builds the
 * children with a gray 12dp default, and init then applies the styled color and size to both.
 * switchNext posts message 1 to the handler, which advances currentIndex and sets a randomly
 * assembled line. stopTimer cancels and clears timer and timerTask when a timer is set.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import kotlin.random.Random
import com.lorvera.comicman.R
import java.util.Timer
import java.util.TimerTask

/**
 * 支持切换内容的TextView.
 * 1.继承TextSwitcher类并实现ViewFactory接口
 * 2.实现切换里要显示的文字
 * ->1.makeView函数创建所要显示的TextView控件
 * ->2.init块设置动画
 */

/**
 * 文本滚动组件
 */
class TextSwitchView(context: Context, attrs: AttributeSet) : TextSwitcher(
    context, attrs
), ViewSwitcher.ViewFactory {

    companion object {
        private const val initialIndex = 0
    }

    /**
     * Starts at -1 so that the first nextIndex call yields 0.
     */
    var currentIndex = -1
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    lateinit var textView :TextView
    private val context :Context = context
    private var textColor :Int=0
    private var textSize :Float =0f
    // the data to be interval-shown.
    private var items: List<String>? = null

    fun setData(data: List<String>?) {
        items = data
    }

    /** Shows the next line now (the timer task's tick). */
    fun switchNext() {
        // Going through the handler runs the text change on the looper of the thread that built
        // this view, so a timer thread can call this.
        handler.sendEmptyMessage(1)
    }

    fun stopTimer() {
        // Runs only when a timer exists; timerTask is then expected to be non-null, and both
        // references are cleared.
        timer?.also {
            it.purge()
            it.cancel()
            timerTask!!.cancel()
            timerTask = null
        }
        timer = null
    }


    fun nextIndex(): Int {
        // Works on a local copy and leaves the field unchanged, because the handler stores the
        // result. Example: with 3 items and currentIndex 2, the next value 3 exceeds 2 and wraps
        // to 0; with items null, the index just keeps rising.
        var currentIndex = currentIndex
        currentIndex++
        if (items != null
            && currentIndex > items!!.size - 1
        ) {
            currentIndex -= items!!.size
        }
        return currentIndex
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The index advances, but the shown line is built at random and does not read
                    // items.
                    this@TextSwitchView.currentIndex = nextIndex()
                    // 随机拼出一条开通会员的提示
                    val prefixes = mutableListOf("189", "157", "166", "187", "186", "175")
                    val memberships = mutableListOf(
                        "永久会员", "永久会员", "永久会员", "一年会员", "一年会员", "半年会员"
                    )
                    // The line is the fixed prefix, one of six number prefixes and four asterisks,
                    // followed by four digits and a membership label, each picked at random.
                    val builder = StringBuilder("用户").append(prefixes.random(Random)).append("****")
                    // 取4个互不相同的数字
                    val str = StringBuilder()
                    // Digits already in str are skipped, so the loop ends with exactly four
                    // distinct digits.
                    while (str.toString().length < 4) {
                        val digit = (0..9).random(Random)
                        if (!str.contains(digit.toString())) {
                            str.append(digit.toString())
                        }
                    }
                    setText(
                        builder.append(str.toString()).append("开通了")
                            .append(memberships.random(Random)).toString()
                    )
                }
            }
        }
    }

    /**
     * Called by setFactory once for each child; textView keeps only the latest one made.
     */
    override fun makeView(): View {
        textView = TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.gray_ff999999))
            gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            // 12dp is the default; the styled values read in init override it on both children.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
        }
        return textView
    }

    init {
        foregroundGravity = Gravity.CENTER
        // setFactory has to run before childCount is read below, because it is what adds the two
        // children.
        setFactory(this)
        //animate from bottom to top.
        val inTranslateAnimation = TranslateAnimation(
            0f, 0f, 100f, 0f
        )
        val outTranslateAnimation = TranslateAnimation(
            0f, 0f, 0f, -100f
        )
        val inAlphaAnimation: AlphaAnimation = AlphaAnimation(0f, 1f)
        val outAlphaAnimation: AlphaAnimation = AlphaAnimation(1f, 0f)
        // Passing true makes the set's interpolator shared by its children, and the set's duration
        // applies to both animations.
        val inAnimationSet = AnimationSet(true)
        inAnimationSet.addAnimation(inTranslateAnimation)
        inAnimationSet.addAnimation(inAlphaAnimation)
        inAnimationSet.duration = 2 * 1000.toLong()
        val outAnimationSet = AnimationSet(true)
        outAnimationSet.addAnimation(outTranslateAnimation)
        outAnimationSet.addAnimation(outAlphaAnimation)
        outAnimationSet.duration = 2 * 1000.toLong()
        setInAnimation(inAnimationSet)
        setOutAnimation(outAnimationSet)

        context.obtainStyledAttributes(attrs, R.styleable.TextSwitchView).also { ta->
            textColor = ta.getColor(0, ContextCompat.getColor(context, 2131034794))
            textSize = ta.getDimension(1,12f)
            // setFactory made two children that take turns showing the text; both get the style.
            (0 until childCount).map { getChildAt(it) as TextView }.forEach {
                it.setTextColor(textColor)
                // getDimension already returns pixels, so the size is applied in PX units.
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
            }
        }
    }
}
