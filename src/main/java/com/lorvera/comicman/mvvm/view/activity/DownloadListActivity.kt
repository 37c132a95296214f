/*
 * Shows the downloaded chapters of one comic. initView wires the back button. initData reads the
 * comic id and chapter count from the intent, loads the comic's queue record from the database
 * session, sorts its chapters by position and passes them to the adapter. It then shows the title
 * and count, and logs a page-show event.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.p7.m
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityDownloadListBinding
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.view.adapter.download.ActivityDownloadListViewAdapter
import com.melvitix.tools.base.BaseActivity

import org.json.JSONObject

class DownloadListActivity :
    BaseActivity<ActivityDownloadListBinding>() {

    /**
     * Assigned in initData, so reading it earlier throws.
     */
    lateinit var adapter: ActivityDownloadListViewAdapter

    override fun createBinding(): ActivityDownloadListBinding =
        ActivityDownloadListBinding.inflate(layoutInflater)

    override fun initView() {
        binding.backImg.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backImg -> {
                finish()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The system status-bar height becomes top padding, which keeps the header below the
        // status bar. When the dimension is missing, a top padding of -1 is used.
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            binding.fl.setPadding(
                0,
                resources.getDimensionPixelSize(resourceId),
                0, 0
            )
        } else {
            binding.fl.setPadding(0, -1, 0, 0)
        }
        setStatusBarDark(true)
        // Either extra may be null. A null count is shown as "共null章".
        val comicId = intent.getStringExtra("COMIC_ID")
        val comicCompleteCount = intent.getStringExtra("COMIC_COMPLETE_COUNT")
        adapter = ActivityDownloadListViewAdapter(this)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // A null session makes the !! below throw. The catch turns that, or any load failure, into
        // null data, which leaves the list empty and the title unset.
        val comicDao =
            DatabaseHolder.session?.comicDownloadQueueBeanDao
        val comicData =
            try {
                comicDao!!.load(comicId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } as ComicDownloadQueueBean?
        comicData?.let {
            val comicDataList = it.downloadComics

            if (comicDataList != null) {
                // The list is sorted in place, and only when it has two or more entries.
                if(comicDataList.size  > 1){
                    m.sortWith(comicDataList, DownloadComicPositionComparator())
                }
                adapter.setItems(comicDataList)
            }
        }
        binding.tvName.setText(comicData?.comicTitle)
        binding.tvCount.setText("共${comicCompleteCount}章")

        // 上报页面展示事件
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["bookshelf"] = "comicDownDetail"
        // The event is sent with the JSONObject itself, which holds the single key bookshelf with
        // the value comicDownDetail.
        JSONObject(paramsMap).let {
            JsonHelper.toJson(it)

            AppLog.onEventV3("PageShow", it)
        }
    }
}
