/*
 * Converts server module responses (game modules, collections, script modules and rank lists) into
 * view-holder models for list screens. The item builders copy each game or script into a GameItem,
 * ScriptClickInfo, ScriptDetailInfo, GridConfig or ScriptPage, tagging it with its position and
 * module so clicks can be traced back; several cap how many entries they emit. The "more" builders
 * return a ButtonItem whose click opens a fuller list through ActivityNavigator and logs an event
 * via DataReporter. Its enabled state usually depends on the module holding more entries than it
 * shows, and dataType or tabId picks the event name.
 */
package com.alnoVo.module.game.moduleitem;

import android.view.View;

import com.app.protocol.CollectionModule;
import com.app.protocol.GameModule;
import com.app.protocol.RankListResponse;
import com.app.protocol.ScriptItem;
import com.app.protocol.ScriptModule;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.view.holder.model.ButtonItem;
import com.alnoVo.module.game.view.holder.model.GameItem;
import com.alnoVo.module.game.view.holder.model.GridConfig;
import com.alnoVo.module.script.view.holder.model.ScriptClickInfo;
import com.alnoVo.module.script.view.holder.model.ScriptDetailInfo;
import com.alnoVo.module.script.view.holder.model.ScriptPage;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Collection;

public class ModuleItemBuilder {

    /**
     * Builds one GameItem per game, recording the loop index as start index, tabId as position and
     * index as end index; the break at i == 5 stops after the sixth game, so at most six items
     * come back even for longer modules.
     */
    public static ArrayList moduleItems(GameModule module, int tabId, int index) {

        ArrayList models = new ArrayList();

        for (int i = 0; i < module.getGameCount(); i++) {

            GameItem item = new GameItem();
            item.
                    setDetail(module.getGame(i)).
                    setHighlighted(false).
                    setStartIndex(i).
                    setPosition(tabId).
                    setEndIndex(index).
                    setLevel(module.getModuleId()).
                    setLabel(module.getTitle());
            models.add(item);

            if (i == 5) {
                break;
            }
        }

        return models;
    }

