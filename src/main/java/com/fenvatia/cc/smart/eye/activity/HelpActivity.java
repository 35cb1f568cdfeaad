/*
 * Shows the first-launch guide as one ImageView whose picture is swapped on each tap, with a dot
 * per entry of PAGES built in code under it. showPage is the only place that changes the picture,
 * the selected dot and the page index, and the tap listener moves through it one step at a time. A
 * tap on the last page opens NavActivity and finishes this activity, so back does not return to
 * the guide.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import mellerel.net.R;

/**
 * First-launch guide. The help pictures are shown one at a time, a tap turns the page, the dot row
 * marks the page shown, and a tap on the last page opens the home screen.
 */
public class HelpActivity extends Activity {
	private static final int[] PAGES = { R.drawable.help_1, R.drawable.help_2,
			R.drawable.help_3, R.drawable.help_4 };
	private ImageView iv_page;
	/**
	 * Sized from PAGES, so adding a drawable to PAGES also adds its dot.
	 */
	private ImageView[] dots = new ImageView[PAGES.length];
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		iv_page = (ImageView) findViewById(R.id.help_viewPager);
		LinearLayout ll_dots = (LinearLayout) findViewById(R.id.help_viewGroup);
		// Each dot is a square of the 12 dp dimension, with half of it as left and right margin,
		// so neighbouring dots are one dot width apart.
		int size = (int) getResources().getDimension(R.dimen.public_12_dp);
		for (int i = 0; i < PAGES.length; i++) {
			dots[i] = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			ll_dots.addView(dots[i], params);
		}
		iv_page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// page is zero-based: with four pages, taps on pages 0 to 2 advance, and a tap on
				// page 3 leaves the guide.
				if (page < PAGES.length - 1) {
					showPage(page + 1);
				} else {
					startActivity(new Intent(HelpActivity.this, NavActivity.class));
					finish();
				}
			}
		});
		showPage(0);
	}

	private void showPage(int index) {
		page = index;
		iv_page.setImageResource(PAGES[index]);
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == index ? R.drawable.help_radio_select
					: R.drawable.help_radio);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause are paired with the activity's own, so each
		// visible period is counted once.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
