/*
 * Inflates a plugin row layout, hides its tag and divider, and fills the row from a PluginInfo in
 * setPlugin. The action button's label and its click both depend on isInstalled. That check asks
 * GameInstallChecker on every call, so label and action follow the install state at binding time
 * and at click time. Clicks go to the PluginActionListener as an add or a remove.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.dao.GameInstallChecker;
import com.app.protocol.PluginInfo;
import com.garrofen.utils.FormatUtils;
import com.xxnews.R;

/**
 * List row of a plugin: name, version, size and description, with an install button that tells
 * the action listener.
 */
public class PluginListItemView extends LinearLayout implements View.OnClickListener {
    private TextView nameText;
    private TextView versionText;
    private TextView sizeText;
    private TextView descText;
    private TextView actionButton;
    private PluginInfo plugin;
    private PluginActionListener actionListener;

    public PluginListItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.xx_item_script_plugin, this);
        nameText = (TextView) findViewById(R.id.item_name);
        versionText = (TextView) findViewById(R.id.item_version);
        sizeText = (TextView) findViewById(R.id.item_price);
        descText = (TextView) findViewById(R.id.item_desc);
        actionButton = (TextView) findViewById(R.id.item_action);
        findViewById(R.id.item_tag).setVisibility(GONE);
        findViewById(R.id.item_divider).setVisibility(GONE);
        // Default label before any plugin is set.
        actionButton.setText(R.string.item_action_install);
        actionButton.setOnClickListener(this);
    }

    public ViewType getType() {
        return ViewType.VT_PLUGIN;
    }

    /**
     * Returns this for chaining after construction; plugin must not be null.
     */
    public PluginListItemView setPlugin(PluginInfo plugin) {
        this.plugin = plugin;
        nameText.setText(plugin.getName());
        versionText.setText(getContext().getString(R.string.item_version, plugin.getVersion()));
        // A plugin without a file shows an empty size.
        sizeText.setText(plugin.hasFile() ? FormatUtils.formatSize(plugin.getFile().getSize()) : "");
        descText.setText(plugin.getDescription());
        // an installed plugin's row offers uninstall
        actionButton.setText(isInstalled() ? R.string.w9f_uninstall : R.string.item_action_install);
        return this;
    }

    public void setActionListener(PluginActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click before setPlugin or without a listener is ignored.
        if (actionListener != null && plugin != null) {
            // Checked again instead of trusting the label, since the install state may have
            // changed since setPlugin.
            if (isInstalled()) {
                actionListener.onPluginRemoved(plugin);
            } else {
                actionListener.onPluginAdded(plugin);
            }
        }
    }

    private boolean isInstalled() {
        // Installed means GameInstallChecker returns progress info for the plugin's id; a new
        // checker is made on each call.
        return new GameInstallChecker(getContext()).getProgressInfo(plugin.getId()) != null;
    }
}
