package com.lorvera.comicman.mvvm.model.bean

/** A contact row of the help centre; type 1 shows the phone group instead of the arrow. */
class ServiceBean(var subTitle: String?, var title: String?, var type: Int = 0)
