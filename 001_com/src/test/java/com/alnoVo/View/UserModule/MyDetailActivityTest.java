/*
 * Tests the profile screen with a logged-in user. Before each test, startServer opens a server
 * session for uin 10001 and writes its key, the uin, the logged-in flag and the nickname into
 * LoginDataUtility. Each test calls MyDetailActivity's click handlers or onActivityResult directly
 * and builds the next activity from the intent it started. It then checks both the server's store
 * and the local login data. Polling goes through LoginActivityTest.waitFor, and stopServer clears
 * the login data so the next test starts without this session.
 */
package com.alnoVo.View.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.Photo.PicClipActivity;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.image.BitmapSaver;
import com.xxnews.R;

import com.alnoVo.Configs.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile (MyDetailActivity, opened from the "My" page's header): nickname, password, logout, and the avatar's crop. */
@RunWith(RobolectricTestRunner.class)
public class MyDetailActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        // The key is taken from the server's own session list, so requests that need a login are
        // accepted.
        LoginDataUtility.setLoginKey(server.store().openSession(10001));
        LoginDataUtility.setUin(10001L);
        LoginDataUtility.setLoggedIn(true);
        LoginDataUtility.setNickName("Player One");
    }

    @After
    public void stopServer() {
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        final MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        // The click handler is called directly; the nickname editor is then built from the intent
        // that the handler started.
        detail.onClickNickName(null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        MyDetailSetNicknameActivity edit = Robolectric.buildActivity(MyDetailSetNicknameActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.view_login_set_nickname_edit)).setText("Hero");
        // The top bar's right button submits the new nickname.
        edit.findViewById(R.id.xx_widget_topbar_right).performClick();

        LoginActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The success toast marks the server's answer, so the store is checked only after
                // it appears.
                return "设置成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("Hero", server.store().users.get(10001).str("nickname"));
        assertTrue(edit.isFinishing());
        // The profile screen's nickname view is updated later than the toast, so it is polled
        // rather than read once.
        LoginActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Hero".equals(((TextView) detail.findViewById(R.id.txt_nickname)).getText().toString());
            }
        });
    }

    @Test
    public void aChangedPasswordIsStoredAndTheSessionGoesOn() throws Exception {
        // The key from before the change is kept, to prove at the end that the session was not
        // renewed.
        String key = LoginDataUtility.getLoginKey();
        LoginDataUtility.setUsername("player1");
        MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        detail.onClickResetPwd(null);
        final ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.et_register_password)).setText("newpass99");
        ((EditText) change.findViewById(R.id.et_register_password_again)).setText("newpass99");
        change.findViewById(R.id.btn_register_submit).performClick();

        LoginActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return change.isFinishing();
            }
        });
        assertEquals(change.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // The server's record holds the new password exactly as typed.
        assertEquals("newpass99", server.store().users.get(10001).str("password"));
        // An unchanged key shows that the password change neither logged the user out nor replaced
        // the session.
        assertEquals(key, LoginDataUtility.getLoginKey());
    }

    @Test
    public void theLogoutButtonLogsOutAfterItsConfirmation() throws Exception {
        MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        detail.onClickLogout(null);
        // Running the posted work first makes sure the confirmation dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's right button confirms; after it the login is invalid, the key is the empty
        // string and the profile screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();

        assertFalse(LoginDataUtility.isLoginValid());
        assertEquals("", LoginDataUtility.getLoginKey());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theCroppedAvatarIsUploadedThroughQiniuAndBecomesTheHeadImage() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar_clip.jpg");
        // A solid 120 by 120 picture is saved as the crop result, and its file bytes are kept to
        // compare with what the server serves and what the device stores.
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffcc3300);
        assertTrue(BitmapSaver.save(picture, photo));
        byte[] bytes = Files.readAllBytes(photo.toPath());
        MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        // the crop screen's result, as PicClipActivity returns it
        detail.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("photoPathExtraKey", photo.getAbsolutePath()));

        // The wait ends on the upload's success toast; everything checked below is read after it.
        LoginActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上传头像成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the upload host named in ApiUrls got the file; it is the user's avatar now, and the head image on this device
        String avatar = server.store().users.get(10001).str("avatar");
        // The URL is also passed as the message, so a failure prints the avatar value the server
        // stored.
        assertTrue(avatar, avatar.startsWith("http://" + ApiUrls.qiniuUpHost + "/"));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The avatar is fetched over HTTP from the stored URL, and the bytes served must equal the
        // saved file exactly.
        try (InputStream in = new URL(avatar).openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                served.write(buffer, 0, n);
            }
        }
        assertTrue(java.util.Arrays.equals(bytes, served.toByteArray()));
        // The head image stored on the device must equal the same bytes.
        assertTrue(java.util.Arrays.equals(bytes, Files.readAllBytes(new File(LoginDataUtility.getHeadImagePath(true)).toPath())));
        // The uploading flag is back to false once the upload has finished.
        assertFalse(detail.uploading);
        // the next tests' servers do not hold this upload
        com.alnoVo.Model.New.NewUserLoginedInfo info = LoginDataUtility.getLoginedInfo();
        // The blanked URL is saved through saveLoginedInfo, so a later read of the logged-in info
        // finds no avatar.
        info.setImgurl("");
        LoginDataUtility.saveLoginedInfo(info);
    }

    @Test
    public void theCropReturnsThePathOfTheClippedPicture() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // An 800 by 600 picture, which is not square, gives the crop screen something to cut.
        assertTrue(BitmapSaver.save(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), photo));
        PicClipActivity clip = Robolectric.buildActivity(PicClipActivity.class,
                new Intent().putExtra("photoPathExtraKey", photo.getAbsolutePath())).setup().visible().get();
        clip.findViewById(R.id.xx_widget_topbar_right).performClick();

        // The result is set when the button is clicked, so no wait is needed before reading it.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        File clipped = new File(shadowOf(clip).getResultIntent().getStringExtra("photoPathExtraKey"));
        // Only checks that the returned path names an existing file.
        assertTrue(clipped.isFile());
    }
}
