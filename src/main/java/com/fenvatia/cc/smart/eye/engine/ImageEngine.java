package com.fenvatia.cc.smart.eye.engine;

/** SHIM: to be replaced. */
public class ImageEngine {
	public void init(int a, int b) {}
	public boolean load(byte[] b) { return false; }
	public boolean load(String s) { return false; }
	public long getDataEx() { return 0; }
	public int getWidth() { return 0; }
	public int getHeight() { return 0; }
	public int getComponent() { return 0; }
}
