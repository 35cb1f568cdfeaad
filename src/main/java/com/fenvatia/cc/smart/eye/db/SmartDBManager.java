/*
 * Stores translation history and search history in a local SQLite database, one table each, and
 * turns rows to and from TranslateInfo and SearchInfo objects. SQLiteOpenHelper drives table
 * creation and upgrade through onCreate and onUpgrade. Every data method works on a SQLiteDatabase
 * passed in by the caller instead of opening one itself. Inserts return the new row id, and
 * deletes and updates return affected row counts. Null objects and ids below 1 return -1 before
 * any SQL runs.
 */
package com.fenvatia.cc.smart.eye.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatia.cc.smart.eye.vo.SearchInfo;
import com.fenvatia.cc.smart.eye.vo.TranslateInfo;

import java.util.ArrayList;
import java.util.List;

public class SmartDBManager extends SQLiteOpenHelper{

	private static final String DB_NAME = "cc_smart_eye_db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database, which
	 * drops both tables and loses all stored history.
	 */
	private static final int DB_VERSION = 1;
	
	public SmartDBManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public SmartDBManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	//翻译表
	private final String TN_TRANSLATE = "translate";
	
	private final String T_ID = "_id";
	private final String T_ORIGINAL = "original";
	private final String T_RESULT = "result";
	private final String T_TIME = "time";
	private final String T_FROM = "t_from";
	private final String T_TO = "t_to";
	
	/**
	 * _id is an integer primary key, so SQLite assigns it on insert. The time column is text, so
	 * ordering by it compares characters, not numbers.
	 */
	private final String SQL_CT_T = "create table if not exists " + TN_TRANSLATE + "("
			+ T_ID + " integer primary key," + T_ORIGINAL
			+ " varchar, " + T_RESULT + " varchar, " + T_TIME + " varchar," 
			+ T_FROM + " varchar, " + T_TO + " varchar)";
	
	//搜索表
	private final String TN_SEARCH = "search";
	
	private final String S_ID = "_id";
	private final String S_KEYWORD = "keyword";
	private final String S_ENGINE = "engine";
	private final String S_TIME = "time";
	
	private final String SQL_CT_S = "create table if not exists " + TN_SEARCH + "("
			+ S_ID + " integer primary key," + S_KEYWORD
			+ " varchar, " + S_ENGINE + " varchar, " 
			+ S_TIME + " varchar)";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 翻译表
		db.execSQL(SQL_CT_T);
		
		//搜索表
		db.execSQL(SQL_CT_S);
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are dropped first because onCreate only creates them if they are absent,
		// which would otherwise keep the old schema.
		db.execSQL("DROP TABLE IF EXISTS " + TN_TRANSLATE);
		db.execSQL("DROP TABLE IF EXISTS " + TN_SEARCH);
		
