/*
 * Builds the rows of the detail screen's list for whichever tab the activity has selected. It
 * keeps no lists of its own: it reads currentTab, commentList, giftList and scriptList from the
 * activity and draws rows from them. Tab 1 shows a single prebuilt game view. Tab 2 shows a score
 * header followed by one row per comment. Tab 3 shows gift rows, and tab 4 shows script or plugin
 * rows. When a tab's list is empty, the adapter shows that tab's placeholder view from the
 * activity and sets the list divider to 0. appendComments and setComments change the activity's
 * comment list and then trigger a redraw.
 */
package com.alnoVo.View;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.CommentInfo;
import com.app.protocol.GameScoreInfo;
import com.app.protocol.GameGiftInfo;
import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptItem;
import com.alnoVo.Widget.GameAppraiseScoreView;
import com.alnoVo.Widget.GameGiftButtonListener;
import com.alnoVo.Widget.GameGiftButtonView;
import com.alnoVo.Widget.ViewType;
import com.alnoVo.Widget.OnDataChangeListener;
import com.alnoVo.Widget.PluginActionListener;
import com.alnoVo.Widget.PluginListItemView;
import com.alnoVo.Widget.ScriptListItemView;
import com.alnoVo.download.PluginInstallCenter;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.TimeUtils;
import com.xxnews.R;

import java.util.List;

class DownloadDetailAdapter extends BaseAdapter {
    /**
     * Source of every list, the current tab and the prebuilt placeholder views, so this adapter
     * must be notified whenever the activity replaces those fields.
     */
    final DownloadDetailActivity activity;

    DownloadDetailAdapter(DownloadDetailActivity act) {
        this.activity = act;
    }

    /**
     * Created on the first bind of row 0 in tab 2 and reused after that, so its change listener is
     * attached only once.
     */
    private GameAppraiseScoreView scoreView;

