/*
 * Lists guild members as rows with an avatar, a name and a selector that is visible only in select
 * mode. A row click either toggles that member's selection or, outside select mode, opens view
 * 1104 for the member. Selections are tracked by position in selectedFlags and counted in the
 * header text. setSelectMode shows or hides the header and clears the selection on leaving.
 * getSelectedMembers maps the set flags back to members.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GuildUserInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.chat.ChatTipInfo;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.RoundAngleImageView;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示公会成员列表，同时也是踢人的列表供
 */
public class GuildMemberAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    /**
     * Every entry is a GuildUserInfo. The caller's list is kept by reference, not copied.
     */
    private List members;
    private ImageLoader2 imageLoader;

	public boolean selectMode = false;
	/**
	 * One flag per position, 1 when selected. It is sized from members at construction and again
	 * when select mode is left.
	 */
	private int[] selectedFlags;
	private View header;
	private TextView kickText;
	/**
	 * Running count shown in the header. Only clicks change it, and leaving select mode resets it.
	 */
	private int selectedCount = 0;

	public GuildMemberAdapter(Context context, List m, View header) {
		this.context = context;
		this.members = m;
		this.imageLoader = ImageLoader2.getInstance();

		selectedFlags = new int[members.size()];

		this.header = header;
		// The header must contain text_kick_member, since the selection count is written there.
		kickText = (TextView) header.findViewById(R.id.text_kick_member);
	}

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuildMemberViewHolder viewHolder;
        final View currentView;
        if (convertView == null) {
            currentView = View.inflate(context, R.layout.item_danmu_guild_member_list, null);

            viewHolder = new GuildMemberViewHolder(this);
            viewHolder.iconView = (RoundAngleImageView) currentView.findViewById(R.id.member_icon);
            viewHolder.nameView = (TextView) currentView.findViewById(R.id.member_name);
            viewHolder.selectorView = (ImageView) currentView.findViewById(R.id.member_selector);
			viewHolder.rootView = currentView.findViewById(R.id.root_view);
            currentView.setTag(viewHolder);
        } else {
            currentView = convertView;
            viewHolder = (GuildMemberViewHolder) currentView.getTag();
        }
        // onClick finds the position through two tags: the root view's tag is the selector, and
        // the selector's tag is the position.
        viewHolder.selectorView.setTag(position);
		viewHolder.rootView.setTag(viewHolder.selectorView);
        // Set to the default picture first so a recycled row does not show the previous member's
        // avatar while the new one loads.
        viewHolder.iconView.setBackgroundDrawable(
                context.getResources().getDrawable(R.drawable.icon_default_person_pic));

        // 加载头像
        imageLoader.loadImage(
                ((GuildUserInfo) (members.get(position))).getIconUrl(), viewHolder.iconView, new ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                        if (drawable != null)
                            imageView.setBackgroundDrawable(drawable);
                        else
                            imageView.setBackgroundDrawable(
                                    context.getResources().getDrawable(R.drawable.icon_default_person_pic));
                    }
        });
        viewHolder.nameView.setText(((GuildUserInfo) (members.get(position))).getName());

		// Set on every bind because the own-row branch below clears it, and a recycled row may
		// have been that row.
		viewHolder.rootView.setOnClickListener(this);
		// 如果是在选择模式
		if (selectMode) {
			viewHolder.selectorView.setVisibility(View.VISIBLE);
			if (selectedFlags[position] == 1)
				viewHolder.selectorView.setSelected(true);
			else
				viewHolder.selectorView.setSelected(false);
		} else {
			viewHolder.selectorView.setVisibility(View.GONE);
		}

		// 如果成员是我自己
		if (((GuildUserInfo)members.get(position)).getUid() == LoginDataUtility.getUin()) {
			viewHolder.selectorView.setVisibility(View.GONE);
			viewHolder.rootView.setOnClickListener(null);
		}

        return currentView;
    }

	@Override
	public void onClick(View view) {
		// The clicked view is a root view whose tag is its selector, and the selector's tag is the
		// position.
		ImageView imageView = (ImageView) view.getTag();
		int index = (int) imageView.getTag();
		if (selectMode) {
			// 更新选择状态
			if (imageView.isSelected()) {
				imageView.setSelected(false);
				selectedFlags[index] = 0;
				selectedCount--;
			} else {
				imageView.setSelected(true);
				selectedFlags[index] = 1;
				selectedCount++;
			}

			kickText.setText("已选择" + selectedCount + "个成员");
		} else {
			selectedCount = 0;
			// hasUnread is set to true on every ChatTipInfo opened from this list.
			ChatTipInfo info = new ChatTipInfo((GuildUserInfo)members.get(index), true);
			info.hasUnread = true;
			DanMuKuViewManager.showView(1104, info);
		}
	}

	public ArrayList getSelectedMembers() {
		ArrayList request = new ArrayList();
		
		int[] flags = selectedFlags;
		int index = 0;
		// index follows the flag's position, so flags [0, 1, 1] return members 1 and 2 in list
		// order.
		for (int flag : flags) {
			if (flag == 1)
				request.add(members.get(index));
			index += 1;
		}

		return request;
	}

	/**
	 * The header text always restarts at 0, but the flags and count are cleared only when leaving.
	 * notifyDataSetChanged then shows or hides each selector.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		kickText.setText("已选择0个成员");

		if (this.selectMode)
			header.setVisibility(View.VISIBLE);
		else {
			header.setVisibility(View.GONE);
			selectedCount = 0;
			selectedFlags = new int[members.size()];
		}

		notifyDataSetChanged();
	}
}