		onCreate(db);
	}
	
	/**
	 *====================================================================
	 * @description :翻译表的方法
	 */
	public long insertTranslate(SQLiteDatabase db, TranslateInfo obj) {
		// A null object returns -1 without touching the database, the same value
		// SQLiteDatabase.insert returns on failure, so callers test for one value.
		if (obj != null) {
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(T_ORIGINAL, obj.getOriginal());
			mContentValues.put(T_RESULT, obj.getResult());
			mContentValues.put(T_TIME, obj.getTime());
			mContentValues.put(T_FROM, obj.getTranslate_from());
			mContentValues.put(T_TO, obj.getTranslate_to());
			
			return db.insert(TN_TRANSLATE, T_ID, mContentValues);
		} else {
			return -1;
		}
	}
	
	public int delTranslate(SQLiteDatabase db, int id) {
		// Ids below 1 return -1 without running a delete. Otherwise the result is the number of
		// rows removed, which is 0 when the id does not exist.
		if (id > 0) {
			return db.delete(TN_TRANSLATE, T_ID + "=" + id, null);
		} else {
			return -1;
		}
	}
	
	public ArrayList<TranslateInfo> selectTranslateAll(SQLiteDatabase db) {
		// Rows come back newest first by text comparison of time: stored values "9" and "10" would
		// list "9" before "10".
		Cursor mCursor = db.query(TN_TRANSLATE, null, null, null, null, null, T_TIME+" desc"); // 时间倒序
		ArrayList<TranslateInfo> mArrayList = new ArrayList<TranslateInfo>();
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				TranslateInfo tmp = new TranslateInfo();
				tmp.setId(mCursor.getInt(mCursor.getColumnIndex(T_ID)));
				tmp.setTranslate_from(mCursor.getString(mCursor.getColumnIndex(T_FROM)));
				tmp.setTranslate_to(mCursor.getString(mCursor.getColumnIndex(T_TO)));
				tmp.setOriginal(mCursor.getString(mCursor.getColumnIndex(T_ORIGINAL)));
				tmp.setResult(mCursor.getString(mCursor.getColumnIndex(T_RESULT)));
				tmp.setTime(mCursor.getString(mCursor.getColumnIndex(T_TIME)));
				
				mArrayList.add(tmp);
			}
			mCursor.close();
		}
		return mArrayList;
	}
	
	/**
	 *====================================================================
	 * @description :搜索表的方法
	 */
	public long insertSearchInfo(SQLiteDatabase db, SearchInfo obj) {
		if (obj != null) {
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(S_KEYWORD, obj.getKeyword());
			mContentValues.put(S_TIME, obj.getTime());
			mContentValues.put(S_ENGINE, obj.getEngine());
			
			return db.insert(TN_SEARCH, S_ID, mContentValues);
		} else {
			return -1;
		}
	}
	
	public int delSearchInfo(SQLiteDatabase db, int id) {
		if (id > 0) {
			return db.delete(TN_SEARCH, S_ID + "=" + id, null);
		} else {
			return -1;
		}
	}
	
	public void delSearchInfos(SQLiteDatabase db, List<Integer> data) {
		// Each id goes through delSearchInfo, so ids below 1 are skipped one by one. The per-row
		// results are discarded, and each delete runs as its own statement.
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i ++) {
				delSearchInfo(db, data.get(i));
			}
		}
	}
	
	/**
	 * A null where clause removes every row. The return value is the number of rows deleted.
	 */
	public int delSearchInfoALL(SQLiteDatabase db) {
		return db.delete(TN_SEARCH, null, null);
	}
	
	public ArrayList<SearchInfo> selectSearchInfoAll(SQLiteDatabase db) {
		Cursor mCursor = db.query(TN_SEARCH, null, null, null, null, null, S_TIME+" desc"); // 时间倒序
		ArrayList<SearchInfo> mArrayList = new ArrayList<SearchInfo>();
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				SearchInfo tmp = new SearchInfo();
				tmp.setId(mCursor.getInt(mCursor.getColumnIndex(S_ID)));
				tmp.setKeyword(mCursor.getString(mCursor.getColumnIndex(S_KEYWORD)));
				tmp.setEngine(mCursor.getString(mCursor.getColumnIndex(S_ENGINE)));
				tmp.setTime(mCursor.getString(mCursor.getColumnIndex(S_TIME)));
				
				mArrayList.add(tmp);
			}
			mCursor.close();
		}
		return mArrayList;
	}
	
	public SearchInfo selectSearchInfo(SQLiteDatabase db, String keyword) {
		// String.valueOf turns a null keyword into the text "null", so that case searches for that
		// literal word. Only the first matching row is returned, and the cursor is closed on both
		// branches.
		Cursor mCursor = db.query(TN_SEARCH, null, S_KEYWORD+" =?",
				new String[] { String.valueOf(keyword) }, // selectionArgs
				null, null, null);
		if (mCursor.moveToFirst()) {
			SearchInfo tmp = new SearchInfo();
			tmp.setId(mCursor.getInt(mCursor.getColumnIndex(S_ID)));
			tmp.setKeyword(mCursor.getString(mCursor.getColumnIndex(S_KEYWORD)));
			tmp.setEngine(mCursor.getString(mCursor.getColumnIndex(S_ENGINE)));
			tmp.setTime(mCursor.getString(mCursor.getColumnIndex(S_TIME)));
			mCursor.close();
			return tmp;
		} else {
			mCursor.close();
			return null;
		}
	}
	
	public int updateSearchInfo(SQLiteDatabase db, SearchInfo obj) {
		if (obj != null) {
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(S_KEYWORD, obj.getKeyword());
			mContentValues.put(S_TIME, obj.getTime());
			mContentValues.put(S_ENGINE, obj.getEngine());
			
			// The row is matched on obj.getId(), so the object must carry an id read back by one
			// of the select methods. An id with no matching row gives 0.
			return db.update(TN_SEARCH, mContentValues, S_ID + "=" + obj.getId(), null);
		} else {
			return -1;
		}
	}
	
}
