/*
 * A TextView that shows a title line: inline icon marks (hot, best, official, a flower count,
 * video, photo) followed by the converted nickname text. The flags are set by the flag-taking
 * constructors or by setMarks, and both call rebuildText. rebuildText writes one bracketed
 * placeholder per active flag, then covers each placeholder with an ImageSpan whose drawable is
 * sized from getLineHeight(). All mark drawables except the flower badge are kept in static fields
 * shared by every instance and built on first use.
 */
package com.veltevio.sdk.group.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.TextUtil;

public class TitleTextView extends TextView {
    /**
     * Kept for inflating the mark layouts and for converting the nickname in rebuildText.
     */
    private Context context;
    boolean theBest;
    boolean hot;
    boolean officialMark;
    /**
     * Only values above zero add a flower mark; the number is drawn into the badge and also picks
     * the badge width.
     */
    int rewardFlowerNum;
    String nickname;
    boolean hasPhoto = false;
    boolean hasVideo = false;

    /**
     * Static, so one drawable serves every instance in the process; its bounds come from the line
     * height of the view that first created it, and later views with a different text size reuse
     * that same size.
     */
    private static Drawable bestMarkDrawable;
    private static Drawable officialMarkDrawable;
    private static Drawable hotMarkDrawable;
    private static Drawable photoIconDrawable;
    private static Drawable videoIconDrawable;

    /**
     * The inflation constructors set no flags and do not call rebuildText, so no marks appear
     * until setMarks is called.
     */
    public TitleTextView(Context context) {
        super(context);

        this.context = context;
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    @SuppressLint("NewApi")
    public TitleTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        this.context = context;
    }

    /**
     * hasPhoto and hasVideo keep their false defaults here, so no photo or video icon is shown.
     */
    public TitleTextView(Context context, boolean theBest, boolean officialMark, int rewardFlowerNum, boolean hot, String nickname) {
        super(context);

        this.context = context;
        this.theBest = theBest;
        this.hot = hot;
        this.officialMark = officialMark;
        this.rewardFlowerNum = rewardFlowerNum;
        this.nickname = nickname;

        rebuildText();
    }

    public TitleTextView(Context context, boolean theBest, boolean officialMark, int rewardFlowerNum, boolean hot, boolean photo, boolean video, String nickname) {
        super(context);

        this.context = context;
        this.theBest = theBest;
        this.hot = hot;
        this.officialMark = officialMark;
        this.rewardFlowerNum = rewardFlowerNum;
        this.nickname = nickname;
        this.hasPhoto = photo;
        this.hasVideo = video;

        rebuildText();
    }

    /**
     * The single-flag setters only store the value; the displayed text changes only on the next
     * setMarks call.
     */
    public void setTheBest(boolean isBest) {
        theBest = isBest;
    }

    public void setOfficialMark(boolean isOfficial) {
        officialMark = isOfficial;
    }

    public void setRewardFlowerNum(int num) {
        rewardFlowerNum = num;
    }

