/*
 * Logs in a user by SMS, follows comic 101 from its details page, then opens the shelf tab and
 * clears the follow in edit mode. The server's follow list is checked after the follow and after
 * the delete, so both the screen and the backend must agree. The delete only happens after the
 * confirm dialog's clear button is tapped.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.lorvera.comicman.databinding.DialogShelfClearAllBinding
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.fragment.ShelfFragment
import com.melvitix.tools.base.FastDialogFragment
import comicman.server.ServerRecords
import comicman.server.TestAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Follow and shelf: follow from the comic's page, the shelf's collection tab lists it, edit mode deletes it, "you may like" shows. */
@RunWith(RobolectricTestRunner::class)
class ShelfCollectionTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun followedComicIsListedAndBatchDeleted() {
        val user = TestAccounts.smsLogin(driver.server, "13800000012")
        val main = driver.mainAs(user)

        val details = driver.start(Intent(app, ComicDetailsActivity::class.java).putExtra("id", "101")) as ComicDetailsActivity
        driver.settle()
        details.binding.tvFollow.performClick()
        driver.settle()
        assertEquals("已关注", details.binding.tvFollow.text.toString())
        // Following must record exactly comic 101 for this user on the server.
        assertEquals(listOf("101"), ServerRecords.follows(driver.server, user.get("id").asString))

        // Tab 1 of the bottom bar is the shelf; its collection tab must list the followed comic by
        // title.
        main.binding.bottomNavigationBar.items!![1].view.performClick()
        driver.settle()
        val shelf = main.supportFragmentManager.fragments.first { it is ShelfFragment } as ShelfFragment
        val collection = shelf.collectionFragment
        assertEquals(listOf("星海拾光"), collection.adapter.items.map { it.title })

        // Edit mode must be on before check-all and delete, which act on the rows it selects.
        shelf.binding.tvEdit.performClick()
        collection.binding.llCheckAll.performClick()
        collection.binding.llDelete.performClick()
        driver.settle(300)
        @Suppress("UNCHECKED_CAST")
        val dialog = main.supportFragmentManager.fragments.first { it is FastDialogFragment<*> } as FastDialogFragment<DialogShelfClearAllBinding>
        dialog.binding.btnClear.performClick()
        driver.settle()
        // After the clear, the server holds no follows, the list is empty, and the empty state
        // shows its you may like block.
        assertEquals(emptyList<String>(), ServerRecords.follows(driver.server, user.get("id").asString))
        assertEquals(0, collection.adapter.itemCount)
        assertEquals(View.VISIBLE, collection.binding.nsvNull.visibility)
        assertEquals(View.VISIBLE, collection.binding.llLike.visibility)
    }
}
