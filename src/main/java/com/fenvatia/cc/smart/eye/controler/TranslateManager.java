/*
 * Translates text synchronously through one of two endpoints, chosen by isCn, and always answers
 * with one what 5 message. The language indexes are mapped to codes through from_codes and
 * to_codes. The reply's trans_result entries are joined with newlines; blank text, a non-200
 * status or any exception leave the result empty.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.os.Handler;

import com.fenvatia.cc.smart.eye.update.NetWorkUtil;
import com.fenvatia.cc.smart.eye.util.UtilApp;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 翻译. Runs a blocking translation and reports only through the handler: what 5 with the
 * translated text, or with an empty text on any failure (the screens then show their error hint).
 * Call it off the main thread.
 */
public class TranslateManager {
	private Handler mHandler;
	
	// 国内用百度翻译，国外用必应翻译
	private String u="http://api.example:9200/modules/baidu_translate.action?";
	private String u_b="http://api.example:9200/modules/bing_translate.action?";
	
	/** 语言代码, in the order of camera_languages_from */
	private final String[] from_codes={"en","zh"};
	/** 语言代码, in the order of camera_languages_to */
	private final String[] to_codes={"en","zh","cht","jp","kor","fra","de","spa","ru"};
	
	/** The screens pass their UtilApp too; the request needs nothing from it. */
	public TranslateManager(Handler handler, UtilApp uApp) {
		this.mHandler=handler;
	}
	
	/**
	 * from indexes camera_languages_from, to indexes camera_languages_to; isCn picks the service
	 * used in China.
	 */
	public void translate(int from, int to, String text, boolean isCn){
		// The empty default covers blank text, which sends what 5 without making a request.
		String result="";
		HttpURLConnection conn=null;
		try{
			if (text!=null&&text.trim().length()>0) {
				// Example: from 0 and to 1 give from=en&to=zh. An index outside the arrays throws
				// and is caught, so the answer is empty.
				String params="from="+from_codes[from]+"&to="+to_codes[to]+"&q="+URLEncoder.encode(text.trim(),"utf-8");
				conn=NetWorkUtil.post(isCn?u:u_b, params);
				if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
					JSONArray ja=new JSONObject(NetWorkUtil.readAll(conn.getInputStream())).getJSONArray("trans_result");
					StringBuilder sb=new StringBuilder();
					for (int i = 0; i < ja.length(); i++) {
						// Entries are joined with newlines: two entries "A" and "B" give "A\nB".
						sb.append(i>0?"\n":"").append(ja.getJSONObject(i).getString("dst"));
					}
					result=sb.toString();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			result="";
		}finally {
			if (conn!=null) {
				conn.disconnect();
			}
		}
		// Sent after finally on every path, so the screen always gets exactly one answer per call.
		mHandler.sendMessage(mHandler.obtainMessage(UtilApp.TRANSLATE_RESULT, result));
	}
}
