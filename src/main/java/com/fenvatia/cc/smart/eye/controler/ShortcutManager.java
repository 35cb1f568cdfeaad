/*
 * Adds a home-screen shortcut for the app and checks for an existing one through the launcher's
 * favorites provider. isShortcutExist matches rows whose title equals the app_name string, and it
 * reads a missing provider or a refused query as no shortcut. addShortcut builds a launcher intent
 * for LoadActivity and broadcasts it with the app's name and icon.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.fenvatia.cc.smart.eye.activity.LoadActivity;

import mellerel.net.R;

/**
 * Puts the app's shortcut on the home screen through the launcher's INSTALL_SHORTCUT broadcast.
 */
public class ShortcutManager {
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final Uri LAUNCHER_FAVORITES = Uri
			.parse("content://com.android.launcher.settings/favorites?notify=true");
	private Context mContext;

	public ShortcutManager(Context context) {
		mContext = context;
	}

	/** True when the launcher lists a shortcut with the app's name. */
	public boolean isShortcutExist() {
		ContentResolver resolver = mContext.getContentResolver();
		Cursor c = null;
		try {
			c = resolver.query(LAUNCHER_FAVORITES, new String[] { "title" }, "title=?",
					new String[] { mContext.getString(R.string.app_name) }, null);
			// query returns null when no provider answers that URI, which also counts as no
			// shortcut.
			return c != null && c.getCount() > 0;
		} catch (Exception e) {
			// Any failure, such as missing permission to read the launcher, is read as no
			// shortcut, so a caller may add it again.
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public void addShortcut() {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// MAIN plus LAUNCHER with an explicit class makes the shortcut open LoadActivity, as the
		// app icon does.
		launch.setClass(mContext, LoadActivity.class);

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext.getString(R.string.app_name));
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(mContext, R.drawable.icon));
		mContext.sendBroadcast(shortcut);
	}
}
