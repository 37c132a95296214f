package com.bytedance.sdk.commonsdk.biz.proguard.comicread

/* The help centre's and the wallet's row clicks under the short names their pages import. */
typealias x0 = ServiceClickHandler
typealias f1 = WalletItemClickListener
