/*
 * Hosts a dialog built from intent extras: TITLE, CONTENT, OkString, and an optional
 * CANCEL_STRING_KEY that replaces the default cancel label. In single mode, the default, only OK
 * is wired; it runs the static callback registered through setCallback, then clears it and
 * finishes. Otherwise either button simply finishes, and the static callback is never used.
 * onDestroy also clears the callback, so a callback set before launch runs at most once.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.xxnews.R;

/**
 * 全局弹出dialog
 */
public class DialogActivity extends Activity {
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  String title = getIntent().getStringExtra("TITLE");
  String content = getIntent().getStringExtra("CONTENT");
  String okStr = getIntent().getStringExtra("OkString");
  String cancelStr = getString(R.string.cancel);

  if (getIntent().hasExtra("CANCEL_STRING_KEY")) {
   cancelStr = getIntent().getStringExtra("CANCEL_STRING_KEY");
  }

  // Both flags default to true, so an intent without them gets single mode and a cancelable
  // dialog.
  boolean isSingleMode = getIntent().getBooleanExtra("IsSingleMode", true);

  boolean isCancelable = getIntent().getBooleanExtra("IS_CANCLABLE",true);
  if(isSingleMode) {
   showDialog(title, content, okStr, isCancelable);
  } else {

   showDialogWithCancel(title,content,okStr,cancelStr,isCancelable);
  }
 }

 private void showDialog(String title, String content, String okStr, boolean isCancelable) {
  DialogUtils.showTwoButtonCallbackDialog(this, title, content
    , okStr, ""
    , new OkCancelCallback() {

    @Override
    public void onOk(Object object) {
     // Exceptions from the callback are swallowed, and the finally block still clears it and
     // closes the activity, so a failing callback cannot keep this screen open.
     try {
      if (callback != null) {
       callback.onOk(null);
      }
     } catch (Exception ex) {
     } finally {
      callback = null;
      DialogActivity.this.finish();
     }
    }

    @Override
    public void onCancel(Object object) {
     // do nothing ~
    }
   }
    , null, true, isCancelable);
 }

 private void showDialogWithCancel(String title, String content, String okStr, String cancelStr, boolean isCancelable) {
  // Only when content equals the xx_vivo_guide_content_str resource is the text from the first
  // blank line to the end coloured blue; any other content is shown unstyled.
  if (content.equals(getResources().getString(R.string.xx_vivo_guide_content_str))) {
   int positon = content.indexOf("\n\n");
   SpannableString spannableString = new SpannableString(content);
   spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_common)), positon, content.length()
               , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   DialogUtils.showTwoButtonCallbackDialog(this, title, spannableString, okStr, cancelStr
     , new OkCancelCallback() {
     @Override
     public void onOk(Object object) {
      DialogActivity.this.finish();
     }

     @Override
     public void onCancel(Object object) {
      DialogActivity.this.finish();
     }
    }
     , new OkCancelCallback() {
     @Override
     public void onOk(Object object) {

     }

     @Override
     public void onCancel(Object object) {

     }
    }
     , false,isCancelable);
  } else {
   DialogUtils.showTwoButtonCallbackDialog(this, title, content, okStr, cancelStr
     , new OkCancelCallback() {
     @Override
     public void onOk(Object object) {
      DialogActivity.this.finish();
     }

     @Override
     public void onCancel(Object object) {
      DialogActivity.this.finish();
     }
    }
     , new OkCancelCallback() {
     @Override
     public void onOk(Object object) {

     }

     @Override
     public void onCancel(Object object) {

     }
    }
     , false, isCancelable);
  }
 }

 /**
  * Static, so it is shared by every instance of this activity and lasts until onOk or onDestroy
  * clears it.
  */
 static OkCancelCallback callback = null;

 public static void setCallback(OkCancelCallback c) {
  callback = c;
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  callback = null;
 }
}
