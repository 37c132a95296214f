package com.lorvera.comicman

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHelper
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.model.bean.dto.DaoMaster
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The local tables: reading history and download queue rows written and read back through the DAOs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    private val session = DaoMaster(
        DatabaseHelper(ApplicationProvider.getApplicationContext(), "qhmh.db").writableDatabase
    ).newSession()

    @Test
    fun historyRowsOfOneUserComeBackNewestFirst() {
        val dao = session.dtoComicHistoryDao
        dao.insertOrReplace(DtoComicHistory(1L, "u1", "A", "c", "11", "ch 1", 3, 10, 100L))
        dao.insertOrReplace(DtoComicHistory(2L, "u1", "B", "c", "21", "ch 1", 0, 8, 300L))
        dao.insertOrReplace(DtoComicHistory(3L, "u2", "C", "c", "31", "ch 1", 0, 8, 200L))
        // the same comic again replaces its row
        dao.insertOrReplace(DtoComicHistory(1L, "u1", "A", "c", "12", "ch 2", 5, 10, 400L))

        val rows = dao.queryBuilder().where(DtoComicHistoryDao.Properties.Uid.eq("u1"))
            .orderDesc(DtoComicHistoryDao.Properties.UpdateTime).list()
        assertEquals(listOf(1L, 2L), rows.map { it.id })
        assertEquals("12", rows[0].chapterId)
        assertEquals(5, rows[0].chapterPosition)
    }

    @Test
    fun downloadQueueKeepsItsChapters() {
        val dao = session.comicDownloadQueueBeanDao
        val chapter = DownloadComicBean().apply { workId = "7"; chapter_id = "70"; title = "one"; status = 1 }
        dao.insertOrReplace(ComicDownloadQueueBean("7", "Comic", "t.png", listOf(chapter)))
        dao.detachAll()

        val back = dao.load("7")
        assertEquals("Comic", back.comicTitle)
        assertEquals(listOf("70"), back.downloadComics.map { it.chapter_id })
        assertEquals(1, back.downloadComics[0].status)
    }
}
