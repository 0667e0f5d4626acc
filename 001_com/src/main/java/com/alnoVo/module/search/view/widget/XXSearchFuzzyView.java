/*
 * Shows server suggestions for the typed text in a RecyclerView driven by a FuzzyAdapter. Each
 * loadFuzzyWords call records its text in currentText and sends a request. The reply is shown only
 * if that text is still current and requests are not stopped. reset clears currentText, so any
 * reply still in flight is ignored.
 */
package com.alnoVo.module.search.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.protocol.SearchSource;
import com.alnoVo.module.search.request.SearchRequests;
import com.alnoVo.module.search.view.listener.SearchKeyListener;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;

import java.util.List;

/**
 * Suggestion list under the search bar: keys the server proposes for the typed text. Hidden while
 * it has nothing to show; answers arriving after setIsStopRequest(true), or for an older text, are
 * dropped.
 */
public class XXSearchFuzzyView extends FrameLayout
{
    /** read by FuzzyViewHolder to pick the report event */
    int fromWhere;

    private RecyclerView recyclerView;
    private FuzzyAdapter adapter;
    private boolean isStopRequest;
    private String currentText;

    public XXSearchFuzzyView(Context context)
    {
        this(context, null);
    }

    public XXSearchFuzzyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FuzzyAdapter(this);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden; only a non-empty reply makes it visible.
        setVisibility(GONE);
    }

    public void setFromWhere(int fromWhere)
    {
        this.fromWhere = fromWhere;
    }

    /** Takes effect for holders created afterwards (FuzzyAdapter hands it to new rows). */
    public void setOnSearchListener(SearchKeyListener listener)
    {
        adapter.setListener(listener);
    }

    public void setIsStopRequest(boolean stop)
    {
        // The flag is checked only when a reply arrives, so requests are still sent while it is
        // set.
        this.isStopRequest = stop;
    }

    /** Clears and hides the suggestions. */
    public void reset()
    {
        currentText = null;
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        setVisibility(GONE);
    }

    public void loadFuzzyWords(final String text)
    {
        // Recorded before the request so replies are matched by text: after typing "ab" then
        // "abc", the late reply for "ab" is dropped.
        currentText = text;
        SearchRequests.requestFuzzyWords(SearchSource.XXSearchSource_Default, text, new DataCallback()
        {
            @Override
            public void onSuccess(DataResult result)
            {
                if (isStopRequest || currentText == null || !currentText.equals(text)) return;
                // Any other data type is ignored, and the previous suggestions stay shown.
                if (!(result.data instanceof List)) return;
                List<String> words = (List<String>) result.data;
                adapter.setItems(words);
                adapter.notifyDataSetChanged();
                // An empty list clears the rows and hides the view, the same end state as reset
                // except that currentText is kept.
                setVisibility(words.isEmpty() ? GONE : VISIBLE);
            }

            @Override
            public void onFailure(DataResult result)
            {
                // suggestions are optional: the list stays as it is
            }
        });
    }
}
