/*
 * Shows an editable form for the current user, filled once from AppStore.userInfoLiveData, and
 * reveals a save button (binding.e.c) only after the name or sign text differs from the loaded
 * record. Save sends the space-stripped name, the stored sex and the typed sign through
 * viewModel.s. The view model is wired with this activity as its view, so its results come back
 * through J and u0, which post EventMessage(111) on EventBus for code 200. userInfo must be loaded
 * first, because the text watchers and the save click do nothing while it is null.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d2
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.DialogEditSexInit as a1
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.DialogEditSexInflater as b1
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivitySetUpEditBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.viewmode.UserEditViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference

class SetUpEditActivity : BaseActivity<ActivitySetUpEditBinding>(), c2 {
    /**
     * Assigned only on the first LiveData emission and then kept, so later emissions never replace
     * it.
     */
    var userInfo: UserInfo? = null
    /**
     * Latches to true and is never reset, so the button stays visible and save stays enabled even
     * if the text is changed back.
     */
    var rightShown: Boolean = false
    /**
     * Built lazily, on the first save that passes the checks; the Activity branch stores the base
     * context weakly, and setting view to this activity routes the callbacks here.
     */
    private val viewModel: d2 by lazy {
        ViewModelProvider(this).get(UserEditViewModelImpl::class.java).apply {
            val owner: Any = this@SetUpEditActivity
            when (owner) {
                is Activity -> contextRef = WeakReference(owner.baseContext)
                is Fragment -> contextRef = WeakReference(owner.context)
            }
            view = this@SetUpEditActivity
            lifecycleOwner = this@SetUpEditActivity
            model = createModel()
        }
    }

    private fun showRightButton() {
        if (!rightShown) {
            binding.e.c.visibility = View.VISIBLE
            rightShown = true
        }
    }

    override fun createBinding(): ActivitySetUpEditBinding {
        return ActivitySetUpEditBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.e.b.setOnClickListener(this)
        binding.e.c.setOnClickListener(this)
        binding.h.setOnClickListener(this)
        binding.f.setOnClickListener(this)
        binding.b.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // An emptied field is ignored. For example, changing "Tom" to "Tim" shows save,
                // but clearing the field does not.
                if (s.toString() != "") {
                    if (userInfo != null && userInfo!!.username != s.toString()) {
                        showRightButton()
                    }
                }
            }

        })

        binding.c.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString() != "") {
                    // This is the same rule as the name field, compared against userInfo.sign
                    // instead.
                    if (userInfo != null && userInfo!!.sign != s.toString()) {
                        showRightButton()
                    }
                }

            }

        })
    }

    /**
     * A 200 posts the event and closes the screen; any other code shows it.msg and keeps the form
     * open.
     */
    override fun J(it: Bean<Any>) {
        if (it.code == 200) {
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(111, null))
            finish()
        } else {
            ToastHelper.showGlobalSuccessToast(it.msg)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.c -> {
                userInfo?.let {
                    // Every space is removed, so "A B" is sent as "AB", while the sign is sent
                    // exactly as typed.
                    val name = binding.b.text.toString().replace(" ", "")
                    // Unless a change has revealed the button, the click sends nothing.
                    if (rightShown) {
                        viewModel.s(
                            name,
                            it.sex,
                            binding.c.text.toString()
                        )
                    }
                }
            }

            R.id.f -> {
                val context = getActivity()
                context?.let {
                    // The clipboard gets the text of binding.g, which initData fills from
                    // userInfo.idnumber.
                    val code = binding.g.text.toString()
                    val clipboard =
                        code.let {
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        }
                    val clip = ClipData.newPlainText("Label", code)
                    clipboard.setPrimaryClip(clip)
                    ToastHelper.showSuccessToast(
                        context,
                        context.resources.getString(2131689579)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""
                    )

                }

            }

            R.id.b -> finish()

            R.id.h -> {
                // The dialog is bound through a1 with both the dialog and this activity, so the
                // binding can reach the activity.
                val dialog = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(b1)
                dialog.setOnBinding(
                    a1(
                        dialog,this
                    )
                )
                dialog.showIfNotAdded(supportFragmentManager)
            }


        }
    }

    /**
     * Errors are dropped here with no toast or state change.
     */
    override fun a(e: Throwable) {


    }


    /**
     * Unlike J, a 200 here keeps the activity open after posting the same event.
     */
    override fun u0(it: Bean<Any>) {

        if (it.code == 200) {
            ToastHelper.showInfoToast(
                this.getActivity(),
                this.getString(2131689517)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""
            )
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(111, null))


        } else {
            ToastHelper.showGlobalSuccessToast(it.msg)
        }

    }

    companion object {


        /**
         * Sex 1 and 2 each map to their own string resource, and every other value, such as 0 or
         * 3, maps to a third. Each string is passed through StringCodec.decodeWithSalt with "lf",
         * and the result becomes "" if null.
         */
        fun getSexText(context: SetUpEditActivity, sex: Int): String {
            when (sex) {
                1 -> {
                    return context.getString(2131689528)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
                }

                2 -> {
                    return context.getString(2131689818)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
                }

                else -> {
                    return context.getString(2131689970)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
                }
            }
        }

        /**
         * This exposes the activity's binding to callers outside the class.
         */
        fun getBinding(context: SetUpEditActivity) = context.binding

        /**
         * This lets code outside the class reveal the private save button.
         */
        fun showRightButton(activity: SetUpEditActivity) = activity.showRightButton()

    }

    override fun initData() {
        // Push the header content below the status bar
        val activity = getActivity()
        // getIdentifier returns 0 when the dimension is not found, which the next check handles.
        val statusBarHeightId = activity.resources.getIdentifier(
            "status_bar_height",
            "dimen", "android"
        )
        binding.d.setPadding(
            0,
            if (statusBarHeightId > 0) activity.resources.getDimensionPixelSize(statusBarHeightId) else -1,
            0, 0
        )



        setStatusBarDark(true)
        binding.e.d.text = "编辑资料"

        // Only the first emission fills the fields, so later updates cannot overwrite the user's
        // edits.
        AppStore.userInfoLiveData.observe(this) {
            it as Bean<*>
            if (userInfo == null) {
                userInfo = JsonHelper.convert(it.data, UserInfo::class.java)
                // setText fires the watchers, but userInfo is already assigned and the text equals
                // its values, so the save button stays hidden.
                getBinding(this).b.setText(userInfo!!.username)
                getBinding(this).c.setText(userInfo!!.sign)
                getBinding(this).h.text =
                    getSexText(this, userInfo!!.sex)
                getBinding(this).g.setText(
                    userInfo!!.idnumber
                )
            }
        }

    }
}
