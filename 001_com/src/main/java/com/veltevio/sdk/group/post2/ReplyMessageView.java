/*
 * Builds the messages page: a list, a centred spinner and a centred state text stacked in one
 * FrameLayout under the PageBar bar. load hides the state text, shows the spinner and requests the
 * newest messages, with the handler as the callback. handleMessage hides the spinner and then
 * either fills the adapter or shows an error. The adapter calls back onReply, which stores the
 * post and the comment in GroupConfig before it asks the store for the floor page.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.sdk.group.adapter2.ReplyMessageNotificationAdapter;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.listener.ReplyListener;
import com.veltevio.sdk.group.request.GroupRequest;
import com.veltevio.sdk.proto.bbs.model.MessageNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 3010: the user's forum messages (replies to my posts and comments), newest first. "Reply"
 * on a message opens that comment's floor page (3007) with the input ready.
 */
public class ReplyMessageView extends GroupContentView implements ReplyListener {

    /**
     * At most 50 messages are requested, and this page does no further paging.
     */
    private static final int PAGE_SIZE = 50;
    private ListView listView;
    private ProgressBar loadingView;
    private TextView stateText;
    private ReplyMessageNotificationAdapter adapter;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the view, where views
     * may be touched. A what of 0 with a List is success; any other message counts as an error.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingView.setVisibility(View.GONE);
            if (msg.what == 0 && msg.obj instanceof List) {
                // Copied into a new ArrayList, so the adapter holds its own list and not the
                // request's.
                ArrayList items = new ArrayList((List) msg.obj);
                adapter.setItems(items);
                // An empty result leaves the state text visible with the empty text; a non-empty
                // one hides it. The text is set in both cases.
                stateText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                stateText.setText("暂无消息");
            } else {
                stateText.setVisibility(View.VISIBLE);
                // 408 gets the network wording and any other code is shown in the text: what 500
                // reads "加载失败(500)，点击重试". A what of 0 whose obj is not a List also ends here and
                // shows "加载失败(0)".
                stateText.setText(msg.what == 408 ? "网络错误，点击重试" : "加载失败(" + msg.what + ")，点击重试");
            }
        }
    };

    public ReplyMessageView(Context context, Object data) {
        super(context, data);
        // The views must exist before load runs, because load touches stateText and loadingView.
        buildViews(context);
        load();
    }

    private int dp(float v) {
        return PageBar.dp(context, v);
    }

    private void buildViews(Context ctx) {
        FrameLayout body = new FrameLayout(ctx);
        listView = new ListView(ctx);
        // The transparent cache hint stops the list from drawing a solid colour behind its rows
        // while it scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
        adapter = new ReplyMessageNotificationAdapter(ctx, this, new ArrayList());
        listView.setAdapter(adapter);
        body.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(ctx);
        body.addView(loadingView, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
        stateText = new TextView(ctx);
        stateText.setTextColor(0xFF999999);
        stateText.setTextSize(14);
        stateText.setPadding(dp(20), dp(20), dp(20), dp(20));
        stateText.setVisibility(View.GONE);
        // The state text is the retry target. Tapping it reloads, even when it shows the empty
        // text.
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        body.addView(stateText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        PageBar.page(this, PageBar.label(ctx, "我的消息"), body);
    }

    private void load() {
        // An earlier error is cleared before the spinner shows, so the two are never visible
        // together while loading.
        stateText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // the newest PAGE_SIZE messages (no lower or upper message id bound)
        GroupRequest.fetchMessages(0, PAGE_SIZE, 0, handler);
    }

    /** Opens the replied comment's floor page, with the input prefilled to answer its author. */
    @Override
    public void onReply(MessageNotification item) {
        // Uses the post inside the post detail when the message has one, and the message's own
        // post otherwise.
        GroupConfig.groupSettings = item.hasPostDetail() ? item.getPostDetail().getPost() : item.getPost();
        GroupConfig.currentSession = item.getReply();
        Payload payload = new Payload();
        // The payload carries the comment's floor number and the nickname to answer, with both
        // flags set to true.
        payload.code = item.getReply().getFloor();
        payload.enabled = true;
        payload.ready = true;
        payload.text = item.getReply().getUser().getNickName();
        // Sent only after both GroupConfig fields are set, so they are in place when the store
        // acts on 3007.
        GroupManager.getInstance().getStore().sendMessage(3007, payload);
    }

    @Override
    protected void onBack() {
        GroupManager.getInstance().getStore().onPause();
    }

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
    }
}
