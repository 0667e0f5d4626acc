/*
 * Styles one hot-word cell with one random color shared by its text and its rounded border, and
 * sends taps to the listener with the cell's key. A new color is picked on every bind, so a
 * recycled cell can change color when it is bound again.
 */
package com.alnoVo.module.search.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.search.view.listener.SearchKeyListener;

public class HotWordViewHolder extends RecyclerView.ViewHolder
{
    final XXSearchSectionHotWordView view;

    private TextView textView;

    SearchKeyListener listener;

    public HotWordViewHolder(XXSearchSectionHotWordView view, View itemView)
    {
        super(itemView);
        this.view = view;
        textView = (TextView) itemView;
    }

    public void bindKey(final String key)
    {
        int randomColor = DefaultIconPicker.randomColor();
        textView.setBackgroundDrawable(new RoundBorderDrawable(this.view, randomColor));
        textView.setTextColor(randomColor);
        textView.setText(key);

        // The click handler is replaced only when a listener was present at bind time; the inner
        // check reads the field again at click time.
        if (listener != null)
        {
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onSearchKeySelected(v, key);
                    }
                }
            });
        }
    }

    public HotWordViewHolder setListener(SearchKeyListener listener)
    {
        this.listener = listener;
        return this;
    }
}
