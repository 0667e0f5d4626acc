/*
 * Wires the bar's own views to the listeners its owner sets. A TextWatcher on the box shows the
 * clear button and forwards the trimmed text to the FuzzySearchListener. A click or the keyboard's
 * search action runs submit, which hands a non-empty trimmed key to the SearchKeyListener.
 * setSearchType swaps the hint, and setSearchEditText raises settingText around its own setText so
 * text filled in from code causes no suggestion request.
 */
package com.alnoVo.module.search.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.module.search.view.listener.SearchKeyListener;
import com.garrofen.utils.activity.ActivityStack;
import com.xxnews.R;

/**
 * The search screen's top bar: back, the key box and the search button. Typing asks for fuzzy
 * suggestions (an emptied box closes them); the button or the keyboard's search key selects the
 * typed key.
 */
public class XXSearchBar extends LinearLayout
{
    private View backView;
    private EditText editText;
    private View clearView;
    private TextView searchView;

    private int fromWhere;
    /**
     * Starts as 1000, which the hint switch treats like any value other than 1001 and 1002, so the
     * game hint shows until setSearchType is called.
     */
    private int searchType = 1000;
    private SearchKeyListener searchListener;
    private FuzzySearchListener fuzzyListener;
    /** set while the text is changed from code, so no suggestions are asked for */
    private boolean settingText;

    public XXSearchBar(Context context)
    {
        this(context, null);
    }

    public XXSearchBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.xx_widget_search_bar, this);
        backView = findViewById(R.id.xx_widget_search_bar_back);
        editText = (EditText) findViewById(R.id.xx_widget_search_bar_edit);
        clearView = findViewById(R.id.xx_widget_search_bar_clear);
        searchView = (TextView) findViewById(R.id.xx_widget_search_bar_search);

        // Hidden until the box holds text; from then on the text watcher toggles it.
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Setting an empty text runs the watcher, which hides this button and, if a
                // listener is set, calls dismissDialog; the keyboard is then reopened on the box.
                editText.setText("");
                ActivityStack.showSoftInput(getContext(), editText);
            }
        });
        searchView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submit();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the key-down of Enter counts, so a hardware Enter press submits once and
                // not again on key-up. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    submit();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The clear button uses the raw length while suggestions use the trimmed text, so
                // three spaces show the button but count as empty and close the suggestions.
                String text = s.toString().trim();
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                // Returning here still leaves the clear button updated above.
                if (settingText || fuzzyListener == null) return;
                if (TextUtils.isEmpty(text))
                {
                    fuzzyListener.dismissDialog();
                }
                else
                {
                    fuzzyListener.onFuzzySearch(text);
                }
            }
        });
        updateHint();
    }

    private void submit()
    {
        // Surrounding spaces are dropped, so "  abc " is reported as "abc". An empty or all-space
        // box, or a missing listener, does nothing.
        String key = editText.getText().toString().trim();
        if (TextUtils.isEmpty(key))
        {
            return;
        }
        if (searchListener != null)
        {
            searchListener.onSearchKeySelected(this, key);
        }
    }

    private void updateHint()
    {
        int hint;
        // 1001 and 1002 select the script and gift hints; any other value falls through to the
        // game hint.
        switch (searchType)
        {
            case 1001:
                hint = R.string.xx_search_hint_script;
                break;
            case 1002:
                hint = R.string.xx_search_hint_gift;
                break;
            default:
                hint = R.string.xx_search_hint_game;
                break;
        }
        editText.setHint(hint);
    }

    public void setFromWhere(int fromWhere)
    {
        this.fromWhere = fromWhere;
    }

    public void setOnBackClickListener(OnClickListener listener)
    {
        backView.setOnClickListener(listener);
    }

    public void setOnSearchClickListener(SearchKeyListener listener)
    {
        this.searchListener = listener;
    }

    public void setOnFuzzySearchListener(FuzzySearchListener listener)
    {
        this.fuzzyListener = listener;
    }

    public void setSearchType(int searchType)
    {
        this.searchType = searchType;
        updateHint();
    }

    /** Shows the key in the box (cursor at its end) without asking for suggestions. */
    public void setSearchEditText(String key)
    {
        settingText = true;
        // setText runs the watcher synchronously, so the flag is still set when the watcher checks
        // it; it is cleared right after.
        editText.setText(key);
        editText.setSelection(editText.getText().length());
        settingText = false;
    }

    /** A search runs: the keyboard closes and the box loses focus. */
    public void onSearchStarted()
    {
        ActivityStack.hideSoftInput(getContext(), editText);
        editText.clearFocus();
    }
}
