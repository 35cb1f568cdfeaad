/*
 * Shows a decoded photo, lets the user mark a text line by dragging in the lower part of the
 * screen, and runs text recognition on the mark. loadImg decodes the file and starts a recognition
 * engine for it, then reports success or an error name through the handler. On release the screen
 * mark is scaled into image pixels and widened to the engine's text box. That box is read as text
 * and scaled back, so the mask outlines it. If any text came back, the box is cropped from the
 * original bitmap and sent with the finish message. Zooming builds scaled copies from the
 * original; with marking off, drags pan the image.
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
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenvatia.cc.smart.eye.controler.CameraManager;
import com.fenvatia.cc.smart.eye.controler.OcrManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;

import mellerel.net.R;

/**
 * 
 *
 *	触摸屏幕画标记矩形框，显示拍的照片的类（有自动识别）
 * 
 *
 */

public class LineImgView1 extends ImageView {
	private Bitmap bmp, bmp1, bmp2; // bmp1是放大图片；bmp2是缩小图片
	/**
	 * In content coordinates; top equals bottom while a line is being drawn, and they differ once
	 * touch_up replaces them with a recognized box.
	 */
	private float left = 0.0f, right = 0.0f, top = 0.0f, bottom = 0.0f;
	private float scaleWidth = 1.0f, scaleHeight = 1.0f; // 图片缩放时使用的比例参数
	private double scale = 1.2, scale1 = 0.8; // 缩放的基数
	private Handler mHandler;
	private boolean line = true; // 是否显示标记框
	private float mx = 0.0f, my = 0.0f; // 在滚动图片中
	private CameraManager cameraManager;
	private int space = 40;
	private int strokeWidth = 30;
	private float trueLine = 0; // 画线的范围
	private Context mContext;
	private Paint bluePaint, paint, bigPaint;
	private String result = "";
	/**
	 * Image pixels per display pixel on each axis; zero means they are not yet computed for the
	 * current image.
	 */
	private float xs = 0, ys = 0;
	private float d_value = 160; // 可调节的值
	private OcrManager ocrManager;
	private float actualWidth;
	private int width;
	/**
	 * pWidth and pHeight are float copies of the display size, so the ratio divisions in getNewPic
	 * are floating-point, not integer.
	 */
	private float pWidth;
	private int height;
	private float pHeight;
	private float cutX;
	private float cutY;

