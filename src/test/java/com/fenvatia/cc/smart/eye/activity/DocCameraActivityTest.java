/*
 * Drives DocCameraActivity under Robolectric. A photo is either taken through a shadow camera that
 * returns page() or imported from the Gallery test provider; it is shown full screen, and lines
 * are read by dragging over it. Both pictures come from RecognitionThreadTest.page with two text
 * lines, so drags at y 162 and 242 each pick one line. click, back and drag idle the main looper
 * afterwards so the screen's posted steps have run before the asserts. translation() polls because
 * translations come from the server that StandInServer starts.
 */
package com.fenvatia.cc.smart.eye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvatia.cc.smart.eye.controler.RecognitionThreadTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import mellerel.doc.reader.NativeOcr;
import mellerel.net.R;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The document OCR screen, on a 640x400 landscape screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land-mdpi")
public class DocCameraActivityTest {
	/** A page as big as the screen, so the photo maps touches one to one: lines at y 162 and 242. */
	private static byte[] page() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 640x400 page at text size 40 with two lines, compressed to JPEG at quality 95, so both
		// the picture callback and the imported file receive JPEG bytes.
		RecognitionThreadTest.page(640, 400, 40, "hello world", "good morning")
				.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	/**
	 * Set by start(); a test that calls start() again replaces it with the new screen.
	 */
	private DocCameraActivity activity;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The licence is accepted by default here; engineErrorCodesCloseTheScreen refuses it for
		// its first screen, and tearDown clears it after each test.
		NativeOcr.acceptLicenceForTest(true);
		StandInServer.startOnce();
	}

	@After
	public void tearDown() {
		NativeOcr.acceptLicenceForTest(false);
	}

	/** The screen as NavActivity opens it. */
	private void start() {
		// The intent carries no extras; setup() runs the screen through resume.
		activity = Robolectric.buildActivity(DocCameraActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DocCameraActivity.class)).setup().get();
	}

	private <T extends View> T v(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		// Fails when no click listener handled the click, then idles so anything the click posted
		// has run.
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
		// Idles after the up event, so the panel changes that Back causes are visible to the next
		// assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a row of the language popup that the button opened, as the user taps it. */
	private void pickLanguage(int button, int row) {
		click(button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup's content is a LinearLayout whose child 1 is the list; the row's own click
		// must both choose the language and close the popup.
		ListView list = (ListView) ((LinearLayout) popup.getContentView()).getChildAt(1);
		list.getAdapter().getView(row, null, list).performClick();
		assertFalse(popup.isShowing());
	}

	/** A finger drawn along the photo from x1 to x2 at height y. */
	private void drag(float x1, float x2, float y) {
		View pic = v(R.id.doc_camera_iv_big_pic);
		long t = SystemClock.uptimeMillis();
		// Down, move and up on the photo at one height, 50 ms apart. The idle afterwards lets the
		// reading triggered by the release finish, so callers check the result at once.
		pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		pic.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y, 0));
		pic.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (up to 10 s) for the translation, which comes from the stand-in server. */
	private String translation() throws InterruptedException {
		// Up to 200 rounds of 50 ms sleep plus idling until the field is not empty. On timeout the
		// empty text is returned, so the caller's equality check fails.
		for (int i = 0; i < 200 && text(R.id.doc_camera_et_translate_result).isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return text(R.id.doc_camera_et_translate_result);
	}

	private void assertPhotoShown() {
		assertEquals(View.VISIBLE, v(R.id.doc_camera_rl_iv_body).getVisibility());
		// A width of 640 means the photo is shown at screen size, which keeps touch and picture
		// coordinates one to one.
		assertEquals(640, ((ImageView) v(R.id.doc_camera_iv_big_pic)).getDrawable().getIntrinsicWidth());
		assertEquals(str(R.string.doc_camera_tv_prompt_msg_1), text(R.id.doc_camera_tv_prompt));
		// readable on the photo: the loading panel's transparent background did not take its box along
		assertEquals(0x99, v(R.id.doc_camera_tv_prompt).getBackground().getAlpha());
		assertEquals(View.GONE, v(R.id.doc_camera_bt_shutter).getVisibility());
		assertEquals(View.GONE, v(R.id.doc_camera_bt_shutter_2).getVisibility());
		assertEquals(View.GONE, v(R.id.doc_camera_ll_loading_top).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	@Config(shadows = CameraWithPage.class)
	public void shotLineReadAndTranslatedThenBackStepsOut() throws Exception {
		start();
		click(R.id.doc_camera_bt_shutter);
		// Idling 1500 ms of looper time lets the steps the screen runs after the shutter finish
		// before the photo is checked.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertPhotoShown();

		// y 242 lies on the second line.
		drag(250, 400, 242);
		assertEquals("good morning", text(R.id.doc_camera_et_ocr_result).trim());
		assertEquals(View.VISIBLE, v(R.id.doc_camera_rl_line_result_body).getVisibility());
		assertEquals("早上好", translation());
		// auto source, English text: the target became Chinese
		assertEquals("中文", text(R.id.doc_camera_bt_language_to));
		// another source language translates again at once (Chinese to English: the words stay)
		pickLanguage(R.id.doc_camera_bt_language_from, 1);
		assertEquals("英文", text(R.id.doc_camera_bt_language_to));
		assertEquals("good morning", translation());

		// back: the guide, then the result, then the photo, then the screen
		click(R.id.camera_help);
		back();
		assertEquals(View.GONE, v(R.id.guide).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.doc_camera_rl_line_result_body).getVisibility());
		back();
		assertEquals(View.GONE, v(R.id.doc_camera_rl_line_result_body).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.doc_camera_rl_iv_body).getVisibility());
		back();
		assertEquals(View.GONE, v(R.id.doc_camera_rl_iv_body).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.doc_camera_bt_shutter).getVisibility());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void importedPictureReadLineByLineInMultiLineMode() throws Exception {
		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/page.jpg");
		pic.getParentFile().mkdirs();
		Files.write(pic.toPath(), page());
		Gallery.path = pic.getPath();
		// Registered under doc.test.gallery, the authority of the URI handed back below.
		Robolectric.setupContentProvider(Gallery.class, "doc.test.gallery");
		start();
		click(R.id.doc_camera_line_bt_mode);
		click(R.id.guide); // the first switch to multi-line opens the guide
		click(R.id.doc_camera_bt_import_img);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The picker's result is delivered by hand with the content URI as its data.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://doc.test.gallery/images/7")));
		shadowOf(Looper.getMainLooper()).idle();
		assertPhotoShown();

		// each line is appended; back takes the last off; clear empties
		drag(230, 420, 162);
		// Lines are appended in the order they are read, separated by a space.
		drag(230, 420, 242);
		assertEquals("hello world good morning", text(R.id.doc_camera_et_ocr_preview_result).trim());
		assertEquals(View.VISIBLE, v(R.id.doc_camera_rl_preview_result_body).getVisibility());
		// Back removes only the last line; clear empties the text and hides the body.
		click(R.id.doc_camera_preview_bt_back);
		assertEquals("hello world", text(R.id.doc_camera_et_ocr_preview_result).trim());
		click(R.id.doc_camera_preview_bt_clear);
		assertEquals("", text(R.id.doc_camera_et_ocr_preview_result));
		assertEquals(View.GONE, v(R.id.doc_camera_rl_preview_result_body).getVisibility());
		click(R.id.doc_camera_bt_result_body_open);
		// Done with no lines shows the not-null toast instead of a result.
		click(R.id.doc_camera_preview_bt_done);
		assertEquals(str(R.string.doc_camera_line_preview_not_null_msg), ShadowToast.getTextOfLatestToast());

		drag(230, 420, 242);
		// Back hides the preview body but keeps its line, since reopening it and pressing done
		// still yields that line.
		back();
		assertEquals(View.GONE, v(R.id.doc_camera_rl_preview_result_body).getVisibility());
		click(R.id.doc_camera_bt_result_body_open);
		assertEquals(View.VISIBLE, v(R.id.doc_camera_rl_preview_result_body).getVisibility());
		// done: the lines become the result, translated
		click(R.id.doc_camera_preview_bt_done);
		assertEquals("good morning", text(R.id.doc_camera_et_ocr_result).trim());
		assertEquals("", text(R.id.doc_camera_et_ocr_preview_result));
		assertEquals(View.VISIBLE, v(R.id.doc_camera_rl_line_result_body).getVisibility());
		assertEquals("早上好", translation());
	}

	@Test
	@Config(shadows = CameraWithPage.class)
	public void secondPictureOfAnotherSizeReadsTheMarkedLine() throws Exception {
		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/big.jpg");
		pic.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(pic);
		RecognitionThreadTest.page(1280, 800, 80, "hello world", "good morning")
				.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		Gallery.path = pic.getPath();
		Robolectric.setupContentProvider(Gallery.class, "doc.test.gallery");
		start();
		click(R.id.doc_camera_bt_shutter_2);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		drag(250, 400, 242);
		assertEquals("good morning", text(R.id.doc_camera_et_ocr_result).trim());
		// Two Backs close the result and then the photo, back to the camera view, so the import
		// can run.
		back();
		back();
		// the picture twice the screen's size, shown as big as the first: the same place reads the same line
		click(R.id.doc_camera_bt_import_img);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.parse("content://doc.test.gallery/images/8")));
		shadowOf(Looper.getMainLooper()).idle();
		// At y 162 the first line of the scaled picture is read.
		drag(230, 420, 162);
		assertEquals("hello world", text(R.id.doc_camera_et_ocr_result).trim());
	}

	@Test
	@Config(shadows = CameraWithPage.class)
	public void emptyReadsCloseTheResult() throws Exception {
		start();
		click(R.id.doc_camera_bt_shutter_2);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertPhotoShown();
		drag(250, 400, 242);
		assertEquals(View.VISIBLE, v(R.id.doc_camera_rl_line_result_body).getVisibility());
		// blank paper, then a tap: nothing read, the result panel closes
		drag(250, 400, 40);
		assertEquals(View.GONE, v(R.id.doc_camera_rl_line_result_body).getVisibility());
		click(R.id.doc_camera_bt_result_body_open);
		// A drag from x 300 to 301 moves one pixel, which counts as a tap.
		drag(300, 301, 242);
		assertEquals(View.GONE, v(R.id.doc_camera_rl_line_result_body).getVisibility());
	}

	@Test
	@Config(shadows = CameraWithPage.class)
	public void engineErrorCodesCloseTheScreen() {
		// the licence refused (engine code 200) closes the screen once the photo is taken
		NativeOcr.acceptLicenceForTest(false);
		start();
		click(R.id.doc_camera_bt_shutter_2);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(str(R.string.camera_toast_engine_license_error), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// a time-out (100) and any other failure, as the engine reports them
		int[] codes = { 100, 7 };
		int[] toasts = { R.string.camera_toast_engine_time_out, R.string.camera_toast_engine_init_error };
		for (int i = 0; i < codes.length; i++) {
			start();
			// Each code is posted straight to mHandler as message 211 with the code as obj; the
			// toast and the finishing screen are then checked.
			ReflectionHelpers.<Handler>getField(activity, "mHandler").obtainMessage(211, codes[i]).sendToTarget();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(str(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void languagePopupsAndSettingSwitch() {
		start();
		// With the pickers open, the setting button shows the done label.
		assertEquals(str(R.string.doc_camera_bt_language_setting_done), text(R.id.doc_camera_bt_language_setting));
		// source 英文 while the target is 英文: the target moves to 中文
		pickLanguage(R.id.doc_camera_bt_language_from, 0);
		assertEquals("英文", text(R.id.doc_camera_bt_language_from));
		assertEquals("中文", text(R.id.doc_camera_bt_language_to));
		// Row 3 of the target list is 日文.
		pickLanguage(R.id.doc_camera_bt_language_to, 3);
		assertEquals("日文", text(R.id.doc_camera_bt_language_to));
		// the switch folds both pickers into one label, then opens them again
		click(R.id.doc_camera_bt_language_setting);
		assertEquals(View.GONE, v(R.id.doc_camera_bt_language_from).getVisibility());
		assertEquals(View.GONE, v(R.id.doc_camera_bt_language_to).getVisibility());
		// The folded label joins source and target with "-->".
		assertEquals("英文-->日文", text(R.id.doc_camera_bt_language_setting));
		click(R.id.doc_camera_bt_language_setting);
		assertEquals(View.VISIBLE, v(R.id.doc_camera_bt_language_from).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.doc_camera_bt_language_to).getVisibility());
		assertEquals(str(R.string.doc_camera_bt_language_setting_done), text(R.id.doc_camera_bt_language_setting));
	}

	@Test
	public void copyAndShareTextAndTranslation() {
		start();
		// With both fields empty, copy only shows a toast and share starts nothing.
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
		assertEquals("text/plain", share.getType());
		assertEquals("hello world", share.getStringExtra(Intent.EXTRA_TEXT));
		click(R.id.doc_camera_bt_translate_share);
		// The translation share joins the source, a space, a newline and the translation.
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

		// The field is read by reflection: it starts false, and the blur button sets it true.
		assertFalse(ReflectionHelpers.<Boolean>getField(activity, "blur_go_on"));
		click(R.id.doc_camera_bt_blur);
		assertTrue(ReflectionHelpers.<Boolean>getField(activity, "blur_go_on"));
		// Nothing is open, so a single Back finishes the screen.
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void importWithNoDataShowsTheFailure() {
		start();
		click(R.id.doc_camera_bt_import_img);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The import asks for any image with request code 200. A cancel with no data shows the
		// take_pic error and leaves the photo panel closed.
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
		// The real shadow camera is used here, without CameraWithPage.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
		// the screen's 640x400 is no preview size of the camera's: the narrowest one as wide is used
		Camera.Size preview = camera.getParameters().getPreviewSize();
		assertEquals("640x480", preview.width + "x" + preview.height);
		click(R.id.doc_camera_bt_shutter);
		assertEquals(str(R.string.doc_camera_tv_loading_msg_1), text(R.id.doc_camera_tv_loading));
		// The shutter shows the loading text and requests autofocus before any picture is taken.
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		// ShadowCamera's picture is empty, as a failed shot: the panels close again, no photo
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(str(R.string.doc_camera_take_pic_error_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, v(R.id.doc_camera_ll_loading_top).getVisibility());
		assertEquals(View.GONE, v(R.id.doc_camera_rl_iv_body).getVisibility());
		// The preview runs again after the failed shot.
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void cameraThatWillNotOpenClosesTheScreen() {
		start();
		// The failure to open the camera already finishes the screen during setup().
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

	/** The device's camera with a page in front of it: takePicture hands over the page as a JPEG. */
	@Implements(Camera.class)
	public static class CameraWithPage extends ShadowCamera {
		/**
		 * Calls the JPEG callback at once with page() and a null camera, skipping the shutter and
		 * raw callbacks, so the screen's JPEG handler must not depend on its camera argument.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(page(), null);
		}
	}

	/** The gallery: one picture, its file in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; each test sets it
		 * before setupContentProvider.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
