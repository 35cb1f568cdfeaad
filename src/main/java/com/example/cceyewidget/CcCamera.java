/*
 * Trampoline activity that a widget icon opens: it reads a target package and class from its
 * extras, logs both, starts that activity with no extras and finishes. If the launch throws, it
 * shows a yes/no dialog. The positive button posts message 2 so handler hands packageNameDown to
 * UpdateSoft. The negative button or a cancel closes the activity.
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

import mellerel.net.R;

public class CcCamera extends Activity {

	private String packageName;
	/**
	 * Holds "CC_Smart_Eye" only when packageName is exactly "com.fenvatia.cc.smart.eye"; otherwise
	 * it keeps its default null.
	 */
	private String packageNameDown;

	/**
	 * what 2 is posted by the positive button and starts the download; what 1 finishes. UpdateSoft
	 * receives this handler too.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				CcCamera.this.finish();
				break;
			case 2:
				CcCamera.this.startDownLoad(packageNameDown);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = CcCamera.this.getIntent();
		Bundle bundle = intent.getExtras();
		packageName = bundle.getString("packageName");
		System.out.println("sys packageName---------------->" + packageName);

		if (packageName.equals("com.fenvatia.cc.smart.eye")) {
			packageNameDown = packageName.replaceAll("com.fenvatia.cc.smart.eye",
					"CC_Smart_Eye");
		}

		String className = bundle.getString("className");
		System.out.println("sys classname---------------->" + className);

		bundle.clear();

		try {

			Intent intentCamera = new Intent();

			intentCamera.setClassName(packageName, className);

			// Throws when no activity matches packageName and className, which sends control to
			// the catch block; finish runs only when the launch succeeds.
			startActivity(intentCamera);
			CcCamera.this.finish();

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

			// Cancelling the dialog, such as with the back key, dispatches message 1 to this
			// inline handler, which finishes the activity.
			alert.setCancelable(true);
			alert.setCancelMessage(Message.obtain(new Handler() {
				public void handleMessage(Message msg) {
					CcCamera.this.finish();
					super.handleMessage(msg);
				}
			}, 1));
		}
	}

	/**
	 * Returns an unshown dialog; the caller attaches its view and shows it.
	 */
	private AlertDialog CreateDialog(int titleId, int positiveId, int negativeId) {
		Builder builder = new Builder(CcCamera.this);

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

							CcCamera.this.finish();
						}
					}
				});

		AlertDialog dialog = builder.create();

		return dialog;
	}

	/**
	 * Passes this activity, four string ids, the download name and handler to UpdateSoft, then
	 * calls its startDownLoad.
	 */
	private void startDownLoad(String packageName) {
		UpdateSoft us = new UpdateSoft(CcCamera.this,
				R.string.widget_vtionshortcut_msg_update_soft,
				R.string.widget_vtionshortcut_msg_ok,
				R.string.widget_vtionshortcut_msg_update_soft_later,
				R.string.widget_vtionshortcut_msg_no_storage, packageName,
				handler);
		us.startDownLoad();
	}
}
