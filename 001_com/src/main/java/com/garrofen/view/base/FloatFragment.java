/*
 * Lets a tab page also live in the floating window. The first time, getContentView repeats the
 * fragment lifecycle steps by hand and caches the view. Both paths set context from getAppContext,
 * so subclasses can swap the context they work with.
 */
package com.garrofen.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrofen.view.callback.FloatViewCallback;
import com.garrofen.view.fragment.BaseTabFragment;

/**
 * A page that works both as a tab fragment in an activity and as a page of the floating window,
 * where no FragmentManager exists: there getContentView runs onCreate, onCreateView and
 * onViewCreated itself and keeps the view. Overlay events (EventCenter) arrive in onEvent.
 */
public class FloatFragment extends BaseTabFragment implements FloatViewCallback {
    /** The context the page works with (getAppContext), set when attached or first shown. */
    protected Context context;
    private Context hostContext;
    private View contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        // Read through getAppContext so an override applies here too.
        this.context = getAppContext();
    }

    /** The context for views and requests; the hosting activity or window by default. */
    public Context getAppContext() {
        return hostContext;
    }

    /** The page's view inside a floating-window pager; created on the first call, then reused. */
    public View getContentView(ViewGroup container) {
        // The container is only used on the first call; later calls return the cached view
        // whatever container is passed.
        if (contentView == null) {
            hostContext = container.getContext();
            context = getAppContext();
            onCreate(null);
            contentView = onCreateView(LayoutInflater.from(context), container, null);
            onViewCreated(contentView, null);
        }
        return contentView;
    }

    @Override
    public void onEvent(int eventId, Object... args) {
    }
}
