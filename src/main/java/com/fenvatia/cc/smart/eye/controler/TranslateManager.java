package com.fenvatia.cc.smart.eye.controler;

import android.os.Handler;

import com.fenvatia.cc.smart.eye.util.UtilApp;

/** SHIM: to be replaced. */
public class TranslateManager {
	public TranslateManager(Handler h, UtilApp u) {}
	public void translate(int from, int to, String text, boolean isCn) {}
}
