package com.alnoVo.module.crack.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.module.game.view.holder.HolderVerticalGame;
import com.alnoVo.module.game.data.request.GameRankRequester;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.app.protocol.GameFeatureItem;
import com.app.protocol.GameRankType;
import com.app.protocol.RankListResponse;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;

/**
 * The games of one hack category or feature (extras "Classify" = GameFeatureItem bytes,
 * "CATEGORY_DATA_TYPE" = GameRankType): a paged list of REQUEST_XXDATA_LIST with that rank type
 * and the item's id as category id, PAGE_SIZE games a page.
 */
public class CrackGameClassifyItemActivity extends ProgressDialogFragment {
    public static final int PAGE_SIZE = 15;

    GameFeatureItem item;
    GameRankType dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            item = GameFeatureItem.parseFrom(getIntent().getByteArrayExtra("Classify"));
        } catch (Exception e) {
            Logger.debug("CrackGameClassifyItem", "bad Classify extra: " + e);
            item = GameFeatureItem.getDefaultInstance();
        }
        Object type = getIntent().getSerializableExtra("CATEGORY_DATA_TYPE");
        dataType = type instanceof GameRankType ? (GameRankType) type : GameRankType.XXDT_Hackgame_Category;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        XxTopbar topBar = new XxTopbar(this);
        topBar.setTitle(item.getName());
        topBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        root.addView(new ClassifyListView(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    static class ClassifyListView extends XXListBaseView {
        final CrackGameClassifyItemActivity activity;

        ClassifyListView(CrackGameClassifyItemActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public boolean requestData(int pageIndex, final DataCallback callback) {
                    final int start = pageIndex * PAGE_SIZE;
                    return GameRankRequester.requestDataList(activity.dataType, activity.item.getId(), PAGE_SIZE, start, new DataCallback() {
                        @Override
                        public void onSuccess(DataResult result) {
                            RankListResponse response = (RankListResponse) result.data;
                            result.data = new ArrayList(response.getGameList());
                            hasMore = response.getNextIndex() > start && response.getGameCount() > 0;
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(DataResult result) {
                            callback.onFailure(result);
                        }
                    });
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                @Override
                public BaseListHolder createHolder(ViewGroup parent, int viewType) {
                    return new HolderVerticalGame(LayoutInflater.from(parent.getContext())
                            .inflate(HolderVerticalGame.layoutRes, parent, false));
                }
            };
        }
    }
}
