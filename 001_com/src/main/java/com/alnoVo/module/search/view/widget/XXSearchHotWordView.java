/*
 * Fetches hot-word sections through SearchRequests and builds one XXSearchSectionHotWordView per
 * non-empty section into a vertical LinearLayout inside the scroll view. Each section gets the
 * same size limits and whatever listener is stored when the reply arrives. setOnSearchListener
 * must therefore be called before loadHotWords replies, or the chips have no listener to report a
 * key to.
 */
package com.alnoVo.module.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.app.protocol.HotWordSection;
import com.app.protocol.SearchSource;
import com.alnoVo.module.search.request.SearchRequests;
import com.alnoVo.module.search.view.listener.SearchKeyListener;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;

import java.util.List;

/**
 * The hot words shown before a search: one XXSearchSectionHotWordView (titled chip grid) per
 * section the server sends.
 */
public class XXSearchHotWordView extends ScrollView
{
    /**
     * Both values are passed unchanged to every section view's constructor.
     */
    private static final int MAX_COUNT = 9;
    private static final int COLUMN_COUNT = 3;

    private LinearLayout content;
    private int fromWhere;
    private int searchType;
    private SearchKeyListener listener;

    public XXSearchHotWordView(Context context)
    {
        this(context, null);
    }

    public XXSearchHotWordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Makes the content fill the scroll view's height even when the content is shorter.
        setFillViewport(true);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFromWhere(int fromWhere)
    {
        this.fromWhere = fromWhere;
    }

    public void setOnSearchListener(SearchKeyListener listener)
    {
        this.listener = listener;
    }

    public void loadHotWords(int searchType)
    {
        this.searchType = searchType;
        SearchRequests.requestHotWords(SearchSource.XXSearchSource_Default, new DataCallback()
        {
            @Override
            public void onSuccess(DataResult result)
            {
                // A List reply is taken as hot-word sections; any other data leaves the current
                // sections in place.
                if (result.data instanceof List)
                {
                    showSections((List<HotWordSection>) result.data);
                }
            }

            @Override
            public void onFailure(DataResult result)
            {
                // no hot words: the area stays empty and the search box still works
            }
        });
    }

    private void showSections(List<HotWordSection> sections)
    {
        // Cleared first, so a second load replaces the sections instead of appending to them, and
        // an empty section list leaves the view empty.
        content.removeAllViews();
        for (HotWordSection section : sections)
        {
            // Sections with no words get no view, so no title ever shows without chips.
            if (section.getHotWordsCount() == 0) continue;
            XXSearchSectionHotWordView sectionView = new XXSearchSectionHotWordView(getContext(), MAX_COUNT, COLUMN_COUNT);
            sectionView.bindData(section, listener);
            content.addView(sectionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
