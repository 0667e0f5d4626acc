/*
 * Next button of the run-script guide: it reads the current page index from the button's tag,
 * which DialogUtils presets to 0 and GuidePageChangeListener keeps up to date.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuideNextClickListener
implements View.OnClickListener
{
    final Dialog dialog;
    final ViewPager pager;

    GuideNextClickListener(Dialog dialog1, ViewPager viewpager)
    {
        super();
        dialog = dialog1;
        pager = viewpager;
    }

    public void onClick(View view)
    {
        try
        {
            int i = Integer.parseInt(view.getTag().toString());
            // Index 3 is the last of four pages, so there the click closes the dialog; tag 1, say,
            // animates to page 2. A null or non-numeric tag is caught and only logged.
            if(i == 3)
                dialog.dismiss();
            else
                pager.setCurrentItem(i + 1, true);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
