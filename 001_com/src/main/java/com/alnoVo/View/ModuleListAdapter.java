package com.alnoVo.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Widget.DownloadButtonForCrackGame;
import com.alnoVo.Widget.DownloadClickListener;
import com.alnoVo.Widget.DownloadCountTextView;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;
import com.alnoVo.request.DownloadTask;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.core.BaseListAdapter;
import com.xxnews.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ModuleListAdapter extends BaseListAdapter {
	private ArrayList items = new ArrayList();
	Context context;
	private ImageLoader2 imageLoader;
	final ModuleListActivity activity;

	public ModuleListAdapter(ModuleListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.imageLoader = ImageLoader2.getInstance();
	}

	public List getItems() {
		return items;
	}

	@Override
	public void setData(List data, Object... params) {
		items.clear();
		items.addAll(data);
	}

	@Override
	public void addData(List data, Object... params) {
		items.addAll(data);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getModule(position);
	}

	public GameInfo getModule(int position) {
		return (GameInfo) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ModuleViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_module_list, null);

			holder = new ModuleViewHolder();
			holder.hotIcon = (ImageView) convertView
					.findViewById(R.id.iv_crackgame_hot_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_crackgame_hot_name);
			holder.version = (TextView) convertView.findViewById(R.id.tv_version);
			holder.size = (TextView) convertView
					.findViewById(R.id.tv_crackgame_hot_size);
			holder.downloadCount = (DownloadCountTextView) convertView
					.findViewById(R.id.tv_crackgame_hot_downloadcount);
			holder.giftIcon = (ImageView) convertView
					.findViewById(R.id.iv_gift);
			holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.fl_click);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.downloadButton = (DownloadButtonForCrackGame) convertView
					.findViewById(R.id.btn_download);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.scriptIcon = (ImageView) convertView
					.findViewById(R.id.iv_script);

			Animation localAnimation = AnimationUtils.loadAnimation(
					context, R.anim.list_anim);
			convertView.setAnimation(localAnimation);
			convertView.setTag(holder);
		} else {
			holder = (ModuleViewHolder) convertView.getTag();
		}


		final GameInfo module = (GameInfo) items.get(pos);
		String downloadTag = DownloadTask.getDownloadTag(module.getSoftData());
		holder.downloadButton.setData(module, pos);
		holder.downloadButton.setDownloadTag(downloadTag);
		Logger.d("ModuleListActivity", "invol getview: " + pos);

		holder.downloadButton.setOnClickResponse(new DownloadClickListener() {
			@Override
			public void onDownloadClick(GameInfo game,
					int position) {
				EventReporter.reportModuleListDownloadClick(context, activity.moduleName, game.getSoftData()
						.getBaseInfo().getName());
			}
		});
		imageLoader.displayImage(
				module.getSoftData().getIcon().getUrl(), holder.hotIcon,
				R.drawable.icon_logo_white);
		holder.name.setText(module.getSoftData().getBaseInfo().getName());

		double version = module.getSoftData().getVersion() / 10.0d;
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(1);

		holder.version.setText("" + version);

		if(GameInfoUtils.getApkSize(module) == 0) {
			holder.size.setText("");
		} else {
			holder.size.setText(FormatUtils.formatSize(GameInfoUtils
					.getApkSize(module)));
		}

		holder.downloadCount.setData(module);
		holder.downloadCount.setText(StringUtils3.formatCount(module.getSoftData()
				.getDownloadCount()));
		holder.content.setText(module.getSoftData().getDescription());

		if(module.getSoftData().getDescription().length() == 0){
			holder.content.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.content.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
		}

		int i = 0;
		
		if(module.getGiftCount() > 0){
			holder.giftIcon.setVisibility(View.VISIBLE);
			i++;
		}else{
			holder.giftIcon.setVisibility(View.GONE);
		}
		
		if(module.getScriptCount() > 0 || module.getPluginCount() > 0){
			holder.scriptIcon.setVisibility(View.VISIBLE);
			i++;
		}else{
			holder.scriptIcon.setVisibility(View.GONE);
		}
		
		switch (i) {
		case 0:
			holder.name.setMaxEms(12);
			break;
		case 1:
			holder.name.setMaxEms(12);
			break;
		case 2:
			holder.name.setMaxEms(10);
			break;
		case 3:
			holder.name.setMaxEms(8);
			break;

		default:
			break;
		}

		return convertView;
	}
}
