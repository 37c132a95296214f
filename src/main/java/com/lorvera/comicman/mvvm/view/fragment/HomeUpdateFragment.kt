/*
 * Shows a three-column grid of updated comics and loads them 30 at a time. loadFirstPage and the
 * spring layout's load-more callback set the page counter and call b0 on the lazily built view
 * model. The fragment is also that model's callback, so results come back through onSuccess or a.
 * Page 1 replaces the list and is saved to preferences, later pages are appended, and failures on
 * later pages step the counter back.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.UpdateCallback
import com.bytedance.sdk.commonsdk.biz.proguard.f6.UpdateLoader
import com.lorvera.comicman.databinding.FragmentHomeUpdateBinding
import com.lorvera.comicman.mvvm.model.bean.HomeUpdateBean
import com.lorvera.comicman.mvvm.view.adapter.UpdateBookViewAdapter
import com.lorvera.comicman.mvvm.viewmode.HomeUpdateListViewModelImpl
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference

class HomeUpdateFragment : BaseFragment<FragmentHomeUpdateBinding>(), UpdateCallback {
    private var updateList: List<HomeUpdateBean>? = null

    override fun createBindingInflater(): (LayoutInflater) -> FragmentHomeUpdateBinding = FragmentHomeUpdateBinding::inflate

    /**
     * Failure path: the counter moves back only when it is past page 1, so the next load-more asks
     * for the same page again. For example, if page 3 fails, page becomes 2 and the next
     * onLoadMore requests 3.
     */
    override fun a(e: Throwable) {
        if (page > FIRST_PAGE + 1) {
            page--
        }
        
    }

    /**
     * Only code 200 with non-null data changes the list. Other codes and onError leave the shown
     * items as they are and step a later page back.
     */
    override fun onSuccess(bean: Bean<List<HomeUpdateBean>>) {
        when (bean.code) {
            200 -> {
                val data = bean.data
                data?.run {
                    // The counter is read when the reply arrives. A page-1 reply, from the first
                    // load or from pull-to-refresh, replaces everything shown, including items
                    // restored from the cache in initView.
                    if (page == FIRST_PAGE + 1) {
                        adapter.setItems(this)

                        // 第一页数据缓存到本地
                        val title = this@HomeUpdateFragment.javaClass.name + "comicList"
                        com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper.toJson(this)?.also {
                            MiscUtils.savePreference(fragmentContext, "context", title, "title", it, "content", title, 0, title, it)
                        }
                    } else {
                        adapter.appendItems(this)
                    }
                }
            }
            else -> if (page > FIRST_PAGE + 1) page--
        }
    }

    /**
     * Built on first access, which is the loadFirstPage call in initView. The view model is given
     * this fragment's context as a weak reference, and the fragment as lifecycle owner and as the
     * view to report to. Its model is created only after these are set.
     */
    private val viewModel: UpdateLoader by lazy {
        //将Fragment与viewModel绑定
        val owner: Any = this
        val listViewModel = ViewModelProvider(this).get(HomeUpdateListViewModelImpl::class.java)
        if (owner is Activity) {
            listViewModel.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            listViewModel.contextRef = WeakReference(owner.context)
        }
        listViewModel.lifecycleOwner = this
        listViewModel.view = this
        listViewModel.model = listViewModel.createModel()
        listViewModel
    }

    val adapter by lazy {
        UpdateBookViewAdapter(fragmentContext)
    }

    /**
     * Stays 0 until the first request. After that it holds the number of the page last asked for,
     * starting from 1.
     */
    private var page: Int = 0


    override fun initView() {
        // Any cached list is shown at once, before the network reply, and stays if the first
        // request fails. If nothing is cached, the grid starts empty.
        updateList = PreferenceHelper.getCachedObject<List<HomeUpdateBean>>(
            fragmentContext,
            MiscUtils.appendClassName(HomeUpdateFragment::class.java, StringBuilder(), "comicList"),
            object : TypeToken<List<HomeUpdateBean>>() {}
        )


        binding.rv.layoutManager = GridLayoutManager(activity, 3)
        binding.rv.adapter = adapter

        updateList?.run {
            adapter.setItems(this)
        }

        loadFirstPage()

        fragmentContext.run {
            // If the status_bar_height dimen is not found, the -1 start value remains, so the top
            // margin is 46 dp less one pixel.
            var statusBarHeight: Float = -1f
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId).toFloat()
            }
            val toolbarHeight = statusBarHeight + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                46.0f,
                Resources.getSystem().displayMetrics
            )

            val lay = binding.sl.layoutParams
            lay as ConstraintLayout.LayoutParams
            // Pushes the spring layout below the status bar plus a 46 dp bar. For example, a 72 px
            // status bar at density 3 gives 72 + 138 = 210 px.
            lay.setMargins(0, toolbarHeight.toInt(), 0, 0)
            binding.sl.layoutParams = lay
        }
    }

    override fun initData() {
        binding.sl.setLoadMoreEnabled(true)
        binding.sl.setRefreshEnabled(true)
        binding.sl.setFlingLoadMoreEnable(true)

        binding.sl.setOnOutOfBoundsListener(HomeUpdateOutOfBoundsListener())

        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                loadFirstPage()
            }

            override fun onLoadMore() {
                // The pre-increment moves the counter to the next page before the request, so a
                // failure handler can step it back.
                viewModel.b0(++page, 30)
            }
        })
        adapter.onItemClickListener = HomeUpdateBookClickListener()
    }



    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val FIRST_PAGE = 0
    }

    fun loadFirstPage() {
        page = FIRST_PAGE + 1
        viewModel.b0(page, 30)
    }
}
