/*
 * Makes the list helper usable as a fragment. An inner BaseListHelper forwards each of its steps
 * to this class's abstract or default methods. onCreateView and onViewCreated drive its inflate
 * and bind steps, and the public methods pass straight through. Subclasses choose the layout,
 * adapter, paging and parsing; a Handler on the main looper carries messages to the optional
 * MessageHandler.
 */
package com.garrofen.view.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Widget.UniversalViewStateWidget;
import com.garrofen.view.base.FloatFragment;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.xxnews.R;

import java.util.List;

/**
 * A paged list as a fragment (or floating-window page). The list itself is run by a
 * BaseListHelper whose steps are this fragment's methods; on top it offers a tip overlay (for
 * example "log in to see ..."), and UI messages for the subclass's MessageHandler.
 */
public abstract class BaseListFragment extends FloatFragment {
    /**
     * The inflated page view; it is null until onViewCreated, so showTip and resetViewState do
     * nothing before then.
     */
    protected View rootView;
    protected PullListView listView;
    /**
     * Copied from the helper when the list is found, and null when the layout has no state view.
     */
    public UniversalViewStateWidget stateView;
    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread; without a
     * MessageHandler, messages are dropped.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MessageHandler handler = getMessageHandler();
            if (handler != null) {
                handler.handleUiMessage(msg);
            }
        }
    };

    /**
     * Each override forwards to the fragment, so a subclass never touches the helper. The
     * fragment's defaults for needNetwork, clearAdapter and canLoadMore apply unless overridden.
     */
    private final BaseListHelper helper = new BaseListHelper() {
        @Override
        protected void initConfig(ListConfig config) {
            BaseListFragment.this.initConfig(config);
        }

        @Override
        protected void initListView(PullListView view) {
            BaseListFragment.this.listView = view;
            // Here stateView names the helper's field, which bindView has already looked up before
            // initListView runs, so the fragment gets the same widget.
            BaseListFragment.this.stateView = stateView;
            BaseListFragment.this.initListView(view);
        }

        @Override
        protected BaseListAdapter createAdapter() {
            return BaseListFragment.this.createAdapter();
        }

        @Override
        protected List parseResponse(Object data, boolean isRefresh, Object extra) {
            return BaseListFragment.this.parseResponse(data, isRefresh, extra);
        }

        @Override
        protected void loadFirstPage(int pageSize, LoadCallback callback) {
            BaseListFragment.this.loadFirstPage(pageSize, callback);
        }

        @Override
        protected void loadNextPage(BaseListAdapter adapter, int pageSize, LoadCallback callback) {
            BaseListFragment.this.loadNextPage(adapter, pageSize, callback);
        }

        @Override
        protected int getEmptyTextId() {
            return BaseListFragment.this.getEmptyTextId();
        }

        @Override
        protected boolean needNetwork() {
            return BaseListFragment.this.needNetwork();
        }

        @Override
        protected void clearAdapter(BaseListAdapter adapter) {
            BaseListFragment.this.clearAdapter(adapter);
        }

        @Override
        protected boolean canLoadMore() {
            return BaseListFragment.this.canLoadMore();
        }
    };

    protected abstract void initConfig(ListConfig config);

    protected abstract void initListView(PullListView listView);

    protected abstract BaseListAdapter createAdapter();

    protected abstract List parseResponse(Object data, boolean isRefresh, Object extra);

    protected abstract void loadFirstPage(int pageSize, LoadCallback callback);

    protected abstract void loadNextPage(BaseListAdapter adapter, int pageSize, LoadCallback callback);

    protected abstract int getEmptyTextId();

    protected boolean needNetwork() {
        return true;
    }

    protected void clearAdapter(BaseListAdapter adapter) {
        adapter.clear();
    }

    protected boolean canLoadMore() {
        // isLastPageFull is true when the last loaded page had at least PAGE_SIZE rows.
        return helper.isLastPageFull();
    }

    /** Receiver of sendUiMessage; none by default. */
    protected MessageHandler getMessageHandler() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ensureConfig inside inflateView runs initConfig first, so the layout id is known.
        return helper.inflateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // context comes from FloatFragment, set in onAttach or getContentView before this runs.
        // Binding also starts the first page unless setLoadEnabled(false) was called.
        helper.bindView(context, view);
    }

    /** Loads the first page again, unless a page is loading (e.g. when called as a page arrives). */
    public void reload() {
        // Same rules as BaseListHelper.reload: nothing happens before the view is bound or while a
        // page is loading.
        helper.reload();
    }

    /** False keeps the first page from loading when the view is created (reload still loads). */
    public void setLoadEnabled(boolean enabled) {
        helper.setLoadEnabled(enabled);
    }

    /** Shows view instead of the empty text when the list has no rows. */
    public void setEmptyView(View view) {
        helper.setEmptyView(view);
    }

    public void showTip(int textId, View.OnClickListener listener) {
        // Resolved through context, so this is only usable once the page is attached or shown.
        showTip(context.getText(textId), listener);
    }

    /** Covers the list with a tip and a button (e.g. log in); listener handles the button. */
    public void showTip(CharSequence text, View.OnClickListener listener) {
        if (rootView == null) {
            return;
        }
        View tipRoot = rootView.findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        TextView tipText = (TextView) rootView.findViewById(R.id.xx_widget_list_view_base_fragment_tv_login_tip);
        View button = rootView.findViewById(R.id.xx_widget_list_view_base_fragment_btn_login);
        // A layout without the tip root silently ignores the tip.
        if (tipRoot == null) {
            return;
        }
        if (tipText != null) {
            tipText.setText(text);
        }
        if (button != null) {
            // A null listener clears any earlier click handler.
            button.setOnClickListener(listener);
        }
        tipRoot.setVisibility(View.VISIBLE);
    }

    /** Removes the tip shown by showTip. */
    public void resetViewState() {
        if (rootView == null) {
            return;
        }
        View tipRoot = rootView.findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        if (tipRoot != null) {
            tipRoot.setVisibility(View.GONE);
        }
    }

    /** Posts a message to getMessageHandler().handleUiMessage on the main thread; callable from any thread. */
    protected void sendUiMessage(int what, long delayMillis, Object obj, int arg1, int arg2, Bundle data) {
        // obtainMessage takes the arguments as what, arg1, arg2, obj, so obj and the ints keep
        // their meaning in handleUiMessage.
        Message msg = uiHandler.obtainMessage(what, arg1, arg2, obj);
        if (data != null) {
            msg.setData(data);
        }
        // A delay of 0 posts at once; the message still runs later on the main thread, never
        // inline.
        uiHandler.sendMessageDelayed(msg, delayMillis);
    }
}