    /**
     * Score of the game.
     */
    GameScoreInfo appraise;

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored rather than passed to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Adds the new comments to the end of the activity's list, so a later page of results follows
     * the rows already shown.
     */
    public void appendComments(List data) {
        activity.commentList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole comment list, which is the case for a first load or a reload.
     */
    public void setComments(List data) {
        activity.commentList.clear();
        activity.commentList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * The score label on the activity is updated only when the score text is non-empty and the
     * label exists; the stored score is kept either way, for the header row.
     */
    public void showAppraise(GameScoreInfo appraise) {
        this.appraise = appraise;
        if (!TextUtils.isEmpty(this.appraise.getScoreText())) {
            if (activity.gameScoreText != null) {
                activity.gameScoreText.setText(this.appraise.getScoreText());
                activity.gameScoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount() {
        // The starting value of 2 is overwritten in every branch below. In tab 2 one extra row is
        // added for the score header: 5 comments give 6 rows, and no comments give 2 rows (the
        // header plus the placeholder). In tabs 3 and 4 an empty list still gives 1 row for the
        // placeholder, but a null list gives 0. Any other tab gives 0.
        int count = 2;
        if (activity.currentTab == 1) {
            count = 1;
        } else if (activity.currentTab == 2) {
            if (activity.commentList == null || activity.commentList.size() == 0) {
                count = 2;
            } else {
                count = activity.commentList.size() + 1;
            }
        } else if (activity.currentTab == 3) {
            if (activity.giftList == null) {
                count = 0;
            } else {
                count = activity.giftList.size();
                if (count == 0) {
                    count = 1;
                }
            }
        } else if (activity.currentTab == 4) {
            if (activity.scriptList == null) {
                count = 0;
            } else {
                count = activity.scriptList.size();
                if (count == 0) {
                    count = 1;
                }
            }
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; getView reads the activity's lists directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts from the recycled view. Each branch below either rebinds it or replaces it with a
        // fresh or prebuilt view.
        View view = convertView;
        if (activity.currentTab == 1) {
            view = activity.gameTabView;
        } else if (activity.currentTab == 2) {
            if (position == 0) {
                // The header is created once, with the game name and the current score.
                if (scoreView == null) {
                    String gName = "";
                    // The name comes from the game data when the activity has no name view;
                    // otherwise it is the normalized text shown in that view.
                    if (activity.gameName == null) {
                        gName = DownloadDetailActivity.gameSoft.getSoftData().getBaseInfo().getName();
                    } else {
                        gName = StringUtils3.normalize(activity.gameName.getText().toString());
                    }
                    scoreView = new GameAppraiseScoreView(activity.context, DownloadDetailActivity.gameSoft, this.appraise, gName);
                    // When the user changes the score, the new score is stored, the comment load
                    // state is set to 103 and the comments are reloaded.
                    scoreView.setOnDataChangeListener(new OnDataChangeListener() {

                        @Override
                        public void onDataChanged(GameScoreInfo data) {
                            DownloadDetailAdapter.this.appraise = data;
                            activity.commentLoadState = 103;
                            activity.loadComments();
                        }
                    });
                }
                // Refreshes the cached header with the latest score each time it is bound.
                scoreView.setData(appraise);
                view = scoreView;
            } else {
                if (activity.commentList.size() != 0) {
                    CommentViewHolder holder;
                    // A recycled view is reused only if its tag is a CommentViewHolder, because in
                    // this tab the recycler can also return the score header or the placeholder,
                    // and neither of those carries that tag.
                    if (view == null || !(view.getTag() instanceof CommentViewHolder)) {
                        holder = new CommentViewHolder();
                        view = LayoutInflater.from(activity.context).inflate(R.layout.item_detail_comment, null);
                        holder.avatarImage = (ImageView) view.findViewById(R.id.iv_detail_comment_img);
                        holder.nameText = (TextView) view.findViewById(R.id.tv_detail_comment_name);
                        holder.timeText = (TextView) view.findViewById(R.id.tv_detail_comment_time);
                        holder.contentText = (TextView) view.findViewById(R.id.tv_detail_comment_content);
                        holder.deviceText = (TextView) view.findViewById(R.id.tv_detail_phone);
                        holder.likeView = view.findViewById(R.id.view_like);
                        holder.likeCountText = (TextView) view.findViewById(R.id.tv_like_count);
                        holder.likeImage = (ImageView) view.findViewById(R.id.iv_like);
                        holder.targetNameText = (TextView) view.findViewById(R.id.tv_target_name);
                        holder.targetContentText = (TextView) view.findViewById(R.id.tv_target_content);
                        holder.targetView = view.findViewById(R.id.view_target);
                        // The list animation is attached only when a row is inflated, not when a
                        // recycled row is rebound.
                        Animation anim = AnimationUtils.loadAnimation(activity.context, R.anim.list_anim);
                        view.setAnimation(anim);
                        view.setTag(holder);
                    } else {
                        holder = (CommentViewHolder) view.getTag();
                    }
                    // Position 0 is the score header, so position n shows comment n-1; for
                    // example, row 3 shows commentList.get(2).
                    CommentInfo comment = (CommentInfo) activity.commentList.get(position - 1);
                    if (TextUtils.isEmpty(comment.getUser().getNickName())) {
                        holder.nameText.setText(R.string.xx_default_nick_name);
                    } else {
                        holder.nameText.setText(comment.getUser().getNickName());
                    }
                    holder.timeText.setText(TimeUtils.format(comment.getCreateTime(), TimeUtils.DEFAULT_FORMAT));
                    holder.contentText.setText(comment.getContent());
                    String deviceStr = comment.getDeviceName();
                    // An empty or blank device name leaves the label empty; otherwise the name is
                    // shown after a fixed prefix. A null device name is not handled here.
                    holder.deviceText.setText(deviceStr.trim().equals("") ? "" : "来自" + deviceStr);
                    activity.imageLoader.displayImage(comment.getUser().getAvatarUrl(), holder.avatarImage, R.drawable.icon_default_person_pic);
                    // A reply shows the target comment's author and its content. If the target
                    // content is empty, a fixed notice is shown instead.
                    if (comment.hasTarget()) {
                        holder.targetView.setVisibility(View.VISIBLE);
                        holder.targetNameText.setText(comment.getTarget().getUser().getNickName());
                        if (TextUtils.isEmpty(comment.getTarget().getContent())) {
                            holder.targetContentText.setText("评论已被删除");
                        } else {
                            holder.targetContentText.setText(comment.getTarget().getContent());
                        }
                    } else {
                        holder.targetView.setVisibility(View.GONE);
                    }
                    // Real rows get a 1-pixel divider; the placeholder branch below sets it back
                    // to 0.
                    activity.detailListView.setDividerHeight(1);
                } else {
                    activity.detailListView.setDividerHeight(0);
                    // The list is empty, so this row becomes the activity's comment placeholder,
                    // which count 2 leaves room for after the header.
                    view = activity.commentTabView;
                }
            }
        } else if (activity.currentTab == 3) {
            if (activity.giftList.size() != 0) {
                GiftViewHolder holder;
                // Same recycling rule as for comments: only a view tagged with a GiftViewHolder is
                // rebound.
                if (view == null || !(view.getTag() instanceof GiftViewHolder)) {
                    view = LayoutInflater.from(activity.context).inflate(R.layout.item_listview_gamegift, null);
                    holder = new GiftViewHolder();
                    holder.newText = (TextView) view.findViewById(R.id.iv_new);
                    holder.giftButton = (GameGiftButtonView) view.findViewById(R.id.layout_btn);
                    holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                    holder.descText = (TextView) view.findViewById(R.id.tv_desc);
                    Animation anim = AnimationUtils.loadAnimation(activity.context, R.anim.list_anim);
                    view.setAnimation(anim);
                    view.setTag(holder);
                } else {
                    holder = (GiftViewHolder) view.getTag();
                }
                // Gift rows have no header, so the position maps directly to the list index.
                GameGiftInfo info = (GameGiftInfo) activity.giftList.get(position);
                // The badge is hidden first, so a recycled row that showed it for a new gift does
                // not keep it for an old one.
                holder.newText.setVisibility(View.GONE);
                if (info.getNewFlag() == 1) {
                    holder.newText.setVisibility(View.VISIBLE);
                }
                holder.nameText.setText(info.getName());
                holder.descText.setText("礼包内容：" + info.getDesc());
                holder.giftButton.bindGift(info, DownloadDetailActivity.gameSoft);
                // A new listener replaces the previous one on every bind, so a recycled button
                // reports for its current gift only.
                holder.giftButton.setGameGiftButtonListener(new GameGiftButtonListener() {
                    @Override
                    public void onGiftResult(GameGiftInfo giftInfo, boolean isSuccess) {
                        if (isSuccess) {
                            activity.giftLoadingView.setVisibility(View.GONE);
                        } else {
                            activity.giftLoadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onGiftClick(GameGiftInfo giftInfo) {
                    }
                });
                activity.detailListView.setDividerHeight(1);
            } else {
                activity.detailListView.setDividerHeight(0);
                view = activity.giftTabView;
            }
        } else if (activity.currentTab == 4) {
            if (activity.scriptList != null && activity.scriptList.size() > 0) {
                // Built on every call and attached only to plugin rows; it installs or uninstalls
                // the plugin through the shared PluginInstallCenter.
                PluginActionListener listener = new PluginActionListener() {
                    @Override
                    public void onPluginAdded(PluginInfo info) {
                        PluginInstallCenter.getInstance().install(activity.context, info, null);
                    }

                    @Override
                    public void onPluginRemoved(PluginInfo info) {
                        PluginInstallCenter.getInstance().uninstall(activity.context, info, null);
                    }
                };
                activity.detailListView.setDividerHeight(0);

                // Type 1 items are shown as script rows; every other type is shown as a plugin
                // row.
                if (((ScriptItem) activity.scriptList.get(position)).getType() == 1) {
                    ScriptListItemView itemView = null;
                    // The recycled view is reused only when it is the same class and reports the
                    // matching view type; otherwise a new item view is built.
                    if (view instanceof ScriptListItemView
                            && ((ScriptListItemView) view).getType() == ViewType.VT_SCRIPT) {
                        itemView = (ScriptListItemView) view;
                        itemView.bindData(((ScriptItem) activity.scriptList.get(position)).getScriptInfo(), false, null);
                    } else {
                        itemView = new ScriptListItemView(activity.context);
                        itemView.bindData(((ScriptItem) activity.scriptList.get(position)).getScriptInfo(), false, null);
                    }
                    view = itemView;
                } else {
                    PluginListItemView itemView = null;
                    if (view instanceof PluginListItemView
                            && ((PluginListItemView) view).getType() == ViewType.VT_PLUGIN) {
                        itemView = (PluginListItemView) view;
                        itemView.setPlugin(((ScriptItem) activity.scriptList.get(position)).getPluginInfo()).setActionListener(listener);
                    } else {
                        itemView = new PluginListItemView(activity.context);
                        itemView.setPlugin(((ScriptItem) activity.scriptList.get(position)).getPluginInfo()).setActionListener(listener);
                    }
                    view = itemView;
                }
            } else {
                activity.detailListView.setDividerHeight(0);
                // With no scripts or plugins, the single row counted by getCount becomes the
                // activity's script placeholder.
                view = activity.scriptTabView;
            }
        }
        return view;
    }
}
