/*
 * Hosts a WebView that loads the URL passed in the KEY_INTENT_SEARCH_WEB extra as soon as the
 * views are set up. A single click listener serves the back, forward and refresh buttons, telling
 * them apart by view id and driving the WebView's own history.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fenvatia.cc.smart.eye.util.UtilApp;

import mellerel.net.R;

/**
 * Shows the page named by the search_web extra, with back, forward and refresh buttons below it.
 */
public class WebActivity extends Activity {

	private WebView wv;
	private Button bt_back, bt_forward, bt_refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		initView();
		// initView must run first, because wv is null until it is found in the layout.
		wv.loadUrl(getIntent().getStringExtra(UtilApp.KEY_INTENT_SEARCH_WEB));
	}

	private void initView() {
		wv = (WebView) findViewById(R.id.web_wv);
		bt_back = (Button) findViewById(R.id.web_bt_back);
		bt_forward = (Button) findViewById(R.id.web_bt_forward);
		bt_refresh = (Button) findViewById(R.id.web_bt_refresh);

		// Scripts are on, so pages that need JavaScript to render or navigate still work.
		wv.getSettings().setJavaScriptEnabled(true);
		// Links open in this view instead of handing the page to a browser.
		wv.setWebViewClient(new WebViewClient());

		bt_back.setOnClickListener(listener);
		bt_forward.setOnClickListener(listener);
		bt_refresh.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Back and forward are guarded by canGoBack and canGoForward, so a tap at either end
			// of the history does nothing.
			switch (v.getId()) {
			case R.id.web_bt_back:
				if (wv.canGoBack()) {
					wv.goBack();
				}
				break;
			case R.id.web_bt_forward:
				if (wv.canGoForward()) {
					wv.goForward();
				}
				break;
			case R.id.web_bt_refresh:
				wv.reload();
				break;
			default:
				break;
			}
		}
	};
}
