/*
 * A TextWatcher that cuts the text to maxLength chars after each edit and puts the cursor back
 * where it was, limited to the kept text.
 */
package com.alnoVo.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of an EditText at most maxLength characters: input past the limit is cut off
 * and the cursor stays at the end of what is kept.
 */
public class EditTextLengthWatcher implements TextWatcher {

    private final EditText editText;
    private final int maxLength;

    public EditTextLengthWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // The cursor is read before the delete and limited to maxLength. For example, with
            // maxLength 10 and a 14-char paste, a cursor at 6 stays at 6 and a cursor at 14 moves
            // to 10.
            int cursor = Math.min(editText.getSelectionEnd(), maxLength);
            s.delete(maxLength, s.length());
            // The extra bounds keep setSelection inside 0..length, including when getSelectionEnd
            // returned -1 because there was no selection.
            editText.setSelection(Math.max(0, Math.min(cursor, s.length())));
        }
    }
}
