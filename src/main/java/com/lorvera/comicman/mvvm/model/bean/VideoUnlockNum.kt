package com.lorvera.comicman.mvvm.model.bean

/** Reward-video unlocks of the day (incentive_video). */
class VideoUnlockNum {
    var maxNum: Int = 0
    var remainNum: Int = 0
}
