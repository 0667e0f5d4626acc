/*
 * Turns each IFileUploadService call into one blocking Binder transaction on the remote object
 * held since construction. Every method obtains a request Parcel and a reply Parcel, writes the
 * interface token so the receiving side can check which interface is called, and transacts with
 * the method's code and flags 0. It then reads the reply header, so an exception thrown by the
 * service is rethrown here as a RemoteException or runtime exception. Both parcels are recycled in
 * finally, on failure too. The code numbers and argument order must stay in step with the
 * receiving stub.
 */
package com.alnoVo.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IFileUploadService. Each call writes the token, then the arguments in the stub's
 * read order (codes 1 upload, 2 cancel, 3 setPaused, 4 registerCallback), and transacts
 * synchronously.
 */
class FileUploadServiceProxy implements IFileUploadService {
    private static final String DESCRIPTOR = "com.alnoVo.aidl.IFileUploadService";

    private IBinder remote;

    FileUploadServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void upload(UserVideo userVideo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A leading int marks presence: 0 for null, 1 followed by the parcelable.
            if (userVideo != null) {
                data.writeInt(1);
                userVideo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flags 0 makes a two-way call: this thread blocks until the service's handler has
            // returned.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void cancel(String taskId, int taskType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(taskId);
            data.writeInt(taskType);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setPaused(boolean paused) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(paused ? 1 : 0);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerCallback(IFileShareCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Only the callback's binder travels, and the service reaches the callback through it;
            // a null callback is sent as a null binder.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
