/*
 * Binds recharge option rows from PayItem. Each row picks a coin image by its position, shows the
 * title as an "x"-prefixed count and the price as a whole number, and gets a click listener built
 * from this adapter, the binding, the item and the position.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.e0
import com.lorvera.comicman.databinding.ItemWalletBinding
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class WalletViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ItemWalletBinding, PayItem>(context) {
    

    
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemWalletBinding {
        return ItemWalletBinding.inflate(inflater, parent, attachToParent)
    }
    
    override fun createBinding(itemView: View): ItemWalletBinding {
        return ItemWalletBinding.bind(itemView)
    }
    
    override fun bindItem(binding: ItemWalletBinding, item: PayItem, position: Int) {

            if (item.is_first == 1){
                binding.tvFirst.text = item.center_info
                binding.tvFirst.visibility = View.GONE
            }else{
                binding.tvFirst.visibility = View.GONE
            }
            
            // 设置充值金额
            val coins = item.price?.toInt() ?: 0
            // This holds whenever position lies inside items. Positions 0 to 4 each get their own
            // image, and every later position shares one, so in a list of eight items positions 5,
            // 6 and 7 show the same coin.
            if (items.size >= position + 1) {
                // 设置图标
                when (position) {
                    0 ->{
                        binding.ivCoin.setImageResource(2131493008)
                    }
                    1 ->{

                        binding.ivCoin.setImageResource(2131493009)
                    }
                    2 ->{
                        binding.ivCoin.setImageResource(2131493010)
                    }
                    3 ->{
                        binding.ivCoin.setImageResource(2131493011)
                    }
                    4 ->{
                        binding.ivCoin.setImageResource(2131493012)
                    }

                    else ->{
                        binding.ivCoin.setImageResource(2131493013)

                    }
                }
            }
            
            // 设置充值金额文本
            binding.tvCount.text = "x${item.title}"
            // coins comes from price via toInt and falls back to 0 only when price is null. For
            // example, a title of 100 shows as x100 beside the converted price.
            binding.tvPrice.text = "$coins"

            
            // 设置点击监听器
            binding.itemLayout.setOnClickListener(e0(this, binding, item, position))
        }
    }
