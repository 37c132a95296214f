package com.lorvera.comicman.mvvm.model.bean

/** The redemption code of a joint membership (story_conversion_code/create_code). */
class JointMemberBean {
    var conversion_code: String? = null
    var status: Int = 0
}