	public LineImgView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		bluePaint = new Paint();
		bluePaint.setColor(context.getResources().getColor(R.color.blue));// 蓝色
		bluePaint.setStrokeWidth(2); // 画笔宽度
		bluePaint.setAntiAlias(true);// 抗锯齿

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
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		pWidth = width;
		height = display.getHeight();
		pHeight = height;
		// Integer division runs first: a 1920-pixel-high display gives 192 * 7 = 1344, so only
		// touches from y = 1344 downward are accepted.
		trueLine = height / 10 * 7;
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
		if (left != 0.0f || top != 0.0f || right != 0.0f || bottom != 0.0f) {
			// A line (top equal to bottom) keeps a band 2 * strokeWidth high clear around it; a
			// recognized box is kept clear exactly to its edges.
			if (top == bottom) {// 画线
				canvas.drawRect(0, 0, width, top - strokeWidth, bigPaint);// 上方遮罩
				canvas.drawRect(0, bottom + strokeWidth, width, height,
						bigPaint);// 下方遮罩
			} else { // 画框
				canvas.drawRect(0, 0, width, top, bigPaint);// 上方遮罩
				canvas.drawRect(0, bottom, width, height, bigPaint);// 下方遮罩
			}

			// The drag can go either way, so the smaller of left and right is taken as the clear
			// area's start.
			if (left < right) {
				if (top == bottom) { // 画线
					canvas.drawRect(0, top - strokeWidth, left, bottom
							+ strokeWidth, bigPaint);
					canvas.drawRect(right, top - strokeWidth, width, bottom
							+ strokeWidth, bigPaint);
				} else { // 画框
					canvas.drawRect(0, top, left, bottom, bigPaint);
					canvas.drawRect(right, top, width, bottom, bigPaint);
				}
			} else {
				if (top == bottom) { // 画线
					canvas.drawRect(0, top - strokeWidth, right, bottom
							+ strokeWidth, bigPaint);
					canvas.drawRect(left, top - strokeWidth, width, bottom
							+ strokeWidth, bigPaint);
				} else { // 画框
					canvas.drawRect(0, top, right, bottom, bigPaint);
					canvas.drawRect(left, top, width, bottom, bigPaint);
				}
			}
		} else {
			canvas.drawRect(0, 0, width, height, bigPaint);// 全屏遮罩
		}
	}

	/**
	 * 载入图片
	 * 
	 * @param pathName
	 *            要显示图片的路径
	 * @param handler
	 *            通信
	 */
	public void loadImg(String pathName, Handler handler, CameraManager cameraManager) {
		this.mHandler = handler;
		this.cameraManager = cameraManager;
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		bmp = BitmapFactory.decodeFile(pathName);
		// The ratios belong to the previous image; getNewPic computes them anew.
		xs = ys = 0;
		this.setImageBitmap(bmp);
		init_draw();
		// A new engine is created for each image path; the previous one is closed here, the last
		// one by recycleBmp.
		if (ocrManager != null) {
			ocrManager.closeEngine();
		}
		ocrManager = new OcrManager(mContext);
		int retx;
		// A return of 1 means the engine is ready; 200 and 100 get their own error names, and
		// every other code falls to the general init error.
		retx = ocrManager.initLineEngine(pathName, 2);
		Log.d("tag", "----retr--->>" + retx);
		if (retx != 1) {
			String str;
			switch (retx) {
			case 200:
				str = "LICENSE_ERROR";
				break;
			case 100:
				str = "ENGINE_TIME_OUT";
				break;
			default:

				str = "ENGINE_INIT_ERROR";
				break;
			}
			// On failure the error name goes out as msg.obj with LINE_LOAD_PIC_ERROR, and the OK
			// message is not sent.
			Message msg = mHandler.obtainMessage();
			msg.what = UtilApp.LINE_LOAD_PIC_ERROR;
			msg.obj = str;
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(UtilApp.LINE_LOAD_PIC_OK);
		}
	}

	/**
	 * 
	 放大图片
	 */
	public void zoomIn() {
		init_draw();
		// Steps of 1.2 give 1.0, 1.2, 1.44, 1.728, 2.0736; past 2.0 the call returns, so four
		// zoom-ins from 1.0 is the most.
		if (scaleWidth > 2.0f || scaleHeight > 2.0f) {
			return;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		scaleWidth *= scale;
		scaleHeight *= scale;
		Matrix matrix2 = new Matrix();
		matrix2.postScale(scaleWidth, scaleHeight);
		setImageDrawable(null);
		if (bmp1 != null) {
			bmp1.recycle();
			bmp1 = null;
		}
		if (bmp2 != null) {
			bmp2.recycle();
			bmp2 = null;
		}
		bmp1 = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix2, true);
		setImageBitmap(bmp1);
	}

	/**
	 * 缩小图片
	 */
	public void zoomOut() {
		init_draw();
		// Steps of 0.8 give 0.8 and then 0.64; below 0.7 the call returns, so two zoom-outs from
		// 1.0 is the most.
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
		if (ocrManager != null) {
			ocrManager.closeEngine();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		float x = event.getX();
		float y = event.getY();
		// Returning false on ACTION_DOWN in the upper part also gives up the rest of that gesture.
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
				// The view scrolls against the finger's movement, so moving from x = 300 to x =
				// 280 gives scrollBy(20, ...).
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

	private void init_draw() {
		left = right = top = bottom = 0;
		invalidate();
	}

	private void touch_start(float x, float y) {
		init_draw();
		x += getScrollX();
		y += getScrollY();
		left = right = x;
		top = bottom = y;
		// The mark starts 10 pixels wide so it shows before the first move.
		right += 10.0f;
	}

	private void touch_move(float x, float y) {
		x += getScrollX();
		// Only the right end follows the finger, so the mark stays horizontal at the touch-down
		// height.
		right = x;
	}

	private void touch_up(float x, float y) {
		Message msg = mHandler.obtainMessage();
		msg.what = UtilApp.IMG_LINE_FINISH;
		// The rectangle is passed without padding; while it is a line it has zero height, and the
		// engine's getOutRect supplies the surrounding text box.
		Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
		// Screen coordinates are scaled to image pixels first, because the engine was initialised
		// from the image file.
		Rect rect2 = getNewPic(rect);
		result = "";
		Rect r1 = ocrManager.getOutRect(rect2);
		result = ocrManager.getTextByLine(r1);
		// The box is mapped back to screen coordinates and stored as the mark, so the next draw
		// outlines the recognized box instead of the line.
		Rect r = getOldPic(r1);
		left = r.left;
		right = r.right;
		top = r.top;
		bottom = r.bottom;
		Rect rect3 = cameraManager.getViewfinder(new Rect((int) left, (int) top,
				(int) right, (int) bottom));
		// With no recognized text nothing is sent, although the box is still drawn.
		if (!"".equals(result)) {
			if (bmp != null) {
				rect3.bottom = rect3.bottom > bmp.getHeight() ? bmp.getHeight()
						: rect3.bottom;
				rect3.top = rect3.top > 0 ? rect3.top
						: 0;
				// A zero-width box returns without sending any message.
				if (rect3.left == rect3.right) {
					return;
				}
				if (rect3.left < rect3.right) {
					rect3.left = rect3.left > 0 ? rect3.left
							: 0;
					rect3.right = rect3.right > bmp.getWidth() ? bmp.getWidth()
							: rect3.right;
					// A box under 12 pixels wide returns without sending.
					if (rect3.right - rect3.left < 12) {// 拉伸框太小
						return;
					}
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

	/**
	 * 屏幕坐标转成图片坐标
	 * 
	 * @param finderRect
	 * @return
	 */
	public Rect getNewPic(Rect finderRect) {
		// The ratios are computed on first use for each image; zero means not yet set. A
		// 2592-pixel-wide photo on a 1080-pixel screen gives xs = 2.4.
		if (xs == 0 || ys == 0) {
			xs = bmp.getWidth() / pWidth;
			ys = bmp.getHeight() / pHeight;
		}
		Rect rect = new Rect();
		rect.left = (int) (finderRect.left * xs);
		rect.right = (int) (finderRect.right * xs);
		rect.top = (int) (finderRect.top * ys);
		rect.bottom = (int) (finderRect.bottom * ys);
		return rect;
	}

	/**
	 * 图片坐标转成屏幕坐标
	 * 
	 * @param finderRect
	 * @return
	 */
	private Rect getOldPic(Rect finderRect) {
		if (xs == 0 || ys == 0) {
			xs = bmp.getWidth() / pWidth;
			ys = bmp.getHeight() / pHeight;
		}
		Rect rect = new Rect();
		// Dividing by the same ratios undoes getNewPic: image x 1200 with xs = 2.4 gives screen x
		// 500; truncation to int in each direction can shift an edge by a pixel.
		rect.left = (int) (finderRect.left / xs);
		rect.right = (int) (finderRect.right / xs);
		rect.top = (int) (finderRect.top / ys);
		rect.bottom = (int) (finderRect.bottom / ys);
		return rect;
	}
}
