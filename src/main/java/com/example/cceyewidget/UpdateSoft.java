package com.example.cceyewidget;

import android.content.Context;
import android.os.Handler;

/** SHIM: to be replaced. */
public class UpdateSoft {
	public UpdateSoft(Context c, int a, int b, int d, int e, String p, Handler h) {}
	public void startDownLoad() {}
}
