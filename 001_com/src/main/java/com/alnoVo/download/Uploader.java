/*
 * Queues recorded videos, uploads them to Qiniu one at a time and posts them, reporting state
 * changes to a bound IFileShareCallback client and to the local video table. addToUploadQueue puts
 * a video in startingQueue when nothing runs, else in waitingQueue; UploadThread moves it into
 * sharingVideos and calls startNextTask, which posts at once if a URL is known or otherwise
 * requests a token. The token, upload and post callbacks end in finishTask, which promotes the
 * next waiting video or, when all three collections are empty, unregisters the network listener
 * and closes down. Network changes pause tasks through pauseAllTasks.
 */
package com.alnoVo.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.protocol.VideoFileTask;
import com.app.protocol.FileType;
import com.app.protocol.PostMeta;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.api.ReportRequest;
import com.alnoVo.Receiver.NetworkBroadcast;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.aidl.IFileShareCallback;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.dao.UserVideoDao;
import com.alnoVo.request.UploadRequest;
import com.garrofen.utils.FileMd5Utils;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.NetworkUtils2;
import com.garrofen.utils.ResourceUtils;
import com.garrofen.utils.app.AppUtil;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.screenrecord.BitmapUtils;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.xxnews.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

@SuppressLint("HandlerLeak")
public class Uploader {

    static final String TAG = "Uploader";

    /**
     * 支持的线程并发数目，这里只会允许1个并发。
     */
    private static final int THREAD_COUNT = 1;

    private static Uploader instance;
    private NetworkBroadcast networkBroadcast;

    /**
     * Once true, closeSelf skips asking the client and calls killSelf directly.
     */
    private boolean uploadUnbind = false;
    /**
     * Set by pauseAllTasks when any task exists and cleared by the first handleNoNet or
     * handleMobileSwitch that runs while the app is in the foreground, so each notice shows once
     * per pause.
     */
    private boolean waitingForNetwork = false; // 等待切换WiFi网络对话框标识

    /**
     * Last network type seen by setCallback, the listener or NoNetCheckTask; the listener pauses
     * on a mobile notice only when this is wifiState.
     */
    NetworkBroadcast.NET_TYPE netType;
    private IFileShareCallback clientCallback;

    Context context;
    /**
     * offer in addToUploadQueue returns false once this queue is full, and that video is reported
     * as state 5 instead.
     */
    private BlockingQueue waitingQueue;
    /**
     * Capacity THREAD_COUNT, so it holds at most one video between a producer and UploadThread.
     */
    BlockingQueue startingQueue;
    /**
     * Videos taken by UploadThread and not yet finished or cancelled; hasFreeSlot and finishTask
     * count them.
     */
    List sharingVideos;
    private UploadThread uploadThread;
    UserVideoDao uploadStore;

    private NetworkBroadcast.NetWorkChangeHandlerListener netListener = new UploaderNetListener(this);

    private Uploader(Context context) {
        this.context = context;
        //最多准备30个视频上传
        waitingQueue = new ArrayBlockingQueue(30);
        startingQueue = new ArrayBlockingQueue(THREAD_COUNT);
        sharingVideos = new ArrayList();
        uploadThread = new UploadThread(this);
        uploadThread.start();
        uploadStore = new UserVideoDao(context);
        networkBroadcast = new NetworkBroadcast(this.context);
        registerNetListener(this.netListener);

        waitingQueue.clear();
        startingQueue.clear();
        sharingVideos.clear();
    }


