/*
 * A TextWatcher that rejects an edit when the weighted length of the EditText's text would exceed
 * maxLength, by deleting the characters just inserted. Emoji tokens and Chinese characters are
 * weighted differently from other text.
 */
package com.veltevio.sdk.group.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garrofen.utils.StringUtils3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LengthLimitWatcher implements TextWatcher {
    private EditText editText;
    /**
     * The default of 20 is always overwritten by the constructor.
     */
    private int maxLength = 20;

    public LengthLimitWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        String regExp = "\\[e[^]]*\\&]";
        Matcher matcher = Pattern.compile(regExp).matcher(str);
        int emojiLength = 0;
        int emojiCount = 0;
        while (matcher.find()) {
            String emoji = matcher.group(0);
            emojiLength += emoji.length();
            emojiCount++;
        }
        int zhCount = StringUtils3.countChinese(str);
        int length = (int) StringUtils3.calculateLength((CharSequence) str) - zhCount * 2 - emojiLength;
        // The listener is removed around the delete because deleting text fires onTextChanged
        // again on this same watcher.
        editText.removeTextChangedListener(this);
        // each emoji counts as 4, each Chinese character as 2
        if (length + zhCount * 2 + emojiCount * 4 > maxLength) {
            // Removes exactly the count characters just inserted at start, leaving the earlier
            // text as it was.
            editText.getEditableText().delete(start, start + count);
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
