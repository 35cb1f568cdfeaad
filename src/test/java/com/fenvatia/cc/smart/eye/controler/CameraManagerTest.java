/*
 * Opens CameraManager on Robolectric's ShadowCamera with an 800x480 landscape screen and checks
 * how it picks preview and picture sizes, maps a screen rectangle onto the preview frame, applies
 * focus and flash modes, and reports pictures and closing through a handler. The handler copies
 * every message into a list, and the main looper is run before that list is read, since the
 * handler only receives messages there.
 */
package com.fenvatia.cc.smart.eye.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The camera as the screens use it, on Robolectric's ShadowCamera (640x480 preview by default). */
@RunWith(RobolectricTestRunner.class)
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
				// Message.obtain(msg) copies the message because the looper recycles the original
				// once handleMessage returns, which would clear its what and obj.
				sent.add(Message.obtain(msg));
			}
		};
		manager = new CameraManager(app, handler, app);
		manager.openCamera();
		// The private camera field is read by reflection so the shadow's supported sizes can be
		// changed and the parameters CameraManager set can be read back.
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
		// Both added sizes are 5:3 like the screen (1000/600 = 800/480), and the larger one,
		// 1000x600, is the one expected.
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
	public void emptyPicturesAndClosing() {
		// ShadowCamera's picture is empty: 200 (document screen's "no picture")
		manager.takePicture();
		assertEquals(200, idleAndTakeLast().what);

		manager.closeCamera();
		// A second close in a row must not throw.
		manager.closeCamera();
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(manager.cameraOpened());
		// takePicture after closing still answers with 200 instead of failing, so the screen still
		// gets an answer.
		manager.takePicture();
		assertEquals(200, idleAndTakeLast().what);
	}
}
