/*
 * Callback interface that receives an EditText once it is ready for use.
 */
package com.veltevio.sdk.group.InputSystem;

import android.widget.EditText;

public abstract interface EditTextListener
{
  public abstract void onEditTextReady(EditText editText);
}
