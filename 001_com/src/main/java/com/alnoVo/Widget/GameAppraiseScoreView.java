/*
 * Shows a game's rating summary and lets the user submit a star rating. The summary covers the
 * score text, five star images, the number of raters and a count with a progress bar for each star
 * level. The first constructor inflates the layout, wires the child views in initViews and then
 * draws scoreInfo through refreshScore. Tapping the appraise button opens an AppraiseDialog. Its
 * submit listener checks login, stores the rounded-up rating and sends it with CommentRequests,
 * and the reply arrives at handler. On a 0 or 1 reply the handler rebuilds scoreInfo with one more
 * rater, redraws, closes the dialog and notifies the OnDataChangeListener.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.request.CommentRequests;
import com.app.protocol.GameInfo;
import com.app.protocol.GameScoreInfo;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

public class GameAppraiseScoreView extends LinearLayout {
    private View scoreView;
    private TextView scoreText;
    private TextView peopleNumText;
    private TextView appraiseButton;

    private ImageView[] starImages;
    private TextView[] countTexts;
    private ProgressBar[] progressBars;
    private View loadingView;
    private View noScoreView;

	AppraiseDialog dialog;
    GameScoreInfo scoreInfo;
    OnDataChangeListener dataChangeListener;
    /** The stars of the rating being sent. */
    int submittedScore;
    GameInfo gameInfo;
    String appId;
    Context context;
    /**
     * Receives the result code of appraiseGame in msg.what. It calls dialog.hideLoading before
     * anything else, so dialog must still be set when a reply arrives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.hideLoading();
            switch (msg.what) {
            case 0:
                ToastUtils.showShortToast(context, R.string.appraise_success);
                // The score comes from the field set at submit time, because the reply carries no
                // rating. The copy then has one more rater and a user appraise above 0, so
                // refreshScore shows the button as already rated and disables it.
                int score = submittedScore;
                scoreInfo = scoreInfo.toBuilder().setPeopleNum(scoreInfo.getPeopleNum() + 1).setUserAppraise(score).build();
                refreshScore();
                dialog.dismiss();
                // Clearing the reference lets showAppraiseDialog skip dismissing a dialog that is
                // already closed.
                dialog = null;
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(scoreInfo);
                }
                break;
            case 1:
                ToastUtils.showShortToast(context, R.string.appraise_duplicate);
                // Takes the same path as code 0, but stores 1 as the user's appraise instead of
                // the submitted stars. That is still above 0, so the button is disabled.
                scoreInfo = scoreInfo.toBuilder().setPeopleNum(scoreInfo.getPeopleNum() + 1).setUserAppraise(1).build();
                refreshScore();
                dialog.dismiss();
                dialog = null;
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(scoreInfo);
                }
                break;
            // Codes 408 and 1002 leave the dialog open, so the user can submit again.
            case 408:
                ToastUtils.showShortToast(context, R.string.net_error);
                break;
            case 1002:
                break;
            default:
                // Any other code shows the request_fail text with the code appended, for example
                // "(3)" for msg.what 3.
                ToastUtils.showShortToast(context, getResources().getString(R.string.text_request_fail) + "(" + msg.what + ")");
                break;
            }
        }
    };

    /**
     * Only this constructor sets scoreInfo, gameInfo and appId and draws at once. With the other
     * constructor, refreshScore does nothing until setData supplies a score.
     */
    public GameAppraiseScoreView(Context context,GameInfo gameInfo,GameScoreInfo scoreInfo,String appId) {
        super(context);
        this.context = context;
        inflate(this.context, R.layout.widget_game_appraise_score, this);
        this.scoreInfo = scoreInfo;
        this.gameInfo = gameInfo;
        this.appId = appId;
        initViews();
        refreshScore();
    }

    @SuppressLint("NewApi")
	public GameAppraiseScoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
        inflate(this.context, R.layout.widget_game_appraise_score, this);
        initViews();
    }

    private void initViews() {
        scoreText = (TextView) this.findViewById(R.id.tv_score);
        peopleNumText = (TextView) this.findViewById(R.id.tv_people_num);
        appraiseButton = (TextView) this.findViewById(R.id.btn_appraise);
        loadingView = this.findViewById(R.id.view_loading);
        scoreView = this.findViewById(R.id.view_score);
        noScoreView = this.findViewById(R.id.tv_no_score);

        // The button starts disabled and grey. Only refreshScore enables it, once scoreInfo shows
        // no rating from this user.
        appraiseButton.setEnabled(false);
        appraiseButton.setTextColor(getResources().getColor(R.color.light_gray));
        
        starImages = new ImageView[5];
        countTexts = new TextView[5];
        progressBars = new ProgressBar[5];
        
        // Resolves ids by name, such as iv_star1 to iv_star5, so array index i always holds the
        // views for star level i+1.
        for(int i=0; i<5; i++) {
        	starImages[i] = (ImageView) this.findViewById(getResources().getIdentifier("iv_star"+(i+1), "id", context.getPackageName()));
            countTexts[i] = (TextView) this.findViewById(getResources().getIdentifier("tv_count"+(i+1), "id", context.getPackageName()));
            progressBars[i] = (ProgressBar) this.findViewById(getResources().getIdentifier("pb_star"+(i+1), "id", context.getPackageName()));
        }

        appraiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppraiseDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View ratingBar) {
                        // Without a valid login the spinner is hidden and nothing is sent, so the
                        // dialog stays open.
                        if (!LoginDataUtility.isLoginValid()) {
                            dialog.hideLoading();
                            ToastUtils.showShortToast(context, R.string.w10u_appraise_need_login);
                            return;
                        }
                        // Rounds a half-star rating up, so 3.5 becomes 4. The value is kept in a
                        // field so the handler can read it when the reply comes back.
                        submittedScore = (int) Math.ceil(((RatingBar) ratingBar).getRating());
                        CommentRequests.getInstance().appraiseGame(handler, gameInfo.getGameId(), submittedScore);
                    }
                });
            }
        });
    }

    /**
     * Does nothing while scoreInfo is null. Otherwise it redraws every part of the widget from
     * scoreInfo and finally hides the loading view.
     */
    final void refreshScore() {
        if (scoreInfo == null) return;

        // An empty score string swaps the score block for the no-score view.
        if (TextUtils.isEmpty(scoreInfo.getScore())) {
            scoreView.setVisibility(View.GONE);
            noScoreView.setVisibility(View.VISIBLE);
        } else {
            scoreView.setVisibility(View.VISIBLE);
            noScoreView.setVisibility(View.GONE);
            scoreText.setText(scoreInfo.getScore());
        }

        peopleNumText.setText("" + scoreInfo.getPeopleNum());

        if (scoreInfo.getUserAppraise() > 0) {
            appraiseButton.setText(R.string.already_appraise);
            appraiseButton.setEnabled(false);
            appraiseButton.setTextColor(getResources().getColor(R.color.light_gray));
        } else {
            appraiseButton.setText(R.string.appraise);
            appraiseButton.setEnabled(true);
            appraiseButton.setTextColor(getResources().getColor(R.color.light_blue));
        }
        
        // An empty or unparsable score leaves 0 here, which draws five empty stars.
        float score = 0;
        try {
        	score = Float.parseFloat(scoreInfo.getScore());
        } catch (Exception e) {
		}
        setStarImage(score);
        // Each bar's maximum is the total number of raters, so a bar fills by its level's share.
        // For example, 5 votes out of 20 fills a quarter of the bar.
        for(int i=0; i<scoreInfo.getLevelCount(); i++) {
        	countTexts[i].setText(""+scoreInfo.getLevel(i));
        	progressBars[i].setMax(scoreInfo.getPeopleNum());
        	progressBars[i].setProgress(scoreInfo.getLevel(i));
        }
        
        loadingView.setVisibility(View.GONE);
    }
    
    /**
     * 设定星级
     */
    private void setStarImage(float score) {
    	// The integer part gives the full stars, and a nonzero first decimal digit adds one half
    	// star. For 3.7, integer is 3 and decimal is 7: stars 0 to 2 are full, star 3 is half and
    	// star 4 is empty. For 3.04, decimal is 0, so no half star is drawn.
    	int integer = (int) score;
    	int decimal = (int) (score*10) % 10;
    	float min = Math.min(5, integer);
    	float max = Math.max(0, integer);
    	for (int i = 0; i < integer; i++) {
    		starImages[i].setImageResource(R.drawable.icon_start_full);
    	}
    	//小数转半星
    	if (decimal != 0) {
    		starImages[integer].setImageResource(R.drawable.icon_start_half);
    		integer = integer + 1;
    	}
    	for (int i = integer; i < starImages.length; i++) {
    		starImages[i].setImageResource(R.drawable.icon_start_null);
    	}

    }

    /**
     * Replaces the shown score and redraws at once. The listener is not called.
     */
    public void setData(GameScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
        refreshScore();
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    /**
     * Dismisses any earlier dialog first, so only one appraise dialog is open at a time.
     */
    final void showAppraiseDialog(View.OnClickListener listener) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AppraiseDialog(context);
        dialog.setSubmitListener(listener);
        dialog.show();
    }
 
    }
