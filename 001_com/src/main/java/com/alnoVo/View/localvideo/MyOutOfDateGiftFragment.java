/*
 * Shows the user's expired gifts as a paged list with a delete action on each row and a clear-all
 * button. Pages come from requestGiftReceive with the fixed My_OutOfDate type, and page carries
 * the server's next start offset. The clear-all button's visibility follows whether the first page
 * has items. Clearing everything goes through a confirm dialog and ClearAllListener, which writes
 * back into this fragment's fields. Single deletes, and a detail screen that returns a deleteId,
 * both lead to reload().
 */
package com.alnoVo.View.localvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameGiftSoftListResponse;
import com.app.protocol.GameSoftGiftItem;
import com.app.protocol.XXGameGiftSoftDataListType;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.GameGiftDetailActivity;
import com.alnoVo.adapter.OutOfDateGiftAdapter;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.GameGiftRequest;
import com.garrofen.view.list.BaseListFragment;
import com.garrofen.view.list.ListConfig;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.List;

public class MyOutOfDateGiftFragment extends BaseListFragment {
    protected TextView loginTipView;
    /**
     * Package-visible so ClearAllListener can hide it after a successful clear.
     */
    View clearAllView;
    protected View noLoginView;
    /**
     * Also package-visible: ClearAllListener empties and refreshes it directly.
     */
    OutOfDateGiftAdapter adapter;


    /**
     * Created in initListView and used by requestGifts to post button visibility changes. A
     * first-page success that arrives before initListView has run would find it null.
     */
    Handler handler;

    /**
     * Offset for the next page, taken from the last response's next start value.
     */
    int page = 0;


    @Override
    public void onResume() {

        // Same shared static flag that the booked and got lists check on resume.
        if (MyGotGiftFragment.refreshOnResume) {
            reload();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the detail screen returns RESULT_OK with a deleteId extra.
        // Any value other than the -1 default counts.
        if (resultCode == Activity.RESULT_OK) {
            int id = data.getIntExtra("deleteId", -1);

            if (id != -1) {
                reload();
            }
        }

    }


    @Override
    protected void initConfig(ListConfig config) {
        config.setLayoutId(R.layout.view_mygame_gift_overdue);
        config.setListViewId(R.id.widget_list_view);
        config.setStateViewId(R.id.widget_universal_view_state);
        config.setNoMoreTextId(R.string.no_more);
        config.setNetErrorTextId(R.string.net_error);
    }

    @Override
    protected void initListView(final PullListView listView) {

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ((position - listView.getHeaderViewsCount()) >= 0) {

                    Intent intent = new Intent(MyOutOfDateGiftFragment.this.getActivity(), GameGiftDetailActivity.class);

                    intent.putExtra("GameGifInfo", adapter.getItemAt(position - 1).getGift(0).toByteArray());
                    // 		store the SOFT specified this gift
                    intent.putExtra("GameSoftObject", adapter.getItemAt(position - 1).getSoftData().toByteArray());
                    // isOutOfDate is sent in place of the other lists' isFromMyGift.
                    intent.putExtra("isOutOfDate", true);
                    // Started for a result with request code 0, so onActivityResult can reload
                    // after a delete made on the detail screen.
                    MyOutOfDateGiftFragment.this.startActivityForResult(intent, 0);
                }

            }
        });

        // A Handler created here is bound to the UI thread's looper, so posts from the request
        // callback run on the UI thread.
        handler = new Handler();

        clearAllView = getView().findViewById(R.id.view_mygame_gif_overdue_clearall);
        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only opens a confirmation dialog. The clear request itself is sent by
                // the ClearAllListener handed to DialogUtils.
                DialogUtils.showCancelableDialog(getActivity(), getString(R.string.app_name),
                        getString(R.string.view_mygame_gif_overdue_clearall_tip), new ClearAllListener(MyOutOfDateGiftFragment.this), null);
            }
        });
        // The button stays hidden until a first page with at least one item arrives.
        clearAllView.setVisibility(View.GONE);

        rootView.findViewById(R.id.xx_widget_list_view_base_fragment_btn_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.openLogin();
            }
        });

        loginTipView = (TextView) rootView.findViewById(R.id.xx_widget_list_view_base_fragment_tv_login_tip);
        noLoginView = rootView.findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        loginTipView.setText(R.string.xx_gift_no_login_tip_my_out_of_date_gift);
        noLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected List parseResponse(Object result, boolean isReset, Object arg2) {
        return (List) result;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        if (adapter == null) {
            // The row delete listener expects each delete view's tag to hold that row's
            // GameGiftInfo.
            adapter = new OutOfDateGiftAdapter(this.context, new View.OnClickListener() {
                public void onClick(View v) {
                    // Taps during a running load are ignored, so duplicate delete requests are not
                    // sent.
                    if (!stateView.isLoading()) {
                        stateView.showLoading();

                        GameGiftInfo info = (GameGiftInfo) v.getTag();

                        final int gid = info.getId();

                        // A false switch flag with a gift id deletes a single gift;
                        // ClearAllListener uses true with 0 to clear all.
                        GameGiftRequest.requestGiftSwitch(context, false, gid, new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                // Loading is hidden on both outcomes. Only a successful delete
                                // (what == 0) reloads the list.
                                stateView.hideLoading();

                                if (msg.what == 0) {
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    reload();
                                } else {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                        });

                    }
                }
            });
        }
        return adapter;
    }

    @Override
    protected void loadFirstPage(int pageSize, LoadCallback callback) {
        requestGifts(0, pageSize, callback);
    }

    @Override
    protected void loadNextPage(BaseListAdapter adapter, int pageSize, LoadCallback callback) {
        requestGifts(page, pageSize, callback);
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.view_mygame_gif_overdue_empty;
    }

    private void requestGifts(final int start, int pageSize, final LoadCallback callback) {
        noLoginView.setVisibility(View.GONE);
        // The list type is fixed here rather than taken from an overridable method as in
        // MyBookedGiftFragment.
        GameGiftRequest.requestGiftReceive(XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_My_OutOfDate, start, pageSize, null, new ResultCallback() {

            @Override
            public void onSuccess(int requesetCode, Object responseObject) {

                loginTipView.post(new Runnable() {

                    @Override
                    public void run() {
                        noLoginView.setVisibility(View.GONE);
                    }
                });

                GameGiftSoftListResponse response = (GameGiftSoftListResponse) responseObject;
                List<GameSoftGiftItem> list = response.getGiftSoftList();

                page = response.getNextStart();

                callback.onSuccess(0, list);

                // the clear-all button only follows the first page
                if (start == 0) {
                    if (list.size() == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                clearAllView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                clearAllView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onNetError() {
                loginTipView.post(new Runnable() {

                    @Override
                    public void run() {
                        noLoginView.setVisibility(View.GONE);
                    }
                });

                callback.onNoNetwork();

            }

            @Override
            public void onFailure(int errorCode, Object errorObject) {

                if (errorCode == 1002) {
                    loginTipView.post(new Runnable() {

                        @Override
                        public void run() {
                            noLoginView.setVisibility(View.VISIBLE);
                        }
                    });

                    LoginDataUtility.logout(context, true);
                }
                // Unlike the booked list, the error code is not passed on to the callback.
                callback.onFailure(0, null);

            }

        });
    }


}
