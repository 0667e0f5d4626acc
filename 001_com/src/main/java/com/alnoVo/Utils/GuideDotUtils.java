/*
 * Builds and restyles the small indicator dots of a paged guide. Dots from createGuideDot carry
 * layout params, which the update methods then resize or reskin in place.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

/**
 * 
 * @description 引导点工具。
 * 
 */
public class GuideDotUtils {

	/**
	 * A null context returns null; otherwise the dot is a 10dp square with 10dp side margins, for
	 * example 20px each at density 2.
	 */
	public static ImageView createGuideDot(Context context) {
		if (null == context) {
			return null;
		}

		ImageView imageview = new ImageView(context);
		int padding = (int) (10 * ScreenUtils.getDensity());

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(padding, padding);
		layoutParams.leftMargin = padding;
		layoutParams.rightMargin = padding;
		imageview.setLayoutParams(layoutParams);
		return imageview;
	}

	/**
	 * 更新引导点的图片。所有的导航导点设置的一样，当前页同当前页不一样
	 * 
	 * @param guideDots 所有导航点
	 * @param currentIndex 设置当前导航点为另一个图片
	 */
	public static void updateGuideDots(Context context, ImageView[] guideDots, int currentIndex) {
		if (null == context) {
			return;
		}
		// Dots must already have layout params, as from createGuideDot, because their sizes are
		// written directly.
		if (null == guideDots || currentIndex >= guideDots.length) {
			return;
		}
		int padding = (int) (10 * ScreenUtils.getDensity());

		for (ImageView imageView : guideDots) {
			imageView.getLayoutParams().height = padding;
			imageView.getLayoutParams().width = padding;

			imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_dot));
		}
		// After every dot is reset to 10dp, the current dot becomes 17dp wide and 16dp high.
		padding = (int) (17 * ScreenUtils.getDensity());
		guideDots[currentIndex].getLayoutParams().width = padding;
		padding = (int) (16 * ScreenUtils.getDensity());
		guideDots[currentIndex].getLayoutParams().height = padding;
		guideDots[currentIndex].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xx_guide_selected_dot));
	}
	
	/**
	 * Only swaps backgrounds and leaves dot sizes as they are.
	 */
	public static void selectBlueGuideDot(Context context, ImageView[] guideDots, int currentIndex) {
		if (null == context) {
			return;
		}
		if (null == guideDots || currentIndex >= guideDots.length) {
			return;
		}
		
		for (ImageView imageView : guideDots) {
			imageView.setBackgroundResource(R.drawable.icon_blue_dot);
		}
		guideDots[currentIndex].setBackgroundResource(R.drawable.icon_blue_dot_selected);
	}
}
