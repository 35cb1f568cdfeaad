/*
 * Runs a product search synchronously against the search endpoint and reports through the caller's
 * handler. A blank keyword fails before any request. Otherwise the keyword and a result count of 7
 * are posted, the JSON reply's resultList is mapped to GoodsInfo objects, and the list is sent as
 * what 9. A non-200 status, a network error or a malformed reply all become what 11.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.os.Handler;

import com.fenvatia.cc.smart.eye.update.NetWorkUtil;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.GoodsInfo;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 淘宝商品搜索. Runs a blocking search and reports only through the handler: what 9 with a List of
 * GoodsInfo, what 11 on a blank keyword or any failure. Call it off the main thread.
 */
public class TaoBaoManager {
	private Handler mHandler;
	
	private String u="http://api.example:9200/modules/taobao_search.action?";
	// 默认7条数据
	private int no=7;
	
	// json
	private final String resultList="resultList",title="title",price="price",url="url";
	
	public TaoBaoManager(Handler handler) {
		this.mHandler=handler;
	}
	
	public void searchTaoBao(String keyword){
		// trim makes a whitespace-only keyword count as blank.
		if (keyword==null||keyword.trim().length()==0) {
			mHandler.sendMessage(mHandler.obtainMessage(UtilApp.TAOBAO_RESULT_ERROR));
			return;
		}
		HttpURLConnection conn=null;
		try{
			String params="no="+no+"&keyword="+URLEncoder.encode(keyword,"utf-8");
			conn=NetWorkUtil.post(u, params);
			if (conn.getResponseCode()!=HttpURLConnection.HTTP_OK) {
				mHandler.sendMessage(mHandler.obtainMessage(UtilApp.TAOBAO_RESULT_ERROR));
				return;
			}
			// The reply must be an object whose resultList array holds objects with title, price
			// and url; a missing key throws and ends as what 11.
			JSONArray jaResult=new JSONObject(NetWorkUtil.readAll(conn.getInputStream())).getJSONArray(resultList);
			List<GoodsInfo> goods=new ArrayList<GoodsInfo>();
			for (int i = 0; i < jaResult.length(); i++) {
				JSONObject jo=jaResult.getJSONObject(i);
				goods.add(new GoodsInfo(jo.getString(title).trim(), jo.getString(price), jo.getString(url)));
			}
			// An empty resultList still sends what 9, with an empty list.
			mHandler.sendMessage(mHandler.obtainMessage(UtilApp.TAOBAO_RESULT, goods));
		}catch (Exception e){
			e.printStackTrace();
			// 网络错误或返回格式不对
			mHandler.sendMessage(mHandler.obtainMessage(UtilApp.TAOBAO_RESULT_ERROR));
		}finally {
			if (conn!=null) {
				conn.disconnect();
			}
		}
	}
}
