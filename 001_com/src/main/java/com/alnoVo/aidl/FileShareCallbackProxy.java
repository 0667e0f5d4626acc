/*
 * Sends IFileShareCallback calls to another process over a Binder, used when
 * FileShareCallbackStub.asInterface finds no local object. Each method writes the interface token
 * and its arguments in a fixed order and calls transact with a code from 1 to 5 that
 * FileShareCallbackStub.onTransact dispatches on. It then reads the reply. Argument order and
 * types must match the stub's reads exactly, since parcels carry no field names. Both parcels are
 * recycled in finally, even when transact or readException throws.
 */
package com.alnoVo.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class FileShareCallbackProxy implements IFileShareCallback {
    private IBinder remote;

    FileShareCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public String reportResult(String taskId, int errorCode, String errorMsg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IFileShareCallback");
            data.writeString(taskId);
            data.writeInt(errorCode);
            data.writeString(errorMsg);
            // Flags 0 makes the call synchronous: transact blocks until the other side has written
            // its reply.
            this.remote.transact(1, data, reply, 0);
            // Must precede readString because the stub writes the no-exception marker first; an
            // exception sent by the remote side is rethrown here.
            reply.readException();
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getShareStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IFileShareCallback");
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getShareUrl(String taskId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IFileShareCallback");
            data.writeString(taskId);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String reportProgress(String taskId, double percentage) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IFileShareCallback");
            data.writeString(taskId);
            // Written as a double to match the stub's readDouble for code 4.
            data.writeDouble(percentage);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getLastError() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.alnoVo.aidl.IFileShareCallback");
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
