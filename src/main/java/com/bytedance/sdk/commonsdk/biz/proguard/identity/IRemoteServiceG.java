/*
 * Binder interface with no declared calls: its Proxy holds the IBinder supplied at construction
 * and returns it through asBinder, acting purely as a typed holder for that binder.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteServiceG extends IInterface {
    abstract public static class Stub extends Binder implements IRemoteServiceG {
        public static final int DEFAULT_CODE = 0;

        public static class Proxy implements IRemoteServiceG {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
