/*
 * Robolectric test that seeds three saved translations through SmartDBManager, opens
 * FavoriteActivity and drives its list from top to bottom. It checks newest-first order, sharing a
 * tapped row as a send intent, and delete mode with single picks, select-all, cancel and confirm.
 * The database persists through the whole method, so each step's expected counts depend on the
 * deletions before it. count() reads the table directly to confirm that the stored rows match what
 * the list shows.
 */
package com.fenvatia.cc.smart.eye.activity;

import static com.fenvatia.cc.smart.eye.activity.HistoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.fenvatia.cc.smart.eye.db.SmartDBManager;
import com.fenvatia.cc.smart.eye.vo.TranslateInfo;
import java.time.Duration;
import mellerel.net.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
	/**
	 * Robolectric's application context; the test and the activity open the same database file
	 * through it.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Opens its own connection and always closes it in finally, so no handle is left open for the
	 * activity's later reads and writes. Returns how many translations are stored.
	 */
	private int count() {
		SQLiteDatabase db = new SmartDBManager(app).getWritableDatabase();
		try {
			return new SmartDBManager(app).selectTranslateAll(db).size();
		} finally {
			db.close();
		}
	}

	/**
	 * getChildAt counts only laid-out row views, so this works only while every row fits on
	 * screen.
	 */
	private static String text(ListView lv, int row, int id) {
		return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** The saved translations newest first; a tap shares one; delete mode removes the picked ones. */
	@Test
	public void listShareAndDelete() throws Exception {
		SmartDBManager m = new SmartDBManager(app);
		SQLiteDatabase db = m.getWritableDatabase();
		// Times rise from first to last, so the newest-first list shows fig, pear, apple.
		String[][] saved = {{"apple", "苹果", "2026-12-01"}, {"pear", "梨", "2026-12-02"}, {"fig", "无花果", "2026-12-03"}};
		for (String[] s : saved) {
			TranslateInfo t = new TranslateInfo();
			t.setOriginal(s[0]);
			t.setResult(s[1]);
			t.setTime(s[2]);
			t.setTranslate_from("en");
			t.setTranslate_to("zh");
			m.insertTranslate(db, t);
		}
		db.close();
		// setup() runs the create, start and resume steps, so the list is filled before the
		// assertions read it.
		FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView lv = fav.findViewById(R.id.favorite_lv);
		assertEquals(3, lv.getChildCount());
		assertEquals("fig", text(lv, 0, R.id.favorite_lv_tv_original));
		assertEquals("无花果", text(lv, 0, R.id.favorite_lv_tv_result));
		// The direction line joins the stored from and to codes with "-->".
		assertEquals("en-->zh", text(lv, 0, R.id.favorite_lv_tv_ft));

		// Row 1 is pear. Outside delete mode a tap starts a share intent instead of picking the
		// row.
		shadowOf(lv).performItemClick(1);
		Intent share = shadowOf(fav).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("(en)原文：pear\n(zh)译文：梨\n", share.getStringExtra(Intent.EXTRA_TEXT));

		View bottom = fav.findViewById(R.id.favorite_ll_bottom);
		fav.findViewById(R.id.favorite_bt_del).performClick();
		assertEquals(View.VISIBLE, bottom.getVisibility());
		shadowOf(lv).performItemClick(1);
		// Runs pending main-thread work so the adapter redraws the picked row with its check icon.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.favorite_iv_check).getVisibility());
		fav.findViewById(R.id.favorite_bt_del_ok).performClick();
		assertEquals(View.GONE, bottom.getVisibility());
		// The list shrinks after the confirm click rather than during it, so the test polls.
		// idleFor then runs any delayed main-thread work before the rows are read.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Pear was removed, leaving fig at row 0 and apple at row 1.
		assertEquals(2, count());
		assertEquals("apple", text(lv, 1, R.id.favorite_lv_tv_original));
		// Out of delete mode a tap shares again.
		shadowOf(lv).performItemClick(0);
		assertEquals(Intent.ACTION_SEND, shadowOf(fav).getNextStartedActivity().getAction());

		// "all" then "cancel" deletes nothing; "all" then delete empties the list.
		fav.findViewById(R.id.favorite_bt_del).performClick();
		fav.findViewById(R.id.favorite_bt_del_all).performClick();
		fav.findViewById(R.id.favorite_bt_cancel).performClick();
		fav.findViewById(R.id.favorite_bt_del).performClick();
		fav.findViewById(R.id.favorite_bt_del_ok).performClick();
		// Cancel cleared the select-all, so confirming with nothing picked shows the
		// favorite_del_null toast and keeps both rows.
		waitFor(() -> app.getString(R.string.favorite_del_null).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, count());
		fav.findViewById(R.id.favorite_bt_del).performClick();
		fav.findViewById(R.id.favorite_bt_del_all).performClick();
		fav.findViewById(R.id.favorite_bt_del_ok).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 0);
		assertEquals(0, count());

		// A fresh activity over the empty table shows the empty-state text and hides the delete
		// button.
		FavoriteActivity empty = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.favorite_tv_null).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.favorite_bt_del).getVisibility());
	}
}
