/*
 * Runs the OCR library on one picture per request and returns the recognized text or a status
 * string. getTextByOcr starts the document engine through initEngine, loads either a converted
 * camera frame or a decoded picture, checks it for blur and, for a clear result, may send the text
 * through word segmentation. The caller must call closeEngine afterwards. The line-mode path is
 * separate: initLineEngine loads a picture and keeps its data handle in mYData, which getOutRect
 * and getTextByLine then read. Both blur checks count consecutive blurred frames in the static
 * list UtilApp.listBlur, so the count survives across OcrManager instances.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.util.Log;

import com.fenvatia.cc.smart.eye.engine.CamDictEngine;
import com.fenvatia.cc.smart.eye.engine.DocEngine;
import com.fenvatia.cc.smart.eye.engine.ImageEngine;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.DataInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrManager {
	private static final String tag = "OcrManager";
	private String TAG = "ocr_manager";

	private ImageEngine imgEngine;
	private DocEngine docEngine;
	private CamDictEngine	camDictEngine;
	/**
	 * Image data handle stored by initLineEngine; it stays 0 until one of those overloads has run.
	 */
	private long	mYData = 0;
	/**
	 * Camera frame size, copied from DataInfo by getTextByOcr before the frame is converted.
	 */
	private int		yuvWidth = 0;
	private int		yuvHeight = 0;
	private Context mContext;
	/**
	 * Optional crop area; when set, a clear camera frame is cut down to it before OCR, and its
	 * width also drives segmentation.
	 */
	private Rect viewfinderRect = null;
	public OcrManager(Context mContext)
	{
		imgEngine = new ImageEngine();
		docEngine = new DocEngine();
		camDictEngine = new CamDictEngine();

		this.imgEngine.init(1,90);
		this.mContext = mContext;
	}

	/** 
	 * @Description: 取景框大小  
	 * @param yuvWidth
	 * @param yuvHeight
	 */
	
	public void setYuvWidthAndHeight(int yuvWidth,int yuvHeight) {
		this.yuvWidth = yuvWidth;
		this.yuvHeight = yuvHeight;
		
	}
	
	/** 
	 * @Description: 当前是否设置取景框  
	 * @return
	 */
	
	public boolean isSetYuvWH() {
		// Returns true when either dimension is zero or negative, that is, when no usable frame
		// size is stored.
		if(yuvHeight <= 0 || yuvWidth <= 0) {
			return true;
		}
		return false;
	}
	
	public void setViewfinderRect(Rect viewfinderRect) {
		this.viewfinderRect = viewfinderRect;
	}
	
	public boolean isSetViewfinderRect() {
		// Returns true when no rectangle is stored.
		if(viewfinderRect ==null) {
			return true;
		}
		return false;
	}
	
	/**
	 * 初始化识别引擎
	 * @param language 中英文 
	 * @param multiLine 单双行
	 * @param reader 解码器
	 * @return
	 */
	private int initEngine(int language,boolean multiLine,int reader) {
		// Reads up to 256 bytes of the license asset into this buffer, which is then handed to the
		// engine together with the config path under the SD directory.
		byte[] license = new byte[256];
		AssetManager assetManager = mContext.getAssets();
		InputStream inputStream;
		try {
			inputStream = assetManager.open("license.info");
			inputStream.read(license);

			inputStream.close();
		} catch (IOException e) {
		}



		int retx = docEngine.startOcr(UtilApp.getSdcDir()+"/ScanPen_mob_ch.cfg", UtilApp.getSdcDir(), language, reader, license);


		// A return of 1 means the library started; only then are the options applied: multi-line
		// as requested, rotation off, plain image type and underline removal on.
		if(retx==1)
		{
			docEngine.enableMultiLine(multiLine);
			docEngine.enableRotate(false);
			docEngine.setImageType(false);
			docEngine.removeUnderLine(true);
		}
		return retx;
	}
	/**
	  * 释放主要引擎的数据
	 */
	public void closeEngine(){
		// This runs after every getTextByOcr call, because each of those calls starts the library
		// again through initEngine.
		if (docEngine != null) {
			//close ocr library
			docEngine.closeOcr();
			//release engine
			docEngine.finalize();
			//free image data
			docEngine.freeImage();
		}
	}

	/**
	 * ocr识别，服务器版
	 * @param imgbuffer 识别的对象的图片数据
	 * @param language  语言类型
	 * @param multiLine 单双行
	 * @param participle 分词
	 * @param dataInfo 图片信息
	 * @return
	 */
	public String getTextByOcr(byte imgbuffer[],int language,boolean multiLine,boolean participle,
			DataInfo dataInfo){
		//初始化引擎
		String strText = "";
		// The document engine is started again on every call, with reader mode 2.
		int retx = this.initEngine(language,multiLine,2);
		if(retx!=1) {
			// Codes other than 1 become status strings: 100 gives a timeout string, 200 a license
			// string and any other code a generic init error.
			if(retx == 100)	{
				strText = "ENGINE_TIME_OUT";
			}else if(retx == 200)	{
				strText = "LICENSE_ERROR";
			}else {
				strText = "ENGINE_INIT_ERROR";
			}
			return strText;
		}
		
		int width = 0,
				height = 0,
				component = 0;
		long pYData  = 0;
		//图片类型为解码，识别
		if(dataInfo.getDataType() == UtilApp.DATATYPE_YUV) {
			// The frame size and crop rectangle come from DataInfo, so they replace any values
			// stored earlier.
			setYuvWidthAndHeight(dataInfo.getYuvWidth(),dataInfo.getYuvHeight());
			setViewfinderRect(dataInfo.getViewfinderRect());
			Log.d(tag, "before:---->imgbuffer size"+imgbuffer.length+"yuvWidth:"+yuvWidth+",yuvHeight"+yuvHeight);
			//间接获得RGB数据
			pYData = docEngine.yuvToRGB(imgbuffer, yuvWidth, yuvHeight, 420);
			Log.d(tag, "after:---->imgbuffer size"+imgbuffer.length+"yuvWidth:"+yuvWidth+",yuvHeight"+yuvHeight);
			// The converted buffer is treated as three components per pixel at the frame's own
			// size.
			width = yuvWidth; height = yuvHeight; component = 3;
		}else {
			// Other data types are decoded by the image engine, which also reports the size and
			// component count.
			imgEngine.load(imgbuffer);	//load image from memory
			pYData = imgEngine.getDataEx();
			width = imgEngine.getWidth();	//get image information
			height = imgEngine.getHeight();
			component = imgEngine.getComponent();
		}

		//ocr进行识别
		if (pYData != 0) {

			// A null rectangle loads the whole image; a zero handle skips OCR and returns the
			// empty string.
			if (docEngine.loadImageMemRect(pYData, width, height, null, component)) {

				if(dataInfo.getDataType() == UtilApp.DATATYPE_YUV) {
					// Only the yuvToRGB buffer is released, here once the document engine has
					// loaded it, or below when it could not.
					docEngine.freeImgData(pYData);
				}
				//如果是图片，进行模糊判断
				if(dataInfo.getDataType() == UtilApp.DATATYPE_JPEG) {
					// Any JPEG whose blur level is 0 or above 40 is rejected on the first try,
					// with no frame counting. Data types other than JPEG and YUV skip the blur
					// check.
					int iBlur = docEngine.getBlurLevel();
					//模糊等级为0或大于40,表示为模糊图片
					if(iBlur == 0 || iBlur > 40) {
						return "YES_TWO_BLUR";
					}
				}else if(dataInfo.getDataType() == UtilApp.DATATYPE_YUV) {
					Log.d(TAG, "---模糊判断开始------>>");
					// The list is static and shared with handleDecode, so a blurred frame here and
					// one there count together.
					if(UtilApp.listBlur == null) {
						UtilApp.listBlur = new ArrayList<Boolean>();
					}
					int iBlur = docEngine.getBlurLevel();
					// Consecutive blurred frames are counted: the first adds one entry and returns
					// the empty string, and the second brings the size to 2, clears the list and
					// returns "YES_TWO_BLUR".
					if(iBlur == 0 || iBlur > 40) {
						Log.d(TAG, "---模糊判断结束-模糊----->>"+UtilApp.listBlur.size());
						UtilApp.listBlur.add(true);
						if(UtilApp.listBlur.size() == 2) {
							UtilApp.listBlur.clear();
							return "YES_TWO_BLUR";
						}
						return "";
					}else {
						UtilApp.listBlur.clear();
						Log.d(TAG, "---模糊判断结束-清晰----->>");
						// A clear frame resets the count, and the loaded image is then cropped to
						// a copy of the viewfinder rectangle.
						if(viewfinderRect != null) {
							docEngine.dupImage(new Rect(viewfinderRect.left,viewfinderRect.top,viewfinderRect.right,viewfinderRect.bottom));
						}
					}
				}
				
					strText = docEngine.doImageOcr(null);								

				//分词
				if(strText != null && !strText.trim().equals("")){
					if(participle) {
						// The engine's own text is checked for the marker string so that it never
						// reaches segmentation.
						if(!strText.equals("YES_TWO_BLUR")) {
							Log.d(TAG, "---OCR--result------>>"+strText);
							// Segmentation is given the viewfinder width, e.g. left 40 and right
							// 680 give 640, or the image width when no viewfinder was set.
							strText = docEngine.segWordTopPross(viewfinderRect != null
									? viewfinderRect.right - viewfinderRect.left : width, strText);
							Log.d(TAG, "---participle--result------>>"+strText);
						}
					}
				}else{
					//识别的结构为null或者为空，清空列表
					if(UtilApp.listBlur != null) UtilApp.listBlur.clear();
				}
			}else if(dataInfo.getDataType() == UtilApp.DATATYPE_YUV) {
				// The converted buffer is also released when the engine could not load it.
				docEngine.freeImgData(pYData);
			}
		}

		return strText;
	}

	/**
	 * ocr识别，手机版本
	 * @param rect 扫描的方框
	 * @param ydata 原始图片
	 * @param width 原始图片的宽度
	 * @param height 原始图片的高度
	 * @param blur_go_on 是否在识别模糊图片时显示"sorry blur"
	 * @param focusModel 是否为连续拍照（解码时为连续拍照）
	 * @return
	 */
	private String handleDecode(Rect rect,long ydata, int width,int height,
								boolean blur_go_on,boolean focusModel){
		// Returns null when the image cannot be loaded. A blurred image is still recognized unless
		// one of the early returns below applies.
		String result = null;
		//get rgb data,then select decode
		int component = imgEngine.getComponent();
		//docEngine : Synchronize detect image buffer
		//Library pre-load corresponding image information
		if (docEngine.loadImageMemRect(ydata, width, height, rect, component)) {
			//判断是否是模糊图片
			if(UtilApp.listBlur == null) {
				UtilApp.listBlur = new ArrayList<Boolean>();
			}
			Log.d("cc_time", "-----模糊判断--------开始-------------------->");
				
				if(docEngine.isBlurImage()) {
					Log.d("cc_time", "-----模糊判断--------结束--失败------------------>");
					//模糊判断一次则list加1
	                UtilApp.listBlur.add(true);
					Log.d(TAG, "-xx----Blur--------true-->>");
					// On the second blurred frame in a row the count is cleared, and the call
					// returns a single space unless focusModel is set.
					if(UtilApp.listBlur.size() == 2) {
						UtilApp.listBlur.clear();
						Log.d(TAG, "-xx---Blur---------clear-->>");
						if(!focusModel) return " ";
					}
					   
					// A blurred frame that did not return above yields "sorry_blur" when
					// blur_go_on is set. Otherwise OCR still runs on that frame.
					if(blur_go_on) {
						return "sorry_blur";
					}
					
				}else {
					  UtilApp.listBlur.clear();
					  Log.d(TAG, "-xx-----Blur-------false-->>");
				}
			Log.d("cc_time", "-----模糊判断--------结束--成功------------------>");
				Log.d(TAG, "-xx-----start-------doImageOcr-->>");
				result = docEngine.doImageOcr(null);								
				//如果ocr识别结果为null，则清空模糊图片list
				if(result == null || result.trim().equals("")) {
					// An empty result also resets the blur count, so the next blurred frame counts
					// as the first.
					UtilApp.listBlur.clear();
				}
		}
		return result;
	}
	/**
	 * 行模式图片OCR识别前的初始化
	 * @param imgName	图片名称
	 * @param language 语言类型
	 */
	public int initLineEngine(String imgName, int language){
		// The picture is loaded before the engine starts, and its data handle is stored for
		// getOutRect and getTextByLine, so one of these overloads must run before either of them.
		// The engine status is returned, but the handle is stored whatever the status.
		imgEngine.load(imgName);
		int retx = initEngine(language,true,2);
		this.mYData = imgEngine.getDataEx();
		camDictEngine.initTranData(language); 
		return retx;
	}
	
	
	/**
	 * 行模式图片OCR识别前的初始化
	 * @param imgbuffer 图片数据
	 * @param language 语言类型
	 */
	public int initLineEngine(byte imgbuffer[] ,int language){
		// Same steps as the file-name overload, but the picture is decoded from memory.
		imgEngine.load(imgbuffer);	
		int retx = this.initEngine(language,true,2);
		this.mYData = imgEngine.getDataEx();
		camDictEngine.initTranData(language); 
		return retx;
	}
	
	/**
	 * 旋转图片
	 * @param rotate 旋转度数
	 */
	public void RotateImage(int rotate){
		docEngine.RotateImage(rotate);
	}
	
	/**
	 * 行模式，初始化查词用的字典
	 * @param language
	 */
	private void initLineDict(int language) {
		// Same engine setup as initEngine, but without a license buffer.
		int retx = docEngine.startOcr(UtilApp.getSdcDir()+"/ScanPen_mob_ch.cfg", UtilApp.getSdcDir(), language, 2);
		if(retx==1)
		{
			docEngine.enableMultiLine(true);
			docEngine.enableRotate(false);
			docEngine.setImageType(false);
			docEngine.removeUnderLine(true);
		}
	}
	
	/**
	 * 行模式,查词用的外框
	 */
	public Rect getOutRect(Rect rect){
		
		Rect outRect = null;
		// The result depends on the image loaded by initLineEngine and is null when the dictionary
		// engine cannot load it.
		long	pyData = this.mYData;
		int	nWidth, nHeight;
	 	nWidth = imgEngine.getWidth();	//get image information
		nHeight = imgEngine.getHeight();
		
		if( camDictEngine.loadImageMem(pyData, nWidth, nHeight) )
		{
			outRect = camDictEngine.getOutRect(rect);
		}
		
		return outRect;
	}
	
	/**
	 * 行模式下单行OCR识别
	 * @param rect 扫码的方框
	 *@return 识别结果
	 */
	public String getTextByLine(Rect rect){

		String strText = "";
		
		long	pyData = this.mYData;
		int	nWidth, nHeight;
	 	nWidth = imgEngine.getWidth();	//get image information
		nHeight = imgEngine.getHeight();
		
		//ocr one line recognition
		if( docEngine.loadImageLineMemRect(pyData, nWidth, nHeight, rect) ){
			Log.d(TAG, "------doImageLineOcr--------s------->>>");
			// Only the line inside rect is recognized; the result stays empty when the engine
			// cannot load the image.
			strText = docEngine.doImageLineOcr(null);
			Log.d(TAG, "------doImageLineOcr--------e------->>>");
		}
		
		return strText;
	}
	
	/**
	 * 判断是否含有中文字符
	 * @param str
	 * @return
	 */
	private static boolean matchesZh(String str){
		// True when any character falls in the CJK range U+4E00 to U+9FA5.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		return m.find();
	}




}
