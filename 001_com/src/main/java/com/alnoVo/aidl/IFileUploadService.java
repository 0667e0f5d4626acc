/*
 * Operations of an upload service over Binder; FileUploadServiceStub dispatches them by
 * transaction codes 1 to 4.
 */
package com.alnoVo.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IFileUploadService extends IInterface {
    void cancel(String taskId, int taskType) throws RemoteException;

    void registerCallback(IFileShareCallback callback) throws RemoteException;

    void setPaused(boolean paused) throws RemoteException;

    void upload(UserVideo userVideo) throws RemoteException;
}
