/*
 * Floating view with a shared frame. It inflates a base layout holding a blank area, an action
 * bar, a title text and a content FrameLayout, and subclasses place their own layout in that frame
 * through setContentView. It caches the registry, store and tracker from GroupManager, fits the
 * root to the screen, and routes a tap on the blank area to handleBlankClick. The back key is
 * consumed on key down and passed to onBack, which does nothing unless overridden.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.service.DisplayUtil;
import com.veltevio.sdk.group.service.UiProvider;
import com.veltevio.sdk.group.service.UserService;
import com.veltevio.sdk.group.service.ViewSizer;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.floatwindow.FloatManager;

public class GroupContentView extends FloatBaseView
{
  
  protected UserService userService;
  protected FloatManager dispatcher;
  protected UiProvider contentLoader;
  protected FrameLayout contentLayout;
  protected View rootView;
  protected TextView groupNameView;
  protected View actionBar;
  
  public GroupContentView(Context context, Object data)
  {
    super(context, data);
    userService = GroupManager.getInstance().getRegistry();
    dispatcher = GroupManager.getInstance().getStore();
    contentLoader = GroupManager.getInstance().getTracker();
    GroupManager.getInstance().getTracker().inflateView(LayoutIds.gp_group_base_middle_view, this);
    // Called after inflation so that root_view exists when pause refreshes the display metrics and
    // fits it to the screen.
    pause();
    // By default a blank tap removes float 1000.
    setClickBlankType(2);
    
    findViewById(ResourceIds2.blank_view).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        handleBlankClick();
      }
    });
    rootView = findViewById(ResourceIds2.root_view);
    contentLayout = (FrameLayout) findViewById(ResourceIds2.gp_group_layout_content);
    actionBar = findViewById(ResourceIds2.actionbar);
    groupNameView = ((TextView) findViewById(ResourceIds2.tv_group_name));
    // LinkMovementMethod lets link spans in the title respond to taps.
    groupNameView.setMovementMethod(LinkMovementMethod.getInstance());
  }
  
  protected void setTitle(CharSequence title)
  {
    this.groupNameView.setVisibility(View.VISIBLE);
    this.groupNameView.setText(title);
  }
  
  /**
   * titleId must name a string resource; Resources.getString throws NotFoundException for an
   * unknown id.
   */
  protected void setTitle(int titleId)
  {
    Resources res = context.getResources();
    CharSequence title = res.getString(titleId);
    setTitle(title);
  }
  
  protected void setContentView(int layoutId)
  {
    // Inflates into contentLayout, so calling it before this constructor finds that frame would
    // pass null.
    contentLoader.inflateView(layoutId, contentLayout);
  }
  
  @Override public void pause()
  {
    super.pause();
    DisplayUtil.initMetrics();
    ViewSizer.fitViewToScreen(context, findViewById(ResourceIds2.root_view));
  }

  @Override public void show()
  {
    // INVISIBLE hides the action bar but keeps its space, so the content does not shift; detach
    // makes it visible again.
    actionBar.setVisibility(View.INVISIBLE);
  }
  
  @Override public void detach()
  {
    actionBar.setVisibility(View.VISIBLE);
  }
  
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean handled = false;
    // Only a back key down is taken, and it goes to onBack; key up and other keys follow normal
    // dispatch.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
    {
      onBack();
      handled = true;
    }
    else
      handled = super.dispatchKeyEvent(event);
    return handled;
  }
  
  protected void onBack(){}
}
