/*
 * Emoji picker panel. It loads the expression names from TextUtil and splits them into grid pages
 * of columns × rows cells, with a delete key in the last cell of each page. The pages are shown in
 * a ViewPager above a row of dot indicators. Tapping a cell inserts the rendered expression at the
 * cursor of the EditText given through setInputText, or, for the delete key, removes the character
 * or bracketed tag before the cursor. Page changes highlight the matching dot, which
 * onPageSelected finds by its view id, 1 to page count.
 */
package com.veltevio.sdk.group.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.veltevio.sdk.group.adapter2.ExpressionGridAdapter;
import com.veltevio.sdk.group.adapter2.ViewPagerAdapter;
import com.garrofen.utils.TextUtil;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ExpressionView extends LinearLayout {

	Context context;
	RelativeLayout expressSpotLayout;
	private ViewPager tabPager;
	List expressions;
	EditText inputText;
	
	public ExpressionView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(LayoutIds.view_inputsystem_expression, this);
		initViews();
	}

	public ExpressionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(this.context).inflate(LayoutIds.view_inputsystem_expression, this);
		initViews();
	}
	
	private void initViews(){
		expressSpotLayout = (RelativeLayout) findViewById(ResourceIds2.express_spot_layout);
		tabPager = (ViewPager) findViewById(ResourceIds2.tabpager);

		// The expression list and pages are built only outside the layout editor, so in the editor
		// expressions stays null.
		if(!isInEditMode()){
			expressions = TextUtil.loadExpressions(context);
			initSpots();
		}

	}

	private void initSpots(){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// Columns are widthPixels / 20 capped at 6: a 1080 px screen gives 54, so 6, while a 100
		// px screen gives 5.
		int column = width / 20 > 6 ? 6 : (int) (width / 20);
		// 150 × density / 20 exceeds 2 once density is above about 0.27, so real screens get 2
		// rows. At density 3, for example, it is 22.5, which gives 2 rows, so with 6 columns a
		// page holds 12 cells.
		int rowCount = 150 * metrics.density / 20 > 2 ? 2 : 7;
		int pageCount = column * rowCount;
		// 51 expressions plus one delete key per page
		int pageSize = 51 % pageCount == 0 ? 51 / pageCount : (int) (51 / pageCount) + 1;
		pageSize = (51 + pageSize) % pageCount == 0 ? (51 + pageSize) / pageCount : (int) ((51 + pageSize) / pageCount) + 1;
		
		for (int i = 0; i < pageSize; i++) {
			if (i + 1 < pageSize) {
				// Each key goes into the last cell of page i. The index counts the keys already
				// inserted, so with 12 cells they land at 11, 23, 35 and 47, and the final key is
				// appended at 55. The list must be mutable.
				expressions.add(((i + 1) * pageCount) - 1, "icon_emoji_delete");
			} else {
				expressions.add("icon_emoji_delete");
			}
		}

		List<View> gridlist = new ArrayList<View>();
		for (int i = 0; i < pageSize; i++) {
			// The third argument is the number of cells per page. It serves both the grid adapter
			// and the mapping from a tapped cell back to a list index.
			View page = createGridPage(i, column, pageCount);
			gridlist.add(page);
		}
		
		expressSpotLayout.removeAllViews();
		for (int i = 0; i < pageSize; i++) {
			ImageView v = new ImageView(context);
			// Ids start at 1, so dot i can refer to the previous dot by id i, and onPageSelected
			// can look each dot up by id.
			v.setId(i + 1);
			if(i == 0) {
				v.setBackgroundResource(DrawableIds.d2);				
			} else {
				v.setBackgroundResource(DrawableIds.d1);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			// -1 is RelativeLayout.TRUE for these boolean rules.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			if(i != 0) {
				params.addRule(RelativeLayout.ALIGN_TOP, i);
				params.addRule(RelativeLayout.RIGHT_OF, i);
			}
			expressSpotLayout.addView(v, params);
		}
		tabPager.setAdapter(new ViewPagerAdapter(gridlist));
		tabPager.setOnPageChangeListener(pageChangeListener);
	}
	
	@SuppressLint("InflateParams")
	private View createGridPage(final int page, int columnWidth, final int columnHeight) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = (View) inflater.inflate(LayoutIds.view_inputsystem_grid_expression, null);
		
		GridView gridView = (GridView) view.findViewById(ResourceIds2.gv_express);
		gridView.setNumColumns(columnWidth);
		gridView.setAdapter(new ExpressionGridAdapter(page, columnHeight, expressions, inflater));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps do nothing until setInputText has supplied a target field.
				if(inputText != null) {
					// For example, page 1, cell 3, with 12 cells per page, maps to list index 15.
					int index = position + page * columnHeight;
					if(!expressions.get(index).equals("icon_emoji_delete")) {
						inputText.getEditableText().insert(inputText.getSelectionStart(), 
								TextUtil.renderExpression(context, (String) expressions.get(index), inputText.getLineHeight()));
					} else {
						try {
							// With nothing selected, getSelectionStart returns -1. charAt(-2) then
							// throws, and the empty catch leaves the text unchanged.
							int start = inputText.getSelectionStart();
							if(start != 0) {
								int tmp = start - 1;
								StringBuilder builder = new StringBuilder();
								
								// a trailing "[...]" tag is deleted as a whole
								if(inputText.getText().charAt(start - 1) == ']') {
									for (int i = start; i > 0; i--) {
										builder.insert(0, inputText.getText().charAt(i - 1));
										if(inputText.getText().charAt(i - 1) == '[') {
											tmp = i;
											break;
										}
									}
								}
								// A span longer than 3 also removes the '[': in the example,
								// delete(2, 9) removes "[smile]". Without a closing bracket tmp is
								// start - 1, so exactly one character is deleted.
								if(start - tmp > 3) {
									inputText.getEditableText().delete(tmp - 1, start);
								} else {
									inputText.getEditableText().delete(tmp, start);
								}
							}
						} catch (Exception e) {}
					}
					
				}
			}

		});
		
		return view;
	}
	
	public void setInputText(EditText inputText) {
		this.inputText = inputText;
	}
	
	/** 当页面改变时的监听器 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		/** 当页面状态改变 */
		public void onPageScrollStateChanged(int arg0) {
			
		}

		/** 当页面被滑动时 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/** 当页面被选中时 */
		public void onPageSelected(int position) {
			// This relies on the dots being the only children, with ids 1 to page count. Position
			// 0 highlights dot 1 and resets the rest.
			for (int i = 1; i <= expressSpotLayout.getChildCount(); i++) {
				if (i == position + 1) {
					expressSpotLayout.findViewById(i).setBackgroundResource(DrawableIds.d2);
				} else {
					expressSpotLayout.findViewById(i).setBackgroundResource(DrawableIds.d1);
				}
			}
		}
	};
	
}
