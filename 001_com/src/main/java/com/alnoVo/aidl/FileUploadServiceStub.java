/*
 * Receives IFileUploadService calls over Binder and dispatches codes 1 to 4 to the subclass's
 * upload, cancel, setPaused and registerCallback. None returns a value, so each reply carries only
 * the no-exception marker. asInterface returns the local object for same-process binders and a
 * FileUploadServiceProxy otherwise.
 */
package com.alnoVo.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FileUploadServiceStub extends Binder implements IFileUploadService {
    public FileUploadServiceStub() {
        attachInterface(this, "com.alnoVo.aidl.IFileUploadService");
    }

    public static IFileUploadService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.alnoVo.aidl.IFileUploadService");
        if (iin == null || !(iin instanceof IFileUploadService)) {
            return new FileUploadServiceProxy(obj);
        }
        return (IFileUploadService) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        UserVideo _arg0;
        switch (code) {
            case 1:
                data.enforceInterface("com.alnoVo.aidl.IFileUploadService");
                // A leading int flags presence: 0 means a null UserVideo, anything else means the
                // object follows and is read through UserVideo.CREATOR.
                if (data.readInt() != 0) {
                    _arg0 = (UserVideo) UserVideo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                upload(_arg0);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.alnoVo.aidl.IFileUploadService");
                cancel(data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.alnoVo.aidl.IFileUploadService");
                // The boolean travels as an int; any non-zero value means paused.
                setPaused(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.alnoVo.aidl.IFileUploadService");
                // The received binder becomes the local stub when it lives in this process,
                // otherwise a FileShareCallbackProxy.
                registerCallback(FileShareCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 1598968902:
                reply.writeString("com.alnoVo.aidl.IFileUploadService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
