package com.alnoVo.module.game.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.View.AddMyGameListActivity;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.game.moduleitem.ModuleItemBuilder;
import com.alnoVo.module.game.view.holder.model.ButtonItem;
import com.app.protocol.GameInfo;
import com.app.protocol.GameModule;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab (tab 0): the user's installed games of the local game library as a grid (at most
 * eight) under a "My games" title whose "more" adds games, then the hot-recommend pages.
 */
public class MainHomePresenter extends MainFeedPresenter {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainHomePresenter(Context context) {
        super(context, 0);
    }

    @Override
    protected void loadHead(final HeadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList head = myGames();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHead(head);
                    }
                });
            }
        }, "home-my-games").start();
    }

    private ArrayList myGames() {
        ArrayList items = new ArrayList();
        List<UserGame> games = new GameInfoManager(context).getAllGames();
        HashMap<String, AppInfo> installed = AppCacheManager.getInstance().getAppInfoMap();
        GameModule.Builder module = GameModule.newBuilder()
                .setModuleId(0)
                .setTitle(context.getString(R.string.xx_main_home_my_games))
                .setModuleName(context.getString(R.string.xx_main_home_my_games));
        for (UserGame game : games) {
            GameInfo info = game.getMessage();
            if (info == null || installed == null || installed.get(game.getPackageName()) == null) {
                continue;
            }
            module.addGame(info);
            if (module.getGameCount() == 8) {
                break;
            }
        }
        // The title's "more" opens the list of installed apps to add to my games.
        items.add(new ButtonItem()
                .setText(context.getString(R.string.xx_main_home_my_games))
                .setEnabled(true)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), AddMyGameListActivity.class);
                        if (!(v.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        v.getContext().startActivity(intent);
                    }
                }));
        if (module.getGameCount() == 0) {
            return items;
        }
        module.setTotalCount(module.getGameCount());
        items.addAll(ModuleItemBuilder.gridItems(module.build(), tabId, 0));
        return items;
    }
}
