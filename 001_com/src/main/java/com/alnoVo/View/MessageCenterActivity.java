/*
 * Shows the logged-in user's message threads. MessageLoader requests the first page and hands the
 * result to showThreads or showError on the UI thread; showThreads then has NoticeLoader mark the
 * threads read on the server. LoginStateView swaps between the login prompt and the list, and a
 * rejected login key in a load response logs the user out and shows the prompt.
 * ThreadClickListener opens a chat, or after a confirm dialog calls deleteThread, which asks the
 * server to remove the thread and reloads either way.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.protocol.MessageThreadData;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.adapter.MessageCenterAdapter;
import com.alnoVo.adapter.MessageCenterListener;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.MessageRequests;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;

/**
 * The message centre: the user's private-message threads (newest first, unread counts), a tap
 * opens the chat, a long press offers to delete the thread. Without a login it shows the login
 * state view instead; MessageCenterReceiver reloads on login changes.
 */
public class MessageCenterActivity extends ProgressDialogFragment
{
	/** Threads asked for at once. */
	static final int PAGE_SIZE = 20;

	ListView listView;
	TextView emptyText;
	MessageCenterAdapter adapter;
	MessageLoader messageLoader = new MessageLoader();
	NoticeLoader noticeLoader = new NoticeLoader();
	LoginStateView loginStateView;
	private MessageCenterReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_message_center);
		XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
		topbar.setTitle(R.string.message_center_title);
		topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_message);
		emptyText = (TextView) findViewById(R.id.message_empty);
		adapter = new MessageCenterAdapter(this, new ThreadClickListener());
		listView.setAdapter(adapter);
		// Wraps the not-logged-in container, whose login button the wrapper hooks up.
		loginStateView = new LoginStateView(findViewById(R.id.not_login_view));

		receiver = new MessageCenterReceiver(this);
		// Registered for user info changes and unregistered again in onDestroy.
		registerReceiver(receiver, new IntentFilter(BroadcastActions.userInfoChangeAction));

		if (LoginDataUtility.isLoginValid())
		{
			loginStateView.onLoggedIn();
			messageLoader.loadMyMessages();
		}
		else
		{
			loginStateView.onLoggedOut();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Coming back from a chat: its messages are read now.
		if (LoginDataUtility.isLoginValid() && adapter.getCount() > 0)
		{
			// Runs only once the list has rows. The first resume after onCreate, while the first
			// load is still pending, therefore sends no second request, and after a logout the
			// emptied adapter stops reloads too.
			messageLoader.loadMyMessages();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Loads the first page of threads into the list.
	 */
	class MessageLoader
	{
		void loadMyMessages()
		{
			MessageRequests.sendMessageQuery(0, 0, PAGE_SIZE, new ResultCallback()
			{
				@Override
				public void onSuccess(final int code, final Object data)
				{
					// Results are posted with runOnUiThread so the views are changed only on the
					// UI thread.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// A success callback still counts as a failure unless the code is 0
							// and the body is a ThreadRsp.
							if (code == 0 && data instanceof MessageCenterBody.ThreadRsp)
							{
								// Copies the response list into a new ArrayList, the type
								// showThreads and the adapter take.
								showThreads(new ArrayList<MessageThreadData>(((MessageCenterBody.ThreadRsp) data).getDataList()));
							}
							else
							{
								showError(getString(R.string.message_center_load_failed));
							}
						}
					});
				}

				@Override
				public void onFailure(final int code, Object data)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (code == 1002)
							{
								// The login key is no longer valid.
								LoginDataUtility.logout(MessageCenterActivity.this, true);
								loginStateView.onLoggedOut();
							}
							else
							{
								showError(getString(R.string.message_center_load_failed));
							}
						}
					});
				}

				@Override
				public void onNetError()
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							showError(getString(R.string.net_error));
						}
					});
				}
			});
		}
	}

	/**
	 * Marks all threads read on the server once they have been shown.
	 */
	class NoticeLoader
	{
		void reload()
		{
			// Every outcome is ignored, so a failed mark leaves the list and its unread counts
			// unchanged.
			MessageRequests.sendMessageFlag(new ResultCallback()
			{
				@Override
				public void onSuccess(int code, Object data)
				{
				}

				@Override
				public void onFailure(int code, Object data)
				{
				}

				@Override
				public void onNetError()
				{
				}
			});
		}
	}

	/**
	 * The "log in to see your messages" view over the list.
	 */
	class LoginStateView
	{
		final View view;

		LoginStateView(View view)
		{
			this.view = view;
			view.findViewById(R.id.to_login).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ActivityNavigator.openLogin();
				}
			});
		}

		void onLoggedIn()
		{
			view.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		void onLoggedOut()
		{
			view.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			// Clearing the adapter also stops onResume from reloading while logged out.
			adapter.setItems(new ArrayList());
		}
	}

	final void showThreads(ArrayList<MessageThreadData> threads)
	{
		adapter.setItems(threads);
		emptyText.setText(R.string.message_center_empty);
		// Example: an empty response shows the empty message over an empty list, while any thread
		// hides it.
		emptyText.setVisibility(threads.isEmpty() ? View.VISIBLE : View.GONE);
		// The read mark is sent only when threads were shown, so an empty list sends no request.
		if (!threads.isEmpty())
		{
			noticeLoader.reload();
		}
	}

	final void showError(String text)
	{
		// With nothing on screen, the error text takes the empty-text slot. When threads are
		// already listed they stay, and the error shows only as a toast.
		if (adapter.getCount() == 0)
		{
			emptyText.setText(text);
			emptyText.setVisibility(View.VISIBLE);
		}
		else
		{
			showShortToast(text);
		}
	}

	class ThreadClickListener implements MessageCenterListener
	{
		@Override
		public void onItemClick(int position, MessageThreadData msg)
		{
			Intent intent = new Intent(MessageCenterActivity.this, MessageChatActivity.class);
			// The whole thread record is passed as bytes.
			intent.putExtra("MESSAGE_THREAD_DATA", msg.toByteArray());
			startActivity(intent);
		}

		@Override
		public void onItemLongClick(int position, final MessageThreadData msg)
		{
			// Deletion runs only on confirm; no action is given for cancel.
			DialogUtils.showCancelableDialog(MessageCenterActivity.this, getString(R.string.tips),
					getString(R.string.message_center_delete_confirm), new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							deleteThread(msg);
						}
					}, null);
		}
	}

	final void deleteThread(MessageThreadData msg)
	{
		// The thread is identified by the other user's uin.
		MessageRequests.sendMessageStatus(msg.getUser().getUin(), new ResultCallback()
		{
			@Override
			public void onSuccess(int code, Object data)
			{
				// Reloading on both success and failure shows whatever the server now holds.
				// loadMyMessages posts its own result to the UI thread, so it can be called from
				// this callback.
				messageLoader.loadMyMessages();
			}

			@Override
			public void onFailure(int code, Object data)
			{
				messageLoader.loadMyMessages();
			}

			@Override
			public void onNetError()
			{
				// Only a network error is reported to the user, as a toast on the UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						showShortToast(getString(R.string.net_error));
					}
				});
			}
		});
	}
}
