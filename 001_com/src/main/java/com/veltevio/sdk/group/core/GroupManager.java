/*
 * A lazily created singleton that holds the RequestParams given to init and hands its parts to the
 * rest of the SDK: the image loader, the user service, the UI provider and the float manager. init
 * must run before any other instance method, because each of them dereferences the stored config.
 * It also forwards view creation to CommandFactory and fetches group state over the network.
 */
package com.veltevio.sdk.group.core;

import android.content.Context;
import android.os.Handler;

import com.veltevio.sdk.group.command.CommandFactory;
import com.veltevio.sdk.group.config.RequestParams;
import com.veltevio.sdk.group.request.GroupCallback;
import com.veltevio.sdk.group.request.GroupRequest;
import com.veltevio.sdk.group.request.GroupResult;
import com.veltevio.sdk.group.service.DisplayUtil;
import com.veltevio.sdk.group.service.ImageLoader2;
import com.veltevio.sdk.group.service.UiProvider;
import com.veltevio.sdk.group.service.UserService;
import com.garrofen.floatwindow.FloatManager;
import com.garrofen.floatwindow.FloatWindow;

public class GroupManager {
    private static GroupManager instance;
    private RequestParams config;

    public static GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    public void reset() {
        config.requestHandler.postMessage(3000, null);
    }

    public RequestParams getConfig() {
        return config;
    }

    public FloatWindow createCommand(int id, Object data, Context context) {
        return CommandFactory.createCommand(id, data, context);
    }

    public void fetchData(final Context context, final CodeCallback callback) {
        // Reads the user id and avatar URL from the UserService; a null user id makes intValue
        // throw before any request is sent.
        GroupRequest.fetchGroupState(context, config.textCallback.getUserId().intValue(), config.textCallback.getAvatarUrl(),
                new GroupCallback() {

                    @Override
                    public void onSuccess(final GroupResult result) {
                        // Posting to the context's main looper makes callback run on the main
                        // thread, whatever thread GroupRequest calls onSuccess from.
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(result.getCount());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    public ImageLoader2 getSettings() {
        return config.imageCallback;
    }

    public UserService getRegistry() {
        return config.textCallback;
    }

    /**
     * Returns the UiProvider, whose getConfig supplies the group id CommandFactory uses for page
     * 3000.
     */
    public UiProvider getTracker() {
        return config.loadListener;
    }

    public void init(final RequestParams config) {
        // Replaces any earlier config, so calling init again changes what every getter returns.
        this.config = config;

        //初始化工具方法
        DisplayUtil.initMetrics();

    }

    public FloatManager getStore() {
        return config.requestHandler;
    }
}
