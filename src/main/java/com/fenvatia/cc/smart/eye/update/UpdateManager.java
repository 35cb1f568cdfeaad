package com.fenvatia.cc.smart.eye.update;

import android.app.Activity;

/** SHIM: to be replaced. */
public class UpdateManager {
	public static VersionEntity getOnlineVersion() { return null; }
	public static void showUpdataDialog(Activity a, VersionEntity v) {}
}
