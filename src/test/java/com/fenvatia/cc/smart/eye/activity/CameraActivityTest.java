/*
 * Drives CameraActivity under Robolectric. start() builds the screen with a "state" extra, calls
 * the fake surface callbacks by hand at 640x480 so the camera is set up, and takes the screen's
 * Camera out of its cameraManager by reflection. Frames made by frame() reach the screen through
 * feed(), which first waits for the screen to register a preview callback. await() advances the
 * main looper and real time together while worker threads and the server answer. Results are
 * checked through views, the latest popup, started intents, toasts, the CC_EYE preferences and the
 * SmartDBManager tables; NativeOcr's licence flag is static, so tearDown clears it after every
 * test.
 */
package com.fenvatia.cc.smart.eye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.fenvatia.cc.smart.eye.controler.RecognitionThreadTest;
import com.fenvatia.cc.smart.eye.db.SmartDBManager;
import com.fenvatia.cc.smart.eye.vo.SearchInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import mellerel.net.R;
import mellerel.doc.reader.NativeOcr;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The camera OCR screen as NavActivity starts it, on a 640x480 landscape screen whose size is the
 * ShadowCamera's preview size, so screen and frame coordinates are the same.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h480dp-land-mdpi")
public class CameraActivityTest {
	/**
	 * Kept so a test can run the first screen down through pause, stop and destroy before it
	 * starts a second one.
	 */
	private ActivityController<CameraActivity> controller;
	private CameraActivity act;
	/**
	 * The screen's own Camera, so shadowOf(camera) sees the preview and autofocus callbacks the
	 * screen registered on it.
	 */
	private Camera camera;

	@Before
	public void setUp() throws Exception {
		// External storage is reported as mounted before any screen is built in these tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// startOnce starts the server only on its first call; the translations and search results
		// that the tests wait for with await() come from it.
		standin.StandInServer.startOnce();
		com.fenvatia.cc.smart.eye.util.UtilApp.LOG_NAME = "20261216080000.txt"; // the splash names it
	}

	@After
	public void tearDown() {
		NativeOcr.acceptLicenceForTest(false);
	}

