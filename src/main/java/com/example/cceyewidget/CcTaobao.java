/*
 * Trampoline activity that a widget icon opens: it reads a target package and class from its
 * extras, starts that activity with an int "state" extra of UtilApp.CC_SMART_STATE_TAOBAO and
 * finishes. If the launch throws, a yes/no dialog appears. The positive button posts message 2 so
 * handler passes packageNameDown to UpdateSoft. The negative button or a cancel finishes.
 */
package com.example.cceyewidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatia.cc.smart.eye.util.UtilApp;

import mellerel.net.R;

public class CcTaobao extends Activity {

	String state;

	private String packageName;
	/**
	 * Non-null only for the package "com.fenvatia.cc.smart.eye", which the replace maps to
	 * "CC_Smart_Eye"; any other package leaves it null.
	 */
	private String packageNameDown;

	/**
	 * Message 2, posted from the positive button, triggers the download; message 1 finishes. This
	 * handler is also passed to UpdateSoft.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				CcTaobao.this.finish();
				break;
			case 2:
				CcTaobao.this.startDownLoad(packageNameDown);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = CcTaobao.this.getIntent();
		Bundle bundle = intent.getExtras();
		packageName = bundle.getString("packageName");

		if (packageName.equals("com.fenvatia.cc.smart.eye")) {
			packageNameDown = packageName.replaceAll("com.fenvatia.cc.smart.eye",
					"CC_Smart_Eye");
		}

		String className = bundle.getString("className");

		bundle.clear();

		try {

			Intent intentTaobao = new Intent();

			Bundle extras = new Bundle();
			extras.putInt("state", UtilApp.CC_SMART_STATE_TAOBAO);
			intentTaobao.putExtras(extras);
			intentTaobao.setClassName(packageName, className);

			// Throws when no activity matches the given package and class, moving control to the
			// catch block; finish only follows a successful launch.
			startActivity(intentTaobao);
			CcTaobao.this.finish();

		} catch (Exception e) {

			AlertDialog alert = CreateDialog(
					R.string.widget_vtionshortcut_msg_install_soft,
					R.string.widget_vtionshortcut_msg_ok,
					R.string.widget_vtionshortcut_msg_no);

			LinearLayout mll = new LinearLayout(this);
			TextView title = new TextView(this);
			title.setText(R.string.widget_vtionshortcut_msg_update_soft);

			mll.addView(title);

			alert.setView(mll);
			alert.show();

			// On cancel, such as the back key, message 1 reaches this inline handler and the
			// activity finishes.
			alert.setCancelable(true);
			alert.setCancelMessage(Message.obtain(new Handler() {
				public void handleMessage(Message msg) {
					CcTaobao.this.finish();
					super.handleMessage(msg);
				}
			}, 1));
		}
	}

	/**
	 * Returns a built dialog without showing it; the caller supplies the view and shows it.
	 */
	private AlertDialog CreateDialog(int titleId, int positiveId, int negativeId) {
		Builder builder = new Builder(CcTaobao.this);

		builder.setPositiveButton(positiveId,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							Message msg = new Message();
							msg.what = 2;

							handler.sendMessage(msg);

							dialog.dismiss();

						}
					}
				}).setNegativeButton(negativeId,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();

							CcTaobao.this.finish();
						}
					}
				});

		AlertDialog dialog = builder.create();

		return dialog;
	}

	/**
	 * Gives UpdateSoft this activity, four string resources, the download name and handler, then
	 * calls its startDownLoad.
	 */
	private void startDownLoad(String packageName) {
		UpdateSoft us = new UpdateSoft(CcTaobao.this,
				R.string.widget_vtionshortcut_msg_update_soft,
				R.string.widget_vtionshortcut_msg_ok,
				R.string.widget_vtionshortcut_msg_update_soft_later,
				R.string.widget_vtionshortcut_msg_no_storage, packageName,
				handler);
		us.startDownLoad();
	}

}
