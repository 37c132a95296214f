/*
 * Downloads a URL into a file and reports progress and the outcome to an optional listener, with
 * each callback launched on the main dispatcher. download() blocks its caller: it creates parent
 * directories, runs a synchronous OkHttp GET and copies the body in 2048-byte chunks. scope must
 * be assigned before download() runs, since every callback is launched in it. While the copy runs,
 * a separate coroutine reports the file's current length every 200 ms until it is cancelled.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DownloadTask(
  private val file: File,
  private val url: String,
  private val listener: DownloadListener?,
) {
  lateinit var scope: CoroutineScope

  fun download() {
    val temp = file.path
    // The parent directory is the text before the last slash, so "/a/b/c.apk" gives "/a/b"; a bare
    // name gives null and nothing is created.
    val index = temp.lastIndexOf("/")
    val path = if (index < 0) {
      null
    } else {
      temp.substring(0, index)
    }
    if (path != null) {
      File(path).mkdirs()
    }
    val okClient = OkHttpClient()
    val call = okClient.newCall(
      Request.Builder()
        .get().url(url)
        .build()
    )
    try {
      val response = call.execute()
      // Only status 200 counts as success; any other code, 206 included, is reported through
      // onError with the response message.
      if (response.code == 200) {
        scope.launch(Dispatchers.Main) {
          listener?.onPrepare()
        }
        val inputStream = response.body?.byteStream() ?: throw IOException("empty body")
        val outputStream = try {
          FileOutputStream(file)
        } catch (e: IOException) {
          inputStream.close()
          throw e
        }
        var len = 0
        val buffer = ByteArray(2048)

        // Reports the current file size every 200 ms while the download is running.
        val countJob = scope.launch {
          delay(200)
          while (true) {
            launch(Dispatchers.Main) {
              listener?.onProgress(file.length())
            }
            delay(200)
          }
        }
        countJob.start()
        try {
          while (true) {
            if (inputStream != null) {
              len = inputStream.read(buffer)
              if (len == -1) {
                outputStream.flush()
                break
              }
            }
            outputStream.write(buffer, 0, len)
          }
        } catch (e: IOException) {
          scope.launch(Dispatchers.Main) {
            listener?.onError(Throwable(e.message))
          }
          countJob.cancel()
          e.printStackTrace()
          outputStream.close()
          inputStream.close()
          return
        }
        outputStream.close()
        inputStream?.close()
        scope.launch(Dispatchers.Main) {
          listener?.onProgress(file.length())
          listener?.onSuccess(file.absolutePath)
        }
        // Stops the periodic progress reports once the final length has been sent.
        countJob.cancel()
      } else {
        scope.launch(Dispatchers.Main) {
          listener?.onError(Throwable(response.message))
        }
        response.close()
      }
    } catch (e: Exception) {
      scope.launch(Dispatchers.Main) {
        listener?.onError(Throwable(e.message))
      }
      e.printStackTrace()
    }
  }
}
