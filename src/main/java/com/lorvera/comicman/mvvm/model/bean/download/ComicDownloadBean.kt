package com.lorvera.comicman.mvvm.model.bean.download

/** The answer of my/download_handle; the app reads none of its fields yet. */
class ComicDownloadBean
