/*
 * List view that pages through one module's scripts through GameListRequester, using the owning
 * activity's module id. Response items are wrapped into row models before they reach the list's
 * own callback. The activity's mWithIcon flag chooses both the model type and the row holder, so
 * the two always match.
 */
package com.alnoVo.module.script.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.protocol.ModuleDataListResponse;
import com.app.protocol.ScriptItem;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.alnoVo.module.game.data.request.GameListRequester;
import com.alnoVo.module.script.view.holder.HolderScriptVertical;
import com.alnoVo.module.script.view.holder.HolderScriptVerticalWithIcon;
import com.alnoVo.module.script.view.holder.model.ScriptClickInfo;
import com.alnoVo.module.script.view.holder.model.ScriptDetailInfo;

import java.util.ArrayList;

public class ScriptListView extends XXListBaseView {
    /**
     * Source of mModuleId and mWithIcon; both are read from it at request time and holder-creation
     * time, not copied into this view.
     */
    final ModuleScriptListActivity mActivity;
    public ScriptListView(ModuleScriptListActivity activity, Context context) {
        super(context);

        mActivity = activity;
    }


    @Override protected GPListBaseInter getGPListBaseInter() {
        return new GPListBaseInter() {
            @Override
            public boolean requestData(int p, final DataCallback cb) {
                // The requester's boolean is returned as this method's result, and the wrapping
                // callback runs instead of cb so the data can be reshaped first.
                return GameListRequester.requestModuleScriptList( mActivity.mModuleId, p, new DataCallback() {
                    @Override
                    public void onSuccess(DataResult result) {
                        try {
                            // Records the server's more-pages flag in hasMore before the item list
                            // is read from the same response.
                            hasMore = ((ModuleDataListResponse) result.data).getHasMore();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        ArrayList arrayList = new ArrayList(((ModuleDataListResponse) result.data).getItemsList());

                        ArrayList<ScriptClickInfo> clickInfos = new ArrayList<>();
                        ArrayList<ScriptDetailInfo> detailInfos = new ArrayList<>();

                        // Each ScriptItem becomes one row model. With three items and mWithIcon
                        // true, clickInfos holds three entries and detailInfos stays empty; an
                        // empty page yields an empty list.
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (mActivity.mWithIcon) {
                                ScriptClickInfo clickInfo = new ScriptClickInfo().setScript((ScriptItem)arrayList.get(i));
                                clickInfos.add(clickInfo);
                            } else {
                                ScriptDetailInfo detailInfo = new ScriptDetailInfo().setScript((ScriptItem)arrayList.get(i));
                                detailInfos.add(detailInfo);
                            }
                        }

                        if (mActivity.mWithIcon) {
                            // result.data is replaced in place, so cb receives row models rather
                            // than the ModuleDataListResponse.
                            result.data = clickInfos;
                        } else {
                            result.data = detailInfos;
                        }

                        cb.onSuccess(result);
                    }

                    @Override
                    public void onFailure(DataResult result) {
                        cb.onFailure(result);
                    }
                });
            }

            @Override
            public BaseListHolder createHolder(ViewGroup parent, int type) {
                // HolderScriptVerticalWithIcon pairs with ScriptClickInfo and HolderScriptVertical
                // with ScriptDetailInfo, so changing one branch here needs the matching change in
                // onSuccess. The type argument is not consulted.
                if (mActivity.mWithIcon) {
                    return new HolderScriptVerticalWithIcon(
                            LayoutInflater.from(mActivity).inflate(HolderScriptVerticalWithIcon.layoutId, parent, false));
                } else {
                    return new HolderScriptVertical(
                            LayoutInflater.from(mActivity).inflate(HolderScriptVertical.layoutResId, parent, false));
                }
            }

            // Pull-to-refresh and paging are both on for every module.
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
