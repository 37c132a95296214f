/*
 * Shows the reading history stored in the local database as a checkable list and, when that list
 * is empty, asks for liked comics to fill a three-column grid. initView sets up the view model and
 * both lists, then calls loadHistory; initData then hooks up pull-to-refresh, item clicks and the
 * two bottom-bar buttons. Each load fills the history adapter, and updateEmptyState decides
 * whether to request likes, which come back through showLikeResult. The adapter's checkedStates
 * array is shared state: updateCheckAllState and updateDeleteState read it to set allChecked and
 * hasSelection, and onClick relies on those two flags.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.shelfClearAll
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ShelfClearAllBindingInflater
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i
import com.bytedance.sdk.commonsdk.biz.proguard.comicui.d
import com.bytedance.sdk.commonsdk.biz.proguard.p6.c
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.lorvera.comicman.databinding.FragmentShelfHistoryBinding
import com.lorvera.comicman.databinding.ItemComicList3Binding
import com.lorvera.comicman.databinding.ItemShelfHistoryBinding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.adapter.ComicList3ViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.ShelfHistoryViewAdapter
import com.lorvera.comicman.mvvm.viewmode.ComicLikeViewModelImpl
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.ThreadMode

class ShelfHistoryFragment :
    BaseFragment<FragmentShelfHistoryBinding>(), h {

    override fun createBindingInflater(): (LayoutInflater) -> FragmentShelfHistoryBinding = BindingInflater

    /**
     * Assigned only inside initView when a context exists; updateEmptyState reads it, so
     * loadHistory must not run before initView has set it.
     */
    lateinit var likeViewModel: i

    companion object {
        const val INITIAL_PAGE = 0
    }

    /**
     * Lazy, so requiredContext is read only on first use, once the fragment is attached.
     */
    val historyAdapter: ShelfHistoryViewAdapter by lazy {
        ShelfHistoryViewAdapter(requiredContext)
    }

    val likeAdapter by lazy {
        ComicList3ViewAdapter(requiredContext)
    }

    override fun initView() {
        context?.let { ctx ->
            val viewModel = ViewModelProvider(this).get(ComicLikeViewModelImpl::class.java)
            val owner: Any = this
            if (owner is Activity) {
                viewModel.contextRef = WeakReference(owner.baseContext)
            } else {
                viewModel.contextRef = WeakReference(context)
            }
            viewModel.lifecycleOwner = this
            viewModel.view = this
            viewModel.model = viewModel.createModel()
            likeViewModel = viewModel as i
            
            binding.rv.layoutManager = LinearLayoutManager(context)
            binding.rv.adapter = historyAdapter
            // With no item animator, the notifyDataSetChanged calls made when checks change redraw
            // rows without change animations.
            binding.rv.itemAnimator = null
            
            binding.rvLike.layoutManager = GridLayoutManager(ctx, 3)
            binding.rvLike.adapter = likeAdapter
            // The grid does not handle nested scroll events itself and scrolls along with its
            // parent.
            binding.rvLike.isNestedScrollingEnabled = false
            
            // The first load happens here, before initData has attached the refresh and click
            // listeners.
            loadHistory()
        }
    }

    override fun initData() {
        binding.springLayout.setRefreshEnabled(true)
        binding.springLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                loadHistory()
            }

            // No paging; the whole history is loaded as one list.
            override fun onLoadMore() {}
        })

        historyAdapter.onItemClickListener =
            object : BaseRecyclerViewAdapter.OnItemClickListener<ItemShelfHistoryBinding, DtoComicHistory> {
                override fun onItemClick(
                    v: View?,
                    binding: ItemShelfHistoryBinding,
                    item: DtoComicHistory,
                    position: Int
                ) {
                    // A row click only recomputes the bottom bar from checkedStates, which the
                    // adapter holds.
                    updateCheckAllState()
                    updateDeleteState()
                }
            }
        
        likeAdapter.onItemClickListener = ItemClickListener()

        binding.llCheckAll.setOnClickListener(this)
        binding.llDelete.setOnClickListener(this)
    }

    fun loadHistory() {
        // Any failure, including a missing session, yields null, which is then handled the same as
        // an empty result.
        val list = try {
            val queryBuilder = DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder()
            val uid = DtoComicHistoryDao.Properties.Uid
            // uid equals b.c or is empty
            queryBuilder.where(queryBuilder.or(uid.eq(AppStore.uid), uid.eq("")))
            // Newest entries first.
            queryBuilder.orderDesc(DtoComicHistoryDao.Properties.UpdateTime)
            queryBuilder.build().list()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // A null or empty result clears the adapter, so rows from an earlier load do not stay on
        // screen.
        if (!list.isNullOrEmpty()) {
            historyAdapter.setItems(list)
        } else {
            historyAdapter.clear()
        }
        updateEmptyState()
        // Runs after every load, including loads started by events; nothing is notified while the
        // listener is null.
        refreshListener?.onRefresh()
    }

    fun updateEmptyState() {
        if (historyAdapter.itemCount == 0) {
            // Likes are requested again each time the list is found empty.
            likeViewModel.loadLike()
            binding.nsvNull.visibility = View.VISIBLE
        } else {
            binding.nsvNull.visibility = View.GONE
        }
    }

    /**
     * The indicators are recomputed before any checks are cleared. Refresh is turned off while
     * editing, so pulling down cannot reload the list under the user's selection.
     */
    fun setEditMode(isEdit: Boolean) {
        updateCheckAllState()
        updateDeleteState()
        binding.llBottom.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.springLayout.setRefreshEnabled(!isEdit)
        historyAdapter.editMode = isEdit
        if (!isEdit) {
            // Leaving edit mode unchecks every row, so the next edit session starts with nothing
            // selected.
            for (i in historyAdapter.checkedStates.indices) {
                if (historyAdapter.checkedStates[i]) {
                    historyAdapter.checkedStates[i] = false
                }
            }
        }
        historyAdapter.notifyDataSetChanged()
    }

    var allChecked = false
    fun updateCheckAllState() {
        // This guard is needed because, with zero items, the loop below finds nothing unchecked
        // and would report everything as checked.
        if (historyAdapter.itemCount == 0) {
            binding.tvCheckAll.text = getString(2131690289)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            allChecked = false
            binding.ivCheckAll.setImageResource(2131493168)
            return
        }

        // The first unchecked entry decides the result. For example, [true, false, true] stops at
        // index 1 and shows the not-all-checked label and icon.
        for (checkedState in historyAdapter.checkedStates) {
            if (!checkedState) {
                binding.tvCheckAll.text = getString(2131690289)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
                allChecked = false
                binding.ivCheckAll.setImageResource(2131493168)
                return
            }
        }

        // every item is checked
        binding.tvCheckAll.text = getString(2131690422)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
        allChecked = true
        binding.ivCheckAll.setImageResource(2131493171)
    }

    var hasSelection = false
    fun updateDeleteState() {
        // Without a context nothing changes here, and hasSelection keeps its previous value.
        context?.let { ctx ->
            for (checkedState in historyAdapter.checkedStates) {
                // A single checked entry is enough to enable delete.
                if (checkedState) {
                    binding.tvDelete.setTextColor(ContextCompat.getColor(ctx, 2131034213))
                    binding.ivDelete.setImageResource(2131493169)
                    hasSelection = true
                    return
                }
            }
            binding.tvDelete.setTextColor(ContextCompat.getColor(ctx, 2131034125))
            binding.ivDelete.setImageResource(2131493170)
            hasSelection = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // check-all toggle
            2131232033 -> {
                // The toggle is based on allChecked. If every row was checked, all rows are
                // unchecked. Otherwise, even if only some rows were checked, all rows become
                // checked. For example, [true, false] gives allChecked false, so both rows become
                // true.
                val checkAll = !allChecked
                for (i in historyAdapter.checkedStates.indices) {
                    historyAdapter.checkedStates[i] = checkAll
                }
                historyAdapter.notifyDataSetChanged()
                updateCheckAllState()
                updateDeleteState()
            }
            // delete the checked items after confirmation
            2131232034 -> {
                // The confirmation dialog opens only when hasSelection, as last set by
                // updateDeleteState, is true.
                if (hasSelection) {
                    activity?.let {
                        val deleteHandler = d(it, this)
                        val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(ShelfClearAllBindingInflater)
                        fragment.setOnBinding(shelfClearAll(fragment, deleteHandler))
                        fragment.showIfNotAdded(it.supportFragmentManager)
                    }
                }
            }
        }
    }

    override fun showLikeResult(bean: Bean<List<Comic>>) {
        // If the code is not 200 or the data is null, the like section is left as it was.
        if (bean.code == 200) {
            bean.data?.let {
                likeAdapter.setItems(it)
                binding.llLike.visibility = View.VISIBLE
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        // Only these four event codes trigger a reload; every other event is ignored.
        if (event.code == 102 || event.code == 103 || event.code == 107 || event.code == 113) {
            loadHistory()
        }
    }

    override fun onError(e: Throwable) {}

    var refreshListener: c? = null

    /**
     * A nested class rather than an inner one, so it holds no reference to the fragment. It opens
     * the details screen and passes the comic id under the key "id".
     */
    class ItemClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemComicList3Binding, Comic> {
        override fun onItemClick(
            v: View?,
            binding: ItemComicList3Binding,
            item: Comic,
            position: Int
        ) {
            ActivityStack.startActivity(
                ComicDetailsActivity::class.java,
                Bundle().apply {
                    putString("id", item.id)
                }
            )
        }
    }

    /**
     * A single instance serves as the binding factory that createBindingInflater returns.
     */
    object BindingInflater : (LayoutInflater) -> FragmentShelfHistoryBinding {
        override fun invoke(inflater: LayoutInflater) = FragmentShelfHistoryBinding.inflate(inflater)
    }
}
