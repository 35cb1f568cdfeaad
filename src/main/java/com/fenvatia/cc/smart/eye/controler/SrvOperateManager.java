/*
 * Keeps a local log of user actions and uploads it. startWriteLog appends one tab-separated line
 * per action to a named file under UtilApp.LOG_PATH. startSendLog later posts each file there,
 * with the device id, on its own thread and deletes only the files the server accepted with HTTP
 * 200. Files that fail stay for the next send.
 */
package com.fenvatia.cc.smart.eye.controler;

import com.fenvatia.cc.smart.eye.update.NetWorkUtil;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.OperateActionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * 操作日志: each user action is appended as one line to a log file in UtilApp.LOG_PATH; the log
 * files are sent to the server on a worker thread, and each one sent is deleted.
 */
public class SrvOperateManager {
	private String u="http://api.example:9200/modules/log_upload.action?";
	
	/** Appends "time step value count" (tab-separated) to UtilApp.LOG_PATH + logName. */
	public synchronized void startWriteLog(OperateActionInfo info, String logName){
		// The directory is made on every write, so logging still works after the folder has been
		// removed.
		File dir=new File(UtilApp.LOG_PATH);
		dir.mkdirs();
		// The time is the 14-digit yyyyMMddHHmmss form, followed by step, value and count, and a
		// newline ends each record.
		String line=UtilApp.getTime("yyyyMMddHHmmss")+"\t"+info.getStep()+"\t"+info.getValue()+"\t"+info.getCount()+"\n";
		FileOutputStream fos=null;
		try {
			// Append mode adds to an existing file; the method is synchronized, so lines written
			// through one instance never interleave.
			fos=new FileOutputStream(new File(dir, logName), true);
			fos.write(line.getBytes("utf-8"));
		} catch (IOException e) {
			// 没有日志名或不能写SD卡时不记
			e.printStackTrace();
		} finally {
			if (fos!=null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/** Sends every log file with the device id, on a worker thread; a file sent is deleted. */
	public void startSendLog(final String deviceId){
		new Thread(){
			@Override
			public void run() {
				// listFiles gives null when the directory is missing or unreadable; then there is
				// nothing to send.
				File[] files=new File(UtilApp.LOG_PATH).listFiles();
				if (files==null) {
					return;
				}
				for (File file : files) {
					// Subdirectories are skipped, and a file is deleted only after a 200 answer.
					if (file.isFile()&&sendLog(deviceId, file)) {
						file.delete();
					}
				}
			}
		}.start();
	}
	
	private boolean sendLog(String deviceId, File file){
		HttpURLConnection conn=null;
		try {
			String log=new String(UtilApp.getInstance().getBytesFromFile(file),"utf-8");
			// String.valueOf turns a null deviceId into the text "null" instead of throwing. The
			// whole file's text is sent URL-encoded in the log parameter.
			String params="deviceId="+URLEncoder.encode(String.valueOf(deviceId),"utf-8")+"&name="
					+URLEncoder.encode(file.getName(),"utf-8")+"&log="+URLEncoder.encode(log,"utf-8");
			conn=NetWorkUtil.post(u, params);
			return conn.getResponseCode()==HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			// 发送失败的日志留到下次
			e.printStackTrace();
			return false;
		} finally {
			if (conn!=null) {
				conn.disconnect();
			}
		}
	}
}
