package com.fenvatia.cc.smart.eye.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.DataInfo;

import java.io.File;
import java.io.FileOutputStream;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionThreadTest {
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
		NativeOcr.acceptLicenceForTest(true);
	}

	@After
	public void tearDown() {
		NativeOcr.acceptLicenceForTest(false);
	}

	@Test
	public void frameSendsWordAtViewfinderCentre() throws Exception {
		Bitmap bmp = page(640, 480, 40, "stone apple river");
		long t = System.currentTimeMillis();
		Message m = recognise(new RecognitionThread(handler, nv21(bmp), 2, false, true,
				new DataInfo(1, 640, 480, new Rect(80, 160, 560, 320)), RuntimeEnvironment.getApplication()));
		System.out.println("ELAPSED " + (System.currentTimeMillis() - t) + " " + m.what + " [" + m.obj + "]");
		assertEquals(2, m.what);
		assertEquals("apple", String.valueOf(m.obj).trim());
	}

	@Test
	public void pictureSendsLine() throws Exception {
		File dir = new File(UtilApp.getInstance().completeManagePath());
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "line.jpg"));
		page(480, 80, 36, "Good morning").compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		long t = System.currentTimeMillis();
		Message m = recognise(new RecognitionThread(handler, "line.jpg", UtilApp.getInstance(), 1, false, false,
				false, false, RuntimeEnvironment.getApplication()));
		System.out.println("ELAPSED " + (System.currentTimeMillis() - t) + " " + m.what + " [" + m.obj + "]");
		assertEquals("Good morning", String.valueOf(m.obj).trim());
		out = new FileOutputStream(new File(dir, "zh.jpg"));
		page(480, 80, 36, "今天天气很好").compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		m = recognise(new RecognitionThread(handler, "zh.jpg", UtilApp.getInstance(), 2, false, false,
				false, false, RuntimeEnvironment.getApplication()));
		System.out.println("ELAPSED " + (System.currentTimeMillis() - t) + " " + m.what + " [" + m.obj + "]");
		assertEquals("今天天气很好", String.valueOf(m.obj).trim());
	}

	private Message recognise(Thread thread) throws InterruptedException {
		got.clear();
		thread.start();
		for (int i = 0; i < 600 && got.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer", !got.isEmpty());
		return got.get(0);
	}

	/** White paper with black lines of text, centred. */
	static Bitmap page(int w, int h, float size, String... lines) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		float pitch = size * 2;
		float y = h / 2f - pitch * (lines.length - 1) / 2f + size * 0.35f;
		for (String line : lines) {
			canvas.drawText(line, w / 2f, y, paint);
			y += pitch;
		}
		return bmp;
	}

	/** The bitmap as an NV21 preview frame. */
	static byte[] nv21(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] px = new int[w * h];
		bmp.getPixels(px, 0, w, 0, 0, w, h);
		byte[] out = new byte[w * h * 3 / 2];
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = px[j * w + i];
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
				out[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				if (j % 2 == 0 && i % 2 == 0) {
					int uv = w * h + (j / 2) * w + i;
					out[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
					out[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
				}
			}
		}
		return out;
	}
}
