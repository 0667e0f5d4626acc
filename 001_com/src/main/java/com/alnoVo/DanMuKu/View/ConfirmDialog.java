/*
 * Shows a full-screen floating confirm dialog built from a MenuItemData. The constructor copies
 * the title, message, button texts, the single-button flag and both listeners out of the data. It
 * then inflates the layout into this view, fills and styles the views, wires the buttons and sets
 * up the window parameters in attach. If the data is null, it returns to the previous view through
 * DanMuKuViewManager and builds nothing. destroy clears DanMuKuViewManager.loginWarningShown.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.MenuItemData;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.xxnews.R;

public class ConfirmDialog extends BaseFloatView {

    private Context context;
    private TextView positiveView;
    private TextView negativeView;
    private TextView titleView;
    private TextView contentView;

    public String positiveText;
    public String negativeText;
    public String contentText;
    public String titleText;
    public boolean wholeButton = false;
    

    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    public ConfirmDialog(Context context, MenuItemData data) {
        super(context, data);
        this.context = context;
        // The superclass has already been built with the null data at this point, so this branch
        // leaves an empty view and only asks the manager to go back.
        if (data == null) {
            backToLastView();
            return;
        }

        titleText = data.title;
        contentText = data.content;
        negativeText = data.negativeText;
        positiveText = data.positiveText;
        wholeButton = data.wholeButton;
        positiveListener = data.positiveListener;
        negativeListener = data.negativeListener;

        // The layout is inflated straight into this view, so initViews must run after this line or
        // every findViewById there would return null.
        LayoutInflater.from(this.context).inflate(R.layout.view_danmuku_guild_dialog, this);

        initViews();
        bindListeners();
        attach();
    }

    /**
     * Text is copied into the views only here, during construction, so the public fields and
     * setters have to be set before this runs to be seen.
     */
    private void initViews() {
        positiveView = (TextView) findViewById(R.id.positive);
        negativeView = (TextView) findViewById(R.id.negative);
        contentView = (TextView) findViewById(R.id.et_message);
        titleView = (TextView) findViewById(R.id.tv_title);
        positiveView.setText(positiveText);
        negativeView.setText(negativeText);
        contentView.setText(contentText);
        titleView.setText(titleText);
        
        // Single-button mode hides the negative button and the divider next to it, and gives the
        // positive button the full-width bottom background.
        if( wholeButton ){
        	negativeView.setVisibility( View.GONE );
        	findViewById( R.id.dialog_divider_two ).setVisibility( View.GONE );
        	positiveView.setBackgroundResource( R.drawable.bg_dialog_bottom_whole_btn );
        	negativeView.setBackgroundResource( R.drawable.bg_dialog_bottom_whole_btn );
        }
    }

    private void bindListeners() {
        // Each button closes the dialog, then runs its listener.
        View.OnClickListener buttonListener = new ConfirmDialogClickListener(this);
        positiveView.setOnClickListener(buttonListener);
        negativeView.setOnClickListener(buttonListener);
    }

    private void backToLastView() {
        DanMuKuViewManager.backToLastView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.positive:
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    break;
                case R.id.negative:
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {
        // Closing the dialog clears the manager's login-warning flag, so that warning can be shown
        // again later.
        DanMuKuViewManager.loginWarningShown = false;
    }

    /**
     * Only the positive listener is replaced, and the view is not touched, so the click wiring
     * made in bindListeners stays in place.
     */
    public void setmListener(View.OnClickListener mListener) {
        this.positiveListener = mListener;
    }

    /**
     * This only changes the field; text already shown stays as it is, because initViews has
     * already run in the constructor.
     */
    public void setmTitleText(String mTitleText) {
        this.titleText = mTitleText;
    }

    public void setmContentText(String mContentText) {
        this.contentText = mContentText;
    }

    public void setmNegativeText(String mNegativeText) {
        this.negativeText = mNegativeText;
    }

    public void setmPositiveText(String mPositiveText) {
        this.positiveText = mPositiveText;
    }

    /**
     * The window is a phone-type overlay that fills the screen in both directions and centres its
     * content.
     */
    @Override
    public void attach() {
        setClickBlankType( 5 );
        visibleFlag = true;
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = 1;
        winLayoutParams.gravity = Gravity.CENTER;
        winLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void pause() {
        super.pause();
    }
}
