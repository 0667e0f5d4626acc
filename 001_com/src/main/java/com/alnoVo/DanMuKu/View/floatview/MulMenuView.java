package com.alnoVo.DanMuKu.View.floatview;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Widget.MenuViewWidget;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.callback.FloatViewCallback;
import com.xxnews.R;

/**
 * Full-screen menu overlay. It updates its battery, time and unread views from events passed to
 * onEvent.
 */
@Deprecated
public class MulMenuView extends BaseFloatView implements FloatViewCallback
{
  public static boolean enabled = true;
  private static boolean unreadTipShown = false;
  private TextView timeText;
  private TextView batteryText;
  private ImageView batteryIcon;
  private TextView danmuSwitchText;
  private MenuViewWidget menuWidget;

  protected MulMenuView()
  {
    super(null);
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    Logger.debug("MulMenuView", "onTouchEvent");
    return super.onTouchEvent(paramMotionEvent);
  }

  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    // 4 is KEYCODE_BACK and 0 is ACTION_DOWN. Reacting only to the down event keeps one press from
    // acting twice.
    if ((paramKeyEvent.getKeyCode() == 4) && (paramKeyEvent.getAction() == 0))
    {
      DanMuKuViewManager.backToViewByTag(1000);
      return true;
    }
    return super.dispatchKeyEvent(paramKeyEvent);
  }

  /**
   * true shows the close label in grey, false shows the open label in green.
   */
  public void setDanMuSwitchText(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.danmuSwitchText.setText(R.string.danmuku_close_danmu);
      this.danmuSwitchText.setTextColor(getResources().getColor(R.color.danmu_close_grey));
      return;
    }
    this.danmuSwitchText.setText(R.string.danmuku_open_danmu);
    this.danmuSwitchText.setTextColor(getResources().getColor(R.color.danmu_open_green));
  }

  private void hideUnreadTip()
  {
    Logger.debug("MulMenuView", "hide unread tip");
    this.menuWidget.setUnreadCount(0);
    unreadTipShown = false;
  }

  public static void showUnreadTip()
  {
    unreadTipShown = true;
  }

  private void setDanmuMenuTime(String paramString)
  {
    try
    {
      // The text view may still be null. In that case the call is silently ignored.
      if (this.timeText != null)
        this.timeText.setText(paramString);
      return;
    }
    catch (Exception e)
    {
    }
  }

  private void setDanmuMenuBattery(String paramString)
  {
    try
    {
      if ((this.batteryIcon != null) && (this.batteryText != null))
      {
        this.batteryText.setText(paramString);
        // Expects text such as "15%". "20%" gives 20 and turns red, while "21%" stays black with
        // the white icon. Text that is not a number throws, but the label has already been set by
        // then.
        if (Integer.parseInt(paramString.replace("%", "")) <= 20)
        {
          this.batteryText.setTextColor(this.context.getResources().getColor(R.color.red));
          this.batteryIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_danmuku_menu_battery_red));
          return;
        }
        this.batteryText.setTextColor(this.context.getResources().getColor(R.color.Black));
        this.batteryIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_danmuku_menu_battery_white));
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void hide()
  {
    ActivityStack.hideSoftInput(this.context, this);
  }

  public void destroy()
  {
  }

  protected void onBlankClick()
  {
    DanMuKuViewManager.backToViewByTag(1000);
  }

  public void attach()
  {
    this.winLayoutParams = new WindowManager.LayoutParams();
    this.focusFlag = true;
    // 32 is FLAG_NOT_TOUCH_MODAL, 2002 is TYPE_PHONE, format 1 is RGBA_8888 and gravity 17 is
    // CENTER. Width and height of -1 (MATCH_PARENT) make the menu cover the screen.
    this.winLayoutParams.flags = 32;
    this.winLayoutParams.type = 2002;
    this.winLayoutParams.format = 1;
    this.winLayoutParams.gravity = 17;
    this.winLayoutParams.width = -1;
    this.winLayoutParams.height = -1;
  }

  public void onEvent(int paramInt, Object[] paramArrayOfObject)
  {
    // args[0] must be a String for 1002 and 1001. Other codes are ignored.
    if (paramInt == 1002)
      setDanmuMenuBattery((String)paramArrayOfObject[0]);
    else if (paramInt == 1001)
      setDanmuMenuTime((String)paramArrayOfObject[0]);
    else if (paramInt == 1011)
      hideUnreadTip();
  }
}
