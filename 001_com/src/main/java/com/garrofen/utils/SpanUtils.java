/*
 * Adds a foreground colour span over every match of a keyword in a TextView's text, then sets the
 * spanned text back on the view.
 */
package com.garrofen.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Colour spans on text already shown in a TextView. */
public class SpanUtils {

    /**
     * Colours every occurrence of keyword in the view's current text; earlier spans are kept, so
     * several calls highlight several keywords. Text without the keyword is left as it is.
     */
    public static void highlight(TextView view, String keyword, int color) {
        if (view == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        CharSequence text = view.getText();
        if (text == null) {
            return;
        }
        String plain = text.toString();
        // Searching the plain string finds matches whatever spans exist, and the character
        // positions are the same as in the spanned text.
        int start = plain.indexOf(keyword);
        if (start < 0) {
            return;
        }
        // Copying a Spannable keeps its existing spans; both branches hold the same characters.
        SpannableString spannable = text instanceof Spannable ? new SpannableString(text) : new SpannableString(plain);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the current match, so matches never overlap; for
            // example, "aa" in "aaa" is coloured only once, at index 0.
            start = plain.indexOf(keyword, start + keyword.length());
        }
        view.setText(spannable);
    }
}
