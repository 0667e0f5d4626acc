/*
 * Maps a numeric page id to a new floating view built from the given context and payload, and
 * GroupManager.createCommand forwards to it. Each case decides how the untyped data argument is
 * read: some views cast it to one type, others take it as is, and the group detail page ignores it
 * and reads its group id from the UiProvider config instead. Ids with no view yield null.
 */
package com.veltevio.sdk.group.command;

import android.content.Context;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.post2.AppIntroView;
import com.veltevio.sdk.group.post2.Config;
import com.veltevio.sdk.group.post2.FloatBaseView;
import com.veltevio.sdk.group.post2.GroupDetailView;
import com.veltevio.sdk.group.post2.ImagePickerView;
import com.veltevio.sdk.group.post2.ItemList;
import com.veltevio.sdk.group.post2.MyPostsView;
import com.veltevio.sdk.group.post2.Page;
import com.veltevio.sdk.group.post2.PostInfoView;
import com.veltevio.sdk.group.post2.PostResponseMoreView;
import com.veltevio.sdk.group.post2.PublishPostView;
import com.veltevio.sdk.group.post2.ReplyMessageView;
import com.veltevio.sdk.group.post2.ReportDialog;
import com.veltevio.sdk.group.post2.VideoPlayView;
import com.veltevio.sdk.group.post2.SlidePicDialog;
import com.veltevio.sdk.proto.bbs.model.GameConfig;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.utils.AppContext;

public class CommandFactory {

    /**
     * Returns null for unknown ids and for 3008 and 3011, so callers must check the result before
     * showing it. The casts below throw ClassCastException when data has another type, and a null
     * data is not rejected here.
     */
    public static FloatWindow createCommand(int commandId, Object data, Context context) {
        // When the caller passes no context, the context from AppContext is used instead.
        if (context == null) {
            context = AppContext.getContext();
        }

        final FloatBaseView command;

        switch (commandId) {
            case 3002:
                command = new PublishPostView(context, (Config) data);
                break;
            case 3004:
                command = new ImagePickerView(context, (Page) data);
                break;
            // The group id comes from the UiProvider config, not from data, and -1 is passed when
            // getConfig returns null; this needs GroupManager.init to have run.
            case 3000: {
                // 数据合法性验证
                GameConfig config = GroupManager.getInstance().getTracker().getConfig();
                int groupId;
                if (config != null) {
                    groupId = config.getGroupId();
                } else {
                    groupId = -1;
                }

                command = new GroupDetailView(context, groupId);
                break;
            }
            // 3012 and 3009 build the same MyPostsView from the same arguments, and the id is not
            // passed on, so the two cases behave the same here.
            case 3012: {
                command = new MyPostsView(context, data);
                break;
            }
            case 3009: {
                command = new MyPostsView(context, data);
                break;
            }
            case 3011: {
                command = null; // page 3011 has no sender in this build
                break;
            }
            case 3010: {
                command = new ReplyMessageView(context, data);
                break;
            }
            case 3001: {
                command = new PostInfoView(context, data);
                break;
            }
            case 3008: {
                command = null; // page 3008 has no sender in this build
                break;
            }
            case 3007: {
                command = new PostResponseMoreView(context, data);
                break;
            }
            case 3006: {
                // data must be a Boolean, so a String or Integer payload fails the cast.
                command = new ReportDialog(context, (Boolean) data);
                break;
            }
            case 3013: {
                command = new VideoPlayView(context, data);
                break;
            }
            case 3014: {
                command = new AppIntroView(context, data);
                break;
            }
            case 3003: {
                command = new SlidePicDialog(context, (ItemList) data);
                break;
            }
            default:
                command = null;
                break;
        }

        return command;
    }
}
