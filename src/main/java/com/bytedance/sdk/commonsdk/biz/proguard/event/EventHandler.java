package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * A receiver of the drama SDK's bus events.
 */
public interface EventHandler {
    void handle(Event event);
}
