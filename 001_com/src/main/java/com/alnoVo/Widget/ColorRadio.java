/*
 * Shows one color swatch with a lock or selected marker. setStatusColor stores a status code and a
 * color index, then picks the marker and fills the round image from lockColors when locked or from
 * unlockColors otherwise; the getters return the stored values.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrofen.utils.BitmapUtils;
import com.xxnews.R;

/**
 * 切换弹幕颜色组合控件<br>
 * 某个颜色的显示对应状态码如下：<br>
 * 1:正在使用状态<br>
 * 2:普通解锁状态，可被使用<br>
 * 0:被锁定状态<br>
 */
public class ColorRadio extends RelativeLayout {
    Context context;
    LayoutInflater inflater;

    /**
     * Indexed by the color index passed to setStatusColor and parallel to lockColors, so index 0
     * is white in both and valid indices are 0 to 5.
     */
    public static final int[] unlockColors = new int[]{
            R.color.white,
            R.color.yellow_unlock,
            R.color.green_unlock,
            R.color.blue_unlock,
            R.color.red_unlock,
            R.color.purple_unlock
    };
    public static final int[] lockColors = new int[]{R.color.white, R.color.yellow_lock, R.color.green_lock, R.color.blue_lock, R.color.red_lock,
            R.color.purple_lock};
    View selectedIcon;
    View lockIcon;
    RoundAngleImageView colorCircle;
    private int status;
    private int color;

    /**
     * Inflates the layout with this view as parent, so the lookups below find its children.
     */
    public ColorRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_danmuku_setting_color, this);
        selectedIcon = findViewById(R.id.iv_danmu_setting_selected);
        lockIcon = findViewById(R.id.iv_danmu_setting_lock);
        colorCircle = (RoundAngleImageView) findViewById(R.id.iv_color_circle);
    }

    /**
     * The color is an index, not a color value: status 0 with color 2 shows the lock marker and
     * paints lockColors[2]. An index outside 0 to 5 throws after both fields are already stored,
     * and a status other than 0, 1 or 2 is stored but changes no view.
     */
    public void setStatusColor(int status, int color) {
        this.status = status;
        this.color = color;

        switch (this.status) {
            case 0:
                lockIcon.setVisibility(View.VISIBLE);
                selectedIcon.setVisibility(View.GONE);
                colorCircle.setImageBitmap(BitmapUtils.createColorBitmap(480, getResources().getColor(lockColors[color])));
                break;
            case 1:
                lockIcon.setVisibility(View.GONE);
                selectedIcon.setVisibility(View.VISIBLE);
                colorCircle.setImageBitmap(BitmapUtils.createColorBitmap(480, getResources().getColor(unlockColors[color])));
                break;
            case 2:
                lockIcon.setVisibility(View.GONE);
                selectedIcon.setVisibility(View.GONE);
                colorCircle.setImageBitmap(BitmapUtils.createColorBitmap(480, getResources().getColor(unlockColors[color])));
                break;
            default:
                break;
        }
    }

    public int getStatus() {
        return status;
    }


    public int getColor() {
        return color;
    }
}
