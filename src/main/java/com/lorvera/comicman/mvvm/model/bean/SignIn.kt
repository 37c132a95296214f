package com.lorvera.comicman.mvvm.model.bean

/** The sign-in card (my/sign_detail, my/sign): today's state, the run of days and the coins of each day. */
class SignIn {
    var todaySign: Int = 0
    var days: Int = 0
    var scoreList: MutableList<SignIn>? = null
    var currentScore: Int = 0
}
