/*
 * Writes a JSONArray or JSONObject as its compact toString() text to the wrapped writer, without
 * flushing or closing it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.storage

import java.io.Writer
import org.json.JSONArray
import org.json.JSONObject

/** Writes JSON text to a writer. */
class JsonWriter(private val writer: Writer) {
    fun writeArray(array: JSONArray) {
        writer.write(array.toString())
    }

    fun writeObject(json: JSONObject) {
        writer.write(json.toString())
    }
}
