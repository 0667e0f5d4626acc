/*
 * Floating selection view built on GroupContentView. It reads the initial selection from a
 * Counter, inflates its layout into the content frame, hides the top bar buttons, sets a fixed
 * title and stores the selected id as the video list's tag. The back view, the hardware back key
 * and a blank tap all pause the store.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.veltevio.sdk.group.core.GroupManager;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;

public class VideoSelectDialog extends GroupContentView implements View.OnClickListener
{
  private int selectedId;
  
  public VideoSelectDialog(Context context, Counter selection)
  {
    super(context, selection);
    cancelable = true;
    // selection must not be null, since its value is read here right after super.
    selectedId = selection.value;

    setContentView(LayoutIds.view_danmu_select_video);
    initViews(context);
    initListeners();
  }
  
  private void initViews(Context context)
  {
    findViewById(ResourceIds2.btn_tv_right).setVisibility(View.GONE);
    findViewById(ResourceIds2.view_topbar_right).setVisibility(View.GONE);
    findViewById(ResourceIds2.ll_buttons).setVisibility(View.GONE);
    setTitle("视频选择");
    // The selected id is attached to the list view as an Integer tag.
    findViewById(ResourceIds2.lv_my_video).setTag(Integer.valueOf(selectedId));
  }

  private void initListeners()
  {
    findViewById(ResourceIds2.view_back).setOnClickListener(this);
    // Type 1 makes a blank tap pause the store, matching back, instead of the default removal of
    // float 1000.
    setClickBlankType(1);
  }
  
  public void hide()
  {
  }
  
  public void destroy()
  {
  }

  public void onClick(View v)
  {
    int id = v.getId();
    if (id == ResourceIds2.view_back)
      onClickBack();
  }
  
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean handled = false;
    // Back is consumed on key down and pauses the store; key up and other keys go to the parent
    // dispatcher.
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
}
