/*
 * Builds the home feed's head in a fixed order. The banner reply becomes one PagedList row, the
 * locally installed games become a My games button and grid, and the module reply becomes titled
 * rows. The module request is started from the banner callback, so the two requests run one after
 * the other. The finished list is posted to the main thread before HeadCallback gets it. A part
 * that fails or hits a network error only drops its own rows.
 */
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
import com.alnoVo.module.game.view.holder.model.PagedList;
import com.alnoVo.request.BannerRequest;
import com.alnoVo.request.ModuleDataRequest;
import com.app.protocol.BannerDataResponse;
import com.app.protocol.GameInfo;
import com.app.protocol.GameModule;
import com.app.protocol.ModuleDataListResponse;
import com.app.protocol.ProductId;
import com.app.protocol.ScriptModule;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab (tab 0): the server's banners, the user's installed games of the local game library as
 * a grid (at most eight) under a "My games" title whose "more" adds games, the server's home
 * modules (moduleDataUrl, module 0, MODULE_SIZE items each: a row per game), then the hot-recommend pages.
 */
public class MainHomePresenter extends MainFeedPresenter {
    private static final int MODULE_SIZE = 4;

    /**
     * Bound to the main looper, so onHead runs on the UI thread whatever thread the module reply
     * arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainHomePresenter(Context context) {
        super(context, 0);
    }

    @Override
    protected void loadHead(final HeadCallback callback) {
        BannerRequest.requestBanner(context, ProductId.PI_XXGameAssistant.getNumber(), new HeadPart() {
            @Override
            void onPart(Object data) {
                // Final so that the nested module callback can keep appending to this same list
                // after the banner and My games rows.
                final ArrayList head = new ArrayList();
                if (data instanceof BannerDataResponse.BannerList && ((BannerDataResponse.BannerList) data).getBannerCount() > 0) {
                    head.add(new PagedList().setSelectedIndex(tabId)
                            .setItems(new ArrayList(((BannerDataResponse.BannerList) data).getBannerList())));
                }
                head.addAll(myGames());
                // Started only once the banner part has finished, so the module rows always follow
                // the banner and My games rows.
                ModuleDataRequest.requestModuleDataList(context, 0, 0, MODULE_SIZE, new HeadPart() {
                    @Override
                    void onPart(Object data) {
                        if (data instanceof ModuleDataListResponse) {
                            head.addAll(modules((ModuleDataListResponse) data));
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onHead(head);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The server's home modules: each game module's title (its "more" when it holds more games)
     * and rows of games, then each script module's title and scripts.
     */
    private ArrayList modules(ModuleDataListResponse reply) {
        ArrayList items = new ArrayList();
        // Server modules start at index 1; 0 is the My games grid in myGames. The counter runs on
        // across both loops: two game modules take 1 and 2, and the first script module then takes
        // 3.
        int index = 1;
        for (GameModule module : reply.getGameModuleList()) {
            items.add(ModuleItemBuilder.moduleMoreItem(module, index, tabId));
            // index++ increments only after both calls for a module, so its title and its rows
            // share one index.
            items.addAll(ModuleItemBuilder.moduleItems(module, tabId, index++));
        }
        for (ScriptModule module : reply.getScriptModuleList()) {
            items.add(ModuleItemBuilder.scriptMoreItem(module, tabId, index));
            items.addAll(ModuleItemBuilder.scriptItems(module, index++, tabId));
        }
        return items;
    }

    /**
     * Banners and titles alone are no content: the home then shows its no-data or failed state.
     */
    @Override
    protected boolean isEmpty(ArrayList items) {
        // Example: a banner PagedList plus the My games ButtonItem counts as empty, and adding one
        // grid or module row makes it non-empty. An empty list is empty too.
        for (Object item : items) {
            if (!(item instanceof PagedList) && !(item instanceof ButtonItem)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A part of the head: its reply's data, or null when it failed.
     */
    private abstract static class HeadPart implements ResultCallback {
        /**
         * Receives the reply data on success, or null on failure and on network error, so each
         * part only has to check the data's type.
         */
        abstract void onPart(Object data);

        @Override
        public void onSuccess(int code, Object data) {
            onPart(data);
        }

        @Override
        public void onFailure(int code, Object data) {
            onPart(null);
        }

        @Override
        public void onNetError() {
            onPart(null);
        }
    }

    private ArrayList myGames() {
        ArrayList items = new ArrayList();
        // Games are taken in the order getAllGames returns them; the loop below stops at the
        // eighth accepted game.
        List<UserGame> games = new GameInfoManager(context).getAllGames();
        HashMap<String, AppInfo> installed = AppCacheManager.getInstance().getAppInfoMap();
        GameModule.Builder module = GameModule.newBuilder()
                .setModuleId(0)
                .setTitle(context.getString(R.string.xx_main_home_my_games))
                .setModuleName(context.getString(R.string.xx_main_home_my_games));
        for (UserGame game : games) {
            GameInfo info = game.getMessage();
            // A game is skipped when it has no GameInfo, when there is no installed-app map, or
            // when its package is not in that map, so games that are not installed stay out of the
            // grid.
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
                        // On Android, starting an activity from a context that is not an Activity
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        if (!(v.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        v.getContext().startActivity(intent);
                    }
                }));
        // The ButtonItem is returned even with no games, so the My games title shows without a
        // grid; isEmpty still treats such a head as empty.
        if (module.getGameCount() == 0) {
            return items;
        }
        // The total is set to the number of games actually added, at most 8, before the module is
        // built into grid rows under module index 0.
        module.setTotalCount(module.getGameCount());
        items.addAll(ModuleItemBuilder.gridItems(module.build(), tabId, 0));
        return items;
    }
}
