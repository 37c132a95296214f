package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.contract.SearchContract

// The search screen calls ComicSearchViewModelImpl by its short names: n a page of results for a
// keyword, d the hot list (plat null) or the "nothing found" recommendations (plat "6").
internal fun SearchContract.n(keyword: String, page: Int, limit: Int) = getPage(keyword, page, limit)

internal fun SearchContract.d(plat: String?) = getBanners(plat)
