/*
 * Robolectric test that clicking MainActivity's camera button starts CameraActivity with a "state"
 * extra of 2.
 */
package com.fenvatia.cc.smart.eye.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import mellerel.net.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The camera button opens the camera OCR screen with the state it reads. */
	@Test
	public void cameraButtonOpensCameraScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_bt_camera).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		// The -1 default makes a missing extra fail the check instead of reading as 0.
		assertEquals(2, camera.getExtras().getInt("state", -1));
	}
}
