package com.lorvera.comicman.mvvm.model.bean

/** A privilege cell of the upgrade page: icon, label and an optional corner label image. */
class VipUpdateBean(var icon: Int, var title: String, var cornerLabels: Int?)
