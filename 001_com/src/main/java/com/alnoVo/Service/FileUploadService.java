/*
 * Bound service whose binder forwards every call to the process-wide Uploader singleton: upload
 * requests, cancels, the client's callback and whether a screen is attached. The service keeps no
 * state of its own. Binding and rebinding switch the Uploader's unbind flag, which decides how it
 * behaves when its work is done.
 */
package com.alnoVo.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alnoVo.aidl.FileUploadServiceStub;
import com.alnoVo.aidl.IFileShareCallback;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.download.Uploader;

/**
 * Uploads and posts the user's videos in its own process (":upload", see AndroidManifest.xml):
 * UserVideoActivity starts and binds it and hands over videos through IFileUploadService; the
 * Uploader queues them, reports back through the registered IFileShareCallback and ends the
 * process when nothing is left to do.
 */
public class FileUploadService extends Service {

    /**
     * One binder per service instance; all clients get this same object from onBind.
     */
    private final FileUploadServiceStub binder = new FileUploadServiceStub() {
        @Override
        public void upload(UserVideo userVideo) {
            // A null video is dropped instead of being queued.
            if (userVideo != null) {
                Uploader.getInstance(getApplicationContext()).addToUploadQueue(userVideo);
            }
        }

        @Override
        public void cancel(String taskId, int taskType) {
            Uploader.getInstance(getApplicationContext()).cancelUpload(taskId, taskType);
        }

        /**
         * true while the screen is away (paused and unbound): the uploader then ends the process
         * by itself when done instead of asking the screen.
         */
        @Override
        public void setPaused(boolean paused) {
            Uploader.getInstance(getApplicationContext()).setUploadUnbind(paused);
        }

        @Override
        public void registerCallback(IFileShareCallback callback) {
            Uploader.getInstance(getApplicationContext()).setCallback(callback);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start only makes sure the Uploader exists; work arrives through the binder.
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        Uploader.getInstance(getApplicationContext());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Once the last client unbinds, the Uploader is marked as running without a screen.
        Uploader.getInstance(getApplicationContext()).setUploadUnbind(true);
        // Returning true makes the system call onRebind, not onBind, when a client binds again, so
        // the flag below is cleared.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Uploader.getInstance(getApplicationContext()).setUploadUnbind(false);
    }
}
