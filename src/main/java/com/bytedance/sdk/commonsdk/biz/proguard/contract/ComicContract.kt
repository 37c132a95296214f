package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The comic calls of ComicApi (ComicRepository): details, chapters, search, "you may like". */
interface ComicDataSource {
    /** The chapter list of a comic, a double-Base64 JSON text. */
    fun getWorkText(work_id: String): Observable<Bean<String>>
    fun getDownloadInfo(downloadId: Int): Observable<Bean<ComicDownloadBean>>
    fun getChapterStatus(chapter_id: String, type: Int): Observable<Bean<Int>>
    fun getComicList(): Observable<Bean<List<Comic>>>
    /** One chapter's pages, a double-Base64 JSON text. */
    fun getChapterContent(work_id: String, chapter_id: String, index: Int): Observable<Bean<String>>
    fun getPage(value: String, page: Int, limit: Int): Observable<Bean<Page>>
    fun getComicDetail(work_id: String): Observable<Bean<Comic>>
    fun getBanners(keyword: String?): Observable<Bean<List<BannerInfo>>>
}

/** The "you may like" list (ComicLikeViewModelImpl). */
interface LikeContract {
    fun loadLike()
}

/** The screen that shows the "you may like" list. */
interface LikeView {
    fun showLikeResult(bean: Bean<List<Comic>>)
    fun onError(e: Throwable)
}

/** Search and hot searches (ComicSearchViewModelImpl). */
interface SearchContract {
    fun getBanners(plat: String?)
    fun getPage(value: String, page: Int, limit: Int)
}

/** The search screen. */
interface SearchView {
    fun showSearchResult(bean: Bean<Page>)
    fun showHotResult(bean: Bean<List<BannerInfo>>)
    fun onError(e: Throwable)
}

/** The reader's chapter requests (ComicReadViewModelImpl). */
interface ReadViewModel {
    fun requestAdUnlock(chapter_id: String, type: Int)
    fun getChapterDetails(work_id: String, chapter_id: String)
    fun getNext(work_id: String, chapter_id: String)
    fun getPrev(work_id: String, chapter_id: String)
}

/** The reader: the chapter opened, the ones before and after it, and an ad unlock's answer. */
interface ReadView {
    fun showDetails(bean: Bean<ChapterDetails>)
    fun showPrevChapter(bean: Bean<ChapterDetails>)
    fun showNextChapter(bean: Bean<ChapterDetails>)
    fun showCommonData(bean: Bean<Any>)
    fun showWatchAdUnlock(bean: Bean<Int>)
    fun onError(e: Throwable)
}
