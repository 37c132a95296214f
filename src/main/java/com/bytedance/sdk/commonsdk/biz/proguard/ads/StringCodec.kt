/*
 * Decodes Base64 text, plus two variants whose decoded text holds inserted filler characters.
 * Those fillers are deleted at evenly spaced positions and the remainder is decoded again. All
 * three methods return an empty string when any exception is thrown.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import java.nio.charset.StandardCharsets
import kotlin.math.ceil

/**
 * The app's text codec: Base64 and its two filler-dropping forms.
 */
object StringCodec {

/**
 * Base64解码
 *
 * @param encryptedString 要解码的字符串
 * @return 解密后的字符串
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
@JvmStatic
fun decodeDoubleBase64(encryptedString: String): String {
    return try {
        val encodedString = decodeBase64(encryptedString)
        val stringBuilder = StringBuilder(encodedString)
        val threshold = 66.0
        val length = stringBuilder.length.toDouble()
        // The increment is the spacing between removed characters; for example, a decoded length
        // of 200 gives ceil(134 / 66) = 3.
        val increment = ceil((length - threshold) / threshold).toInt() // 核心算法
        // 只用到其长度
        val secondBase64 =
            "VeERTbXBpTWpWdFNXcHdkV1JYZUhObVUzZzNTVzVTTldOSFZXbFBha2x6U1cxc2FtS"
        for (i in secondBase64.indices) {
            // Each deletion shifts the later characters left by one, so subtracting i hits
            // position i * increment of the unchanged text; with increment 3 this removes original
            // positions 0, 3, 6 and so on. An index past the end throws, which yields "".
            stringBuilder.deleteCharAt(i * increment - i)
        }
        decodeBase64(stringBuilder.toString())
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Base64解码
 *
 * @param encryptedString 要解码的字符串
 * @return 解密后的字符串
 */
@JvmStatic
fun decodeBase64(encryptedString: String): String {
    return try {
        // Kotlin's String(ByteArray) reads the decoded bytes as UTF-8.
        String(
            Base64.decode(
                encryptedString.toByteArray(StandardCharsets.UTF_8),
                Base64.DEFAULT
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

@RequiresApi(Build.VERSION_CODES.KITKAT)
@JvmStatic
fun decodeWithSalt(encryptedString: String, salt: String): String {
    return try {
        val base64Str = decodeBase64(encryptedString)
        val stringBuilder = StringBuilder(base64Str)
        // This works like decodeDoubleBase64, but the salt length sets both the removal count and
        // the spacing; for example, length 120 with a 20-character salt gives ceil(100 / 20) = 5.
        val increment = ceil((stringBuilder.length - salt.length).toDouble() / salt.length)
            .toInt() // 核心算法
        for (i in salt.indices) {
            stringBuilder.deleteCharAt(i * increment - i)
        }
        decodeBase64(stringBuilder.toString())
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
}
