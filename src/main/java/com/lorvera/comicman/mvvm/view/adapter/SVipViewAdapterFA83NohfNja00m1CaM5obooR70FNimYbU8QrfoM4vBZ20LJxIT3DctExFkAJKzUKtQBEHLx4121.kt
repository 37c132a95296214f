package com.lorvera.comicman.mvvm.view.adapter

/** SVipViewAdapter under the long name the SVIP price animation imports. */
typealias SVipViewAdapterFA83NohfNja00m1CaM5obooR70FNimYbU8QrfoM4vBZ20LJxIT3DctExFkAJKzUKtQBEHLx4121 = SVipViewAdapter
