/*
 * Start intents carry comic and chapter ids, which are handed one at a time over a rendezvous
 * channel to a single IO coroutine. That coroutine loads the comic's download-queue record from
 * the database and posts an EventBus message with code 666 for each matching chapter. When the
 * channel looks empty, it waits, checks again, and then closes the channel and stops the service.
 */
package com.lorvera.comicman.mvvm.view.utils.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.lorvera.comicman.mvvm.model.bean.download.DownloadFileBean
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Every coroutine launched here shares MainScope, so cancel() in onDestroy stops the receiving
 * loop and any pending sends together.
 */
class DownloadService : Service(), CoroutineScope by MainScope() {

    override fun onCreate() {
        super.onCreate()
        launch(Dispatchers.IO) {
            processingDownloadTasks()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }


    private var pendingTaskCount = 0
    /**
     * Rendezvous means each send suspends until processingDownloadTasks calls receive, so senders
     * queue up while a record is being handled.
     */
    private val downloadQueue: Channel<DownloadFileBean> =
        Channel(Channel.Factory.RENDEZVOUS)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        launch {
            val taskID = intent?.getStringExtra("WORK_ID")
            val chapterID = intent?.getStringExtra("CHAPTER_ID")
            // An intent missing either extra is dropped and not counted.
            if (taskID != null && chapterID != null) {
                pendingTaskCount++
                val downloadBean = DownloadFileBean()
                downloadBean.comicId = taskID
                downloadBean.chapterId = chapterID
                try {
                    downloadQueue.send(downloadBean)
                } catch (e: ClosedSendChannelException) {
                    // Once waitingToStop has closed the channel, late sends throw here and the
                    // count is rolled back.
                    pendingTaskCount--
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private suspend fun processingDownloadTasks() {
        do {
            val change: DownloadFileBean = downloadQueue.receive()
            //step.1 处理
            change.comicId
            change.chapterId
            //查询下载队列的数据
            val dao = DatabaseHolder.session?.comicDownloadQueueBeanDao
            val comicId = change.comicId!!
            val load: ComicDownloadQueueBean? = try {
                // A null session makes dao!! throw, and the catch turns that into a null record,
                // so no event is posted.
                dao!!.load(comicId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            //通知相关
            load?.downloadComics?.forEach {
                if (it.chapter_id == change.chapterId) {
                    EventBus.getDefault().post(EventMessage(666, it))
                }
            }
            pendingTaskCount--
        } while (!downloadQueue.isEmpty)
        waitingToStop()

    }

    /**等待停止计算*/
    private suspend fun waitingToStop() {
        downloadQueue.isEmpty
        // Idle time is 11 s, then 5 s more. A send arriving at second 12 restarts processing
        // instead of stopping.
        delay(11 * 1000L)
        downloadQueue.isEmpty
        if (!downloadQueue.isEmpty) {
            processingDownloadTasks()
            return
        }
        downloadQueue.isEmpty
        delay(5 * 1000L)
        downloadQueue.isEmpty
        if (downloadQueue.isEmpty) {
            // The channel is closed before stopSelf, so any later send fails fast rather than
            // suspending forever.
            downloadQueue.close()
            stopSelf()
            return
        }
        processingDownloadTasks()

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
