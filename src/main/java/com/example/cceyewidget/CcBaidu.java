/*
 * Trampoline activity that a widget icon opens: it reads a target package and class from its
 * extras, starts that activity with an int "state" extra set to UtilApp.CC_SMART_STATE_BAIDU, and
 * finishes at once. If the launch throws, it shows a yes/no dialog instead. The positive button
 * posts message 2 to handler, which passes packageNameDown to UpdateSoft. The negative button or a
 * cancel finishes the activity.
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

public class CcBaidu extends Activity {

	String state;

	private String packageName;
	/**
	 * Set only when packageName equals the one known package, where the regex replace turns
	 * "com.fenvatia.cc.smart.eye" into "CC_Smart_Eye"; for any other package it stays null.
	 */
	private String packageNameDown;

	/**
	 * Message 2 comes from the dialog's positive button and starts the download; message 1
	 * finishes the activity. The same handler is also handed to UpdateSoft.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				CcBaidu.this.finish();
				break;
			case 2:
				CcBaidu.this.startDownLoad(packageNameDown);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = CcBaidu.this.getIntent();
		Bundle bundle = intent.getExtras();
		packageName = bundle.getString("packageName");

		if (packageName.equals("com.fenvatia.cc.smart.eye")) {
			packageNameDown = packageName.replaceAll("com.fenvatia.cc.smart.eye",
					"CC_Smart_Eye");
		}

		String className = bundle.getString("className");

		bundle.clear();

		try {

			Intent intentBaidu = new Intent();

			Bundle extras = new Bundle();
			extras.putInt("state", UtilApp.CC_SMART_STATE_BAIDU);
			intentBaidu.putExtras(extras);

			intentBaidu.setClassName(packageName, className);

			// startActivity throws when no activity matches the package and class, for example
			// when the target app is not installed, and control moves to the catch block; finish
			// runs only after a successful launch.
			startActivity(intentBaidu);
			CcBaidu.this.finish();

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

			// The cancel message (what 1) is sent when the dialog is cancelled, such as by the
			// back key, and its handler finishes the activity.
			alert.setCancelable(true);
			alert.setCancelMessage(Message.obtain(new Handler() {
				public void handleMessage(Message msg) {
					CcBaidu.this.finish();
					super.handleMessage(msg);
				}
			}, 1));
		}
	}

	/**
	 * Builds the dialog but does not show it; the caller sets the content view and shows it.
	 */
	private AlertDialog CreateDialog(int titleId, int positiveId, int negativeId) {
		Builder builder = new Builder(CcBaidu.this);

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

							CcBaidu.this.finish();
						}
					}
				});

		AlertDialog dialog = builder.create();

		return dialog;
	}

	/**
	 * Creates an UpdateSoft from this activity, four string resources, the download name and
	 * handler, then calls its startDownLoad.
	 */
	private void startDownLoad(String packageName) {
		UpdateSoft us = new UpdateSoft(CcBaidu.this,
				R.string.widget_vtionshortcut_msg_update_soft,
				R.string.widget_vtionshortcut_msg_ok,
				R.string.widget_vtionshortcut_msg_update_soft_later,
				R.string.widget_vtionshortcut_msg_no_storage, packageName,
				handler);
		us.startDownLoad();
	}

}
