/*
 * Backs the list in AddMyGameListActivity with one row per AppInfo, showing its icon and label.
 * Each row's launch and add buttons get listeners built for that row's game. Rows are recycled
 * through a ViewHolder kept as the view tag.
 */
package com.alnoVo.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.Model.AppInfo;
import com.xxnews.R;

import java.util.ArrayList;

class GameListAdapter extends BaseAdapter {
    final AddMyGameListActivity activity;

    ArrayList games;
    Context context;
    public int[] selected;

    public GameListAdapter(AddMyGameListActivity activity, ArrayList games, Context context) {
        super();
        this.activity = activity;
        this.games = games;
        this.context = context;
        // selected gets one slot per game, and stays null when no list is given.
        if (games != null) {
            selected = new int[games.size()];
        }

    }

    public int getCount() {
        int size;
        // A null list counts as empty, so the list shows no rows.
        if (games == null) {
            size = 0;
        } else {
            size = games.size();
        }
        return size;


    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the layout and looks up child views only for a new row; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_launch_addapp, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.add_game_icon);
            holder.name = (TextView) convertView.findViewById(R.id.add_game_name);
            holder.launchButton = convertView.findViewById(R.id.btn_launch);
            holder.addButton = convertView.findViewById(R.id.btn_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setBackgroundDrawable(((AppInfo) games.get(position)).getIcon());
        holder.name.setText(((AppInfo) games.get(position)).getLabel());

        AppInfo game = ((AppInfo) games.get(position));
        // New listeners are set on every bind, so a recycled row acts on the game now at its
        // position rather than the one it first showed.
        holder.launchButton.setOnClickListener(new LaunchClickListener(this, game));
        holder.addButton.setOnClickListener(new AddClickListener(this, game));

        return convertView;
    }
}
