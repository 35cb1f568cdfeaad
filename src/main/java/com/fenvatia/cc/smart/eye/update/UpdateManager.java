/*
 * Runs the update flow in three steps. getOnlineVersion POSTs an empty body to the version
 * endpoint and turns its JSON reply into a VersionEntity. showUpdataDialog shows that version's
 * name and notes. Its update button starts a worker thread that downloads the package and then
 * returns to the UI thread to open the package installer on the saved file. A failed download
 * makes downLoad return null, which shows an error toast.
 */
package com.fenvatia.cc.smart.eye.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import mellerel.net.R;

/**
 * 版本更新: asks the update server for the newest version, shows the update dialog, and downloads
 * the new package to the SD card and hands it to the package installer.
 */
public class UpdateManager {
	private static final String u="http://api.example:9200/modules/version.action?";
	
	/**
	 * The newest version on the server, or null when the server can't be reached or its answer
	 * is not a version. Blocks: call it off the main thread.
	 */
	public static VersionEntity getOnlineVersion(){
		HttpURLConnection conn=null;
		try {
			conn=NetWorkUtil.post(u, "");
			if (conn.getResponseCode()!=HttpURLConnection.HTTP_OK) {
				return null;
			}
			// If any of the four keys is missing, getString throws a JSONException, which is
			// caught below, so a partial answer gives null and never an entity with gaps.
			JSONObject jo=new JSONObject(NetWorkUtil.readAll(conn.getInputStream()));
			return new VersionEntity(jo.getString("versionCode"), jo.getString("versionName"),
					jo.getString("content"), jo.getString("url"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn!=null) {
				// Disconnect runs on every path, including the early return on a non-200 code.
				conn.disconnect();
			}
		}
	}
	
	/** Shows what the new version brings; its update button downloads and installs it. */
	public static void showUpdataDialog(final Activity activity, final VersionEntity versionEntity){
		final Dialog dialog=new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.m_version_updata_dialog);
		((TextView)dialog.findViewById(R.id.content_title)).setText(
				activity.getString(R.string.main_version_update)+" "+versionEntity.getVersionName());
		((TextView)dialog.findViewById(R.id.updata_content)).setText(versionEntity.getContent());
		dialog.findViewById(R.id.updata_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the download starts, so a second tap can't start
				// a second download from the same dialog.
				dialog.dismiss();
				Toast.makeText(activity, R.string.download_ing, Toast.LENGTH_SHORT).show();
				new Thread(){
					@Override
					public void run() {
						final File apk=downLoad(versionEntity.getUrl());
						// The toast and the installer launch must run on the UI thread, so the
						// worker hands the downloaded file back through runOnUiThread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (apk==null) {
									Toast.makeText(activity, R.string.err_http_error, Toast.LENGTH_SHORT).show();
									return;
								}
								// 交给系统安装
								Intent intent=new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(intent);
							}
						});
					}
				}.start();
			}
		});
		dialog.findViewById(R.id.updata_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/** Downloads the package to ccSmartEye/ on the SD card; null on any failure. */
	private static File downLoad(String url){
		HttpURLConnection conn=null;
		// The file name is the part of the url after its last slash, so a url ending in
		// /files/app.apk is saved as ccSmartEye/app.apk. A url with no slash gives lastIndexOf -1
		// and a start of 0, so the whole url becomes the name.
		File apk=new File(Environment.getExternalStorageDirectory(), "ccSmartEye/"+url.substring(url.lastIndexOf('/')+1));
		try {
			conn=(HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(7000);
			conn.setReadTimeout(7000);
			if (conn.getResponseCode()!=HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The ccSmartEye folder may not exist yet; mkdirs creates it and does nothing when it
			// is already there.
			apk.getParentFile().mkdirs();
			InputStream is=conn.getInputStream();
			FileOutputStream fos=new FileOutputStream(apk);
			byte[] b=new byte[4096];
			int len;
			while ((len=is.read(b))!=-1) {
				fos.write(b, 0, len);
			}
			fos.close();
			is.close();
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes whatever part of the file was written before the failure.
			apk.delete();
			return null;
		} finally {
			if (conn!=null) {
				conn.disconnect();
			}
		}
	}
}
