/*
 * Calls a file-share callback accepts across processes; each returns a String and may throw
 * RemoteException across the Binder boundary.
 */
package com.alnoVo.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IFileShareCallback extends IInterface {
    String getLastError() throws RemoteException;

    String getShareStatus() throws RemoteException;

    String getShareUrl(String taskId) throws RemoteException;

    String reportProgress(String taskId, double percentage) throws RemoteException;

    String reportResult(String taskId, int errorCode, String errorMsg) throws RemoteException;
}
