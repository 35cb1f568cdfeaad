package com.fenvatia.cc.smart.eye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import mellerel.net.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DocCameraActivityTest {

	private DocCameraActivity activity;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The screen as NavActivity opens it. */
	private DocCameraActivity start() {
		activity = Robolectric.buildActivity(DocCameraActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DocCameraActivity.class)).setup().get();
		return activity;
	}

	private <T extends View> T v(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		assertTrue(v(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** One press of the back key. */
	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a row of the language popup that the button opened, as the user taps it. */
	private void pickLanguage(int button, int row) {
		click(button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) ((LinearLayout) popup.getContentView()).getChildAt(1);
		list.getAdapter().getView(row, null, list).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void languagePopupsAndSettingSwitch() {
		start();
		assertEquals(str(R.string.doc_camera_bt_language_setting_done), text(R.id.doc_camera_bt_language_setting));
		// source 英文 while the target is 英文: the target moves to 中文
		pickLanguage(R.id.doc_camera_bt_language_from, 0);
		assertEquals("英文", text(R.id.doc_camera_bt_language_from));
		assertEquals("中文", text(R.id.doc_camera_bt_language_to));
		pickLanguage(R.id.doc_camera_bt_language_to, 3);
		assertEquals("日文", text(R.id.doc_camera_bt_language_to));
		// the switch folds both pickers into one label, then opens them again
		click(R.id.doc_camera_bt_language_setting);
		assertEquals(View.GONE, v(R.id.doc_camera_bt_language_from).getVisibility());
		assertEquals(View.GONE, v(R.id.doc_camera_bt_language_to).getVisibility());
		assertEquals("英文-->日文", text(R.id.doc_camera_bt_language_setting));
		click(R.id.doc_camera_bt_language_setting);
		assertEquals(View.VISIBLE, v(R.id.doc_camera_bt_language_from).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.doc_camera_bt_language_to).getVisibility());
		assertEquals(str(R.string.doc_camera_bt_language_setting_done), text(R.id.doc_camera_bt_language_setting));
	}

	@Test
	public void copyAndShareTextAndTranslation() {
		start();
		click(R.id.doc_camera_bt_ocr_copy);
		assertEquals(str(R.string.doc_camera_toast_copy_not_null_msg), ShadowToast.getTextOfLatestToast());
		click(R.id.doc_camera_bt_ocr_share);
		assertNull(shadowOf(activity).getNextStartedActivity());

		((EditText) v(R.id.doc_camera_et_ocr_result)).setText("hello world");
		((EditText) v(R.id.doc_camera_et_translate_result)).setText("你好世界");
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		click(R.id.doc_camera_bt_ocr_copy);
		assertEquals("hello world", clip.getText().toString());
		assertEquals(str(R.string.history_toast_copy_ok), ShadowToast.getTextOfLatestToast());
		click(R.id.doc_camera_bt_translate_copy);
		assertEquals("你好世界", clip.getText().toString());

		click(R.id.doc_camera_bt_ocr_share);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("hello world", share.getStringExtra(Intent.EXTRA_TEXT));
		click(R.id.doc_camera_bt_translate_share);
		assertEquals("hello world \n你好世界",
				shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void guideOverlayModeAndBlurSwitches() {
		start();
		View guide = v(R.id.guide);
		click(R.id.camera_help);
		assertEquals(View.VISIBLE, guide.getVisibility());
		click(R.id.guide);
		assertEquals(View.GONE, guide.getVisibility());
		// the first switch to multi-line opens the guide by itself; later switches do not
		click(R.id.doc_camera_line_bt_mode);
		assertEquals(View.VISIBLE, guide.getVisibility());
		back();
		assertEquals(View.GONE, guide.getVisibility());
		assertFalse(activity.isFinishing());
		click(R.id.doc_camera_line_bt_mode);
		click(R.id.doc_camera_line_bt_mode);
		assertEquals(View.GONE, guide.getVisibility());

		assertFalse(ReflectionHelpers.<Boolean>getField(activity, "blur_go_on"));
		click(R.id.doc_camera_bt_blur);
		assertTrue(ReflectionHelpers.<Boolean>getField(activity, "blur_go_on"));
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void importWithNoDataShowsTheFailure() {
		start();
		click(R.id.doc_camera_bt_import_img);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(200, pick.requestCode);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(str(R.string.doc_camera_take_pic_error_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, v(R.id.doc_camera_rl_iv_body).getVisibility());
	}

	@Test
	public void shutterWithoutAPictureShowsTheFailure() {
		start();
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
		click(R.id.doc_camera_bt_shutter);
		assertEquals(str(R.string.doc_camera_tv_loading_msg_1), text(R.id.doc_camera_tv_loading));
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		// ShadowCamera's picture is empty, as a failed shot: the panels close again, no photo
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(str(R.string.doc_camera_take_pic_error_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, v(R.id.doc_camera_ll_loading_top).getVisibility());
		assertEquals(View.GONE, v(R.id.doc_camera_rl_iv_body).getVisibility());
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void cameraThatWillNotOpenClosesTheScreen() {
		start();
		assertTrue(activity.isFinishing());
		assertEquals(str(R.string.camera_toast_no_camera), ShadowToast.getTextOfLatestToast());
	}

	/** A camera that another app holds: Camera.open() throws, as on the device. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}
}
