/*
 * Helpers for the update check. isNetworkConnectionActive says whether any network is connected,
 * post opens a connection and sends the form body, and readAll reads the whole reply stream into a
 * UTF-8 string. Callers chain them in order: post, check the response code, readAll the input
 * stream, then disconnect the connection themselves.
 */
package com.fenvatia.cc.smart.eye.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state checks, and the servers' POST form: 7 s timeouts, the form written, the reply read.
 */
public class NetWorkUtil {

	/** True when the device has a connected network. */
	public static boolean isNetworkConnectionActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the case of no active network both count as not
		// connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The whole reply, read as UTF-8; the stream is closed. */
	public static String readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		while ((len = is.read(b)) != -1) {
			bos.write(b, 0, len);
		}
		is.close();
		// The bytes are decoded once, at the end, so a multi-byte UTF-8 character split across two
		// 1024-byte reads still comes out whole.
		return bos.toString("utf-8");
	}

	/** Opens url and POSTs the form params with 7 s timeouts; the caller reads and disconnects. */
	public static HttpURLConnection post(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setConnectTimeout(7000);
		conn.setReadTimeout(7000);
		conn.setRequestMethod("POST");
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		dos.writeBytes(params);
		dos.close();
		return conn;
	}
}
