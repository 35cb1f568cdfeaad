/*
 * Runs the live camera screen. Preview frames are sent for text recognition, the recognized text
 * lands in an editable field, and that text then drives a Taobao product search, a Baidu search or
 * a translation, depending on the current state. The Handler mHandler is the hub: camera,
 * recognition, translation and search helpers post their results to it, and it keeps the capture
 * loop going by re-posting delayed START_AUTOFOCUS messages. Network calls and search-history
 * writes run on plain threads, and the shared database handle is reference-counted through initDB
 * and closeDB. Popup windows are built on first use and closed together by closeAllPW, and the
 * SharedPreferences file "CC_EYE" keeps the recognition language, viewfinder mode, blur flag and
 * focus mode across launches.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fenvatia.cc.smart.eye.controler.BaiduManager;
import com.fenvatia.cc.smart.eye.controler.CameraManager;
import com.fenvatia.cc.smart.eye.controler.RecognitionThread;
import com.fenvatia.cc.smart.eye.controler.SearchManager;
import com.fenvatia.cc.smart.eye.controler.SrvOperateManager;
import com.fenvatia.cc.smart.eye.controler.TaoBaoManager;
import com.fenvatia.cc.smart.eye.controler.TranslateManager;
import com.fenvatia.cc.smart.eye.db.SmartDBManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.view.BaseWindow;
import com.fenvatia.cc.smart.eye.view.LanguagePopupWindow;
import com.fenvatia.cc.smart.eye.view.LineImgView1;
import com.fenvatia.cc.smart.eye.view.SettingWindow;
import com.fenvatia.cc.smart.eye.view.SharePopupWindow;
import com.fenvatia.cc.smart.eye.view.ViewfinderView;
import com.fenvatia.cc.smart.eye.vo.AppInfo;
import com.fenvatia.cc.smart.eye.vo.BaiduInfo;
import com.fenvatia.cc.smart.eye.vo.DataInfo;
import com.fenvatia.cc.smart.eye.vo.GoodsInfo;
import com.fenvatia.cc.smart.eye.vo.OperateActionInfo;
import com.fenvatia.cc.smart.eye.vo.SearchInfo;
import com.fenvatia.cc.smart.eye.vo.TranslateInfo;

import mellerel.net.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拍照翻译历史栈：CameraActivity --> WebActivity(HistoryActivity,FavoriteActivity)
 * 
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
	/**
	 * Two log tags are in use: tag for lifecycle messages in onResume and onPause, and TAG for
	 * messages about the capture and recognition flow.
	 */
	private static final String tag = "CameraActivity";
	private final String TAG = "cc_smart";
	private CameraManager cameraManager;

	private RelativeLayout rl_body_bottom;
	private RelativeLayout rl_right_bar_camera;
	private RelativeLayout rl_right_bar, rl_left_bar, rl_result_body;
	private LinearLayout ll_left_options, ll_body;
	private SurfaceView sv_preview;
	private ImageButton bt_pause, bt_taobao, bt_baidu, bt_google, bt_bing,
			bt_translate, // 翻译服务开关
			bt_to_search, // 全文使用搜索引擎或全文翻译
			bt_histories, // 历史
			bt_fav,
			bt_setting, camera_bt_shutter;
	private Button bt_about, bt_save, bt_options_taobao, // 分别为淘宝、百度标签
			bt_options_baidu, // 分别为淘宝、百度标签
			bt_options_translate, bt_help, bt_selection_edit, // 全文翻译编辑开关
			bt_options,
			bt_s_share, // 分享
			bt_language_from, bt_language_to // 语言设置
	;
	private EditText et_result, et_translate;
	private BaseAdapter baiduAdapter, taoBaoAdapter;
	private List<GoodsInfo> goodsInfos; // 淘宝数据源
	private List<BaiduInfo> baiduInfos; // 百度数据源
	private ListView lv_taobao_result, lv_baidu_result;// 淘宝搜索结果列表
	private ClipboardManager clipboardManager;
	private Intent webIntent;
	private SurfaceHolder surfaceHolder;
	private ImageView iv_tem, iv_help;
	private LineImgView1 iv_big_pic;
	private PopupWindow languagePopupWindowF, languagePopupWindowT,
			sharePopupWindow, settingWindow, pwOptions;
	private LanguagePopupWindow languageViewF, languageViewT;
	private SharePopupWindow shareView;
	private Dialog searchResultOptionsDialog; // 全文翻译选项
	private String[] language_item_f, language_item_t, setting_item,
			options_item, search_result_item;// 分别为翻译语言数据、设置数据
	private Resources resources;
	private DataInfo dataInfo; // 截图图像数据
	private BaseWindow optionsView;
	private SettingWindow settingView;// 设置View的主类
	private SettingAdapter settingAdapter;
	private OptionsAdapter optionsAdapter;
	private ViewfinderView finderView;
	private File imgFile, imgBigFile;
	private View v_all;// 翻译语言选择之外的区域
	private TextView tv_refresh, tv_prompt, // 提示刷新功能
			tv_searching; // 提示搜索中
	private TranslateAnimation leftBarTrans, rightBarTrans, topBodyTrans,
			rightBarCameraTrans;// 动画过渡
	private SharedPreferences preferences;
	private UtilApp uApp;
	private InputMethodManager imm;
	private SrvOperateManager srvOperateManager;

	/**
	 * Delays in milliseconds for re-posting START_AUTOFOCUS. rateTime follows a usable recognition
	 * result, startTime follows a surface change or an unknown message, goonTime follows a failure
	 * or a resume from pause, and rightNow follows an empty, missing or blurry result, so the loop
	 * retries almost at once.
	 */
	private int rateTime = 1350,
			startTime = 1000, goonTime = 500, rightNow = 100;// 线程等待间隔时间和状态
	/**
	 * When autoFocus is set, the next START_AUTOFOCUS focuses before it captures. preview is true
	 * while live auto-capture runs and false while paused on a still picture. line marks that the
	 * current recognition came from a line the user drew, which turns on the toasts for empty and
	 * blurry results.
	 */
	private boolean autoFocus = true, preview = true, line = false;

	private SmartDBManager dbManager;
	private SQLiteDatabase db;
	// Callers between initDB and closeDB (the UI thread and the search-saving threads); the last
	// one out closes the database.
	private int dbUsers;

	/**
	 * These are indexes into language_item_f and language_item_t. A source value of 2 is the
	 * automatic mode: translate() then treats text containing Chinese characters as source 1 and
	 * other text as source 0, and swaps the target between 0 and 1 so that it differs from the
	 * detected source.
	 */
	private int language_from = 2;
	private int language_to = 0;// en开始
	private List<AppInfo> shareApps;
	/**
	 * Holds the last text handed to search or translation. The text watchers compare against it so
	 * that the same trimmed text is not processed twice. Resetting it to "" makes the next
	 * translate or search call reread et_result.
	 */
	private String selection_result = "";

	private boolean viewfinderModel = false;
	private boolean blur_go_on = true;
	private boolean focus_manual = false;
	/**
	 * Recognition language passed to every RecognitionThread. It is persisted as "r_language", and
	 * settings row 0 toggles it between 1 and 2.
	 */
	private int r_language = 2;
	/**
	 * Selects which of the three result modes is active (Taobao list, Baidu list or translation).
	 * onCreate overwrites it from the launching intent.
	 */
	private int state = UtilApp.CC_SMART_STATE_TRANSLATE;
	private SearchManager searchManager;
	private TranslateManager translateManager;
	private BaiduManager baiduManager;
	private TaoBaoManager taoBaoManager;
	/**
	 * Row index of the last long-pressed search result. The result-options dialog reads it later
	 * and checks it against the current list size before use.
	 */
	private int searchPosition = 0;
	/**
	 * Passed with each preview-frame recognition and never reassigned in this class.
	 */
	private boolean participle = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
		uApp = (UtilApp) getApplication();
		// Preferences are read before initViews runs, because initViews configures the viewfinder
		// from viewfinderModel.
		preferences = getSharedPreferences("CC_EYE", Activity.MODE_PRIVATE);
		r_language = preferences.getInt("r_language", 2);
		viewfinderModel = preferences.getBoolean("viewfinder", false);
		blur_go_on = preferences.getBoolean("blur_go_on", true);
		focus_manual = preferences.getBoolean("focus_model", false);
		resources = getResources();
		// The camera helper gets mHandler, so the camera work it does can be reported back through
		// the same message loop that drives recognition.
		cameraManager = new CameraManager(getBaseContext(), mHandler, uApp);
		language_item_f = resources
				.getStringArray(R.array.camera_languages_from);
		language_item_t = resources.getStringArray(R.array.camera_languages_to);
		setting_item = resources.getStringArray(R.array.camera_setting_item);
		options_item = resources.getStringArray(R.array.camera_options_item);
		search_result_item = resources
				.getStringArray(R.array.camera_search_result_options_item);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		srvOperateManager = new SrvOperateManager();
		// The launching intent must carry extras holding an int "state". If the key is missing,
		// getInt yields 0, and setState maps any value that is not a known state to the Taobao
		// mode.
		state = getIntent().getExtras().getInt("state");
		// Views must exist before initData, because setState changes button backgrounds and
		// visibilities directly.
		initViews();
		initData();
		setResultBodyHeightLayout();
	}

	private void initViews() {
		rl_body_bottom = (RelativeLayout) findViewById(R.id.camera_rl_body_botom);
		rl_right_bar = (RelativeLayout) findViewById(R.id.camera_ll_right_bar);
		rl_right_bar_camera = (RelativeLayout) findViewById(R.id.camera_ll_right_bar_camera);
		rl_left_bar = (RelativeLayout) findViewById(R.id.camera_ll_left_bar);
		rl_result_body = (RelativeLayout) findViewById(R.id.camera_result_body);
		// The result body's parent is kept, so that options row 0 can slide the whole body off
		// screen.
		ll_body = (LinearLayout) rl_result_body.getParent();
		ll_left_options = (LinearLayout) findViewById(R.id.camera_ll_left_options);
		v_all = findViewById(R.id.camera_v_all);
		sv_preview = (SurfaceView) findViewById(R.id.camera_sv_preview);
		bt_pause = (ImageButton) findViewById(R.id.camera_bt_pause);
		bt_taobao = (ImageButton) findViewById(R.id.camera_bt_s_taobao);
		bt_baidu = (ImageButton) findViewById(R.id.camera_bt_s_baidu);
		bt_google = (ImageButton) findViewById(R.id.camera_bt_s_google);
		bt_bing = (ImageButton) findViewById(R.id.camera_bt_s_bing);
		bt_translate = (ImageButton) findViewById(R.id.camera_bt_translate);
		bt_s_share = (Button) findViewById(R.id.camera_bt_s_share);
		bt_language_from = (Button) findViewById(R.id.camera_bt_language_from);
		bt_language_to = (Button) findViewById(R.id.camera_bt_language_to);
		bt_save = (Button) findViewById(R.id.camera_bt_t_save);
		bt_selection_edit = (Button) findViewById(R.id.camera_bt_selection_edit);
		bt_about = (Button) findViewById(R.id.camera_bt_about);
		bt_to_search = (ImageButton) findViewById(R.id.camera_bt_to_search);
		bt_options_taobao = (Button) findViewById(R.id.camera_bt_options_taobao);
		bt_options_baidu = (Button) findViewById(R.id.camera_bt_options_baidu);
		bt_options_translate = (Button) findViewById(R.id.camera_bt_options_translate);
		bt_help = (Button) findViewById(R.id.camera_bt_help);
		iv_help = (ImageView) findViewById(R.id.camera_iv_help);
		bt_options = (Button) findViewById(R.id.camera_bt_options);
		bt_histories = (ImageButton) findViewById(R.id.camera_bt_histories);
		bt_fav = (ImageButton) findViewById(R.id.camera_bt_fav);
		bt_setting = (ImageButton) findViewById(R.id.camera_bt_setting);
		camera_bt_shutter = (ImageButton) findViewById(R.id.camera_bt_shutter);
		lv_taobao_result = (ListView) findViewById(R.id.camera_lv_taobao_result);
		lv_baidu_result = (ListView) findViewById(R.id.camera_lv_baidu_result);
		tv_searching = (TextView) findViewById(R.id.camera_tv_searching);
		tv_refresh = (TextView) findViewById(R.id.camera_tv_refresh);
		// The refresh prompt shows its text formatted through UtilApp.toUrl. Tapping it re-runs
		// the current mode (see the camera_tv_refresh case).
		tv_refresh.setText(UtilApp.toUrl(getString(R.string.camera_searching_refresh)));
		bt_pause.setOnClickListener(listener);
		bt_taobao.setOnClickListener(listener);
		bt_baidu.setOnClickListener(listener);
		bt_google.setOnClickListener(listener);
		bt_bing.setOnClickListener(listener);
		bt_translate.setOnClickListener(listener);
		bt_s_share.setOnClickListener(listener);
		bt_language_from.setOnClickListener(listener);
		bt_language_to.setOnClickListener(listener);
		bt_save.setOnClickListener(listener);
		bt_selection_edit.setOnClickListener(listener);
		bt_about.setOnClickListener(listener);
		bt_to_search.setOnClickListener(listener);
		bt_options_taobao.setOnClickListener(listener);
		bt_options_baidu.setOnClickListener(listener);
		bt_options_translate.setOnClickListener(listener);
		bt_help.setOnClickListener(listener);
		iv_help.setOnClickListener(listener);
		bt_options.setOnClickListener(listener);
		bt_histories.setOnClickListener(listener);
		bt_fav.setOnClickListener(listener);
		bt_setting.setOnClickListener(listener);
		camera_bt_shutter.setOnClickListener(listener);
		tv_refresh.setOnClickListener(listener);// 提示刷新功能组件

		finderView = (ViewfinderView) findViewById(R.id.camera_fv);
		surfaceHolder = sv_preview.getHolder();
		// Registering this activity as the surface callback is what opens the camera in
		// surfaceCreated and starts the capture loop in surfaceChanged. The push-buffers type is
		// what older Android versions need for a camera preview surface.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		et_result = (EditText) findViewById(R.id.camera_et_text);
		et_translate = (EditText) findViewById(R.id.camera_et_text_translate);
		iv_tem = (ImageView) findViewById(R.id.camera_iv_img);
		iv_big_pic = (LineImgView1) findViewById(R.id.camera_iv_big_pic);
		tv_prompt = (TextView) findViewById(R.id.camera_tv_prompt);

		et_translate.setOnLongClickListener(longClickListener);
		// Once any translated text arrives, the "tap to refresh" prompt that a failed attempt left
		// visible is hidden again.
		et_translate.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (s.length() > 0) {
							tv_refresh.setVisibility(View.GONE);
						}
					}
				});
		// Both language popups take their height from a dimension resource. That height is later
		// used to place each popup just above its button. Each dismiss listener restores the
		// button's normal look, so closing by any path resets it.
		languageViewF = new LanguagePopupWindow(this, new LanguageFromAdapter(),
				getText(R.string.camera_language_zhs).toString());
		languagePopupWindowF = new PopupWindow(
				languageViewF.languageInit(),
				LayoutParams.WRAP_CONTENT,
				(int) resources.getDimension(R.dimen.public_100_dp)
		);
		languagePopupWindowF.setBackgroundDrawable(resources
				.getDrawable(R.drawable.camera_language_options_bg));
		languagePopupWindowF.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				bt_language_from
						.setBackgroundResource(R.drawable.camera_bt_language_bg);
				bt_language_from.setTextColor(resources
						.getColor(R.color.gray));
			}
		});
		languageViewT = new LanguagePopupWindow(this, new LanguageToAdapter(),
				getText(R.string.camera_language_zhs).toString());
		languagePopupWindowT = new PopupWindow(
				languageViewT.languageInit(),
				LayoutParams.WRAP_CONTENT,
				(int) resources.getDimension(R.dimen.public_120_dp)
		);
		languagePopupWindowT.setBackgroundDrawable(resources
				.getDrawable(R.drawable.camera_language_options_bg));

		languagePopupWindowT.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				bt_language_to
						.setBackgroundResource(R.drawable.camera_bt_language_bg);
				bt_language_to.setTextColor(resources
						.getColor(R.color.gray));
			}
		});

		// Touching the area outside the controls closes any open popup (see closePWListener).
		v_all.setOnTouchListener(closePWListener);

		// The viewfinder receives the inverse of the stored "viewfinder" flag. Settings row 1
		// toggles between the two.
		finderView.setFinderModel(!viewfinderModel);
		finderView.setFocusModel(mHandler);
		lv_taobao_result.setOnItemClickListener(itemClickListenerTaobao);
		lv_taobao_result.setOnItemLongClickListener(itemLongClickListenerTaobao);
		// This watcher starts the search or translation for whatever text is in the field. When
		// RECOGN_OK calls setText, the watcher runs inside that call, stores the trimmed text and
		// dispatches, so the handler's own comparison right after it finds nothing new. For
		// example, with selection_result "" and a recognized "abc " in translate state, it stores
		// "abc" and calls translate() once.
		et_result.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Because both sides are trimmed, adding or removing only surrounding whitespace
				// does not start another request.
				if (!selection_result.equals(et_result.getText().toString()
						.trim())) {// 最后一个输出字符为空格去掉
					selection_result = et_result.getText().toString().trim();
					switch (state) {
					case UtilApp.CC_SMART_STATE_TAOBAO:
						searchTaobao();
						break;
					case UtilApp.CC_SMART_STATE_BAIDU:
						searchBaidu();
						break;
					case UtilApp.CC_SMART_STATE_TRANSLATE:
						translate();
						break;

					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Sets the result area to 65% of the shorter screen side, whatever the orientation. On a
	 * 1080x1920 screen, min is 1080 and the height becomes 702 px. It runs at startup and again
	 * when help is opened.
	 */
	protected void setResultBodyHeightLayout() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		int min;
		if (width > height) {
			min = height;
		} else {
			min = width;
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (min * 0.65));
		rl_result_body.setLayoutParams(layoutParams);
	}

	/**
	 * Builds the long-press options dialog once and reuses it. The chosen item index selects the
	 * action: 0 shares, 1 copies to the clipboard, 2 opens a page in WebActivity. In the list
	 * modes each action works on the row at searchPosition; in translate mode it works on the
	 * translation field.
	 */
	private void initSearchResultOptionsDialog() {

		if (searchResultOptionsDialog == null) {
			searchResultOptionsDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.camera_search_result_options_title)
					.setItems(search_result_item,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										// In the list modes, the share text is the row title
										// followed directly by its URL, with no separator. In
										// translate mode it is the labelled source and translation
										// on two lines. If searchPosition is past the end of the
										// list, the text stays empty and toShare does nothing.
										StringBuffer sb = new StringBuffer();
										if (state == UtilApp.CC_SMART_STATE_TAOBAO) {
											if (goodsInfos.size() > searchPosition) {
												sb.append(
														goodsInfos.get(
																searchPosition)
																.getTitle())
														.append(goodsInfos.get(
																searchPosition)
																.getUrl());
											}
										} else if (state == UtilApp.CC_SMART_STATE_BAIDU) {
											if (baiduInfos.size() > searchPosition) {
												sb.append(
														baiduInfos.get(
																searchPosition)
																.getTitle())
														.append(baiduInfos.get(
																searchPosition)
																.getUrl());
											}
										} else {
											sb.append(
													getString(R.string.camera_share_source))
													.append(selection_result);
											sb.append("\n");
											sb.append(
													getString(R.string.camera_share_translate))
													.append(et_translate
															.getText()
															.toString());
										}
										toShare(sb.toString());
										break;
									case 1:
										// The text clipboard service is fetched once and cached in
										// the field. A blank translation is not copied, but the
										// "copied" toast shows in every case.
										if (clipboardManager == null) {
											clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
										}
										if (state == UtilApp.CC_SMART_STATE_TAOBAO) {
											if (goodsInfos.size() > searchPosition) {
												clipboardManager
														.setText(goodsInfos
																.get(searchPosition)
																.getTitle());
											}
										} else if (state == UtilApp.CC_SMART_STATE_BAIDU) {
											if (baiduInfos.size() > searchPosition) {
												clipboardManager
														.setText(baiduInfos
																.get(searchPosition)
																.getTitle());
											}
										} else {
											if (et_translate.getText()
													.toString().trim().length() > 0) {// 全文翻译复制
												clipboardManager
														.setText(et_translate
																.getText()
																.toString());
											}
										}
										Toast.makeText(
												getBaseContext(),
												R.string.history_toast_copy_ok,
												Toast.LENGTH_SHORT).show();
										break;
									case 2:
										// One WebActivity intent is reused for every launch. Its
										// "search_web" extra is overwritten each time, so nothing
										// stale carries over.
										if (webIntent == null) {
											webIntent = new Intent(
													CameraActivity.this,
													WebActivity.class);
										}
										// The list may have been cleared or replaced since
										// the long press.
										if (state == UtilApp.CC_SMART_STATE_TAOBAO) {
											if (goodsInfos.size() <= searchPosition) {
												break;
											}
											webIntent
													.putExtra(
															"search_web",
															goodsInfos
																	.get(searchPosition)
																	.getUrl());// 1淘宝
										} else if (state == UtilApp.CC_SMART_STATE_BAIDU) {
											if (baiduInfos.size() <= searchPosition) {
												break;
											}
											webIntent
													.putExtra(
															"search_web",
															baiduInfos
																	.get(searchPosition)
																	.getUrl());// 2百度
										} else {
											// 3全文翻译
											String url = "http://m.baidu.com/ssid=0/from=0/bd_page_type=1/uid=BAIDU_UID_PLACEHOLDER/s?word="
													+ Uri.encode(et_translate.getText()
															.toString());
											webIntent.putExtra("search_web",
													url);// 2百度
										}
										startActivity(webIntent);
										break;
									default:
										break;
									}
									// The dialog is dismissed after every choice, including the
									// cases that break early because the list index is out of
									// range.
									dialog.dismiss();
								}

							}).create();
		}
	}

	private void initData() {
		// The initial state was already read from the intent; this applies it to the views.
		setState(state);
	}

	/**
	 * The close helpers check isShowing first, so calling them when nothing is open is harmless.
	 * The share and settings variants also restore their toggle button images.
	 */
	private void closePWF() {
		if (languagePopupWindowF != null && languagePopupWindowF.isShowing()) {
			languagePopupWindowF.dismiss();
		}
	}

	private void closePWT() {
		if (languagePopupWindowT != null && languagePopupWindowT.isShowing()) {
			languagePopupWindowT.dismiss();
		}
	}

	private void closePWS() {
		if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
			sharePopupWindow.dismiss();
			bt_s_share.setBackgroundResource(R.drawable.camera_bt_share);// 分享开关还原
		}
	}

	private void closePWSET() {
		if (settingWindow != null && settingWindow.isShowing()) {
			settingWindow.dismiss();
			bt_setting.setImageResource(R.drawable.camera_bt_setting);
		}
	}

	private void closeAllPW() {
		closePWF();
		closePWT();
		closePWS();
		closePWSET();
	}

	/**
	 * Applies a mode to the buttons and result areas without starting a search. The translate
	 * branch also closes popups, logs the action and clears selection_result, so the next
	 * translate() rereads the recognized field.
	 */
	private void setState(int s) {
		state = s;
		switch (state) {
		case UtilApp.CC_SMART_STATE_TAOBAO:
			bt_options_taobao
					.setBackgroundResource(R.drawable.camera_bt_options_taobao_pressed);
			bt_options_baidu
					.setBackgroundResource(R.drawable.camera_bt_options_baidu_normal);
			bt_options_translate
					.setBackgroundResource(R.drawable.camera_bt_options_translate_normal);
			lv_taobao_result.setVisibility(View.VISIBLE);
			lv_baidu_result.setVisibility(View.GONE);
			setTranslateGone();
			bt_to_search.setVisibility(View.VISIBLE);
			break;
		case UtilApp.CC_SMART_STATE_BAIDU:
			bt_options_taobao
					.setBackgroundResource(R.drawable.camera_bt_options_taobao_normal);
			bt_options_baidu
					.setBackgroundResource(R.drawable.camera_bt_options_baidu_pressed);
			bt_options_translate
					.setBackgroundResource(R.drawable.camera_bt_options_translate_normal);
			lv_baidu_result.setVisibility(View.VISIBLE);
			setTranslateGone();
			lv_taobao_result.setVisibility(View.GONE);
			bt_to_search.setVisibility(View.VISIBLE);
			break;
		case UtilApp.CC_SMART_STATE_TRANSLATE:
			bt_options_taobao
					.setBackgroundResource(R.drawable.camera_bt_options_taobao_normal);
			bt_options_baidu
					.setBackgroundResource(R.drawable.camera_bt_options_baidu_normal);
			bt_options_translate
					.setBackgroundResource(R.drawable.camera_bt_options_translate_pressed);
			/* ****** 翻译状态 ******* */
			bt_to_search.setVisibility(View.GONE);
			lv_taobao_result.setVisibility(View.GONE);
			lv_baidu_result.setVisibility(View.GONE);
			tv_searching.setVisibility(View.GONE);
			tv_refresh.setVisibility(View.GONE);

			closeAllPW();
			srvOperateManager.startWriteLog(
					// 10014 全文翻译状态开启
					new OperateActionInfo("10014", "a", "1"), UtilApp.LOG_NAME);
			rl_body_bottom.setVisibility(View.VISIBLE);
			et_translate.setVisibility(View.VISIBLE);
			bt_save.setVisibility(View.VISIBLE);
			selection_result = "";
			break;

		default:
			// Any value that is not a known state is forced to the Taobao mode. This branch marks
			// the active tab with text colours instead of the background drawables the other
			// branches use.
			state = UtilApp.CC_SMART_STATE_TAOBAO;
			bt_options_taobao.setTextColor(Color.RED);
			bt_options_baidu.setTextColor(Color.BLACK);
			bt_options_translate.setTextColor(Color.BLACK);
			lv_taobao_result.setVisibility(View.VISIBLE);
			lv_baidu_result.setVisibility(View.GONE);
			setTranslateGone();
			bt_to_search.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Hides the translation area. The two search modes share this.
	 */
	private void setTranslateGone() {
		rl_body_bottom.setVisibility(View.GONE);
		et_translate.setVisibility(View.GONE);
		bt_save.setVisibility(View.GONE);
	}

	/**
	 * Translates only when the translation field is visible and the source text is not blank. The
	 * TranslateManager is created on first use and reports back as TRANSLATE_RESULT. With
	 * automatic source and the text "你好", the target becomes 0 and the call is translate(1, 0,
	 * ...). With "hello", the target becomes 1 and the call is translate(0, 1, ...).
	 */
	private void translate() {
		if (translateManager == null) {
			translateManager = new TranslateManager(mHandler, uApp);
		}
		if (selection_result == null || selection_result.equals("")) {
			selection_result = et_result.getText().toString().trim();
		}
		if (et_translate.getVisibility() == View.VISIBLE) {
			if (!selection_result.trim().equals("")) {
				tv_refresh.setVisibility(View.GONE);
				/* 源语言为自动时，按原文是否含中文切换目标语言 */
				if (language_from == 2) {
					if (matchesZh(selection_result.trim())) {
						if (language_to == 1) {
							language_to = 0;
							bt_language_to.setText(language_item_t[language_to]);
						}
					} else {
						if (language_to == 0) {
							language_to = 1;
							bt_language_to.setText(language_item_t[language_to]);
						}
					}
				}
				// The old translation is cleared and a loading hint shown until TRANSLATE_RESULT
				// fills the field or sets the error hint.
				et_translate.setText("");
				et_translate.setHint(R.string.camera_et_translate_load_text);
				new Thread() {
					@Override
					public void run() {
						super.run();
						// The device locale's country decides the flag passed to the translator:
						// it is true only for the country code "CN".
						boolean isCn = false;
						String country = getResources().getConfiguration().locale
								.getCountry();
						if (country.equals("CN")) {
							isCn = true;
						}
						if (language_from == 2) {// 配合上面处理语言选择
							if (matchesZh(selection_result.trim())) {
								translateManager.translate(1, language_to,
										selection_result, isCn);
							} else {
								translateManager.translate(0, language_to,
										selection_result, isCn);
							}
						} else {
							translateManager.translate(language_from,
									language_to, selection_result, isCn);
						}
					}
				}.start();
			}
		}
	}

	/**
	 * Empties the visible list, when a list and an adapter already exist, so old results don't
	 * stay on screen, then shows the loading text. The query runs on a new thread, and its result
	 * returns to mHandler as TAOBAO_RESULT or TAOBAO_RESULT_ERROR.
	 */
	private void searchTaobao() {
		if (goodsInfos != null && taoBaoAdapter != null) {
			goodsInfos.clear();
			taoBaoAdapter.notifyDataSetChanged();
		}
		tv_searching.setVisibility(View.VISIBLE);
		tv_refresh.setVisibility(View.GONE);
		tv_searching.setText(R.string.camera_searching_loading);
		if (taoBaoManager == null) {
			taoBaoManager = new TaoBaoManager(mHandler);
		}
		if (selection_result == null || selection_result.equals("")) {
			selection_result = et_result.getText().toString().trim();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				taoBaoManager.searchTaoBao(selection_result);
			}
		}.start();
	}

	/**
	 * The same flow as searchTaobao, for Baidu. Results return as BAIDU_RESULT or
	 * BAIDU_RESULT_ERROR.
	 */
	private void searchBaidu() {
		if (baiduInfos != null && baiduAdapter != null) {
			baiduInfos.clear();
			baiduAdapter.notifyDataSetChanged();
		}
		tv_searching.setVisibility(View.VISIBLE);
		tv_refresh.setVisibility(View.GONE);
		tv_searching.setText(R.string.camera_searching_loading);
		if (baiduManager == null) {
			baiduManager = new BaiduManager(mHandler);
		}
		if (selection_result == null || selection_result.equals("")) {
			selection_result = et_result.getText().toString().trim();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				baiduManager.searchBaidu(selection_result);
			}
		}.start();
	}

	/**
	 * Returns true if at least one character lies in U+4E00 to U+9FA5, so mixed text such as
	 * "abc中" counts as Chinese. The pattern is compiled again on every call.
	 */
	private boolean matchesZh(String text) {
		Pattern pattern = Pattern.compile("[\\u4E00-\\u9FA5]");// 中文字符

		Matcher matcher = pattern.matcher(text);

		if (matcher.find()) {

			return true;

		} else {

			return false;

		}
	}

	/**
	 * s is the engine code listed at saveSearch (1 to 4). A visible, non-empty translation is
	 * searched in preference to the recognized text. The saved keyword has single quotes removed
	 * and is trimmed, so "don't " is stored as "dont".
	 */
	private void toSearch(int s) {
		if (searchManager == null) {
			searchManager = new SearchManager(this, uApp);
		}
		if (et_translate.getVisibility() == View.VISIBLE
				&& !et_translate.getText().toString().equals("")) {// 全文翻译搜索
			searchManager.startSearch(s, et_translate.getText().toString());
			saveSearch(s, et_translate.getText().toString().replace("'", "")
					.trim());
		} else {
			if (selection_result == null || selection_result.trim().equals("")) {
				selection_result = et_result.getText().toString().trim();
			}
			if (!selection_result.equals("")) {
				searchManager.startSearch(s, selection_result);
				saveSearch(s, selection_result.replace("'", "").trim());
			}
		}
	}

	/**
	 * Blank text is ignored. Otherwise the platform's plain-text send intent is started with no
	 * chooser wrapped around it.
	 */
	private void toShare(String text) {
		if (text != null && !text.trim().equals("")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setType("text/plain");
			startActivity(intent);
		}

	}

	/**
	 * 监听集合 mHandler
	 */
	private Handler mHandler = new Handler() {
		// Messages are handled on the UI thread. Most branches either update views or re-post
		// START_AUTOFOCUS after one of the delay fields, which keeps the capture and recognition
		// loop going while preview is true.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UtilApp.RECOGN_TAKE_PIC_OK) {
				Log.d(TAG, "------------->RECOGN_TAKE_PIC_OK");
				cameraManager.initDisplay();
				// The message carries the captured frame bytes. An empty frame skips recognition
				// and retries after rightNow.
				byte[] data = (byte[]) msg.obj;
				if (data == null || data.length < 1) {
					mHandler.sendEmptyMessageDelayed(UtilApp.START_AUTOFOCUS, rightNow);
					return;
				}
				// The frame descriptor is created once with the preview size and reused. The
				// viewfinder rectangle is refreshed on every frame, so a resized finder applies to
				// the next capture.
				if (dataInfo == null) {
					dataInfo = new DataInfo(UtilApp.DATATYPE_YUV);
					dataInfo.setYuvWidth(cameraManager.getPreviewWidth());
					dataInfo.setYuvHeight(cameraManager.getPreviewHeight());
				}
				try {
					if (dataInfo != null) {
						dataInfo.setViewfinderRect(cameraManager
								.getViewfinder(finderView.getFinder()));
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
					return;
				}
				new RecognitionThread(mHandler, data, r_language,
						viewfinderModel, participle, dataInfo,
						CameraActivity.this.getBaseContext()).start();
			} else if (msg.what == UtilApp.RECOGN_OK) {
				// Results are used only while live preview or a drawn line is active. Otherwise
				// the branch only resets the display and deletes the line image below.
				if (preview || line) {
					if ( msg.obj == null
							|| String.valueOf(msg.obj).trim().equals("")) {
						if (line) {
							Toast.makeText(getBaseContext(),
									R.string.camera_toast_result_null_msg,
									Toast.LENGTH_SHORT).show();
						}
						if (preview) {
							mHandler.sendEmptyMessageDelayed(UtilApp.START_AUTOFOCUS,
									rightNow);
						}
						return;
					}
					Log.d("regnize result", String.valueOf(msg.obj));
					// The recognizer reports a blurry image with this marker. In preview mode
					// autoFocus is set again, so the next cycle refocuses before it captures.
					if (msg.obj.equals("YES_TWO_BLUR")) {
						// 图片识别结果模糊
						if (line) {
							Toast.makeText(getBaseContext(),
									R.string.camera_toast_blur_sorry_msg,
									Toast.LENGTH_SHORT).show();// 相片模糊
						}
						if (preview) {
							autoFocus = true;
							mHandler.sendEmptyMessageDelayed(UtilApp.START_AUTOFOCUS,
									rightNow);
						}
						return;
					} else if (msg.obj.equals("ENGINE_TIME_OUT")) {
						Toast.makeText(getBaseContext(),
								R.string.camera_toast_engine_time_out,
								Toast.LENGTH_SHORT).show();
						finish();
						return;
					} else if (msg.obj.equals("ENGINE_INIT_ERROR")) {
						Toast.makeText(getBaseContext(),
								R.string.camera_toast_engine_init_error,
								Toast.LENGTH_SHORT).show();
						finish();
						return;
					} else if (msg.obj.equals("LICENSE_ERROR")) {
						Toast.makeText(getBaseContext(),
								R.string.camera_toast_engine_license_error,
								Toast.LENGTH_SHORT).show();
						finish();
						return;
					}

					// After a usable result, the next capture is scheduled rateTime (1350 ms)
					// later.
					if (preview) {
						mHandler.sendEmptyMessageDelayed(UtilApp.START_AUTOFOCUS, rateTime);
					}
					et_result.setText(String.valueOf(msg.obj).trim());
					if (!selection_result.equals(et_result.getText().toString()
							.trim())) {// 最后一个输出字符为空格去掉
						selection_result = et_result.getText().toString()
								.trim();
						switch (state) {
						case UtilApp.CC_SMART_STATE_TAOBAO:
							searchTaobao();
							break;
						case UtilApp.CC_SMART_STATE_BAIDU:
							searchBaidu();
							break;
						case UtilApp.CC_SMART_STATE_TRANSLATE:
							translate();
							break;

						default:
							break;
						}
					}
				}// 结束判断手动和自动是否开启
				// Runs for every RECOGN_OK, even when the result was ignored: the display is reset
				// and the temporary line image is removed.
				cameraManager.initDisplay();
				if (imgFile != null) {
					try {
						iv_tem.setBackgroundDrawable(null);
						imgFile.delete();
					} catch (Exception e) {
					}
				}
			} else if (msg.what == UtilApp.RECOGN_FAIL) {
				// After a failed recognition the loop tries again goonTime (500 ms) later.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(UtilApp.START_AUTOFOCUS),
						goonTime);
				cameraManager.initDisplay();
				if (imgFile != null) {
					try {
						iv_tem.setBackgroundDrawable(null);
						imgFile.delete();
					} catch (Exception e) {
					}
				}
			} else if (msg.what == UtilApp.SELECTION_RESULT) {
				// selection方式翻译结果
				if (msg.obj != null) {
					// A text selection result replaces selection_result and is translated at once,
					// without going through the recognized-text field.
					selection_result = String.valueOf(msg.obj);
					translate();
				} else {
					Log.d("path", "SELECTION_RESULT == null");
				}
			} else if (msg.what == UtilApp.TRANSLATE_RESULT) {
				// A blank or missing translation counts as a failure: the error hint appears, and
				// the refresh prompt is shown so the user can retry.
				if (msg.obj != null && !String.valueOf(msg.obj).trim().equals("")) {
					et_translate.setText(msg.obj.toString());
				} else {
					et_translate.setHint(R.string.camera_et_translate_error);
					tv_searching.setText(" ");// 翻译失败
					tv_searching.setVisibility(View.VISIBLE);
					tv_refresh.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == UtilApp.START_AUTOFOCUS) {
				if (preview) {
					// Autofocus runs once per cycle. When autoFocus is set and manual focus is
					// off, the camera focuses, the flag is cleared and the same message is retried
					// after 1200 ms. That second pass takes the capture branch. With manual focus
					// on, every tick captures directly.
					if (autoFocus && !focus_manual) {
						cameraManager.autoFocus();
						autoFocus = false;
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(UtilApp.START_AUTOFOCUS), 1200);
					} else {
						Log.d("cc_time",
								"---s--截图--------开始-------------------->");
						// This static flag is cleared before each preview capture.
						// onActivityResult sets it again when the user returns from history or
						// favorites.
						CameraManager.first = false;
						cameraManager.autoFocusAndPreviewCallback(finderView
								.getFinder());
					}
				}
			} else if (msg.what == UtilApp.START_TAKE_BIG_PIC) {
				// Pausing requests one full picture without a viewfinder rectangle. autoFocus is
				// cleared so the loop does not refocus first when it resumes.
				autoFocus = false;
				cameraManager.autoFocusAndPreviewCallback();
			} else if (msg.what == UtilApp.RECOGN_TAKE_BIG_PIC_OK) {
				iv_big_pic.setVisibility(View.VISIBLE);
				// The message carries the saved picture's file name inside the app's manage
				// directory. The picture view gets the handler and camera manager, so it can
				// report a drawn line back as IMG_LINE_FINISH.
				imgBigFile = new File(uApp.completeManagePath(),
						String.valueOf(msg.obj));
				iv_big_pic.loadImg(imgBigFile.getPath(), mHandler,
						cameraManager);
				Log.d(TAG, "--RECOGN_TAKE_BIG_PIC_OK-------------->>>"
						+ msg.what);
			} else if (msg.what == UtilApp.LINE_LOAD_PIC_OK) {
				cameraManager.initDisplay();
				Log.d(TAG, "--LINE_LOAD_PIC_OK-------------->>>" + msg.what);
			} else if (msg.what == UtilApp.IMG_LINE_FINISH) {
				Log.d(TAG, "--line------IMG_LINE_FINISH-------->>>");
				Bitmap bm = (Bitmap) msg.obj;
				if (bm != null) {
					// The bitmap is the area the user marked. It is written as a JPEG at quality
					// 100 and recognized from that file. line is set so empty or blurry results
					// produce toasts.
					line = true;// 区分为批注
					BufferedOutputStream bufferedImgStream = null;
					try {
						String imageName = uApp.newImageName();
						imgFile = new File(uApp.completeManagePath(), imageName);
						bufferedImgStream = new BufferedOutputStream(
								new FileOutputStream(imgFile));
						// 图像压缩
						bm.compress(CompressFormat.JPEG, 100, bufferedImgStream);
						bufferedImgStream.flush();
						new RecognitionThread(mHandler, imageName, uApp,
								r_language, false, blur_go_on, focus_manual,
								false, CameraActivity.this.getBaseContext())
								.start();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (bufferedImgStream != null) {
							try {
								bufferedImgStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The bitmap is recycled in every case after compression, whether
						// recognition started or not.
						if (bm != null) {
							bm.recycle();
						}
					}
				}
			} else if (msg.what == UtilApp.ONLY_AUTOFOCUS) {
				cameraManager.autoFocus();
			} else if (msg.what == UtilApp.CAMERA_TAKE_PIC) {
				cameraManager.initDisplay();
			} else if (msg.what == UtilApp.TAOBAO_RESULT) {// 结果为淘宝搜索结果
				// The new list replaces the field, and the adapter reads the field on every call,
				// so it follows the replacement. Only the first 7 results are kept: a 10-item list
				// loses its last 3.
				goodsInfos = (List<GoodsInfo>) msg.obj;
				if (goodsInfos != null && goodsInfos.size() > 0) {
					while (goodsInfos.size() > 7) {
						goodsInfos.remove(goodsInfos.size() - 1);
					}
					if (taoBaoAdapter == null) {
						taoBaoAdapter = new SearchTaoBaoAdapter();
						lv_taobao_result.setAdapter(taoBaoAdapter);
					} else {
						taoBaoAdapter.notifyDataSetChanged();
					}
					tv_searching.setVisibility(View.GONE);
					tv_refresh.setVisibility(View.GONE);
				} else {
					tv_searching.setVisibility(View.VISIBLE);
					tv_refresh.setVisibility(View.VISIBLE);
					tv_searching.setText(R.string.camera_searching_net_error);
				}
			} else if (msg.what == UtilApp.TAOBAO_RESULT_ERROR) {
				tv_searching.setVisibility(View.VISIBLE);
				tv_refresh.setVisibility(View.VISIBLE);
				tv_searching.setText(" ");
			} else if (msg.what == UtilApp.BAIDU_RESULT) {
				baiduInfos = (List<BaiduInfo>) msg.obj;
				if (baiduInfos != null && baiduInfos.size() > 0) {
					while (baiduInfos.size() > 7) {
						baiduInfos.remove(baiduInfos.size() - 1);
					}

					if (baiduAdapter == null) {
						baiduAdapter = new SearchBaiduAdapter();
						lv_baidu_result.setAdapter(baiduAdapter);
					} else {
						baiduAdapter.notifyDataSetChanged();
					}
					tv_searching.setVisibility(View.GONE);
					tv_refresh.setVisibility(View.GONE);
				} else {
					tv_searching.setVisibility(View.VISIBLE);
					tv_refresh.setVisibility(View.VISIBLE);
					tv_searching.setText(R.string.camera_searching_net_error_1);
				}
			} else if (msg.what == UtilApp.BAIDU_RESULT_ERROR) {
				tv_searching.setVisibility(View.VISIBLE);
				tv_refresh.setVisibility(View.VISIBLE);
				tv_searching.setText(" ");
			} else if (msg.what == 301) {
				Log.d(TAG, "------->>>" + msg.obj);
			} else if (msg.what == UtilApp.LINE_LOAD_PIC_ERROR) {
				// Only the three engine errors are acted on, by toast and finish. Other values are
				// ignored.
				if (msg.obj.equals("ENGINE_TIME_OUT")) {
					Toast.makeText(getBaseContext(),
							R.string.camera_toast_engine_time_out,
							Toast.LENGTH_SHORT).show();
					finish();
				} else if (msg.obj.equals("ENGINE_INIT_ERROR")) {
					Toast.makeText(getBaseContext(),
							R.string.camera_toast_engine_init_error,
							Toast.LENGTH_SHORT).show();
					finish();
				} else if (msg.obj.equals("LICENSE_ERROR")) {
					Toast.makeText(getBaseContext(),
							R.string.camera_toast_engine_license_error,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				// Any message not handled above restarts the loop after startTime and sets
				// autoFocus, so the next cycle focuses first.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(UtilApp.START_AUTOFOCUS),
						startTime);
				autoFocus = true;
				Log.d(TAG, "----else-handler--what--->>>" + msg.what);
			}
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {// 开启相机，存在异常
		Log.d("path", "surfaceCreated");
		try {
			// If the camera cannot be opened, the user is told and the activity closes.
			cameraManager.openCamera(holder);
			cameraManager.setCameraFlashModel(Camera.Parameters.FLASH_MODE_OFF);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.camera_toast_no_camera,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(TAG, "surfaceChanged");
		// Each surface change resets the preview size, starts the display and schedules a capture
		// cycle after startTime (1000 ms).
		cameraManager.setPreviewSize();
		cameraManager.initDisplay();
		mHandler.sendMessageDelayed(mHandler.obtainMessage(UtilApp.START_AUTOFOCUS), startTime);// 延迟1秒对焦
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("path", "surfaceDestroyed");
		// The camera is released as soon as the surface goes away. onDestroy also closes it.
		cameraManager.closeCamera();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used for both the history and the favorites screens. A successful
		// return sets the static capture flag again and leaves line-selection mode.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			CameraManager.first = true;
			line = false;
		}
	}

	/* OptionsAdapter适配器 */
	private class OptionsAdapter extends BaseAdapter {
		private OptionsViewHolder holder;

		@Override
		public int getCount() {
			return options_item.length;
		}

		@Override
		public Object getItem(int position) {
			return options_item[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new OptionsViewHolder();
				LinearLayout ll = new LinearLayout(getBaseContext());
				ll.setOrientation(LinearLayout.HORIZONTAL);
				holder.iv_icon = new ImageView(getBaseContext());
				holder.iv_icon.setBackgroundResource(R.drawable.icon);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						(int) resources.getDimension(R.dimen.public_34_dp),
						(int) resources.getDimension(R.dimen.public_30_dp));
				layoutParams.setMargins(
						0,
						(int) resources
								.getDimension(R.dimen.public_8_dp),
						(int) resources
								.getDimension(R.dimen.public_8_dp),
						(int) resources
								.getDimension(R.dimen.public_8_dp));
				holder.iv_icon.setLayoutParams(layoutParams);
				holder.tv_options = new TextView(getBaseContext());
				holder.tv_options
						.setTextColor(getResources().getColor(R.color.white));
				holder.tv_options.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
						.getDimension(R.dimen.public_12_sp));
				holder.tv_options
						.setPadding(
								0,
								(int) resources
										.getDimension(R.dimen.public_8_dp),
								0,
								(int) resources
										.getDimension(R.dimen.public_8_dp));
				ll.addView(holder.iv_icon);
				ll.addView(holder.tv_options);
				convertView = ll;
				convertView.setTag(holder);
			} else {
				holder = (OptionsViewHolder) convertView.getTag();
			}
			holder.tv_options.setText(options_item[position]);
			convertView
					.setBackgroundResource(R.drawable.camera_window_item_selector);// 定制状态
			convertView.setId(position);
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case 0:
						// The animations are built on the first tap from the bar widths at that
						// moment, then reused. Later size changes do not update them.
						if (leftBarTrans == null) {
							leftBarTrans = new TranslateAnimation(0, -rl_left_bar.getWidth(),
									0, 0);
							leftBarTrans.setDuration(800);
						}
						if (rightBarTrans == null) {
							rightBarTrans = new TranslateAnimation(0, UtilApp.actualWidth
									- rl_right_bar.getWidth(), 0, 0);
							rightBarTrans.setDuration(800);
							rightBarTrans
									.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
											// The camera bar becomes visible as the right bar
											// starts leaving, and it slides in over the same 800
											// ms.
											rl_right_bar_camera.setVisibility(View.VISIBLE);
											if (rightBarCameraTrans == null) {
												rightBarCameraTrans = new TranslateAnimation(
														UtilApp.actualWidth
																- rl_right_bar.getWidth(), 0, 0,
														0);
												rightBarCameraTrans
														.setDuration(800);
											}
											rl_right_bar_camera
													.startAnimation(rightBarCameraTrans);
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
										}
									});

						}
						if (topBodyTrans == null) {
							topBodyTrans = new TranslateAnimation(0, 0, 0,
									-ll_body.getHeight());
							topBodyTrans.setDuration(600);
							topBodyTrans
									.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										// The side bars start moving only after the 600 ms body
										// slide ends, so the two steps run one after the other.
										@Override
										public void onAnimationEnd(
												Animation animation) {
											rl_right_bar
													.startAnimation(rightBarTrans);
											rl_left_bar
													.startAnimation(leftBarTrans);
											rl_right_bar
													.setVisibility(View.GONE);
											rl_left_bar
													.setVisibility(View.GONE);
										}
									});
						}
						// The options popup is dismissed before the body animation starts.
						pwOptions.dismiss();
						ll_body.startAnimation(topBodyTrans);
						ll_body.setVisibility(View.GONE);
						break;

					default:
						break;
					}
				}
			});
			return convertView;
		}
	}

	/* OptionsViewHolder */
	private class OptionsViewHolder {
		private ImageView iv_icon;
		private TextView tv_options;
	}

	/* 淘宝搜索结果适配器 */
	private class SearchTaoBaoAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private TaoBaoViewHolder holder;

		@Override
		public int getCount() {
			return goodsInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new TaoBaoViewHolder();
				mLayoutInflater = LayoutInflater.from(getBaseContext());
				convertView = mLayoutInflater.inflate(
						R.layout.lv_taobao_result_style, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.lv_taobao_result_tv_title);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.lv_taobao_result_tv_price);
				holder.bt_share = (Button) convertView
						.findViewById(R.id.lv_taobao_bt_share);
				// The share listener is attached once per new row view. It reads the row index
				// from the button tag, which each bind refreshes, so a recycled row shares its
				// current item.
				holder.bt_share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row's current position, set at each bind.
						int row = (Integer) v.getTag();
						StringBuffer sb = new StringBuffer();
						sb.append(goodsInfos.get(row).getTitle()).append(
								goodsInfos.get(row).getUrl());
						toShare(sb.toString());
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (TaoBaoViewHolder) convertView.getTag();
			}
			holder.bt_share.setTag(position);
			holder.tv_title.setText(UtilApp.getSpannable(goodsInfos.get(position).getTitle(),
					et_result.getText().toString().trim(), Color.RED));
			holder.tv_price.setText(goodsInfos.get(position).getPrice());

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap opens the item URL only if the row is still within the current list.
					if (goodsInfos.size() > position) {
						if (webIntent == null) {
							webIntent = new Intent(CameraActivity.this,
									WebActivity.class);
						}
						webIntent.putExtra("search_web",
								goodsInfos.get(position).getUrl());// 1淘宝
						startActivity(webIntent);
					}
				}
			});
			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A long press records the row for the options dialog, creates the dialog if
					// needed and consumes the event.
					searchPosition = position;
					if (searchResultOptionsDialog == null) {
						initSearchResultOptionsDialog();
					}
					searchResultOptionsDialog.show();
					return true;
				}
			});
			return convertView;
		}

	}

	private class TaoBaoViewHolder {
		private TextView tv_title, tv_price;
		private Button bt_share;
	}

	/* 百度搜索结果适配器 */
	private class SearchBaiduAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private BaiduViewHolder holder;

		@Override
		public int getCount() {
			return baiduInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return baiduInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new BaiduViewHolder();
				mLayoutInflater = LayoutInflater.from(getBaseContext());
				convertView = mLayoutInflater.inflate(
						R.layout.lv_baidu_result_style, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.lv_baidu_result_tv_title);
				convertView.setTag(holder);
			} else {
				holder = (BaiduViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(UtilApp.getSpannable(baiduInfos.get(position).getTitle(),
					et_result.getText().toString().trim(), Color.RED));
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (baiduInfos.size() > position) {
						if (webIntent == null) {
							webIntent = new Intent(CameraActivity.this,
									WebActivity.class);
						}
						// 点击网页进行百度搜索
						saveSearch(2, et_result.getText().toString()
								.replace("'", "").trim());
						webIntent.putExtra("search_web",
								baiduInfos.get(position).getUrl());// 2百度
						if (dataInfo != null) {
							dataInfo = null;
						}
						startActivity(webIntent);
					}
				}
			});
			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					searchPosition = position;
					if (searchResultOptionsDialog == null) {
						initSearchResultOptionsDialog();
					}
					searchResultOptionsDialog.show();
					return true;
				}
			});
			return convertView;
		}

	}

	private class BaiduViewHolder {
		private TextView tv_title;
	}

	/* 分享 */
	private class ShareAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private TextView tv_name;
		private ImageView iv_icon;

		public ShareAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return shareApps.size();
		}

		@Override
		public Object getItem(int position) {
			return shareApps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.share_lv_style,
						null);
			}
			tv_name = (TextView) convertView
					.findViewById(R.id.camera_share_lv_tv_name);
			iv_icon = (ImageView) convertView
					.findViewById(R.id.camera_share_lv_iv_icon);
			tv_name.setText(shareApps.get(position).getLabel());
			iv_icon.setBackgroundDrawable(shareApps.get(position).getIcon());
			convertView.setTag(Integer.valueOf(position));
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					closePWS();
					// The shared text is the plain recognized text when the translation area is
					// hidden, and otherwise labelled source and translation lines. The stored
					// intent for that app is reused, and its text extra is overwritten each time.
					String text = "";
					if (selection_result == null
							|| selection_result.trim().equals("")) {
						selection_result = et_result.getText().toString();
					}
					if (et_translate.getVisibility() != View.VISIBLE) {
						text = selection_result;
					} else {
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.camera_share_source));
						sb.append(selection_result);
						sb.append("\n");
						sb.append(getString(R.string.camera_share_translate));
						sb.append(et_translate.getText().toString());
						text = sb.toString();
					}
					Intent share = shareApps.get((Integer) v.getTag())
							.getIntent();
					share.putExtra(Intent.EXTRA_TEXT, text);// 分享内容添加
					share.setType("text/plain");
					startActivity(share);
				}
			});
			return convertView;
		}
	}

	private OnTouchListener closePWListener = new OnTouchListener() {

		// The touch is consumed only when it actually closed a popup. Otherwise it passes through
		// to the views underneath.
		@Override
		public boolean onTouch(View v, MotionEvent evt) {
			boolean isClosed = false;
			if (languagePopupWindowF != null && languagePopupWindowF.isShowing()
					|| languagePopupWindowT != null
					&& languagePopupWindowT.isShowing()
					|| sharePopupWindow != null
					&& sharePopupWindow.isShowing()
					|| settingWindow != null && settingWindow.isShowing()) {
				closeAllPW();
				isClosed = true;
			}
			return isClosed;
		}
	};

	private OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Only the translation field is registered here. A long press on it opens the same
			// options dialog used for result rows.
			switch (v.getId()) {
			case R.id.camera_et_text_translate:// 全文翻译长按
				if (searchResultOptionsDialog == null) {
					initSearchResultOptionsDialog();
				}
				searchResultOptionsDialog.show();
				break;

			default:
				break;
			}
			return true;
		}
	};

	/* 点击事件 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean pause = true;
			switch (v.getId()) {

			case R.id.camera_bt_translate:// 全文批注服务
				closeAllPW();
				if (et_translate.getVisibility() != View.VISIBLE) {
					srvOperateManager.startWriteLog(
							// 10014 批注翻译功能*
							new OperateActionInfo("10014", "a", "1"),
							UtilApp.LOG_NAME);
					rl_body_bottom.setVisibility(View.VISIBLE);
					et_translate.setVisibility(View.VISIBLE);
					bt_save.setVisibility(View.VISIBLE);
					bt_save.setEnabled(true);
					bt_translate
							.setImageResource(R.drawable.camera_bt_translate_on);
					selection_result = "";
					translate();
				} else {
					rl_body_bottom.setVisibility(View.GONE);
					et_translate.setVisibility(View.GONE);
					bt_save.setVisibility(View.GONE);
					bt_save.setEnabled(false);
					bt_translate
							.setImageResource(R.drawable.camera_bt_translate_off);
				}
				break;
			case R.id.camera_bt_to_search:
				switch (state) {
				case UtilApp.CC_SMART_STATE_TAOBAO:
					toSearch(1);
					break;
				case UtilApp.CC_SMART_STATE_BAIDU:
					toSearch(2);
					if (dataInfo != null) {
						dataInfo = null;
					}
					break;

				default:// 全文翻译
					break;
				}
				break;
			case R.id.camera_bt_pause:// 暂停或开始
				closeAllPW();
				// Taps within 800 ms of the previous tap are ignored.
				if (!uApp.isDoubleClick(800)) {
					// Going from live to paused: the icon switches, one full picture is requested
					// 100 ms later, and the finder is hidden so the user can mark text on the
					// still image.
					if (preview) {
						srvOperateManager.startWriteLog(
								new OperateActionInfo("10009", "a", "1"),
								UtilApp.LOG_NAME);
						srvOperateManager.startWriteLog(
								// 10012 手动框选搜索内容字符数
								new OperateActionInfo("10012", String
										.valueOf(et_result.getText().toString()
												.trim().length()), "1"),
								UtilApp.LOG_NAME);
						if (et_translate.getVisibility() == View.VISIBLE) {

						}
						bt_pause.setImageResource(R.drawable.camera_bt_start);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(UtilApp.START_TAKE_BIG_PIC), 100);
						finderView.setVisibility(View.GONE);
						tv_prompt.setText(R.string.camera_tv_prompt_line);
					} else {
						// 返回自动裁切模式时，但大图还未被删除
						iv_big_pic.setVisibility(View.GONE);
						if (imgBigFile != null) {
							try {
								iv_big_pic.setBackgroundDrawable(null);
								imgBigFile.delete();
							} catch (Exception e) {
							}
						}
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(UtilApp.START_AUTOFOCUS), goonTime);
						bt_pause.setImageResource(R.drawable.camera_bt_pause);
						finderView.setVisibility(View.VISIBLE);
						line = false;
						tv_prompt
								.setText(R.string.camera_tv_prompt_space);
					}
					// The finder receives the value preview had before this tap. pause is always
					// true here, so the next line simply flips preview.
					finderView.setDrawPaint(preview);
					preview = preview ? false : pause;
				}
				break;
			case R.id.camera_bt_s_taobao:
				srvOperateManager.startWriteLog(
						// 10005 调用淘宝
						new OperateActionInfo("10005", "a", "1"), UtilApp.LOG_NAME);
				closeAllPW();
				toSearch(1);
				break;
			case R.id.camera_bt_s_baidu:
				srvOperateManager.startWriteLog(
						// 10004 调用百度*
						new OperateActionInfo("10004", "a", "1"), UtilApp.LOG_NAME);
				closeAllPW();
				toSearch(2);
				break;
			case R.id.camera_bt_s_google:
				srvOperateManager.startWriteLog(
						// 10006 调用谷歌*
						new OperateActionInfo("10006", "a", "1"), UtilApp.LOG_NAME);
				closeAllPW();
				toSearch(3);
				break;
			case R.id.camera_bt_s_bing:
				srvOperateManager.startWriteLog(
						// 10007 调用必应*
						new OperateActionInfo("10007", "a", "1"), UtilApp.LOG_NAME);
				closeAllPW();
				toSearch(4);
				break;
			case R.id.camera_bt_s_share:
				// The share targets are looked up only when none are cached. If no app handles
				// plain-text sharing, the button does nothing.
				if (shareApps == null || shareApps.size() <= 0) {
					shareApps = getSendApp();
					if (shareApps == null || shareApps.size() <= 0) {
						break;// 不响应
					}
				}
				if (shareView == null) {
					shareView = new SharePopupWindow(CameraActivity.this,
							new ShareAdapter(CameraActivity.this), shareApps);
				}
				if (sharePopupWindow == null) {
					sharePopupWindow = new PopupWindow(
							shareView.shareInit(),
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
				if (sharePopupWindow.isShowing()) {
					closePWS();
				} else {
					srvOperateManager.startWriteLog(
							// 10008 分享*
							new OperateActionInfo("10008", "a", "1"),
							UtilApp.LOG_NAME);
					bt_s_share.setBackgroundResource(R.drawable.camera_bt_share_on);
					sharePopupWindow.showAtLocation(bt_s_share, Gravity.LEFT
							| Gravity.BOTTOM,
							rl_left_bar.getWidth() + 4,
							14);

				}
				break;
			case R.id.camera_bt_language_from:
				closePWT();
				// The popup is shown just above its button: y is the button's top minus the popup
				// height minus 2. A button at y 900 with a 100 px popup places the popup at 798.
				// The other language popup is closed first, so only one is open at a time.
				if (!languagePopupWindowF.isShowing()) {
					int[] location = new int[2];
					bt_language_from.getLocationOnScreen(location);
					languagePopupWindowF.showAtLocation(bt_language_from, 0,
							location[0] + 4, location[1]
									- languagePopupWindowF.getHeight() - 2);
					bt_language_from
							.setBackgroundResource(R.drawable.camera_bt_language_bg_pressed);
					bt_language_from.setTextColor(Color.WHITE);
				} else {
					closePWF();
				}
				break;
			case R.id.camera_bt_language_to:
				closePWF();
				if (!languagePopupWindowT.isShowing()) {
					int[] location = new int[2];
					bt_language_to.getLocationOnScreen(location);
					languagePopupWindowT.showAtLocation(bt_language_to, 0,
							location[0] + 4, location[1]
									- languagePopupWindowT.getHeight() - 2);
					bt_language_to
							.setBackgroundResource(R.drawable.camera_bt_language_bg_pressed);
					bt_language_to.setTextColor(Color.WHITE);
				} else {
					closePWT();
				}
				break;
			case R.id.camera_bt_t_save:
				srvOperateManager.startWriteLog(
						// 10015 保存批注原文为收藏**
						new OperateActionInfo("10015", "a", "1"), UtilApp.LOG_NAME);
				closeAllPW();
				saveTranslate();
				break;
			case R.id.camera_bt_selection_edit:
				srvOperateManager.startWriteLog(
						// 10013 上下键编辑框选文字
						new OperateActionInfo("10013", "a", "1"), UtilApp.LOG_NAME);
				closeAllPW();
				// Editing is allowed only while paused. Clearing selection_result means the next
				// edit always differs from it, so the watcher searches or translates the edited
				// text.
				if (!preview) {
					imm.showSoftInput(et_result, 0);
					selection_result = "";// 编辑状态下清空识别结果
				} else {
					Toast.makeText(getBaseContext(),
							R.string.camera_toast_edit_error, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.camera_bt_about:
				Intent aboutIntent = new Intent(CameraActivity.this,
						AboutActivity.class);
				startActivity(aboutIntent);
				break;
			case R.id.camera_bt_options_taobao:
				// The same view changes as setState's Taobao branch, followed by an immediate
				// search for the current text.
				state = UtilApp.CC_SMART_STATE_TAOBAO;
				bt_options_taobao
						.setBackgroundResource(R.drawable.camera_bt_options_taobao_pressed);
				bt_options_baidu
						.setBackgroundResource(R.drawable.camera_bt_options_baidu_normal);
				bt_options_translate
						.setBackgroundResource(R.drawable.camera_bt_options_translate_normal);
				lv_taobao_result.setVisibility(View.VISIBLE);
				lv_baidu_result.setVisibility(View.GONE);
				setTranslateGone();
				bt_to_search.setVisibility(View.VISIBLE);
				searchTaobao();
				break;
			case R.id.camera_bt_options_baidu:
				state = UtilApp.CC_SMART_STATE_BAIDU;
				bt_options_taobao
						.setBackgroundResource(R.drawable.camera_bt_options_taobao_normal);
				bt_options_baidu
						.setBackgroundResource(R.drawable.camera_bt_options_baidu_pressed);
				bt_options_translate
						.setBackgroundResource(R.drawable.camera_bt_options_translate_normal);
				lv_baidu_result.setVisibility(View.VISIBLE);
				setTranslateGone();
				lv_taobao_result.setVisibility(View.GONE);
				bt_to_search.setVisibility(View.VISIBLE);
				searchBaidu();
				break;
			case R.id.camera_bt_options_translate:
				// Like setState's translate branch, but a translation is started right away.
				state = UtilApp.CC_SMART_STATE_TRANSLATE;
				bt_options_taobao
						.setBackgroundResource(R.drawable.camera_bt_options_taobao_normal);
				bt_options_baidu
						.setBackgroundResource(R.drawable.camera_bt_options_baidu_normal);
				bt_options_translate
						.setBackgroundResource(R.drawable.camera_bt_options_translate_pressed);
				bt_to_search.setVisibility(View.GONE);
				lv_taobao_result.setVisibility(View.GONE);
				lv_baidu_result.setVisibility(View.GONE);
				tv_searching.setVisibility(View.GONE);
				tv_refresh.setVisibility(View.GONE);
				/* *******全文翻译功能 ******** */
				closeAllPW();
				srvOperateManager.startWriteLog(
						// 10014 批注翻译功能*
						new OperateActionInfo("10014", "a", "1"),
						UtilApp.LOG_NAME);
				rl_body_bottom.setVisibility(View.VISIBLE);
				et_translate.setVisibility(View.VISIBLE);
				bt_save.setVisibility(View.VISIBLE);
				selection_result = "";
				translate();
				break;
			case R.id.camera_bt_histories:
				srvOperateManager.startWriteLog(
						// 10010 打开历史*
						new OperateActionInfo("10010", "a", "1"),
						UtilApp.LOG_NAME);
				closeAllPW();
				Intent historyIntent = new Intent(CameraActivity.this,
						HistoryActivity.class);
				// History and favorites both return with request code 1, which onActivityResult
				// handles. dataInfo is dropped so it is rebuilt on the next frame.
				startActivityForResult(historyIntent, 1);
				if (dataInfo != null) {
					dataInfo = null;
				}
				break;
			case R.id.camera_bt_setting:
				if (settingAdapter == null) {
					settingAdapter = new SettingAdapter();
				}
				if (settingView == null) {
					settingView = new SettingWindow(CameraActivity.this,
							settingAdapter, getText(
									R.string.camera_setting_length)
									.toString(),
							getText(R.string.camera_setting_title).toString());
				}
				if (settingWindow == null) {
					settingWindow = new PopupWindow(
							settingView.settingInit(),
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT
					);
					settingWindow.setBackgroundDrawable(resources
							.getDrawable(R.drawable.camera_setting_options_bg));
				}
				if (settingWindow.isShowing()) {
					closePWSET();
				} else {
					srvOperateManager.startWriteLog(
							// 10011 打开设置
							new OperateActionInfo("10011", "a", "1"),
							UtilApp.LOG_NAME);
					bt_setting
							.setImageResource(R.drawable.camera_bt_setting_press);
					settingWindow.showAtLocation(bt_setting, Gravity.RIGHT
							| Gravity.BOTTOM, rl_right_bar.getWidth() + 4,
							14);
				}
				break;
			case R.id.camera_bt_options:
				if (optionsAdapter == null) {
					optionsAdapter = new OptionsAdapter();
				}
				if (optionsView == null) {
					optionsView = new BaseWindow(CameraActivity.this,
							optionsAdapter, getText(
									R.string.camera_options_length).toString(),
							getText(R.string.camera_options_title).toString(),
							true);
				}
				if (pwOptions == null) {
					pwOptions = new PopupWindow(optionsView.initWindow(),
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// The options popup background is drawn at alpha 180 of 255 and closes on an
					// outside touch. Unlike the other popups, this button always calls show and
					// never closes it.
					pwOptions.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.camera_window_bg));
					pwOptions.getBackground().setAlpha(180);
					pwOptions.setOutsideTouchable(true);
				}
				pwOptions.showAtLocation(bt_options, Gravity.LEFT
						| Gravity.BOTTOM,
						rl_left_bar.getWidth() + 4,
						bt_options.getHeight());// 后面两个参数可以调整显示的位置
				break;
			case R.id.camera_bt_fav:
				closeAllPW();
				Intent intent = new Intent(CameraActivity.this,
						FavoriteActivity.class);
				startActivityForResult(intent, 1);
				if (dataInfo != null) {
					dataInfo = null;
				}
				break;
			case R.id.camera_bt_shutter:
				// Taps within 1500 ms of the previous tap are ignored.
				if (!uApp.isDoubleClick(1500)) {
					cameraManager.requestFocus();
				}
				break;
			case R.id.camera_bt_help:
				// The help overlay is shown after the result area height is recalculated. Tapping
				// the overlay hides it.
				setResultBodyHeightLayout();
				iv_help.setVisibility(View.VISIBLE);
				break;
			case R.id.camera_iv_help:
				iv_help.setVisibility(View.GONE);
				break;
			case R.id.camera_tv_refresh:// 重新查询
				switch (state) {
				case UtilApp.CC_SMART_STATE_TAOBAO:
					searchTaobao();
					break;
				case UtilApp.CC_SMART_STATE_BAIDU:
					searchBaidu();
					break;
				case UtilApp.CC_SMART_STATE_TRANSLATE:
					translate();
					break;

				default:
					break;
				}
				break;
			case R.id.camera_et_text_translate:// 全文翻译点击
				if (searchResultOptionsDialog == null) {
					initSearchResultOptionsDialog();
				}
				searchResultOptionsDialog.show();
				break;
			default:
				closeAllPW();
				break;
			}
		}

	};

	/**
	 * A new TextView is created for every row, with no recycling. The row position is stored in
	 * its tag, and the click reads it back as the source index.
	 */
	private class LanguageFromAdapter extends BaseAdapter {
		private TextView tvFrom;

		@Override
		public int getCount() {
			return language_item_f.length;
		}

		@Override
		public Object getItem(int position) {
			return language_item_f[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			tvFrom = new TextView(getBaseContext());
			tvFrom.setText(language_item_f[position]);
			tvFrom.setTextColor(resources.getColor(R.color.quse));
			tvFrom.setPadding(8, 10, 8, 10);
			tvFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.public_8_sp));
			tvFrom.setBackgroundResource(R.drawable.camera_lanuage_options_bt_selector);
			tvFrom.setTag(position);
			tvFrom.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking source 0 moves a target of 0 to 1, and picking source 1 moves a
					// target of 1 to 0, so these two never match. Picking automatic leaves the
					// target unchanged.
					switch ((Integer) v.getTag()) {
					case 0:
						if (language_to == 0) {
							language_to = 1;
							bt_language_to
									.setText(language_item_t[language_to]);
						}
						break;
					case 1:
						if (language_to == 1) {
							language_to = 0;
						}
						bt_language_to.setText(language_item_t[language_to]);
						break;
					}
					language_from = (Integer) v.getTag();
					bt_language_from
							.setText(language_item_f[language_from]);
					closePWF();
					// Any change of source language re-translates the current text at once.
					translate();
				}
			});
			return tvFrom;
		}
	}

	private class LanguageToAdapter extends BaseAdapter {
		private TextView tvTo;

		@Override
		public int getCount() {
			return language_item_t.length;
		}

		@Override
		public Object getItem(int position) {
			return language_item_t[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			tvTo = new TextView(getBaseContext());
			tvTo.setText(language_item_t[position]);
			tvTo.setTextColor(getResources().getColor(R.color.quse));
			tvTo.setPadding(8, 10, 8, 10);
			tvTo.setBackgroundResource(R.drawable.camera_lanuage_options_bt_selector);
			tvTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.public_8_sp));
			tvTo.setTag(position);
			tvTo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the row position, which becomes the target index. It is logged
					// and used for an immediate re-translation.
					language_to = (Integer) v.getTag();
					bt_language_to.setText(language_item_t[language_to]);
					srvOperateManager.startWriteLog(
							// 10018 选择翻译目标语言
							new OperateActionInfo("10018",
									language_item_t[language_to], "1"),
							UtilApp.LOG_NAME);
					closePWT();
					translate();// 点击语言,主动触发翻译
				}
			});
			return tvTo;
		}
	}

	/* 设置的适配器 */
	private class SettingAdapter extends BaseAdapter {
		private SettingViewHolder holder;
		private LinearLayout ll_setting;

		@Override
		public int getCount() {
			return setting_item.length;
		}

		@Override
		public Object getItem(int position) {
			return setting_item[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new SettingViewHolder();
				ll_setting = new LinearLayout(getBaseContext());
				ll_setting.setOrientation(LinearLayout.HORIZONTAL);
				holder.tv_setting = new TextView(getBaseContext());
				holder.tv_setting
						.setTextColor(getResources().getColor(R.color.snow));
				holder.tv_setting.setPadding(10, 8, 8, 8);
				holder.tv_setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
						.getDimension(R.dimen.public_8_sp));
				LinearLayout.LayoutParams params = new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				holder.tv_value = new TextView(getBaseContext());
				holder.tv_value.setTextColor(getResources().getColor(
						R.color.use));
				holder.tv_value.setPadding(12, 8, 8, 8);
				holder.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
						.getDimension(R.dimen.public_8_sp));
				holder.tv_value.setLayoutParams(params);
				holder.tv_value.setGravity(Gravity.RIGHT);
				ll_setting.addView(holder.tv_setting);
				ll_setting.addView(holder.tv_value);
				convertView = ll_setting;
				convertView.setTag(holder);
			} else {
				holder = (SettingViewHolder) convertView.getTag();
			}
			holder.tv_setting.setText(setting_item[position]);
			switch (position) {
			case 0:
				if (r_language == 1) {
					holder.tv_value
							.setText(getSpannable(
									getText(
											R.string.camera_setting_language_en)
											.toString(), true));
				} else {
					holder.tv_value
							.setText(getSpannable(
									getText(
											R.string.camera_setting_language_en)
											.toString(), false));
				}
				break;
			case 1:
				if (viewfinderModel) {
					holder.tv_value
							.setText(getSpannable(
									getText(
											R.string.camera_setting_viewfinder_manaul)
											.toString(), true));
				} else {
					holder.tv_value
							.setText(getSpannable(
									getText(
											R.string.camera_setting_viewfinder_manaul)
											.toString(), false));
				}
				break;
			case 2:
				if (focus_manual) {
					holder.tv_value.setText(getSpannable(getText(
							R.string.camera_setting_focus_manaul).toString(),
							true));
				} else {
					holder.tv_value.setText(getSpannable(getText(
							R.string.camera_setting_focus_manaul).toString(),
							false));
				}
				break;
			case 3:
				if (focus_manual) {
					holder.tv_value.setText(getSpannable(getText(
							R.string.camera_setting_focus_manaul).toString(),
							true));
				} else {
					holder.tv_value.setText(getSpannable(getText(
							R.string.camera_setting_focus_manaul).toString(),
							false));
				}
				break;

			default:
				break;
			}
			convertView
					.setBackgroundResource(R.drawable.camera_window_item_selector);// 定制状态
			convertView.setId(position);
			// Each toggle writes the preference first and changes the field only if commit()
			// succeeds, so memory and storage stay in step. notifyDataSetChanged then redraws
			// every row from the fields.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case 0:
						if (r_language == 1) {
							Editor editor = preferences.edit();
							if (editor.putInt("r_language", 2).commit()) {
								r_language = 2;
								srvOperateManager.startWriteLog(
										// 10016 选择识别语言
										new OperateActionInfo("10016", "en", "1"),
										UtilApp.LOG_NAME);
								holder.tv_value
										.setText(getSpannable(
												getText(
														R.string.camera_setting_language_en_chs)
														.toString(), true));
							}
						} else {
							Editor editor = preferences.edit();
							if (editor.putInt("r_language", 1).commit()) {
								r_language = 1;
								srvOperateManager.startWriteLog(
										// 10016 选择识别语言
										new OperateActionInfo("10016", "chs", "1"),
										UtilApp.LOG_NAME);
								holder.tv_value
										.setText(getSpannable(
												getText(
														R.string.camera_setting_language_en_chs)
														.toString(), false));
							}
						}
						settingAdapter.notifyDataSetChanged();
						break;
					case 1:
						Editor editor1 = preferences.edit();
						if (editor1.putBoolean("viewfinder",
								!viewfinderModel).commit()) {
							// The new mode is read back from the viewfinder and its inverse
							// applied, which flips the frame between its two modes.
							viewfinderModel = finderView.getFinderModel();// 选框发生变化
							finderView.setFinderModel(!viewfinderModel);// 框切换
							if (viewfinderModel) {
								srvOperateManager.startWriteLog(
										// 10017 选择框类型
										new OperateActionInfo("10017", "manaul", "1"),
										UtilApp.LOG_NAME);
								holder.tv_value
										.setText(getSpannable(
												getText(
														R.string.camera_setting_viewfinder_manaul)
														.toString(), true));
							} else {
								srvOperateManager.startWriteLog(
										// 10017 选择框类型
										new OperateActionInfo("10017", "auto", "1"),
										UtilApp.LOG_NAME);
								holder.tv_value
										.setText(getSpannable(
												getText(
														R.string.camera_setting_viewfinder_manaul)
														.toString(), false));
							}
						}
						settingAdapter.notifyDataSetChanged();
						break;
					case 2:// 开启关闭判断手动
						Editor editor = preferences.edit();
						// This flips focus_manual only after the preference is written. The 101
						// handler reads the flag on its next tick.
						if (editor.putBoolean("focus_model", !focus_manual)
								.commit()) {
							focus_manual = !focus_manual;
							if (focus_manual) {
								// 自动切换为手动
								holder.tv_value
										.setText(getSpannable(
												getText(
														R.string.camera_setting_focus_manaul)
														.toString(), true));
							} else {
								// 手动切换为自动
								holder.tv_value
										.setText(getSpannable(
												getText(
														R.string.camera_setting_focus_manaul)
														.toString(), false));
							}
						}
						settingAdapter.notifyDataSetChanged();
						break;
					case 3:// 开启关闭判断手动
						Editor editor2 = preferences.edit();
						if (editor2.putBoolean("focus_model", !focus_manual)
								.commit()) {
							focus_manual = !focus_manual;
							if (focus_manual) {
								// 自动切换为手动
								holder.tv_value
										.setText(getSpannable(
												getText(
														R.string.camera_setting_focus_manaul)
														.toString(), true));
							} else {
								// 手动切换为自动
								holder.tv_value
										.setText(getSpannable(
												getText(
														R.string.camera_setting_focus_manaul)
														.toString(), false));
							}
						}
						settingAdapter.notifyDataSetChanged();
						break;

					default:
						break;
					}

				}
			});
			return convertView;
		}
	}

	/* SettingViewHolder */
	private class SettingViewHolder {
		private TextView tv_setting;
		private TextView tv_value;
	}

	/**
	 * When isFront is true, the part before the first "/" is coloured; otherwise the part after
	 * it. For "EN/CHS", true colours 0 to 2 ("EN") and false colours 3 to 6 ("CHS").
	 */
	public SpannableString getSpannable(String string, boolean isFront) {
		if (isFront) {
			return uApp.getSpannable(string, resources.getColor(R.color.qgreen), 0, string.indexOf("/"));
		} else {
			return uApp.getSpannable(string, resources.getColor(R.color.qgreen), string.indexOf("/") + 1, string.length());
		}
	}

	/*
	 * 识别结果保存
	 */
	private void saveTranslate() {
		initDB();
		TranslateInfo translateInfo = new TranslateInfo();
		ArrayList<TranslateInfo> translateInfos = new ArrayList<TranslateInfo>();
		if (selection_result == null || selection_result.trim().equals("")) {
			selection_result = et_result.getText().toString();
		}
		translateInfo.setOriginal(selection_result);
		translateInfo.setResult(et_translate.getText().toString());
		if (!translateInfo.getOriginal().equals("")
				&& !translateInfo.getResult().equals("")) {
			/* 保存翻译选择来源 */
			if (matchesZh(selection_result.trim())) {
				translateInfo.setTranslate_from(language_item_f[1]);
			} else {
				translateInfo.setTranslate_from(language_item_f[0]);
			}
			translateInfo.setTranslate_to(language_item_t[language_to]);
			translateInfo.setTime(UtilApp.getTime("yyyy-MM-dd HH:mm:ss"));
			translateInfos = dbManager.selectTranslateAll(db);
			/* 判断是否重复 */
			boolean result = checkResult(translateInfo, translateInfos);
			if (result) {// 已经收藏，不再收藏
				Toast.makeText(getBaseContext(),
						R.string.camera_toast_soucang_result, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (dbManager.insertTranslate(db, translateInfo) > 0) {
					Toast.makeText(getBaseContext(),
							R.string.camera_toast_save_ok, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getBaseContext(),
							R.string.camera_toast_save_faild,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getBaseContext(), R.string.camera_toast_save_no_null,
					Toast.LENGTH_SHORT).show();
		}
		closeDB();
	}

	/**
	 * A linear scan over every saved pair. A match needs both the original and the result to be
	 * equal.
	 */
	private boolean checkResult(TranslateInfo t,
			ArrayList<TranslateInfo> translateInfos) {
		boolean isExist = false;
		for (TranslateInfo tt : translateInfos) {
			String old_original = tt.getOriginal();
			String old_result = tt.getResult();
			if (old_original.equals(t.getOriginal())
					&& old_result.equals(t.getResult())) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/*
	 * 1淘宝，2百度，3谷歌，4必应
	 */
	private void saveSearch(final int type, final String keyword) {
		if (keyword == null || keyword.trim().equals("")) {
			return;
		}
		new Thread() {
			public void run() {
				String engine = "";
				if (type == 1) {
					engine = getText(R.string.camera_bt_s_text_taobao)
							.toString();
				} else if (type == 2) {
					engine = getText(R.string.camera_bt_s_text_baidu)
							.toString();
				} else if (type == 3) {
					engine = getText(R.string.camera_bt_s_text_google)
							.toString();
				} else if (type == 4) {
					engine = getText(R.string.camera_bt_s_text_bing)
							.toString();
				} else {
					engine = getText(R.string.camera_bt_s_text_baidu)
							.toString();// 默认
				}
				initDB();
				SearchInfo searchInfo = dbManager.selectSearchInfo(db, keyword);
				// For a keyword already stored, engine labels are kept as a comma-separated list
				// with the newest first and no repeats. "A,B" searched with C becomes "C,A,B";
				// searched with A it stays "A,B". The timestamp is refreshed in both cases.
				if (searchInfo != null) {// 存在此搜索关键词
					String oldEngines = searchInfo.getEngine();
					String[] oldes = oldEngines.split(",");
					boolean isExist = false;
					if (oldes != null) {
						for (int i = 0; i < oldes.length; i++) {
							if (oldes[i].equals(engine)) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							engine = engine + "," + oldEngines;
						} else {
							engine = oldEngines;
						}
					}
					searchInfo.setKeyword(keyword);
					searchInfo.setEngine(engine);
					searchInfo.setTime(UtilApp.getTime("yyyy-MM-dd HH:mm:ss"));// 搜索时间
					dbManager.updateSearchInfo(db, searchInfo);
				} else {
					SearchInfo info = new SearchInfo();
					info.setKeyword(keyword);
					info.setEngine(engine);
					info.setTime(UtilApp.getTime("yyyy-MM-dd HH:mm:ss"));
					dbManager.insertSearchInfo(db, info);
				}
				closeDB();
			};
		}.start();
	}

	/**
	 * Each call must be paired with exactly one closeDB. The count lets the UI thread and search
	 * threads share one handle. If a UI save and a history thread overlap, the count goes 1, 2, 1,
	 * 0, and only the last close shuts the database. A closed or read-only handle is replaced with
	 * a writable one.
	 */
	private synchronized void initDB() {
		dbUsers++;
		if (dbManager == null) {
			dbManager = new SmartDBManager(getBaseContext());
		}
		if (db == null || !db.isOpen() || db.isReadOnly() == true) {
			db = dbManager.getWritableDatabase();
		}
	}

	private synchronized void closeDB() {
		if (--dbUsers == 0 && db != null) {
			db.close();
		}
	}

	/* 搜索建议的点击事件 */
	private OnItemClickListener itemClickListenerTaobao = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (goodsInfos.size() > position) {
				if (webIntent == null) {
					webIntent = new Intent(CameraActivity.this, WebActivity.class);
				}
				webIntent.putExtra("search_web",
						goodsInfos.get(position).getUrl());
				startActivity(webIntent);
			}
		}
	};

	/* 搜索建议的长按事件 */
	private OnItemLongClickListener itemLongClickListenerTaobao = new OnItemLongClickListener() {

		// A long press at list level copies the item title and shows the copied toast.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (clipboardManager == null) {
				clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			}
			if (goodsInfos.size() > position) {
				clipboardManager.setText(goodsInfos.get(position).getTitle());
				Toast.makeText(getBaseContext(),
						R.string.history_toast_copy_ok, Toast.LENGTH_SHORT)
						.show();
			}
			return true;
		}
	};

	/* 获取可用分享应用程序 */
	public List<AppInfo> getSendApp() {
		shareApps = new ArrayList<AppInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (final ResolveInfo resolveInfo : resolveInfos) {
			final String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
			final String activityName = resolveInfo.activityInfo.name;
			Intent i = new Intent(intent);
			i.setComponent(new ComponentName(packageName, activityName));
			shareApps.add(new AppInfo(resolveInfo.loadLabel(pm).toString(), resolveInfo.loadIcon(pm), i, packageName));
		}
		return shareApps;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Open popups are closed before the activity goes away, and the camera is released.
		closeAllPW();
		if (cameraManager != null) {
			cameraManager.closeCamera();
		}
		Log.d("path", "---------cameraActivity----------onDestroy--------->>");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes any open popup and stops there, returning without default
			// handling. Next it hides a visible help overlay. Only then does it log, delete the
			// temporary picture files and fall through to the default back behaviour.
			if ((languagePopupWindowF != null && languagePopupWindowF
					.isShowing())
					|| (settingWindow != null && settingWindow.isShowing())
					|| (sharePopupWindow != null && sharePopupWindow
							.isShowing())
					|| (languagePopupWindowT != null && languagePopupWindowT
							.isShowing())) {
				closeAllPW();
				return false;
			}
			if (iv_help.getVisibility() == View.VISIBLE) {
				iv_help.setVisibility(View.GONE);
				return true;
			}
			srvOperateManager.startWriteLog(
					new OperateActionInfo("10002", "a", "1"), UtilApp.LOG_NAME);
			if (imgBigFile != null) {
				try {
					imgBigFile.delete();
				} catch (Exception e) {

				}
			}
			if (imgFile != null) {
				try {
					imgFile.delete();
				} catch (Exception e) {

				}
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(tag, "onResume");
		/* 统计时长 */
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.e(tag, "onPause");
	}
}
