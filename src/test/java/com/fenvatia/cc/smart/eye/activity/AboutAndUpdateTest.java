/*
 * Robolectric tests that drive the about screen and the home screen against StandInServer, with
 * the expected version name, notes, code and url read from its version.properties. waitFor awaits
 * background work by polling a condition while idling the main looper. updateDialog recognizes the
 * update dialog by its content view. installServersVersion raises the installed versionCode to the
 * server's.
 */
package com.fenvatia.cc.smart.eye.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.fenvatia.cc.smart.eye.update.LoadingDialog;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import mellerel.net.R;
import standin.StandInServer;

/** The update check on open, the about screen, and the update dialog and download. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndUpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The values the assertions compare with, loaded in setUp before each test.
	 */
	private final Properties server = new Properties();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandInServer.startOnce();
		try (FileReader r = new FileReader(new File(StandInServer.DATA, "version.properties"))) {
			server.load(r);
		}
	}

	@After
	public void proxyBack() {
		// One test sets http.proxyPort to 1 to make requests fail. A system property lasts for the
		// whole JVM, so it is set back to 9200 after every test.
		System.setProperty("http.proxyPort", "9200");
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 100 polls 50 ms apart, about five seconds, then an assertion, so a condition that
		// never holds fails the test instead of hanging it.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static Dialog updateDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog that has the updata_content view counts, so the loading dialog and
		// dismissed dialogs give null.
		return d != null && d.isShowing() && d.findViewById(R.id.updata_content) != null ? d : null;
	}

	/** The installed app's versionCode becomes the server's, as after the update. */
	private void installServersVersion() {
		// With the installed versionCode equal to the server's, the next check reports the latest
		// version instead of offering an update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode =
				Integer.parseInt(server.getProperty("versionCode"));
	}

	private String toastAfterCheck(Activity about) throws InterruptedException {
		// Resetting first keeps a toast from an earlier check from satisfying the wait.
		ShadowToast.reset();
		about.findViewById(R.id.about_bt_update).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aboutFindsNewerVersionThenDownloadsAndInstallsIt() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0.0 Beta", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());

		about.findViewById(R.id.about_bt_update).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		assertEquals(app.getString(R.string.check_updating),
				((TextView) loading.findViewById(R.id.tips_loading_msg)).getText().toString());
		waitFor(() -> updateDialog() != null);
		// By the time the update dialog shows, the check has closed the loading dialog.
		assertFalse(loading.isShowing());
		Dialog d = updateDialog();
		assertEquals(app.getString(R.string.main_version_update) + " " + server.getProperty("versionName"),
				((TextView) d.findViewById(R.id.content_title)).getText().toString());
		assertEquals(server.getProperty("content"), ((TextView) d.findViewById(R.id.updata_content)).getText().toString());
		d.findViewById(R.id.updata_cancel).performClick();
		assertFalse(d.isShowing());

		// A second check is needed because cancel dismissed the first update dialog.
		about.findViewById(R.id.about_bt_update).performClick();
		waitFor(() -> updateDialog() != null);
		updateDialog().findViewById(R.id.updata_btn).performClick();
		assertEquals(app.getString(R.string.download_ing), ShadowToast.getTextOfLatestToast());
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file is named after the last path segment of the server's url, the same naming
		// UpdateManager uses.
		assertEquals(server.getProperty("url").replaceAll(".*/", ""), install.getData().getLastPathSegment());
		assertArrayEquals(Files.readAllBytes(new File(StandInServer.DATA, "download/CC_Smart_Eye.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aboutCheckWithoutNetworkUpToDateAndServerError() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the check shows a toast without ever opening the loading dialog,
		// hence the null latest dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.setting_activity_no_network), toastAfterCheck(about));
		assertNull(ShadowDialog.getLatestDialog());
		// The saved network is put back so the next two checks take the network path.
		shadowOf(cm).setActiveNetworkInfo(network);

		installServersVersion();
		assertEquals(app.getString(R.string.last_version), toastAfterCheck(about));
		// The loading dialog is closed even when nothing newer is found.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(updateDialog());

		// A proxy port of 1 makes the request fail to connect, so getOnlineVersion gives null and
		// the screen shows the HTTP error toast.
		System.setProperty("http.proxyPort", "1");
		assertEquals(app.getString(R.string.err_http_error), toastAfterCheck(about));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutFeedbackRateAndShare() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_bt_feedback).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@vendor.example", mail.getDataString());
		about.findViewById(R.id.about_bt_evaluate).performClick();
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
		assertEquals("com.android.vending", rate.getPackage());
		about.findViewById(R.id.about_bt_share).performClick();
		Intent share = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(app.getString(R.string.about_share_body_msg), share.getStringExtra(Intent.EXTRA_TEXT));

		// a device without a mail app or a market
		shadowOf(app).checkActivities(true);
		about.findViewById(R.id.about_bt_feedback).performClick();
		assertEquals(app.getString(R.string.about_toast_email_null_msg), ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.about_bt_evaluate).performClick();
		assertEquals(app.getString(R.string.about_toast_market_null_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeOffersNewerVersionOnOpenOnly() throws Exception {
		Robolectric.buildActivity(NavActivity.class).setup();
		waitFor(() -> updateDialog() != null);
		// The first screen's update dialog is dismissed so updateDialog can't find it while the
		// second screen is checked.
		updateDialog().dismiss();

		installServersVersion();
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		// the server's answer has come (the field is set before the answer is checked on the UI thread)
		waitFor(() -> ReflectionHelpers.getField(nav, "versionEntity") != null);
		// One more idle runs the UI-thread step that would show the dialog, so the null below
		// proves none was offered.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(updateDialog());
		assertFalse(nav.isFinishing());
	}
}
