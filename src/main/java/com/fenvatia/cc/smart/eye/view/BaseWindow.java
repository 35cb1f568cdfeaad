/*
 * Builds a vertical popup-style view in code: a header row with an optional icon and the
 * windowWidth text, a black title bar, and a ListView bound to the supplied adapter. The
 * constructor stores the inputs and the Resources. Each initWindow call creates a new view tree,
 * so two calls give two separate trees that share one adapter.
 */
package com.fenvatia.cc.smart.eye.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import mellerel.net.R;

public class BaseWindow {
	private Context mContext;

	private BaseAdapter mAdapter;

	private String windowWidth = "";

	private String title = "";

	private Resources resources;

	private boolean icon = false;

	/**
	 * Only this constructor sets the context and Resources that initWindow reads. After the
	 * no-argument constructor they stay null, so initWindow must not be called on such an
	 * instance.
	 */
	public BaseWindow(Context context, BaseAdapter adapter, String windowWidth,
                      String title, boolean icon) {
		this.mContext = context;
		this.mAdapter = adapter;
		this.windowWidth = windowWidth;
		this.title = title;
		this.icon = icon;

		resources = context.getResources();
	}

	public BaseWindow() {
		super();
	}

	/**
	 * window 的 初始化
	 */
	public View initWindow() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		ListView lv_item = new ListView(mContext);
		lv_item.setAdapter(mAdapter);
		// A zero cache colour hint is transparent, so the list does not paint an opaque background
		// while scrolling.
		lv_item.setCacheColorHint(0);

		LinearLayout layoutLength = new LinearLayout(mContext);
		layoutLength.setOrientation(LinearLayout.HORIZONTAL);
		// The icon is 34 by 30 dp, with 8 dp margins on the top, right and bottom, so it sits left
		// of the text with a gap before it.
		if (icon) {
			ImageView iv = new ImageView(mContext);
			iv.setBackgroundResource(R.drawable.icon);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) resources.getDimension(R.dimen.public_34_dp),
					(int) resources.getDimension(R.dimen.public_30_dp));
			params.setMargins(0,
					(int) resources.getDimension(R.dimen.public_8_dp),
					(int) resources.getDimension(R.dimen.public_8_dp),
					(int) resources.getDimension(R.dimen.public_8_dp));
			iv.setLayoutParams(params);
			layoutLength.addView(iv);
		}
		TextView tv_length = new TextView(mContext);
		tv_length.setText(windowWidth);
		// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to keep it
		// from being scaled a second time.
		tv_length.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.public_12_sp));
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tlp.setMargins((int) resources.getDimension(R.dimen.public_10_dp), 0,
				(int) resources.getDimension(R.dimen.public_10_dp), 0);
		// These wrap-content params, with 10 dp side margins, go on the header row itself, not on
		// the text view.
		layoutLength.setLayoutParams(tlp);
		layoutLength.addView(tv_length);

		TextView tv_title = new TextView(mContext);
		tv_title.setText(title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.public_10_sp));
		LinearLayout.LayoutParams tlp_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_title.setPadding(
				(int) resources.getDimension(R.dimen.public_12_dp),
				(int) resources.getDimension(R.dimen.public_4_dp),
				(int) resources.getDimension(R.dimen.public_12_dp),
				(int) resources.getDimension(R.dimen.public_6_dp));
		tv_title.setLayoutParams(tlp_title);
		tv_title.setBackgroundColor(Color.BLACK);

		lv_item.setPadding(
				(int) resources.getDimension(R.dimen.public_12_dp),
				(int) resources.getDimension(R.dimen.public_4_dp),
				(int) resources.getDimension(R.dimen.public_12_dp),
				(int) resources.getDimension(R.dimen.public_4_dp));

		// The order of addView fixes the vertical stacking: header row first, then title bar, then
		// the list.
		layout.addView(layoutLength);
		layout.addView(tv_title);
		layout.addView(lv_item);

		return layout;
	}
}
