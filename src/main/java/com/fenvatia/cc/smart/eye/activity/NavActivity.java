/*
 * Navigation screen with four buttons that open the camera in translate state, the document
 * camera, the barcode scanner and the about screen. It first requires mounted external storage and
 * otherwise closes itself after a toast. When storage is present it fetches the online version on
 * a worker thread and compares it with the installed one on the UI thread.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fenvatia.cc.smart.eye.update.UpdateManager;
import com.fenvatia.cc.smart.eye.update.VersionEntity;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.zxing.activity.CaptureActivity;

import mellerel.net.R;

public class NavActivity extends Activity {
	private Button bt_eye,bt_doc,bt_about,bt_barcode;
	/**
	 * One Intent is reused for every button; setClass only changes the target, so the "state"
	 * extra added for the eye button stays on it for any later target.
	 */
	private Intent intent;
	private VersionEntity versionEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav);
		intent=new Intent();
		initView();
		//判断SDCar是否存在
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) { 
			Toast.makeText(getBaseContext(), R.string.nav_sdcard_error_toast_msg, Toast.LENGTH_LONG).show();
			finish();
			// The return skips checkUpdate, since the activity is already finishing.
			return;
		}
		checkUpdate();
	}
	
	/**
	 * The online lookup blocks, so it runs on its own thread; the result passes through the
	 * versionEntity field and is read in runOnUiThread, where showing a dialog is allowed.
	 */
	public void checkUpdate() {
		//update
		new Thread(){
			
			@Override
			public void run() {
				versionEntity=UpdateManager.getOnlineVersion();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Null means no online version was obtained, and nothing is shown.
						if (versionEntity!=null) {
							try {
								String pkg=getPackageName();
								PackageInfo info=getPackageManager().getPackageInfo(pkg, 0);
								int cv=info.versionCode;
								// Compares integer version codes: installed 3 against online "4"
								// gives 3 < 4 and shows the dialog; installed 4 against "4" shows
								// nothing.
								if (cv<Integer.valueOf(versionEntity.getVersionCode())) {
									//有更新显示
									UpdateManager.showUpdataDialog(NavActivity.this, versionEntity);
								}
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}.start();	
		}
	
	private void initView(){
		bt_eye=(Button)findViewById(R.id.nav_bt_eye);
		bt_doc=(Button)findViewById(R.id.nav_bt_doc);
		bt_about=(Button)findViewById(R.id.nav_bt_about);
		bt_barcode=(Button)findViewById(R.id.nav_bt_barcode);
		
		bt_eye.setOnClickListener(listener);
		bt_doc.setOnClickListener(listener);
		bt_about.setOnClickListener(listener);
		bt_barcode.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nav_bt_eye:
				intent.setClass(NavActivity.this, CameraActivity.class);
				intent.putExtra("state", UtilApp.CC_SMART_STATE_TRANSLATE);
				startActivity(intent);
				break;
			case R.id.nav_bt_doc:
				intent.setClass(NavActivity.this, DocCameraActivity.class);
				startActivity(intent);
				break;
			case R.id.nav_bt_barcode:
				intent.setClass(NavActivity.this, CaptureActivity.class);
				startActivity(intent);
				break;
			case R.id.nav_bt_about:
				intent.setClass(NavActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can time this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
