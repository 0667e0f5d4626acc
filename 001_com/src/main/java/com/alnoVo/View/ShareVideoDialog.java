/*
 * Shows a dialog where the user names one recorded video and shares it; taps on the preview, HD
 * badge, time or size open a full-screen player. The video travels in the fragment arguments and
 * the listener through newInstance, and onCreate reads the video back before onCreateView fills
 * the views. Sharing first checks that the file still exists and that the name has at least 5
 * characters, then saves the name on a worker thread. Depending on the network it stops, asks to
 * confirm mobile data, or calls dispatchShare, which uploads only when the video has no share id
 * yet. Results go back to the UI thread.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.protocol.ApiResponse;
import com.app.protocol.ShareResult;
import com.app.protocol.ShareResultParser;
import com.alnoVo.DanMuKu.api.ChannelRequest;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.dao.UserVideoDao;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.screenrecord.BitmapUtils;
import com.xxnews.R;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * xx助手分享视频提示框
 */
public class ShareVideoDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    //TAG
    private static final String TAG = "ShareVideoDialog";

    //关闭按钮、时长和大小
    private View closeButton;
    private TextView timeText, sizeText;

    //视频的图片
    ImageView videoImage;
    //视频是否高清
    private View hdBadge;

    // 输入框和文本长度
    EditText nameEdit;
    TextView lengthText;

    // 加载视图
    View loadingLayout;

    //视频名称少于5个字时的警告
    View warningText;

    //分享回调接口类
    ShareDialogListener listener;

    // 分享按钮
    private Button shareButton;

    //Activity
    Activity activity;

    // 当前视频
    UserVideo video;

    // 系统重建Fragment时使用的空构造函数
    public ShareVideoDialog() {
    }

    // 私有构造函数，外部通过newInstance创建对象
    private ShareVideoDialog(ShareDialogListener listener) {
        // The listener lives only in this field, not in the arguments, so a dialog rebuilt through
        // the empty constructor has a null listener; checkAndShare and ShareReadyTask both check
        // for that.
        this.listener = listener;
    }

    // 新建分享弹框
    public static ShareVideoDialog newInstance(UserVideo video, ShareDialogListener listener) {
        ShareVideoDialog f = new ShareVideoDialog(listener);

        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putParcelable("bundle_video", video);
        f.setArguments(args);  // 将参数放在Bundle传递给Fragment

        return f;
    }

    /**
     * 取得所在的Activity和传入的视频
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        // Precondition: the dialog was created by newInstance, which is the only place the
        // arguments are set.
        video = (UserVideo) bundle.get("bundle_video");  // 取得传递过来的参数
    }

    /**
     * 创建Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Not cancelable, so back presses and outside taps do not close it; only the close button
        // and the share paths call dismiss.
        setCancelable(false);
        // 去掉弹出框原有标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    /**
     * Fragment初始化UI组件，便于更新弹框
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取分享出去的显示效果视图
        View root = inflater.inflate(R.layout.dialog_share_video, container, false);
        //关闭图标
        closeButton = root.findViewById(R.id.close_share);
        //分享视图显示
        videoImage = (ImageView) root.findViewById(R.id.video_img);
        //是否高清
        hdBadge = root.findViewById(R.id.is_hd_video);
        //时间
        timeText = (TextView) root.findViewById(R.id.time);
        //大小
        sizeText = (TextView) root.findViewById(R.id.size);
        //视频名称
        nameEdit = (EditText) root.findViewById(R.id.edit_video_name);
        //长度
        lengthText = (TextView) root.findViewById(R.id.edit_length);
        //分享按钮
        shareButton = (Button) root.findViewById(R.id.share_to_guopan);
        //警告框
        warningText = root.findViewById(R.id.warning_text);
        // INVISIBLE rather than GONE keeps the warning's space, so showing it later does not shift
        // the layout.
        warningText.setVisibility(View.INVISIBLE);
        //加载视图
        loadingLayout = root.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        //得到视频视图的Background
        Drawable image = video.getThumbnail();
        //判断如果视图存在，则视频视图初始化就是Background的图片（避免重复加载）
        if (image != null) {
            // A thumbnail the video already holds is used at once; otherwise one is decoded on a
            // new thread.
            videoImage.setBackgroundDrawable(image);
        } else {
            //启动新线程加载视频图标
            Thread thread = new Thread(new ThumbnailLoader(this));
            thread.start();
        }
        //是否需要消除高清标志
        hdBadge.setVisibility(video.getQuality() == 1 ? View.VISIBLE : View.GONE);
        //设置大小
        sizeText.setText(FormatUtils.formatSize(video.getSize()));
        //设置时长
        timeText.setText(TimeUtils.formatDuration(video.getDuration()));
        //名称长度监听
        nameEdit.addTextChangedListener(nameWatcher);
        //按钮点击事件
        closeButton.setOnClickListener(this);
        // The preview, HD badge, time and size views all route to openPlayer through onClick.
        videoImage.setOnClickListener(this);
        hdBadge.setOnClickListener(this);
        timeText.setOnClickListener(this);
        sizeText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        //返回
        return root;
    }

    /**
     * 加载缩略图线程
     */
    class ThumbnailLoader implements Runnable {
        final ShareVideoDialog dialog;

        ThumbnailLoader(ShareVideoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            if (video == null || activity == null)
                return;
            // Decodes a 160 by 120 thumbnail from the file on this worker thread. The view may
            // only be changed on the UI thread, so the result is posted with runOnUiThread.
            Bitmap pic = BitmapUtils.getVideoThumbnail(video.getPath(), 160, 120);
            Drawable drawable = new BitmapDrawable(pic);

            activity.runOnUiThread(new ThumbnailSetter(this, drawable));
        }
    }

    /**
     * 已经加载好的缩略图
     */
    class ThumbnailSetter implements Runnable {
        final ThumbnailLoader owner;

        final Drawable drawable;

        ThumbnailSetter(ThumbnailLoader owner, Drawable drawable) {
            this.owner = owner;
            this.drawable = drawable;
        }

        @Override
        public void run() {
            if (drawable != null) {
                owner.dialog.videoImage.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 名字监听
     */
    TextWatcher nameWatcher = new NameLengthWatcher(this);

    /**
     * Caps the name at 30 characters and shows the count as "n/30", in red when it reaches exactly
     * 30.
     */
    class NameLengthWatcher implements TextWatcher {

        private int selectionStart = 0;
        private int selectionEnd = 0;
        final ShareVideoDialog dialog;

        NameLengthWatcher(ShareVideoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            selectionStart = nameEdit.getSelectionStart();
            selectionEnd = nameEdit.getSelectionEnd();
            Logger.debug(TAG, "editStart:" + selectionStart + " editEnd:" + selectionEnd);

            // The watcher detaches itself while it trims the text and moves the cursor, so its own
            // edits do not call afterTextChanged again; it re-attaches at the end.
            nameEdit.removeTextChangedListener(nameWatcher);
            // Each pass deletes the character just before the cursor and moves the cursor back
            // one. For example, a 33-character text with the cursor at 20 loses the characters at
            // 17, 18 and 19, and the cursor ends at 17.
            while (s.length() > 30) { // 当输入字符个数大于30时候

                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            nameEdit.setSelection(selectionStart);

            //字符显示
            if (nameEdit.getText().toString().length() == 30)
                lengthText.setTextColor(Color.RED);
            else
                lengthText.setTextColor(activity.getResources().getColor(R.color.my_video_grey));
            // The length is read after trimming, so for example 12 characters shows "12/30" in
            // grey.
            lengthText.setText(nameEdit.getText().toString().length() + "/30");
            nameEdit.addTextChangedListener(nameWatcher);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports the share tap with app name, size, duration and definition. Definition is 0
            // when the normal-quality preference is set or missing, and 1 otherwise, so it follows
            // the current setting rather than the video's own quality.
            case R.id.share_to_guopan:
                // 上报点击事件
                boolean isNormalQuality = PrefsUtils.getBoolean("IS_SCREENRECORDER_QUALITY_NORMAL", true, PrefsUtils.DEFAULT_PREFS_FILE);
                LinkedHashMap<String, String> mapVal = new LinkedHashMap<String, String>();
                mapVal.put("appName", video.getAppName());
                mapVal.put("definition", String.valueOf(isNormalQuality ? 0 : 1));
                mapVal.put("size", String.valueOf(video.getSize()));
                mapVal.put("duration", String.valueOf(video.getDuration()));
                DataReporter.getInstance().reportEventWithMap("XXDREID_App_MyVideos_ShareAlert_ShareToGuoPan", mapVal);
                checkAndShare();
                break;
            case R.id.close_share:
                DataReporter.getInstance().reportEvent("XXDREID_App_ShareAlert_Click_Cancel");
                dismiss();
                break;
            case R.id.video_img:
            case R.id.is_hd_video:
            case R.id.time:
            case R.id.size:
                openPlayer();
                break;
            default:
                break;
        }
    }

    // 检验并分享
    private void checkAndShare() {
        Logger.debug(TAG, "点击开始分享");
        // 查看文件是否存在
        File videoFile = new File(video.getPath());
        // A missing file means the video was deleted. The listener is told so it can refresh its
        // list, and the dialog closes without sharing.
        if (!videoFile.exists()) {
            Toast.makeText(activity, activity.getString(R.string.float_video_has_been_deleted), Toast.LENGTH_SHORT).show();
            //刷新视图
            if (listener != null)
                listener.onVideoDeleted(video.getPath());
            //关闭弹框
            dismiss();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        // A trimmed name shorter than 5 characters, including an empty one, shows the warning
        // instead of sharing; e.g. "  abc  " trims to 3 and is rejected.
        if (TextUtils.isEmpty(name) || name.length() < 5) {
            warningText.setVisibility(View.VISIBLE);
            //3秒自动消失
            Handler warningHandler = new Handler();
            // The no-argument Handler is tied to the thread running onClick, the UI thread, so the
            // hide task can touch the view 3000 ms later.
            warningHandler.postDelayed(new HideWarningTask(this), 3000);
        } else {
            video.setName(name);
            // The name is saved on its own thread before the network check, so it is kept even
            // when there is no network and nothing gets shared.
            Thread thread = new Thread(new ShareTask(this, name));
            thread.start();
            // With no network the user only sees a toast. On mobile data, sharing continues only
            // if the user picks the continue button, which runs RetryClickListener. On Wi-Fi it
            // shares at once.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                //无网络
                Logger.debug(TAG, "无网络");
                Toast.makeText(activity, activity.getString(R.string.share_no_net), Toast.LENGTH_SHORT).show();
            } else if (!NetworkUtils.isWifi(activity)) {
                //移动网络
                Logger.debug(TAG, "手机网络");
                DialogUtils.showCancelableDialog(activity, activity.getString(R.string.tips),
                        activity.getString(R.string.share_not_wifi),
                        activity.getString(R.string.share_not_wifi_still),
                        new RetryClickListener(this), null);
            } else {
                dispatchShare();
            }
        }
    }

    /**
     * 文字提示　３秒后消失
     */
    class HideWarningTask implements Runnable {
        final ShareVideoDialog dialog;

        HideWarningTask(ShareVideoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            if (warningText != null)
                warningText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 保存视频名称
     */
    class ShareTask implements Runnable {
        final ShareVideoDialog dialog;
        final String name;

        ShareTask(ShareVideoDialog dialog, String name) {
            this.dialog = dialog;
            this.name = name;
        }

        @Override
        public void run() {
            UserVideoDao dao = new UserVideoDao(activity);
            dao.updateName(activity, video.getPath(), name);
        }
    }

    /**
     * 移动网络下仍然分享
     */
    class RetryClickListener implements View.OnClickListener {
        final ShareVideoDialog dialog;

        RetryClickListener(ShareVideoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dispatchShare();
        }
    }

    /**
     * 具体开始分享
     */
    final void dispatchShare() {
        // A share id below 1 means the video has no server record yet, so it is registered first;
        // an existing id goes straight to the listener.
        if (video.getShareId() < 1) {
            uploadVideo();
        } else {
            notifyShareReady();
        }
    }

    /**
     * 上传视频
     */
    private void uploadVideo() {
        // Loading stays visible until ShowUploadFailedTask or ShareReadyTask hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        // Sends game id, app name, user info, login key and uin; the reply comes back to
        // UploadCallback.
        ChannelRequest.sendChannelUpdate(video.getGameId(), video.getAppName(), UserInfoProvider.getUserInfo(activity),
                LoginDataUtility.getLoginKey(), LoginDataUtility.getUin(), new UploadCallback(this));
    }

    /**
     * 上传回调
     */
    class UploadCallback implements ResponseCallback {
        final ShareVideoDialog dialog;

        UploadCallback(ShareVideoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFailure(VoidResult result) {
            onUploadFailed();
        }

        @Override
        public void onSuccess(byte[] content) {
            // Success needs a non-null body, result code 0 and a share info. Every other case,
            // including a protobuf parse error, goes to onUploadFailed.
            if (content != null) {
                try {
                    ApiResponse response = ApiResponse.parseFrom(content);
                    if (response.getResultCode() == 0) {
                        ShareResult result = ShareResultParser.parseFrom(response.getBody()).getShareResult();
                        if (result.hasShareInfo()) {
                            // Storing the id on this video object lets a later dispatchShare for
                            // the same video skip the upload.
                            video.setShareId(result.getShareInfo().getShareId());
                            notifyShareReady();
                        } else {
                            onUploadFailed();
                        }
                    } else {
                        onUploadFailed();
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    Logger.error(TAG, e.getMessage());
                    onUploadFailed();
                }
            } else {
                onUploadFailed();
            }
        }
    }

    /**
     * Both outcome helpers post their view changes through runOnUiThread, so they can be called
     * from whatever thread delivers the callback.
     */
    final void onUploadFailed() {
        activity.runOnUiThread(new ShowUploadFailedTask(this));
    }

    final void notifyShareReady() {
        activity.runOnUiThread(new ShareReadyTask(this));
    }

    /**
     * 提示失败
     */
    class ShowUploadFailedTask implements Runnable {
        final ShareVideoDialog dialog;

        ShowUploadFailedTask(ShareVideoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(R.string.float_video_share_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 具体分享
     */
    class ShareReadyTask implements Runnable {
        final ShareVideoDialog dialog;

        ShareReadyTask(ShareVideoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // The dialog closes whether or not a listener exists; without one, the ready video is
            // only logged as an error.
            loadingLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.onShareReady(video);
                dismiss();
            } else {
                Logger.error(TAG, "mFragmentListener is NULL");
                dismiss();
            }
        }
    }

    /**
     * 打开播放页面播放
     */
    private void openPlayer() {
        // Opens the player with the local file path and IS_NEED_NET set to false, then reports the
        // play tap.
        Intent intent = new Intent(activity, FullScreentVideoActivity.class);
        intent.putExtra("VIDEO_PATH", video.getPath());
        intent.putExtra("IS_NEED_NET", false);
        activity.startActivity(intent);
        DataReporter.getInstance().reportEvent("XXDREID_App_MyVideos_SharePanel_Click_Play");
    }

}
