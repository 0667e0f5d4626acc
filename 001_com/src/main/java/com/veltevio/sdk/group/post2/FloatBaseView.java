/*
 * Base for views shown as floating windows. It keeps the caller's data and context, takes focus,
 * and builds WindowManager layout params whose window type depends on the group config. Subclasses
 * override attach, hide, destroy and pause. The constructor calls setupFocus and attach, so those
 * overrides run before any subclass field is assigned. handleBlankClick turns clickBlankType into
 * a store action when the area outside the content is tapped.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.service.DisplayUtil;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.utils.activity.ActivityStack;

public abstract class FloatBaseView extends RelativeLayout implements FloatWindow
{
  public boolean cancelable = true;
  public boolean immersiveSupported;
  public boolean fullscreen = false;
  public int clickBlankType = 2;
  public WindowManager.LayoutParams layoutParams;
  public Object data;
  protected double scale;
  protected Context context;
  private int viewTag;

  /**
   * @param data data attached to this view
   */
  public FloatBaseView(Context context, Object data)
  {
    super(context);
    // True on API 19 and above; isAttached reports this flag.
    immersiveSupported = Build.VERSION.SDK_INT >= 19 ? true : false;
    this.data = data;
    this.context = context;
    // Density is copied once at construction, so later changes in DisplayUtil are not reflected in
    // scale.
    scale = DisplayUtil.density;
    setupFocus(data);
    // Overrides of attach run here, ahead of any subclass constructor body, so they can rely only
    // on the fields set above.
    attach();
  }

  /**
   * override this to change the focus range
   */
  protected void setupFocus(Object data)
  {
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
  }
  
  public void pause()
  {
  }

  /**
   * overriding to create different layoutParams,
   * create a generic layoutParams
   */
  public void attach()
  {
    layoutParams = new WindowManager.LayoutParams();

    // useCustomUrl selects an in-app TYPE_APPLICATION window with fullscreen flags. Otherwise the
    // view uses a TYPE_PHONE overlay window, which needs the system overlay permission.
    if (GroupManager.getInstance().getConfig().useCustomUrl)
    {
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      if (Build.VERSION.SDK_INT >= 19)
      {
        // A translucent status bar is only available from API 19.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      }
      if (Build.VERSION.SDK_INT >= 11)
      {
        // The hardware acceleration flag is only set from API 11.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
      }
    }
    else
    {
      layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    }
    layoutParams.format = PixelFormat.RGBA_8888;
    layoutParams.gravity = Gravity.CENTER;
  }

  public void hide()
  {
  }

  public void destroy()
  {
  }
  
  public ViewGroup getFloatViewBase()
  {
    return this;
  }
  public WindowManager.LayoutParams getWinLayoutParams()
  {
    return layoutParams;
  }
  public boolean isShowing()
  {
    return cancelable;
  }
  public boolean isAttached()
  {
    return immersiveSupported;
  }
  public boolean isDraggable()
  {
    return false;
  }
  
  public void setClickBlankType(int type)
  {
    this.clickBlankType = type;
  }
  
  protected void handleBlankClick()
  {
    // The soft keyboard is hidden for every type before the switch, so case 6 adds nothing beyond
    // that.
    ActivityStack.hideSoftInput(context, this);
    
    // Example: type 2, the default, removes float 1000; type 3 removes 1001; type 1 pauses the
    // store; any other value only hides the keyboard.
    switch (clickBlankType)
    {
    case 1:
      GroupManager.getInstance().getStore().onPause();
      break;
    case 2:
      GroupManager.getInstance().getStore().removeFloat(1000);
      break;
    case 3:
      GroupManager.getInstance().getStore().removeFloat(1001);
      break;
    case 6:
      ActivityStack.hideSoftInput(context, this);
      break;
    default:
      break;
    }
  }

  public int getFloatViewTag()
  {
    return viewTag;
  }

  public void setFloatViewTag(int viewTag)
  {
    this.viewTag = viewTag;
  }
  
}
