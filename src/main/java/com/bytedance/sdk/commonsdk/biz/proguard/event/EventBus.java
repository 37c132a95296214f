package com.bytedance.sdk.commonsdk.biz.proguard.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The drama SDK's in-app bus (DPBus, not the app's EventBus): the handlers that DispatchTask hands
 * each event to, in order. Copy-on-write, so a handler may be added while a dispatch runs.
 */
public class EventBus {
    public final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
}
