/*
 * Receives IFileShareCallback calls over Binder and hands each to the subclass's implementation of
 * the five methods. onTransact reads arguments in the order FileShareCallbackProxy writes them and
 * calls the method. It then writes the no-exception marker followed by the String result.
 * asInterface gives back the object itself when the binder lives in this process, otherwise a
 * proxy that transacts with it.
 */
package com.alnoVo.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FileShareCallbackStub extends Binder implements IFileShareCallback {
    public FileShareCallbackStub() {
        // Registering the descriptor lets queryLocalInterface return this object to same-process
        // callers.
        attachInterface(this, "com.alnoVo.aidl.IFileShareCallback");
    }

    public static IFileShareCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.alnoVo.aidl.IFileShareCallback");
        if (iin == null || !(iin instanceof IFileShareCallback)) {
            return new FileShareCallbackProxy(obj);
        }
        return (IFileShareCallback) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Throws SecurityException when the token written by writeInterfaceToken differs
                // from this descriptor.
                data.enforceInterface("com.alnoVo.aidl.IFileShareCallback");
                String _result = reportResult(data.readString(), data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            case 2:
                data.enforceInterface("com.alnoVo.aidl.IFileShareCallback");
                String _result2 = getShareStatus();
                reply.writeNoException();
                reply.writeString(_result2);
                return true;
            case 3:
                data.enforceInterface("com.alnoVo.aidl.IFileShareCallback");
                String _result3 = getShareUrl(data.readString());
                reply.writeNoException();
                reply.writeString(_result3);
                return true;
            case 4:
                data.enforceInterface("com.alnoVo.aidl.IFileShareCallback");
                String _result4 = reportProgress(data.readString(), data.readDouble());
                reply.writeNoException();
                reply.writeString(_result4);
                return true;
            case 5:
                data.enforceInterface("com.alnoVo.aidl.IFileShareCallback");
                String _result5 = getLastError();
                reply.writeNoException();
                reply.writeString(_result5);
                return true;
            // IBinder.INTERFACE_TRANSACTION: answers a descriptor query by writing the descriptor,
            // without a token check.
            case 1598968902:
                reply.writeString("com.alnoVo.aidl.IFileShareCallback");
                return true;
            default:
                // Unknown codes fall to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
