/*
 * Wraps a NativeOcr instance so callers can run document and line OCR through native handles held
 * as longs. Each handle is kept twice: once in a one-element array that native calls fill as an
 * out-parameter, and once in a plain long copied from slot 0 after a call reports success. A
 * caller starts the engine, then loads or derives an image, then runs an OCR pass that walks the
 * linked field list, and finally frees the image and closes the engine. Most methods read the
 * engine, image and field handles that earlier calls left behind. Text comes back as GBK bytes and
 * is decoded into Java strings.
 */
package com.fenvatia.cc.smart.eye.engine;

import android.graphics.Rect;
import android.util.Log;

import com.fenvatia.cc.smart.eye.controler.ParseOcr;
import com.fenvatia.cc.smart.eye.controler.StringManager;

import mellerel.doc.reader.NativeOcr;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DocEngine {
	
	/**
	 * Language codes passed unchanged to the native start call; no constant with value 5 is
	 * defined here.
	 */
	public static final int OCR_LAN_NIL=0;
	public static final int OCR_LAN_ENGLISH=1;
	public static final int OCR_LAN_CHINESE=2;
	public static final int OCR_LAN_EUROPEAN=3;
	public static final int OCR_LAN_RUSSIAN=4;
	
	public static final int OCR_LAN_JAPAN=6;
	public static final int OCR_LAN_CENTEURO=7;

	/**
	 * Reader modes passed as the last int argument of startOcr.
	 */
	public static final int READER_OCR=2;
	public static final int READER_DOC=3;
	
	/**
	 * One-element arrays the native layer writes handles into; slot 0 is copied into the matching
	 * m_p field when a call succeeds.
	 */
	protected long[] m_ppEngine=null;
	protected long[] m_ppImage=null;
	protected long[] m_ppField=null;
	protected long m_pEngine=0;
	protected long m_pImage=0;
	protected long m_pField=0;
	protected NativeOcr mDoc=null;
	/**
	 * Word box set by OcrENWordDetect on a hit; both OCR loops reset it to null before reading a
	 * field's text.
	 */
	public Rect out = null;
	public DocEngine(){
		reset();
	}
	public void finalize(){
		clear();
	}
	
	/**
	 * Allocates fresh out-parameter arrays and a new NativeOcr and zeroes every handle, without
	 * releasing any native handle held before.
	 */
	protected void reset(){
		m_ppEngine=new long[1];
		m_ppImage=new long[1];
		m_ppField=new long[1];
		m_pEngine=0;
		m_pImage=0;
		m_pField=0;
		mDoc=new NativeOcr();
	}
	
	/**
	 * Only drops Java references, so native engine and image handles can be released only through
	 * closeOcr and freeImage.
	 */
	protected void clear(){
		m_ppEngine=null;
		m_ppImage=null;
		m_ppField=null;
		m_pEngine=0;
		m_pImage=0;
		m_pField=0;
		mDoc=null;
	}
	
	/**
	 * Both paths go through convertUnicodeToAscii, and the data path is passed before the config
	 * path. Only a return of 1 publishes the engine handle; any other code leaves m_pEngine at 0,
	 * and the image loaders then refuse to run.
	 */
	public int startOcr(String cfgPath,String dataPath,int language,int reader){
		int ret=mDoc.startOCR(m_ppEngine, StringManager.convertUnicodeToAscii(dataPath), StringManager.convertUnicodeToAscii(cfgPath), language, reader);
		if(ret==1){
			m_pEngine=m_ppEngine[0];
		}
		return ret;
	}
	/**
	 * Same as the four-argument overload, but also forwards a license byte array to the native
	 * start.
	 */
	public int startOcr(String cfgPath,String dataPath,int language,int reader,byte[] _licenseStr){
		int ret=mDoc.startOCR(m_ppEngine, StringManager.convertUnicodeToAscii(dataPath), StringManager.convertUnicodeToAscii(cfgPath), language, reader,_licenseStr);
		if(ret==1){
			m_pEngine=m_ppEngine[0];
		}
		return ret;
	}
	
	/**
	 * Zeroing both copies of the handle makes later loaders see no engine.
	 */
	public void closeOcr(){
		if(m_ppEngine!=null&&mDoc!=null){
			mDoc.closeOCR(m_ppEngine);
			m_ppEngine[0]=0;
			m_pEngine=0;
		}
	}
	
	/**
	 * Loads the whole buffer with the given stride and does not read rect. Returns false without
	 * an engine, or when the native load yields 0, in which case m_pImage is left at 0.
	 */
	public boolean loadImageMemRect(long pBuffer,int width,int height,Rect rect,int stride){
		boolean result=false;
		if(mDoc!=null&&m_pEngine!=0){
			m_pImage=mDoc.loadImageMem(m_pEngine, pBuffer, width, height, stride);
			if(m_pImage!=0){
				m_ppImage[0]=m_pImage;
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Loads only the area given by rect as left, top, width and height. For example,
	 * Rect(10,20,110,60) sends 10, 20, 100, 40. rect must not be null.
	 */
	public boolean loadImageLineMemRect(long pBuffer,int width,int height,Rect rect){
		boolean result=false;
		if(mDoc!=null&&m_pEngine!=0){
			m_pImage=mDoc.loadImageMemRect(m_pEngine, pBuffer, width, height, rect.left, rect.top, rect.width(), rect.height());
			if(m_pImage!=0){
				m_ppImage[0]=m_pImage;
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Reads the recognised line into a fixed 1024-byte GBK buffer. Returns null when no image or
	 * engine is loaded, when the native result is not 1, or after logging an exception.
	 */
	public String doLineOcr(){
		if(m_pImage!=0&&m_pEngine!=0){
			try {
				byte[] text = new byte[1024];
				int result = mDoc.doLineOCR(m_pEngine, m_pImage, m_ppField, text, text.length);
				if(result==1){
					return StringManager.convertGbkToUnicode(text);
				}
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
				return null;
			}
		}
		return null;
	}
	public long getYData(byte[] rgb565,int width,int height){
		return mDoc.getYData(rgb565, width, height);
	}
	
	/**
	 * Skips the native call when no image is held, so a second call does nothing.
	 */
	public void freeImage(){
		if(mDoc!=null&&m_pImage!=0){
			mDoc.freeImage(m_pEngine, m_ppImage);
			m_ppImage[0]=0;
			m_pImage=0;
		}
	}
	
	/**
	 * Maps the flag to 1 or 0 for the native setter on the current engine; enableRotate,
	 * setImageType and removeUnderLine follow the same pattern.
	 */
	public void enableMultiLine(boolean bMulti){
		int multi = 0;
		if(bMulti)
			multi = 1;
		mDoc.enableMultiLine(m_pEngine, multi);
	}
	
	public void enableRotate(boolean bRotate){
		int rotate = 0;
		if(bRotate)
			rotate = 1;
		mDoc.enableRotate(m_pEngine, rotate);
	}
	
	public void setImageType(boolean bLargeImage){
		int largeimage = 0;
		if(bLargeImage)
			largeimage = 1;
		mDoc.setImgType(m_pEngine, largeimage);
	}
	
	public void removeUnderLine(boolean bRemove){
		int remove = 0;
		if(bRemove)
			remove = 1;
		mDoc.removeUnderLine(m_pEngine, remove);
	}
	
	/**
	 * Runs full-page OCR on the loaded image and joins the text of each field in list order; rect
	 * is not read. A field ending in a hyphen is appended with that hyphen cut off and no space,
	 * so 'infor-' followed by 'mation' yields 'information '. Every other field gets a trailing
	 * space.
	 */
	public String doImageOcr(Rect rect){
		String result="";
		String tmpresult = "";
		
		// Sets native switch 7 to 1 before recognition; doImageLineOcr does not make this call.
		mDoc.setswitch(m_pEngine,7,1);
		int ret = mDoc.doImageOCR(m_pEngine, m_pImage, m_ppField);
		if(ret==1){
			
			m_pField=m_ppField[0];
			do{			
				out=null;
				byte[] fbuffer=new byte[10000];
				mDoc.getFieldText(m_pField, fbuffer, 10000);
				if(fbuffer!=null)
					tmpresult = StringManager.convertGbkToUnicode(fbuffer);
				// The next pointer is fetched before appending, and the loop stops once it is 0 or
				// negative.
				m_pField=mDoc.getNextField(m_pField);
				if(tmpresult.endsWith("-"))
					result += tmpresult.substring(0, tmpresult.lastIndexOf("-"));
				else
					result += tmpresult + " ";
				
				
			}while(m_pField>0);
		}
		return result;
	}
	
	/**
	 * Works like doImageOcr, but when rect is given, each field contributes only the word
	 * OcrENWordDetect finds at rect, or an empty string on a miss. Without rect, it reads up to
	 * 1024 bytes per field.
	 */
	public String doImageLineOcr(Rect rect){
		String result="";
		String tmpresult = "";
		
		int ret = mDoc.doImageOCR(m_pEngine, m_pImage, m_ppField);
		if(ret==1){
			m_pField=m_ppField[0];
			do{				
				
				// If the first field is 0, the body is skipped and the loop condition then ends
				// the loop.
				if(m_pField != 0){
					
					if(rect != null){
						tmpresult = OcrENWordDetect(rect);
						if(tmpresult == null)
							tmpresult = "";
					}else{
						out=null;
						byte[] fbuffer=new byte[1024];
						mDoc.getFieldText(m_pField, fbuffer, 1024);
						tmpresult = StringManager.convertGbkToUnicode(fbuffer);
					}
					m_pField=mDoc.getNextField(m_pField);
					if(tmpresult.endsWith("-"))
						result += tmpresult.substring(0, tmpresult.lastIndexOf("-"));
					else
						result += tmpresult + " ";
					
				}
			}while(m_pField>0);
		}
		return result;
	}
	
	/**
	 * Asks the native layer for the word in the current field m_pField at the box given as left,
	 * top, right, bottom. On success, out gets the returned box and the text is decoded from a
	 * 64-byte GBK buffer. Otherwise it returns null and leaves out unchanged.
	 */
	public String OcrENWordDetect(Rect src)
	{
		String pWordStr = null;
		
		int pDstPoint[] = new int[4];
		int pWordRect[] = new int[4];
		byte[] wordstr = new byte[64];
		
		pDstPoint[0] = src.left; 
		pDstPoint[1] = src.top;
		pDstPoint[2] = src.right;
		pDstPoint[3] = src.bottom;	
	    if(1==mDoc.OcrENWordDetect(m_pField, pDstPoint, pWordRect, wordstr))
	    {
	    	out = new Rect(pWordRect[0],pWordRect[1],pWordRect[2],pWordRect[3]);
	    	
	    	pWordStr = StringManager.convertGbkToUnicode(wordstr);
	    }
		return pWordStr;
	}
	
	/**
	 * A native check result of 0 counts as blurred; getBlurLevel returns the raw value instead.
	 */
	public boolean isBlurImage(){
		boolean result=false;
		if (mDoc != null) {
			int ret = mDoc.imageChecking(m_pEngine, m_pImage, 0);
			if (ret == 0) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns 100 once the instance has been cleared.
	 */
	public int getBlurLevel(){
		
		if (mDoc != null) {
			return mDoc.imageChecking(m_pEngine, m_pImage, 0);
		}
		return 100;
	}
	
	/**
	 * Sends strName as zero-terminated GBK to the native dictionary with the argument 2; any
	 * nonzero answer counts as a match.
	 */
	public boolean matchDictionary(String strName)
	{
		boolean result=false;
		if (mDoc != null) {

			// the appended placeholder byte becomes the NUL terminator for the native side
			StringBuffer s = new StringBuffer(strName);
			// The placeholder is a single ASCII byte in GBK, so it lands exactly in the last slot
			// of the encoded array.
			s.append('0');

			byte[] buffer1 = null;
			try {
				buffer1 = s.toString().getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			buffer1[buffer1.length - 1] = 0;

			
			int ret = mDoc.MatchDictionary(m_pEngine, buffer1,2);
			
			Log.d("ParseOcr", strName+"<<--------2-------------xx>>"+ret);
			
			if (ret != 0) {
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Resets m_pField to the list head before reading candidate info into a 4096-byte buffer.
	 */
	public void getCandidateItemInfo(){
		if(mDoc != null){
			m_pField=m_ppField[0];
			byte[] text = new byte[4096];
			mDoc.GetCandidateItemInfo(m_pField, text, text.length);
			
			try {
				String src = new String(text, "gbk");
				
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Picks a word from the first field's candidate info at index_x, using src as the recognised
	 * text. The first entry from ParseOcr.parse tags the case. With the English tag and three
	 * entries, it takes the piece of src covering the offset in entry 2, keeping only letters;
	 * with fewer entries, it takes entry 1. With the number tag, it grows a run of digits and
	 * hyphens around that offset. Otherwise it returns the first entry found in the dictionary,
	 * falling back to entry 0. Returns an empty string when nothing parses.
	 */
	public String participle(int index_x, String src)
	{
		if(mDoc != null){
			m_pField=m_ppField[0];
			byte[] text = new byte[4096];
			int ret = mDoc.GetCandidateItemInfo(m_pField, text, text.length);
			if(ret == 1){
				List<String> result = ParseOcr.parse(text,index_x);
				if(result != null && result.size()> 0){
					if("e_n_g_l_i_s_h".equals(result.get(0))){
						if(result.size()==3){
							StringBuffer sb = new StringBuffer(participle(src, Integer.parseInt(result.get(2))));
							for (int i = sb.length()-1; i >= 0; i--) {
								if(!ParseOcr.matchesABC(sb.substring(i, i+1))) 
									sb.delete(i, i+1);
							}
							return sb.toString();
						}else{
							return result.get(1);
						}
					}else if("n_u_m".equals(result.get(0))){
						StringBuffer sb = new StringBuffer();
						int x = Integer.parseInt(result.get(2));
						// Example: src 'Tel 021-555x' with offset 6 collects '1-555' going forward
						// and then prepends '0' and '2', stopping at the space, which gives
						// '021-555'.
						for(int i=x;i<src.length();i++){
							if(ParseOcr.matchesNum(src.substring(i, i+1)) || "-".equals(src.substring(i, i+1))){
								sb.append(src.substring(i, i+1));
							}else{
								break;
							}
						}
						if(x>0){
							for(int i=x-1;i>=0;i--){
								if(ParseOcr.matchesNum(src.substring(i, i+1)) || "-".equals(src.substring(i, i+1))){
									sb.insert(0, src.substring(i, i+1));
								}else{
									break;
								}
							}
						}
						return sb.toString();
					}else{
						if(result.size()==1){
							return result.get(0);
						}else{
							for(int i=0;i<result.size();i++){
								if(matchDictionary(result.get(i))){
									return result.get(i);
								}
							}
						}
						return result.get(0);
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * Passes half of x as a float (x=7 sends 3.5) and src as zero-terminated GBK to the native
	 * segmenter for the first field. The 128-byte result is decoded as GBK, so unused zero bytes
	 * become NUL characters.
	 */
	public String segWordTopPross(int x,String src){
		String resultStr = "";
		m_pField=m_ppField[0];
		StringBuffer s = new StringBuffer(src);
		s.append('0');

		byte[] buffer1 = null;
		try {
			buffer1 = s.toString().getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		buffer1[buffer1.length - 1] = 0;
		
		byte[] mResult = new byte[128];
		mDoc.SegWordTopPross(m_pField, (float) (x/2.0), buffer1, mResult);
		
		try {
			resultStr = new String(mResult, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resultStr;
	}
	 
	/**
	 * Turns the listed ASCII and full-width punctuation into spaces and splits on them. It then
	 * subtracts each piece's length from data and returns the first piece at which data reaches 0
	 * or below. For example, 'ab,cde' with data 3 gives 3-2=1, then 1-3=-2, so the result is
	 * 'cde'. With only one piece, or with data past the end, the unchanged src is returned.
	 */
	public static String participle(String src, int data) {
		String result = src;
		src = src.replace(",", " ").replace("，", " ").replace("。", " ").replace(";", " ").replace(":", " ").replace("：", " ").replace(".", " ").replace("-", " ").replace("、", " ");
		String[] s = src.split(" "); 
		if (s.length > 1) {
			for (int i =0;i<s.length;i++) {
				data = data - s[i].length();
				if(data <= 0){
					result = s[i];
					return result;
				}
			}
		} 
		return result;
	}
	
	public long yuvToRGB(byte[] _nv21Data,int width,int height,int rotate){
		return mDoc.YuvToRgb(_nv21Data, width, height, rotate);
	}
	
	public void freeImgData(long data){
		if(mDoc != null){
			mDoc.FreeRgb(data);
		}
	}
	
	/**
	 * Crops the current image natively to mRect. On a nonzero result, the old image is freed and
	 * the crop becomes the current image. Returns -1 after the instance is cleared.
	 */
	public long dupImage(Rect mRect)
	{
		long hImageData = -1;
		if(mDoc!=null)
		{
			int[] src = { mRect.left, mRect.top, mRect.right, mRect.bottom };
			hImageData = mDoc.DupImage(m_pImage, src);
			if(hImageData!=0)
			{
				freeImage();
				m_pImage=hImageData;
				m_ppImage[0]=m_pImage;
			}
		}
		
		return hImageData;
	}
	
	/**
	 * Works like dupImage but keeps the current image. A null rect sends four zeros, and that
	 * branch does not check mDoc.
	 */
	public long dupImageOnly(Rect mRect)
	{
		long hImageData = -1;
		if(mRect==null)
		{
			int rect[] = new int[4];
			hImageData = mDoc.DupImage(m_pImage, rect);
		}
		else if(mDoc!=null)
		{
			int[] src = { mRect.left, mRect.top, mRect.right, mRect.bottom };
			hImageData = mDoc.DupImage(m_pImage, src);
		}
		
		return hImageData;
	}
	
	/**
	 * Writes pImage to path through the engine; the path is sent as zero-terminated GBK, like the
	 * other string arguments.
	 */
	public void  saveImg(long pImage, String path)
	{
		if(mDoc != null)
		{
			StringBuffer s = new StringBuffer(path);
			s.append('0');

			byte[] buffer1 = null;
			try {
				buffer1 = s.toString().getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			buffer1[buffer1.length - 1] = 0;
			
			mDoc.SaveImage(m_pEngine , pImage, buffer1);
		}
	}
	
	/**
	 * Rotates a full duplicate of the current image by iType, passing 1 as the third native
	 * argument; on a nonzero result, the current image is freed and replaced.
	 */
	public long RotateImage(int iType)
	{
		long hImageData = -1;
		if(mDoc!=null)
		{
			
			long rgbData = dupImageOnly(null);
			hImageData = mDoc.RotateImage(rgbData, iType,1);
			if(hImageData!=0)
			{
				freeImage();
				m_pImage=hImageData;
				m_ppImage[0]=m_pImage;
			}
		}
		
		return hImageData;
	}


}
