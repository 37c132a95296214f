package com.bytedance.sdk.commonsdk.biz.proguard.monitor

import org.json.JSONObject

/** Where an SDK hands its metrics and events. */
interface MetricsSink

/** A sink that takes each metric as it comes. */
interface EventConsumer : MetricsSink {
    fun consume(metrics: Metrics)
}

/** One measured value: a category, a name, a value and extra parameters. */
abstract class Metrics {
    abstract fun category(): String

    abstract fun name(): String

    abstract fun value(): Any?

    open fun fillParams(json: JSONObject) {}
}

/** One network request: how long it took, which path, and whether it answered 200. */
class NetworkMetrics : Metrics() {
    @JvmField var durationMs = 0L
    @JvmField var path = ""
    @JvmField var success = 0
    @JvmField var statusCode = 0
    @JvmField var message: String? = null

    override fun category() = "network"

    override fun name() = path

    override fun value(): Any = durationMs

    override fun fillParams(json: JSONObject) {
        json.put("success", success)
        if (success == 0) {
            json.put("status_code", statusCode)
            json.put("message", message)
        }
    }
}

/** How long the SDK's init took. */
class SdkInitMetrics(private val durationMs: Long) : Metrics() {
    override fun category() = "sdk"

    override fun name() = "sdk_init"

    override fun value(): Any = durationMs
}

/** How long one API call took. */
class ApiUsageMetrics(private val apiName: String?, private val durationMs: Long) : Metrics() {
    override fun category() = "api_usage"

    override fun name() = apiName ?: ""

    override fun value(): Any = durationMs
}

/** An exception the SDK caught. */
class ExceptionMetrics(private val throwable: Throwable) : Metrics() {
    override fun category() = "exception"

    override fun name() = throwable.javaClass.name

    override fun value(): Any? = throwable.message
}

/** A count in a service category at a time, with a status. */
class ServiceEvent(private val ts: Long, private val category: String, private val count: Long) : Metrics() {
    @JvmField var status = 0

    override fun category() = category

    override fun name() = "service"

    override fun value(): Any = count

    override fun fillParams(json: JSONObject) {
        json.put("ts", ts)
        json.put("status", status)
    }
}
