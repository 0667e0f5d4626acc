/*
 * Shows the category screen: a top bar with a back button, a state layout for loading, failure and
 * no-network states, and a vertical list of big categories. onCreate binds the views, prepares the
 * state layout and top bar, then requests the rank data. A response with at least one category of
 * positive id switches to content and hands the list to CategoryBigAdapter. Any other response
 * shows the failure state, and a failed send shows no-network. Tapping either error state retries
 * the load.
 */
package com.alnoVo.module.category.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.protocol.BigCategory;
import com.proto.message.RankV2Response;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.module.category.adapter.CategoryBigAdapter;
import com.alnoVo.module.category.request.CategoryRequest;
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryActivity extends ProgressDialogFragment implements View.OnClickListener {

    @Bind(R.id.xx_category_top_bar)
    XxTopbar mTopBar;

    @Bind(R.id.xx_category_content)
    RecyclerView mContentView;

    @Bind(R.id.xx_category_state_layout)
    XXStateLayout mStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_category);
        // Must run after setContentView so the @Bind fields are found in the inflated layout.
        ButterKnife.bind(this);

        // Runs before loadData because it shows loading, so a no-network state set synchronously
        // by loadData is not then replaced.
        dismissDialog();

        initTopBar();

        loadData();
    }

    private void dismissDialog() {
        if (mStateLayout != null) {
            mStateLayout.setNoDataWording(R.string.xx_category_no_data);
            mStateLayout.showLoading();
            mStateLayout.setOnStateClickListener(new StateClickListener() {
                @Override
                public void onStateClick(StateClickType type) {
                    // Retry loading after a network or request failure
                    switch (type) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            // Returns to loading first so the old error is not shown while the new
                            // request is in flight.
                            mStateLayout.showLoading();
                            loadData();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void initTopBar() {
        if (mTopBar != null) {
            mTopBar.setTitle(R.string.xx_category_title);
            mTopBar.showLeftButton();
            mTopBar.setLeftButton(R.drawable.icon_back_selector, this);
        }
    }

    final void loadData() {
        boolean sending = CategoryRequest.requestRank(new DataCallback() {

            @Override
            public void onSuccess(DataResult result) {
                if (result != null && result.data != null) {
                    RankV2Response rankInfo = (RankV2Response) result.data;
                    ArrayList arrayList = new ArrayList(rankInfo.getCategoryList());
                    // A list with no category whose id is above zero is treated as a failed
                    // request; for example, ids 0 and -1 give the failure state.
                    if (!containsValidItem(arrayList)) {
                        onFailure(result);
                        return;
                    }
                    if (mStateLayout != null) {
                        mStateLayout.showContent();
                    }
                    showList(arrayList);
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(DataResult result) {
                if (mStateLayout != null) {
                    mStateLayout.showRequestFailed();
                }
            }
        });

        // A false result from requestRank is shown as no network.
        if (!sending) {
            if (mStateLayout != null) {
                mStateLayout.showNoNetwork();
            }
        }
    }

    // True if at least one category has a positive id
    private boolean containsValidItem(List items) {
        if (items != null) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                BigCategory array = (BigCategory) it.next();
                if (array.getId() > 0) {
                    return true;
                }
            }
        }
        return false;
    }


    private void showList(ArrayList itemArray) {
        // A null or empty list leaves the list view without an adapter.
        if (itemArray != null && itemArray.size() > 0) {
            if (mContentView != null) {
                mContentView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                // A new adapter on each load, so a retry replaces the old rows entirely.
                mContentView.setAdapter(new CategoryBigAdapter(CategoryActivity.this, itemArray));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's left button, registered in initTopBar, closes the screen.
        if (v.getId() == R.id.xx_widget_topbar_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields so the destroyed activity no longer holds them.
        ButterKnife.unbind(this);
    }
}
