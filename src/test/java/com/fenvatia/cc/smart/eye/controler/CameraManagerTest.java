package com.fenvatia.cc.smart.eye.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The camera as the screens use it, on Robolectric's ShadowCamera (640x480 preview by default). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CameraManagerTest {
	private final List<Message> sent = new ArrayList<>();
	private UtilApp app;
	private CameraManager manager;
	private Camera camera;

	@Before
	public void open() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (UtilApp) RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(Message.obtain(msg));
			}
		};
		manager = new CameraManager(app, handler, app);
		manager.openCamera();
		camera = ReflectionHelpers.getField(manager, "camera");
	}

	private Message idleAndTakeLast() {
		shadowOf(Looper.getMainLooper()).idle();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void previewSizeFollowsScreenRatioAndMapsTheViewfinder() {
		// 800x480 screen (5:3): the 4:3 sizes don't fit; a 5:3 size is taken when there is one
		assertNull(manager.getOptimalPreviewSize(app, manager.getSupportedPreviewSizes(), 800.0 / 480));
		manager.setPreviewSize();
		assertEquals(640, manager.getPreviewWidth());
		shadowOf(camera.getParameters()).addSupportedPreviewSize(400, 240);
		shadowOf(camera.getParameters()).addSupportedPreviewSize(1000, 600);
		manager.setPreviewSize();
		assertEquals(1000, manager.getPreviewWidth());
		assertEquals(600, manager.getPreviewHeight());
		// screen rectangle -> frame rectangle (x 1.25 both ways)
		assertEquals(new Rect(100, 125, 500, 250), manager.getViewfinder(new Rect(80, 100, 400, 200)));

		manager.setPicSize();
		assertEquals(800, manager.getPicSize().width);
		manager.setFocusMode("macro"); // unsupported: kept
		assertEquals("auto", camera.getParameters().getFocusMode());
		manager.setCameraFlashModel("off");
		assertEquals("off", camera.getParameters().getFlashMode());
	}

	@Test
	public void framesGoOutAsBytesOrAsASavedJpeg() {
		byte[] frame = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(frame, 0, 640 * 480, (byte) 200); // light grey, no colour
		java.util.Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);

		CameraManager.first = false;
		manager.autoFocusAndPreviewCallback(new Rect());
		shadowOf(camera).invokePreviewCallback(frame);
		Message m = idleAndTakeLast();
		assertEquals(1, m.what);
		assertTrue(m.obj == frame);
		int count = sent.size();
		shadowOf(camera).invokePreviewCallback(frame); // one frame per request
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, sent.size());

		// a frame asked for before the user left for history/favourites is dropped
		manager.autoFocusAndPreviewCallback(new Rect());
		CameraManager.first = true;
		shadowOf(camera).invokePreviewCallback(frame);
		m = idleAndTakeLast();
		assertEquals(1, m.what);
		assertNull(m.obj);
		CameraManager.first = false;

		manager.autoFocusAndPreviewCallback();
		shadowOf(camera).invokePreviewCallback(frame);
		m = idleAndTakeLast();
		assertEquals(6, m.what);
		Bitmap saved = BitmapFactory.decodeFile(new File(app.completeManagePath(), (String) m.obj).getPath());
		assertEquals(640, saved.getWidth());
		int px = saved.getPixel(320, 240);
		assertTrue(Math.abs((px >> 16 & 0xff) - 215) < 6 && Math.abs((px & 0xff) - 215) < 6);

		// ShadowCamera's picture is empty: 200, and nothing is saved
		manager.takePicture();
		assertEquals(200, idleAndTakeLast().what);

		manager.closeCamera();
		manager.closeCamera();
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(manager.cameraOpened());
		manager.takePicture();
		assertEquals(200, idleAndTakeLast().what);
	}
}
