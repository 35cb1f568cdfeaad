/*
 * Shows a photo decoded from a file and lets the user mark one horizontal text line by dragging in
 * the lower part of the screen, or pan the image when marking is off. A touch-down starts the
 * mark, moves stretch it sideways, and release crops the marked band from the original bitmap and
 * posts it to the caller's handler. onDraw darkens everything except the band. Zooming builds
 * scaled copies from the original and clears any mark. loadImg must run first, because it supplies
 * the handler and camera manager that touch_up uses.
 */
package com.fenvatia.cc.smart.eye.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenvatia.cc.smart.eye.controler.CameraManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;

import mellerel.net.R;

/**
 * 
 *
 *	触摸屏幕画标记矩形框，显示拍的照片的类
 * 
 *
 */
public class LineImgView extends ImageView {
	/**
	 * bmp always holds the decoded original; at most one of bmp1 and bmp2 exists at a time,
	 * because each zoom recycles both before creating its own.
	 */
	private Bitmap bmp, bmp1, bmp2; // bmp1是放大图片；bmp2是缩小图片
	/**
	 * Stored in content coordinates (touch point plus scroll offset); all four at zero means no
	 * mark.
	 */
	private float left = 0.0f, right = 0.0f, top = 0.0f, bottom = 0.0f; // 标记框的四个坐标
	private float scaleWidth = 1.0f, scaleHeight = 1.0f; // 图片缩放时使用的比例参数
	private double scale = 1.2, scale1 = 0.8; // 缩放的基数
	private Handler mHandler;
	private int width; // 屏幕的宽度
	private int height;// 屏幕的高度
	private boolean line = true; // 是否显示标记框
	private Paint paint, bigPaint; // 画笔
	private float mx = 0.0f, my = 0.0f, cutX, cutY;
	private CameraManager cameraManager;
	private int space = 40;
	private int strokeWidth = 30;
	private float trueLine = 0;// 画线的范围

