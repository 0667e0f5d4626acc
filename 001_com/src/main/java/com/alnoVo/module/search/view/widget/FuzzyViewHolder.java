/*
 * Shows one fuzzy-search suggestion, and on a tap reports the choice and passes the key to the
 * listener. bindKey replaces the row's click handler on every rebind, so the handler always
 * carries the key now shown. The listener is read at click time, so one set after binding still
 * takes effect.
 */
package com.alnoVo.module.search.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.ReportNameKeys;
import com.alnoVo.module.search.view.listener.SearchKeyListener;
import com.xxnews.R;

public class FuzzyViewHolder extends RecyclerView.ViewHolder
{
    final XXSearchFuzzyView view;

    private TextView keyText;
    SearchKeyListener listener;

    public FuzzyViewHolder(XXSearchFuzzyView view, View itemView)
    {
        super(itemView);
        this.view = view;
        keyText = (TextView) itemView.findViewById(R.id.xx_item_fuzzy_search_key);
    }

    public void bindKey(final String key)
    {
        keyText.setText(key);

        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no listener the tap does nothing, and the report is skipped too.
                if (listener != null)
                {
                    // The owning view's fromWhere picks the analytics event: 1100 and 1101 each
                    // send their own event with the key, and any other value sends none but still
                    // notifies the listener.
                    if (view.fromWhere == 1100)
                    {
                        DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Fuzzy_Search", ReportNameKeys.searchNameKey, key);
                    }
                    else if (view.fromWhere == 1101)
                    {
                        DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Fuzzy_Search", ReportNameKeys.searchNameKey, key);
                    }
                    listener.onSearchKeySelected(v, key);
                }
            }
        });
    }

    public FuzzyViewHolder setListener(SearchKeyListener listener)
    {
        this.listener = listener;
        return this;
    }
}
