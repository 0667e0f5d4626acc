/*
 * Handles the confirm action for clearing every expired gift. It reads and updates package-visible
 * fields of the MyOutOfDateGiftFragment it was built with, so that fragment's views and adapter
 * must already exist when it is clicked.
 */
package com.alnoVo.View.localvideo;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.request.GameGiftRequest;

import java.util.ArrayList;

class ClearAllListener implements View.OnClickListener {
	final MyOutOfDateGiftFragment fragment;

	ClearAllListener(MyOutOfDateGiftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A tap during a running load is ignored, so a second clear request is not sent.
		if (!fragment.stateView.isLoading()) {
			fragment.stateView.showLoading();

			// The Handler is created inside onClick on the UI thread, so handleMessage runs there
			// and can touch views directly. A true switch flag with id 0 is the clear-all form of
			// this request.
			GameGiftRequest.requestGiftSwitch(fragment.getActivity(), true, 0, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					// A what of 0 is the success case: the adapter is emptied and the clear-all
					// button is hidden.
					if (msg.what == 0) {
						fragment.adapter.setData(new ArrayList(), new Object[0]);
						fragment.adapter.refresh();
						fragment.clearAllView.setVisibility(View.GONE);
						Toast.makeText(fragment.getActivity(), "一键清空成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(fragment.getActivity(), "一键清空失败", Toast.LENGTH_SHORT).show();
					}

					fragment.stateView.showEmpty(fragment.getEmptyTextId());

				}

			});

		}

	}
}
