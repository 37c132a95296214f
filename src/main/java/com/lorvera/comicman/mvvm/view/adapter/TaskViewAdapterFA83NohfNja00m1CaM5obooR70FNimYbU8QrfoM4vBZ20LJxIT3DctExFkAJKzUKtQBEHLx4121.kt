package com.lorvera.comicman.mvvm.view.adapter

/** TaskViewAdapter under the long name the task description's span styler imports. */
typealias TaskViewAdapterFA83NohfNja00m1CaM5obooR70FNimYbU8QrfoM4vBZ20LJxIT3DctExFkAJKzUKtQBEHLx4121 = TaskViewAdapter
