/*
 * Shows a paged list of gifts for one game id and fetches single-gift details on demand. loadGifts
 * posts a delayed page request whose reply arrives in handler, which merges the page into gifts,
 * switches the loading, empty and no-network panels, and turns load-more on or off. loadState
 * moves from init (100) to complete (101), to next-page (102) on load-more, and back to complete
 * after each reply. requestGift fetches one gift's state, guarded by the loading flag, and
 * broadcasts the updated gift. Subclasses decide what item clicks, gift-button clicks and shown
 * gifts do.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GetGameGiftResponse;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.adapter.GiftAdapter;
import com.alnoVo.DanMuKu.View.adapter.OnGiftButtonClickListener;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.request.GameGiftRequest;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("all")
public abstract class GiftListView extends RelativeLayout implements PullRefreshListener {

	private static final String TAG = "BaseGiftListView";
	ExListView listView;
	GiftAdapter adapter;
	/**
	 * Accumulates every loaded page, and the same list is handed to the adapter on each update.
	 */
	ArrayList gifts;
	String gameId;
	Context context;
	int loadState;
	public BroadcastReceiver receiver;

	// Constants
	public static final int GIFT_LOAD_INIT = 100;
	public static final int GIFT_LOAD_COMPLETE = 101;
	public static final int GIFT_LOAD_NEXT_PAGE = 102;
	public final static int DEFAULT_PAGE_SIZE = 15;

	/**
	 * Set while a single-gift request is pending so a second tap cannot start another one.
	 */
	boolean loading = false;

	public GiftListView(Context context, String id) {
		super(context);
		this.context = context;
		this.gameId = id;

		// play with data
		gifts = new ArrayList();
		// Gift-button taps inside list rows are forwarded to onGiftGet with their source.
		adapter = new GiftAdapter(context, new OnGiftButtonClickListener() {
			@Override
			public void onGiftButtonClick(GameGiftInfo gift, String source) {
				onGiftGet(gift, source);
			}
		});

		// play with view
		LayoutInflater.from(context).inflate(R.layout.float_view_gift_list, this);
		listView = (ExListView) findViewById(R.id.lv_gift_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Positions count header views first, so taps on headers are ignored and the rest
				// are shifted. For example, with one header, position 3 maps to gift index 2.
				if (position >= listView.getHeaderViewsCount()) {
					onGiftClick(adapter.getGiftAt(position - listView.getHeaderViewsCount()));
				}
			}
		});
		listView.setXListViewListener(this);
		// Pull-to-refresh stays off, matching the empty onRefresh; only paging at the bottom is
		// enabled.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);

		// load
		loadState = 100;
		loadGifts();

		findViewById(R.id.ll_no_net).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retrying from the no-network panel restarts as an initial load, so a successful
				// reply clears the list before adding.
				loadState = 100;
				loadGifts();
			}
		});
	}

	@SuppressLint("ShowToast")
	protected void requestGift(GameGiftInfo currentGiftInfo, final String action) {
		if (loading) {
			return;
		}
		loading = true;
		GameGiftRequest.requestGiftDetail(context, currentGiftInfo.getId(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Intent intent = new Intent(BroadcastActions.giftChangeAction);
				String toastTxt = null;
				GameGiftInfo newGift = null;
				switch (msg.what) {
					// Reply code 0 carries a GetGameGiftResponse; any other code is treated as a
					// failure and shown in toasts along with the code.
					case 0:
						GetGameGiftResponse result = (GetGameGiftResponse) msg.obj;
						newGift = result.getGiftInfo();
						switch (result.getResult()) {
							case XXGetGameGiftResult_CanGet:
								loading = false;
								break;
							case XXGetGameGiftResult_Got:
								// The gift opens view 1505 when the action equals the
								// R.string.taohao text or the new status is 4; otherwise the
								// subclass shows it through onGiftShow.
								if (action.equals(context.getString(R.string.taohao)) || newGift.getStatus() == 4) {
									DanMuKuViewManager.showView(1505, newGift);
								} else {
									onGiftShow(newGift);
								}
								loading = false;
								break;
							case XXGetGameGiftResult_HadBook:
								toastTxt = context.getString(R.string.book) + "成功，获得提前30分钟领号特权";
								loading = false;
								break;
							case XXGetGameGiftResult_OutOfCount:
								toastTxt = context.getString(R.string.game_gif_get_fail_outof_count);
								loading = false;
								break;
							case XXGetGameGiftResult_OutOfDate:
								toastTxt = context.getString(R.string.game_gif_get_fail_outof_date);
								loading = false;
								break;
							default:
								loading = false;
								break;
						}
						// Every successful result broadcasts the fresh gift as bytes under
						// giftInfoExtraKey, so listeners can update, including for states that
						// show no toast.
						intent.putExtra("giftInfoExtraKey", newGift.toByteArray());

						context.sendBroadcast(intent);
						break;
					default:
						ToastUtils.show(context, action + "失败，请重新" + action, true);
						ToastUtil.show(context.getString(R.string.game_gif_get_fail) + "(" + msg.what + ")");
						toastTxt = null;
						loading = false;
						break;
				}
				if (toastTxt != null) {
					ToastUtil.show(toastTxt);
				}
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// All status panels are hidden first; the branches below show at most one of the empty
			// or no-network panels again.
			hideLoading();
			hideEmpty();
			hideNoNet();

			switch (msg.what) {
				case 0:
					Collection list = (Collection) msg.obj;
					if (list != null) {

						// Only an initial load replaces the list; next-page replies are appended.
						if (loadState == GIFT_LOAD_INIT) {
							Logger.debug(TAG, "mGifUserAction == INIT ");
							gifts.clear();
						}

						gifts.addAll(list);
						adapter.setData(gifts);
						adapter.notifyDataSetChanged();

						Logger.debug(TAG, "list size: " + list.size());
						Logger.debug(TAG, "mGiftListAdapter size: " + adapter.getCount());

						if (gifts.size() == 0) {
							showEmpty();
						}
					} else {
						// A null list or an error code shows the no-network panel only when
						// nothing is loaded yet, so a failed next page keeps existing rows
						// visible.
						if (gifts.size() == 0) {
							showNoNet();
						}
					}
					break;
				default:
					if (gifts.size() == 0) {
						showNoNet();
					}
					break;
			}
			// Always returns to complete, which is the only state in which onLoadMore starts
			// another page.
			loadState = GIFT_LOAD_COMPLETE;
			listView.stopLoadMore();
			// A full page implies more may exist. For example, 30 gifts (2 × 15) keep load-more
			// on, while 37 or 0 turn it off.
			if (gifts.size() == 0 || gifts.size() % DEFAULT_PAGE_SIZE != 0) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}

		}
	};

	protected void loadGifts() {
		Logger.debug(TAG, "requestGiftList");
		// A next-page load keeps the list visible instead of covering it with the loading panel.
		if (loadState != GIFT_LOAD_NEXT_PAGE) {
			showLoading();
		}
		// The request starts after 400 ms and replies to handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// next page starts after the id of the last loaded gift
				int startIndex = loadState == GIFT_LOAD_NEXT_PAGE ? ((GameGiftInfo) gifts.get(gifts.size() - 1)).getId() : 0;
				GameGiftRequest.exchangeGiftCode(context, gameId, startIndex, DEFAULT_PAGE_SIZE, 1, handler);
			}
		}, 400);
	}

	public void release() {
		// receiver is public and is not set in this class; it is unregistered only if some caller
		// assigned it.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Load-more taps during an initial or page load are dropped, and the footer spinner is
		// stopped.
		if (loadState == GiftListView.GIFT_LOAD_COMPLETE) {
			loadState = GiftListView.GIFT_LOAD_NEXT_PAGE;
			loadGifts();
		} else {
			listView.stopLoadMore();
		}
	}

	public void refresh(GameGiftInfo gift) {
		// Updates a single row through the adapter without reloading the page.
		adapter.update(gift);
	}

	protected void showEmpty() {
		findViewById(R.id.view_loading).setVisibility(View.GONE);
		findViewById(R.id.ll_no_net).setVisibility(View.GONE);
		findViewById(R.id.view_no_data).setVisibility(View.VISIBLE);
	}

	protected void hideEmpty() {
		findViewById(R.id.view_no_data).setVisibility(View.GONE);
	}

	protected void setNoDataText(String noDataText) {
		View view = findViewById(R.id.view_no_data);
		TextView textView = (TextView) view.findViewById(R.id.tv_no_data_text);
		textView.setText(noDataText);
	}

	protected void showLoading() {
		findViewById(R.id.view_no_data).setVisibility(View.GONE);
		findViewById(R.id.ll_no_net).setVisibility(View.GONE);
		findViewById(R.id.view_loading).setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		findViewById(R.id.view_loading).setVisibility(View.GONE);
	}

	protected void showNoNet() {
		findViewById(R.id.view_no_data).setVisibility(View.GONE);
		findViewById(R.id.view_loading).setVisibility(View.GONE);
		findViewById(R.id.ll_no_net).setVisibility(View.VISIBLE);
	}

	protected void hideNoNet() {
		findViewById(R.id.ll_no_net).setVisibility(View.GONE);
	}

	public abstract void onGiftClick(GameGiftInfo gift);

	public abstract void onGiftGet(GameGiftInfo gift, String source);

	public abstract void onGiftShow(GameGiftInfo gift);
}
