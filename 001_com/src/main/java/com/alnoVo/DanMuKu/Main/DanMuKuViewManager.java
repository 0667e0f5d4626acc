/*
 * Keeps a stack of floating windows drawn over other apps, each tagged with an integer view id,
 * and attaches or detaches them through the system WindowManager. showView builds a window with
 * ViewFactory, pushes it on viewStack, pushes its id on tagStack, and stores any data in
 * viewDataTable under that id. The back methods pop these stacks and rebuild lower windows from
 * the ids and data that remain. Most windows share one FrameLayout container whose visibility
 * follows containerChildCount. A few ids, plus the danmaku, panel, script-loading and
 * screen-record views, go straight onto the WindowManager. init must run before backToLastView
 * does anything.
 */
package com.alnoVo.DanMuKu.Main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.View.ConfirmDialog;
import com.alnoVo.DanMuKu.View.ScreenRecorde.ScreenRecordView;
import com.alnoVo.DanMuKu.View.ScreenRecorde.WaterMarkView;
import com.alnoVo.DanMuKu.View.VideoPlayView;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.DanMuKu.View.script.ScriptLoadingView;
import com.alnoVo.DanMuKu.View.script.ScriptStopView;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.xxApplication;
import com.garrofen.floatwindow.FloatManager;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.service.ServiceFlags;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

/**
 * Implements FloatManager by forwarding each interface call to the static methods, so every
 * instance works on the same shared stacks and window state.
 */
public class DanMuKuViewManager implements FloatManager {


    /**
     * Holds the view created for id 1804 by addScreenRecordView. hideScreenRecord removes it and
     * clears the field.
     */
    private static WaterMarkView screenRecordView;


    /**
     * Assigned only when addScreenRecordView builds a view of type 1802.
     */
    private static ScreenRecordView screenRecordPreview;


    /**
     * Returns the application context. It must already be non-null when this class is first
     * initialised, because the windowManager field initialiser below calls getSystemService on it.
     */
    public static Context getAppContext() {
        return xxApplication.appContext;
    }


    /**
     * Screen size in pixels. init fills it from DisplayMetrics, and createDanMuKuView refreshes it
     * from the default display before it builds the danmaku view.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    /**
     * Display density, filled by init.
     */
    public static float density = 0;

    /**
     * 全部界面是否隐藏
     */
    public static boolean viewsHidden = false;

    /**
     * View created for id 1405. It is added directly to the WindowManager, outside the stacks, and
     * rebuilt by the restore methods so it ends up above the restored windows.
     */
    public static DanMuView danMuKuView;
    /**
     * View created for id 1605. Like danMuKuView, it is attached directly and stays visible while
     * the manager is suspended.
     */
    public static ScriptStopView panelView;


    /**
     * Attaches a window that the caller has already pushed on viewStack. Ids 1000, 1801 and 1802
     * get a top-level window of their own. Every other id becomes a child of the shared container.
     * Afterwards, focus goes to the top of viewStack, pauseBackViews runs over the windows below,
     * and the new window gets detach(). Because the caller pushes first, the new window is the one
     * that receives focus.
     */
    @SuppressLint("InlinedApi")
    public static void addViewToWindow(FloatWindow floatWindow, WindowManager.LayoutParams lp) {
        int floatWindowFlag = lp.flags;
        // FLAG_HARDWARE_ACCELERATED exists from API level 11, so the flag is only OR-ed in on
        // those releases.
        if (Build.VERSION.SDK_INT >= 11) {
            floatWindowFlag |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            lp.flags = floatWindowFlag;
        }
        // While hideAllViews is in effect, a new window starts GONE, so a later showAllViews
        // reveals it together with the others.
        if (viewsHidden) {
            floatWindow.getFloatViewBase().setVisibility(View.GONE);
        }
        // 1000、1801、1802 直接加到 window 上，其余的加到公共容器中
        if (((Integer) floatWindow.getFloatViewBase().getTag()) == 1000
                || ((Integer) floatWindow.getFloatViewBase().getTag()) == 1801
                || ((Integer) floatWindow.getFloatViewBase().getTag()) == 1802) {
            // These top-level windows do not touch containerChildCount, so removeViewFromWindow
            // has to take the matching tag branch when they are taken down.
            windowManager.addView(floatWindow.getFloatViewBase(), lp);
            floatWindow.hide();
            // The first time, the container is still attached, at wrap-content size, with the same
            // flags. Later, it is only hidden while this window is up; removeViewFromWindow makes
            // it visible again.
            if (!containerAdded) {
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (containerLayout == null) {
                    containerLayout = new FrameLayout(getAppContext());
                }
                windowManager.addView(containerLayout, lp);
                containerAdded = true;
            } else {
                if (containerLayout != null)
                    containerLayout.setVisibility(View.GONE);
            }
        } else {
            // A container child: the container is attached on first use, or made visible again if
            // a back method had hidden it when it was empty.
            if (!containerAdded) {
                if (containerLayout == null)
                    containerLayout = new FrameLayout(getAppContext());
                windowManager.addView(containerLayout, lp);
                containerAdded = true;
            } else {
                containerLayout.setVisibility(View.VISIBLE);
            }
            // Resizes and repositions the container window to this child's parameters. The
            // container therefore always takes the geometry of the most recently added child.
            windowManager.updateViewLayout(containerLayout, lp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lp.width, lp.height);
            params.gravity = lp.gravity;
            containerLayout.addView(floatWindow.getFloatViewBase(), lp);
            floatWindow.hide();
            // Counts the container's children. removeViewFromWindow decrements it, and the back
            // methods hide the container once it reaches zero.
            containerChildCount++;
        }

        Logger.debug("zzd", "*=============curren tag start================*");
        // Only the last element, the top of the stack, is made focusable and requests focus, so
        // keyboard focus follows whichever window was added last.
        for (int i = 0; i < viewStack.size(); i++) {
            FloatWindow f = (FloatWindow) viewStack.get(i);
            if (i == viewStack.size() - 1) {
                f.getFloatViewBase().setFocusable(true);
                f.getFloatViewBase().setFocusableInTouchMode(true);
                f.getFloatViewBase().requestFocus();
            }
            Logger.debug("zzd", "\ntag : " + f.getFloatViewBase().getTag());
        }
        Logger.debug("zzd", "*=============curren tag end================*");

        Logger.debug("zzd", "*=============view tag start================*");
        Iterator<Integer> iterator = tagStack.iterator();
        while (iterator.hasNext()) {
            Logger.debug("zzd", "\ntag : " + iterator.next());
        }
        Logger.debug("zzd", "*=============view tag end================*");

        // Runs after the focus pass, so every add re-applies show() to the windows below the new
        // top.
        pauseBackViews();
        floatWindow.detach();

    }

