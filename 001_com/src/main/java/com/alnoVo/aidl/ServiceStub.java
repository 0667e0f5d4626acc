/*
 * Receives IService calls over Binder and dispatches codes 1 to 4 to the subclass's getName,
 * setName, isEnabled and setEnabled, reading arguments in the order ServiceProxy writes them.
 * Replies start with the no-exception marker, followed by a result for the two getters.
 * asInterface returns the local object for a same-process binder and a ServiceProxy otherwise.
 */
package com.alnoVo.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements IService {
    public ServiceStub() {
        // Lets queryLocalInterface in asInterface return this object for same-process callers.
        attachInterface(this, "com.alnoVo.aidl.IService");
    }

    public static IService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.alnoVo.aidl.IService");
        if (iin == null || !(iin instanceof IService)) {
            return new ServiceProxy(obj);
        }
        return (IService) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.alnoVo.aidl.IService");
                String _result = getName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            case 2:
                data.enforceInterface("com.alnoVo.aidl.IService");
                setName(data.readString());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.alnoVo.aidl.IService");
                boolean _result2 = isEnabled();
                reply.writeNoException();
                // Encoded as 1 or 0 for the proxy's readInt() != 0 check.
                reply.writeInt(_result2 ? 1 : 0);
                return true;
            case 4:
                data.enforceInterface("com.alnoVo.aidl.IService");
                setEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION: replies with the descriptor alone, without a token
            // check.
            case 1598968902:
                reply.writeString("com.alnoVo.aidl.IService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
