/*
 * Builds a horizontal danmu bubble: a single-line outlined text, optionally with an avatar and a
 * guild icon, over a background chosen from the private/other flags and from keywords in the
 * message. The constructor only stores its arguments and then calls initView. initView converts
 * the message, composes the shown text, picks the background, inflates the layout and fills it,
 * and then measures the inflated content. That size is cached once and returned by getmWidth and
 * getmHeight, so callers can know the bubble's size before it is ever laid out.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrofen.utils.TextConverter;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TextUtil;
import com.xxnews.R;

public class DanmuBubbleView extends LinearLayout {

    StrokeTextView textView;

    RoundAngleImageView avatarImage;

    LinearLayout bubbleLayout;
    LinearLayout innerLayout;

    ImageView guildIcon;

    /**
     * Natural size of the inflated content, taken once at the end of initView and not updated by
     * later layout passes.
     */
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Text fill colour from the caller; pickBubbleBackground overwrites it with white whenever the
     * message matches a keyword.
     */
    int textColor;
    /**
     * Outline colour used only when the text view falls back to the caller's colours; the keyword
     * and own-private branches use black instead.
     */
    int strokeColor;

    String userName;
    String message;
    String avatarUrl;
    /**
     * isPrivate selects the avatar layout and a private bubble; isOther, together with isPrivate,
     * picks the "other" bubble and the name-prefixed text instead of the bare message.
     */
    boolean isPrivate;
    boolean isOther;

    private Context context;

    /**
     * Stays null for non-private messages unless a keyword matches, so a non-private bubble gets a
     * background only from a keyword.
     */
    private Drawable bubbleBackground;

    /**
     * Text shown when the name prefix is wanted; the user's own private bubble shows message
     * instead.
     */
    private String displayText;

    ImageLoader2 imageLoader;

    boolean showGuildIcon;

    public DanmuBubbleView(Context context, int textColor, int strokeColor,
            String userName, String message, String avatarUrl, boolean isPrivate, boolean isOther,
            boolean isGuild) {
        super(context);
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.userName = userName;
        this.message = message;
        this.avatarUrl = avatarUrl;
        this.isPrivate = isPrivate;
        this.isOther = isOther;
        this.context = context;
        this.showGuildIcon = isGuild;
        initView();
    }

    /**
     * Returns the background for the first keyword found in msg, testing keywords in the fixed
     * order below, and returns userBackg unchanged when none match. Any match also sets textColor
     * to white as a side effect. For example, a message containing both "肥皂" and "菊花" gets the
     * feizhao background, because that test comes first. msg must not be null.
     */
    private Drawable pickBubbleBackground(String msg, Drawable userBackg) {
        Drawable bubbleBg = userBackg;

        if (msg.contains("肥皂")) {
            bubbleBg = getResources().getDrawable(
                    R.drawable.bg_danmu_tv_feizhao);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("菊花")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_juhua);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("节操")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_jiecao);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("冒泡")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_maopao);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("屌丝")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_diaosi);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("约吗")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_yuema);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("蛋疼")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_danteng);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("撸")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_lu);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("我保证不打死你") || msg.contains("保证不打")
                || msg.contains("打死") || msg.contains("打你")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_fire);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("土豪") || msg.contains("壕")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_tuhao);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("有人吗") || msg.contains("有人")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_hello);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("手残")) {
            bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_shoucan);
            textColor = context.getResources().getColor(R.color.white);
        } else if (msg.contains("禽兽")) {
           bubbleBg = getResources().getDrawable(R.drawable.bg_danmu_tv_qingshou);
            textColor = context.getResources().getColor(R.color.white);
        }

        return bubbleBg;
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);

        // message is replaced by its converted and formatted plain-text form; every later step,
        // keyword matching included, works on this converted text.
        message = TextUtil.format(context, TextConverter.getInstance(context).convert(message)).toString();

        // Three forms of shown text: the user's own private message is the bare message, a private
        // message from someone else is the name followed by "私信你:" and the message, and any
        // non-private message is "name:message".
        if (isPrivate && !isOther) {
            displayText = "" + message;
        }
        else if(isPrivate && isPrivate){
            displayText = userName + "私信你:" + message;
        }
        else {
            displayText = userName + ":" + message;
        }

        // Private messages start from the me/other bubble; non-private ones start with no
        // background.
        if (isPrivate) {
            if (isOther) {
                bubbleBackground = getResources().getDrawable(
                        R.drawable.bg_danmu_tv_bubble_other);
            } else {
                bubbleBackground = getResources().getDrawable(
                        R.drawable.bg_danmu_tv_bubble_me);
            }
        }

        // The keyword pick receives the private bubble as its default, so it is kept when no
        // keyword matches.
        bubbleBackground = pickBubbleBackground(message, bubbleBackground);

        displayText.replaceAll("\n"," ");
        message.replaceAll("\n"," ");

        // Runs after the keyword pick, so a private message from someone else always ends with the
        // other bubble even when a keyword matched, though the white textColor set by that match
        // remains.
        if(isPrivate && isOther){
            bubbleBackground = getResources().getDrawable(R.drawable.bg_danmu_tv_bubble_other);
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_danmu_talking_textview, null);
        avatarImage = (RoundAngleImageView) rootView.findViewById(R.id.view_danmu_talking_textview_img);
        bubbleLayout = (LinearLayout) rootView.findViewById(R.id.view_danmu_talking_textview_layout);
        innerLayout = (LinearLayout) rootView.findViewById(R.id.view_danmu_talking_textview_inlayout);
        guildIcon = (ImageView) rootView.findViewById(R.id.view_danmu_talking_textview_guild);

        // GONE rather than INVISIBLE, so a hidden guild icon takes no space in the bubble.
        if (showGuildIcon) {
            guildIcon.setVisibility(VISIBLE);
        }
        else {
            guildIcon.setVisibility(GONE);
        }

        // With no background, which happens for a non-private message without a keyword, the
        // bubble keeps whatever background the inflated layout defines.
        if (bubbleBackground != null) {
            bubbleLayout.setBackgroundDrawable(bubbleBackground);
        }

        // Private branch: the avatar is shown and loaded from avatarUrl, with a default person
        // drawable passed to the loader.
        if (isPrivate) {
            avatarImage.setVisibility(VISIBLE);

            imageLoader = ImageLoader2.getInstance();
            imageLoader.displayImage(avatarUrl, avatarImage, R.drawable.icon_default_person_pic);

            if (bubbleBackground != null && !isPrivate) {
                textView = new StrokeTextView(context, Color.BLACK, Color.WHITE);
            } else if (bubbleBackground != null && isPrivate && !isOther) {
                textView = new StrokeTextView(context, Color.BLACK, textColor);
            } else {
                textView = new StrokeTextView(context, strokeColor, textColor);
            }

            // A private message from someone else shows displayText with its name prefix; the
            // user's own shows only the message. Both go through convert and format again.
            if(isOther){
                textView.setText(TextUtil.format(context, TextConverter.getInstance(context).convert(displayText)));
            }else{
                textView.setText(TextUtil.format(context, TextConverter.getInstance(context).convert(message)));
            }
            textView.setSingleLine();
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            innerLayout.addView(textView);

            addView(rootView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            avatarImage.setVisibility(GONE);
            // Non-private: a background exists only after a keyword match, which gives a black
            // outline and white text. For example, "土豪来了" shows the tuhao bubble with white text
            // and a black outline; without a match the caller's strokeColor and textColor are
            // kept.
            if (bubbleBackground != null && !isPrivate) {
                textView = new StrokeTextView(context, Color.BLACK, Color.WHITE);
            } else if (bubbleBackground != null && isPrivate && !isOther) {
                textView = new StrokeTextView(context, Color.BLACK, textColor);
            } else {
                textView = new StrokeTextView(context, strokeColor, textColor);
            }
            textView.setSingleLine();
            textView.setText(TextUtil.format(context, TextConverter.getInstance(context).convert(displayText)));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            innerLayout.addView(textView);
            addView(rootView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // UNSPECIFIED in both directions gives the content's natural size, with the single-line
        // text at full width, so a long message yields a wide bubble rather than a wrapped one.
        // This runs before attachment, so the cached numbers need no layout pass.
        rootView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                         MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        measuredHeight = rootView.getMeasuredHeight();
        measuredWidth = rootView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the width cached at construction from the inflated content, not the result of this
     * view's own onMeasure.
     */
    public int getmWidth() {
        return measuredWidth;
    }

    public int getmHeight() {
        return measuredHeight;
    }
}
