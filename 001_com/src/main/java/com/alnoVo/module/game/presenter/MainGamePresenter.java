/*
 * Supplies the game-centre feed's head. It sends the find-tab request and wraps the reply's
 * entries into a single EntryList row. The result goes to the base presenter's HeadCallback, with
 * tab id 1 passed to MainFeedPresenter.
 */
package com.alnoVo.module.game.presenter;

import android.content.Context;

import com.alnoVo.module.game.view.holder.model.EntryList;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.alnoVo.request.FindTabRequest;

import java.util.ArrayList;

/**
 * Game-centre tab (tab 1): the server's entrance row (categories, ranks, cracked games, gifts ...,
 * REQUEST_FIND_TAB), then the hot-recommend pages.
 */
public class MainGamePresenter extends MainFeedPresenter {

    public MainGamePresenter(Context context) {
        super(context, 1);
    }

    @Override
    protected void loadHead(final HeadCallback callback) {
        // requestFindTab reports whether the request went out; when it did not, the head is
        // delivered below instead.
        boolean sent = FindTabRequest.requestFindTab(new DataCallback() {
            @Override
            public void onSuccess(DataResult result) {
                ArrayList head = new ArrayList();
                // Any other reply type, or an entry list with no entries, leaves the head empty,
                // so the tab gets no entrance row rather than an empty one.
                if (result.data instanceof com.app.protocol.EntryList) {
                    com.app.protocol.EntryList entries = (com.app.protocol.EntryList) result.data;
                    if (entries.getEntryCount() > 0) {
                        head.add(new EntryList().setItems(new ArrayList(entries.getEntryList())));
                    }
                }
                callback.onHead(head);
            }

            @Override
            public void onFailure(DataResult result) {
                callback.onHead(new ArrayList());
            }
        });
        // Not sent: the callback still gets an empty head, so the caller is not left waiting on
        // this path.
        if (!sent) {
            callback.onHead(new ArrayList());
        }
    }
}
