/*
 * Fills one script row from a ScriptInfo each time bindData is called, so the same view can be
 * rebound to another script. The visibility of the tag, price, divider and action button is set on
 * every bind, so nothing is left over from the previous script.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.protocol.ScriptInfo;
import com.xxnews.R;

/**
 * List row of a script: name, version, tag, price and description, with an optional action
 * button.
 */
public class ScriptListItemView extends LinearLayout {
    private TextView nameText;
    private TextView versionText;
    private TextView tagText;
    private TextView priceText;
    private TextView descText;
    private TextView actionButton;
    private View divider;

    public ScriptListItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.xx_item_script_plugin, this);
        nameText = (TextView) findViewById(R.id.item_name);
        versionText = (TextView) findViewById(R.id.item_version);
        tagText = (TextView) findViewById(R.id.item_tag);
        priceText = (TextView) findViewById(R.id.item_price);
        descText = (TextView) findViewById(R.id.item_desc);
        actionButton = (TextView) findViewById(R.id.item_action);
        divider = findViewById(R.id.item_divider);
    }

    /**
     * Lets a list tell this row apart from other row kinds by ViewType.
     */
    public ViewType getType() {
        return ViewType.VT_SCRIPT;
    }

    /**
     * Shows the script; the action button appears only with a listener (it gets the button).
     */
    public void bindData(ScriptInfo script, boolean showDivider, OnClickListener actionListener) {
        nameText.setText(script.getName());
        versionText.setText(getContext().getString(R.string.item_version, script.getVersion()));
        tagText.setText(script.getTag());
        // Hidden for a null or empty tag so no blank gap is left.
        tagText.setVisibility(TextUtils.isEmpty(script.getTag()) ? GONE : VISIBLE);
        // priceType 1 = free, price in fen
        if (script.getPriceType() == 1 || script.getPrice() <= 0) {
            priceText.setText(R.string.item_price_free);
        } else {
            // Dividing by 100.0 turns fen into yuan as a double for the format string, e.g. 1990
            // becomes 19.9.
            priceText.setText(getContext().getString(R.string.item_price, script.getPrice() / 100.0));
        }
        // Set visible on every bind, since both branches show some price.
        priceText.setVisibility(VISIBLE);
        descText.setText(script.getDescription());
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        // The label never changes; only the listener and the visibility vary between binds.
        actionButton.setText(R.string.item_action_detail);
        actionButton.setOnClickListener(actionListener);
        // Passing null both clears the old listener and hides the button, so a reused row keeps no
        // stale action.
        actionButton.setVisibility(actionListener == null ? GONE : VISIBLE);
    }
}