    /**
     * The first call creates the instance with its context; every later call returns that same
     * instance and ignores its argument.
     */
    public static Uploader getInstance(Context context) {
        if (instance == null) {
            Logger.debug(TAG, "获取到的Uploader为空");
            synchronized (Uploader.class) {
                if (instance == null) {
                    instance = new Uploader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置回调Callback
     * @param callback
     */
    public void setCallback(IFileShareCallback callback){
        this.clientCallback = callback;
        // Records the current type so the listener can detect a later WiFi-to-mobile switch; with
        // no connection netType keeps its previous value.
        if (NetworkUtils.isWifiConnected(context)) {
            netType = NetworkBroadcast.NET_TYPE.wifiState;
        } else if (NetworkUtils.isNetworkConnected(context)){
            netType = NetworkBroadcast.NET_TYPE.mobileState;
        }
    }


    /**
     * 注册网络监听
     * @param l NetWorkChangeHandlerListener
     */
    public void registerNetListener(NetworkBroadcast.NetWorkChangeHandlerListener l){
        networkBroadcast.addNetworkChangeListener(l);
    }

    /**
     * 解注册网络监听
     * @param l NetWorkChangeHandlerListener
     */
    public void unregisterNetListener(NetworkBroadcast.NetWorkChangeHandlerListener l){
        networkBroadcast.removeNetworkChangeListener(l);
    }

    /**
     * 进行无网络状态时任务处理
     */
    final void handleNoNet(){
        Logger.debug(TAG, "做无网络处理");
        // The flag is consumed only while the app is in the foreground, so a drop in the
        // background leaves it set for a later notice.
        if (AppUtil.isAppForeground(context, context.getPackageName()) && waitingForNetwork) { // 如果程序前台运行
            waitingForNetwork = false;
            Toast.makeText(context, context.getString(R.string.upload_no_net), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 进行手机网络切换处理
     */
    final void handleMobileSwitch(){
        Logger.debug(TAG, "切换手机网络处理");
        if (AppUtil.isAppForeground(context, context.getPackageName()) && waitingForNetwork) { // 如果程序前台运行
            waitingForNetwork = false;
            notifyMobileNetwork();
        }
    }

    /**
     * 暂停所有当前正在上传的任务
     */
    final void pauseAllTasks(){
        // 如果开始队列或等待队列或正在运行的队列有任务， 则允许切换成手机网络状态
        if(!startingQueue.isEmpty() || !waitingQueue.isEmpty() || !sharingVideos.isEmpty()){
            waitingForNetwork = true;
        }

        // Videos in startingQueue and waitingQueue are reported with state 2, running ones with
        // state 4; callbackWifiPause sends these whatever the upload state.
        for(Iterator it = this.startingQueue.iterator(); it.hasNext();){
            UserVideo video = (UserVideo) it.next();
            cancelUpload(video.getVideoPath(), 1);
            callbackWifiPause(video, 2);
        }

        for(Iterator it = this.waitingQueue.iterator(); it.hasNext();){
            UserVideo video = (UserVideo) it.next();
            cancelUpload(video.getVideoPath(), 1);
            callbackWifiPause(video, 2);
        }

        // 取消任务会从列表中移除，因此遍历副本
        for(Iterator it = new ArrayList(this.sharingVideos).iterator(); it.hasNext();){
            UserVideo video = (UserVideo) it.next();
            cancelUpload(video.getVideoPath(), 3);
            callbackWifiPause(video, 4);
        }

    }

    /**
     * 发射当前任务是否有空闲的线程
     * @return true 有空闲位置， false 无空闲位置
     */
    private boolean hasFreeSlot() {
        // With THREAD_COUNT 1 this is true only when both are empty: 0 + 0 < 1 gives true, while
        // one running video gives 1 + 0, not less than 1.
        return startingQueue != null && sharingVideos != null &&
                ((sharingVideos.size() + startingQueue.size()) < THREAD_COUNT);
    }

    /**
     * 取下一个任务, 开始上传任务
     */
    void startNextTask(UserVideo userVideo) {
        Logger.debug(TAG, "startNextTask userVideo:" + userVideo);
        // Upload state 0 marks the video active, which lets callbackState and callbackProgress
        // report to the client and keeps PauseCallback from cancelling.
        userVideo.setUploadState(0);
        // A video that already has a URL skips token and upload and is posted straight away.
        if (!TextUtils.isEmpty(userVideo.getVideoUrl())) {
            publishVideo(userVideo, userVideo.getVideoUrl());
        } else {
            requestToken(userVideo);
        }
    }


    public void addToUploadQueue(UserVideo userVideo) {
        Logger.debug(TAG, "addToUploadQueue videoPath:" + userVideo.getVideoPath());
        // isQueued consults only waitingQueue, so a path that is starting or running is not
        // treated as already queued.
        if (waitingQueue != null && !isQueued(userVideo.getVideoPath())) {
            // Registered again after a shutdown; NetworkBroadcast keeps each listener once.
            registerNetListener(this.netListener);
            // A new video goes straight to startingQueue only when nothing runs and nobody waits,
            // which keeps waiting videos ahead of it.
            if (hasFreeSlot() && waitingQueue.isEmpty()) {
                Logger.debug(TAG, "添加到开始队列:" + userVideo.getVideoPath());
                startingQueue.add(userVideo);
            } else {
                Logger.debug(TAG, "添加到等待队列:" + userVideo.getVideoPath());
                if (!waitingQueue.offer(userVideo)) {
                    // 30 videos already wait: this one is reported failed, so its row offers a re-upload
                    callbackState(userVideo, 5, "");
                }
            }
        }
    }

    /**
     * 判断某个视频是否已在等待队列中
     * @param videoPath 视频地址
     * @return true 是 false 否
     */
    private boolean isQueued(String videoPath) {
        for (Iterator iterator = waitingQueue.iterator(); iterator.hasNext();) {
            UserVideo userVideo = (UserVideo) iterator.next();
            if(videoPath.equals(userVideo.getVideoPath())) {
                return true;
            }
        }
        return false;
    }



    public void cancelUpload(String videoPath, int priority) {
        Logger.debug(TAG, "cancelUpload videoPath：" + videoPath);
        cancelVideo(videoPath, priority);
    }

    private void cancelVideo(String videoPath, int priority) {
        Logger.debug(TAG, "switchCancel videoPath：" + videoPath);
        if (waitingQueue == null || startingQueue == null || sharingVideos == null) {
            return;
        }
        boolean foundInSharing = false;
        // Running videos are searched first; waitingQueue is searched only when none matched.
        // Upload state 1 makes PauseCallback stop a running Qiniu upload and silences progress and
        // states 1, 3 and 4 for it.
        for (Iterator sharingIterator = sharingVideos.iterator(); sharingIterator.hasNext();) {
            UserVideo userVideo = (UserVideo) sharingIterator.next();
            if (videoPath.equals(userVideo.getVideoPath())) { // 用户取消正在进行的任务
                userVideo.setUploadState(1);
                // The break right after the removal keeps the iterator from being advanced over
                // the changed list.
                sharingVideos.remove(userVideo);
                foundInSharing = true;
                Logger.debug(TAG, "取消当前正在进行的任务：videoPath" + videoPath);
                break;
            }
        }
        if (!foundInSharing) {
            for (Iterator iterator = waitingQueue.iterator(); iterator.hasNext();) {
                UserVideo userVideo = (UserVideo) iterator.next();
                if (videoPath.equals(userVideo.getVideoPath())) { // 用户取消等待上传的任务
                    userVideo.setUploadState(1);
                    waitingQueue.remove(userVideo);
                    Logger.debug(TAG, "移出队列：videoPath" + videoPath);
                    break;
                }
            }
        }
    }

    /**
     * 获取Token
     * @param userVideo   视频信息
     */
    private void requestToken(final UserVideo userVideo) {
        // The file's md5 and byte length identify it to the server, whose answer may say the file
        // already exists.
        File videoFile = new File(userVideo.getVideoPath());
        String md5 = FileMd5Utils.getMd5(videoFile);
        Logger.debug(TAG, "获取Token");
        Logger.debug(TAG, "获取md5 :" + md5);
        Logger.debug(TAG, "video :" + userVideo);
        UploadRequest.sendUploadRequest(md5, (int) videoFile.length(),
                FileType.FT_MP4, userVideo.getGameId(), userVideo.getGameName(), userVideo.getVideoDesc(),
                new TokenCallback(this, userVideo, md5));
    }

    // 开始异步上传视频文件
    void startUpload(final UserVideo userVideo, String token, final String url) {
        Logger.debug(TAG, "开始上传任务");
        Logger.debug(TAG, "video:" + userVideo);
        Logger.debug(TAG, "videoUrl:" + url);
        // State 3 is written to the table directly, without a report to the client.
        uploadStore.updateShareState(context, userVideo.getVideoPath(), 3);
        File videoFile = new File(userVideo.getVideoPath());
        // This md5 is used as the Qiniu object key in put below.
        String md5 = FileMd5Utils.getMd5(videoFile);
        String mRecorderDir = Params.uploadDataDir;

        try {
            // FileRecorder keeps upload progress under Params.uploadDataDir so an interrupted
            // upload of the same key can resume; its IOException ends the task through failTask.
            FileRecorder fileRecorder = new FileRecorder(mRecorderDir);
            UploadManager uploadManager = new UploadManager(com.alnoVo.Configs.QiniuConfig.withRecorder(fileRecorder));
            // UploadCallback gets the URL from the token response as its third argument, and that
            // URL is posted once the upload completes; UploadOptions passes no params or mime type
            // and turns CRC checking off.
            uploadManager.put(userVideo.getVideoPath(), md5, token, new UploadCallback(this, userVideo, url), new UploadOptions(null, null, false, new ProgressCallback(this, userVideo), new PauseCallback(this, userVideo)));
        } catch (IOException e) {
            Logger.debug(TAG, "startUpload IOException :" + e.getMessage());
            e.printStackTrace();
            failTask(userVideo);
        }
    }

    @SuppressLint("NewApi")
    void publishVideo(final UserVideo userVideo, final String videoUrl) {
        Logger.debug(TAG, "准备发帖");
        Logger.debug(TAG, "videoUrl：" + videoUrl);
        Logger.debug(TAG, "video:" + userVideo);
        // State 6 is reported before any check, so a failure below reaches the client as 6
        // followed by 8.
        callbackState(userVideo, 6, "");
        LoginDataUtility.loadLoginData();
        // Without a login key no post is attempted: state 8 and finishTask end the task.
        if (TextUtils.isEmpty(LoginDataUtility.getLoginData().getLoginKey())) {
            callbackState(userVideo, 8, ""); // 未登录发帖失败
            finishTask(userVideo);
            return;
        }
        Bitmap bitmap = BitmapUtils.getVideoThumbnail(userVideo.getVideoPath());
        // The post needs a thumbnail; a null bitmap ends the task the same way.
        if (bitmap == null) {
            Logger.debug(TAG, "视频的缩略图为空");
            callbackState(userVideo, 8, "");
            finishTask(userVideo);
            return;
        }
        Logger.debug(TAG, "bitmap width " + bitmap.getWidth());
        Logger.debug(TAG, "bitmap height " + bitmap.getHeight());

        byte[] bytes = ResourceUtils.bitmapToBytes(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // thumbLength counts the bytes before ByteString.copyFrom is applied to them.
        int thumbLength = bytes.length;
        // Task type 1, the thumbnail bytes and the thumbnail's pixel size describe the video
        // inside the post.
        VideoFileTask fileTask = VideoFileTask.newBuilder()
                .setTaskType(1)
                .setUrl(videoUrl)
                .setFileType(FileType.FT_MP4)
                .setThumbLength((long) thumbLength)
                .setThumbData(com.google.protobuf.ByteString.copyFrom(bytes)).setWidth(width)
                .setHeight(height).build();
        PostMeta postMeta = PostMeta.newBuilder().setFileTask(fileTask).setContent(userVideo.getPostContent()).build();
        Logger.debug(TAG, "LoginDataUtility.getUIN(): " + LoginDataUtility.getUin());
        Logger.debug(TAG, "LoginDataUtility.getLoginKey() empty: " + TextUtils.isEmpty(LoginDataUtility.getLoginKey()));
        // videoUrl travels in PublishCallback and is stored with state 7 when the post succeeds.
        ReportRequest.sendReport(userVideo.getFid(), userVideo.getPostTitle(), postMeta, new PublishCallback(this, userVideo, videoUrl));
    }


    /**
     * 回调文件分享状态事件
     * @param userVideo 当前分享的视频
     */
    final void notifyShareDone(UserVideo userVideo){
        Logger.debug(TAG, "callBackShareState videoPath:" + userVideo.getVideoPath());
        // State 8 is stored but not sent through reportResult; the client hears through
        // getShareUrl instead, or a loginStateExpireAction broadcast goes out when no client is
        // bound.
        uploadStore.updateShareState(context, userVideo.getVideoPath(), 8);
        if (clientCallback != null) {
            try {
                clientCallback.getShareUrl(userVideo.getVideoPath());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.loginStateExpireAction);
            context.sendBroadcast(intent);
        }
    }


    /**
     * 回调分享状态事件
     * @param userVideo        当前分享的视频
     * @param state     当前视频分享状态
     * @param videoUrl  视频链接
     */
    void callbackState(UserVideo userVideo, int state, String videoUrl) {
        Logger.debug(TAG, "callBackShareState videoPath:" + userVideo.getVideoPath());
        // Every state is written to the table first; for example state 3 on a video whose upload
        // state is 1 is stored but not sent to the client.
        uploadStore.updateShareState(context, userVideo.getVideoPath(), state);
        if (state == 7) {
            uploadStore.updateUrl(context, userVideo.getVideoPath(), videoUrl);
        }
        // 状态1、3、4只在任务处于正常状态时回调
        if (clientCallback != null
                && (state != 3 && state != 1 && state != 4 || userVideo.getUploadState() == 0)) {
            try {
                clientCallback.reportResult(userVideo.getVideoPath(), state, videoUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回调WiFi切换暂停事件
     * @param userVideo        当前分享的视频
     * @param state     当前视频分享状态
     */
    private void callbackWifiPause(UserVideo userVideo, int state) {
        Logger.debug(TAG, "callBackWifiChangePause videoPath:" + userVideo.getVideoPath());
        uploadStore.updateShareState(context, userVideo.getVideoPath(), state);
        if (clientCallback != null) {
            try {
                clientCallback.reportResult(userVideo.getVideoPath(), state, "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 手机网络提示提示
     */
    private void notifyMobileNetwork(){
        Logger.debug(TAG, "通知叉叉弹窗，当前为手机网络");
        if (clientCallback != null) {
            try {
                // The client is prompted about mobile data through getLastError; nothing is sent
                // when no client is bound.
                clientCallback.getLastError();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回调上传进度事件
     * @param userVideo 当前分享的视频
     * @param process   当前视频分享进度
     */
    void callbackProgress(UserVideo userVideo, double process) {
        Logger.debug(TAG, "callBackUploadProcess process:" + process);
        // Progress stops reaching the client once the video is cancelled or paused, which sets
        // upload state 1.
        if (clientCallback != null && userVideo.getUploadState() == 0) {
            try {
                clientCallback.reportProgress(userVideo.getVideoPath(), process);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 当前任务完成，重新取队列触发新的任务
     * @param userVideo
     */
    final void finishTask(UserVideo userVideo) {
        Logger.debug(TAG, "handleShareStop");
        // After removal the next waiting video moves into startingQueue, where UploadThread picks
        // it up.
        sharingVideos.remove(userVideo);
        if (waitingQueue != null && !waitingQueue.isEmpty()) {
            try {
                UserVideo nextUserVideo = (UserVideo) waitingQueue.take();
                startingQueue.add(nextUserVideo);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (startingQueue.isEmpty() && sharingVideos.isEmpty()) {
            // Runs only when nothing waits, starts or is being shared.
            closeSelf();
        }
    }

    /**
     * 标志当前任务失败
     * @param userVideo
     */
    final void failTask(UserVideo userVideo) {
        // State 5 is stored and reported before the slot is freed, so the client sees the failure
        // before the next video starts.
        this.callbackState(userVideo, 5, "");
        this.finishTask(userVideo);
    }

    /**
     * 关闭当前线程
     */
    private void closeSelf() {
        Logger.debug(TAG, "closeSelf");
        Logger.debug(TAG, "mUploadUnbind:" + uploadUnbind);
        // Unregistering first keeps network notices from pausing tasks during shutdown;
        // addToUploadQueue registers the listener again.
        unregisterNetListener(this.netListener);
        // A bound client that has not unbound is asked for its share status and the process is
        // left running; only a throwing call, no client or uploadUnbind leads to killSelf.
        if (clientCallback != null && !uploadUnbind){
            try {
                clientCallback.getShareStatus();
            } catch (Exception e) {
                e.printStackTrace();
                killSelf();
            }
        } else {
            killSelf();
        }
    }

    private void killSelf(){
        Logger.debug(TAG, "killSelf");
        // Calls killCurrentProcess again for as long as it returns true.
        while (NetworkUtils2.killCurrentProcess(context)) {}
    }

    public void setUploadUnbind(boolean uploadUnbind) {
        this.uploadUnbind = uploadUnbind;
    }
}
