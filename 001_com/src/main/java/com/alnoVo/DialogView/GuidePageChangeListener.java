/*
 * Keeps the run-script guide's controls in step with its pager. On each page selection it
 * highlights the matching dot, stores the index in the next button's tag for
 * GuideNextClickListener, and sets the tip text and the button label. Scroll callbacks are
 * ignored.
 */
package com.alnoVo.DialogView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.Utils.GuideDotUtils;

final class GuidePageChangeListener
implements ViewPager.OnPageChangeListener
{
    final Context context;
    final ImageView dots[];
    final TextView nextButton;
    final TextView tipsView;

    GuidePageChangeListener(Context context1, ImageView aimageview[], TextView textview, TextView textview1)
    {
        super();
        context = context1;
        dots = aimageview;
        nextButton = textview;
        tipsView = textview1;
    }

    @Override
    public void onPageScrolled(int position, float float1, int i)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        GuideDotUtils.selectBlueGuideDot(context, dots, position);
        // The tag is how GuideNextClickListener learns the page; without it, Next would step from
        // a stale index.
        nextButton.setTag(Integer.valueOf(position));
        switch (position)
        {
        default:
            break;

        case 0:
            tipsView.setText("在启动游戏中启动游戏");
            nextButton.setText("下一步");
            break;

        case 1:
            tipsView.setText("点击游戏图标启动游戏");
            nextButton.setText("下一步");
            break;

        case 2:
            tipsView.setText("点击悬浮窗");
            nextButton.setText("下一步");
            break;

        // The last page relabels the button as a finish action, matching GuideNextClickListener
        // closing the dialog at index 3; any index past 3 changes only the dot and the tag.
        case 3:
            tipsView.setText("运行脚本");
            nextButton.setText("完成");
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
