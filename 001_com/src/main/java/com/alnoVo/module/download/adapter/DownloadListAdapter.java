/*
 * Adapts the download manager's stored records to rows and keeps each row in step with its live
 * DownloadTask. Each task row binds its record's game, looks up or creates the controller's task
 * for the record's tag, and registers the holder with DownloadCenter, whose onUpdated and
 * onFinished calls rebind the progress and buttons. Clicks go to the DownloadItemListener for
 * pause, continue and install, or launch the installed app directly. One extra recommendation row
 * is appended when there are both tasks and recommended games.
 */
package com.alnoVo.module.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.alnoVo.Model.MessageHolder;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.PackageUtils;
import com.alnoVo.View.DownloadManageBottomView;
import com.alnoVo.Widget.DownloadItemListener;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadListener;
import com.alnoVo.module.download.model.DownloadItemTag;
import com.alnoVo.request.DownloadTask;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the download manager: one per stored task (MessageHolder of DownloadTaskDao), with
 * progress, a state button (pause / continue / install / open) and a delete button. Each row
 * follows its task through DownloadCenter. Below the tasks, recommended games are shown when there
 * are some.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TASK = 0;
    private static final int TYPE_RECOMMEND = 1;

    private final Context context;
    /**
     * Raw list of MessageHolder records kept by reference, so removeTask also removes from the
     * list the caller passed in.
     */
    private List downloadList;
    private DownloadItemListener itemListener;
    private View.OnClickListener deleteListener;
    /**
     * Held by reference; changes to it after setRecommendList show only on the next bind of the
     * recommendation row.
     */
    private ArrayList<GameInfo> recommendList;

    public DownloadListAdapter(Context context, List downloadList) {
        this.context = context;
        this.downloadList = downloadList == null ? new ArrayList() : downloadList;
    }

    public void setItemListener(DownloadItemListener listener) {
        this.itemListener = listener;
    }

    public void setDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    public void setDownloadList(List list) {
        this.downloadList = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    /** The recommended games shown below the tasks. */
    public void setRecommendList(ArrayList<GameInfo> list) {
        this.recommendList = list;
        notifyDataSetChanged();
    }

    private boolean hasRecommend() {
        // Requiring at least one task means an empty download list shows no rows at all, even when
        // there are recommendations.
        return recommendList != null && recommendList.size() > 0 && downloadList.size() > 0;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Drops the row of the task with this key. */
    public void removeTask(String key) {
        for (int i = 0; i < downloadList.size(); i++) {
            MessageHolder holder = (MessageHolder) downloadList.get(i);
            // Matches on the record's tag; a null key matches nothing, and only the first match is
            // removed.
            if (key != null && key.equals(holder.getTag())) {
                downloadList.remove(i);
                // notifyItemRemoved updates just that position instead of rebinding every row.
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 tasks plus recommendations give 4 items, with the recommendation row at
        // position 3.
        return downloadList.size() + (hasRecommend() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the tasks is the recommendation row.
        return position < downloadList.size() ? TYPE_TASK : TYPE_RECOMMEND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_RECOMMEND) {
            DownloadManageBottomView recommendView = new DownloadManageBottomView(context);
            recommendView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecommendHolder(recommendView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_task, parent, false);
        return new TaskHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof RecommendHolder) {
            ((DownloadManageBottomView) viewHolder.itemView).setRecommandGame(recommendList);
            return;
        }
        TaskHolder holder = (TaskHolder) viewHolder;
        // Records must be MessageHolder objects whose message is a GameInfo; the tag identifies
        // the task.
        MessageHolder record = (MessageHolder) downloadList.get(position);
        GameInfo game = record.getMessage();
        holder.game = game;
        holder.tag = record.getTag();
        holder.nameText.setText(game.getSoftData().getBaseInfo().getName());
        ImageLoader2.getInstance().displayImage(game.getSoftData().getIcon().getUrl(), holder.iconImage,
                R.drawable.icon_logo_default);
        // The tag carries the record's key and row view to the shared delete listener, since one
        // listener serves every row.
        DownloadItemTag itemTag = new DownloadItemTag();
        itemTag.setKey(record.getTag());
        itemTag.setView(holder.itemView);
        holder.deleteButton.setTag(itemTag);
        holder.deleteButton.setOnClickListener(deleteListener);
        // Bound before registering, so the row shows the current state even if no update follows.
        holder.bind(findTask(record));
        // DownloadCenter reports updates to the holder, which filters them by getDownloadTag.
        DownloadCenter.getInstance().addListener(holder);
    }

    /** The controller's task for a stored record; one is made (not started) when it has none. */
    private DownloadTask findTask(MessageHolder record) {
        // Looks up the controller's task by the record's tag; a record with neither a task nor a
        // message yields null, which bind shows as a disabled row.
        DownloadTask task = DownloadController.getTask(record.getTag());
        if (task == null && record.getMessage() != null) {
            task = new DownloadTask(context, record.getMessage().getSoftData());
            // Registering the new task means later lookups by this tag find the same object, so
            // the row and the controller share it.
            DownloadController.addDownload(record.getTag(), task);
        }
        return task;
    }

    static class RecommendHolder extends RecyclerView.ViewHolder {
        RecommendHolder(View view) {
            super(view);
        }
    }

    /**
     * Each holder is both the row's action-button listener and a DownloadListener. Its game, tag
     * and task fields are reset on every bind, so a recycled holder follows its new record.
     */
    class TaskHolder extends RecyclerView.ViewHolder implements DownloadListener, View.OnClickListener {
        final ImageView iconImage;
        final TextView nameText;
        final TextView sizeText;
        final TextView stateText;
        final ProgressBar progressBar;
        final Button actionButton;
        final View deleteButton;
        GameInfo game;
        String tag;
        DownloadTask task;

        TaskHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.iv_download_icon);
            nameText = (TextView) view.findViewById(R.id.tv_download_name);
            sizeText = (TextView) view.findViewById(R.id.tv_download_size);
            stateText = (TextView) view.findViewById(R.id.tv_download_state);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_download_progress);
            actionButton = (Button) view.findViewById(R.id.btn_download_action);
            deleteButton = view.findViewById(R.id.btn_download_delete);
            actionButton.setOnClickListener(this);
        }

        void bind(DownloadTask task) {
            this.task = task;
            if (task == null) {
                progressBar.setProgress(0);
                sizeText.setText("");
                stateText.setText("");
                actionButton.setEnabled(false);
                return;
            }
            actionButton.setEnabled(true);
            long total = task.fileSize;
            // Progress comes from the bytes on disk rather than a stored counter: the file's
            // length when the file exists, else 0.
            long done = task.file != null && task.file.exists() ? task.file.length() : 0;
            progressBar.setMax(100);
            // Example: 25 MB of 100 MB gives 25. Math.min caps the value at 100 if the file
            // outgrows the size, and an unknown size of 0 gives 0 instead of dividing by zero.
            progressBar.setProgress(total > 0 ? (int) Math.min(100, done * 100 / total) : 0);
            sizeText.setText(FormatUtils.formatFileSize(done) + " / " + FormatUtils.formatFileSize(total));
            // An installed app whose task is in state 102 or 106 shows as installed with an open
            // action, and this check runs before the state switch.
            if (PackageUtils.isInstalled(context, game.getPackageName())
                    && (task.state == 102 || task.state == 106)) {
                stateText.setText(R.string.w9e_state_installed);
                actionButton.setText(R.string.w9e_action_open);
                return;
            }
            switch (task.state) {
                case 100:
                    stateText.setText(R.string.w9e_state_downloading);
                    actionButton.setText(R.string.w9e_action_pause);
                    break;
                case 107:
                    stateText.setText(R.string.w9e_state_waiting);
                    actionButton.setText(R.string.w9e_action_pause);
                    break;
                case 102:
                case 106:
                    stateText.setText(R.string.w9e_state_downloaded);
                    actionButton.setText(R.string.w9e_action_install);
                    break;
                // Any state other than 100, 107, 102 or 106 is shown as paused with a continue
                // action.
                default:
                    stateText.setText(R.string.w9e_state_paused);
                    actionButton.setText(R.string.w9e_action_continue);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Without a task (the button is disabled then) or a listener, taps do nothing.
            if (task == null || itemListener == null) {
                return;
            }
            // Uses the same checks in the same order as bind, so the action matches the label
            // shown at the last bind.
            if (PackageUtils.isInstalled(context, game.getPackageName())
                    && (task.state == 102 || task.state == 106)) {
                AppTool.launchSoftData(context, game);
            } else if (task.state == 100 || task.state == 107) {
                itemListener.onPauseClick(task);
            } else if (task.state == 102 || task.state == 106) {
                itemListener.onInstallClick(task);
            } else {
                itemListener.onContinueClick(task);
            }
            // Rebinds right away so the label reflects any state the listener changed
            // synchronously; later changes arrive through onUpdated.
            bind(task);
        }

        @Override
        public void onUpdated(DownloadTask updated) {
            // DownloadCenter may send updates for any task; only one whose tag equals this row's
            // record tag is bound.
            if (updated != null && updated.getTag().equals(tag)) {
                bind(updated);
            }
        }

        @Override
        public void onFinished() {
            // Rebinds with the held task to show its current state and file length.
            bind(task);
        }

        @Override
        public String getDownloadTag() {
            return tag;
        }
    }
}
