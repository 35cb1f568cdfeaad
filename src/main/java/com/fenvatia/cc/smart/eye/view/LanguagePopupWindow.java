/*
 * Builds a vertical view with a text label above a ListView bound to the given adapter, for use as
 * popup content. Only the three-argument constructor sets the context that languageInit needs.
 */
package com.fenvatia.cc.smart.eye.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import mellerel.net.R;

public class LanguagePopupWindow {
	private Context mContext;

	private BaseAdapter mAdapter;

	private String text = "";

	public LanguagePopupWindow(Context context, BaseAdapter adapter,
                               String text) {
		this.mContext = context;
		this.mAdapter = adapter;

		this.text = text;
	}

	public LanguagePopupWindow() {
		super();
	}

	/**
	 * language 的 初始化
	 */
	public View languageInit() {
		LinearLayout languagePopLayout = new LinearLayout(mContext);
		languagePopLayout.setOrientation(LinearLayout.VERTICAL);

		ListView lv_language = new ListView(mContext);
		lv_language.setAdapter(mAdapter);
		lv_language.setCacheColorHint(0);
		// The divider drawable comes from a colour resource and is 1 dp high, converted to pixels
		// by getDimension.
		lv_language.setDivider(mContext.getResources().getDrawable(R.color.qquse));
		lv_language.setDividerHeight((int) mContext.getResources().getDimension(R.dimen.public_1_dp));

		TextView tv = new TextView(mContext);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.public_12_sp));
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, unlike the dp-based sizes used elsewhere.
		tlp.setMargins(10, 0, 10, 0);
		tv.setLayoutParams(tlp);

		languagePopLayout.addView(tv);
		languagePopLayout.addView(lv_language);

		return languagePopLayout;
	}

}
