/*
 * Runs an in-app update: startDownLoad checks that external storage is mounted, shows a progress
 * dialog whose only button is "later", and starts a worker thread that streams the apk into
 * packageName.apk on external storage. The worker posts each percent change and its final result
 * to uiHandler, so every dialog, installer and caller-handler step runs on the main thread. The
 * volatile cancel flag is shared by the "later" button and the worker: it stops the read loop and
 * makes the final runnable return early. Each call therefore sends what 1 exactly once.
 */
package com.example.cceyewidget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads packageName.apk from the update server to external storage on a worker thread and
 * hands it to the package installer. Every way out (no SD card, installer opened, download failed,
 * "later") sends what 1 to the caller's handler.
 */
public class UpdateSoft {

	private static final String DOWNLOAD_URL = "http://api.example:9200/download/";

	private Context mContext;
	/**
	 * okId is used as the progress dialog's title, laterId as its negative button text, and
	 * noStorageId as the toast text when storage is missing.
	 */
	private int okId, laterId, noStorageId;
	private String packageName;
	private Handler handler;

	/** Main-looper handler that the worker thread posts its progress and its end to. */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;
	/** Set by "later"; the worker stops and nothing is installed. */
	private volatile boolean cancel = false;

	/**
	 * titleId is the question the caller has already asked in its own dialog, so it is not shown
	 * again here.
	 */
	public UpdateSoft(Context context, int titleId, int okId, int laterId,
			int noStorageId, String packageName, Handler handler) {
		this.mContext = context;
		this.okId = okId;
		this.laterId = laterId;
		this.noStorageId = noStorageId;
		this.packageName = packageName;
		this.handler = handler;
	}

	public void startDownLoad() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mContext, noStorageId, Toast.LENGTH_LONG).show();
			handler.sendEmptyMessage(1);
			return;
		}

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(okId);
		// Back cannot dismiss the dialog, so "later" is the only way out for the user, and that
		// way always sends what 1.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getText(laterId), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// cancel is set before dismissing, so the worker sees it at its next
						// buffer and the pending final runnable skips both the installer and a
						// second what 1.
						cancel = true;
						dialog.dismiss();
						handler.sendEmptyMessage(1);
					}
				});
		progressDialog.show();

		final File apk = new File(Environment.getExternalStorageDirectory(),
				packageName + ".apk");
		new Thread() {
			public void run() {
				boolean ok = download(apk);
				if (!ok) {
					// A failed or cancelled download returns false, so a partial file is never
					// left behind for a later install attempt.
					apk.delete();
				}
				uiHandler.post(new Runnable() {
					public void run() {
						// After "later" the dialog is gone and what 1 already sent.
						if (cancel) {
							return;
						}
						progressDialog.dismiss();
						if (ok) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The file URI is typed as an apk so the package installer handles it;
							// NEW_TASK is required when mContext is not an Activity.
							intent.setDataAndType(Uri.fromFile(apk),
									"application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
						handler.sendEmptyMessage(1);
					}
				});
			}
		}.start();
	}

	/** Runs on the worker thread; false on any failure or after "later". */
	private boolean download(File apk) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(DOWNLOAD_URL + packageName + ".apk")
					.openConnection();
			// Both waits are capped at 10 s, so a silent server ends in a failed download instead
			// of a dialog that never closes.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength is -1 when the server sends no length; then no progress is posted
			// and the bar stays at 0 until the end.
			final int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				int len, count = 0;
				while ((len = in.read(buf)) != -1) {
					if (cancel) {
						return false;
					}
					out.write(buf, 0, len);
					count += len;
					if (total > 0) {
						// Long arithmetic keeps count * 100 from overflowing int once count passes
						// about 21 MB; for example count 4096 of total 8192 gives 50.
						final int percent = (int) (count * 100L / total);
						uiHandler.post(new Runnable() {
							public void run() {
								progressDialog.setProgress(percent);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Catches a "later" pressed during the final read, after the loop's own check has
			// already passed.
			return !cancel;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
