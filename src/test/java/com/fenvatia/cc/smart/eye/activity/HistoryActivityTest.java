/*
 * Robolectric tests for HistoryActivity, the list of past keyword searches stored through
 * SmartDBManager. open() seeds rows and starts the activity. A tap on a row opens a popup whose
 * buttons start WebActivity with a search URL or copy the keyword. Each search is saved again with
 * its engine merged into the row. Because saves and deletes report back to the main thread later,
 * waitFor polls while draining the main looper, and rows() reads the table to compare it with the
 * list. deleteMode covers picking, unpicking, select-all, cancel, confirm and the empty list.
 */
package com.fenvatia.cc.smart.eye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.fenvatia.cc.smart.eye.db.SmartDBManager;
import com.fenvatia.cc.smart.eye.vo.SearchInfo;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import mellerel.net.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Returns every stored search row through a short-lived connection that is always closed.
	 */
	private List<SearchInfo> rows() {
		SQLiteDatabase db = new SmartDBManager(app).getWritableDatabase();
		try {
			return new SmartDBManager(app).selectSearchInfoAll(db);
		} finally {
			db.close();
		}
	}

	/**
	 * Takes arguments in groups of keyword, engine, time. A count that is not a multiple of three
	 * throws ArrayIndexOutOfBoundsException. The rows are inserted before the activity is built,
	 * so its first load sees them.
	 */
	private HistoryActivity open(String... keywordEngineTime) {
		SmartDBManager m = new SmartDBManager(app);
		SQLiteDatabase db = m.getWritableDatabase();
		for (int i = 0; i < keywordEngineTime.length; i += 3) {
			SearchInfo s = new SearchInfo();
			s.setKeyword(keywordEngineTime[i]);
			s.setEngine(keywordEngineTime[i + 1]);
			s.setTime(keywordEngineTime[i + 2]);
			m.insertSearchInfo(db, s);
		}
		db.close();
		return Robolectric.buildActivity(HistoryActivity.class).setup().get();
	}

	/**
	 * Checks the condition up to 200 times, 50 ms apart (about 10 s), draining the main looper
	 * each round so posted results reach the views. The final assert fails the test if the
	 * condition never held. It is package-private so FavoriteActivityTest can reuse it.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	private static String text(ListView lv, int row, int id) {
		return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** The list newest first; a tap offers Taobao, Baidu and copy; a search opens the web screen and is kept. */
	@Test
	public void listTapSearchAndCopy() throws Exception {
		// Pear has the later time, so it is row 0 and apple is row 1.
		HistoryActivity history = open("apple", "百度", "2026-12-01 10:00:00", "pear", "淘宝", "2026-12-02 10:00:00");
		ListView lv = history.findViewById(R.id.history_lv);
		assertEquals(2, lv.getChildCount());
		assertEquals("pear", text(lv, 0, R.id.history_lv_tv_keyword));
		assertEquals("百度", text(lv, 1, R.id.history_lv_tv_engine));
		// Check icons stay hidden outside delete mode.
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.history_iv_check).getVisibility());

		// Tapping apple's row opens a popup with two engine buttons and a copy button.
		shadowOf(lv).performItemClick(1);
		PopupWindow pw = shadowOf(history.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		pw.getContentView().findViewById(R.id.history_pw_taobao).performClick();
		Intent web = shadowOf(history).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The URL is the engine's search address followed by the tapped keyword, passed in the
		// search_web extra.
		assertEquals("http://s.m.taobao.com/search.htm?q=apple", web.getStringExtra("search_web"));
		// Starting WebActivity with that intent confirms its WebView loads exactly the passed URL.
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals("http://s.m.taobao.com/search.htm?q=apple",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.web_wv)).getLastLoadedUrl());
		// The keyword is kept once, its engines merged, and moves to the top.
		waitFor(() -> "apple".equals(text(lv, 0, R.id.history_lv_tv_keyword)));
		// The newest engine comes first, comma-joined. The row count stays at 2, so the search
		// updated apple's row instead of adding a new one.
		assertEquals("淘宝,百度", text(lv, 0, R.id.history_lv_tv_engine));
		assertEquals(2, rows().size());

		// The popup still holds apple, so this search URL ends in that keyword.
		pw.getContentView().findViewById(R.id.history_pw_baidu).performClick();
		assertTrue(shadowOf(history).getNextStartedActivity().getStringExtra("search_web").endsWith("/s?word=apple"));
		// Apple now sits on top, so row 1 is pear, which the copy button puts on the clipboard.
		shadowOf(lv).performItemClick(1);
		shadowOf(history.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.history_pw_copy).performClick();
		assertEquals("pear", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(R.string.history_toast_copy_ok), ShadowToast.getTextOfLatestToast());

		Thread.sleep(500); // the last save is done
		// Draining the looper after the pause delivers that save's result, so the next scenario
		// starts from a settled list.
		ShadowLooper.idleMainLooper();

		// Two searches in quick succession: the first save is done while the second still waits
		// for the database (another writer holds it). Both are kept.
		shadowOf(lv).performItemClick(1);
		pw.getContentView().findViewById(R.id.history_pw_taobao).performClick();
		// Polls until index 1 no longer holds pear's seeded time. That happens once pear's new
		// save has been written and has moved it up.
		for (int i = 0; i < 100 && rows().get(1).getTime().equals("2026-12-02 10:00:00"); i++) {
			Thread.sleep(50);
		}
		// An open transaction on a separate connection holds the write lock, so the next save has
		// to wait.
		SQLiteDatabase writer = new SmartDBManager(app).getWritableDatabase();
		writer.beginTransaction();
		pw.getContentView().findViewById(R.id.history_pw_baidu).performClick();
		// Gives the second save time to start and block on the lock.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(); // the first save's message
		// Ending the transaction releases the lock so the waiting save can finish.
		writer.endTransaction();
		writer.close();
		// Both saves were kept: pear carries both engines, newest first, and is at the top.
		waitFor(() -> "百度,淘宝".equals(text(lv, 0, R.id.history_lv_tv_engine)));
		assertEquals("pear", rows().get(0).getKeyword());
	}

	/** Delete mode; pick rows, all, delete, cancel; nothing picked; the empty list. */
	@Test
	public void deleteMode() throws Exception {
		// C has the latest time, so the rows show c, b, a.
		HistoryActivity history = open("a", "百度", "2026-12-01", "b", "百度", "2026-12-02", "c", "百度", "2026-12-03");
		ListView lv = history.findViewById(R.id.history_lv);
		View bottom = history.findViewById(R.id.history_ll_bottom);
		history.findViewById(R.id.history_bt_del).performClick();
		assertEquals(View.VISIBLE, bottom.getVisibility());
		// Delete mode shows the check icons only after the main looper redraws the list.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.history_iv_check).getVisibility());

		// A tap picks, a second tap unpicks; "all" then "cancel" leaves nothing picked.
		shadowOf(lv).performItemClick(0);
		shadowOf(lv).performItemClick(0);
		history.findViewById(R.id.history_bt_del_all).performClick();
		history.findViewById(R.id.history_bt_cancel).performClick();
		assertEquals(View.GONE, bottom.getVisibility());
		history.findViewById(R.id.history_bt_del).performClick();
		history.findViewById(R.id.history_bt_del_ok).performClick();
		// Confirming with nothing picked shows the same toast FavoriteActivity uses and deletes
		// nothing.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.favorite_del_null), ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows().size());

		history.findViewById(R.id.history_bt_del).performClick();
		// Rows 0 and 2 are c and a, so only b remains.
		shadowOf(lv).performItemClick(0);
		shadowOf(lv).performItemClick(2);
		history.findViewById(R.id.history_bt_del_ok).performClick();
		assertEquals(View.GONE, bottom.getVisibility());
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// Lets delayed main-thread work finish before the remaining row is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("b", text(lv, 0, R.id.history_lv_tv_keyword));
		assertEquals(1, rows().size());
		assertEquals("b", rows().get(0).getKeyword());

		history.findViewById(R.id.history_bt_del).performClick();
		history.findViewById(R.id.history_bt_del_all).performClick();
		history.findViewById(R.id.history_bt_del_ok).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 0);
		assertEquals(0, rows().size());

		// A fresh activity over the empty table shows the empty-state text and hides the delete
		// button.
		HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.history_tv_null).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.history_bt_del).getVisibility());
	}
}
