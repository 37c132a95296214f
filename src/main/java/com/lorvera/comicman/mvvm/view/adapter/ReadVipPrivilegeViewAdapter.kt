/*
 * Fills one VIP privilege row from a list of up to four VipPrivilege entries passed as a single
 * item. The row layout is inflated and bound through the base adapter's inflateBinding and
 * createBinding hooks, and bindItem fills as many title and icon slots as the list size allows.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemReadVipPriviegeBinding
import com.lorvera.comicman.mvvm.model.bean.VipPrivilege
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ReadVipPrivilegeViewAdapter(context: Context) : BaseRecyclerViewAdapter<ViewBinding, Any?>(context) {

	override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup, isAttach: Boolean): ViewBinding {
		val view = layoutInflater.inflate(R.layout.item_read_vip_priviege, viewGroup, false)
		// The view is inflated without attaching so the binding can be made in both cases; it is
		// added to the parent only when isAttach is set.
		if (isAttach) {
			viewGroup.addView(view)
		}
		return ItemReadVipPriviegeBinding.bind(view)
	}

	override fun createBinding(view: View): ViewBinding {
		return ItemReadVipPriviegeBinding.bind(view)
	}

	override fun bindItem(binding: ViewBinding, data: Any?, position: Int) {
		binding as ItemReadVipPriviegeBinding
		// Index 0 is read unconditionally, so an empty list throws; a list of 3 fills only the
		// first two slots, because slots three and four need at least four entries.
		val privileges = data as List<VipPrivilege>
		binding.t1.text = privileges[0].title
		// A null icon leaves whatever image the view already had.
		privileges[0].icon?.let {
			binding.iv1.setImageResource(it)
		}
		if (privileges.size > 1) {
			binding.t2.text = privileges[1].title
			privileges[1].icon?.let {
				binding.iv2.setImageResource(it)
			}
			binding.ivSvipPendant.visibility = View.GONE
			binding.ivSvipPendant2.visibility = View.GONE
		}
		if (privileges.size >= 4) {
			binding.t3.text = privileges[2].title
			privileges[2].icon?.let {
				binding.iv3.setImageResource(it)
			}
			binding.t4.text = privileges[3].title
			privileges[3].icon?.let {
				binding.iv4.setImageResource(it)
			}
		}
	}
}
