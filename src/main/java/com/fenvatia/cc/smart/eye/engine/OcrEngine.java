/*
 * Wraps NativeOcr for business-card recognition. After startBCR publishes an engine handle, a
 * caller loads an image, runs doImageBCR and then walks the result fields with a cursor.
 * getFieldId, hasPinYin and getPinYin read the current field, getNextField advances it, and
 * isFieldEnd reports when the cursor reaches 0. freeBFields and freeImage release native results,
 * and closeBCR releases the engine. Cancellation and progress go through static NativeOcr calls
 * rather than instance handles.
 */
package com.fenvatia.cc.smart.eye.engine;

import com.fenvatia.cc.smart.eye.controler.StringManager;

import mellerel.doc.reader.NativeOcr;

public class OcrEngine {
	/**
	 * Field ids compared against the value getFieldId returns.
	 */
	public static final int BFID_NON=0; //未知ID
	public static final int BFID_NAME=1;/**>>姓名<<**/
	public static final int BFID_NAME_FIRST=2;/**>>姓<<**/
	public static final int BFID_NAME_LAST=3;/**>>名<<**/
	public static final int BFID_DESIGNATION=4; /**>>职位<<**/
	public static final int BFID_TITLE=5;/**>>称号<<**/
	public static final int BFID_DEPARTMENT=6; /**>>部门<<**/
	public static final int BFID_COMPANY=7; /**>>公司名称<<**/
	public static final int BFID_ADDRESS=8; /**>>地址<<**/
	public static final int BFID_POSTCODE=9; /**>>邮编<<**/
	public static final int BFID_CITY=10; /**>>城市<<**/
	public static final int BFID_STATE=11; /**>>地区<<**/
	public static final int BFID_COUNTRY=12; /**>>国家<<**/
	public static final int BFID_POBOX=13;  /**>>邮箱<<**/
	public static final int BFID_TEL=14; /**>>电话<<**/
	public static final int BFID_TELH=15; /**>>家佣电话<<**/
	public static final int BFID_HP=16; /**>>手机<<**/
	public static final int BFID_DID=17; /**>>直接拨入<<**/
	public static final int BFID_FAX=18; /**>>传真<<**/
	public static final int BFID_PAGER=19; /**>>传呼机<<**/
	public static final int BFID_EMAIL=20;   /**>>电子邮箱<<**/
	public static final int BFID_WEB=21;  /**>>网址<<**/
	public static final int BFID_TAXCODE=22;  /**>>纳税申报码<<**/
	public static final int BFID_ACCOUNT=23; /**>>银行帐号<<**/
	public static final int BFID_BANK=24; /**>>银行<<**/
	public static final int BFID_CHEQUE=25; /**>>支票<<**/
	public static final int BFID_CABLE=26; /**>>电报地址<<**/
	public static final int BFID_TELEX=27; /**>>电传<<**/
	public static final int BFID_ICQ=28; /**>>ICQ<<**/
	public static final int BFID_EXTRA=29; /**>>额外信息<<**/
	public static final int BFID_MEMO=30; /**>>备忘录<<**/

	/**
	 * One-element arrays filled by native calls; slot 0 is copied to the matching long on success.
	 */
	protected long[] m_ppEngine = null;
	protected long[] m_ppImage = null;
	protected long[] m_ppField = null;
	protected long m_pEngine = 0;
	protected long m_pImage = 0;
	protected long m_pField = 0;
	/**
	 * Iteration cursor, set to the list head by doImageBCR and zeroed by freeBFields.
	 */
	protected long m_pCurField = 0;
	protected NativeOcr mOcr = null;
	/**
	 * Set when doImageBCR returns 3 and cleared at the start of each run.
	 */
	protected boolean mBeCancel = false;
	
	
	public OcrEngine() {
		m_ppEngine = new long[1];
		m_ppImage = new long[1];
		m_ppField = new long[1];
		mOcr = new NativeOcr();
	}
	/**
	 * Only drops references; native handles are released only by closeBCR, freeImage and
	 * freeBFields.
	 */
	public void finalize() {
		m_ppEngine = null;
		m_ppImage = null;
		m_ppField = null;
		mOcr = null;
		m_pEngine = 0;
		m_pImage = 0;
		m_pField = 0;
	}
	/**
	 * 启动名片识别
	 * @param pathCfg
	 * @param pathData
	 * @param language
	 * @return
	 */
	public boolean startBCR(String pathCfg, String pathData,int language)
	{
		boolean result = false;
		
		int ret = mOcr.startBCR(m_ppEngine,
				StringManager.convertUnicodeToAscii(pathData),
				StringManager.convertUnicodeToAscii(pathCfg), language);
		// Only a return of 1 counts as success; other codes leave m_pEngine unchanged.
		if(ret == 1)
		{
			m_pEngine = m_ppEngine[0];
			result = true;
		}
		return result;
	}

