/*
 * Runs a camera screen that captures or imports a document image, lets the user pick text lines on
 * it, runs OCR on them and translates the recognized text. Camera, image-view, recognition and
 * translation work report back as message codes to mHandler, and those codes drive the UI. A
 * shutter press autofocuses, plays a loading animation and then calls takePicture. The image then
 * loads into iv_big_pic. Each line bitmap delivered with DOC_IMG_LINE_FINISH is saved and
 * recognized, and the result fills either the single-line panel or the multi-line preview panel.
 * The click listener, handler and back-key code share the isPreview flag, the moreLine mode and
 * the ocr_* fields. The camera must be opened on mCameraOpenThread and joined in onCreate before
 * setParameters or the surface callbacks touch it.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatia.cc.smart.eye.controler.CameraManager;
import com.fenvatia.cc.smart.eye.controler.RecognitionThread;
import com.fenvatia.cc.smart.eye.controler.TranslateManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.view.DocLineImgView;
import com.fenvatia.cc.smart.eye.view.LanguagePopupWindow;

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
 * Also acts as the preview surface's callback, so the camera is reopened, bound and closed as the
 * SurfaceView's surface comes and goes.
 */
public class DocCameraActivity extends Activity implements SurfaceHolder.Callback {

	/** TAG */
	private String TAG = "DocCameraActivity";
	
	/** 自动聚焦时间 ms */
	private final int autoFocusTime = 1500;
	
	/** 拍照按钮 */
	private Button bt_shutter;
	/** 导入图片 */
	private Button bt_import_pic;
	/** 返回按钮 */
	private Button bt_line_back;
	/** 单行多行按钮 */
	private Button bt_line_mode;
	/** 多行识别预览的回退按钮 */
	private Button bt_preview_back;
	/** 多行识别预览的清空按钮 */
	private Button bt_preview_clear;
	/** 多行识别预览的完成按钮 */
	private Button bt_preview_done;
	/** 多行预览下关闭按钮 */
	private Button bt_preview_result_close;
	private Button bt_bd;
	/** 图像处理 */
	private Button bt_blur;
	/** 拍照按钮-2 */
	private Button bt_shutter_2;
	/** 单行下结果弹出按钮 */
	private Button bt_result_body_open;
	/** 单行结果关闭按钮 */
	private Button bt_result_body_close;
	/** OCR结果分享 */
	private Button bt_ocr_share;
	/** OCR结果复制 */
	private Button bt_ocr_copy;
	/** 翻译按钮 */
	private Button bt_translate;
	/** 翻译结果分享 */
	private Button bt_translate_share;
	/** 翻译结果复制 */
	private Button bt_translate_copy;
	
	private Button bt_language_setting;
	
	private Button bt_language_from;
	
	private Button bt_language_to;
	
	/** 相机预览布局 */
	private SurfaceView sv_preview;
	/** 单行下大图显示控件 */
	private DocLineImgView iv_big_pic;
	/** 单行下拍照预览body*/
	private RelativeLayout rl_iv_body;
	/** 单行识别结果body */
	private RelativeLayout rl_line_result_body;
	/** 多行识别预览结果body */
	private RelativeLayout rl_preview_result_body;
	/** 加载布局 */
	private LinearLayout ll_loading;
	private LinearLayout ll_loading_top;
	private LinearLayout ll_loading_bottom;
	/** 布局动画 */
	private TranslateAnimation transLoadingTop;
	private TranslateAnimation transLoadingTopC;
	private TranslateAnimation transLoadingBottom;
	private TranslateAnimation transLoadingBottomC;
	private TranslateAnimation transBottomResultBody;
	private TranslateAnimation transBottomResultBodyC;
	
	/** 语言弹窗选择相关 */
	private LanguagePopupWindow languageViewF;
	private LanguagePopupWindow languageViewT;
	private PopupWindow languagePopupWindowF;
	private PopupWindow languagePopupWindowT;
	/** 源语言选择动画 */
	private TranslateAnimation transLanguageF;
	private TranslateAnimation transLanguageFC;
	private TranslateAnimation transLanguageT;
	private TranslateAnimation transLanguageTC;
	private String[] language_item_f;
	private String[] language_item_t;
	
	/** 加载布局图片 */
	private ImageView iv_item;
	/** 相机使用帮助 */
	private ImageView camera_help;
	/** 相机使用帮助图 */
	private ImageView guide;
	/** 单行识别结果 */
	private EditText et_ocr_result;
	/** 多行识别预览结果 */
	private EditText et_preview_result;
	/** 翻译结果 */
	private EditText et_translate_result;
	/** 相机下提示 */
	private TextView tv_prompt;
	/** 加载提示 */
	private TextView tv_loading;
	
	/**
	 * Set by the open thread or by a failed join, and read in onCreate only after join, which
	 * decides whether the activity finishes.
	 */
	private boolean cameraError;
	
	/** 大图 SD文件 */
	private File imgBigFile;
	/** 相机管理类 */
	private CameraManager cameraManager;
	/** 是否多行识别 */
	private boolean moreLine = false;
	/** 识别的语言 */
	private int r_language = 2;
	/** 图像处理 */
	private boolean blur_go_on = false;
	
	/**
	 * Passed to RecognitionThread as is. Nothing in this class changes it.
	 */
	private boolean focus_manual = true;
	/** 是否为预览状态 */
	private boolean isPreview = true;
	
	/** 源语言*/
	private int language_from = 2;
	/** 目标语言 */
	private int language_to = 0;
	/** 翻译的源文本内容*/
	private String ocr_result = "";
	/** 识别结果 */
	private List<String> ocr_preview_result;
	/** 识别结果  */
	private StringBuffer ocr_sb_result = new StringBuffer("");
	
	private String translate_result = "";
	
	/** surfaceHolder */
	private SurfaceHolder surfaceHolder;
	/** 应用共享 */
	private UtilApp uApp;
	/** 翻译管理类 */
	private TranslateManager translateManager;
	/** 偏好设置 */
	private SharedPreferences preferences;
	/** System ClipboardManager */
	private ClipboardManager clipboardManager;

	/** Resources */
	private Resources resources;
	
