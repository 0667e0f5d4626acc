package com.garrofen.view.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment shown as one page of a tab host. The host calls onTabSelected when the page becomes
 * the current tab.
 */
public class BaseTabFragment extends Fragment {

    /** Called by the tab host when this page is selected; nothing to do by default. */
    public void onTabSelected() {
    }
}
