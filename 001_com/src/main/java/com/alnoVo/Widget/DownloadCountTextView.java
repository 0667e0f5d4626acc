/*
 * TextView registered as an AppItem with the application-wide DownloadCountCenter. setData moves
 * the registration to the new game and seeds the count from its soft data; attach and detach add
 * and remove the registration again. setDownloadCount stores a new count and shows it formatted by
 * StringUtils3.formatCount.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnoVo.download.AppItem;
import com.alnoVo.download.DownloadCountCenter;
import com.app.protocol.GameInfo;
import com.garrofen.utils.StringUtils3;

/**
 * Shows a game's download count. Bound to a game it registers with DownloadCountCenter, so a
 * download started anywhere updates every view of that game.
 */
public class DownloadCountTextView extends TextView implements AppItem {
    private GameInfo gameInfo;
    private long downloadCount;

    public DownloadCountTextView(Context context) {
        super(context);
    }

    public DownloadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(GameInfo gameInfo) {
        DownloadCountCenter center = DownloadCountCenter.getInstance(getContext().getApplicationContext());
        // The old registration is removed before the game changes, so a reused row stops getting
        // counts for its previous game.
        if (this.gameInfo != null) {
            center.removeItem(this);
        }
        this.gameInfo = gameInfo;
        if (gameInfo == null) {
            return;
        }
        // Only the stored count is seeded here; the text changes only when setDownloadCount is
        // called.
        downloadCount = gameInfo.getSoftData().getDownloadCount();
        center.addItem(this);
    }

    @Override
    public String getPackageName() {
        return gameInfo == null ? null : gameInfo.getPackageName();
    }

    @Override
    public long getDownloadCount() {
        return downloadCount;
    }

    @Override
    public void setDownloadCount(long count) {
        downloadCount = count;
        setText(StringUtils3.formatCount(count));
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-registers on attach, so a view detached and attached again, as in a scrolling list,
        // keeps receiving counts.
        super.onAttachedToWindow();
        if (gameInfo != null) {
            DownloadCountCenter.getInstance(getContext().getApplicationContext()).addItem(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gameInfo != null) {
            DownloadCountCenter.getInstance(getContext().getApplicationContext()).removeItem(this);
        }
    }
}
