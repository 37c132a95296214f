/*
 * Collects the shared static helpers for crash collection, event logging and a one-tap login
 * screen in one singleton object. The crash helpers read the process name and write or read JSON,
 * properties and line files under the crash directories. They also zip folders, have native calls
 * fill diagnostic files, and turn a crash directory into an UploadRecord ready to send. The
 * metrics helpers wrap timings, exceptions and service states into event objects and pass them to
 * a MetricsSink cast to EventConsumer. The login-screen helpers convert dp to pixels, set
 * RelativeLayout rules where -1 means "not set", build the clickable privacy sentence and style
 * the status bar. setupClickablePrivacyText must run before any protocol link is clicked, because
 * openProtocolPage reads the uiConfig and appContext it stores in this object's fields.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.crash

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StatFs
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.apm.insight.CrashType
import com.apm.insight.entity.Header
import com.apm.insight.nativecrash.NativeImpl
import com.bytedance.sdk.commonsdk.biz.proguard.applog.LogManager
import com.bytedance.sdk.commonsdk.biz.proguard.applog.cache.EventManager
import com.bytedance.sdk.commonsdk.biz.proguard.applog.cache.Supplier
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthConfig
import com.bytedance.sdk.commonsdk.biz.proguard.config.ConfigReader
import com.bytedance.sdk.commonsdk.biz.proguard.config.CrashRegistry
import com.bytedance.sdk.commonsdk.biz.proguard.device.DeviceInfo
import com.bytedance.sdk.commonsdk.biz.proguard.entity.CrashEvent
import com.bytedance.sdk.commonsdk.biz.proguard.entity.UploadRecord
import com.bytedance.sdk.commonsdk.biz.proguard.logging.LogSettings
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.ApiUsageMetrics
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.CustomEvent
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.DataEvent
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.EventBase
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.EventConsumer
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.EventUtils
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.ExceptionMetrics
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.LaunchEvent
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.Metrics
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.MetricsSink
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.NetworkMetrics
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.PageEvent
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.ProfileEvent
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.SdkInitMetrics
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.ServiceEvent
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.TerminateEvent
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.TraceEvent
import com.bytedance.sdk.commonsdk.biz.proguard.npth.AlogConfig
import com.bytedance.sdk.commonsdk.biz.proguard.npth.ErrorReporter
import com.bytedance.sdk.commonsdk.biz.proguard.process.Predicate
import com.bytedance.sdk.commonsdk.biz.proguard.process.ProcessNameCache
import com.bytedance.sdk.commonsdk.biz.proguard.storage.CrashPaths
import com.bytedance.sdk.commonsdk.biz.proguard.storage.JsonWriter
import com.bytedance.sdk.commonsdk.biz.proguard.storage.ZipSource
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.upload.AlogUploader
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.Properties
import java.util.UUID
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * As an object, every field below is process-wide state shared by all callers, and nothing here
 * synchronizes access to it apart from the volatile mark on enabled.
 */
object NpthUtils {
  @JvmField
  var paramMap: HashMap<String, String>? = null

  @JvmField
  var currentText: String = ""

  @JvmField
  var currentState: Int = -1

  /**
   * A three-state switch read by isDisabled: null and false both count as disabled, so events are
   * dropped until something sets it to true. It is volatile so that a write on one thread is seen
   * by the others.
   */
  @Volatile
  @JvmField
  var enabled: Boolean? = null

  /**
   * Memo for getCachedProcessName. Once it is non-null it is returned as it is, so the value is
   * computed at most once per process.
   */
  @JvmField
  var cachedProcessName: String? = null

  @JvmField
  var count: Int = 0

  /**
   * The full privacy sentence built by setupClickablePrivacyText. Every span offset is found with
   * indexOf against this exact text.
   */
  @JvmField
  var protocolText: String? = null

  /**
   * Stored by setupClickablePrivacyText and read with !! in openProtocolPage, so a link click
   * before that setup throws.
   */
  @JvmField
  var uiConfig: AuthConfig? = null

  /** When the auth page was last let through the request-rate check (wall clock, ms). */
  @JvmField
  var startTime: Long = 0L

  /**
   * The context stored by setupClickablePrivacyText, and the one openProtocolPage later starts the
   * protocol activity from.
   */
  @JvmField
  var appContext: Context? = null

  @JvmField
  var appKey: String? = null

  /**
   * Together with the next two fields, holds the sentence piece for the second, third or fourth
   * protocol: its separator plus its name, or an empty string when that name is not valid.
   */
  @JvmField
  var secondProtocolText: String? = null

  @JvmField
  var thirdProtocolText: String? = null

  /**
   * A single builder reused across calls. The finally block of setupClickablePrivacyText empties
   * it and drops its spans after each call.
   */
  @JvmField
  var spannableBuilder: SpannableStringBuilder? = null

  @JvmField
  var fourthProtocolText: String? = null

  /**
   * Replaced by a new main-looper Handler on every showToast call.
   */
  @JvmField
  var mainHandler: Handler? = null

  @JvmField
  var lastTime: Long = 0L

  /**
   * Only an explicit true enables the helpers. A flag that was never set (null) counts as
   * disabled.
   */
  @JvmStatic
  fun isDisabled(): Boolean = enabled == null || !enabled!!

  @JvmStatic
  fun isListEmptyOrNull(list: List<*>?): Boolean = list == null || list.size == 0

  /**
   * A random UUID such as 123e4567-e89b-12d3-a456-426614174000 becomes a 32-character hex string
   * with the four dashes removed.
   */
  @JvmStatic
  fun generateUuid(): String = UUID.randomUUID().toString().replace("-", "")

