/*
 * Shows one floor of a discussion thread as a page: the floor's own post as a header, the replies
 * under it in a list, and a reply input box. The constructor reads its settings from a Payload and
 * from the shared GroupConfig session, binds the views and then the data, and fetches the replies
 * when the network is up. Every network callback is turned into a Message on the one Handler,
 * whose codes drive the views. Changes to the floor are sent out as broadcasts with the floor's
 * position. Its own replies, deletes and flowers go through a popup menu and the input box.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds3;
import com.app.resources.StyleIds;
import com.app.resources.ResourceIds2;
import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.veltevio.sdk.proto.bbs.model.ReplyResult;
import com.app.protocol.UserInfo;
import com.veltevio.sdk.group.InputSystem.EditTextListener;
import com.veltevio.sdk.group.InputSystem.InputSystemView;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.group.net.http.ActionListener;
import com.veltevio.sdk.group.service.DisplayUtil;
import com.veltevio.sdk.group.service.FlowerManager;
import com.alnoVo.Widget.ExListView.ExListView;
import com.veltevio.sdk.group.widget.ExpressionView;
import com.veltevio.sdk.group.widget.PostInfoResponsePicListview;
import com.garrofen.utils.ResourceUtils;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.activity.ActivityStack;
import com.alnoVo.Widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class PostResponseMoreView extends GroupContentView {

    /**
     * Shared image loader, used for the avatar of the floor's author.
     */
    ImageLoader2 imageLoader;
    /**
     * The floor being shown, taken from GroupConfig.currentSession; it is rebuilt each time the
     * reply list changes, so that its reply list and count match what is on screen.
     */
    PostInfo response;
    /**
     * The thread that holds this floor; its group id, thread id and author are used by every
     * request and by the floor-host check.
     */
    PostData topic;

    ExListView listView;
    /**
     * Backing list for the adapter; it is created in bindData, so nothing may touch it before that
     * call.
     */
    List<PostInfo> responses;
    TextView groupNameText;
    ResponseAdapter adapter;
    View loadingView;
    View loadFailedView;
    /**
     * Natural width of the menu popup, measured in createMenuPopup and used to place the popup to
     * the left of the more button.
     */
    protected int popupWidth;
    InputSystemView inputSystemView;
    private ExpressionView expressionView;

    View imageLayout;
    View headerView;
    View personMarkView;
    View bestTipView;
    View floorHostMarkView;
    View headmanMarkView;
    View tripHeadmanMarkView;
    View editorMarkView;
    View moreLayout;

    TextView personNameText;
    RoundAngleImageView personImage;
    TextView groundText;
    TextView timeText;
    TextView contentText;
    PostInfoResponsePicListview picListView;
    PopupWindow popupWindow;

    private TextView rightText;

    FlowerManager flowerHelper;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    private int lastVisibleHeight = -1;
    private int lastKeyboardHeight = -1;

    /**
     * Floor number from Payload.code; it is used for the first title and as the position sent in
     * every broadcast.
     */
    int floorPosition;
    /**
     * From Payload.enabled; when set, the right-hand top-bar text is shown and opens the thread.
     */
    boolean showTopicLink = false;
    /**
     * Name to answer from Payload.text; when it is not empty, the input box opens with a reply
     * prefix already filled in.
     */
    String replyName = "";
    /**
     * From Payload.ready; it opens the input box on start and picks tag 101 over 102 for the text
     * field.
     */
    boolean ready;
    /**
     * Set once the first reply list arrives; after that, a 408 message no longer hides the list
     * behind the failure view.
     */
    boolean dataLoaded = false;

    /**
     * Empty hook, run by clicks on the avatar and on the name of the floor's author.
     */
    void onResponseClick(UserInfo user) {
    }

    /**
     * The Payload fields must be read first, because bindViews uses showTopicLink and
     * floorPosition. bindViews must then run before bindData, since bindData writes into the views
     * it finds.
     */
    public PostResponseMoreView(Context context, Object data) {
        super(context, data);

        floorPosition = ((Payload) data).code;
        showTopicLink = ((Payload) data).enabled;
        ready = ((Payload) data).ready;
        replyName = ((Payload) data).text;
        this.response = GroupConfig.currentSession;
        this.topic = GroupConfig.groupSettings;
        this.imageLoader = ImageLoader2.getInstance();
        setContentView(LayoutIds.view_post_more_response);

        flowerHelper = new FlowerManager(context);

        bindViews();
        bindData();

        // Clicks on the blank container go to handleBlankClick in the base class.
        setClickBlankType(6);
        findViewById(ResourceIds2.view_container).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBlankClick();
            }
        });
        // With no network, no request is made: the failure view is shown and the header image area
        // is hidden, and a tap on the failure view retries.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadResponses();
        } else {
            loadFailedView.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        }

        // The input box is set up 200 ms later, not at once, so that the layout is in place before
        // the text field takes focus and the keyboard opens.
        inputSystemView.postDelayed(new Runnable() {

            @Override
            public void run() {
                prepareReply();
            }
        }, 200);
    }

    public void dismiss() {
    }

    /**
     * Only closes the input box, so that the keyboard is not left open when the page goes away.
     */
    @Override
    public void destroy() {
        if (inputSystemView != null) {
            inputSystemView.closeInput();
        }
    }

    @Override
    public void show() {
        cancelable = true;
        super.show();
    }

    /**
     * Opens the input box in one of two ways. With a replyName, it fills in a reply prefix and
     * puts the cursor after it: for " abc " the text is the two-character prefix plus "abc: ", so
     * the cursor goes to 7. With no name but ready set, it only opens the box and puts the cursor
     * at the end of any text. In all other cases the box stays hidden.
     */
    final void prepareReply() {

        if (replyName != null && !replyName.equals("")) {
            String reply = "回复" + replyName.trim() + ": ";
            inputSystemView.setVisibility(View.VISIBLE);
            if (ready) {
                // The tag is read back in onEditTextReady to pick the send path; a null tag is
                // treated there as 101.
                inputSystemView.getInputEditText().setTag(101);
            } else {
                inputSystemView.getInputEditText().setTag(102);
            }
            inputSystemView.getInputEditText().setText(reply);
            inputSystemView.getInputEditText().setSelection(reply.length());
            inputSystemView.getInputEditText().requestFocus();
            inputSystemView.openInput();
        } else if (ready) {
            inputSystemView.setVisibility(View.VISIBLE);
            inputSystemView.getInputEditText().setSelection(
                    inputSystemView.getInputEditText().getText().toString().length());
            inputSystemView.getInputEditText().requestFocus();
            inputSystemView.openInput();
        }
    }

    /**
     * 获取更多回复
     */
    final void loadResponses() {
        // Asks for up to 1000 replies of this floor, starting at 0, in one request. A success goes
        // to handler code 0 with the list, onStart posts 408, and a failure posts its error number
        // as the message code, so server codes such as 1002 reach their own cases.
        GroupRequests.requestThreadInfo(context, topic.getGroup().getGroupId(), topic.getThreadId(), response.getId(), 0, 1000,
                new ActionListener() {

                    @Override
                    public void onProgress(int curSize, Object progress) {
                        // Set here, on the callback, before the message is queued, so that the
                        // handler sees it by the time a later 408 is handled.
                        dataLoaded = true;
                        Message msg = Message.obtain();
                        msg.obj = progress;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        handler.sendEmptyMessage(408);
                    }

                    @Override
                    public void onFailure(int errorNo, Object errorMsg) {
                        handler.sendEmptyMessage(errorNo);
                    }
                });
    }

    /**
     * Sends the whole rebuilt floor as protobuf bytes with action_key 0 and the floor position, so
     * that a listening page can swap in the new copy.
     */
    final void broadcastUpdate(PostInfo response, int position) {
        Intent intent = new Intent();
        intent.setAction("refresh_postinfo_response_more_action");
        intent.putExtra("action_key", 0);
        intent.putExtra("position", position);
        intent.putExtra("data", response.toByteArray());
        intent.putExtra("is_from_more_response", true);
        context.sendBroadcast(intent);
    }

    /**
     * Sends action_key 1 with the position only, with no floor data, because the floor itself has
     * been deleted.
     */
    private void broadcastRemove(int position) {
        Intent intent = new Intent();
        intent.setAction("refresh_postinfo_response_more_action");
        intent.putExtra("action_key", 1);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    /**
     * Runs the request results on the thread that created the view. Each case first hides the
     * loading view, which also frees the in-flight guard used by sendResponse and
     * showDeleteConfirm.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // A new reply list replaces the old one completely, and the floor is rebuilt with that
            // list and a count equal to its size. With 3 replies the count becomes 3, whatever it
            // was before, and that copy is then broadcast.
            case 0:
                imageLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                List data = (List) msg.obj;
                responses.clear();
                responses.addAll(data);
                adapter.notifyDataSetChanged();
                response = PostInfo.newBuilder(response).clearReplies().addAllReplies(responses)
                        .setReplyCount(responses.size()).build();
                broadcastUpdate(response, floorPosition);

                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("获取数据失败");
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("送花成功");
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("送花失败");
                break;
            // The floor was deleted while closing the page. The thread's reply count in the shared
            // settings goes down by one, for example from 12 to 11, the removal is broadcast, and
            // the page closes.
            case 4:
                loadingView.setVisibility(View.GONE);
                GroupConfig.groupSettings = PostData.newBuilder(topic)
                        .setReplyCount(topic.getReplyCount() - 1).build();
                broadcastRemove(floorPosition);
                back(null);
                break;
            case 5:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("删除评论失败");
                break;
            // After a reply is posted, a floor built from the result is added at once so it shows
            // up straight away. Any reward above zero is added to the flower count and shown as
            // "+amount". loadResponses then fetches the full list again, and code 0 replaces the
            // list with it.
            case 6:
                loadingView.setVisibility(View.GONE);

                if (msg.obj instanceof ReplyResult) {
                    ReplyResult result = (ReplyResult) msg.obj;

                    PostInfo newResponse = PostInfo.newBuilder()
                            .setId(result.getReply().getId()).setUid(result.getReply().getUid())
                            .setUser(result.getReply().getUser()).setContent(result.getReply().getContent()).build();
                    responses.add(newResponse);
                    adapter.notifyDataSetChanged();

                    if (result.getReward() != null && result.getReward().getAmount() > 0) {
                        flowerHelper.addFlowers(result.getReward().getAmount());
                        DisplayUtil.showTipToast(context,
                                result.getReward().getTip(),
                                ("+" + result.getReward().getAmount()));
                    }
                }

                loadResponses();
                break;
            case 7:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("评论失败");
                break;
            // One reply was deleted from the list. msg.obj holds its index in responses, and the
            // index must still be valid.
            case 8:
                loadingView.setVisibility(View.GONE);
                int position = (Integer) msg.obj;
                responses.remove(position);
                adapter.notifyDataSetChanged();

                // The new count comes from the old count and not from the list size, so 5 goes to
                // 4 even when fewer replies were loaded.
                int old_total = response.getReplyCount();
                response = PostInfo.newBuilder(response).clearReplies().addAllReplies(responses)
                        .setReplyCount(old_total - 1).build();
                broadcastUpdate(response, floorPosition);
                GroupManager.getInstance().getTracker().showMessage("删除成功");
                break;
            case 9:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("设置最佳答案失败");
                break;
            case 10:
                loadingView.setVisibility(View.GONE);
                bestTipView.setVisibility(View.VISIBLE);
                break;
            // Also comes from onStart. The failure view replaces the list only while no reply list
            // has arrived yet.
            case 408:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker()
                        .showMessage(getResources().getString(ResourceIds3.text_net_error_gp));
                if (!dataLoaded) {
                    loadFailedView.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                break;
            case 103:
                loadingView.setVisibility(View.GONE);
                break;
            // The cases from 1001 on are server error numbers passed on unchanged by the onFailure
            // callbacks; any number not listed falls to default.
            case 1001:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("操作失败");
                break;
            case 1002:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("你的输入内容包含敏感词，无法发送");
                break;
            case 1003:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("帖子已被删除");
                break;
            case 1004:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("花蜜悬赏不够哦~");
                break;
            case 1007:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("已经送过花了哦~");
                break;
            case 1010:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("帖子已经悬赏了哦~");
                break;
            default:
                loadingView.setVisibility(View.GONE);
                GroupManager.getInstance().getTracker().showMessage("评论失败");
                break;
            }
        }
    };

    /**
     * Fills the header from the floor and hooks up the adapter. The views found in bindViews must
     * already be set.
     */
    private void bindData() {
        responses = new ArrayList();
        adapter = new ResponseAdapter(this);

        picListView.setPictureData(response.getPicList());

        // Places the menu to the left of the more button and a little higher. With the button at
        // x=600, y=900 and a menu 200 px wide, it appears at (398, 880).
        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses an existing popup after dismissing it, or builds one; popupWidth is known
                // only after this call.
                getPopupWindow();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                        - popupWidth - 2, location[1] - 20);
            }
        });

        imageLoader.displayImage(response.getUser().getAvatarUrl(),
                personImage, DrawableIds.icon_default_person_pic);

        groundText.setText(response.getFloor() + "楼");
        setTitle(response.getFloor() + "楼");
        personMarkView.setVisibility(View.VISIBLE);

        // User types 1 and 3 share one badge, type 2 has another, and any other type hides the
        // badge.
        if (response.getUser().getUserType() == 1 || response.getUser().getUserType() == 3) {
            personMarkView.setBackgroundDrawable(ResourceUtils
                    .getDrawable(context, DrawableIds.icon_post_user_viptip));
        } else if (response.getUser().getUserType() == 2) {
            personMarkView
                    .setBackgroundDrawable(ResourceUtils.getDrawable(context,
                            DrawableIds.icon_post_user_crowntip));
        } else {
            personMarkView.setVisibility(View.GONE);
        }

        contentText.setText(TextUtil.toDisplayText(context,
                TextConverter.getInstance(context).convert(response.getContent().trim()),
                contentText.getLineHeight()));

        timeText.setText(FormatUtils.formatTime(response.getCreateTime()));
        personNameText.setText(response.getUser().getNickName());
        // The floor-host mark shows when this floor's author is the author of the thread.
        if (response.getUser().getUid() == topic.getAuthor().getUid()) {
            floorHostMarkView.setVisibility(View.VISIBLE);
        } else {
            floorHostMarkView.setVisibility(View.GONE);
        }
        // bindViews has already hidden all three role marks, so only the one matching role 1, 2 or
        // 3 is turned on; any other non-zero role leaves all three hidden.
        if (response.getUser().getRole() != 0) {
            if (response.getUser().getRole() == 1) {
                tripHeadmanMarkView.setVisibility(View.VISIBLE);
            } else if (response.getUser().getRole() == 2) {
                headmanMarkView.setVisibility(View.VISIBLE);
            } else if (response.getUser().getRole() == 3) {
                editorMarkView.setVisibility(View.VISIBLE);
            }
        } else {
            tripHeadmanMarkView.setVisibility(View.GONE);
            headmanMarkView.setVisibility(View.GONE);
            editorMarkView.setVisibility(View.GONE);
        }

        // INVISIBLE, not GONE, keeps the space of the best-answer tip, so the layout does not
        // shift when case 10 shows it.
        if (response.getBestState() == 0) {
            bestTipView.setVisibility(View.INVISIBLE);
        } else {
            bestTipView.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Builds the menu for this floor. Delete is shown to the thread's author and to the floor's
     * author, flower is hidden from the floor's author, and select is always hidden. Each item
     * handler dismisses the popup and sets it to null, so the next tap on the more button builds a
     * new one.
     */
    private void createMenuPopup() {
        View contentView = LayoutInflater.from(context).inflate(
                LayoutIds.view_postinfo_menu_dialog, null, false);

        final View flower = contentView
                .findViewById(ResourceIds2.view_postinfo_menu_dialog_flower);
        final View response = contentView
                .findViewById(ResourceIds2.view_postinfo_menu_dialog_response);
        final View select = contentView
                .findViewById(ResourceIds2.view_postinfo_menu_dialog_select);
        final View delete = contentView
                .findViewById(ResourceIds2.view_postinfo_menu_dialog_delete);

        if (GroupConfig.groupSettings.getAuthor().getUid() == GroupManager.getInstance()
                .getRegistry().getUserId()) {
            delete.setVisibility(View.VISIBLE);
        }

        if (this.response.getUser().getUid() == GroupManager.getInstance().getRegistry()
                .getUserId()) {
            delete.setVisibility(View.VISIBLE);
            flower.setVisibility(View.GONE);
        }

        select.setVisibility(View.GONE);

        // Measuring with UNSPECIFIED gives the natural size of the menu, which is needed for
        // popupWidth before the popup is ever shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentView.layout(0, 0, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());

        select.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        flower.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When not logged in, each item calls the store's onResume and closes the menu,
                // and nothing is sent.
                if (!GroupManager.getInstance().getRegistry().isLoggedIn()) {
                    GroupManager.getInstance().getStore().onResume();
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        // Sends a flower to this floor's author in this thread. A success goes to
                        // handler code 2. Failures are posted to the UI thread and handled by
                        // flowerHelper, not by the handler's error cases.
                        GroupRequests.queryList(context, PostResponseMoreView.this.response
                                .getUser().getUid(), topic.getGroup().getGroupId(), topic.getThreadId(),
                                1, new ActionListener() {

                                    @Override
                                    public void onProgress(int curSize,
                                            Object progress) {
                                        handler.sendEmptyMessage(2);
                                    }

                                    @Override
                                    public void onStart() {
                                        handler.sendEmptyMessage(408);
                                    }

                                    @Override
                                    public void onFailure(final int errorNo,
                                            final Object errorMsg) {
                                        post(new Runnable() {

                                            @Override
                                            public void run() {
                                                flowerHelper
                                                        .handleServerResult(
                                                                errorNo,
                                                                errorMsg);
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        });

        response.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!GroupManager.getInstance().getRegistry().isLoggedIn()) {
                    GroupManager.getInstance().getStore().onResume();
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // The input box is made visible first, and the text field is set up 200 ms
                        // later, once the popup is gone. Tag 101 and the empty text make it a
                        // plain reply to this floor.
                        inputSystemView.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();
                        popupWindow = null;
                        inputSystemView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                inputSystemView.getInputEditText().setTag(101);
                                inputSystemView.getInputEditText().setText("");
                                inputSystemView.openInput();
                            }
                        }, 200);
                    }
                }
            }
        });

        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!GroupManager.getInstance().getRegistry().isLoggedIn()) {
                    GroupManager.getInstance().getStore().onResume();
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // closePage is true, so a successful delete sends code 4, which closes
                        // this page instead of removing a list row.
                        showDeleteConfirm(true,
                                PostResponseMoreView.this.response.getGroupId(),
                                PostResponseMoreView.this.response.getThreadId(),
                                PostResponseMoreView.this.response.getId(), 0, 0);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            }
        });

        // -2 is WRAP_CONTENT for the width, and the height is 40 dp turned into pixels; at a
        // density of 2 that is 80 px.
        popupWindow = new PopupWindow(contentView, -2,
                (int) (40.0F * ScreenUtils.getDensity(context)), true);
        popupWindow.setAnimationStyle(StyleIds.PostInfoDialogFade);
        // A background drawable, together with focusable, lets the popup close when the user
        // touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returning false leaves the touch unconsumed after the menu is closed.
                return false;
            }
        });
        popupWidth = contentView.getMeasuredWidth();
    }

    /**
     * Does not show anything; the caller shows popupWindow right after this returns.
     */
    final void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            createMenuPopup();
        }
    }

    /**
     * 删除确认
     * @param closePage        删除后是否返回上一页
     * @param replyCommentId   评论id
     * @param position         当前删除的position
     */
    final void showDeleteConfirm(boolean closePage, final int pageGroupId,
                                 final int pageUserId, final int pageThreadId, final int replyCommentId,
                                 final int position) {
        // Copied into a final local so that the anonymous listener can read it.
        final boolean closePostView = closePage;
        GroupManager.getInstance().getStore().showDialog("提示", "确定删除？",
                "取消", "确定", null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible loading view means a request is already running, so a second confirm
                // tap does nothing instead of sending the delete twice.
                if (loadingView.getVisibility() == View.VISIBLE)
                    return;
                loadingView.setVisibility(View.VISIBLE);
                GroupRequests.removeReplyTo(pageGroupId, pageUserId,
                        pageThreadId, replyCommentId, new ActionListener() {

                            @Override
                            public void onProgress(int curSize, Object progress) {
                                // After the delete, either close the page with code 4 or remove
                                // the row at position with code 8.
                                if (closePostView) {
                                    handler.sendEmptyMessage(4);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 8;
                                    msg.obj = position;
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onStart() {
                                handler.sendEmptyMessage(408);
                            }

                            @Override
                            public void onFailure(int errorNo, Object errorMsg) {
                                handler.sendEmptyMessage(errorNo);
                            }
                        });
            }
        }, false);
    }

    /**
     * Finds the top bar, the header and the input views, and sets their starting state and their
     * click handlers. It must run before bindData.
     */
    private void bindViews() {
        findViewById(ResourceIds2.btn_tv_right).setVisibility(View.VISIBLE);
        findViewById(ResourceIds2.view_topbar_right).setVisibility(View.VISIBLE);
        findViewById(ResourceIds2.ll_buttons).setVisibility(View.GONE);
        ImageView iv = (ImageView) findViewById(ResourceIds2.btn_iv_right);
        iv.setImageDrawable(context.getResources().getDrawable(
                DrawableIds.btn_info_detail_more));

        rightText = (TextView) findViewById(ResourceIds2.btn_tv_right);

        if (showTopicLink) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }

        rightText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Puts this page's thread back as the shared current thread before asking the
                // store, with code 3001, to open it.
                GroupConfig.groupSettings = topic;
                GroupManager.getInstance().getStore().sendMessage(3001, null);
            }
        });

        loadingView = findViewById(ResourceIds2.loading);
        loadFailedView = findViewById(ResourceIds2.view_load_data_failed);
        groupNameText = (TextView) findViewById(ResourceIds2.tv_group_name);
        // The first title comes from the floor position. bindData later replaces it with the floor
        // number of the floor's own data.
        setTitle(floorPosition + " 楼");

        listView = (ExListView) findViewById(ResourceIds2.view_post_more_response_listview);
        inputSystemView = (InputSystemView) findViewById(ResourceIds2.view_inputsystem);
        imageLayout = findViewById(ResourceIds2.layout_image);

        if (showTopicLink) {
            findViewById(ResourceIds2.view_topbar_right)
                    .setVisibility(View.VISIBLE);
            findViewById(ResourceIds2.btn_tv_right).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ResourceIds2.btn_tv_right)).setText("查看主题");
        }

        expressionView = (ExpressionView) findViewById(ResourceIds2.vp_expression);
        expressionView.setVisibility(View.GONE);
        inputSystemView.setVisibility(View.GONE);
        inputSystemView.setPictureButtonVisise(false);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        headerView = findViewById(ResourceIds2.header);
        personNameText = (TextView) headerView
                .findViewById(ResourceIds2.item_info_detail_talking_preson_name);
        personImage = (RoundAngleImageView) headerView
                .findViewById(ResourceIds2.item_info_detail_talking_preson_img);
        // Tapping the failure view retries the load, with the spinner shown while it runs.
        loadFailedView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFailedView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadResponses();
            }
        });

        personImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onResponseClick(PostResponseMoreView.this.response.getUser());
            }
        });
        personNameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onResponseClick(PostResponseMoreView.this.response.getUser());
            }
        });
        groundText = (TextView) headerView
                .findViewById(ResourceIds2.item_info_detail_talking_groundtext);
        timeText = (TextView) headerView.findViewById(ResourceIds2.item_info_detail_talking_time);
        contentText = (TextView) headerView.findViewById(ResourceIds2.item_info_detail_talking_content);
        picListView = (PostInfoResponsePicListview) headerView.findViewById(ResourceIds2.item_info_detail_talking_pic_layout);
        personMarkView = headerView.findViewById(ResourceIds2.item_info_detail_talking_preson_mark);
        bestTipView = headerView.findViewById(ResourceIds2.item_info_detail_talking_thebest_tip);
        floorHostMarkView = headerView.findViewById(ResourceIds2.item_info_detail_talking_floorhost_mark);
        headmanMarkView = headerView.findViewById(ResourceIds2.item_info_detail_talking_headman_mark);
        tripHeadmanMarkView = headerView.findViewById(ResourceIds2.item_info_detail_talking_trip_headman_mark);
        editorMarkView = headerView.findViewById(ResourceIds2.item_info_detail_talking_editor_mark);
        moreLayout = headerView.findViewById(ResourceIds2.item_info_detail_talking_more_layout);

        floorHostMarkView.setVisibility(View.GONE);
        headmanMarkView.setVisibility(View.GONE);
        tripHeadmanMarkView.setVisibility(View.GONE);
        editorMarkView.setVisibility(View.GONE);

        // Any touch or scroll on the list hides the keyboard, the input box and the expression
        // panel. Returning false lets the list still scroll.
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (inputSystemView.getVisibility() == View.VISIBLE) {
                        ActivityStack.hideSoftInput(
                                context, inputSystemView.getInputEditText());
                        inputSystemView.setVisibility(View.GONE);
                        inputSystemView.hideExpressionPanel();
                    }
                }
                return false;
            }
        });
        inputSystemView.setInputSystemListener(new EditTextListener() {

            @Override
            public void onEditTextReady(EditText editText) {

                if (!GroupManager.getInstance().getRegistry().isLoggedIn()) {
                    GroupManager.getInstance().getStore().onResume();
                } else {
                    String content = editText.getText().toString().trim();
                    // A blank reply is refused after trimming. The keyboard is hidden 200 ms
                    // later, after the message is shown.
                    if (content.equals("")) {
                        GroupManager.getInstance().getTracker().showMessage("回复内容不能为空");
                        editText.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ActivityStack.hideSoftInput(context,
                                        inputSystemView
                                                .getInputEditText());
                            }
                        }, 200);
                        return;
                    }

                    // What is sent is the untrimmed text put through both converters; the trim
                    // above only checks for blank input.
                    content = TextConverter.convert(TextUtil.toSendText(context,
                            editText.getText().toString()), context);
                    int flag = 101;
                    if (editText.getTag() == null) {
                        flag = 101;
                    } else {
                        flag = (Integer) editText.getTag();
                    }

                    // Tags 101 and 102 both send a reply to this floor. A null tag counts as 101.
                    if (flag == 101) {
                        sendResponse(topic.getGroup()
                                .getGroupId(), topic.getThreadId(),
                                response.getId(), content, null);
                    } else if (flag == 102) {
                        sendResponse(topic.getGroup()
                                .getGroupId(), topic.getThreadId(),
                                response.getId(), content, null);
                    }
                    // The box is cleared and hidden right after the send starts, before any reply
                    // comes back. Tag 100 is set after that.
                    editText.setText("");

                    if (inputSystemView.getVisibility() == View.VISIBLE) {
                        ActivityStack.hideSoftInput(context,
                                inputSystemView
                                        .getInputEditText());
                        inputSystemView.setVisibility(View.GONE);
                        inputSystemView.getInputEditText().setTag(100);
                    }
                }
            }
        });

        findViewById(ResourceIds2.view_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                back(null);
            }
        });
    }

    /**
     * Posts a reply in the current thread, with the third value passed on as the target. The
     * in-flight guard returns at once while the loading view is up. A success goes to handler code
     * 6, which adds the new reply and reloads the list.
     */
    final void sendResponse(final int pageGroupId, final int pageUserId,
                            int pageThreadId, String content, PicInfo[] pictures) {
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        GroupRequests.newReply(topic.getGroup().getGroupId(), topic.getThreadId(), pageThreadId,
                content, pictures, new ActionListener() {

                    @Override
                    public void onProgress(int curSize, Object progress) {
                        Message msg = Message.obtain();
                        msg.what = 6;
                        msg.obj = progress;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        handler.sendEmptyMessage(408);
                    }

                    @Override
                    public void onFailure(int errorNo, Object errorMsg) {
                        handler.sendEmptyMessage(errorNo);
                    }
                });
    }

    /**
     * Closes the input first, so that the keyboard does not stay open, and then asks the store to
     * pause the page.
     */
    public void back(View view) {
        if (inputSystemView != null) {
            inputSystemView.closeInput();
        }
        GroupManager.getInstance().getStore().onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the soft keyboard is showing, Back goes only to the base handling, so that the
            // keyboard can close without leaving the page.
            if (ActivityStack.isSoftInputShowing(context, this)) {
                return super.onKeyDown(keyCode, event);
            }

            back(null);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Back is handled on key down and consumed here. The base dispatch never sees that event,
        // and back runs only once per press.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK
                && e.getAction() == KeyEvent.ACTION_DOWN) {
            back(null);
            return true;
        }
        return super.dispatchKeyEvent(e);
    }
}
