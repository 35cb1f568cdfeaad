/*
 * Wraps the android.hardware.Camera object for the camera screens: opening and releasing it,
 * choosing preview and picture sizes, flash and focus modes, grabbing single preview frames and
 * taking pictures. Every public method except openCamera checks camera for null, so calls after
 * closeCamera are ignored or answered with the error message instead of throwing. previewWidth and
 * previewHeight mirror the camera's preview size and are reread on every open and resize; the
 * frame decoder and getViewfinder both rely on them. Frames and pictures arrive on camera
 * callbacks and reach the screen only as handler messages.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.fenvatia.cc.smart.eye.util.UtilApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开关闭、预览与照片尺寸、闪光灯与对焦、取一帧预览、拍照。
 * Results go to the screen's handler: 1 a preview frame (NV21 bytes in obj), 6 a preview frame
 * saved as a JPEG (file name in obj), 201 a picture saved (file name in obj), 200 no picture. The
 * files lie in UtilApp's completeManagePath(). Autofocus sends nothing.
 */
public class CameraManager {
	private static final String TAG = "CameraManager";
	/** 预览比例与屏幕比例允许的误差 */
	private static final double ASPECT_TOLERANCE = 0.1;
	/** 文档照片的最大宽度（500万像素） */
	private static final int MAX_PICTURE_WIDTH = 2592;

	/**
	 * The camera screen clears it before each frame it asks for, and sets it when the user comes
	 * back from history or favourites. A frame that arrives while it is set was asked for before
	 * that, so it is not read: what 1 goes out without bytes and the screen asks again.
	 */
	public static boolean first = false;

	private Context mContext;
	private Handler mHandler;
	private UtilApp uApp;
	private Camera camera;
	/**
	 * Zero until a camera is opened; read from the camera, never set directly.
	 */
	private int previewWidth = 0, previewHeight = 0;

	public CameraManager(Context context, Handler handler, UtilApp uApp) {
		this.mContext = context;
		this.mHandler = handler;
		this.uApp = uApp;
	}

	/**
	 * 打开相机。Throws when the device has no back camera or it cannot be opened. A camera that is
	 * already open is kept.
	 */
	public void openCamera() {
		if (camera != null) {
			return;
		}
		// Camera.open returns the first back-facing camera, or null when there is none; the size
		// is read right after so the getters are valid before any setPreviewSize.
		camera = Camera.open();
		if (camera == null) {
			throw new RuntimeException("no back camera");
		}
		readPreviewSize();
	}