    /**
     * Takes a window off screen by the same tag split that addViewToWindow uses. It does not touch
     * viewStack or tagStack; callers pop those first. Any exception, including an NPE from
     * unboxing a missing tag, is printed and swallowed, so the caller's stack changes stand even
     * if the window could not be removed.
     */
    public static void removeViewFromWindow(FloatWindow floatWindow) {
        try {
            if (floatWindow != null) {
                if (((Integer) floatWindow.getFloatViewBase().getTag()) == 1000
                        || ((Integer) floatWindow.getFloatViewBase().getTag()) == 1801
                        || ((Integer) floatWindow.getFloatViewBase().getTag()) == 1802) {
                    // A top-level window is removed and destroyed, and the container hidden when
                    // it was attached is shown again.
                    windowManager.removeView(floatWindow.getFloatViewBase());
                    floatWindow.destroy();
                    if (containerLayout != null)
                        containerLayout.setVisibility(View.VISIBLE);
                } else {
                    // Decrements only while the container is attached and has children, so the
                    // count never drops below zero here.
                    if (containerAdded && containerChildCount > 0) {
                        // During restoreViews or restoreFloatingViews, an attached window is taken
                        // off screen but not destroyed, so the same object can be pushed again.
                        // Outside a rebuild, every window is destroyed.
                        if (!floatWindow.isAttached()
                                || !rebuilding) {
                            floatWindow.destroy();
                        }
                        if (rebuilding
                                && (((Integer) floatWindow.getFloatViewBase().getTag()) == 1001)) {
                            containerLayout.removeView(floatWindow.getFloatViewBase());
                        } else {
                            containerLayout.removeView(floatWindow.getFloatViewBase());
                        }
                        containerChildCount--;
                    }
                }
            }

            // Removal can change the top of viewStack, so focus is handed again to whatever is now
            // last.
            Logger.debug("zzd", "************curren tag start*************");
            for (int i = 0; i < viewStack.size(); i++) {
                FloatWindow f = (FloatWindow) viewStack.get(i);
                if (i == viewStack.size() - 1) {
                    f.getFloatViewBase().setFocusable(true);
                    f.getFloatViewBase().setFocusableInTouchMode(true);
                    f.getFloatViewBase().requestFocus();
                }

                Logger.debug("zzd", "\ntag : " + f.getFloatViewBase().getTag());
            }
            Logger.debug("zzd", "*************curren tag end*************");

            Logger.debug("zzd", "*************view tag start*************");
            Iterator<Integer> iterator = tagStack.iterator();
            while (iterator.hasNext()) {
                Logger.debug("zzd", "\ntag : " + iterator.next());
            }
            Logger.debug("zzd", "*************view tag end*************");
            // viewDataTable keeps entries for ids still on tagStack, not only for live windows, so
            // its size can exceed viewStack's.
            Logger.debug("zzd", "sDataTableSize: " + viewDataTable.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared parent for most windows. It is created when the class loads. If destroyViewManager
     * has set it to null, addViewToWindow builds a new one on the next add.
     */
    public static FrameLayout containerLayout = new FrameLayout(getAppContext());

    /**
     * True while the container is attached to the WindowManager. clearAllViews detaches it only
     * when no children remain, and destroyViewManager resets the flag.
     */
    public static boolean containerAdded = false;

    /**
     * Number of windows currently inside the container. It is incremented in addViewToWindow,
     * decremented in removeViewFromWindow, and forced back to 0 when the container is hidden or
     * destroyed.
     */
    public static int containerChildCount = 0;

    /**
     * Set when a back method hides the empty container, so showAllViews does not reveal it through
     * the first visibility check. hideAllViews clears it.
     */
    public static boolean containerRemoved = false;

    // 挂起模式：隐藏所有浮窗，仅保留面板和脚本加载视图
    public static boolean suspended = false;

    /**
     * History of view ids as Integers. It can be deeper than viewStack, because a window that is
     * not an overlay replaces the live windows while their ids stay here. For example, showing
     * 1000 and then a non-overlay 1100 leaves tagStack [1000, 1100] but viewStack [1100].
     */
    public static Stack tagStack = new Stack();

    /**
     * Live FloatWindow objects, bottom first. The last element is the one on top and has focus.
     */
    public static Stack viewStack = new Stack();

    /**
     * Resolved once, from the application context, when the class loads.
     */
    public static WindowManager windowManager = (WindowManager) getAppContext()
            .getSystemService(Context.WINDOW_SERVICE);

    /**
     * Windows whose id lies strictly between 2000 and 3000, in the order they were shown.
     * showView(2001) re-attaches all of them instead of building a new window. Only
     * destroyViewManager empties it.
     */
    public static Stack cachedViewStack = new Stack<>();

    /**
     * One data object per view id. Showing the same id again with non-null data replaces the
     * earlier entry. The back and restore methods read it to rebuild windows for ids that are no
     * longer live.
     */
    public static Hashtable viewDataTable = new Hashtable();

    /**
     * Set by init and cleared by destroyViewManager. backToLastView does nothing while it is
     * false.
     */
    private static boolean initialized = false;


    /**
     * Re-attaches an existing window object for the restore methods. Unlike showView, it neither
     * sets the tag nor touches the cache or the replace logic; it reads the tag the window already
     * carries.
     */
    private static void pushView(FloatWindow floatWindow, Object data) {
        tagStack.push(((Integer) floatWindow.getFloatViewBase().getTag()).intValue());
        viewStack.push(floatWindow);
        if (data != null) {
            viewDataTable.put(((Integer) floatWindow.getFloatViewBase().getTag()).intValue(), data);
        }
        addViewToWindow(floatWindow, floatWindow.getWinLayoutParams());
    }

    /**
     * Entry point for opening a view by id; data is handed to ViewFactory and remembered for later
     * rebuilds.
     */
    public static void showView(int viewId, Object data) {
        // 2001 时恢复缓存的浮窗
        if (viewId == 2001 && !cachedViewStack.isEmpty()) {
            // Rebuilding from the cache: all live windows come off first, then each cached window
            // is paused and re-added, bottom to top. tagStack is not cleared, so older ids stay
            // beneath the cached ones.
            while (!viewStack.isEmpty()) {
                FloatWindow pop = (FloatWindow) viewStack.pop();
                removeViewFromWindow(pop);
            }
            for (int i = 0; i < cachedViewStack.size(); i++) {
                FloatWindow pop = (FloatWindow) cachedViewStack.get(i);
                pop.pause();

                viewStack.push(pop);
                tagStack.push(((Integer) pop.getFloatViewBase().getTag()).intValue());
                addViewToWindow(pop, pop.getWinLayoutParams());

            }
        } else {
            /**执行创建的统计**/
            long time = System.currentTimeMillis();
            // The factory builds a fresh window on every call; the elapsed time is only logged.
            FloatWindow floatView = ViewFactory.createView(viewId, data);
            Logger.debug("zzd", "create cast time : " + (System.currentTimeMillis() - time));

            // The tag must be set before anything reads it, because addViewToWindow,
            // removeViewFromWindow and findViewByTag all cast and unbox it.
            floatView.getFloatViewBase().setTag(viewId);

            // An overlay window stacks on top of the live windows. Any other window first removes
            // every live window but leaves their ids on tagStack, so backToLastView can rebuild
            // them from viewDataTable later.
            if (floatView.isShowing()) {
                viewStack.push(floatView);
                tagStack.push(viewId);
            } else {
                while (!viewStack.isEmpty()) {
                    FloatWindow pop = (FloatWindow) viewStack.pop();
                    removeViewFromWindow(pop);
                }
                tagStack.push(viewId);
                viewStack.push(floatView);
            }

            // Null data leaves any earlier entry for this id untouched, so a later rebuild still
            // gets the older data.
            if (data != null) {
                viewDataTable.put(viewId, data);
            }
            addViewToWindow(floatView, floatView.getWinLayoutParams());

            // Ids 2001 through 2999 are cached. 2001 itself is cached only when it reaches this
            // branch, that is, when the cache was empty.
            if (viewId > 2000
                    && viewId < 3000) {
                cachedViewStack.push(floatView);
            }
        }


    }

    public static void showView(int viewId) {
        showView(viewId, null);
    }

    /**
     * Set just before a login dialog is shown, so showLoginDialog and showLoginExpiredDialog put
     * up at most one login prompt while it stays true.
     */
    public static boolean loginWarningShown = false;

    /**
     * Closes the top view. It first calls detach() on the window beneath, through
     * resumePreviousView, then pops one window and one id. If the popped window was an overlay,
     * removing it is enough. Otherwise, the id now on top of tagStack, or 1000 when none is left,
     * is rebuilt with its stored data and pushed on viewStack only, since its id is already on
     * tagStack. For example, with tagStack [1000, 1100] and a non-overlay 1100, view 1000 is
     * rebuilt with viewDataTable.get(1000). With either stack empty, all windows are cleared and
     * 1000 is shown.
     */
    public static void backToLastView() {
        if (!initialized) return;

        resumePreviousView();
        Logger.debug("cr_2_2", "backToLastView");
        if (!tagStack.isEmpty() && !viewStack.isEmpty()) {
            FloatWindow floatView = (FloatWindow) viewStack.pop();
            tagStack.pop();

            if (floatView.isShowing()) {
                removeViewFromWindow(floatView);
                viewDataTable.remove(floatView.getFloatViewBase().getTag());
            } else {
                removeViewFromWindow(floatView);
                viewDataTable.remove(floatView.getFloatViewBase().getTag());

                int viewId = 1000;
                if (!tagStack.isEmpty()) {
                    viewId = ((Integer) tagStack.peek()).intValue();
                }
                FloatWindow floatView2 = ViewFactory.createView(viewId, viewDataTable.get(viewId));
                viewStack.push(floatView2);
                floatView2.getFloatViewBase().setTag(viewId);
                addViewToWindow(floatView2, floatView2.getWinLayoutParams());
            }
        } else {
            while (!viewStack.isEmpty()) {
                FloatWindow pop = (FloatWindow) viewStack.pop();
                removeViewFromWindow(pop);
            }
            showView(1000);
        }

        // An empty container is hidden rather than detached, so the next container child only
        // needs to make it visible again.
        if (containerChildCount <= 0 && containerAdded) {
            containerLayout.setVisibility(View.GONE);
            containerRemoved = true;
            containerChildCount = 0;
            Logger.debug("zzd", "frame layout remove!!!!!!!!!!");
        }
    }

    /**
     * 不移除指定viewid的浮点
     */
    public static void backToView(int viewId) {

        // Pops one id, and at most one window, per pass until viewId is on top; the loop does
        // nothing if viewId is already there. After an overlay, popping goes on unless the next id
        // is the target. After a replacing window, the next id is rebuilt and the loop stops only
        // when that id is the target or 1000; otherwise popping continues. If viewId is never
        // found, tagStack ends up empty.
        while (!tagStack.isEmpty() && ((Integer) tagStack.peek()).intValue() != viewId) {
            FloatWindow pop = null;
            if (!viewStack.isEmpty()) {
                pop = (FloatWindow) viewStack.pop();

            }
            tagStack.pop();
            if (pop != null && pop.isShowing()) {
                removeViewFromWindow(pop);
                viewDataTable.remove(pop.getFloatViewBase().getTag());

                // When the id now on top is the target, control falls through to the break with no
                // rebuild, because the overlay's removal left the target's window live beneath it.
                if (tagStack.isEmpty() || ((Integer) tagStack.peek()).intValue() != viewId) {
                    continue;
                }

            } else {
                if (pop != null) {
                    removeViewFromWindow(pop);
                    viewDataTable.remove(pop.getFloatViewBase().getTag());
                }
                // With no ids left, 1000 is used. It is then rebuilt and pushed on viewStack even
                // though tagStack is empty.
                int viewId2 = 1000;
                if (!tagStack.isEmpty()) {
                    viewId2 = ((Integer) tagStack.peek()).intValue();
                }
                /**如果栈顶是要退到的界面或底层界面，则在此处新建一个**/
                if (viewId2 != viewId && viewId2 != 1000) {
                    continue;
                }
                // The rebuilt window gets its stored data and its tag, and only viewStack is
                // pushed, because its id is still on tagStack.
                FloatWindow floatView2 = ViewFactory.createView(viewId2, viewDataTable.get(viewId2));
                viewStack.push((floatView2));
                floatView2.getFloatViewBase().setTag(viewId2);
                addViewToWindow(floatView2, floatView2.getWinLayoutParams());
            }
            break;
        }

        if (containerChildCount <= 0 && containerAdded) {
            containerLayout.setVisibility(View.GONE);
            containerRemoved = true;
            containerChildCount = 0;
            Logger.debug("zzd", "frame layout remove!!!!!!!!!!");
        }
    }

    /**
     * Used by removeFloat. It removes every live window, popping one id per window and dropping
     * that id's data unless the id equals viewId. It then discards any deeper ids above the
     * nearest viewId and always builds a fresh window for viewId. For example, tagStack [1000,
     * 1100, 1200] with live [1200] and viewId 1100 ends with tagStack [1000, 1100] and viewStack
     * [1100]. With viewId 1300, tagStack ends as [1300].
     */
    public static void backToViewByTag(int viewId) {
        Logger.debug("cr_2_2", "backToViewByTag");
        while (!viewStack.isEmpty()) {
            FloatWindow pop = (FloatWindow) viewStack.pop();
            removeViewFromWindow(pop);
            if (!tagStack.isEmpty()) {
                Object popped = tagStack.pop();
                if (((Integer) popped).intValue() != viewId) {
                    viewDataTable.remove(popped);
                }
            }
        }

        Object data = viewDataTable.get(viewId);
        FloatWindow floatView = null;
        // Ids popped in this second loop keep their viewDataTable entries; only the first loop
        // removes data.
        while (!tagStack.isEmpty()) {
            int tag = ((Integer) tagStack.peek()).intValue();
            if (tag == viewId) {
                floatView = ViewFactory.createView(tag, data);
                break;
            } else {
                tagStack.pop();
            }
        }
        // When viewId was not on tagStack, the loop has emptied it, so viewId is pushed as the
        // only id.
        if (floatView == null) {
            floatView = ViewFactory.createView(viewId, data);
            tagStack.push(Integer.valueOf(viewId));
        }
        floatView.detach();
        floatView.getFloatViewBase().setTag(viewId);
        viewStack.push(floatView);
        addViewToWindow(floatView, floatView.getWinLayoutParams());

        if (containerChildCount <= 0 && containerAdded) {
            containerLayout.setVisibility(View.GONE);
            containerRemoved = true;
            containerChildCount = 0;
            Logger.debug("zzd", "frame layout remove!!!!!!!!!!");
        }
    }

    /**
     * Searches only live windows, bottom first, and returns the first match. Ids that are only on
     * tagStack give null. getFloatWindow does the same search.
     */
    public static FloatWindow findViewByTag(int tag) {
        FloatWindow floatWindow = null;
        for (Iterator iterator = viewStack.iterator(); iterator.hasNext(); ) {
            FloatWindow aView = (FloatWindow) iterator.next();
            if (((Integer) aView.getFloatViewBase().getTag()).intValue() == tag) {
                floatWindow = aView;
                break;
            }
        }

        return floatWindow;
    }

    /**
     * True only inside restoreViews and restoreFloatingViews. It makes removeViewFromWindow keep
     * attached windows undestroyed so they can be reused.
     */
    private static boolean rebuilding = false;

    /**
     * Tears down every live window and rebuilds them in their original order. Ids are collected
     * top first, so walking viewIds from the end restores them bottom first. Windows that were
     * attached are paused and re-pushed as the same objects; the rest are recreated through
     * showView with their stored data. tagStack loses one id per live window, so deeper history
     * ids remain below the rebuilt ones.
     */
    public static void restoreViews() {
        rebuilding = true;

        ArrayList<Integer> viewIds = new ArrayList();
        ArrayList<FloatWindow> views = new ArrayList();
        if (ViewFactory.loadingDialog != null) {
            ViewFactory.loadingDialog.dismiss();
        }

        while (!viewStack.isEmpty()) {
            if (((FloatWindow) viewStack.peek()).isAttached()) {
                views.add((FloatWindow) viewStack.peek());
            }
            FloatWindow aView = (FloatWindow) viewStack.pop();
            viewIds.add((Integer) aView.getFloatViewBase().getTag());
            removeViewFromWindow(aView);
            if (!tagStack.isEmpty()) {
                tagStack.pop();
            }
        }
        for (int i = viewIds.size() - 1; i >= 0; i--) {
            int viewId = ((Integer) viewIds.get(i)).intValue();
            boolean isContained = false;
            FloatWindow existingView = null;
            for (int j = 0; j < views.size(); j++) {
                existingView = (FloatWindow) views.get(j);
                if (((Integer) existingView.getFloatViewBase().getTag()).intValue() == viewId) {
                    isContained = true;
                    break;
                }
            }
            if (isContained) {
                existingView.pause();
                // The stored data is looked up again by tag so pushView can record it. Null data
                // leaves the table unchanged.
                pushView(existingView, viewDataTable.get(((Integer) existingView.getFloatViewBase().getTag())));
            } else {
                showView(viewId, viewDataTable.get(viewId));
            }
        }

        /***再次移除，将danmuku addview again***/
        if (danMuKuView != null) {
            // The danmaku view is removed and built anew after the windows, which puts it above
            // them in the window order. Any failure here is ignored.
            try {
                danMuKuView.removeAllViews();
                removeDanMuKuView(getAppContext());
                danMuKuView = null;
                createDanMuKuView(getAppContext());
            } catch (Exception e) {
            }

        }

        if (panelView != null) {
            // The panel is rebuilt last for the same reason. Failures are ignored, which also
            // covers addView exceptions from createPanelView.
            try {
                removePanelView();
                panelView = null;
                createPanelView();
            } catch (Exception e) {

            }

        }
        // Reset here, after the rebuild, so removals during the rebuild keep attached windows
        // undestroyed.
        rebuilding = false;
    }

    /**
     * Same rebuild as restoreViews, except that the windows reused as existing objects are those
     * reporting isDraggable rather than isAttached. removeViewFromWindow still decides whether to
     * destroy a window by isAttached.
     */
    public static void restoreFloatingViews() {
        rebuilding = true;

        ArrayList viewIds = new ArrayList();
        ArrayList views = new ArrayList();
        if (ViewFactory.loadingDialog != null) {
            ViewFactory.loadingDialog.dismiss();
        }

        while (!viewStack.isEmpty()) {
            if (((FloatWindow) viewStack.peek()).isDraggable()) {
                views.add((FloatWindow) viewStack.peek());
            }
            FloatWindow aView = (FloatWindow) viewStack.pop();
            viewIds.add((Integer) aView.getFloatViewBase().getTag());
            removeViewFromWindow(aView);
            if (!tagStack.isEmpty()) {
                tagStack.pop();
            }
        }
        for (int i = viewIds.size() - 1; i >= 0; i--) {
            int viewId = ((Integer) viewIds.get(i)).intValue();
            boolean isContained = false;
            FloatWindow existingView = null;
            for (int j = 0; j < views.size(); j++) {
                existingView = (FloatWindow) views.get(j);
                if (((Integer) existingView.getFloatViewBase().getTag()).intValue() == viewId) {
                    isContained = true;
                    break;
                }
            }
            if (isContained) {
                existingView.pause();
                pushView(existingView, viewDataTable.get(((Integer) existingView.getFloatViewBase().getTag())));
            } else {
                showView(viewId, viewDataTable.get(viewId));
            }
        }

        /***再次移除，将danmuku addview again***/
        if (danMuKuView != null) {
            try {
                danMuKuView.removeAllViews();
                removeDanMuKuView(getAppContext());
                danMuKuView = null;
                createDanMuKuView(getAppContext());
            } catch (Exception e) {
            }

        }

        if (panelView != null) {
            try {
                removePanelView();
                panelView = null;
                createPanelView();
            } catch (Exception e) {

            }

        }
        rebuilding = false;
    }

    /**
     * Takes every live window off screen, empties both stacks, and removes the danmaku, panel and
     * script-loading views. viewDataTable and cachedViewStack are kept. The container is detached
     * only when its child count is zero or less; otherwise it stays attached.
     */
    public static void clearAllViews() {
        Iterator iterator2 = viewStack.iterator();
        while (iterator2.hasNext()) {
            FloatWindow aView = (FloatWindow) iterator2.next();
            removeViewFromWindow(aView);
        }
        viewStack.clear();
        tagStack.clear();
        removeDanMuKuView(getAppContext());
        removePanelView();
        removeScriptLoadingView();

        if (containerChildCount <= 0 && containerAdded) {
            windowManager.removeView(containerLayout);
            containerChildCount = 0;
            containerAdded = false;
            Logger.debug("zzd", "frame layout remove!!!!!!!!!!");
        }
    }

    /**
     * While suspended, only the panel and the script-loading view are shown, and viewsHidden stays
     * true. Otherwise the hidden flag is cleared and every window is made visible again. The
     * window under 1805 resumes playback only if it had been hidden, so a call while it is already
     * visible does not resume it twice.
     */
    public static void showAllViews() {
        if (suspended) {
            if (panelView != null) {
                panelView.setVisibility(View.VISIBLE);
            }
            if (scriptLoadingView != null) {
                scriptLoadingView.setVisibility(View.VISIBLE);
            }
            return;
        }

        viewsHidden = false;

        VideoPlayView vpv = (VideoPlayView) findViewByTag(1805);
        if (vpv != null && vpv.getVisibility() != View.VISIBLE) {
            vpv.setVisibility(View.VISIBLE);
            vpv.onResumePlayback();
        }

        Iterator<FloatWindow> iterator = viewStack.iterator();
        while (iterator.hasNext()) {
            FloatWindow aView = (FloatWindow) iterator.next();
            aView.getFloatViewBase().setVisibility(View.VISIBLE);
        }

        if (danMuKuView != null) {
            danMuKuView.container.setVisibility(View.VISIBLE);
            danMuKuView.setVisibility(View.VISIBLE);
        }

        // Skipped when a back method hid the container for being empty, or when it has no
        // children.
        if (containerLayout != null && !containerRemoved && containerChildCount > 0) {
            containerLayout.setVisibility(View.VISIBLE);
        }

        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
        if (scriptLoadingView != null) {
            scriptLoadingView.setVisibility(View.VISIBLE);
        }
        if (containerChildCount > 0 && containerAdded) {
            containerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets viewsHidden so windows added later start GONE, and clears containerRemoved so the next
     * showAllViews can reveal the container. The window under 1805 is paused only if it was
     * visible. The soft keyboard is dismissed using the bottom live window's view.
     */
    public static void hideAllViews() {
        viewsHidden = true;

        containerRemoved = false;

        if (danMuKuView != null) {
            danMuKuView.container.setVisibility(View.GONE);
            danMuKuView.setVisibility(View.GONE);
        }


        VideoPlayView vpv = (VideoPlayView) findViewByTag(1805);
        if (vpv != null && vpv.getVisibility() == View.VISIBLE) {
            vpv.setVisibility(View.GONE);
            vpv.onPausePlayback();
        }

        for (FloatWindow fwb : (Stack<FloatWindow>) viewStack) {
            fwb.getFloatViewBase().setVisibility(View.GONE);
        }

        if (containerLayout != null) {
            containerLayout.setVisibility(View.GONE);
        }

        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        if (scriptLoadingView != null) {
            scriptLoadingView.setVisibility(View.GONE);
        }

        if (containerChildCount > 0 && containerAdded) {
            containerLayout.setVisibility(View.GONE);
        }

        // Guarded because get(0) on an empty stack would throw.
        if (viewStack.size() > 0) {
            ActivityStack.hideSoftInput(getAppContext(), (((FloatWindow) viewStack.get(0)).getFloatViewBase()));
        }
    }

    /**
     * Only clears the flag. Nothing becomes visible until showAllViews is called.
     */
    public static void resumeViews() {
        suspended = false;
    }

    /**
     * 隐藏所有悬浮窗，仅保留面板和脚本加载视图显示
     */
    public static void suspendViews() {
        // The flag is set before hideAllViews so a showAllViews call made while suspended brings
        // back only the panel and the loading view.
        suspended = true;

        hideAllViews();

        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
        if (scriptLoadingView != null) {
            scriptLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public static void showDialog2(String title, String msg, String iconUrl,
                                   String positaveBtn, View.OnClickListener reOnclick, View.OnClickListener cancelOnclick, boolean modal) {
        // The dialog for view 1401 reads everything from MenuItemData. iconUrl is the left (negative)
        // button label and positaveBtn the right (positive) one; modal shows the positive button only.
        // The first listener belongs to the negative button and the second to the positive one.
        MenuItemData data = new MenuItemData();
        // The dialog goes through showView, so it joins the stack like any other window, and its
        // data replaces any earlier 1401 entry in viewDataTable.
        data.title = title;
        data.content = msg;
        data.negativeText = iconUrl;
        data.positiveText = positaveBtn;
        data.negativeListener = reOnclick;
        data.positiveListener = cancelOnclick;
        data.wholeButton = modal;
        DanMuKuViewManager.showView(1401, data);

    }

    /**
     * One-button notice: an empty negative label, OK as the positive label, no listeners, and
     * modal set so only the positive button appears.
     */
    public static void showTipDialog(String title, String subTile) {
        Context c = getAppContext();
        showDialog2(title, subTile, "", c.getResources().getString(R.string.ok), null, null, true);

    }


    /**
     * Shows the login prompt at most once while loginWarningShown is true. A null msg falls back
     * to the default string. Both buttons report the choice as 0 or 1. The positive one also opens
     * LoginActivity through DanMuKuService.instance, which must be non-null when it is tapped.
     */
    public static void showLoginDialog(String msg) {

        if (loginWarningShown) {
            return;
        }

        loginWarningShown = true;
        final Context context = getAppContext();
        String content = msg != null ? msg : context.getResources().getString(R.string.danmuku_send_needlogin);
        DanMuKuViewManager.showDialog2(context.getResources().getString(R.string.tips), content,
                context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.login_now),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventReporter.reportLoginDialogAction(getAppContext(), 0);
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventReporter.reportLoginDialogAction(getAppContext(), 1);

                        // isJumpOut is raised only while the service is flagged as running.
                        if (ServiceFlags.serviceRunning)
                            ServiceFlags.isJumpOut = true;
                        Intent loginIntent = new Intent(DanMuKuService.instance, LoginActivity.class);
                        loginIntent.putExtra("isWarningLoginViewReturn", true);
                        loginIntent.putExtra("packageName", DanMuKuService.gamePackageName);
                        loginIntent.putExtra("float_view_call", true);
                        loginIntent.putExtra("user_name", LoginDataUtility.getUsername());
                        loginIntent.putExtra("phone_number",LoginDataUtility.getPhoneNum());
                        loginIntent.putExtra("warning_login", true);
                        // NEW_TASK is required because the activity is started from a Service
                        // context, not from an Activity.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DanMuKuService.instance.startActivity(loginIntent);
                    }

                }, false);
    }

    public static void showDefaultLoginDialog() {
        showLoginDialog(null);
    }

    /**
     * The "continue" string is the negative label and the "cancel" string the positive one.
     * Tapping the continue button opens view 1404 with the url as its data; the other button has
     * no listener.
     */
    public static void showOnlineVideoDialog(final String url) {
        final Context context = getAppContext();
        showDialog2(context.getString(R.string.tips), context.getString(R.string.dialog_open_online_video_content),
                context.getString(R.string.dialog_open_online_video_continue),
                context.getString(R.string.dialog_open_online_video_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DanMuKuViewManager.showView(1404, url);
                    }
                }, null, false);

    }

    /**
     * The negative button only reports 0. The positive button reports 1, launches the app named by
     * context's package, and broadcasts the reboot action with the flag and, when present, the
     * serialised softData bytes.
     */
    public static void showRebootDialog(final Context context) {
        showDialog2(context.getString(R.string.tips), context.getString(R.string.dialog_need_to_reboot_game_for_run_plugin),
                context.getString(R.string.cancel),
                context.getString(R.string.reboot_now),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportFWindowModRestartHintAction(getAppContext(), 0);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportFWindowModRestartHintAction(getAppContext(), 1);
                        AppTool.launchGameAndMonitor(context.getPackageName(), context);
                        Intent intent = new Intent(BroadcastActions.rebootAppAction);
                        intent.putExtra("EXTRA_IS_REBOOT_APP_WITH_FLOAT_VIEW", true);
                        if (DanMuKuService.softData != null) {
                            intent.putExtra("EXTRA_SOFTDATAV2_BYTES", DanMuKuService.softData.toByteArray());
                        }
                        context.sendBroadcast(intent);
                    }
                },
                false);
    }

    /**
     * An existing view is detached, with errors ignored, and the same object is added again, which
     * moves it above the other windows. A new view first refreshes the screen size and
     * halfScreenHeight. For example, a 1080 by 2340 display gives 1170. It is then built as id
     * 1405 and added, with failures ignored.
     */
    public static void createDanMuKuView(Context mContext) {
        if (danMuKuView != null) {
            try {
                windowManager.removeView(danMuKuView);
            } catch (Exception e) {

            }
        }
        if (danMuKuView == null) {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();

            halfScreenHeight = screenHeight / 2;

            danMuKuView = (DanMuView) ViewFactory.createView(1405, null);

            try {
                windowManager.addView(danMuKuView, danMuKuView.winLayoutParams);
            } catch (Exception e) {
            }

        } else {
            try {
                windowManager.addView(danMuKuView, danMuKuView.winLayoutParams);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Clears the children before detaching. If removeView throws, the exception is ignored and
     * danMuKuView keeps its old value.
     */
    public static void removeDanMuKuView(Context mContext) {
        try {
            if (danMuKuView != null) {
                danMuKuView.removeAllViews();
                windowManager.removeView(danMuKuView);
                danMuKuView = null;
            }

        } catch (Exception e) {

        }
    }

    /**
     * A new panel is built as id 1605, attached, then hide() is called on it. An existing panel is
     * detached and attached again so it sits above later windows. addView is not wrapped in a try
     * here, so its exceptions reach the caller.
     */
    public static void createPanelView() {
        if (panelView == null) {
            panelView = (ScriptStopView) ViewFactory.createView(1605, null);
            windowManager.addView(panelView, panelView.winLayoutParams);
            panelView.hide();
        } else {
            try {
                windowManager.removeView(panelView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            windowManager.addView(panelView, panelView.winLayoutParams);
            panelView.hide();
        }
    }

    /**
     * The field is cleared inside the try, so if removeView throws, panelView keeps its old
     * reference.
     */
    public static void removePanelView() {
        try {
            if (panelView != null) {
                windowManager.removeView(panelView);
                panelView.destroy();
            }
            panelView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View built for id 1610 and attached directly, outside the stacks.
     */
    public static ScriptLoadingView scriptLoadingView;

    /**
     * Builds and attaches the view only when none exists. Unlike createPanelView, an existing view
     * is left where it is.
     */
    public static void createScriptLoadingView() {
        Logger.debug("DanMuKuViewManager", "createScriptLoadingView " + scriptLoadingView);
        if (scriptLoadingView == null) {
            scriptLoadingView = (ScriptLoadingView) ViewFactory.createView(1610, null);
            windowManager.addView(scriptLoadingView, scriptLoadingView .winLayoutParams);
            scriptLoadingView.hide();
        }
    }

    /**
     * The field is cleared even when removal fails, so a later create always builds a new view.
     */
    public static void removeScriptLoadingView() {
        Logger.debug("DanMuKuViewManager", "removeScriptLoadingView " + scriptLoadingView);
        try {
            if (scriptLoadingView != null) {
                windowManager.removeView(scriptLoadingView);
                scriptLoadingView.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        scriptLoadingView = null;
    }

    /**
     * Passes the current watermark field, so the view is built when none exists and re-attached
     * otherwise.
     */
    public static void showScreenRecord() {
        addScreenRecordView(screenRecordView, 1804);
    }

    /**
     * Clears the field afterwards so the next showScreenRecord builds a new view.
     */
    public static void hideScreenRecord() {
        removeFloatView(screenRecordView);
        screenRecordView = null;
    }

    /**
     * A given window is first detached, with errors only logged. With no window, a new one of the
     * given type is built, stored in the field matching that type, and attached. With a window,
     * screenRecordView is re-attached, whatever object was passed.
     */
    private static void addScreenRecordView(FloatWindow floatWindow, int type) {

        if (floatWindow != null) {
            try {
                // 先移除相应的windowView
                windowManager.removeView(floatWindow.getFloatViewBase());
            } catch (Exception e) {
                Logger.debug("DanMuKuViewManager", "addView" + e.toString());
            }
        }

        // 再添加一次
        if (floatWindow == null) {
            FloatWindow mView2 = ViewFactory.createView(type, null);
            switch (type) {
                case 1802:
                    screenRecordPreview = (ScreenRecordView) mView2;
                    break;
                case 1804:
                    screenRecordView = (WaterMarkView) mView2;
                    break;
            }
            try {
                windowManager.addView(mView2.getFloatViewBase(),
                        mView2.getWinLayoutParams());
            } catch (Exception e) {
                Logger.debug("DanMuKuViewManager", "addView" + e.toString());
            }

        } else {
            try {
                windowManager.addView(screenRecordView,
                        screenRecordView.winLayoutParams);
            } catch (Exception e) {
                Logger.debug("DanMuKuViewManager", "addView" + e.toString());
            }

        }
    }

    /**
     * Clears the children before detaching. Failures are logged and not rethrown.
     */
    private static void removeFloatView(FloatWindow fw) {
        if (fw != null) {
            try {
                fw.getFloatViewBase().removeAllViews();
                windowManager.removeView(fw.getFloatViewBase());
            } catch (Exception e) {

                Logger.error("DanMuKuViewManager", "removeView :" + e.getMessage());
            }

        }
    }

    /**
     * Half of screenHeight, recomputed by init and createDanMuKuView.
     */
    public static int halfScreenHeight = 0;

    /**
     * Reads the display metrics, initialises EventCenter and derives halfScreenHeight. The danmaku
     * duration depends on orientation: height greater than width gives 6000, otherwise 9000. For
     * example, 1080 by 2340 gives 6000, and 2340 by 1080 gives 9000. Only after this does
     * backToLastView act.
     */
    public static void init() {
        DisplayMetrics dm = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(dm);
        EventCenter.getInstance().init(getAppContext());

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        density = dm.density;
        halfScreenHeight = screenHeight / 2;
        if (screenHeight > screenWidth) {
            DanMuView.duration = 6000;
        } else {
            DanMuView.duration = 9000;
        }
        initialized = true;
    }

    /**
     * Runs clearAllViews, then empties every stack, the cache and the data table. It drops the
     * loading dialog, resets the container bookkeeping and sets containerLayout to null, which
     * addViewToWindow later replaces. initialized becomes false, so backToLastView returns until
     * init runs again.
     */
    public static void destroyViewManager() {
        Logger.debug("zzd", "destoryViewManager");
        clearAllViews();
        tagStack.clear();
        viewStack.clear();
        cachedViewStack.clear();
        viewDataTable.clear();
        ViewFactory.loadingDialog = null;

        containerAdded = false;
        containerChildCount = 0;
        containerLayout = null;
        initialized = false;
    }

    /**
     * 清空弹幕容器中的子view
     */
    public static void clearDanMuKuChildren() {
        // Only the danmaku's inner container is emptied; the danmaku view stays attached.
        if (danMuKuView != null)
            danMuKuView.container.removeAllViews();
    }


    /**
     * Calls show() on every live window except the top one, or except the top two when the top is
     * a ConfirmDialog. For example, four windows with a ConfirmDialog on top touch indices 0 and
     * 1. An empty stack makes get(-1) throw, and that is printed and ignored.
     */
    public static void pauseBackViews() {
        try {
            // 栈顶是确认对话框时，其下一层也不处理
            int pausablePos = 1;
            if (viewStack.get(viewStack.size() - 1) instanceof ConfirmDialog) {
                pausablePos = 2;
            }
            for (int i = 0; i < (viewStack.size() - pausablePos); i++) {
                FloatWindow fw = (FloatWindow) viewStack.get(i);
                fw.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls detach() on the window second from the top, and only when at least two are live.
     */
    public static void resumePreviousView() {
        if (viewStack.size() > 1) {
            FloatWindow previousFw = (FloatWindow) viewStack.get(viewStack.size() - 2);
            if (previousFw != null) {
                previousFw.detach();
            }
        }
    }


    /**
     * Both message paths open the view synchronously on the calling thread through showView.
     */
    @Override
    public void sendMessage(int tag, Object data) {
        showView(tag, data);
    }

    @Override
    public void postMessage(int tag, Object data) {
        sendMessage(tag, data);
    }

    /**
     * Maps the interface pause to closing the top view.
     */
    @Override
    public void onPause() {
        backToLastView();
    }

    /**
     * Delegates to backToViewByTag, so the window for tag ends up rebuilt on top rather than
     * removed.
     */
    @Override
    public void removeFloat(int tag) {
        backToViewByTag(tag);
    }

    @Override
    public void showDialog(String title, String msg, String iconUrl,
                           String positaveBtn, View.OnClickListener reOnclick, View.OnClickListener cancelOnclick, boolean modal) {
        showDialog2(title, msg, iconUrl, positaveBtn, reOnclick, cancelOnclick, modal);
    }

    /**
     * Shows the default login prompt; the loginWarningShown guard keeps repeated calls from
     * stacking dialogs.
     */
    @Override
    public void onResume() {
        showDefaultLoginDialog();
    }

    /**
     * Same bottom-first search as findViewByTag, by index.
     */
    @Override
    public FloatWindow getFloatWindow(int tag) {
        FloatWindow fw = null;
        for (int i = 0; i < viewStack.size(); i++) {
            if (tag == ((Integer) ((FloatWindow) viewStack.get(i)).getFloatViewBase().getTag()).intValue()) {
                fw = (FloatWindow) viewStack.get(i);
                break;
            }
        }
        return fw;
    }

    /**
     * Posts to the main looper, so it may be called from any thread. Nothing is shown while the
     * 1802 window is visible, or while loginWarningShown is already true.
     */
    public static void showLoginExpiredDialog() {
        Handler mainHandle = new Handler(Looper.getMainLooper());
        mainHandle.post(new Runnable() {
            @Override
            public void run() {
                /***
                 * 当录屏时，登录失效，不给出提示
                 ***/
                ScreenRecordView sRView = (ScreenRecordView) findViewByTag(1802);
                // The cast assumes the window under 1802 is a ScreenRecordView.
                if (sRView != null && sRView.getVisibility() == View.VISIBLE) {
                    Logger.error("DanMuKuViewManager",
                            "XXUnityCS_Err_Not_Login_VALUE screen recording, not show login expire dialog");
                    return;
                }
                Logger.error("DanMuKuViewManager",
                        "DanMuKuViewManager.sIsWarningLoginShow=" + loginWarningShown);
                if (loginWarningShown){
                    return;
                }

                loginWarningShown = true;

                showDialog2(xxApplication.appContext.getResources().getString(R.string.warning),
                        "登录失效，请重新登录",
                        xxApplication.appContext.getResources().getString(R.string.cancel),
                        xxApplication.appContext.getResources().getString(R.string.ok),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancelling still logs the user out, without opening the login
                                // screen.
                                LoginDataUtility.logout(xxApplication.appContext,false);
                            }
                        },
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (ServiceFlags.serviceRunning)
                                    ServiceFlags.isJumpOut = true;
                                Intent loginIntent = new Intent(xxApplication.appContext, LoginActivity.class);
                                loginIntent.putExtra("isWarningLoginViewReturn", true);
                                loginIntent.putExtra("packageName", DanMuKuService.gamePackageName);
                                loginIntent.putExtra("float_view_call", true);
                                loginIntent.putExtra("user_name", LoginDataUtility.getUsername());
                                loginIntent.putExtra("phone_number", LoginDataUtility.getPhoneNum());
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // CLEAR_TOP is added alongside NEW_TASK, and the application
                                // context starts the activity, not the service instance.
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                xxApplication.appContext.startActivity(loginIntent);

                                // Logout runs after the login screen has been started.
                                LoginDataUtility.logout(xxApplication.appContext,false);


                            }
                        },
                        false);
            }
        });
    }
}
