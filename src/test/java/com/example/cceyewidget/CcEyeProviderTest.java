/*
 * Robolectric tests for the home-screen widget and its launcher activities. Each of the five
 * widget buttons starts a launcher that forwards to an app screen and finishes. When that screen
 * is missing, the launcher stays open and offers an install. Accepting the offer with storage
 * mounted downloads the package from StandInServer and opens the installer; without storage it
 * shows a toast and closes. Choosing later during the download, or declining the offer, also
 * closes it. missingTarget sets up the missing-screen state that the last two tests share.
 */
package com.example.cceyewidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.Files;
import mellerel.net.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CcEyeProviderTest {
	private static final String PKG = "com.fenvatia.cc.smart.eye";
	private static final String ACT = PKG + ".activity.";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Each widget button opens its launcher, which opens its screen and closes. */
	@Test
	public void widgetButtonsOpenTheirScreens() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		View widget = widgets.getViewFor(widgets.createWidget(CcEyeProvider.class, R.layout.widget_cc));
		int[] buttons = {R.id.oneicon, R.id.twoicon, R.id.threeicon, R.id.fouricon, R.id.fiveicon};
		Class<?>[] launchers = {CcMain.class, CcTranslate.class, CcBaidu.class, CcTaobao.class, CcCamera.class};
		String[] screens = {"NavActivity", "CameraActivity", "CameraActivity", "CameraActivity", "DocCameraActivity"};
		// The state extra expected for each button, matched by index with the arrays above. null
		// means the started intent has no extras or no state key.
		Integer[] states = {null, 2, 1, 0, null};
		for (int i = 0; i < 5; i++) {
			// performClick returns true only when a click listener is set, so this fails for a
			// button that has no click action.
			assertTrue(widget.findViewById(buttons[i]).performClick());
			Intent launch = shadowOf(app).getNextStartedActivity();
			assertEquals(launchers[i].getName(), launch.getComponent().getClassName());
			// Each launcher is built straight from the intent the widget started, because
			// Robolectric records started activities but does not run them.
			Activity launcher = Robolectric.buildActivity(launchers[i].asSubclass(Activity.class), launch)
					.setup().get();
			Intent screen = shadowOf(launcher).getNextStartedActivity();
			assertEquals(new ComponentName(PKG, ACT + screens[i]), screen.getComponent());
			assertEquals(states[i], screen.getExtras() == null ? null : screen.getExtras().get("state"));
			assertTrue(launcher.isFinishing());
		}
	}

	/** Starts a launcher whose screen can't be started; it stays, showing its install dialog. */
	private Activity missingTarget(Class<? extends Activity> launcher, String screen) {
		// With checkActivities on, starting an intent that nothing resolves throws. Removing the
		// screen below therefore makes the launcher's start fail, as it would on a device without
		// that screen.
		shadowOf(app).checkActivities(true);
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName(PKG, ACT + screen));
		Intent intent = new Intent(app, launcher).putExtra("packageName", PKG).putExtra("className", ACT + screen);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getText(R.string.widget_vtionshortcut_msg_ok),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The installer is there on a device.
		shadowOf(app).checkActivities(false);
		return activity;
	}

	private static void idle() {
		// Runs every main-looper task due now. Work on background threads is not waited for, so
		// callers expecting a download poll with sleeps.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A missing screen offers the download; "download" fetches the package and opens the installer. */
	@Test
	public void missingTargetDownloadsAndInstalls() throws Exception {
		StandInServer.startOnce();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity launcher = missingTarget(CcTranslate.class, "CameraActivity");
		offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getText(R.string.widget_vtionshortcut_msg_ok), shadowOf(progress).getTitle());
		Intent install = null;
		// Polls up to 100 times at 100 ms, about ten seconds, for the installer intent, since the
		// download runs on another thread and posts back to the main looper.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(100);
			idle();
			install = shadowOf(app).getNextStartedActivity();
		}
		// The package is expected at the root of external storage as CC_Smart_Eye.apk, the same
		// name as the file StandInServer holds.
		File apk = new File(Environment.getExternalStorageDirectory(), "CC_Smart_Eye.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// A byte-for-byte comparison with the server's copy shows the whole file was written, not
		// just created.
		assertArrayEquals(Files.readAllBytes(new File(StandInServer.DATA, "download/CC_Smart_Eye.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertFalse(progress.isShowing());
		assertTrue(launcher.isFinishing());
	}

	/** No SD card: the no-storage text and the launcher closes; "later" and "cancel" close it too. */
	@Test
	public void noStorageLaterAndCancelClose() throws Exception {
		// First case: with storage removed, accepting the offer only shows the no-storage toast
		// and closes the launcher.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity launcher = missingTarget(CcMain.class, "NavActivity");
		offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(app.getString(R.string.widget_vtionshortcut_msg_no_storage), ShadowToast.getTextOfLatestToast());
		assertTrue(launcher.isFinishing());

		StandInServer.startOnce();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launcher = missingTarget(CcCamera.class, "DocCameraActivity");
		offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only up to the progress dialog, so "later" comes before the download's end.
		while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getText(R.string.widget_vtionshortcut_msg_update_soft_later),
				progress.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// One second lets the download thread reach its end, so the check below shows that
		// choosing later keeps it from opening the installer.
		Thread.sleep(1000);
		idle();
		assertFalse(progress.isShowing());
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		launcher = missingTarget(CcBaidu.class, "CameraActivity");
		// Third case: declining the first dialog's offer closes the launcher without any download.
		offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(launcher.isFinishing());
	}

	private static AlertDialog offer() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
