/*
 * Turns a raw OCR result buffer into a short list of candidate words near the horizontal middle of
 * the scan. parse first decodes fixed-size character records into CharacterInfo entries with text
 * and a bounding rectangle. It then picks the character closest to the centre line and builds
 * candidates around it. The form of the candidates depends on whether that character is Chinese, a
 * number or anything else. Static scratch fields and the reused character list are shared by every
 * call, so each call overwrites the state left by the one before it.
 */
package com.fenvatia.cc.smart.eye.controler;

import android.graphics.Rect;

import com.fenvatia.cc.smart.eye.vo.CharacterInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseOcr {

	/**
	 * Reused across calls and cleared at the start of each parse.
	 */
	private static List<CharacterInfo> characterInfos;
	private static final int RECORD_SIZE = 108;
	private static String TAG = "ParseOcr";
	private static int offset = 0;
	private static  String result = "";
	private static boolean have = false;

	/**
	 * The buffer must hold at least 37 × 108 = 3996 bytes, or an index goes out of range.
	 */
	public  static List parse(byte[] text,int width){
		List<String> resultList = new ArrayList<String>();
		if (characterInfos == null) {
			characterInfos = new ArrayList<CharacterInfo>();
		} else {
			characterInfos.clear();
		}
		for (int i = 0; i < 37; i++) {
			// Record i starts at i × 108. The text is in bytes 4 and 5, and the rectangle in bytes
			// 68 to 75.
			offset = i *RECORD_SIZE;
			byte[] t = new byte[2];
			t[0] = text[offset + 4];
			t[1] = text[offset + 5];
			result = "";
			try {
				// The two text bytes are decoded as GBK, and a record whose decoded text trims to
				// empty is skipped.
				result = new String(t, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = result.trim();
			if (result != null && result.length() > 0) {
				CharacterInfo characterInfo = new CharacterInfo();
				characterInfo.setText(result);
				// Each edge is a two-byte little-endian value, in the order left, top, right,
				// bottom.
				byte left[] = {
						text[offset + 68],text[offset + 69]
				};
				byte top[] = {
						text[offset + 70],text[offset + 71]
				};
				byte right[] = {
						text[offset + 72],text[offset + 73]
				};
				byte bottom[] = {
						text[offset + 74],text[offset + 75]
				};

				characterInfo.setRect(new Rect(lBytesToShort(left),lBytesToShort(top),lBytesToShort(right),lBytesToShort(bottom)));
				characterInfos.add(characterInfo);
			}
		}

		// Half the given width marks the centre line. For example, a width of 640 gives 320.
		float w = (float) (width / 2.0);
		have = false;

		for (int i = 0; i < characterInfos.size(); i++) {
			// The loop stops at the first character whose horizontal centre lies right of the
			// centre line.
			if ((characterInfos.get(i).getRect().right
					+ characterInfos.get(i).getRect().left) / 2.0 > w){
				have = true;
				if (i > 0) {
					// The current character is kept if its centre is closer to the line than the
					// previous one's. For example, with the line at 320, centres 330 and 300 give
					// 10 − 20 < 0, so the current one is used.
					if (Math.abs((characterInfos.get(i).getRect().right
							+ characterInfos.get(i).getRect().left) / 2.0 - w)
							- Math.abs((characterInfos.get(i - 1).getRect().right
									+ characterInfos.get(i - 1).getRect().left) / 2.0 - w) < 0) {
						// For a Chinese character the candidates are the character itself, then,
						// when a next one exists, it plus the next and the previous plus it plus
						// the next, and last the previous plus it.
						if (matchesZh(characterInfos.get(i).getText())) {
							resultList.add(characterInfos.get(i).getText());
							if(i < characterInfos.size()-1){
								resultList.add(characterInfos.get(i).getText() + characterInfos.get(i + 1).getText());
								resultList.add(characterInfos.get(i - 1).getText()
										+ characterInfos.get(i).getText()
										+ characterInfos.get(i + 1).getText());
							}
							resultList.add(characterInfos.get(i - 1).getText()
									+ characterInfos.get(i).getText());
						}else if(matchesNum(characterInfos.get(i).getText())){
							// A non-Chinese pick yields a marker ("n_u_m" or "e_n_g_l_i_s_h"), its
							// text, and the index i as a string.
							resultList.add("n_u_m");
							resultList.add(characterInfos.get(i).getText());
							resultList.add(i+"");
						}else{
							resultList.add("e_n_g_l_i_s_h");
							resultList.add(characterInfos.get(i).getText());
							resultList.add(i+"");
						}
					} else {
						//判断前一个是否为中文
						if (matchesZh(characterInfos.get(i - 1).getText())) {
							// Here the previous character is nearer the line, so candidates are
							// built around it. The index added in the non-Chinese branches is
							// still i.
							resultList.add(characterInfos.get(i - 1).getText());
							resultList.add(characterInfos.get(i - 1).getText()
									+ characterInfos.get(i).getText());
							if (i > 1) {
								resultList.add(characterInfos.get(i - 2).getText()
										+ characterInfos.get(i - 1).getText());
								resultList.add(characterInfos.get(i - 2).getText()
										+ characterInfos.get(i - 1).getText()
										+ characterInfos.get(i).getText());
							}
						}else if(matchesNum(characterInfos.get(i-1).getText())){
							resultList.add("n_u_m");
							resultList.add(characterInfos.get(i - 1).getText());
							resultList.add(i+"");
						}else{
							resultList.add("e_n_g_l_i_s_h");
							resultList.add(characterInfos.get(i - 1).getText());
							resultList.add(i+"");
						}
					}
				} else {
					// When the first character is already right of centre, the candidates run
					// forward: the character, then with one and with two following characters,
					// where they exist.
					if (matchesZh(characterInfos.get(i).getText())) {
						resultList.add(characterInfos.get(i).getText());
						if(i < characterInfos.size()-1){
							resultList.add(characterInfos.get(i).getText() + characterInfos.get(i + 1).getText());
						}
						if(i < characterInfos.size()-2){
							resultList.add(characterInfos.get(i).getText()
									+ characterInfos.get(i + 1).getText()
									+ characterInfos.get(i + 2).getText());
						}
					}else if(matchesNum(characterInfos.get(i).getText())){
						resultList.add("n_u_m");
						resultList.add(characterInfos.get(i).getText());
						resultList.add(i+"");
					}else{
						resultList.add("e_n_g_l_i_s_h");
						resultList.add(characterInfos.get(i).getText());
						resultList.add(i+"");
					}
				}
				break;
			}
			// If no character lies right of centre, the last character is used, joined with the
			// one before it when it is Chinese. No characters at all returns an empty list.
			if(i == characterInfos.size()-1 && !have){
				if (matchesZh(characterInfos.get(i).getText())) {
					resultList.add(characterInfos.get(i).getText());
					if (i > 0) {
						resultList.add(characterInfos.get(i - 1).getText()
								+ characterInfos.get(i).getText());
					}
				}else if(matchesNum(characterInfos.get(i).getText())){
					resultList.add("n_u_m");
					resultList.add(characterInfos.get(i).getText());
					resultList.add(i+"");
				}else {
					resultList.add("e_n_g_l_i_s_h");
					resultList.add(characterInfos.get(i).getText());
					resultList.add(i+"");
				}
				break;
			}
		}

		return resultList;

	}
	// 小端byte 转Short
	public static short lBytesToShort(byte[] b) {
		// b[0] is the low byte, so {0x34, 0x12} gives 0x1234 = 4660; values above 32767 come out
		// negative after the cast to short.
		int s = 0;
		if (b[1] >= 0) {
			s = s + b[1];
		} else {
			s = s + 256 + b[1];
		}
		s = s * 256;
		if (b[0] >= 0) {
			s = s + b[0];
		} else {
			s = s + 256 + b[0];
		}
		return (short) s;
	}
	// 大端byte 转Short
	public static short hBytesToShort(byte[] b) {
		// b[0] is the high byte here, so {0x12, 0x34} also gives 4660.
		int s = 0;
		if (b[0] >= 0) {
			s = s + b[0];
		} else {
			s = s + 256 + b[0];
		}
		s = s * 256;
		if (b[1] >= 0) {
			s = s + b[1];
		} else {
			s = s + 256 + b[1];
		}
		return (short) s;
	}

	public static boolean matchesZh(String str){
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		return m.find();
	}

	public static boolean matchesNum(String str){
		// True only when Integer.parseInt accepts the whole string, so "-5" passes while an empty
		// string or an out-of-range number fails.
		boolean isOK = true;
		try{
			Integer.parseInt(str);
		}catch(Exception ex){
			isOK = false;
		}
		return isOK;
	}
	public static boolean matchesABC(String str) { // --判断是否为单个英文字母
		// Matches exactly one ASCII letter, nothing longer.
		return str.matches("[a-zA-Z]");
	}
}
