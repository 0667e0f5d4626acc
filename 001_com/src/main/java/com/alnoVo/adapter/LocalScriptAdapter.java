/*
 * Adapter over ScriptItem rows with a selection mode. Check marks live in the checked set rather
 * than in the views, so they survive recycling; each bind reads the box state from that set. In
 * selection mode a row tap flips the item in the set, in the item itself and in the visible box,
 * then reports the change. Outside that mode the tap and the delete button go to the
 * LocalScriptItemListener.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnoVo.Model.ScriptItem;
import com.garrofen.utils.TimeUtils;
import com.garrofen.view.list.core.BaseListAdapter;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the local script files (ScriptItem with label, path and modified time). In selection
 * mode a tap toggles the row's check box and reports it; otherwise a tap is reported as a click
 * and the delete button asks to delete the file.
 */
public class LocalScriptAdapter extends BaseListAdapter {
    private final Context context;
    private final LocalScriptItemListener listener;
    private boolean selectionMode;
    private List items = new ArrayList();
    /**
     * Membership uses ScriptItem's equals and hashCode, both for contains and for retainAll.
     */
    private final Set<ScriptItem> checked = new HashSet<ScriptItem>();

    public LocalScriptAdapter(Context context, boolean selectionMode, LocalScriptItemListener listener) {
        this.context = context;
        this.selectionMode = selectionMode;
        this.listener = listener;
    }

    /** Switching mode clears every check mark. */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Clearing on each switch means entering selection mode always starts with nothing
        // checked.
        checked.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void setData(List list, Object... extras) {
        // The fragment hands over its own list; a copy keeps clear() from emptying it.
        items = list == null ? new ArrayList() : new ArrayList(list);
        // Checks of items no longer in the new list are dropped; those still present stay checked.
        checked.retainAll(items);
    }

    @Override
    public void addData(List list, Object... extras) {
        if (list != null) {
            // Appends without checking for duplicates.
            items.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ScriptItem getItem(int position) {
        return (ScriptItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_local_script, null);
        }
        final ScriptItem item = getItem(position);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_script_name);
        TextView timeText = (TextView) convertView.findViewById(R.id.tv_update_time);
        View deleteButton = convertView.findViewById(R.id.btn_delete);

        nameText.setText(item.getLabel());
        // getTime is the file's last-modified time in milliseconds; TimeUtils takes seconds.
        timeText.setText(item.getTime() > 0 ? TimeUtils.formatTime(item.getTime() / 1000) : "");
        // The check box and the delete button are never shown together: selection mode shows only
        // the box, normal mode only the button.
        checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(checked.contains(item));
        deleteButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        // Listeners are set anew on every bind, so a recycled view acts on the item it now shows.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(item);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    // Toggles from the set, not from the box: an unchecked item becomes checked
                    // and is added, and tapping again removes it.
                    boolean now = !checked.contains(item);
                    if (now) {
                        checked.add(item);
                    } else {
                        checked.remove(item);
                    }
                    item.setChecked(now);
                    // The visible box is updated directly, without a data change notification.
                    checkBox.setChecked(now);
                    if (listener != null) {
                        listener.onCheckedChanged(item, now);
                    }
                } else if (listener != null) {
                    listener.onItemClick(item, v);
                }
            }
        });
        return convertView;
    }
}
