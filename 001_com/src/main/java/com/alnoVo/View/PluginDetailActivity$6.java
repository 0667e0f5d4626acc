package com.alnoVo.View;

import android.content.Intent;
import android.view.View;

import com.veltevio.sdk.group.post.ContentType;
import com.veltevio.sdk.group.post.Post;
import com.xxnews.R;

class PluginDetailActivity$6 implements View.OnClickListener {
    final PluginDetailActivity activity;

    PluginDetailActivity$6(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The web view gets the guide URL exactly as stored. Only the share URL below is given a
        // scheme.
        Intent intent = new Intent(this.activity.context, SimpleWebViewActivity.class);
        intent.putExtra("webview_url", this.activity.scriptInfo.getGuideUrl());
        intent.putExtra("webview_title", this.activity.context.getString(R.string.use_guide));
        Post p = new Post();
        p.setState(ContentType.ST_WEBPAGE);
        p.setTitle(this.activity.scriptInfo.getName() + "脚本使用教程");
        p.setImage(this.activity.context.getString(R.string.script_share_to_weibo_content));
        if (this.activity.scriptInfo.getGuideUrl().startsWith("http://") || this.activity.scriptInfo.getGuideUrl().startsWith("https://")) {
            p.setUrl(this.activity.scriptInfo.getGuideUrl());
        } else {
            p.setUrl("http://" + this.activity.scriptInfo.getGuideUrl());
        }
        intent.putExtra("shareParams", p);
        intent.putExtra("WEBVIEW_SCRIPT_ID", this.activity.scriptInfo.getId());
        this.activity.context.startActivity(intent);
    }
}
