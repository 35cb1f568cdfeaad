/*
 * Shows the load layout as a two-second splash, then opens HelpActivity on a first launch and
 * NavActivity on later ones, fading between them. During the delay a background thread empties the
 * app's manage folder. SrvOperateManager writes two startup records to a log file named by the
 * launch time, then sends the logs with the device ID. The window's visible frame is stored in
 * UtilApp's static size fields just before the switch.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.fenvatia.cc.smart.eye.controler.ShortcutManager;
import com.fenvatia.cc.smart.eye.controler.SrvOperateManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.OperateActionInfo;

import mellerel.net.R;

import java.io.File;

public class LoadActivity extends Activity {
	private UtilApp uApp;
	private String TAG="LoadActivity";
	private SharedPreferences preferences;
	private Intent intent;
	private SrvOperateManager srvOperateManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load);
		uApp =(UtilApp)getApplication();
		preferences=getSharedPreferences(uApp.SP_NAME, uApp.SP_MODEL);
		//查看是不是要是第一次启动，如果是，则启动新手向导
		// An unset "first" reads as 0, so 0 and 1 both open the help screen. Writing 2 sends every
		// later launch to NavActivity.
		if (preferences.getInt(uApp.SP_KEY_FIRST, 0)<=1) {
			// commit() writes synchronously, so the new value is stored before the delayed switch
			// runs.
			preferences.edit().putInt(uApp.SP_KEY_FIRST, 2).commit();
			// 创建快捷方式
			ShortcutManager shortcutManager = new ShortcutManager(getBaseContext()); 
			if (!shortcutManager.isShortcutExist()) { 
				shortcutManager.addShortcut(); 
			}

			intent=new Intent(this,HelpActivity.class);
		}else {
			intent=new Intent(this,NavActivity.class);
		}
		// The target chosen above is read here after 2000 ms; measuring inside this task means the
		// window is already shown when actualWH reads its frame.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				actualWH();
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				LoadActivity.this.finish();
			}
		}, 2000);
		
		// 清空文件夹
		new Thread(){
			@Override
			public void run() {
				super.run();
				// Runs on its own thread so the deletions don't hold up the splash.
				File fManage=new File(uApp.completeManagePath());
				if (fManage.exists()) {
					File[] files=fManage.listFiles();
					if (files!=null) {
						for (File file : files) {
							file.delete();
						}
					}else {
						return;
					}
				}
				
			}
		}.start();
		
		// The pattern gives 14 digits plus ".txt", one name per launch second; it must be set
		// before both startWriteLog calls, which pass it.
		UtilApp.LOG_NAME=UtilApp.getTime("yyyyMMddHHmmss")+".txt";
		srvOperateManager=new SrvOperateManager();
		
		srvOperateManager.startWriteLog(new OperateActionInfo("10001", "a","1"),UtilApp.LOG_NAME);
		String ver=UtilApp.getAppVersionName(getBaseContext());
		srvOperateManager.startWriteLog(new OperateActionInfo("10003", ver,"1"),UtilApp.LOG_NAME);
		TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
		srvOperateManager.startSendLog(tm.getDeviceId());
	}
	
	/**
	 * Stores the frame's bottom and right edges, not its size, so a visible area that starts below
	 * a status bar still counts height from the screen's top.
	 */
	private void actualWH(){
		Rect rect = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
			Log.d(TAG, rect.bottom+"---h---"+"1"+"-----"+rect.top);
			Log.d(TAG, rect.left+"---h---"+"1"+"-----"+rect.right);
		UtilApp.actualHeight = rect.bottom;
		UtilApp.actualWidth=rect.right;
	}
	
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
