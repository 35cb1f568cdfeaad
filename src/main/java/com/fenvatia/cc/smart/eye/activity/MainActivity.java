/*
 * Main menu screen whose six buttons share one click listener. The camera button opens
 * CameraActivity in the translate state, and the image-manage button calls toImgManage. The
 * listener's switch handles only those two buttons; the others fall to its default branch.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenvatia.cc.smart.eye.util.UtilApp;

import mellerel.net.R;

public class MainActivity extends Activity {
	// UI
	private Button bt_camera,bt_img_manage,bt_menu_setting,bt_menu_help,bt_menu_buy,bt_menu_market;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// initView looks up all six buttons, so the main layout must contain each ID, or
		// findViewById returns null and setOnClickListener throws.
		initView();
	}
	
	
	
	private void initView(){
		bt_camera=(Button)findViewById(R.id.main_bt_camera);
		bt_img_manage=(Button)findViewById(R.id.main_bt_img_manage);
		bt_menu_setting=(Button)findViewById(R.id.main_menu_setting);
		bt_menu_help=(Button)findViewById(R.id.main_menu_help);
		bt_menu_buy=(Button)findViewById(R.id.main_menu_buy);
		bt_menu_market=(Button)findViewById(R.id.main_menu_market);
		
		bt_camera.setOnClickListener(listener);
		bt_img_manage.setOnClickListener(listener);
		bt_menu_setting.setOnClickListener(listener);
		bt_menu_help.setOnClickListener(listener);
		bt_menu_buy.setOnClickListener(listener);
		bt_menu_market.setOnClickListener(listener);
	}
	
	/**
	 * Built by the field initializer when the activity is constructed, so it is already set when
	 * onCreate calls initView.
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_bt_camera:
				toCamera();
				break;
			case R.id.main_bt_img_manage:
				toImgManage();
				break;

			// Clicks from the four menu buttons land here and do nothing.
			default:
				break;
			}
		}
	};
	
	private void toCamera(){
		Intent toCamera=new Intent(this,CameraActivity.class);
		// CameraActivity receives the translate state under the key "state".
		toCamera.putExtra("state", UtilApp.CC_SMART_STATE_TRANSLATE);
		startActivity(toCamera);
	}
	//弹出识别类型选择对话框
	private void showDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.main_dialog_recogn_option)
		.setItems(R.array.main_dialog_recogn,new DialogInterface.OnClickListener() {
			//监听点击动作
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent toCamera;
						toCamera=new Intent(MainActivity.this,CameraActivity.class);
						startActivity(toCamera);
			}
		})
		.create();
		dialog.show();
	}
	
	private void toImgManage(){
	}
	

}
