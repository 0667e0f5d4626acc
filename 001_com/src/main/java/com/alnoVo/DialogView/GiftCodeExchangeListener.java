/*
 * Exchange button of the gift-code dialog: with a network, it requests the gift's details by id
 * and lets GiftCodeFetchHandler update or close the dialog; without one, it only toasts a network
 * error. The fields stay package-visible because that handler reads context, codeView and dialog
 * from this object.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.request.GameGiftRequest;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

final class GiftCodeExchangeListener
        implements View.OnClickListener
{
    final Context context;
    final GameGiftInfo gift;
    final TextView codeView;
    final Dialog dialog;

    GiftCodeExchangeListener(Context context, GameGiftInfo giftInfo, TextView codeView, Dialog dialog)
    {
        super();
        this.context = context;
        gift = giftInfo;
        this.codeView = codeView;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        if(!NetworkUtils.isNetworkAvailable(context))
            ToastUtils.show(context, R.string.net_error);
        else
            GameGiftRequest.requestGiftDetail(context, gift.getId(), new GiftCodeFetchHandler(this));
    }
}
