/*
 * Checks EditTextSelectionView's touch handling and the reloading of pictures in LineImgView1 and
 * DocLineImgView, on a 640x400 mdpi landscape screen with native graphics. The selection test lays
 * the view out by hand, feeds it synthetic touches at character positions and collects the text
 * each gesture sends to a handler. The picture test reaches each view's OCR engine handle by
 * reflection and checks through NativeHeap that loading a second picture frees the first engine
 * and that marks are scaled to the new picture.
 */
package com.fenvatia.cc.smart.eye.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import com.fenvatia.cc.smart.eye.controler.OcrManager;
import com.fenvatia.cc.smart.eye.controler.RecognitionThreadTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mellerel.doc.reader.NativeHeap;
import mellerel.doc.reader.NativeOcr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The text selection box, and the big pictures loaded one after another. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land-mdpi")
public class ViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object> sent = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only obj is kept, and it is taken before the looper recycles the message.
			sent.add(msg.obj);
		}
	};

	@After
	public void tearDown() {
		NativeOcr.acceptLicenceForTest(false);
	}

	private static void touch(View view, int action, float x) {
		// Every touch is at y = 5, inside the first text line, with zero times and no meta state.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
	}

	@Test
	public void tapAfterADragSendsTheWholeText() {
		EditTextSelectionView text = new EditTextSelectionView(context, null);
		text.init(handler, null);
		text.setText("hello world");
		text.setLayoutParams(new android.view.ViewGroup.LayoutParams(600, 200));
		// Measure and layout are done by hand because the view has no window; without them
		// getLayout() would return null.
		text.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		text.layout(0, 0, 600, 200);
		Layout layout = text.getLayout();
		float left = text.getTotalPaddingLeft();
		// getPrimaryHorizontal(6) is the x of "w", the seventh character; adding the left padding
		// turns it into a view coordinate.
		touch(text, MotionEvent.ACTION_DOWN, left + layout.getPrimaryHorizontal(6));
		touch(text, MotionEvent.ACTION_MOVE, left + layout.getPrimaryHorizontal(11));
		// The drag from offset 6 to offset 11 covers "world", which is the first text sent.
		touch(text, MotionEvent.ACTION_UP, left + layout.getPrimaryHorizontal(11));
		touch(text, MotionEvent.ACTION_DOWN, left + layout.getPrimaryHorizontal(2));
		touch(text, MotionEvent.ACTION_UP, left + layout.getPrimaryHorizontal(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("world", sent.get(0));
		assertEquals("hello world", sent.get(1));
	}

	private static String picture(int width, int height) throws Exception {
		// The picture goes into DCIM on external storage, which the picture test marks as mounted
		// before calling this.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		File file = File.createTempFile("pic", ".jpg", dir);
		FileOutputStream out = new FileOutputStream(file);
		RecognitionThreadTest.page(width, height, 36, "hello world").compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	private static long engineOf(View view) {
		OcrManager ocr = ReflectionHelpers.getField(view, "ocrManager");
		// m_pEngine is docEngine's handle into NativeHeap: a live engine maps to an object there,
		// and a released one maps to null.
		long engine = ReflectionHelpers.getField(ReflectionHelpers.getField(ocr, "docEngine"), "m_pEngine");
		assertNotNull(NativeHeap.get(engine, Object.class));
		return engine;
	}

	@Test
	public void secondPictureGetsItsOwnScaleAndTheFirstEngineIsReleased() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NativeOcr.acceptLicenceForTest(true);
		// The small picture matches the 640x400 screen; the big one is twice as large each way.
		String small = picture(640, 400), big = picture(1280, 800);
		Rect mark = new Rect(100, 50, 300, 150);

		LineImgView1 camera = new LineImgView1(context, null);
		camera.loadImg(small, handler, null);
		long first = engineOf(camera);
		assertEquals(mark, camera.getNewPic(mark));
		camera.loadImg(big, handler, null);
		assertNull(NativeHeap.get(first, Object.class));
		// The second picture gets its own scale: every coordinate doubles, 100 to 200, 50 to 100,
		// 300 to 600 and 150 to 300.
		assertEquals(new Rect(200, 100, 600, 300), camera.getNewPic(mark));

		DocLineImgView doc = new DocLineImgView(context, null);
		doc.loadImg(small, handler);
		first = engineOf(doc);
		doc.loadImg(big, handler);
		assertNull(NativeHeap.get(first, Object.class));
		// Frees both views' bitmaps at the end.
		camera.recycleBmp();
		doc.recycleBmp();
	}
}
