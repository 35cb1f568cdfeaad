/*
 * Opens a web search for recognized text. startSearch URL-encodes the text, builds a search
 * address for one of four site types, and starts WebActivity with that address in the "search_web"
 * extra. The one Intent created in the constructor is reused and updated on each call.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.content.Context;
import android.content.Intent;

import com.fenvatia.cc.smart.eye.activity.WebActivity;
import com.fenvatia.cc.smart.eye.util.UtilApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchManager {

	/**
	 * Site type codes 1 to 4, compared against the type argument of startSearch.
	 */
	private final int taobao = 1;
	private final int baidu = 2;
	private final int google = 3;
	private final int bing = 4;
	private String uri = "";
	private Context mContext;
	private UtilApp uApp = null;
	private Intent intent;

	public SearchManager(Context context,UtilApp uApp) {
		this.mContext = context;
		intent = new Intent();
		this.uApp = uApp;
	}

	/**
	 * @param type 搜索站点（taobao，baidu...）
	 * @param searchText 搜索内容
	 */
	public void startSearch(int type,String searchText) {
		// Null or blank text returns without opening anything.
		if(searchText == null || searchText.trim().equals("")){
			return;
		}
		try {
			// UTF-8 encoding turns spaces into '+' and non-ASCII characters into %XX escapes, so
			// Chinese text can go into the query.
			searchText = URLEncoder.encode(searchText, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(type == taobao){
			uri = "http://s.m.taobao.com/search.htm?q="+searchText;
		}else if(type == baidu){
			uri = "http://m.baidu.com/ssid=0/from=0/bd_page_type=1/uid=BAIDU_UID_PLACEHOLDER/s?word="+searchText;
		}
		else if(type == google){
			uri = "http://www.google.com.hk/search?hl=zh-CN&newwindow=1&safe=strict&noj=1&site=webhp&q="+searchText;
		}else if(type == bing){
			uri = "http://m.cn.bing.com/search?q="+searchText;
		}else {
			uri = "http://m.baidu.com/ssid=0/from=0/bd_page_type=1/uid=BAIDU_UID_PLACEHOLDER/s?word="+searchText;
		}

		// The address is passed only as the "search_web" extra; WebActivity reads it from there.
		intent.setClass(mContext, WebActivity.class);
		intent.putExtra("search_web",uri);
		mContext.startActivity(intent);

	}


}
