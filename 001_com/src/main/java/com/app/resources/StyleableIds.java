/*
 * Each array of attribute identifiers is paired with int constants that give positions in it, so a
 * caller can pick one attribute's slot by index. There are no methods or state. Each set of
 * indices must stay in step with the entry order of its array.
 */
package com.app.resources;

public final class StyleableIds {
    /**
     * This array's five indices, PercentageRing_radius = 0 through PercentageRing_need_animation =
     * 4, are declared further down. Its entries are written in decimal rather than hex.
     */
    public static final int[] PercentageRing = {
            2130772037, 2130772038, 2130772039, 2130772040, 2130772041
    };

    public static final int[] RoundProgressBar = {
            0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
            0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065
    };
    /**
     * Indices 0 to 7 cover all eight entries; for example, RoundProgressBar_rp_style = 7 picks
     * 0x7f010065. Inserting or removing an entry would shift every later index.
     */
    public static final int RoundProgressBar_rp_progressColor = 0;
    public static final int RoundProgressBar_rp_progressMax = 1;
    public static final int RoundProgressBar_rp_textShow = 2;
    public static final int RoundProgressBar_rp_textSize = 3;
    public static final int RoundProgressBar_rp_textColor = 4;
    public static final int RoundProgressBar_rp_borderColor = 5;
    public static final int RoundProgressBar_rp_borderWidth = 6;
    public static final int RoundProgressBar_rp_style = 7;


    /*高级ImageView 四角圆角 ,样式 入口**/
    public static final int [] RoundAngleImageView={
           0x0101011d,
           0x7f010057,
           0x7f010058,
           0x7f010059,
           0x7f01005a,
           0x7f01005b,
            0x7f01005c,
            0x7f01005d
    };
    /**
     * Index 0 picks the first entry, 0x0101011d, which is the only value in this array outside the
     * 0x7f01 range.
     */
    public static final int RoundAngleImageView_android_scaleType=0;

    public static final int RoundAngleImageView_roundWidth = 1;
    public static final int RoundAngleImageView_roundHeight = 2;

    public static final int RoundAngleImageView_corner_radius = 3;

    public static final int RoundAngleImageView_border_width = 4;

    public static final int RoundAngleImageView_border_color = 5;

    public static final int RoundAngleImageView_mutate_background = 6;

    /**
     * The last index, 7, selects 0x7f01005d, the eighth and final entry.
     */
    public static final int RoundAngleImageView_oval = 7;

    public static final int[] FlowerProgressBar = {
            2130772017, 2130772018, 2130772019, 2130772020
    };

    /**
     * The four indices, 0 to 3, match the four entries in order.
     */
    public static final int FlowerProgressBar_flowerCount = 0;
    public static final int FlowerProgressBar_flowerSize = 1;
    public static final int FlowerProgressBar_flowerMargin = 2;
    public static final int FlowerProgressBar_progress = 3;

    public static final int PercentageRing_radius = 0;
    public static final int PercentageRing_circle_background = 1;
    public static final int PercentageRing_ring_color = 2;
    public static final int PercentageRing_text_color = 3;
    public static final int PercentageRing_need_animation = 4;

    public static final int[] RoundView = {0x7f010066, 0x7f010067, 0x7f010068};

    /**
     * Here solidColor = 0 selects 0x7f010066 and lineWidth = 2 selects 0x7f010068.
     */
    public static final int RoundView_solidColor = 0;
    public static final int RoundView_lineColor = 1;
    public static final int RoundView_lineWidth = 2;
}
