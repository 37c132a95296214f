/*
 * Binder client for a remote service that returns one identifier string. Proxy wraps a bound
 * IBinder and builds the request Parcel itself, using that service's interface token.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMsaIdService extends IInterface {
    abstract public static class Stub extends Binder implements IMsaIdService {
        public static final int DEFAULT_CODE = 0;

        public static class Proxy implements IMsaIdService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends transaction 1 with only the interface token as payload. readException runs
             * before readString so that a remote failure is thrown as an exception rather than
             * misread as the ID, and the finally block recycles both parcels.
             */
            public String getMsaId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int defaultCode = IMsaIdService.Stub.DEFAULT_CODE;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
