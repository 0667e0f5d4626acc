/*
 * Shows a paged, pull-to-refresh list of the user's gift entries for one server list type. Each
 * page is fetched with GameGiftRequest.requestGiftReceive. The server's next start offset is kept
 * in page so the following loadNextPage continues from it. A 1002 failure shows the no-login
 * overlay and logs the user out locally. Tapping a row opens GameGiftDetailActivity with the gift
 * and its soft data as bytes. Subclasses change the list type, adapter, empty text and login tip
 * by overriding getDataType, createAdapter, getEmptyTextId and initListView.
 */
package com.alnoVo.View.localvideo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.protocol.GameGiftSoftListResponse;
import com.app.protocol.GameSoftGiftItem;
import com.app.protocol.XXGameGiftSoftDataListType;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.GameGiftDetailActivity;
import com.alnoVo.adapter.BookedGiftAdapter;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.GameGiftRequest;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.BaseListFragment;
import com.garrofen.view.list.ListConfig;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.List;

public class MyBookedGiftFragment extends BaseListFragment {
    /**
     * Login prompt text and the overlay around it, shown only after a 1002 failure.
     */
    protected TextView loginTipView;
    protected View noLoginView;

    /**
     * Created once in createAdapter and read by the row click handler.
     */
    BookedGiftAdapter adapter;

    @Override
    public void onResume() {

        // The flag is a static in MyGotGiftFragment, so one value drives the reload in all three
        // gift list fragments.
        if (MyGotGiftFragment.refreshOnResume) {
            reload();
        }

        super.onResume();
    }

    /**
     * The next start offset from the last successful response. loadFirstPage ignores it and always
     * starts at 0.
     */
    int page;

    @Override
    protected void initConfig(ListConfig config) {
        config.setLayoutId(R.layout.widget_listview_base_fragment);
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

                // The guard skips header rows, but the item index is taken as position - 1. With
                // one header, position 1 maps to item 0.
                if ((position - listView.getHeaderViewsCount()) >= 0) {

                    Intent intent1 = new Intent(MyBookedGiftFragment.this.getActivity(), GameGiftDetailActivity.class);

                    // Only the first gift of the item is sent, serialized to bytes so the detail
                    // screen can rebuild it.
                    intent1.putExtra("GameGifInfo", adapter.getItemAt(position - 1).getGift(0).toByteArray());
                    // 		store the SOFT specified this gift
                    intent1.putExtra("GameSoftObject", adapter.getItemAt(position - 1).getSoftData().toByteArray());
                    intent1.putExtra("isFromMyGift", true);
                    MyBookedGiftFragment.this.startActivity(intent1);
                }
            }
        });

        rootView.findViewById(R.id.xx_widget_list_view_base_fragment_btn_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.openLogin();
            }
        });

        loginTipView = (TextView) rootView.findViewById(R.id.xx_widget_list_view_base_fragment_tv_login_tip);
        noLoginView = rootView.findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the list below.
        noLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        loginTipView.setText(R.string.xx_gift_no_login_tip_my_book_gift);
    }

    @Override
    protected List parseResponse(Object result, boolean isReset, Object arg2) {
        // The request callback already hands over the gift list, so no parsing is needed here.
        return (List) result;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new BookedGiftAdapter(this.context);
        }
        return adapter;
    }

    @Override
    protected void loadFirstPage(int pageSize, LoadCallback callback) {
        // A first page or refresh always starts at offset 0, whatever page holds.
        requestGifts(0, pageSize, callback);
    }

    @Override
    protected void loadNextPage(BaseListAdapter adapter, int pageSize, LoadCallback callback) {
        requestGifts(page, pageSize, callback);

    }

    @Override
    protected int getEmptyTextId() {
        return R.string.no_data_my_booked_gift;
    }

    private void requestGifts(int start, int pageSize, final LoadCallback callback) {
        // The login overlay is hidden before every request. It only reappears if this request
        // fails with 1002.
        noLoginView.setVisibility(View.GONE);
        GameGiftRequest.requestGiftReceive(getDataType(), start, pageSize, null, new ResultCallback() {

            @Override
            public void onSuccess(int requesetCode, Object responseObject) {

                // Visibility changes are posted through a view so they run on the UI thread,
                // whichever thread delivers this callback.
                loginTipView.post(new Runnable() {

                    @Override
                    public void run() {
                        noLoginView.setVisibility(View.GONE);
                    }
                });

                GameGiftSoftListResponse response = (GameGiftSoftListResponse) responseObject;
                List<GameSoftGiftItem> gifts = response.getGiftSoftList();
                for (GameSoftGiftItem item : gifts) {
                    Logger.debug("MyBookedGiftFragment", "name: " + item.getGift(0).getName());
                }
                // page is updated before the callback so a load triggered by it already uses the
                // new offset.
                page = response.getNextStart();
                callback.onSuccess(0, gifts);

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
                // 1002 is the only error that shows the login overlay and clears the stored login
                // through LoginDataUtility.logout.
                if (errorCode == 1002) {
                    loginTipView.post(new Runnable() {

                        @Override
                        public void run() {
                            noLoginView.setVisibility(View.VISIBLE);
                        }
                    });
                    LoginDataUtility.logout(context, true);
                }
                callback.onFailure(0, errorCode);

            }

        });
    }

    /**
     * The list type sent with each request. Subclasses override it to reuse the whole paging and
     * login flow for another list.
     */
    protected XXGameGiftSoftDataListType getDataType() {
        return XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_My_Book;
    }

}
