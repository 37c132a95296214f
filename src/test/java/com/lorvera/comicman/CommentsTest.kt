/*
 * Drives the comment screens against the test server for comic 101. A user is signed in by writing
 * straight into AppStore, and then the list activity is opened and a comment is posted. That
 * comment is checked both in the server's records and at the top of the newest list. Its id then
 * opens the details activity, where a reply and a like are made. Each step calls driver.settle()
 * before asserting. tearDown clears the stored user and token so that later tests start signed
 * out.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.comment.CommentList
import com.lorvera.comicman.mvvm.view.activity.ComicCommentDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.ComicCommentListActivity
import com.melvitix.tools.bean.Bean
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Comments: hot/new comment lists, posting a comment, its page with a reply and a like. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        driver.stop()
        // AppStore outlives the test, so the signed-in user is cleared here. Otherwise the next
        // test would start with this account.
        AppStore.userInfo = null
        AppStore.accessToken = null
    }

    @Test
    fun postReplyAndLike() {
        // signed in as MainActivity leaves it: the user in the store and its live data
        val user = JsonHelper.fromJson(TestAccounts.smsLogin(driver.server, "13800000015").toString(), UserInfo::class.java)!!
        AppStore.userInfo = user
        AppStore.accessToken = user.access_token
        AppStore.userInfoLiveData.value = Bean<UserInfo>().apply { code = 200; data = user }

        val comic = """{"id":"101","title":"星海拾光"}"""
        val list = driver.start(Intent(app, ComicCommentListActivity::class.java).putExtra("comic", comic)) as ComicCommentListActivity
        driver.settle()
        fun contents() = list.commentAdapter!!.items.map { (it as CommentList).comment!!.content }
        // hottest first
        assertEquals(listOf("开篇的空间站画得太有氛围了！", "跃迁那段节奏好快，期待后面。"), contents())

        // The padding spaces are there on purpose: the server assertion below expects the trimmed
        // text, so the input must be trimmed before it is sent.
        list.binding.etComment.setText("  新的评论 ")
        list.binding.tvSend.performClick()
        driver.settle()
        assertEquals("新的评论", ServerRecords.comments(driver.server, "101").last())
        // The list first came up in its hot ordering. After the switch through flNew, the comment
        // just posted must be the first item.
        list.binding.flNew.performClick()
        driver.settle()
        assertEquals("新的评论", contents().first())

        // The first item of the newest list is the comment posted above, so its id opens that
        // comment's own page.
        val id = (list.commentAdapter!!.items.first() as CommentList).comment!!.id
        val details = driver.start(Intent(app, ComicCommentDetailsActivity::class.java).putExtra("commentId", id)) as ComicCommentDetailsActivity
        driver.settle()
        details.binding.etComment.setText("回复一下")
        details.binding.tvSend.performClick()
        driver.settle()
        assertEquals("1", details.binding.tvReplyCount.text.toString())

        // the reply / like bar lies above the input panel: a tap on it reaches it, not 发送
        assertFalse(Rect.intersects(screenRect(details.binding.llLike.parent as View), screenRect(details.binding.replyPanel)))
        tapOnScreen(details.binding.llLike)
        driver.settle()
        assertEquals("1", details.binding.tvLikeCount.text.toString())
    }
}
