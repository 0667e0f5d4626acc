/*
 * Runs a two-stage overlay flow for replacing a guild's badge image: the user picks a photo in a
 * PhotoPickerView, crops it in a ClipImagePanel, and the crop is saved and uploaded. The integer
 * step records which stage is showing and drives both the right action-bar button and back
 * handling. Saving and uploading run on a worker thread. Its outcome comes back to AvatarHandler
 * as a numeric message, which hides the loading indicator, shows a toast and, on success, leaves
 * the page.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.alnoVo.DanMuKu.View.page.OnFinishListener;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.alnoVo.Photo.ImageItem;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.io.File;
import java.util.Map;
import java.util.Set;

@SuppressLint("InflateParams")
public class AvatarEditView extends ActionBarPage {
    /**
     * The title argument is also stored in photoPath. The page opens straight at the picker with
     * step set to 2, matching the picker view added to the container.
     */
    public AvatarEditView(Context context, String guildName) {
        super(context, guildName);
        this.photoPath = guildName;
        imageUtil = ImageLoader2.getInstance();

        pickerView = new PhotoPickerView(context);
        step = 2;
        setActionBarRightText("\u786e\u5b9a");
        setActionBarTitle("\u4fee\u6539\u5934\u50cf");
        container.addView(pickerView.contentView);

        attach();
    }

    private View contentView;
    ClipImagePanel clipView;
    private ImageLoader2 imageUtil;
    private String photoPath;
    private PhotoPickerView pickerView;
    /**
     * Stage marker: 2 while the picker is showing, 3 while the crop panel is showing.
     */
    private int step;
    /**
     * 裁剪修改之后的Bitmap
     */
    Bitmap clippedBitmap;

    /**
     * 被修改的头像文件
     */
   protected File avatarFile;

    /**
     * Handler() binds to the Looper of the thread that constructs this view, so messages sent from
     * the upload thread are handled on that thread, where AvatarHandler touches the UI.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new AvatarHandler(this);

    /**
     * Codes: 101 means the cropped image could not be written to disk, 102 means the upload
     * succeeded and the page closes, and 103 covers both network errors and server-reported
     * failures. The loading indicator is hidden for every code, including unknown ones.
     */
    static class AvatarHandler extends Handler {

        final AvatarEditView owner;

        AvatarHandler(AvatarEditView avatarEditView) {
            this.owner = avatarEditView;
        }

        @Override
        public void handleMessage(Message msg) {
            owner.hideLoading();
            switch (msg.what) {
                case 101:
                    owner.showToast("\u4fdd\u5b58\u56fe\u7247\u5931\u8d25");
                    break;
                case 102:
                    owner.showToast("\u4fee\u6539\u56fe\u7247\u6210\u529f");
                    owner.closeView();
                    break;
                case 103:
                    owner.showToast(owner.getContext().getString(R.string.net_error));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onActionBarRightClick() {
        if (step == 1) {
            pickerView = new PhotoPickerView(context);
            switchPageForward(container, contentView, pickerView.contentView, null);
            step = 2;
            setActionBarRightText("\u786e\u5b9a");
        } else if (step == 2) {
            // Moving from stage 2 to stage 3 only happens once at least one image is selected.
            if (pickerView.getSelectedImages().size() <= 0) {
                showToast("\u8bf7\u9009\u62e9\u56fe\u7247");
                return;
            }
            // The loop keeps only the path of the last entry in the map's iteration order, so with
            // several selections only one image reaches the crop panel; with one selection it is
            // that image.
            String imagePath = "";
            for (Map.Entry entity : (Set<Map.Entry>) pickerView.getSelectedImages().entrySet()){
                imagePath = ((ImageItem) entity.getValue()).getImagePath();
            }
            clipView = new ClipImagePanel(context, imagePath);
            switchPageForward(container, pickerView.contentView, clipView.contentView, null);
            step = 3;
            setActionBarRightText("\u63d0\u4ea4");
        } else if (step == 3) {
            // The step stays at 3; the page closes only when message 102 arrives.
            isClickAllowed();
        }

        // Reached after every branch except the empty-selection return.
        super.onActionBarRightClick();
    }

    @Override
    protected void onClickBack() {
        if (step == 1) {
            closeView();
        } else if (step == 2) {
            closeView();
        } else if (step == 3) {
            // Going back from the crop stage returns to the retained picker view, and clipView is
            // dropped only once the backward transition finishes.
            switchPageBackward(container, clipView.contentView, pickerView.contentView, new ClipCloseCallback());
            step = 2;
            setActionBarRightText("\u786e\u5b9a");
        }

        super.onClickBack();
    }

    class ClipCloseCallback implements OnFinishListener{

        @Override
        public void onFinished() {
            clipView = null;
        }
    }


    /**
     * 点击确定裁剪图片
     */
    private void isClickAllowed() {
        showLoading();
        new SaveAndUploadThread().start();
    }

    /**
     * Runs off the UI thread. It clips the image and writes it to guild_icon.jpg in
     * Params.guildIconDir, creating the directory if missing and replacing any earlier file. It
     * then uploads the file, passing height before width, and the upload result reaches handler
     * through UploadCallback as 102 or 103.
     */
    class SaveAndUploadThread extends Thread
    {
        @Override
        public void run()
        {
            clippedBitmap = clipView.getClippedBitmap();
            File file = new File(Params.guildIconDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            avatarFile = new File(Params.guildIconDir, "guild_icon.jpg");
            if (FileUtils2.saveBitmap(clippedBitmap, avatarFile)) {
                GuildRequest.uploadGuildBadge(DanMuKuService.guildInfo.getGuildId(),
                        avatarFile, clippedBitmap.getHeight(), clippedBitmap.getWidth(), new UploadCallback());
            } else {
                handler.sendEmptyMessage(101);
            }
        }

        class UploadCallback implements ResultCallback
        {

            @Override
            public void onSuccess(int code, Object data)
            {
                handler.sendEmptyMessage(102);
            }

            @Override
            public void onNetError()
            {
                handler.sendEmptyMessage(103);
            }

            @Override
            public void onFailure(int code, Object data)
            {
                handler.sendEmptyMessage(103);
            }
        }
    }

    final void closeView() {
        DanMuKuViewManager.backToLastView();
    }


    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void attach() {
        // Window setup for a centered system-alert overlay with an alpha pixel format; this page
        // sets focusFlag, whereas GuildApplyView sets visibleFlag.
        this.setClickBlankType(5);
        focusFlag = true;
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void pause() {
        handlePause();
    }

}
