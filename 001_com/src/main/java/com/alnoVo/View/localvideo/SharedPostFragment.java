/*
 * Shows the logged-in user's shared posts in a list with pull-to-refresh and load-more, fetching
 * pages of PAGE_COUNT through ReportRequest.sendVideoReport. The request callbacks do not touch
 * views; they post a message code (with the page as msg.obj) to handler, which runs the matching
 * show or update method. loadState holds the kind of the last request, so an empty reply can
 * either clear the list or only stop load-more. When login is invalid, notLoginView is shown; the
 * login link and the server's not-logged-in error set needReload, and onResume then reloads. posts
 * and adapter are created in onViewCreated, so loads must not finish before it. Tapping an item
 * opens a share dialog; the play action plays a local copy when one exists, and streams otherwise.
 */
package com.alnoVo.View.localvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.TeldeLin.Share.Main.ShareManager;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.group.post.ContentType;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.DanMuKu.api.ReportRequest;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.FullScreentVideoActivity;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.adapter.SharedPostAdapter;
import com.alnoVo.adapter.SharedPostListener;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.dao.UserVideoDao;
import com.alnoVo.module.common.utils.DataReporter;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.garrofen.view.common.callback.ResultCallback;
import com.garrofen.view.state.callback.OnViewClickListener;
import com.xxnews.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SharedPostFragment extends Fragment implements PullRefreshListener {
    private TextView loginHint;
    private ExListView listView;
    private SharedPostAdapter adapter;
    /**
     * Backing list for the adapter: null until onViewCreated, cleared and refilled on first load
     * or refresh, extended on load more.
     */
    private List posts;

    /**
     * Kind of the most recent request, written in loadData before sending; showNoData reads it
     * when a reply comes back empty.
     */
    private LoadState loadState = LoadState.INIT;
    // 每页加载个数
    private static final int PAGE_COUNT = 15;

    // 页面恢复时，判断是否需要重新加载数据
    boolean needReload = false;

    Context context;
    private View notLoginView;
    UniversalViewStateWidget stateWidget;

    /**
     * Message codes for handler; NO_NETWORK and NO_FAIL lead to the same showNoNetwork screen.
     */
    private static final int REFRESH_DATA = 2;
    private static final int LOAD_MORE = 3;
    private static final int NO_DATA = 0;
    private static final int NO_NETWORK = 1;
    private static final int NO_FAIL = 4;
    private static final int LOGIN_STATE_ERROR = 5;

    // server error code for "not logged in"
    private static final int ERR_NOT_LOGIN = 1002;


    /**
     * Dispatches request results to the UI methods; for REFRESH_DATA and LOAD_MORE, msg.obj is the
     * page list returned by the server.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_DATA: {
                    showNoData();
                    break;
                }
                case LOGIN_STATE_ERROR: {
                    showLoginError();
                    break;
                }
                case NO_NETWORK:
                case NO_FAIL: {
                    showNoNetwork();
                    break;
                }
                case REFRESH_DATA: {
                    refreshPosts((List) msg.obj);
                    break;
                }
                case LOAD_MORE: {
                    appendPosts((List) msg.obj);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity cached at creation; the click handlers, toasts, dialogs and video launch all
        // use this reference.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shared_posts, container, false);
        listView = (ExListView) v.findViewById(R.id.list_view);
        stateWidget = (UniversalViewStateWidget) v.findViewById(R.id.widget_no_net_data);
        notLoginView = v.findViewById(R.id.not_login_view);
        loginHint = (TextView) v.findViewById(R.id.to_login);
        loginHint.setText(context.getString(R.string.dialog_to_login_now) + ">");
        loginHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening LoginActivity so that onResume, on the way back, reloads if
                // the login succeeded.
                needReload = true;
                final Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Both gestures report to this fragment via onRefresh and onLoadMore; load-more is later
        // turned on or off per page size.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        stateWidget.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onRetryClick() {
                // Retry always fetches the first page again (lastId 0) as a REFRESH, so results
                // replace the list.
                stateWidget.showLoading();
                loadData(LoadState.REFRESH, 0, PAGE_COUNT);
            }

            @Override
            public void onEmptyClick() {

            }
        });
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible while logged in, loads only if nothing is shown yet, so returning to
        // a filled tab keeps its content.
        if (isVisibleToUser) {
            if (!LoginDataUtility.isLoginValid()) {
                notLoginView.setVisibility(View.VISIBLE);
                return;
            }
            notLoginView.setVisibility(View.GONE);
            if (posts == null || posts.isEmpty()) {
                loadData(LoadState.INIT, 0, PAGE_COUNT);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If login is still invalid, needReload stays true, so a later resume after a successful
        // login still reloads.
        if (needReload && LoginDataUtility.isLoginValid()) {
            stateWidget.showContent();
            if (notLoginView != null) {
                notLoginView.setVisibility(View.GONE);
            }
            loadData(LoadState.INIT, 0, PAGE_COUNT);
            needReload = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before any result arrives: refreshPosts calls this.posts.isEmpty() without a
        // null check.
        posts = new ArrayList<>();
        adapter = new SharedPostAdapter(getActivity(), postListener);
        listView.setAdapter(adapter);
    }

    /**
     * Request the data from server
     */
    private void loadData(final LoadState loadType, int lastId, int count) {
        Logger.log("SharedPostFragment", "request begin:" + lastId + " COUNT:" + count);
        if (loadType == LoadState.INIT) {
            stateWidget.showLoading();
        }
        // Saved before the request so the reply handlers see the kind of this request; isAppend is
        // 1 only for LOADING, and lastId 0 asks for the first page.
        this.loadState = loadType;
        int isAppend = loadType == LoadState.LOADING ? 1 : 0;
        ReportRequest.sendVideoReport(LoginDataUtility.getUin().intValue(), lastId, count, isAppend,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int seqNo, Object response) {
                        // Shadows the field; this is the page just received, not the displayed
                        // list.
                        List posts = (List) response;
                        Message msg = Message.obtain();
                        // An empty page goes to NO_DATA whatever the load kind; showNoData decides
                        // between clearing the list and only stopping load more.
                        if (posts.isEmpty()) {
                            handler.sendEmptyMessage(NO_DATA);
                        } else {
                            // INIT and REFRESH both replace the list; only LOADING appends.
                            switch (loadType) {
                                case INIT:
                                case REFRESH:
                                    msg.what = REFRESH_DATA;
                                    break;
                                case LOADING:
                                    msg.what = LOAD_MORE;
                                    break;
                            }
                            msg.obj = posts;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onNetError() {
                        Logger.log("SharedPostFragment", "onNetException");
                        handler.sendEmptyMessage(NO_NETWORK);
                    }

                    @Override
                    public void onFailure(int errorId, Object response) {
                        Logger.log("SharedPostFragment", "onFailure: " + errorId);
                        // Error 1002 logs the user out and sets needReload, so onResume() reloads once
                        // the login is valid again.
                        if (errorId == ERR_NOT_LOGIN) {
                            needReload = true;
                            Logger.log("SharedPostFragment", "mHandler sendMessage: " + "XXUnityCS_Err_Not_Login_VALUE");
                            LoginDataUtility.logout(getContext(), true);
                            handler.sendEmptyMessage(LOGIN_STATE_ERROR);
                        } else {
                            // Every other error id shows the same UI as a network failure.
                            handler.sendEmptyMessage(NO_FAIL);
                        }
                    }
                });
    }

    /**
     * Stops both list animations; the full no-network state appears only when no posts are shown,
     * otherwise a toast keeps the existing posts visible.
     */
    final void showNoNetwork() {
        Logger.log("SharedPostFragment", "noNet");
        stateWidget.hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (posts == null || posts.isEmpty()) {
            stateWidget.showNoNetwork();
        } else {
            ToastUtils.show(context, R.string.net_error);
        }
    }

    /**
     * Old posts stay on screen; the login prompt covers the list only when it is empty.
     */
    final void showLoginError() {
        Logger.log("SharedPostFragment", "loginStateError");
        stateWidget.hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (posts == null || posts.isEmpty()) {
            notLoginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: a next-page request returning nothing keeps the posts and disables pull-load; an
     * empty first load or refresh clears the list and shows the empty text.
     */
    final void showNoData() {
        Logger.log("SharedPostFragment", "noData");
        stateWidget.hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (loadState != LoadState.LOADING) {
            if (posts != null && adapter != null) {
                posts.clear();
                adapter.notifyDataSetChanged();
            }
            stateWidget.showEmpty(R.string.share_video_empty);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Refills the same list object instead of assigning a new one, so the adapter keeps one
     * reference. Load-more stays on only after a full page: 15 items enable it, 9 disable it.
     */
    private void refreshPosts(List posts) {
        Logger.log("SharedPostFragment", "initOrRefresh:" + posts);
        listView.stopRefresh();
        stateWidget.showContent();
        if (!this.posts.isEmpty()) {
            this.posts.clear();
        }
        this.posts.addAll(posts);
        listView.setPullLoadEnable(posts.size() >= PAGE_COUNT);
        if (adapter != null) {
            adapter.setItems(this.posts);
        }
    }

    /**
     * Same page-size rule as refreshPosts: a page shorter than PAGE_COUNT means no more pages, so
     * load-more is switched off.
     */
    private void appendPosts(List posts) {
        Logger.log("SharedPostFragment", "load:" + posts);
        listView.stopLoadMore();
        if (this.posts != null) {
            this.posts.addAll(posts);
        }
        listView.setPullLoadEnable(posts.size() >= PAGE_COUNT);
        if (adapter != null) {
            adapter.setItems(this.posts);
        }
    }

    /**
     * Connects the adapter's item taps to sharing and its action taps to playback.
     */
    private SharedPostListener postListener = new SharedPostListener() {

        @SuppressLint("DefaultLocale")
        @Override
        public void onItemClick(PostData post) {
            // The URL is built from the group id and post id; a null title or content becomes an
            // empty string, so the Post fields are never null.
            String shareUrl = String.format(ApiUrls.groupPostUrl, post.getGroup().getGroupId(), post.getPostId());
            String title = post.getTitle() == null ? "" : post.getTitle();
            String intro = post.getContent() == null ? "" : post.getContent();
            Logger.log("SharedPostFragment", "url: " + shareUrl);
            Logger.log("SharedPostFragment", "title: " + title);
            Logger.log("SharedPostFragment", "content: " + intro);
            Post webPost = new Post();
            webPost.setUrl(shareUrl);
            webPost.setTitle(title);
            webPost.setSummary(intro);
            webPost.setState(ContentType.ST_WEBPAGE);
            ShareManager.getInstance(context).showShareDialog(context, webPost);
            // Called after the share dialog is requested, with the post's group id, whether or not
            // the user goes on to share.
            SettingsStore.setDanmuOptions(true, post.getGroup().getGroupId());
        }

        @Override
        public void onActionClick(String url, int id) {
            // The event is reported with the id as label before the URL is checked, so it is sent
            // even when the url is empty.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("label", String.valueOf(id));
            DataReporter.getInstance().reportEventWithMap("XXDREID_App_MyVideos_Shared_Play", params);
            if (!TextUtils.isEmpty(url)) {
                // Playback choice: a stored record whose file still exists plays offline (isOnline
                // false); no record, or a deleted file, falls through to online playback.
                UserVideoDao userVideoDao = new UserVideoDao(context);
                UserVideo userVideo = userVideoDao.findByUrl(context, url);
                if (userVideo != null) {
                    File videoFile = new File(userVideo.getFilePath());
                    if (videoFile.exists()) {
                        String filePath = userVideo.getFilePath();
                        startFullScreenVideo(filePath, false, id);
                    } else {
                        playVideo(url, id);
                    }
                } else {
                    playVideo(url, id);
                }
            }
        }
    };



    private void playVideo(final String url, final int postId) {
        // No network: a toast and nothing else. Mobile data: a cancelable dialog that starts
        // playback only when OK is tapped. Wi-Fi: starts at once.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isWifi(context)) {
            String title = context.getString(R.string.tips);
            String msg = context.getString(R.string.play_video_not_wifi);
            String ok = context.getString(R.string.ok);

            DialogUtils.showCancelableDialog(context, title, msg, ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFullScreenVideo(url, true, postId);
                }
            }, null);

        } else {
            startFullScreenVideo(url, true, postId);
        }
    }

    /**
     * filePath is either a local file path or the online url; isOnline tells which of the two is
     * being passed.
     */
    private void startFullScreenVideo(String filePath, boolean isOnline, int postId) {
        Intent newIntent = new Intent(context, FullScreentVideoActivity.class);
        newIntent.putExtra("VIDEO_PATH", filePath);
        newIntent.putExtra("IS_NEED_NET", isOnline);
        newIntent.putExtra("POST_ID", postId);
        context.startActivity(newIntent);
    }

    @Override
    public void onRefresh() {
        // Pull-down always starts again from lastId 0 and replaces the list.
        loadData(LoadState.REFRESH, 0, PAGE_COUNT);
    }

    @Override
    public void onLoadMore() {
        // The next page is keyed by the sort id of the last shown post; if that item is null, no
        // request is sent.
        PostData post = (PostData) adapter.getItem(adapter.getCount() - 1);
        if (post != null) {
            loadData(LoadState.LOADING, post.getSortId(), PAGE_COUNT);
        }
    }
}
