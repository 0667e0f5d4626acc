/*
 * A search tab whose results are scripts rather than games. createResultView builds the nested
 * ScriptResultListView. Its list callbacks send the key through SearchRequests.requestGameSearch
 * and take the ScriptItem list out of the SquareMessage reply. Each item is wrapped in a
 * ScriptDetailInfo for HolderScriptVertical, and paging stops on a short page.
 */
package com.alnoVo.module.search.view.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.protocol.ScriptItem;
import com.app.protocol.SquareMessage;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.common.widget.list.GPListBaseInter;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.alnoVo.module.script.view.holder.HolderScriptVertical;
import com.alnoVo.module.script.view.holder.model.ScriptDetailInfo;
import com.alnoVo.module.search.request.SearchRequests;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/** Scripts and plugins matching the key (square query 104, 15 a page). */
public class ScriptSearchTab extends SearchTab
{
    /**
     * Shared with the nested list, which compares each page's item count against it.
     */
    private static final int PAGE_SIZE = 15;

    @Override
    protected XXListBaseView createResultView(Context context, String searchKey)
    {
        return new ScriptResultListView(context, searchKey);
    }

    /**
     * Static, so it holds no reference to the tab fragment, only the context and the key.
     */
    static class ScriptResultListView extends XXListBaseView
    {
        private final String searchKey;

        ScriptResultListView(Context context, String searchKey)
        {
            super(context);
            this.searchKey = searchKey;
            setNoDataWording(R.string.xx_search_no_script);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter()
        {
            return new GPListBaseInter()
            {
                @Override
                public BaseListHolder createHolder(ViewGroup parent, int viewType)
                {
                    // The layout comes from the holder's own layoutResId, which keeps the holder
                    // and its layout paired.
                    return new HolderScriptVertical(LayoutInflater.from(getContext())
                            .inflate(HolderScriptVertical.layoutResId, parent, false));
                }

                @Override
                public boolean requestData(int pageIndex, final DataCallback callback)
                {
                    return SearchRequests.requestGameSearch(pageIndex, searchKey, new DataCallback()
                    {
                        @Override
                        public void onSuccess(DataResult result)
                        {
                            // A reply that is not a SquareMessage becomes a failure instead of
                            // being bound.
                            if (!(result.data instanceof SquareMessage))
                            {
                                callback.onFailure(result);
                                return;
                            }
                            List<ScriptItem> items = ((SquareMessage) result.data).getResponseData().getItemsList();
                            ArrayList<ScriptDetailInfo> rows = new ArrayList<>();
                            // Each item gets a fresh ScriptDetailInfo carrying the fixed
                            // description string, and the rows keep the reply's order.
                            for (ScriptItem item : items)
                            {
                                rows.add(new ScriptDetailInfo().setScript(item).setDescription("Search_Result"));
                            }
                            result.data = rows;
                            // Counted on the raw items before wrapping: 15 items keep paging,
                            // while 14 end the list.
                            if (items.size() < PAGE_SIZE) hasMore = false;
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(DataResult result)
                        {
                            callback.onFailure(result);
                        }
                    });
                }

                @Override
                public boolean isLoadMoreEnabled()
                {
                    return true;
                }
            };
        }
    }
}
