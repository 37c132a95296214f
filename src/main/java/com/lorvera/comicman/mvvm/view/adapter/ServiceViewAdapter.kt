/*
 * Binds each service entry into a row: title and subtitle fill two text views, and the entry's
 * type picks which of two views is shown. Items arrive typed as Any and are cast to ServiceBean,
 * so a list holding any other type fails in bindItem.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lorvera.comicman.databinding.ItemServiceBinding
import com.lorvera.comicman.mvvm.model.bean.ServiceBean
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ServiceViewAdapter(context : Context) : BaseRecyclerViewAdapter<ViewBinding, Any>(context) {

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ViewBinding {
        val viewBinding = ItemServiceBinding.inflate(inflater, parent, attachToRoot)
        return viewBinding
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemServiceBinding.bind(view)
    }

    override fun bindItem(binding: ViewBinding, item: Any, position: Int) {
        val rBinding = binding as ItemServiceBinding
        val data = item as ServiceBean
        rBinding.tvTitle.text = data.title
        rBinding.tvSubTitle.text = data.subTitle
        // Type 0 shows iv and hides group, and any other value, such as 1, does the reverse. Both
        // branches set both views, so a recycled row never keeps the previous item's state.
        if (data.type == 0){
            rBinding.iv.visibility = View.VISIBLE
            rBinding.group.visibility = View.GONE
        }else{
            rBinding.iv.visibility = View.GONE
            rBinding.group.visibility = View.VISIBLE
        }
        bindClickListener(binding.ivBg, rBinding, data, position)
        bindClickListener(binding.cl, rBinding, data, position)
    }
}
