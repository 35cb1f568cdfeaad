/*
 * Shows a decoded photo and lets the user drag a box over a line of text. The box is mapped into
 * bitmap pixels through cached scale factors xs and ys and a horizontal offset d_value, sent to
 * OcrManager for recognition, and redrawn around the region the engine returns. loadImg must run
 * first: it decodes the bitmap, starts the line engine and reports through the caller's Handler,
 * which later also receives each recognition result. In multi-line mode confirmed boxes collect in
 * listRect and stay drawn. zoomIn and zoomOut rescale from the original bitmap, and recycleBmp
 * frees the bitmaps and the engine.
 */
package com.fenvatia.cc.smart.eye.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenvatia.cc.smart.eye.controler.OcrManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;

import mellerel.net.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 画矩形框
 */
public class DocLineImgView extends ImageView {
	private String TAG = "DocLineImgView";

	private Context mContext;

	private Paint paint, bigPaint;

	private Bitmap bmp,bmp1,bmp2;

	private Handler mHandler;

	private String imgName;

	/**
	 * left, right, top and bottom hold the current box in view content coordinates, meaning the
	 * touch position plus the scroll offset. When all four are zero the box collapses to a point
	 * at the origin.
	 */
	private float x, y, cutX, cutY, left = 0, right = 0, top = 0, bottom = 0;

	private float scaleWidth = 1.0f;

	private float scaleHeight = 1.0f;

	private double scale = 1.2;

	private double scale1 = 0.8;

	private int width, height;

	private boolean isLine = true;

	private String result="";

	private OcrManager ocrManager;

	private float mx = 0, my = 0;

	/**
	 * Screen width not covered by the image. getNewPic and getOldPic shift x by half of it,
	 * treating the image as horizontally centred.
	 */
	private float d_value = 160;

	/**
	 * Bitmap pixels per screen pixel. Zero means not yet computed for the current bitmap.
	 */
	private float xs = 0, ys = 0;

    private float pWidth,pHeight,actualWidth;

    private boolean moreLine = false;

    private boolean ocrLine = false;

	private List<Rect> listRect;

