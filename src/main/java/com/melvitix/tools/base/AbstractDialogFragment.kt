/*
 * Base for dialog fragments that build their content from a view binding and set up the dialog
 * window from plain properties. A caller or subclass supplies bindingInflate and, optionally, a
 * binding callback. Then it shows the dialog through showIfNotAdded, show(manager) or showNow,
 * which all go through showInternal, so an instance that is already added, or has a queued show,
 * is not added again. onCreateView inflates and stores the binding; onViewCreated registers on the
 * default EventBus, runs initView and initData, then applies cancel, back-key and window settings,
 * and onDestroy unregisters. The properties must be set before the view is created to take effect.
 */
package com.melvitix.tools.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CommonDialog
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.melvitix.tools.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提供更精细的控制。
 */
abstract class AbstractDialogFragment<B : ViewBinding> : DialogFragment(), View.OnClickListener {

    /**
     * Must be assigned before onCreateView runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bindingInflate: (LayoutInflater) -> B
    /**
     * Assigned only in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: B
        private set
    /**
     * Runs once per onCreateView, after binding is stored and before onViewCreated calls initView.
     */
    var onBindingCallback: ((B) -> Unit)? = null
    /**
     * Returns binding directly, so it throws only when binding has not been assigned yet.
     */
    fun getBindingOrThrow(): B = binding

    val requiredActivity: FragmentActivity
        get() = requireActivity()
    val requiredContext: Context
        get() = requireContext()

    // 弹窗返回键监听 存活于初始化弹窗后
    var backPressedCallback: (() -> Unit)? = null

    // 弹窗取消监听
    var onCancelCallback: ((DialogInterface) -> Unit)? = null

    // 弹窗关闭监听
    var onDismissCallback: ((DialogInterface) -> Unit)? = null

    /** setOnBinding / showIfNotAdded under the names the pay screens call. */
    fun setInitializer(onBinding: (B) -> Unit): AbstractDialogFragment<B> = setOnBinding(onBinding)

    /**
     * Same as setInitializer; both replace any earlier callback, so only the last one set runs.
     */
    fun setOnBindView(onBinding: (B) -> Unit): AbstractDialogFragment<B> = setOnBinding(onBinding)

    fun showDialog(manager: FragmentManager) = showIfNotAdded(manager)

    /**
     * Returns this so configuration calls can be chained before showing.
     */
    fun setOnBinding(onBinding: (B) -> Unit): AbstractDialogFragment<B> {
        onBindingCallback = onBinding
        return this
    }

    /**
     * Read in onCreateDialog, so a change after the dialog exists has no effect.
     */
    var themeStyle: Int = R.style.BaseDialogStyle

    /**
     * gravity, dimAmount, windowAnimations, width and height are copied into the window attributes
     * once in onViewCreated.
     */
    var gravity = Gravity.CENTER

    var dimAmount = 0.5f

    var windowAnimations = R.style.dialog_anim_center_scale

    var width = WindowManager.LayoutParams.MATCH_PARENT

    var height = WindowManager.LayoutParams.WRAP_CONTENT

    var cancelableOnTouchOutside = true

    var dialogCancelable = true

    /**
     * False before the dialog is created, because dialog is null then.
     */
    val isDialogShowing: Boolean get() = dialog?.isShowing == true

    // True between an asynchronous show commit and its execution.
    private var isShowPending = false

    /**
     * 防止重新显示
     */
    open fun showIfNotAdded(manager: FragmentManager) {
        showInternal(manager, null, false)
    }

