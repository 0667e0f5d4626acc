package com.alnoVo.View.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.RegisterModule.PhoneRegisterSetPswActivity;
import com.alnoVo.View.RegisterModule.SetUserInfoActivity;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen's links: registration by phone, and a forgotten password; each goes through an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.startForApp();
        LoginDataUtility.logout(null, false);
    }

    @After
    public void stopServer() {
        server.stopForApp();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void aNewPhoneRegistersAndIsLoggedIn() throws Exception {
        Activity setPassword = checkCode(R.id.tv_login_register, "13911112222", PhoneRegisterSetPswActivity.class);
        ((EditText) setPassword.findViewById(R.id.et_register_username)).setText("player2");
        ((EditText) setPassword.findViewById(R.id.et_register_password)).setText("secret456");
        ((EditText) setPassword.findViewById(R.id.et_register_password_again)).setText("secret456");
        setPassword.findViewById(R.id.btn_register_submit).performClick();

        awaitLogin();
        Record user = server.store().users.get(LoginDataUtility.getUin().intValue());
        assertEquals("player2", user.str("name"));
        assertEquals("13911112222", user.str("phone"));
        assertEquals(SetUserInfoActivity.class.getName(), shadowOf(setPassword).getNextStartedActivity().getComponent().getClassName());
        // the new login state, with the session, goes to this app only
        Intent state = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> sent.hasExtra("EXTRA_LOGIN_DATA")).findFirst().get();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), state.getPackage());
    }

    @Test
    public void aForgottenPasswordIsResetByPhone() throws Exception {
        Activity reset = checkCode(R.id.tv_login_forgot_password, "13800000000", ResetPsdActivity.class);
        ((EditText) reset.findViewById(R.id.et_register_password)).setText("fresh1234");
        ((EditText) reset.findViewById(R.id.et_register_password_again)).setText("fresh1234");
        reset.findViewById(R.id.btn_register_submit).performClick();

        awaitLogin();
        assertEquals(10001L, LoginDataUtility.getUin().longValue());
        assertEquals("fresh1234", server.store().users.get(10001).str("password"));
    }

    /** Login screen link -> SMS code screen -> the code the stand-in sent -> the screen after the check. */
    private Activity checkCode(int link, final String phone, Class<? extends Activity> next) throws Exception {
        ActivityNavigator.openLogin();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        login.findViewById(link).performClick();
        final LoginInputNumActivity sms = Robolectric.buildActivity(LoginInputNumActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) sms.findViewById(R.id.et_register_phone)).setText(phone);
        sms.findViewById(R.id.btn_register_get_code).performClick();
        final String[] code = new String[1];
        LoginActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Record record : server.store().all(server.store().records("sms"))) {
                    if (phone.equals(record.str("phone"))) {
                        code[0] = record.str("code");
                    }
                }
                return code[0] != null;
            }
        });
        ((EditText) sms.findViewById(R.id.et_register_code)).setText(code[0]);
        sms.findViewById(R.id.btn_register_next).performClick();
        final Intent[] opened = new Intent[1];
        LoginActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                opened[0] = shadowOf(sms).getNextStartedActivity();
                return opened[0] != null;
            }
        });
        assertEquals(next.getName(), opened[0].getComponent().getClassName());
        return Robolectric.buildActivity(next, opened[0]).setup().get();
    }

    private static void awaitLogin() throws Exception {
        LoginActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LoginDataUtility.isLoginValid();
            }
        });
        assertNotNull(LoginDataUtility.getLoginKey());
        assertTrue(LoginDataUtility.getUin() > 0);
    }
}