	/**
	 * 对图像进行灰度预处理
	 * @param rgb565 已经采集的图像
	 * @param width 图像宽
	 * @param height 高
	 * @return 返回处理后的图像指针
	 */
	public long getYData(byte[] rgb565,int width,int height)
	{
		return mOcr.getYData(rgb565, width, height);
	}
	
	/**
	 * 关闭名片识别引擎
	 */
	public void closeBCR()
	{
		if (m_ppEngine != null && mOcr != null)
		{
			mOcr.closeBCR(m_ppEngine);
			m_ppEngine[0] = 0;
			m_pEngine = 0;
		}
	}
	
	/**
	 * 加载图像
	 * @param pBuffer 图像数据指针
	 * @param width 宽度
	 * @param height 高度
	 * @param stride 步长
	 * @return
	 */
	public boolean loadImageMem(long pBuffer,int width,int height,int stride)
	{
		boolean result = false;
		
		// Checks the buffer handle, not the engine handle, before loading.
		if(pBuffer != 0)
		{
			m_pImage = mOcr.loadImageMem(m_pEngine,pBuffer,width,height,stride);
			if(m_pImage != 0)
			{
				m_ppImage[0] = m_pImage;
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 识别图像
	 * @return
	 */
	public boolean doImageBCR()
	{
		boolean result = false;
		mBeCancel = false;
		
		// A return of 1 publishes the list head to both m_pField and the cursor, and 3 marks
		// cancellation. Any other code returns false with the field handles unchanged.
		int ret = mOcr.doImageBCR(m_pEngine, m_pImage, m_ppField);
		if (ret == 1) {
			m_pField = m_ppField[0];
			m_pCurField = m_pField;
			result = true;
		}else if(ret == 3){
			mBeCancel = true;
		}
		
		return result;
	}
	
	public boolean isCancel()
	{
		return mBeCancel;
	}
	
	/**
	 * 释放图像
	 */
	public void freeImage()
	{
		if (mOcr != null)
		{
			// Calls the native free even when no image is loaded, then zeroes both copies of the
			// handle.
			mOcr.freeImage(m_pEngine, m_ppImage);
			m_ppImage[0] = 0;
			m_pImage = 0;
		}
	}
	
	/**
	 * 释放BField
	 */
	public void freeBFields()
	{
		if (mOcr != null)
		{
			// Frees from the head m_pField rather than the cursor, then clears the head and the
			// cursor together.
			mOcr.freeBField(m_pEngine, m_pField, 0);
			m_ppField[0] = 0;
			m_pField = 0;
			m_pCurField = 0;
		}
	}
	
	public boolean isBlurImage()
	{
		boolean result = false;
		if (mOcr != null)
		{
			int ret = mOcr.imageChecking(m_pEngine, m_pImage, 0);
			// Here a check result of 2 means blurred, while DocEngine treats 0 as blurred.
			if (ret == 2)
				result = true;
		}
		
		return result;
	}
	
	/*
	 * 以下为获取名片项的操作
	 */
	/**
	 * 获取字段Id
	 * @return BFID_XXX(上面所定义的常量)
	 */
	public int getFieldId(){
		return mOcr.getFieldId(m_pCurField);
	}
	/**
	 * 获取下一个字段
	 */
	public void getNextField(){
		// At the end the cursor stays 0, so further calls do nothing.
		if(isFieldEnd() == false)
			m_pCurField = mOcr.getNextField(m_pCurField);
	}
	/**
	 * 判断字段是否有拼音标音
	 * @return
	 */
	public boolean hasPinYin()
	{
		int ret = mOcr.hasPinYin(m_pCurField);
		return (ret == 1);
	}
	/**
	 * 获取当前字段的拼音
	 * @return
	 */
	public String getPinYin()
	{
		// Pinyin is read into a fixed 256-byte GBK buffer.
		byte[] text = new byte[256];
		mOcr.getPinYin(m_pCurField, text, 256);
		return StringManager.convertGbkToUnicode(text);
	}
	/**
	 * 判断字段是否遍历完全
	 * @return
	 */
	public boolean isFieldEnd(){
		return (m_pCurField == 0);
	}
	
	/**
	 * 设置进度回调函数
	 * @param enable 回调设置开关
	 */
	public void setProgressFunc(boolean enable){
		// Has no effect until an engine has been started.
		if (m_pEngine != 0 && mOcr != null){
			mOcr.setProgressFunc(m_pEngine, enable);
		}
	}
	
	/**
	 * 取消引擎识别
	 */
	public static void cancel(){
		// Sets a static native flag; a recognition run that sees it makes doImageBCR return 3.
		NativeOcr.setCancel(true);
	}

	/**
	 * 获取当前进度
	 * @return 当前进度
	 */
	public static int getProgress(){
		return NativeOcr.getProgress();
	}
}
