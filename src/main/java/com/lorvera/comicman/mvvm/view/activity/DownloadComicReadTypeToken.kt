package com.lorvera.comicman.mvvm.view.activity

import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.google.gson.reflect.TypeToken

//继承TypeToken类
class DownloadComicReadTypeToken : TypeToken<DownloadComicBean>() {}
