/*
 * Builds the home screen. The tab labels switch fragments in one container through selectTab,
 * which also recolours the labels and configures the shared top bar. onCreate adds the floating
 * button, starts loading the campaign popup and registers the reboot receiver, then picks the
 * first tab from saved state or the intent. The current tab lives in tabIndex, is saved with the
 * instance state and can be changed later by onNewIntent. onDestroy clears pending handler posts
 * and unregisters the receiver.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.module.game.view.fragment.MainFindFragment;
import com.alnoVo.module.game.view.fragment.MainGameFragment;
import com.alnoVo.module.game.view.fragment.MainHomeFragment;
import com.alnoVo.module.game.view.widget.XXMainTopBar;
import com.alnoVo.module.script.view.fragment.MainScriptFragment;
import com.alnoVo.request.ActivityPopupManager;
import com.xxnews.R;

/**
 * The home: four tabs (0 my games, 1 game centre, 2 scripts, 3 discover) under the shared top
 * bar, the floating "one dollar" button, and the float window's reboot-game broadcast.
 * INTENT_KEY_TAB (int) selects the tab when the screen is opened or reopened.
 */
public class MainActivity extends ProgressDialogFragment {
    public static final String INTENT_KEY_TAB = "INTENT_KEY_TAB";
    /**
     * Fragment tags indexed by tab number; their order must match tabViews and createTab.
     */
    private static final String[] TAGS = { "tab_home", "tab_game", "tab_script", "tab_find" };
    /**
     * Milliseconds allowed between two back presses for the second one to leave.
     */
    private static final long EXIT_INTERVAL = 2000;

    /** RebootReceiver posts the game restart on it. */
    final Handler handler = new Handler(Looper.getMainLooper());
    /** The tab shown now (reported by OneDollarFloatView). */
    int tabIndex = -1;

    private XXMainTopBar topBar;
    private TextView[] tabViews;
    private RebootReceiver rebootReceiver;
    /**
     * Starts at 0, so the very first back press always shows the hint.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_main);
        SplashActivity.initStartup();

        topBar = (XXMainTopBar) findViewById(R.id.xx_main_top_bar);
        tabViews = new TextView[] {
                (TextView) findViewById(R.id.xx_main_tab_home),
                (TextView) findViewById(R.id.xx_main_tab_game),
                (TextView) findViewById(R.id.xx_main_tab_script),
                (TextView) findViewById(R.id.xx_main_tab_find) };
        for (int i = 0; i < tabViews.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int tab = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }

        FrameLayout root = (FrameLayout) findViewById(R.id.xx_main_root);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        // Margins are given in dp and scaled by the screen density; at density 3 the bottom margin
        // becomes 210 px.
        lp.bottomMargin = (int) (70 * getResources().getDisplayMetrics().density);
        lp.rightMargin = (int) (10 * getResources().getDisplayMetrics().density);
        root.addView(new OneDollarFloatView(this, this), lp);
        // the campaign popup of the activity check
        ActivityPopupManager.getInstance().addListener(new CampaignPopupListener(this));
        ActivityPopupManager.getInstance().load();

        rebootReceiver = new RebootReceiver(this);
        registerReceiver(rebootReceiver, new IntentFilter(BroadcastActions.rebootAppAction));

        // Saved state wins over the intent extra, so after recreation the last shown tab comes
        // back instead of the one the screen was opened with.
        int tab = getIntent().getIntExtra(INTENT_KEY_TAB, 0);
        if (savedInstanceState != null) {
            tab = savedInstanceState.getInt(INTENT_KEY_TAB, tab);
        }
        selectTab(tab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest extras.
        setIntent(intent);
        // Without the extra the current tab stays as it is.
        if (intent.hasExtra(INTENT_KEY_TAB)) {
            selectTab(intent.getIntExtra(INTENT_KEY_TAB, 0));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves -1 if no tab was ever selected, which selectTab maps to tab 0 on restore.
        outState.putInt(INTENT_KEY_TAB, tabIndex);
    }

    /**
     * Shows the fragment of the tab (created once, then hidden and shown) and sets the top bar.
     */
    void selectTab(int tab) {
        // Out-of-range values such as 7 or -1 fall back to tab 0.
        if (tab < 0 || tab >= TAGS.length) {
            tab = 0;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment is created only on its tab's first visit and afterwards hidden and shown, so
        // each tab keeps its state across switches.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment f = fm.findFragmentByTag(TAGS[i]);
            if (i == tab) {
                if (f == null) {
                    ft.add(R.id.xx_main_content, createTab(i), TAGS[i]);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
        }
        // commitAllowingStateLoss does not throw when the transaction comes after
        // onSaveInstanceState, as a call from onNewIntent can.
        ft.commitAllowingStateLoss();
        tabIndex = tab;

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(
                    i == tab ? R.color.xx_main_tab_text_selected : R.color.xx_main_tab_text));
        }
        topBar.setTabType(tab);
        // Only the scripts tab shows the activation-code entry in the top bar; every other tab
        // shows the download button.
        if (tab == 2) {
            topBar.showActivationCode();
        } else {
            topBar.showDownloadButton();
        }
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case 1:
                return new MainGameFragment();
            case 2:
                return new MainScriptFragment();
            case 3:
                return new MainFindFragment();
            // Any index other than 1 to 3 gives the home fragment.
            default:
                return new MainHomeFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // A second back within 2 s leaves the app.
        long now = System.currentTimeMillis();
        if (now - lastBackTime < EXIT_INTERVAL) {
            super.onBackPressed();
        } else {
            lastBackTime = now;
            Toast.makeText(this, R.string.xx_main_exit_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops restart posts RebootReceiver may still have queued, so none run after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
        if (rebootReceiver != null) {
            unregisterReceiver(rebootReceiver);
        }
        super.onDestroy();
    }
}
