package com.lorvera.comicman.mvvm.model.bean

/** A button of the home page's shortcut row: its icon (a resource) and its label. */
class HomeChildButtonBean(var icon: Int, var name: String)
