/*
 * The constructor picks the title from the recording's end status, reads the video length and
 * stores a row for the file at once. It then shows the saved text with that length. OK returns to
 * view 1000, and a tap on blank space does the same because attach sets click type 2.
 */
package com.alnoVo.DanMuKu.View.ScreenRecorde;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.ConnectStatus;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.StatusInfo;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.dao.UserVideoDao;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.screenrecord.BitmapUtils;
import com.xxnews.R;

import java.io.File;

/**
 * 录屏结果 (view 1803): a finished recording, opened by ScreenRecordView with its StatusInfo. The video
 * is kept in my videos (UserVideoDao, not shared yet); OK goes back to the floating button.
 */
public class RecordResultView extends BaseFloatView {

    public RecordResultView(Context context, StatusInfo info) {
        super(context, info);
        LayoutInflater.from(context).inflate(R.layout.float_view_record_result, this);

        int title = R.string.w12q_record_finished;
        // Any status other than OUT_TIME or OUT_MEMORY keeps the finished title.
        if (info.status == ConnectStatus.OUT_TIME) {
            title = R.string.w12q_record_out_time;
        } else if (info.status == ConnectStatus.OUT_MEMORY) {
            title = R.string.w12q_record_out_memory;
        }
        ((TextView) findViewById(R.id.record_result_title)).setText(title);

        // The duration is divided by 1000 and the remainder is dropped, so 65 900 becomes 65.
        int seconds = (int) (BitmapUtils.getVideoDuration(context, info.name) / 1000);
        // The row is written during construction, so every construction of this view for a file
        // adds a row.
        saveVideo(info.name, seconds);
        ((TextView) findViewById(R.id.record_result_video)).setText(
                context.getString(R.string.w12q_record_saved) + "\n" + TimeUtils.formatDuration(seconds));

        findViewById(R.id.record_result_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DanMuKuViewManager.backToViewByTag(1000);
            }
        });
    }

    /** A row of my videos, listed under the game; not shared yet (share state 0, no name until shared). */
    private void saveVideo(String path, int seconds) {
        File file = new File(path);
        // Quality is stored as 0 for normal, which is also the default when the pref is unset, and
        // as 1 otherwise.
        boolean normal = PrefsUtils.getBoolean("IS_SCREENRECORDER_QUALITY_NORMAL", true, PrefsUtils.DEFAULT_PREFS);
        // The file length is cast to int and the time is Unix seconds. The game name and package
        // are read from the service's static fields at the moment of saving.
        new UserVideoDao(context).add(context, "", 0, path, (int) file.length(), seconds,
                (int) (System.currentTimeMillis() / 1000), DanMuKuService.gameName,
                DanMuKuService.gamePackageName, normal ? 0 : 1, "", 0, 0);
    }

    @Override
    public void attach() {
        // This runs inside the base constructor. Type 2 sends a blank tap back to the floating
        // button, the same value the base field starts with.
        setClickBlankType(2);
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }
}