  /**
   * Finds the current process name from up to three sources in order, stopping at the first
   * non-empty one. These are Application.getProcessName on API 28 and later,
   * ActivityThread.currentProcessName through reflection, and /proc/<pid>/cmdline. The name is
   * then compared with the package name, which is the name of an app's default main process.
   */
  @JvmStatic
  fun isMainProcess(context: Context?): Boolean {
    var name: String? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      name = Application.getProcessName()
    }
    if (TextUtils.isEmpty(name)) {
      try {
        // The class is loaded without running its initializer. Any failure in the reflective call
        // leaves name null, so the procfs read below takes over.
        val clazz =
          Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
        val method = clazz.getDeclaredMethod("currentProcessName")
        method.isAccessible = true
        val result = method.invoke(null)
        name = if (result is String) result else null
      } catch (throwable: Throwable) {
        throwable.printStackTrace()
        name = null
      }
      if (TextUtils.isEmpty(name)) {
        var cmdline: String? = null
        if (context != null) {
          val pid = Process.myPid()
          try {
            // cmdline pads the name with NUL bytes, which become spaces and are then trimmed, so
            // "com.app" followed by NULs reads back as com.app. A read failure only prints its
            // stack trace, and name then stays null.
            BufferedReader(FileReader("/proc/$pid/cmdline")).use { reader ->
              cmdline = reader.readLine().replace('\u0000', ' ').trim { it <= ' ' }
            }
          } catch (throwable: Throwable) {
            throwable.printStackTrace()
          }
        }
        name = cmdline
      }
    }
    return context!!.packageName == name
  }

  /**
   * Returns the package name confirmed by PackageManager. It returns the string -1 when context is
   * null or the lookup throws NameNotFoundException.
   */
  @JvmStatic
  fun getPackageNameSafe(context: Context?): String {
    if (context == null) return "-1"
    val pm = context.packageManager
    var packageInfo: PackageInfo? = null
    try {
      packageInfo = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
    } catch (_: PackageManager.NameNotFoundException) {
    }
    return if (packageInfo != null) packageInfo.packageName else "-1"
  }

  /**
   * Hashes the first signing certificate with MD5 and returns uppercase hex, with each byte padded
   * to two digits: byte 0x0a becomes 0A. It returns -1 when there is no context, no package info
   * or no signature.
   */
  @JvmStatic
  fun getAppSignatureMd5(context: Context?): String {
    if (context == null) return "-1"
    val pm = context.packageManager
    var packageInfo: PackageInfo? = null
    try {
      packageInfo = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
    } catch (_: PackageManager.NameNotFoundException) {
    }
    if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures!!.isEmpty()) return "-1"
    val signature = packageInfo.signatures!!.get(0)
    val sig = signature.toByteArray()
    val sb = StringBuffer()
    try {
      val md5 = MessageDigest.getInstance("MD5")
      md5.reset()
      md5.update(sig)
      val md5Bytes = md5.digest()
      var i = 0
      while (i < md5Bytes.size) {
        val a = md5Bytes[i].toInt() and 0xff
        if (Integer.toHexString(a).length == 1) sb.append("0")
        sb.append(Integer.toHexString(a))
        i++
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // If the MD5 step throws, the buffer is still empty and the method returns an empty string
    // rather than -1.
    return sb.toString().uppercase(Locale.getDefault())
  }

  /**
   * Turns one finished HTTP call into NetworkMetrics: the time since start, the last path segment
   * and a success flag, then hands them to the sink. start must come from
   * SystemClock.elapsedRealtime, because the end time is read from that same clock.
   */
  @JvmStatic
  fun reportMetrics(metricsSink: MetricsSink?, url: URL, start: Long, code: Int, message: String) {
    if (metricsSink == null) return
    // Requests under /simulator/ are not reported at all.
    if (!TextUtils.isEmpty(url.path) && url.path.startsWith("/simulator/")) return
    val end = SystemClock.elapsedRealtime()
    val metrics = NetworkMetrics()
    metrics.durationMs = end - start
    // For example, /service/2/app_log/ splits into "", service, 2 and app_log once the trailing
    // empties are dropped, so path becomes app_log. A bare "/" splits into nothing at all, so path
    // stays "/".
    var path = url.path
    if (TextUtils.isEmpty(path)) {
      path = ""
    } else if (path.contains("/")) {
      // split the way String.split does, without trailing empty parts
      val splits = url.path.split("/").dropLastWhile { it.isEmpty() }
      if (splits.isNotEmpty()) path = splits[splits.size - 1]
    }
    metrics.path = path
    // Only status 200 counts as success. The status code and message are recorded only for
    // failures.
    if (code == 200) {
      metrics.success = 1
    } else {
      metrics.success = 0
      metrics.statusCode = code
      metrics.message = message
    }
    (metricsSink as EventConsumer).consume(metrics)
  }

  /**
   * Builds SdkInitMetrics or ApiUsageMetrics from the time elapsed since start, which must be an
   * elapsedRealtime value. Any other name produces no metrics and sends nothing, and apiName is
   * used only by api_usage.
   */
  @JvmStatic
  fun reportSdkMetrics(metricsSink: MetricsSink?, metricsName: String, apiName: String?, start: Long) {
    val now = SystemClock.elapsedRealtime()
    val metrics: Metrics? = when (metricsName) {
      "sdk_init" -> SdkInitMetrics(now - start)
      "api_usage" -> ApiUsageMetrics(apiName, now - start)
      else -> null
    }
    if (metrics != null && metricsSink != null) {
      (metricsSink as EventConsumer).consume(metrics)
    }
  }

  @JvmStatic
  fun reportException(metricsSink: MetricsSink?, e: Throwable) {
    if (metricsSink != null) {
      val metrics = ExceptionMetrics(e)
      (metricsSink as EventConsumer).consume(metrics)
    }
  }

  /**
   * Writes category, name and value, then lets the metrics add its own parameters. If any step
   * fails, the partly filled object is still returned, and the error is logged through LogManager.
   */
  @JvmStatic
  fun metricsToJson(metrics: Metrics): JSONObject {
    val json = JSONObject()
    try {
      json.put("metrics_category", metrics.category())
      json.put("metrics_name", metrics.name())
      json.put("metrics_value", metrics.value())
      metrics.fillParams(json)
    } catch (throwable: Throwable) {
      LogManager.getInstance().error("JSON handle failed", throwable)
    }
    return json
  }

  /**
   * Returns the non-empty strings of the array under key, so an array holding only empty strings
   * gives an empty list. A null json, a missing or empty array, or a parse error gives null
   * instead.
   */
  @JvmStatic
  fun getStringList(json: JSONObject?, key: String): List<String>? {
    try {
      val array = json?.optJSONArray(key)
      if (array != null && array.length() > 0) {
        val length = array.length()
        val list: MutableList<String> = ArrayList(length)
        for (i in 0 until length) {
          val str = array.getString(i)
          if (!TextUtils.isEmpty(str)) list.add(str)
        }
        return list
      }
    } catch (ignored: Exception) {
    }
    return null
  }

  /**
   * Writes each given file, or each direct child of a given directory, into one zip stream,
   * recursing through zipEntry. Closing the ZipOutputStream at the end also closes the
   * outputStream passed in.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun zipFileList(outputStream: OutputStream, vararg files: File?) {
    var zipOutputStream: ZipOutputStream? = null
    try {
      zipOutputStream = ZipOutputStream(outputStream)
      // Every archive produced here starts with a root entry named "/".
      zipOutputStream.putNextEntry(ZipEntry("/"))
      for (file in files) {
        if (file != null && file.exists()) {
          // A directory contributes its children but not itself, so dir/a.txt is stored as a.txt.
          // A null listFiles result skips that directory, and missing files are skipped as well.
          val fileArray = if (!file.isDirectory) arrayOf(file) else file.listFiles()
          if (fileArray != null) {
            for (f in fileArray) {
              zipEntry(zipOutputStream, f, f.name)
            }
          }
        }
      }
    } finally {
      safeClose(zipOutputStream)
    }
  }

  /**
   * Uses the same layout as zipFileList, but each ZipSource supplies its own entry name and
   * stream. Every source stream is closed after copying. A read failure cuts that entry short
   * without stopping the other sources.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun zipStreams(outputStream: OutputStream, vararg sources: ZipSource?) {
    var zipOutputStream: ZipOutputStream? = null
    try {
      zipOutputStream = ZipOutputStream(outputStream)
      zipOutputStream.putNextEntry(ZipEntry("/"))
      for (source in sources) {
        if (source != null) {
          zipOutputStream.putNextEntry(ZipEntry(source.name))
          try {
            val buf = ByteArray(4096)
            while (true) {
              val len = source.input.read(buf)
              if (-1 == len) break
              zipOutputStream.write(buf, 0, len)
            }
          } catch (ignored: Throwable) {
          } finally {
            safeClose(source.input)
          }
        }
      }
    } finally {
      safeClose(zipOutputStream)
    }
  }

  /**
   * Directories become an entry ending in "/" followed by their children, each named prefix plus
   * child name. Files are copied in 4 KB chunks. For example, entryName logs with a child a.txt
   * produces the entries logs/ and logs/a.txt.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun zipEntry(outputStream: ZipOutputStream, file: File?, entryName: String) {
    if (file == null || !file.exists()) return
    if (file.isDirectory) {
      // A directory whose listing returns null is skipped completely, including its own entry.
      val childFiles = file.listFiles() ?: return
      outputStream.putNextEntry(ZipEntry(MiscUtils.concatTwo(entryName, "/")))
      // An empty entryName gives children no leading folder, so they sit at the archive root.
      val prefix = if (entryName.length == 0) "" else MiscUtils.concatTwo(entryName, "/")
      for (i in childFiles.indices) {
        zipEntry(outputStream, childFiles[i], MiscUtils.newBuilder(prefix).append(childFiles[i].name).toString())
      }
    } else {
      outputStream.putNextEntry(ZipEntry(entryName))
      var input: FileInputStream? = null
      try {
        input = FileInputStream(file)
        val buf = ByteArray(4096)
        while (true) {
          val len = input.read(buf)
          if (-1 == len) break
          outputStream.write(buf, 0, len)
        }
      } finally {
        safeClose(input)
      }
    }
  }

  /**
   * Packs an error into a JSON string with innerCode, innerDesc and message. Under org.json, a
   * null desc or message leaves that key out.
   */
  @JvmStatic
  fun buildErrorJson(code: Int, desc: String?, message: String?): String {
    val jsonObject = JSONObject()
    try {
      jsonObject.put("innerCode", code)
      jsonObject.put("innerDesc", desc)
      jsonObject.put("message", message)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return jsonObject.toString()
  }

  /**
   * Returns resultDesc when present, and otherwise the whole object as text.
   */
  @JvmStatic
  fun getResultDescShort(json: JSONObject): String {
    return try {
      if (json.has("resultDesc")) json.optString("resultDesc") else json.toString()
    } catch (e: Exception) {
      e.printStackTrace()
      json.toString()
    }
  }

  /**
   * Lookup order: resultDesc, then desc, then the whole object as text.
   */
  @JvmStatic
  fun getResultDesc(json: JSONObject): String {
    return try {
      if (json.has("resultDesc")) json.optString("resultDesc") else if (json.has("desc")) json.optString(
        "desc"
      ) else json.toString()
    } catch (e: Exception) {
      e.printStackTrace()
      json.toString()
    }
  }

  /**
   * Returns the msg field of a JSON string, or an empty string when that field is missing. Input
   * that is not JSON, including null, comes back unchanged.
   */
  @JvmStatic
  fun extractMsg(msg: String?): String? {
    return try {
      JSONObject(msg).optString("msg")
    } catch (e: Exception) {
      e.printStackTrace()
      msg
    }
  }

  /**
   * Rejects null, the empty string and the literal four-letter text null.
   */
  @JvmStatic
  fun isValidString(str: String?): Boolean {
    return str != null && "null" != str && "" != str
  }

  /**
   * Returns the lowercase hex MD5 of the string's UTF-8 bytes, two digits per byte, so the result
   * has 32 characters. Blank input, including input made only of whitespace, returns an empty
   * string without hashing.
   */
  @JvmStatic
  fun md5Hex(input: String?): String {
    if (isBlank(input)) return ""
    return try {
      val digest = MessageDigest.getInstance("MD5")
      val hash = digest.digest(input!!.toByteArray())
      var hex = ""
      for (b in hash) {
        var h = Integer.toHexString(b.toInt() and 0xFF)
        if (h.length == 1) h = "0$h"
        hex = hex + h
      }
      hex
    } catch (e: NoSuchAlgorithmException) {
      e.printStackTrace()
      ""
    }
  }

  /**
   * Every character at or below the space character counts as whitespace here, so tabs and
   * newlines make a string blank.
   */
  @JvmStatic
  fun isBlank(s: String?): Boolean = s == null || "" == s || s.trim { it <= ' ' }.isEmpty()

  /**
   * Applies padding given in dp and shifts the layout with negative margins, so each margin
   * becomes the requested margin minus the padding. At density 2, left padding 5 and left margin
   * 10 give 10 px of padding and a left margin of -10 + 20 = 10 px. A margin of -1 means unset:
   * that side's margin is then 0, and an unset top centers the layout vertically instead of
   * pinning it to the top.
   */
  @JvmStatic
  fun setLayoutPadding(
    context: Context,
    layout: RelativeLayout,
    leftPaddingDp: Int,
    topPaddingDp: Int,
    rightPaddingDp: Int,
    bottomPaddingDp: Int,
    leftMarginDp: Int,
    topMarginDp: Int
  ) {
    try {
      // The cast requires the layout to sit inside a RelativeLayout. Any other params type throws,
      // and the exception is only printed.
      val originParams = layout.layoutParams as RelativeLayout.LayoutParams
      val marginParams = ViewGroup.MarginLayoutParams(originParams)
      val left = dpToPxInt(context, leftPaddingDp.toFloat())
      val top = dpToPxInt(context, topPaddingDp.toFloat())
      val right = dpToPxInt(context, rightPaddingDp.toFloat())
      val bottom = dpToPxInt(context, bottomPaddingDp.toFloat())
      val marginLeft = dpToPxInt(context, leftMarginDp.toFloat())
      val marginTop = dpToPxInt(context, topMarginDp.toFloat())
      layout.setPadding(left, top, right, bottom)
      if (leftMarginDp != -1 && topMarginDp != -1) {
        marginParams.setMargins(-left + marginLeft, -top + marginTop, 0, 0)
      } else if (leftMarginDp != -1 && topMarginDp == -1) {
        marginParams.setMargins(-left + marginLeft, 0, 0, 0)
      } else if (leftMarginDp == -1 && topMarginDp != -1) {
        marginParams.setMargins(0, -top + marginTop, 0, 0)
      } else {
        marginParams.setMargins(0, 0, 0, 0)
      }
      // The new params are built from the margins alone, so any rules the layout had before are
      // replaced by the ones added below.
      val layoutParams = RelativeLayout.LayoutParams(marginParams)
      if (topMarginDp != -1) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      } else {
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
      }
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
      layout.layoutParams = layoutParams
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Places the privacy block in its RelativeLayout. -1 for left or top means unset. With no top,
   * the view is pinned to the bottom with bottomMarginDp. With a top, it is pinned to the top and
   * the bottom margin is dropped. With no left, it is centered with fixed margins of 40 dp on the
   * left and 60 dp on the right. With a left, it aligns to the left edge and uses leftMarginDp on
   * both sides.
   */
  @JvmStatic
  fun layoutViewWithMargins(
    context: Context,
    view: View,
    topMarginDp: Float,
    bottomMarginDp: Float,
    leftMarginDp: Float,
    config: AuthConfig
  ) {
    val origin = view.layoutParams
    origin.width = ViewGroup.LayoutParams.WRAP_CONTENT
    origin.height = ViewGroup.LayoutParams.WRAP_CONTENT
    val margin = ViewGroup.MarginLayoutParams(origin)
    val topPx = dpToPx(context, topMarginDp)
    val bottomPx = dpToPx(context, bottomMarginDp)
    val leftPx = dpToPx(context, leftMarginDp)
    if (leftMarginDp.toDouble() == -1.0 && topMarginDp == -1f) {
      margin.setMargins(0, 0, 0, bottomPx)
    } else if (leftMarginDp.toDouble() != -1.0 && topMarginDp == -1f) {
      margin.setMargins(leftPx, 0, 0, bottomPx)
    } else if (leftMarginDp.toDouble() == -1.0 && topMarginDp != -1f) {
      margin.setMargins(0, topPx, 0, 0)
    } else if (leftMarginDp.toDouble() != -1.0 && topMarginDp != -1f) {
      margin.setMargins(leftPx, topPx, 0, 0)
    }
    val layoutParams = RelativeLayout.LayoutParams(margin)
    // The horizontal margins set in these branches replace the ones copied from the
    // MarginLayoutParams above.
    if (leftMarginDp.toDouble() == -1.0 && topMarginDp == -1f) {
      layoutParams.leftMargin = dpToPxInt(context, 40.0f)
      layoutParams.rightMargin = dpToPxInt(context, 60.0f)
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else if (leftMarginDp.toDouble() == -1.0 && topMarginDp != -1f) {
      layoutParams.leftMargin = dpToPxInt(context, 40.0f)
      layoutParams.rightMargin = dpToPxInt(context, 60.0f)
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else if (leftMarginDp.toDouble() != -1.0 && topMarginDp == -1f) {
      layoutParams.leftMargin = dpToPxInt(context, leftMarginDp)
      layoutParams.rightMargin = dpToPxInt(context, leftMarginDp)
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    } else if (leftMarginDp.toDouble() != -1.0 && topMarginDp != -1f) {
      layoutParams.leftMargin = dpToPxInt(context, leftMarginDp)
      layoutParams.rightMargin = dpToPxInt(context, leftMarginDp)
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
    // A config width of -1 keeps WRAP_CONTENT; any other value is taken as a width in dp.
    if (config.width != -1) {
      layoutParams.width = dpToPxInt(context, config.width.toFloat())
    }
    view.layoutParams = layoutParams
  }

  /**
   * Shows the toast at once when already on the main thread and otherwise posts it to the main
   * looper, so callers may use any thread.
   */
  @JvmStatic
  fun showToast(context: Context, msg: String?) {
    mainHandler = Handler(Looper.getMainLooper())
    val runnable2 = Runnable { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    if (Looper.getMainLooper() == Looper.myLooper()) runnable2.run()
    else mainHandler!!.post(runnable2)
  }

  /**
   * For JSON input, returns its non-blank message field. For anything else, or when parsing fails,
   * it returns the input unchanged. The two fixed texts compared here skip parsing altogether.
   */
  @JvmStatic
  fun extractMessage(msg: String?): String? {
    var source = msg
    try {
      if ("一键登录成功" != msg && "本机号校验成功" != msg) {
        val json = JSONObject(msg)
        val message = json.optString("message")
        if (!isBlank(message)) source = message
      }
    } catch (e: Exception) {
      val logLevel = LogSettings.level
    }
    return source
  }

  /**
   * Builds a process tag that is safe for file names and keeps it. The package name is replaced by
   * p, then colons and dots become underscores, so com.demo.app:push in package com.demo.app
   * becomes p_push. The raw name comes from ProcessNameCache or, when that is empty, from cmdline
   * read up to its first NUL.
   */
  @JvmStatic
  fun getCachedProcessName(context: Context): String? {
    if (cachedProcessName == null) {
      var processName: String? = ProcessNameCache.name
      if (TextUtils.isEmpty(processName)) {
        processName = null
        var reader: BufferedReader? = null
        try {
          reader = BufferedReader(
            InputStreamReader(FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1")
          )
          val builder = StringBuilder()
          while (true) {
            // read returns -1 at the end of the stream and 0 for the NUL that ends the name, so c
            // <= 0 stops at either one.
            val c = reader.read()
            if (c <= 0) break
            builder.append(c.toChar())
          }
          processName = builder.toString()
        } catch (e: Throwable) {
        } finally {
          safeClose(reader)
        }
        // The name read here is stored back into ProcessNameCache, so later calls that find the
        // cache filled skip the file read.
        ProcessNameCache.name = processName
      }
      cachedProcessName = processName!!.replace(context.packageName, "p").replace(":", "_")
      cachedProcessName = cachedProcessName!!.replace(".", "_")
    }
    return cachedProcessName
  }

  /**
   * The last key is the leaf, and every earlier key is walked as a nested object by
   * getJsonObjectByPath. Keys a, b, c read the string c inside json.a.b. A missing leaf gives an
   * empty string, while a missing parent gives null.
   */
  @JvmStatic
  fun getConfigString(json: JSONObject?, vararg keys: String?): String? {
    val `object` = getJsonObjectByPath(json, *keys) ?: return null
    val ret = `object`.optString(keys[keys.size - 1])
    logInfoWithTag(
      "ApmConfig",
      MiscUtils.newBuilder("normal get configArray: ").append(keys[keys.size - 1]).append(" : ").append(ret).toString()
    )
    return ret
  }

  /**
   * Works like getStringList but compiles each non-empty entry as a regex. A single invalid
   * pattern throws inside the loop, and the whole call then returns null.
   */
  @JvmStatic
  fun getPatternList(configGet: JSONObject?, key: String): List<Pattern>? {
    try {
      val array = configGet?.optJSONArray(key)
      if (array != null && array.length() > 0) {
        val length = array.length()
        val list: MutableList<Pattern> = ArrayList(length)
        for (i in 0 until length) {
          val str = array.getString(i)
          if (!TextUtils.isEmpty(str)) list.add(Pattern.compile(str))
        }
        return list
      }
    } catch (ignored: Exception) {
    }
    return null
  }

  /**
   * Uses the same path walk as getConfigString. It returns null when a parent object is missing or
   * the leaf is not an array.
   */
  @JvmStatic
  fun getConfigArray(json: JSONObject?, vararg keys: String?): JSONArray? {
    val `object` = getJsonObjectByPath(json, *keys) ?: return null
    val ret = `object`.optJSONArray(keys[keys.size - 1])
    logInfoWithTag(
      "ApmConfig",
      MiscUtils.newBuilder("normal get configArray: ").append(keys[keys.size - 1]).append(" : ").append(ret).toString()
    )
    return ret
  }

  /**
   * Each reading is guarded on its own, so a failing StatFs gives 0 for that key while the others
   * are still filled. The inner_* keys measure the system root partition, the inner_*_real keys
   * measure the partition holding the app's files directory, and the sdcard keys are always 0.
   */
  @JvmStatic
  fun getStorageInfo(): JSONObject {
    val root = JSONObject()
    try {
      var innerFree = 0L
      var innerTotal = 0L
      try {
        val rootDir = Environment.getRootDirectory()
        val statFs = StatFs(rootDir.path)
        innerFree = statFs.freeBytes
      } catch (ignored: Throwable) {
      }
      root.put("inner_free", innerFree)
      try {
        val rootDir = Environment.getRootDirectory()
        val statFs = StatFs(rootDir.path)
        innerTotal = statFs.totalBytes
      } catch (ignored: Throwable) {
      }
      root.put("inner_total", innerTotal)
      root.put("sdcard_free", 0L)
      root.put("sdcard_total", 0L)
      var innerFreeReal = 0L
      var innerTotalReal = 0L
      try {
        val filesDir = AlogConfig.context.filesDir
        val statFs = StatFs(filesDir.path)
        innerFreeReal = statFs.freeBytes
      } catch (ignored: Throwable) {
      }
      root.put("inner_free_real", innerFreeReal)
      try {
        val filesDir = AlogConfig.context.filesDir
        val statFs = StatFs(filesDir.path)
        innerTotalReal = statFs.totalBytes
      } catch (ignored: Throwable) {
      }
      root.put("inner_total_real", innerTotalReal)
    } catch (throwable: Throwable) {
    }
    return root
  }

  /**
   * Returns the text after the first colon of the first /proc/cpuinfo line that contains Hardware,
   * without trimming. A line like "Hardware\t: X" gives " X" with its leading space. No such line,
   * a line without a colon, or a read error gives null.
   */
  @JvmStatic
  fun getCpuHardware(): String? {
    var reader: BufferedReader? = null
    return try {
      reader = BufferedReader(
        FileReader(
          "/proc/cpuinfo"
        )
      )
      var line: String?
      while ((reader.readLine().also { line = it }) != null) {
        if (line!!.contains("Hardware")) {
          // split the way String.split does, without trailing empty parts
          val hardWare = line!!.split(":").dropLastWhile { it.isEmpty() }
          return hardWare[1]
        }
      }
      null
    } catch (e: Exception) {
      null
    } finally {
      safeClose(reader)
    }
  }

  /**
   * Returns defaultVal when the path is missing, or when the leaf is absent or not numeric,
   * following optInt.
   */
  @JvmStatic
  fun getJsonInt(json: JSONObject?, defaultVal: Int, vararg keys: String?): Int {
    val `object` = getJsonObjectByPath(json, *keys) ?: return defaultVal
    val ret = `object`.optInt(keys[keys.size - 1], defaultVal)
    logInfoWithTag(
      "JSONUtil",
      MiscUtils.newBuilder("normal get jsonInt: ").append(keys[keys.size - 1]).append(" : ").append(ret).toString()
    )
    return ret
  }

  /**
   * Walks every key except the last and returns the object that holds the leaf. Keys a, b return
   * json.a, and a single key returns json itself. A null json or any missing node returns null. A
   * null json is logged with a stack trace, but only in debug mode.
   */
  @JvmStatic
  fun getJsonObjectByPath(json: JSONObject?, vararg keys: String?): JSONObject? {
    var `object` = json
    if (`object` == null) {
      val e = RuntimeException()
      if (AlogConfig.settings.isDebugMode()) Log.e("npth", "JSONUtil err get JsonFromParent: null json", e)
      return null
    }
    for (i in 0 until keys.size - 1) {
      `object` = `object`!!.optJSONObject(keys[i])
      if (`object` == null) {
        logInfoWithTag("JSONUtil", MiscUtils.newBuilder("err get json: not found node:").append(keys[i]).toString())
        return null
      }
    }
    return `object`
  }

  /**
   * Launches the one-key login activity with the carrier results as extras. NEW_TASK is set
   * because context may be an application context rather than an Activity, and starting from one
   * of those requires that flag.
   */
  @JvmStatic
  fun startOneKeyActivity(
    context: Context,
    operator: String?,
    accessCode: String?,
    number: String?,
    gwAuth: String?,
    isFinish: Boolean,
    time: Long,
    stepTime: Long,
    beginTime: Long
  ) {
    val intent = Intent(context, ShanYanOneKeyActivity::class.java)
    intent.putExtra("operator", operator)
    intent.putExtra("accessCode", accessCode)
    intent.putExtra("number", number)
    intent.putExtra("gwAuth", gwAuth)
    intent.putExtra("isFinish", isFinish)
    intent.putExtra("time", time)
    intent.putExtra("stepTime", stepTime)
    intent.putExtra("beginTime", beginTime)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
  }

  /**
   * apply writes to disk in the background. A read right after it sees the new value in memory
   * even if the file is not yet written.
   */
  @JvmStatic
  fun putString(preferences: SharedPreferences, key: String?, value: String?) {
    preferences.edit().putString(key, value).apply()
  }

  /**
   * Calls the hidden android.os.FileUtils.setPermissions through reflection, passing -1 for the
   * last two arguments. Failures are only logged as warnings.
   */
  @JvmStatic
  fun setFilePermissions(path: String?, permission: Int) {
    val cache = ReflectCalls.methodCache
    try {
      ReflectCalls.invokeStatic(Class.forName("android.os.FileUtils"), "setPermissions", path, permission, -1, -1)
    } catch (e: Exception) {
      Log.w("JavaCalls", "Meet exception when call Method '" + "setPermissions" + "' in " + "android.os.FileUtils", e)
    }
  }

  /**
   * Writes the map as a Java properties file and replaces any earlier content. A null or empty map
   * returns before the file is opened, so an existing file stays untouched. The comment line
   * written at the top is the fixed word no.
   */
  @JvmStatic
  fun writeProperties(file: File, map: Map<String, String>?) {
    if (map == null || map.isEmpty()) return
    var os: FileOutputStream? = null
    try {
      val properties = Properties()
      os = FileOutputStream(file)
      for ((key, value) in map) {
        properties.setProperty(key, value)
      }
      properties.store(os, "no")
    } catch (e: IOException) {
      logError(e)
    } finally {
      safeClose(os)
    }
  }

  /**
   * Returns every property as a string map. It returns null when the file cannot be opened or
   * loading fails, because the map is created only after load succeeds.
   */
  @JvmStatic
  fun readProperties(file: File): Map<String, String>? {
    var stringHashMap: HashMap<String, String>? = null
    var fis: FileInputStream? = null
    try {
      val properties = Properties()
      fis = FileInputStream(file)
      properties.load(fis)
      stringHashMap = HashMap()
      for (key in properties.stringPropertyNames()) {
        stringHashMap[key] = properties.getProperty(key)
      }
    } catch (e: IOException) {
      logError(e)
    } finally {
      safeClose(fis)
    }
    return stringHashMap
  }

  /**
   * An empty path returns false. A path that does not exist returns true through deleteRecursive.
   */
  @JvmStatic
  fun deletePath(path: String?): Boolean {
    if (TextUtils.isEmpty(path)) {
      return false
    }
    val file = File(path)
    return deleteRecursive(file)
  }

  /**
   * Deletes a file or a whole directory tree and returns true only if everything was removed. A
   * child that cannot be written counts as a failure, but deletion still goes on with its
   * siblings. The directory itself is tried last, and that attempt fails if any children remain.
   */
  @JvmStatic
  fun deleteRecursive(file: File): Boolean {
    var r = true
    if (!file.exists()) {
      return true
    }
    if (!file.canWrite()) {
      return false
    }
    if (file.isFile) {
      return file.delete()
    }
    if (file.isDirectory) {
      val files = file.listFiles()
      if (files != null) {
        for (i in files.indices) {
          // The non-short-circuit and makes sure every child is still tried after an earlier
          // failure.
          r = r and (if (files[i].isFile) {
            if (files[i].canWrite()) files[i].delete() else false
          } else {
            deleteRecursive(files[i])
          })
        }
      }
      r = r and file.delete()
    }
    return r
  }

  /**
   * Reads the whole file from the start, because -1 turns off skipping in readLinesAsJsonArray.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun readLinesFromPath(path: String?): JSONArray? {
    if (TextUtils.isEmpty(path)) return null
    return readLinesAsJsonArray(File(path), -1)
  }

  /**
   * Wraps a service state change as a ServiceEvent with a count of 1, and a null category becomes
   * an empty string. The event is built even when the sink is null, but it is sent only when a
   * sink is present.
   */
  @JvmStatic
  fun reportEvent(metricsSink: MetricsSink?, ts: Long, category: String?, state: Int) {
    val event = ServiceEvent(ts, category ?: "", 1L)
    event.status = state
    if (metricsSink != null) {
      (metricsSink as EventConsumer).consume(event)
    }
  }

  /**
   * Adds unique_key as android__<appId>_<crash_time>_<type> when crash_time is positive and the
   * type has a name. When a header is given, the key goes into the header's e_3 object instead of
   * the event JSON, and nothing is written if that object is null. The prefix here has two
   * underscores, while the one in buildCrashRecord has one.
   */
  @JvmStatic
  fun fillUniqueKey(event: CrashEvent?, header: Header?, type: CrashType?) {
    if (event != null) {
      var json: JSONObject? = event.json
      if (json != null && type != null) {
        val crashTime = json.optLong("crash_time")
        val appId = AlogConfig.commonParams().appId()
        if (crashTime > 0L && !TextUtils.isEmpty(type.getName())) {
          try {
            val uniqueKey = "android__" + appId + "_" + crashTime + "_" + type
            if (header != null) {
              json = header.e_3
              if (json == null) {
                return
              }
            }
            json!!.put("unique_key", uniqueKey)
          } catch (e: JSONException) {
            e.printStackTrace()
          }
        }
      }
    }
  }

  /**
   * This and the other log helpers below write under the tag npth, and only in debug mode.
   */
  @JvmStatic
  fun logInfoWithTag(tag: String?, msg: Any?) {
    if (AlogConfig.settings.isDebugMode()) Log.i("npth", "$tag $msg")
  }

  @JvmStatic
  fun logError(o: Throwable?) {
    if (AlogConfig.settings.isDebugMode()) Log.w("npth", "NPTH Catch Error", o)
  }

  @JvmStatic
  fun logErrorDebug(o: Throwable?) {
    if (AlogConfig.settings.isDebugMode()) Log.e("npth", "NPTH Catch Error", o)
  }

  @JvmStatic
  fun isListEmpty(list: List<*>?): Boolean = list == null || list.size == 0

  @JvmStatic
  fun isJsonArrayEmpty(array: JSONArray?): Boolean = array == null || array.length() == 0

  @JvmStatic
  fun isJsonEmpty(json: JSONObject?, key: String?): Boolean {
    if (json == null || json.length() == 0) return true
    val array = json.optJSONArray(key)
    return isJsonArrayEmpty(array)
  }

  @JvmStatic
  fun logInfo(message: Any?) {
    if (AlogConfig.settings.isDebugMode()) Log.i("npth", message.toString())
  }

  @JvmStatic
  fun logDebug(message: Any?) {
    if (AlogConfig.settings.isDebugMode()) Log.d("npth", message.toString())
  }

  /**
   * Splits long text into 3072-character chunks so that each one fits in a single logcat entry.
   * 7000 characters give chunks of 3072, 3072 and 856. An empty tag or empty text logs nothing,
   * and this helper does not check debug mode.
   */
  @JvmStatic
  fun logLongDebug(TAG: String, LongInfo: String?) {
    var longInfo = LongInfo
    if (TAG.isNotEmpty() && longInfo != null && longInfo.isNotEmpty()) {
      if (longInfo.length.toLong() <= 3072) {
        Log.d(TAG, longInfo)
      } else {
        while (longInfo!!.length > 3072) {
          val logContent = longInfo.substring(0, 3072)
          longInfo = longInfo.substring(3072)
          Log.d(TAG, logContent)
        }
        Log.d(TAG, longInfo)
      }
    }
  }

  @JvmStatic
  @Throws(IOException::class)
  fun readFileText(file: File): String {
    return readFileToString(file, "\n")
  }

  @JvmStatic
  @Throws(IOException::class)
  fun readFileTextByPath(path: String?): String? {
    return readFileByPath(path, "\n")
  }

  /**
   * Joins the file's lines with the line string in place of the original line endings, and a null
   * separator runs them together. The separator is added only once the builder is non-empty, so
   * leading empty lines vanish: lines "", "" and "a" give "a".
   */
  @JvmStatic
  @Throws(IOException::class)
  fun readFileToString(file: File?, line: String?): String {
    val str = StringBuilder()
    var reader: BufferedReader? = null
    try {
      reader = BufferedReader(FileReader(file))
      while (true) {
        val content = reader.readLine() ?: break
        if (str.isNotEmpty() && line != null) {
          str.append(line)
        }
        str.append(content)
      }
    } finally {
      safeClose(reader)
    }
    return str.toString()
  }

  /**
   * Returns null for an empty path instead of trying to open a file.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun readFileByPath(path: String?, line: String?): String? {
    return if (TextUtils.isEmpty(path)) {
      null
    } else readFileToString(File(path), line)
  }

  /**
   * True when any bit of mask is set in value, not only when all of them are: hasFlag(0b0101,
   * 0b0011) is true.
   */
  @JvmStatic
  fun hasFlag(value: Int, mask: Int): Boolean {
    return (value and mask) != 0
  }

  /**
   * Performs the same test as hasFlag.
   */
  @JvmStatic
  fun hasBits(state: Int, mask: Int): Boolean {
    return (state and mask) != 0
  }

  /**
   * Copies src to dest and creates dest's parent directories first. Errors are only printed and
   * may leave a partial dest. A null dest returns at once.
   */
  @JvmStatic
  fun copyFile(src: File?, dest: File?) {
    if (dest == null) {
      return
    }
    var fis: FileInputStream? = null
    var fos: FileOutputStream? = null
    try {
      dest.parentFile.mkdirs()
      fis = FileInputStream(src)
      fos = FileOutputStream(dest)
      val buffer = ByteArray(8192)
      var byteSize: Int
      while (true) {
        byteSize = fis.read(buffer)
        // read returns -1 at the end, and a result of 0 also ends the loop.
        if (byteSize <= 0) break
        fos.write(buffer, 0, byteSize)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      safeClose(fis)
      safeClose(fos)
    }
  }

  /**
   * Empty or null content writes nothing, not even an empty file. With append set, the content
   * goes at the end, which is how collectExternalFiles builds its path list one line at a time.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun writeStringToFile(file: File, content: String?, append: Boolean) {
    if (TextUtils.isEmpty(content)) return
    file.parentFile.mkdirs()
    var out: FileOutputStream? = null
    try {
      out = FileOutputStream(file, append)
      out.write(content!!.toByteArray())
      out.flush()
    } finally {
      safeClose(out)
    }
  }

  /**
   * Serializes the array through JsonWriter and overwrites the file. Any failure is swallowed and
   * may leave a truncated file. A null array writes nothing.
   */
  @JvmStatic
  fun writeJsonArrayFile(file: File, data: JSONArray?) {
    if (data == null) return
    file.parentFile.mkdirs()
    var out: Closeable? = null
    try {
      val writer = BufferedWriter(FileWriter(file))
      out = writer
      val jsonWriter = JsonWriter(writer)
      jsonWriter.writeArray(data)
      writer.flush()
    } catch (ignored: Throwable) {
    } finally {
      safeClose(out)
    }
  }

  /**
   * On a write failure, the error text is stored in data itself, both under err_write and as an
   * err_write filter. The throwable is then reported, so the same data object carries the failure
   * to the next code that uses it.
   */
  @JvmStatic
  fun writeJsonFileSafe(file: File, data: JSONObject) {
    file.parentFile.mkdirs()
    var out: Closeable? = null
    try {
      val writer = BufferedWriter(FileWriter(file))
      out = writer
      val jsonWriter = JsonWriter(writer)
      jsonWriter.writeObject(data)
      writer.flush()
    } catch (throwable: Throwable) {
      try {
        data.put("err_write", throwable.toString())
        CrashEvent.addFilter(data, "filters", "err_write", throwable.localizedMessage)
      } catch (e: JSONException) {
      }
      ErrorReporter.instance.report("NPTH_CATCH", throwable)
    } finally {
      safeClose(out)
    }
  }

  /**
   * Works like writeJsonFileSafe but stays silent on failure, and a null data writes nothing.
   */
  @JvmStatic
  fun writeJsonFile(file: File, data: JSONObject?) {
    if (data == null) return
    file.parentFile.mkdirs()
    var out: Closeable? = null
    try {
      val writer = BufferedWriter(FileWriter(file))
      out = writer
      val jsonWriter = JsonWriter(writer)
      jsonWriter.writeObject(data)
      writer.flush()
    } catch (ignored: Throwable) {
    } finally {
      safeClose(out)
    }
  }

  /**
   * Ignores only IOException, while safeClose below also swallows runtime errors.
   */
  @JvmStatic
  fun closeQuietly(closeable: Closeable?) {
    if (closeable == null) {
      return
    }
    try {
      closeable.close()
    } catch (e: IOException) {
    }
  }

  @JvmStatic
  fun closeZipFile(file: ZipFile?) {
    if (file == null) {
      return
    }
    try {
      file.close()
    } catch (e: IOException) {
    }
  }

  private fun safeClose(closeable: Closeable?) {
    if (closeable == null) return
    try {
      closeable.close()
    } catch (ignored: Throwable) {
    }
  }

  /**
   * Returns crashDir/anr_trace.txt. When that file is missing and the anr_with_traces_txt setting
   * equals 1, it is filled from /data/anr/traces.txt. In every other case the returned file may
   * not exist, so callers have to check.
   */
  @JvmStatic
  fun getAnrTraceFile(): File {
    val file = File(CrashPaths.crashDir(AlogConfig.context), "anr_trace.txt")
    if (file.exists()) return file
    if (1 != ConfigReader.getIntSetting(
        "custom_event_settings",
        "npth_simple_setting",
        "anr_with_traces_txt"
      )
    ) return file
    val srcFile = File("/data/anr/traces.txt")
    if (!srcFile.exists()) return file
    var reader: BufferedReader? = null
    var writer: BufferedWriter? = null
    try {
      file.parentFile.mkdirs()
      reader = BufferedReader(FileReader(srcFile))
      writer = BufferedWriter(FileWriter(file))
      // totalSize counts characters without the newlines and is checked after each line. The copy
      // therefore stops after the line that reaches 1,048,576 characters and can go past that by
      // one line.
      var totalSize = 0
      // copy at most about 1 MB of the trace
      do {
        val s = reader.readLine() ?: break
        writer.write(s)
        writer.write('\n'.code)
        totalSize += s.length
      } while (totalSize < 1048576)
    } catch (e: IOException) {
    } finally {
      safeClose(reader)
      safeClose(writer)
    }
    return file
  }

  /**
   * Creates dir/lock, which does nothing if the file already exists, and passes its absolute path
   * to NativeImpl.m. A failure in either step is reported, not thrown.
   */
  @JvmStatic
  fun createLockFile(dir: File) {
    val lockFile = File(dir, "lock")
    try {
      lockFile.createNewFile()
      NativeImpl.m(lockFile.absolutePath)
    } catch (throwable: Throwable) {
      ErrorReporter.instance.report("NPTH_CATCH", throwable)
    }
  }

  /**
   * Reuses a non-empty logcat.txt in the session directory, so each session gets this file filled
   * only once. Otherwise it creates the file and passes its path, count and level as strings to
   * NativeImpl.e.
   */
  @JvmStatic
  fun dumpLogcat(sessionId: String?, dumpCount: Int, level: Int): File {
    val file = File(CrashPaths.sessionDir(AlogConfig.context, sessionId), "logcat.txt")
    if (file.exists() && file.length() > 0L) {
      return file
    }
    file.parentFile.mkdirs()
    try {
      file.createNewFile()
    } catch (e: IOException) {
    }
    NativeImpl.e(file.absolutePath, dumpCount.toString(), level.toString())
    return file
  }

  /**
   * First handles logcat for the current session. Then, when dumpNativeInfo is set, it creates the
   * maps, fds, meminfo and threads files in crashDir and passes each path to its own native call.
   * Existing files are kept, so each is produced only once per crash directory. Any error silently
   * skips the remaining steps.
   */
  @JvmStatic
  fun dumpProcessInfo() {
    try {
      val logcatDumpCount = AlogConfig.settings.getLogcatDumpCount()
      val logcatLevel = AlogConfig.settings.getLogcatLevel()
      dumpLogcat(AlogConfig.sessionId(), logcatDumpCount, logcatLevel)
      if (AlogConfig.dumpNativeInfo) {
        val mapsFile = File(CrashPaths.crashDir(AlogConfig.context), "maps.txt")
        if (!mapsFile.exists()) {
          mapsFile.parentFile.mkdirs()
          try {
            mapsFile.createNewFile()
          } catch (e: IOException) {
          }
          NativeImpl.u(mapsFile.absolutePath)
        }
        val fdsFile = File(CrashPaths.crashDir(AlogConfig.context), "fds.txt")
        if (!fdsFile.exists()) {
          fdsFile.parentFile.mkdirs()
          try {
            fdsFile.createNewFile()
          } catch (e: IOException) {
          }
          NativeImpl.s(fdsFile.absolutePath)
        }
        val meminfoFile = File(CrashPaths.crashDir(AlogConfig.context), "meminfo.txt")
        if (!meminfoFile.exists()) {
          meminfoFile.parentFile.mkdirs()
          try {
            meminfoFile.createNewFile()
          } catch (e: IOException) {
          }
          NativeImpl.q(meminfoFile.absolutePath)
        }
        val threadsFile = File(CrashPaths.crashDir(AlogConfig.context), "threads.txt")
        if (!threadsFile.exists()) {
          threadsFile.parentFile.mkdirs()
          try {
            threadsFile.createNewFile()
          } catch (e: IOException) {
          }
          NativeImpl.v(threadsFile.absolutePath)
        }
      }
    } catch (ignored: Throwable) {
    }
  }

  /**
   * Asks every registered crash-info callback for extra files for this crash type. For ANR, the
   * files are uploaded at once under crashId, and the callbacks are then told which files went.
   * For other types, only the paths are appended to dir/external_files for uploadExternalFiles to
   * send later, and an existing list means this has already run.
   */
  @JvmStatic
  fun collectExternalFiles(dir: File, type: CrashType?, crashId: String?) {
    try {
      if (!ConfigReader.isFileUploadEnabled()) {
        return
      }
      // ANR never gets a list file, so the existence check below only applies to other crash
      // types.
      val recordFile: File? = if (type == CrashType.ANR) null else File(dir, "external_files")
      if (recordFile != null && recordFile.exists()) {
        return
      }
      dir.mkdirs()
      val files = ArrayList<File>()
      val callbacks = CrashRegistry.instance.crashInfoCallbacks
      var totalSize = 0L
      for (callback in callbacks) {
        val crashFiles = callback.crashFileList(type) ?: continue
        for (crashFile in crashFiles) {
          if (crashFile.exists() && !crashFile.isDirectory) {
            if (type == CrashType.ANR) {
              // ANR files: at most 1 MB each and 20 MB in total
              val length = crashFile.length()
              // ANR files over 1 MB are skipped, and a file is also skipped if it would push the
              // total past 20 MB. For example, 800 KB, 2 MB and 900 KB files keep the first and
              // third, for a total of 1.7 MB.
              if (length <= 1048576L) {
                val newSize = length + totalSize
                if (newSize <= 20971520L) {
                  files.add(crashFile)
                  totalSize = newSize
                }
              }
            } else {
              // A write failure here ends the whole collection through the outer catch, so later
              // paths are not recorded.
              writeStringToFile(recordFile!!, crashFile.absolutePath + "\n", true)
            }
          }
        }
      }
      if (type == CrashType.ANR && !files.isEmpty()) {
        AlogUploader.uploadFiles(AlogConfig.settings.getFileUploadUrl(), crashId, files.toTypedArray())
        for (callback in callbacks) {
          callback?.onFileUpload(files)
        }
      }
    } catch (ignored: Throwable) {
    }
  }

  /**
   * Reads the paths saved by collectExternalFiles and keeps, in list order, the files that still
   * exist, up to 20 MB in total, with no limit per file. It then uploads them under crashId and
   * notifies the callbacks. The upload call is made even when no file passed these checks.
   */
  @JvmStatic
  fun uploadExternalFiles(dir: File, crashId: String?) {
    if (!ConfigReader.isFileUploadEnabled()) {
      return
    }
    val recordFile = File(dir, "external_files")
    if (!recordFile.exists()) {
      return
    }
    try {
      val array = readLinesFromPath(recordFile.absolutePath) ?: return
      val files = ArrayList<File>()
      var totalSize = 0L
      for (i in 0 until array.length()) {
        val path = array.optString(i)
        if (!TextUtils.isEmpty(path)) {
          val file = File(path)
          if (file.exists()) {
            val newSize = file.length() + totalSize
            if (newSize <= 20971520L) {
              files.add(file)
              totalSize = newSize
            }
          }
        }
      }
      AlogUploader.uploadFiles(AlogConfig.settings.getFileUploadUrl(), crashId, files.toTypedArray())
      for (callback in CrashRegistry.instance.crashInfoCallbacks) {
        callback?.onFileUpload(files)
      }
    } catch (ignored: Exception) {
    }
  }

  /**
   * Turns a crash directory into an UploadRecord. The logEventStack file supplies the process
   * name, thread name and stack. When there is no usable stack, a fixed placeholder text is used
   * instead, with a different wording when the directory name contains oom. Numbered part files
   * are then merged in, the filters and header defaults are filled, and the upload URL depends on
   * whether type is LAUNCH.
   */
  @JvmStatic
  fun buildCrashRecord(dir: File, type: CrashType?): UploadRecord {
    val stackFile = File(dir, "logEventStack")
    val isOom = dir.name.contains("oom")
    val json = JSONObject()
    val data: String
    val processName: String?
    val threadName: String?
    if (stackFile.exists()) {
      var content: String? = null
      try {
        content = readFileByPath(stackFile.absolutePath, "\n")
      } catch (e: IOException) {
      }
      if (!TextUtils.isEmpty(content)) {
        // split the way String.split does, without trailing empty parts
        val lines = content!!.split("\n").dropLastWhile { it.isEmpty() }
        val headers = ArrayList<String>()
        val stack = StringBuilder()
        val error = StringBuilder()
        var inStack = false
        var inError = false
        // The file holds header lines, then a stack: marker with stack lines, then an err: marker
        // with error lines. Once err: has been seen, every later line goes to the error text. A
        // second stack: line before err: is kept as an ordinary stack line.
        for (line in lines) {
          if (!inStack && line.startsWith("stack:")) {
            inStack = true
          } else if (!inError && line.startsWith("err:")) {
            inError = true
          } else if (inError) {
            error.append(line)
            error.append("\n")
          } else if (inStack) {
            stack.append(line)
            stack.append("\n")
          } else {
            headers.add(line)
          }
        }
        // Header lines are read by position: the first is the process name and the fourth the
        // thread name. The second and third are used only as a leading line when there is no
        // stack.
        processName = if (headers.size >= 1) headers[0] else null
        val secondLine: String? = if (headers.size >= 2) headers[1] else null
        val thirdLine: String? = if (headers.size >= 3) headers[2] else null
        threadName = if (headers.size >= 4) headers[3] else null
        val stackText: String
        // Fallback order: the real stack, else the third header line with the placeholder as
        // Caused by, else the placeholder alone when there is no second line, else the second line
        // with the placeholder.
        if (inStack && stack.length > 0) {
          stackText = stack.toString()
        } else if (thirdLine != null) {
          stackText = MiscUtils.concatBuilder(thirdLine, "\nCaused by: ").append(
            if (!isOom) "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u4e14\u4e0d\u662fOOM.\n"
            else "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
          ).toString()
        } else if (secondLine == null) {
          stackText = if (isOom) "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
          else "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u4e14\u4e0d\u662fOOM.\n"
        } else {
          stackText = MiscUtils.concatBuilder(secondLine, "\nCaused by: ").append(
            if (!isOom) "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u4e14\u4e0d\u662fOOM.\n"
            else "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
          ).toString()
        }
        // Error lines that were recorded in the file are added after the stack as a further Caused
        // by section.
        data = if (inError && error.length > 0) {
          stackText + "\nCaused by: InvalidStack.CrashWhenWriteStack: Npth\u5728\u6293\u53d6\u5806\u6808\u65f6\u53d1\u751f\u5982\u4e0b\u9519\u8bef:\n" + error
        } else {
          stackText
        }
      } else {
        data = if (!isOom) "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u4e14\u4e0d\u662fOOM.\n"
        else "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
        threadName = null
        processName = null
      }
    } else {
      data = if (!isOom) "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u4e14\u4e0d\u662fOOM.\n"
      else "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
      threadName = null
      processName = null
    }
    try {
      json.put("data", data)
    } catch (e: Exception) {
      logError(e)
    }
    try {
      json.put("process_name", processName)
    } catch (e: Exception) {
      logError(e)
    }
    try {
      json.put("crash_thread_name", threadName)
    } catch (e: Exception) {
      logError(e)
    }
    try {
      json.put("isOOM", isOom)
    } catch (e: Exception) {
      logError(e)
    }
    var merged = false
    // Merges up to six parts named <dir>.0 to <dir>.5, skipping any part that fails to read or
    // parse. If any part merges, crash_type becomes step; otherwise it is simple.
    for (i in 0 until 6) {
      val suffix = MiscUtils.concatStringInt(".", i)
      val partFile = File(dir, dir.name + suffix)
      if (partFile.exists()) {
        try {
          val text = readFileTextByPath(partFile.absolutePath)
          CrashEvent.merge(json, JSONObject(text))
          merged = true
        } catch (ignored: Throwable) {
        }
      }
    }
    val crashType = if (merged) "step" else "simple"
    // After merging, data may be a JSONArray. In that case the filter goes on its first element
    // instead of the root object.
    val dataValue = json.opt("data")
    CrashEvent.addFilter(
      if (dataValue is JSONArray) dataValue.optJSONObject(0) else json,
      "filters",
      "crash_type",
      crashType
    )
    val header = json.optJSONObject("header")
    val context = AlogConfig.context
    // The default header is built from crash_time. A missing header is replaced by it, while an
    // existing header only gains the keys it lacks, so values already present are kept.
    val defaultHeader = Header.a(json.optLong("crash_time", 0L)).e_3
    if (header == null) {
      try {
        json.put("header", defaultHeader)
      } catch (e: Exception) {
        logError(e)
      }
    } else {
      val keys = defaultHeader.keys()
      try {
        while (keys.hasNext()) {
          val key = keys.next()
          if (!header.has(key)) {
            header.put(key, defaultHeader.opt(key))
          }
        }
      } catch (ignored: Throwable) {
      }
    }
    val name = dir.name
    // The timestamp is the text after the last underscore of the directory name. With no
    // underscore, the whole name is used.
    val timestamp = name.substring(name.lastIndexOf('_') + 1)
    val headerJson = json.optJSONObject("header")
    // This fallback key always ends in CrashType.LAUNCH, whatever type is, and has a single
    // underscore after android.
    if (headerJson.optString("unique_key", null) == null) {
      try {
        headerJson.put(
          "unique_key",
          "android_" + AlogConfig.commonParams().appId() + "_" + timestamp + "_" + CrashType.LAUNCH
        )
      } catch (e: Throwable) {
        e.printStackTrace()
      }
    }
    val record = UploadRecord()
    record.url = if (type == CrashType.LAUNCH) AlogConfig.settings.getLaunchCrashUploadUrl()
    else AlogUploader.crashUploadUrl()
    record.body = json
    return record
  }

  /**
   * Returns each line as one array element. A positive startPos first skips that many characters
   * and then discards the rest of that line. For example, "ab\ncd\nef" with startPos 1 gives cd
   * and ef. startPos 3 lands exactly on the start of cd and still drops it, giving only ef.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun readLinesAsJsonArray(file: File, startPos: Long): JSONArray {
    val line = JSONArray()
    var br: BufferedReader? = null
    try {
      br = BufferedReader(FileReader(file))
      if (startPos > 0) {
        br.skip(startPos)
        br.readLine()
      }
      var s: String? = null
      while ((br.readLine().also { s = it }) != null) {
        line.put(s)
      }
    } finally {
      safeClose(br)
    }
    return line
  }

  /**
   * Matches threads from threads.txt with the lines of maps.txt that share their routine address.
   * Only lines that start with [tid:0 and end with sigstack:0x0] are used, grouped by the hex
   * after [routine:0x. Each matching maps line produces "thread line", and threads left unmatched
   * get a fixed unknown suffix.
   */
  @JvmStatic
  fun matchThreadRoutines(threadsFile: File, mapsFile: File): JSONArray {
    val routines = HashMap<String, MutableList<String>>()
    try {
      val lines = readLinesFromPath(threadsFile.absolutePath)
      if (lines != null) {
        for (i in 0 until lines.length()) {
          val line = lines.optString(i)
          if (!TextUtils.isEmpty(line) && line.startsWith("[tid:0") && line.endsWith("sigstack:0x0]")) {
            val routineIndex = line.indexOf("[routine:0x")
            val addressStart = routineIndex + 11
            val addressEnd = line.indexOf(']', addressStart)
            // A thread line without a routine field is grouped under the key unknown addr.
            val address = if (routineIndex > 0) {
              line.substring(addressStart, addressEnd)
            } else {
              "unknown addr"
            }
            var list = routines[address]
            if (list == null) {
              list = ArrayList()
              routines[address] = list
            }
            list.add(line)
          }
        }
      }
    } catch (e: IOException) {
    } catch (throwable: Throwable) {
      ErrorReporter.instance.report("NPTH_CATCH", throwable)
    }
    val result = JSONArray()
    if (!routines.isEmpty()) {
      try {
        val maps = readLinesFromPath(mapsFile.absolutePath)
        if (maps != null) {
          for (i in 0 until maps.length()) {
            val line = maps.optString(i)
            if (!TextUtils.isEmpty(line)) {
              val colon = line.indexOf(":")
              if (colon > 2) {
                // The first two characters of a maps line are skipped, and the rest up to the
                // first colon is compared with the thread addresses.
                val address = line.substring(2, colon)
                if (routines.containsKey(address)) {
                  val list = routines[address]
                  if (list != null) {
                    for (thread in list) {
                      result.put("$thread $line")
                    }
                    // Removing the key means each address matches only its first maps line.
                    routines.remove(address)
                  }
                }
              }
            }
          }
          // This runs only when maps.txt was read without error. Otherwise the unmatched threads
          // are left out of the result.
          for (list in routines.values) {
            for (thread in list) {
              result.put("$thread  0x000000:unknown")
            }
          }
        }
      } catch (e: IOException) {
      } catch (throwable: Throwable) {
        ErrorReporter.instance.report("NPTH_CATCH", throwable)
      }
    }
    return result
  }

  /**
   * Reads a request file written by saveRequestFile back into an UploadRecord with its url, body
   * and dump_file. Any failure, including an empty path or a missing file, gives null.
   */
  @JvmStatic
  fun parseUploadRequest(file: String?): UploadRecord? {
    return try {
      val content = readFileTextByPath(file) ?: return null
      val o = JSONObject(content)
      val record = UploadRecord()
      record.url = o.optString("url")
      record.body = o.optJSONObject("body")
      record.dumpFile = o.optString("dump_file")
      o.optBoolean("encrypt", false)
      record
    } catch (e: Throwable) {
      null
    }
  }

  /**
   * Reads back what saveUploadRequest wrote. Only IO and JSON errors are caught, so an empty path,
   * which makes the text null, lets a NullPointerException from the JSONObject constructor escape.
   * When alogFiles is missing, record.alogFiles is left unset.
   */
  @JvmStatic
  fun parseAlogRequest(file: String?): UploadRecord? {
    return try {
      val content = readFileTextByPath(file)
      val o = JSONObject(content)
      val record = UploadRecord()
      record.appId = o.optString("aid")
      record.deviceId = o.optString("did")
      record.processName = o.optString("processName")
      val files = ArrayList<String>()
      val alogFiles = o.optJSONArray("alogFiles")
      if (alogFiles != null) {
        for (i in 0 until alogFiles.length()) {
          files.add(alogFiles.getString(i))
        }
        record.alogFiles = files
      }
      record
    } catch (e: IOException) {
      e.printStackTrace()
      null
    } catch (e: JSONException) {
      e.printStackTrace()
      null
    }
  }

  /**
   * Creates file as a directory when it is absent and writes url, body, an empty dump_file and
   * encrypt to filename inside it. It returns the path even when writing failed, because
   * writeJsonFile swallows its errors.
   */
  @JvmStatic
  fun saveRequestFile(file: File, filename: String?, url: String?, body: JSONObject?, encrypt: Boolean): String {
    if (!file.exists()) {
      file.mkdirs()
    }
    val fullFile = File(file, filename)
    val root = JSONObject()
    try {
      root.put("url", url)
      root.put("body", body)
      root.put("dump_file", "")
      root.put("encrypt", encrypt)
      writeJsonFile(fullFile, root)
    } catch (e: JSONException) {
      e.printStackTrace()
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return fullFile.absolutePath
  }

  /**
   * Writes aid, did, processName and the alog file list in the layout parseAlogRequest reads. Like
   * saveRequestFile, it returns the path whether or not the write succeeded.
   */
  @JvmStatic
  fun saveUploadRequest(
    file: File,
    filename: String?,
    did: String?,
    aid: String?,
    processName: String?,
    alogFileList: List<String>?
  ): String {
    if (!file.exists()) {
      file.mkdirs()
    }
    val fullFile = File(file, filename)
    val root = JSONObject()
    try {
      root.put("aid", aid)
      root.put("did", did)
      root.put("processName", processName)
      val array = JSONArray(alogFileList)
      root.put("alogFiles", array)
      writeJsonFile(fullFile, root)
    } catch (e: JSONException) {
      e.printStackTrace()
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return fullFile.absolutePath
  }

  /**
   * Rounds half up for positive values: 10 dp at density 2.625 gives 26.25 + 0.5, which becomes 26
   * px. toInt truncates toward zero, so -1 dp at density 2 gives -1.5, which becomes -1.
   */
  @JvmStatic
  fun dpToPx(context: Context, dpValue: Float): Int {
    val density = context.resources.displayMetrics.density
    return (dpValue * density + 0.5f).toInt()
  }

  /**
   * Uses the same formula as dpToPx.
   */
  @JvmStatic
  fun dpToPxInt(context: Context, dpValue: Float): Int {
    val density = context.resources.displayMetrics.density
    return (dpValue * density + 0.5f).toInt()
  }

  /**
   * The name crash, for example, gives libcrash.so inside the selflib folder under the app's files
   * directory.
   */
  @JvmStatic
  fun getSelfLibPath(name: String?): String {
    return AlogConfig.context.filesDir.toString() + "/apminsight/selflib/lib" + name + ".so"
  }

  /**
   * Removes every element for which predicate(element, target) is true, working through the
   * iterator so the collection changes in place. It returns whether anything was removed.
   */
  @JvmStatic
  fun <L, O> removeMatching(collection: MutableCollection<L>, target: O, predicate: Predicate<in L, O>): Boolean {
    val iterator = collection.iterator()
    var removed = false
    while (iterator.hasNext()) {
      if (predicate.test(iterator.next(), target)) {
        iterator.remove()
        removed = true
      }
    }
    return removed
  }

  /**
   * A null text becomes the literal string null in the builder.
   */
  @JvmStatic
  fun newStringBuilder(text: String?): StringBuilder {
    return MiscUtils.newBuilder(text.toString())
  }

  /**
   * When the array is longer than headCount plus tailCount, keeps the first headCount items and
   * the last tailCount items. With length 10, head 2 and tail 3, it keeps indexes 0 and 1, then i
   * = 2..4 picks 10 - (5 - i), that is 7, 8 and 9.
   */
  @JvmStatic
  fun trimJsonArray(headCount: Int, tailCount: Int, array: JSONArray): JSONArray {
    val length = array.length()
    val total = tailCount + headCount
    if (length <= total) {
      return array
    }
    // keep the first headCount and the last tailCount items
    val result = JSONArray()
    for (i in 0 until headCount) {
      result.put(array.opt(i))
    }
    var i = headCount
    while (i < total) {
      result.put(array.opt(array.length() - (total - i)))
      i++
    }
    return result
  }

  @JvmStatic
  fun toJsonArray(values: Array<String?>?): JSONArray? {
    if (values == null) {
      return null
    }
    val array = JSONArray()
    for (value in values) {
      array.put(value)
    }
    return array
  }

  /**
   * Builds lowercase hex through a lookup table, high nibble first, so byte 0xA7 gives a and then
   * 7. A null input, or any other throw, returns null.
   */
  @JvmStatic
  fun toMd5Hex(method: String?): String? {
    try {
      val digester = MessageDigest.getInstance("MD5")
      digester.update(method!!.toByteArray())
      val messageDigest = digester.digest()
      if (messageDigest.isNotEmpty()) {
        val mdAscAry: CharArray = "0123456789abcdef".toCharArray()
        val mdAscTmpAry = CharArray(messageDigest.size * 2)
        var tmp: Int
        var cnt = 0
        for (`val` in messageDigest) {
          tmp = (`val`.toInt() ushr 4) and 0xf
          mdAscTmpAry[cnt++] = mdAscAry[tmp]
          tmp = `val`.toInt() and 0xf
          mdAscTmpAry[cnt++] = mdAscAry[tmp]
        }
        return String(mdAscTmpAry)
      }
    } catch (throwable: Throwable) {
    }
    return null
  }

  /**
   * Encrypts with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of key and iv. key
   * must be 16, 24 or 32 bytes and iv 16 bytes; otherwise init throws and null is returned.
   */
  @JvmStatic
  fun aesEncrypt(content: ByteArray?, key: String, iv: String): ByteArray? {
    try {
      val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
      val aesKey = SecretKeySpec(key.toByteArray(), "AES")
      val ivSpec = IvParameterSpec(iv.toByteArray())
      cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec)
      return cipher.doFinal(content)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  /**
   * Base64-decodes the input, decrypts it with AES in ECB mode without padding, and cuts the text
   * at the first $. Without padding, the decoded length must be a multiple of 16. An empty key or
   * any failure returns an empty string.
   */
  @JvmStatic
  fun aesDecrypt(base64Str: ByteArray?, key: String?): String {
    var rtn = ""
    try {
      val base64Txt: ByteArray = Base64.decode(base64Str, Base64.DEFAULT)
      if (TextUtils.isEmpty(key)) {
        return ""
      }
      val skeySpec = SecretKeySpec(key!!.toByteArray(), "AES")
      val cipher = Cipher.getInstance("AES/ECB/NoPadding")
      cipher.init(Cipher.DECRYPT_MODE, skeySpec)
      val decrypted = cipher.doFinal(base64Txt)
      rtn = String(decrypted)
      val index = rtn.indexOf("$")
      if (index != -1) {
        rtn = rtn.substring(0, index)
      }
    } catch (e: Exception) {
      return ""
    }
    return rtn
  }

  /**
   * Adds the applog_ prefix that putEventSupplier and putEvent both use for their keys.
   */
  @JvmStatic
  fun getAppLogKey(key: String?): String {
    return MiscUtils.concatObject("applog_", key)
  }

  /**
   * Does nothing while disabled or when the key is blank.
   */
  @JvmStatic
  fun putEventSupplier(key: String?, supplier: Supplier?) {
    if (!isDisabled() && !EventUtils.instance.isBlank(key)) {
      EventManager.getInstance().putSupplier(getAppLogKey(key), supplier)
    }
  }

  /**
   * Stores EventBase values as a lazy Supplier that renders the event to JSON only when it is
   * read, and stores any other value as it is. Does nothing while disabled or when the key is
   * blank.
   */
  @JvmStatic
  fun putEvent(key: String?, event: Any?) {
    if (!isDisabled() && !EventUtils.instance.isBlank(key)) {
      if (event is EventBase) {
        EventManager.getInstance().putSupplier(getAppLogKey(key), object : Supplier {
          // Each read builds a fresh target object, and the $$APP_ID, $$EVENT_TYPE and
          // $$EVENT_LOCAL_ID markers are added to that copy.
          override fun get(): Any? {
            val source = event.toJson()
            val target = JSONObject()
            EventUtils.instance.copyJson(source, target)
            try {
              target.put("\$\$APP_ID", event.appId)
              // Custom and data events map to EVENT_V3, and page events to their own type in
              // uppercase. Launch, terminate, profile and trace events get fixed names, and any
              // other kind gets an empty type.
              val eventType = if (event is CustomEvent || event is DataEvent) {
                "EVENT_V3"
              } else if (event is PageEvent) {
                event.eventType.uppercase(Locale.ROOT)
              } else if (event is LaunchEvent) {
                "LAUNCH"
              } else if (event is TerminateEvent) {
                "TERMINATE"
              } else if (event is ProfileEvent) {
                "PROFILE"
              } else if (event is TraceEvent) {
                "TRACE"
              } else {
                ""
              }
              target.put("\$\$EVENT_TYPE", eventType)
              target.put("\$\$EVENT_LOCAL_ID", event.localId)
            } catch (e: JSONException) {
            }
            return target
          }
        })
      } else {
        EventManager.getInstance().putValue(getAppLogKey(key), event)
      }
    }
  }

  /**
   * Both sizes are in dp and are converted with dpToPxInt. A view without layout params throws
   * here, and the exception is only printed.
   */
  @JvmStatic
  fun setViewSize(context: Context, view: View, width: Int, height: Int) {
    try {
      val layoutParams = view.layoutParams
      layoutParams.height = dpToPxInt(context, height.toFloat())
      layoutParams.width = dpToPxInt(context, width.toFloat())
      view.layoutParams = layoutParams
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Places view inside its RelativeLayout and sizes imageView, where -1 for width or height means
   * WRAP_CONTENT. The local named marginLeft is computed from topMarginDp and marginTop from
   * leftMarginDp, so the left margin applied below really is leftMarginDp and the top margin is
   * topMarginDp.
   */
  @JvmStatic
  fun layoutImageView(
    context: Context?,
    view: View,
    leftMarginDp: Int,
    topMarginDp: Int,
    rightMarginDp: Int,
    viewWidth: Int,
    viewHeight: Int,
    imageView: ImageView
  ) {
    val originalParams = view.layoutParams
    originalParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
    originalParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
    val localLayoutParams = ViewGroup.MarginLayoutParams(originalParams)
    val marginLeft = dpToPxInt(context!!, topMarginDp.toFloat())
    val marginTop = dpToPxInt(context, leftMarginDp.toFloat())
    val marginRight = dpToPxInt(context, rightMarginDp.toFloat())
    // A top of -1 centers the view vertically. rightMarginDp picks the side: -1 aligns left with
    // the left margin, and any other value aligns right with the right margin.
    if (topMarginDp == -1 && rightMarginDp == -1) {
      localLayoutParams.setMargins(marginTop, 0, 0, 0)
    } else if (topMarginDp == -1 && rightMarginDp != -1) {
      localLayoutParams.setMargins(0, 0, marginRight, 0)
    } else if (topMarginDp != -1 && rightMarginDp == -1) {
      localLayoutParams.setMargins(marginTop, marginLeft, 0, 0)
    } else if (topMarginDp != -1 && rightMarginDp != -1) {
      localLayoutParams.setMargins(0, marginLeft, marginRight, 0)
    }
    val relativeParams = RelativeLayout.LayoutParams(localLayoutParams)
    val imageLayoutParams = imageView.layoutParams
    if (viewHeight != -1) {
      imageLayoutParams.height = dpToPxInt(context, viewHeight.toFloat())
    } else {
      imageLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
    }
    if (viewWidth == -1) {
      imageLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
    } else {
      imageLayoutParams.width = dpToPxInt(context, viewWidth.toFloat())
    }
    imageView.layoutParams = imageLayoutParams
    if (topMarginDp == -1 && rightMarginDp == -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
      relativeParams.addRule(RelativeLayout.CENTER_VERTICAL)
    } else if (topMarginDp == -1 && rightMarginDp != -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
      relativeParams.addRule(RelativeLayout.CENTER_VERTICAL)
    } else if (topMarginDp != -1 && rightMarginDp == -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    } else if (topMarginDp != -1 && rightMarginDp != -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    }
    view.layoutParams = relativeParams
  }

  /**
   * marginRightDp is used as a bottom margin and picks the vertical anchor. With a value, the view
   * is pinned to the bottom; with -1, it is pinned to the top using marginTopDp. A marginLeftDp of
   * -1 centers the view horizontally, and any other value aligns it left with that margin.
   */
  @JvmStatic
  fun layoutViewBelowAlt(context: Context, view: View, marginLeftDp: Int, marginTopDp: Int, marginRightDp: Int) {
    val originalParams = view.layoutParams
    originalParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
    originalParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
    val localLayoutParams = ViewGroup.MarginLayoutParams(view.layoutParams)
    val marginTop = dpToPxInt(context, marginTopDp.toFloat())
    val marginLeft = dpToPxInt(context, marginLeftDp.toFloat())
    val marginRight = dpToPxInt(context, marginRightDp.toFloat())
    if (marginLeftDp == -1 && marginRightDp == -1) {
      localLayoutParams.setMargins(0, marginTop, 0, 0)
    } else if (marginLeftDp == -1 && marginRightDp != -1) {
      localLayoutParams.setMargins(0, 0, 0, marginRight)
    } else if (marginLeftDp != -1 && marginRightDp == -1) {
      localLayoutParams.setMargins(marginLeft, marginTop, 0, 0)
    } else if (marginLeftDp != -1 && marginRightDp != -1) {
      localLayoutParams.setMargins(marginLeft, 0, 0, marginRight)
    }
    val relativeParams = RelativeLayout.LayoutParams(localLayoutParams)
    if (marginLeftDp == -1 && marginRightDp == -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else if (marginLeftDp == -1 && marginRightDp != -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else if (marginLeftDp != -1 && marginRightDp == -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    } else if (marginLeftDp != -1 && marginRightDp != -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
    view.layoutParams = relativeParams
  }

  /**
   * Uses the same placement rules as layoutViewBelowAlt, plus an optional width and height in dp,
   * where -1 keeps WRAP_CONTENT.
   */
  @JvmStatic
  fun layoutViewAlign(
    context: Context,
    view: View,
    marginLeftDp: Int,
    marginTopDp: Int,
    marginRightDp: Int,
    viewWidth: Int,
    viewHeight: Int
  ) {
    val originalParams = view.layoutParams
    originalParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
    originalParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
    val localLayoutParams = ViewGroup.MarginLayoutParams(originalParams)
    val marginTop = dpToPxInt(context, marginTopDp.toFloat())
    val marginLeft = dpToPxInt(context, marginLeftDp.toFloat())
    val marginRight = dpToPxInt(context, marginRightDp.toFloat())
    if (marginLeftDp == -1 && marginRightDp == -1) {
      localLayoutParams.setMargins(0, marginTop, 0, 0)
    } else if (marginLeftDp == -1 && marginRightDp != -1) {
      localLayoutParams.setMargins(0, 0, 0, marginRight)
    } else if (marginLeftDp != -1 && marginRightDp == -1) {
      localLayoutParams.setMargins(marginLeft, marginTop, 0, 0)
    } else if (marginLeftDp != -1 && marginRightDp != -1) {
      localLayoutParams.setMargins(marginLeft, 0, 0, marginRight)
    }
    val relativeParams = RelativeLayout.LayoutParams(localLayoutParams)
    if (viewHeight != -1) {
      relativeParams.height = dpToPxInt(context, viewHeight.toFloat())
    }
    if (viewWidth != -1) {
      relativeParams.width = dpToPxInt(context, viewWidth.toFloat())
    }
    if (marginLeftDp == -1 && marginRightDp == -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else if (marginLeftDp == -1 && marginRightDp != -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else if (marginLeftDp != -1 && marginRightDp == -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    } else if (marginLeftDp != -1 && marginRightDp != -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
    view.layoutParams = relativeParams
  }

  /**
   * Uses the same placement rules, but the default width is MATCH_PARENT. With viewWidth -1, the
   * view stays full width and gets 47 dp margins on both sides, replacing any left margin set
   * above.
   */
  @JvmStatic
  fun layoutViewFullWidth(
    context: Context,
    view: View,
    marginLeftDp: Int,
    marginTopDp: Int,
    marginRightDp: Int,
    viewWidth: Int,
    viewHeight: Int
  ) {
    val originalParams = view.layoutParams
    originalParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
    originalParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
    val localLayoutParams = ViewGroup.MarginLayoutParams(originalParams)
    val marginTop = dpToPxInt(context, marginTopDp.toFloat())
    val marginLeft = dpToPxInt(context, marginLeftDp.toFloat())
    val marginRight = dpToPxInt(context, marginRightDp.toFloat())
    if (marginLeftDp == -1 && marginRightDp == -1) {
      localLayoutParams.setMargins(0, marginTop, 0, 0)
    } else if (marginLeftDp == -1 && marginRightDp != -1) {
      localLayoutParams.setMargins(0, 0, 0, marginRight)
    } else if (marginLeftDp != -1 && marginRightDp == -1) {
      localLayoutParams.setMargins(marginLeft, marginTop, 0, 0)
    } else if (marginLeftDp != -1 && marginRightDp != -1) {
      localLayoutParams.setMargins(marginLeft, 0, 0, marginRight)
    }
    val relativeParams = RelativeLayout.LayoutParams(localLayoutParams)
    if (viewHeight != -1) {
      relativeParams.height = dpToPxInt(context, viewHeight.toFloat())
    }
    if (viewWidth == -1) {
      relativeParams.leftMargin = dpToPxInt(context, 47.0f)
      relativeParams.rightMargin = dpToPxInt(context, 47.0f)
    } else {
      relativeParams.width = dpToPxInt(context, viewWidth.toFloat())
    }
    if (marginLeftDp == -1 && marginRightDp == -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else if (marginLeftDp == -1 && marginRightDp != -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else if (marginLeftDp != -1 && marginRightDp == -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    } else if (marginLeftDp != -1 && marginRightDp != -1) {
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
    view.layoutParams = relativeParams
  }

  /**
   * Builds the sentence from textStart, the first protocol name, separator and name pairs for up
   * to three more protocols, and textEnd. It attaches one ClickableSpan per protocol to open its
   * URL, places privacyLayout and shows the text. It also stores context, config and appKey in the
   * object's fields, which openProtocolPage reads later.
   */
  @JvmStatic
  fun setupClickablePrivacyText(
    config: AuthConfig,
    context: Context,
    textView: TextView,
    protocolName: String,
    protocolName2: String?,
    protocolName3: String?,
    protocolName4: String?,
    protocolUrl: String?,
    protocolUrl2: String?,
    protocolUrl3: String?,
    protocolUrl4: String?,
    linkColor: Int,
    textColor: Int,
    privacyLayout: View,
    marginTop: Int,
    marginBottom: Int,
    marginLeft: Int,
    appKey: String?
  ) {
    try {
      this.appContext = context
      this.uiConfig = config
      this.appKey = appKey
      val startBlank = isBlank(config.privacyTextStart)
      var separator2: String? = "、"
      val separator1: String?
      val textEnd: String?
      val textStart: String?
      val separator3: String?
      if (startBlank && isBlank(config.privacySeparator1) && isBlank(config.privacySeparator2) &&
        isBlank(config.privacySeparator3) && isBlank(config.privacyTextEnd)
      ) {
        separator1 = "和"
        textEnd = "并授权" + DeviceInfo.getPhoneNumber(context) + "获取本机号码"
        textStart = "同意"
        separator3 = "、"
      } else {
        separator1 = config.privacySeparator1
        separator2 = config.privacySeparator2
        separator3 = config.privacySeparator3
        textStart = config.privacyTextStart
        textEnd = config.privacyTextEnd
      }
      // the extra protocol parts are only filled from a valid name
      if (!config.hideProtocolBrackets) {
        // With brackets, a start S, names A and B and separator x give S《A》x《B》, followed by
        // textEnd.
        secondProtocolText = if (isValidString(protocolName2)) separator1 + "《" + protocolName2 + "》" else ""
        thirdProtocolText = if (isValidString(protocolName3)) separator2 + "《" + protocolName3 + "》" else ""
        fourthProtocolText = if (isValidString(protocolName4)) separator3 + "《" + protocolName4 + "》" else ""
        protocolText = textStart + "《" + protocolName + "》" + secondProtocolText + thirdProtocolText +
          fourthProtocolText + textEnd
      } else {
        secondProtocolText = if (isValidString(protocolName2)) separator1 + protocolName2 else ""
        thirdProtocolText = if (isValidString(protocolName3)) separator2 + protocolName3 else ""
        fourthProtocolText = if (isValidString(protocolName4)) separator3 + protocolName4 else ""
        protocolText = textStart + protocolName + secondProtocolText + thirdProtocolText +
          fourthProtocolText + textEnd
      }
      spannableBuilder = SpannableStringBuilder()
      spannableBuilder!!.append(protocolText)
      // The four spans differ only in the URL, name and index they pass to openProtocolPage. Each
      // one draws in linkColor without an underline or shadow.
      val clickSpan1 = object : ClickableSpan() {
        override fun onClick(widget: View) {
          try {
            openProtocolPage(protocolUrl, protocolName, 1, 0)
          } catch (e: Exception) {
            e.printStackTrace()
            val logLevel = LogSettings.level
          }
        }

        override fun updateDrawState(ds: TextPaint) {
          try {
            ds.isUnderlineText = false
            ds.color = linkColor
            ds.clearShadowLayer()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }
      val clickSpan2 = object : ClickableSpan() {
        override fun onClick(widget: View) {
          try {
            openProtocolPage(protocolUrl2, protocolName2, 1, 1)
          } catch (e: Exception) {
            e.printStackTrace()
            val logLevel = LogSettings.level
          }
        }

        override fun updateDrawState(ds: TextPaint) {
          try {
            ds.isUnderlineText = false
            ds.color = linkColor
            ds.clearShadowLayer()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }
      val clickSpan3 = object : ClickableSpan() {
        override fun onClick(widget: View) {
          try {
            openProtocolPage(protocolUrl3, protocolName3, 1, 2)
          } catch (e: Exception) {
            e.printStackTrace()
            val logLevel = LogSettings.level
          }
        }

        override fun updateDrawState(ds: TextPaint) {
          try {
            ds.isUnderlineText = false
            ds.color = linkColor
            ds.clearShadowLayer()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }
      val clickSpan4 = object : ClickableSpan() {
        override fun onClick(widget: View) {
          try {
            openProtocolPage(protocolUrl4, protocolName4, 1, 3)
          } catch (e: Exception) {
            e.printStackTrace()
            val logLevel = LogSettings.level
          }
        }

        override fun updateDrawState(ds: TextPaint) {
          try {
            ds.isUnderlineText = false
            ds.color = linkColor
            ds.clearShadowLayer()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }
      if (!config.hideProtocolBrackets) {
        // the span also covers the surrounding brackets
        val start = protocolText!!.indexOf(protocolName) - 1
        val end = protocolName.length + start + 2
        spannableBuilder!!.setSpan(clickSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      } else {
        val start = protocolText!!.indexOf(protocolName)
        val end = protocolName.length + start
        spannableBuilder!!.setSpan(clickSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      if (!secondProtocolText.isNullOrEmpty()) {
        // the span covers the part after its separator
        val partStart = protocolText!!.indexOf(secondProtocolText!!)
        spannableBuilder!!.setSpan(clickSpan2, partStart + separator1.toString().length, partStart + secondProtocolText!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      if (!thirdProtocolText.isNullOrEmpty()) {
        // the span covers the part after its separator
        val partStart = protocolText!!.indexOf(thirdProtocolText!!)
        spannableBuilder!!.setSpan(clickSpan3, partStart + separator2.toString().length, partStart + thirdProtocolText!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      if (!fourthProtocolText.isNullOrEmpty()) {
        // the span covers the part after its separator
        val partStart = protocolText!!.indexOf(fourthProtocolText!!)
        spannableBuilder!!.setSpan(clickSpan4, partStart + separator3.toString().length, partStart + fourthProtocolText!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      // Inside layoutViewWithMargins, privacyLayout also takes its width from config.width.
      layoutViewWithMargins(
        context,
        privacyLayout,
        marginTop.toFloat(),
        marginBottom.toFloat(),
        marginLeft.toFloat(),
        config
      )
      // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
      textView.movementMethod = LinkMovementMethod.getInstance()
      textView.setTextColor(textColor)
      textView.highlightColor = Color.TRANSPARENT
      textView.gravity = Gravity.CENTER
      textView.text = spannableBuilder
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      // Runs after every call, successful or not, so the shared builder starts empty next time.
      spannableBuilder!!.clear()
      spannableBuilder!!.clearSpans()
    }
  }

  /**
   * Lets content draw under a transparent status bar. On API 23 and later, the second
   * systemUiVisibility assignment replaces the first and adds dark status-bar icons.
   */
  @JvmStatic
  fun applyTransparentStatusBar(window: Window) {
    try {
      val sdkInt = Build.VERSION.SDK_INT
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      if (sdkInt >= Build.VERSION_CODES.M) {
        window.decorView.systemUiVisibility =
          View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      }
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = Color.TRANSPARENT
    } catch (e: Exception) {
      e.printStackTrace()
      val logLevel = LogSettings.level
    }
  }

  /**
   * A statusBarColor of -1 means a transparent bar, set up the same way as in
   * applyTransparentStatusBar. Any other value colors both the status bar and the navigation bar.
   * A null config throws at requireNonNull and ends in the transparent fallback.
   */
  @JvmStatic
  fun applyStatusBarStyle(window: Window, config: AuthConfig?) {
    try {
      Objects.requireNonNull(config)
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
      val sdkInt = Build.VERSION.SDK_INT
      window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
      if (-1 == config!!.statusBarColor) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (sdkInt >= Build.VERSION_CODES.M) {
          window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
      } else {
        // Translucent status is added here and then cleared a few steps later, so only translucent
        // navigation and drawn bar backgrounds stay set.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = config.statusBarColor
        window.navigationBarColor = config.statusBarColor
      }
    } catch (e: Exception) {
      e.printStackTrace()
      val logLevel = LogSettings.level
      applyTransparentStatusBar(window)
    }
  }

  /**
   * Works like applyStatusBarStyle but uses statusBarColorSecondary.
   */
  @JvmStatic
  fun applyStatusBarStyleSecondary(window: Window, config: AuthConfig?) {
    try {
      Objects.requireNonNull(config)
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
      val sdkInt = Build.VERSION.SDK_INT
      window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
      if (-1 == config!!.statusBarColorSecondary) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (sdkInt >= Build.VERSION_CODES.M) {
          window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
      } else {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = config.statusBarColorSecondary
        window.navigationBarColor = config.statusBarColorSecondary
      }
    } catch (e: Exception) {
      e.printStackTrace()
      val logLevel = LogSettings.level
      applyTransparentStatusBar(window)
    }
  }

  /**
   * Needs the uiConfig and appContext stored by setupClickablePrivacyText. When privacyPageEnabled
   * is false, a click does nothing.
   */
  @JvmStatic
  fun openProtocolPage(url: String?, title: String?, type: Int, index: Int) {
    val logLevel = LogSettings.level
    if (uiConfig!!.privacyPageEnabled) {
      openProtocolActivity(appContext!!, url, title)
    }
  }

  /**
   * NEW_TASK is set because the stored context need not be an Activity, and starting an activity
   * from any other context requires that flag.
   */
  @JvmStatic
  fun openProtocolActivity(context: Context, url: String?, title: String?) {
    val intent = Intent(context, CTCCPrivacyProtocolActivity::class.java)
    intent.putExtra("url", url)
    intent.putExtra("title", title)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
  }
}
