/*
 * Builds the home screen's row of shortcut buttons and routes each tap to a screen after logging
 * it. bindData pairs each title with an icon into HomeChildButtonBean items and looks up the
 * hosting FragmentActivity by walking the context chain. It then gives the adapter those items and
 * attaches it to the RecyclerView. The click listener picks a branch by the tapped item's name.
 * Each branch builds a parameter map from pageName and a button key, adds common parameters, logs
 * a "homeClick" event, and only then starts the target activity. pageName is the holder's data and
 * is reused in every event.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemChildHomeButtomBinding
import com.lorvera.comicman.databinding.ItemHomeButtonBinding
import com.lorvera.comicman.mvvm.model.bean.HomeChildButtonBean
import com.lorvera.comicman.mvvm.view.activity.CategoryActivity
import com.lorvera.comicman.mvvm.view.activity.HomeVipActivity
import com.lorvera.comicman.mvvm.view.activity.LeaderboardActivity
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.activity.WelfareActivity
import com.lorvera.comicman.mvvm.view.adapter.HomeButtonChildViewAdapter
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import org.json.JSONObject

class HomeButtonHolder(private val pageName: String) : BaseBindingHolder<ItemHomeButtonBinding, String>(pageName) {
    override val layoutId: Int get() {
        return R.layout.item_home_button
    }

    override fun bind(view: View): ItemHomeButtonBinding {
        return ItemHomeButtonBinding.bind(view)
    }

    override fun bindData() {
        // Titles and icons are parallel lists: the title at index i gets the icon at index i, so
        // both lists must keep the same order and length when either one changes.
        var titleList = mutableListOf("分类", "排行榜", "VIP", "充值")
        var resList = mutableListOf(
            R.mipmap.ic_category,
            R.mipmap.ic_page_leaderboard,
            R.mipmap.ic_home_vip,
            R.mipmap.ic_home_recharge

        )
        // Working copies of the two lists; the bean loop below walks nameList and indexes
        // resIdList by the same position.
        val nameList = ArrayList<String>()
        val resIdList = ArrayList<Int>()
        nameList.addAll(titleList)
        resIdList.addAll(resList)
        var localContext = getContext()
        var activity: FragmentActivity? = null
        // 沿 ContextWrapper 链向上查找 FragmentActivity
        while (localContext is ContextWrapper) {
            if (localContext is FragmentActivity) {
                activity = localContext
                break
            }
            localContext = localContext.baseContext
        }
        // If no FragmentActivity is found, no adapter is attached and the row stays empty.
        activity?.let {
            val tabList: MutableList<HomeChildButtonBean> = ArrayList()
            val adapter = HomeButtonChildViewAdapter(it)
            for ((index, name) in nameList.withIndex()) {
                val res = resIdList[index]
                tabList.add(HomeChildButtonBean(res, name))
            }
            adapter.setItems(tabList)
            binding.rv.setAdapter(adapter)
            adapter.onItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener<ItemChildHomeButtomBinding, HomeChildButtonBean> {
                override fun onItemClick(v: View?, binding: ItemChildHomeButtomBinding, data: HomeChildButtonBean, position: Int) {
                    // Routing matches on the displayed title text, so renaming a title in
                    // titleList without changing its branch here makes that button log nothing and
                    // open nothing.
                    when (data.name) {
                        "分类" -> {
                            // The map's keys and values come from pageName and "btCategory". They
                            // are wrapped in a JSONObject so common parameters can be added before
                            // the event is logged.
                            var params: Map<String, String>? = MiscUtils.doublePairMap(pageName, "page", "btCategory", "button", pageName, pageName, "btCategory", "btCategory")
                            var jsonparam = JSONObject(params)
                            EventParams.appendCommonParams(jsonparam)
                            AppLog.onEventV3("homeClick", jsonparam)
                            ActivityStack.startActivity(CategoryActivity::class.java)
                        }

                        "排行榜" -> {
                            var params: Map<String, String>? = MiscUtils.doublePairMap(pageName, "page", "btRanking", "button", pageName, pageName, "btRanking", "btRanking")
                            var jsonparam = JSONObject(params)
                            EventParams.appendCommonParams(jsonparam)
                            AppLog.onEventV3("homeClick", jsonparam)
                            ActivityStack.startActivity(LeaderboardActivity::class.java)
                        }
                        "VIP" -> {
                            var params: Map<String, String>? = MiscUtils.doublePairMap(pageName, "page", "vip", "button", pageName, pageName, "vip", "vip")
                            var jsonparam = JSONObject(params)
                            EventParams.appendCommonParams(jsonparam)
                            AppLog.onEventV3("homeClick", jsonparam)
                            ActivityStack.startActivity(HomeVipActivity::class.java)
                        }
                        "充值" -> {
                            var params: Map<String, String>? = MiscUtils.doublePairMap(pageName, "page", "Pay", "button", pageName, pageName, "Pay", "Pay")
                            var jsonparam = JSONObject(params)
                            EventParams.appendCommonParams(jsonparam)
                            AppLog.onEventV3("homeClick", jsonparam)
                            // The same bundle goes to whichever recharge screen opens below.
                            val bundle = Bundle()
                            bundle.putString("form", "hotTab")
                            bundle.putString("comicId", "")
                            // When the stored voucher has type 3, the special event screen opens
                            // and the second check returns, so Vip2Activity opens only for other
                            // types or when no voucher is stored.
                            var homeVip = AppStore.instance.voucherDetail
                            if (homeVip != null && homeVip.type == 3) {
                                ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                            }
                            homeVip = AppStore.instance.voucherDetail
                            if (homeVip != null && homeVip.type == 3) {
                                return
                            }
                            ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                        }

                        "领金币" -> {
                            var params: Map<String, String>? = MiscUtils.doublePairMap(pageName, "page", "btGold", "button", pageName, pageName, "btGold", "btGold")
                            var jsonparam = JSONObject(params)
                            EventParams.appendCommonParams(jsonparam)
                            AppLog.onEventV3("homeClick", jsonparam)
                            ActivityStack.startActivity(WelfareActivity::class.java)
                        }

                    }
                }
            }

        }
    }
}
