package com.veltevio.sdk.group.command;

import android.content.Context;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.post2.ActivityWindow;
import com.veltevio.sdk.group.post2.BackHomeWindow;
import com.veltevio.sdk.group.post2.BackWindow;
import com.veltevio.sdk.group.post2.BaseWindow;
import com.veltevio.sdk.group.post2.BroadcastParams;
import com.veltevio.sdk.group.post2.BroadcastWindow;
import com.veltevio.sdk.group.post2.CategorySyncWindow;
import com.veltevio.sdk.group.post2.GroupDetailWindow;
import com.veltevio.sdk.group.post2.GroupHomeWindow;
import com.veltevio.sdk.group.post2.GroupListWindow;
import com.veltevio.sdk.group.post2.GroupResetWindow;
import com.veltevio.sdk.group.post2.HostParams;
import com.veltevio.sdk.group.post2.HostWindow;
import com.veltevio.sdk.group.post2.ModeCheckWindow;
import com.veltevio.sdk.group.post2.PostReplyParams;
import com.veltevio.sdk.group.post2.PostReplyWindow;
import com.veltevio.sdk.group.post2.ReplyUpdateParams;
import com.veltevio.sdk.group.post2.ReplyUpdateWindow;
import com.veltevio.sdk.group.post2.ShareParams;
import com.veltevio.sdk.group.post2.ShareWindow;
import com.veltevio.sdk.proto.bbs.model.GameConfig;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.utils.AppContext;

public class CommandFactory {

    public static FloatWindow createCommand(int commandId, Object data, Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        final BaseWindow command;

        switch (commandId) {
            case 3002:
                command = new BroadcastWindow(context, (BroadcastParams) data);
                break;
            case 3004:
                command = new HostWindow(context, (HostParams) data);
                break;
            case 3000: {
                // 数据合法性验证
                GameConfig config = GroupManager.getInstance().getTracker().getConfig();
                int groupId;
                if (config != null) {
                    groupId = config.getGroupId();
                } else {
                    groupId = -1;
                }

                command = new GroupHomeWindow(context, groupId);
                break;
            }
            case 3012: {
                command = new ActivityWindow(context, data);
                break;
            }
            case 3009: {
                command = new GroupListWindow(context, data);
                break;
            }
            case 3011: {
                command = new GroupDetailWindow(context, data);
                break;
            }
            case 3010: {
                command = new BackWindow(context, data);
                break;
            }
            case 3001: {
                command = new GroupResetWindow(context, data);
                break;
            }
            case 3008: {
                command = new ReplyUpdateWindow(context, (ReplyUpdateParams) data);
                break;
            }
            case 3007: {
                command = new PostReplyWindow(context, (PostReplyParams) data);
                break;
            }
            case 3006: {
                command = new BackHomeWindow(context, (Boolean) data);
                break;
            }
            case 3013: {
                command = new CategorySyncWindow(context, data);
                break;
            }
            case 3014: {
                command = new ModeCheckWindow(context, (String) data);
                break;
            }
            case 3003: {
                command = new ShareWindow(context, (ShareParams) data);
                break;
            }
            default:
                command = null;
                break;
        }

        return command;
    }
}
