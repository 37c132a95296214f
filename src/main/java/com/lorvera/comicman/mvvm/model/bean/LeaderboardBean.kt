package com.lorvera.comicman.mvvm.model.bean

/** A ranking list (home/ranking_type); isCheck marks the one the leaderboard shows. */
class LeaderboardBean {
    var typeId: Int = 0
    var title: String? = null
    var thumb: String? = null
    var titleImg: String? = null
    var isCheck: Boolean = false
}
