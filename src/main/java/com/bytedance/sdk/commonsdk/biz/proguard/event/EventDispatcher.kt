package com.bytedance.sdk.commonsdk.biz.proguard.event

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * The one dispatcher of the drama SDK's start events: a message 6688 carrying an [Event] is
 * handed, on the main thread, to every registered listener in turn (through [DispatchTask]).
 * The short drama page creates it on first use and keeps it in [instance].
 */
class EventDispatcher : EventBus() {
    /** The registered listeners; an equal listener counts as registered. */
    val listeners: MutableList<EventHandler>
        get() = handlers

    val handler: Handler? = Handler(Looper.getMainLooper()) { message: Message ->
        if (message.what == 6688) {
            DispatchTask(this, message.obj as Event).run()
        }
        true
    }

    companion object {
        @Volatile
        @JvmStatic
        var instance: EventDispatcher? = null

        /** The shared dispatcher, or null before the page made it. */
        @JvmStatic
        fun getDefault(): EventDispatcher? = instance
    }
}
