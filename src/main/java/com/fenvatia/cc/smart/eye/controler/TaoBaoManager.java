package com.fenvatia.cc.smart.eye.controler;

import android.os.Handler;

/** SHIM: to be replaced. */
public class TaoBaoManager {
	public TaoBaoManager(Handler h) {}
	public void searchTaoBao(String k) {}
}
