/*
 * Custom top bar that inflates its layout, binds its child views and routes the mine, search, QR
 * and download-or-activation-code buttons according to an integer tab type given to setTabType.
 * Red dots on the mine and download buttons are recomputed from a stored update flag, the unread
 * count, the stored download tasks and the download controller. This happens at creation and again
 * when listeners, broadcast receivers or EventBus events report changes. While attached to a
 * window the bar registers with AccountManager, two broadcast receivers, InstallReceiver and
 * EventBus, and it undoes each registration on detach. A handler refreshes the search hint every
 * five seconds once a game filter change starts it.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.QRCode.View.QRScanActivity;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.ScriptActivateActivity;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.download.AccountManager;
import com.alnoVo.download.AppChangeListener;
import com.alnoVo.download.AppChangeType;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.MessageCountListener;
import com.alnoVo.cache.DownloadCache;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.download.view.DownloadAndDownloadAndUpdateActivity;
import com.alnoVo.module.game.data.event.GameFilterEvent;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XXMainTopBar extends LinearLayout implements AppChangeListener, MessageCountListener
{
    /**
     * These fields are filled by XXMainTopBar$$ViewBinder during ButterKnife.bind in initView.
     * They are null before that call and again after unbind.
     */
    @Bind(R.id.xx_widget_main_top_bar_btn_mine_red_dot) View mBtnMineRedDot;
    @Bind(R.id.xx_widget_main_top_bar_btn_mine) FrameLayout mBtnMine;
    @Bind(R.id.xx_widget_main_top_bar_btn_search_icon) ImageView mBtnSearchIcon;
    @Bind(R.id.xx_widget_main_top_bar_btn_search_text) TextView mBtnSearchText;
    @Bind(R.id.xx_widget_main_top_bar_btn_qr) ImageView mBtnQr;
    @Bind(R.id.xx_widget_main_top_bar_btn_download_red_dot) View mBtnDownloadRedDot;
    @Bind(R.id.xx_widget_main_top_bar_activation_code) TextView mActivationCode;
    @Bind(R.id.xx_widget_main_top_bar_btn_download) FrameLayout mBtnDownload;
    @Bind(R.id.xx_widget_main_top_bar_btn_download_show) FrameLayout mBtnDownloadShow;
    @Bind(R.id.xx_widget_main_top_bar_mine_icon) XXImageView mXXImageView;
    @Bind(R.id.xx_widge_main_top_bar_icon_arrow)View mIconArrow;
    @Bind(R.id.xx_widget_main_top_bar_find) View mFindView;


    /**
     * refreshDownloadRedDot reads stored tasks through this DAO. initView creates it before the
     * first refreshDownloadRedDot call, and that order must be kept.
     */
    private DownloadTaskDao downloadTaskManager;

    private Animation arrowAnimation;
    /**
     * true means the arrow animation may be started. startDownloadAnimation sets it to false so
     * that repeated calls don't restart the animation, and stopDownloadAnimation sets it back to
     * true.
     */
    boolean downloadAnimating = true;

    /**
     * Stays 0 until setTabType runs. Value 2 changes the search hint, 2 and 3 hide the download
     * dot, 3 shows mFindView, and 0 to 2 select the report events and search arguments.
     */
    int tabType;

    /**
     * configReceiver is created once and reused on later attaches, while downloadChangeReceiver is
     * replaced on every attach. Both are unregistered on detach.
     */
    private LogoutReceiver configReceiver;
    private TopBarStateReceiver downloadChangeReceiver;

    /**
     * Both constructors call initView, so the bound views exist whichever constructor inflates the
     * bar.
     */
    public XXMainTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XXMainTopBar(Context context) {
        super(context);
        initView();
    }

    /**
     * The handler uses the looper of the thread that creates the bar. Message 1001 reloads the hot
     * word, updates the hint with the same rules as setTabType, and then schedules itself again
     * after 5000 ms.
     */
    Handler searchHintHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1001:
                {
                    // The word is kept in the field so that a later setTabType can show it without
                    // another lookup.
                    searchHotWord = DownloadCache.getSearchHotWord(true);
                    if (tabType == 2)
                    {
                        mBtnSearchText.setText(R.string.square_top_bar_search_hint);
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(searchHotWord))
                        {
                            // The hot word fills the placeholder in the hot-hint format string. A
                            // null or empty word falls back to the plain game center hint.
                            mBtnSearchText.setText(String.format(getContext().getString(R.string.gamecenter_top_bar_search_hot), searchHotWord));
                        }
                        else
                        {
                            mBtnSearchText.setText(R.string.gamecenter_top_bar_search_hint);
                        }
                    }

                    // Removing any pending 1001 before posting keeps at most one queued copy, so
                    // repeated triggers don't run parallel loops.
                    searchHintHandler.removeMessages(1001);
                    searchHintHandler.sendEmptyMessageDelayed(1001, 5000);
                }
                break;
            }
        }
    };
    /**
     * Null until the first 1001 message is handled, so setTabType shows the plain hint until then.
     */
    String searchHotWord;


    /**
     * 设置当前topbar所在的页签类型
     * @param tabType
     */
    public void setTabType(int tabType)
    {
        this.tabType = tabType;
        if (this.tabType == 2)
        {
            mBtnSearchText.setText(R.string.square_top_bar_search_hint);
        }
        else
        {

            if (!TextUtils.isEmpty(searchHotWord))
            {
                mBtnSearchText.setText(String.format(getContext().getString(R.string.gamecenter_top_bar_search_hot), searchHotWord));
            }
            else
            {
                mBtnSearchText.setText(R.string.gamecenter_top_bar_search_hint);
            }

        }
        // Only tab type 3 shows the find view. Every other value sets it to GONE.
        if (this.tabType == 3)
        {
            mFindView.setVisibility(View.VISIBLE);
        }
        else
        {
            mFindView.setVisibility(View.GONE);
        }
        // The download dot depends on the tab type, so it is recomputed after every tab change.
        refreshDownloadRedDot();
    }

    private void initView()
    {
        // Inflating with this as the root makes the layout's views children of the bar. bind must
        // come after this so the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.xx_widget_main_top_bar, this);
        ButterKnife.bind(this, this);

        downloadTaskManager = new DownloadTaskDao(getContext());
        // Both dots are first computed while tabType is still 0, so the download dot reflects the
        // stored tasks until setTabType changes the type.
        refreshMineRedDot();
        refreshDownloadRedDot();

        // Loaded once here and reused by every startDownloadAnimation call.
        arrowAnimation=AnimationUtils.loadAnimation(getContext(),R.anim.xx_download_animation);

        // Setting a listener makes the find view clickable, so it takes taps even though the
        // handler does nothing.
        mFindView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 暂无操作
            }
        });
    }

    /**
     * 显示激活码按钮，隐藏下载按钮
     */
    public void showActivationCode()
    {
        // Hides the download visuals and removes the button's padding so that only the activation
        // text shows. The download dot is hidden directly, not through refreshDownloadRedDot.
        mBtnDownloadShow.setVisibility(View.GONE);
        mBtnDownload.setPadding(0,0,0,0);
        mActivationCode.setVisibility(View.VISIBLE);
        mBtnDownloadRedDot.setVisibility(View.GONE);
    }

    /**
     * 显示下载按钮，隐藏激活码按钮
     */
    public void showDownloadButton()
    {
        mBtnDownloadShow.setVisibility(View.VISIBLE);
        // The horizontal padding is 13 times the screen density and is truncated to an int. At
        // density 2.0 that gives 26 px per side, and at density 1.5 it gives 19.
        mBtnDownload.setPadding((int)(ScreenUtils.getDensity()*13),0,(int)(ScreenUtils.getDensity()*13),0);
        mActivationCode.setVisibility(View.GONE);
        refreshDownloadRedDot();
    }

    @OnClick(R.id.xx_widget_main_top_bar_btn_mine)
    public void onClickBtnMine()
    {
        // Only tab types 0 and 2 report an event. Every tab type opens the same screen.
        if (tabType == 0) DataReporter.getInstance().reportEvent("XXDREID_MyGame_Click_UesrCenter");
        else if (tabType == 2) DataReporter.getInstance().reportEvent("XXDREID_TE_Tab_Portrait_Click");
        ActivityNavigator.openMy();
    }

    @OnClick({R.id.xx_widget_main_top_bar_btn_search_icon, R.id.xx_widget_main_top_bar_btn_search_text})
    public void onClickBtnSearch()
    {
        // Tab type 2 passes its own search arguments and reports the click. Types 0 and 1 differ
        // only in the first argument and report nothing. Type 3 and any other value do nothing.
        if (tabType == 2)
        {
            ActivityNavigator.openSearch(1102, 1001, "");
            DataReporter.getInstance().reportEvent("XXDREID_TE_Tab_Search_Click");
        }
        else
        {
            if (tabType == 0)
            {
                ActivityNavigator.openSearch(1100, 1000, "");
            }
            else if (tabType == 1)
            {
                ActivityNavigator.openSearch(1101, 1000, "");
            }
        }

    }

    @OnClick({R.id.xx_widget_main_top_bar_btn_qr})
    public void onClickBtnQR()
    {
        // The scanner activity starts before the tab-specific report. Tab type 3 sends only the
        // EventReporter call.
        EventReporter.reportGameCenterQRCodeClick(this.getContext());
        Intent intent = new Intent(getContext(), QRScanActivity.class);
        getContext().startActivity(intent);
        if (tabType == 1) DataReporter.getInstance().reportEvent("XXDREID_GameCenter_Click_QRCode");
        else if (tabType == 2) DataReporter.getInstance().reportEvent("XXDREID_TE_Tab_Click_QRCode");
        else if (tabType == 0) DataReporter.getInstance().reportEvent("XXDREID_Mine_Click_QRCode");
    }

    @OnClick({R.id.xx_widget_main_top_bar_btn_download})
    public void onClickDownloadOrActiveCode()
    {
        // The click follows what is showing. If showActivationCode made the activation text
        // visible, the click opens activation; otherwise it opens the download manager.
        if(mActivationCode.getVisibility()==VISIBLE)
        {
            openActivation();
        }
        else
        {
            showDownloadManager();
        }
    }

    private void showDownloadManager()
    {
        // The label defaults to "Home", so tab types 2 and 3 are also passed as "Home". Only type
        // 1 gives "Game".
        String s="Home";
        if(tabType==0)
        {
            s="Home";
        }
        else if(tabType==1)
        {
            s="Game";
        }
        ActivityNavigator.openDownloadManager(0, s);
        if (tabType == 1) DataReporter.getInstance().reportEvent("XXDREID_GameCenter_Click_DownloadManager");
    }

    private void openActivation()
    {
        EventReporter.reportTEMyTEPress(this.getContext());
        getContext().startActivity(new Intent(getContext(), ScriptActivateActivity.class));
        DataReporter.getInstance().reportEvent("XXDREID_TE_Tab_Activation_Click");
    }

    public void refreshMineRedDot()
    {
        // The dot shows when the stored update flag is set or the unread count is above zero. For
        // example, a false flag with 3 unread messages still shows it.
        boolean isNeedUpdate = PrefsUtils.getBoolean("is_need_update");
        boolean hasUnreadMsg = AccountManager.getInstance().getUnreadCount() > 0;
        if (isNeedUpdate || hasUnreadMsg)
        {
            mBtnMineRedDot.setVisibility(View.VISIBLE);
        }
        else
        {
            mBtnMineRedDot.setVisibility(View.GONE);
        }

        // When there is no valid login, the default picture is shown. The same drawable is the
        // fallback passed to loadImage.
        if(LoginDataUtility.isLoginValid())
        {
            mXXImageView.loadImage(LoginDataUtility.getLoginedInfo().getImgurl(), R.drawable.icon_default_person_pic);
        }
        else
        {
            mXXImageView.setImageResource(R.drawable.icon_default_person_pic);
        }
    }
    public void refreshDownloadRedDot()
    {
        // Checks run in this order: tab types 2 and 3 hide the dot; a resumed download screen
        // hides it; no stored tasks hides it; any running download hides it and clears isCreated;
        // otherwise the dot shows only while isCreated is false, and is left unchanged when
        // isCreated is true.
        if(tabType==2||tabType==3)
        {
            mBtnDownloadRedDot.setVisibility(View.GONE);
        }
        else
        {
            List downloadTasks = downloadTaskManager.getAll();
            if (DownloadAndDownloadAndUpdateActivity.isResumed)
            {
                mBtnDownloadRedDot.setVisibility(View.GONE);
            }
            else
            {
                if (downloadTasks != null && downloadTasks.size() > 0)
                {
                    if(DownloadController.countRunning()>0)
                    {
                        mBtnDownloadRedDot.setVisibility(View.GONE);
                        // Clearing isCreated lets the dot reappear on a later refresh after
                        // downloads stop, even if the download screen had been created before.
                        DownloadAndDownloadAndUpdateActivity.isCreated = false;
                    }
                    else
                    {
                        //DownloadAndDownloadAndUpdateActivity.isCreated 用来给XXMainTopBar这个类来控制是否隐藏顶部右上角的红点
                        if(!DownloadAndDownloadAndUpdateActivity.isCreated)
                        {
                            mBtnDownloadRedDot.setVisibility(View.VISIBLE);
                        }
                    }

                }
                else
                {
                    mBtnDownloadRedDot.setVisibility(View.GONE);
                    Logger.log("XXMainTopBar", "red dot gone " + (downloadTasks == null ? 0 : downloadTasks.size()));
                }
            }
        }

    }

    @Override
    public void onUnreadCountChanged(int count)
    {
        // A count of zero does not refresh here. The mine dot changes only on a later
        // refreshMineRedDot call.
        if (count > 0)
        {
            refreshMineRedDot();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AccountManager.getInstance().addListener(this);
        // Created only once, so reattaching registers the same receiver instance again.
        if(configReceiver==null)
            configReceiver = new LogoutReceiver(this);
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.userInfoChangeAction);

        // The priority affects this receiver's place only when the broadcast is sent as an ordered
        // broadcast.
        intentFilter.setPriority(1000);
        getContext().registerReceiver(configReceiver, intentFilter);
        InstallReceiver.register(this);

        // 监听下载状态
        downloadChangeReceiver = new TopBarStateReceiver(this);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.alnoVo.download_change");
        getContext().registerReceiver(downloadChangeReceiver, filter2);

        // Because onEventGameFilter is a sticky subscriber, registering delivers the last posted
        // GameFilterEvent, if there is one, right away.
        EventBus.getDefault().register(this);
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AccountManager.getInstance().removeListener(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
        // Catching it lets the rest of the teardown run.
        try
        {
            getContext().unregisterReceiver(configReceiver);
        }
        catch (Exception e)
        {

        }

        InstallReceiver.unregister(this);

        try
        {
            getContext().unregisterReceiver(downloadChangeReceiver);
        }
        catch (Exception e)
        {

        }

        EventBus.getDefault().unregister(this);
        // Stops the hint loop so that no delayed message stays queued for a detached bar.
        searchHintHandler.removeMessages(1001);
    }

    @Override
    public void onAppChanged(AppChangeType changeType, String packageName)
    {
        switch (changeType)
        {
            case install:
                // On install, the dot is hidden once the controller reports no tasks. Other change
                // types are ignored.
                if(DownloadController.getTaskCount()<=0)
                {
                    mBtnDownloadRedDot.setVisibility(View.GONE);
                }
                break;

        }
    }
    final void startDownloadAnimation()
    {
        // Because of this guard, repeated calls start the arrow only once until
        // stopDownloadAnimation re-arms it.
        if(downloadAnimating)
        {
            Logger.log("XXMainTopBar","doStartDownloadAnimation");
            mIconArrow.startAnimation(arrowAnimation);
            downloadAnimating=false;
        }
    }

    final void stopDownloadAnimation()
    {
        Logger.log("XXMainTopBar","doStopDownloadAnimation");
        // Always clears the arrow animation and re-arms the flag, even if no animation was
        // running.
        mIconArrow.clearAnimation();
        downloadAnimating=true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventGameFilter(GameFilterEvent event)
    {
        // Only TYPE_CHANGED starts the hint loop. The first refresh runs at once, and the handler
        // then repeats every 5000 ms.
        if (event.getType() == GameFilterEvent.TYPE_CHANGED)
        {
            searchHintHandler.sendEmptyMessage(1001);
        }
    }
}
