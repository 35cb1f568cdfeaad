/*
 * Lists saved translations read from the local database and lets the user share one entry or
 * delete several. onCreate loads all entries once into translateInfos, and the inner adapter draws
 * straight from that list. The del flag switches between share mode, where tapping a row builds a
 * text and sends it, and delete mode, where rows show check icons and taps toggle each item's
 * checked flag. Confirming a delete removes the checked rows from the database on a background
 * thread. mHandler then removes them from the list on the UI thread and closes the database after
 * a short delay.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fenvatia.cc.smart.eye.db.SmartDBManager;
import com.fenvatia.cc.smart.eye.vo.TranslateInfo;

import mellerel.net.R;

import java.util.ArrayList;

public class FavoriteActivity extends Activity {

	private LinearLayout ll_bottom;
	private ListView lv_favorite;
	private TextView tv_null;

	private Button bt_del, bt_del_all, bt_del_ok, bt_cancel;

	private FavoriteAdapter favoriteAdapter;

	private ArrayList<TranslateInfo> translateInfos;

	private SmartDBManager dbManager;
	private SQLiteDatabase db;

	private ProgressDialog progressDialog;
	/**
	 * Handler message codes: 2 is sent when the database deletes finish, and 1 follows it to close
	 * the progress dialog and the database.
	 */
	private final int HANDLER_DEL_DIALOG = 1;
	private final int HANDLER_DEL_DIALOG_2 = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		initView();
		initData();
	}

	private void initView() {
		ll_bottom = (LinearLayout) findViewById(R.id.favorite_ll_bottom);
		lv_favorite = (ListView) findViewById(R.id.favorite_lv);
		tv_null = (TextView) findViewById(R.id.favorite_tv_null); 

		bt_del = (Button) findViewById(R.id.favorite_bt_del); 
		bt_del_all = (Button) findViewById(R.id.favorite_bt_del_all);
		bt_del_ok = (Button) findViewById(R.id.favorite_bt_del_ok);
		bt_cancel = (Button) findViewById(R.id.favorite_bt_cancel);

		bt_del.setOnClickListener(listener);
		bt_del_all.setOnClickListener(listener);
		bt_del_ok.setOnClickListener(listener);
		bt_cancel.setOnClickListener(listener);
		lv_favorite.setOnItemClickListener(itemClickListener);
	}

	private void toShare(String content) {
		if (content != null && !content.trim().equals("")) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, content);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
	}

	/**
	 * Opens the database only long enough to load every row. With no rows it shows the empty text
	 * and hides the delete button, so no adapter is created and the delete controls stay out of
	 * reach. Otherwise it attaches the adapter and shows the delete button.
	 */
	private void initData() {

		initDB();
		translateInfos = dbManager.selectTranslateAll(db);
		closeDB();

		if (translateInfos == null || translateInfos.size() == 0) {
			tv_null.setVisibility(View.VISIBLE);
			bt_del.setVisibility(View.GONE);
		} else {
			favoriteAdapter = new FavoriteAdapter(getBaseContext());
			lv_favorite.setAdapter(favoriteAdapter);
			bt_del.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.favorite_bt_del:
				// The delete button toggles delete mode. Leaving it clears every checkmark and
				// hides the bottom bar, and entering it shows the bar; the adapter refresh makes
				// rows show or hide their check icons.
				if (del) {
					bt_del.setBackgroundResource(R.drawable.history_bt_del_selector);
					if (translateInfos != null) {
						for (int i = 0; i < translateInfos.size(); i++) {
							translateInfos.get(i).setChecked(false);
						}
					}
					favoriteAdapter.notifyDataSetChanged();
					ll_bottom.setVisibility(View.GONE);
					del = false;
				} else {
					bt_del.setBackgroundResource(R.drawable.history_bt_del_over_selector);
					ll_bottom.setVisibility(View.VISIBLE);
					del = true;
					favoriteAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.favorite_bt_del_all:
				if (translateInfos != null) {
					for (int i = 0; i < translateInfos.size(); i++) {
						translateInfos.get(i).setChecked(true);
					}
					favoriteAdapter.notifyDataSetChanged();
				}
				break;
			// Confirm leaves delete mode, opens a writable database and shows a spinner that
			// cannot be cancelled and is created once and reused. The database is left open here
			// and is closed by the HANDLER_DEL_DIALOG message.
			case R.id.favorite_bt_del_ok:
				ll_bottom.setVisibility(View.GONE);
				del = false;

				if (translateInfos != null) {

					initDB();

					if (progressDialog == null) {
						progressDialog = new ProgressDialog(FavoriteActivity.this);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage(getText(
								R.string.favorite_progress_msg).toString());
						progressDialog.setCancelable(false);
					}
					progressDialog.show();

					new Thread() {
						public void run() {

							// Only deletes database rows by id and leaves the list unchanged; the
							// list is trimmed later on the UI thread when HANDLER_DEL_DIALOG_2
							// arrives.
							for (int i = translateInfos.size() - 1; i >= 0; i--) {
								if (translateInfos.get(i).isChecked()) {
									dbManager.delTranslate(db, translateInfos
											.get(i).getId());
								}
							}
							Message msg = mHandler
									.obtainMessage(HANDLER_DEL_DIALOG_2);
							mHandler.sendMessage(msg);
						};
					}.start();
				}
				break;
			// Cancel unchecks every item and restores the normal delete button image without
			// touching the database.
			case R.id.favorite_bt_cancel:
				if (translateInfos != null) {
					for (int i = 0; i < translateInfos.size(); i++) {
						translateInfos.get(i).setChecked(false);
					}
				}
				favoriteAdapter.notifyDataSetChanged();
				ll_bottom.setVisibility(View.GONE);
				del = false;
				bt_del.setBackgroundResource(R.drawable.history_bt_del_selector);
				break;

			default:
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Last step of a delete: hides the spinner, closes the database left open by the
			// confirm button, redraws the list and restores the delete button image.
			case HANDLER_DEL_DIALOG:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				closeDB();
				favoriteAdapter.notifyDataSetChanged();
				bt_del.setBackgroundResource(R.drawable.history_bt_del_selector);
				break;
			// Walks the list backward so that each removal does not shift the indices still to be
			// visited. With three items where 0 and 2 are checked, index 2 is removed first, then
			// 0, leaving the old item 1. With nothing checked a toast is shown and the dialog
			// closes after 100 ms; otherwise it closes after 600 ms.
			case HANDLER_DEL_DIALOG_2:
				int count = 0;
				for (int i = translateInfos.size() - 1; i >= 0; i--) {
					if (translateInfos.get(i).isChecked()) {
						translateInfos.remove(i);
						count++;
					}
				}
				if (count == 0) {
					mHandler.sendEmptyMessageDelayed(HANDLER_DEL_DIALOG, 100);
					Toast.makeText(getBaseContext(),
							R.string.favorite_del_null, Toast.LENGTH_LONG)
							.show();
				} else {
					mHandler.sendEmptyMessageDelayed(HANDLER_DEL_DIALOG, 600);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Reads straight from translateInfos, so every change to that list has to be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private class FavoriteAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		private ViewHolder holder;

		public FavoriteAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return translateInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return translateInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and its views cached in a ViewHolder stored as the tag only when
			// no recycled view is passed in; a recycled row reuses the holder from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.favorite_lv_style,
						null);

				holder.tv_original = (TextView) convertView
						.findViewById(R.id.favorite_lv_tv_original);
				holder.tv_result = (TextView) convertView
						.findViewById(R.id.favorite_lv_tv_result);

				holder.tv_from = (TextView) convertView
						.findViewById(R.id.favorite_lv_tv_from);
				holder.tv_to = (TextView) convertView
						.findViewById(R.id.favorite_lv_tv_to);

				holder.tv_ft = (TextView) convertView
						.findViewById(R.id.favorite_lv_tv_ft);

				holder.tv_time = (TextView) convertView
						.findViewById(R.id.favorite_lv_tv_time);

				holder.iv_check = (ImageView) convertView
						.findViewById(R.id.favorite_iv_check);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Positions past the end of the list skip binding and return the view as it is.
			if (position < translateInfos.size()) {
				holder.tv_original.setText(translateInfos.get(position)
						.getOriginal());
				holder.tv_result.setText(translateInfos.get(position)
						.getResult());
				holder.tv_from.setText(getText(R.string.favorite_tv_from_text));
				holder.tv_to.setText(getText(R.string.favorite_tv_to_text));

				// Joins the source and target language values with "-->", so values A and B show
				// as "A-->B".
				holder.tv_ft.setText(translateInfos.get(position).getTranslate_from()
						+ "-->" + translateInfos.get(position).getTranslate_to());

				holder.tv_time.setText(translateInfos.get(position).getTime());

				// Check icons appear only in delete mode, set on or off from each item's checked
				// flag.
				if (del) {
					holder.iv_check.setVisibility(View.VISIBLE);
					if (translateInfos.get(position).isChecked()) {
						holder.iv_check
								.setBackgroundResource(R.drawable.bt_check_on);
					} else {
						holder.iv_check
								.setBackgroundResource(R.drawable.bt_check_off);
					}
				} else {
					holder.iv_check.setVisibility(View.GONE);
				}

				convertView.setId(position);
			}
			return convertView;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In delete mode a tap flips that item's checked flag. Otherwise the item is shared as
			// two lines: "(A)" plus the from label and the original, then "(B)" plus the to label
			// and the result, each ending in a newline.
			if (del) {
				// 改变已经选中的
				translateInfos.get(position).setChecked(
						!translateInfos.get(position).isChecked());
				favoriteAdapter.notifyDataSetChanged();

			} else {
				// 执行分享
				StringBuffer sb = new StringBuffer();

				sb.append("("
						+ translateInfos.get(position).getTranslate_from() + ")");
				sb.append(getText(R.string.favorite_tv_from_text));
				sb.append(translateInfos.get(position).getOriginal()).append(
						"\n");

				sb.append("("
						+ translateInfos.get(position).getTranslate_to() + ")");
				sb.append(getText(R.string.favorite_tv_to_text));
				sb.append(translateInfos.get(position).getResult()).append("\n");
				toShare(sb.toString());
			}
		}
	};

	private class ViewHolder {
		private TextView tv_from;
		private TextView tv_to;
		private TextView tv_original;
		private TextView tv_result;
		private TextView tv_ft;
		private TextView tv_time;

		private ImageView iv_check;
	}

	/**
	 * 删除状态
	 */
	private boolean del = false;

	/**
	 * Creates the database helper on first use and fetches a writable database when there is none,
	 * when it was closed, or when it is read-only. closeDB keeps the closed reference, and the
	 * isOpen check catches it on the next call.
	 */
	private void initDB() {
		if (dbManager == null) {
			dbManager = new SmartDBManager(getBaseContext());
		}

		if (db == null || !db.isOpen() || db.isReadOnly()) {
			db = dbManager.getWritableDatabase();
		}
	}

	/**
	 * Closes the database but keeps the reference, which initDB replaces when the database is next
	 * needed.
	 */
	private void closeDB() {
		if (db != null) {
			db.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Back marks the result as RESULT_OK for the calling activity, then passes the key on to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