	/** 加载相机线程 */
	private Thread mCameraOpenThread = new Thread() {
		// Opens the camera off the UI thread while onCreate builds the views. Any exception only
		// sets cameraError, which onCreate checks after join.
		public void run() {
			try
			{
				cameraManager.openCamera();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				cameraError = true;
			}
		}
	};
	
	
	/**
	 * Created during field initialization on the main thread, so every case below runs on the UI
	 * thread. Any message code without a case falls to default, which shows an error and finishes
	 * the activity, so each new code needs its own case.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			//导入图片
			case UtilApp.DOC_CAMERA_TAKE_PIC_2:
				// msg.obj here is an absolute path from onActivityResult, unlike
				// DOC_CAMERA_TAKE_PIC, whose obj is a file name under completeManagePath.
				tv_loading.setText(R.string.doc_camera_tv_loading_msg_2);
				rl_iv_body.setVisibility(View.VISIBLE);
				imgBigFile = new File(String.valueOf(msg.obj));
				iv_big_pic.loadImg(imgBigFile.getPath(), mHandler);
				break;
				
			case UtilApp.DOC_CAMERA_AUTOFOCUS_OK:
				// Both loading halves already showing means a capture is under way. Breaking here
				// stops a second animation and a second takePicture when the delayed message and
				// another trigger overlap.
				if(ll_loading_top.getVisibility() == View.VISIBLE
						&& ll_loading_bottom.getVisibility() == View.VISIBLE)
				{
					Log.d(TAG, "--E1----->>");
					break;
				}
				Log.d(TAG, "DOC_CAMERA_AUTOFOCUS_OK111->");
				//聚焦成功后拍照
				ll_loading_top.setVisibility(View.VISIBLE);
				ll_loading_bottom.setVisibility(View.VISIBLE);
				// The animations are built lazily from the views' current heights and then cached,
				// so later height changes are not picked up.
				if(transLoadingTop == null)
				initTransLoadingTop();
				if(transLoadingBottom == null)
				{
					initTransLoadingBottom();
					// The listener is attached only when the animation is first created. The
					// picture is taken when the 250 ms bottom slide ends, not when focus
					// completes.
					transLoadingBottom.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							//动画结束，拍照
							mHandler.sendEmptyMessage(UtilApp.DOC_CAMERA_START_TAKE_PIC);
						}
					});
				}
				
				ll_loading_top.startAnimation(transLoadingTop);
				ll_loading_bottom.startAnimation(transLoadingBottom);
				break;
				
			case UtilApp.DOC_CAMERA_START_TAKE_PIC:
				cameraManager.takePicture();
				break;
				
			//拍照失败
			case UtilApp.DOC_CAMERA_TAKE_PIC_ERROR:
				Toast.makeText(getBaseContext(), 
						R.string.doc_camera_take_pic_error_msg, Toast.LENGTH_SHORT).show();
				// Restarts the live preview and retracts the loading halves. The close animations
				// are started before the views are hidden.
				cameraManager.initDisplay();
				if(ll_loading_top.getVisibility() == View.VISIBLE
						|| ll_loading_bottom.getVisibility() == View.VISIBLE)
				{
					if(transLoadingTopC == null)
					initTransLoadingTopC();
					if(transLoadingBottomC == null)
					initTransLoadingBottomC();
					ll_loading_bottom.startAnimation(transLoadingBottomC);
					ll_loading_top.startAnimation(transLoadingTopC);
					ll_loading_top.setVisibility(View.GONE);
					ll_loading_bottom.setVisibility(View.GONE);
				}
				break;
				
			//显示拍摄的图片
			case UtilApp.DOC_CAMERA_TAKE_PIC:
				rl_iv_body.setVisibility(View.VISIBLE);
				// The file name in msg.obj is resolved against the managed folder, and the image
				// view reports back through mHandler.
				imgBigFile = new File(uApp.completeManagePath(), String.valueOf(msg.obj));
				iv_big_pic.loadImg(imgBigFile.getPath(), mHandler);
				break;
				
			//保存照片并开始识别
			case UtilApp.DOC_IMG_LINE_FINISH:
				// The line bitmap is written as a JPEG at quality 100 under a fresh name, and
				// recognition starts on that saved file. It is recycled in finally whether or not
				// saving worked, so the sender must not use it afterwards. A failed save only
				// prints a stack trace and starts no recognition.
				Bitmap bmp = (Bitmap) msg.obj;
				if(bmp != null)
				{
					BufferedOutputStream bos = null;
					try {
						String imageName = uApp.newImageName();
						File imgFile = new File(uApp.completeManagePath(), imageName);
						bos = new BufferedOutputStream(new FileOutputStream(imgFile));
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						// Passes the current r_language, blur_go_on and focus_manual values
						// together with two literal false flags. Toggling blur later does not
						// affect a thread already started.
						new RecognitionThread(mHandler, imageName, uApp, r_language, false,
								blur_go_on, focus_manual, false, getBaseContext()).start();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(bos != null)
						{
							try {
								bos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						bmp.recycle();
					}
				}
				break;
				
			case UtilApp.DOC_RECON_OK:
				//单行多行识别区分
				tv_prompt.setVisibility(View.GONE);
				// In multi-line mode each result is appended and the single-line panel is closed.
				// In single-line mode the result replaces the old text and is translated at once.
				if(moreLine)
				{
					if(rl_line_result_body.getVisibility() == View.VISIBLE)
					{
						if(transBottomResultBodyC == null)
						initTransBottomResultBodyC();
						rl_line_result_body.startAnimation(transBottomResultBodyC);
						rl_line_result_body.setVisibility(View.GONE);
					}
					if(ocr_preview_result == null)
						ocr_preview_result = new ArrayList<String>();
					ocr_preview_result.add(String.valueOf(msg.obj));
					ocr_sb_result.append(msg.obj);
					// i is the length before appending, so the cursor lands at the start of the
					// new text. For example, "abc" plus "de" gives "abcde" with the selection at
					// 3. The append goes onto whatever the editor holds, user edits included,
					// while ocr_sb_result gets only recognized text.
					int i =  et_preview_result.length();
					et_preview_result.setText(et_preview_result.getText().toString() + msg.obj);
					et_preview_result.setSelection(i);
					
					if(rl_preview_result_body.getVisibility() != View.VISIBLE)
						rl_preview_result_body.setVisibility(View.VISIBLE);
				}
				else
				{
					//移除预览
					if(rl_preview_result_body.getVisibility() == View.VISIBLE)
					{
						// Leaving multi-line display drops the line marks drawn for it.
						iv_big_pic.clearLine();
						rl_preview_result_body.setVisibility(View.GONE);
					}
					
					ocr_result = String.valueOf(msg.obj);
					et_ocr_result.setText(ocr_result);
					// The old translation is cleared first. translate() reads the text back from
					// et_ocr_result rather than from ocr_result.
					et_translate_result.setText("");
					
					translate();
					
					if(rl_line_result_body.getVisibility() != View.VISIBLE)
					{
						rl_line_result_body.setVisibility(View.VISIBLE);
						if(transBottomResultBody == null)
						initTransBottomResultBody();
						rl_line_result_body.startAnimation(transBottomResultBody);
					}
				}
				
				
				break;
			case UtilApp.DOC_CAMERA_AUTOFOCUS_FAILD:
				
				Toast.makeText(getBaseContext(), 
						"AUTOFOCUS_FAILD"+msg.what, Toast.LENGTH_SHORT).show();
				break;
				
			//切换OCR过程展示
			case UtilApp.DOC_CAMERA_TAKE_PIC_DONE:
				tv_loading.setText(R.string.doc_camera_tv_loading_msg_2);
				break;
			
			//识别结果为空
			case UtilApp.DOC_RECON_NULL:
				Log.d(TAG, "--line-------DOC_RECON_NULL-------");
				//关闭结果body
				if(rl_line_result_body.getVisibility() == View.VISIBLE)
				{
					if(transBottomResultBodyC == null)
					initTransBottomResultBodyC();
					rl_line_result_body.startAnimation(transBottomResultBodyC);
					rl_line_result_body.setVisibility(View.GONE);
				}
				break;
				
			//大图显示
			case UtilApp.DOC_LOAD_PIC_OK:
				// The image is now on screen. The preview is restarted behind it so that going
				// back shows live video. The shutters are hidden, which the back-key handler uses
				// as its test for image mode.
				tv_prompt.setVisibility(View.VISIBLE);
				tv_prompt.setText(R.string.doc_camera_tv_prompt_msg_1);
				//每次拍照都需要重新预览
				cameraManager.initDisplay();
				
				bt_shutter.setVisibility(View.GONE);
				bt_shutter_2.setVisibility(View.GONE);
				
				// Re-reads the mode from the image view, since the view keeps the mode the user
				// last chose.
				moreLine = iv_big_pic.getLineMode();//用户随时可以切换模式
				bt_result_body_open.setVisibility(View.VISIBLE);
				
				if(ll_loading_top.getVisibility() == View.VISIBLE
						|| ll_loading_bottom.getVisibility() == View.VISIBLE)
				{
					if(transLoadingTopC == null)
					initTransLoadingTopC();
					if(transLoadingBottomC == null)
					initTransLoadingBottomC();
					ll_loading_bottom.startAnimation(transLoadingBottomC);
					ll_loading_top.startAnimation(transLoadingTopC);
					ll_loading_top.setVisibility(View.GONE);
					ll_loading_bottom.setVisibility(View.GONE);
				}
				
				break;
				
			case UtilApp.DOC_AUTOFOCUS:
				cameraManager.autoFocus();
				break;
				
			//识别引擎初始化失败
			case UtilApp.DOC_LOAD_ERROR:
				// msg.obj must be an Integer. The value only picks which toast is shown, and every
				// branch finishes the activity.
				switch((Integer)msg.obj)
				{
				case 100:
					Toast.makeText(getBaseContext(), 
							R.string.camera_toast_engine_time_out, Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 200:
					Toast.makeText(getBaseContext(), 
							R.string.camera_toast_engine_license_error, Toast.LENGTH_SHORT).show();
					finish();
					break;
				
				default:
					Toast.makeText(getBaseContext(), 
							R.string.camera_toast_engine_init_error, Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
				break;
			
			//翻译结果
			case UtilApp.TRANSLATE_RESULT:
				translate_result = String.valueOf(msg.obj);
				if(translate_result == null)
					translate_result = "";
				// After the first result, the hint switches from the in-progress message to the
				// try-again message.
				et_translate_result.setHint(R.string.doc_camera_et_translate_again_msg);
				et_translate_result.setText(translate_result);
				break;
				
			default:
				Toast.makeText(getBaseContext(), 
						R.string.doc_camera_error_msg, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Order matters: cameraManager must exist before the open thread starts, view setup
		// overlaps with opening the camera, and join must finish before setParameters uses the
		// camera.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_camera);
		//防止屏幕休眠
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		uApp = (UtilApp)getApplication();
		/* 相机引入 */
		cameraManager = new CameraManager(getBaseContext(), mHandler, uApp);
		//初始化相机后才可以使用
		mCameraOpenThread.start();
		
