package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.bytedance.sdk.commonsdk.biz.proguard.contract.LikeContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.LikeView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SearchContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SearchView
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.melvitix.tools.bean.Bean

/** The comic's screen as ComicDetailsViewModelImpl feeds it: details, chapter list, download count, a chapter. */
interface f {
    fun R(bean: Bean<Comic>)
    /** The chapter list as the server sends it: a double-Base64 JSON text. */
    fun y(bean: Bean<String>)
    fun n0(bean: Bean<ComicDownloadBean>)
    fun c(bean: Bean<ChapterDetails>)
    fun a(e: Throwable)
}

/** ComicDetailsViewModelImpl: the comic, its chapter list, the download count and one chapter. */
interface g {
    fun S(work_id: String)
    fun k0(work_id: String)
    fun r0(type: Int)
    fun u0(work_id: String, chapter_id: String)
}

/** The screens know the "you may like" contracts by these names. */
typealias h = LikeView
typealias i = LikeContract

/** The reader's contracts. */
typealias k = ReadView
typealias l = ReadViewModel

/** The search contracts. */
typealias m = SearchView
typealias n = SearchContract
