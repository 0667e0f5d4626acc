/*
 * Shows an intro screen with a back control and a download button. Tapping download shows a
 * message through the group manager's tracker, then queues an APK download with the system
 * DownloadManager into a folder of public external storage. The back control and a press of the
 * Back key both pause the group manager's store. The constructor sets the layout before initViews
 * looks up its views.
 */
package com.veltevio.sdk.group.post2;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.app.resources.ResourceIds3;

import java.io.File;

public class AppIntroView extends GroupContentView implements View.OnClickListener
{
  public AppIntroView(Context context, Object data)
  {
    super(context, data);
    setContentView(LayoutIds.view_danmu_intro_guopan);
    initLayout(context);
    initViews();
  }

  private void initLayout(Context context)
  {
  }

  private void initViews()
  {
    // The right text button is shown, while the right top-bar view and the button row are hidden.
    findViewById(ResourceIds2.btn_tv_right).setVisibility(View.VISIBLE);
    findViewById(ResourceIds2.view_topbar_right).setVisibility(View.GONE);
    findViewById(ResourceIds2.ll_buttons).setVisibility(View.GONE);
    setTitle(ResourceIds3.gp_group_intro_title);

    findViewById(ResourceIds2.view_back).setOnClickListener(this);
    findViewById(ResourceIds2.tv_download_now).setOnClickListener(this);
  }

  @Override
  public void hide()
  {
  }

  @Override
  public void destroy()
  {
  }

  @Override
  public void attach()
  {
    // Marks the view cancelable before the base attach runs.
    this.cancelable = true;
    super.attach();
  }
  
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == ResourceIds2.view_back)
      onClickBack();
    else if (id == ResourceIds2.tv_download_now)
    {
      GroupManager.getInstance().getTracker().showMessage("开始下载星河App");
      startDownload("https://app.xinghe.example/xinghe.apk", "download", "xinghe.apk");
    }
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean handled = false;
    // Only the Back key's ACTION_DOWN is consumed, so onClickBack runs once per press; the
    // matching ACTION_UP and all other keys go to the superclass.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
    {
      onClickBack();
      handled = true;
    }
    else
      handled = super.dispatchKeyEvent(event);
    return handled;
  }

  private void onClickBack()
  {
    GroupManager.getInstance().getStore().onPause();
  }
  
  /**
   * The target path joins the public folder path and file name: "download" and "xinghe.apk" give
   * "<public download dir>/xinghe.apk". Any file already at that path is deleted before the
   * request is queued.
   */
  private void startDownload(String url, String downloadPublicDir, String fileName)
  {
    DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
    String dir = getDownloadDirectory(downloadPublicDir);
    File targetFile = new File(dir + "/" + fileName);
    if (targetFile.exists())
    {
      targetFile.delete();
    }
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    request.setDestinationInExternalPublicDir(downloadPublicDir, fileName);
    request.setTitle("下载星河App");
    request.setDescription("星河App正在下载中...");
    request.setMimeType("application/vnd.android.package-archive");
    // On API 11 and above the file can be found by the media scanner, and its notification stays
    // visible during and after the download.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
    {
      request.allowScanningByMediaScanner();
      request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    }
    // The returned download id is not kept, so progress shows only in the system notification.
    downloadManager.enqueue(request);
  }
  
  private String getDownloadDirectory(String downloadPublicDir)
  {
    File publicDirectory = Environment.getExternalStoragePublicDirectory(downloadPublicDir);
    
    // The folder is created when the path is missing or is not a directory.
    if (!publicDirectory.exists() || !publicDirectory.isDirectory()) 
    {
      publicDirectory.mkdirs();
    }
    return publicDirectory.getAbsolutePath();
  }
}
