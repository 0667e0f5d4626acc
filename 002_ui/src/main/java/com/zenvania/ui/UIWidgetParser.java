/*
 * Builds Android form and dialog screens from JSON configs and turns what the user entered into
 * one delimited result string. parse lays out a rounded root view with a tab strip, a bottom
 * OK/Cancel bar and either one content page or one scrollable page per "Page" entry.
 * parseContentView and horizonLayoutParse create each widget through the *Parse builders and
 * record every widget in mWidgetList. showButtonDialog, showInputDialog and showTipDialog build
 * simpler overlays instead. Clicks and timers only set flags; a caller thread blocks in waitFor,
 * which polls those flags, removes the root view and returns getResultString, which on OK also
 * saves widget values to a JSON file that a later parse reads back to restore them.
 */
package com.zenvania.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.utils.ColorParser;
import com.zenvania.utils.ContextFinder;
import com.zenvania.utils.DeviceUtils;
import com.zenvania.utils.DisplayUtils;
import com.zenvania.utils.FileUtils;
import com.zenvania.utils.ImageLoader;
import com.zenvania.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields hold the state of the screen being built and shown. Click handlers and timer threads
 * write the finish flag and the choice fields, and waitFor reads them on the caller's thread.
 * mWidgetList, mTitleTabList and mContentViewList grow while widgets and pages are built, and
 * getResultString and the tab click handler read them back later.
 */
public class UIWidgetParser {

	/**
	 * 提供给脚本的返回值分隔符
	 */
	static final String CONFIG_PARAM_DIVIDER = "®";
	/**
	 * 提供给脚本的返回值id分隔符
	 */
	static final String CONFIG_PARAM_ID_DIVIDER = ":";
	/**
	 * 在脚本中进行字符串分割的分隔符
	 */
	static final String STRING_DIVIDER = ",";
	/**
	 * 返回值@多选分隔符
	 */
	static final String SELECT_DIVIDER = "@";

	/**
	 * Default texts for the bottom bar and for the alert and tip buttons. They are not final and
	 * are read each time a button or alert is built, so a new value only reaches buttons created
	 * after the change.
	 */
	static String DEFAULT_TEXT_OK = "OK";
	static String DEFAULT_TEXT_CANCEL = "Cancel";
	/**
	 * 输入框类型
	 */
	public static String EDIT_NUMBER = "number";
	/**
	 * kbtype values that editParse compares: "number" gives a numeric keyboard with decimals,
	 * "ascii" limits typed keys to digits and Latin letters, and any other value allows free text.
	 */
	public static String EDIT_ASCII = "ascii";
	public static String EDIT_DEFAULT = "default";
	/**
	 * An Edit entry with no "kbtype" key gets the numeric keyboard.
	 */
	static final String DEFAULT_KBTYPE = EDIT_NUMBER;
	/**
	 * 默认按钮
	 */
	static final String PARAMS_OKNAME = "okname";
	/**
	 * Keys in the top-level config whose values replace the OK and Cancel labels. They apply only
	 * on the first, top-level pass of parseContentView.
	 */
	static final String PARAMS_CANCELNAME = "cancelname";
	/**
	 * 存放需要刷新的控件
	 */
	static ArrayList<View> refreshViewKey = new ArrayList<View>();
	/**
	 * 颜色
	 */
	static final int COLOR_GREY = 0xFFE9E9E9;
	/**
	 * ARGB colours: grey for divider lines and pressed buttons, deep grey for the Cancel text,
	 * blue for OK and the selected tab, and white or fully transparent for backgrounds.
	 */
	static final int COLOR_DEEP_GREY = 0xFFA1A1A1;
	static final int COLOR_BLUE = 0xFF299EFE;
	static final int COLOR_BLACK = 0xFF000000;
	static final int COLOR_DEFAULT_BACKGROUND = 0xFFFFFFFF;
	static final int COLOR_TRANSPARENT = 0x00000000;

	/**
	 * Corner radius passed to ImageLoader.getCustomBackground for the root view, the tab strip and
	 * each tab.
	 */
	static final float DEFAULT_BACKGROUND_RADIUS = 15;

	/**
	 * 标签默认对齐方式
	 */
	static final String DEFAULT_TEXT_COLOR = "0,0,0";
	/**
	 * Alignment used when a Label or Edit has no "align"; any value other than "right" or "center"
	 * also behaves as left.
	 */
	static final String DEFAULT_ALIGN = "left";
	/**
	 * Text size in sp for labels whose "size" is 0 or missing and for tab titles; dialog titles
	 * and buttons use one more than this.
	 */
	static final int DEFAULT_TEXT_SIZE = 15;
	static final int DEFAULT_SELECT = 0;
	static final String PARAMS_TEXT = "text";
	static final String PARAMS_PROMPT = "prompt";
	static final String PARAMS_SIZE = "size";
	static final String PARAMS_ALIGN = "align";
	static final String PARAMS_LIST = "list";
	static final String PARAMS_SELECT = "select";
	static final String PARAMS_COLOR = "color";
	static final String PARAMS_EXTRA = "extra";
	static final String PARAMS_ID = "id";
	static final String PARAMS_WIDTH = "width";
	static final String PARAMS_HEIGHT = "height";
	static final String PARAMS_KBTYPE = "kbtype";
	/**
	 * Key read by RadioGroup and CheckBoxGroup entries. Only the value "vertical" matters: it
	 * makes a plain RadioGroup, and anything else makes an auto-fitting horizontal group.
	 */
	static final String PARAMS_TYPESET = "orientation";
	/**
	 * Key in each item of a Label's "extra" array that holds the tap target. The value "qq" opens
	 * a QQ chat with the matched text as the account; any other value is opened as a URI.
	 */
	static final String PARAMS_GOTO = "goto";
	static final String PARAMS_QQ = "qq";
	/**
	 * A top-level "style" equal to "custom" switches to absolute placement: widgets go into a
	 * RelativeLayout and each one's "rect" of "x,y,width,height" in pixels sets its left and top
	 * margins and its size.
	 */
	static final String PARAMS_STYLE = "style";
	static final String PARAMS_RECT = "rect";
	/**
	 * Name of the settings file, resolved against nativePath. It is read to restore saved widget
	 * values and rewritten with the new values when the user confirms.
	 */
	static final String PARAMS_CONFIG = "config";
	static final String PARAMS_SRC = "src";
	static final String PARAMS_VALIGN = "valign";
	/**
	 * Top-level key naming a preloaded picture from mPictureMap that becomes the background behind
	 * the content.
	 */
	static final String PARAMS_BG = "bg";
	static final String VERTICAL = "vertical";

	static final String ALIGN_CENTER = "center";
	static final String ALIGN_LEFT = "left";
	static final String ALIGN_RIGHT = "right";
	static final String VALIGN_CENTER = "center";
	static final String VALIGN_TOP = "top";
	static final String VALIGN_BOTTOM = "bottom";

	/**
	 * Widget type names matched against each entry's "type". The same strings are also set as view
	 * tags so the inner control can be found again with findViewWithTag. The horizontal group type
	 * is matched by the string "LinearLayout".
	 */
	static final String Edit = "Edit";
	static final String RadioGroup = "RadioGroup";
	static final String CheckBoxGroup = "CheckBoxGroup";
	static final String ComboBox = "ComboBox";
	static final String Label = "Label";
	static final String Image = "Image";
	static final String Page = "Page";
	static final String HorizonLayout = "LinearLayout";
	/**
	 * Margin设置
	 */
	static final int LEFT_MARGIN = 15;
	/**
	 * Margins in dp, multiplied by the screen density before use; with density 2 the left margin
	 * is 30 px.
	 */
	static final int RIGHT_MARGIN = 15;
	static final int TOP_MARGIN = 10;
	static final int BOTTOM_MARGIN = 0;

	/* 即将为你打开QQ, 或者 即将为你打开网址： 与 You will be directed to QQ 或者
	 * You will be directed to: */
	static final String OPEN_QQ_TIPS_ZH = "即将为你打开QQ";
	/**
	 * Confirmation messages for tappable label text, picked by DeviceUtils.isLanguageZh. The URL
	 * variants get the target appended.
	 */
	static final String OPEN_QQ_TIPS_EN = "You will be directed to QQ";
	static final String OPEN_URL_TIPS_ZH = "即将为你打开网址:";
	static final String OPEN_URL_TIPS_EN = "You will be directed to:";

	/**
	 * 根布局
	 */
	private RelativeLayout mRootView;
	/**
	 * Finish flag that ends the polling loop in waitFor. It is set by OK, Cancel, the dialog
	 * buttons, the dialog timers and the early-exit paths of the dialog methods.
	 */
	private boolean isUIFinished = false;
	/**
	 * 确定按钮
	 */
	TextView okButton;
	/**
	 * 取消按钮
	 */
	TextView cancelButton;
	/**
	 * 0表示取消，1表示确认
	 */
	private int mIsEdit = 0;

	/**
	 * Set only in parseContentView, when the config's style is "custom", and never cleared here.
	 * Every widget builder reads it to choose between stacked full-width layout and absolute
	 * placement.
	 */
	boolean isCustomStyle = false;
	/**
	 * Directory that the settings file name from "config" is joined to.
	 */
	String mNativePath = "";

	/**
	 * In parse this is 75% of the total width and sets the tab width. The dialog methods reset it
	 * to 70% of the screen width, capped at 280 dp, and use it as the panel width.
	 */
	int mViewWidth = 0;
	/**
	 * Width of the whole screen. Stacked widgets take this width minus 15 dp on each side.
	 */
	int mViewTotalWidth = 0;
	/**
	 * 标题栏
	 */
	LinearLayout mTitleIndex;

	/**
	 * 1 dp line with id 2 under the tab strip. Content pages are laid out BELOW id 2, so it
	 * anchors them.
	 */
	View mTitleIndexDivider;
	HorizontalScrollView mTitleIndexLayout;

	/**
	 * Monitor for waitFor's timed wait. The early-exit paths of the dialog methods notify it so
	 * the waiting thread wakes at once.
	 */
	private Object mLock = new Object();

	/**
	 * Every recorded widget in creation order. getResultString emits values in this same order, so
	 * the order of entries in "views" fixes the order of fields in the result.
	 */
	private ArrayList<ScriptViewWidget> mWidgetList = new ArrayList<ScriptViewWidget>();
	/**
	 * One RelativeLayout per tab. Each tab's tag is its index in this list, and the same index
	 * selects its page in mContentViewList.
	 */
	ArrayList<RelativeLayout> mTitleTabList;
	/**
	 * 保存配置文件的控件参数map
	 */
	private Map<String, String> mSettingParamsMap;
	/**
	 * Full path of the settings file. Once it is non-null it is not read again, and
	 * getResultString writes to it on OK.
	 */
	private String mSettingParamFilePath;

	/**
	 * 当前所在位置
	 */
	int mNowTabPosition = 0;

	/**
	 * 布局为多标签的布局
	 */
	ArrayList<HorizontalScrollView> mContentViewList;

	/**
	 * 自定义背景的View
	 */
	View mCustomBackground;

	/**
	 * 按钮弹窗的选项
	 */
	int mButtonDialogChoice = 0;
	/**
	 * 输入弹窗的内容
	 */
	String mInputDialogText = "";

	/*
	 * 屏幕分辨率dp参数，用以计算布局尺寸
	 */
	double mDp;

	/**
	 * 弹出类型是否为button弹窗或者是input弹窗，否则为一般ui
	 */
	boolean isButtonDialog = false;
	/**
	 * Set only after showInputDialog passes its checks. getResultString then returns the typed
	 * text instead of the form string.
	 */
	boolean isInputDialog = false;
	/**
	 * 布局解析出错，例如Page与其他控件混合使用
	 */
	public boolean isUIParseError = false;

