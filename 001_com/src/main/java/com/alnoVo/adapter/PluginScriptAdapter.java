/*
 * Adapter over ScriptItem entries with two row kinds. getItemViewType maps item type 1 to a
 * ScriptListItemView row and every other type to a PluginListItemView row. getView reuses a
 * recycled view only if it is of the needed kind. Plugin rows get a listener that installs or
 * uninstalls through PluginInstallCenter, and their action view is hidden when floatViewMode is
 * set.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptItem;
import com.alnoVo.Widget.PluginActionListener;
import com.alnoVo.Widget.PluginListItemView;
import com.alnoVo.Widget.ScriptListItemView;
import com.alnoVo.download.PluginInstallCenter;
import com.garrofen.view.list.core.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a script square list (SoftListResponse items): type 1 entries are scripts, the others
 * plugins. Plugin rows offer install unless the list is shown in the float window.
 */
public class PluginScriptAdapter extends BaseListAdapter {
    /**
     * View type values must stay between 0 and getViewTypeCount() minus 1, here 0 and 1.
     */
    private static final int TYPE_SCRIPT = 0;
    private static final int TYPE_PLUGIN = 1;

    private final Context context;
    private final boolean floatViewMode;
    private List<ScriptItem> items = new ArrayList<ScriptItem>();

    public PluginScriptAdapter(Context context) {
        this(context, false);
    }

    public PluginScriptAdapter(Context context, boolean floatViewMode) {
        this.context = context;
        this.floatViewMode = floatViewMode;
    }

    @Override
    public void setData(List list, Object... extras) {
        // A fresh list is filled, so setData replaces the rows while addData appends to them.
        items = new ArrayList<ScriptItem>();
        addData(list, extras);
    }

    @Override
    public void addData(List list, Object... extras) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            // Entries that are not ScriptItem are skipped silently.
            if (o instanceof ScriptItem) {
                items.add((ScriptItem) o);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ScriptItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Item type 1 maps to TYPE_SCRIPT, whose value is 0; any other type, including unknown
        // ones, becomes a plugin row.
        return getItem(position).getType() == 1 ? TYPE_SCRIPT : TYPE_PLUGIN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScriptItem item = getItem(position);
        if (getItemViewType(position) == TYPE_SCRIPT) {
            ScriptListItemView view = convertView instanceof ScriptListItemView
                    ? (ScriptListItemView) convertView : new ScriptListItemView(context);
            // The second argument is true for every row but the last, e.g. with 5 rows it is true
            // for positions 0 to 3.
            view.bindData(item.getScriptInfo(), position < getCount() - 1, null);
            return view;
        }
        PluginListItemView view = convertView instanceof PluginListItemView
                ? (PluginListItemView) convertView : new PluginListItemView(context);
        view.setPlugin(item.getPluginInfo());
        view.findViewById(com.xxnews.R.id.item_action).setVisibility(floatViewMode ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind; the plugin it acts on comes from the callback
        // argument, not from the bound item.
        view.setActionListener(new PluginActionListener() {
            @Override
            public void onPluginRemoved(PluginInfo plugin) {
                PluginInstallCenter.getInstance().uninstall(context, plugin, null);
            }

            @Override
            public void onPluginAdded(PluginInfo plugin) {
                PluginInstallCenter.getInstance().install(context, plugin, null);
            }
        });
        return view;
    }
}
