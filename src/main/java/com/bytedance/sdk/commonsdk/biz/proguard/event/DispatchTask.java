/*
 * Runnable that delivers one event to each handler registered on the bus, in list order, so
 * delivery can run on another thread instead of inline.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.event;

import android.util.Log;

public final class DispatchTask implements Runnable {
    public final EventBus bus;
    public final Event event;

    public DispatchTask(EventBus eventBus, Event event) {
        this.bus = eventBus;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        for (EventHandler eventHandler : this.bus.handlers) {
            try {
                Event event = this.event;
                // The time is stamped only if still zero, so the first handler sets it and later
                // handlers, or an event with a preset time, keep that value.
                if (event.dispatchTimeMillis == 0) {
                    event.dispatchTimeMillis = System.currentTimeMillis();
                }
                eventHandler.handle(this.event);
            } catch (Throwable e) {
                Log.w("DPBus", "dpbus handle error: ", e);
            }
        }
    }
}
