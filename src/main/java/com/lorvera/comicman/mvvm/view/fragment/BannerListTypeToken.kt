/*
 * Gson type token for List<BannerInfo>, passed to PreferenceHelper.read when loading cached
 * banners.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.google.gson.reflect.TypeToken

class BannerListTypeToken : TypeToken<List<BannerInfo>>()
