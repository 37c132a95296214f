/*
 * Formats timestamps for display and throttles repeated clicks. formatRelativeTime sorts the age
 * of a millisecond timestamp into just-now, minutes, hours or days. Past a week it falls back to
 * formatTimestamp, which runs the value through parseDate and formatDate with the same pattern.
 * isNotRapidClick keeps the last accepted click time in shared state.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util2

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("SimpleDateFormat")
object DateUtils {

    private var lastClickTime: Long = 0

    fun formatDate(data: Date, formatType: String): String {
        val dateFormat = SimpleDateFormat(formatType)
        return dateFormat.format(data)
    }

    /** formatRelativeTime, under the name the comment header calls. */
    fun formatTime(timestamp: Long): String? = formatRelativeTime(timestamp)

    /**
     * diff is in whole seconds, so a timestamp 5,400 s old lands in the hour branch as 1小时前, and a
     * future timestamp gives a negative diff and 刚刚.
     */
    fun formatRelativeTime(timestamp: Long): String? {
        // 获取当前时间戳
        val now = System.currentTimeMillis()
        // 计算时间差值
        val diff = (now - timestamp) / 1000
        var relativeTime: String? = ""
        // 判断时间差值根据不同情况进行不同的显示
        if (diff < 60) {
            relativeTime = "刚刚"
        } else if (diff < 3600) {
            // 分钟级别
            val minutes = (diff / 60).toInt()
            relativeTime = "${minutes}分钟前"
        } else if (diff < 86400) {
            // 小时级别
            val hours = (diff / 3600).toInt()
            relativeTime = "${hours}小时前"
        } else if (diff < 86400 * 7) {
            // 天级别
            val days = (diff / 86400).toInt()
            relativeTime = "${days}天前"
        } else {
            // 获取当前时间的0时0分0秒的时间戳
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            val today = calendar.time.time

            // 获取当前时间的年份的1月1日时间戳
            val yearCalendar = Calendar.getInstance()
            yearCalendar.time = Date()
            val year = yearCalendar[Calendar.YEAR]
            yearCalendar.set(Calendar.YEAR, year)
            yearCalendar[Calendar.MONTH] = Calendar.JANUARY
            yearCalendar[Calendar.DAY_OF_MONTH] = 1
            yearCalendar[Calendar.HOUR_OF_DAY] = 0
            yearCalendar[Calendar.MINUTE] = 0
            yearCalendar[Calendar.SECOND] = 0
            yearCalendar[Calendar.MILLISECOND] = 0
            val firstDayOfYear = yearCalendar.time.time
            relativeTime = when {
                timestamp > today -> {
                    // 今天的某时的某分
                    formatTimestamp(timestamp, "HH:mm")
                }
                timestamp > firstDayOfYear -> {
                    // 今年的某天
                    formatTimestamp(timestamp, "MM-dd")
                }
                else -> {
                    formatTimestamp(timestamp, "yyyy-MM-dd")
                }
            }
        }
        return relativeTime
    }

    @Synchronized
    fun isNotRapidClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - lastClickTime
        // Only accepted clicks move lastClickTime. After a click accepted at 1,000 ms, a tap at
        // 1,300 is rejected and one at 1,401 passes; a gap of exactly 400 is rejected.
        if ((interval > 400)) {
            // 超过间隔时间允许事件
            lastClickTime = currentTime
            return true
        }
        return false
    }

    fun parseDate(date: Long, formatType: String): Date? {
        // Formatting and then reparsing with one pattern keeps only that pattern's fields, so
        // "HH:mm" yields that hour and minute on 1 January 1970 in the default time zone. A parse
        // failure is printed and returns null.
        val dateStr = formatDate(Date(date), formatType)
        val dateFormat = SimpleDateFormat(formatType)
        var date: Date? = null
        try {
            date = dateFormat.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    fun formatTimestamp(date: Long, formatType: String): String? {
        val parsedDate = parseDate(date, formatType)
        // A null from parseDate passes through as null.
        return if (parsedDate != null) {
            formatDate(parsedDate, formatType)
        } else null
    }

}
