/*
 * Wraps a native dictionary and text-detection engine from NativeCamDict in a Java object that
 * owns one native engine handle. The constructor creates the handle through reset, and finalize
 * releases it through clear. Once the handle is released, the engine-calling methods fall back to
 * defaults: false, 0, null, an empty Rect, or -4. Callers choose a direction with setLanguage or
 * initTranData, which stores mLanguage. The translation and segmentation methods then switch on
 * mLanguage to pick the input byte encoding, and they return null or false for directions they
 * have no branch for.
 */
package com.fenvatia.cc.smart.eye.engine;

import android.graphics.Point;
import android.graphics.Rect;

import com.fenvatia.cc.smart.eye.controler.StringManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;

import mellerel.net.NativeCamDict;

/*
 * 针对字典的功能封装
 */
public class CamDictEngine 
{
	/**
	 * Output holder for the Ex translation methods. Both fields are written only when a call
	 * returns true; on false they keep whatever they held before.
	 */
	public static final class TranslationResult
	{
		public String	mEtymology		= null;
		public String	mResult			= null;
	};

	public final static int	DICT_LAN_SUPPORT_NULL		= 0; // 不支持任何语种.
	public final static int	DICT_LAN_SUPPORT_ENG2CHS	= 1; // 支持英译汉词典.
	public final static int	DICT_LAN_SUPPORT_CHS2ENG	= 2; // 支持汉译英词典.
	public final static int	DICT_LAN_SUPPORT_JPN2ENG	= 4; // 支持日译英词典.
	public final static int	DICT_LAN_SUPPORT_ENG2JPN	= 8; // 支持英译日词典.
	public final static int	DICT_LAN_SUPPORT_ENG2ENG	= 16; // 支持英译英词典.
	
	/**
	 * Holds the current direction and is compared against the TRANS_* constants, not
	 * DICT_LAN_SUPPORT_*. The two sets agree for 1 and 2 but not beyond: TRANS_JPN2ENG is 6, while
	 * DICT_LAN_SUPPORT_JPN2ENG is 4. Only setLanguage or a successful initTranData changes it, and
	 * reset and clear set it back to 0.
	 */
	protected int mLanguage = 0;
	
	protected long mDEngine = 0;
	protected NativeCamDict mCamDict = null;
	
	public CamDictEngine()
	{
		reset();
	}
	
	@Override
    public void finalize()
    {
		clear();
	}
	
	protected void reset()
	{
		mLanguage = 0;
		mCamDict = new NativeCamDict();
		// The handle comes from a fresh NativeCamDict. If it is 0, the engine-calling methods
		// behave as after clear, except getLanSupport, which checks only mCamDict.
		mDEngine = mCamDict.constructDictEngine();
		
	}
	
	protected void clear()
	{
		if(mCamDict != null)
		{
			// The destroy call runs only for a non-zero handle. Since mCamDict is then nulled, a
			// second clear, for instance from finalize after an explicit call, skips everything.
			if(mDEngine != 0)
			{
				mCamDict.destructDictEngine(mDEngine);
				mDEngine = 0;
			}
			
			mCamDict = null;
		}
		
		mLanguage = 0;
	}
	
	public int getLanSupport(String path)
	{
		if (mCamDict == null)
			return 0;
		int[] support = new int[1];
		final int ret = mCamDict.getLanSupport(StringManager.convertUnicodeToAscii(path), support);

		// support[0] is used only when the native call returns 1. Any other return, or a released
		// engine, reports 0 (DICT_LAN_SUPPORT_NULL).
		if (ret == 1)
			return support[0];

		return 0;
	}
	
	public boolean loadImageMem(long pData, int nWidth, int nHeight)
	{
		boolean ret = false;
		
		if((mCamDict != null) && (mDEngine != 0))
		{
			if(mCamDict.loadImageMem(mDEngine, pData, nWidth, nHeight) == 1)
				ret = true;
		}
		
		return ret;
	}
	
	/**
	 * mLanguage is recorded only when an engine exists, so it never names a direction the engine
	 * was not given.
	 */
	public void setLanguage(int language)
	{
		if((mCamDict != null) && (mDEngine != 0))
		{
			mCamDict.setLanguage(mDEngine, language);
			mLanguage = language;
		}
	}
	
	
	