		resources = getResources();
		
		initView();
		initData();
		
		try {  
            // Blocks the UI thread until the camera is open. The thread field is then dropped.
            mCameraOpenThread.join();  
            mCameraOpenThread = null;  
        } catch (Exception e) {  
            e.printStackTrace();  
            cameraError = true;  
        }
		if(cameraError) {
			Toast.makeText(getBaseContext(), 
					R.string.camera_toast_no_camera, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setParameters();
		
	}
	
	private void initView()
	{
		bt_bd = (Button)findViewById(R.id.bt_bd);
		bt_shutter =  (Button)findViewById(R.id.doc_camera_bt_shutter);
		bt_shutter_2 =  (Button)findViewById(R.id.doc_camera_bt_shutter_2);
		bt_import_pic = (Button)findViewById(R.id.doc_camera_bt_import_img);
		bt_line_back = (Button)findViewById(R.id.doc_camera_line_bt_back);
		bt_line_mode = (Button)findViewById(R.id.doc_camera_line_bt_mode);
		bt_blur = (Button)findViewById(R.id.doc_camera_bt_blur);
		bt_preview_done = (Button)findViewById(R.id.doc_camera_preview_bt_done);
		bt_preview_back = (Button)findViewById(R.id.doc_camera_preview_bt_back);
		bt_preview_clear = (Button)findViewById(R.id.doc_camera_preview_bt_clear);
		bt_preview_result_close = (Button)findViewById(R.id.doc_camera_bt_preview_result_close);
		bt_result_body_open = (Button)findViewById(R.id.doc_camera_bt_result_body_open);
		bt_result_body_close = (Button)findViewById(R.id.doc_camera_bt_result_body_close);
		bt_ocr_share = (Button)findViewById(R.id.doc_camera_bt_ocr_share);
		bt_ocr_copy = (Button)findViewById(R.id.doc_camera_bt_ocr_copy);
		bt_translate = (Button)findViewById(R.id.doc_camera_bt_translate);
		bt_translate_share = (Button)findViewById(R.id.doc_camera_bt_translate_share);
		bt_translate_copy = (Button)findViewById(R.id.doc_camera_bt_translate_copy);
		bt_language_setting = (Button)findViewById(R.id.doc_camera_bt_language_setting);
		bt_language_from = (Button)findViewById(R.id.doc_camera_bt_language_from);
		bt_language_to = (Button)findViewById(R.id.doc_camera_bt_language_to);
		sv_preview = (SurfaceView)findViewById(R.id.doc_camera_sv_preview);
		iv_big_pic = (DocLineImgView)findViewById(R.id.doc_camera_iv_big_pic);
		rl_iv_body = (RelativeLayout)findViewById(R.id.doc_camera_rl_iv_body);
		rl_line_result_body = (RelativeLayout)findViewById(R.id.doc_camera_rl_line_result_body);
		rl_preview_result_body = (RelativeLayout)findViewById(R.id.doc_camera_rl_preview_result_body);
		ll_loading = (LinearLayout)findViewById(R.id.doc_camera_ll_loading);
		// Makes the loading container's own background fully transparent. The top and bottom
		// halves keep their own look.
		ll_loading.getBackground().setAlpha(0);
		ll_loading_top = (LinearLayout)findViewById(R.id.doc_camera_ll_loading_top);
		ll_loading_bottom = (LinearLayout)findViewById(R.id.doc_camera_ll_loading_bottom);
		iv_item = (ImageView)findViewById(R.id.doc_camera_iv_item);
		guide = (ImageView)findViewById(R.id.guide);
		camera_help = (ImageView)findViewById(R.id.camera_help);
		et_ocr_result = (EditText)findViewById(R.id.doc_camera_et_ocr_result);
		et_preview_result = (EditText)findViewById(R.id.doc_camera_et_ocr_preview_result);
		et_translate_result = (EditText)findViewById(R.id.doc_camera_et_translate_result);
		tv_prompt = (TextView)findViewById(R.id.doc_camera_tv_prompt);
		tv_loading = (TextView)findViewById(R.id.doc_camera_tv_loading);
		
		bt_bd.setOnClickListener(listener);
		
		camera_help.setOnClickListener(listener);
		guide.setOnClickListener(listener);
		bt_shutter.setOnClickListener(listener);
		bt_shutter_2.setOnClickListener(listener);
		bt_import_pic.setOnClickListener(listener);
		bt_line_back.setOnClickListener(listener);
		bt_line_mode.setOnClickListener(listener);
		bt_blur.setOnClickListener(listener);
		bt_preview_done.setOnClickListener(listener);
		bt_preview_back.setOnClickListener(listener);
		bt_preview_clear.setOnClickListener(listener);
		bt_language_setting.setOnClickListener(listener);
		bt_language_from.setOnClickListener(listener);
		bt_language_to.setOnClickListener(listener);
		bt_preview_result_close.setOnClickListener(listener);
		bt_result_body_open.setOnClickListener(listener);
		bt_result_body_close.setOnClickListener(listener);
		bt_ocr_share.setOnClickListener(listener);
		bt_ocr_copy.setOnClickListener(listener);
		bt_translate_share.setOnClickListener(listener);
		bt_translate_copy.setOnClickListener(listener);
		bt_translate.setOnClickListener(listener);
			
		SurfaceHolder holder = sv_preview.getHolder();
		holder.addCallback(this);
		// The push-buffers type is what older Android versions needed for a camera preview
		// surface.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sv_preview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a press while in preview triggers focus. Returning isPreview consumes
				// touches only in that state.
				if(event.getAction() == MotionEvent.ACTION_DOWN
						&& isPreview)
				{
					cameraManager.autoFocus();
				}
				return isPreview;
			}
		});
		// Both result panels consume every touch, so taps on them never pass to the views behind.
		rl_line_result_body.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		rl_preview_result_body.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	private void initData()
	{
		// The string arrays loaded here are indexed by language_from and language_to throughout
		// the class.
		translateManager = new TranslateManager(mHandler, uApp);
		language_item_f = resources.getStringArray(R.array.camera_languages_from);
		language_item_t = resources.getStringArray(R.array.camera_languages_to);
	}
	
	/** 布局动画 */
	private void initTransLoadingTop()
	{
		// Slides the top half down from one own-height above into place in 250 ms. The C variant
		// below reverses it in 400 ms.
		transLoadingTop = new TranslateAnimation(0f, 0f, -ll_loading_top.getHeight(), 0f);
        transLoadingTop.setDuration(250);
	}
	
	private void initTransLoadingTopC()
	{
		transLoadingTopC = new TranslateAnimation(0f, 0f, 0f, -ll_loading_top.getHeight());
		transLoadingTopC.setDuration(400);
	}
	
	private void initTransLoadingBottom()
	{
		// The bottom half enters from twice its height below. Its close animation moves it only
		// one height down.
		transLoadingBottom = new TranslateAnimation(0f, 0f, ll_loading_bottom.getHeight()*2, 0f);
        transLoadingBottom.setDuration(250);
	}
	
	private void initTransLoadingBottomC()
	{
		transLoadingBottomC = new TranslateAnimation(0f, 0f, 0f, ll_loading_bottom.getHeight());
		transLoadingBottomC.setDuration(400);
	}
	
	private void initTransBottomResultBody()
	{
		// Both result-body animations are sized from ll_loading_bottom's height, not from the
		// result panel's height.
		transBottomResultBody = new TranslateAnimation(0f, 0f, ll_loading_bottom.getHeight()*2, 0f);
		transBottomResultBody.setDuration(300);
	}
	
	private void initTransBottomResultBodyC()
	{
		transBottomResultBodyC = new TranslateAnimation(0f, 0f, 0f, ll_loading_bottom.getHeight()*2);
		transBottomResultBodyC.setDuration(400);
	}
	
	/** 
	 * onActivityResult 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, requestCode+"<<******************>>>>>"+resultCode);
		// 不同的requestCode代表不同的activity返回
		if (requestCode == 200) {
			try {
				Uri originalUri = data.getData(); //获得图片的uri
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				// getColumnIndexOrThrow throws when the provider has no DATA column, so content
				// that cannot be resolved to a file path ends in the catch.
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				//最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				Message msg = mHandler.obtainMessage();
				msg.what = UtilApp.DOC_CAMERA_TAKE_PIC_2;
				msg.obj = path;
            	mHandler.sendMessage(msg);	
				Log.d(TAG, "*******mContent111***********>>>>>"+path);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				mHandler.sendEmptyMessage(UtilApp.DOC_CAMERA_TAKE_PIC_ERROR);
			}

		}
	}
	
	/** 
	 * @Description:设置相机参数与预览大小
	 */
	private void setParameters() {
		//选择照片大小
		cameraManager.setPicSize();
		//计算并设置参数
		Camera.Size ps = cameraManager.getPicSize();
		// Picks the picture size first, then a preview size. With no picture size, nothing about
		// the preview is configured.
		if(ps != null)
		{
			Log.d(TAG, ps.width+"<<--ps---->>"+ps.height);
			List<Camera.Size> supportSizes = cameraManager.getSupportedPreviewSizes();
			Camera.Size previewSize = cameraManager.getOptimalPreviewSize
					(this, supportSizes, (double)ps.width / ps.height);
			// Whatever this step chooses survives only as the width given to iv_big_pic, because
			// the code below always replaces previewSize.
			if (previewSize == null)
				previewSize = cameraManager.getPicSize();
			else
				iv_big_pic.setActualWidth(previewSize.width);
			
			// The display size is then checked against the supported preview sizes.
			Display display = getWindowManager().getDefaultDisplay();
			int displayWidth = display.getWidth();
			int displayHeight = display.getHeight();
			
			boolean ok = false;
			// First looks for a supported size exactly equal to the display's width and height.
			for(int i=0;i<supportSizes.size();i++){
				if(supportSizes.get(i).width==displayWidth&&supportSizes.get(i).height==displayHeight){
					previewSize = supportSizes.get(i);
					ok = true;
					break;
				}
			}
			if(!ok){
				// Fallback: keeps the narrowest supported width that is at least the display width
				// and at most 3000. wmax drops to each accepted width, so later candidates must be
				// narrower. For a 720 display and widths 1920, 1280, 800, 640, the result is 800.
				// If none qualifies, bestIndex stays 0 and the first supported size is used.
				int wmax = 3000;
				int bestIndex = 0;
				for(int i=0;i<supportSizes.size();i++){
					if(supportSizes.get(i).width >= displayWidth
							&&supportSizes.get(i).width <= wmax){
						wmax = supportSizes.get(i).width;
						bestIndex = i;
					}
				}
				previewSize = supportSizes.get(bestIndex);
				Log.d(TAG, previewSize.width+"<<--没有合适的分辨率--取大于等于屏幕分辨率---->>"+previewSize.height);
			}
			else
				Log.d(TAG, previewSize.width+"<<----等于屏幕分辨率---->>"+previewSize.height);
			
			//设置预览大小
			cameraManager.setPreviewSize(previewSize.width, previewSize.height);

			// The surface buffer and the view's layout size are both set to the preview size in
			// pixels, so the view is sized to the camera output rather than stretched to the
			// screen.
			sv_preview.getHolder().setFixedSize(previewSize.width,previewSize.height);
			
			Log.v(TAG, "setParameters. w=" + previewSize.width+ ". h=" + previewSize.height);
			ViewGroup.LayoutParams ap = sv_preview.getLayoutParams();
			ap.height = previewSize.height;
			ap.width = previewSize.width;
			sv_preview.setLayoutParams(ap);
			
			//关闭闪光灯
			cameraManager.setCameraFlashModel(Camera.Parameters.FLASH_MODE_OFF);
			cameraManager.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
	}
	
	/** 
	 * @Description:清数据
	 */
	private void clear()
	{
		// Resets the result panels, text, collected lines and drawn marks. It leaves the loaded
		// image and the line mode alone.
		tv_prompt.setVisibility(View.GONE);
		//ocr删除字
		et_ocr_result.setText("");
		et_preview_result.setText("");
		et_translate_result.setText("");
		rl_line_result_body.setVisibility(View.GONE);
		rl_preview_result_body.setVisibility(View.GONE);

		//清除划线
		iv_big_pic.clearLine();
		
		ocr_result = "";
		if(ocr_preview_result != null)
			ocr_preview_result.clear();
		if(ocr_sb_result.length() > 0)
			ocr_sb_result.delete(0, ocr_sb_result.length());
	}
	
	/** 
	 * @Description:分享
	 */
	private void toShare(String content)
	{
		// Blank or whitespace-only content is ignored silently, without a toast.
		if(content != null && !content.trim().equals(""))
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, content);
			shareIntent.setType("text/plain");
			startActivity(shareIntent);
		}
	}
	
	/** 
	 * @Description:复制
	 */
	private void toCopy(String content)
	{
		// Only empty content triggers the warning toast. Whitespace-only text is still copied.
		if(content != null
				&& content.length() > 0)
		{
			if(clipboardManager == null)
			clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			//将文字内容放到系统剪贴板里
			clipboardManager.setText(content);
			Toast.makeText(getBaseContext(), R.string.history_toast_copy_ok, Toast.LENGTH_SHORT).
			show();
		}
		else
		{
			Toast.makeText(getBaseContext(), R.string.doc_camera_toast_copy_not_null_msg, Toast.LENGTH_SHORT).
			show();
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// onCreate has already opened the camera, so this runs only after surfaceDestroyed has
		// closed it, such as when the activity comes back to the front.
		if(!cameraManager.cameraOpened()) {
			cameraManager.openCamera();
			setParameters();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{
		if (holder.getSurface() == null){
			Log.d(TAG,"holder.getSurface() == null");
		}else{
			Log.v(TAG, "surfaceChanged. w=" + width + ". h=" + height);
			
			// Binds the preview to the new surface, restarts it, and schedules an autofocus 1500
			// ms later.
			surfaceHolder = holder;
			cameraManager.setPreviewDisplay(surfaceHolder);
			//初始化相机预览   
			cameraManager.initDisplay();
			mHandler.sendEmptyMessageDelayed(UtilApp.DOC_AUTOFOCUS, autoFocusTime);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Releases the camera whenever the surface goes away. surfaceCreated reopens it.
		cameraManager.closeCamera();
		surfaceHolder = null;
	}
	
	private void translate()
	{
		// Reads from the editor, so any edits the user made are what gets translated. Empty text
		// does nothing at all.
		ocr_result = et_ocr_result.getText().toString();
		if(ocr_result != null
				&& ocr_result.length() > 0)
		{
				et_translate_result.setText("");
		    	et_translate_result.setHint(R.string.doc_camera_et_translate_ing_msg);
				//自动识别源语言时根据文本调整目标语言
				if(language_from == 2)
				{
					if(matchesZh(ocr_result))
					{
						if(language_to == 1)
						{
							language_to = 0;
							bt_language_to.setText(language_item_t[language_to]);
						}
					}
					else
					{
						if(language_to == 0)
						{
							language_to = 1;
							bt_language_to.setText(language_item_t[language_to]);
						}
					}
				}
				
				// The worker reads ocr_result and language_to when it runs rather than capturing
				// them, so a quick later call can change them first. cn is true only when the
				// locale's country is CN.
				new Thread(){
		        	@Override
		        	public void run() {
				    	super.run();
				    	boolean cn = getResources().
				    			getConfiguration().locale.getCountry().equals("CN");
	  			    	if(language_from == 2)
	  			    	{
	  			    		if(matchesZh(ocr_result))
	  			    			translateManager.translate(1,language_to, ocr_result, cn);
	  			    		else
	  			    			translateManager.translate(0,language_to, ocr_result, cn);
	  			    	}
	  			    	else
	  			    		translateManager.translate(language_from,language_to, ocr_result, cn);
		        	}
				}.start();
		}
	}
	
	/**
     * 验证中文
     */
    private boolean matchesZh(String text) {
        // Matches any single character in U+4E00 to U+9FA5, and one is enough. "abc中" returns
        // true, "abc" returns false. The pattern is recompiled on each call.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(text);

        return m.find();
    }
    
    /**
     * Builds a fresh TextView for every getView call without reusing convertView. The item's
     * position is stored in its tag for the click handler. tvFrom only ever holds the last view
     * built.
     */
    private class LanguageFromAdapter extends BaseAdapter
	{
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
			tvFrom.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Choosing source 0 moves target 0 to 1. Choosing source 1 moves target 1 to 0
					// and refreshes the target label either way. Other sources leave the target
					// alone. This keeps indices 0 and 1 from being both source and target.
					switch((Integer)v.getTag())
					{
					case 0:
						if(language_to == 0)
						{
							language_to = 1;
							bt_language_to.setText(language_item_t[language_to]);
						}
						break;
					case 1:
						if(language_to == 1)
						{
							language_to = 0;
						}
						bt_language_to.setText(language_item_t[language_to]);
						break;
					}
					
					if(languagePopupWindowF != null)
					languagePopupWindowF.dismiss();
					// language_from is assigned only after the switch, so the switch tests the
					// clicked position, not the previous source.
					language_from = (Integer) v.getTag();
					bt_language_from.setText(language_item_f[language_from]);
					
					// Translates again only while the single-line result panel is open. Otherwise
					// the new pair applies to the next translation.
					if(rl_line_result_body.getVisibility() == View.VISIBLE)
					{
						translate();
					}
				}
			});
			return tvFrom;
		}
	}
    
    private class LanguageToAdapter extends BaseAdapter
	{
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
			tvTo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(languagePopupWindowT != null)
					languagePopupWindowT.dismiss();
					// Unlike the source picker, this does not check the choice against the current
					// source index.
					language_to = (Integer) v.getTag();
					bt_language_to.setText(language_item_t[language_to]);
					
					if(rl_line_result_body.getVisibility() == View.VISIBLE)
					{
						translate();
					}
				}
			});
			return tvTo;
		}
	}
    
	
    private View.OnClickListener listener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Dispatches on view id. An id with no case is ignored.
			switch(v.getId())
			{
			
			//返回预览
			case R.id.doc_camera_line_bt_back:
				// Leaves image mode the same way the back key does: shows the shutters, frees the
				// big image, clears results and schedules a new autofocus.
				isPreview = true;
				bt_shutter.setVisibility(View.VISIBLE);
				bt_shutter_2.setVisibility(View.VISIBLE);
				rl_iv_body.setVisibility(View.GONE);
				iv_big_pic.recycleBmp();//移除大图
				bt_result_body_open.setVisibility(View.GONE);
				clear();
				mHandler.sendEmptyMessageDelayed(UtilApp.DOC_AUTOFOCUS, autoFocusTime);
				break;
				
			//单行多行
			case R.id.doc_camera_line_bt_mode:
				// Toggles relative to the view's own mode rather than the moreLine field. clear()
				// then drops results from the old mode.
				moreLine = !iv_big_pic.getLineMode();//模式
				iv_big_pic.setLineMode(moreLine);
				if(moreLine)
					bt_line_mode.setBackgroundResource(R.drawable.doc_camera_bt_line_more_open);
				else
					bt_line_mode.setBackgroundResource(R.drawable.doc_camera_bt_line_more_close);
				//弹出提示
				preferences = getSharedPreferences("times", MODE_PRIVATE);
				// Shows the guide on the first toggle. The stored value starts at 0 and is set to
				// 2, so the guide appears only once per install data.
				if(preferences.getInt("times", 0)<=1){
					preferences.edit().putInt("times", 2).commit();
					guide.setVisibility(View.VISIBLE);
				}
				clear();
				break;
				
			case R.id.camera_help:
				guide.setVisibility(View.VISIBLE);
				break;
				
			case R.id.doc_camera_bt_language_from:
				// The popup is built on first use and then reused on every later press. Its
				// dismiss listener does nothing.
				if(languagePopupWindowF == null)
				{
					languageViewF = new LanguagePopupWindow(DocCameraActivity.this, new LanguageFromAdapter(),
							getText(R.string.camera_language_zhs).toString());
					languagePopupWindowF = new PopupWindow(languageViewF.languageInit(), ViewGroup.LayoutParams.WRAP_CONTENT, 
							(int)resources.getDimension(R.dimen.public_100_dp));
					languagePopupWindowF.setBackgroundDrawable(resources.getDrawable
									(R.drawable.camera_language_options_bg));
					languagePopupWindowF.setOutsideTouchable(true);
		
					languagePopupWindowF.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
						}
					});
				}
				languagePopupWindowF.showAsDropDown(bt_language_from);
				break;
				

			case R.id.doc_camera_bt_language_setting:
				// When both pickers are showing, they slide out and hide, and the button shows a
				// from-->to summary. Otherwise they reappear and slide in. The slide offsets come
				// from the button's on-screen x plus or minus the picker width and are computed
				// only once.
				if(bt_language_from.getVisibility() == View.VISIBLE
						&& bt_language_to.getVisibility() == View.VISIBLE)
				{
					bt_language_setting.setBackgroundResource(R.drawable.doc_camera_bt_language_bg_1);
					if(transLanguageFC == null || transLanguageTC == null)
					{	
						int[] location = new int[2];
						bt_language_setting.getLocationOnScreen(location);
						transLanguageFC = new TranslateAnimation(0f , location[0] + bt_language_from.getWidth()
								, 0f, 0f);
						transLanguageFC.setDuration(300);
						
						transLanguageTC = new TranslateAnimation(0f , location[0] - bt_language_to.getWidth()
								, 0f, 0f);
						transLanguageTC.setDuration(300);
					}
					
					bt_language_from.startAnimation(transLanguageFC);
					bt_language_to.startAnimation(transLanguageTC);
					bt_language_from.setVisibility(View.GONE);
					bt_language_to.setVisibility(View.GONE);
					// The summary copies the picker labels at collapse time. Changing languages
					// while collapsed does not refresh it.
					bt_language_setting.setText(bt_language_from.getText()
							+ "-->" + bt_language_to.getText());
				}
				else
				{
					bt_language_setting.setBackgroundResource(R.drawable.doc_camera_bt_language_bg_2);
					bt_language_from.setVisibility(View.VISIBLE);
					bt_language_to.setVisibility(View.VISIBLE);
					if(transLanguageF == null || transLanguageT == null)
					{	
						int[] location = new int[2];
						bt_language_setting.getLocationOnScreen(location);
						transLanguageF = new TranslateAnimation(location[0] + bt_language_from.getWidth(),
								0f, 0f, 0f);
						transLanguageF.setDuration(300);
						
						transLanguageT = new TranslateAnimation(location[0] - bt_language_to.getWidth()
								, 0f, 0f, 0f);
						transLanguageT.setDuration(300);
					}
					bt_language_from.startAnimation(transLanguageF);
					bt_language_to.startAnimation(transLanguageT);
					bt_language_setting.setText(R.string.doc_camera_bt_language_setting_done);
				}
				break;
				
			case R.id.doc_camera_bt_language_to:
				if(languagePopupWindowT == null)
				{
					languageViewT = new LanguagePopupWindow(DocCameraActivity.this,new LanguageToAdapter(),
							getText(R.string.camera_language_zhs).toString());
					
					
					languagePopupWindowT = new PopupWindow(languageViewT.languageInit(), ViewGroup.LayoutParams.WRAP_CONTENT, 
								(int)resources.getDimension(R.dimen.public_120_dp));
					languagePopupWindowT.setBackgroundDrawable(resources.getDrawable
									(R.drawable.camera_language_options_bg));
					languagePopupWindowT.setOutsideTouchable(true);
				
					languagePopupWindowT.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
						}
					});
				}
				languagePopupWindowT.showAsDropDown(bt_language_to);
				break;
				
			case R.id.doc_camera_bt_import_img:
				try {
					//启动当前系统或第三方图片管理器
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");// 设置文件类型
					startActivityForResult(intent, 200);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(UtilApp.DOC_CAMERA_TAKE_PIC_ERROR);
				}
				break;
				
			case R.id.doc_camera_bt_shutter:
				//防止连击，加载中不拍照
				if(!uApp.isDoubleClick(autoFocusTime) 
						&& ll_loading_top.getVisibility() != View.VISIBLE
						)
				{
					// Clicks within the double-click window and clicks during loading are dropped.
					// The shot itself is triggered by the delayed AUTOFOCUS_OK 1200 ms later,
					// whatever the focus outcome, and takePicture follows 250 ms after that.
					if(isPreview)
					{
						Log.d(TAG, "doc_camera_bt_shutter---1->");
						isPreview = false;
						tv_prompt.setVisibility(View.GONE);
						tv_loading.setText(R.string.doc_camera_tv_loading_msg_1);
						cameraManager.autoFocus();//聚焦
						
						mHandler.sendEmptyMessageDelayed(UtilApp.DOC_CAMERA_AUTOFOCUS_OK,
								autoFocusTime-300);
					}
					else
						Log.d(TAG, "doc_camera_bt_shutter---1--return->");
				}
				break;
				
			
			case R.id.doc_camera_bt_shutter_2:
				//防止连击，加载中不拍照
				if(!uApp.isDoubleClick(autoFocusTime)
						&& ll_loading_top.getVisibility() != View.VISIBLE)
				{
					// Same guards as the first shutter, but it skips focusing and starts the
					// capture animation at once.
					if(isPreview)
					{
						Log.d(TAG, "doc_camera_bt_shutter---2->");
						isPreview = false;
						tv_prompt.setVisibility(View.GONE);
						tv_loading.setText(R.string.doc_camera_tv_loading_msg_1);

						//不聚焦直接拍照
						mHandler.sendEmptyMessage(UtilApp.DOC_CAMERA_AUTOFOCUS_OK);
					}
					else
						Log.d(TAG, "doc_camera_bt_shutter---2--return->");
				}
				
				break;
				
			case R.id.doc_camera_bt_blur:
				// Affects only recognition threads started after the toggle.
				blur_go_on = !blur_go_on;
				break;
				
			case R.id.doc_camera_bt_result_body_open:
				// In multi-line mode the preview panel is shown without animation. The single-line
				// panel slides in only if it is hidden.
				if(moreLine)
					rl_preview_result_body.setVisibility(View.VISIBLE);
				else
				{
					if(rl_line_result_body.getVisibility() != View.VISIBLE)
					{
						rl_line_result_body.setVisibility(View.VISIBLE);
						if(transBottomResultBody == null)
						initTransBottomResultBody();
						rl_line_result_body.startAnimation(transBottomResultBody);
					}
				}
				break;
				
			case R.id.doc_camera_bt_result_body_close:
				if(rl_line_result_body.getVisibility() == View.VISIBLE)
				{
					if(transBottomResultBodyC == null)
					initTransBottomResultBodyC();
					rl_line_result_body.startAnimation(transBottomResultBodyC);
					rl_line_result_body.setVisibility(View.GONE);
				}
				break;
				
			case R.id.doc_camera_bt_ocr_share:
				//ocr分享
				toShare(et_ocr_result.getText().toString());
				break;
				
			case R.id.doc_camera_bt_ocr_copy:
				//ocr复制
				toCopy(et_ocr_result.getText().toString());
				break;
				
			case R.id.doc_camera_bt_translate:
				
				translate();
				
				break;
				
			case R.id.doc_camera_bt_translate_copy:
				
				//翻译结果复制
				toCopy(et_translate_result.getText().toString());
				break;
				
			case R.id.doc_camera_bt_translate_share:
				
				//分享
				toShare(et_ocr_result.getText().toString()
						+ " \n"
						+ et_translate_result.getText().toString());
				break;
				
			case R.id.doc_camera_bt_preview_result_close:
				rl_preview_result_body.setVisibility(View.GONE);
				break;
				
			//确定
			case R.id.doc_camera_preview_bt_done:
				rl_preview_result_body.setVisibility(View.GONE);
				// The preview text, user edits included, becomes the single-line text and is
				// translated. The multi-line list, buffer, editor and marks are cleared whether or
				// not the text was empty.
				ocr_result = et_preview_result.getText().toString();
				if(ocr_result == null || ocr_result.length() <= 0)
					Toast.makeText(getBaseContext(), 
							R.string.doc_camera_line_preview_not_null_msg,
							Toast.LENGTH_SHORT).show();
				else
				{
					et_ocr_result.setText(ocr_result);
					et_translate_result.setText("");
					translate();
					if(rl_line_result_body.getVisibility() != View.VISIBLE)
					{
						rl_line_result_body.setVisibility(View.VISIBLE);
						if(transBottomResultBody == null)
						initTransBottomResultBody();
						rl_line_result_body.startAnimation(transBottomResultBody);
					}
				}
				et_preview_result.setText("");
				if(ocr_preview_result != null)
					ocr_preview_result.clear();
				if(ocr_sb_result.length() > 0)
					ocr_sb_result.delete(0, ocr_sb_result.length());
				iv_big_pic.clearLine();
				break;
				
			case R.id.doc_camera_preview_bt_back:
				// Undo drops the last mark and the last list entry, then rebuilds the buffer from
				// what remains. For example, ["ab", "cd"] becomes ["ab"], so the editor shows
				// "ab". Edits typed into the editor are lost.
				iv_big_pic.backLine();
				if(ocr_preview_result != null && ocr_preview_result.size() > 0)
				ocr_preview_result.remove(ocr_preview_result.size()-1);
				if(ocr_sb_result.length() > 0)
					ocr_sb_result.delete(0, ocr_sb_result.length());
				
				if(ocr_preview_result != null)
				{
					for(int i=0;i<ocr_preview_result.size();i++)
					{
						ocr_sb_result.append(ocr_preview_result.get(i));
					}
				}
				et_preview_result.setText(ocr_sb_result.toString());
				break;
				
			case R.id.doc_camera_preview_bt_clear:
				
				// Discards every collected line and mark and hides the panel. The single-line
				// result is left as it is.
				if(ocr_preview_result != null)
					ocr_preview_result.clear();
				if(ocr_sb_result.length() > 0)
					ocr_sb_result.delete(0, ocr_sb_result.length());
				et_preview_result.setText("");
				iv_big_pic.clearLine();
				rl_preview_result_body.setVisibility(View.GONE);
				break;
			case R.id.guide:
				guide.setVisibility(View.GONE);
				break;
				
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back closes one layer at a time: first the guide, then the single-line panel, then the
		// preview panel, then the image view. Only in live preview does the default back behaviour
		// run. A hidden shutter means an image is showing.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			//返回键先关闭操作帮助
			if(guide.isShown())
				guide.setVisibility(View.GONE);
			else if(rl_line_result_body.getVisibility() == View.VISIBLE)
			{
				if(transBottomResultBodyC == null)
				initTransBottomResultBodyC();
				rl_line_result_body.startAnimation(transBottomResultBodyC);
				rl_line_result_body.setVisibility(View.GONE);
			}
			else if(rl_preview_result_body.getVisibility() == View.VISIBLE)
				rl_preview_result_body.setVisibility(View.GONE);
			else if(bt_shutter.getVisibility() == View.GONE)
			{
				isPreview = true;
				bt_shutter.setVisibility(View.VISIBLE);
				bt_shutter_2.setVisibility(View.VISIBLE);
				rl_iv_body.setVisibility(View.GONE);
				iv_big_pic.recycleBmp();//移除大图
				bt_result_body_open.setVisibility(View.GONE);
				clear();
				mHandler.sendEmptyMessageDelayed(UtilApp.DOC_AUTOFOCUS, autoFocusTime);
			}
			else
				handled = super.onKeyDown(keyCode, event);
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
}
