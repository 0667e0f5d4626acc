/*
 * Callback that receives the input bar's text field when the user presses send.
 */
package com.TeldeLin.InputSystem;

import android.widget.EditText;

public interface InputSystemListener
{
    void onSend(EditText editText);
}
