/*
 * Gson type token that keeps the generic List<BannerInfo> type for cached banner reads.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.google.gson.reflect.TypeToken

class BannerInfoListType : TypeToken<List<BannerInfo>>()
