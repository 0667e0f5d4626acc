package com.alnoVo.DanMuKu.Main;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;

import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.utils.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds the floating view for a view id. The views are looked up by class name, so a view
 * class is loaded only when its id is first shown. Ids 3000-3014 are the group (forum) SDK's pages.
 */
public class ViewFactory {

    private static final String TAG = "ViewFactory";

    private static final String VIEW = "com.alnoVo.DanMuKu.View.";

    /**
     * A loading dialog shown over the overlay; closed when the overlay is rebuilt.
     */
    public static Dialog loadingDialog;

    private static final SparseArray<String> VIEWS = new SparseArray<>();

    static {
        VIEWS.put(1000, VIEW + "floatview.SmallFloatView");
        VIEWS.put(1001, VIEW + "script.ScriptMainView");
        VIEWS.put(1002, VIEW + "guild.GuildListView");
        VIEWS.put(1003, VIEW + "guild.GuildSearchView");
        VIEWS.put(1005, VIEW + "guild.GuildCreateView");
        VIEWS.put(1007, VIEW + "guild.GuildInfoView");
        VIEWS.put(1008, VIEW + "guild.AvatarEditView");
        VIEWS.put(1009, VIEW + "guild.GuildMemberListView");
        VIEWS.put(1010, VIEW + "guild.GuildEditView");
        VIEWS.put(1011, VIEW + "guild.GuildJoinRequestView");
        VIEWS.put(1012, VIEW + "slot.SettingView");
        VIEWS.put(1013, VIEW + "slot.FeedbackView");
        VIEWS.put(1100, VIEW + "chat.GroupChatView");
        VIEWS.put(1101, VIEW + "chat.PrivateChatView");
        VIEWS.put(1102, VIEW + "chat.PrivateChatListView");
        VIEWS.put(1103, VIEW + "chat.ChannelVoteView");
        VIEWS.put(1104, VIEW + "chat.PrivateChatTipView");
        VIEWS.put(1105, VIEW + "chat.ChatWebView");
        VIEWS.put(1301, VIEW + "FloatViewHelper");
        VIEWS.put(1303, VIEW + "DanMuKuInputView");
        VIEWS.put(1400, VIEW + "guild.GuildApplyView");
        VIEWS.put(1401, VIEW + "ConfirmDialog");
        VIEWS.put(1403, VIEW + "ImageBrowserView");
        VIEWS.put(1404, VIEW + "VideoPlayView");
        VIEWS.put(1405, VIEW + "floatview.DanMuView");
        VIEWS.put(1501, VIEW + "gift.GiftListView2");
        VIEWS.put(1502, VIEW + "gift.GiftDetailView2");
        VIEWS.put(1503, VIEW + "gift.GiftFloatDialog");
        VIEWS.put(1505, VIEW + "gift.ExchangeCodeView");
        VIEWS.put(1605, VIEW + "script.ScriptStopView");
        VIEWS.put(1606, VIEW + "DanmuPopupView");
        VIEWS.put(1608, VIEW + "script.ScriptDetailView");
        VIEWS.put(1610, VIEW + "script.ScriptLoadingView");
        VIEWS.put(1611, VIEW + "script.ScriptDetailView2");
        VIEWS.put(1612, VIEW + "script.PluginInstallView");
        VIEWS.put(1801, VIEW + "ScreenRecorde.RecordControlView");
        VIEWS.put(1802, VIEW + "ScreenRecorde.ScreenRecordView");
        VIEWS.put(1803, VIEW + "ScreenRecorde.RecordResultView");
        VIEWS.put(1804, VIEW + "ScreenRecorde.WaterMarkView");
        VIEWS.put(1805, VIEW + "VideoPlayView");
        VIEWS.put(2001, VIEW + "webpage.GameboxEditView");
        VIEWS.put(2002, VIEW + "webpage.GameboxDetailView");
        VIEWS.put(2101, VIEW + "FloatWebView");
    }

    /**
     * The view for viewId, built with data. Throws IllegalArgumentException when the id is unknown
     * or its view cannot be built.
     */
    public static FloatWindow createView(int viewId, Object data) {
        Context context = DanMuKuViewManager.getAppContext();
        try {
            if (viewId >= 3000 && viewId <= 3014) {
                return createGroupPage(viewId, data, context);
            }
            String className = VIEWS.get(viewId);
            if (className == null) {
                throw new IllegalArgumentException("no floating view with id " + viewId);
            }
            return (FloatWindow) newView(Class.forName(className), context, data);
        } catch (InvocationTargetException e) {
            Logger.error(TAG, e.getCause() != null ? e.getCause() : e);
            throw new IllegalArgumentException("view " + viewId + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            Logger.error(TAG, e);
            throw new IllegalArgumentException("view " + viewId + " cannot be built", e);
        }
    }

    /**
     * Without data the (Context) constructor is preferred; otherwise the (Context, X) one whose X
     * takes data.
     */
    private static Object newView(Class<?> viewClass, Context context, Object data)
            throws ReflectiveOperationException {
        Constructor<?> withData = null;
        Constructor<?> contextOnly = null;
        for (Constructor<?> constructor : viewClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 0 || !Context.class.isAssignableFrom(types[0])) {
                continue;
            }
            if (types.length == 1) {
                contextOnly = constructor;
            } else if (types.length == 2 && accepts(types[1], data)) {
                withData = constructor;
            }
        }
        if (contextOnly != null && (data == null || withData == null)) {
            return contextOnly.newInstance(context);
        }
        if (withData != null) {
            return withData.newInstance(context, data);
        }
        throw new NoSuchMethodException(viewClass.getName() + " takes no "
                + (data == null ? "null" : data.getClass().getName()));
    }

    private static boolean accepts(Class<?> type, Object data) {
        if (type == int.class) {
            return data instanceof Integer;
        }
        if (type == boolean.class) {
            return data instanceof Boolean;
        }
        return !type.isPrimitive() && (data == null || type.isInstance(data));
    }

    /**
     * Pages of the group SDK come from its GroupManager.createCommand(id, data, context).
     */
    private static FloatWindow createGroupPage(int viewId, Object data, Context context)
            throws ReflectiveOperationException {
        Class<?> managerClass = Class.forName("com.veltevio.sdk.group.core.GroupManager");
        Object manager = managerClass.getMethod("getInstance").invoke(null);
        return (FloatWindow) managerClass
                .getMethod("createCommand", int.class, Object.class, Context.class)
                .invoke(manager, viewId, data, context);
    }
}
