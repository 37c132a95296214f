package com.lorvera.comicman.mvvm.model.bean

/** A privilege cell of the VIP page: label, icon resource and whether it is the SVIP set (1). */
class VipPrivilege(var title: String?, var icon: Int?, var vipStatus: Int)
