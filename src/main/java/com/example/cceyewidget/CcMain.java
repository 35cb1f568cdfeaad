/*
 * Trampoline activity that a widget icon opens: it reads a target package and class from its
 * extras, logs them, starts that activity with an empty extras bundle and finishes. If the launch
 * throws, it shows a yes/no dialog. The positive button posts message 2 so handler hands
 * packageNameDown to UpdateSoft. The negative button or a cancel finishes.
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

public class CcMain extends Activity {

	String state;

	private String packageName;
	/**
	 * Only assigned when packageName is "com.fenvatia.cc.smart.eye", becoming "CC_Smart_Eye" after
	 * the replace; for other packages it remains null.
	 */
	private String packageNameDown;

	/**
	 * Handles 2 from the positive button by starting the download and 1 by finishing; UpdateSoft
	 * is given this handler as well.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				CcMain.this.finish();
				break;
			case 2:
				CcMain.this.startDownLoad(packageNameDown);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = CcMain.this.getIntent();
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

			Intent intentNav = new Intent();

			Bundle extras = new Bundle();
			intentNav.putExtras(extras);
			intentNav.setClassName(packageName, className);

			// If no activity matches packageName and className, this throws, for example when the
			// target app is absent, and the catch block runs; finish is reached only on success.
			startActivity(intentNav);
			CcMain.this.finish();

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

			// A cancel, such as from the back key, sends message 1 to this inline handler, which
			// finishes the activity.
			alert.setCancelable(true);
			alert.setCancelMessage(Message.obtain(new Handler() {
				public void handleMessage(Message msg) {
					CcMain.this.finish();
					super.handleMessage(msg);
				}
			}, 1));
		}

	}

	/**
	 * Creates but does not show the dialog; onCreate sets its view and shows it.
	 */
	private AlertDialog CreateDialog(int titleId, int positiveId, int negativeId) {
		Builder builder = new Builder(CcMain.this);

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

							CcMain.this.finish();
						}
					}
				});

		AlertDialog dialog = builder.create();

		return dialog;
	}

	/**
	 * Builds an UpdateSoft from this activity, four string ids, the download name and handler,
	 * then calls its startDownLoad.
	 */
	private void startDownLoad(String packageName) {
		UpdateSoft us = new UpdateSoft(CcMain.this,
				R.string.widget_vtionshortcut_msg_update_soft,
				R.string.widget_vtionshortcut_msg_ok,
				R.string.widget_vtionshortcut_msg_update_soft_later,
				R.string.widget_vtionshortcut_msg_no_storage, packageName,
				handler);
		us.startDownLoad();
	}

}
