/*
 * Fills sign-in rows with a day label taken from the row position and a reward line taken from
 * each SignIn. Items are cast to SignIn before the try block, so other types fail there.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemSigninBinding
import com.lorvera.comicman.mvvm.model.bean.SignIn
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class SigninViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ViewBinding, Any>(context) {
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ViewBinding {
        var viewBinding: ItemSigninBinding = ItemSigninBinding.inflate(inflater, parent, attachToRoot)
        return viewBinding
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemSigninBinding.bind(view)
    }

    override fun bindItem(binding: ViewBinding, item: Any, position: Int) {
        var tempBinding :ItemSigninBinding = binding as ItemSigninBinding
        var bean = item as SignIn
        try {
            // The day label is the position plus one, with a leading zero: position 0 gives "01"
            // and position 4 gives "05".
            tempBinding.tvDay.setmText("0${position + 1}")
            // A currentScore of 10 gives "+10", followed by the R.string.lf text run through
            // StringCodec.decodeWithSalt with "lf", or nothing if that call returns null. Any
            // exception is printed, and the row keeps whatever was already set.
            tempBinding.tvGoldReward.text = "+${bean.currentScore}${context.getString(R.string.lf)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""}"
        }catch (e : Exception){
            e.printStackTrace()
        }


    }


}
