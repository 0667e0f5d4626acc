package com.garrofen;

/**
 * styleable ID映射类
 */
public final class StyleableIds {
	
	// RoundAngleImageView
	public static final int RoundAngleImageView_android_scaleType   = 0;
    /**
     * Each index is the position of its attribute in the array below. Index 0 is the
     * android-namespaced scaleType entry.
     */
    public static final int RoundAngleImageView_roundWidth          = 1;
    public static final int RoundAngleImageView_roundHeight         = 2;
    public static final int RoundAngleImageView_corner_radius       = 3;
    public static final int RoundAngleImageView_border_width        = 4;
    public static final int RoundAngleImageView_border_color        = 5;
    public static final int RoundAngleImageView_mutate_background   = 6;
    public static final int RoundAngleImageView_oval                = 7;
    
    /**
     * Eight entries, read by indexes 0 to 7. Reordering the array or the indexes mismatches the
     * attribute reads.
     */
    public static final int[] RoundAngleImageView = {16843037, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061};
	
	
	// RoundProgressBar
	public static final int RoundProgressBar_rp_progressColor = 0;
    /**
     * Indexes 0 to 7 map to the eight entries of the array below, in order.
     */
    public static final int RoundProgressBar_rp_progressMax = 1;
    public static final int RoundProgressBar_rp_textShow = 2;
    public static final int RoundProgressBar_rp_textSize = 3;
    public static final int RoundProgressBar_rp_textColor = 4;
    public static final int RoundProgressBar_rp_borderColor = 5;
    public static final int RoundProgressBar_rp_borderWidth = 6;
    public static final int RoundProgressBar_rp_style = 7;
    
    public static final int[] RoundProgressBar = {2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069 };
	
	
	// RoundView
	public static final int RoundView_solidColor    = 0;
    /**
     * Indexes 0 to 2 correspond to the three entries below.
     */
    public static final int RoundView_lineColor     = 1;
    public static final int RoundView_lineWidth     = 2;
    
    public static final int[] RoundView = {2130772070, 2130772071, 2130772072};
    
}
