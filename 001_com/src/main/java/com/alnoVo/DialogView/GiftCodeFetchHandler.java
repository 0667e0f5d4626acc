/*
 * Handles the result of the gift-detail request made by GiftCodeExchangeListener and acts on that
 * listener's dialog. A what of 0 carries a GetGameGiftResponse: Got writes the new code into
 * codeView, OutOfDate toasts and dismisses, and any other result shows a retry toast. A what of 2
 * toasts and dismisses, and any other value shows the retry toast.
 */
package com.alnoVo.DialogView;

import android.os.Handler;
import android.os.Message;

import com.app.protocol.GetGameGiftResponse;
import com.garrofen.utils.ToastUtils;

class GiftCodeFetchHandler extends Handler
{
    final GiftCodeExchangeListener owner;

    GiftCodeFetchHandler(GiftCodeExchangeListener listener)
    {
        // The no-argument constructor binds to the creating thread's looper; it is created in a
        // click handler, which runs on the main thread.
        super();
        owner = listener;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                ToastUtils.show(owner.context, "再淘一次失败，请重试");
                break;

            case 2:
                ToastUtils.show(owner.context, "礼包已过期，无法淘号");
                owner.dialog.dismiss();
                break;

            case 0:
                GetGameGiftResponse respone = (GetGameGiftResponse)message.obj;
                switch (respone.getResult())
                {
                    default:
                        ToastUtils.show(owner.context, "再淘一次失败，请重试");
                        break;

                    case XXGetGameGiftResult_Got:
                        owner.codeView.setText(respone.getGiftInfo().getCode());
                        break;

                    case XXGetGameGiftResult_OutOfDate:
                        ToastUtils.show(owner.context, "礼包已过期，无法淘号");
                        owner.dialog.dismiss();
                        break;
                }
                break;
        }
    }
}
