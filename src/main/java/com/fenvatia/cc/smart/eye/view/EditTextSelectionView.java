/*
 * Turns touches on an EditText into a drag selection and posts the chosen text to a Handler
 * instead of editing it. init(Handler, UtilApp) must be called first; until then, and while the
 * text is empty, each touch is consumed and ignored. A down event fixes start, a move updates end
 * and the highlight, and up or cancel sends SELECTION_RESULT.
 */
package com.fenvatia.cc.smart.eye.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvatia.cc.smart.eye.util.UtilApp;

public class EditTextSelectionView extends EditText {
	private Context mContext;

	private Handler mHandler;

	private int start, end;

	private Spannable spannable;

	private boolean immShow = false;

	private InputMethodManager imm;

	@SuppressWarnings("unused")
	private UtilApp uApp;

	public EditTextSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void init(Handler handler, UtilApp u) {
		this.mHandler = handler;
		this.uApp = u;
	}

	/**
	 * Left empty, so this view adds no context menu items of its own.
	 */
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When immShow is set, a touch only asks for the soft keyboard. Otherwise the touch drives
		// the selection, and because true is returned, EditText's own touch handling never runs.
		if (immShow) {
			imm.showSoftInput(this, 0);
		} else {
			int action = event.getAction();
			Layout layout = getLayout();
			int line;
			spannable = this.getEditableText();
			if (spannable.length() == 0)
				return true;

			if (null == mHandler)
				return true;

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				line = layout.getLineForVertical(getScrollY() + (int) event.getY());
				start = layout.getOffsetForHorizontal(line, (int) event.getX());
				// A tap with no move selects nothing, so the previous drag's end goes.
				end = start;
				Selection.setSelection(spannable, start);
				break;

			case MotionEvent.ACTION_MOVE:
				line = layout.getLineForVertical(getScrollY() + (int) event.getY());
				end = layout.getOffsetForHorizontal(line, (int) event.getX());
				Selection.setSelection(spannable, start, end);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				String cutText = "";
				// The two offsets are ordered before subSequence, so dragging backwards from 8 to
				// 3 sends the text from 3 to 8. Equal offsets send the whole text.
				if (start < end) {
					cutText = String.valueOf(spannable.subSequence(start, end));
				} else if (start > end) {
					cutText = String.valueOf(spannable.subSequence(end, start));
				} else {
					cutText = this.getText().toString();
				}
				if (null != mHandler) {
					// A whitespace-only selection is also replaced by the whole text.
					if (null == cutText || cutText.trim().equals(""))
						cutText = this.getText().toString();
					Message msg = mHandler.obtainMessage();
					msg.what = UtilApp.SELECTION_RESULT;
					msg.obj = cutText;
					mHandler.sendMessage(msg);
				}
				break;
			default:
				Log.d("path", "MotionEvent.action == " + action);
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

}
