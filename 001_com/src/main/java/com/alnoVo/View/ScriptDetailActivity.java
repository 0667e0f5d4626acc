/*
 * Shows the details of one script. The script comes from a serialized ScriptInfo in the launching
 * intent or, when that is absent or unreadable, is fetched by the KEY_ID script id. onCreate binds
 * views and listeners first, then loadIntentData either shows the script at once or requests it.
 * The fetch result and the later package lookup both come back as messages to handler, which
 * switches between the failure, no-data and content states. Once the script is shown, a game
 * record fills the download bar and the app-home link; the record is either passed in the intent
 * or looked up by the script's package name.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.TeldeLin.Share.Main.ShareManager;
import com.app.protocol.GameInfo;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptList;
import com.app.protocol.ScriptListResponse;
import com.veltevio.sdk.group.post.ContentType;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.DownloadButtonForCrackGame;
import com.alnoVo.Widget.DownloadClickListener;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.view.StateClickListener;
import com.alnoVo.module.common.view.StateClickType;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.request.DownloadTask;
import com.alnoVo.request.GameScriptRequest;
import com.alnoVo.request.SoftDataRequest;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

public class ScriptDetailActivity extends ProgressDialogFragment {
    Context context;

    /**
     * Set from the intent or by a successful fetch. The share and app-home buttons stay hidden
     * until showScriptInfo and bindGameInfo reveal them, and by then this field is filled.
     */
    ScriptInfo product;

    private ViewGroup contentLayout;

    XXStateLayout stateLayout;
    View loadPkgLayout;

    View bottomLayout;

    private DownloadButtonForCrackGame downloadButton;

    private View tvAppHome;

    private View ivShare;

    /**
     * Stays 0 when KEY_ID is absent.
     */
    private int scriptId;

    private String downloadTag;

    /**
     * Filled either from the intent's bytes or from a message 1001 package lookup.
     */
    GameInfo gameInfo;

    /**
     * True only when a GameInfo was parsed from the intent. In that case the app-home link is
     * never revealed, and its click just closes this screen.
     */
    boolean hasGameInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化上下文
        context = this;
        setContentView(R.layout.activity_script_detail);

        // Views must be bound before loadIntentData, which may call showScriptInfo or
        // loadScriptDetail straight away.
        dismissDialog();

        loadIntentData();
    }

    private void dismissDialog() {
        View btnBack = findViewById(R.id.btn_back);

        tvAppHome = findViewById(R.id.tv_app_home);
        ivShare = findViewById(R.id.iv_share);
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        bottomLayout = findViewById(R.id.layout_bottom);
        downloadButton = (DownloadButtonForCrackGame) findViewById(R.id.widget_download_btn);
        downloadButton.setSimpleMode(false);
        loadPkgLayout = findViewById(R.id.layout_load_pkg);
        loadPkgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading row repeats the package lookup, whose result comes back to
                // handler as message 1001.
                SoftDataRequest.requestSoftDataByPackage(context, product.getPackageName(), handler);
                loadPkgLayout.setVisibility(View.VISIBLE);
            }
        });
        stateLayout = (XXStateLayout) findViewById(R.id.widget_universal_view_state);
        stateLayout.setOnStateClickListener(new StateClickListener() {

            @Override
            public void onStateClick(StateClickType type) {
                switch (type) {
                    // Both the request-failed state and the no-network state retry the same fetch
                    // by scriptId.
                    case CLICK_REQUEST_FAILED:
                    case CLICK_NO_NET:
                        loadScriptDetail();
                        break;
                    default:
                        break;
                }
            }
        });

        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivShare.setVisibility(View.GONE);
        ivShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventReporter.reportTETabShareClick(context, product.getId());

                Post post = new Post();
                post.setState(ContentType.ST_WEBPAGE);
                // Each string resource is filled with the script name, then passed through
                // StringUtils3.format with an empty argument array.
                post.setSubtitle(StringUtils3.format(context.getString(R.string.script_share_to_other_content, product.getName()),
                        new Object[0]));
                // Example: script id 42 gives shareUrl followed by
                // ?script_id=42&script_type=1&pl=102.
                post.setUrl(ApiUrls.shareUrl + "?script_id=" + product.getId() + "&script_type=1&pl=102");
                post.setAuthor(StringUtils3.format(context.getString(R.string.script_share_to_link, product.getName(),
                        post.getUrl()), new Object[0]));
                post.setSummary(product.getName());
                post.setImage(context.getString(R.string.script_share_to_weibo_content));

                ShareManager.getInstance(context).showExtendedShareDialog(context, post);
            }
        });
        tvAppHome.setVisibility(View.GONE);
        tvAppHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                
                // A game passed in by the caller means this screen was opened from that game, so
                // the link closes this screen instead of opening the game's detail. Otherwise it
                // opens the game detail from gameInfo when loaded, or by package name, and then
                // reports the click.
                if(hasGameInfo){
                    finish();
                    
                }else{
                    
                    if (gameInfo == null) {
                        ActivityNavigator.openDownloadDetailByPkgWithPos(product.getPackageName(), "Script_Detail");
                    } else {
                        ActivityNavigator.openDownloadDetailWithBundle(gameInfo, "Script_Detail");
                    }
                    
                    EventReporter.reportTEDetailAppDetailClick(context, product.getId(), String.valueOf(product.getGameId()), product.getPackageName());
                }
                
            }
        });
    }

    private void loadIntentData() {
        try {
            // Any exception, including a missing extra, leaves product null, which leads to the
            // network fetch below.
            product = ScriptInfo.parseFrom(getIntent().getByteArrayExtra("XXTouchProduct"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            scriptId = getIntent().getIntExtra("KEY_ID", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        try {
            // hasGameInfo is set only if parsing succeeds; a failure leaves gameInfo null and
            // hasGameInfo false.
            gameInfo = GameInfo.parseFrom(getIntent().getByteArrayExtra("KEY_GAMEINFO_BYTE"));
            hasGameInfo = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (product != null) {
            showScriptInfo();
        } else {
            loadScriptDetail();
        }
    }

    final void loadScriptDetail() {
        // Every outcome becomes a handler message. Network errors and failures send 1. Message 2
        // is sent once product holds the first returned script, and 3 when the list is empty.
        stateLayout.showLoading();
        GameScriptRequest.requestTouchProductIds(new int[] {
            scriptId
        }, new ResultCallback() {
            @Override
            public void onNetError() {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int errorCode, Object data) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(int seqNo, Object data) {

                ScriptListResponse response = (ScriptListResponse) data;
                ScriptList scriptList = response.getScriptList();
                if (scriptList.getScriptCount() > 0) {
                    // Only the first script of the response is used, since a single id was
                    // requested.
                    product = scriptList.getScript(0);
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }

            }
        });
    }

    final void showScriptInfo() {

        if (stateLayout != null) {
            stateLayout.showContent();
        }

        Logger.debug("ScriptDetailActivity", "script id " + product.getId());

        // Without a package name the home link stays hidden; the share button is shown either way.
        if (TextUtils.isEmpty(product.getPackageName())) {
            tvAppHome.setVisibility(View.GONE);
        } 
            ivShare.setVisibility(View.VISIBLE);
       

        // Each call adds a new detail view to contentLayout.
        ScriptDetailView productDetailView = new ScriptDetailView(context, product);
        productDetailView.setOnClickGuideListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleWebViewActivity.class);
                intent.putExtra("webview_url", product.getGuideUrl());
                intent.putExtra("webview_title", context.getString(R.string.use_guide));
                Post post = new Post();
                post.setState(ContentType.ST_WEBPAGE);
                post.setTitle(product.getName() + "脚本使用教程");
                post.setImage(context.getString(R.string.script_share_to_weibo_content));
                if (product.getGuideUrl().startsWith("http://") || product.getGuideUrl().startsWith("https://")) {
                    post.setUrl(product.getGuideUrl());
                } else {
                    post.setUrl("http://" + product.getGuideUrl());
                }
                intent.putExtra("shareParams", post);
                intent.putExtra("WEBVIEW_SCRIPT_ID", product.getId());
                context.startActivity(intent);
            }
        });
        contentLayout.addView(productDetailView);
        // 如果包名为空
        if (TextUtils.isEmpty(product.getPackageName())) {
            bottomLayout.setVisibility(View.GONE);
        }
        // 有包名但还没有游戏信息，按包名请求
        else if(gameInfo==null){
            // The result arrives as message 1001, and the loading row stays visible until then.
            SoftDataRequest.requestSoftDataByPackage(context, product.getPackageName(), handler);
            loadPkgLayout.setVisibility(View.VISIBLE);
            
        }else {
            loadPkgLayout.setVisibility(View.GONE);
            bindGameInfo(gameInfo);
        }
    }

    private void showBottomAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animation.setFillAfter(true);
        // 动画监听
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar becomes visible only when the slide starts, so it never appears in place
                // before animating in.
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomLayout.clearAnimation(); // the bar stays where it slid in
            }
        });
        bottomLayout.startAnimation(animation);
    }

    private void bindGameInfo(GameInfo gameInfo) {
        if (gameInfo != null) {
            this.gameInfo = gameInfo;
            // The home link appears only when there is a home URL and the game was not passed in
            // by the caller.
            if (!TextUtils.isEmpty(this.gameInfo.getHomeUrl())&&!hasGameInfo) {
                tvAppHome.setVisibility(View.VISIBLE);

            }

            // The download bar and button are set up only when the game has a file URL; otherwise
            // the bar stays hidden.
            if (!this.gameInfo.getSoftData().getBaseInfo().getFileInfo().getUrl().isEmpty()) {
                showBottomAnimation();

                try {
                    // If the tag cannot be computed, downloadTag keeps its earlier value (null on
                    // the first bind) and that value is still passed to the button.
                    downloadTag = DownloadTask.getDownloadTag(this.gameInfo.getSoftData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                downloadButton.setData(this.gameInfo, 0);
                downloadButton.setDownloadTag(downloadTag);

                downloadButton.setOnClickResponse(new DownloadClickListener() {

                    @Override
                    public void onDownloadClick(GameInfo clickedGame, int position) {
                        // The report uses the script id and the bound game's id and package name,
                        // not the clickedGame argument.
                        EventReporter.reportTEDetailDownloadClick(context, product.getId(),
                                String.valueOf(ScriptDetailActivity.this.gameInfo.getSoftData().getBaseInfo().getGameId()),
                                ScriptDetailActivity.this.gameInfo.getSoftData().getBaseInfo().getPackageName());
                    }
                });
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    stateLayout.showRequestFailed();
                    break;
                case 2:
                    showScriptInfo();
                    break;
                case 3:
                    stateLayout.showNoData(R.string.no_script_detail_data);
                    break;
                // Expects obj to be a GameInfo; hides the loading row, then binds the game to the
                // download bar and home link.
                case 1001:
                    gameInfo = (GameInfo) msg.obj;
                    loadPkgLayout.setVisibility(View.GONE);
                    bindGameInfo(gameInfo);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on the first start.
        AppTool.stopBackgroundServices();
    }
}
