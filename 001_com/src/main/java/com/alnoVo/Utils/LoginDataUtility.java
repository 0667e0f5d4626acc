/*
 * Holds the login session and the profile in static fields and mirrors them to two serialized
 * files. login_data.dat holds the NewLoginData object followed by the logged-in boolean;
 * logined_info.dat holds the NewUserLoginedInfo. Getters load lazily on first use, and setters
 * that change the session call writeLoginData or saveLoginedInfo so the files follow memory.
 * loadLoginData throws away memory and rereads both files. Methods that change state are
 * synchronized on the class. userInfo lives only in memory and is cleared on logout.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.New.NewUserAccount;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.app.protocol.UserInfo;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;
import com.veltevio.sdk.group.net.http.ActionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The login session: uin, login key, saved accounts, logged-in flag and the user's profile.
 * Kept in memory and saved as serialized files in the app's files directory, so every process of
 * the app reads the same session (loadLoginData() reloads it).
 */
public class LoginDataUtility {

	private static final String TAG = "LoginDataUtility";

	private static final String LOGIN_DATA_FILE = "login_data.dat";
	private static final String LOGINED_INFO_FILE = "logined_info.dat";

	/**
	 * After loadLoginData this is never null: a missing or unreadable file is replaced by an empty
	 * object.
	 */
	private static NewLoginData loginData;
	/**
	 * Saved right after loginData in the same file, so writeObject then writeBoolean must stay in
	 * the same order as readObject then readBoolean.
	 */
	private static boolean loggedIn;
	private static NewUserLoginedInfo loginedInfo;
	// the forum SDK's copy of the user (flower count etc.), see getUserInfo()
	private static UserInfo userInfo;

