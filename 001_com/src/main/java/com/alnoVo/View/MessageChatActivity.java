/*
 * Shows a one-to-one message thread with a single user, whose MessageThreadData arrives as
 * protobuf bytes in the launching intent. On create, the list is first filled from a locally saved
 * copy of the thread, and then the newest page is requested from the server. Replies are posted to
 * uiHandler, which merges them into MessageChatAdapter. For a reload it also writes the list to a
 * per-thread file and clears the unread count through AccountManager. A pull-down asks for older
 * pages, keyed by the id of the first message shown. Sending goes through MessageRequests, and
 * sendHandler adds the server-confirmed message; the requesting flag stops a second list request
 * while one is running.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.protocol.ChatMessageInfo;
import com.app.protocol.MessageListResponse;
import com.app.protocol.MessageThreadData;
import com.app.protocol.SendMessageResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Tool.EmojiUtils;
import com.veltevio.sdk.group.widget.ExpressionView;
import com.alnoVo.Model.BinaryBlob;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.adapter.MessageChatAdapter;
import com.alnoVo.adapter.MessageChatListener;
import com.alnoVo.adapter.MessageItem;
import com.alnoVo.download.AccountManager;
import com.alnoVo.request.MessageRequests;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.activity.ActivityStack;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The activity is its own click, touch and pull-refresh listener, and onClick and onTouch pick
 * their action by view id.
 */
public class MessageChatActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener, PullRefreshListener {

	Context context;

	private RelativeLayout motionButton;

	private TextView sendButton;

	EditText inputEditText;

	ExpressionView expressionView;

	private TextView motionImageView;

	private XxTopbar topbar;

	/**
	 * Parsed once in onCreate; the other user's uin from it keys every request and the local save
	 * file.
	 */
	MessageThreadData threadData;

	ExListView messageListView;

	MessageChatAdapter messageAdapter;

	private View loadingView;

	// 是否初次加载更多消息
	private boolean initialLoad = true;
	
	/**
	 * Built lazily on the first long click and reused afterwards; selectedText holds the text that
	 * its copy button puts on the clipboard.
	 */
	PopupWindow copyPopup;
	private TextView copyView;
	
