/*
 * Debug screen that reads a strings.xml file from the app's external pictures directory and pulls
 * out each string's name and value with regular expressions. It decodes the values with
 * StringCodec and the salt "lf", then writes the rebuilt string elements through FileLogger. Any
 * exception in that work is printed and ignored, and the b.b and a calls at the end run either
 * way.
 */
package com.lorvera.comicman.test

import android.os.Environment
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.FileLogger
import com.bytedance.sdk.commonsdk.biz.proguard.y6.a
import com.bytedance.sdk.commonsdk.biz.proguard.y6.b
import com.melvitix.tools.base.BaseLauncherActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

class TestActivity : BaseLauncherActivity() {

    override fun initData() {
        try {
            var ciphertext: String? = null
            val directory =
                Environment.DIRECTORY_PICTURES
            val path = activity.getExternalFilesDir(directory)?.absolutePath + "/strings.xml"
            try {
                val file = File(path)
                if (file.exists()) {
                    val stb = StringBuilder()
                    val fr = FileReader(path)
                    val br = BufferedReader(fr)
                    var line: String?
                    while (br.readLine().also { line = it } != null) {
                        stb.append(line)
                    }
                    br.close()
                    ciphertext = stb.toString()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val list = mutableListOf<a>()
            // The lookarounds keep only the inner text: for <string name="k">v</string> the name
            // match is k and the value match is v.
            val namePattern = """(?<=string name=")(.+?)(?=")"""
            val valuePattern = """(?<=">)(.+?)(?=</string>)"""
            if (ciphertext != null) {
                val nameMatcher = Regex(namePattern).findAll(ciphertext)
                val valueMatcher = Regex(valuePattern).findAll(ciphertext).iterator()
                while (valueMatcher.hasNext()) {
                    val item = valueMatcher.next()
                    // The list is built from the value matches, so its size equals the number of
                    // values; b keeps the raw value and c the decoded one.
                    list.add(a().apply {
                        b = item.value
                        c = item.value?.let { it1 -> StringCodec.decodeWithSalt(it1, "lf") } ?: ""
                    })
                }
                val names = mutableListOf<String?>()
                val iterator = nameMatcher.iterator()
                while (iterator.hasNext()) {
                    names.add(iterator.next().value)
                }
                // Names are paired with values by position. If there are more names than values,
                // this throws IndexOutOfBoundsException, which the outer catch absorbs, and
                // nothing is logged.
                for (i in 0 until names.size) {
                    list[i].a = names[i]
                }
                list.forEach {
                    FileLogger.writeLog("""<string name="${it.a}">${it.c}</string>""")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val data = b.b(5f)
        data.a(data)
    }
}