	/** Reloads the session and the profile from the saved files. */
	public static synchronized void loadLoginData() {
		// Cleared first, so a failed read leaves empty defaults instead of the previous session.
		loginData = null;
		loggedIn = false;
		loginedInfo = null;
		ObjectInputStream in = null;
		try {
			File file = getFile(LOGIN_DATA_FILE);
			if (file != null && file.exists()) {
				in = new ObjectInputStream(new FileInputStream(file));
				loginData = (NewLoginData) in.readObject();
				// If readObject succeeds but readBoolean fails, the exception is caught and the
				// session is kept but counts as logged out.
				loggedIn = in.readBoolean();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		} finally {
			close(in);
		}
		in = null;
		try {
			File file = getFile(LOGINED_INFO_FILE);
			if (file != null && file.exists()) {
				in = new ObjectInputStream(new FileInputStream(file));
				loginedInfo = (NewUserLoginedInfo) in.readObject();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		} finally {
			close(in);
		}
		// For example, a missing login_data.dat gives an empty NewLoginData with the flag false.
		if (loginData == null) {
			loginData = new NewLoginData();
			loggedIn = false;
		}
		if (loginedInfo == null) {
			loginedInfo = new NewUserLoginedInfo();
		}
	}

	public static synchronized NewLoginData getLoginData() {
		// Lazy load: the first getter reads both files.
		if (loginData == null) {
			loadLoginData();
		}
		return loginData;
	}

	/** A session handed in whole (e.g. migrated from an old version) counts as logged in when it has a key and a uin. */
	public static synchronized void setLoginData(NewLoginData data) {
		loginData = data != null ? data : new NewLoginData();
		Long uin = loginData.getUin();
		// For example, key "abc" with uin 0, or with a null uin, counts as logged out.
		loggedIn = !TextUtils.isEmpty(loginData.getLoginKey()) && uin != null && uin.longValue() != 0L;
	}

	public static synchronized void saveLoginData(NewLoginData data) {
		// Memory first, then the file, because writeLoginData saves whatever loginData and
		// loggedIn hold at that moment.
		setLoginData(data);
		writeLoginData();
	}

	public static synchronized NewUserLoginedInfo getLoginedInfo() {
		if (loginedInfo == null) {
			loadLoginData();
		}
		return loginedInfo;
	}

	public static synchronized void setLoginedInfo(NewUserLoginedInfo info) {
		// Only memory changes here; saveLoginedInfo also writes the file.
		loginedInfo = info != null ? info : new NewUserLoginedInfo();
	}

	public static synchronized void saveLoginedInfo(NewUserLoginedInfo info) {
		setLoginedInfo(info);
		ObjectOutputStream out = null;
		try {
			File file = getFile(LOGINED_INFO_FILE);
			// Without an app context, getFile returns null and nothing is written, but the
			// in-memory copy has already changed.
			if (file != null) {
				out = new ObjectOutputStream(new FileOutputStream(file));
				out.writeObject(loginedInfo);
			}
		} catch (IOException e) {
			Logger.error(TAG, e);
		} finally {
			close(out);
		}
	}

	/** 0 when nobody has logged in. */
	public static synchronized Long getUin() {
		Long uin = getLoginData().getUin();
		return uin != null ? uin : Long.valueOf(0L);
	}

	public static synchronized void setUin(long uin) {
		getLoginData().setUin(uin);
		writeLoginData();
	}

	/** Never null ("" when there is no key). */
	public static synchronized String getLoginKey() {
		return getLoginData().getLoginKey();
	}

	public static synchronized void setLoginKey(String loginKey) {
		getLoginData().setLoginKey(loginKey);
		writeLoginData();
	}

	public static synchronized void setLoggedIn(boolean isLoggedIn) {
		// Called for its side effect: it forces the lazy load now, so that the load cannot later
		// overwrite the flag set on the next line.
		getLoginData();
		loggedIn = isLoggedIn;
		writeLoginData();
	}

	/** Logged in, with a login key and a uin. */
	public static synchronized boolean isLoginValid() {
		// All three conditions must hold; logout clears the key and uin as well as the flag.
		return loggedIn && !TextUtils.isEmpty(getLoginKey()) && getUin().longValue() != 0L;
	}

	public static String getUsername() {
		return getLoginedInfo().getUsername();
	}

	public static synchronized void setUsername(String username) {
		getLoginedInfo().setUsername(username);
		// Every change to a single field rewrites the whole profile file.
		saveLoginedInfo(loginedInfo);
	}

	public static String getNickName() {
		return getLoginedInfo().getNickName();
	}

	public static synchronized void setNickName(String nickName) {
		getLoginedInfo().setNickName(nickName);
		saveLoginedInfo(loginedInfo);
	}

	public static String getPhoneNum() {
		return getLoginedInfo().getPhoneNum();
	}

	public static synchronized void setPhoneNum(String phoneNum) {
		getLoginedInfo().setPhoneNum(phoneNum);
		saveLoginedInfo(loginedInfo);
	}

	public static boolean hasPhoneNum() {
		return !TextUtils.isEmpty(getPhoneNum());
	}

	/** Adds the account, replacing a saved one of the same name. */
	public static synchronized void addAccount(NewUserAccount account) {
		if (account == null) {
			return;
		}
		// Every entry with this name is removed first, so the list holds at most one per name. For
		// example, adding "bob" twice leaves one "bob", at the end.
		removeAccountFromList(account.getUserName());
		getAccountList().add(account);
		writeLoginData();
	}

	public static synchronized void removeAccount(String username) {
		// The file is rewritten only when something was actually removed.
		if (removeAccountFromList(username)) {
			writeLoginData();
		}
	}

	/**
	 * Ends the session: login key, uin and the logged-in flag are cleared and saved. The user name
	 * and phone number stay, so the login screen can offer them again. With notify, the change is
	 * broadcast (userInfoChangeAction with EXTRA_IS_LOGOUT).
	 */
	public static synchronized void logout(Context context, boolean notify) {
		NewLoginData data = getLoginData();
		// Key "" and uin 0 are the values that isLoginValid and getUin treat as no session.
		data.setLoginKey("");
		data.setUin(0L);
		loggedIn = false;
		writeLoginData();
		// The forum SDK copy is dropped so getUserInfo cannot return the previous user.
		userInfo = null;
		Logger.d(TAG, "logout");
		if (notify && context != null) {
			Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
			intent.putExtra("EXTRA_IS_LOGOUT", true);
			intent.putExtra("EXTRA_IS_LOGIN", false);
			context.sendBroadcast(intent);
		}
	}

	public static void logout(Context context) {
		logout(context, true);
	}

	/**
	 * Path of the user's head image file: the full image, or (big false) the small copy shown in
	 * lists and menus.
	 */
	public static String getHeadImagePath(boolean big) {
		Context context = AppContext.getContext();
		// The external files directory is preferred; it is null when external storage is
		// unavailable, and then the internal files directory is used.
		File dir = context.getExternalFilesDir("users");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "users");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// For example, uin 12345 gives head_12345.jpg and head_12345_small.jpg; with nobody logged
		// in, the uin is 0 and the name is head_0.jpg.
		String name = "head_" + getUin() + (big ? "" : "_small") + ".jpg";
		return new File(dir, name).getAbsolutePath();
	}

	/**
	 * The user as the forum SDK sees it: the copy it last set, or one made from the session.
	 * null when nobody is logged in.
	 */
	public static synchronized UserInfo getUserInfo() {
		if (!isLoginValid()) {
			return null;
		}
		// UserInfo holds the uid as an int, so the uin is narrowed with intValue; the stored copy
		// is reused only when its uid equals that value.
		int uid = getUin().intValue();
		if (userInfo != null && userInfo.getUid() == uid) {
			return userInfo;
		}
		NewUserLoginedInfo info = getLoginedInfo();
		// The built copy is not stored in userInfo, so every call builds a new one until
		// setUserInfo provides a copy.
		return UserInfo.newBuilder().setUid(uid).setNickName(info.getNickName())
				.setAvatarUrl(info.getImgurl()).setLevel(info.getDanmuLevel())
				.setLoginKey(getLoginKey()).build();
	}

	/** Keeps the forum SDK's copy of the user; its nickname and head image go into the profile. */
	public static synchronized void setUserInfo(UserInfo info) {
		// Stored even when its uid differs from the session; getUserInfo then builds a copy
		// instead of using it.
		userInfo = info;
		if (info == null) {
			return;
		}
		NewUserLoginedInfo logined = getLoginedInfo();
		if (info.hasNickName()) {
			logined.setNickName(info.getNickName());
		}
		if (info.hasAvatarUrl()) {
			logined.setImgurl(info.getAvatarUrl());
		}
		// Only fields the SDK copy actually has are taken over; the profile is then written to its
		// file.
		saveLoginedInfo(logined);
	}

	/**
	 * Reloads the session from the saved files and reports it: onProgress(100, UserInfo) when
	 * logged in, else onFailure(1002, null) (1002 = not logged in).
	 */
	public static void refreshUserInfo(Context context, ActionListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		// Rereading the files picks up a session that another process saved.
		loadLoginData();
		UserInfo info = getUserInfo();
		if (listener != null) {
			if (info != null) {
				listener.onProgress(100, info);
			} else {
				listener.onFailure(1002, null);
			}
		}
	}

	/**
	 * Reloads the profile from the saved files and reports it: onProgress(100, NewUserLoginedInfo)
	 * when logged in, else onFailure(1002, null).
	 */
	public static void refreshUserDetail(Context context, ActionListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		loadLoginData();
		if (listener != null) {
			if (isLoginValid()) {
				listener.onProgress(100, getLoginedInfo());
			} else {
				listener.onFailure(1002, null);
			}
		}
	}

	/**
	 * Created on demand so callers never get null; a new empty list reaches the file only with the
	 * next writeLoginData.
	 */
	private static ArrayList getAccountList() {
		NewLoginData data = getLoginData();
		if (data.getAccountList() == null) {
			data.setAccountList(new ArrayList());
		}
		return data.getAccountList();
	}

	private static boolean removeAccountFromList(String username) {
		boolean removed = false;
		ArrayList list = getAccountList();
		// Walking backwards keeps the indexes still to visit valid after a removal.
		for (int i = list.size() - 1; i >= 0; i--) {
			Object item = list.get(i);
			// Entries that are not NewUserAccount are left in place; TextUtils.equals matches a
			// null name to a null name.
			if (item instanceof NewUserAccount && TextUtils.equals(((NewUserAccount) item).getUserName(), username)) {
				list.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	/**
	 * Not synchronized itself; every caller is a synchronized method. Each call replaces the file
	 * with the whole current state.
	 */
	private static void writeLoginData() {
		ObjectOutputStream out = null;
		try {
			File file = getFile(LOGIN_DATA_FILE);
			if (file != null) {
				out = new ObjectOutputStream(new FileOutputStream(file));
				out.writeObject(loginData);
				out.writeBoolean(loggedIn);
			}
		} catch (IOException e) {
			Logger.error(TAG, e);
		} finally {
			close(out);
		}
	}

	/**
	 * Returns null when AppContext has no context yet, and callers then skip the file.
	 */
	private static File getFile(String name) {
		Context context = AppContext.getContext();
		if (context == null) {
			Logger.e(TAG, "no context, " + name + " not reachable");
			return null;
		}
		return new File(context.getFilesDir(), name);
	}

	/**
	 * Close errors are ignored so that cleanup in a finally block never throws.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
