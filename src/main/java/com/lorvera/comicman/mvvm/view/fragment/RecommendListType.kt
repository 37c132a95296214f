/*
 * Gson type token that keeps the generic List<Recommend> type for cached recommend reads.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.google.gson.reflect.TypeToken

class RecommendListType : TypeToken<List<Recommend>>()
