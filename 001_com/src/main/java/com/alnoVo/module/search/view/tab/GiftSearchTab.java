/*
 * A search tab that reuses GameResultListView with the gift-search rank type. Gift results
 * therefore load and page exactly like game results, with a gift-specific empty text.
 */
package com.alnoVo.module.search.view.tab;

import android.content.Context;

import com.app.protocol.GameRankType;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.xxnews.R;

/** Games with gifts matching the key; a row opens the game's page with its gifts. */
public class GiftSearchTab extends SearchTab
{
    @Override
    protected XXListBaseView createResultView(Context context, String searchKey)
    {
        return new GameResultListView(context, GameRankType.XXDT_Game_Search_Gift, searchKey, R.string.xx_search_no_gift);
    }
}
