/*
 * Keeps one shared ShareManager that holds a list of share platforms and opens share interfaces
 * for a post. Each entry point writes fixed values to SettingsStore, then clears and refills the
 * list. If the post has an empty id, it fills that id with the path of a saved launcher-icon file
 * before showing anything. dispatchShareEvent hands the list and the post to DanMuKuViewManager,
 * while the two dialog methods wrap them in a ShareMainView inside a dialog anchored to the
 * bottom. The same list object is reused across calls and passed on without copying, so a later
 * call changes the platforms behind any view still holding it.
 */
package com.TeldeLin.Share.Main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.TeldeLin.Share.Platform.CopyLinkShare;
import com.TeldeLin.Share.Platform.GuopanShare;
import com.TeldeLin.Share.Platform.QQShare;
import com.TeldeLin.Share.Platform.QRCodeShare;
import com.TeldeLin.Share.Platform.QZoneShare;
import com.TeldeLin.Share.Platform.SinaWeiboShare;
import com.TeldeLin.Share.Platform.WeChatMomentsShare;
import com.TeldeLin.Share.Platform.WeChatShare;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.GroupInfo;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.image.BitmapSaver;
import com.xxnews.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareManager
{
  /**
   * Created on the first getInstance call and kept in this static field afterwards.
   */
  private static ShareManager instance;
  private List platforms = new ArrayList();
  
  private ShareManager()
  {
    // Fills the default five platforms. Each entry point shown here clears and rebuilds the list
    // before using it.
    this.platforms.add(new WeChatShare());
    this.platforms.add(new WeChatMomentsShare());
    this.platforms.add(new QQShare());
    this.platforms.add(new QZoneShare());
    this.platforms.add(new SinaWeiboShare());
  }
  
  public static byte[] compressBitmap(Bitmap paramBitmap, int paramInt, boolean paramBoolean)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    Log.e("ShareManager", "mThumQuality" + paramInt);
    // PNG is lossless, so Android ignores the quality value for this format; the log line only
    // records what was asked for.
    paramBitmap.compress(Bitmap.CompressFormat.PNG, paramInt, localByteArrayOutputStream);
    byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
    try
    {
      // Closing a ByteArrayOutputStream has no effect, and the bytes have already been copied out.
      localByteArrayOutputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // When the flag is set, the bitmap is recycled after encoding, so the caller must not draw or
    // read it afterwards.
    if (paramBoolean) {
      paramBitmap.recycle();
    }
    return arrayOfByte;
  }
  
  public static ShareManager getInstance(Context paramContext)
  {
    if (instance == null) {
      instance = new ShareManager();
    }
    return instance;
  }
  
  public static String saveDefaultLogo(Context paramContext)
  {
    Bitmap localBitmap = BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.ic_launcher);
    // The file name is always the same inside the app data directory, so every call targets one
    // path.
    File localFile = new File(xxApplication.appDataDir, "share_logo.png");
    BitmapSaver.save(localBitmap, localFile, Bitmap.CompressFormat.PNG);
    return localFile.getAbsolutePath();
  }
  
  public void dispatchShareEvent(Context paramContext, Post paramPost, boolean paramBoolean)
  {
    SettingsStore.setAutoShow(false);
    SettingsStore.setDanmuOptions(false, 0);
    SettingsStore.setFirstRun(false);
    // Rebuilds the list in place: GuopanShare first when the flag is true, then the five common
    // platforms, so the list holds six or five entries.
    this.platforms.clear();
    if (paramBoolean) {
      this.platforms.add(new GuopanShare());
    }
    this.platforms.add(new WeChatShare());
    this.platforms.add(new WeChatMomentsShare());
    this.platforms.add(new QQShare());
    this.platforms.add(new QZoneShare());
    this.platforms.add(new SinaWeiboShare());
    // A post without an id gets the saved logo's file path stored as its id.
    if (TextUtils.isEmpty(paramPost.getPostId())) {
      paramPost.setPostId(saveDefaultLogo(paramContext));
    }
    GroupInfo localGroupInfo = new GroupInfo();
    localGroupInfo.groups = this.platforms;
    localGroupInfo.owner = paramPost;
    // The platforms and the post travel together in a GroupInfo to the view manager.
    DanMuKuViewManager.showView(1402, localGroupInfo);
  }
  
  public void showExtendedShareDialog(Context paramContext, Post paramPost)
  {
    SettingsStore.setAutoShowAndUrl(false, "");
    SettingsStore.setDanmuOptions(false, 0);
    // Unlike showShareDialog, this method sets first run to true and adds QR code and copy-link
    // entries, for seven platforms in total.
    SettingsStore.setFirstRun(true);
    this.platforms.clear();
    this.platforms.add(new WeChatShare());
    this.platforms.add(new WeChatMomentsShare());
    this.platforms.add(new QQShare());
    this.platforms.add(new QZoneShare());
    this.platforms.add(new SinaWeiboShare());
    this.platforms.add(new QRCodeShare());
    this.platforms.add(new CopyLinkShare());
    if (TextUtils.isEmpty(paramPost.getPostId())) {
      paramPost.setPostId(saveDefaultLogo(paramContext));
    }
    final Dialog localDialog = new Dialog(paramContext, R.style.ChooseImageDialogTheme);
    ShareMainView localShareMainView = new ShareMainView(paramContext, this.platforms, paramPost);
    localShareMainView.setCancelClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        localDialog.dismiss();
      }
    });
    localDialog.setCancelable(true);
    // Both a back press and a tap outside close the sheet.
    localDialog.setCanceledOnTouchOutside(true);
    localDialog.setContentView(localShareMainView);
    localDialog.getWindow().setGravity(Gravity.BOTTOM);
    // On API 11 and later the window spans the full width and wraps the sheet's height. Below that
    // it keeps the dialog theme's default size.
    if (Build.VERSION.SDK_INT >= 11) {
      localDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    localDialog.show();
  }
  
  public void showShareDialog(Context paramContext, Post paramPost)
  {
    SettingsStore.setAutoShowAndUrl(false, "");
    SettingsStore.setDanmuOptions(false, 0);
    SettingsStore.setFirstRun(false);
    this.platforms.clear();
    this.platforms.add(new WeChatShare());
    this.platforms.add(new WeChatMomentsShare());
    this.platforms.add(new QQShare());
    this.platforms.add(new QZoneShare());
    this.platforms.add(new SinaWeiboShare());
    if (TextUtils.isEmpty(paramPost.getPostId())) {
      paramPost.setPostId(saveDefaultLogo(paramContext));
    }
    final Dialog localDialog = new Dialog(paramContext, R.style.ChooseImageDialogTheme);
    // The view keeps this very list, so it reflects any later change made through this manager.
    ShareMainView localShareMainView = new ShareMainView(paramContext, this.platforms, paramPost);
    localShareMainView.setCancelClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        localDialog.dismiss();
      }
    });
    localDialog.setCancelable(true);
    localDialog.setCanceledOnTouchOutside(true);
    localDialog.setContentView(localShareMainView);
    localDialog.getWindow().setGravity(Gravity.BOTTOM);
    if (Build.VERSION.SDK_INT >= 11) {
      localDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    localDialog.show();
  }
}
