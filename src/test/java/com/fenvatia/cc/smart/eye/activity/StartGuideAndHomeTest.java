/*
 * Robolectric tests for the launch path and the home screen. LoadActivity clears old files, sends
 * a shortcut broadcast and marks the first launch in preferences. After a delay it opens
 * HelpActivity on the first launch and NavActivity on later launches. HelpActivity steps through
 * four pages with matching dots and then opens NavActivity. NavActivity's buttons start their
 * screens, and it closes with a toast when external storage is missing.
 */
package com.fenvatia.cc.smart.eye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mellerel.net.R;
import standin.StandInServer;

/** The splash, the guide and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartGuideAndHomeTest {

	/**
	 * Each test starts with external storage reported as mounted, which NavActivity needs.
	 * homeWithoutSdCardCloses overrides this.
	 */
	@Before
	public void device() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandInServer.startOnce();
	}

	/**
	 * Checks the condition up to 100 times, 100 ms apart, draining the main looper each round,
	 * then fails the test if the condition still does not hold.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void firstLaunchClearsTempAddsShortcutAndOpensGuide() throws Exception {
		// Robolectric creates the application class declared for the app, so the cast to UtilApp
		// holds.
		UtilApp app = (UtilApp) RuntimeEnvironment.getApplication();
		File temp = new File(app.completeManagePath());
		temp.mkdirs();
		File old = new File(temp, "old.jpg");
		// A leftover file gives the test something to watch LoadActivity delete.
		old.createNewFile();

		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();

		// The file is removed after setup returns, so the test polls instead of checking once.
		waitFor(() -> !old.exists());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The shortcut request is the last broadcast sent.
		Intent shortcut = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(LoadActivity.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		// The first launch stores 2 under "first"; laterLaunchOpensHome seeds that value to take
		// the other path.
		assertEquals(2, app.getSharedPreferences("CC_EYE", Context.MODE_PRIVATE).getInt("first", 0));

		// After 1800 ms of looper time the splash is still open, and by 2000 ms it has started the
		// guide and finished. This places the delay between those two times.
		ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
		assertFalse(load.isFinishing());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(HelpActivity.class.getName(),
				shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertTrue(load.isFinishing());
	}

	@Test
	public void laterLaunchOpensHome() {
		RuntimeEnvironment.getApplication().getSharedPreferences("CC_EYE", Context.MODE_PRIVATE)
				.edit().putInt("first", 2).commit();
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// Counted after setup, so equality below shows that no broadcast is sent during the wait.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(NavActivity.class.getName(),
				shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void guideShowsPagesInTurnThenHome() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ImageView page = help.findViewById(R.id.help_viewPager);
		LinearLayout dots = help.findViewById(R.id.help_viewGroup);
		// The guide has four pages, shown in this order.
		int[] pages = { R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4 };
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i], shadowOf(page.getDrawable()).getCreatedFromResId());
			// Exactly one dot uses the selected drawable: the one at the current page's index.
			for (int d = 0; d < dots.getChildCount(); d++) {
				assertEquals(d == i ? R.drawable.help_radio_select : R.drawable.help_radio,
						shadowOf(((ImageView) dots.getChildAt(d)).getDrawable()).getCreatedFromResId());
			}
			assertFalse(help.isFinishing());
			// Each tap advances one page; the tap on the last page opens home and finishes the
			// guide.
			page.performClick();
		}
		assertEquals(NavActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		// Buttons and expected screens are paired by index.
		int[] buttons = { R.id.nav_bt_eye, R.id.nav_bt_doc, R.id.nav_bt_barcode, R.id.nav_bt_about };
		Class<?>[] screens = { CameraActivity.class, DocCameraActivity.class, CaptureActivity.class,
				AboutActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			nav.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(nav).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only the first button is checked for the state extra, the same value MainActivity
			// passes.
			if (i == 0) {
				assertEquals(2, started.getExtras().getInt("state"));
			}
		}
	}

	@Test
	public void homeWithoutSdCardCloses() {
		// Set before setup, so NavActivity sees removed storage while starting, then finishes and
		// shows the error toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityController<NavActivity> c = Robolectric.buildActivity(NavActivity.class).setup();
		assertTrue(c.get().isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nav_sdcard_error_toast_msg),
				ShadowToast.getTextOfLatestToast());
	}
}
