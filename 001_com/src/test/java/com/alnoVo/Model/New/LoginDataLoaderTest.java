/*
 * Writes the old login classes as Java-serialized files at the paths Params names, then runs the
 * loader's two methods. It checks that LoginDataUtility returns the old key, uin, account name,
 * nickname and phone number. AppContext is initialized with the Robolectric application before
 * anything is written or loaded. After each test the files are deleted and the utility's login
 * data is set to null, so no state carries into the next test.
 */
package com.alnoVo.Model.New;

import static org.junit.Assert.assertEquals;

import com.alnoVo.Configs.Params;
import com.alnoVo.Model.LoginData;
import com.alnoVo.Model.UserAccount;
import com.alnoVo.Model.UserLoginedInfo;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application's migration of an older version's login files (users/accounts.dat, users/userinfo.dat). */
@RunWith(RobolectricTestRunner.class)
public class LoginDataLoaderTest {

    @After
    public void tearDown() {
        // delete's result is ignored, so a file that was never written is not an error. Clearing
        // the login data resets the static state that getLoginKey and the other getters read.
        new File(Params.accountsFile).delete();
        new File(Params.userInfoFile).delete();
        LoginDataUtility.setLoginData(null);
    }

    @Test
    public void theOldSessionAndProfileAreCarriedOver() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        UserAccount account = set(new UserAccount(), "userName", "player1");
        ArrayList<UserAccount> accounts = new ArrayList<>();
        accounts.add(account);
        // set returns the object it changed, so the calls nest. 10001L is boxed to a Long, which
        // Field.set accepts for a long or Long field.
        LoginData old = set(set(set(new LoginData(), "accountList", accounts), "loginKey", "oldkey"), "uin", 10001L);
        write(old, Params.accountsFile);
        write(set(set(new UserLoginedInfo(), "nickName", "Player One"), "phoneNum", "13800000000"), Params.userInfoFile);

        LoginDataLoader.loadLoginData();
        LoginDataLoader.loadUserLoginedInfo();

        assertEquals("oldkey", LoginDataUtility.getLoginKey());
        assertEquals(10001L, LoginDataUtility.getUin().longValue());
        // The migrated list must hold NewUserAccount; an old UserAccount passed through
        // unconverted would fail this cast with a ClassCastException.
        assertEquals("player1", ((NewUserAccount) LoginDataUtility.getLoginData().getAccountList().get(0)).getUserName());
        assertEquals("Player One", LoginDataUtility.getLoginedInfo().getNickName());
        assertEquals("13800000000", LoginDataUtility.getLoginedInfo().getPhoneNum());
    }

    /** The old classes are only read back by the app, so their fields are set by reflection. */
    private static <T> T set(T object, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses. Each name
        // must be declared directly on that class, or NoSuchFieldException ends the test.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
        return object;
    }

    private static void write(Serializable object, String path) throws Exception {
        File file = new File(path);
        // Parent directories are created first. A path with no parent would make getParentFile
        // return null here.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
    }
}