	public LineImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.azury));
		paint.setAntiAlias(true);// 抗锯齿
		paint.setAlpha(90);
		paint.setStrokeWidth(context.getResources().getDimension(R.dimen.public_28_dp));// 画笔宽度
		bigPaint = new Paint();
		bigPaint.setColor(context.getResources().getColor(R.color.black));
		bigPaint.setAntiAlias(true);// 抗锯齿
		bigPaint.setAlpha(140);
		bigPaint.setStrokeWidth(0);// 画笔宽度
		strokeWidth = (int) context.getResources().getDimension(R.dimen.public_14_dp);// 画笔宽度的一半
		// 获取屏幕的高和宽
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// Integer division runs first: a 1920-pixel-high display gives 192 * 7 = 1344, so only
		// touches from y = 1344 downward are accepted.
		trueLine = height / 10 * 7;
		// space is the vertical padding added above and below the line when it is cropped; 720 and
		// 480 both give 45.
		if (height >= 720)
			space = 45;
		else if (height >= 480)
			space = 45;
		else if (height >= 320)
			space = 30;
		else if (height >= 240)
			space = 28;
		else
			space = 40;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// touch_start sets top equal to bottom and touch_move leaves it so, which leaves a clear
		// band 2 * strokeWidth high around the line between left and right; the four rectangles
		// darken everything else.
		if (left != 0.0f || top != 0.0f || right != 0.0f || bottom != 0.0f) {
			canvas.drawRect(0, 0, width, top - strokeWidth, bigPaint);// 标记线上方的遮罩
			canvas.drawRect(0, bottom + strokeWidth, width, height, bigPaint);// 标记线下方的遮罩
			// The drag can go either way, so the smaller of left and right is taken as the band's
			// start.
			if (left < right) {
				canvas.drawRect(0, top - strokeWidth, left, bottom + strokeWidth, bigPaint);// 向右拉时，左侧遮罩
				canvas.drawRect(right, top - strokeWidth, width, bottom + strokeWidth, bigPaint);// 向右拉时，右侧遮罩
			} else {
				canvas.drawRect(0, top - strokeWidth, right, bottom + strokeWidth, bigPaint);// 向左拉时，左侧遮罩
				canvas.drawRect(left, top - strokeWidth, width, bottom + strokeWidth, bigPaint);// 向左拉时，右侧遮罩
			}
		} else {
			canvas.drawRect(0, 0, width, height, bigPaint);// 全屏遮罩
		}
	}

	/**
	 * 
	 * @param pathName
	 *            要显示图片的路径
	 * @param handler
	 *            通信
	 */
	public void loadImg(String pathName, Handler handler, CameraManager cameraManager) {
		this.mHandler = handler;
		this.cameraManager = cameraManager;
		// Recycling the previous photo before decoding keeps only one full-size original in
		// memory.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		// decodeFile returns null when the file cannot be decoded; touch_up then sends the finish
		// message without a crop.
		bmp = BitmapFactory.decodeFile(pathName);
		this.setImageBitmap(bmp);
		init_draw();
		mHandler.sendEmptyMessage(UtilApp.LINE_LOAD_PIC_OK);
	}

	/**
	 * 
	 放大图片
	 */
	public void zoomIn() {
		init_draw();
		// Each step multiplies by 1.2: 1.0, 1.2, 1.44, 1.728, 2.0736; once past 2.0 the call
		// returns, so four zoom-ins from 1.0 is the most.
		if (scaleWidth > 2.0f || scaleHeight > 2.0f) {
			return;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		scaleWidth *= scale;
		scaleHeight *= scale;
		Matrix matrix2 = new Matrix();
		matrix2.postScale(scaleWidth, scaleHeight);
		// The drawable is detached before recycling, so the view never draws a recycled bitmap.
		setImageDrawable(null);
		if (bmp1 != null) {
			bmp1.recycle();
			bmp1 = null;
		}
		if (bmp2 != null) {
			bmp2.recycle();
			bmp2 = null;
		}
		// Scaling from bmp each time, rather than from the last copy, keeps repeated zooms from
		// compounding loss.
		bmp1 = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix2, true);
		setImageBitmap(bmp1);
	}

	/**
	 * 缩小图片
	 */
	public void zoomOut() {
		init_draw();
		// Steps of 0.8 from 1.0 give 0.8 and then 0.64; below 0.7 the call returns, so two
		// zoom-outs from 1.0 is the most.
		if (scaleWidth < 0.7 || scaleHeight < 0.7) {
			return;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		scaleWidth *= scale1;
		scaleHeight *= scale1;
		Matrix matrix1 = new Matrix();
		matrix1.postScale(scaleWidth, scaleHeight);
		setImageDrawable(null);
		if (bmp1 != null) {
			bmp1.recycle();
			bmp1 = null;
		}
		if (bmp2 != null) {
			bmp2.recycle();
			bmp2 = null;
		}
		bmp2 = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix1, true);
		setImageBitmap(bmp2);
	}

	public void setLine(boolean line) {
		this.line = line;
	}

	public boolean getLine() {
		return line;
	}

	/**
	 * 回收内存
	 */
	public void recycleBmp() {
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		if (bmp1 != null) {
			bmp1.recycle();
			bmp1 = null;
		}
		if (bmp2 != null) {
			bmp2.recycle();
			bmp2 = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		float x = event.getX();
		float y = event.getY();
		// Rejecting the upper part also gives up the rest of that gesture, since a view that
		// returns false for ACTION_DOWN gets no further events for it.
		if (y < trueLine) {
			return false;
		}
		switch (event.getAction()) {// 识别动作
		case MotionEvent.ACTION_DOWN:
			if (line) {
				touch_start(x, y);
				invalidate();
			} else {
				init_draw();
				mx = event.getX();
				my = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (line) {
				touch_move(x, y);
				invalidate();
			} else {
				cutX = event.getX();
				cutY = event.getY();
				// The view scrolls against the finger's movement so the image follows it: moving
				// from x = 300 to x = 280 gives scrollBy(20, ...).
				scrollBy((int) (mx - cutX), (int) (my - cutY));
				mx = cutX;
				my = cutY;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (line) {
				touch_up(x, y);
				invalidate();
			} else {
				cutX = event.getX();
				cutY = event.getY();
				scrollBy((int) (mx - cutX), (int) (my - cutY));
			}
			break;
		}
		return flag;
	}

	/**
	 * 初始化标记坐标
	 */
	private void init_draw() {
		left = right = top = bottom = 0;
		invalidate();
	}

	/**
	 * 开始画
	 */
	private void touch_start(float x, float y) {
		init_draw();
		// The scroll offset is added so the start point is in content coordinates, matching the
		// scrolled canvas onDraw paints on.
		x += getScrollX();
		y += getScrollY();
		left = right = x;
		top = bottom = y;
		// The band starts 10 pixels wide so something shows before the first move.
		right += 10.0f;
	}

	/**
	 * 画的时候
	 */
	private void touch_move(float x, float y) {
		x += getScrollX();
		// Only the right end follows the finger; y is ignored, so the mark stays horizontal at the
		// touch-down height.
		right = x;
	}

	/**
	 * 画完的时候
	 */
	private void touch_up(float x, float y) {
		Message msg = mHandler.obtainMessage();
		msg.what = UtilApp.IMG_LINE_FINISH;
		// The band is padded by space above and below before mapping, so the crop takes in text
		// height around the thin drawn line.
		Rect rect = new Rect((int) left, (int) top - space, (int) right, (int) bottom + space);
		Rect rect3 = cameraManager.getViewfinder(rect);
		if (bmp != null) {
			rect3.bottom = rect3.bottom > bmp.getHeight() ? bmp.getHeight()
					: rect3.bottom;
			rect3.top = rect3.top > 0 ? rect3.top
					: 0;
			// A zero-width mark returns without sending any message.
			if (rect3.left == rect3.right) {
				return;
			}
			if (rect3.left < rect3.right) {
				rect3.left = rect3.left > 0 ? rect3.left
						: 0;
				rect3.right = rect3.right > bmp.getWidth() ? bmp.getWidth()
						: rect3.right;
				// Example: a left of 100 and a right of 105 give a width of 5, under the 12-pixel
				// minimum, so nothing is sent.
				if (rect3.right - rect3.left < 12) {// 拉伸框太小
					return;
				}
				// The crop always comes from the original bmp, whatever the zoom.
				msg.obj = Bitmap.createBitmap(bmp, rect3.left, rect3.top,
						rect3.right - rect3.left, rect3.bottom - rect3.top);
			} else {
				rect3.right = rect3.right > 0 ? rect3.right
						: 0;
				rect3.left = rect3.left > bmp.getWidth() ? bmp.getWidth()
						: rect3.left;
				if (rect3.left - rect3.right < 12) {// 拉伸框太小
					return;
				}
				msg.obj = Bitmap.createBitmap(bmp, rect3.right, rect3.top,
						rect3.left - rect3.right, rect3.bottom - rect3.top);
			}
		}
		mHandler.sendMessage(msg);
	}
}
