/*
 * List view that fills itself with ranked games for its owning fragment. The base list view
 * obtains a GPListBaseInter from getGPListBaseInter. Its createHolder inflates a vertical game row
 * and attaches click and action listeners that report statistics. Its requestData fetches 15 games
 * per call starting at the inherited pageIndex and advances that index from the server response.
 */
package com.alnoVo.module.crack.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.GameInfo;
import com.app.protocol.GameRankType;
import com.app.protocol.RankListResponse;
import com.alnoVo.common.widget.ItemActionListener;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.VerticalGameHolder;
import com.alnoVo.module.common.view.ItemClickListener;
import com.alnoVo.module.crack.request.CrackListRequest;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.xxnews.R;

import java.util.LinkedHashMap;

class CrackListView extends XXListBaseView {
    /**
     * Source of the rank type used both for requests and for the ListName statistic.
     */
    final BaseCrackFragment fragment;

    public CrackListView(BaseCrackFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected GPListBaseInter getGPListBaseInter() {
        return new GPListBaseInter() {
            @Override
            public BaseListHolder createHolder(ViewGroup parent, final int position) {
                // position is captured by the listeners below and reported as the Location of a
                // download click.
                VerticalGameHolder gameViewHolder = null;
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.xx_common_view_holder_vertical_game, parent, false);
                if (convertView != null) {
                    gameViewHolder = new VerticalGameHolder(convertView);
                    gameViewHolder.setOnItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(GameInfo model) {
                            // Reports the detail click with the game's icon URL, its title and the
                            // fixed source name Hack_Game_List.
                            ActivityNavigator.reportAppDetailClick(GameInfoUtils.getIconUrl(model), GameInfoUtils.getGameTitle(model), "Hack_Game_List");
                        }
                    });
                    gameViewHolder.setOnItemActionListener(new ItemActionListener() {
                        @Override
                        public void onAction(int code, GameInfo model) {
                            //上报下载点击统计
                            if (code == 1007 || code == 1004) {
                                // Only action codes 1007 and 1004 reach here; other codes are
                                // ignored.
                                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                                // list stays null for any rank type other than hot or new, and
                                // that null is stored as ListName.
                                String list = null;
                                if (fragment.getListType()== GameRankType.XXDT_HackGame_Hot) {
                                    list = getContext().getResources().getString(R.string.hot);
                                } else if (fragment.getListType()== GameRankType.XXDT_HackGame_New) {
                                    list = getContext().getResources().getString(R.string.uptodate);
                                }
                                params.put("ListName", list);
                                params.put("Name", model.getSoftData().getBaseInfo().getName());
                                // Converts the int to text, e.g. position 3 becomes "3".
                                params.put("Location", "" + position);
                                DataReporter.getInstance().reportEventWithMap("XXDREID_HackGame_List_Click_DownLoad", params);
                            }
                        }
                    });
                }
                return gameViewHolder;
            }

            @Override
            public boolean requestData(int position, final DataCallback caller) {
                // The position argument is unused; the request starts at pageIndex with a fixed
                // size of 15.
                return CrackListRequest.requestCrackList(pageIndex, 15, fragment.getListType(), new DataCallback() {
                    @Override
                    public void onSuccess(DataResult data0) {
                        if (data0 != null && data0.data != null) {
                            RankListResponse o = (RankListResponse) data0.data;
                            // The server's next index becomes the start of the following request,
                            // so each successful call moves the list forward.
                            pageIndex = o.getNextIndex();
                            // data is replaced by the game list, so the caller receives the list
                            // rather than the full response.
                            data0.data = o.getGameList();
                            caller.onSuccess(data0);
                        } else {
                            // A null result or null payload takes the failure path, which forwards
                            // data0 to the caller even when it is null.
                            onFailure(data0);
                        }
                    }

                    @Override
                    public void onFailure(DataResult data0) {
                        caller.onFailure(data0);
                    }
                });
            }

            // Both load-more and pull-to-refresh are always on for this list.
            @Override
            public boolean isLoadMoreEnabled() {
                return true;
            }

            @Override
            public boolean isRefreshEnabled() {
                return true;
            }
        };
    }
}