	public boolean initTranData(String path, int language)
	{
		boolean ret = false;

		if ((mCamDict != null) && (mDEngine != 0))
		{
			if (mCamDict.initTranData(mDEngine, StringManager.convertUnicodeToAscii(path), language)
					== 1)
			{
				// Unlike setLanguage, mLanguage changes only when loading data from path succeeds,
				// so a failed load keeps the previous direction.
				mLanguage = language;
				ret = true;
			}
		}

		return ret;
	}
	
	public boolean initTranData(int language)
	{
		boolean ret = false;

		if ((mCamDict != null) && (mDEngine != 0))
		{
			// Works like the path overload, but the data directory comes from UtilApp.getSdcDir().
			String path = UtilApp.getSdcDir();
			mCamDict.initTranData(mDEngine, StringManager.convertUnicodeToAscii(path), language);
			if (mCamDict.initTranData(mDEngine, StringManager.convertUnicodeToAscii(path),
					language) == 1)
			{
				mLanguage = language;
				ret = true;
			}
		}

		return ret;
	}
	
	public void closeTranData()
	{
		// Both close methods do nothing when no engine exists. Neither one zeroes the handle or
		// resets mLanguage; only clear does that.
		if((mCamDict != null) && (mDEngine != 0))
			mCamDict.closeTranData(mDEngine);
	}
	
	public void closeEngine()
	{
		if((mCamDict != null) && (mDEngine != 0))
			mCamDict.closeEngine(mDEngine);
	}
	/*
	 * -2表示模糊，0表示没有框选到字，1表示框选到一行字，2表示框选到多行字
	 */
	private int tmp_direction = 0;
	public Rect getOutRect(Rect edgeRect)
	{
		Rect rect = new Rect();
		
		if((mCamDict != null) && (mDEngine != 0))
		{
			// The edge rectangle is passed as left, top, right, bottom. The returned Rect stays
			// empty unless detection reports one line (1) or several lines (2); then it holds the
			// detected box and tmp_direction is updated.
			int[] rectInt = new int[4];
			rectInt[0] = edgeRect.left;
			rectInt[1] = edgeRect.top;
			rectInt[2] = edgeRect.right;
			rectInt[3] = edgeRect.bottom;
			int[] CharRect = new int[4];
			
				if (mCamDict.imageCharDetection(mDEngine, rectInt, CharRect) == 1
						|| (mCamDict.imageCharDetection(mDEngine, rectInt, CharRect) == 2))
				{
					rect.set(CharRect[0], CharRect[1], CharRect[2], CharRect[3]);
					tmp_direction = mCamDict.imageCharDetection(mDEngine, rectInt, CharRect);
					
				}
		}
		
		return rect;
	}
	public int getDir(){
		// Returns the code last stored by getOutRect, starting at 0. It keeps its earlier value
		// when a later detection finds no text.
		return tmp_direction;
	}
	// 单行 ：return 1
	// 多行 ：return 2
	// 无结果：return 0
	// 模糊：return -2
	
	public int videoCharDetection(Point pt, Rect Charrect)
	{
		// -4 is returned only when no engine exists; any native code is passed through unchanged.
		// Charrect is filled only for 1, so for 2 or -2 the caller's Rect keeps its old bounds.
		int ret = -4;
		if ((mCamDict != null) && (mDEngine != 0))
		{
			int[] CharRect = new int[4];
			int[] pos      = new int[2];
			
			pos[0] = pt.x;
			pos[1] = pt.y;
			ret = mCamDict.videoCharDetection(mDEngine, pos, CharRect);
			if (ret == 1)
			{
				Charrect.set(CharRect[0], CharRect[1], CharRect[2], CharRect[3]);
			}
		}
		return ret;
	}
	
	public Rect getVideoSelectRectangle(Point pt)
	{
		Rect rect = new Rect();
		if ((mCamDict != null) && (mDEngine != 0))
		{
			int[] CharRect = new int[4];
			int[] pos      = new int[2];
			pos[0] = pt.x;
			pos[1] = pt.y;
			int mRet = mCamDict.videoCharDetection(mDEngine, pos, CharRect);

			// Runs the same detection as videoCharDetection but returns a new Rect. That Rect is
			// empty for every result other than 1, multi-line included.
			if (mRet == 1)
				rect.set(CharRect[0], CharRect[1], CharRect[2], CharRect[3]);
		}
		return rect;
	}
	
