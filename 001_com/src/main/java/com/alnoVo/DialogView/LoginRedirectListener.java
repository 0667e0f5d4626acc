/*
 * Login button of the login prompt: it starts LoginActivity for result with request code 342,
 * passes along the caller's class, and applies a custom transition. Context must be an Activity,
 * since it is cast to one.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alnoVo.View.UserModule.LoginActivity;
import com.xxnews.R;

final class LoginRedirectListener
implements View.OnClickListener
{
    final Context context;

    LoginRedirectListener(Context context1)
    {
        super();
        context = context1;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fromActivity", context.getClass());
        ((Activity)context).startActivityForResult(intent, 342);
        ((Activity)context).overridePendingTransition(R.anim.loginwindow_appear, R.anim.loginwindow_disappear);
    }
}
