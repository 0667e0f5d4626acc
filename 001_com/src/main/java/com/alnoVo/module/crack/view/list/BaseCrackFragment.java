/*
 * Fragment that shows a CrackListView and lets each subclass pick the ranking, which the view
 * reads through getListType.
 */
package com.alnoVo.module.crack.view.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.GameRankType;

/**
 * 破解游戏 list Fragment
 */
public abstract class BaseCrackFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing this fragment lets the view query getListType on every request.
        return new CrackListView(this, getContext());
    }

    protected abstract GameRankType getListType();
}
