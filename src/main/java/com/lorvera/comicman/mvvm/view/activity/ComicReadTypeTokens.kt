/*
 * Gson type tokens; subclassing keeps List<ChapterList> or Comic as full generic types at runtime.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.google.gson.reflect.TypeToken


class ChapterListTypeToken : TypeToken<List<ChapterList>>()

class ComicTypeToken : TypeToken<Comic>()
