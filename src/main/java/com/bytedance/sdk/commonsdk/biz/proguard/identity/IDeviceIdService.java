/*
 * Hand-written binder client for a remote device-ID service. Proxy wraps an IBinder obtained
 * elsewhere and marshals each call into Parcels itself, so the interface token and transaction
 * code must match what the remote side expects.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    abstract public static class Stub extends Binder implements IDeviceIdService {
        public static final int DEFAULT_CODE = 0;

        public static class Proxy implements IDeviceIdService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the interface token and the given string, sends them as transaction 2,
             * rethrows any exception the remote side wrote, then reads the ID string. Both parcels
             * are recycled in the finally block even when transact or reading throws.
             */
            public String queryDeviceId(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    data.writeString(str);
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int defaultCode = IDeviceIdService.Stub.DEFAULT_CODE;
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
