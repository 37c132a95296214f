package com.lorvera.comicman.mvvm.model.bean

/** Config's per-slot ad switches, imported by the welfare page under this name. */
typealias AdDisplay = Config.AdDisplay