    open fun showInternal(manager: FragmentManager, tag: String?, isNow: Boolean) {
        // isShowPending covers the gap where an asynchronous commit is queued but isAdded is still
        // false; without it, two quick calls would both add the fragment.
        if (!isAdded && !isShowPending) {
            // These reflective writes set the private DialogFragment state that its own show()
            // sets, so dismissal bookkeeping matches a normal show; getDeclaredField throws
            // NoSuchFieldException if the field is absent.
            DialogFragment::class.java.getDeclaredField("mDismissed").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, false)
            }
            DialogFragment::class.java.getDeclaredField("mShownByMe").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, true)
            }

            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            if (isNow) {
                // Runs synchronously, so no pending flag is needed on this path.
                transaction.commitNowAllowingStateLoss()
            } else {
                isShowPending = true
                // Clears the flag once the queued transaction has executed, which lets a later
                // show call through again.
                transaction.runOnCommit { isShowPending = false }
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * 主要用于隐藏弹窗时，不产生异常，实际上根本不会执行到父类的dismiss
     */
    override fun dismiss() {
        // Using the allowing-state-loss variant keeps dismissing from throwing
        // IllegalStateException after the host's state is saved.
        super.dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelCallback?.invoke(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returning CommonDialog is what makes the backPressedListener hookup in onViewCreated
        // apply.
        return CommonDialog(requiredContext, themeStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is stored before the callback runs, so the callback and later readers see the
        // same instance.
        return bindingInflate(inflater).apply {
            binding = this
            onBindingCallback?.invoke(this)
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded registration in onViewCreated; unregistering in onDestroy keeps
        // the subscription across view recreation.
        val eventBus = EventBus.getDefault()
        val registered = eventBus.isRegistered(this)
        if (registered) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventBus = EventBus.getDefault()
        val registered = eventBus.isRegistered(this)
        // EventBus throws if the same subscriber registers twice, and onViewCreated can run again
        // for one instance, hence the isRegistered check.
        if (!registered) {
            EventBus.getDefault().register(this)
        }
        // initView and initData run before the dialog settings below, so window attributes are not
        // yet applied during them.
        initView()
        initData()
        dialog?.apply {
            setCanceledOnTouchOutside(cancelableOnTouchOutside)
            // 返回键回调
            if (this is CommonDialog) {
                // Only a CommonDialog forwards back presses; other dialog types ignore
                // backPressedCallback.
                backPressedListener = { backPressedCallback?.invoke() }
            }

            setCancelable(dialogCancelable)
            // When not cancelable, a BACK key event returns true and is consumed, while any other
            // key returns false; when cancelable, every key passes through.
            setOnKeyListener { _, keyCode, event ->
                if (dialogCancelable) {
                    false // 这里和原生弹窗的一样，完全跟随系统
                } else {
                    // 只拦截返回键事件
                    keyCode == KeyEvent.KEYCODE_BACK && event.keyCode == KeyEvent.KEYCODE_BACK
                }
            }

            // 全屏
            window?.apply {
                // Lets content lay out under a transparent status bar.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT

                // The modified attributes are written back through the attributes setter, which is
                // what makes the window apply them.
                attributes?.apply {
                    this.gravity = this@AbstractDialogFragment.gravity
                    this.windowAnimations = this@AbstractDialogFragment.windowAnimations
                    this.width = this@AbstractDialogFragment.width
                    this.height = this@AbstractDialogFragment.height
                    //解决刘海区域显示异常
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // On API 28 and up, allows content to extend into a display cutout on the
                        // short edges.
                        layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                    this.dimAmount = this@AbstractDialogFragment.dimAmount
                }.let {
                    attributes = it
                }

            }
        }
    }

    abstract fun initView()

    abstract fun initData()

    /**
     * 防止重复显示
     */
    override fun show(manager: FragmentManager, tag: String?) {
        showInternal(manager, tag, false)
    }

    /**
     * Unlike showInternal, this path also resets mViewDestroyed and records mBackStackId, and it
     * does not check isShowPending.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return if (!isAdded) {
            DialogFragment::class.java.getDeclaredField("mDismissed").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, false)
            }
            DialogFragment::class.java.getDeclaredField("mShownByMe").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, true)
            }
            DialogFragment::class.java.getDeclaredField("mViewDestroyed").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, false)
            }

            transaction.add(this, tag)
            // commitAllowingStateLoss returns the back stack entry id, or a negative number when
            // the transaction was not added to the back stack.
            transaction.commitAllowingStateLoss().also { backStackId ->
                DialogFragment::class.java.getDeclaredField("mBackStackId").apply {
                    isAccessible = true
                    set(this@AbstractDialogFragment, backStackId)
                }
            }
        } else {
            // 0 is returned with no transaction committed when the fragment is already added.
            0
        }
    }

    /**
     * 防止重复显示
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        showInternal(manager, tag, true)
    }

    /**
     * 事件
     *
     * @param eventMessage 事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(eventMessage: EventMessage<Any>) {

    }

}
