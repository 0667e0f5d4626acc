/*
 * Tracks the signed-in user's flower balance, kept as the flower count inside the UserInfo record
 * held by the UserService from GroupManager's registry. Adds and removes first check that a record
 * exists, then rewrite it and broadcast a refresh intent. A negative amount is routed to the
 * opposite operation. The can-add checks only test login and, in some cases, network reachability,
 * showing a network-error message when offline. handleServerResult turns server status codes for
 * post packets into user messages or a phone-binding dialog.
 */
package com.veltevio.sdk.group.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.resources.ResourceIds3;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.veltevio.sdk.group.core.GroupManager;
import com.garrofen.service.ServiceFlags;

public class FlowerManager {


    /**
     * Used to send the refresh broadcast, check connectivity, read the network-error string and
     * launch the phone-binding screen.
     */
    Context context;
    /**
     * Obtained once from GroupManager's registry at construction; every balance read and write
     * goes through its UserInfo record.
     */
    private UserService userService;

    public FlowerManager(Context context) {
        this.context = context;
        this.userService = GroupManager.getInstance().getRegistry();
    }

    /**
     * Login here means a UserInfo record is present; the canAdd checks use
     * userService.isLoggedIn() instead, which is a separate test.
     */
    private boolean isLoggedIn() {
        return userService.getUserInfo() != null;
    }

    /**
     * The record is rebuilt through its builder with only the count changed and stored back; with
     * no record the call does nothing.
     */
    private void setFlowerCount(int count) {

        if (userService.getUserInfo() != null) {
            userService.setUserInfo(userService.getUserInfo().toBuilder().setFlowerCount(count).build());
        }
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent("com.alnoVo.ACTION_REFRESH_FLOWER_AND_HONEY");
        context.sendBroadcast(intent);
        userService.startLogout(context, null);
    }

    /**
     * -1 marks a missing user record, so callers must not treat it as a balance.
     */
    public int getFlowerCount() {

        if (!isLoggedIn()) {
            return -1;
        } else {
            return userService.getUserInfo().getFlowerCount();
        }
    }

    /**
     * Example: with 5 flowers, addFlowers(3) stores 8, broadcasts and returns true, while
     * addFlowers(-3) becomes removeFlowers(3) and leaves 2. With no user record it returns false
     * and changes nothing.
     */
    public boolean addFlowers(int count) {
        boolean result = false;
        if (count < 0) {
            result = removeFlowers(-count);
        } else if (!isLoggedIn()) {
            result = false;
        } else {
            int flowersOld = getFlowerCount();
            int flowersNew = flowersOld + count;
            setFlowerCount(flowersNew);
            sendRefreshBroadcast();
            result = true;
        }
        return result;
    }

    /**
     * The balance may not go below zero. With 5 flowers, removeFlowers(7) computes -2 and returns
     * false with the balance untouched, while removeFlowers(5) stores 0 and returns true. A
     * negative count is handed to addFlowers.
     */
    public boolean removeFlowers(int count) {
        boolean result = false;
        if (count < 0) {
            result = addFlowers(-count);
        } else if (!isLoggedIn()) {
            result = false;
        } else {
            int flowersOld = getFlowerCount();
            if (flowersOld - count < 0) {
                result = false;
            } else {
                setFlowerCount(getFlowerCount() - count);
                sendRefreshBroadcast();
                result = true;
            }
        }

        return result;
    }

    /**
     * A zero or positive count only needs a login. A negative count is checked as
     * canAddFlowersOnline with its magnitude, which adds a network requirement. Nothing is changed
     * either way.
     */
    public boolean canAddFlowers(int count) {
        boolean result = false;
        if (!userService.isLoggedIn()) {
            result = false;
        } else if (count < 0) {
            result = canAddFlowersOnline(-count);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * A negative count falls back to canAddFlowers with its magnitude, which skips the network
     * check. When offline, the user also sees the network-error text from ResourceIds3.
     */
    public boolean canAddFlowersOnline(int count) {
        boolean result = false;
        if (!userService.isLoggedIn()) {
            result = false;
        } else if (count < 0) {
            result = canAddFlowers(-count);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            result = false;
            GroupManager.getInstance().getTracker().showMessage(context.getString(ResourceIds3.text_net_error_gp));
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Only PostPacket data is handled; any other data is ignored without a message.
     */
    public void handleServerResult(int statusCode, Object data) {
        if ((data instanceof PostPacket)) {
            // Each known status code maps to a fixed message: 1007 flowers were already given,
            // 1004 not enough flowers, 1003 the post was deleted, 1015 gifting to oneself, 1016
            // the comment was deleted.
            if (statusCode == 1007) {
                GroupManager.getInstance().getTracker().showMessage("已经送过花了哦");
            } else if (statusCode == 1004) {
                GroupManager.getInstance().getTracker().showMessage("你的可用鲜花数不足");
            } else if (statusCode == 1003) {
                GroupManager.getInstance().getTracker().showMessage("操作失败，帖子已被删除");
            } else if (statusCode == 1013) {
                // With phone binding disabled in the config, only a message is shown. Otherwise a
                // dialog offers cancel or a bind button that opens the phone-binding activity.
                if (GroupManager.getInstance().getConfig().disablePhoneBind) {
                    GroupManager.getInstance().getTracker().showMessage("需要绑定手机号才能使用此功能哦");
                } else {
                    GroupManager.getInstance().getStore().showDialog("提示", "需要绑定手机号才能使用此功能哦", "取消", "绑定手机",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (ServiceFlags.serviceRunning) {
                                        ServiceFlags.isJumpOut = true;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClassName(context, "com.alnoVo.View.RegisterModule.PhoneBindActivity");
                                    // The host package name and the float_view_call flag are
                                    // passed as extras to the binding screen.
                                    intent.putExtra("packageName", GroupManager.getInstance().getTracker().getPackageName());
                                    intent.putExtra("float_view_call", true);
                                    // Needed because the context need not be an Activity, and
                                    // starting an activity from a non-Activity context without
                                    // NEW_TASK throws.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }, false);
                }
            } else if (statusCode == 1015) {
                GroupManager.getInstance().getTracker().showMessage("不能给自己送花哦");
            } else if (statusCode == 1016) {
                GroupManager.getInstance().getTracker().showMessage("操作失败，评论已被删除");
            } else {
                // Any other code is shown after a fixed prefix, so unmapped codes stay visible to
                // the user.
                GroupManager.getInstance().getTracker().showMessage("未知错误码(XXBBSPostsProto):" + statusCode);
            }
        }
    }
}
