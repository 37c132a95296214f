/*
 * Builds the profile page: a header with the signed-in user's avatar, nickname, ID, signature and
 * VIP state, and a RecyclerView menu of six fixed rows. initView wires a refresh view model and
 * observes the shared user-info LiveData, which stores each changed user, redraws through
 * refreshUserInfo and records a VIP flag in SharedPreferences. initData then fills the menu, marks
 * the update row and routes row taps by title, while header taps go through onClick and several
 * destinations open the login flow when userInfo is null. The callback k toggles an unread dot on
 * row 1, an EventBus event with code 136 re-checks the joint-member badge, and the lifecycle
 * methods run a looping pulse on the VIP button.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.bytedance.sdk.commonsdk.biz.proguard.y0.g
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentMyselfBinding
import com.lorvera.comicman.databinding.ItemMyFragmentBinding
import com.lorvera.comicman.mvvm.model.bean.MemberCoins
import com.lorvera.comicman.mvvm.model.bean.MyFragmentItem
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.message.MyInfo
import com.lorvera.comicman.mvvm.view.activity.FeedbackActivity
import com.lorvera.comicman.mvvm.view.activity.JointMemberActivity
import com.lorvera.comicman.mvvm.view.activity.MessageActivity
import com.lorvera.comicman.mvvm.view.activity.PrivacyModeActivity
import com.lorvera.comicman.mvvm.view.activity.ServiceActivity
import com.lorvera.comicman.mvvm.view.activity.SetUpActivity
import com.lorvera.comicman.mvvm.view.activity.SetUpEditActivity
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.TeamworkActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.activity.VipUpdateActivity
import com.lorvera.comicman.mvvm.view.activity.WalletActivity
import com.lorvera.comicman.mvvm.view.activity.WelfareActivity
import com.lorvera.comicman.mvvm.view.adapter.MyFragmentViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.view.widget.dialog.UpdateDialog
import com.lorvera.comicman.mvvm.viewmode.MyHomeViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.ref.WeakReference

//我的页面
class MyFragment : BaseFragment<FragmentMyselfBinding>(),
    j2, d1, b0 {

    /**
     * Assigned in initView; the pull-to-refresh listener set in initData calls it, so a refresh
     * that fired before initView ran would throw UninitializedPropertyAccessException.
     */
    lateinit var viewModel: k2

    /**
     * Null means signed out, and every login-gated branch below tests it. It changes only in the
     * LiveData observer, and only when VipUtils.isUserInfoDifferent reports a change.
     */
    var userInfo: UserInfo? = null//用户信息

    override fun createBindingInflater(): (LayoutInflater) -> FragmentMyselfBinding = FragmentMyselfBinding::inflate

    /**
     * Built on first access. The wiring order matters: context, lifecycle owner and view are
     * attached before createModel runs. Because owner is this fragment, the context comes from
     * Fragment.context, which is null if the fragment is not attached at that moment.
     */
    private val homeViewModel by lazy {
        val owner: Any = this
        val homeModel = ViewModelProvider(this).get(MyHomeViewModelImpl::class.java)
        if (owner is Activity) {
            homeModel.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            homeModel.contextRef = WeakReference(owner.context)
        }
        homeModel.lifecycleOwner = this
        homeModel.view = this
        homeModel.model = homeModel.createModel()
        homeModel
    }

    override fun initView() {
        val owner: Any = this
        // ViewModelProvider(this) scopes the instance to this fragment, so a second initView on
        // the same fragment gets the same view model back and only rebinds its view, lifecycle
        // owner and model.
        val refreshModel = ViewModelProvider(this).get(UserRefreshViewModelImpl::class.java)
        if (owner is Activity) {
            refreshModel.contextRef = WeakReference(owner.baseContext)
        } else {
            refreshModel.contextRef = WeakReference(context)
        }
        refreshModel.lifecycleOwner = this
        refreshModel.view = this
        refreshModel.model = refreshModel.createModel()
        viewModel = refreshModel as k2


        //监听用户信息
        AppStore.userInfoLiveData.observe(viewLifecycleOwner, Observer { bean ->
            if(VipUtils.isUserInfoDifferent(userInfo, bean.data)){
                // The page is redrawn only when the comparison reports a difference. If the new
                // data is null, refreshUserInfo takes its signed-out branch.
                userInfo = bean.data
                refreshUserInfo()
            }

            val voucherLog = "Constant.voucher?.type=" + AppStore.voucherDetail?.type
            // This runs on every emission, even when the user did not change, so the stored
            // "user_is_vip" flag follows VipUtils.isAnyVip as of the latest emission. apply
            // updates the in-memory preferences at once and writes to disk in the background.
            if(VipUtils.isAnyVip()){
                val sharedPref = requireContext().getSharedPreferences("user_is_vip", Context.MODE_PRIVATE)
                 val editor = sharedPref.edit()
                 editor.putBoolean("user_is_vip", true) // 存储值
                 editor.apply() // 异步保存
            }else{
                val sharedPref = requireContext().getSharedPreferences("user_is_vip", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putBoolean("user_is_vip", false) // 存储值
                editor.apply() // 异步保存
            }
        })

        val voucherLog = "Constant.voucher?.type=" + AppStore.voucherDetail?.type
        //是否显示 聯合會員
        val byCoMember =
            if (AppStore.config.coMember.equals("1")) {
                // The badge shows only when coMember equals "1" and the voucher type is not 3. A
                // null voucherDetail gives null, which is not 3. For example, coMember "1" with no
                // voucher gives VISIBLE, and coMember "0" gives GONE. onEvent applies the same
                // rule for code 136.
                if (AppStore.voucherDetail?.type == 3) {
                    View.GONE
                } else
                    View.VISIBLE
            } else
                View.GONE
        binding.ivJointMember.visibility = byCoMember
    }

    override fun initData() {
        //spring layout 处理
        binding.springLayout.setRefreshEnabled(true)
        binding.springLayout.setOnRefreshLoadMoreListener(object: SpringLayout.RefreshLoadMoreListener{
            override fun onRefresh() {
                // Pull-to-refresh hands off to n0 on the view model set in initView.
                viewModel.n0()
            }

            override fun onLoadMore() {
            }

        })

        //头像点击监听
        binding.ivAvatar.setOnClickListener(this)
        //签到点击监听
        binding.tvSign.setOnClickListener(this)
        //立即开通点击监听
        binding.tvMyVip3.setOnClickListener(this)
        //昵称点击监听
        binding.tvNackName.setOnClickListener(this)
        //id点击监听
        binding.tvIdNumber.setOnClickListener(this)
        //联合会员点击监听
        binding.ivJointMember.setOnClickListener(this)

        //list init
        val imageList = intArrayOf(
            2131493105,
            2131493102,
            2131493103,
            2131493104,
            2131493100,
            2131493138,
        ).toMutableList()

        // Titles must line up index by index with imageList. Rows are later addressed by position:
        // 0 is the wallet row, which shows the score; 1 is online service, which shows the unread
        // dot; 3 is check update; 5 is privacy mode. Reordering either list moves those updates to
        // the wrong rows.
        val textList = arrayOf(
            "我的钱包",
            "在线客服",
            "设置",
            "检查更新",
            "意见反馈",
            "隐私模式"
        ).toMutableList()

        val itemList = arrayListOf<MyFragmentItem>()
        //recycler view init
        binding.rv.setAdapter(adapter)
        // The loop length comes from imageList, so textList must have at least as many entries or
        // textList[i] throws IndexOutOfBoundsException. Both lists currently have six.
        var validSize = imageList.size
        for(i in 0 until validSize) {
            val stringId = imageList[i]
            val stringValue = textList[i]
            val item = MyFragmentItem(
                title = stringValue,
                startIcon= stringId,
            )
            itemList.add(item)
        }
        adapter.setData(itemList)

        //版本更新
        val configVersion = AppStore.config.version
        // A null version config leaves row 3 without a subtitle.
        val versionCode = configVersion?.versionCode
        if(versionCode != null && adapter.itemCount > 3){
            val item = adapter.items[3]
            // The threshold is the literal 410. For example, a config versionCode of 412 gives
            // "新版本提醒" with one background, and 410 or lower gives "暂无新版本" with the other. The
            // update dialog in onItemClick uses the same test.
            if(versionCode > 410){
                item.subTitle = "新版本提醒"
                item.subBg = 2131165782
            }else{
                item.subTitle = "暂无新版本"
                item.subBg = 2131165816
            }
            adapter.notifyItemChanged(3)
            // Turning off change animations makes notifyItemChanged redraw the row in place
            // instead of cross-fading it.
            val itemAnimator: RecyclerView.ItemAnimator? = (binding.rv.getItemAnimator())
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.setSupportsChangeAnimations(false)
            }
        }

        // This is called after setData so the position-based subtitle updates in refreshUserInfo
        // find rows 0 and 5. If the adapter were still empty, their itemCount guards would skip
        // them.
        refreshUserInfo()
        adapter.onItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener<ItemMyFragmentBinding, MyFragmentItem> {
            override fun onItemClick(view: View?, itemBinding: ItemMyFragmentBinding, data: MyFragmentItem, position: Int) {
                // Routing is by title text, so a row's title must match one of these literals
                // exactly. An unmatched title does nothing.
                when (data.title) {
                    "我的钱包" -> {
                        val bundle = a.T("form", "minePage", "comicId", "")
                        ActivityStack.startActivity(WalletActivity::class.java,bundle)
                    }

                    "意见反馈" -> {//判断是否登录
                        // Feedback, online service and the message center all require a signed-in
                        // user; otherwise the login authorization page opens.
                        if (userInfo != null) {
                            ActivityStack.startActivity(FeedbackActivity::class.java)
                        } else {
                            ShanYanUtils.instance.openLoginAuth(activity);
                        }
                    }

                    "在线客服" -> {//判断是否登录
                        if (userInfo != null) {
                            ActivityStack.startActivity(ServiceActivity::class.java)
                        } else {
                            ShanYanUtils.instance.openLoginAuth(activity);
                        }
                    }

                    "设置" -> {
                        ActivityStack.startActivity(SetUpActivity::class.java)
                    }

                    "检查更新" -> {
                        //检查版本更新
                        val configVersion = AppStore.config.version
                        // The dialog appears only when the configured versionCode is above 410;
                        // otherwise tapping the row does nothing.
                        if(configVersion != null && configVersion.versionCode > 410){
                            val dialog = UpdateDialog()
                            dialog.showIfNotAdded(requireActivity().supportFragmentManager)
                        }
                    }

                    "隐私模式" -> {
                        // The privacy page receives "form" set to "0".
                        val bundle = Bundle()
                        bundle.putString("form", "0")
                        ActivityStack.startActivity(PrivacyModeActivity::class.java, bundle)
                    }

                    "消息中心" -> {
                        //判断是否登录
                        if (userInfo != null) {
                            ActivityStack.startActivity(MessageActivity::class.java)
                        } else {
                            ShanYanUtils.instance.openLoginAuth(activity);
                        }
                    }
                    "商务合作" -> {
                        ActivityStack.startActivity(TeamworkActivity::class.java)
                    }
                }
            }
        }
        binding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {})
    }

    /**
     * A new set is created on each onResume, paused in onPause and cancelled in onDestroy.
     */
    var animatorSet: AnimatorSet? = null

    //刷新用户信息
    fun refreshUserInfo(){
        //如果没有登录 或 登录失败 则重新加载状态
        if(userInfo != null) {
            // userInfo is a mutable property, so Kotlin cannot smart-cast it to non-null. ui holds
            // a non-null local for the rest of the block.
            val ui = userInfo!!
            val thumb = ui.thumb
            //头像
            val imageLoader: g = a.o0(binding.ivAvatar, "context")
            val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.ivAvatar.context)
            request.c = thumb
            request.d(binding.ivAvatar)
            // Resource 2131493136 is passed here twice and is also set on the avatar directly in
            // the signed-out branch below.
            request.c(2131493136)
            request.b(2131493136)
            imageLoader.a(request.a())
            //昵称
            binding.tvNackName.text = ui.username
            val idnumber = "ID:"+ui.idnumber
            //id
            binding.tvIdNumber.text = idnumber
            binding.tvIdNumber.visibility = View.VISIBLE

            //隐私模式
            if(adapter.itemCount > 5){
                val item = adapter.items[5]
                // A privacyMode of 1 gives "已开启"; any other value, 0 included, gives "未开启".
                val v = if(ui.privacyMode == 1){
                    "已开启"
                }else{
                    "未开启"
                }
                item.subTitle = v
                adapter.notifyItemChanged(5)
            }

            //根据vip属性更改
            if(VipUtils.isSpecialVip()){
                binding.tvMyVip3.visibility = View.GONE
                binding.tvTips.visibility = View.GONE
                binding.ivTips.visibility = View.VISIBLE

                binding.ivVipSymbol.visibility = View.VISIBLE
                binding.ivVipSymbol.setImageResource(2131493106)
                if(ui.vipetime != null){
                    binding.tvTips.text = "会员至：${ui.vipetime}"
                }
                binding.ivVipIcon.setImageResource(2131493272)
            }else if(VipUtils.isVip7()){
                binding.tvMyVip3.visibility = View.VISIBLE
                binding.tvTips.visibility = View.VISIBLE
                binding.ivTips.visibility = View.GONE

                binding.ivVipSymbol.visibility = View.VISIBLE
                binding.ivVipSymbol.setImageResource(2131493107)
                if(ui.vipetime != null){
                    binding.tvTips.text = "会员至：${ui.vipetime}"
                    // The upgrade label is set only when vipetime is non-null. Otherwise the
                    // button keeps whatever text it had before.
                    binding.tvMyVip3.text = "立即升级"
                }
                binding.ivVipIcon.setImageResource(2131493273)

            }else {
                binding.tvTips.visibility = View.VISIBLE
                binding.ivTips.visibility = View.GONE
                binding.ivVipSymbol.visibility = View.GONE
                binding.tvMyVip3.visibility = View.VISIBLE
                binding.tvMyVip3.text = "立即开通"
                binding.tvTips.text = StringCodec.decodeWithSalt(getString(2131689509), "lf")
                binding.ivVipIcon.setImageResource(2131493271)
            }

            //签名
            var sign = ui.sign
            // Only an exact empty string is replaced with the resource text. A signature of spaces
            // is shown as it is.
            if(sign == ""){
                sign = StringCodec.decodeWithSalt(getString(2131690313), "lf")
            }
            binding.tvIntroduction.text = sign

            //积分更新
            if(adapter.itemCount > 0) {
                // Row 0 shows the user's score as its subtitle. For example, a score of 120
                // displays "120".
                val item = adapter.items[0]
                item.subTitle = ui.score.toString()
                adapter.notifyItemChanged(0)
            }

            //是否是临时用户
            if(ui.isTourist == 1){
                binding.tvSign.visibility = View.GONE
            }
            // Tourists get tvSign GONE; other users get it INVISIBLE, which keeps its space.
            // tvBind is INVISIBLE in both cases.
            if(ui.isTourist == 1) {
                binding.tvSign.visibility = View.GONE
                binding.tvBind.visibility = View.INVISIBLE
            }else{
                binding.tvSign.visibility = View.INVISIBLE
                binding.tvBind.visibility = View.INVISIBLE
            }

            //签到
            binding.tvSign.text = if(ui.todaySign == 1){
                // A todaySign of 1 selects one string. Any other value selects the one the
                // signed-out branch also uses.
                StringCodec.decodeWithSalt(getString(2131689549), "lf")
            }else{
                StringCodec.decodeWithSalt(getString(2131690310), "lf")
            }

        }

        // This branch resets every header view the signed-in branch sets, along with the score
        // row. A change from a user back to null therefore leaves no stale avatar, ID, VIP badge
        // or score.
        if(userInfo == null){
            binding.ivAvatar.setImageResource(2131493136)
            binding.tvNackName.text = StringCodec.decodeWithSalt(getString(2131689969), "lf")
            binding.tvIdNumber.text = ""
            binding.tvMyVip3.text = StringCodec.decodeWithSalt(getString(2131689823), "lf")
            binding.tvIdNumber.visibility = View.GONE
            binding.ivVipSymbol.visibility = View.GONE
            binding.tvIntroduction.text = StringCodec.decodeWithSalt(getString(2131689777), "lf")
            //签到积分
            if(adapter.itemCount > 0) {
                adapter.items[0].subTitle = "0"
                adapter.notifyItemChanged(0)
            }
            binding.tvSign.text = StringCodec.decodeWithSalt(getString(2131690310), "lf")

            //显示vip
            binding.tvMyVip3.visibility = View.VISIBLE
            binding.tvTips.visibility = View.VISIBLE
            //show tip
            binding.tvTips.text = "全场漫画,视频抢先免费看"
            binding.ivTips.visibility = View.GONE

            binding.ivVipIcon.setImageResource(2131493271)

        }

    }
    /**
     * Created lazily, and requireContext means the first access must happen while the fragment is
     * attached. Its rows are addressed by fixed positions throughout this class.
     */
    val adapter by lazy { MyFragmentViewAdapter(requireContext()) }

    //未读消息提示
    override fun k(bean: Bean<MyInfo>) {
        // The dot is updated only for a code of 200 with data and at least two rows. For example,
        // a messageCount of 3 shows the dot on row 1, and 0 hides it.
        if (bean.code == 200 && bean.data != null && adapter.itemCount > 1) {
            val item = adapter.items[1]
            item.dotVisibility = if (bean.data!!.messageCount > 0) View.VISIBLE else View.GONE
            adapter.notifyItemChanged(1)
            val itemAnimator: RecyclerView.ItemAnimator? = (binding.rv.getItemAnimator())
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.setSupportsChangeAnimations(false)
            }
        }
    }

    /**
     * Left empty here; among these view callbacks, only k changes the page.
     */
    override fun b(bean: Bean<MemberCoins>) {
    }

    override fun s0(bean: Bean<String>) {
    }

    override fun a(e: Throwable) {
    }

    override fun D(bean: Bean<UserInfo>) {
    }

   override fun onClick(v: View) {
       when (v.id) {
           // The avatar and two other header ids share this path: signed-in users go to the
           // profile edit page, and everyone else goes to login.
           R.id.iv_avatar, 2131232483, 2131232498 ->{
               //判断用户是否登录
               if(userInfo != null){
                   ActivityStack.startActivity(SetUpEditActivity::class.java)
               }else{
                   ShanYanUtils.instance.openLoginAuth(activity);
               }
           }

           // This id always opens the login page, whatever the current user state.
           2131232421 ->{
               ShanYanUtils.instance.openLoginAuth(activity);
           }

           2131232497 -> {
               //判断用户是否登录
               if(userInfo != null){
                   // VIP7 users go to the upgrade page. Non-VIP users go to the special event page
                   // when the voucher type is 3 and to Vip2Activity otherwise, so a null voucher
                   // leads to Vip2Activity. A VIP who is not VIP7 matches neither branch, and
                   // nothing opens.
                   if(VipUtils.isVip7()){
                       ActivityStack.startActivity(VipUpdateActivity::class.java,
                           Bundle().also {
                               it.putString("form", "mineVipUpdate")
                           })
                   }
                   else if(!VipUtils.isAnyVip()){
                       if(AppStore.voucherDetail?.type == 3){
                           val bundle = Bundle()
                           bundle.putString("from", "minePage")
                           ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                       }
                       if(AppStore.voucherDetail?.type != 3){
                           val bundle = a.T("form", "minePage", "comicId", "")
                           //打开vip界面
                           if(AppStore.voucherDetail?.type == 3){
                               ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                           }
                           if(AppStore.voucherDetail?.type != 3){
                               ActivityStack.startActivity(Vip2Activity::class.java,
                                   bundle)
                           }
                       }

                   }

               }else{
                   ShanYanUtils.instance.openLoginAuth(activity);
               }
           }

          2131231357 ->{
              //点击联合会员 点位
              val attributes = mapOf<String, String>(
                  "page" to "minePageClick",
                  "button" to "mineVipUnion",
                  "minePageClick" to "minePageClick",
                  "mineVipUnion" to "mineVipUnion",
                  )
              // The attribute map becomes a JSONObject for the "pageClick" analytics event, which
              // is sent before the joint-member page opens.
              val jsonObject = JSONObject(attributes)
              JsonHelper.toJson(jsonObject)
              AppLog.onEventV3("pageClick", jsonObject)
              ActivityStack.startActivity(JointMemberActivity::class.java)
          }

           2131232544 -> {
               ActivityStack.startActivity(WelfareActivity::class.java)
           }
       }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator is stopped here because the set keeps repeating indefinitely.
        animatorSet?.cancel()
    }


    /**
     * EventBus delivers this on the main thread, so the badge visibility can be set directly. Only
     * code 136 is handled; other codes are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(eventMessage: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (eventMessage.code) {
            136 -> {

                //是否显示 聯合會員
                val byCoMember =
                    if (AppStore.config.coMember.equals("1")) {
                        if (AppStore.voucherDetail?.type == 3) {
                            View.GONE
                        } else
                            View.VISIBLE
                    } else
                        View.GONE
                binding.ivJointMember.visibility = byCoMember
            }

        }
    }



    override fun onResume() {
        super.onResume()
        val tvSwhy = binding.tvMyVip3
        // Each axis scales 1 to 0.8 and back to 1 over 3000 ms, restarting forever. Playing X and
        // Y together makes the VIP button pulse evenly.
        val bigger = ObjectAnimator.ofFloat(tvSwhy, "scaleX", 1f, 0.8f, 1f)
        bigger.duration = 3000
        bigger.repeatCount = ObjectAnimator.INFINITE
        bigger.repeatMode = ObjectAnimator.RESTART
        val biggerY = ObjectAnimator.ofFloat(tvSwhy, "scaleY", 1f, 0.8f, 1f)
        biggerY.duration = 3000
        biggerY.repeatCount = ObjectAnimator.INFINITE
        biggerY.repeatMode = ObjectAnimator.RESTART
        // Each resume builds a fresh set and stores it in animatorSet, replacing the reference
        // from the previous resume.
        animatorSet = AnimatorSet()
            .apply {
                playTogether(
                    bigger,
                    biggerY
                )
            }
        animatorSet?.start()

    }

    override fun onPause() {
        super.onPause()
        // pause keeps the set's progress. onDestroy later cancels whichever set animatorSet refers
        // to.
        animatorSet?.pause()
    }

}
