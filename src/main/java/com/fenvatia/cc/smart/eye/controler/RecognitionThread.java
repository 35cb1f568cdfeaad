/*
 * Does one recognition in the background and reports the result to a UI Handler. Data arrives
 * either as a camera frame through the second constructor or as a file name through the first,
 * which reads the file from the managed directory. A fresh OcrManager runs getTextByOcr and closes
 * its engine, and the outcome becomes a RECOGN_OK message carrying the text or an empty
 * RECOGN_FAIL message.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.DataInfo;

import java.io.File;
import java.io.IOException;

public class RecognitionThread extends Thread implements Runnable {

	private String	 		imgName;				//识别对象的名字
	private byte []  		yuvData;				//对象的数据
	
	private int				language;				//语言类型
	private boolean         multiLine;              //是否为多行.
	
	private boolean 		participle;
	
	private Handler			mHandler = null;	//UI handler
	private Context mContext;
	private DataInfo dataInfo;
	
	//手机版
	public RecognitionThread(Handler mHandler, 
			String imgName,  UtilApp uapp,
			int language,boolean multiLine,boolean blur_go_on,
			boolean focusModel,boolean participle,Context mContext) {
		
		this.mHandler = mHandler;
		this.imgName = imgName;
		this.language = language;
		this.multiLine = multiLine;
		this.participle = participle;
		// This path always uses the DATATYPE_PATH data type, so getTextByOcr decodes the file
		// bytes through the image engine.
		dataInfo = new DataInfo(UtilApp.DATATYPE_PATH);
		this.mContext = mContext;
	}	
	//服务器版
	public RecognitionThread(Handler mHandler, 
			byte [] yuvData,int language,boolean multiLine,boolean participle,
			DataInfo dataInfo,Context mContext) {
		
		this.mHandler = mHandler;
		this.yuvData = yuvData;
		this.language = language;
		this.multiLine = multiLine;
		// Segmentation is turned on only for single-line recognition.
		this.participle = !multiLine;
		this.dataInfo = dataInfo;
		this.mContext = mContext;
	}
	
	@Override
	public void run() {
		// A new manager, and with it a new engine start, is created for each run.
		OcrManager ocrManager = new OcrManager(mContext);
		String strText = "";

		if(dataInfo.getDataType() == UtilApp.DATATYPE_YUV) {
			strText = ocrManager.getTextByOcr(yuvData, language, multiLine, participle, dataInfo);
		}else {
			if(null == imgName || imgName.equals("")){
				mHandler.sendEmptyMessage(UtilApp.RECOGN_FAIL);
				return;
			}
			
			byte[] imgBuffer = null;
			// The file is looked up by name inside the managed directory. A missing, unreadable or
			// empty file fails before any engine is started.
			File imgFile = new File(UtilApp.getInstance().completeManagePath(), imgName);
			if(!imgFile.exists()) {
				mHandler.sendEmptyMessage(UtilApp.RECOGN_FAIL);
				return;
			}
			try {
				imgBuffer = UtilApp.getInstance().getBytesFromFile(imgFile);
			} catch (IOException e) {
				e.printStackTrace();

			}
			if(imgBuffer == null || imgBuffer.length < 1) {
				mHandler.sendEmptyMessage(UtilApp.RECOGN_FAIL);
				return;
			}
			strText = ocrManager.getTextByOcr(imgBuffer, language, multiLine, participle, dataInfo);
		}
		
		//释放引擎
		ocrManager.closeEngine();

		// Only null, empty and "*cancel*" count as failure. Status strings such as "YES_TWO_BLUR"
		// or the engine-error texts are sent as RECOGN_OK with the string as the message object.
		if(null == strText || strText.equals("") || strText.equals("*cancel*")) {
			mHandler.sendEmptyMessage(UtilApp.RECOGN_FAIL);
		}else{
			Message msg = mHandler.obtainMessage();
			msg.what = UtilApp.RECOGN_OK;
			msg.obj = strText;
			mHandler.sendMessage(msg);	
		}
	}
}
