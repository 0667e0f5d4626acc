/*
 * Listener for the detail page's bottom download button: on a click it only reports a
 * download-click event tagged TopBottom=Bottom together with the game's title.
 */
package com.alnoVo.View;

import com.app.protocol.GameInfo;
import com.alnoVo.Widget.DownloadClickListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.moduleitem.GameInfoUtils;

class DownloadDetailActivity$51 implements DownloadClickListener
{
	final DownloadDetailActivity activity;

	DownloadDetailActivity$51(DownloadDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDownloadClick(GameInfo gameInfo, int softState)
	{
		DataReporter.getInstance().reportEventWithParams("XXDREID_AppDetail_Click_Download", "TopBottom", "Bottom", "GameName", GameInfoUtils.getGameTitle(gameInfo));
	}
}
