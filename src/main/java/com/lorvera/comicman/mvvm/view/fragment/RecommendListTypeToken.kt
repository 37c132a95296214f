/*
 * Gson type token for List<Recommend>, passed to PreferenceHelper.read when loading cached
 * recommendations.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.google.gson.reflect.TypeToken

class RecommendListTypeToken : TypeToken<List<Recommend>>()
