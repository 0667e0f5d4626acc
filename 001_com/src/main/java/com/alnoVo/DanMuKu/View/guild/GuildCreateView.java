/*
 * Runs a multi-step guild creation flow inside a floating page: a name and description form, an
 * icon step with a photo picker and a clipping panel, and a success screen. The step field records
 * which screen is in front, and the action-bar right and left clicks and the back press branch on
 * it to move between screens. Network results and the background icon save become message codes
 * sent to handler, which clears submitting, hides the loading indicator and applies the screen
 * change or toast. The name is checked with the server first, and the create request with the
 * saved icon file is sent only from step 2.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.protocol.CreateGuildResult;
import com.app.protocol.GuildMessage;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.alnoVo.DanMuKu.View.page.OnFinishListener;
import com.alnoVo.DanMuKu.View.chat.ChatTarget;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.alnoVo.Photo.ImageItem;
import com.alnoVo.Photo.PhotoAlbumManager;
import com.alnoVo.Utils.EditTextLengthWatcher;
import com.alnoVo.Widget.RoundAngleImageView;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.io.File;
import java.util.Map;
import java.util.Set;

@SuppressLint("InflateParams")
public class GuildCreateView extends ActionBarPage {
	View createView;
	View addImgView;
	View successView;
	EditText desEdit;
	EditText nameEdit;
	private String guildName;
	private String guildDes;
	private CheckBox protoCheck;
	/**
	 * Screen in front: 1 is the form, 2 the icon step, 3 the photo album (also set once the
	 * success screen shows), 4 the clipping panel.
	 */
	int step = 1;
	/**
	 * Set only by submitCreate and cleared by every handler message, so clickListener2 ignores
	 * clicks while the create request is pending.
	 */
	boolean submitting = false;
	/**
	 * Points at the saved icon file; set on the save thread and reset to null by the handler if
	 * the save fails, and step 2 refuses to submit while it is null.
	 */
	public File imageFile;
	Bitmap iconBitmap;
	/**
	 * Filled from the clipped bitmap when the save succeeds and sent with the create request.
	 */
	int imageWidth;
	int imageHeight;
	PhotoPickerView photoAlbum;
	ClipImagePanel photoChooser;
	String guildId;
	RoundAngleImageView previewImage;

	public GuildCreateView(Context context, Object obj) {
		super(context, obj);
		// isClickAllowed inflates the form and binds its widgets, so the form is the first screen
		// added to the container.
		container.addView(this.isClickAllowed());
		this.container.setOnClickListener(this.clickListener2);
	}

	public View isClickAllowed() {
		// bindViews must run before setCreateWidget, which uses the edit texts and checkbox it
		// looks up.
		this.createView = LayoutInflater.from(this.context).inflate(R.layout.view_guild_create, null);
		bindViews(this.createView);
		setCreateWidget(this.createView);
		return this.createView;
	}

	public View inflateAddImgView() {
		this.addImgView = LayoutInflater.from(context).inflate(R.layout.view_guild_create_add_img, null);
		setAddImgWidget(addImgView);
		return this.addImgView;
	}

	@SuppressLint("InflateParams")
	public View inflateSuccessView() {
		successView = LayoutInflater.from(context).inflate(R.layout.view_guild_create_success, null);
		// Dropping the form view here and again in the handler means the form cannot be shown
		// after creation succeeds.
		this.createView = null;
		setSuccessWidget(successView);
		return successView;
	}

	private void setAddImgWidget(View cont) {
		cont.findViewById(R.id.tv_guild_img).setOnClickListener(clickListener2);
		cont.findViewById(R.id.choose_gallery).setOnClickListener(clickListener2);
		cont.findViewById(R.id.choose_cancel_take).setOnClickListener(clickListener2);
		previewImage = (RoundAngleImageView) cont.findViewById(R.id.tv_guild_img);
	}

	private void setSuccessWidget(View cont) {
		((TextView) cont.findViewById(R.id.tv_guild_name)).setText(guildName + " 】 公会创建成功");
		((TextView) cont.findViewById(R.id.tv_guild_id)).setText("" + guildId);
		cont.findViewById(R.id.btn_guild_create_confirm).setOnClickListener(clickListener2);
		// Reuses the bitmap clipped at step 4; confirmSuccess recycles it once this screen is
		// dismissed.
		cont.findViewById(R.id.iv_guild_icon).setBackgroundDrawable(new BitmapDrawable(iconBitmap));
	}

	private void setCreateWidget(View cont) {
		TextView agreeProtocol = (TextView) cont.findViewById(R.id.tv_agress_proto);
		agreeProtocol.setText(Html.fromHtml(""));
		agreeProtocol.setOnClickListener(clickListener2);
		setActionBarRightText("");
		// These limits of 10 and 36 match the length checks in validateInput.
		nameEdit.addTextChangedListener(new EditTextLengthWatcher(nameEdit, 10));
		desEdit.addTextChangedListener(new EditTextLengthWatcher(desEdit, 36));
		desEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int arg1, KeyEvent event) {
				// 66 is KeyEvent.KEYCODE_ENTER; returning true consumes the Enter key, so the
				// description action key does nothing.
				if ((event != null) && (event.getKeyCode() == 66)) {
					return true;
				}
				return false;
			}
		});
		// Starts checked, so validateInput passes the agreement check unless the user unticks it.
		protoCheck.setChecked(true);
	}

	private void bindViews(View cont) {
		desEdit = ((EditText) cont.findViewById(R.id.et_guild_des));
		nameEdit = ((EditText) cont.findViewById(R.id.et_guild_name));
		protoCheck = ((CheckBox) cont.findViewById(R.id.cb_proto_agress));
		// Tapping the empty form background dismisses the soft keyboard.
		cont.findViewById(R.id.root_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuildCreateView.this.hideKeyboard();
			}
		});
	}

	/**
	 * Checks run in a fixed order and only the first failure is toasted, e.g. an empty name with
	 * an empty description only reports the missing name. Text is trimmed first, so "  abc  " is
	 * stored as "abc" in guildName and counted as 3 characters.
	 */
	private boolean validateInput() {
		boolean result = false;
		guildName = nameEdit.getText().toString().trim();
		guildDes = desEdit.getText().toString().trim();
		if (StringUtils3.textLength(guildName) <= 0) {
			showToast("需要填写公会名称");
		} else if (guildName.length() > 10) {
			showToast("公会名称不能超过10个字");
		} else if (StringUtils3.textLength(guildDes) <= 0) {
			showToast("需要填写公会介绍");
		} else if (guildDes.length() > 36) {
			showToast("公会描述不能超过36个字");
		} else if (StringUtils3.isInvalidFormat(guildName)) {
			showToast("公会名称格式不正确");
		} else if (protoCheck.isChecked()) {
			result = true;
		} else {
			showToast("请阅读并同意示例公会频道使用守则");
			// Posting the scroll lets the toast and current click finish first, then scrolls the
			// form to the bottom where the agreement checkbox is.
			handler.post(new Runnable() {
				@Override
				public void run() {
					((ScrollView) createView.findViewById(R.id.scroll_view)).fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
		return result;
	}

	/**
	 * Callers must have a non-null imageFile, since its path is logged before the request. Each
	 * server error code is mapped to a handler message so the UI work runs on the handler's
	 * thread.
	 */
	private void submitCreate() {
		String pkg = DanMuKuService.gamePackageName;
		String gameName = DanMuKuService.gameName;
		Logger.debug("",
				"pkgName: " + pkg + ", gameName: " + gameName + ", guildName: " + guildName + ", guildDes: " + guildDes
						+ ", imgPath: " + imageFile.getPath() + "(" + imageWidth + "*" + imageHeight + ")");
		submitting = true;
		GuildRequest.createGuildWithIcon(pkg, gameName, guildName, guildDes, imageFile, imageWidth, imageHeight,
				new ResultCallback() {
					@Override
					public void onSuccess(int flag, Object obj) {
						GuildMessage response = (GuildMessage) obj;
						CreateGuildResult result = response.getCreateGuildResult();
						switch (result.getErrorCode()) {
						case XXGuildCreateGuildErrorCodeNone:
							guildId = String.valueOf(result.getGuildId());
							// the new guild becomes the user's own, as the chat and the danmu input read it
							DanMuKuService.loadGuild();
							handler.sendEmptyMessage(MESSAGE_CREATE_SUCCESS);
							break;
						case XXGuildCreateGuildErrorCodeOthers:
							handler.sendEmptyMessage(MESSAGE_CREATE_ERROR_OTHERS);
							break;
						case XXGuildCreateGuildErrorCodeSameName:
							handler.sendEmptyMessage(MESSAGE_NAME_EXIST);
							break;
						case XXGuildCreateGuildErrorCodeGuildNameIllegal:
							handler.sendEmptyMessage(MESSAGE_NAME_ILLEGAL);
							break;
						case XXGuildCreateGuildErrorCodeHadGuild:
							handler.sendEmptyMessage(MESSAGE_HAD_GUILD);
							break;
						// Unknown codes are logged and shown to the user like the generic error.
						default:
							Logger.error("", "result error code: " + result.getErrorCode());
							handler.sendEmptyMessage(MESSAGE_CREATE_ERROR_OTHERS);
							break;
						}
					}

					@Override
					public void onFailure(int flag, Object obj) {
						handler.sendEmptyMessage(MESSAGE_NET_EXCEPTION);
					}

					@Override
					public void onNetError() {
						handler.sendEmptyMessage(MESSAGE_NET_EXCEPTION);
					}
				});
	}

	/**
	 * Switches back to the icon step at once, then clips and writes the icon on a new thread so
	 * the file work stays off the UI thread. The lines after start() run right away, not after the
	 * save; the result arrives later as MESSAGE_SAVE_ICON_SUCCESS or MESSAGE_SAVE_ICON_FAILURE.
	 */
	private void saveIconAndNext() {
		switchPageBackward(container, photoChooser.contentView, addImgView, null);
		showLoading();
		new Thread() {
			@Override
			public void run() {
				iconBitmap = photoChooser.getClippedBitmap();
				File tempDir = new File(Params.guildIconDir);
				if (!tempDir.exists()) {
					tempDir.mkdirs();
				}
				// The fixed file name means each new icon overwrites the previous one.
				imageFile = new File(Params.guildIconDir, "guild_icon.jpg");
				boolean success = FileUtils2.saveBitmap(iconBitmap, imageFile);
				if (success) {
					handler.sendEmptyMessage(MESSAGE_SAVE_ICON_SUCCESS);
				} else {
					handler.sendEmptyMessage(MESSAGE_SAVE_ICON_FAILURE);
				}
			}
		}.start();
		setActionBarRightText("");
		setActionBarLeftText("");
		step = 2;
		addImgView.findViewById(R.id.rl_choose_photo).setVisibility(View.GONE);
	}

	/**
	 * Step 1 validates and checks the name with the server; step 2 first closes the photo chooser
	 * overlay if open, else submits; step 3 opens the clipping panel for the chosen photo; step 4
	 * saves the clipped icon.
	 */
	@Override
	protected void onActionBarRightClick() {
		hideKeyboard();
		if (step == 1) {
			if (validateInput()) {
				showLoading();
				submitGuildName();
			}
		} else if (step == 2) {
			View chooser = addImgView.findViewById(R.id.rl_choose_photo);
			if (chooser.getVisibility() == View.VISIBLE) {
				chooser.setVisibility(View.GONE);
			} else if (imageFile == null) {
				showToast("需要上传公会头像");
			} else {
				showLoading();
				submitCreate();
			}
		} else if (step == 3) {
			if (photoAlbum.getSelectedImages().size() <= 0) {
				showToast("");
			} else {
				String path = "";
				// Keeps the path of the last entry iterated, so with one selection that photo is
				// used.
				for (Map.Entry entry : (Set<Map.Entry>) photoAlbum.getSelectedImages().entrySet()) {
					path = ((ImageItem) entry.getValue()).getImagePath();
				}
				photoChooser = new ClipImagePanel(context, path);
				switchPageForward(container, photoAlbum.contentView, photoChooser.contentView, null);
				step = 4;
			}
		} else if (step == 4) {
			saveIconAndNext();
		}
	}

	/**
	 * Sends only the name for checking; the answer is read from the check-name result, and success
	 * moves the user to the icon step.
	 */
	private void submitGuildName() {
		GuildRequest.createGuild(DanMuKuService.gamePackageName, DanMuKuService.gameName, guildName,
				new ResultCallback() {
					@Override
					public void onSuccess(int flag, Object obj) {
						CreateGuildResult result = ((GuildMessage) obj).getCheckGuildNameResult();
						switch (result.getErrorCode()) {
						case XXGuildCreateGuildErrorCodeNone:
							handler.sendEmptyMessage(MESSAGE_CHANGE_TO_ADD_IMAGE);
							break;
						case XXGuildCreateGuildErrorCodeOthers:
							handler.sendEmptyMessage(MESSAGE_CREATE_ERROR_OTHERS);
							break;
						case XXGuildCreateGuildErrorCodeSameName:
							handler.sendEmptyMessage(MESSAGE_NAME_EXIST);
							break;
						case XXGuildCreateGuildErrorCodeHadGuild:
							handler.sendEmptyMessage(MESSAGE_HAD_GUILD);
							break;
						case XXGuildCreateGuildErrorCodeGuildNameIllegal:
							handler.sendEmptyMessage(MESSAGE_NAME_ILLEGAL);
							break;
						default:
							Logger.error("", "result error code: " + result.getErrorCode());
							handler.sendEmptyMessage(MESSAGE_CREATE_ERROR_OTHERS);
							break;
						}
					}

					@Override
					public void onFailure(int flag, Object obj) {
						Logger.error("", "pkg error");
						handler.sendEmptyMessage(MESSAGE_NET_EXCEPTION);
					}

					@Override
					public void onNetError() {
						Logger.error("", "net exception");
						handler.sendEmptyMessage(MESSAGE_NET_EXCEPTION);
					}
				});
	}

	/**
	 * Codes only need to differ from each other within handler.
	 */
	final static int MESSAGE_CREATE_ERROR_OTHERS = 104;
	final static int MESSAGE_NAME_ILLEGAL = 105;
	final static int MESSAGE_SAVE_ICON_SUCCESS = 106;
	final static int MESSAGE_SAVE_ICON_FAILURE = 107;
	final static int MESSAGE_HAD_GUILD = 108;
	final static int MESSAGE_CHANGE_TO_ADD_IMAGE = 109;
	final static int MESSAGE_CREATE_SUCCESS = 101;
	final static int MESSAGE_NAME_EXIST = 103;
	final static int MESSAGE_NET_EXCEPTION = 102;

	/**
	 * A no-argument Handler binds to the looper of the thread that creates this view, so request
	 * callbacks and the save thread reach the UI through it.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message ends a pending operation, so the submit flag and loading indicator are
			// reset before the switch.
			submitting = false;
			hideLoading();
			switch (msg.what) {
			case MESSAGE_CHANGE_TO_ADD_IMAGE:
				// The icon step is inflated once and reused when the user goes back to the form
				// and forward again.
				if (addImgView == null) {
					addImgView = inflateAddImgView();
				}
				switchPageForward(container, createView, addImgView, null);
				setActionBarLeftText(context.getResources().getString(R.string.before_step));
				setActionBarRightText(context.getResources().getString(R.string.next_step));
				setActionBarRightText("");
				step = 2;
				break;
			case MESSAGE_CREATE_SUCCESS:
				// Builds the success screen from guildName, guildId and iconBitmap, which must all
				// be set by now.
				successView = inflateSuccessView();
				switchPageForward(container, addImgView, successView, null);
				createView = null;
				addImgView = null;
				hideActionBarLeft();
				hideActionBarRight();
				step = 3;
				break;
			case MESSAGE_NAME_EXIST:
				showToast("该公会名称已被使用");
				break;
			case MESSAGE_NET_EXCEPTION:
				showToast(getContext().getString(R.string.net_error));
				break;
			case MESSAGE_CREATE_ERROR_OTHERS:
				showToast("");
				break;
			case MESSAGE_NAME_ILLEGAL:
				showToast("公会名称包含违规文字，请重新设置");
				break;
			case MESSAGE_SAVE_ICON_SUCCESS:
				// The album and clipping panel are no longer needed once the icon is saved, so
				// they are released here.
				photoChooser = null;
				photoAlbum.release();
				photoAlbum = null;
				previewImage.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
				imageHeight = iconBitmap.getHeight();
				imageWidth = iconBitmap.getWidth();
				showToast("保存图片成功");
				break;
			case MESSAGE_SAVE_ICON_FAILURE:
				// Clearing the file makes step 2 ask for an icon again instead of submitting a
				// file that was not written.
				imageFile = null;
				showToast("");
				break;
			case MESSAGE_HAD_GUILD:
				showToast("您已经有公会了");
				break;
			}
		};
	};

	protected void showPhotoChooser() {
		addImgView.findViewById(R.id.rl_choose_photo).setVisibility(View.VISIBLE);
	}

	/**
	 * Closes the photo chooser overlay if it is open; otherwise returns from the icon step to the
	 * form and resets step to 1.
	 */
	@Override
	protected void onActionBarLeftTextClick() {
		View chooser = addImgView.findViewById(R.id.rl_choose_photo);
		if (chooser.getVisibility() == View.VISIBLE) {
			chooser.setVisibility(View.GONE);
		} else {
			switchPageBackward(container, addImgView, createView, null);
			setActionBarRightText(context.getResources().getString(R.string.next_step));
			showActionBarLeft();
			step = 1;
		}
	}

	protected void confirmSuccess() {
		// Recycles the icon after the success screen is dismissed; destroy skips it because the
		// field is then null.
		iconBitmap.recycle();
		iconBitmap = null;
		closeWindow();
	}

	private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// While the create request is pending, every click on these widgets is ignored.
			if (!submitting) {
				hideKeyboard();
				hideLoading();
				switch (v.getId()) {
				case R.id.choose_cancel_take:
					hidePhotoChooser();
					break;
				case R.id.choose_gallery:
					showPhotoAlbum();
					break;
				case R.id.tv_agress_proto:
					openProtocol();
					break;
				case R.id.tv_guild_img:
					showPhotoChooser();
					break;
				case R.id.btn_guild_create_confirm:
					confirmSuccess();
					break;
				}
			}
		}
	};

	protected void openProtocol() {
		// The page tag is read as an Integer and passed with the protocol view request.
		DanMuKuViewManager.showView(1105, new ChatTarget("", ((Integer) getTag()).intValue()));
	}

	/**
	 * Back press handles steps 1, 3 and 4; step 2 goes back through the left action-bar text
	 * instead.
	 */
	@Override
	protected void onClickBack() {
		hideKeyboard();
		if (step == 3) {
			switchPageBackward(container, photoAlbum.contentView, addImgView, new OnFinishListener() {
				@Override
				public void onFinished() {
					// The album is dropped only after the backward animation finishes, since its
					// view is still in use until then.
					photoAlbum = null;
				}
			});
			step = 2;
			addImgView.findViewById(R.id.rl_choose_photo).setVisibility(View.GONE);
			setActionBarLeftText("");
		} else if (step == 1) {
			// The 400 ms delay runs the check after the keyboard is hidden; empty fields close at
			// once, otherwise the user confirms before leaving.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (nameEdit.getText().toString().trim().equals("") && desEdit.getText().toString().trim().equals("")) {
						closeWindow();
					} else {
						DanMuKuViewManager.showDialog2("", "是否放弃创建公会？", "", "", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DanMuKuViewManager.backToViewByTag(1002);
							}
						}, false);
					}
				}
			}, 400L);
		} else if (step == 4) {
			// Discards the clipping panel without saving and returns to the icon step with the
			// overlay closed.
			switchPageBackward(container, photoChooser.contentView, addImgView, null);
			addImgView.findViewById(R.id.rl_choose_photo).setVisibility(View.GONE);
			setActionBarLeftText("");
			photoChooser = null;
			step = 2;
		}
	}

	protected void showPhotoAlbum() {
		// A new picker is built each time the gallery is chosen, replacing any earlier one.
		photoAlbum = new PhotoPickerView(context);
		switchPageForward(container, addImgView, photoAlbum.contentView, null);
		step = 3;
		setActionBarRightText("");
		showActionBarLeft();
	}

	protected void hidePhotoChooser() {
		addImgView.findViewById(R.id.rl_choose_photo).setVisibility(View.GONE);
	}

	final void hideKeyboard() {
		// 把软键盘隐藏
		ActivityStack.hideSoftInput(context, this);
	}

	final void closeWindow() {
		DanMuKuViewManager.backToLastView();
	}

	@Override
	public void hide() {
	}

	@Override
	public void destroy() {
		// The isRecycled check avoids recycling a bitmap twice; if confirmSuccess already ran, the
		// field is null and this is skipped.
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
		PhotoAlbumManager.reset();
	}

	@Override
	public void attach() {
		setClickBlankType(5);
		focusFlag = true;
		winLayoutParams = new WindowManager.LayoutParams();
		// Shows the page as a system alert window centred on screen with an RGBA_8888 surface.
		winLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		winLayoutParams.format = PixelFormat.RGBA_8888;
		winLayoutParams.gravity = Gravity.CENTER;
	}

	@Override
	public void show() {
		applyStatusBarPadding();
	}
}
