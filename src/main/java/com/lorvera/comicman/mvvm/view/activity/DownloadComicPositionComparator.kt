/*
 * Orders download entries by their position field, using j.I on the two positions. Both arguments
 * are cast to DownloadComicBean, so a list of any other type fails.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean

import java.util.Comparator

class DownloadComicPositionComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return j.I(
            (first as DownloadComicBean).position,
            (second as DownloadComicBean).position
        )
    }
}
