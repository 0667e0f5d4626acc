/*
 * Fills a RequestParams object with four callback objects: a request handler, an image loader, a
 * user service and a UI provider. The image loader hands work to the app's own image loader and
 * passes its result straight back. The user service answers from stored login data and opens
 * LoginActivity when login is needed. The UI provider answers from the static state of
 * DanMuKuViewManager and DanMuKuService. Each protobuf message handed out is serialized to bytes
 * and parsed again into the type the interface returns.
 */
package com.alnoVo.DanMuKu.View.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.protocol.UserInfo;
import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.sdk.group.config.RequestParams;
import com.veltevio.sdk.group.net.http.ActionListener;
import com.veltevio.sdk.group.service.ImageCallback;
import com.veltevio.sdk.group.service.ImageLoader2;
import com.veltevio.sdk.group.service.ScreenInfo;
import com.veltevio.sdk.group.service.UiProvider;
import com.veltevio.sdk.group.service.UserService;
import com.veltevio.sdk.proto.bbs.model.GameConfig;
import com.app.protocol.AppInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.xxApplication;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.service.ServiceFlags;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.io.File;

/**
 * 为小组 SDK 注册图片加载、用户和界面相关的回调
 */
public class GroupCallbackInstaller {
  public static void initGroupCallbacks(RequestParams paramRequestParams) {
    // A new DanMuKuViewManager instance is created every time this method runs.
    paramRequestParams.requestHandler = new DanMuKuViewManager();
    paramRequestParams.imageCallback = new ImageLoader2() {
      public void loadImage(String paramAnonymousString, ImageView paramAnonymousImageView, final ImageCallback paramAnonymousImageCallback) {
        // The app-side callback only relays the loaded drawable, the target view and the URL
        // string to the caller's ImageCallback, unchanged.
        com.garrofen.utils.ImageLoader2.getInstance().loadImage(paramAnonymousString, paramAnonymousImageView, new ImageLoadCallback() {
          public void onImageLoaded(Drawable paramAnonymous2Drawable, ImageView paramAnonymous2ImageView, String paramAnonymous2String) {
            paramAnonymousImageCallback.onImageLoaded(paramAnonymous2Drawable, paramAnonymous2ImageView, paramAnonymous2String);
          }
        });
      }
    };
    paramRequestParams.textCallback = new UserService() {
      public boolean isPhoneBound() {
        // The result is whether the stored login is valid. refreshUserInfo and isLoggedIn both
        // branch on it, so changing it changes their behaviour too.
        return LoginDataUtility.isLoginValid();
      }

      public String getNickname() {
        return LoginDataUtility.getNickName();
      }

      public UserInfo getUserInfo() {
        try {
          // The stored message goes through a byte round trip into a new UserInfo. Any exception
          // is printed and null is returned, including the NullPointerException raised when
          // storage returns null, so callers must accept null.
          UserInfo localUserInfo = UserInfo.parseFrom(LoginDataUtility.getUserInfo().toByteArray());
          return localUserInfo;
        } catch (Exception localException) {
          localException.printStackTrace();
        }
        return null;
      }

      public Long getUserId() {
        return LoginDataUtility.getUin();
      }

      public String getAvatarUrl() {
        return LoginDataUtility.getLoginKey();
      }

      public AppInfo getRewardInfo(Context paramAnonymousContext) {
        try {
          // Only InvalidProtocolBufferException is caught here, so a null from UserInfoProvider
          // throws a NullPointerException to the caller instead of returning null.
          AppInfo localRewardInfo = AppInfo.parseFrom(UserInfoProvider.getUserInfo(paramAnonymousContext).toByteArray());
          return localRewardInfo;
        } catch (InvalidProtocolBufferException localParseException) {
          localParseException.printStackTrace();
          return null;
        }
      }

      // This is synchronized on the anonymous UserService instance. It only does work when
      // isPhoneBound() is true, and then it shows the "login expired" dialog rather than fetching
      // anything.
      public synchronized void refreshUserInfo() {
        if (isPhoneBound()) {
          final Context localContext = xxApplication.appContext;
          // Posting to the main handler keeps the dialog creation on the UI thread, whichever
          // thread calls refreshUserInfo.
          xxApplication.mainHandler.post(new Runnable() {
            public void run() {
              Logger.debug("InitGPGroupParams", "XXUnityCS_Err_Not_Login_VALUE on ILoginDataUtil");
              // Both buttons log out. Cancel only logs out, while OK also opens LoginActivity with
              // the game package and the stored username and phone number.
              DanMuKuViewManager.showDialog2(localContext.getResources().getString(R.string.warning), "登录失效，请重新登录", localContext.getResources().getString(R.string.cancel), localContext.getResources().getString(R.string.ok), new View.OnClickListener() {
                public void onClick(View paramAnonymous2View) {
                  LoginDataUtility.logout(localContext, true);
                }
              }, new View.OnClickListener() {
                public void onClick(View paramAnonymous2View) {
                  // isJumpOut is flagged only while the service is running.
                  if (ServiceFlags.serviceRunning)
                    ServiceFlags.isJumpOut = true;
                  // The username and phone number extras are read after logout has run, so they
                  // carry whatever LoginDataUtility still returns at that point.
                  LoginDataUtility.logout(localContext, true);
                  Intent localIntent = new Intent(xxApplication.appContext, LoginActivity.class);
                  localIntent.putExtra("isWarningLoginViewReturn", true);
                  localIntent.putExtra("packageName", DanMuKuService.gamePackageName);
                  localIntent.putExtra("float_view_call", true);
                  localIntent.putExtra("user_name", LoginDataUtility.getUsername());
                  localIntent.putExtra("phone_number", LoginDataUtility.getPhoneNum());
                  // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
                  // application context.
                  localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  // With CLEAR_TOP, an existing LoginActivity in the task is brought forward and
                  // the activities above it are finished, instead of a second copy being stacked.
                  localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  xxApplication.appContext.startActivity(localIntent);
                }
              }, false);
            }
          });
        }
      }

      public void startLogin(Context paramAnonymousContext, final ActionListener paramAnonymousActionListener) {
        // The wrapper lets a null listener be passed, because each relayed callback checks for
        // null first. Only onProgress, onFailure and onStart are relayed.
        LoginDataUtility.refreshUserInfo(paramAnonymousContext, new ActionListener() {
          public void onProgress(int paramAnonymous2Int, Object paramAnonymous2Object) {
            if (paramAnonymousActionListener != null)
              paramAnonymousActionListener.onProgress(paramAnonymous2Int, paramAnonymous2Object);
          }

          public void onFailure(int paramAnonymous2Int, Object paramAnonymous2Object) {
            if (paramAnonymousActionListener != null)
              paramAnonymousActionListener.onFailure(paramAnonymous2Int, paramAnonymous2Object);
          }

          public void onStart() {
            if (paramAnonymousActionListener != null)
              paramAnonymousActionListener.onStart();
          }
        });
      }

      public void startLogout(Context paramAnonymousContext, final ActionListener paramAnonymousActionListener) {
        // This is the same null-guarding relay as startLogin, but wrapped around
        // refreshUserDetail.
        LoginDataUtility.refreshUserDetail(paramAnonymousContext, new ActionListener() {
          public void onProgress(int paramAnonymous2Int, Object paramAnonymous2Object) {
            if (paramAnonymousActionListener != null)
              paramAnonymousActionListener.onProgress(paramAnonymous2Int, paramAnonymous2Object);
          }

          public void onFailure(int paramAnonymous2Int, Object paramAnonymous2Object) {
            if (paramAnonymousActionListener != null)
              paramAnonymousActionListener.onFailure(paramAnonymous2Int, paramAnonymous2Object);
          }

          public void onStart() {
            if (paramAnonymousActionListener != null)
              paramAnonymousActionListener.onStart();
          }
        });
      }

      public void setUserInfo(UserInfo paramAnonymousUserInfo) {
        try {
          // A parse failure is printed and nothing is stored. A null argument throws a
          // NullPointerException out of this method, because only the parse exception is caught.
          LoginDataUtility.setUserInfo(UserInfo.parseFrom(paramAnonymousUserInfo.toByteArray()));
          return;
        } catch (InvalidProtocolBufferException localParseException) {
          localParseException.printStackTrace();
        }
      }

      public String getOpenId() {
        // A local head image file wins if it exists, and its absolute path is returned. Otherwise
        // the image URL from the logged-in info is returned.
        File localFile = new File(LoginDataUtility.getHeadImagePath(false));
        if (localFile.exists())
          return localFile.getAbsolutePath();
        return LoginDataUtility.getLoginedInfo().getImgurl();
      }

      public boolean isLoggedIn() {
        // This check has a side effect: when not logged in, it shows the default login dialog
        // before returning false.
        if (!isPhoneBound()) {
          DanMuKuViewManager.showDefaultLoginDialog();
          return false;
        }
        return true;
      }

      public void logout() {
        if (ServiceFlags.serviceRunning) {
          ServiceFlags.isJumpOut = true;
        }
        // The intent is built like the dialog's OK path plus warning_login, but without CLEAR_TOP.
        // It takes its component context from serviceContext and is started from appContext, which
        // is why NEW_TASK is added.
        Intent localIntent = new Intent(DanMuKuService.serviceContext, LoginActivity.class);
        localIntent.putExtra("isWarningLoginViewReturn", true);
        localIntent.putExtra("packageName", DanMuKuService.gamePackageName);
        localIntent.putExtra("float_view_call", true);
        localIntent.putExtra("user_name", LoginDataUtility.getUsername());
        localIntent.putExtra("phone_number", LoginDataUtility.getPhoneNum());
        localIntent.putExtra("warning_login", true);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        xxApplication.appContext.startActivity(localIntent);
      }
    };
    paramRequestParams.loadListener = new UiProvider() {
      public View inflateView(int paramAnonymousInt, ViewGroup paramAnonymousViewGroup) {
        // The view is inflated with the app context. Because a non-null parent makes inflate
        // attach the view, the call then returns the parent rather than the new view.
        return LayoutInflater.from(DanMuKuViewManager.getAppContext()).inflate(paramAnonymousInt, paramAnonymousViewGroup);
      }

      public ScreenInfo getScreenInfo() {
        // Each call builds a new ScreenInfo, a snapshot of the static screen fields at that
        // moment.
        ScreenInfo localScreenInfo = new ScreenInfo();
        localScreenInfo.width = DanMuKuViewManager.screenWidth;
        localScreenInfo.height = DanMuKuViewManager.screenHeight;
        localScreenInfo.density = DanMuKuViewManager.density;
        return localScreenInfo;
      }

      public GameConfig getConfig() {
        try {
          // The service's gameConfig goes through a byte round trip. Any failure, including a null
          // gameConfig, prints the error and returns null.
          GameConfig localConfig = GameConfig.parseFrom(DanMuKuService.gameConfig.toByteArray());
          return localConfig;
        } catch (Exception localException) {
          localException.printStackTrace();
        }
        return null;
      }

      // Requests to dismiss everything are accepted and ignored.
      public void dismissAll() {
      }

      public void showMessageRes(int paramAnonymousInt) {
        DanMuKuViewManager.backToView(paramAnonymousInt);
      }

      public FloatWindow getDialog(int paramAnonymousInt) {
        // The lookup is by tag in DanMuKuViewManager's registry of windows.
        return DanMuKuViewManager.findViewByTag(paramAnonymousInt);
      }

      public String getPackageName() {
        return DanMuKuService.gamePackageName;
      }

      public void showMessage(String paramAnonymousString) {
        ToastUtil.show(paramAnonymousString);
      }

      public void removeDialog(int paramAnonymousInt) {
        ToastUtil.show(paramAnonymousInt);
      }

      public void addOverlayView(WindowManager.LayoutParams paramAnonymousLayoutParams, View paramAnonymousView, int paramAnonymousInt) {
        // The layout params, the view and the int go unchanged to ToastUtil.showView.
        ToastUtil.showView(paramAnonymousLayoutParams, paramAnonymousView, paramAnonymousInt);
      }
    };
  }
}