	public DocLineImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.blue));
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);

		bigPaint = new Paint();
		bigPaint.setColor(context.getResources().getColor(R.color.black));
		bigPaint.setAntiAlias(true);
		bigPaint.setAlpha(140);
		bigPaint.setStrokeWidth(0);

		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        width = display.getWidth();
        pWidth = width;
        height = display.getHeight();
        pHeight = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With ocrLine set, only the saved boxes are drawn. While a new drag is in progress in
		// multi-line mode (ocrLine false), the saved boxes and the live box are drawn together.
		if (moreLine) {
            if (ocrLine) {
                // The loop writes each saved rect into the selection fields. Afterwards they hold
                // the last saved rect, or keep their old values if the list is empty.
                for (int i = 0; i < listRect.size(); i++) {
                    left = listRect.get(i).left;
                    right = listRect.get(i).right;
                    top = listRect.get(i).top;
                    bottom = listRect.get(i).bottom;
                    canvas.drawLine(left, top, left, bottom, paint);
                    canvas.drawLine(right, top, right, bottom, paint);
                    canvas.drawLine(left, top, right, top, paint);
                    canvas.drawLine(left, bottom, right, bottom, paint);
                }
            } else {
                for (int i = 0; i < listRect.size(); i++) {
                    Rect r = new Rect(listRect.get(i).left,
                            listRect.get(i).top, listRect.get(i).right, listRect
                            .get(i).bottom);
                    canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
                    canvas.drawLine(r.right, r.top, r.right, r.bottom, paint);
                    canvas.drawLine(r.left, r.top, r.right, r.top, paint);
                    canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
                }
				canvas.drawLine(left, top, left, bottom, paint);
				canvas.drawLine(right, top, right, bottom, paint);
				canvas.drawLine(left, top, right, top, paint);
				canvas.drawLine(left, bottom, right, bottom, paint);
            }
        } else {
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(right, top, right, bottom, paint);
			canvas.drawLine(left, top, right, top, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
		}
	}

	/**
	 * 载入图片
	 */
	public void loadImg(String pathName, Handler handler) {
		mHandler = handler;
		imgName = pathName;

		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}

		bmp = BitmapFactory.decodeFile(pathName);
		// The scale factors belong to the previous image; getNewPic computes them anew.
		xs = ys = 0;

		// On one specific device model and build, the decoded bitmap is rotated 180 degrees, and
		// the engine is later given the file's raw bytes instead of its path.
		if (Build.MODEL.equals("GT-I9500") && Build.VERSION.INCREMENTAL.equals("eng.rooter.1379392797")) {
			Matrix matrix = new Matrix();
			matrix.setRotate(180);
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),matrix,true);
		}

		setImageBitmap(bmp);

		setBackgroundResource(R.drawable.doc_camera_bg);

		init_draw();

		// The previous image's engine is released before the new one starts.
		if (ocrManager != null) {
			ocrManager.closeEngine();
		}
		ocrManager = new OcrManager(mContext);
		int retx;
		if (Build.MODEL.equals("GT-I9500") && Build.VERSION.INCREMENTAL.equals("eng.rooter.1379392797")) {
			File file=new File(pathName);
			// A read failure becomes result 0, so it is reported like any other engine failure.
			try {
				retx = ocrManager.initLineEngine(UtilApp.getInstance().getBytesFromFile(file),2);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("tag", "----test-->>" + e.toString());
				retx = 0;
			}
			if (retx != 1) {
				mHandler.sendMessage(mHandler.obtainMessage(UtilApp.DOC_LOAD_ERROR, retx));
				return;
			}
		}else{
			// Any result other than 1 is forwarded as message 211, and 205 is not sent.
			retx	= ocrManager.initLineEngine(imgName, 2);
			if (retx != 1) {
				mHandler.sendMessage(mHandler.obtainMessage(UtilApp.DOC_LOAD_ERROR, retx));
				return;
			}
		}

		mHandler.sendEmptyMessage(UtilApp.DOC_LOAD_PIC_OK);
	}

	/**
	 * 设置划线单行or多行模式
	 * @param mode true多行，flase单行
	 */
	public void setLineMode(boolean mode) {
		// Entering multi-line mode empties the saved boxes. Leaving it keeps them, but onDraw
		// ignores them while moreLine is false.
		this.moreLine = mode;
        if (moreLine) {
            if (listRect != null) {
                listRect.clear();
            } else {
                listRect = new ArrayList<Rect>();
            }
        }
	}

    /**
     * 获取单行or多行模式
     * @return
     */
	public boolean getLineMode() {
		return moreLine;
	}

	/**
	 * 清除画线
	 */
	public void clearLine() {
        if (listRect != null) {
            listRect.clear();
        }
        init_draw();
	}

	/**
	 * 取消上部划线
	 */
	public void backLine() {
		// Removes the most recently added box. With an empty or absent list, the method only
		// redraws.
		if (listRect != null && listRect.size() > 0) {
			listRect.remove(listRect.size() - 1);
		}
		invalidate();
	}

	/**
	 * 放大，2.0
	 */
	public void zoomIn() {
		init_draw();
		// The limit is checked before multiplying. From 1.0 the scale goes 1.2, 1.44, 1.728,
		// 2.0736, then stops, so it ends slightly above 2.
		if (scaleWidth > 2.0f||scaleHeight > 2.0f)
			return;

		int w = bmp.getWidth();
		int h = bmp.getHeight();
		scaleWidth *= scale;
		scaleHeight *= scale;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The view drops its drawable first, so neither bmp1 nor bmp2 is still displayed when it
		// is recycled. Each scaled copy is built from the original bmp, not from the previous zoom
		// result.
		setImageDrawable(null);
		if(null!=bmp1){
			bmp1.recycle();
			bmp1 = null;
		}
		if(null!=bmp2){
			bmp2.recycle();
			bmp2 = null;
		}
		bmp1 = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		setImageBitmap(bmp1);
	}

	/**
	 * 缩小，不小于0.7
	 */
	public void zoomOut() {
		init_draw();
		// From 1.0 the scale goes 0.8, then 0.64. Because 0.64 is below 0.7, further calls return
		// at once.
		if (scaleWidth < 0.7 || scaleHeight < 0.7)
			return;

		int w = bmp.getWidth();
		int h = bmp.getHeight();
		scaleWidth *= scale1;
		scaleHeight *= scale1;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		setImageDrawable(null);
		if(null!=bmp1){
			bmp1.recycle();
			bmp1 = null;
		}
		if(null!=bmp2){
			bmp2.recycle();
			bmp2 = null;
		}
        bmp2 = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		setImageBitmap(bmp2);
	}

	public void setActualWidth(int x){
		this.actualWidth = x;
		// This offset is used only until getNewPic or getOldPic first computes the scale factors
		// for a bitmap, which overwrites d_value. A call made after that changes the offset in
		// use.
		d_value = Math.abs(pWidth - actualWidth);
	}

	/**
	 * 释放资源
	 */
	public void recycleBmp() {
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		if(null!=bmp1){
			bmp1.recycle();
			bmp1 = null;
		}
		if(null!=bmp2){
			bmp2.recycle();
			bmp2 = null;
		}
		if (ocrManager != null) {
			ocrManager.closeEngine();
		}
	}

	// 画笔处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		// Every event is consumed by returning true. isLine chooses between drawing a box and
		// panning; panning scrolls the view by the finger's movement since the last event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (moreLine) {
                // Clearing ocrLine makes onDraw show the box being dragged along with the saved
                // ones.
                ocrLine = false;
            }
			if (isLine) {
				touch_start(x, y);
				invalidate();
			} else {
				init_draw();
				mx = event.getX();
				my = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isLine) {
				touch_up(x, y);
				invalidate();
			} else {
				cutX = event.getX();
				cutY = event.getY();
				scrollBy((int) (mx - cutX), (int) (my - cutY));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isLine) {
				touch_move(x, y);
				invalidate();
			} else {
				cutX = event.getX();
				cutY = event.getY();
				scrollBy((int) (mx - cutX), (int) (my - cutY));
				mx = cutX;
				my = cutY;
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void init_draw() {
		left = 0;
		right = 0;
		top = 0;
		bottom = 0;
		invalidate();
	}

	private void touch_start(float x, float y) {
		init_draw();
		left = x + getScrollX();
		right = left;
		top = y + getScrollY();
		bottom = top;
        // The 2 pixel starting width (and height, in single-line mode) keeps an unmoved tap under
        // the 4 pixel threshold in touch_up, so a tap is reported as no recognition.
        right += 2;
        if (!moreLine) {
            bottom += 2;
        }
	}

	private void touch_move(float x, float y) {
		right = x + getScrollX();
		bottom = y + getScrollY();
	}

	private void touch_up(float x, float y) {
		if (Math.abs(left - right) < 4 && Math.abs(top - bottom) < 4) {
			mHandler.sendEmptyMessage(UtilApp.DOC_RECON_NULL);
		} else {
			// The drag is mapped to bitmap pixels and widened by the engine to its own region
			// through getOutRect. That region is recognised and mapped back, so the box snaps to
			// what was read.
			Rect rect = getNewPic(new Rect((int) left, (int) top,(int) right, (int) bottom));
			result = "";
			if (rect != null) {
				Rect ocrRect = ocrManager.getOutRect(rect);
				result = ocrManager.getTextByLine(ocrRect);
				Rect r = getOldPic(ocrRect);
				left = r.left;
				right = r.right;
				top = r.top;
				bottom = r.bottom;
                ocrLine = true;
                // Multi-line mode keeps the box only when text was found, so an empty result
                // leaves no saved box.
                if (moreLine && result != null && !result.trim().equals("")) {
					listRect.add(new Rect((int) left, (int) top, (int) right, (int) bottom));
                }
				invalidate();
			}

			// A null or blank result sends DOC_RECON_NULL instead of a result message.
			if (result != null && !result.trim().equals("")) {
				Message msg = mHandler.obtainMessage(UtilApp.DOC_RECON_OK, result);
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(UtilApp.DOC_RECON_NULL);
			}
		}
	}

	/**
	 * 将单行选中区域从小图映射到大图
	 * @param finderRect
	 * @return
	 */
	public Rect getNewPic(Rect finderRect) {
		// ys is bitmap height over screen height. d_value is the screen width left over once the
		// bitmap is scaled to screen height, and xs, bitmap width over that scaled width, works
		// out equal to ys. Example: a 720 by 1280 screen and a 960 by 1920 bitmap give ys 1.5,
		// scaled width 640, d_value 80 and xs 1.5. Touch x 100 then maps to (100 - 40) * 1.5 = 90,
		// and y 200 maps to 300.
		if (xs == 0 || ys == 0) {
			ys = (float) bmp.getHeight() / pHeight;
            d_value = pWidth - bmp.getWidth() / ys;
            xs = bmp.getWidth() / (pWidth - d_value);
		}

		Rect rect = new Rect();
		rect.left = (int) ((finderRect.left - d_value / 2.0) * xs);
		rect.right = (int) ((finderRect.right - d_value / 2.0) * xs);
		rect.top = (int) (finderRect.top * ys);
		rect.bottom = (int) (finderRect.bottom * ys);

		return rect;
	}

	/**
	 * 将单行选中区域从大图映射到小图
	 * @param finderRect
	 * @return
	 */
	private Rect getOldPic(Rect finderRect) {
		if (xs == 0 || ys == 0) {
			ys = (float) bmp.getHeight() / pHeight;
            d_value = pWidth - bmp.getWidth() / ys;
            xs = bmp.getWidth() / (pWidth - d_value);
		}

		Rect rect = new Rect();
		// Inverse of getNewPic, using ys on both axes. With the same numbers, bitmap x 90 maps
		// back to 90 / 1.5 + 40 = 100.
		rect.left = (int) (finderRect.left / ys + d_value / 2.0);
		rect.right = (int) (finderRect.right / ys + d_value / 2.0);
		rect.top = (int) (finderRect.top / ys);
		rect.bottom = (int) (finderRect.bottom / ys);

		return rect;
	}

	/*
	 * 裁剪图片
	 */
	private void getSmallPic(Rect rect) {
		Message msg = mHandler.obtainMessage();
		msg.what = UtilApp.DOC_IMG_LINE_FINISH;

		Log.d(TAG, rect.top + "<-t-rect-b->" + rect.bottom + "<-->" + rect.left
				+ "<-l-rect-r->" + rect.right);

		if (bmp != null) {
			if (rect.top == rect.bottom) {
				return;
			}else if(rect.top > rect.bottom){
				int temp = rect.top;
				rect.top = rect.bottom;
				rect.bottom = temp;
			}
			rect.bottom = rect.bottom > bmp.getHeight() ? bmp.getHeight() : rect.bottom;
			rect.top = rect.top > 0 ? rect.top : 0;

			if (rect.left == rect.right) {
				return;
			} else if (rect.left < rect.right) {
				rect.left = rect.left > 0 ? rect.left : 0;
				rect.right = rect.right > bmp.getWidth() ? bmp.getWidth(): rect.right;
				if (rect.right - rect.left < 12)
					return;
				msg.obj = Bitmap.createBitmap(bmp, rect.left, rect.top,
						rect.right - rect.left, rect.bottom - rect.top);
			} else if (rect.left > rect.right) {
				rect.right = rect.right > 0 ? rect.right : 0;
				rect.left = rect.left > bmp.getWidth() ? bmp.getWidth(): rect.left;
				if (rect.left - rect.right < 12)
					return;
				msg.obj = Bitmap.createBitmap(bmp, rect.right, rect.top,
						rect.left - rect.right, rect.bottom - rect.top);
			}
		}
		mHandler.sendMessage(msg);
	}
}