	/**
	 * 打开相机并绑定预览界面。On failure the camera is released and the exception goes to the
	 * caller.
	 */
	public void openCamera(SurfaceHolder holder) throws IOException {
		openCamera();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// Releasing on a failed bind leaves no held camera, so the next openCamera opens a
			// fresh one.
			closeCamera();
			throw e;
		}
	}

	public boolean cameraOpened() {
		return camera != null;
	}

	/** 关闭相机，可重复调用 */
	public void closeCamera() {
		if (camera != null) {
			// The preview callback is cleared before stopping, so no frame callback reaches this
			// object while the camera is being released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void setPreviewDisplay(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				Log.e(TAG, "setPreviewDisplay", e);
			}
		}
	}

	/** 开始（重新开始）预览 */
	public void initDisplay() {
		if (camera != null) {
			try {
				camera.startPreview();
			} catch (RuntimeException e) {
				Log.e(TAG, "startPreview", e);
			}
		}
	}

	/** 对焦，结果不通知界面 */
	public void autoFocus() {
		if (camera != null) {
			try {
				camera.autoFocus(focusCallback);
			} catch (RuntimeException e) {
				Log.e(TAG, "autoFocus", e);
			}
		}
	}

	/** 用户点击快门：停止正在进行的对焦，重新对焦 */
	public void requestFocus() {
		if (camera != null) {
			try {
				// Cancelling first stops any focus still running, so the new focus starts from the
				// shutter tap.
				camera.cancelAutoFocus();
				camera.autoFocus(focusCallback);
			} catch (RuntimeException e) {
				Log.e(TAG, "requestFocus", e);
			}
		}
	}

	/**
	 * 取一帧预览数据，以 what 1 发送 NV21 数据。The whole frame is sent; the screen maps its
	 * viewfinder into it with getViewfinder.
	 */
	public void autoFocusAndPreviewCallback(Rect finder) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(framePreviewCallback);
		}
	}

	/** 取一帧预览数据存为 JPEG 大图，以 what 6 发送文件名 */
	public void autoFocusAndPreviewCallback() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(bigPicPreviewCallback);
		}
	}

	/** 拍照：存为 JPEG 后以 201 发送文件名，相机没有给出照片时发送 200 */
	public void takePicture() {
		if (camera == null) {
			mHandler.sendEmptyMessage(UtilApp.DOC_CAMERA_TAKE_PIC_ERROR);
			return;
		}
		try {
			// Only the JPEG callback is given. Android stops the preview after takePicture, so
			// initDisplay must be called to see the preview again.
			camera.takePicture(null, null, pictureCallback);
		} catch (RuntimeException e) {
			Log.e(TAG, "takePicture", e);
			mHandler.sendEmptyMessage(UtilApp.DOC_CAMERA_TAKE_PIC_ERROR);
		}
	}

	/**
	 * 屏幕坐标转成预览帧坐标：each side is scaled by the preview size over the display size.
	 */
	public Rect getViewfinder(Rect rect) {
		Display display = getDisplay(mContext);
		// Example: with a 1280x720 preview on a 1920x1080 display, both scales are 0.667, so
		// (300,200,900,600) becomes (200,133,600,400).
		float xs = (float) previewWidth / display.getWidth();
		float ys = (float) previewHeight / display.getHeight();
		return new Rect((int) (rect.left * xs), (int) (rect.top * ys),
				(int) (rect.right * xs), (int) (rect.bottom * ys));
	}

	public int getPreviewWidth() {
		return previewWidth;
	}

	public int getPreviewHeight() {
		return previewHeight;
	}

	public List<Camera.Size> getSupportedPreviewSizes() {
		if (camera == null) {
			return null;
		}
		return camera.getParameters().getSupportedPreviewSizes();
	}

	/**
	 * 按比例选预览尺寸：among the sizes whose width/height lies within ASPECT_TOLERANCE of
	 * targetRatio, the one whose height is nearest the display's shorter side. Null when none is
	 * near that ratio.
	 */
	public Camera.Size getOptimalPreviewSize(Context context, List<Camera.Size> sizes,
			double targetRatio) {
		if (sizes == null) {
			return null;
		}
		Display display = getDisplay(context);
		// Preview sizes are compared by height, the shorter side of a landscape size, against the
		// display's shorter side, whatever the orientation.
		int targetHeight = Math.min(display.getWidth(), display.getHeight());
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			// The strict < keeps the first of equally close sizes. Example: with targetHeight 1080
			// and ratio 1.778, 640x480 (1.333) is skipped, 1280x720 is 360 off, and 1920x1080 wins
			// with 0.
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}
		return optimalSize;
	}

	/** 按屏幕比例设置预览尺寸；没有相近比例的尺寸时保持相机当前的尺寸 */
	public void setPreviewSize() {
		if (camera == null) {
			return;
		}
		Display display = getDisplay(mContext);
		// The long side over the short side gives a landscape ratio that matches the camera's size
		// list in either orientation.
		int w = Math.max(display.getWidth(), display.getHeight());
		int h = Math.min(display.getWidth(), display.getHeight());
		Camera.Size size = getOptimalPreviewSize(mContext, getSupportedPreviewSizes(),
				(double) w / h);
		if (size != null) {
			setPreviewSize(size.width, size.height);
		}
	}

	public void setPreviewSize(int width, int height) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(width, height);
		camera.setParameters(parameters);
		// Keeps the mirrored size in step with what the camera accepted.
		readPreviewSize();
	}

	/** 照片尺寸：支持的尺寸中宽度不超过 MAX_PICTURE_WIDTH 的最大者，都超过时取最小者 */
	public void setPicSize() {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		if (sizes == null || sizes.isEmpty()) {
			return;
		}
		Camera.Size best = null, smallest = null;
		for (Camera.Size size : sizes) {
			// The fallback is the narrowest size by width alone, used only when every size is
			// wider than the cap.
			if (smallest == null || size.width < smallest.width) {
				smallest = size;
			}
			// Among sizes no wider than the cap, the largest area wins; e.g. from 3264x2448,
			// 2592x1944 and 2048x1536 it picks 2592x1944.
			if (size.width <= MAX_PICTURE_WIDTH
					&& (best == null || size.width * size.height > best.width * best.height)) {
				best = size;
			}
		}
		if (best == null) {
			best = smallest;
		}
		parameters.setPictureSize(best.width, best.height);
		camera.setParameters(parameters);
	}

	public Camera.Size getPicSize() {
		if (camera == null) {
			return null;
		}
		return camera.getParameters().getPictureSize();
	}

	/** 闪光灯模式，相机不支持时不设置 */
	public void setCameraFlashModel(String mode) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		// The supported list is null on devices without a flash; an unsupported mode is skipped
		// rather than passed to setParameters, which can reject it.
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/** 对焦模式，相机不支持时不设置 */
	public void setFocusMode(String mode) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFocusModes();
		if (modes != null && modes.contains(mode)) {
			parameters.setFocusMode(mode);
			camera.setParameters(parameters);
		}
	}

	private void readPreviewSize() {
		// Callers call this only while camera is non-null.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
	}

	private static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
	}

	/**
	 * 保存 JPEG 到管理目录，返回文件名，失败返回 null
	 */
	private String saveImage(byte[] jpeg, Bitmap bitmap) {
		File folder = new File(uApp.completeManagePath());
		// The result of mkdirs is not checked; a folder that cannot be made shows up as an
		// IOException when the file is opened.
		folder.mkdirs();
		String imageName = uApp.newImageName();
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(new File(folder, imageName)));
			if (jpeg != null) {
				out.write(jpeg);
			} else if (!bitmap.compress(CompressFormat.JPEG, 100, out)) {
				return null;
			}
			out.flush();
			return imageName;
		} catch (IOException e) {
			Log.e(TAG, "saveImage", e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * NV21 转 ARGB 位图（YuvImage 的 JPEG 压缩并非处处可用）
	 */
	private static Bitmap nv21ToBitmap(byte[] data, int width, int height) {
		// NV21 layout: a Y plane of width*height bytes, then interleaved V,U pairs at half
		// resolution in both directions. For 640x480 that is 307200 + 153600 = 460800 bytes, the
		// minimum the caller checks for.
		int[] pixels = new int[width * height];
		int frameSize = width * height;
		for (int j = 0; j < height; j++) {
			// Rows j and j+1 share chroma row j>>1, and each chroma row holds width bytes (width/2
			// V,U pairs).
			int uvp = frameSize + (j >> 1) * width;
			int u = 0, v = 0;
			for (int i = 0; i < width; i++) {
				int y = (0xff & data[j * width + i]) - 16;
				if (y < 0) {
					y = 0;
				}
				// A new V,U pair is read at every even column and reused for the odd one; V comes
				// before U in NV21.
				if ((i & 1) == 0) {
					v = (0xff & data[uvp++]) - 128;
					u = (0xff & data[uvp++]) - 128;
				}
				int y1192 = 1192 * y;
				int r = clamp(y1192 + 1634 * v);
				int g = clamp(y1192 - 833 * v - 400 * u);
				int b = clamp(y1192 + 2066 * u);
				// After clamp each channel is an 18-bit value; the shifts take bits 10 to 17 into
				// the 8-bit slot of each channel (r<<6 to bits 16-23, g>>2 to 8-15, b>>10 to 0-7),
				// and alpha is forced opaque.
				pixels[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000)
						| ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int c) {
		// 262143 is 2^18 - 1, the top of the 18-bit range whose upper 8 bits the packing reads.
		return c < 0 ? 0 : (c > 262143 ? 262143 : c);
	}

	private Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			Log.d(TAG, "autoFocus " + success);
		}
	};

	/* 自动识别取帧 */
	private Camera.PreviewCallback framePreviewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// 一次只取一帧
			camera.setOneShotPreviewCallback(null);
			mHandler.obtainMessage(UtilApp.RECOGN_TAKE_PIC_OK, first ? null : data).sendToTarget();
		}
	};

	/* 手动模式大图 */
	private Camera.PreviewCallback bigPicPreviewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			camera.setOneShotPreviewCallback(null);
			// A frame shorter than width*height*3/2 for the current preview size is dropped, and
			// no message is sent for this request.
			if (data == null || data.length < previewWidth * previewHeight * 3 / 2) {
				Log.e(TAG, "big picture: no frame");
				return;
			}
			Bitmap bitmap = nv21ToBitmap(data, previewWidth, previewHeight);
			String imageName = saveImage(null, bitmap);
			// The full-size ARGB bitmap takes width*height*4 bytes, so it is freed as soon as the
			// JPEG is written.
			bitmap.recycle();
			if (imageName != null) {
				mHandler.obtainMessage(UtilApp.RECOGN_TAKE_BIG_PIC_OK, imageName).sendToTarget();
			}
		}
	};

	/* 文档拍照 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			String imageName = null;
			// A null or empty picture skips saving, and the handler gets the 200 error.
			if (data != null && data.length > 0) {
				imageName = saveImage(data, null);
			}
			if (imageName != null) {
				mHandler.obtainMessage(UtilApp.DOC_CAMERA_TAKE_PIC, imageName).sendToTarget();
			} else {
				mHandler.sendEmptyMessage(UtilApp.DOC_CAMERA_TAKE_PIC_ERROR);
			}
		}
	};
}
