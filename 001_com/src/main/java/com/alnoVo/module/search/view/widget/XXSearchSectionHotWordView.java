/*
 * One titled section of hot search words shown as a grid. The constructor sets the item cap and
 * column count, inflates and binds the layout, and attaches a HotWordAdapter to the grid. bindData
 * then loads a HotWordSection's title, title color and words, and sets the listener that word taps
 * go to. Tapping the section's root hides the soft keyboard.
 */
package com.alnoVo.module.search.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.protocol.HotWordSection;
import com.alnoVo.common.widget.recycler.SpaceItemDecoration;
import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.alnoVo.module.search.view.listener.SearchKeyListener;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

public class XXSearchSectionHotWordView extends LinearLayout
{

    @Bind(R.id.xx_widget_search_section_hot_word_root)
    View mRootView;
    @Bind(R.id.xx_widget_search_section_hot_word_title)
    TextView mTitle;
    @Bind(R.id.xx_widget_search_section_hot_word_recycler_view)
    XXRecyclerView mRecyclerView;

    /**
     * Read by HotWordAdapter.getItemCount to cap how many words are shown.
     */
    int maxCount = 3;
    private int columnCount = 3;

    private HotWordAdapter adapter;

    public XXSearchSectionHotWordView(Context context, int maxCount, int columnCount)
    {
        super(context);
        this.maxCount = maxCount;
        this.columnCount = columnCount;
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(
                R.layout.xx_widget_search_section_hot_word, this);
        ButterKnife.bind(this);

        // Adds 10dp gaps between grid cells.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(getContext(), 10.0F), true));
        // columnCount already holds the caller's value because the constructor sets it before
        // calling initView.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));

        adapter = new HotWordAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.xx_widget_search_section_hot_word_root)
    public void onClickRootView()
    {
        ActivityStack.hideSoftInput(getContext(), this);
    }

    public void bindData(HotWordSection section, SearchKeyListener listener)
    {
        // A title color of 0 falls back to the search_hotkey_red resource.
        if (section.getTitleColor() == 0)
        {
            mTitle.setTextColor(getContext().getResources().getColor(R.color.search_hotkey_red));
        }
        else
        {
            // XOR with 0xFF000000 flips the alpha byte, so 0x00FF0000 becomes opaque red
            // 0xFFFF0000, and a value whose alpha byte is already FF comes out transparent.
            mTitle.setTextColor(section.getTitleColor() ^ 0xFF000000);
        }
        mTitle.setText(section.getTitle());
        adapter.setItems(section.getHotWordsList());
        adapter.notifyDataSetChanged();
        // Holders take the adapter's listener when created, so only holders created after this
        // call get this listener.
        adapter.setListener(listener);
    }
}
