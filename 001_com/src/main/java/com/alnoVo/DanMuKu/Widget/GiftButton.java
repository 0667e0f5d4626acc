package com.alnoVo.DanMuKu.Widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.xxnews.R;

/**
 * The action button of a gift in the overlay's gift pages. buttonType follows the gift's state:
 * 2 get, 3 book, 4 taohao (draw a used code again), 5 expired, 6 booked, 7 none left, 8 copy the
 * code the user already has. Its label is getTypeStr().
 */
public class GiftButton extends TextView {

    public int buttonType = 7;

    public GiftButton(Context context) {
        this(context, null);
    }

    public GiftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setButtonType(GameGiftInfo gift) {
        switch (gift.getStatus()) {
            case 0:
                buttonType = 3;
                break;
            case 1:
                buttonType = 6;
                break;
            case 2:
                buttonType = TextUtils.isEmpty(gift.getCode()) ? 2 : 8;
                break;
            case 3:
                buttonType = 7;
                break;
            case 4:
                buttonType = 4;
                break;
            default:
                buttonType = 5;
                break;
        }
        setText(getTypeStr());
        // only the types that do something look active
        boolean active = buttonType == 2 || buttonType == 3 || buttonType == 4 || buttonType == 8;
        setEnabled(active);
        setTextColor(active ? Color.WHITE : Color.LTGRAY);
    }

    /**
     * The label of the current type (callers compare it with R.string.taohao).
     */
    public String getTypeStr() {
        Context c = getContext();
        switch (buttonType) {
            case 2:
                return c.getString(R.string.get);
            case 3:
                return c.getString(R.string.book);
            case 4:
                return c.getString(R.string.taohao);
            case 5:
                return c.getString(R.string.w9b_gift_expired);
            case 6:
                return c.getString(R.string.w9b_gift_booked);
            case 8:
                return c.getString(R.string.w9b_gift_copy);
            default:
                return c.getString(R.string.w9b_gift_none_left);
        }
    }
}