	String selectedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_message_chat_activity);
		context = this;
		// If the intent bytes do not parse, the error is printed and the activity is asked to
		// finish.
		try {
			threadData = MessageThreadData.parseFrom(getIntent().getByteArrayExtra(
					"MESSAGE_THREAD_DATA"));
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			finish();
		}
		// Clicking an item opens the URL held in the clicked view's tag in SimpleWebViewActivity
		// with an empty title. Touching an item closes the keyboard or the expression panel. A
		// long click tags the view and shows the copy popup for it.
		messageAdapter = new MessageChatAdapter(context, threadData.getUser(),
				new MessageChatListener() {

					@Override
					public void onItemClick(MessageItem item, View view) {
						Intent intent = new Intent(context,
								SimpleWebViewActivity.class);
						String url = (String) view.getTag();
						intent.putExtra("webview_url", url);
						intent.putExtra("webview_title", "");
						context.startActivity(intent);
					}

					@Override
					public void onItemTouch(MessageItem item) {
						closeInputPanels();
					}

					@Override
					public void onItemLongClick(View view) {
						if (view != null) {
							view.setTag(R.id.tag_message_chat_longclick, "longClick");
							showCopyPopup(view);
						}
					}

				});
		initViews();
		initListeners();
		// Saved messages are put in the adapter before any request is made, so earlier messages
		// appear before the server replies.
		messageAdapter.appendMessages(loadMessages());
		if (messageAdapter.getCount() > 0) {
			messageListView.setSelection(130);
		}
		// The first request passes initialLoad as true, so it fetches the newest page and its
		// reply is handled as a reload; initialLoad is then cleared, so later pulls ask for older
		// pages.
		if (!requesting) {
			requesting = true;
			loadComments(initialLoad);
			initialLoad = false;
		}
	}

	private void initViews() {
		motionButton = (RelativeLayout) findViewById(R.id.btn_motion);
		sendButton = (TextView) findViewById(R.id.btn_send);
		inputEditText = (EditText) findViewById(R.id.et_content);
		expressionView = (ExpressionView) findViewById(R.id.view_expression);
		topbar = (XxTopbar) findViewById(R.id.actionbar);
		topbar.setOnClickListener(this);
		motionImageView = (TextView) findViewById(R.id.btn_motion_img);
		messageListView = (ExListView) findViewById(R.id.lv_message);
		loadingView = findViewById(R.id.loading);
	}

	/** 显示正在加载的过场动画 */
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	private void initListeners() {
		motionButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		inputEditText.setOnTouchListener(this);
		expressionView.setInputText(inputEditText);
		// title
		topbar.reset();
		topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topbar.setTitle(threadData.getUser().getNickname());

		// Only the pull-down gesture is used to fetch more; pull-up loading is switched off.
		messageListView.setPullLoadEnable(false);

		messageListView.setPullRefreshEnable(true);
		
		messageListView.setXListViewListener(this);
		
		messageListView.setAdapter(messageAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_motion:
			toggleExpression();
			break;
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.actionbar:
			hideInputPanels(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换表情窗口
	 */
	private void toggleExpression() {
		// If the panel is hidden, showKeyboard hides the soft keyboard and opens the panel;
		// otherwise the view goes back to text input.
		if (expressionView.getVisibility() == View.GONE) {
			showKeyboard();
		} else {
			switchToTextInput(true);
		}
	}

	private void sendMessage() {
		// Blank or whitespace-only input shows a toast and clears the field instead of sending
		// anything.
		if (inputEditText.getText().toString().trim().isEmpty()) {
			Toast.makeText(context,
					context.getResources().getString(R.string.guopan_send_invalid),
					Toast.LENGTH_SHORT).show();
			inputEditText.setText("");
			return;
		}

		// 过滤表情
		String comment = EmojiUtils.replaceEmojiTags(TextUtil.filter(context,
				inputEditText.getText().toString()), context);

		// 获取发表时间
		int commentTime = Integer.parseInt(""
				+ System.currentTimeMillis() / 1000L);
		
		// Built locally with id 0 and the current time in seconds; on success, the server's id and
		// time are copied into it before it is shown.
		final ChatMessageInfo chatMessage = ChatMessageInfo.newBuilder()
				.setId(0).setTime(commentTime)
				.setContent(comment).setType(1).build();

		// The panels close before the request goes out, and the loading overlay stays up until
		// sendHandler handles the result.
		hideInputPanels(true);

		showLoading();
		// 发送留言
		MessageRequests.sendMessageText(threadData
				.getUser().getUin(), comment,
				new ResultCallback() {

					@Override
					public void onSuccess(int statusCode, Object responseObject) {
						// The callbacks only post a message, so all view changes happen in
						// sendHandler's handleMessage.
						Message msg = sendHandler.obtainMessage();
						if (statusCode == 0) {
							msg.what = SEND_SUCCESS;
							SendMessageResponse resp = (SendMessageResponse) responseObject;
							msg.obj = ChatMessageInfo.newBuilder(chatMessage).setId(resp.getId()).setTime(resp.getTime()).build();
							sendHandler.sendMessage(msg);
						} else {
							msg.what = SEND_FAILED;
							sendHandler.sendMessage(msg);
						}
					}

					@Override
					public void onNetError() {
						Message msg = sendHandler.obtainMessage();
						msg.what = SEND_FAILED;
						sendHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(int errorNumber, Object errorObject) {
						Message msg = sendHandler.obtainMessage();
						// Error number 1002 is treated as not logged in, and every other failure
						// becomes SEND_FAILED.
						if (errorNumber == 1002) {
							msg.what = SEND_NOT_LOGIN;
							sendHandler.sendMessage(msg);
						} else {
							msg.what = SEND_FAILED;
							sendHandler.sendMessage(msg);
						}
					}

				});

	}

	/**
	 * These what-codes are read only by sendHandler; uiHandler has its own set below.
	 */
	final static int SEND_SUCCESS = 1001;
	final static int SEND_NOT_LOGIN = 2;
	final static int SEND_FAILED = 1002;

	/**
	 * Every result first hides the loading overlay, whatever the outcome.
	 */
	@SuppressLint("HandlerLeak")
	Handler sendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case SEND_SUCCESS:
				// The confirmed message is added with item type 3 and becomes the thread's last
				// message in AccountManager. The input is cleared only here, so after a failure
				// the text stays in the field.
				messageAdapter
						.addMessage((ChatMessageInfo) msg.obj, 3);
				AccountManager.getInstance().updateThread(MessageThreadData.newBuilder(threadData).setLastMessage((ChatMessageInfo)msg.obj).build(), true);
				inputEditText.setText("");
				scrollToBottom();
				break;
			case SEND_NOT_LOGIN:
				// 没有登录
				Logger.debug("MessageChatActivity",
						"mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
				// Not being logged in is passed on to the application's main handler as message
				// 1002.
				xxApplication.mainHandler.sendEmptyMessage(1002);
				break;
			case SEND_FAILED:
				ToastUtils.show(context, R.string.comment_error);
				break;
			default:
				ToastUtils.show(context, R.string.comment_error);
				break;
			}
		};
	};

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.et_content:
			onInputClicked();
			break;
		default:
			break;
		}
		// Returning false lets the EditText still handle the touch itself, for focus and the
		// cursor.
		return false;
	}

	/**
	 * 输入框点击响应
	 */
	private void onInputClicked() {
		switchToTextInput(true);
	}

	/**
	 * 关闭聊天区域的键盘
	 * 
	 * @return 聊天区域的键盘正在显示
	 */
	private boolean closeKeyboard() {
		scrollToBottom();
		return ActivityStack.hideSoftInput(context, inputEditText);
	}

	private void showKeyboard() {
		// Hides the soft keyboard and shows the expression panel 50 ms later. The button icon then
		// switches to the keyboard, so the next press goes back to typing.
		ActivityStack.hideSoftInput(context, inputEditText);
		// 延迟50毫秒
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 显示表情框
				expressionView.setVisibility(View.VISIBLE);
			}
		}, 50);

		motionImageView.setBackgroundResource(R.drawable.icon_keyboard);
		scrollToBottom();
	}

	/**
	 * Returns whether the panel was visible before it was hidden, and scrolls to the bottom.
	 * dismissExpression below does the same without scrolling.
	 */
	private boolean hideExpressionPanel() {
		boolean hasExpressionShowed = expressionView.getVisibility() == View.VISIBLE;
		expressionView.setVisibility(View.GONE);
		motionImageView.setBackgroundResource(R.drawable.icon_danmu_chat_expression);
		scrollToBottom();
		return hasExpressionShowed;
	}

	private boolean dismissExpression() {
		boolean hasExpressionShowed = expressionView.getVisibility() == View.VISIBLE;
		expressionView.setVisibility(View.GONE);
		motionImageView.setBackgroundResource(R.drawable.icon_danmu_chat_expression);
		return hasExpressionShowed;
	}

	private boolean hideInputPanels(boolean noError) {
		// The || short-circuits: if hiding the keyboard reports true, the expression panel is left
		// alone. The two are not shown together, because showKeyboard hides the keyboard and
		// switchToTextInput hides the panel.
		boolean hasDismiss = closeKeyboard() || hideExpressionPanel();
		
		motionImageView.setBackgroundResource(R.drawable.icon_danmu_chat_expression);
		// noError only decides whether to scroll once more; finish passes false.
		if (noError) {
			scrollToBottom();
		}
		return hasDismiss;
	}

	final boolean closeInputPanels() {
		// Called when a message is touched. It uses the same short-circuit as hideInputPanels, but
		// nothing here scrolls the list.
		boolean hasDismiss = ActivityStack.hideSoftInput(context, inputEditText) || dismissExpression();
		motionImageView.setBackgroundResource(R.drawable.icon_danmu_chat_expression);
		return hasDismiss;
	}

	/**
	 * 收起表情框，改成普通的文本输入
	 */
	private void switchToTextInput(boolean noError) {
		// The panel hides at once; 50 ms later the input field becomes focusable and takes focus.
		expressionView.setVisibility(View.GONE);
		// 延迟50毫秒
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 设置虚拟键盘可见
				inputEditText.setVisibility(View.VISIBLE);
				inputEditText.setFocusable(true);
				inputEditText.setFocusableInTouchMode(true);
				inputEditText.requestFocus();
			}
		}, 50);
		motionImageView.setBackgroundResource(R.drawable.icon_danmu_chat_expression);
		if (noError) {
			scrollToBottom();
		}
	}

	final void scrollToBottom() {
		// Delayed 200 ms, so getCount() is read after pending list and layout changes. For
		// example, with 41 rows it selects index 40.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				messageListView.setSelection(messageListView.getCount() - 1);
			}
		}, 200);
	}

	@Override
	public void finish() {
		// Closes the keyboard and panel before leaving; false skips the extra scroll.
		hideInputPanels(false);
		super.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// On Back, an open keyboard or expression panel is closed first and the key is consumed.
		// Only when nothing was open does Back carry on to leave the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (hideInputPanels(true)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	// 标记是否正在请求数据
	boolean requesting = false;

	// 全部加载完成
	boolean reachedEnd = false;

	/**
	 * uiHandler what-codes are UPDATE 0, ERROR 1, NOLOGIN 2 and COMPLETELY 3, and REFRESH is the
	 * arg1 marker for reload replies.
	 */
	private static final int NOLOGIN = 2;

	/** 刷新（而非追加）时的标记 */
	private static final int REFRESH = 1919;

	/**
	 * 加载留言
	 */
	private void loadComments(final boolean reload) {
		// A reload asks for 20 messages with id 0 and flag 0. Otherwise it passes the id of the
		// adapter's first item with flag 1, or id 0 if the list is empty. For example, if the
		// first item has id 5120, a pull sends (uin, 5120, 1, 20).
		MessageRequests.sendMessageOperation(threadData
				.getUser().getUin(), reload ? 0 : messageAdapter.getCount()<=0?0:messageAdapter.getMessageAt(0).message.getId(), reload ? 0 : 1,
				20, new ResultCallback() {
					@Override
					public void onSuccess(int statusCode, Object responseObject) {
						Message msg = uiHandler.obtainMessage();
						if (statusCode == 0) {
							msg.what = UPDATE;
							// arg1 set to REFRESH tells uiHandler this is a reload reply, which it
							// then saves to disk and follows by clearing the unread count.
							msg.arg1 = reload ? REFRESH : 0;
							msg.obj = (MessageListResponse) responseObject;
							uiHandler.sendMessage(msg);
						} else {
							msg.what = ERROR;
							uiHandler.sendMessage(msg);
						}
					}

					@Override
					public void onNetError() {
						Message msg = uiHandler.obtainMessage();
						msg.what = ERROR;
						uiHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(int errorNumber, Object errorObject) {
						Message msg = uiHandler.obtainMessage();
						if (errorNumber == 1002) {
							msg.what = NOLOGIN;
							uiHandler.sendMessage(msg);
						} else {
							msg.what = ERROR;
							uiHandler.sendMessage(msg);
						}
					}
				});

	}

	/** 成功刷新列表 */
	private final static int UPDATE = 0;

	/** 全部数据加载完毕 */
	private final static int COMPLETELY = 3;

	/** 网络不给力 */
	private final static int ERROR = 1;

	/******************************************** 聊天记录持久化 ******************************************/

	public BinaryBlob toModel(MessageItem item) {
		// Keeps the item type in code and the message as protobuf bytes; saveMessages writes to
		// disk in this form.
		BinaryBlob model = new BinaryBlob();
		model.code = item.type;
		model.data = item.message.toByteArray();
		return model;
	}

	/**
	 * 将Model（数据模型类）转成消息列表项
	 */
	public MessageItem toItem(BinaryBlob model) {
		MessageItem item = new MessageItem();
		item.type = model.code;
		// If the bytes do not parse, the error is printed and the item keeps its type with no
		// message set.
		try {
			item.message = ChatMessageInfo.parseFrom(model.data);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return item;
	}

	private void saveMessages(ArrayList<MessageItem> remoteItemList) {

		ObjectOutputStream objectOut = null;
		FileOutputStream fileOut = null;

		// Copies the adapter list and converts each item to a BinaryBlob. The ArrayList is then
		// written with Java serialization to a file keyed by the logged-in uin and the other
		// user's uin, replacing the earlier contents.
		ArrayList<MessageItem> list = new ArrayList<MessageItem>(remoteItemList);
		ArrayList<BinaryBlob> list1 = new ArrayList<BinaryBlob>();
		for (MessageItem ele : list) {
			list1.add(toModel(ele));
		}
		String path = Params.getMailThreadPath(LoginDataUtility
				.getUin().intValue(), threadData.getUser().getUin());
		File file = new File(path);
		try {
			fileOut = new FileOutputStream(file);
			objectOut = new ObjectOutputStream(fileOut);// 把需要序列化的对像传递给序列器
			objectOut.writeObject(list1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objectOut.close();
				fileOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads the file that saveMessages writes. Any failure, including no saved file when a thread
	 * is opened for the first time, is printed and gives an empty list.
	 */
	private ArrayList<MessageItem> loadMessages() {
		ArrayList<MessageItem> list = new ArrayList<MessageItem>();
		ObjectInputStream objectIn = null;
		FileInputStream fileIn = null;
		try {
			String path = Params.getMailThreadPath(LoginDataUtility
					.getUin().intValue(), threadData.getUser().getUin());
			fileIn = new FileInputStream(path);
			objectIn = new ObjectInputStream(fileIn);

			@SuppressWarnings("unchecked")
			ArrayList<BinaryBlob> readObject = (ArrayList<BinaryBlob>) objectIn
					.readObject();
			Logger.debug("MessageChatActivity", "local list size:"+readObject.size());
			if (readObject != null) {
				for (BinaryBlob ele : readObject) {
					MessageItem item = toItem(ele);
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objectIn.close();
				fileIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply clears requesting, success or not, and the refresh header is stopped
			// again 500 ms later.
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 收起刷新头
					messageListView.stopLoadMore();
					messageListView.stopRefresh();
				}
			}, 500);

			requesting = false;
			switch (msg.what) {
			case UPDATE:
				reachedEnd = false;
				
				messageListView.stopRefresh();
				
				// The reply's messages are merged into the adapter, and the boolean is true only
				// for a reload reply.
				messageAdapter.mergeMessages(((MessageListResponse) msg.obj).getMessageList(), msg.arg1 == REFRESH);
				
				// After a reload that leaves at most 20 items, the list jumps to the last row.
				if (messageAdapter.getCount() <= 20
						&& msg.arg1 == REFRESH) {
					scrollToBottom();
				}
				
				// Only reload replies save the whole adapter list and set the thread's unread
				// count to 0 in AccountManager; older pages fetched by a pull are not saved by
				// themselves.
				if (msg.arg1 == REFRESH) {
					saveMessages(messageAdapter.getMessages());
					AccountManager.getInstance().updateThread(MessageThreadData.newBuilder(threadData).setUnreadCount(0).build(), false);
				}
				break;

			case ERROR:
				ToastUtils.show(context, R.string.net_error);
				break;
			case NOLOGIN:
				Logger.debug("MessageChatActivity",
						"mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
				// 没有登录
				xxApplication.mainHandler.sendEmptyMessage(1002);
				break;
			case COMPLETELY:
				reachedEnd = true;
				break;
			default:
				break;
			}
			// Pull-down stays on only while getCount() minus getSentCount() is a multiple of the
			// page size 20 and reachedEnd is false. For example, 41 items with 1 sent gives 40 %
			// 20 = 0, so it stays on; 37 items with 0 sent gives 17, so the short last page turns
			// it off. An empty list gives 0 and keeps it on.
			if (reachedEnd
					|| ((messageAdapter.getCount()-messageAdapter.getSentCount()) % 20) != 0) {
				messageListView.setPullRefreshEnable(false);
			} else {
				messageListView.setPullRefreshEnable(true);
			}
		}
	};

	@Override
	public void onRefresh() {
		// Ignored while a request is running. onCreate has already cleared initialLoad, so every
		// pull asks for older messages.
		if (!requesting) {
			requesting = true;
			loadComments(initialLoad);
			initialLoad = false;
		}
	}

	@Override
	public void onLoadMore() {
	}
	
	/**
	 * The long-pressed view is cast to a TextView and its text is remembered for the copy button.
	 */
	private void showCopyPopup(View view) {
		selectedText = ((TextView)view).getText().toString();
		if (copyPopup == null) {
			View copyPopupView = LayoutInflater.from(this).inflate(
					R.layout.view_message_popup, null);
			copyView = (TextView) copyPopupView
					.findViewById(R.id.popup_copy);
			copyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text is copied after EmojiUtils.replaceEmojiTags has been applied, and
					// then the popup closes.
					ClipboardUtil.copy(context, EmojiUtils
							.replaceEmojiTags(selectedText, context));
					if (copyPopup.isShowing()) {
						copyPopup.dismiss();
					}
				}
			});
			copyPopup = new PopupWindow(copyPopupView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			copyPopup.setOutsideTouchable(true);
			// With outside touches enabled, PopupWindow needs a background drawable before a touch
			// outside it will close it.
			copyPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		if (copyPopup.isShowing()) {
			copyPopup.dismiss();
		}
		int popupWith = 0;
		int popupHeight = 0;
		try {
			// Before the popup has been laid out once, the copy view measures 0, so the sizes come
			// from dimension resources instead.
			popupWith = copyView.getWidth() == 0 ? getResources()
					.getDimensionPixelSize(
							R.dimen.message_chat_copy_tip_width) : copyView
					.getWidth();
			popupHeight = (copyView.getHeight() == 0 ? getResources()
					.getDimensionPixelSize(
							R.dimen.message_chat_copy_tip_height) : copyView
					.getHeight());
			// 水平居中显示在消息上方
			int subWidth = (view.getWidth() - popupWith) / 2;
			// The offsets are measured from the message view's bottom-left corner. For example, a
			// 300×80 message with a 120×50 popup gives x = (300−120)/2 = 90 and y = −(80+50) =
			// −130, so the popup sits centred just above the message when the scroll is zero.
			int subHeight = view.getHeight() + popupHeight;
			int xoff = subWidth + view.getScrollX();
			int yoff = view.getScrollY() - subHeight;
			copyPopup.showAsDropDown(view, xoff, yoff);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