    /**
     * The button is enabled only when the total count exceeds the games loaded: a total of 12 with
     * 6 loaded enables it, while a total of 6 with 6 loaded disables it.
     */
    public static Object moduleMoreItem(final GameModule module, final int tabId, final int dataType) {

        ButtonItem item = new ButtonItem();
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count check is repeated inside the click, so a click does nothing when there
                // is nothing more to show.
                if (module.getTotalCount() > module.getGameCount()) {
                    ActivityNavigator.openModuleGameList(module.getModuleId(), module.getModuleName(), 0, dataType);

                    // dataType 0 logs the Mine event and 1 logs the GameCenter event; any other
                    // value still opens the list but reports nothing.
                    switch (dataType) {
                        case 0:
                            DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Click_Module_More",
                                    "ModuleIndex", tabId,
                                    "ModuleId", module.getModuleId(),
                                    "ModuleName", module.getModuleName());
                            break;
                        case 1:
                            DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Click_Module_More",
                                    "ModuleIndex", tabId,
                                    "ModuleId", module.getModuleId(),
                                    "ModuleName", module.getModuleName());
                            break;
                    }

                }
            }
        }).
                setText(module.getTitle()).
                setEnabled(module.getTotalCount() > module.getGameCount());
        return item;
    }

    /**
     * Uses the same six-item cap as moduleItems, but the items are highlighted and their level is
     * the collection's category id rather than a module id.
     */
    public static Collection collectionItems(CollectionModule module, int index,
                                             int index2, boolean hotJian) {

        ArrayList models = new ArrayList();

        for (int i = 0; i < module.getModule().getGameCount(); i++) {
            GameItem item = new GameItem();
            item.
                    setDetail(module.getModule().getGame(i)).
                    setHighlighted(true).
                    setStartIndex(i).
                    setPosition(index).
                    setEndIndex(index2).
                    setLevel(module.getCategory().getCategoryId()).
                    setLabel(module.getModule().getModuleName());

            models.add(item);
            if (i == 5) {
                break;
            }
        }

        return models;
    }

    /**
     * Always enabled; a click opens the test-server screen with hotJian and reports the GameCenter
     * event whatever dataType is.
     */
    public static ButtonItem collectionMoreItem(final CollectionModule module,
                                                final int tabId, final int dataType, final boolean hotJian) {

        ButtonItem item = new ButtonItem();
        item.
                setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openTestServer(hotJian);

                        DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Click_Module_More",
                                "ModuleIndex", tabId,
                                "ModuleId", module.getModule().getModuleId(),
                                "ModuleName", module.getModule().getModuleName());
                    }
                }).
                setText(module.getModule().getModuleName()).
                setEnabled(true);

        return item;
    }

    /**
     * Here tabId picks the event (0 for Mine, 1 for GameCenter) and is passed as the last argument
     * of openModuleGameList, while dataType is reported as ModuleIndex.
     */
    public static ButtonItem gridMoreItem(final GameModule module, int tabId, final int dataType) {

        ButtonItem item = new ButtonItem();
        item.
                setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (module.getTotalCount() > module.getGameCount()) {
                            ActivityNavigator.openModuleGameList(module.getModuleId(), module.getModuleName(), 0, tabId);

                            switch (tabId) {
                                case 0:
                                    DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Click_Module_Grid_More",
                                            "ModuleIndex", dataType,
                                            "ModuleId", module.getModuleId(),
                                            "ModuleName", module.getModuleName());
                                    break;
                                case 1:
                                    DataReporter.getInstance().reportEventWithParams("XXDREID_GameCenter_Click_Module_Grid_More",
                                            "ModuleIndex", dataType,
                                            "ModuleId", module.getModuleId(),
                                            "ModuleName", module.getModuleName());
                                    break;
                            }
                        }
                    }
                }).
                setText(module.getTitle()).
                setEnabled(module.getTotalCount() > module.getGameCount());

        return item;
    }

    public static ArrayList gridItems(GameModule module, int tabId, int index) {

        ArrayList items = new ArrayList();

        // More than four games are split into two rows: games [0,4) in column 0 and [4, min(size,
        // 8)) in column 1. With 6 games the second row holds games 4 and 5; with 10 games it holds
        // 4 to 7, and games 8 and 9 are left out.
        if (module.getGameList().size() > 4) {
            // Each subList view is copied into a new ArrayList, so the config holds its own list
            // rather than a view backed by the module's list.
            items.add(new GridConfig().setItems(new ArrayList(module.getGameList().subList(0, 4))).
                    setRows(index).setSelectedIndex(tabId).setColumns(0).setGravity(module.getModuleId()).setTitle(module.getTitle()));

            items.add(new GridConfig().setItems(new ArrayList(module.getGameList().subList(4, module.getGameList().size() < 8 ? module.getGameList().size() : 8))).
                    setRows(index).setSelectedIndex(tabId).setColumns(1).setGravity(module.getModuleId()).setTitle(module.getTitle()));
        } else {
            // Four or fewer games fit in one row in column 0, and an empty game list yields a
            // single config with an empty list.
            items.add(new GridConfig().setItems(new ArrayList(module.getGameList().subList(0, module.getGameList().size()))).
                    setRows(index).setSelectedIndex(tabId).setColumns(0).setGravity(module.getModuleId()).setTitle(module.getTitle()));
        }

        return items;
    }

    // 其他模块

    public static ButtonItem scriptMoreItem(final ScriptModule module, final int dataType, int index) {

        ButtonItem item = new ButtonItem();
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityNavigator.openModuleScriptList(true, module.getModuleId(), module.getTitle(), dataType, 0);
                switch (dataType) {
                    case 0:
                        DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Click_Module_Script_More",
                                "ModuleIndex", index,
                                "ModuleId", module.getModuleId(),
                                "ModuleName", module.getModuleName());
                        break;
                }
            }
        }).
                setText(module.getTitle()).
                setEnabled(module.getTotalCount() > module.getScriptList().size());
        return item;
    }

    /**
     * Every item gets type startIndex + i, so a page beginning at 10 numbers its items 10, 11, 12.
     * Only the very first item overall (i == 0 with startIndex 0) is enabled.
     */
    public static ArrayList latestScriptItems(ArrayList scriptInfos, int startIndex, int moduleIndex) {

        ArrayList items = new ArrayList();
        for (int i = 0; i < scriptInfos.size(); i++) {
            ScriptDetailInfo item = new ScriptDetailInfo();

            if (i == 0 && startIndex == 0) {
                item.setEnabled(true);
            }
            item.setScript((ScriptItem) scriptInfos.get(i)).
                    setSelected(true).
                    setModuleId(moduleIndex).
                    setModuleName("最新脚本").
                    setType(startIndex + i).
                    setIndex(0);
            items.add(item);
        }

        return items;
    }

    /**
     * The break tests the list size after adding, so at most five items are produced, indexed 0 to
     * 4.
     */
    public static ArrayList scriptItems(ScriptModule module, int position, int dataType) {

        ArrayList items = new ArrayList();
        for (int i = 0; i < module.getScriptList().size(); i++) {

            ScriptClickInfo item = new ScriptClickInfo();
            item.
                    setScript(module.getScript(i)).
                    setModuleIndex(position).
                    setType(dataType).
                    setIndex(i).
                    setModuleId(module.getModuleId()).
                    setModuleName(module.getTitle()).
                    setFlagged(true);

            items.add(item);

            if (items.size() == 5) {
                break;
            }
        }

        return items;
    }

    public static ButtonItem scriptGridMoreItem(final ScriptModule module, final int dataType, int index) {

        ButtonItem item = new ButtonItem();
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click navigates only when the total exceeds getScriptCount, and it reports
                // an event only for dataType 0.
                if (module.getTotalCount() > module.getScriptCount()) {
                    ActivityNavigator.openModuleScriptList(false, module.getModuleId(), module.getTitle(), dataType, 0);

                    switch (dataType) {
                        case 0:
                            DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Click_Module_Script_More",
                                    "ModuleIndex", index,
                                    "ModuleId", module.getModuleId(),
                                    "ModuleName", module.getModuleName());
                            break;
                    }
                }
            }
        }).
                setText(module.getTitle()).
                setEnabled(module.getTotalCount() > module.getScriptList().size());

        return item;
    }

    /**
     * Copies the page script list into a new ArrayList; position is stored through setModuleId and
     * the module id through setIndex.
     */
    public static ScriptPage scriptHeaderItem(final ScriptModule module, int position, int dataType) {

        ScriptPage item = new ScriptPage();
        item.
                setScripts(new ArrayList(module.getPageScriptList())).
                setModuleId(position).
                setType(dataType).
                setModuleName(module.getModuleName()).
                setIndex(module.getModuleId());

        return item;
    }

    /**
     * Emits at most three ScriptDetailInfo items, and when top is true the first of them is
     * enabled and selected.
     */
    public static ArrayList scriptTopItems(ScriptModule module, int position, int dataType, boolean top) {

        ArrayList items = new ArrayList();
        for (int i = 0; i < module.getScriptList().size(); i++) {

            ScriptDetailInfo item = new ScriptDetailInfo();
            item.
                    setScript(module.getScript(i)).
                    setModuleId(position).
                    setPriority(dataType).
                    setType(i).
                    setModuleName(module.getModuleName()).
                    setIndex(module.getModuleId());

            if (top && i == 0) {
                item.setEnabled(true).setSelected(true);
            }

            items.add(item);

            if (items.size() == 3)
                break;
        }

        // Only the last emitted item is made visible, and the size check skips this for an empty
        // script list, where get(-1) would throw.
        if (items.size() > 0) {
            ((ScriptDetailInfo) items.get(items.size() - 1)).setVisible(true);
        }

        return items;
    }

    public static ArrayList hotRecommendItems(RankListResponse module, int startIndex, int tabId, int index) {

        ArrayList models = new ArrayList();

        String title = module.getTitle();
        // An empty title falls back to a string resource, so every item carries a label.
        if (StringUtils3.isEmpty(title)) {
            title = AppContext.getContext().getResources().getString(R.string.xx_game_recommend_hot_default_title);
        }

        // Unlike the other builders this loop has no cap, so every game becomes an item. Its start
        // index is offset by startIndex, so startIndex 20 gives 20, 21, 22.
        for (int i = 0; i < module.getGameList().size(); i++) {

            GameItem item = new GameItem();
            item.
                    setDetail(module.getGame(i)).
                    setHighlighted(false).
                    setLabel(title).
                    setStartIndex(startIndex + i).
                    setPosition(tabId).
                    setEndIndex(index).
                    setChecked(true);
            models.add(item);
        }

        return models;
    }

}
