/*
 * Runs the screen for writing a new group post or editing an existing one. It holds a title field,
 * a content field in which attached images are referenced by "<图" + id + ">" tags, an image strip,
 * an optional video card and an emoji panel. The constructor reads the Config to pick publish or
 * modify mode, fills the fields from the existing post or a draft, and wires the listeners;
 * updateImages adds pictures and parsePost adds a video. selectedImages maps image ids to local
 * paths and has to stay in step with the tags in the content text. onPublishClick validates the
 * input and calls sendPost, whose request callbacks report back as handler codes that restore the
 * button, show messages, broadcast a refresh and call finishView.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.app.resources.ResourceIds3;
import com.google.protobuf.ByteString;
import com.app.protocol.FileType;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.veltevio.sdk.proto.bbs.model.VideoInfo;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.image.ImageRepository;
import com.veltevio.sdk.group.input.LengthLimitWatcher;
import com.veltevio.sdk.group.net.http.ActionListener;
import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.group.service.DisplayUtil;
import com.veltevio.sdk.group.service.FlowerManager;
import com.veltevio.sdk.group.widget.ExpressionView;
import com.veltevio.sdk.group.widget.OnIndexChangedListener;
import com.veltevio.sdk.group.widget.PublishGroupImageScrollView;
import com.veltevio.sdk.group.widget.PublishGroupVideoView;
import com.garrofen.utils.BitmapUtils;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.StringUtils2;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.activity.ActivityStack;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublishPostView extends GroupContentView {

    /**
     * Used only to add the reward amount returned by a successful request.
     */
    FlowerManager postCache;
    /**
     * The last video decoded by parsePost, which also copies it into post.
     */
    VideoInfo draftPost;
    /**
     * Starts as GroupConfig.groupSettings, is set to null by fillDraft when a draft is given, gets
     * a video from parsePost, and is replaced by the server's copy in onProgress.
     */
    PostData post;
    /**
     * Image id to local file path. Because it is a LinkedHashMap, iteration follows insertion
     * order, so the image strip and the PicInfo array built in sendPost list images in the order
     * they were added.
     */
    Map selectedImages = new LinkedHashMap();
    /**
     * Highest image id handed out so far. It is only ever raised, by initModeUi and updateImages,
     * so ids are not reused after an image is removed.
     */
    private int maxImageId = 0;
    /**
     * Upper bound checked by openImagePicker and passed to the picker as Page.size.
     */
    private int maxImageCount = 9;
    /**
     * Starts from args.status; initModeUi replaces it with the edited post's group id.
     */
    int groupId = 0;
    boolean hasDraft = false;
    boolean hasEmoji = false;
    boolean hasPic = false;
    boolean hasVideo = false;
    /**
     * Set by the delete dialog and cleared by showVideo with a video. When true and modifying,
     * sendPost sends no video, and onPublishClick then requires non-empty content.
     */
    boolean videoRemoved = false;
    EditText titleEdit;
    EditText contentEdit;
    String draftText = "";
    Config args = null;
    /**
     * Taken from args.active; chooses modify over publish for labels, request type and the success
     * path.
     */
    boolean modifying = false;
    /**
     * Posted after every onStart and onFailure callback, so args.secondary hears onFailure(null)
     * on the handler's thread.
     */
    Runnable hideRunnable = new Runnable() {

        public void run() {
            if (args != null && args.secondary != null) {
                args.secondary.onFailure(null);
            }
        }
    };
    /**
     * Sent with the modify broadcast so the receiver can find the edited row.
     */
    int position = 0;
    private View imageLayout;
    private ImageLoader2 imageLoader;
    private View editContainer;
    int longitude;
    int latitude;
    PublishGroupImageScrollView imageScrollView;
    PublishGroupVideoView videoView;
    View loadingView;
    View untouchLayout;
    TextView publishButton;
    View errorLayout;
    private TextView errorText;
    ExpressionView expressionView;
    private ImageView emojiButton;
    private ImageView picButton;
    private ImageView videoButton;
    private View videoLayout;
    private View redLayout;
    private TextView redNumText;
    View videoRedLayout;
    private View backView;
    private TextView groupNameText;
    /**
     * Created while the view is constructed, so it runs on that thread's looper; sendPost's
     * callbacks deliver result codes here so the UI changes happen on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Each code first hides the loading view, which onPublishClick shows and also uses to
            // block a second send.
            loadingView.setVisibility(View.GONE);
            Log.e("publish", "publish:" + message.what);
            switch (message.what) {
                // 0x67 falls through to 0x3f5, and both only hide the loading view, leaving
                // publishButton as it is.
                case 0x67: {
                }
                case 0x3f5: {
                } break;
                // Each onStart callback in sendPost also sends this code.
                case 0x198: {
                    publishButton.setEnabled(true);
                    GroupManager.getInstance().getTracker().showMessage(getResources().getString(ResourceIds3.text_net_error_gp));
                    break;
                }
                // Code 0 is sent by onProgress after post has been replaced by the server's copy,
                // so the broadcasts below carry the saved post.
                case 0: {
                    int i = modifying ? ResourceIds3.text_modify_post_succeed : ResourceIds3.text_publish_succeed;
                    GroupManager.getInstance().getTracker().showMessage(getResources().getString(i));
                    ActivityStack.hideSoftInput(context, titleEdit.isFocused() ? titleEdit : contentEdit);
                    if (modifying) {
                        broadcastPositionRefresh(post, position);
                        // Chooses the message by which dialog the tracker holds: 3012 first, then
                        // 3010, otherwise 3000.
                        if (GroupManager.getInstance().getTracker().getDialog(3012) != null) {
                            GroupManager.getInstance().getTracker().showMessageRes(3012);
                        } else if (GroupManager.getInstance().getTracker().getDialog(3010) != null) {
                            GroupManager.getInstance().getTracker().showMessageRes(3010);
                        } else {
                            GroupManager.getInstance().getTracker().showMessageRes(3000);
                        }
                    } else {
                        // The group config is rebuilt with the post count raised by one, so a
                        // count of 4 becomes 5.
                        GroupConfig.defaultGroup = GroupConfig.defaultGroup.toBuilder().setPostCount(GroupConfig.defaultGroup.getPostCount() + 1).build();
                        broadcastRefresh(post);
                        // Only a new post closes the view here; in modify mode the view stays
                        // open.
                        finishView();
                    }
                    // Runs in both modes, after the mode-specific steps.
                    if (args != null && args.secondary != null) {
                        args.secondary.onSuccess(null);
                    }
                    break;
                }
                case 0x3eb: {
                    publishButton.setEnabled(true);
                    GroupManager.getInstance().getTracker().showMessage("帖子已被删除");
                    break;
                }
                case 0x3ec: {
                    publishButton.setEnabled(true);
                    GroupManager.getInstance().getTracker().showMessage("帖子支付的花蜜或者悬赏的花消费不够");
                    break;
                }
                case 0x3ee: {
                    publishButton.setEnabled(true);
                    GroupManager.getInstance().getTracker().showMessage("10分钟内不能发相似的帖子");
                    break;
                }
                case 0x3f3: {
                    publishButton.setEnabled(true);
                    GroupManager.getInstance().getTracker().showMessage("帖子已经推广过了");
                    break;
                }
                case 0x3f4: {
                    publishButton.setEnabled(true);
                    GroupManager.getInstance().getTracker().showMessage("配上图片或视频才能使用发现推广哟！");
                    break;
                }
                // Every other code, including server codes passed through onFailure, re-enables
                // the button and appends the number; code 1001, for example, shows the mode's
                // error text followed by "(1001)".
                default:
                {
                    publishButton.setEnabled(true);
                    int i = modifying ? ResourceIds3.text_modify_net_error : ResourceIds3.text_publish_net_error;
                    GroupManager.getInstance().getTracker().showMessage(getResources().getString(i) + "(" + message.what + ")");
                }
            }
        }
    };

    /**
     * The order matters: views must be found before listeners are bound, initModeUi fills
     * selectedImages before updateRedCount counts them, and fillDraft runs last so a draft's text
     * and image replace whatever initModeUi put in.
     */
    public PublishPostView(Context context, Config args) {
        super(context, args);
        this.cancelable = true;
        this.args = args;
        this.groupId = args.status;
        this.modifying = args.active;
        this.post = GroupConfig.groupSettings;
        this.setContentView(LayoutIds.view_danmuku_publish_post);
        this.postCache = new FlowerManager(this.context);
        this.initViews();
        this.bindClickListeners();
        this.bindEditListeners();
        this.initModeUi();
        this.updateRedCount(this.selectedImages.size());
        // With no video, showVideo(null) also hides videoLayout, the layout of the video button,
        // even though initModeUi showed it in modify mode.
        if (this.post != null && this.post.hasVideo() && this.post.getVideo() != null) {
            this.showVideo(this.post.getVideo());
        } else {
            this.showVideo((VideoInfo) null);
        }

        this.titleEdit.setFocusable(true);
        this.titleEdit.setFocusableInTouchMode(true);
        // Focus is requested 200 ms later, after layout; the soft-input call below runs before
        // that, so it picks contentEdit unless titleEdit is already focused.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                titleEdit.requestFocus();
            }
        }, 200L);
        ActivityStack.showSoftInput(this.context, titleEdit.isFocused() ? titleEdit : contentEdit);
        // Sizes the edit area from the root view's height now that the layout is set.
        this.adjustEditHeight();
        this.fillDraft();
    }

    /**
     * Acts only when args.primary holds a draft. post is dropped, so the draft goes out as a new
     * post without the settings video. The draft's title and summary fill the two fields, and its
     * image is added through updateImages only if the file exists; the strip is then shown 500 ms
     * later.
     */
    private void fillDraft() {
        if (this.args != null && this.args.primary != null) {
            this.post = null;
            this.groupId = this.args.status;
            this.titleEdit.setText(TextUtil.toSpannable(this.context, TextConverter.getInstance(this.context).convert(this.args.primary.getTitle()), this.titleEdit.getLineHeight()));
            this.contentEdit.setText(TextUtil.toSpannable(this.context, TextConverter.getInstance(this.context).convert(this.args.primary.getSummary()), this.contentEdit.getLineHeight()));
            File file = new File(this.args.primary.getImage());
            if (file.exists()) {
                ArrayList paths = new ArrayList();
                paths.add(file.getAbsolutePath());
                updateImages(paths);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        contentEdit.setFocusable(true);
                        contentEdit.setFocusableInTouchMode(true);
                        contentEdit.requestLayout();
                        imageScrollView.setVisibility(View.VISIBLE);
                    }
                }, 500L);
            }
        }
    }

    /**
     * Looks up every view field; the rest of the constructor assumes these are set, so it runs
     * first.
     */
    private void initViews() {
        this.findViewById(ResourceIds2.btn_tv_right).setVisibility(View.VISIBLE);
        this.findViewById(ResourceIds2.view_topbar_right).setVisibility(View.VISIBLE);
        this.findViewById(ResourceIds2.ll_buttons).setVisibility(View.GONE);
        this.setTitle(ResourceIds3.view_group_detail_publish_post);
        ((TextView) this.findViewById(ResourceIds2.btn_tv_right)).setText(ResourceIds3.view_publish_post_publish);
        this.editContainer = this.findViewById(ResourceIds2.rl_edit_container);
        this.imageLayout = this.findViewById(ResourceIds2.layout_image);
        this.imageLoader = ImageLoader2.getInstance();
        this.titleEdit = (EditText) this.findViewById(ResourceIds2.et_title);
        this.contentEdit = (EditText) this.findViewById(ResourceIds2.et_content);
        this.loadingView = this.findViewById(ResourceIds2.view_loading);
        this.untouchLayout = this.findViewById(ResourceIds2.view_publish_group_post_untouch_layout);
        this.videoLayout = this.findViewById(ResourceIds2.view_publish_group_post_video_layout);
        this.redLayout = this.findViewById(ResourceIds2.view_publish_group_post_red_layout);
        this.videoRedLayout = this.findViewById(ResourceIds2.view_publish_group_post_video_red_layout);
        this.redNumText = (TextView) this.findViewById(ResourceIds2.view_publish_group_post_red_num);
        this.groupNameText = (TextView) this.findViewById(ResourceIds2.tv_group_name);
        this.imageScrollView = (PublishGroupImageScrollView) this.findViewById(ResourceIds2.view_publish_image_scroll);
        this.videoView = (PublishGroupVideoView) this.findViewById(ResourceIds2.view_publish_video_scroll);
        this.errorLayout = this.findViewById(ResourceIds2.view_publish_post_error);
        this.errorText = (TextView) this.findViewById(ResourceIds2.tv_error);
        this.expressionView = (ExpressionView) this.findViewById(ResourceIds2.vp_expression);
        // The emoji panel starts bound to the title; the focus listeners rebind it to whichever
        // field gains focus.
        this.expressionView.setInputText(this.titleEdit);
        this.expressionView.setVisibility(View.GONE);
        // publishButton is the same view as btn_tv_right, relabelled just above and again by
        // initModeUi.
        this.publishButton = (TextView) this.findViewById(ResourceIds2.btn_tv_right);
        this.backView = this.findViewById(ResourceIds2.view_back);
        this.emojiButton = (ImageView) this.findViewById(ResourceIds2.view_publish_group_post_emoji);
        this.picButton = (ImageView) this.findViewById(ResourceIds2.view_publish_group_post_pic);
        this.videoButton = (ImageView) this.findViewById(ResourceIds2.view_publish_group_post_video);
    }

    /**
     * A video shows the card and the video badge, loads the cover into the card and resets
     * videoRemoved; null hides the video button layout and the badge and clears the card.
     */
    private void showVideo(VideoInfo video) {
        if (video != null) {
            this.videoRemoved = false;
            this.videoView.showVideo();
            this.videoRedLayout.setVisibility(View.VISIBLE);
            this.imageLoader.loadImage(video.getInfo().getCoverUrl(), this.videoView.getVideoImage(), new ImageLoadCallback() {
                public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                    imageView.setImageDrawable(drawable);
                }
            });
        } else {
            this.videoLayout.setVisibility(View.GONE);
            this.videoRedLayout.setVisibility(View.GONE);
            this.videoView.clearVideo();
        }
    }

    private void bindClickListeners() {
        this.findViewById(ResourceIds2.view_topbar_right).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onPublishClick(null);
            }
        });
        this.backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickBack(null);
            }
        });
        this.findViewById(ResourceIds2.view_publish_group_post_emoji_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onEmojiClick(null);
            }
        });
        this.findViewById(ResourceIds2.view_publish_group_post_pic_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onPicClick(null);
            }
        });
        this.findViewById(ResourceIds2.view_publish_group_post_video_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onVideoClick(null);
            }
        });
        // Tapping the first cell of the image strip also opens the picker.
        this.imageScrollView.getFirstImageView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openImagePicker();
            }
        });
    }

    /**
     * Does nothing once maxImageCount images are selected. Otherwise it sends message 0xbbc with a
     * Page holding the current paths, the limit and maxImageId.
     */
    final void openImagePicker() {
        if (this.selectedImages.size() < this.maxImageCount) {
            Page page = new Page();
            page.index = 0xbba;
            page.size = this.maxImageCount;
            page.list = new ArrayList(this.selectedImages.values());
            page.total = this.maxImageId;
            GroupManager.getInstance().getStore().sendMessage(0xbbc, page);
        }
    }

    private void bindEditListeners() {
        this.setClickBlankType(6);
        this.findViewById(ResourceIds2.view_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleBlankClick();
            }
        });
        this.titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    expressionView.setInputText(titleEdit);
                    untouchLayout.setVisibility(View.VISIBLE);
                    PublishPostView.this.hidePanels();
                } else {
                    untouchLayout.setVisibility(View.GONE);
                }
            }
        });
        this.contentEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // 0 is MotionEvent.ACTION_DOWN; returning false lets the EditText still handle the
                // touch and place the cursor.
                if (event.getAction() == 0) {
                    errorLayout.setVisibility(View.GONE);
                    untouchLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        this.contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // 0 and 6 are EditorInfo.IME_ACTION_UNSPECIFIED and IME_ACTION_DONE. The
                    // listener returns true for every action, so editor actions never fall back to
                    // default handling.
                    case 0:
                    case 6: {
                        ActivityStack.hideSoftInput(context, titleEdit.isFocused() ? titleEdit : contentEdit);
                    }
                }
                return true;
            }
        });
        // Hides the three panels so only the keyboard shows below the content.
        this.contentEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                expressionView.setVisibility(View.GONE);
                imageScrollView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            }
        });
        this.titleEdit.addTextChangedListener(new LengthLimitWatcher(this.titleEdit, 60));
        // This replaces the focus listener set above on the same view. On focus the emoji panel
        // types into the title, untouchLayout is shown and the panels close.
        this.titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PublishPostView.this.expressionView.setInputText(PublishPostView.this.titleEdit);
                    PublishPostView.this.untouchLayout.setVisibility(View.VISIBLE);
                    PublishPostView.this.hidePanels();
                } else {
                    PublishPostView.this.untouchLayout.setVisibility(View.GONE);
                }
            }
        });
        // When the content gains focus, emojis go into the content and the image strip and video
        // card close; the emoji panel stays as it is.
        this.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PublishPostView.this.expressionView.setInputText(PublishPostView.this.contentEdit);
                    if (PublishPostView.this.imageScrollView.getVisibility() == View.VISIBLE) {
                        PublishPostView.this.imageScrollView.setVisibility(View.GONE);
                    }
                    if (PublishPostView.this.videoView.getVisibility() == View.VISIBLE) {
                        PublishPostView.this.videoView.setVisibility(View.GONE);
                    }
                }
            }
        });
        this.errorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PublishPostView.this.errorLayout.setVisibility(View.GONE);
            }
        });
        // The card's close view asks before deleting the video, and its play area passes the video
        // URL on through onShareClick.
        this.videoView.getCloseView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onDeleteClick(view);
            }
        });
        this.videoView.getPlayViewLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onShareClick(view);
            }
        });
    }

    private boolean isInputVisible() {
        return ActivityStack.isSoftInputShowing(context, this);
    }

    /**
     * Sets the labels and video button for the mode. Only when editing an existing post does it
     * fill the title, content and image map from that post.
     */
    private void initModeUi() {
        if (this.modifying) {
            this.publishButton.setText("修改");
            this.setTitle("修改帖子");
            this.videoLayout.setVisibility(View.VISIBLE);
        } else {
            this.setTitle("发布帖子");
            this.publishButton.setText("发帖");
            this.videoLayout.setVisibility(View.GONE);
        }
        if (this.post != null && this.modifying) {
            this.groupId = this.post.getGroup().getGroupId();
            this.titleEdit.setText(TextUtil.toSpannable(this.context, TextConverter.getInstance(this.context).convert(this.post.getTitle()), this.titleEdit.getLineHeight()));
            this.contentEdit.setText(TextUtil.toSpannable(this.context, TextConverter.getInstance(this.context).convert(this.post.getContent()), this.contentEdit.getLineHeight()));
            // Only pictures already in the image cache are kept, keyed by their server id.
            // maxImageId follows the largest kept id; cached ids 2 and 5, for example, leave it at
            // 5, so the next picked image becomes 6.
            Iterator iterator = this.post.getPicList().iterator();
            while (iterator.hasNext()) {
                PicInfo picInfo = (PicInfo) iterator.next();
                String path = ImageLoader2.getCachePath(picInfo.getUrl());
                if (!StringUtils3.isEmpty(path)) {
                    this.maxImageId = this.maxImageId < picInfo.getId() ? picInfo.getId() : this.maxImageId;
                    this.selectedImages.put(picInfo.getId(), path);
                }
            }
        } else {
            this.contentEdit.setText((CharSequence) this.contentEdit.getText());
            this.titleEdit.setText((CharSequence) this.titleEdit.getText());
        }
        // This listener copies the map's values on each tap, so the strip index is resolved
        // against the images as they are at that moment.
        this.imageScrollView.setImages(this.selectedImages.values(), new View.OnClickListener() {
            public void onClick(View view) {
                openImagePicker();
            }
        }, new OnIndexChangedListener() {
            public void onIndexChanged(int index) {
                removeImage(findImageId(index, new ArrayList(selectedImages.values())));
                updateRedCount(selectedImages.size());
            }
        });
    }

    /**
     * Removes the image from the map and every copy of its tag from the content. The tag holds no
     * regex metacharacters, so replaceAll matches it literally; the whole content is trimmed and
     * re-rendered.
     */
    private void removeImage(int imageId) {
        this.selectedImages.remove(Integer.valueOf(imageId));
        String tag = "<图" + imageId + ">";
        String content = this.contentEdit.getText().toString().trim().replaceAll(tag, "");
        this.contentEdit.setText(TextUtil.toSpannable(this.context, content, this.contentEdit.getLineHeight()));
    }

    /**
     * Leaves 50 dp below the edit area, with a floor of 10 px. A 1920 px root at density 3 gives
     * 1920 − 150 = 1770; a negative height, as for a match-parent layout, gives 10.
     */
    public void adjustEditHeight() {
        ViewGroup.LayoutParams layoutParams = this.editContainer.getLayoutParams();
        layoutParams.height = Math.max(this.rootView.getLayoutParams().height - ScreenUtils.dip2px(this.context, 50.0F), 10);
        this.editContainer.requestLayout();
    }

    /**
     * paths is the full set of images that should now be selected. New paths get the next id and a
     * tag at the cursor, and selected images missing from paths are removed along with their tags.
     */
    public void updateImages(List paths) {
        boolean putEnter = true;
        boolean hasEnter = true;
        // hasEnter tells whether the character before the cursor is a line break; at the start of
        // the text it stays true, so no leading newline is added.
        if (this.contentEdit.getSelectionStart() > 0) {
            String text = this.contentEdit.getText().subSequence(Math.max(this.contentEdit.getSelectionStart() - 1, 0), this.contentEdit.getSelectionStart()).toString();
            hasEnter = text.equals("\n") || text.equals("\r");
        }
        Iterator p2 = paths.iterator();
        String path;
        String tag;
        Map.Entry entry;
        // Insert a tag for each newly picked image; the first one starts on its own line
        while (p2.hasNext()) {
            path = (String) p2.next();
            if (!this.selectedImages.containsValue(path)) {
                this.maxImageId++;
                this.selectedImages.put(this.maxImageId, path);
                tag = "<图" + this.maxImageId + ">\n";
                // Only the first new tag may get a leading newline. With the cursor after "abc",
                // maxImageId 2 and two new paths, the text "\n<图3>\n" is inserted first and then
                // "<图4>\n", each at the current selection.
                if (putEnter) {
                    StringBuilder append = new StringBuilder().append(hasEnter ? "" : "\n").append("<图").append(this.maxImageId).append(">");
                    tag = "\n";
                    tag = append.append(tag).toString();
                    putEnter = false;
                }
                this.contentEdit.getText().replace(this.contentEdit.getSelectionStart(), this.contentEdit.getSelectionEnd(), tag);
            }
        }
        // Drop the tags and entries of images that are no longer picked
        p2 = this.selectedImages.entrySet().iterator();
        while (p2.hasNext()) {
            entry = (Map.Entry) p2.next();
            if (!paths.contains(entry.getValue())) {
                // The tag is removed together with its trailing newline when that form is present,
                // so no blank line is left; only the first occurrence is removed.
                path = "<图" + entry.getKey() + ">\n";
                tag = "<图" + entry.getKey() + ">";
                if (!this.contentEdit.getText().toString().contains(path)) {
                    path = tag;
                }
                int startIndex = this.contentEdit.getText().toString().indexOf(path);
                if (startIndex != -1) {
                    this.contentEdit.getText().replace(startIndex, path.length() + startIndex, "");
                }
                // Removing through the iterator keeps the loop valid while the map shrinks.
                p2.remove();
            }
        }
        this.imageScrollView.setImages(this.selectedImages.values(), new View.OnClickListener() {
            public void onClick(View view) {
                openImagePicker();
            }
        }, new OnIndexChangedListener() {
            // This listener uses paths itself. findImageId removes the tapped entry from that
            // list, so later taps are resolved against the shortened list.
            public void onIndexChanged(int index) {
                removeImage(findImageId(index, paths));
                updateRedCount(selectedImages.size());
            }
        });
        this.updateRedCount(this.selectedImages.size());
    }

    /**
     * bytes is a serialized VideoInfo. It is merged into a copy of the current post, or
     * becomes the video of a new empty PostData. On a parse error nothing is shown and post is
     * left as it was.
     */
    public void parsePost(byte[] bytes) {
        try {
            this.draftPost = VideoInfo.newBuilder(VideoInfo.parseFrom(bytes)).build();
            if (post != null) {
                post = PostData.newBuilder(PostData.parseFrom(post.toByteArray())).setVideo(draftPost).build();
            } else {
                post = PostData.newBuilder().setVideo(draftPost).build();
            }
            // showVideo clears videoRemoved, so a newly parsed video is sent even after an earlier
            // delete.
            showVideo(draftPost);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the path at index and removes it from list, which changes the caller's list. It then
     * returns the id whose path matches after trimming, or -1 if none does.
     */
    private int findImageId(int index, List list) {
        Iterator iterator;
        Map.Entry entry;
        String path = (String) list.get(index);
        list.remove(index);
        iterator = this.selectedImages.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            if (((String) entry.getValue()).trim().equals(path.trim())) {
                return ((Integer) entry.getKey()).intValue();
            }
        }
        return -1;
    }

    /**
     * Back is handled in layers: an open keyboard is closed first, then any open panel, and only
     * then is leaving considered. An empty title, empty content and no images cancel and finish at
     * once; anything else opens a confirm dialog whose listener does the same.
     */
    public void onClickBack(View view) {
        if (!ActivityStack.hideSoftInput(this.context, this.titleEdit.isFocused() ? this.titleEdit : this.contentEdit)
                && !this.isInputVisible()) {
            if (this.expressionView.getVisibility() == View.VISIBLE
                    || this.videoView.getVisibility() == View.VISIBLE
                    || this.imageScrollView.getVisibility() == View.VISIBLE) {
                this.hidePanels();
            } else {
                ActivityStack.hideSoftInput(this.context, this.titleEdit.isFocused() ? this.titleEdit : this.contentEdit);
                if (TextUtils.isEmpty(this.titleEdit.getText()) && TextUtils.isEmpty(this.contentEdit.getText()) && this.selectedImages.size() == 0) {
                    if (this.args != null && this.args.secondary != null) {
                        this.args.secondary.onCancel(null);
                    }
                    this.finishView();
                } else {
                    GroupManager.getInstance().getStore().showDialog(this.getResources().getString(ResourceIds3.tips),
                            this.getResources().getString(ResourceIds3.confirm_dialog_content_quit_publish_post),
                            this.getResources().getString(ResourceIds3.cancel),
                            this.getResources().getString(ResourceIds3.ok), null, new View.OnClickListener() {
                                public void onClick(View view) {
                                    if (args != null && args.secondary != null) {
                                        args.secondary.onCancel(null);
                                    }
                                    finishView();
                                }
                            }, false);
                }
            }
        } else {
            ActivityStack.hideSoftInput(this.context, this.titleEdit.isFocused() ? this.titleEdit : this.contentEdit);
        }
    }

    /**
     * The checks run in order: enabled button, login, a title of at least 5 characters after
     * conversion, then content. A 4-character title, for example, shows the title error and sends
     * nothing.
     */
    public void onPublishClick(View view) {
        ActivityStack.hideSoftInput(this.context, this.titleEdit.isFocused() ? this.titleEdit : this.contentEdit);
        if (this.publishButton.isEnabled()) {
            // When not logged in, only the store is notified and nothing is sent.
            if (!GroupManager.getInstance().getRegistry().isLoggedIn()) {
                GroupManager.getInstance().getStore().onResume();
            } else {
                String title = TextConverter.convert(TextUtil.toRawText(this.context, this.titleEdit.getText().toString().trim()), this.context);
                String content = TextConverter.convert(TextUtil.toRawText(this.context, this.contentEdit.getText().toString().trim()), this.context);
                if (!TextUtils.isEmpty(title) && title.length() >= 5) {
                    if (this.post != null) {
                        // An empty body is accepted only when a post exists whose video has not
                        // been deleted and has a non-empty URL.
                        if (TextUtils.isEmpty(content) && (this.videoRemoved || TextUtils.isEmpty(this.post.getVideo().getInfo().getUrl()))) {
                            GroupManager.getInstance().getTracker().showMessage(this.getResources().getString(ResourceIds3.view_publish_post_content_null_error));
                            return;
                        }
                    } else if (TextUtils.isEmpty(content)) {
                        GroupManager.getInstance().getTracker().showMessage(this.getResources().getString(ResourceIds3.view_publish_post_content_null_error));
                        return;
                    }
                    String body = StringUtils2.normalize(content);
                    // A visible loading view means a send is in progress, so a second tap returns
                    // here.
                    if (this.loadingView.getVisibility() == View.VISIBLE || this.loadingView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    this.errorLayout.setVisibility(View.GONE);
                    this.loadingView.setVisibility(View.VISIBLE);
                    // Images whose tag no longer appears in the normalised body are dropped, so
                    // they are neither compressed nor sent. If the text "<图2>" was deleted by
                    // hand, for example, image 2 is left out.
                    Iterator iterator = this.selectedImages.entrySet().iterator();
                    while (iterator.hasNext()) {
                        if (!body.contains("<图" + ((Map.Entry) iterator.next()).getKey() + ">")) {
                            iterator.remove();
                        }
                    }
                    sendPost(title, body);
                } else {
                    GroupManager.getInstance().getTracker().showMessage(this.getResources().getString(ResourceIds3.view_publish_post_title_less_5_error));
                }
            }
        }
    }

    /**
     * Image compression and the request run on a new thread. The callbacks return results through
     * the handler, but they assign post and call postCache directly on whatever thread invokes
     * them.
     */
    private void sendPost(final String title, final String content) {
        (new Thread(new Runnable() {
            public void run() {
                VideoInfo emptyVideo = null;
                // The array is sized from the map. When compress returns null, index still
                // advances and that slot stays null; when an exception is thrown, index does not
                // advance, so the last slots stay null.
                PicInfo[] picInfos = new PicInfo[selectedImages.size()];
                Iterator iterator = selectedImages.keySet().iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Integer imageId = (Integer) iterator.next();
                    try {
                        // The PicInfo id is the map key, the same number used in the content tag
                        // "<图" + id + ">".
                        byte[] bytes = BitmapUtils.compress(context, (String) selectedImages.get(imageId), 960, 80);
                        if (bytes != null) {
                            int[] dst = BitmapUtils.getImageSize(context, (String) selectedImages.get(imageId));
                            picInfos[index] = PicInfo.newBuilder().setData(ByteString.copyFrom(bytes)).setFileType(FileType.FT_JPG).setHeight(dst[1]).setWidth(dst[0])
                                    .setId(imageId.intValue()).build();
                        }
                        index++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (modifying) {
                    // When modifying, no video is sent once it has been deleted; a new post sends
                    // whatever video post carries.
                    GroupRequests.modifyPost(groupId, post.getPostId(), title, content, picInfos,
                            (!videoRemoved && post.getVideo().getInfo() != null) ? post.getVideo() : emptyVideo,
                            latitude, longitude, new ActionListener() {
                                public void onProgress(int status, Object o) {
                                    // Success path: the server's post replaces the local one
                                    // before code 0 is queued, and any positive reward is added
                                    // and shown as a toast.
                                    final PostPacket result = (PostPacket) o;
                                    post = result.getData().getPost();
                                    if (result.getData().getReward() != null && result.getData().getReward().getAmount() > 0) {
                                        postCache.addFlowers(result.getData().getReward().getAmount());
                                        handler.post(new Runnable() {
                                            public void run() {
                                                DisplayUtil.showTipToast(context, result.getData().getReward().getTip(), "+" + result.getData().getReward().getAmount());
                                            }
                                        });
                                    }
                                    handler.sendEmptyMessage(0);
                                }

                                public void onStart() {
                                    handler.sendEmptyMessage(0x198);
                                    handler.post(hideRunnable);
                                }

                                public void onFailure(int errorCode, Object o1) {
                                    Message.obtain().what = errorCode;
                                    handler.sendEmptyMessage(errorCode);
                                    handler.post(hideRunnable);
                                }
                            });
                } else {
                    GroupRequests.newPost(groupId, title, content, picInfos,
                            (post != null && post.getVideo().getInfo() != null) ? post.getVideo() : emptyVideo,
                            latitude, longitude, new ActionListener() {
                                public void onProgress(int status, Object o) {
                                    final PostPacket result = (PostPacket) o;
                                    post = result.getData().getPost();
                                    if (result.getData().getReward() != null && result.getData().getReward().getAmount() > 0) {
                                        postCache.addFlowers(result.getData().getReward().getAmount());
                                        handler.post(new Runnable() {
                                            public void run() {
                                                DisplayUtil.showTipToast(context, result.getData().getReward().getTip(), "+" + result.getData().getReward().getAmount());
                                            }
                                        });
                                    }
                                    handler.sendEmptyMessage(0);
                                }

                                public void onStart() {
                                    handler.sendEmptyMessage(0x198);
                                    handler.post(hideRunnable);
                                }

                                public void onFailure(int errorCode, Object o1) {
                                    handler.sendEmptyMessage(errorCode);
                                    handler.post(hideRunnable);
                                }
                            });
                }
            }
        })).start();
    }

    /**
     * For a new post, broadcasts refresh_group_action with action_key 8 and the serialized post.
     */
    private void broadcastRefresh(PostData postData) {
        Intent intent = new Intent();
        intent.setAction("refresh_group_action");
        intent.putExtra("action_key", 8);
        intent.putExtra("data", postData.toByteArray());
        this.context.sendBroadcast(intent);
    }

    /**
     * For an edit, broadcasts the same action with action_key 6, the list position and the
     * serialized post.
     */
    private void broadcastPositionRefresh(PostData postData, int position) {
        Intent intent = new Intent();
        intent.setAction("refresh_group_action");
        intent.putExtra("action_key", 6);
        intent.putExtra("position", position);
        intent.putExtra("data", postData.toByteArray());
        this.context.sendBroadcast(intent);
    }

    /**
     * Closing is delegated to the store's onPause.
     */
    final void finishView() {
        GroupManager.getInstance().getStore().onPause();
    }

    /**
     * A back-key down event is always consumed and routed to onClickBack, so the hardware key gets
     * the same keyboard, panel and confirm handling; every other event goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.onClickBack(null);
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(keyEvent);
        }
        return handled;
    }

    @Override
    public void hide() {
    }

    /**
     * Resets the image repository and asks the VM to collect garbage.
     */
    @Override
    public void destroy() {
        ImageRepository.reset();
        System.gc();
    }

    @Override
    public void attach() {
        super.attach();
    }

    /**
     * Shows the image strip with only the picture icon pressed; resetIcons first clears all three
     * icons.
     */
    public void onPicClick(View view) {
        ActivityStack.hideSoftInput(this.context, this.contentEdit);
        this.resetIcons();
        this.hidePanels();
        this.imageScrollView.setVisibility(View.VISIBLE);
        this.picButton.setBackgroundDrawable(this.getResources().getDrawable(
                DrawableIds.icon_publish_group_pic_pressed));
    }

    /**
     * Toggles the emoji panel. Closing it brings the keyboard back for the focused field; opening
     * it closes the other panels and the keyboard.
     */
    public void onEmojiClick(View view) {
        this.resetIcons();
        if (this.expressionView.getVisibility() == View.VISIBLE) {
            this.expressionView.setVisibility(View.GONE);
            ActivityStack.showSoftInput(this.context, this.titleEdit.isFocused() ? this.titleEdit : this.contentEdit);
        } else {
            this.hidePanels();
            this.emojiButton.setBackgroundDrawable(this.getResources().getDrawable(
                    DrawableIds.icon_publish_group_emoji_pressed));
            this.expressionView.setVisibility(View.VISIBLE);
            ActivityStack.hideSoftInput(this.context, this.contentEdit);
        }
    }

    /**
     * Shows the video card with only the video icon pressed.
     */
    public void onVideoClick(View view) {
        ActivityStack.hideSoftInput(this.context, this.contentEdit);
        this.resetIcons();
        this.hidePanels();
        this.videoView.setVisibility(View.VISIBLE);
        this.videoButton.setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.icon_publish_group_video_pressed));
    }

    private void resetIcons() {
        this.emojiButton.setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.icon_publish_group_emoji_normal));
        this.picButton.setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.icon_publish_group_pic_normal));
        this.videoButton.setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.icon_publish_group_video_normal));
    }

    /**
     * Hides the panels but leaves the icon states as they are.
     */
    final void hidePanels() {
        this.expressionView.setVisibility(View.GONE);
        this.imageScrollView.setVisibility(View.GONE);
        this.videoView.setVisibility(View.GONE);
    }

    /**
     * Shows the count badge only for a positive count: 3 images show "3", and 0 hides it.
     */
    private void updateRedCount(int count) {
        this.redLayout.setVisibility(View.GONE);
        if (count > 0) {
            this.redLayout.setVisibility(View.VISIBLE);
            this.redNumText.setText("" + count);
        }
    }

    /**
     * Any exception, including one from a null post, is swallowed, so the tap then does nothing.
     */
    public void onShareClick(View view) {
        try {
            GroupManager.getInstance().getStore().sendMessage(3013, this.post.getVideo().getInfo().getUrl());
        } catch (Exception e) {
        }
    }

    /**
     * The video is cleared only in the dialog's listener. videoRemoved then drops the video from a
     * modify request and makes an empty body fail the publish check.
     */
    public void onDeleteClick(View view) {
        GroupManager.getInstance().getStore().showDialog("提示", "确定删除？", "取消", "确定", null, new View.OnClickListener() {
            public void onClick(View view) {
                videoRemoved = true;
                videoRedLayout.setVisibility(View.GONE);
                videoView.clearVideo();
            }
        }, false);
    }
}
