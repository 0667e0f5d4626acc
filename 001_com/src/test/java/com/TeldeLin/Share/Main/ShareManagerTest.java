package com.TeldeLin.Share.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.TeldeLin.Share.Platform.ShareToQQActivity;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.QRCode.View.QRCodeBuildActivity;
import com.veltevio.sdk.group.post.ContentType;
import com.veltevio.sdk.group.post.Post;
import com.xxnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share sheet as the script detail opens it (showExtendedShareDialog with a web-page post). */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    private Activity activity;

    private GridView openSheet() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Post post = new Post();
        post.setState(ContentType.ST_WEBPAGE);
        post.setSubtitle("Try the script Auto Farm");
        post.setUrl(ApiUrls.shareUrl + "?script_id=1&script_type=1&pl=102");
        post.setAuthor("Auto Farm: " + post.getUrl());
        post.setSummary("Auto Farm");
        ShareManager.getInstance(activity).showExtendedShareDialog(activity, post);
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_platforms);
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSheetOffersSevenWaysAndCopyLinkAndQrCodeCarryTheLink() {
        GridView grid = openSheet();
        assertEquals(7, grid.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name);
            assertFalse("no name at " + i, name.getText().toString().trim().isEmpty());
        }
        click(grid, 6);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Auto Farm: " + ApiUrls.shareUrl + "?script_id=1&script_type=1&pl=102",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(grid, 5);
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeBuildActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(ApiUrls.shareUrl + "?script_id=1&script_type=1&pl=102", qr.getStringExtra(QRCodeBuildActivity.KEY_QRCODE_CONTENT));
    }

    @Test
    public void sharingToAnAbsentAppShowsItsMessage() {
        GridView grid = openSheet();
        click(grid, 0);
        assertEquals(activity.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());

        click(grid, 2);
        Application app = RuntimeEnvironment.getApplication();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        if (qq == null) {
            qq = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ShareToQQActivity.class.getName(), qq.getComponent().getClassName());
        Robolectric.buildActivity(ShareToQQActivity.class, qq).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.qq_client_inavailable), ShadowToast.getTextOfLatestToast());
    }
}
