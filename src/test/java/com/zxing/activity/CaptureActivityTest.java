/*
 * Drives CaptureActivity's barcode scanning on ShadowCamera by feeding it NV21 frames drawn with
 * ZXing's own writer, then checks what the screen shows. start plays the surface callbacks by
 * hand, then runs the looper for a second so scanning begins. Each test then hands one frame to
 * the preview callback and works the main looper until the decoding thread has shown its result,
 * and for EAN-13 also the lookup against StandInServer. A preview callback set on the shadow means
 * the screen is waiting for another frame.
 */
package com.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import mellerel.net.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The barcode screen on ShadowCamera (640x480 preview); BarCodeManager asks the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CaptureActivityTest {
	private static final int W = 640, H = 480;
	private CaptureActivity activity;
	private Camera camera;

	@Before
	public void start() throws Exception {
		standin.StandInServer.startOnce();
		activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = activity.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Each registered callback is told that the surface exists and is 800x480, the screen size
		// in @Config.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.OPAQUE, 800, 480);
		}
		// The camera is reached through the activity's cameraManager field by reflection, so
		// frames can be handed to its shadow.
		camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
		// scanning starts a second after the surface is sized: the camera is asked for a frame
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(frameAskedFor());
	}

	/** An NV21 frame at the preview size: the code drawn by ZXing's writer, or plain grey (null). */
	private static byte[] frame(String text, BarcodeFormat format) throws Exception {
		byte[] nv21 = new byte[W * H * 3 / 2];
		// 128 in every byte is mid grey in the luma plane and no colour in the chroma half, so a
		// null text gives a frame with nothing to decode.
		Arrays.fill(nv21, (byte) 128);
		if (text != null) {
			BitMatrix m = new MultiFormatWriter().encode(text, format, W, H);
			for (int y = 0; y < H; y++) {
				for (int x = 0; x < W; x++) {
					// Dark modules become luma 0 and light ones 255; only the first W*H bytes are
					// written, so the chroma stays neutral.
					nv21[y * W + x] = (byte) (m.get(x, y) ? 0 : 255);
				}
			}
		}
		return nv21;
	}

	private boolean frameAskedFor() {
		return ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null;
	}

	/** Works the main looper until done (at most 10 s), for the decoding and lookup threads. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private View result() {
		return activity.findViewById(R.id.barcode_rl_result);
	}

	private String resultText() {
		return ((TextView) activity.findViewById(R.id.barcode_tv_result)).getText().toString();
	}

	@Test
	public void frameWithoutCodeKeepsScanningThenQrCodeIsShownAndScanningStops() throws Exception {
		shadowOf(camera).invokePreviewCallback(frame(null, null));
		// After a frame with no code the screen asks for the next one, so the wait ends once a
		// callback is set again.
		await(this::frameAskedFor);
		assertEquals(View.GONE, result().getVisibility());

		shadowOf(camera).invokePreviewCallback(frame("http://www.liantu.com/?qr=CC-eye", BarcodeFormat.QR_CODE));
		await(() -> result().getVisibility() == View.VISIBLE);
		assertEquals("http://www.liantu.com/?qr=CC-eye", resultText());
		// no more frames are asked for, and a QR code is no product: nothing is looked up
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(frameAskedFor());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_qr_image).getVisibility());
	}

	@Test
	public void ean13IsShownWithItsLookedUpPicture() throws Exception {
		// The wait below is on the product picture, which appears after the lookup, and by then
		// the decoded text is set as well.
		shadowOf(camera).invokePreviewCallback(frame("6901234567892", BarcodeFormat.EAN_13));
		ImageView pic = activity.findViewById(R.id.iv_qr_image);
		await(() -> pic.getVisibility() == View.VISIBLE);
		assertEquals("6901234567892", resultText());
		assertEquals(View.VISIBLE, result().getVisibility());
		// the stand-in's picture of that code (64x32), written by BarCodeManager to the app's temp
		// folder on the SD card
		BitmapDrawable shown = (BitmapDrawable) pic.getDrawable();
		assertNotNull(shown);
		assertEquals(64, shown.getBitmap().getWidth());
		assertEquals(32, shown.getBitmap().getHeight());
		assertTrue(new File(UtilApp.getInstance().completeManagePath(), "abb.png").isFile());
	}

	@Test
	public void cancelClosesTheScreen() {
		activity.findViewById(R.id.btn_cancel_scan).performClick();
		// A click on the cancel button finishes the activity; isFinishing is true once finish()
		// has been called.
		assertTrue(activity.isFinishing());
	}
}
