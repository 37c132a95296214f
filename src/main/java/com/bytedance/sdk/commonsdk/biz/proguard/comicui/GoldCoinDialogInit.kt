package com.bytedance.sdk.commonsdk.biz.proguard.comicui

import com.lorvera.comicman.databinding.DialogGoldCoinBinding
import com.lorvera.comicman.mvvm.view.fragment.WelfareFragment
import com.lorvera.comicman.mvvm.view.fragment.getMore
import com.melvitix.tools.base.FastDialogFragment

/**
 * Fills the gold-coin dialog of a finished task: "领取" takes the gold (task/addGold), "双倍领取"
 * shows the reward video first and takes it doubled when the video closes (type 1), the close
 * icon only dismisses.
 */
class GoldCoinDialogInit(
    val dialog: FastDialogFragment<DialogGoldCoinBinding>,
    val welfare: WelfareFragment,
    val gold: Int,
    val taskId: String
) : (DialogGoldCoinBinding) -> Unit {
    override fun invoke(binding: DialogGoldCoinBinding) {
        binding.tvGold.text = "+$gold"
        binding.tvReceive.setOnClickListener {
            welfare.taskViewModel?.getMore(taskId, "0")
            dialog.dismiss()
        }
        binding.tvDouble.setOnClickListener {
            dialog.dismiss()
            welfare.showRewardVideo(taskId, 1)
        }
        binding.ivClose.setOnClickListener { dialog.dismiss() }
    }
}
