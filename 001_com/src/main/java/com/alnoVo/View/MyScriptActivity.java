/*
 * Shows the user's scripts in three swipeable pages (installed, local, bought) and runs one shared
 * manage mode over them. The top bar's Manage button opens a bottom dialog for the page on screen.
 * Remove there enters select mode: the page reports its selected count through a per-page
 * callback, and the delete bar confirms, deletes the selection and leaves manage mode. Check for
 * updates sends the installed scripts' ids to the store and hands the reply to the installed page
 * on the main thread. currentPage and managing drive all of these paths, and an update notice that
 * arrives while page 1 is on screen is held until another page is selected.
 */
package com.alnoVo.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Widget.viewpager.XXTabIndicator.TabInfo;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.Widget.viewpager.TabPagerAdapter;
import com.alnoVo.Widget.viewpager.ViewPagerCompat;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.request.GameScriptRequest;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptListResponse;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.VersionUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.common.callback.ResultCallback;
import com.garrofen.view.fragment.BaseTabFragment;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class MyScriptActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set when an update count arrives while page 1 is on screen; onPageSelected shows the held
     * notice on the next switch to another page and clears the flag.
     */
    private boolean hasPendingUpdate;
    /**
     * Last positive update count from onStateChanged, used for the held notice.
     */
    private int pendingUpdateCount;
    Context context;
    XxTopbar topBar;
    /**
     * True from enterManageMode until exitManageMode. While it is set, empty or non-empty reports
     * leave the right button alone, and finished or failed removals on the page on screen end
     * manage mode.
     */
    private boolean managing;
    private ViewPagerCompat viewPager;
    private XXTabIndicator tabIndicator;
    private LinearLayout resolutionLayout;
    private View deleteLayout;
    TextView checkSizeText;
    private Button deleteButton;
    Dialog manageDialog;
    /**
     * These three references are the instances created in initTabs and given to the pager, so
     * calls through them reach the pages on screen.
     */
    AddedScriptFragment installedFragment;
    LocalScriptFragment localFragment;
    BoughtScriptFragment boughtFragment;
    /**
     * Index of the page on screen (0 installed, 1 local, 2 bought). It is set only in
     * onPageSelected and starts at 0.
     */
    int currentPage;
    /**
     * Holds the class-based tab descriptions that feed the first adapter in initTabs.
     */
    private ArrayList tabInfos = new ArrayList();
    private TabPagerAdapter pagerAdapter = null;
    /**
     * The remove-confirmation dialog. It is cleared when the user confirms and dismissed in
     * onResume when manage state was lost.
     */
    Dialog removeDialog;

    // Lets the listener classes reach the private method.
    static void accessRecordLastAutoScriptTime(MyScriptActivity activity, int position, boolean success) {
        activity.recordLastAutoScriptTime(position, success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("MyScriptActivity", "onCreate Method!!!");
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.view_script_mine);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the top bar is no longer in manage state but managing is still set, the pending
        // confirmation is dropped and the page on screen leaves select mode, so the flag and the
        // screen agree again.
        if (!this.topBar.isManageState() && this.managing) {
            if (this.removeDialog != null) {
                this.removeDialog.dismiss();
                this.removeDialog = null;
            }
            exitManageMode(this.currentPage);
        }
    }

    private void initViews() {
        this.topBar = (XxTopbar) findViewById(R.id.actionBar);
        this.topBar.setTitle(getString(R.string.my_script));
        initTopBar(0);
        this.viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        this.tabIndicator = (XXTabIndicator) findViewById(R.id.pagerIndicator);
        this.resolutionLayout = (LinearLayout) findViewById(R.id.resolution);
        initTabs();
        // Screen size as width*height, e.g. a 1080 by 1920 screen gives "1080*1920", added as a
        // plain text view.
        String resolution = ScreenUtils.getScreenWidth(this.context) + "*" + ScreenUtils.getScreenHeight(this.context);
        TextView resolutionTxt = new TextView(this);
        resolutionTxt.setText(resolution);
        this.resolutionLayout.addView(resolutionTxt);
        initDeleteViews();
        this.topBar.refreshRightTip();
    }

    private void initDeleteViews() {
        this.deleteLayout = findViewById(R.id.layout_delete);
        this.checkSizeText = (TextView) findViewById(R.id.tv_check_size);
        this.deleteButton = (Button) findViewById(R.id.btn_delete);
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * Builds a new dialog on each call and keeps it in manageDialog. enterManageMode, the cancel
     * button and the update check all dismiss that field, so this must run before any of them.
     * Each button gets the page index it acts on.
     */
    final void showManageDialog(int position) {
        this.manageDialog = new Dialog(this, R.style.ChooseImageDialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_manage_installed_script, null);
        this.manageDialog.setContentView(dialogView);
        // On API 11 and later the dialog is stretched to full width. Together with bottom gravity,
        // this makes it a bottom sheet.
        if (Build.VERSION.SDK_INT >= 11) {
            this.manageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        this.manageDialog.getWindow().setGravity(Gravity.BOTTOM);
        dialogView.findViewById(R.id.check_update).setOnClickListener(new CheckUpdateClickListener(this, position));
        dialogView.findViewById(R.id.remove).setOnClickListener(new RemoveClickListener(this, position));
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new DialogCancelClickListener(this));
        // Only the installed tab (0) offers the update check.
        if (position == 0) {
            dialogView.findViewById(R.id.dialog_check_update).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(R.id.dialog_check_update).setVisibility(View.GONE);
        }
        this.manageDialog.show();
    }

    /**
     * Acts only when the result belongs to the installed page, that page is on screen and its
     * fragment exists. It stores the current time under LAST_AUTO_SCRIPT_TIME and hides the top
     * bar's tip; the success flag does not change the outcome.
     */
    private void recordLastAutoScriptTime(int position, boolean success) {
        if (position == 0 && this.currentPage == 0 && this.installedFragment != null) {
            PrefsUtils.putLong("LAST_AUTO_SCRIPT_TIME", System.currentTimeMillis());
            this.topBar.hideRightTip();
        }
    }

    /**
     * Reached from the dialog's Remove button, so manageDialog is set. The counter starts at "0"
     * and delete stays disabled until onProgressChanged reports a selection. Tab clicks are turned
     * off so the selected page stays the one being managed.
     */
    final void enterManageMode(int position) {
        this.managing = true;
        Logger.debug("MyScriptActivity", "position in manageScript is " + position);
        this.manageDialog.dismiss();
        this.topBar.showManageState();
        // While managing, the right button is Cancel bound to this page, and it leads back to
        // exitManageMode with the same index.
        this.topBar.setRightButton(R.string.cancel, new ExitManageClickListener(this, position));
        this.deleteLayout.setVisibility(View.VISIBLE);
        this.checkSizeText.setText("0");
        this.deleteButton.setEnabled(false);
        this.tabIndicator.setClickable(false);
        this.viewPager.setViewTouchMode(true);
        if (position == 0) {
            if (this.installedFragment != null) {
                this.installedFragment.startSelectMode();
            }
        } else if (position == 1) {
            if (this.localFragment != null) {
                this.localFragment.enterSelectionMode();
            }
        } else if (position == 2 && this.boughtFragment != null) {
            this.boughtFragment.startSelectMode();
        }
    }

    /**
     * Undoes enterManageMode: restores the Manage button, hides the delete bar and unlocks the
     * tabs. Only the fragment at the given index leaves select mode, so callers pass the page that
     * entered it.
     */
    final void exitManageMode(int position) {
        this.managing = false;
        this.topBar.showNormalState();
        this.topBar.setRightButton(R.string.topbar_main_manager, new ManageClickListener(this, position));
        this.deleteLayout.setVisibility(View.GONE);
        this.tabIndicator.setClickable(true);
        this.viewPager.setViewTouchMode(false);
        if (position == 0) {
            if (this.installedFragment != null) {
                this.installedFragment.endSelectMode();
            }
        } else if (position == 1) {
            if (this.localFragment != null) {
                this.localFragment.exitSelectionMode();
            }
        } else if (position == 2 && this.boughtFragment != null) {
            this.boughtFragment.endSelectMode();
        }
    }

    /**
     * Runs once with 0 at start and again on each page selection, so the right button is rebound
     * for every page.
     */
    private void initTopBar(int position) {
        this.topBar.setLeftButton(R.drawable.icon_back_selector, new BackClickListener(this));
        this.topBar.showLeftButton();
        // "Manage" opens the manage dialog of the page on screen.
        this.topBar.setRightButton(R.string.topbar_main_manager, new ManageClickListener(this, position));
    }

    private void initTabs() {
        this.tabInfos.add(new TabInfo(0, getString(R.string.installed), false, AddedScriptFragment.class));
        this.tabInfos.add(new TabInfo(1, getString(R.string.local_script), false, LocalScriptFragment.class));
        this.tabInfos.add(new TabInfo(2, getString(R.string.bought_script), false, BoughtScriptFragment.class));
        // The first adapter yields fragment references from the class-based tabInfos. The lines
        // that follow replace those references with new instances, and those new instances are the
        // ones given to the pager.
        this.pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), this.tabInfos, new Bundle());
        this.installedFragment = (AddedScriptFragment) this.pagerAdapter.getFragment(0);
        this.localFragment = (LocalScriptFragment) this.pagerAdapter.getFragment(1);
        this.boughtFragment = (BoughtScriptFragment) this.pagerAdapter.getFragment(2);
        List<TabInfo> infoTitleList = new ArrayList<TabInfo>();
        String[] pageTitles = new String[]{getString(R.string.installed), getString(R.string.local_script), getString(R.string.bought_script)};
        this.installedFragment = new AddedScriptFragment();
        infoTitleList.add(new TabInfo(0, pageTitles[0], false, this.installedFragment));
        this.localFragment = new LocalScriptFragment();
        infoTitleList.add(new TabInfo(1, pageTitles[1], false, this.localFragment));
        this.boughtFragment = new BoughtScriptFragment();
        infoTitleList.add(new TabInfo(2, pageTitles[2], false, this.boughtFragment));
        // The pages report selection, deletion, emptiness and update checks through these.
        this.installedFragment.stateListener = pageCallback(0);
        this.localFragment.stateView = pageCallback(1);
        this.boughtFragment.stateListener = pageCallback(2);
        BaseTabFragment[] pages = new BaseTabFragment[]{this.installedFragment, this.localFragment, this.boughtFragment};
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), infoTitleList));
        // A limit of 2 keeps all three pages alive next to the one on screen, so the stored
        // fragment references and their callbacks stay usable.
        this.viewPager.setOffscreenPageLimit(2);
        this.tabIndicator.setViewPager(this.viewPager, pageTitles, this, pages);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is updated first so initTopBar and the page callbacks see the new page, then
        // the fragment is told, then a held update notice is shown if the new page is not 1.
        this.currentPage = position;
        EventReporter.reportTEMyTETabClick(this.context, this.currentPage);
        initTopBar(position);
        if (position == 0) {
            this.installedFragment.onTabSelected();
        } else if (position == 1) {
            this.localFragment.onTabSelected();
        } else if (position == 2) {
            this.boughtFragment.onTabSelected();
        }
        if (this.hasPendingUpdate && this.currentPage != 1) {
            showUpdateNotice(this.pendingUpdateCount);
            this.hasPendingUpdate = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // A left-button visibility other than 0 makes back leave manage mode on the current page
        // instead of closing the activity.
        if (this.topBar.getLeftVisibility() != 0) {
            exitManageMode(this.currentPage);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Events of the page at position: onProgressChanged = selected count, onPageChanged = rows
     * removed, onNetworkChanged(true) = the list is empty, onStateChanged = scripts with updates,
     * onRetry = a failed update check, onRefresh = a failed removal.
     */
    private ViewCallback pageCallback(final int position) {
        return new ViewCallback() {
            @Override
            public void onNetworkChanged(boolean empty) {
                // Nothing to manage on an empty page; only the page on screen changes the bar.
                if (position == currentPage && !managing) {
                    if (empty) {
                        topBar.hideRightButton();
                    } else {
                        topBar.showRightButton();
                    }
                }
            }

            @Override
            public void onStateChanged(int count) {
                // A count of zero or less neither shows a notice nor records the check time.
                if (count <= 0) {
                    return;
                }
                pendingUpdateCount = count;
                // Example: a count of 3 while page 1 is on screen stores 3 and sets the flag, and
                // the notice appears when page 0 or 2 is selected.
                if (currentPage == 1) {
                    hasPendingUpdate = true;
                } else {
                    showUpdateNotice(count);
                }
                recordLastAutoScriptTime(position, true);
            }

            @Override
            public void onRetry() {
                recordLastAutoScriptTime(position, false);
            }

            @Override
            public void onPageChanged(int removed) {
                // A finished removal on the page on screen ends manage mode there. Reports from
                // other pages are ignored.
                if (managing && position == currentPage) {
                    exitManageMode(position);
                }
            }

            @Override
            public void onRefresh() {
                if (managing && position == currentPage) {
                    exitManageMode(position);
                }
            }

            @Override
            public void onProgressChanged(int selected) {
                // Example: 2 selected shows "2" and enables delete; 0 shows "0" and disables it.
                checkSizeText.setText(String.valueOf(selected));
                deleteButton.setEnabled(selected > 0);
            }
        };
    }

    /**
     * Shows a two-button tip with the update count in its message and one labelled button with no
     * listener.
     */
    private void showUpdateNotice(int pendingUpdateCount) {
        DialogUtils.showTwoButtonDialog(this, getString(R.string.tips), "发现" + pendingUpdateCount + "个脚本有更新，启动应用后在悬浮窗运行脚本即可完成更新", "我知道了", null);
    }

    static class DeleteClickListener implements View.OnClickListener {
        final MyScriptActivity activity;

        DeleteClickListener(MyScriptActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String title = this.activity.context.getString(R.string.tips);
            // The dialog's count is read from checkSizeText, which onProgressChanged keeps equal
            // to the selection. The dialog is kept in removeDialog so onResume can dismiss it.
            this.activity.removeDialog = DialogUtils.createTwoButtonDialog(this.activity.context, title, "你将移除" + this.activity.checkSizeText.getText() + "个脚本，移除后将不再显示在列表内", "确定", new RemoveConfirmListener(this), "取消", null);
        }
    }

    /** Confirm button of the remove dialog: deletes the selection of the current tab. */
    static class RemoveConfirmListener implements View.OnClickListener {
        final DeleteClickListener outer;

        RemoveConfirmListener(DeleteClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onClick(View v) {
            MyScriptActivity activity = this.outer.activity;
            // The reference is cleared first so onResume does not dismiss a finished dialog.
            // Manage mode then ends on whichever page was shown.
            activity.removeDialog = null;
            if (activity.currentPage == 0) {
                if (activity.installedFragment != null) {
                    activity.installedFragment.deleteSelected();
                }
            } else if (activity.currentPage == 1) {
                if (activity.localFragment != null) {
                    activity.localFragment.deleteSelected();
                }
            } else if (activity.currentPage == 2 && activity.boughtFragment != null) {
                // reloadBoughtList sends the delete request for the selected buy records.
                activity.boughtFragment.reloadBoughtList();
            }
            activity.exitManageMode(activity.currentPage);
        }
    }

    /**
     * "Check for updates" in the manage dialog: closes it and asks the store for the installed
     * scripts' current infos. A newer version is stored as the script's backup (new_script_info) and
     * the installed tab gets 251 with those scripts, or 252 when the check failed, 253 without network.
     */
    static class CheckUpdateClickListener implements View.OnClickListener {
        final MyScriptActivity activity;
        final int position;

        CheckUpdateClickListener(MyScriptActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            this.activity.manageDialog.dismiss();
            // The check applies only to the installed page and needs its fragment.
            if (this.position != 0 || this.activity.installedFragment == null) {
                return;
            }
            final UserAddedScriptDao scriptStore = new UserAddedScriptDao(this.activity);
            final List<ScriptItem> installed = scriptStore.getAll();
            // ids follow the order of the installed list, e.g. 3 stored scripts give 3 ids in the
            // same order.
            int[] ids = new int[installed.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = installed.get(i).getInfo().getId();
            }
            GameScriptRequest.requestTouchProductIds(ids, new ResultCallback() {
                @Override
                public void onSuccess(int code, Object result) {
                    List<ScriptItem> toUpdate = new ArrayList<ScriptItem>();
                    for (ScriptInfo latest : ((ScriptListResponse) result).getScriptList().getScriptList()) {
                        for (ScriptItem item : installed) {
                            // Each returned info is compared with every installed item by id. On a
                            // match with a compare result of -1, the info is stored as the item's
                            // backup, written to the store and queued for the fragment.
                            if (item.getInfo().getId() == latest.getId()
                                    && VersionUtils.compare(item.getInfo().getVersion(), latest.getVersion()) == -1) {
                                item.setBackup(latest);
                                scriptStore.updateNewScriptInfo(item);
                                toUpdate.add(item);
                            }
                        }
                    }
                    deliver(251, toUpdate);
                }

                @Override
                public void onFailure(int code, Object result) {
                    deliver(252, null);
                }

                @Override
                public void onNetError() {
                    deliver(253, null);
                }
            });
        }

        // The reply comes on a network thread; the fragment handles it on the main thread.
        private void deliver(final int what, final Object obj) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message has no target handler and goes straight to handleUiMessage.
                    // installedFragment is read only when the runnable executes.
                    activity.installedFragment.handleUiMessage(Message.obtain(null, what, obj));
                }
            });
        }
    }

    /** "Remove" in the manage dialog: enters select mode on the given tab. */
    static class RemoveClickListener implements View.OnClickListener {
        final MyScriptActivity activity;
        final int position;

        RemoveClickListener(MyScriptActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            this.activity.enterManageMode(this.position);
        }
    }

    /** Cancel in the manage dialog. */
    static class DialogCancelClickListener implements View.OnClickListener {
        final MyScriptActivity activity;

        DialogCancelClickListener(MyScriptActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.manageDialog.dismiss();
        }
    }

    /** Top bar "Cancel" while managing: leaves select mode on the given tab. */
    static class ExitManageClickListener implements View.OnClickListener {
        final MyScriptActivity activity;
        final int position;

        ExitManageClickListener(MyScriptActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            this.activity.exitManageMode(this.position);
        }
    }

    /** Top bar "Manage": opens the manage dialog for the current tab. */
    static class ManageClickListener implements View.OnClickListener {
        final MyScriptActivity activity;
        final int position;

        ManageClickListener(MyScriptActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            this.activity.showManageDialog(this.activity.currentPage);
        }
    }

    /** Top bar back button. */
    static class BackClickListener implements View.OnClickListener {
        final MyScriptActivity activity;

        BackClickListener(MyScriptActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }
}
