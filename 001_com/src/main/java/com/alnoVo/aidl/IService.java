/*
 * A named, switchable service over Binder; ServiceStub dispatches these four calls and
 * ServiceProxy sends them.
 */
package com.alnoVo.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IService extends IInterface {
    String getName() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void setEnabled(boolean enable) throws RemoteException;

    void setName(String name) throws RemoteException;
}
