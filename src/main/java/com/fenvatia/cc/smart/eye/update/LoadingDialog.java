/*
 * A dialog with no title that shows a loading layout; the message from the constructor is stored
 * and is written into the view only in onCreate, once the layout exists.
 */
package com.fenvatia.cc.smart.eye.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import mellerel.net.R;

/**
 * A small dialog with a spinner and a message, shown while a check runs.
 */
public class LoadingDialog extends Dialog {
	private String message;

	public LoadingDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the window
		// rejects feature requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_tips_loading);
		((TextView) findViewById(R.id.tips_loading_msg)).setText(message);
	}
}
