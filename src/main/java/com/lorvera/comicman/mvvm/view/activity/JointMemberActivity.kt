/*
 * Hosts a JoIntFragment whose payPosition comes from an optional "pay" intent extra, with a
 * default when it is absent. Each time the activity resumes it posts two EventBus messages in a
 * fixed order.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityJointMemberBinding
import com.lorvera.comicman.mvvm.view.fragment.JoIntFragment
import com.melvitix.tools.base.BaseActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class JointMemberActivity:
    BaseActivity<ActivityJointMemberBinding>() {
    override fun initView() = Unit
    /**
     * Stays empty unless the launching intent supplies a non-null "pay" string.
     */
    var payType = ""
    override fun onClick(v: View) = Unit
    override fun createBinding(): ActivityJointMemberBinding {
        return ActivityJointMemberBinding.inflate(layoutInflater)

    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(EventMessage(133,null))
        // Tied to the activity lifecycle, so the delayed post is cancelled if the activity is
        // destroyed within the 100 ms delay.
        lifecycleScope.launch {
            delay(100)
            EventBus.getDefault().post(EventMessage(134,null))
        }
    }

    override fun initData() {

        // With no extras at all, this block is skipped and payType keeps its empty value.
        intent.extras?.run {
            payType = getString("pay")?:""
        }
        val fragment = JoIntFragment()


        // For example, an intent with no "pay" extra leaves payType empty, so the fragment gets
        // "mineVipUnion".
        fragment.payPosition =  payType.ifEmpty { "mineVipUnion" }
        supportFragmentManager.beginTransaction().add(R.id.frameLayout,fragment).commit()

    }

}
