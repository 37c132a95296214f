package com.bytedance.sdk.commonsdk.biz.proguard

import com.bytedance.sdk.commonsdk.biz.proguard.f6.c1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.lorvera.comicman.mvvm.model.bean.ChapterList

/* What the reader's click and delayed-request helpers here call under their own names. */

/** The chapter before, after a purchase (`q(0, ...)`). */
fun l.requestChapterDetail(workId: String, chapterId: String) = getPrev(workId, chapterId)

/** The chapter after, after a purchase (`q(1, ...)`). */
fun l.requestChapter(workId: String, chapterId: String) = getNext(workId, chapterId)

fun ChapterList.getWork_id(): String? = work_id

fun ChapterList.getChapter_id(): String? = chapter_id

/** Reports task [taskId] as finished. */
fun c1.finishTask(taskId: String) = Q(taskId)
