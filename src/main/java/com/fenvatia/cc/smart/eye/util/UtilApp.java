/*
 * Holds app-wide constants and small helpers: storage paths under one folder on the external
 * storage root, integer and string codes, preference keys, and utilities for timestamps, reading a
 * file, click throttling and colored or linked text. Shared state lives in static fields plus one
 * instance cached by getInstance, through which the instance-level helpers and fields are reached.
 * The storage root is resolved once when the class loads, and all paths are built from it then.
 */
package com.fenvatia.cc.smart.eye.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UtilApp extends Application {
	/**
	 * Mutable static sizes start at 0; nothing in this class assigns them.
	 */
	public static float actualWidth = 0;
	public static float actualHeight = 0;
	/**
	 * This instance field reads SDCARD_ROOT_PATH, which is declared below; that works because
	 * static fields are set when the class loads, before any instance is built.
	 */
	private final String MANAGE_FOLDER = SDCARD_ROOT_PATH + "/ccSmartEye/tempImgs";
	/**
	 * LOG_PATH and DIC_PATH end in a slash so a file name can be appended directly, while the
	 * tempImgs and trandata paths do not.
	 */
	private static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
	private static final String SDCARD_PATH = SDCARD_ROOT_PATH + "/ccSmartEye/trandata";
	public static final String LOG_PATH = SDCARD_ROOT_PATH + "/ccSmartEye/logs/";
	public static final String DIC_PATH = SDCARD_ROOT_PATH + "/ccSmartEye/dic/";
	public static String LOG_NAME = "";
	private static UtilApp app;
	private long lastClickTime;

	/**
	 * Creates the instance with new on the first call and returns the same cached object
	 * afterwards, so lastClickTime and TRANSLATE_MODEL are shared by every caller that goes
	 * through here.
	 */
	public static UtilApp getInstance() {
		if (app == null) {
			app = new UtilApp();
		}
		return app;
	}

	public String completeManagePath() {
		return MANAGE_FOLDER;
	}

	public static String getSdcDir() {

		return SDCARD_PATH;
	}

	/** 搜索结果码 */
	public final static int RECOGN_TAKE_PIC_OK = 1;
	public final static int RECOGN_OK = 2;
	public final static int RECOGN_FAIL = 3;
	public final static int SELECTION_RESULT = 4;
	/** 翻译结果 */
	public final static int TRANSLATE_RESULT = 5;
	
	public final static int RECOGN_TAKE_BIG_PIC_OK = 6;
	
	// 图片处理完成,开始做撤直等运算
	public final static int IMG_LINE_FINISH = 7;
	
	// 相机自动聚焦完成，开始拍照
	public final static int CAMERA_TAKE_PIC = 8;

	/** 淘宝搜索 */
	public final static int TAOBAO_RESULT = 9;
	/** 百度文字翻译中英 */
	public final static int BAIDU_RESULT = 10;
	public final static int TAOBAO_RESULT_ERROR = 11;
	public final static int BAIDU_RESULT_ERROR = 12;
	public final static int LINE_LOAD_PIC_OK = 13;
	public final static int LINE_LOAD_PIC_ERROR = 14;
	
	// DATATYPE_PATH：RGB565位图
	public final static int DATATYPE_PATH = 0;
	// DATATYPE_YUV：YUV格式的data
	public final static int DATATYPE_YUV = 1;
	// DATATYPE_JPEG：JPEG格式压缩的data
	public final static int DATATYPE_JPEG = 2;
	// DATATYPE_JPEG_PATH：JPEG格式压缩的Path
	public final static int DATATYPE_JPEG_PATH = 3;
	/**
	 * Numbering restarts at 101 so these stay apart from the 1 to 14 result codes above.
	 */
	public final static int START_AUTOFOCUS = 101;
	public final static int START_TAKE_BIG_PIC = 102;
	public final static int ONLY_AUTOFOCUS = 103;
	
	/**
	 * 文字提取
	 * **/
	// 拍照失败
	public final static int DOC_CAMERA_TAKE_PIC_ERROR = 200;
	/**
	 * The document codes run from 200 to 211, except DOC_CAMERA_TAKE_PIC_2, which is 2012, so no
	 * value repeats one from the 1 to 14 or 101 to 103 groups.
	 */
	public final static int DOC_CAMERA_TAKE_PIC = 201;
	// 拍照成功
	public final static int DOC_CAMERA_TAKE_PIC_2 = 2012;
	// 识别成功
	public final static int DOC_RECON_OK = 202;
	// 图片处理完成,可以显示，自动撤直结束
	public final static int DOC_IMG_LINE_FINISH = 203;
	// 识别为空
	public final static int DOC_RECON_NULL = 204;
	//图片加载成功
	public final static int DOC_LOAD_PIC_OK = 205;
	// 图片处理完成,调焦
	public final static int DOC_CAMERA_AUTOFOCUS_OK = 206;
	//图片处理完成,调焦失败
	public final static int DOC_CAMERA_AUTOFOCUS_FAILD = 207;
	//相机自动聚焦完成，开始拍照
	public final static int DOC_CAMERA_START_TAKE_PIC = 208;
	//拍照成功
	public final static int DOC_CAMERA_TAKE_PIC_DONE = 209;
	public final static int DOC_AUTOFOCUS = 210;
	//图片相机加载失败
	public final static int DOC_LOAD_ERROR = 211;
	
	
	
	
	
	/**
	 * 引擎授权错误返回
	 */
	public final static String LICENSE_ERROR = "LICENSE_ERROR";
	/**
	 * 引擎初始化错误
	 */
	public final static String ENGINE_INIT_ERROR = "ENGINE_INIT_ERROR";
	
	/**
	 * 超时
	 */
	public final static String TIME_OUT = "ENGINE_TIME_OUT";

	/**
	 * These values 0 to 2 repeat numbers used by the DATATYPE_ codes, so compare them only within
	 * their own group.
	 */
	public static final int CC_SMART_STATE_TAOBAO = 0;
	public static final int CC_SMART_STATE_BAIDU = 1;
	public static final int CC_SMART_STATE_TRANSLATE = 2;

	/**
	 * step 记录
	 */
	public final static String STEP_10001 = "10001";// 点购物识别
	public final static String STEP_10002 = "10002";// 点翻译
	public final static String STEP_10003 = "10003";// 点识字识别
	public final static String STEP_10004 = "10004";// 点海淘
	public final static String STEP_10005 = "10005";// 经验进入
	public final static String STEP_10006 = "10006";// 语言变化
	public final static String STEP_10007 = "10007";// 图文批量删除
	public final static String STEP_10008 = "10008";// 进入广场
	public final static String STEP_10009 = "10009";// 单记录删除
	public final static String STEP_10010 = "10010";// 语音移动到
	public final static String STEP_10011 = "10011";// 删除今日记录
	public final static String STEP_10012 = "10012";// 删除所有历史记录
	public final static String STEP_10013 = "10013";// 点播放按钮
	public final static String STEP_10014 = "10014";// 点二值图按钮
	public final static String STEP_10015 = "10015";// 点淘宝icon
	public final static String STEP_10016 = "10016";// 点百度icon
	public final static String STEP_10017 = "10017";// 点谷歌icon
	public final static String STEP_10018 = "10018";// 点必应icon
	public final static String STEP_10019 = "10019";// 删除队列
	
	public final static String BLUR = "YES_TWO_BLUR";
	
	/**
	 * Null until assigned; this class never creates the list.
	 */
	public static List<Boolean> listBlur;


	public final static String ParseOcrNum = "n_u_m";
	public final static String ParseOcrEnglish = "e_n_g_l_i_s_h";

	/**
	 * Unlike the static codes, these are instance fields, so they must be read through an instance
	 * such as getInstance().
	 */
	public final  int SEARCH_TAG_TAOBAO = 1;
	public final  int SEARCH_TAG_BAIDU = 2;
	public final  int SEARCH_TAG_GOOGLE = 3;
	public final  int SEARCH_TAG_BING = 4;
	
	

	/**Key Intent*/
	public static final String KEY_INTENT_SEARCH_WEB = "search_web";
	/**
	 * Formats the current time with pattern s. An invalid pattern makes the SimpleDateFormat
	 * constructor throw IllegalArgumentException.
	 */
	public  static String getTime(String s) {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(s);

		  return timeStampFormat.format(new Date());

	}

	public String newImageName() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyMMddHHmmss");

		// The name is ccsmarteye, then twelve digits from year to second, then .jpg, so two calls
		// within the same second return the same name.
		return "ccsmarteye" + timeStampFormat.format(new Date()) + ".jpg";
	}

	public byte[] getBytesFromFile(File f) throws IOException {
		// The stream opens before the try, so a missing file throws FileNotFoundException to the
		// caller. A file over Integer.MAX_VALUE bytes is closed and then throws.
		InputStream is = new FileInputStream(f);

		// Get the size of the file
		long length = f.length();

		if (length > Integer.MAX_VALUE) {
			// File is too large
			is.close();
			throw new IOException("File is to large " + f.getName());
		}

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];
		try {

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked for, so offset advances until the array is
			// full or read returns -1 at end of stream.
			while (offset < bytes.length
					&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length) {
				throw new IOException("Could not completely read file "
						+ f.getName());
			}

		} catch (Exception e) {
			// Any failure while reading, including the short-read IOException thrown just above,
			// gives null instead of an exception.
			bytes = null;
		} finally {
			// An IOException from close can still leave the method.
			is.close();
		}
		return bytes;
	}

	/**
	 * Returns true when called again within mTime milliseconds of the last accepted click.
	 * lastClickTime changes only on a false result, so a burst of calls is measured from its first
	 * call. Example: with last 1000 and mTime 500, a call at 1300 returns true and keeps 1000, and
	 * a call at 1600 returns false and records 1600.
	 */
	public boolean isDoubleClick(long mTime) {
		boolean isDouble = true;
		long currentTime = System.currentTimeMillis();
		if (Math.abs(currentTime - lastClickTime) < mTime) {
			isDouble = true;
		} else {
			lastClickTime = currentTime;
			isDouble = false;

		}

		return isDouble;
	}

	/**
	 * Colors indexes begin to end minus 1. setSpan needs 0 <= begin <= end <= content.length() and
	 * throws IndexOutOfBoundsException otherwise.
	 */
	public SpannableString getSpannable(String content, int color, int begin,
			int end) {
		SpannableString sp = new SpannableString(content);
		sp.setSpan(new ForegroundColorSpan(color), begin, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * Matches single chars rather than the keyword as a substring: each position in content whose
	 * char appears anywhere in keyword is colored. Example: content "hello" with keyword "lo"
	 * colors indexes 2, 3 and 4. A char repeated in keyword adds a second span on the same
	 * positions.
	 */
	public static SpannableString getSpannable(String content, String keyword,
			int color) {
		SpannableString sp = new SpannableString(content);
		for (int i = 0; i < keyword.length(); i++) {
			String k = keyword.substring(i, i + 1);
			for (int j = 0; j < content.length(); j++) {
				String ch = content.substring(j, j + 1);
				if (k.equals(ch)) {
					sp.setSpan(new ForegroundColorSpan(color), j, j + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return sp;
	}

	/** 返回URL的Spannable */
	public static SpannableString toUrl(String url) {
		SpannableString sp = new SpannableString(url);
		// The span covers the whole text and uses the text itself as the link target.
		sp.setSpan(new URLSpan(url), 0, url.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	public static String getAppVersionName(Context ctx) {
		String versionName = "";
		try {

			// ---get the package info---

			PackageManager pm = ctx.getPackageManager();

			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);

			versionName = pi.versionName;

			// The result is never null: a missing or empty version name, or a lookup that throws,
			// gives an empty string, and errors are only logged under the tag path.
			if (versionName == null || versionName.length() <= 0) {

				versionName = "";

			}

		} catch (Exception e) {

			Log.e("path", "Exception", e);

		}
		return versionName;
	}
	
	/**开关属性以及设置**/
	public final String SP_NAME = "CC_EYE";
	/**
	 * Context.MODE_PRIVATE; like SP_NAME and the keys, this is an instance field read through an
	 * instance.
	 */
	public final int SP_MODEL = Context.MODE_PRIVATE;
	public final String SP_KEY_FIRST = "first";
	public final String SP_KEY_RECOGN_LANGUAGE = "r_language";
	public final String SP_KEY_VIEWFINDER = "viewfinder";
	public final String SP_KEY_BLUR_GO_ON = "blur_go_on";
	public final String SP_KEY_FOCUS_MODEL = "focus_model";
	
	/**
	 * A mutable flag that starts true; callers share it only when they all use the instance cached
	 * by getInstance.
	 */
	public boolean TRANSLATE_MODEL = true;


}
