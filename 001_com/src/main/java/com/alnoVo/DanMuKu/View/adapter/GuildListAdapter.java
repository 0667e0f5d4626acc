/*
 * Binds GuildInfo rows and reuses views through GuildViewHolder. Three listener instances are
 * shared by all rows. The join button carries its position as tag, which JoinGuildClickListener
 * reads to pick the guild, and the row layout carries its holder for GuildItemClickListener. Each
 * icon is reset to the default, then loaded through ImageLoader2, and GuildLogoCallback restores
 * the default when no drawable arrives. context and guilds are package-visible because the
 * listener and callback classes read them.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GuildInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

import java.util.List;

/**
 * Adapter for the guild list. The row whose guild id matches DanMuKuService.guildInfo is highlighted
 * and shows the my-guild button in place of the join button.
 */
public class GuildListAdapter extends BaseAdapter {

    Context context;
    /**
     * Not copied, so changes the caller makes to this list show up here, and
     * JoinGuildClickListener indexes into it by position.
     */
    List guilds;
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;
    /**
     * Scratch buffer, rebuilt on every getView call.
     */
    private StringBuilder infoBuilder;

    public GuildListAdapter(Context context, List guilds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader2.getInstance();
        this.guilds = guilds;
    }

    @Override
    public int getCount() {
        return null == guilds ? 0 : guilds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a null list or an out-of-range position.
        if (guilds == null || position < 0 || position >= guilds.size())
            return null;
        return guilds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuildInfo item = (GuildInfo) getItem(position);
        GuildViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_danmuku_guild_list, null);
            holder = new GuildViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_guild_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_guild_name);
            holder.memberView = (TextView) convertView.findViewById(R.id.tv_guild_member);
            holder.declareView = (TextView) convertView.findViewById(R.id.tv_guild_declare);
            holder.activeView = (TextView) convertView.findViewById(R.id.tv_guild_active);
            holder.joinButton = (TextView) convertView.findViewById(R.id.btn_join_guild);
            holder.myGuildButton = (TextView) convertView.findViewById(R.id.btn_my_guild);
            holder.myGuildTip = (ImageView) convertView.findViewById(R.id.iv_my_guild_tip);
            holder.itemLayout = convertView.findViewById(R.id.item_guild);
            convertView.setTag(holder);
        } else {
            holder = (GuildViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row's position changes.
        holder.joinButton.setTag(position);
        holder.joinButton.setOnClickListener(onJoinClick);
        holder.myGuildButton.setOnClickListener(onRankClick);
        holder.itemLayout.setTag(holder);
        holder.itemLayout.setOnClickListener(onItemClick);

        // hasGuild is checked first, so guildInfo is compared only when the user has a guild.
        if(DanMuKuService.hasGuild() && DanMuKuService.guildInfo.getGuildId() == item.getGuildId()) {
            // Both branches set all four views, so a recycled row never keeps the previous guild's
            // highlight or buttons.
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_item_my_guild));
            holder.myGuildTip.setVisibility(View.VISIBLE);
            holder.joinButton.setVisibility(View.GONE);
            holder.myGuildButton.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.myGuildTip.setVisibility(View.GONE);
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.myGuildButton.setVisibility(View.GONE);
        }

        holder.nameView.setText(item.getGuildName());
        // Concatenating with "" makes a String; setText with a bare int would treat the number as
        // a resource id.
        holder.activeView.setText("" + item.getActiveness());
        holder.declareView.setText("介绍: " + item.getIntroduction());
        infoBuilder = new StringBuilder();
        // Builds member count over maximum, e.g. 12 and 50 give "(12/50)".
        infoBuilder.append("(").append("" + item.getMemberCount());
        infoBuilder.append("/").append("" + item.getMaxMemberCount()).append(")");

        holder.memberView.setText(infoBuilder.toString());

        // The default is shown first so that a reused row does not keep the previous guild's logo
        // while the new one loads.
        holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default_guild));
        imageLoader.loadImage(item.getIconUrl(), holder.icon, new GuildLogoCallback(this));
        return convertView;
    }

    /**
     * Created once when the adapter is constructed and shared by every row, so they work out the
     * row from view tags.
     */
    View.OnClickListener onJoinClick = new JoinGuildClickListener(this);
    View.OnClickListener onRankClick = new GuildRankClickListener(this);

    private View.OnClickListener onItemClick = new GuildItemClickListener(this);

}
