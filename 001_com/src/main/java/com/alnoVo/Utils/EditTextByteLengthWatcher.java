/*
 * A TextWatcher that, after every edit, weighs the text one char at a time, deletes everything
 * from the first char that would exceed maxBytes, and then moves the cursor to the end.
 */
package com.alnoVo.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of an EditText at most maxBytes long, counting a character outside ASCII as 2
 * bytes (a Chinese character) and an ASCII character as 1. Input past the limit is cut off.
 */
public class EditTextByteLengthWatcher implements TextWatcher {

    private final EditText editText;
    private final int maxBytes;

    public EditTextByteLengthWatcher(EditText editText, int maxBytes) {
        this.editText = editText;
        this.maxBytes = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int bytes = 0;
        int keep = s.length();
        for (int i = 0; i < s.length(); i++) {
            // Weight is counted per UTF-16 char: below 0x80 counts 1 and anything else counts 2,
            // so a surrogate pair counts 4. For example, with maxBytes 5, "ab中文" adds up as 1, 2,
            // 4, 6, so keep becomes 3 and the text is cut to "ab中".
            bytes += s.charAt(i) < 0x80 ? 1 : 2;
            if (bytes > maxBytes) {
                keep = i;
                break;
            }
        }
        if (keep < s.length()) {
            // Deleting inside afterTextChanged calls this watcher again; the second pass finds the
            // text within the limit and changes nothing.
            s.delete(keep, s.length());
            editText.setSelection(s.length());
        }
    }
}
