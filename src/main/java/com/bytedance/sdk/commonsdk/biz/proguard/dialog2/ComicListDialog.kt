/*
 * Shows a list of downloaded comics in a bottom sheet, with a control that flips the list order.
 * The bottom sheet and recycler view are set up once in the constructor. Each tap on the sort
 * control changes how the layout manager draws the list; the adapter's data is never reordered.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog2

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogDownloadComicListBinding
import com.lorvera.comicman.mvvm.view.adapter.download.DownloadComicListViewAdapter

class ComicListDialog(context: Context): View.OnClickListener {

    /**
     * Declared before the popup, because property initializers run in order and the popup needs
     * binding.root.
     */
    private val binding: DialogDownloadComicListBinding= DialogDownloadComicListBinding.inflate(LayoutInflater.from(context));
    private val popup = BottomSheet(context,binding.root, Gravity.BOTTOM)


    private val adapter: DownloadComicListViewAdapter =DownloadComicListViewAdapter(context)

    /**
     * Kept as a field so onClick can change its direction after it is attached in init.
     */
    private var layoutManager: LinearLayoutManager = LinearLayoutManager(context)

    /**
     * Starts at 0, which matches the layout manager's default, non-reversed direction.
     */
    private var ascending: Int =0//0 降序 1升序

    private var  titleView:TextView




    init {
        popup.setWindowFlags(true,false)
        popup.build()
        binding.rv.layoutManager=layoutManager
        binding.rv.adapter=adapter
        binding.llSort.setOnClickListener(this)
        // Assigned here because the property has no initializer, and Kotlin requires it to be set
        // during construction.
        titleView = binding.tvTitleName
    }

    override fun onClick(v: View) {
        if (v.id == R.id.llSort) {
            // Each tap toggles the state, so it alternates 0 → 1 → 0 and swaps the label, icon and
            // both layout flags together.
            if (ascending == 0) {
                ascending = 1;
                binding.tvSort.text="升序"
                binding.ivSort.setImageResource(R.mipmap.ic_sort1)
                // Setting both flags draws the items in reverse order from the adapter.
                layoutManager.stackFromEnd=true
                layoutManager.reverseLayout=true
            } else {
                ascending = 0;
                binding.tvSort.text="降序"
                binding.ivSort.setImageResource(R.mipmap.ic_sort2)
                layoutManager.stackFromEnd=false
                layoutManager.reverseLayout=false
            }
        }
    }

}
