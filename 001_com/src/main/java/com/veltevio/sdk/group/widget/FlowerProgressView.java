/*
 * Draws a vertical fill gauge from two bitmaps: the empty image over the upper part of the view
 * and the full image over the rest, with progress 0 to 100 setting how high the full image
 * reaches. Both bitmaps are stretched to the whole view, and clipping selects which part of each
 * is shown.
 */
package com.veltevio.sdk.group.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.app.resources.DrawableIds;

public class FlowerProgressView extends View {

	private int progress = 60;
	Paint paint;
	
	Bitmap fullBitmap;
	Bitmap emptyBitmap;
	
	Rect emptySrcRect;
	Rect emptyDestRect;
	Rect fullSrcRect;
	Rect fullDestRect;
	
	
	public FlowerProgressView(Context context) {
		super(context);
		
		setFullBitmap(DrawableIds.icon_flower_bg);
		setEmptyBitmap(DrawableIds.icon_flower_empty);
		paint = new Paint();
		paint.setAntiAlias(true);
		fullSrcRect = new Rect();
		emptySrcRect = new Rect();
		emptyDestRect = new Rect();
		fullDestRect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		// Split line measured from the top; height 200 at progress 60 gives 80, so rows 0 to 80
		// show the empty image and rows 80 to 200 the full one.
		emptyDestRect.set(0, 0, getWidth(), (getHeight()*(100-progress))/100);
		canvas.clipRect(emptyDestRect);
		emptyDestRect.set(0, 0, getWidth(), getHeight());
		emptySrcRect.set(0, 0, emptyBitmap.getWidth(), emptyBitmap.getHeight());
		canvas.drawBitmap(emptyBitmap, emptySrcRect, emptyDestRect, paint);
		canvas.restore();
		
		canvas.save();
		fullDestRect.set(0, (getHeight()*(100-progress))/100, getWidth(), getHeight());
		canvas.clipRect(fullDestRect);
		fullDestRect.set(0, 0, getWidth(), getHeight());
		fullSrcRect.set(0, 0, fullBitmap.getWidth(), fullBitmap.getHeight());
		canvas.drawBitmap(fullBitmap, fullSrcRect, fullDestRect, paint);
		canvas.restore();
	}

	public void setProgress(int value){
		if (progress != value) {
			// Clamping to 0..100 keeps the split line inside the view.
			if (value < 0) {
				value = 0;
			}

			if (value > 100) {
				value = 100;
			}

			progress = value;
			invalidate();
		}
	}
	
	public void setFullBitmap(int id)
	{
		// The drawable must be a BitmapDrawable or the cast throws; a new bitmap only appears on
		// the next redraw, which this method does not request.
		fullBitmap = ((BitmapDrawable)getContext().getResources().getDrawable(id)).getBitmap();
	}
	
	public void setEmptyBitmap(int id)
	{
		emptyBitmap =((BitmapDrawable)getContext().getResources().getDrawable(id)).getBitmap();
	}
}
