/*
 * Widget provider that wires five icons in the widget_cc layout to launcher activities in this
 * package. On each update it builds one RemoteViews and attaches a click PendingIntent per icon.
 * Each PendingIntent carries a package name and an activity class name as extras. It then pushes
 * the same views to every widget id. Each launcher activity reads those two extras to start the
 * target activity.
 */
package com.example.cceyewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import mellerel.net.R;

public class CcEyeProvider extends AppWidgetProvider {
	/**
	 * Public, static and replaced on every onUpdate; SetOnClick writes into whatever instance it
	 * holds, so it must be assigned before SetOnClick runs.
	 */
	public static RemoteViews remoteViews;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_cc);

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			// Called once per widget id although it sets the same intents each time, so with three
			// ids the shared views get the same five click handlers set three times.
			SetOnClick(context);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	private void SetOnClick(Context context) {
		Intent intent0 = new Intent(context, CcMain.class);
		Bundle bundle0 = new Bundle();
		bundle0.putString("packageName", "com.fenvatia.cc.smart.eye");
		bundle0.putString("className",
				"com.fenvatia.cc.smart.eye.activity.NavActivity");
		intent0.putExtras(bundle0);
		// All five use request code 0; they stay separate PendingIntents because each intent names
		// a different component class, and since extras are not part of intent matching,
		// FLAG_UPDATE_CURRENT swaps these extras into an existing one.
		PendingIntent pIntent0 = PendingIntent.getActivity(context, 0, intent0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.oneicon, pIntent0);

		Intent intent1 = new Intent(context, CcTranslate.class);
		Bundle bundle1 = new Bundle();
		bundle1.putString("packageName", "com.fenvatia.cc.smart.eye");
		bundle1.putString("className",
				"com.fenvatia.cc.smart.eye.activity.CameraActivity");
		intent1.putExtras(bundle1);
		PendingIntent pIntent1 = PendingIntent.getActivity(context, 0, intent1,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// twoicon, threeicon and fouricon all target the same CameraActivity; their launchers
		// differ only in the int "state" extra each adds.
		remoteViews.setOnClickPendingIntent(R.id.twoicon, pIntent1);

		Intent intent2 = new Intent(context, CcBaidu.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("packageName", "com.fenvatia.cc.smart.eye");
		bundle2.putString("className",
				"com.fenvatia.cc.smart.eye.activity.CameraActivity");
		intent2.putExtras(bundle2);
		PendingIntent pIntent2 = PendingIntent.getActivity(context, 0, intent2,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.threeicon, pIntent2);

		Intent intent3 = new Intent(context, CcTaobao.class);
		Bundle bundle3 = new Bundle();
		bundle3.putString("packageName", "com.fenvatia.cc.smart.eye");
		bundle3.putString("className",
				"com.fenvatia.cc.smart.eye.activity.CameraActivity");
		intent3.putExtras(bundle3);
		PendingIntent pIntent3 = PendingIntent.getActivity(context, 0, intent3,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.fouricon, pIntent3);

		Intent intent4 = new Intent(context, CcCamera.class);
		Bundle bundle4 = new Bundle();
		bundle4.putString("packageName", "com.fenvatia.cc.smart.eye");
		bundle4.putString("className",
				"com.fenvatia.cc.smart.eye.activity.DocCameraActivity");
		intent4.putExtras(bundle4);
		PendingIntent pIntent4 = PendingIntent.getActivity(context, 0, intent4,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// fiveicon's launcher adds no state extra and opens DocCameraActivity.
		remoteViews.setOnClickPendingIntent(R.id.fiveicon, pIntent4);

	}

}
