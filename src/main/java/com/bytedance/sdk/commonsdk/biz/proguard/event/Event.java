package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * An event of the drama SDK's in-app bus (DPBus), handed to each handler by DispatchTask.
 */
public class Event {
    /** When the bus first handed this event out (wall clock, ms); 0 until then. */
    public long dispatchTimeMillis;
}
