/*
 * Screen listing local videos and their upload progress. onViewCreated builds the collections,
 * DAO, three-thread pool and adapter; each onResume starts a LoadVideosTask that fills videoList
 * and videoMap from the DAO. Row actions arrive through VideoItemListener, which calls
 * queueDownload, pauseUpload, resetTask and deleteVideo to drive the ShareDialogListener and
 * change each UserVideo. Service callbacks such as notifyProcess and shareSuccess find a video by
 * path and change it only while its cancel flag is 0. Edit mode gathers checked rows in
 * selectedVideos for deleteSelectedVideos.
 */
package com.alnoVo.View.localvideo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.ShareDialogListener;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.adapter.LocalVideoAdapter;
import com.alnoVo.adapter.LocalVideoListener;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.dao.UserVideoDao;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地上传列表
 */
@SuppressLint("HandlerLeak")
public class LocalVideosFragment extends Fragment {

    /**
     * When true, the next onResume() call skips loadVideos() once and resets the flag. It is set right
     * after the player is opened.
     */
    boolean skipResume = false;
    /**
     * Row callback given to the adapter; it holds this fragment and calls its package-private
     * methods.
     */
    private LocalVideoListener videoCallback = new VideoItemListener(this);
    /**
     * Pool that runs one ThumbnailTask per loaded video; created in onViewCreated.
     */
    ExecutorService executor;
    Context context;
    UserVideoDao videoDb;

