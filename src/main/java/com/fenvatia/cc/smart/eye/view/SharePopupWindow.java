/*
 * Builds the content view for a share chooser: a vertical layout with a zero-height row holding
 * the icon and name of the app whose label is longest, above a list drawn by the supplied adapter.
 * shareInit needs the context, adapter and list from the three-argument constructor.
 */
package com.fenvatia.cc.smart.eye.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatia.cc.smart.eye.vo.AppInfo;

import java.util.List;

public class SharePopupWindow {
	private Context mContext;
	private BaseAdapter mAdapter;
	/**
	 * longestLabel and shareDrawable keep their values between calls, so a second shareInit
	 * replaces them only with a strictly longer label.
	 */
	private String longestLabel = "";
	private Drawable shareDrawable = null;
	private List<AppInfo> list;

	public SharePopupWindow() {
		super();
	}

	public SharePopupWindow(Context context, BaseAdapter adapter,
			List<AppInfo> list) {
		this.mContext = context;
		this.mAdapter = adapter;
		this.list = list;
	}

	/**
	 * 创建分享应用列表的视图
	 */
	public View shareInit() {

		// 创建整个布局
		LinearLayout sharePopLayout = new LinearLayout(mContext);
		sharePopLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 4, 10, 4);
		sharePopLayout.setLayoutParams(lp);

		// 找出名称最长的应用
		for (AppInfo appInfo : list) {
			// The strict comparison keeps the first of several equally long labels; an empty list
			// leaves an empty label and no icon.
			if (appInfo.getLabel().length() > longestLabel.length()) {
				longestLabel = appInfo.getLabel();
				shareDrawable = appInfo.getIcon();
			}
		}

		// app layout
		LinearLayout ll_app = new LinearLayout(mContext);
		ll_app.setOrientation(LinearLayout.HORIZONTAL);

		// app name
		TextView tv = new TextView(mContext);
		tv.setText(longestLabel);
		LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tlp.setMargins(12, 4, 12, 4);
		tv.setLayoutParams(tlp);

		ImageView iv = new ImageView(mContext);
		iv.setBackgroundDrawable(shareDrawable);

		ll_app.addView(iv);
		ll_app.addView(tv);

		sharePopLayout.addView(ll_app);
		// Height 0 keeps the row out of sight, while its width, set by the longest label and its
		// icon, still counts toward the wrap-content width of the outer layout, so the list gets
		// at least that width.
		LayoutParams lp_ll_app = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0);

		ll_app.setLayoutParams(lp_ll_app);
		// 创建一个列表视图
		ListView lv_share = new ListView(mContext);
		lv_share.setAdapter(mAdapter);
		// A transparent cache colour hint, with a black background at alpha 180 of 255, gives a
		// semi-transparent list.
		lv_share.setCacheColorHint(0);
		lv_share.setBackgroundColor(Color.BLACK);
		lv_share.getBackground().setAlpha(180);
		sharePopLayout.addView(lv_share);
		return sharePopLayout;
	}

}
