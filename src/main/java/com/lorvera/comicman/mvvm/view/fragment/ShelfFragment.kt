/*
 * Runs the shelf screen: a ViewPager of three child fragments (collection, history, download) tied
 * to a TabLayout, plus one edit button that acts on the page that is shown. initView fills
 * fragments and then sets the lazy pagerAdapter, so the adapter must not be read before that.
 * currentTab and isEditMode are shared state: toggles, page switches and child refreshes all end
 * in updateEditButton, which reads them to set the button's text and visibility. An event bus
 * handler and a stored preference switch the teenager layout, which hides the content.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bytedance.applog.AppLog
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentShelfBinding
import com.lorvera.comicman.mvvm.view.fragment.download.DownloadFragment
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class ShelfFragment : BaseFragment<FragmentShelfBinding>() {

    /**
     * Filled in initView in the order collection, history, download, matching titles and the
     * position cases 0 to 2 in toggleEditMode and updateEditButton.
     */
    lateinit var fragments: MutableList<Fragment>

    /**
     * Index of the page the edit button acts on; starts at 1 when AppStore.uid is empty, and
     * onPageSelected moves it only after the old page has left edit mode.
     */
    var currentTab:Int = 0

    /**
     * One flag for all three pages, though only the page at currentTab is ever put into edit mode.
     */
    var isEditMode = false

    var isTeenagerMode = false

    override fun createBindingInflater(): (LayoutInflater) -> FragmentShelfBinding
        = FragmentShelfBinding::inflate

    /**
     * Lazy, so the instance placed in fragments is the same one that toggleEditMode and
     * updateEditButton address.
     */
    val collectionFragment by lazy {
        ShelfCollectionFragment()
    }

    val historyFragment by lazy {
        ShelfHistoryFragment()
    }

    val downloadFragment by lazy {
        DownloadFragment()
    }

    val titles = arrayOf("收藏","历史", "下载")

    private val pagerAdapter by lazy {
        BaseFragmentPagerAdapter(childFragmentManager,titles,fragments)
    }

    override fun initView() {
        context?.apply {
            val id: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource does not exist, so size then falls back to
            // -1.
            val size = if (id > 0) {
                resources.getDimensionPixelSize(id)
            } else -1
            binding.flTop.setPadding(0, size, 0, 0)

            fragments = arrayListOf()
            // Both callbacks recompute the button for currentTab, not for this child's own page,
            // so a refresh on a page that is not shown checks the visible page's item count.
            collectionFragment.refreshListener = object : com.bytedance.sdk.commonsdk.biz.proguard.p6.c {
                override fun a() {
                    updateEditButton(currentTab)
                }

                override fun onRefresh() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(collectionFragment)
            historyFragment.refreshListener = object : com.bytedance.sdk.commonsdk.biz.proguard.p6.c {
                override fun a() {
                    updateEditButton(currentTab)
                }

                override fun onRefresh() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(historyFragment)
            downloadFragment.refreshListener = object : com.bytedance.sdk.commonsdk.biz.proguard.p6.b {
                override fun a() {
                    updateEditButton(currentTab)
                }

                override fun onRefresh() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(downloadFragment)

            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The selected tab grows to 1.4 times its size and moves up 6 pixels;
                    // onTabUnselected animates it back.
                    tab.view.animate().scaleX(1.4f).scaleY(1.4f).translationY(-6f).start()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.view.animate().scaleX(1f).scaleY(1f).translationY(0f).start()
                }
                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })

            binding.vp.adapter = pagerAdapter
            binding.tabLayout.setupWithViewPager(binding.vp)
            if (AppStore.uid == ""){
                currentTab = 1
            }
            binding.vp.currentItem = currentTab
            // Starts from the stored teenagerStatus value, false if none is saved; later changes
            // arrive through onEvent code 124.
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("teenagerStatus", Context.MODE_PRIVATE)
            setTeenagerMode(sharedPreferences.getBoolean("teenagerStatus", false))
        }
    }

    override fun initData() {
        binding.tvEdit.setOnClickListener(this)

        binding.vp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                //pager切换后直接退出编辑
                if (isEditMode) {
                    // currentTab still holds the page being left here, so that page exits edit
                    // mode before currentTab moves to position.
                    toggleEditMode(currentTab)
                }
                updateEditButton(position)
                currentTab = position
                // Page 2 is the download page; each time it is selected, a PageShow event is
                // logged with a JSONObject made from the pairMap result.
                if (position == 2) {
                    val tyMap = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.pairMap(
                        "comicDownTab", "type",
                        "bookshelf", "comicDownTab"
                    )
                    val obValue = JSONObject(tyMap)
                    JsonHelper.toJson(obValue)
                    AppLog.onEventV3("PageShow", obValue)
                }
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id){
            R.id.tvEdit -> {
                toggleEditMode(currentTab)
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        // Code 100 leaves edit mode on the current page; code 124 casts data to Boolean, which
        // throws if data is null or has another type.
        when (event.code) {
            100 -> {
                if (isEditMode) {
                    toggleEditMode(currentTab)
                }
            }
            124 -> {
                setTeenagerMode(event.data as Boolean)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            activity
            val map = HashMap<String, String>()
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            map["time"] = time
        }
    }

    /**
     * 切换指定页fragment的编辑状态
     */
    fun toggleEditMode(position: Int){
        // Only the child at position gets the new state, yet isEditMode flips for any position.
        // Example: on page 1 with the flag false, historyFragment gets true, the flag becomes true
        // and the button text changes.
        when (position) {
            0 -> {
                collectionFragment.setEditMode(!isEditMode)
            }
            1 -> {
                historyFragment.setEditMode(!isEditMode)
            }
            2 -> {
                downloadFragment.setEditMode(!isEditMode)
            }
        }
        isEditMode = !isEditMode
        updateEditButton(position)
    }

    fun updateEditButton(position: Int) {
        // The text depends only on isEditMode. Visibility depends only on position: the button is
        // hidden while that page's adapter is empty, and a position outside 0 to 2 leaves it as it
        // was.
        if (isEditMode) {
            binding.tvEdit.text =
                StringCodec.decodeWithSalt(getString(2131689780), "lf")
        } else {
            binding.tvEdit.text =
                StringCodec.decodeWithSalt(getString(2131689776), "lf")
        }
        activity
        val map = HashMap<String, String>()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
        map["time"] = time
        when (position) {
            0 -> {
                binding.tvEdit.visibility =
                    if (collectionFragment.adapter.itemCount == 0) View.GONE else View.VISIBLE
            }
            1 -> {
                binding.tvEdit.visibility =
                    if (historyFragment.historyAdapter.itemCount == 0) View.GONE else View.VISIBLE
            }
            2 -> {
                binding.tvEdit.visibility =
                    if (downloadFragment.adapter.itemCount == 0) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * 设置青少年模式
     */
    @JvmName("applyTeenagerMode") fun setTeenagerMode(teenagerEnable: Boolean) {
        // The two layouts are exclusive: teenager mode shows llTeenager and hides llContent, and
        // turning it off does the reverse.
        isTeenagerMode = teenagerEnable
        binding.llTeenager.visibility =
            if (isTeenagerMode) View.VISIBLE else View.GONE
        binding.llContent.visibility =
            if (isTeenagerMode) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
