/*
 * Runs a keyword search against one of two HTTP endpoints and hands the outcome to the owner's
 * Handler. searchBaidu posts the form-encoded count and keyword and reads the whole body.
 * getResult then turns its resultList array into BaiduInfo title and URL pairs, sent as
 * BAIDU_RESULT. A blank keyword, a non-200 status or any exception sends BAIDU_RESULT_ERROR
 * instead. The network call blocks, so it must run off the main thread.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.os.Handler;

import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.BaiduInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduManager {
	private Handler mHandler;
	
	private String u="http://api.example:9200/modules/baidu_search.action?";
	// 必应搜索
	private String u_b="http://api.example:9200/modules/bing_search.action?";
	private URL url;
	// 默认7条数据
	private int no=7;
	
	// json
	private final String resultList="resultList",title="title",title_url="title_url";
	
	
	public BaiduManager(Handler handler) {
		this.mHandler=handler;
	}
	
	public void setCount(int no){
		this.no=no;
	}
	
	public void searchBaidu(String keyword){
		if (keyword!=null&&keyword.trim().length()>0) {
			StringBuffer params=new StringBuffer();
			try {
				// With no = 7 and keyword "a b" the body is "no=7&keyword=a+b", since URLEncoder
				// turns spaces into plus signs.
				params.append("no").append("=").append(no).append("&").append("keyword").append("=").append(
						URLEncoder.encode(keyword,"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			HttpURLConnection conn=null;
			DataOutputStream dos=null;
			InputStream is=null;
			try{
				// Only the language "en" picks the u_b endpoint; every other language, "cn"
				// included, uses u.
				if (Locale.getDefault().getLanguage().equals("cn")) {
					url=new URL(u);
				}else if (Locale.getDefault().getLanguage().equals("en")) {
					url=new URL(u_b);
				}else {
					url=new URL(u);
				}
				conn=(HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// Connect and read each give up after 7 seconds, which lands in the catch and
				// reports BAIDU_RESULT_ERROR.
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
					// getResult throws on malformed JSON or a missing field, which the catch below
					// turns into BAIDU_RESULT_ERROR.
					getResult(sbResult.toString());
				}else {
					mHandler.sendMessage(mHandler.obtainMessage(UtilApp.BAIDU_RESULT_ERROR));
				}
			}catch (Exception e){
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(UtilApp.BAIDU_RESULT_ERROR));
			}finally {
				if (dos!=null) {
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is!=null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn!=null) {
					conn.disconnect();
				}
			}
		}else{
			mHandler.sendMessage(mHandler.obtainMessage(UtilApp.BAIDU_RESULT_ERROR));
		}
	}
	
	private void getResult(String json)throws Exception{
		List<BaiduInfo> bis=new ArrayList<BaiduInfo>();
		// An empty body yields an empty list sent as a normal BAIDU_RESULT, not as an error.
		if (json!=null&&json.trim().length()>0) {
			JSONObject jResult=new JSONObject(json);
			JSONArray jaResult=jResult.getJSONArray(resultList);
			for (int i = 0; i < jaResult.length(); i++) {
				// Every backslash is removed from the URL, and the title is trimmed of surrounding
				// whitespace.
				String url=jaResult.getJSONObject(i).getString(title_url).replace("\\", "");
				String t=jaResult.getJSONObject(i).getString(title).trim();
				bis.add(new BaiduInfo(t, url));
			}
		}
		mHandler.sendMessage(mHandler.obtainMessage(UtilApp.BAIDU_RESULT, bis));
	}
}
