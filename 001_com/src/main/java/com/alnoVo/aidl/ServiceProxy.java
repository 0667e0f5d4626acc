/*
 * Sends IService calls to a Binder in another process, returned by ServiceStub.asInterface when no
 * local object exists. Codes 1 to 4 map to getName, setName, isEnabled and setEnabled, matching
 * ServiceStub.onTransact. Each call writes the token and arguments and transacts synchronously. It
 * rethrows any remote exception through readException, reads a result if there is one, and
 * recycles both parcels in finally.
 */
package com.alnoVo.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ServiceProxy implements IService {
    private IBinder remote;

    ServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public String getName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IService");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setName(String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IService");
            data.writeString(name);
            this.remote.transact(2, data, reply, 0);
            // Even with no result, readException still surfaces an exception thrown by the remote
            // setName.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        boolean _result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IService");
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            // Any non-zero int reads as true; ServiceStub writes 1 or 0.
            if (reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enable) throws RemoteException {
        // Booleans travel as ints: 1 for true, 0 otherwise, matching the stub's readInt() != 0
        // check.
        int i = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IService");
            if (enable) {
                i = 1;
            }
            data.writeInt(i);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
