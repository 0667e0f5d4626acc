/*
 * Copy button of the gift-code dialog: it puts the gift's code, read from the gift at click time,
 * on the clipboard along with a confirmation message.
 */
package com.alnoVo.DialogView;

import android.content.Context;
import android.view.View;

import com.app.protocol.GameGiftInfo;
import com.garrofen.utils.ClipboardUtil;

final class CopyGiftCodeListener
implements View.OnClickListener
{
    final Context context;
    final GameGiftInfo gift;

    CopyGiftCodeListener(Context context1, GameGiftInfo giftInfo)
    {
        super();
        context = context1;
        gift = giftInfo;
    }

    public void onClick(View view)
    {
        ClipboardUtil.copy(context, gift.getCode(), "兑换码已复制到剪贴板");
    }
}
