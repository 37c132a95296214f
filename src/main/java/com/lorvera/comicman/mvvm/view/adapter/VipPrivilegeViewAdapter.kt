/*
 * Binds VIP privilege rows from VipPrivilege items: the icon, the title, a title colour chosen by
 * vipStatus, and a pendant that is shown only from the seventh row onward.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.lorvera.comicman.databinding.ItemVipPrivilegeBinding
import com.lorvera.comicman.mvvm.model.bean.VipPrivilege
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class VipPrivilegeViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ViewBinding, Any?>(context) {
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewBinding {
        return ItemVipPrivilegeBinding.inflate(layoutInflater, parent, attachToParent)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemVipPrivilegeBinding.bind(view)
    }

    override fun bindItem(itemBinding: ViewBinding, item: Any?, position: Int) {
        itemBinding as ItemVipPrivilegeBinding
        val privilege = item as VipPrivilege
        // Positions 0 to 5 hide the pendant and positions 6 and above show it, and setting both
        // cases keeps recycled views correct.
        itemBinding.ivSvipPendant.visibility = if (position >= 6) View.VISIBLE else View.GONE

        //会员特权-图
        privilege.icon?.let {
            // icon is parsed with toInt() into a drawable resource id, and a non-numeric value
            // throws NumberFormatException. A null icon leaves whatever image the view showed
            // before.
            itemBinding.ivIcon.setImageResource(it.toInt())
        }

        //会员特权-标题
        itemBinding.tvTitle.text = privilege.title
        // A vipStatus of 0 picks one colour resource, and any other value picks the other.
        itemBinding.tvTitle.setTextColor(
            if (privilege.vipStatus == 0) ContextCompat.getColor(context, 2131034199) else ContextCompat.getColor(
                context,
                2131034126
            )
        )
    }


}