	/**
	 * Builds the form into rootView and must run before waitFor. displayWidth 0 means use the
	 * default display width. configs must be a JSON object with a "views" array whose entries are
	 * either all "Page" or all other types; a missing array or a mix sets isUIParseError, and
	 * waitFor then returns "". Throws JSONException when configs is not valid JSON.
	 */
	public void parse(Context context, RelativeLayout rootView, int displayWidth, String configs, String nativePath,
			byte[][] uiPictureArr) throws JSONException {
		// 生成预加载的图片结构
		mPictureMap = new HashMap<String, Bitmap>();
		// The array holds pairs: an even index is a UTF-8 picture name and the next index is its
		// encoded image. For example {name "bg.png", bytes} gives mPictureMap "bg.png" → bitmap.
		// With an odd length the last i + 1 is out of range; the generic catch swallows that and
		// the loop ends.
		for (int i = 0; i < uiPictureArr.length; i = i + 2) {
			try {
				InputStream bais = new ByteArrayInputStream(uiPictureArr[i + 1]);
				Bitmap b = BitmapFactory.decodeStream(bais);
				mPictureMap.put(new String(uiPictureArr[i], "UTF-8"), b);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {

			}
		}
		// mNativePath is stored, but parseContentView uses its nativePath parameter to locate the
		// settings file.
		mNativePath = nativePath;
		mRootView = rootView;
		/*
		 * 存放所有内容的布局
		 */
		mContentViewList = new ArrayList<HorizontalScrollView>();
		/*
		 * dp参数
		 */
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Density turns dp into pixels throughout; with density 3, 45 * mDp is 135 px.
		mDp = dm.density;
		WindowManager mWindowManager = (WindowManager) context.getSystemService("window");
		// A display width of 0 means "unknown", so the default display's width is used instead.
		if (displayWidth == 0) {
			mViewTotalWidth = mWindowManager.getDefaultDisplay().getWidth();
		} else {
			mViewTotalWidth = displayWidth;
		}
		// Transparent layer filling the root except 5 dp at the top and 45 dp at the bottom, which
		// is the button bar height. It is added first so every later child draws over it, and
		// parseContentView puts the "bg" picture on it.
		mCustomBackground = new View(context);
		mCustomBackground.setBackgroundColor(0x00FFFFFF);
		RelativeLayout.LayoutParams customBackgroundParams = new RelativeLayout.LayoutParams(-1, -1);
		customBackgroundParams.setMargins(0, (int) (5 * mDp), 0, (int) (45 * mDp));
		mCustomBackground.setLayoutParams(customBackgroundParams);
		mRootView.addView(mCustomBackground);

		// For example, a total width of 1080 px gives 810 px here, and each tab is then 270 px
		// wide.
		mViewWidth = (int) (mViewTotalWidth * 0.75);

		// Creates mTitleIndexLayout, so it must run before the strip is added to the root on the
		// next line.
		initTitleIndex(context);

		mRootView.addView(mTitleIndexLayout);

		mTitleIndexDivider = new View(context);
		mTitleIndexDivider.setBackgroundColor(COLOR_GREY);
		RelativeLayout.LayoutParams divideIndexParams = new RelativeLayout.LayoutParams(-1, (int) (1 * mDp));
		// The strip has id 1, so this divider sits below it. Content pages are placed BELOW id 2,
		// and that only works because both ids are set here.
		mTitleIndexDivider.setId(2);
		divideIndexParams.addRule(RelativeLayout.BELOW, 1);
		mTitleIndexDivider.setLayoutParams(divideIndexParams);
		mRootView.addView(mTitleIndexDivider);

		mRootView.setBackgroundDrawable(
				ImageLoader.getInstantce(context).getCustomBackground(DEFAULT_BACKGROUND_RADIUS, COLOR_DEFAULT_BACKGROUND));

		/*
		 * 底部横竖分割线以及按钮栏
		 */
		okButton = new TextView(context);
		cancelButton = new TextView(context);
		View bottomLineHorizon = new View(context);
		View bottomLineVertical = new View(context);
		bottomLineHorizon.setBackgroundColor(COLOR_GREY);
		bottomLineVertical.setBackgroundColor(COLOR_GREY);

		RelativeLayout.LayoutParams bottomLineHorizonParams = new RelativeLayout.LayoutParams(mViewTotalWidth, (int) (1 * mDp));
		RelativeLayout.LayoutParams bottomLineVerticalParams = new RelativeLayout.LayoutParams((int) (1 * mDp), (int) (45 * mDp));
		bottomLineHorizonParams.setMargins((int) (0 * mDp), 0, 0, (int) (45 * mDp));
		bottomLineHorizonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLineVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLineVerticalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomLineHorizon.setLayoutParams(bottomLineHorizonParams);
		bottomLineVertical.setLayoutParams(bottomLineVerticalParams);
		RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(
				(int) (mViewTotalWidth / 2 - 0 * mDp), (int) (45 * mDp));
		RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(
				(int) (mViewTotalWidth / 2 - 0 * mDp), (int) (45 * mDp));
		okButtonParams.setMargins((int) (0 * mDp), 0, 0, (int) (BOTTOM_MARGIN * mDp));
		cancelButtonParams.setMargins(0, 0, (int) (0 * mDp), (int) (BOTTOM_MARGIN * mDp));
		okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		okButton.setLayoutParams(okButtonParams);
		cancelButton.setLayoutParams(cancelButtonParams);
		okButton.setBackgroundColor(0x00FFFFFF);
		okButton.setText(DEFAULT_TEXT_OK);
		okButton.setTextColor(COLOR_BLUE);
		okButton.setTextSize(16);
		okButton.setGravity(Gravity.CENTER);
		// Paints a pressed background on touch-down and restores white on up or cancel. It returns
		// false so the event still reaches the click listener.
		okButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					okButton.setBackgroundDrawable(
							ImageLoader.getInstantce(context).getCustomBackgroundLeftBottom(0, 0, 0, 15, COLOR_GREY));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					okButton.setBackgroundDrawable(
							ImageLoader.getInstantce(context).getCustomBackgroundLeftBottom(0, 0, 0, 15, COLOR_DEFAULT_BACKGROUND));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					okButton.setBackgroundDrawable(
							ImageLoader.getInstantce(context).getCustomBackgroundLeftBottom(0, 0, 0, 15, COLOR_DEFAULT_BACKGROUND));
				}
				// Returning false leaves the touch unconsumed, which lets onClick fire.
				return false;
			}
		});
		cancelButton.setText(DEFAULT_TEXT_CANCEL);
		cancelButton.setTextColor(COLOR_DEEP_GREY);
		cancelButton.setTextSize(16);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cancelButton.setBackgroundDrawable(
							ImageLoader.getInstantce(context).getCustomBackgroundLeftBottom(0, 0, 15, 0, COLOR_GREY));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					cancelButton.setBackgroundDrawable(
							ImageLoader.getInstantce(context).getCustomBackgroundLeftBottom(0, 0, 15, 0, COLOR_DEFAULT_BACKGROUND));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					cancelButton.setBackgroundDrawable(
							ImageLoader.getInstantce(context).getCustomBackgroundLeftBottom(0, 0, 15, 0, COLOR_DEFAULT_BACKGROUND));
				}
				return false;
			}
		});
		// OK marks the result as confirmed (1). waitFor sees the finish flag within one 250 ms
		// poll, and getResultString then writes the settings file.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsEdit = 1;
				isUIFinished = true;
			}
		});
		// Cancel leaves the code at 0, so the result starts with "0" and no settings are written.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsEdit = 0;
				isUIFinished = true;
			}
		});
		/*
		 * 首先判断是不是只有page或者只有views，来决定是多标签布局还是单布局
		 */
		JSONObject jsonObject = new JSONObject(configs);
		// First pass only classifies entries. An entry without "type" counts as neither kind, and
		// an empty "views" array sets no flag and no error, so nothing is built. Example:
		// [{"type":"Page"},{"type":"Label"}] sets both flags and becomes a parse error.
		boolean isContainsView = false;
		boolean isContainsPage = false;
		// A missing "views" key leaves both flags false, so no content is built below, but the
		// bottom bar is still added.
		if (!jsonObject.has("views")) {
			isUIParseError = true;
		} else {
			JSONArray sameArray = jsonObject.getJSONArray("views");
			if (sameArray != null) {
				for (int i = 0; i < sameArray.length(); i++) {
					JSONObject ob = sameArray.getJSONObject(i);
					if (ob.has("type")) {
						if (ob.getString("type").equals("Page")) {
							isContainsPage = true;
						} else {
							isContainsView = true;
						}
					}
				}

				// Pages and plain widgets cannot be mixed in one level.
				if (isContainsView && isContainsPage) {
					isUIParseError = true;
				}

			} else {
				isUIParseError = true;
			}
		}

		// The bar and lines are added before any content and also when parsing failed, so the root
		// always has them.
		mRootView.addView(okButton);
		mRootView.addView(cancelButton);
		mRootView.addView(bottomLineHorizon);
		mRootView.addView(bottomLineVertical);

		// Page mode: this top-level call creates one page container per Page entry, each with a
		// tab. The container it returns holds no widgets and is not attached; only the first page
		// is shown, and tab clicks swap in the others.
		if (isContainsPage && !isContainsView) {
			parseContentView(context, configs, nativePath, true);

			// The strip already exists at this point, so this call only makes sure mTitleTabList
			// is not null.
			initTitleIndex(context);

			// Shows page 0 to match mNowTabPosition 0 and the highlight that addTitleIndex gives
			// the first tab.
			mRootView.addView(mContentViewList.get(0));
		} else if (!isContainsPage && isContainsView) {
			// Adds a single unnamed tab; with only one tab, addTitleIndex hides the strip and the
			// divider.
			addTitleIndex(context, "");
			mRootView.addView(parseContentView(context, configs, nativePath, true));
		}
	}

	/**
	 * Builds one scrollable page from a JSON object and returns its outer HorizontalScrollView.
	 * isFirst is true only for the top-level object; only then do okname, cancelname, bg and Page
	 * entries apply, and Page entries recurse with isFirst false. Every widget built is added to
	 * the page and recorded in mWidgetList.
	 */
	private HorizontalScrollView parseContentView(Context context, String configs, String nativePath, boolean isFirst)
			throws JSONException {
		// Two scroll containers nest: the horizontal one is returned and the FixScrollView inside
		// holds the layout of widgets.
		HorizontalScrollView contentHorizontalView = new HorizontalScrollView(context);
		FixScrollView contentView = new FixScrollView(context);
		// One params object is used for both containers. BELOW 2 puts the page under the divider,
		// and the 45 dp bottom margin keeps it clear of the button bar.
		RelativeLayout.LayoutParams rd = new RelativeLayout.LayoutParams(-1, -1);
		rd.setMargins(0, 0, 0, (int) (45 * mDp));
		rd.addRule(RelativeLayout.BELOW, 2);
		contentHorizontalView.setLayoutParams(rd);
		contentHorizontalView.setBackgroundColor(0x00F2F2F2);
		// fillViewport stretches the inner view to at least the visible width when the content is
		// narrower.
		contentHorizontalView.setFillViewport(true);
		contentView.setLayoutParams(rd);
		contentView.setBackgroundColor(0x00F2F2F2);
		contentHorizontalView.addView(contentView);
		/*
		 * 然后进行布局的解析
		 */
		JSONObject jsonObject = new JSONObject(configs);
		ViewGroup allLayout;
		/* 从样式表看布局是否属于自定义布局 */
		if (jsonObject.has(PARAMS_STYLE)) {
			if (jsonObject.getString(PARAMS_STYLE).equals("custom")) {
				isCustomStyle = true;
				allLayout = new RelativeLayout(context);
				allLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
				contentView.removeAllViews();
				contentView.addView(allLayout);
			} else {
				allLayout = new LinearLayout(context);
				allLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
				((LinearLayout) allLayout).setOrientation(LinearLayout.VERTICAL);
				contentView.removeAllViews();
				contentView.addView(allLayout);
			}
		} else {
			allLayout = new LinearLayout(context);
			allLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
			((LinearLayout) allLayout).setOrientation(LinearLayout.VERTICAL);
			contentView.removeAllViews();
			contentView.addView(allLayout);
		}
		// 加载原有配置

		if (jsonObject.has(PARAMS_CONFIG) && mSettingParamFilePath == null && nativePath != null) {

			// The settings file is read at most once per instance, because the path is set before
			// the read. It must be a JSON array of {"id","value"} objects, the same shape
			// getResultString writes. Example: [{"id":"name","value":"bob"}] gives map name → bob.
			try {
				// 首先读取UI配置文件
				mSettingParamFilePath = nativePath + "/" + jsonObject.getString(PARAMS_CONFIG);
				// If this read or the parse below throws, the catch only prints it. The path stays
				// set, so confirmed results are still written to this file.
				StringBuilder sb = FileUtils.readFile(mSettingParamFilePath, "UTF-8");
				String settingConfigs = sb.toString();
				// An empty file leaves mSettingParamsMap null, so every widget keeps the values
				// from the config.
				if (settingConfigs.length() != 0) {
					// 如果有原有配置，则取出来存着
					mSettingParamsMap = new HashMap<String, String>();
					// A duplicate id keeps the value of its last occurrence, because put replaces
					// earlier entries.
					JSONArray configArray = new JSONArray(settingConfigs);
					for (int i = 0; i < configArray.length(); i++) {
						mSettingParamsMap.put(configArray.getJSONObject(i).getString(PARAMS_ID),
								configArray.getJSONObject(i).getString("value"));
					}
				}

			} catch (Exception e) {
				// 可能文件未配置或者文件读取解析有问题，这种异常不管
				e.printStackTrace();
			}
		}

		// 更改默认按钮
		if (jsonObject.has(PARAMS_OKNAME) && isFirst) {
			// The "" + prefix turns the value into a String; the label is only replaced on the
			// top-level pass.
			okButton.setText("" + jsonObject.getString(PARAMS_OKNAME));
		}

		if (jsonObject.has(PARAMS_CANCELNAME) && isFirst) {
			cancelButton.setText("" + jsonObject.getString(PARAMS_CANCELNAME));
		}

		// 设置背景
		if (jsonObject.has(PARAMS_BG) && isFirst) {
			// The value must match a preloaded picture name exactly; otherwise the background
			// stays transparent.
			if (mPictureMap.containsKey(jsonObject.get(PARAMS_BG))) {
				mCustomBackground.setBackgroundDrawable(new BitmapDrawable(mPictureMap.get(jsonObject.get(PARAMS_BG))));
			}
		}

		// A missing "views" key or a JSON null leaves sameArray null, and an empty page is
		// returned.
		JSONArray sameArray = null;
		if (!jsonObject.has("views") || jsonObject.get("views").toString().equals("null")) {
			sameArray = null;
		} else {
			sameArray = jsonObject.optJSONArray("views");
		}
		if (sameArray != null) {
			// 然后更新控件
			for (int i = 0; i < sameArray.length(); i++) {
				JSONObject sameObject = sameArray.getJSONObject(i);
				// Entries without "type" are skipped, as are unknown types, which leave newView
				// null.
				if (!sameObject.has("type")) {
					continue;
				} else {
					String sameType = sameObject.getString("type");
					View newView = null;
					// Label: missing keys fall back to "", size 0 (default size), left alignment,
					// colour "0,0,0" and no extra links.
					if (sameType.equals(Label)) {
						String text;
						if (sameObject.has(PARAMS_TEXT)) {
							text = sameObject.getString(PARAMS_TEXT);
						} else {
							text = "";
						}

						int textSize;
						if (sameObject.has(PARAMS_SIZE)) {
							textSize = sameObject.getInt(PARAMS_SIZE);
						} else {
							textSize = 0;
						}

						String align;
						if (sameObject.has(PARAMS_ALIGN)) {
							align = sameObject.getString(PARAMS_ALIGN);
						} else {
							align = DEFAULT_ALIGN;
						}

						String color;
						if (sameObject.has(PARAMS_COLOR)) {
							color = sameObject.getString(PARAMS_COLOR);
						} else {
							color = DEFAULT_TEXT_COLOR;
						}
						String extra;
						if (sameObject.has(PARAMS_EXTRA)) {
							extra = sameObject.getString(PARAMS_EXTRA);
						} else {
							extra = null;
						}
						// rect parsing, repeated in every branch below: the comma-separated parts
						// give x, y, width and height, and a non-numeric part becomes 0. Example:
						// "10,20,300,40" gives x 10, y 20, width 300, height 40; "10,abc" gives x
						// 10 and leaves y, width and height 0. Parts after the fourth are ignored,
						// and without custom style all four stay 0.
						int x = 0, y = 0, width = 0, height = 0;
						if (isCustomStyle && sameObject.has(PARAMS_RECT)) {
							String ts = sameObject.getString(PARAMS_RECT);
							String[] ss = ts.split(",");
							for (int passNumber = 0; passNumber < ss.length; passNumber++) {
								if (passNumber == 0) {
									try {
										x = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										x = 0;
									}
								} else if (passNumber == 1) {
									try {
										y = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										y = 0;
									}
								} else if (passNumber == 2) {
									try {
										width = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										width = 0;
									}
								} else if (passNumber == 3) {
									try {
										height = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										height = 0;
									}
								}
							}
						}
						// ColorParser.parse turns the colour string into the int colour that the
						// builder applies.
						newView = labelParse(context, text, textSize, align, extra, ColorParser.parse(color), x, y, width, height,
								false);
					} else if (sameType.equals(RadioGroup)) {
						String id;
						if (sameObject.has(PARAMS_ID)) {
							id = sameObject.getString(PARAMS_ID);
						} else {
							id = "";
						}

						// RadioGroup: the selection is a single index that comes from "select",
						// the saved settings or 0.
						boolean isVertical = false;
						if (sameObject.has(PARAMS_TYPESET) && sameObject.getString(PARAMS_TYPESET).equals(VERTICAL)) {
							isVertical = true;
						}

						int textSize;
						if (sameObject.has(PARAMS_SIZE)) {
							textSize = sameObject.getInt(PARAMS_SIZE);
						} else {
							textSize = 0;
						}

						String arrayString;
						if (sameObject.has(PARAMS_LIST)) {
							arrayString = sameObject.getString(PARAMS_LIST);
						} else {
							arrayString = "";
						}

						String selectItem;
						if (sameObject.has(PARAMS_SELECT)) {
							selectItem = sameObject.getString(PARAMS_SELECT);
						} else {
							selectItem = DEFAULT_SELECT + "";
						}

						// Items are split on commas, e.g. "A,B,C" gives three buttons. An empty or
						// missing list still gives one empty item, so the list is never empty.
						ArrayList<String> list = new ArrayList<String>();
						String[] listStrArray = arrayString.split(STRING_DIVIDER);
						for (int b = 0; b < listStrArray.length; b++) {
							list.add(listStrArray[b]);
						}

						int x = 0, y = 0, width = 0, height = 0;
						if (isCustomStyle && sameObject.has(PARAMS_RECT)) {
							String ts = sameObject.getString(PARAMS_RECT);
							String[] ss = ts.split(",");
							for (int passNumber = 0; passNumber < ss.length; passNumber++) {
								if (passNumber == 0) {
									try {
										x = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										x = 0;
									}
								} else if (passNumber == 1) {
									try {
										y = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										y = 0;
									}
								} else if (passNumber == 2) {
									try {
										width = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										width = 0;
									}
								} else if (passNumber == 3) {
									try {
										height = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										height = 0;
									}
								}
							}
						}

						/*
						 * 这里将所有按结构映射ID和值，取配置文件中的值
						 */

						if (mSettingParamsMap != null && mSettingParamsMap.containsKey(id)) {
							// A saved value for this id overrides the config's "select". Example:
							// select "2" with saved value "1" checks button 1.
							selectItem = mSettingParamsMap.get(id);
						}

						// A non-numeric selection falls back to 0, so parseInt below only sees
						// strings that StringUtils.isNumeric accepted.
						if (!StringUtils.isNumeric(selectItem)) {
							selectItem = 0 + "";
						}
						newView = radioGroupParse(context, textSize, Integer.parseInt(selectItem), list, x, y, width, height,
								isVertical, false);
					} else if (sameType.equals(CheckBoxGroup)) {
						boolean isVertical = false;
						String id;
						if (sameObject.has(PARAMS_ID)) {
							id = sameObject.getString(PARAMS_ID);
						} else {
							id = "";
						}

						if (sameObject.has(PARAMS_TYPESET) && sameObject.getString(PARAMS_TYPESET).equals(VERTICAL)) {
							isVertical = true;
						}

						int textSize;
						if (sameObject.has(PARAMS_SIZE)) {
							textSize = sameObject.getInt(PARAMS_SIZE);
						} else {
							textSize = 0;
						}

						String arrayString;
						if (sameObject.has(PARAMS_LIST)) {
							arrayString = sameObject.getString(PARAMS_LIST);
						} else {
							arrayString = "";
						}

						String selectString;
						if (sameObject.has(PARAMS_SELECT)) {
							selectString = sameObject.getString(PARAMS_SELECT);
						} else {
							selectString = "";
						}

						/*
						 * 这里将所有按结构映射ID和值，取配置文件中的值
						 */
						if (mSettingParamsMap != null && mSettingParamsMap.containsKey(id)) {
							selectString = mSettingParamsMap.get(id);
						}

						ArrayList<String> list = new ArrayList<String>();
						String[] listStrArray = arrayString.split(STRING_DIVIDER);
						for (int b = 0; b < listStrArray.length; b++) {
							list.add(listStrArray[b]);
						}

						// Multiple selections are separated by "@". Example: "0@2" gives [0, 2].
						// The saved form "0@2@" gives the same list, because split drops the
						// trailing empty piece and empty pieces are skipped.
						ArrayList<Integer> selectList = new ArrayList<Integer>();
						String[] selectStrArray = selectString.split(SELECT_DIVIDER);
						for (int b = 0; b < selectStrArray.length; b++) {
							if (selectStrArray[b].length() != 0 && StringUtils.isNumeric(selectStrArray[b])) {
								selectList.add(Integer.parseInt(selectStrArray[b]));
							}
						}

						int x = 0, y = 0, width = 0, height = 0;
						if (isCustomStyle && sameObject.has(PARAMS_RECT)) {
							String ts = sameObject.getString(PARAMS_RECT);
							String[] ss = ts.split(",");
							for (int passNumber = 0; passNumber < ss.length; passNumber++) {
								if (passNumber == 0) {
									try {
										x = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										x = 0;
									}
								} else if (passNumber == 1) {
									try {
										y = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										y = 0;
									}
								} else if (passNumber == 2) {
									try {
										width = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										width = 0;
									}
								} else if (passNumber == 3) {
									try {
										height = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										height = 0;
									}
								}
							}
						}

						// CheckBoxGroup takes the whole index list; indexes outside the item range
						// match no box and are ignored by the builder.
						newView = checkboxGroupParse(context, textSize, selectList, list, x, y, width, height, isVertical, false);

					} else if (sameType.equals(Edit)) {
						String id;
						if (sameObject.has(PARAMS_ID)) {
							id = sameObject.getString(PARAMS_ID);
						} else {
							id = "";
						}

						String text;
						if (sameObject.has(PARAMS_TEXT)) {
							text = sameObject.getString(PARAMS_TEXT);
						} else {
							text = "";
						}

						String prompt;
						if (sameObject.has(PARAMS_PROMPT)) {
							prompt = sameObject.getString(PARAMS_PROMPT);
						} else {
							prompt = "";
						}

						int textSize;
						if (sameObject.has(PARAMS_SIZE)) {
							textSize = sameObject.getInt(PARAMS_SIZE);
						} else {
							textSize = 0;
						}

						String align;
						if (sameObject.has(PARAMS_ALIGN)) {
							align = sameObject.getString(PARAMS_ALIGN);
						} else {
							align = DEFAULT_ALIGN;
						}

						String color;
						if (sameObject.has(PARAMS_COLOR)) {
							color = sameObject.getString(PARAMS_COLOR);
						} else {
							color = DEFAULT_TEXT_COLOR;
						}

						String kbType;
						if (sameObject.has(PARAMS_KBTYPE)) {
							kbType = sameObject.getString(PARAMS_KBTYPE);
						} else {
							kbType = DEFAULT_KBTYPE;
						}

						// Edit: a saved value replaces the config's "text" as the starting
						// content, while the hint ("prompt") always comes from the config.
						String configText = text;
						/*
						 * 这里将所有按结构映射ID和值，取配置文件中的值
						 */
						if (mSettingParamsMap != null && mSettingParamsMap.containsKey(id)) {
							configText = mSettingParamsMap.get(id);
						}

						int x = 0, y = 0, width = 0, height = 0;
						if (isCustomStyle && sameObject.has(PARAMS_RECT)) {
							String ts = sameObject.getString(PARAMS_RECT);
							String[] ss = ts.split(",");
							for (int passNumber = 0; passNumber < ss.length; passNumber++) {
								if (passNumber == 0) {
									try {
										x = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										x = 0;
									}
								} else if (passNumber == 1) {
									try {
										y = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										y = 0;
									}
								} else if (passNumber == 2) {
									try {
										width = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										width = 0;
									}
								} else if (passNumber == 3) {
									try {
										height = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										height = 0;
									}
								}
							}
						}

						// configText is either the saved value or the config text, so a confirmed
						// entry reappears on the next parse.
						newView = editParse(context, prompt, configText, textSize, align, kbType, ColorParser.parse(color), x, y,
								width, height, false);
					} else if (sameType.equals(ComboBox)) {
						String id;
						if (sameObject.has(PARAMS_ID)) {
							id = sameObject.getString(PARAMS_ID);
						} else {
							id = "";
						}

						int textSize;
						if (sameObject.has(PARAMS_SIZE)) {
							textSize = sameObject.getInt(PARAMS_SIZE);
						} else {
							textSize = 0;
						}

						String arrayString;
						if (sameObject.has(PARAMS_LIST)) {
							arrayString = sameObject.getString(PARAMS_LIST);
						} else {
							arrayString = "";
						}

						String selectString;
						if (sameObject.has(PARAMS_SELECT)) {
							selectString = sameObject.getString(PARAMS_SELECT);
						} else {
							selectString = DEFAULT_SELECT + "";
						}
						/*
						 * 这里将所有按结构映射ID和值，取配置文件中的值
						 */
						if (mSettingParamsMap != null && mSettingParamsMap.containsKey(id)) {
							selectString = mSettingParamsMap.get(id);
						}

						ArrayList<String> list = new ArrayList<String>();
						String[] listStrArray = arrayString.split(STRING_DIVIDER);
						for (int b = 0; b < listStrArray.length; b++) {
							list.add(listStrArray[b]);
						}

						int x = 0, y = 0, width = 0, height = 0;
						if (isCustomStyle && sameObject.has(PARAMS_RECT)) {
							String ts = sameObject.getString(PARAMS_RECT);
							String[] ss = ts.split(",");
							for (int passNumber = 0; passNumber < ss.length; passNumber++) {
								if (passNumber == 0) {
									try {
										x = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										x = 0;
									}
								} else if (passNumber == 1) {
									try {
										y = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										y = 0;
									}
								} else if (passNumber == 2) {
									try {
										width = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										width = 0;
									}
								} else if (passNumber == 3) {
									try {
										height = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										height = 0;
									}
								}
							}
						}
						// ComboBox: it is first built with the saved or config selection. If
						// building throws, it is rebuilt with the config's own "select", ignoring
						// the saved value; a second failure is not caught and leaves
						// parseContentView.
						try {
							if (!StringUtils.isNumeric(selectString)) {
								selectString = 0 + "";
							}
							newView = comboBoxParse(context, textSize, Integer.parseInt(selectString), list, x, y, width, height,
									false);
						} catch (Exception e) {
							if (sameObject.has(PARAMS_SELECT)) {
								selectString = sameObject.getString(PARAMS_SELECT);
							} else {
								selectString = DEFAULT_SELECT + "";
							}

							if (!StringUtils.isNumeric(selectString)) {
								selectString = 0 + "";
							}
							newView = comboBoxParse(context, textSize, Integer.parseInt(selectString), list, x, y, width, height,
									false);
						}
					} else if (sameType.equals(HorizonLayout)) {
						// Nested horizontal row: it needs a non-null "views" array and both
						// "width" and "height" (pixels) non-zero, otherwise nothing is added. A
						// "valign" other than top, center or bottom becomes top.
						JSONArray views = null;
						int width = 0, height = 0;
						String valign = VALIGN_TOP;
						if (sameObject.has("views")) {
							if (!sameObject.get("views").toString().equals("null")) {
								views = sameObject.optJSONArray("views");
							} else {
								views = null;
							}

							if (sameObject.has(PARAMS_WIDTH)) {
								width = sameObject.getInt(PARAMS_WIDTH);
							}

							if (sameObject.has(PARAMS_HEIGHT)) {
								height = sameObject.getInt(PARAMS_HEIGHT);
							}

							if (sameObject.has(PARAMS_VALIGN)) {
								valign = sameObject.getString(PARAMS_VALIGN);
								if (!valign.equals(VALIGN_TOP) && !valign.equals(VALIGN_CENTER)
										&& !valign.equals(VALIGN_BOTTOM)) {
									valign = VALIGN_TOP;
								}
							}

							if (views != null && width != 0 && height != 0) {
								newView = horizonLayoutParse(context, valign, views, width, height);
							}
						}
					} else if (sameType.equals(Image)) {
						// Image: "src" is either an http(s) address loaded asynchronously or the
						// name of a preloaded picture.
						int x = 0, y = 0, width = 0, height = 0;
						String src;
						if (sameObject.has(PARAMS_SRC)) {
							src = sameObject.getString(PARAMS_SRC);
						} else {
							src = "";
						}
						if (isCustomStyle && sameObject.has(PARAMS_RECT)) {
							String ts = sameObject.getString(PARAMS_RECT);
							String[] ss = ts.split(",");
							for (int passNumber = 0; passNumber < ss.length; passNumber++) {
								if (passNumber == 0) {
									try {
										x = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										x = 0;
									}
								} else if (passNumber == 1) {
									try {
										y = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										y = 0;
									}
								} else if (passNumber == 2) {
									try {
										width = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										width = 0;
									}
								} else if (passNumber == 3) {
									try {
										height = StringUtils.isNumeric(ss[passNumber]) ? Integer.parseInt(ss[passNumber]) : 0;
									} catch (Exception e) {
										height = 0;
									}
								}
							}
						}
						newView = imageParse(context, src, x, y, width, height, false);
					} else if (sameType.equals(Page) && isFirst) {
						// Page entries only count on the top-level pass. Each page gets its own
						// container and its own tab, appended in the same step, so container index
						// and tab tag stay equal. getString throws if the page has no "text".
						if (sameObject.has("views")) {
							mContentViewList.add(parseContentView(context, sameObject.toString(), nativePath, false));
							addTitleIndex(context, sameObject.getString(PARAMS_TEXT));
						}
					}
					/*
					 * 将ui添加到原view中
					 */
					if (newView != null) {
						// Builders return wrappers, so for input widgets the inner control is
						// found by its tag and stored; labels, images and rows store the wrapper
						// itself. getResultString casts these stored views by type.
						allLayout.addView(newView);
						/*
						 * 存放所有控件引用的类
						 */
						ScriptViewWidget item = new ScriptViewWidget();
						// The tag lookup returns the RadioGroup whose children getResultString
						// later scans for checked buttons.
						if (sameType.equals(RadioGroup)) {
							RadioGroup checkbox = (RadioGroup) newView.findViewWithTag(RadioGroup);

							item.setView(checkbox);
						} else if (sameType.equals(CheckBoxGroup)) {
							RadioGroup checkbox = (RadioGroup) newView.findViewWithTag(CheckBoxGroup);

							item.setView(checkbox);
						} else if (sameType.equals(ComboBox)) {
							TextView comboboxtext = (TextView) newView.findViewWithTag(ComboBox);

							item.setView(comboboxtext);
						} else if (sameType.equals(Edit)) {
							EditText edit = (EditText) newView.findViewWithTag(Edit);
							item.setView(edit);
						} else {
							item.setView(newView);
						}

						item.setType(sameType);
						// Without an "id" the widget keeps "", so its value appears in the result
						// without "id:" and is not saved to the settings file.
						if (sameObject.has(PARAMS_ID)) {
							item.setId(sameObject.getString(PARAMS_ID));
						}
						mWidgetList.add(item);
					}
				}
			}
		}
		// The caller decides whether to attach this container (single layout) or store it (pages).
		return contentHorizontalView;
	}

	/**
	 * 初始化titleIndex，只能标签栏用
	 * @param context
	 */
	public void initTitleIndex(Context context) {
		// The strip is built only once. Id 1 is set on the scrolling strip, so the divider (BELOW
		// 1) follows it. Later calls only make sure the tab list exists.
		if (mTitleIndex == null) {
			/*
			 *  标题栏部分
			 */
			mTitleIndexLayout = new HorizontalScrollView(context);
			// The strip is 40 dp tall and matches the parent width. Tabs are fixed-width children,
			// so with more than three the strip scrolls sideways.
			RelativeLayout.LayoutParams indexLayoutParams = new RelativeLayout.LayoutParams(-1, (int) (40 * mDp));
			mTitleIndexLayout.setLayoutParams(indexLayoutParams);
			mTitleIndexLayout.setHorizontalScrollBarEnabled(false);
			mTitleIndexLayout.setBackgroundDrawable(ImageLoader.getInstantce(context).getCustomBackground(DEFAULT_BACKGROUND_RADIUS,
					COLOR_DEFAULT_BACKGROUND));

			mTitleIndex = new LinearLayout(context);
			mTitleIndex.setOrientation(LinearLayout.HORIZONTAL);
			mTitleIndexLayout.setId(1);
			mTitleIndex.setBackgroundColor(COLOR_TRANSPARENT);
			RelativeLayout.LayoutParams indexCenterParams = new RelativeLayout.LayoutParams(-1, (int) (40 * mDp));
			indexCenterParams.setMargins(0, 0, 0, 0);
			mTitleIndex.setLayoutParams(indexCenterParams);

			// A freshly built strip starts with no tabs; the list is then created by the check
			// below.
			mTitleTabList = null;

			mTitleIndexLayout.addView(mTitleIndex);
		}

		if (mTitleTabList == null) {
			mTitleTabList = new ArrayList<RelativeLayout>();
		}
	}

	/**
	 * 
	 * @param context
	 * @param tabName 标签上显示的文本
	 */
	public void addTitleIndex(Context context, String tabName) {
		// Uses the density straight from the resources, so tab sizes do not depend on mDp having
		// been set.
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		final float displayDp = dm.density;

		// Lets a tab be added before parse has built the strip.
		if (mTitleIndex == null) {
			initTitleIndex(context);
		}

		// Each tab is a rounded RelativeLayout holding one centred title that is ellipsized to a
		// single line.
		final RelativeLayout tabLayout = new RelativeLayout(context);
		tabLayout.setBackgroundDrawable(
				ImageLoader.getInstantce(context).getCustomBackground(DEFAULT_BACKGROUND_RADIUS, COLOR_DEFAULT_BACKGROUND));
		// The tag is the index this tab will have in mTitleTabList (0 for the first, 1 for the
		// second), and the click handler uses it to pick the page in mContentViewList.
		tabLayout.setTag(mTitleTabList.size());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		/**
		 * 标题栏文本
		 */
		TextView titleText = new TextView(context);
		titleText.setText(tabName);
		titleText.setTextColor(COLOR_BLACK);
		titleText.setTextSize(DEFAULT_TEXT_SIZE);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TruncateAt.END);
		// Id 1 inside each tab is how the click handler and the first-tab highlight find the title
		// again.
		titleText.setId(1);

		RelativeLayout.LayoutParams underlineParams = new RelativeLayout.LayoutParams(-1, (int) (3 * displayDp));
		underlineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		tabLayout.addView(titleText, layoutParams);

		// Tapping the current tab does nothing. Otherwise every title is reset to black 15 sp, the
		// tapped one becomes blue, bold and 16 sp, and the old page is swapped for the new one in
		// the root.
		tabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View tabLayout) {
				// The view passed in is the tapped tab, so its tag gives the target index.
				if (mNowTabPosition == (Integer) tabLayout.getTag()) {
					return;
				} else {
					for (RelativeLayout tabLayout2 : mTitleTabList) {
						TextView tabText2 = (TextView) tabLayout2.findViewById(1);
						tabText2.setTextColor(Color.BLACK);
						tabText2.setTextSize(15);
						tabText2.getPaint().setFakeBoldText(false);
					}

					TextView tabText = (TextView) tabLayout.findViewById(1);
					tabText.setTextColor(COLOR_BLUE);
					tabText.setTextSize(16);
					tabText.getPaint().setFakeBoldText(true);

					// Only one page is attached at a time; the previous page is found by
					// mNowTabPosition before that index is updated.
					mRootView.removeView(mContentViewList.get(mNowTabPosition));
					mNowTabPosition = (Integer) tabLayout.getTag();

					mRootView.addView(mContentViewList.get(mNowTabPosition));
					// With stacked layout, 100 ms after the swap the first button of each group
					// registered in refreshViewKey is hidden and shown again, which makes it lay
					// out afresh in the newly attached page.
					if (!isCustomStyle) {
						new Handler(mRootView.getContext().getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								if (refreshViewKey != null) {
									for (View v : refreshViewKey) {
										v.setVisibility(View.GONE);
										v.setVisibility(View.VISIBLE);
									}
								}
							}
						}, 100);
					}
				}
			}
		});

		mTitleTabList.add(tabLayout);
		// Tabs are a third of mViewWidth wide, e.g. 810 / 3 = 270 px.
		int tabWidth = mViewWidth / 3;

		// The strip is rebuilt from the list on every add, so it always holds every tab in list
		// order.
		mTitleIndex.removeAllViews();
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(tabWidth, -1);
		for (RelativeLayout tabLayout2 : mTitleTabList) {
			mTitleIndex.addView(tabLayout2, layParams);
		}
		// Restyles tab 0 as selected after each add, matching mNowTabPosition 0 while the pages
		// are built.
		TextView tabText = (TextView) mTitleTabList.get(0).findViewById(1);
		tabText.setTextColor(COLOR_BLUE);
		tabText.setTextSize(16);
		tabText.getPaint().setFakeBoldText(true);

		// A single tab hides the strip and its divider; two or more show them.
		if (mTitleTabList.size() == 1) {
			mTitleIndexLayout.setVisibility(View.GONE);
			mTitleIndexDivider.setVisibility(View.GONE);
		} else {
			mTitleIndexLayout.setVisibility(View.VISIBLE);
			mTitleIndexDivider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 最终结果回调，只要是分割符拼接的字符串
	 * @return
	 */
	private String getResultString() {
		// Result by mode: a parse error gives "", a button dialog gives the choice index (0 to 2,
		// or -1 from the timer), an input dialog gives the typed text, and otherwise the form
		// string is built from mWidgetList.
		if (isUIParseError) {
			return "";
		} else {
			if (isButtonDialog) {
				return mButtonDialogChoice + "";
			} else {
				if (isInputDialog) {
					return mInputDialogText + "";
				} else {
					// Form result: mIsEdit ("1" for OK, "0" for Cancel), then for each Edit,
					// RadioGroup, CheckBoxGroup and ComboBox "®" followed by "id:value", or just
					// the value when the id is empty. Example: OK, Edit "name" with "bob", then an
					// unnamed RadioGroup on item 1 gives "1®name:bob®1".
					StringBuilder result = new StringBuilder();
					JSONArray resultJsonArray = new JSONArray();
					result.append(mIsEdit + "");
					// Labels and images are recorded too but match no branch here, so they add
					// nothing.
					for (ScriptViewWidget item : mWidgetList) {
						if (item.getType().equals(Edit)) {
							EditText et = (EditText) item.getView();
							// Only widgets with an id go into the JSON array that is saved;
							// unnamed ones appear only in the returned string.
							if (item.id.length() != 0) {
								JSONObject resultJsonObject = new JSONObject();
								try {
									resultJsonObject.put("id", item.id);
									resultJsonObject.put("value", et.getText().toString());
									resultJsonArray.put(resultJsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								result.append(CONFIG_PARAM_DIVIDER + item.id + CONFIG_PARAM_ID_DIVIDER + et.getText().toString());
							} else {
								result.append(CONFIG_PARAM_DIVIDER + et.getText().toString());
							}
						} else if (item.getType().equals(RadioGroup)) {
							// The value is the index of the first checked button, or empty when
							// none is checked.
							RadioGroup rg = (RadioGroup) item.getView();
							StringBuilder rgSelect = new StringBuilder();
							for (int selectItem = 0; selectItem < rg.getChildCount(); selectItem++) {
								RadioButton rb = (RadioButton) rg.getChildAt(selectItem);
								if (rb.isChecked()) {
									rgSelect.append(selectItem);
									break;
								}
							}

							if (item.id.length() != 0) {
								JSONObject resultJsonObject = new JSONObject();
								try {
									resultJsonObject.put("id", item.id);
									resultJsonObject.put("value", rgSelect.toString());
									resultJsonArray.put(resultJsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								result.append(CONFIG_PARAM_DIVIDER + item.id + CONFIG_PARAM_ID_DIVIDER + rgSelect.toString());
							} else {
								result.append(CONFIG_PARAM_DIVIDER + rgSelect.toString());
							}
						} else if (item.getType().equals(CheckBoxGroup)) {
							// The check boxes sit in a RadioGroup. RadioGroup keeps only
							// RadioButton children exclusive, so several boxes can be checked at
							// once.
							RadioGroup cg = (RadioGroup) item.getView();
							StringBuilder cgSelect = new StringBuilder();
							boolean isChecked = false;
							// Each checked index is followed by "@", e.g. boxes 0 and 2 give
							// "0@2@". The saved JSON value keeps the trailing "@", and
							// parseContentView's split ignores it.
							for (int selectItem = 0; selectItem < cg.getChildCount(); selectItem++) {
								CheckBox cb = (CheckBox) cg.getChildAt(selectItem);
								if (cb.isChecked()) {
									isChecked = true;
									cgSelect.append(selectItem + SELECT_DIVIDER);
								}
							}
							// Appending "" adds nothing, so a group with no checked box
							// contributes an empty value.
							if (!isChecked) {
								cgSelect.append("");
							}

							if (item.id.length() != 0) {
								JSONObject resultJsonObject = new JSONObject();
								try {
									resultJsonObject.put("id", item.id);
									resultJsonObject.put("value", cgSelect.toString());
									resultJsonArray.put(resultJsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								result.append(CONFIG_PARAM_DIVIDER + item.id + CONFIG_PARAM_ID_DIVIDER + cgSelect.toString());
							} else {
								result.append(CONFIG_PARAM_DIVIDER + cgSelect.toString());
							}
							// 去掉本组末尾多余的多选分隔符
							if (result.toString().endsWith(SELECT_DIVIDER)) {
								// The returned string drops the group's trailing "@", so "0@2@"
								// becomes "0@2". It only removes a character when the string just
								// built ends in "@".
								result.deleteCharAt(result.length() - 1);
							}
						} else if (item.getType().equals(ComboBox)) {
							// comboBoxParse stores the selected index as the text view's id, so
							// the value is that id, e.g. 2 for the third item.
							TextView cb = (TextView) item.getView();
							StringBuilder cbSelect = new StringBuilder();
							cbSelect.append(cb.getId());

							if (item.id.length() != 0) {
								JSONObject resultJsonObject = new JSONObject();
								try {
									resultJsonObject.put("id", item.id);
									resultJsonObject.put("value", cb.getId());
									resultJsonArray.put(resultJsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								result.append(CONFIG_PARAM_DIVIDER + item.id + CONFIG_PARAM_ID_DIVIDER + cbSelect.toString());
							} else {
								result.append(CONFIG_PARAM_DIVIDER + cbSelect.toString());
							}
						}
					}

					// 写入配置文件
					if (mIsEdit == 1 && mSettingParamFilePath != null) {
						// Saves only on OK and only when a settings path was set. The file is
						// overwritten (append false) with the id/value array, which
						// parseContentView reads back on the next parse.
						FileUtils.writeFile(mSettingParamFilePath, resultJsonArray.toString(), false);
					}

					// Every call rebuilds the string from the current widget state.
					return result.toString();
				}
			}
		}

	}

	/**
	 * Links a widget's config id (default ""), its type string and the view whose state
	 * getResultString reads.
	 */
	class ScriptViewWidget {
		/**
		 * 对应的控件ID
		 */
		String id = "";
		/**
		 * 控件类型
		 */
		String type;
		/**
		 * 控件
		 */
		View view;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public View getView() {
			return view;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setView(View view) {
			this.view = view;
		}
	}

	/**
	 * 
	 * @param context
	 * @param textSize
	 * @param selectItemList
	 * @param tabList
	 * @param isVertical 布局内部是否为竖着
	 * @return
	 */
	public View checkboxGroupParse(final Context context, int textSize, final List<Integer> selectItemList, List<String> tabList,
			int marginLeft, int marginTop, int width, int height, boolean isVertical, boolean inHorizon) {
		// textWidth is the width of one CJK glyph at 16 sp; it drives the icon size and top
		// padding. childTextSize is measured again on the same paint after any custom size, and a
		// "size" given in pixels is turned into sp by DisplayUtils.px2sp.
		TextView textView = new TextView(context);
		textView.setTextSize(16);
		TextPaint textPaint = textView.getPaint();
		final float textWidth = textPaint.measureText("我");
		final float childTextSize;
		if (textSize != 0) {
			textView.setTextSize(DisplayUtils.px2sp(context, textSize));
			childTextSize = textPaint.measureText("我");
		} else {
			childTextSize = textWidth;
		}

		LinearLayout layout = new LinearLayout(context);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		double displayDp = dm.density;

		ViewGroup.MarginLayoutParams layoutParams;
		// Stacked layout gets the total width minus 15 dp per side (1080 px at density 3 gives 990
		// px). Custom style uses the rect size, and a horizontal row overrides either with the
		// given width and wrap-content height.
		if (!isCustomStyle) {
			layoutParams = new LinearLayout.LayoutParams(mViewTotalWidth - (int) (LEFT_MARGIN * displayDp * 2),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(width, height);
		}
		// Inside a row this replaces the params chosen above, so the row's LinearLayout gets
		// params of its own type.
		if (inHorizon) {
			layoutParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		/*
		 * Margin设置方式在自定义场景下采用的是绝对定位方法，无Margin设置， 非自定义场景下采用的是相对偏移布局
		 */
		if (!isCustomStyle && !inHorizon) {
			// Stacked widgets use relative margins (15 dp sides, 10 dp top), row children only a
			// 10 dp left and top gap, and custom ones their rect x and y as absolute offsets.
			layoutParams.setMargins((int) (LEFT_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp),
					(int) (RIGHT_MARGIN * displayDp), (int) (BOTTOM_MARGIN * displayDp));
		} else if (!isCustomStyle && inHorizon) {
			layoutParams.setMargins((int) (TOP_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp), 0, 0);
		} else {
			layoutParams.setMargins(marginLeft, marginTop, 0, 0);
		}
		layout.setLayoutParams(layoutParams);
		final ImageLoader loader = ImageLoader.getInstantce(context);

		// Swaps the icon on every state change, including the programmatic performClick below, so
		// a preselected box shows the checked icon.
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean check) {
				if (check) {
					v.setButtonDrawable(
							loader.getAssetsBitmapForRadio("icon_checkbox_selected", mDp, textWidth, childTextSize));
				} else {
					v.setButtonDrawable(loader.getAssetsBitmapForRadio("icon_checkbox_normal", mDp, textWidth, childTextSize));
				}
			}
		};

		RadioGroup radioGroup;
		// Horizontal groups use the auto-fitting group types; the custom one also gets the rect
		// height. A vertical group is a plain RadioGroup.
		if (!isVertical) {
			if (isCustomStyle) {
				radioGroup = new CustomAutoFixRadoiGroup(context);
				((CustomAutoFixRadoiGroup) radioGroup).setCustomHeight(height);
			} else {
				radioGroup = new AutoFixRadoiGroup(context);
			}
		} else {
			radioGroup = new RadioGroup(context);
		}
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2));
		// The tag is how parseContentView and horizonLayoutParse find this group inside the
		// returned wrapper.
		radioGroup.setTag(CheckBoxGroup);
		layout.addView(radioGroup);

		for (int i = 0; i < tabList.size(); i++) {
			CheckBox button = new CheckBox(context);
			button.setOnCheckedChangeListener(listener);
			// A box that already has a left padding gets 25 dp there, otherwise 10 px. The top
			// padding is a seventh of the glyph width, e.g. 48 px gives 6 px.
			if (button.getPaddingLeft() != 0) {
				button.setPadding((int) (25 * mDp), (int) (textWidth / 7), 10, 10);
			} else {
				button.setPadding(10, (int) (textWidth / 7), 10, 10);
			}

			// Every box starts with the unchecked icon; the listener switches it.
			Drawable bitmap = loader.getAssetsBitmapForRadio("icon_checkbox_normal", mDp, textWidth, childTextSize);
			button.setButtonDrawable(bitmap);
			button.setGravity(Gravity.CENTER_VERTICAL);
			// Two trailing spaces are appended to each item text.
			button.setText(tabList.get(i) + "" + "  ");
			button.setTextColor(Color.BLACK);
			button.setEllipsize(TruncateAt.END);
			button.setMaxLines(1);
			if (textSize == 0) {
				button.setTextSize(16);
			} else {
				button.setTextSize(DisplayUtils.px2sp(context, textSize));
			}
			radioGroup.addView(button);

			// performClick toggles the box to checked. The break stops a repeated index in the
			// list from toggling it back off.
			for (Integer select : selectItemList) {
				if (select == i) {
					button.performClick();
					break;
				}
			}
			// The first box of each group goes into the static refreshViewKey list, which every
			// instance shares and which the tab switch handler refreshes.
			if (i == 0) {
				refreshViewKey.add(button);
			}
		}

		return layout;
	}

	/**
	 * Builds a dropdown: a bordered box showing the selected item's text with an arrow; tapping it
	 * opens a SpinerPopWindow. The selected index is kept as the text view's id, which
	 * getResultString reads.
	 */
	public RelativeLayout comboBoxParse(final Context context, final int textSize, final int selectTab,
			final List<String> tabList, int marginLeft, int marginTop, int width, int height, boolean inHorizon) {
		// The glyph width is measured only for a custom size; 0 means default sizes, such as a 40
		// dp box height.
		float textWidth = 0;
		if (textSize != 0) {
			TextView textView = new TextView(context);
			textView.setTextSize(DisplayUtils.px2sp(context, textSize));
			TextPaint textPaint = textView.getPaint();
			textWidth = textPaint.measureText("我");
		}
		final float finalTextWidth = textWidth;
		final RelativeLayout layout = new RelativeLayout(context);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		double displayDp = dm.density;

		ViewGroup.MarginLayoutParams layoutParams;
		// With a custom size the box is one glyph plus 10 dp tall, e.g. 45 px + 20 px = 65 px at
		// density 2.
		if (!isCustomStyle) {
			if (textWidth == 0) {
				layoutParams = new LinearLayout.LayoutParams(mViewTotalWidth - (int) (LEFT_MARGIN * displayDp * 2),
						(int) (40 * displayDp));
			} else {
				layoutParams = new LinearLayout.LayoutParams(mViewTotalWidth - (int) (LEFT_MARGIN * displayDp * 2),
						(int) (textWidth + 10 * displayDp));
			}
		} else {
			layoutParams = new RelativeLayout.LayoutParams(width, height);
		}
		// Inside a row the given width replaces the stacked or custom params, with the same height
		// rule.
		if (inHorizon) {
			if (textWidth == 0) {
				layoutParams = new LinearLayout.LayoutParams(width, (int) (40 * displayDp));
			} else {
				layoutParams = new LinearLayout.LayoutParams(width, (int) (textWidth + 10 * displayDp));
			}
		}
		/*
		 * Margin设置方式在自定义场景下采用的是绝对定位方法，无Margin设置， 非自定义场景下采用的是相对偏移布局
		 */
		if (!isCustomStyle && !inHorizon) {
			layoutParams.setMargins((int) (LEFT_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp),
					(int) (RIGHT_MARGIN * displayDp), (int) (BOTTOM_MARGIN * displayDp));
		} else if (!isCustomStyle && inHorizon) {
			layoutParams.setMargins((int) (TOP_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp), 0, (int) (BOTTOM_MARGIN * displayDp));
		} else {
			layoutParams.setMargins(marginLeft, marginTop, 0, 0);
		}
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_editview.9"));

		final TextView selectedText = new TextView(context);
		RelativeLayout.LayoutParams selectParams = new RelativeLayout.LayoutParams(-1, -2);
		selectParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// In rows and custom layout the text margins shrink with the box width. Example at density
		// 2: a width of 120 px exceeds 100 px (50 dp) but not 160 px (80 dp), so the margins are 6
		// dp left and 15 dp right.
		if (!inHorizon && !isCustomStyle) {
			selectParams.setMargins((int) (10 * displayDp), 0, (int) (30 * displayDp), 0);
		} else {
			if (width <= 30 * displayDp) {
				selectParams.setMargins((int) (1 * displayDp), 0, (int) (5 * displayDp), 0);
			} else if (width <= 50 * displayDp) {
				selectParams.setMargins((int) (3 * displayDp), 0, (int) (10 * displayDp), 0);
			} else if (width <= 80 * displayDp) {
				selectParams.setMargins((int) (6 * displayDp), 0, (int) (15 * displayDp), 0);
			} else {
				selectParams.setMargins((int) (10 * displayDp), 0, (int) (30 * displayDp), 0);
			}
		}

		selectedText.setLayoutParams(selectParams);
		// A negative or too-large index shows item 0 with id 0. tabList always has at least one
		// element because it comes from split.
		if (selectTab < 0 || selectTab >= tabList.size()) {
			selectedText.setText(tabList.get(0) + "");
			selectedText.setId(0);
		} else {
			selectedText.setText(tabList.get(selectTab));
			selectedText.setId(selectTab);
		}
		selectedText.setTextColor(Color.BLACK);

		// Size 0 means 16 sp; otherwise the pixel size is converted to sp.
		if (textSize == 0) {
			selectedText.setTextSize(16);
		} else {
			selectedText.setTextSize(DisplayUtils.px2sp(context, textSize));
		}
		selectedText.setSingleLine();
		selectedText.setEllipsize(TruncateAt.END);
		// The tag is how the recorded widget finds this text view and its id.
		selectedText.setTag(ComboBox);
		layout.addView(selectedText);
		final View fclick = new View(context);
		RelativeLayout.LayoutParams viewParam;
		// Arrow size: 12 × 8 dp in stacked layout. In custom layout it is width / 10 capped at 12
		// dp with 60% of that as height, e.g. width 100 px at density 2 gives 10 × 6 px.
		if (!isCustomStyle) {
			viewParam = new RelativeLayout.LayoutParams((int) (12 * displayDp), (int) (8 * displayDp));
		} else {
			int cw, ch;
			cw = width / 10;
			if (cw > (int) (12 * displayDp)) {
				cw = (int) (12 * displayDp);
			}
			ch = (int) (cw * 0.6);
			viewParam = new RelativeLayout.LayoutParams(cw, ch);
		}

		if (!inHorizon && !isCustomStyle) {
			viewParam.setMargins((int) (10 * displayDp), 0, (int) (10 * displayDp), 0);
		} else {
			// Side margins are width / 14 capped at 10 dp, e.g. 100 px gives 7 px.
			int cwm = width / 14;
			if (cwm > (int) (10 * displayDp)) {
				cwm = (int) (10 * displayDp);
			}
			viewParam.setMargins(cwm, 0, cwm, 0);
		}
		viewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewParam.addRule(RelativeLayout.CENTER_VERTICAL);
		fclick.setLayoutParams(viewParam);
		fclick.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmap("icon_arrow_down"));
		layout.addView(fclick);

		// One popup per dropdown, reused on every tap.
		final SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(context);
		// Picking an item updates both the visible text and the id that stores the index.
		AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				selectedText.setText(tabList.get(pos));
				selectedText.setId(pos);
			}
		};
		AbstractSpinerAdapter<String> mSpinerAdapter = new CustemSpinerAdapter(context);
		// With a custom text size the popup rows are one glyph plus 20 dp tall and use the same
		// converted size.
		if (textSize != 0) {
			if (textWidth != 0) {
				mSpinerAdapter.setCustomHeight((int) (textWidth + 20 * displayDp));
			}
			mSpinerAdapter.setTextSize(DisplayUtils.px2sp(context, textSize));
		}
		// An index at or past the list size highlights item 0 in the popup.
		if (selectTab >= tabList.size()) {
			mSpinerAdapter.refreshData(tabList, 0);
		} else {
			mSpinerAdapter.refreshData(tabList, selectTab);
		}
		mSpinerPopWindow.setAdatper(mSpinerAdapter);
		mSpinerPopWindow.setItemListener(mItemSelectListener);
		// Closing the popup in any way restores the down arrow.
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				fclick.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmap("icon_arrow_down"));
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens upwards when the box is near the bottom. Example at density 2: root height
				// 1000, box top at 850: 850 + 200 > 1000 - 100, so it opens above; otherwise it
				// opens 5 dp below the box.
				int[] location = new int[2];
				layout.getLocationInWindow(location);
				if (location[1] + (int) (100 * displayDp) > mRootView.getHeight() - (int) (50 * displayDp)) {
					mSpinerPopWindow.setWidth(layout.getWidth());
					// The upward offset is this margin plus the popup height. It is 45 dp by
					// default, the rect height plus 10 dp in custom layout, or glyph + 20 dp in
					// stacked layout with a custom size.
					int margin = (int) (45 * displayDp);
					if (isCustomStyle && height != 0) {
						margin = (int) (height + 10 * displayDp);
					}
					if (!isCustomStyle && finalTextWidth != 0) {
						margin = (int) (finalTextWidth + 20 * displayDp);
					}
					// The popup height is asked for with the custom row height when a custom text
					// size was given.
					if (finalTextWidth == 0) {
						mSpinerPopWindow.showAsDropDown(layout, 0, -1 * (margin + mSpinerPopWindow.getPopWindowHeight()));
					} else {
						mSpinerPopWindow.showAsDropDown(layout, 0,
								-1 * (margin + mSpinerPopWindow.getPopWindowHeight((int) (finalTextWidth + 20 * displayDp))));
					}
				} else {
					// The popup always takes the box's current width.
					mSpinerPopWindow.setWidth(layout.getWidth());
					mSpinerPopWindow.showAsDropDown(layout, 0, (int) (5 * displayDp));
				}
				// The up arrow is shown while the popup is open.
				fclick.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmap("icon_arrow_up"));
			}
		});
		return layout;
	}

	/**
	 * @param context
	 * @param prompt
	 * @param text
	 * @param textSize
	 * @param align 控制文本在Layout中的位置
	 * @param kbType 可接受标准：number 或不写 只能输入数字 ascii 只能输入数字和英文字母 default 可输入任意字符
	 * @param textColor 文本颜色
	 * @return
	 */
	public LinearLayout editParse(final Context context, String prompt, String text, int textSize, String align,
			final String kbType, int textColor, int marginLeft, int marginTop, int width, int height, boolean inHorizon) {
		// Wraps an EditText tagged Edit in a LinearLayout with the edit-box background. text is
		// the starting content, which is the saved value when one exists, and prompt becomes the
		// hint.
		LinearLayout linearLayout = new LinearLayout(context);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		double displayDp = dm.density;

		ViewGroup.MarginLayoutParams layoutParams;
		if (!isCustomStyle) {
			layoutParams = new LinearLayout.LayoutParams(mViewTotalWidth - (int) (LEFT_MARGIN * displayDp * 2),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(width, height);
		}
		if (inHorizon) {
			layoutParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		/*
		 * Margin设置方式在自定义场景下采用的是绝对定位方法，无Margin设置， 非自定义场景下采用的是相对偏移布局
		 */
		if (!isCustomStyle && !inHorizon) {
			layoutParams.setMargins((int) (LEFT_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp),
					(int) (RIGHT_MARGIN * displayDp), (int) (BOTTOM_MARGIN * displayDp));
		} else if (!isCustomStyle && inHorizon) {
			layoutParams.setMargins((int) (TOP_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp), 0, (int) (BOTTOM_MARGIN * displayDp));
		} else {
			layoutParams.setMargins(marginLeft, marginTop, 0, 0);
		}
		linearLayout.setLayoutParams(layoutParams);
		// The align branch below replaces this gravity.
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_editview.9"));

		final EditText editText = new EditText(context);
		editText.setHint(prompt);
		editText.setText(text);
		editText.setTextColor(textColor);
		// Size 0 means 15 sp; otherwise pixels are converted to sp.
		if (textSize != 0) {
			editText.setTextSize(DisplayUtils.px2sp(context, textSize));
		} else {
			editText.setTextSize(15);
		}
		// The tag lets parseContentView record the EditText itself rather than the wrapper.
		editText.setTag(Edit);
		editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Clears the EditText's own background so that only the wrapper's box is drawn.
		editText.setBackgroundDrawable(null);
		// "align" moves the edit inside the wrapper: right or center, and any other value gives
		// left.
		if (align.equals(ALIGN_RIGHT)) {
			linearLayout.setGravity(Gravity.RIGHT);
		} else if (align.equals(ALIGN_CENTER)) {
			linearLayout.setGravity(Gravity.CENTER);
		} else {
			linearLayout.setGravity(Gravity.LEFT);
		}
		// In custom layout the padding is removed so the text fits the rect height.
		if (isCustomStyle) {
			editText.setPadding(0, 0, 0, 0);
		}
		linearLayout.addView(editText);
		// setRawInputType picks the keyboard type. Only "ascii" also installs a key listener,
		// which accepts digits and Latin letters. An unknown kbType gets a plain text keyboard.
		if (kbType.equals(EDIT_NUMBER)) {
			editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (kbType.equals(EDIT_ASCII)) {
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
		}

		return linearLayout;
	}

	/**
	 * 
	 * @param context
	 * @param align 表示文本对齐方式
	 * @param text 显示的文本
	 * @param textSize 文本字号，0代表默认字号
	 * @param extra 文本额外信息，包括可点击跳转的文本，其格式需要为json格式
	 * @param textColor 文本字体颜色
	 * @return
	 */
	public TextView labelParse(final Context context, String text, int textSize, String align, String extra, int textColor, int marginLeft,
			int marginTop, int width, int height, boolean inHorizon) {
		// extra must be a JSON array of {"text","goto"} objects; text that does not parse is
		// ignored and the label shows plain text.
		JSONArray extraArray = null;
		if (extra != null) {
			try {
				extraArray = new JSONArray(extra);
			} catch (JSONException e) {
			}
		}

		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		double displayDp = dm.density;

		ViewGroup.MarginLayoutParams layoutParams;
		// Same params and margin rules as the other builders: stacked full width, custom rect, or
		// row width with wrap-content height.
		if (!isCustomStyle) {
			layoutParams = new LinearLayout.LayoutParams(mViewTotalWidth - (int) (LEFT_MARGIN * displayDp * 2),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(width, height);
		}
		if (inHorizon) {
			layoutParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		/*
		 * Margin设置方式在自定义场景下采用的是绝对定位方法，无Margin设置， 非自定义场景下采用的是相对偏移布局
		 */
		if (!isCustomStyle && !inHorizon) {
			layoutParams.setMargins((int) (LEFT_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp),
					(int) (RIGHT_MARGIN * displayDp), (int) (BOTTOM_MARGIN * displayDp));
		} else if (!isCustomStyle && inHorizon) {
			layoutParams.setMargins((int) (TOP_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp), 0, (int) (BOTTOM_MARGIN * displayDp));
		} else {
			layoutParams.setMargins(marginLeft, marginTop, 0, 0);
		}

		TextView label = new TextView(context);
		label.setLayoutParams(layoutParams);
		label.setText(text);

		// Size 0 gives DEFAULT_TEXT_SIZE sp; any other value is treated as pixels.
		if (textSize != 0) {
			label.setTextSize(DisplayUtils.px2sp(context, textSize));
		} else {
			label.setTextSize(DEFAULT_TEXT_SIZE);
		}

		label.setTextColor(textColor);
		label.setEllipsize(TruncateAt.END);

		// "right" and "center" set the text gravity; any other value gives left.
		if (align.equals(ALIGN_RIGHT)) {
			label.setGravity(Gravity.RIGHT);
		} else if (align.equals(ALIGN_CENTER)) {
			label.setGravity(Gravity.CENTER);
		} else {
			label.setGravity(Gravity.LEFT);
		}

		/**
		 * 设置点击事件
		 */
		SpannableString ss = new SpannableString(text);
		// Each item's text is made tappable wherever it occurs in the label. Example: "Call 12345"
		// with [{"text":"12345","goto":"qq"}] makes a span over characters 5 to 10.
		if (extraArray != null) {
			for (int i = 0; i < extraArray.length(); i++) {
				String subString = null;
				String gotoString = null;
				try {
					JSONObject extraItemObject = extraArray.getJSONObject(i);
					// Items missing either key, or whose values read back as null, are skipped.
					if (extraItemObject.has(PARAMS_TEXT)) {
						if (extraItemObject.has(PARAMS_GOTO)) {
							subString = extraItemObject.getString(PARAMS_TEXT);
							gotoString = extraItemObject.getString(PARAMS_GOTO);
						} else {
							continue;
						}
					} else {
						continue;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				final String otext = subString;
				final String target = gotoString;

				// Blank or whitespace-only text or targets are skipped.
				if (otext == null || target == null || otext.trim().length() == 0 || target.trim().length() == 0) {
					continue;
				}
				int index = text.indexOf(otext);
				// One listener and span are created for each occurrence found.
				while (index >= 0) {
					final View.OnClickListener mListener = new View.OnClickListener() {
						@Override
						public void onClick(View widget) {
							// 弹出确认框是否进行跳转
							if (target.equals(PARAMS_QQ)) {
								// For "qq" the matched text itself is used as the chat account,
								// and the user must confirm in an alert first.
								try {
									AlertDialog alertDialog = new AlertDialog.Builder(context).create();
									// The alert is given the system-alert window type before
									// show(); any failure in building or showing it is swallowed
									// by the outer catch.
									alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
									// The message language follows DeviceUtils.isLanguageZh.
									if (DeviceUtils.isLanguageZh(context)) {
										alertDialog.setMessage(OPEN_QQ_TIPS_ZH);
									} else {
										alertDialog.setMessage(OPEN_QQ_TIPS_EN);
									}
									alertDialog.setButton(DEFAULT_TEXT_OK, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											try {
												// The chat URI carries the matched text. The
												// new-task flag lets a non-activity context start
												// the activity, and a failed start shows a short
												// toast instead.
												String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + otext + "&version=1";
												Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
												qqIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												context.startActivity(qqIntent);
											} catch (Exception e) {
												Toast.makeText(context, "还没安装QQ", Toast.LENGTH_SHORT).show();
											}
										}
									});
									alertDialog.setButton2(DEFAULT_TEXT_CANCEL, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
									alertDialog.show();
								} catch (Exception e) {

								}
							} else {
								// Any other target is shown in the alert and, on OK, opened as a
								// URI with ACTION_VIEW.
								try {
									AlertDialog alertDialog = new AlertDialog.Builder(context).create();
									alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
									if (DeviceUtils.isLanguageZh(context)) {
										alertDialog.setMessage(OPEN_URL_TIPS_ZH + target);
									} else {
										alertDialog.setMessage(OPEN_URL_TIPS_EN + target);
									}
									alertDialog.setButton(DEFAULT_TEXT_OK, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											intent.setData(Uri.parse(target));
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent);
										}
									});
									alertDialog.setButton2(DEFAULT_TEXT_CANCEL, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
									alertDialog.show();
								} catch (Exception e) {

								}
							}

						}
					};

					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the span out of
					// the link.
					ss.setSpan(new Clickable(mListener), index, index + otext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					// The next search starts one character past the end of this match.
					index = text.indexOf(otext, index + otext.length() + 1);
				}
			}
		}
		// The spanned copy replaces the plain text set earlier, and LinkMovementMethod is what
		// delivers taps to the ClickableSpan.
		label.setText(ss);
		label.setClickable(true);
		label.setMovementMethod(LinkMovementMethod.getInstance());

		return label;

	}

	/**
	 * Adapts a View.OnClickListener into a ClickableSpan; one onClick(View) method serves both
	 * types.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}

	/**
	 * 保存预加载的图片
	 */
	Map<String, Bitmap> mPictureMap;

	public View imageParse(final Context context, String text, int marginLeft, int marginTop, int width, int height,
			boolean inHorizon) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		double displayDp = dm.density;
		ViewGroup.MarginLayoutParams imageParams;
		// Stacked images take the content width with wrap-content height; custom ones take the
		// rect size.
		if (!isCustomStyle) {
			imageParams = new LinearLayout.LayoutParams(mViewTotalWidth - (int) (LEFT_MARGIN * displayDp * 2),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			imageParams = new RelativeLayout.LayoutParams(width, height);
		}
		if (inHorizon) {
			imageParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		/*
		 * Margin设置方式在自定义场景下采用的是绝对定位方法，无Margin设置， 非自定义场景下采用的是相对偏移布局
		 */
		if (!isCustomStyle && !inHorizon) {
			imageParams.setMargins((int) (LEFT_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp), (int) (RIGHT_MARGIN * displayDp),
					(int) (BOTTOM_MARGIN * displayDp));
		} else if (!isCustomStyle && inHorizon) {
			imageParams.setMargins((int) (TOP_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp), 0, (int) (BOTTOM_MARGIN * displayDp));
		} else {
			imageParams.setMargins(marginLeft, marginTop, 0, 0);
		}

		final ImageView mImageView = new ImageView(context);
		mImageView.setLayoutParams(imageParams);

		if (text == null) {
			return mImageView;
		}

		if (text.length() == 0) {
			return mImageView;
		}

		if (text.contains("http://") || text.contains("https://")) {
			ImageLoader.getInstantce(context).getHttpBitmap(text, new ImageLoader.OnImageLoadListener() {
				@Override
				public void OnLoadImageSuccess(final Bitmap bitmap) {
					// The load callback is posted to the main looper because views may only be
					// changed on the UI thread.
					new Handler(context.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// Stacked layout shows the bitmap as the image; custom layout sets it
							// as the background so it stretches to the rect.
							if (!isCustomStyle) {
								mImageView.setImageBitmap(bitmap);
							} else {
								mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						}
					});
				}

				@Override
				public void OnLoadImageFail() {

				}
			});
		} else {
			// Preloaded pictures are set at once with the same image-or-background rule.
			if (mPictureMap.containsKey(text)) {
				if (!isCustomStyle) {
					mImageView.setImageBitmap(mPictureMap.get(text));
				} else {
					mImageView.setBackgroundDrawable(new BitmapDrawable(mPictureMap.get(text)));
				}
			}
		}

		return mImageView;
	}

	/**
	 * Same structure as checkboxGroupParse, but with RadioButtons, which the RadioGroup keeps
	 * mutually exclusive. The stacked width is MATCH_PARENT instead of a computed width.
	 */
	public View radioGroupParse(Context context, int textSize, int selectTab, List<String> tabList, int marginLeft, int marginTop,
			int width, int height, boolean isVertical, boolean inHorizon) {
		// Glyph widths at 16 sp and at the custom size size the radio icons and the top padding.
		TextView textView = new TextView(context);
		textView.setTextSize(16);
		TextPaint textPaint = textView.getPaint();
		final float textWidth = textPaint.measureText("我");
		final float childTextSize;
		if (textSize != 0) {
			textView.setTextSize(DisplayUtils.px2sp(context, textSize));
			childTextSize = textPaint.measureText("我");
		} else {
			childTextSize = textWidth;
		}

		LinearLayout linearLayout = new LinearLayout(context);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		double displayDp = dm.density;

		ViewGroup.MarginLayoutParams layoutParams;
		// In stacked layout the wrapper matches its parent's width, with the 15 dp side margins
		// set below.
		if (!isCustomStyle) {
			layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(width, height);
		}
		if (inHorizon) {
			layoutParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		/*
		 * Margin设置方式在自定义场景下采用的是绝对定位方法，无Margin设置， 非自定义场景下采用的是相对偏移布局
		 */
		if (!isCustomStyle && !inHorizon) {
			layoutParams.setMargins((int) (LEFT_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp),
					(int) (RIGHT_MARGIN * displayDp), (int) (BOTTOM_MARGIN * displayDp));
		} else if (!isCustomStyle && inHorizon) {
			layoutParams.setMargins((int) (TOP_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp), 0, (int) (BOTTOM_MARGIN * displayDp));
		} else {
			layoutParams.setMargins(marginLeft, marginTop, 0, 0);
		}
		linearLayout.setLayoutParams(layoutParams);
		final ImageLoader loader = ImageLoader.getInstantce(context);

		// Switches between the normal and selected radio icons on every state change, including
		// the preselection below.
		CompoundButton.OnCheckedChangeListener mChangedListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					view.setButtonDrawable(loader.getAssetsBitmapForRadio("icon_radio_selected", mDp, textWidth, childTextSize));
				} else {
					view.setButtonDrawable(loader.getAssetsBitmapForRadio("icon_radio_normal", mDp, textWidth, childTextSize));
				}
			}
		};

		RadioGroup radioGroup;
		// Horizontal groups use the auto-fitting types (the custom one with the rect height);
		// vertical ones use a plain RadioGroup.
		if (!isVertical) {
			if (isCustomStyle) {
				radioGroup = new CustomAutoFixRadoiGroup(context);
				((CustomAutoFixRadoiGroup) radioGroup).setCustomHeight(height);
			} else {
				radioGroup = new AutoFixRadoiGroup(context);
			}
		} else {
			radioGroup = new RadioGroup(context);
		}
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2));
		// The tag is how the recorded widget finds this group.
		radioGroup.setTag(RadioGroup);
		linearLayout.addView(radioGroup);

		for (int i = 0; i < tabList.size(); i++) {
			RadioButton button = new RadioButton(context);
			button.setOnCheckedChangeListener(mChangedListener);
			// A button that already has a left padding gets 25 dp, otherwise 10 px; the top
			// padding is a seventh of the glyph width.
			if (button.getPaddingLeft() != 0) {
				button.setPadding((int) (25 * mDp), (int) (textWidth / 7), 10, 10);
			} else {
				button.setPadding(10, (int) (textWidth / 7), 10, 10);
			}
			button.setGravity(Gravity.CENTER_VERTICAL);
			button.setButtonDrawable(loader.getAssetsBitmapForRadio("icon_radio_normal", mDp, textWidth, childTextSize));
			if (textSize == 0) {
				button.setTextSize(16);
			} else {
				button.setTextSize(DisplayUtils.px2sp(context, textSize));
			}
			button.setText(tabList.get(i) + "" + "  ");
			button.setTextColor(Color.BLACK);
			button.setEllipsize(TruncateAt.END);
			button.setMaxLines(1);
			radioGroup.addView(button);
			// Only the button at selectTab is clicked, which checks it. An index outside 0 to size
			// - 1 leaves none checked, and the result value is then empty.
			if (i == selectTab) {
				button.performClick();
			}
			// The first button of each group is registered for the tab-switch refresh.
			if (i == 0) {
				refreshViewKey.add(button);
			}
		}
		return linearLayout;
	}

	/**
	 * Shows a dimmed overlay with a title and up to three stacked buttons; a tap sets
	 * mButtonDialogChoice to 0, 1 or 2. keepTime > 0 also starts a timer that sets -1 after that
	 * many seconds. A null argument finishes at once; isButtonDialog stays false and the result is
	 * then "0".
	 */
	public void showButtonDialog(final Context context, RelativeLayout rootView, String title, final String first, final String second,
			final String third, final int keepTime) {
		// Button mode is entered only with a context and all three texts non-null.
		if ((context != null && first != null) && second != null && third != null) {
			isButtonDialog = true;
		} else {
			// The flag is set and the waiting thread woken, so waitFor returns without anything
			// being shown.
			isUIFinished = true;
			synchronized (mLock) {
				mLock.notify();
			}
			return;
		}

		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		mDp = dm.density;

		WindowManager mWindowManager = (WindowManager) context.getSystemService("window");
		// Panel width is 70% of the screen width, capped at 280 dp. Example: 1080 px at density 3
		// gives 756 px, below the 840 px cap.
		mViewWidth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.7);

		if (mViewWidth > 280 * mDp) {
			mViewWidth = (int) (280 * mDp);
		}

		// The full-screen layer is filled with 60% black behind the centred panel.
		RelativeLayout rootManager = new RelativeLayout(context);
		mRootView = rootView;
		// 0x99 alpha dims whatever lies beneath the overlay.
		rootManager.setBackgroundColor(0x99000000);
		rootView.addView(rootManager, new RelativeLayout.LayoutParams(-1, -1));

		RelativeLayout buttonlayout = new RelativeLayout(context);
		buttonlayout.setBackgroundColor(0xFFF2F2F2);

		// The panel is centred and as tall as its content.
		RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(mViewWidth, -2);
		bl.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootManager.addView(buttonlayout, bl);

		// 标题部分
		TextView title1 = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
		title1.setMinimumHeight((int) (30 * mDp));
		titleParams.setMargins((int) (LEFT_MARGIN * mDp), (int) (20 * mDp), (int) (RIGHT_MARGIN * mDp), (int) (10 * mDp));
		// The title's id 1 is the anchor for the first button.
		title1.setId(1);
		title1.setTextColor(Color.BLACK);
		title1.setTextSize(DEFAULT_TEXT_SIZE + 1);
		title1.setEllipsize(TruncateAt.END);
		title1.setText("" + title);
		title1.setGravity(Gravity.CENTER);
		buttonlayout.addView(title1, titleParams);

		// button1部分
		TextView buttons1 = new TextView(context);
		// Buttons use ids 2, 3 and 4 and each sits BELOW the previous one, so they stack in order.
		buttons1.setId(2);
		buttons1.setMinimumWidth((int) (mViewWidth * 0.5));
		RelativeLayout.LayoutParams button1Params = new RelativeLayout.LayoutParams(-2, (int) (40 * mDp));
		button1Params.setMargins(0, (int) (10 * mDp), 0, (int) (BOTTOM_MARGIN * mDp));
		button1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Button 1 goes under the title (id 1) and is at least half the panel wide.
		button1Params.addRule(RelativeLayout.BELOW, 1);
		buttons1.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_ok_btn.9"));
		buttons1.setText(first);
		buttons1.setTextColor(0xFFFFFFFF);
		buttons1.setTextSize(DEFAULT_TEXT_SIZE + 1);
		buttons1.setGravity(Gravity.CENTER);
		buttons1.setEllipsize(TruncateAt.END);

		buttonlayout.addView(buttons1, button1Params);

		buttons1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the choice and the finish flag change here; waitFor removes the overlay.
				mButtonDialogChoice = 0;
				isUIFinished = true;
			}

		});

		// button2部分
		TextView buttons2 = new TextView(context);
		buttons2.setId(3);
		buttons2.setMinimumWidth((int) (mViewWidth * 0.5));
		RelativeLayout.LayoutParams button2Params = new RelativeLayout.LayoutParams(-2, (int) (40 * mDp));
		button2Params.setMargins(0, (int) (10 * mDp), 0, (int) (BOTTOM_MARGIN * mDp));
		button2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Button 2 sits below button 1 (id 2).
		button2Params.addRule(RelativeLayout.BELOW, 2);
		buttons2.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_ok_btn.9"));
		buttons2.setText(second);
		buttons2.setTextColor(0xFFFFFFFF);
		buttons2.setTextSize(DEFAULT_TEXT_SIZE + 1);
		buttons2.setGravity(Gravity.CENTER);
		buttons2.setEllipsize(TruncateAt.END);

		buttonlayout.addView(buttons2, button2Params);

		buttons2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second button reports choice 1.
				mButtonDialogChoice = 1;
				isUIFinished = true;
			}
		});

		// button3部分
		TextView buttons3 = new TextView(context);
		buttons3.setId(4);
		buttons3.setMinimumWidth((int) (mViewWidth * 0.5));
		RelativeLayout.LayoutParams button3Params = new RelativeLayout.LayoutParams(-2, (int) (40 * mDp));
		button3Params.setMargins(0, (int) (10 * mDp), 0, (int) (BOTTOM_MARGIN * mDp));
		button3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Button 3 sits below button 2 (id 3).
		button3Params.addRule(RelativeLayout.BELOW, 3);
		buttons3.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_ok_btn.9"));
		buttons3.setText(third);
		buttons3.setTextColor(0xFFFFFFFF);
		buttons3.setTextSize(DEFAULT_TEXT_SIZE + 1);
		buttons3.setGravity(Gravity.CENTER);
		buttons3.setEllipsize(TruncateAt.END);

		buttonlayout.addView(buttons3, button3Params);

		buttons3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The third button reports choice 2.
				mButtonDialogChoice = 2;
				isUIFinished = true;
			}
		});

		// 文本为空的按钮不显示
		if (first.length() == 0) {
			// An empty text hides its button, so a dialog can show fewer than three choices.
			buttons1.setVisibility(View.GONE);
		}
		if (second.length() == 0) {
			buttons2.setVisibility(View.GONE);
		}
		if (third.length() == 0) {
			buttons3.setVisibility(View.GONE);
		}

		// keepTime is in seconds, e.g. 3 sleeps 3000 ms. With 0 or less the thread ends at once
		// and only a tap finishes the dialog.
		new Thread() {
			public void run() {
				if (keepTime > 0) {
					try {
						this.sleep(keepTime * 1000);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The choice -1 marks a timeout.
					mButtonDialogChoice = -1;
					isUIFinished = true;

				}
			}

		}.start();

		// 添加底部间隔layout
		TextView bottomMargin = new TextView(context);
		// An empty 10 dp spacer below button 3 (id 4) leaves a gap at the panel's bottom.
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams((int) (mViewWidth * 0.5), (int) (10 * mDp));
		bottomParams.addRule(RelativeLayout.BELOW, 4);
		buttonlayout.addView(bottomMargin, bottomParams);
	}

	/**
	 * Shows a dimmed panel with a title, up to two fields and one button. input1 holds
	 * "#"-separated hints, e.g. "Name#Age" gives two fields and a result like "bob®30". Null or
	 * empty arguments finish at once with a result of "0".
	 */
	public void showInputDialog(final Context context, RelativeLayout rootView, String title, String input1, final String okName) {
		// All four arguments must be non-null.
		if ((context != null && title != null) && input1 != null && okName != null) {

		} else {
			isUIFinished = true;
			synchronized (mLock) {
				mLock.notify();
			}
			return;
		}

		// An empty hint string finishes immediately, before input mode is set.
		if (input1.length() == 0) {
			isUIFinished = true;
			synchronized (mLock) {
				mLock.notify();
			}
			return;
		} else {
			// From here on getResultString returns mInputDialogText.
			isInputDialog = true;
		}

		// Splitting "#" alone yields no parts, so both fields are hidden and the result stays "".
		final String[] input = input1.split("#");

		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		mDp = dm.density;

		WindowManager mWindowManager = (WindowManager) context.getSystemService("window");
		// Same sizing as the button dialog: 70% of the screen width, capped at 280 dp.
		mViewWidth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.7);

		if (mViewWidth > 280 * mDp) {
			mViewWidth = (int) (280 * mDp);
		}

		RelativeLayout rootManager = new RelativeLayout(context);
		mRootView = rootView;
		rootManager.setBackgroundColor(0x99000000);
		rootView.addView(rootManager, new RelativeLayout.LayoutParams(-1, -1));

		RelativeLayout inputlayout = new RelativeLayout(context);
		inputlayout.setBackgroundColor(0xFFF2F2F2);

		RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(mViewWidth, -2);
		bl.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootManager.addView(inputlayout, bl);

		// 标题部分
		TextView title1 = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
		title1.setMinimumHeight((int) (30 * mDp));
		titleParams.setMargins((int) (LEFT_MARGIN * mDp), (int) (20 * mDp), (int) (RIGHT_MARGIN * mDp), (int) (10 * mDp));
		title1.setId(1);
		title1.setTextColor(Color.BLACK);
		title1.setTextSize(DEFAULT_TEXT_SIZE + 1);
		title1.setEllipsize(TruncateAt.END);
		title1.setText(title);
		title1.setGravity(Gravity.CENTER);
		inputlayout.addView(title1, titleParams);

		// 输入框部分
		LinearLayout inputLayout1 = new LinearLayout(context);
		LinearLayout.LayoutParams input1LayoutParams = new LinearLayout.LayoutParams(-1, -2);
		input1LayoutParams.setMargins((int) (LEFT_MARGIN * mDp), (int) (10 * mDp), (int) (RIGHT_MARGIN * mDp), (int) (BOTTOM_MARGIN * mDp));
		// Field wrappers have ids 2 and 3 and stack BELOW the title (1) and the first field (2).
		inputLayout1.setId(2);
		inputLayout1.setLayoutParams(input1LayoutParams);
		inputLayout1.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout1.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_editview.9"));
		final EditText input1Edit = new EditText(context);
		LinearLayout.LayoutParams input1EditParams = new LinearLayout.LayoutParams(-1, -2);
		input1Edit.setLayoutParams(input1EditParams);
		// Each hint is set only when that part exists.
		if (input.length >= 1) {
			input1Edit.setHint(input[0]);
		}
		input1Edit.setTextColor(0xFF000000);
		input1Edit.setTextSize(15);
		input1Edit.setBackgroundDrawable(null);
		inputLayout1.addView(input1Edit);

		RelativeLayout.LayoutParams input1RelativeParams = new RelativeLayout.LayoutParams(-1, -2);
		input1RelativeParams.setMargins((int) (10 * mDp), 0, (int) (10 * mDp), 0);
		input1RelativeParams.addRule(RelativeLayout.BELOW, 1);
		inputlayout.addView(inputLayout1, input1RelativeParams);

		// 输入框部分
		LinearLayout inputLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams input2LayoutParams = new LinearLayout.LayoutParams(-1, -2);
		input2LayoutParams.setMargins((int) (LEFT_MARGIN * mDp), (int) (10 * mDp), (int) (RIGHT_MARGIN * mDp), (int) (BOTTOM_MARGIN * mDp));
		inputLayout2.setId(3);
		inputLayout2.setLayoutParams(input2LayoutParams);
		inputLayout2.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout2.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_editview.9"));
		final EditText input2Edit = new EditText(context);
		LinearLayout.LayoutParams input2EditParams = new LinearLayout.LayoutParams(-1, -2);
		input2Edit.setLayoutParams(input2EditParams);
		if (input.length >= 2) {
			input2Edit.setHint(input[1]);
		}
		input2Edit.setTextColor(0xFF000000);
		input2Edit.setTextSize(15);
		input2Edit.setBackgroundDrawable(null);
		inputLayout2.addView(input2Edit);

		RelativeLayout.LayoutParams input2RelativeParams = new RelativeLayout.LayoutParams(-1, -2);
		input2RelativeParams.setMargins((int) (10 * mDp), (int) (10 * mDp), (int) (10 * mDp), 0);
		input2RelativeParams.addRule(RelativeLayout.BELOW, 2);
		inputlayout.addView(inputLayout2, input2RelativeParams);

		// The second field is hidden with fewer than two parts, and both are hidden with none.
		if (input.length < 2) {
			inputLayout2.setVisibility(View.GONE);
		}
		if (input.length < 1) {
			inputLayout1.setVisibility(View.GONE);
		}

		// button部分
		TextView buttons1 = new TextView(context);
		buttons1.setId(4);
		RelativeLayout.LayoutParams button1Params = new RelativeLayout.LayoutParams((int) (mViewWidth * 0.5), (int) (40 * mDp));
		button1Params.setMargins(0, (int) (10 * mDp), 0, (int) (BOTTOM_MARGIN * mDp));
		button1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The button (id 4) sits below the second field's wrapper even when that wrapper is
		// hidden.
		button1Params.addRule(RelativeLayout.BELOW, 3);
		buttons1.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_ok_btn.9"));
		buttons1.setText(okName + "");
		buttons1.setTextColor(0xFFFFFFFF);
		buttons1.setTextSize(DEFAULT_TEXT_SIZE + 1);
		buttons1.setGravity(Gravity.CENTER);
		buttons1.setEllipsize(TruncateAt.END);
		inputlayout.addView(buttons1, button1Params);

		buttons1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two or more parts join both fields with "®"; any hint parts after the second
				// have no field.
				if (input.length >= 2) {
					mInputDialogText = input1Edit.getText().toString() + CONFIG_PARAM_DIVIDER + input2Edit.getText().toString();
				}

				// With exactly one part only the first field's text is returned.
				if (input.length == 1) {
					mInputDialogText = input1Edit.getText().toString();
				}

				isUIFinished = true;
			}
		});
		// 添加底部间隔layout
		TextView bottomMargin = new TextView(context);
		// A 10 dp spacer goes below the button (id 4).
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams((int) (mViewWidth * 0.5), (int) (10 * mDp));
		bottomParams.addRule(RelativeLayout.BELOW, 4);
		inputlayout.addView(bottomMargin, bottomParams);
	}

	/**
	 * 显示提示框
	 * @param context
	 * @param rootView
	 * @param message
	 * @param keepTime 持续时间
	 */
	public void showTipDialog(final Context context, RelativeLayout rootView, String message, final int keepTime) {
		// Shows a dimmed panel with a scrolling message and one OK button that finishes; keepTime
		// > 0 also finishes after that many seconds. The result is "0", from the form branch with
		// no widgets.
		if ((context != null && message != null)) {

		} else {
			// With a null context or message it returns without building anything or touching the
			// finish flag.
			return;
		}

		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		mDp = dm.density;

		WindowManager mWindowManager = (WindowManager) context.getSystemService("window");
		// Same panel width rule: 70% of the screen width, capped at 280 dp.
		mViewWidth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.7);

		if (mViewWidth > 280 * mDp) {
			mViewWidth = (int) (280 * mDp);
		}

		RelativeLayout rootManager = new RelativeLayout(context);
		mRootView = rootView;
		rootManager.setBackgroundColor(0x99000000);
		rootView.addView(rootManager, new RelativeLayout.LayoutParams(-1, -1));

		RelativeLayout tiplayout = new RelativeLayout(context);
		tiplayout.setBackgroundColor(0xFFF2F2F2);

		RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(mViewWidth, -2);
		bl.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootManager.addView(tiplayout, bl);

		// tip內容部分
		FixScrollView tipcontent = new FixScrollView(context);
		// The message area is 70% of the panel width tall and scrolls for longer text; e.g. 756 px
		// gives 529 px.
		RelativeLayout.LayoutParams tipcontentParams = new RelativeLayout.LayoutParams(-1, (int) (mViewWidth * 0.7));
		tipcontentParams.setMargins((int) (LEFT_MARGIN * mDp), (int) (20 * mDp), (int) (RIGHT_MARGIN * mDp), (int) (10 * mDp));
		tipcontent.setId(1);

		TextView title1 = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
		// The message has the same minimum height, so short text is centred in the area.
		title1.setMinimumHeight((int) (mViewWidth * 0.7));
		titleParams.setMargins((int) (LEFT_MARGIN * mDp), (int) (20 * mDp), (int) (RIGHT_MARGIN * mDp), (int) (10 * mDp));
		title1.setTextColor(Color.BLACK);
		title1.setTextSize(16);
		title1.setEllipsize(TruncateAt.END);
		title1.setText(message);
		title1.setGravity(Gravity.CENTER);
		// The scroll view has id 1, and the OK button below anchors to it.
		tipcontent.addView(title1, titleParams);
		tiplayout.addView(tipcontent, tipcontentParams);

		// button1部分
		TextView buttons1 = new TextView(context);
		buttons1.setId(2);
		RelativeLayout.LayoutParams button1Params = new RelativeLayout.LayoutParams((int) (mViewWidth * 0.5), (int) (40 * mDp));
		button1Params.setMargins(0, (int) (10 * mDp), 0, (int) (BOTTOM_MARGIN * mDp));
		button1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button1Params.addRule(RelativeLayout.BELOW, 1);
		buttons1.setBackgroundDrawable(ImageLoader.getInstantce(context).getAssetsBitmapNoCache("bg_ok_btn.9"));
		buttons1.setText(DEFAULT_TEXT_OK + "");
		buttons1.setTextColor(0xFFFFFFFF);
		buttons1.setTextSize(16);
		buttons1.setGravity(Gravity.CENTER);
		buttons1.setEllipsize(TruncateAt.END);
		tiplayout.addView(buttons1, button1Params);

		buttons1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK only sets the finish flag.
				isUIFinished = true;
			}
		});

		// Timer thread: it sleeps keepTime seconds, then finishes; with 0 or less it returns at
		// once.
		new Thread() {
			public void run() {
				if (keepTime > 0) {
					try {
						this.sleep(keepTime * 1000);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					isUIFinished = true;
				}
			}
		}.start();

		// 添加底部间隔layout
		TextView bottomMargin = new TextView(context);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams((int) (mViewWidth * 0.5), (int) (10 * mDp));
		// A 10 dp spacer goes below the OK button (id 2).
		bottomParams.addRule(RelativeLayout.BELOW, 2);
		tiplayout.addView(bottomMargin, bottomParams);
	}

	/**
	 * Blocks until the UI finishes and returns getResultString's value; with a parse error it
	 * returns "" at once. Call it from a worker thread: the flags it polls are set by click
	 * handlers on the main thread.
	 */
	public String waitFor() {
		// The root view is still removed before the empty result is returned.
		if (isUIParseError) {
			disappear();
			return "";
		} else {
			synchronized (mLock) {
				try {
					while (true) {
						// TEngineUIManager.sUIFinishFlag is an outside static flag that also ends
						// the wait.
						if (TEngineUIManager.sUIFinishFlag) {
							break;
						}
						// Set by buttons, timers or the early exits of the dialog methods.
						if (isUIFinished) {
							break;
						}
						// wait releases mLock and returns on notify or after 250 ms, so a click
						// that only sets the flag is seen within a quarter second.
						mLock.wait(250);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// The view is removed before the result is built; getResultString reads widget state,
			// which stays readable after detaching.
			disappear();

			return getResultString();
		}
	}

	/**
	 * Removes mRootView from the application's WindowManager and from TEngineUIManager. Any
	 * exception, such as the view not being attached, is swallowed.
	 */
	private void disappear() {
		try {
			RelativeLayout layout = mRootView;
			// The WindowManager comes from the application context returned by ContextFinder, not
			// from the caller's context.
			final WindowManager wm = (WindowManager) ContextFinder.getApplication().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(layout);
			// Second removal step, done only if the WindowManager removal did not throw.
			TEngineUIManager.removeView(layout);
		} catch (Exception e) {

		}
	}

	/**
	 * 创建一个空的占位View
	 * @param context
	 * @return
	 */
	public static View emptyViewParse(final Context context) {
		// Placeholder view 1 px wide and 500 px tall, with RadioGroup params.
		View view = new View(context);
		view.setLayoutParams(new RadioGroup.LayoutParams(1, 500));
		return view;
	}

	/**
	 * 解析两个控件互为横向排版的情况
	 * @param context
	 * @param viewInHorizon
	 * @throws JSONException
	 */
	public View horizonLayoutParse(final Context context, String align, JSONArray viewInHorizon, int width, int height)
			throws JSONException {
		// Builds a horizontal row of width × height pixels holding Label, RadioGroup,
		// CheckBoxGroup, Edit, ComboBox and Image entries; other types, such as Page or a nested
		// row, are skipped. Each child takes its pixel "width" (default 0) and is recorded in
		// mWidgetList like top-level widgets.
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		double displayDp = dm.density;

		/* 初始化父布局，并设置方向为水平 */
		LinearLayout inHorizonLayout = new LinearLayout(context);
		// The row's size is exactly the width and height from the config, both already checked to
		// be non-zero by the caller.
		ViewGroup.MarginLayoutParams p = new LinearLayout.LayoutParams(width, height);

		// The row is indented 15 dp and set 10 dp down, with no right margin.
		p.setMargins((int) (LEFT_MARGIN * displayDp), (int) (TOP_MARGIN * displayDp), 0, (int) (BOTTOM_MARGIN * displayDp));
		inHorizonLayout.setLayoutParams(p);
		inHorizonLayout.setOrientation(LinearLayout.HORIZONTAL);

		/* 设置子控件的竖直排版方式 , 默认为顶部对齐，即不用处理 */

		if (align.equals(VALIGN_CENTER)) {
			// "center" and "bottom" set the vertical gravity; "top" needs none, as LinearLayout
			// places children at the top by default.
			inHorizonLayout.setGravity(Gravity.CENTER_VERTICAL);
		} else if (align.equals(VALIGN_BOTTOM)) {
			inHorizonLayout.setGravity(Gravity.BOTTOM);
		}

		/* 类似parse方法，但是按序放到horizononLayout中 */
		for (int index = 0; index < viewInHorizon.length(); index++) {
			// Children are added in array order, left to right.
			JSONObject sameObject = viewInHorizon.getJSONObject(index);
			if (!sameObject.has("type")) {
				continue;
			} else {
				String sameType = sameObject.getString("type");
				View newView = null;
				if (sameType.equals(Label)) {
					String text1;
					if (sameObject.has(PARAMS_TEXT)) {
						text1 = sameObject.getString(PARAMS_TEXT);
					} else {
						text1 = "";
					}

					int textSize;
					if (sameObject.has(PARAMS_SIZE)) {
						textSize = sameObject.getInt(PARAMS_SIZE);
					} else {
						textSize = 0;
					}

					String align1;
					if (sameObject.has(PARAMS_ALIGN)) {
						align1 = sameObject.getString(PARAMS_ALIGN);
					} else {
						align1 = DEFAULT_ALIGN;
					}

					String color;
					if (sameObject.has(PARAMS_COLOR)) {
						color = sameObject.getString(PARAMS_COLOR);
					} else {
						color = DEFAULT_TEXT_COLOR;
					}
					// Row children ignore "rect" and use "width" in pixels; height 0 is passed
					// because the builders use wrap-content height in rows.
					int width1 = 0;
					if (sameObject.has(PARAMS_WIDTH)) {
						width1 = sameObject.getInt(PARAMS_WIDTH);
					}
					String extra;
					if (sameObject.has(PARAMS_EXTRA)) {
						extra = sameObject.getString(PARAMS_EXTRA);
					} else {
						extra = null;
					}
					// inHorizon true selects the row params and the 10 dp left and top gaps in
					// labelParse.
					newView = labelParse(context, text1, textSize, align1, extra, ColorParser.parse(color), 0, 0, width1, 0, true);
				} else if (sameType.equals(RadioGroup)) {
					String id;
					if (sameObject.has(PARAMS_ID)) {
						id = sameObject.getString(PARAMS_ID);
					} else {
						id = "";
					}

					boolean isVertical = false;
					if (sameObject.has(PARAMS_TYPESET) && sameObject.getString(PARAMS_TYPESET).equals(VERTICAL)) {
						isVertical = true;
					}

					int textSize;
					if (sameObject.has(PARAMS_SIZE)) {
						textSize = sameObject.getInt(PARAMS_SIZE);
					} else {
						textSize = 0;
					}

					String arrayString;
					if (sameObject.has(PARAMS_LIST)) {
						arrayString = sameObject.getString(PARAMS_LIST);
					} else {
						arrayString = "";
					}
					int width1 = 0;
					if (sameObject.has(PARAMS_WIDTH)) {
						width1 = sameObject.getInt(PARAMS_WIDTH);
					}
					String selectItem;
					if (sameObject.has(PARAMS_SELECT)) {
						selectItem = sameObject.getString(PARAMS_SELECT);
					} else {
						selectItem = DEFAULT_SELECT + "";
					}

					ArrayList<String> list = new ArrayList<String>();
					String[] listStrArray = arrayString.split(STRING_DIVIDER);
					for (int b = 0; b < listStrArray.length; b++) {
						list.add(listStrArray[b]);
					}

					/*
					 * 这里将所有按结构映射ID和值，取配置文件中的值
					 */

					if (mSettingParamsMap != null && mSettingParamsMap.containsKey(id)) {
						selectItem = mSettingParamsMap.get(id);
					}

					if (!StringUtils.isNumeric(selectItem)) {
						selectItem = 0 + "";
					}
					// Saved values override "select" exactly as on the top level, with the same
					// fallback to 0.
					newView = radioGroupParse(context, textSize, Integer.parseInt(selectItem), list, 0, 0, width1, 0, isVertical, true);
				} else if (sameType.equals(CheckBoxGroup)) {
					boolean isVertical = false;
					String id;
					if (sameObject.has(PARAMS_ID)) {
						id = sameObject.getString(PARAMS_ID);
					} else {
						id = "";
					}

					if (sameObject.has(PARAMS_TYPESET) && sameObject.getString(PARAMS_TYPESET).equals(VERTICAL)) {
						isVertical = true;
					}

					int textSize;
					if (sameObject.has(PARAMS_SIZE)) {
						textSize = sameObject.getInt(PARAMS_SIZE);
					} else {
						textSize = 0;
					}

					String arrayString;
					if (sameObject.has(PARAMS_LIST)) {
						arrayString = sameObject.getString(PARAMS_LIST);
					} else {
						arrayString = "";
					}

					String selectString;
					if (sameObject.has(PARAMS_SELECT)) {
						selectString = sameObject.getString(PARAMS_SELECT);
					} else {
						selectString = "";
					}
					// The checkbox selection string is split on "@" as on the top level, so a
					// saved "0@2@" gives [0, 2].
					int width1 = 0;
					if (sameObject.has(PARAMS_WIDTH)) {
						width1 = sameObject.getInt(PARAMS_WIDTH);
					}

					if (mSettingParamsMap != null && mSettingParamsMap.containsKey(id)) {
						selectString = mSettingParamsMap.get(id);
					}

					ArrayList<String> list = new ArrayList<String>();
					String[] listStrArray = arrayString.split(STRING_DIVIDER);
					for (int b = 0; b < listStrArray.length; b++) {
						list.add(listStrArray[b]);
					}

					ArrayList<Integer> selectList = new ArrayList<Integer>();
					String[] selectStrArray = selectString.split(SELECT_DIVIDER);
					for (int b = 0; b < selectStrArray.length; b++) {
						if (selectStrArray[b].length() != 0 && StringUtils.isNumeric(selectStrArray[b])) {
							selectList.add(Integer.parseInt(selectStrArray[b]));
						}
					}

					// Row check groups get the given width and wrap-content height.
					newView = checkboxGroupParse(context, textSize, selectList, list, 0, 0, width1, 0, isVertical, true);
				} else if (sameType.equals(Edit)) {
					String id;
					if (sameObject.has(PARAMS_ID)) {
						id = sameObject.getString(PARAMS_ID);
					} else {
						id = "";
					}

					String text1;
					if (sameObject.has(PARAMS_TEXT)) {
						text1 = sameObject.getString(PARAMS_TEXT);
					} else {
						text1 = "";
					}

					String prompt;
					if (sameObject.has(PARAMS_PROMPT)) {
						prompt = sameObject.getString(PARAMS_PROMPT);
					} else {
						prompt = "";
					}

					int textSize;
					if (sameObject.has(PARAMS_SIZE)) {
						textSize = sameObject.getInt(PARAMS_SIZE);
					} else {
						textSize = 0;
					}

					String align1;
					if (sameObject.has(PARAMS_ALIGN)) {
						align1 = sameObject.getString(PARAMS_ALIGN);
					} else {
						align1 = DEFAULT_ALIGN;
					}

					String color;
					if (sameObject.has(PARAMS_COLOR)) {
						color = sameObject.getString(PARAMS_COLOR);
					} else {
						color = DEFAULT_TEXT_COLOR;
					}

					int width1 = 0;
					if (sameObject.has(PARAMS_WIDTH)) {
						width1 = sameObject.getInt(PARAMS_WIDTH);
					}
					String kbType;
					if (sameObject.has(PARAMS_KBTYPE)) {
						kbType = sameObject.getString(PARAMS_KBTYPE);
					} else {
						kbType = DEFAULT_KBTYPE;
					}

					// A saved value replaces the config "text" as the starting content.
					String configText = text1;
					/*
					 * 这里将所有按结构映射ID和值，取配置文件中的值
					 */
					if (mSettingParamsMap != null && mSettingParamsMap.containsKey(id)) {
						configText = mSettingParamsMap.get(id);
					}

					// The Edit is built with the row width and the 10 dp gaps.
					newView = editParse(context, prompt, configText, textSize, align1, kbType, ColorParser.parse(color), 0, 0, width1, 0,
							true);
				} else if (sameType.equals(ComboBox)) {
					String id;
					if (sameObject.has(PARAMS_ID)) {
						id = sameObject.getString(PARAMS_ID);
					} else {
						id = "";
					}

					int textSize;
					if (sameObject.has(PARAMS_SIZE)) {
						textSize = sameObject.getInt(PARAMS_SIZE);
					} else {
						textSize = 0;
					}

					String arrayString;
					if (sameObject.has(PARAMS_LIST)) {
						arrayString = sameObject.getString(PARAMS_LIST);
					} else {
						arrayString = "";
					}

					String selectString;
					if (sameObject.has(PARAMS_SELECT)) {
						selectString = sameObject.getString(PARAMS_SELECT);
					} else {
						selectString = DEFAULT_SELECT + "";
					}
					int width1 = 0;
					if (sameObject.has(PARAMS_WIDTH)) {
						width1 = sameObject.getInt(PARAMS_WIDTH);
					}
					/*
					 * 这里将所有按结构映射ID和值，取配置文件中的值
					 */
					if (mSettingParamsMap != null && mSettingParamsMap.containsKey(id)) {
						selectString = mSettingParamsMap.get(id);
					}

					ArrayList<String> list = new ArrayList<String>();
					String[] listStrArray = arrayString.split(STRING_DIVIDER);
					for (int b = 0; b < listStrArray.length; b++) {
						list.add(listStrArray[b]);
					}
					// If building with the saved selection throws, it is rebuilt with the config
					// "select"; a second failure leaves this method.
					try {

						if (!StringUtils.isNumeric(selectString)) {
							selectString = 0 + "";
						}
						newView = comboBoxParse(context, textSize, Integer.parseInt(selectString), list, 0, 0, width1, 0, true);
					} catch (Exception e) {
						if (sameObject.has(PARAMS_SELECT)) {
							selectString = sameObject.getString(PARAMS_SELECT);
						} else {
							selectString = DEFAULT_SELECT + "";
						}

						if (!StringUtils.isNumeric(selectString)) {
							selectString = 0 + "";
						}
						newView = comboBoxParse(context, textSize, Integer.parseInt(selectString), list, 0, 0, width1, 0, true);
					}
				} else if (sameType.equals(Image)) {
					// "src" is an http(s) address or a preloaded picture name, as for top-level
					// images.
					String text1;
					if (sameObject.has(PARAMS_SRC)) {
						text1 = sameObject.getString(PARAMS_SRC);
					} else {
						text1 = "";
					}
					int width1 = 0;
					if (sameObject.has(PARAMS_WIDTH)) {
						width1 = sameObject.getInt(PARAMS_WIDTH);
					}
					// Row images take the given width and wrap-content height.
					newView = imageParse(context, text1, 0, 0, width1, 0, true);
				}

				// 添加控件到父布局
				if (newView != null) {
					// The child goes into the row, not into the page layout.
					inHorizonLayout.addView(newView);

					// 添加引用
					ScriptViewWidget item = new ScriptViewWidget();
					if (sameType.equals(RadioGroup)) {
						RadioGroup checkbox = (RadioGroup) newView.findViewWithTag(RadioGroup);

						item.setView(checkbox);
					} else if (sameType.equals(CheckBoxGroup)) {
						RadioGroup checkbox = (RadioGroup) newView.findViewWithTag(CheckBoxGroup);

						item.setView(checkbox);
					} else if (sameType.equals(ComboBox)) {
						TextView comboboxtext = (TextView) newView.findViewWithTag(ComboBox);

						item.setView(comboboxtext);
					} else if (sameType.equals(Edit)) {
						EditText edit = (EditText) newView.findViewWithTag(Edit);
						item.setView(edit);
					} else {
						item.setView(newView);
					}

					item.setType(sameType);
					if (sameObject.has(PARAMS_ID)) {
						item.setId(sameObject.getString(PARAMS_ID));
					}
					// Row widgets join the same mWidgetList, so their values appear in the result
					// in creation order, after those of widgets created earlier.
					mWidgetList.add(item);
				}
			}
		}

		// 最后返回
		return inHorizonLayout;
	}
}
