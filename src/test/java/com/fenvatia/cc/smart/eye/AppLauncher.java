/*
 * Walks the app screen by screen. It follows the launch intent, then each intent the current
 * screen starts, and stops after ten screens, when a screen starts nothing, or when the started
 * intent names no component.
 */
package com.fenvatia.cc.smart.eye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Starts the app with Robolectric as its host: `mvn test -Dtest=AppLauncher`. It does the host's
 * part only: the SD card mounted, the stand-in server running, the manifest's launcher activity
 * started, the main looper run as time passes, each activity that the app starts launched in turn,
 * and a screenshot of each screen reached written to target/screens/. Its name keeps it out of the
 * normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private static final int MAX_SCREENS = 10;

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandInServer.startOnce();
		File dir = new File("target/screens");
		dir.mkdirs();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// MAX_SCREENS bounds the walk, so two screens that keep starting each other can't loop
		// forever.
		for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, next).setup().get();
			// Let the screen run as a user would watch it: ten seconds of its time.
			for (int s = 0; s < 10 && shadowOf(screen).peekNextStartedActivity() == null; s++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			}
			File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
			screenshot(screen.getWindow().getDecorView(), png);
			System.out.println("screen " + n + ": " + type.getName() + " -> " + png);
			next = shadowOf(screen).getNextStartedActivity();
			// An intent with no component, such as an implicit view or share intent, has no class
			// to build, so the walk stops there.
			if (next != null && next.getComponent() == null) {
				System.out.println("started outside the app: " + next);
				next = null;
			}
		}
	}

	private static void screenshot(View root, File png) throws Exception {
		// Width and height are at least 1 because createBitmap rejects zero sizes, which a window
		// that was never laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
