package com.alnoVo.View;

import android.view.View;

import com.TeldeLin.Share.Main.ShareManager;
import com.veltevio.sdk.group.post.ContentType;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

class PluginDetailActivity$3 implements View.OnClickListener {
    final PluginDetailActivity activity;

    PluginDetailActivity$3(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shares the script as a web page. For id 42 the URL is prefixShareUrl +
        // "?script_id=42&script_type=0&pl=102".
        EventReporter.reportTETabShareClick(this.activity.context, this.activity.scriptInfo.getId());
        Post p = new Post();
        p.setState(ContentType.ST_WEBPAGE);
        p.setSubtitle(StringUtils3.format(this.activity.context.getString(R.string.script_share_to_other_content, new Object[]{this.activity.scriptInfo.getName()}), new Object[0]));
        p.setUrl(ApiUrls.prefixShareUrl + "?script_id=" + this.activity.scriptInfo.getId() + "&script_type=0&pl=102");
        // Reads p.getUrl(), so setUrl must stay before this line.
        p.setAuthor(StringUtils3.format(this.activity.context.getString(R.string.script_share_to_link, new Object[]{this.activity.scriptInfo.getName(), p.getUrl()}), new Object[0]));
        p.setSummary(this.activity.scriptInfo.getName());
        p.setImage(this.activity.context.getString(R.string.script_share_to_weibo_content));
        ShareManager.getInstance(this.activity.context).showExtendedShareDialog(this.activity.context, p);
    }
}
