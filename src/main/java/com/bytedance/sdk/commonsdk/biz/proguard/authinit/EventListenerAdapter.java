/*
 * Adapts EventManager's EventListener to a PhoneAuthManager; initSdk installs one as the event
 * manager's listener.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.EventManager;

public class EventListenerAdapter implements EventManager.EventListener {
    public final PhoneAuthManager owner;

    public EventListenerAdapter(PhoneAuthManager owner) {
        this.owner = owner;
    }

}
