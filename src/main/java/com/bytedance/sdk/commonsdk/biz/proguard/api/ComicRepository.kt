/*
 * Serves comic data by forwarding every ComicDataSource call to a Retrofit proxy of ComicApi that
 * each repository instance builds once. Arguments keep their values and order. Nothing is cached
 * or transformed, so each result is the proxy method's return value, and threading and error
 * handling stay with the caller.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ComicDataSource

class ComicRepository : BaseRepository(), ComicDataSource {

    /**
     * Created at construction from ServiceFactory's shared Retrofit instance.
     */
    private val comicApi: ComicApi = ServiceFactory.getRetrofit().create(ComicApi::class.java)

    override fun getWorkText(work_id: String) = comicApi.getChapterList(work_id)

    override fun getDownloadInfo(downloadId: Int) = comicApi.getDownloadHandle(downloadId)

    override fun getChapterStatus(chapter_id: String, type: Int) = comicApi.watchAdUnlockChapter(chapter_id, type)

    override fun getComicList() = comicApi.getLikedComics()

    override fun getChapterContent(work_id: String, chapter_id: String, index: Int) = comicApi.getChapterDetail(work_id, chapter_id, index)

    override fun getPage(value: String, page: Int, limit: Int) = comicApi.searchComics(value, page, limit)

    override fun getComicDetail(work_id: String) = comicApi.getComicDetail(work_id)

    override fun getBanners(keyword: String?) = comicApi.getSearchRecommend(keyword)
}
