/*
 * Builds a detail panel for one gift: the constructor inflates the layout, looks up the child
 * views once, then fills them from the GameGiftInfo. The gift button's type is set from the gift
 * and then decides what the code line shows, whether the booking row appears, and what a button
 * click does. Subclasses supply onAction, which runs for some button types. Calling updateGift
 * swaps in a new gift and repeats the whole binding.
 */
package com.alnoVo.DanMuKu.View.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Widget.GiftButton;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.GiftCountUtils;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TimeUtils;
import com.xxnews.R;

@SuppressWarnings("all")
public abstract class GiftDetailView extends RelativeLayout {
	private String source;

	/**
	 * Package-private and replaced by updateGift, so every binding pass and click handler reads
	 * whichever gift was set last.
	 */
	GameGiftInfo gift;
	private TextView nameText;
	private TextView countText;
	private TextView codeText;
	private TextView getTimeText;
	private TextView descText;
	private TextView useTimeText;
	private TextView useMethodText;
	private View bookLayout;
	private TextView bookCountText;
	private TextView remainText;
	ImageView logoView;
	String placeholder = "";
	/**
	 * After setButtonType, its buttonType value drives both the code text and the click behaviour.
	 */
	protected GiftButton giftButton;

	/**
	 * Inflation must come before bindViews, because findViewById only finds children once the
	 * layout is attached to this view. bindViews must then run before bindData, which dereferences
	 * the fields it sets.
	 */
	public GiftDetailView(Context context, GameGiftInfo gift, String source) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_view_gift_detail, this);

		this.gift = gift;
		this.source = source;

		bindViews();
		bindData();
	}

	private void bindViews() {
		nameText = (TextView) findViewById(R.id.tv_name);
		countText = (TextView) findViewById(R.id.tv_count);
		codeText = (TextView) findViewById(R.id.tv_code);
		getTimeText = (TextView) findViewById(R.id.tv_get_time);
		descText = (TextView) findViewById(R.id.tv_desc);
		useTimeText = (TextView) findViewById(R.id.tv_use_time);
		useMethodText = (TextView) findViewById(R.id.tv_use_method);
		remainText = (TextView) findViewById(R.id.tv_remain_label);
		bookLayout = findViewById(R.id.layout_book);
		bookCountText = (TextView) findViewById(R.id.tv_book_count);
		giftButton = (GiftButton) findViewById(R.id.btn_gift);
		logoView = (ImageView) findViewById(R.id.iv_logo);
	}

	/**
	 * Can run many times through updateGift, so each pass resets every text, the booking row's
	 * visibility and the click listener rather than adding to them.
	 */
	private void bindData() {
		// name
		nameText.setText(gift.getName());

		// count
		countText.setText(GiftCountUtils.getCountText(gift.getRemainCount(), gift.getTotalCount()));

		// code
		codeText.setText(gift.getCode());

		// get date
		getTimeText.setText(TimeUtils.formatDate(gift.getReceiveStartTime()) + " 至 " + TimeUtils.formatDate(gift.getReceiveEndTime()));

		// desc
		descText.setText(gift.getDesc());

		// use date
		useTimeText.setText(TimeUtils.formatDate(gift.getUseStartTime()) + " 至 " + TimeUtils.formatDate(gift.getUseEndTime()));

		useMethodText.setText(gift.getUseMethod());

		// The icon loads asynchronously. The callback sets the drawable on logoView when it
		// arrives, which may be after this method has returned.
		ImageLoader2.getInstance().loadImage(gift.getGameInfo().getIconUrl(), logoView, new ImageLoadCallback() {
			@Override
			public void onImageLoaded(Drawable result, ImageView imageView, String url) {
				logoView.setImageDrawable(result);
			}
		});

		// Must precede the switch, which reads the buttonType this call derives from the gift.
		giftButton.setButtonType(gift);
		// Hidden first so a rebind for a type other than 6 or 3 clears a row left visible by an
		// earlier gift.
		bookLayout.setVisibility(GONE);
		// code text depends on the gift button type
		switch (giftButton.buttonType) {
			case 5:
				codeText.setText("已过期");
				break;
			case 4:
				codeText.setText("未领取");
				break;
			// Type 8 keeps the text already set from gift.getCode() earlier in this method.
			case 8:
				break;
			case 2:
				codeText.setText("请领取");
				break;
			case 6:
				codeText.setText("待领取");
				bookLayout.setVisibility(VISIBLE);
				bookCountText.setText(FormatUtils.formatCount(gift.getBookCount(), 1));
				break;
			case 3:
				codeText.setText("未领取");
				bookLayout.setVisibility(VISIBLE);
				bookCountText.setText(FormatUtils.formatCount(gift.getBookCount(), 1));
				break;
			default:
				codeText.setText("已领完");
		}

		// A non-empty real code replaces the status text for every type except 4. For example,
		// type 5 with code "AB12" shows "AB12", while type 4 keeps its status text even with a
		// code.
		if (!TextUtils.isEmpty(gift.getCode()) && giftButton.buttonType != 4) {
			codeText.setText(gift.getCode());
		}

		// Setting the listener replaces any earlier one, so repeated binds leave exactly one.
		// Types 2, 3 and 4 report the click and defer to onAction, type 8 reports and copies the
		// code, and other types do nothing.
		giftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (giftButton.buttonType) {
					case 2:
					case 3:
					case 4:
						EventReporter.reportFWindowGiftCopyClick(getContext(), DanMuKuService.gamePackageName);
						onAction();
						break;
					case 8:
						EventReporter.reportFWindowGiftCopyClick(getContext(), DanMuKuService.gamePackageName);
						ClipboardUtil.copy(getContext(), gift.getCode());
						break;
					default:
						break;
				}
			}
		});
	}

	public void updateGift(GameGiftInfo gift) {
		this.gift = gift;
		bindData();
	}

	public abstract void onAction();
}