    public void setHot(boolean isHot) {
        hot = isHot;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Only delegates to TextView; rebuildText ends by passing its spannable builder through here.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * Leaves hasPhoto and hasVideo at whatever they were before, so a view reused with this
     * overload keeps earlier photo and video icons.
     */
    public void setMarks(boolean theBest, boolean officialMark, int rewardFlowerNum, boolean hot, String nickname) {
        this.theBest = theBest;
        this.hot = hot;
        this.officialMark = officialMark;
        this.rewardFlowerNum = rewardFlowerNum;
        this.nickname = nickname;

        rebuildText();
    }

    public void setMarks(boolean theBest, boolean officialMark, int rewardFlowerNum, boolean hot, boolean photo, boolean video, String nickname) {
        this.theBest = theBest;
        this.hot = hot;
        this.officialMark = officialMark;
        this.rewardFlowerNum = rewardFlowerNum;
        this.nickname = nickname;
        this.hasPhoto = photo;
        this.hasVideo = video;

        rebuildText();
    }

    // Builds placeholder tokens for each mark, replaces them with image spans and appends the title text
    private void rebuildText() {
        // Each token is followed by a space so adjacent icons are separated; the append order
        // fixes the icon order (heat, best, official, flower, video, photo). For example, hot and
        // hasPhoto alone give "[heat] [photo] ".
        StringBuilder mark = new StringBuilder();

        if (hot) {
            mark.append("[heat]").append(" ");
        }
        if (theBest) {
            mark.append("[best]").append(" ");
        }
        if (officialMark) {
            mark.append("[official]").append(" ");
        }
        if (rewardFlowerNum > 0) {
            mark.append("[flower]").append(" ");
        }
        if (hasVideo) {
            mark.append("[video]").append(" ");
        }
        if (hasPhoto) {
            mark.append("[photo]").append(" ");
        }

        // Offsets found with indexOf on markStr match the builder, because the builder starts as
        // this string and the nickname is appended only after all spans are set; each token occurs
        // at most once, so indexOf finds the right one.
        String markStr = mark.toString();

        SpannableStringBuilder builder = new SpannableStringBuilder(markStr);

        if (hasPhoto) {
            if (photoIconDrawable == null) {
                photoIconDrawable = getResources().getDrawable(DrawableIds.gp_group_icon_grey_pic);
                // Width is 37/34 of the line height; a line height of 51 gives 51 / 34 * 37 =
                // 55.5, truncated to 55 px wide by 51 high.
                photoIconDrawable.setBounds(0, 0, (int) (getLineHeight() / 34D * 37), getLineHeight());
            }

            ImageSpan span = new ImageSpan(photoIconDrawable, ImageSpan.ALIGN_BOTTOM);
            int start = markStr.indexOf("[photo]");
            int end = start + "[photo]".length();

            // The image is drawn in place of the token characters, so the bracketed text itself is
            // never shown.
            builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (hasVideo) {
            if (videoIconDrawable == null) {
                videoIconDrawable = getResources().getDrawable(DrawableIds.gp_group_icon_grey_video);
                // Width is 36/34 of the line height, slightly narrower than the photo icon.
                videoIconDrawable.setBounds(0, 0, (int) (getLineHeight() / 34D * 36), getLineHeight());
            }

            ImageSpan span = new ImageSpan(videoIconDrawable, ImageSpan.ALIGN_BOTTOM);
            int start = markStr.indexOf("[video]");
            int end = start + "[video]".length();

            builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (theBest) {
            if (bestMarkDrawable == null) {
                // The mark layout is rendered into a bitmap once and cached
                View view = LayoutInflater.from(context).inflate(LayoutIds.item_jiajing_mark, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // UNSPECIFIED specs let the layout take its natural size, and measure and layout
                // must run before the view can be drawn into its drawing cache.
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

                view.measure(widthSpec, heightSpec);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                view.setDrawingCacheEnabled(true);

                // The rendered layout becomes a bitmap, then a drawable, which is scaled to the
                // bounds set below, not kept at the measured size.
                Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(true));
                Drawable drawable = new BitmapDrawable(null, bmp);

                // Width is 20/18 of the line height; a line height of 36 gives a 40 by 36 mark.
                drawable.setBounds(0, 0, (int) (getLineHeight() / 18D * 20), getLineHeight());

                bestMarkDrawable = drawable;
            }

            builder.setSpan(new ImageSpan(bestMarkDrawable, ImageSpan.ALIGN_BOTTOM), markStr.indexOf("[best]"), markStr.indexOf("[best]")
                    + "[best]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (officialMark) {
            if (officialMarkDrawable == null) {
                View view = LayoutInflater.from(context).inflate(LayoutIds.item_official_mark, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

                view.measure(widthSpec, heightSpec);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                view.setDrawingCacheEnabled(true);

                Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(true));
                Drawable drawable = new BitmapDrawable(null, bmp);

                // Three line heights wide; a line height of 30 gives a 90 by 30 badge.
                drawable.setBounds(0, 0, 3 * getLineHeight(), getLineHeight());

                officialMarkDrawable = drawable;
            }

            builder.setSpan(new ImageSpan(officialMarkDrawable, ImageSpan.ALIGN_BOTTOM), markStr.indexOf("[official]"),
                    markStr.indexOf("[official]") + "[official]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (rewardFlowerNum > 0) {
            // Not cached, since the flower count differs per title
            View view = LayoutInflater.from(context).inflate(LayoutIds.item_post_flower_mark, null);
            TextView numTv = (TextView) view.findViewById(ResourceIds2.item_post_flower_mark_num);
            // The count is written into the layout before measuring, so the measured size and the
            // bitmap include the digits.
            numTv.setText(String.valueOf(rewardFlowerNum));

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            view.setDrawingCacheEnabled(true);

            Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(true));
            Drawable drawable = new BitmapDrawable(null, bmp);

            // The width steps with the digit count: under 10 uses 30/20, under 100 uses 37/20,
            // otherwise 44/20 of the line height. With a line height of 40 that gives 60, 74 or 88
            // px.
            drawable.setBounds(0, 0, rewardFlowerNum < 10 ? (int) (getLineHeight() / 20D * 30) : rewardFlowerNum < 100 ? (int) (getLineHeight()
                    / 20D * 37) : (int) (getLineHeight() / 20D * 44), getLineHeight());

            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), markStr.indexOf("[flower]"),
                    markStr.indexOf("[flower]") + "[flower]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (hot) {
            // Built like the best mark, from a layout rendered once into a bitmap and cached in
            // the static field.
            if (hotMarkDrawable == null) {
                View view = LayoutInflater.from(context).inflate(LayoutIds.item_hot_mark, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

                view.measure(widthSpec, heightSpec);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                view.setDrawingCacheEnabled(true);

                Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(true));
                Drawable drawable = new BitmapDrawable(null, bmp);

                drawable.setBounds(0, 0, (int) (getLineHeight() / 18D * 20), getLineHeight());

                hotMarkDrawable = drawable;
            }

            // Uses the "[heat]" token, which is always the first token when hot is set, so its
            // span starts at offset 0.
            builder.setSpan(new ImageSpan(hotMarkDrawable, ImageSpan.ALIGN_BOTTOM), markStr.indexOf("[heat]"), markStr.indexOf("[heat]")
                    + "[heat]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The nickname goes through TextConverter and then TextUtil.buildSpannable with the
        // current line height; it is appended after the tokens, so the span offsets above stay
        // valid.
        CharSequence nicknameSpan = TextUtil.buildSpannable(context, TextConverter.getInstance(context).convert(nickname), getLineHeight());

        builder.append(nicknameSpan);

        // Replaces the whole text each time, so marks from an earlier rebuild do not pile up.
        setText(builder);
    }
}
