/*
 * Shows an about screen with the installed version name and four buttons: check for an update,
 * send feedback by email, rate the app in a store app, and share a text. One click listener picks
 * the action by the clicked view's id. The update check runs the network lookup on a plain
 * background thread and stores the result in the versionEntity field. It then switches back to the
 * UI thread with runOnUiThread to compare version codes and close the loading dialog. Resume and
 * pause are reported to MobclickAgent.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fenvatia.cc.smart.eye.update.LoadingDialog;
import com.fenvatia.cc.smart.eye.update.NetWorkUtil;
import com.fenvatia.cc.smart.eye.update.UpdateManager;
import com.fenvatia.cc.smart.eye.update.VersionEntity;

import mellerel.net.R;

public class AboutActivity extends Activity {

	private Button bt_update;
	private Button bt_feedback;
	private Button bt_evaluate;
	private Button bt_share;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initView();
	}

	private void initView() {
		bt_update = (Button) findViewById(R.id.about_bt_update);
		bt_feedback = (Button) findViewById(R.id.about_bt_feedback);
		bt_evaluate = (Button) findViewById(R.id.about_bt_evaluate);
		bt_share = (Button) findViewById(R.id.about_bt_share);
		tv_version = (TextView) findViewById(R.id.about_tv_version);

		// Keeps the ten characters at indices 1 through 10 of the version name and drops the first
		// one; a name such as "v2.0.1234567" is shown as "2.0.123456". The same cut is applied to
		// the fallback string when the package lookup fails.
		String version = getVersion().substring(1, 11);
		tv_version.setText(version);

		bt_update.setOnClickListener(listener);
		bt_feedback.setOnClickListener(listener);
		bt_evaluate.setOnClickListener(listener);
		bt_share.setOnClickListener(listener);
	}

	/**
	 * Reads versionName from the PackageInfo of this app's own package. On any exception it prints
	 * the stack trace and returns the not_find_version_name string resource, so callers get that
	 * text instead of an exception.
	 */
	public String getVersion() {
		String versionName;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = getString(R.string.not_find_version_name);
		}

		return versionName;
	}
	
	/**
	 * Latest version data from the update thread; it is written off the UI thread and read in the
	 * runnable posted back to the UI thread.
	 */
	private VersionEntity versionEntity;
	/**
	 * Loading dialog for an update check; it is set to null after dismissal so the next check
	 * builds a fresh one.
	 */
	private LoadingDialog checkUpdateDialog;
	/**
	 * Shared by all four buttons; ids that are not listed fall to the default case and do nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_bt_update:
				checkUpdate();
				break;
			case R.id.about_bt_feedback:
				toEmail("support@vendor.example");
				break;
			case R.id.about_bt_evaluate:
				toEvaluate();
				break;
			case R.id.about_bt_share:
				toShare(getText(R.string.about_share_body_msg).toString());
				break;

			default:
				break;
			}
		}
	};

	/**
	 * When offline it only shows a toast. Otherwise it shows the loading dialog and fetches the
	 * online version on a new thread. Back on the UI thread it compares the installed versionCode
	 * with the fetched code: installed 5 against "6" opens the update dialog, while 5 against "5"
	 * shows the last_version toast. A null result shows the HTTP error toast.
	 */
	public void checkUpdate() {

		if (!NetWorkUtil.isNetworkConnectionActive(this)) {
			Toast.makeText(
					AboutActivity.this,
					getResources().getString(
							R.string.setting_activity_no_network),
					Toast.LENGTH_SHORT).show();
		} else {
			showCheckUpdateDialog();
			new Thread() {
				public void run() {
					versionEntity = UpdateManager
							.getOnlineVersion();
					// Dialogs and toasts have to be created on the main thread, so the fetched
					// result is handled there.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (versionEntity != null) {
								try {
									String packageName = getPackageName();
									PackageInfo packageInfo = getPackageManager()
											.getPackageInfo(packageName, 0);
									int version = packageInfo.versionCode;
									Log.i("UpdateCheck", "version=" + version);
									if(version < Integer.valueOf(versionEntity.getVersionCode())){
										UpdateManager.showUpdataDialog(AboutActivity.this,versionEntity);
									}
									else{
										Toast.makeText(
												getApplicationContext(),
												getResources().getString(R.string.last_version),
												Toast.LENGTH_SHORT).show();
									}
									// Dismissed after both the update and up-to-date branches, and
									// also in the lookup-failure catch below.
									dismissCheckUpdateDialog();
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
									dismissCheckUpdateDialog();
								}
							}
							else{
								dismissCheckUpdateDialog();
								Toast.makeText(
										AboutActivity.this,
										getResources().getString(R.string.err_http_error),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}.start();
		}
	}
	
	private void showCheckUpdateDialog() {
		// Builds and shows a new dialog only when none is showing, so repeated taps during a check
		// do not stack dialogs; the user can cancel it.
		if (checkUpdateDialog == null || !checkUpdateDialog.isShowing()) {
			checkUpdateDialog = new LoadingDialog(AboutActivity.this,
					getResources().getString(R.string.check_updating));
			checkUpdateDialog.setCancelable(true);
			checkUpdateDialog.show();
		}
	}

	private void dismissCheckUpdateDialog() {
		// Nulling the reference makes showCheckUpdateDialog create a new dialog next time.
		if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
			checkUpdateDialog.dismiss();
			checkUpdateDialog = null;
		}
	}

	// 推荐给好友
	private void toShare(String msg) {
		// Any exception from starting the send intent, such as having no app that accepts
		// plain-text sends, is caught and ignored.
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain"); // 纯文本
			intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	// 联系我们
	private void toEmail(String address) {
		try {
			// ACTION_SENDTO with a mailto: URI limits the handlers to email apps; when none is
			// found, the catch shows a toast instead.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			emailIntent.setData(Uri.parse("mailto:" + address));
			startActivity(emailIntent);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), R.string.about_toast_email_null_msg,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void toEvaluate() {
		try {

			// The details URI is keyed by this app's package name, and setPackage limits the
			// intent to one store app. If that app is missing, ActivityNotFoundException leads to
			// a toast.
			Intent aRate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ getPackageName()));
			aRate.setPackage("com.android.vending");
			startActivity(aRate);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getBaseContext(), R.string.about_toast_market_null_msg,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void toSearch() {

		try {
			Intent search = new Intent();
			search.setAction("android.intent.action.VIEW");
			Uri content_url = Uri
					.parse("http://static.apk.hiapk.com/html/2012/09/865297.html?module=256&info=DVRHcsaLK1I%3D");
			search.setData(content_url);
			startActivity(search);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause report to MobclickAgent as a pair, so the library can measure the
		// time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