	public boolean videoBlurDetection(Rect blurRect)
	{
		boolean isblur = false;

		if ((mCamDict != null) && (mDEngine != 0))
		{
			int[] pRect = new int[4];
			pRect[0] = blurRect.left;
			pRect[1] = blurRect.top;
			pRect[2] = blurRect.right;
			pRect[3] = blurRect.bottom;
			int mRet = mCamDict.videoBlurDetection(mDEngine, pRect);
			// Only -2, the blurred code, gives true. Any other result, or a missing engine, gives
			// false.
			if (mRet == -2)
				isblur = true;
			else
				isblur = false;
		}
		return isblur;
	}
	
	public String translation(String input)
	{
		String ret = null;
		
		if((mCamDict != null) && (mDEngine != 0))
		{
			// The input encoding follows the direction: convertUnicodeToAscii for TRANS_ENG2CHS
			// and convertUnicodeToGbk for TRANS_CHS2ENG. Output is always decoded with
			// convertGbkToUnicode. Any other mLanguage, for example 8 (TRANS_ENG2ENG), returns
			// null without calling the engine.
			switch(mLanguage)
			{
			case TRANS_ENG2CHS:
			{
				final byte[] in = StringManager.convertUnicodeToAscii(input);
				if(in != null)
				{
					byte[] out = new byte[CHAR_LENGTH];
					if(mCamDict.translation(mDEngine, in, out) == 1)
						ret = StringManager.convertGbkToUnicode(out);
				}
			}
			break;
				
			case TRANS_CHS2ENG:
			{
				final byte[] in = StringManager.convertUnicodeToGbk(input);
				if(in != null)
				{
					byte[] out = new byte[CHAR_LENGTH];
					if(mCamDict.translation(mDEngine, in, out) == 1)
						ret = StringManager.convertGbkToUnicode(out);
				}
			}
			break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Only TRANS_ENG2CHS, TRANS_CHS2ENG and, in translationAftFixEx, TRANS_ENG2ENG have branches
	 * in this class. With the Japanese codes, every text method returns null or false.
	 */
	public static final int	TRANS_NULL		= 0;
	public static final int	TRANS_ENG2CHS	= 1; // English 2 Chinese.
	public static final int	TRANS_CHS2ENG	= 2; // Chinese 2 English.
	public static final int	TRANS_JPN2ENG	= 6; // Japanese 2 English.
	public static final int	TRANS_ENG2JPN	= 7; // English 2 Japanese.
	public static final int	TRANS_ENG2ENG	= 8; // English 2 English.
	
public String wordSegment(String input)
	{
		String ret = null;
		
		if((mCamDict != null) && (mDEngine != 0))
		{
			// Segmentation runs only for TRANS_CHS2ENG; any other direction returns null.
			switch(mLanguage)
			{
			case TRANS_CHS2ENG:
			{
				final byte[] in = StringManager.convertUnicodeToGbk(input);
				if(in != null)
				{
					byte[] out = new byte[CHAR_LENGTH];
					if(mCamDict.wordSegment(mDEngine, in, out) == 1)
						ret = StringManager.convertGbkToUnicode(out);
				}
			}
			break;
			}
		}
		
		return ret;
	}
	
	public String[] wordSegmentEx(String input)
	{
		String[] ret = null;

		if ((mCamDict != null) && (mDEngine != 0))
		{
			switch (mLanguage)
			{
			case TRANS_CHS2ENG:
			{
				final byte[] in = StringManager.convertUnicodeToGbk(input);
				if (in != null)
				{
					// The native word structure is allocated per call and freed once the
					// segmentation attempt ends, whether it succeeded or not.
					long pWs = mCamDict.constructWordSegmentStructure();
					if (pWs != 0)
					{
						if (mCamDict.wordSegmentEx(mDEngine, in, pWs) == 1)
						{
							// The result is null when segmentation fails or finds no words. A word
							// that cannot be read back becomes an empty string, so the array
							// length equals the reported word count.
							int nSize = mCamDict.getWordNumbers(pWs);
							if (nSize > 0)
							{
								final byte[] out = new byte[CHAR_LENGTH];
								ret = new String[nSize];

								for (int i = 0; i < nSize; i++)
								{
									if (mCamDict.getWordSegment(pWs, i, in, out) == 1)
										ret[i] = StringManager.convertGbkToUnicode(out);
									else
										ret[i] = "";
								}
							}
						}

						mCamDict.destructWordSegmentStructure(pWs);
					}
				}
			}
			break;
			}
		}
		
		return ret;
	}
	
	
	public String translationAftProcess(String input)
	{
		String ret = null;
		
		if((mCamDict != null) && (mDEngine != 0))
		{
			// Only English-to-Chinese is handled; other directions return null.
			switch(mLanguage)
			{
			case TRANS_ENG2CHS:
			{
				final byte[] in = StringManager.convertUnicodeToAscii(input);
				if(in != null)
				{
					byte[] out = new byte[CHAR_LENGTH];
					if(mCamDict.translationAftProcess(mDEngine, in, out) == 1)
						ret = StringManager.convertGbkToUnicode(out);
				}
			}
			break;
			}
		}
		
		return ret;
	}
	
	public boolean translationAftProcessEx(String input, /*out*/TranslationResult result)
	{
		boolean ret = false;
		
		if((mCamDict != null) && (mDEngine != 0))
		{
			switch(mLanguage)
			{
			case TRANS_ENG2CHS:
			{
				final byte[] in = StringManager.convertUnicodeToAscii(input);
				if(in != null)
				{
					byte[] ety = new byte[CHAR_LENGTH];
					byte[] chs = new byte[CHAR_LENGTH];
					// Both result fields are replaced together, and only when the native call
					// returns 1.
					if(mCamDict.translationAftProcessEx(mDEngine, in, ety, chs) == 1)
					{
						result.mEtymology = StringManager.convertGbkToUnicode(ety);
						result.mResult = StringManager.convertGbkToUnicode(chs);
						ret = true;
					}
				}
			}
			break;
			}
		}
		
		return ret;
	}
	
	public String translationAftFix(String input)
	{
		String ret = null;
		
		if((mCamDict != null) && (mDEngine != 0))
		{
			switch(mLanguage)
			{
			case TRANS_ENG2CHS:
			{
				final byte[] in = StringManager.convertUnicodeToAscii(input);
				if(in != null)
				{
					byte[] out = new byte[CHAR_LENGTH];
					if(mCamDict.translationAftFix(mDEngine, in, out) == 1)
						ret = StringManager.convertGbkToUnicode(out);
				}
			}
			break;
			}
		}
		
		return ret;
	}
	
	public boolean translationAftFixEx(String input, /*out*/TranslationResult result)
	{
		boolean ret = false;
		
		if((mCamDict != null) && (mDEngine != 0))
		{
			switch(mLanguage)
			{
			case TRANS_ENG2CHS:
			{
				final byte[] in = StringManager.convertUnicodeToAscii(input);
				if(in != null)
				{
					byte[] ety = new byte[CHAR_LENGTH];
					byte[] chs = new byte[CHAR_LENGTH];
					if(mCamDict.translationAftFixEx(mDEngine, in, ety, chs) == 1)
					{
						result.mEtymology = StringManager.convertGbkToUnicode(ety);
						result.mResult = StringManager.convertGbkToUnicode(chs);
						ret = true;
					}
				}
			}
			break;
			// English-to-English uses the same native call, and its second output buffer is also
			// decoded into mResult.
			case TRANS_ENG2ENG:
			{
				final byte[] in = StringManager.convertUnicodeToAscii(input);
				if (in != null)
				{
					byte[] ety = new byte[CHAR_LENGTH];
					byte[] reety = new byte[CHAR_LENGTH];
					if (mCamDict.translationAftFixEx(mDEngine, in, ety, reety) == 1)
					{
						result.mEtymology = StringManager.convertGbkToUnicode(ety);
						result.mResult = StringManager.convertGbkToUnicode(reety);
						ret = true;
					}
				}
			}
			break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Size in bytes of every native output buffer in this class; each decoded result string is
	 * built from a buffer of this size.
	 */
	private final static int CHAR_LENGTH = 1024;
}
