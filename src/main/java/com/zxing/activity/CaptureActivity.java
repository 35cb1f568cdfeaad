/*
 * A barcode scanning screen driven by one main-thread Handler. Preview frames arrive as messages,
 * each frame is decoded on its own thread, and that thread reports success or failure back to the
 * Handler, which either asks for another frame or stops and shows the result. The two flags keep
 * at most one frame in decoding and stop all requests once a code is read. Surface callbacks open
 * and close the camera and schedule the first request.
 */
package com.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.fenvatia.cc.smart.eye.controler.BarCodeManager;
import com.fenvatia.cc.smart.eye.controler.CameraManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import mellerel.net.R;

/**
 * 条码扫描：相机预览帧交给 ZXing 解码，读到后显示内容并停止扫描；商品条码（EAN-13、EAN-8、UPC）
 * 再由 BarCodeManager 查询商品图片。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = "CaptureActivity";
	// 开始扫描前的延时（等相机对焦）
	private static final int START_DELAY = 1000;

	private UtilApp uApp;
	private CameraManager cameraManager;
	private SurfaceView sv_preview;
	private ViewfinderView finderView;
	private Button bt_cancel;
	private RelativeLayout rl_result;
	private TextView tv_result;
	private ImageView iv_pic;
	// true 扫描中，读到条码后为 false
	private boolean scanning = true;
	// true 有一帧正在解码
	private boolean decoding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_barcode);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
		uApp = (UtilApp) getApplication();
		// mHandler is set by a field initializer, so it already exists when onCreate hands it to
		// CameraManager here.
		cameraManager = new CameraManager(getBaseContext(), mHandler, uApp);
		initViews();
	}

	private void initViews() {
		sv_preview = (SurfaceView) findViewById(R.id.preview_view);
		finderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		bt_cancel = (Button) findViewById(R.id.btn_cancel_scan);
		rl_result = (RelativeLayout) findViewById(R.id.barcode_rl_result);
		tv_result = (TextView) findViewById(R.id.barcode_tv_result);
		iv_pic = (ImageView) findViewById(R.id.iv_qr_image);

		sv_preview.getHolder().addCallback(this);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 监听集合 mHandler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UtilApp.RECOGN_TAKE_PIC_OK) {
				// 相机送来的一帧（NV21）
				if (!scanning || decoding) {
					return;
				}
				decoding = true;
				new DecodeThread((byte[]) msg.obj, cameraManager.getPreviewWidth(),
						cameraManager.getPreviewHeight()).start();
			} else if (msg.what == R.id.restart_preview) {
				// 取下一帧
				if (scanning) {
					CameraManager.first = false;
					cameraManager.autoFocusAndPreviewCallback(finderView.getFramingRect());
				}
			} else if (msg.what == R.id.decode_failed) {
				decoding = false;
				// A failed frame loops straight back to ask for the next one, so scanning goes on
				// until a code is read or the surface is destroyed.
				mHandler.sendEmptyMessage(R.id.restart_preview);
			} else if (msg.what == R.id.decode_succeeded) {
				decoding = false;
				scanning = false;
				showResult((Result) msg.obj);
			} else if (msg.what == 301) {
				// 商品图片已下载
				Log.d(TAG, "--goods pic->>" + msg.obj);
				// BarCodeManager 把商品图片写在临时目录，301 只带文件名
				Bitmap bitmap = BitmapFactory.decodeFile(uApp.completeManagePath() + "/" + msg.obj);
				if (bitmap != null) {
					iv_pic.setImageBitmap(bitmap);
					iv_pic.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * 显示读到的内容；商品条码在后台查询商品信息
	 */
	private void showResult(Result result) {
		final String text = result.getText();
		tv_result.setText(text);
		rl_result.setVisibility(View.VISIBLE);
		BarcodeFormat format = result.getBarcodeFormat();
		// Only the four retail formats get a product lookup; any other format, QR_CODE for
		// example, just shows its text.
		if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.EAN_8
				|| format == BarcodeFormat.UPC_A || format == BarcodeFormat.UPC_E) {
			// BarCodeManager 不建目录，由调用者先建好
			new File(uApp.completeManagePath()).mkdirs();
			new Thread() {
				public void run() {
					// The lookup runs off the main thread and is given mHandler, so its results
					// come back as messages on the main thread.
					new BarCodeManager(mHandler).getGoodsInfo(text);
				}
			}.start();
		}
	}

	/**
	 * 解码一帧：NV21 的前 width*height 个字节是亮度（Y）
	 */
	private class DecodeThread extends Thread {
		private byte[] data;
		private int width, height;

		DecodeThread(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}

		public void run() {
			Result result = null;
			// 空帧或与预览尺寸不符的帧不解码，接着取下一帧
			if (data != null && width > 0 && height > 0 && data.length >= width * height) {
				try {
					// The whole preview is decoded, not just the viewfinder rectangle: the crop
					// starts at 0,0, spans the full width and height, and is not flipped
					// horizontally.
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
							width, height, 0, 0, width, height, false);
					result = new MultiFormatReader().decode(new BinaryBitmap(
							new HybridBinarizer(source)));
				} catch (ReaderException e) {
					// 这一帧里没有条码
				}
			}
			if (result != null) {
				mHandler.obtainMessage(R.id.decode_succeeded, result).sendToTarget();
			} else {
				// Every failure, including a frame rejected by the size check, reports
				// decode_failed, so the decoding flag is cleared and the next frame is requested.
				mHandler.sendEmptyMessage(R.id.decode_failed);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {// 开启相机，存在异常
		try {
			// If opening the camera throws, the screen closes with a toast instead of staying on
			// an empty preview.
			cameraManager.openCamera(holder);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.camera_toast_no_camera,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		cameraManager.setPreviewSize();
		cameraManager.initDisplay();
		cameraManager.autoFocus();
		// 延迟1秒（对焦）开始扫描
		mHandler.removeMessages(R.id.restart_preview);
		mHandler.sendEmptyMessageDelayed(R.id.restart_preview, START_DELAY);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Dropping pending restarts keeps a delayed start from asking a closed camera for frames.
		mHandler.removeMessages(R.id.restart_preview);
		cameraManager.closeCamera();
	}
}
