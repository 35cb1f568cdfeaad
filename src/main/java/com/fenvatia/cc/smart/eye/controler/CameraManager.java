package com.fenvatia.cc.smart.eye.controler;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.fenvatia.cc.smart.eye.util.UtilApp;

import java.util.List;

/** SHIM: to be replaced. */
public class CameraManager {
	public static boolean first;
	public CameraManager(Context c, Handler h, UtilApp u) {}
	public void autoFocus() {}
	public void autoFocusAndPreviewCallback() {}
	public void autoFocusAndPreviewCallback(Rect r) {}
	public boolean cameraOpened() { return false; }
	public void closeCamera() {}
	public Camera.Size getOptimalPreviewSize(Context a, List<Camera.Size> s, double r) { return null; }
	public Camera.Size getPicSize() { return null; }
	public int getPreviewHeight() { return 0; }
	public int getPreviewWidth() { return 0; }
	public List<Camera.Size> getSupportedPreviewSizes() { return null; }
	public Rect getViewfinder(Rect r) { return r; }
	public void initDisplay() {}
	public boolean openCamera() { return false; }
	public boolean openCamera(SurfaceHolder h) { return false; }
	public void requestFoucs() {}
	public void setCameraFlashModel(String s) {}
	public void setFocusMode(String s) {}
	public void setPicSize() {}
	public void setPreviewDisplay(SurfaceHolder h) {}
	public void setPreviewSize() {}
	public void setPreviewSize(int w, int h) {}
	public void takePicture() {}
}
