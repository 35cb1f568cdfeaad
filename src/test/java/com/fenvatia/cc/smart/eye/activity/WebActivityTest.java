/*
 * Starts WebActivity with a search address in the "search_web" extra and checks, on Robolectric's
 * ShadowWebView, that the address is loaded and that the back, forward and refresh buttons move
 * through or reload the view's history. The shadow keeps its own history list, so it is filled by
 * hand before the buttons have anywhere to go.
 */
package com.fenvatia.cc.smart.eye.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import mellerel.net.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	/** The page of search_web is opened; back, forward and refresh act on the view. */
	@Test
	public void opensUrlBackForwardRefresh() {
		String first = "http://m.cn.bing.com/search?q=cat";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("search_web", first);
		// setup() takes the activity through create, start and resume, so its views exist and the
		// page is loaded before the first check.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView wv = web.findViewById(R.id.web_wv);
		ShadowWebView shadow = shadowOf(wv);
		assertEquals(first, shadow.getLastLoadedUrl());

		// Back and forward do nothing without a page to go to.
		web.findViewById(R.id.web_bt_back).performClick();
		web.findViewById(R.id.web_bt_forward).performClick();
		assertEquals(0, shadow.getGoBackInvocations() + shadow.getGoForwardInvocations());

		String second = "http://m.cn.bing.com/page2";
		// The page loads, then a link in it is followed.
		shadow.pushEntryToHistory(first);
		shadow.pushEntryToHistory(second);
		web.findViewById(R.id.web_bt_back).performClick();
		// With the second entry current, back makes the first one current again, and getUrl
		// reports whichever entry is current.
		assertEquals(first, wv.getUrl());
		web.findViewById(R.id.web_bt_forward).performClick();
		assertEquals(second, wv.getUrl());
		web.findViewById(R.id.web_bt_refresh).performClick();
		assertEquals(1, shadow.getReloadInvocations());
	}
}
