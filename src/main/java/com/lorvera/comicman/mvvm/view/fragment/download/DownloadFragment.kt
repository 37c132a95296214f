/*
 * Shows the stored download queues that hold at least one finished comic, with an edit mode for
 * checking and deleting rows, and a grid of liked comics when that list is empty. initView
 * connects a ComicLikeViewModelImpl to this fragment, builds both adapters and does the first
 * load. initData reads the lateinit adapters set there, so it must be called after initView. Every
 * reload goes through loadDownloadQueue, started by pull-to-refresh or by onEvent. Row selection
 * lives in the adapter's checkStates, and the two update methods copy it into allSelected and
 * anySelected, which onClick then reads.
 */
package com.lorvera.comicman.mvvm.view.fragment.download

import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentDownloadBinding
import com.lorvera.comicman.databinding.ItemComicList3Binding
import com.lorvera.comicman.databinding.ItemFragmentDownloadBinding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.adapter.ComicList3ViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.download.FragmentDownloadViewAdapter
import com.lorvera.comicman.mvvm.viewmode.ComicLikeViewModelImpl
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class DownloadFragment : BaseFragment<FragmentDownloadBinding>(), h {
    /**
     * Set in initView and used only to request liked comics when the download list is empty.
     */
    private lateinit var likeViewModel: i
    /**
     * True when at least one row is checked; set by updateDeleteButton and tested by onClick
     * before the delete dialog is shown.
     */
    private var anySelected: Boolean = false

    lateinit var adapter: FragmentDownloadViewAdapter
    private lateinit var likeAdapter: ComicList3ViewAdapter

    /**
     * True only when the list is non-empty and every row is checked; onClick inverts it to decide
     * whether check-all selects or clears.
     */
    private var allSelected = false

    /**
     * Optional callback fired after each reload, whether or not the reload produced rows.
     */
    var refreshListener: com.bytedance.sdk.commonsdk.biz.proguard.p6.b? = null
    
    /**
     * An empty list or any unchecked row gives the unselected label and icon, and only a fully
     * checked list gives the unselect-all state. For example, checkStates [true, false, true]
     * stops at the second entry and leaves allSelected false.
     */
    private fun updateCheckAllState() {
        val count = adapter.itemCount
        if (count == 0) {
            binding.tvCheckAll.text = getString(R.string.check_all)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            binding.ivCheckAll.setImageResource(+R.drawable.ic_check_un)
            allSelected = false
        } else {
            for (i in adapter.checkStates) {
                if (!i) {
                    binding.tvCheckAll.text = getString(R.string.check_all)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
                    binding.ivCheckAll.setImageResource(+R.drawable.ic_check_un)
                    allSelected = false
                    return
                }
            }
            binding.tvCheckAll.text = getString(R.string.unselect_all)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            binding.ivCheckAll.setImageResource(+R.drawable.ic_check_select)
            allSelected = true

        }
    }

    /**
     * Looks for the first true entry in checkStates: if one exists, the delete control is
     * highlighted and anySelected set, otherwise it is dimmed and cleared. Nothing changes when
     * the fragment has no context, because the colors need one.
     */
    private fun updateDeleteButton() {
        context?.let {
            for (i in adapter.checkStates) {
                if (i) {
                    binding.tvDelete.setTextColor(ContextCompat.getColor(it,R.color.primary_text))
                    binding.ivDelete.setImageResource(+R.drawable.ic_delete_select)
                    anySelected = true
                    return
                }
            }
            binding.tvDelete.setTextColor(ContextCompat.getColor(it,R.color.secondary_text))
            binding.ivDelete.setImageResource(+R.drawable.ic_delete_un)
            anySelected = false
        }

    }

    /**
     * The view model is asked for liked comics only when the list is empty; the liked grid itself
     * becomes visible later, in showLikeResult.
     */
    private fun updateEmptyView() {
        if (adapter.itemCount == 0) {
            likeViewModel.loadLike()
            binding.nsvNull.visibility = View.VISIBLE
        }else{
            binding.nsvNull.visibility = View.GONE
        }
    }


    /**
     * Rebuilds the list from every stored queue bean, keeping a bean if any of its comics has
     * status 5, then updates the empty view and notifies refreshListener.
     */
    private fun loadDownloadQueue() {
        val list = mutableListOf<ComicDownloadQueueBean>()

        val dao = DatabaseHolder.session?.comicDownloadQueueBeanDao
        var beans: Iterable<ComicDownloadQueueBean>? = null
        try {
            // If the session is null, the !! throws and the catch logs it, so beans stays null and
            // the adapter ends up cleared.
            beans = dao!!.loadAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        beans?.let { queueBeans ->
            for (bean in queueBeans) {
                // Once one comic matches, the flag stays true; later comics cannot reset it.
                var nn = false
                // 5 marks a comic whose download has finished
                bean.downloadComics.forEach { comic ->
                    if (comic.status != null && comic.status == 5) {
                        nn = true
                    }
                }
                if (nn) {
                    list.add(bean)
                }
            }
        }


        // An empty result clears the adapter instead of setting an empty list.
        if (list.isNotEmpty()) {
            adapter.setItems(list)
        } else {
            adapter.clear()
        }
        updateEmptyView()
        refreshListener?.onRefresh()
    }

    /**
     * Pull-to-refresh is disabled while editing, so a swipe cannot start a reload during
     * selection.
     */
    fun setEditMode(isEdit: Boolean) {
        updateCheckAllState()
        updateDeleteButton()
        if (isEdit) binding.llBottom.visibility = View.VISIBLE else binding.llBottom.visibility = View.GONE
        binding.springLayout.setRefreshEnabled(!isEdit)
        adapter.editMode = isEdit
        // Leaving edit mode sets every check back to false.
        if (!isEdit) {
            for (k in 0 until adapter.checkStates.size) {
                if (adapter.checkStates[k]) {
                    adapter.checkStates[k] = false
                }
            }
        }

        // A full rebind lets every row pick up the new editMode and check states.
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
        binding.springLayout.setRefreshEnabled(true)
        // Pull-to-refresh reloads the queue, and load-more does nothing.
        binding.springLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                loadDownloadQueue()
            }

            override fun onLoadMore() {
            }
        })
        // The listener only re-reads checkStates to refresh the check-all and delete controls; it
        // does not change the states itself.
        adapter.onItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener<ItemFragmentDownloadBinding, ComicDownloadQueueBean> {
            override fun onItemClick(view: View?, binding: ItemFragmentDownloadBinding, data: ComicDownloadQueueBean, position: Int) {
                updateCheckAllState()
                updateDeleteButton()
            }
        }
        likeAdapter.onItemClickListener = ComicClickListener()
        // Both bottom-bar controls are handled in onClick.
        binding.llCheckAll.setOnClickListener(this)
        binding.llDelete.setOnClickListener(this)
    }


    override fun initView() {
        this.context?.let { context ->
            val viewModel = ViewModelProvider(this).get(ComicLikeViewModelImpl::class.java)
            val target: Any = this
            if (target is Activity) {
                viewModel.contextRef = WeakReference(target.baseContext)
            } else {
                viewModel.contextRef = WeakReference(this.context)
            }
            // The model is created only after the context, lifecycle owner and view have been
            // assigned.
            viewModel.lifecycleOwner = this
            viewModel.view = this
            viewModel.model = viewModel.createModel()
            likeViewModel = viewModel
            adapter = FragmentDownloadViewAdapter(context)
            binding.rv.layoutManager = LinearLayoutManager(this.context)
            binding.rv.adapter = adapter
            binding.rv.itemAnimator = null
            likeAdapter = ComicList3ViewAdapter(context)
            // Liked comics are laid out three per row.
            binding.rvLike.layoutManager = GridLayoutManager(context, 3)
            binding.rvLike.adapter = likeAdapter
            binding.rvLike.isNestedScrollingEnabled = false

            // The first load happens here, after both adapters and likeViewModel exist, because an
            // empty result calls into likeViewModel.
            loadDownloadQueue()

        }

    }

    override fun createBindingInflater(): (LayoutInflater) -> FragmentDownloadBinding {
        return FragmentDownloadBinding::inflate
    }

    companion object {
        const val initialPosition: Int = 0
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_check_all -> {
                // Inverting allSelected makes the control a toggle. With two of three rows
                // checked, all three become checked; with all checked, all are cleared.
                val select = !allSelected
                for (i in 0 until adapter.checkStates.size) {
                    adapter.checkStates[i] = select
                }
                adapter.notifyDataSetChanged()
                updateCheckAllState()
                updateDeleteButton()
            }

            R.id.ll_delete -> {
                // A tap with no row checked does nothing. Otherwise a dialog fragment is created
                // from config, bound with this fragment, and shown only if it is not already
                // added.
                if (anySelected) {
                    val config = com.bytedance.sdk.commonsdk.biz.proguard.o6.b.c
                    val fastDialogFragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(config)
                    fastDialogFragment.setOnBinding(com.bytedance.sdk.commonsdk.biz.proguard.o6.a(fastDialogFragment, this))
                    fastDialogFragment.showIfNotAdded(requireActivity().supportFragmentManager)
                }
            }
        }
    }

    /**
     * Runs on the main thread, so the reload can update views. Each listed code triggers the same
     * reload, and any other code is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            102 -> {
                loadDownloadQueue()
            }
            103 -> {
                loadDownloadQueue()
            }
            107 -> {
                loadDownloadQueue()
            }
            113 -> {
                loadDownloadQueue()
            }
            667 -> {
                loadDownloadQueue()
            }
        }
    }

    override fun onError(e: Throwable) {
    }

    /**
     * Opens the details screen for the tapped liked comic, passing its id under the key "id".
     */
    private class ComicClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemComicList3Binding, Comic> {
        override fun onItemClick(view: View?, binding: ItemComicList3Binding, data: Comic, position: Int) {
            val bundle = Bundle()
            bundle.putString("id", data.id)
            ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
        }
    }

    override fun showLikeResult(bean: Bean<List<Comic>>) {
        // A response other than code 200 with data leaves the liked section as it was.
        if (bean.code == 200 && bean.data != null) {
            likeAdapter.setItems(bean.data!!)
            binding.llLike.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
