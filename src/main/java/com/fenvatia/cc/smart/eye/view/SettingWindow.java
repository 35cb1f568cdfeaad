/*
 * A thin BaseWindow subclass that always passes false as the last constructor flag; settingInit
 * returns whatever view BaseWindow.initWindow builds.
 */
package com.fenvatia.cc.smart.eye.view;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * The camera screen's settings popup: a BaseWindow without the header icon.
 */
public class SettingWindow extends BaseWindow {

	public SettingWindow(Context context, BaseAdapter adapter, String windowWidth, String title) {
		super(context, adapter, windowWidth, title, false);
	}

	public View settingInit() {
		return initWindow();
	}
}
