/*
 * Fetches a page with Jsoup from the URL in AppStore.config.ipRegular and extracts two values with
 * the configured prov and city regexes. It stores them in AppStore.token and AppStore.userId, then
 * runs the callback. run() blocks on the network fetch, so it has to run off the main thread.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import org.jsoup.Jsoup
import java.util.regex.Pattern

class IpLocator(val callback: () -> Unit):Runnable {

    override fun run() {
        // onResult runs exactly once on every path, after success or a caught exception, so the
        // callback always fires, possibly with null values.
        val onResult = fun(ip: String?, ipCity: String?) {
            AppStore.token = ip
            AppStore.userId = ipCity
            callback.invoke()
        }

        val ipJson = AppStore.config.ipRegular
        var getip: String? = null
        var getcity: String? = null
        try {
            ipJson?.url?.let { url ->
                val document = Jsoup.connect(url)?.get()
                val source = document?.toString()

                // source为空时matcher抛出异常，由下方catch处理
                if (Pattern.compile("<([^>]*)>").matcher(source).find() && source != null) {

                    // 使用正则表达式查找所有括号内容
                    val untilApplications = ipJson.prov?.let { Regex(it).findAll(source).toList().flatMap { result -> result.groupValues } }.orEmpty()
                    if (untilApplications.size > 1) {
                        getip = untilApplications[1]

                        val bracketContents = ipJson.city?.let {
                            Regex(it).findAll(source).toList().flatMap { result -> result.groupValues }
                        }.orEmpty()

                        // The city is only looked up once an ip value has been found.
                        if (bracketContents.size > 1) getcity = bracketContents[1]
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        onResult(getip, getcity)
    }
}
