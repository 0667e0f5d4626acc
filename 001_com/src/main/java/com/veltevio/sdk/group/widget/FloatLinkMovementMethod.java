/*
 * Extends the link movement method so touches and center or enter key presses open clickable
 * spans, swapping any URLSpan for a FloatURLSpan built from the same URL before calling onClick.
 * onTouchEvent maps a touch point to a text offset, selects the span under the finger on press and
 * clicks it on release. Key presses go to handleLinkAction, which collects the clickable spans on
 * the visible lines and clicks the selected one or moves the selection to the previous or next
 * span. getInstance hands out one shared instance.
 */
package com.veltevio.sdk.group.widget;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class FloatLinkMovementMethod extends LinkMovementMethod {

    private static FloatLinkMovementMethod instance;

    @SuppressLint({"NewApi"})
    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            // Key codes 23 and 66 are KeyEvent's center and enter keys; only an unmodified first
            // press (action 0, no repeat) reaches handleLinkAction, and every other case falls
            // through to the superclass.
            case 23:
            case 66:
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState) && event.getAction() == 0 && event.getRepeatCount() == 0 && handleLinkAction(1, widget, buffer)) {
                    return true;
                }
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // MotionEvent action 1 is up and 0 is down; other actions, such as move, go straight to
        // the superclass.
        if (action == 1 || action == 0) {
            // Converts the touch to content coordinates: a touch at x 50 with left padding 10 and
            // horizontal scroll 20 gives x 60.
            int x = ((int) event.getX()) - widget.getTotalPaddingLeft();
            int y = ((int) event.getY()) - widget.getTotalPaddingTop();
            x += widget.getScrollX();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y + widget.getScrollY()), (float) x);
            ClickableSpan[] clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            // When the point lies on a link the event is consumed; otherwise the selection is
            // cleared and the superclass handles it.
            if (clickableSpans.length != 0) {
                if (action == 1) {
                    if (clickableSpans[0] instanceof URLSpan) {
                        clickableSpans[0] = new FloatURLSpan(((URLSpan) clickableSpans[0]).getURL());
                    }
                    clickableSpans[0].onClick(widget);
                } else if (action == 0) {
                    Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                }
                return true;
            }
            Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    // what: 1 = click the selected link, 2 = select the previous link, 3 = select the next link
    private boolean handleLinkAction(int what, TextView textView, Spannable spannable) {
        boolean handled = false;
        Layout layout = textView.getLayout();
        int totalPaddingTop = textView.getTotalPaddingTop();
        int totalPaddingBottom = textView.getTotalPaddingBottom();
        int scrollY = textView.getScrollY();
        // Bottom of the visible text in content coordinates; with scroll 100, view height 400 and
        // 20 of total padding it is 480, so lines from y 100 to y 480 are searched.
        int height = (scrollY + textView.getHeight()) - (totalPaddingBottom + totalPaddingTop);
        int lineForVertical = layout.getLineForVertical(scrollY);
        int lineForVertical2 = layout.getLineForVertical(height);
        int lineStart = layout.getLineStart(lineForVertical);
        int lineEnd = layout.getLineEnd(lineForVertical2);
        ClickableSpan[] clickableSpans = spannable.getSpans(lineStart, lineEnd, ClickableSpan.class);
        // Min and max bound the current selection whichever way it runs; both are -1 when nothing
        // is selected.
        int min = Math.min(Selection.getSelectionStart(spannable), Selection.getSelectionEnd(spannable));
        int max = Math.max(Selection.getSelectionStart(spannable), Selection.getSelectionEnd(spannable));
        // With no selection but the marker span present, the cursor is treated as sitting at the
        // end of the text.
        if (min < 0 && spannable.getSpanStart(selectionMarker) >= 0) {
            min = spannable.length();
            max = min;
        }
        // A selection lying wholly past or before the visible lines is collapsed to a sentinel,
        // which makes min equal max so cases 2 and 3 consider every visible span.
        if (min > lineEnd) {
            min = Integer.MAX_VALUE;
            max = min;
        }
        if (max < lineStart) {
            min = -1;
            max = min;
        }
        switch (what) {
            case 1:
                // Clicking needs a non-empty selection that covers exactly one clickable span;
                // otherwise nothing is clicked.
                if (max == min) {
                    break;
                }
                clickableSpans = spannable.getSpans(min, max, ClickableSpan.class);
                if (clickableSpans.length == 1) {
                    if (clickableSpans[0] instanceof URLSpan) {
                        clickableSpans[0] = new FloatURLSpan(((URLSpan) clickableSpans[0]).getURL());
                    }
                    clickableSpans[0].onClick(textView);
                    break;
                }
                break;
            case 2: {
                // Picks the visible span with the largest end that still lies before the selection
                // end, or the last-ending span when the selection is empty.
                int bestEnd = -1;
                int bestStart = -1;
                for (int index = 0; index < clickableSpans.length; index++) {
                    int spanEnd = spannable.getSpanEnd(clickableSpans[index]);
                    if ((spanEnd < max || min == max) && spanEnd > bestEnd) {
                        bestStart = spannable.getSpanStart(clickableSpans[index]);
                        bestEnd = spanEnd;
                    }
                }
                if (bestStart >= 0) {
                    Selection.setSelection(spannable, bestEnd, bestStart);
                    handled = true;
                    break;
                }
                break;
            }
            case 3: {
                // Mirror of case 2: the visible span starting soonest after the selection start,
                // or the first span when the selection is empty.
                int bestEnd = Integer.MAX_VALUE;
                int bestStart = Integer.MAX_VALUE;
                for (int index = 0; index < clickableSpans.length; index++) {
                    int spanStart = spannable.getSpanStart(clickableSpans[index]);
                    if ((spanStart > min || min == max) && spanStart < bestStart) {
                        bestEnd = spannable.getSpanEnd(clickableSpans[index]);
                        bestStart = spanStart;
                    }
                }
                if (bestEnd < Integer.MAX_VALUE) {
                    Selection.setSelection(spannable, bestStart, bestEnd);
                    handled = true;
                    break;
                }
                break;
            }
        }
        return handled;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new FloatLinkMovementMethod();
        }
        return instance;
    }

    /**
     * Marker span whose presence in the buffer makes handleLinkAction treat an absent selection as
     * sitting at the end of the text.
     */
    private static Object selectionMarker = new NoCopySpan.Concrete();
}
