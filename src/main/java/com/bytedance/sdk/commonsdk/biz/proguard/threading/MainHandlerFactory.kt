/*
 * Keeps one main-thread coroutine dispatcher, built the first time the object is touched and
 * backed by an asynchronous Handler on the main looper. Any exception during that build, including
 * reflection failures, is caught and leaves dispatcher null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

object MainHandlerFactory {

    // 创建主线程调度器,失败时为 null
    val dispatcher: AbstractDefaultBase?

    init {
        dispatcher = runCatching {
            MainThreadDispatcher(createHandler(Looper.getMainLooper(), true), null, false)
        }.getOrNull()
    }

    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            // API 28 and up have Handler.createAsync, which is called here through reflection as a
            // static method.
            if (Build.VERSION.SDK_INT >= 28) {
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            } else {
                // Below API 28 the (Looper, Callback, boolean) constructor is looked up; if it
                // does not exist, a plain synchronous Handler is returned instead.
                val constructor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                } catch (ignored: NoSuchMethodException) {
                    return Handler(looper)
                }
                // true makes the Handler's messages asynchronous, so sync barriers do not hold
                // them back.
                constructor.newInstance(looper, null, true)
            }
        } else {
            Handler(looper)
        }
    }
}
