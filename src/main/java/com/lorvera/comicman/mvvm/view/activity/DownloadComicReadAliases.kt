package com.lorvera.comicman.mvvm.view.activity

/** The download reader under the long name its setting toggles (ReadSettingClickListener) use. */
typealias DownloadComicReadActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc = DownloadComicReadActivity
