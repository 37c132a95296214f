package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.view.View
import com.lorvera.comicman.databinding.ItemTaskBinding
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.view.adapter.TaskViewAdapter

/** A task row's button: hands the row to the adapter's item listener, as bound. */
class TaskItemClickListener(
    val adapter: TaskViewAdapter,
    val binding: ItemTaskBinding,
    val item: Task.Item,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClickListener?.onItemClick(v, binding, item, position)
    }
}
