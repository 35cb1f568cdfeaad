/*
 * Draws printed text on white bitmaps, turns them into NV21 camera frames or saved JPEGs, and runs
 * them through RecognitionThread and OcrManager's line mode with the native OCR licence switched
 * on or off. Each RecognitionThread reports one message to a main-looper handler; recognise starts
 * the thread and works the looper until that message arrives. The blur count in UtilApp.listBlur
 * is static, so setUp clears it and the blur test depends on the order of its frames. page and
 * nv21 are public because other tests build their pictures with them.
 */
package com.fenvatia.cc.smart.eye.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvatia.cc.smart.eye.engine.DocEngine;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.DataInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mellerel.doc.reader.NativeOcr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Recognition of camera frames and saved pictures, and the line mode, through OcrManager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionThreadTest {
	/**
	 * On a 640x480 frame this box is centred both ways (centre 320, 240), which is where page
	 * draws the middle word of a single centred line.
	 */
	private static final Rect FINDER = new Rect(80, 160, 560, 320);
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clears the static blur count so frames from an earlier test cannot count towards this
		// one's.
		UtilApp.listBlur = null;
		NativeOcr.acceptLicenceForTest(true);
	}

	@After
	public void tearDown() {
		// Switched off again so the licence state does not carry into other test classes.
		NativeOcr.acceptLicenceForTest(false);
	}

	@Test
	public void frameSendsWordAtViewfinderCentre() throws Exception {
		Message m = readFrame(page(640, 480, 40, "stone apple river"));
		assertEquals(2, m.what);
		assertEquals("apple", String.valueOf(m.obj).trim());
	}

	@Test
	public void pictureSendsItsLine() throws Exception {
		Message m = readPicture(page(480, 80, 36, "Good morning"), 1);
		assertEquals(2, m.what);
		assertEquals("Good morning", String.valueOf(m.obj).trim());
		m = readPicture(page(480, 80, 36, "今天天气很好"), 2);
		assertEquals("今天天气很好", String.valueOf(m.obj).trim());
		// with segmentation, and no viewfinder: the word at the picture's centre
		String name = new File(save(page(640, 80, 36, "stone apple river"))).getName();
		// The last flag is the only difference from readPicture; with it set, the reply is a
		// single word instead of the whole line.
		m = recognise(new RecognitionThread(handler, name, UtilApp.getInstance(), 1, false, false, false, true,
				context));
		assertEquals("apple", String.valueOf(m.obj).trim());
	}

	@Test
	public void refusedLicenceGivesLicenseError() throws Exception {
		NativeOcr.acceptLicenceForTest(false);
		Message m = readFrame(page(640, 480, 40, "stone apple river"));
		assertEquals(2, m.what);
		assertEquals(UtilApp.LICENSE_ERROR, m.obj);
		assertEquals(UtilApp.LICENSE_ERROR, readPicture(page(480, 80, 36, "Good morning"), 1).obj);
		// initLineEngine returns 200 here, against 1 when the licence is on in the line-mode test.
		assertEquals(200, new OcrManager(context).initLineEngine(save(page(480, 80, 36, "Good morning")), 2));
	}

	@Test
	public void blankOrBlurredImagesTakeTheBlurPath() throws Exception {
		Bitmap blank = page(640, 480, 40);
		Bitmap sharp = page(640, 480, 40, "stone apple river");
		// Shrunk eightfold each way (640/80, 480/60) and scaled back up, the print keeps its place
		// but loses its sharp edges.
		Bitmap blurred = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(sharp, 80, 60, true), 640, 480, true);
		// a picture with nothing to read fails without a blur count (listBlur not yet made)
		assertEquals(3, readPicture(blank, 1).what);
		// frames: the first blurred one is dropped, the second in a row reports the blur
		assertEquals(3, readFrame(blank).what);
		Message m = readFrame(blurred);
		assertEquals(2, m.what);
		assertEquals(UtilApp.BLUR, m.obj);
		// a sharp frame between two blurred ones resets the count
		assertEquals(3, readFrame(blurred).what);
		assertEquals("apple", String.valueOf(readFrame(sharp).obj).trim());
		assertEquals(3, readFrame(blurred).what);
	}

	@Test
	public void lineModeReadsTheMarkedLine() throws Exception {
		OcrManager ocr = new OcrManager(context);
		assertEquals(1, ocr.initLineEngine(save(page(800, 600, 36, "green tea cup", "black coffee pot")), 2));
		// a drag with no height over two words of the lower line
		Rect box = ocr.getOutRect(new Rect(300, 336, 420, 336));
		assertTrue(box.top > 282 && box.bottom < 380 && box.left < 300 && box.right > 420);
		String line = ocr.getTextByLine(box).trim();
		assertEquals("black coffee", line);
		// a drag down across both lines takes both
		assertEquals("green tea cup black coffee pot", ocr.getTextByLine(ocr.getOutRect(new Rect(420, 250, 300, 350))).trim());
		// a point on the lines where no word is found adds nothing
		DocEngine doc = ReflectionHelpers.getField(ocr, "docEngine");
		// The engine is called directly with a point near the top-left corner, far from both
		// lines.
		assertEquals("", doc.doImageLineOcr(new Rect(5, 5, 5, 5)).trim());
		// nothing marked on blank paper
		Rect none = ocr.getOutRect(new Rect(10, 10, 50, 10));
		assertTrue(none.isEmpty());
		assertEquals("", ocr.getTextByLine(none));
		ocr.closeEngine();
	}

	private Message readFrame(Bitmap bmp) throws InterruptedException {
		return recognise(new RecognitionThread(handler, nv21(bmp), 2, false, true,
				new DataInfo(1, bmp.getWidth(), bmp.getHeight(), FINDER), context));
	}

	private Message readPicture(Bitmap bmp, int language) throws Exception {
		String name = new File(save(bmp)).getName();
		// Only the file's name is passed on; save has already written the file into the folder
		// from completeManagePath.
		return recognise(new RecognitionThread(handler, name, UtilApp.getInstance(), language, false, false, false,
				false, context));
	}

	private Message recognise(Thread thread) throws InterruptedException {
		got.clear();
		thread.start();
		// Waits up to 600 rounds of 50 ms, about 30 s, idling the main looper so the thread's
		// message reaches the handler; only the first message is returned.
		for (int i = 0; i < 600 && got.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("no answer", got.isEmpty());
		return got.get(0);
	}

	/** Saves the picture as a JPEG in the app's image folder; its path. */
	private static String save(Bitmap bmp) throws IOException {
		File dir = new File(UtilApp.getInstance().completeManagePath());
		dir.mkdirs();
		// createTempFile gives each call its own name, so pictures saved one after another never
		// overwrite each other.
		File file = File.createTempFile("pic", ".jpg", dir);
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file.getPath();
	}

	/** White paper with lines of black print, centred. */
	public static Bitmap page(int w, int h, float size, String... lines) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		float pitch = size * 2;
		// Baselines are two text sizes apart and the block is centred: for 640x480, size 40 and
		// one line, y = 240 + 14 = 254, 0.35 of the size below the centre so the letters sit about
		// mid-height.
		float y = h / 2f - pitch * (lines.length - 1) / 2f + size * 0.35f;
		for (String line : lines) {
			canvas.drawText(line, w / 2f, y, paint);
			y += pitch;
		}
		return bmp;
	}

	/** The bitmap as an NV21 preview frame. */
	public static byte[] nv21(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] px = new int[w * h];
		bmp.getPixels(px, 0, w, 0, 0, w, h);
		// NV21 is a full-resolution luma plane of w*h bytes followed by V,U pairs for each 2x2
		// block, half as many bytes again: 460800 bytes for 640x480.
		byte[] out = new byte[w * h * 3 / 2];
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = px[j * w + i];
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
				// Integer BT.601 luma, from 16 for black to 235 for white: (220 * 255 + 128) >> 8
				// = 219, plus 16.
				out[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				if (j % 2 == 0 && i % 2 == 0) {
					// Each even row j writes chroma row j/2, which is w bytes wide, and each even
					// column i fills the pair at i and i + 1.
					int vu = w * h + (j / 2) * w + i;
					// V comes before U in NV21; for white, black or any grey pixel both chroma
					// bytes come out as 128.
					out[vu] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
					out[vu + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
				}
			}
		}
		return out;
	}
}
