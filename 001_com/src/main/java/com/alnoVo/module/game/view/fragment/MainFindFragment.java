/*
 * Builds the find tab: the layout root receives a MainFindListView, which loads and shows the
 * entries itself, and the no-data text comes from resources.
 */
package com.alnoVo.module.game.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xxnews.R;

public class MainFindFragment extends BaseGameFragment {

    MainFindListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout for this cast to succeed.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.xx_fragment_main_find, container, false);
        listView = new MainFindListView(this, getActivity());
        root.addView(listView);
        listView.setNoDataWording(R.string.xx_main_find_fragment_no_data);
        return root;
    }
}
