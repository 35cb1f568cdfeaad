/*
 * An overlay view that dims everything outside a centered rectangle and outlines that rectangle.
 * getFramingRect is the single source of the rectangle, used both for drawing here and by the
 * capture screen.
 */
package com.zxing.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import mellerel.net.R;

/**
 * 条码取景框：视图中间的方框，框外变暗
 */
public class ViewfinderView extends View {

	private Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 取景框（视图坐标）：居中，宽、高各为视图的 3/5
	 */
	public Rect getFramingRect() {
		// Example: a 1080x1920 view gives a 648x1152 frame at left 216, top 384, right 864, bottom
		// 1536.
		int w = getWidth() * 3 / 5;
		int h = getHeight() * 3 / 5;
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFramingRect();
		int width = getWidth();
		int height = getHeight();
		// 框外变暗
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.viewfinder_mask));
		// Four strips cover the outside without overlapping: the top and bottom strips span the
		// full width, and the left and right strips span only the frame's height, so no area is
		// dimmed twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		// 边框
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(getResources().getColor(R.color.viewfinder_frame));
		canvas.drawRect(frame, paint);
	}
}
