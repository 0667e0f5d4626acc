/*
 * A search tab whose result list is a GameResultListView with the plain game-search rank type and
 * its own no-result text.
 */
package com.alnoVo.module.search.view.tab;

import android.content.Context;

import com.app.protocol.GameRankType;
import com.alnoVo.common.widget.list.XXListBaseView;
import com.xxnews.R;

/** Games matching the key. */
public class GameSearchTab extends SearchTab
{
    @Override
    protected XXListBaseView createResultView(Context context, String searchKey)
    {
        return new GameResultListView(context, GameRankType.XXDT_Game_Search, searchKey, R.string.xx_search_no_game);
    }
}