    /**
     * Upload and share service callbacks; null until setShareDialogListener, and queueDownload,
     * pauseUpload and resetTask do nothing while it is null.
     */
    ShareDialogListener listener;
    LocalVideoAdapter adapter;
    /**
     * Holds UserVideo items and is replaced wholesale by each load.
     */
    List videoList;
    ListView listView;
    UniversalViewStateWidget emptyWidget;
    /**
     * Checked rows in edit mode; filled by onCheckedChange and emptied by clearSelection and
     * deleteSelectedVideos.
     */
    List selectedVideos;
    /**
     * Maps file path to UserVideo; findVideo reads it, so callbacks for paths missing here are
     * ignored.
     */
    Map videoMap;
    private View showDeleteLayout;
    private View deleteButton;
    private TextView checkSizeText;
    /**
     * Confirmation dialog opened by DeleteClickListener; both of its buttons set this back to
     * null.
     */
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity context kept for strings, toasts, network checks and DAO calls.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_videos,container,false);
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyWidget = (UniversalViewStateWidget) view.findViewById(R.id.widget_no_net_data);
        showDeleteLayout = view.findViewById(R.id.show_delete_layout);
        deleteButton  = view.findViewById(R.id.delete);
        checkSizeText = (TextView)view.findViewById(R.id.check_size);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        return view;
    }
    /**
     * Closes an open delete dialog and clears the reference; a second call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading shows until LoadResultHandler receives code 0 or 1.
        emptyWidget.showLoading();
        // Collections are created here, before onResume starts the first load that writes into
        // them.
        videoList = new ArrayList();
        selectedVideos = new ArrayList();
        videoMap = new HashMap();
        videoDb = new UserVideoDao(getActivity());
        // Three worker threads build thumbnails in parallel.
        executor = Executors.newFixedThreadPool(3);
        adapter = new LocalVideoAdapter(getActivity(), videoCallback);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipResume) {
            skipResume = false;
        } else {
            loadVideos();
        }
    }

    /**
     * 载入文件
     */
    private void loadVideos() {
        // Each call starts a new thread, and the task's handler is created here on the calling
        // thread.
        new Thread(new LoadVideosTask(this)).start();
    }

    /**
     * Every row action calls this first to detect a file removed outside the list.
     */
    boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    final boolean isWifiAvailable() {
        return NetworkUtils.isWifi(context);
    }

    /**
     * Called when a row's file is missing; the cancel flag set here makes later service callbacks
     * for this object be ignored.
     */
    void deleteVideo(UserVideo video) {
        Toast.makeText(context, context.getString(R.string.float_video_has_been_deleted),
                Toast.LENGTH_SHORT)
                .show();
        // The task is cancelled only when a listener is set and the fragment is added. The row and the
        // stored record are removed either way.
        if (listener != null && isAdded()) {
            listener.cancelTask(video.getPath(), video.getUploadState());
            video.setCancelFlag(1);
        }
        handleDeletedVideo(video.getPath());
    }

    final void updateSelectedCount() {
        if (selectedVideos != null) {
            checkSizeText.setText("已选择"+selectedVideos.size()+"项");
        }
    }

    /**
     * Starts an upload through the listener, then sets state 1 and cancel flag 0; clearing the
     * flag lets notifyProcess and the other callbacks update this video again.
     */
    void queueDownload(UserVideo video) {
        if (listener != null && isAdded()) {
            listener.startUpload(video);
            video.setUploadState(1);
            video.setCancelFlag(0);
            notifyAdapter();
        }
    }

    /**
     * Cancels the running task, then stores state 4 in memory and in the DAO so a reload keeps it;
     * flag 1 stops later callbacks from overwriting it.
     */
    void pauseUpload(UserVideo video) {
        if (listener != null && isAdded()) {
            Logger.debug("LocalVideosFragment", "pauseTask path: " + video.getPath());
            listener.cancelTask(video.getPath(), video.getUploadState());
            video.setUploadState(4);
            video.setCancelFlag(1);
            videoDb.updateShareState(context, video.getPath(), 4);
            notifyAdapter();
        }
    }

    /**
     * Same steps as pauseUpload but writes state 0; used by the cancel action and before each
     * selected file is deleted.
     */
    void resetTask(UserVideo video) {
        if (listener != null && isAdded()) {
            listener.cancelTask(video.getPath(), video.getUploadState());
            video.setUploadState(0);
            video.setCancelFlag(1);
            videoDb.updateShareState(context, video.getPath(), 0);
            notifyAdapter();
        }
    }

    public void notifyAdapter() {
        Logger.debug("LocalVideosFragment", "notifyAdapter:" + adapter);
        // With no adapter or a null getActivity() there is nothing to refresh. Otherwise the refresh is
        // posted to the UI thread.
        if (adapter == null || getActivity() == null) return;
        // Posting lets this be called from any thread.
        getActivity().runOnUiThread(new NotifyAdapterTask(this));
    }

    public void setShareDialogListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows checkboxes and the delete bar with the current count.
     */
    public void enterEditMode() {
        if (adapter != null) {
            adapter.setEditMode(true);
        }
        if (showDeleteLayout != null) {
            showDeleteLayout.setVisibility(View.VISIBLE);
            updateSelectedCount();
        }
    }

    /**
     * 取消编辑和删除
     */
    public void exitEditMode() {
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        if (showDeleteLayout != null) {
            showDeleteLayout.setVisibility(View.GONE);
        }
        // Runs even when the layout is absent, so checked flags are still reset.
        clearSelection();
    }

    /**
     * 清空选中
     */
    private void clearSelection(){
        // Each checked video has its flag reset before the list is cleared, so rows redraw
        // unchecked; with an empty list no refresh is posted.
        if(selectedVideos != null && !selectedVideos.isEmpty()){
            for(Object object : selectedVideos){
                final UserVideo video = (UserVideo)object;
                video.setChecked(false);
            }
            selectedVideos.clear();
            notifyAdapter();
        }
    }

    /**
     * 视频删除
     */
    public void handleDeletedVideo(String videoPath) {
        Logger.debug("LocalVideosFragment", "handleDeletedVideo videoPath:" + videoPath);
        // The stored record is removed even when the path is not in videoMap.
        videoDb.removeByPath(context, videoPath);
        UserVideo video = findVideo(videoPath);
        if (video != null) {
            videoList.remove(video);
            videoMap.remove(videoPath);
            if (adapter != null) {
                adapter.setData(videoList);
            }
            // Last row gone: hide the list, show the empty state and tell the listener, as
            // LoadResultHandler does for code 1.
            if (videoList.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyWidget.showEmpty(R.string.local_video_empty);
                if (listener != null) {
                    listener.onVideoListEmpty();
                }
            }
        }
    }

    /**
     * Time of the last accepted notifyProcess call in epoch milliseconds; one value shared by all
     * paths.
     */
    long lastNotifyTime = 0;

    /**
     * 通知进度, 每0.3秒更新一次进度
     */
    public void notifyProcess(String videoPath, double process) {
        // Example: accepted at 10000 ms, a call at 10200 is dropped (200 < 300), one at 10300
        // passes and becomes the new time; dropped calls are not replayed.
        if (System.currentTimeMillis() - lastNotifyTime < 300) {
            return;
        }
        lastNotifyTime = System.currentTimeMillis();
        Logger.debug("LocalVideosFragment", "notifyProcess videoPath:" + videoPath);
        UserVideo video = findVideo(videoPath);
        // Cancel flag 1, set by pause, reset or delete, makes the update ignored.
        if (video != null && video.getCancelFlag() == 0) {
            video.setUploadState(3);
            video.setProgress(process);
            notifyAdapter();
        }
    }

    /**
     * 通知正在等待,等待中可以暂停上传
     */
    public void waitingPause(String videoPath) {
        // Like the callbacks below, it finds the video by path and changes it only while the
        // cancel flag is 0; unknown paths are ignored.
        Logger.debug("LocalVideosFragment", "waitingPause videoPath:" + videoPath);
        UserVideo video = findVideo(videoPath);
        Logger.debug("LocalVideosFragment", "waitingPause userVideo:" + video);
        if (video != null && video.getCancelFlag() == 0) {
            video.setUploadState(2);
            notifyAdapter();
        }
    }

    public void userPause(String videoPath) {
        Logger.debug("LocalVideosFragment", "userPause videoPath:" + videoPath);
        UserVideo video = findVideo(videoPath);
        Logger.debug("LocalVideosFragment", "userPause userVideo:" + video);
        if (video != null && video.getCancelFlag() == 0) {
            video.setUploadState(4);
            notifyAdapter();
        }
    }

    public void waiting(String videoPath) {
        Logger.debug("LocalVideosFragment", "waiting videoPath:" + videoPath);
        UserVideo video = findVideo(videoPath);
        Logger.debug("LocalVideosFragment", "waiting userVideo:" + video);
        if (video != null && video.getCancelFlag() == 0) {
            video.setUploadState(1);
            notifyAdapter();
        }
    }

    public void uploadFailed(String videoPath) {
        Logger.debug("LocalVideosFragment", "uploadFailed videoPath:" + videoPath);
        UserVideo video = findVideo(videoPath);
        Logger.debug("LocalVideosFragment", "uploadFailed userVideo:" + video);
        if (video != null && video.getCancelFlag() == 0) {
            video.setUploadState(5);
            notifyAdapter();
            // The DAO gets 0 while the row keeps 5, so the failure shows now but a reload reads 0.
            videoDb.updateShareState(context, videoPath, 0);
        }
    }

    public void isSharing(String videoPath) {
        Logger.debug("LocalVideosFragment", "isSharing videoPath:" + videoPath);
        UserVideo video = findVideo(videoPath);
        if (video != null && video.getCancelFlag() == 0) {
            video.setUploadState(6);
            notifyAdapter();
        }
    }

    public void shareSuccess(String videoPath) {
        Logger.debug("LocalVideosFragment", "shareSuccess videoPath:" + videoPath);
        UserVideo video = findVideo(videoPath);
        if (video != null && video.getCancelFlag() == 0) {
            video.setUploadState(7);
            notifyAdapter();
            videoDb.updateShareState(context, videoPath, 0);
            // Success is reported with the video's id after the state is saved.
            EventReporter.reportShareSuccess(context, video.getVideoId());
        }
    }

    public void shareFailed(String videoPath) {
        Logger.debug("LocalVideosFragment", "shareFailed videoPath:" + videoPath);
        UserVideo video = findVideo(videoPath);
        if (video != null && video.getCancelFlag() == 0) {
            video.setUploadState(8);
            notifyAdapter();
            videoDb.updateShareState(context, videoPath, 0);
        }
    }

    /**
     * Returns null before the map exists or for an unknown path; every service callback relies on
     * that null to skip.
     */
    private UserVideo findVideo(String videoPath) {
        if (videoMap != null && videoMap.containsKey(videoPath)) {
            return (UserVideo)videoMap.get(videoPath);
        }
        return null;
    }

    /**
     * For each selected video: cancel through resetTask, delete the file, drop it from list and
     * map, then remove the DAO record; the refresh and listener calls run once after the loop.
     */
    final void deleteSelectedVideos() {
        if (videoList != null && selectedVideos != null) {
            // 删除逻辑
            for(Object object : selectedVideos){
                UserVideo video = (UserVideo) object;
                // 停止上传
                resetTask(video);
                //删除文件
                File file = new File(video.getPath());
                if(file.exists()){
                    file.delete();
                }
                // The map entry is removed only when the list still held the video.
                if(videoList.contains(video)){
                    videoList.remove(video);
                    // 删除集合
                    if (videoMap.containsKey(video.getPath())) {
                        videoMap.remove(video.getPath());
                    }
                }
                // 删除数据库中的数据
                videoDb.removeByPath(context, video.getPath());
            }
            // Cleared only after the loop, because resetTask leaves selectedVideos untouched and
            // the loop iterates it.
            selectedVideos.clear();
            // 刷新界面
            if (adapter != null) {
                adapter.setData(videoList);
            }
            if (videoList.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyWidget.showEmpty(R.string.local_video_empty);
            }
            // The count text shows 0 since the selection was just cleared.
            updateSelectedCount();
            if(listener != null){
                if (videoList.isEmpty()) {
                    listener.onVideoListEmpty();
                }
                listener.onDeleteFinished();
            }
        }
    }
}
