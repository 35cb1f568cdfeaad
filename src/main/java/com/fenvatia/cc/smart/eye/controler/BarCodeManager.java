/*
 * Looks up a barcode by posting its value to a web service and reading the JSON reply. If the
 * reply names an image, the image is downloaded to a fixed file, and that file's name goes to the
 * Handler. getGoodsInfo drives the chain, getJson pulls out the titleSrc field and getPic fetches
 * and saves the file. Failures are only logged, so the Handler gets a message only when the image
 * is saved.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenvatia.cc.smart.eye.util.UtilApp;

/**
 * 条码管理器
 */
public class BarCodeManager {
	private Handler mHandler;
	
	private String u="http://www.liantu.com/tiaoma/query.php";
	private URL url;
	private String TAG="BarCodeManager";
	
	
	public BarCodeManager(){}
	
	public BarCodeManager(Handler handler) {
		this.mHandler=handler;
	}
	
	// 查询条码信息
	public void getGoodsInfo(String key){
		StringBuffer params=new StringBuffer();
		// The key is appended without URL encoding; key 6901234567892 posts "ean=6901234567892".
		params.append("ean").append("=").append(key);
		
		HttpURLConnection conn=null;
		DataOutputStream dos=null;
		InputStream is=null;
		try{
			
			url=new URL(u);
			conn=(HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(7000);
			conn.setReadTimeout(7000);
			conn.setRequestMethod("POST");
			dos=new DataOutputStream(conn.getOutputStream());
			dos.writeBytes(params.toString());
			dos.flush();
			int rCode=conn.getResponseCode();
			if (rCode==HttpURLConnection.HTTP_OK) {
				is=conn.getInputStream();
				byte[] b=new byte[1024];
				// The bytes are decoded once at the end, so no character is split between reads.
				ByteArrayOutputStream sbResult=new ByteArrayOutputStream();
				int len;
				while ((len=is.read(b))!=-1) {
					sbResult.write(b,0,len);
				}
				String url=getJson(sbResult.toString());
				
				// 下载图片
				if (url!=null&&url.length()>0) {
					getPic(url);
				}
			}else {
				// The caller gets no message for a non-200 status.
				Log.d(TAG, "--getResponseCode!=200->>");
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (conn!=null) {
				conn.disconnect();
			}
		}
	}
	
	private String getJson(String json){
		Log.d(TAG, "--getJson->>");
		String pic="";
		if (json!=null&&json.length()>0) {
			try {
				JSONObject jo=new JSONObject(json);
				// jo.get throws JSONException when titleSrc is missing, leaving pic as the empty
				// string.
				pic=String.valueOf(jo.get("titleSrc"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pic;
	}
	
	private void getPic(String picUrl){
		InputStream is=null;
		FileOutputStream fos = null;
		try{
			Log.d(TAG, "--getPic->>");
			URL u=new URL(picUrl);
			HttpURLConnection conn=(HttpURLConnection) u.openConnection();
			conn.setDoInput(true);
			// A plain GET; with doOutput false no request body is sent.
			conn.setDoOutput(false);
			conn.setConnectTimeout(7000);
			conn.setReadTimeout(7000);
			conn.setRequestMethod("GET");
			is=conn.getInputStream();
			byte[] b = new byte[1024];
			// Every download overwrites this one fixed file in the app's temp folder. The folder must
			// already exist, or FileOutputStream throws.
			File file = new File(UtilApp.getInstance().completeManagePath(), "abb.png");
			// completeManagePath() is the folder LoadActivity also empties at launch, so the saved
			// image is cleared on the next start.
			fos = new FileOutputStream(file);
			int len;
			while ((len=is.read(b))!=-1) {
				fos.write(b,0,len);
			}
			fos.flush();
			
			// 图片名传到前台
			mHandler.sendMessage(mHandler.obtainMessage(301, file.getName()));
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			// The two streams are closed in separate try blocks, so a failure closing one still
			// lets the other close.
			if (is!=null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos!=null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
