/*
 * Trampoline activity that a widget icon opens: it reads a target package and class from its
 * extras, starts that activity with an int "state" extra of UtilApp.CC_SMART_STATE_TRANSLATE and
 * finishes right away. If the launch throws, it shows a yes/no dialog. The positive button posts
 * message 2 so handler passes packageNameDown to UpdateSoft. The negative button or a cancel
 * closes the activity.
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

public class CcTranslate extends Activity {

	String state;

	private String packageName;
	/**
	 * Filled in only when packageName equals "com.fenvatia.cc.smart.eye", giving "CC_Smart_Eye"
	 * after the regex replace; for every other package it is null.
	 */
	private String packageNameDown;

	/**
	 * what 2, posted by the positive button, starts the download and what 1 finishes; UpdateSoft
	 * is handed the same handler.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				CcTranslate.this.finish();
				break;
			case 2:
				CcTranslate.this.startDownLoad(packageNameDown);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = CcTranslate.this.getIntent();
		Bundle bundle = intent.getExtras();
		packageName = bundle.getString("packageName");

		if (packageName.equals("com.fenvatia.cc.smart.eye")) {
			packageNameDown = packageName.replaceAll("com.fenvatia.cc.smart.eye",
					"CC_Smart_Eye");
		}

		String className = bundle.getString("className");

		bundle.clear();

		try {

			Intent intentTranslate = new Intent();

			Bundle extras = new Bundle();
			extras.putInt("state", UtilApp.CC_SMART_STATE_TRANSLATE);
			intentTranslate.putExtras(extras);
			intentTranslate.setClassName(packageName, className);

			// If no activity matches packageName and className, startActivity throws and the catch
			// block shows the dialog; finish runs only after a successful launch.
			startActivity(intentTranslate);
			CcTranslate.this.finish();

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

			// Cancelling the dialog, for example with the back key, sends message 1 here, and the
			// inline handler finishes the activity.
			alert.setCancelable(true);
			alert.setCancelMessage(Message.obtain(new Handler() {
				public void handleMessage(Message msg) {
					CcTranslate.this.finish();
					super.handleMessage(msg);
				}
			}, 1));
		}
	}

	/**
	 * Only builds the dialog; the caller sets its content view and calls show.
	 */
	private AlertDialog CreateDialog(int titleId, int positiveId, int negativeId) {
		Builder builder = new Builder(CcTranslate.this);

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

							CcTranslate.this.finish();
						}
					}
				});

		AlertDialog dialog = builder.create();

		return dialog;
	}

	/**
	 * Constructs UpdateSoft with this activity, four string ids, the download name and handler,
	 * then calls its startDownLoad.
	 */
	private void startDownLoad(String packageName) {
		UpdateSoft us = new UpdateSoft(CcTranslate.this,
				R.string.widget_vtionshortcut_msg_update_soft,
				R.string.widget_vtionshortcut_msg_ok,
				R.string.widget_vtionshortcut_msg_update_soft_later,
				R.string.widget_vtionshortcut_msg_no_storage, packageName,
				handler);
		us.startDownLoad();
	}

}