	/**
	 * setup() runs the activity from create through resume. The surface view's fake holder does
	 * not call its callbacks by itself, so the loop below calls them with the 640x480 size that
	 * matches the preview.
	 */
	private void start(int state) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
				.putExtra("state", state);
		controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
		act = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) act.findViewById(R.id.camera_sv_preview))
				.getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that adds or removes holder callbacks while being
		// called does not break the loop.
		for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, 0, 640, 480);
		}
		// Read only after the surface callbacks have run, so the field holds whatever camera they
		// left in place.
		camera = ReflectionHelpers.getField(ReflectionHelpers.getField(act, "cameraManager"), "camera");
	}

	private <T extends View> T v(int id) {
		return act.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	/** Works the main looper until the condition holds (worker threads, server), at most 10 s. */
	private void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds. Each idles 50 ms of looper time, so delayed messages run, and sleeps
		// 50 ms of real time, so background threads progress; 200 × 50 ms gives the 10 s limit.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		// A condition still false after the last round fails the test here instead of returning
		// quietly.
		assertTrue(done.getAsBoolean());
	}

	/** A preview frame: white paper with one printed line across the viewfinder (y 390 to 460). */
	private static byte[] frame(String line) {
		// The blank page fills the whole 640x480 frame. When a line is given, a 70 px high strip
		// holding it is drawn at y 390, which covers y 390 to 460; null leaves blank paper.
		Bitmap bmp = RecognitionThreadTest.page(640, 480, 36);
		if (line != null) {
			new Canvas(bmp).drawBitmap(RecognitionThreadTest.page(640, 70, 36, line), 0, 390, null);
		}
		// Converted to NV21, the byte layout of camera preview frames.
		return RecognitionThreadTest.nv21(bmp);
	}

	/** Feeds the frame once the screen has asked the camera for one. */
	private void feed(byte[] frame) throws InterruptedException {
		// ShadowCamera keeps the registered callback in a field with no getter, so it is read by
		// reflection; a frame is only passed on once that field is set.
		await(() -> ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null);
		shadowOf(camera).invokePreviewCallback(frame);
	}

	private SearchInfo history(String keyword) {
		// Opens and closes its own readable database on every call, so await() can poll it
		// repeatedly. The result is null while no history row exists for the keyword.
		SmartDBManager m = new SmartDBManager(act);
		SQLiteDatabase db = m.getReadableDatabase();
		try {
			return m.selectSearchInfo(db, keyword);
		} finally {
			db.close();
		}
	}

	private void back() {
		// Sends both the down and the up event, so key handling that acts on either one sees a
		// full Back press.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void searchButtonsOpenTheWebScreenAndKeepTheKeyword() throws Exception {
		start(0);
		((EditText) v(R.id.camera_et_text)).setText("apple pie");
		v(R.id.camera_bt_s_taobao).performClick();
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The space in the keyword is encoded as "+".
		assertEquals("http://s.m.taobao.com/search.htm?q=apple+pie", web.getStringExtra("search_web"));
		await(() -> history("apple pie") != null);
		assertEquals("淘宝", history("apple pie").getEngine());

		v(R.id.camera_bt_s_google).performClick();
		assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("search_web")
				.startsWith("http://www.google.com.hk/search?"));
		await(() -> history("apple pie").getEngine().equals("谷歌,淘宝"));
		v(R.id.camera_bt_s_baidu).performClick();
		assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("search_web").endsWith("s?word=apple+pie"));
		await(() -> history("apple pie").getEngine().startsWith("百度,"));
		v(R.id.camera_bt_s_bing).performClick();
		assertEquals("http://m.cn.bing.com/search?q=apple+pie",
				shadowOf(act).getNextStartedActivity().getStringExtra("search_web"));
		await(() -> history("apple pie").getEngine().equals("必应,百度,谷歌,淘宝"));

		// nothing read: nothing searched, nothing kept
		((EditText) v(R.id.camera_et_text)).setText("");
		v(R.id.camera_bt_s_bing).performClick();
		// Empty text starts nothing, so the queue of started activities stays empty.
		assertEquals(null, shadowOf(act).getNextStartedActivity());

		// with the translation shown, the translation is searched and kept
		v(R.id.camera_bt_options_translate).performClick();
		((EditText) v(R.id.camera_et_text)).setText("hello");
		// The translation panel fills in only after the server answers, hence the wait.
		await(() -> text(R.id.camera_et_text_translate).equals("你好"));
		v(R.id.camera_bt_s_bing).performClick();
		// With the translation shown, the translated text is searched instead, percent-encoded.
		assertEquals("http://m.cn.bing.com/search?q=%E4%BD%A0%E5%A5%BD",
				shadowOf(act).getNextStartedActivity().getStringExtra("search_web"));
		await(() -> history("你好") != null);
	}

	private PopupWindow popup() {
		// Each popup-opening click replaces this value, so it must be read right after the click
		// that opened the popup wanted.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks row i of the list in a popup, as the list shows it. */
	private void clickRow(PopupWindow w, int i) {
		ViewGroup content = (ViewGroup) w.getContentView();
		// The list is the last child of the popup's content. The row is built fresh through
		// getView, so the click reaches a handler only if the adapter sets one on the row view
		// itself.
		ListView list = (ListView) content.getChildAt(content.getChildCount() - 1);
		list.getAdapter().getView(i, null, list).performClick();
	}

	/** The part of row i's value that is marked in qgreen, as the list shows it. */
	private String marked(PopupWindow w, int i) {
		ViewGroup content = (ViewGroup) w.getContentView();
		ListView list = (ListView) content.getChildAt(content.getChildCount() - 1);
		// Child 1 of the row is the value text; exactly one coloured span is expected, and it
		// covers the option currently chosen.
		TextView value = (TextView) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1);
		Spanned text = (Spanned) value.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(act.getResources().getColor(R.color.qgreen), spans[0].getForegroundColor());
		return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
	}

	@Test
	public void settingsAreKeptInThePreferences() {
		start(2);
		SharedPreferences prefs = act.getSharedPreferences("CC_EYE", Activity.MODE_PRIVATE);
		v(R.id.camera_bt_setting).performClick();
		PopupWindow settings = popup();
		assertTrue(settings.isShowing());
		assertEquals("中英", marked(settings, 0));
		assertEquals("自动", marked(settings, 1));
		assertEquals("自动", marked(settings, 2));
		clickRow(settings, 0); // recognition language 中英 -> 英文
		clickRow(settings, 1); // viewfinder auto -> manual
		clickRow(settings, 2); // focus auto -> manual
		assertEquals("英文", marked(settings, 0));
		assertEquals("手动", marked(settings, 1));
		assertEquals("手动", marked(settings, 2));
		assertEquals(1, prefs.getInt("r_language", 2));
		assertTrue(prefs.getBoolean("viewfinder", false));
		assertTrue(prefs.getBoolean("focus_model", false));
		// A second click on the language row returns r_language from 1 to 2.
		clickRow(settings, 0);
		assertEquals(2, prefs.getInt("r_language", 1));
		v(R.id.camera_bt_setting).performClick();
		// A second tap on the setting button closes the popup it opened.
		assertFalse(settings.isShowing());

		// a new screen reads them: manual focus captures on every tick without autofocus
		controller.pause().stop().destroy();
		start(2);
		// The new screen takes focus_manual from the preferences written above.
		assertTrue(ReflectionHelpers.<Boolean>getField(act, "focus_manual"));
		// Idling just over a second lets the screen's timed capture run; with manual focus it runs
		// without requesting autofocus.
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
	}

	/** An app that takes shared text, as the package manager lists it. */
	private static void textApp(String packageName, String activity, String label) {
		// Registers one ResolveInfo for ACTION_SEND with type text/plain. The share popup lists
		// them in the order added, so the first app registered is row 0.
		android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = packageName;
		ri.activityInfo.name = activity;
		ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = packageName;
		ri.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
	}

	@Test
	public void popupsOptionsShareLanguagesHelpEditAndBack() {
		// two apps take shared text
		textApp("com.example.notes", "com.example.notes.Share", "Notes");
		textApp("com.example.mail", "com.example.mail.Compose", "Mail");
		start(2);
		((EditText) v(R.id.camera_et_text)).setText("cat");
		((EditText) v(R.id.camera_et_text_translate)).setText("猫");

		v(R.id.camera_bt_s_share).performClick();
		PopupWindow share = popup();
		assertTrue(share.isShowing());
		// a row scrolled out and back in as another app's shows that app
		ViewGroup shareContent = (ViewGroup) share.getContentView();
		ListView apps = (ListView) shareContent.getChildAt(shareContent.getChildCount() - 1);
		View first = apps.getAdapter().getView(0, null, apps);
		apps.getAdapter().getView(1, null, apps);
		// Passes the view built for position 0 back as the recycled view for position 1; a holder
		// not rebound would still show the first app's name.
		apps.getAdapter().getView(1, first, apps);
		assertEquals("Mail", ((TextView) first.findViewById(R.id.camera_share_lv_tv_name)).getText().toString());
		clickRow(share, 0);
		Intent shared = shadowOf(act).getNextStartedActivity();
		assertEquals("com.example.notes.Share", shared.getComponent().getClassName());
		// The shared text is 原文： followed by the source, a newline, then 译文： followed by the
		// translation.
		assertEquals("原文：cat\n译文：猫", shared.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(share.isShowing());

		// languages: source 中文 keeps the target 英文; target 日文
		v(R.id.camera_bt_language_from).performClick();
		PopupWindow from = popup();
		assertTrue(from.isShowing());
		clickRow(from, 1);
		assertFalse(from.isShowing());
		assertEquals("中文", text(R.id.camera_bt_language_from));
		assertEquals("英文", text(R.id.camera_bt_language_to));
		v(R.id.camera_bt_language_to).performClick();
		// Row 3 of the target list is 日文.
		clickRow(popup(), 3);
		assertEquals("日文", text(R.id.camera_bt_language_to));

		// help overlay: shown, Back hides it and the screen stays; a tap hides it too
		v(R.id.camera_bt_help).performClick();
		assertEquals(View.VISIBLE, v(R.id.camera_iv_help).getVisibility());
		back();
		assertEquals(View.GONE, v(R.id.camera_iv_help).getVisibility());
		v(R.id.camera_bt_help).performClick();
		v(R.id.camera_iv_help).performClick();
		assertEquals(View.GONE, v(R.id.camera_iv_help).getVisibility());
		// Back while the help overlay was shown did not finish the screen.
		assertFalse(act.isFinishing());

		// edit only while paused
		v(R.id.camera_bt_selection_edit).performClick();
		// The screen is not paused, so the edit button only shows the error toast.
		assertEquals(act.getString(R.string.camera_toast_edit_error), ShadowToast.getTextOfLatestToast());

		// options: camera only; the body slides away, then the shutter bar comes and focuses
		v(R.id.camera_bt_options).performClick();
		PopupWindow options = popup();
		clickRow(options, 0);
		assertFalse(options.isShowing());
		// The body's parent hides at once; the 2000 ms idle that follows runs the delayed steps
		// before the bars are checked.
		assertEquals(View.GONE, ((View) v(R.id.camera_result_body).getParent()).getVisibility());
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, v(R.id.camera_ll_right_bar_camera).getVisibility());
		assertEquals(View.GONE, v(R.id.camera_ll_left_bar).getVisibility());
		v(R.id.camera_bt_shutter).performClick();
		// The shutter on the camera-only bar requests autofocus.
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());

		v(R.id.camera_bt_fav).performClick();
		// FavoriteActivity is started for a result, so it sits in the for-result queue, not in
		// getNextStartedActivity.
		assertEquals(FavoriteActivity.class.getName(),
				shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Back with a popup open only closes it; then Back leaves
		v(R.id.camera_bt_language_to).performClick();
		back();
		assertFalse(popup().isShowing());
		assertFalse(act.isFinishing());
		back();
		assertTrue(act.isFinishing());
	}

	/** A popup's view laid out without limits; its text size, checked against the dimension in pixels. */
	private static View measured(View view) {
		// Measured with no limits, because the popup's content is not laid out here; the header
		// heights checked below then come from a real measure pass.
		int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(any, any);
		return view;
	}

	private void assertTextSize(int dimen, View text) {
		// getDimension scales the sp value by the screen density (2 at xhdpi). The 0.01 px
		// tolerance passes only if the text was sized from that same resource.
		assertEquals(act.getResources().getDimension(dimen), ((TextView) text).getTextSize(), 0.01f);
	}

	@Test
	@Config(qualifiers = "w640dp-h480dp-land-xhdpi")
	public void popupHeadersShowAndTextKeepsItsSizeOnADenseScreen() {
		start(2);
		v(R.id.camera_bt_options).performClick();
		ViewGroup options = (ViewGroup) measured(popup().getContentView());
		// In the options popup, child 0 is the header, child 1 a text and child 2 the list.
		ViewGroup header = (ViewGroup) options.getChildAt(0);
		assertTrue(header.getMeasuredHeight() > 0);
		assertTextSize(R.dimen.public_12_sp, header.getChildAt(1));
		assertTextSize(R.dimen.public_10_sp, options.getChildAt(1));
		ListView list = (ListView) options.getChildAt(2);
		assertTextSize(R.dimen.public_12_sp, ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1));

		v(R.id.camera_bt_setting).performClick();
		ViewGroup settings = (ViewGroup) popup().getContentView();
		list = (ListView) settings.getChildAt(settings.getChildCount() - 1);
		// A settings row has the label as child 0 and the value as child 1; both use public_8_sp.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertTextSize(R.dimen.public_8_sp, row.getChildAt(0));
		assertTextSize(R.dimen.public_8_sp, row.getChildAt(1));

		v(R.id.camera_bt_language_to).performClick();
		ViewGroup languages = (ViewGroup) measured(popup().getContentView());
		assertTrue(languages.getChildAt(0).getMeasuredHeight() > 0);
		assertTextSize(R.dimen.public_12_sp, languages.getChildAt(0));
		list = (ListView) languages.getChildAt(1);
		// A language row is itself the text view, so the row is checked directly.
		assertTextSize(R.dimen.public_8_sp, list.getAdapter().getView(0, null, list));
	}

	@Test
	public void autoReadingTranslatesAndSavesToFavourites() throws Exception {
		NativeOcr.acceptLicenceForTest(true);
		start(2);
		feed(frame("a camera is"));
		await(() -> text(R.id.camera_et_text).equals("camera"));
		await(() -> text(R.id.camera_et_text_translate).equals("相机"));
		assertEquals("中文", text(R.id.camera_bt_language_to)); // English read: into Chinese

		// The first save stores the pair; saving the same pair again only shows a different toast
		// and adds no row, as the count of 1 below shows.
		v(R.id.camera_bt_t_save).performClick();
		assertEquals(act.getString(R.string.camera_toast_save_ok), ShadowToast.getTextOfLatestToast());
		v(R.id.camera_bt_t_save).performClick();
		assertEquals(act.getString(R.string.camera_toast_soucang_result), ShadowToast.getTextOfLatestToast());
		SmartDBManager m = new SmartDBManager(act);
		SQLiteDatabase db = m.getReadableDatabase();
		java.util.List<com.fenvatia.cc.smart.eye.vo.TranslateInfo> favs = m.selectTranslateAll(db);
		db.close();
		assertEquals(1, favs.size());
		// The stored row holds the original, the result and both language names, in that order.
		assertEquals("camera 相机 英文 中文", favs.get(0).getOriginal() + " " + favs.get(0).getResult() + " "
				+ favs.get(0).getTranslate_from() + " " + favs.get(0).getTranslate_to());

		// Chinese read: into English; the panel hides and comes back translating
		((EditText) v(R.id.camera_et_text)).setText("你好");
		await(() -> text(R.id.camera_et_text_translate).equals("hello"));
		assertEquals("英文", text(R.id.camera_bt_language_to));
		// The translate button toggles the panel: the first tap hides the translation, the second
		// shows the body again and translates afresh.
		v(R.id.camera_bt_translate).performClick();
		assertEquals(View.GONE, v(R.id.camera_et_text_translate).getVisibility());
		v(R.id.camera_bt_translate).performClick();
		assertEquals(View.VISIBLE, v(R.id.camera_rl_body_botom).getVisibility());
		await(() -> text(R.id.camera_et_text_translate).equals("hello"));

		((EditText) v(R.id.camera_et_text)).setText("");
		// Empty text saves nothing and shows the save_no_null toast.
		v(R.id.camera_bt_t_save).performClick();
		assertEquals(act.getString(R.string.camera_toast_save_no_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void taobaoAndBaiduListsOpenShareCopyAndRefresh() throws Exception {
		start(0);
		((EditText) v(R.id.camera_et_text)).setText("camera");
		ListView goods = v(R.id.camera_lv_taobao_result);
		await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
		View row = goods.getAdapter().getView(0, null, goods);
		// A goods row opens its item URL in WebActivity.
		row.performClick();
		assertEquals("http://item.taobao.com/item.htm?id=3001",
				shadowOf(act).getNextStartedActivity().getStringExtra("search_web"));
		row.findViewById(R.id.lv_taobao_bt_share).performClick();
		Intent rowShare = shadowOf(act).getNextStartedActivity();
		assertEquals("text/plain", rowShare.getType());
		// The share text is the title followed directly by the URL, with no separator.
		assertEquals("Canon 佳能 EOS 数码相机 Camerahttp://item.taobao.com/item.htm?id=3001",
				rowShare.getStringExtra(Intent.EXTRA_TEXT));
		// the row reused for the second goods shares that one
		goods.getAdapter().getView(1, row, goods).findViewById(R.id.lv_taobao_bt_share).performClick();
		assertEquals("富士 拍立得 相机 camera minihttp://item.taobao.com/item.htm?id=3002",
				shadowOf(act).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// A long click opens an item dialog; the clicks below use 0 to share, 1 to copy and 2 for
		// details.
		goods.getAdapter().getView(1, null, goods).performLongClick();
		android.app.AlertDialog options = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(options).clickOnItem(1); // copy
		assertEquals("富士 拍立得 相机 camera mini", ((android.text.ClipboardManager) act
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
		// The same dialog is shown again so another item can be chosen for the same row.
		options.show();
		shadowOf(options).clickOnItem(2); // details
		assertEquals("http://item.taobao.com/item.htm?id=3002",
				shadowOf(act).getNextStartedActivity().getStringExtra("search_web"));

		// This option button switches to the page list for the keyword.
		v(R.id.camera_bt_options_baidu).performClick();
		ListView pages = v(R.id.camera_lv_baidu_result);
		await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
		pages.getAdapter().getView(0, null, pages).performClick();
		assertEquals("http://en.wikipedia.org/wiki/Camera",
				shadowOf(act).getNextStartedActivity().getStringExtra("search_web"));
		// Opening a page also records the keyword in history under that engine's name.
		await(() -> history("camera") != null && history("camera").getEngine().equals("百度"));
		pages.getAdapter().getView(0, null, pages).performLongClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // share
		assertEquals("Camera - Wikipediahttp://en.wikipedia.org/wiki/Camera",
				shadowOf(act).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// This button opens the engine's own search page for the keyword.
		v(R.id.camera_bt_to_search).performClick();
		assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("search_web").endsWith("word=camera"));
		// a new search clears the list before details is chosen: nothing opens
		pages.getAdapter().getView(0, null, pages).performLongClick();
		((EditText) v(R.id.camera_et_text)).setText("zebra");
		// The dialog was opened before the new keyword cleared the list, so choosing details finds
		// no row and starts nothing.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(null, shadowOf(act).getNextStartedActivity());

		// nothing found: the message and the refresh link, which searches again
		await(() -> text(R.id.camera_tv_searching).equals(act.getString(R.string.camera_searching_net_error_1)));
		assertEquals(View.VISIBLE, v(R.id.camera_tv_refresh).getVisibility());
		v(R.id.camera_tv_refresh).performClick();
		assertEquals(act.getString(R.string.camera_searching_loading), text(R.id.camera_tv_searching));
		await(() -> text(R.id.camera_tv_searching).equals(act.getString(R.string.camera_searching_net_error_1)));
	}

	@Test
	public void emptyAndBlurredFramesKeepTheLoopGoing() throws Exception {
		NativeOcr.acceptLicenceForTest(true);
		start(2);
		// Idling just over a second runs the timed focus; answering it as successful lets the
		// screen go on and ask for a frame.
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		byte[] sharp = frame("the apple pie");
		await(() -> ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null);
		// back from history: the frame asked for before is not read, a new one is asked for
		v(R.id.camera_bt_histories).performClick();
		Intent history = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
		shadowOf(act).receiveResult(history, Activity.RESULT_OK, null);
		shadowOf(camera).invokePreviewCallback(sharp);
		feed(frame(null)); // nothing to read: asked again
		// Scaling down to 80x60 and back up to 640x480 smears the text, giving a frame the screen
		// treats as blurred.
		Bitmap blurredBmp = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(
				RecognitionThreadTest.page(640, 480, 36, "x"), 80, 60, true), 640, 480, true);
		feed(RecognitionThreadTest.nv21(blurredBmp)); // first blurred: asked again
		assertEquals("", text(R.id.camera_et_text));
		feed(RecognitionThreadTest.nv21(blurredBmp)); // second: focus first
		await(() -> shadowOf(camera).hasRequestedAutoFocus());
		feed(sharp);
		// Only the word "apple" from the line reaches the text field.
		await(() -> text(R.id.camera_et_text).equals("apple"));
	}

	@Test
	public void engineErrorsCloseTheScreenWithTheirMessage() throws Exception {
		start(2); // licence refused
		feed(frame("the apple pie"));
		await(() -> act.isFinishing());
		assertEquals(act.getString(R.string.camera_toast_engine_license_error), ShadowToast.getTextOfLatestToast());

		NativeOcr.acceptLicenceForTest(true);
		// Written before the next start, so that screen reads this language value from the
		// preferences.
		act.getSharedPreferences("CC_EYE", Activity.MODE_PRIVATE).edit().putInt("r_language", 9).commit();
		start(2); // a recognition language the engine has no data for
		feed(frame("the apple pie"));
		await(() -> act.isFinishing());
		assertEquals(act.getString(R.string.camera_toast_engine_init_error), ShadowToast.getTextOfLatestToast());

		NativeOcr.acceptLicenceForTest(false);
		start(2); // paused at once: the big picture's line engine refuses the licence
		v(R.id.camera_bt_pause).performClick();
		// The 200 ms idle lets the pause take effect before the frame arrives, so the frame is
		// handled in paused mode.
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		feed(frame("the apple pie"));
		await(() -> act.isFinishing());
		assertEquals(act.getString(R.string.camera_toast_engine_license_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manualModeReadsTheMarkedLine() throws Exception {
		NativeOcr.acceptLicenceForTest(true);
		start(2);
		ShadowLooper.idleMainLooper(2300, java.util.concurrent.TimeUnit.MILLISECONDS);
		v(R.id.camera_bt_pause).performClick();
		// Pausing hides the camera_fv view at once.
		assertEquals(View.GONE, v(R.id.camera_fv).getVisibility());
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		feed(frame("the apple pie"));
		// Idling after the frame lets the screen show it in the big picture view.
		shadowOf(Looper.getMainLooper()).idle();
		View big = v(R.id.camera_iv_big_pic);
		assertEquals(View.VISIBLE, big.getVisibility());
		// The drag runs along y 425, inside the line drawn from y 390 to 460, from x 225 to 330.
		// Screen and frame coordinates are equal, so the words read are the ones under that span:
		// "the apple".
		big.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 225, 425, 0));
		big.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 330, 425, 0));
		big.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 330, 425, 0));
		await(() -> text(R.id.camera_et_text).length() > 0);
		assertEquals("the apple", text(R.id.camera_et_text));

		v(R.id.camera_bt_selection_edit).performClick(); // paused: editing allowed
		// No toast at all, because editing is allowed while paused.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		Thread.sleep(800); // the pause button ignores a second tap within 800 ms of wall-clock time
		// This tap resumes the camera: the big picture hides and the camera_fv view shows again.
		v(R.id.camera_bt_pause).performClick();
		assertEquals(View.GONE, big.getVisibility());
		assertEquals(View.VISIBLE, v(R.id.camera_fv).getVisibility());
	}
}
