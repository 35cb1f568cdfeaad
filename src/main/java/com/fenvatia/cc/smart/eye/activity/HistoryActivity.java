/*
 * Shows the stored search history as a list, lets the user re-run a tapped keyword through a popup
 * of engine buttons or copy it, and lets the user delete checked entries. initData loads every row
 * from SmartDBManager into searchInfos, which HistoryAdapter reads directly. A popup tap goes
 * through the shared click listener to toSearch, which starts the search and then saves it on a
 * worker thread; that thread posts the reloaded list to mHandler. Deletion runs on a worker thread
 * that posts HANDLER_DEL_DIALOG_2; the handler then drops checked items and, after a delay, closes
 * the dialog and database. The db field is shared by these threads: initDB opens or reopens it and
 * closeDB closes it.
 */
package com.fenvatia.cc.smart.eye.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fenvatia.cc.smart.eye.controler.SearchManager;
import com.fenvatia.cc.smart.eye.controler.SrvOperateManager;
import com.fenvatia.cc.smart.eye.db.SmartDBManager;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.OperateActionInfo;
import com.fenvatia.cc.smart.eye.vo.SearchInfo;

import mellerel.net.R;

import java.util.ArrayList;

public class HistoryActivity extends Activity{

	/**
	 * Bottom bar with select-all, confirm and cancel buttons; it is visible only while delete mode
	 * is on.
	 */
	private LinearLayout ll_bottom;
	private ListView lv_history;
	private TextView tv_null;
	private Button bt_del,bt_del_all,bt_del_ok,bt_cancel;
	
	private UtilApp uApp;
	private HistoryAdapter historyAdapter;
	private ArrayList<SearchInfo> searchInfos;
	private SrvOperateManager srvOperateManager;
	private SearchManager searchManager;
	private PopupWindow pwSearch;
	private SmartDBManager dbManager;
	private SQLiteDatabase db;
	// Search saves under way, counted on the UI thread; the last one done closes the database.
	private int savesRunning;
	private ProgressDialog progressDialog;
	private ClipboardManager clipboardManager;
	/**
	 * Keyword of the row last tapped outside delete mode, read later by the popup buttons.
	 */
	private String key_word;

	/**
	 * Message codes for mHandler: 3 follows the delete thread, 1 ends a delete after a delay, and
	 * 2 carries a reloaded list after a save.
	 */
	private final int HANDLER_DEL_DIALOG = 1;
	private final int HANDLER_DEL_DIALOG_2 = 3;
	private final int HANDLER_SEARCH_CHANGE = 2;
	
	/**
	 * Delete mode flag: while true the adapter shows check marks and row taps toggle a row's
	 * checked state instead of opening the popup.
	 */
	private boolean del = false;
	
	private int space = 8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		uApp = (UtilApp)this.getApplication();
		srvOperateManager = new SrvOperateManager();
		clipboardManager = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		// getDimension returns pixels as a float, truncated here, so the popup offset scales with
		// screen density.
		space = (int) HistoryActivity.this.getResources().getDimension(R.dimen.public_10_dp);
		initView();
		initData();
	}
	
	private void initView(){
		ll_bottom = (LinearLayout)findViewById(R.id.history_ll_bottom);
		lv_history = (ListView)findViewById(R.id.history_lv);
		tv_null = (TextView)findViewById(R.id.history_tv_null);
		bt_del = (Button)findViewById(R.id.history_bt_del);
		bt_del_all = (Button)findViewById(R.id.history_bt_del_all);
		bt_del_ok = (Button)findViewById(R.id.history_bt_del_ok);
		bt_cancel = (Button)findViewById(R.id.history_bt_cancel);
		
		bt_del.setOnClickListener(listener);
		bt_del_all.setOnClickListener(listener);
		bt_del_ok.setOnClickListener(listener);
		bt_cancel.setOnClickListener(listener);
		lv_history.setOnItemClickListener(itemClickListener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// The four engine buttons log the same action and differ only in the engine type, 1 to
			// 4, passed to toSearch.
			case R.id.history_pw_taobao:
				srvOperateManager.startWriteLog(new OperateActionInfo(
						"10019", "a","1"),UtilApp.LOG_NAME);
				toSearch(1, key_word);// 点击淘宝时进行搜索。
				break;
			case R.id.history_pw_baidu:
				srvOperateManager.startWriteLog(new OperateActionInfo(
						"10019", "a","1"),UtilApp.LOG_NAME);
				toSearch(2, key_word);// 点击百度时进行搜索。
				break; 
			case R.id.history_pw_google:
				srvOperateManager.startWriteLog(new OperateActionInfo(
						"10019", "a","1"),UtilApp.LOG_NAME);
				toSearch(3, key_word);// 点击谷歌时进行搜索。
				break;
			case R.id.history_pw_bing:
				srvOperateManager.startWriteLog(new OperateActionInfo(
						"10019", "a","1"),UtilApp.LOG_NAME);
				toSearch(4, key_word);// 点击必应时进行搜索。
				break;
			case R.id.history_pw_copy:
				if(pwSearch != null && pwSearch.isShowing()){
					pwSearch.dismiss();
				}
				putClipboard(key_word);
				Toast.makeText(getBaseContext(), R.string.history_toast_copy_ok, Toast.LENGTH_SHORT).show();
				break; 
			// Toggles delete mode; leaving it clears every checked flag so no selection survives
			// into the next session.
			case R.id.history_bt_del:
				if(del){
					bt_del.setBackgroundResource(R.drawable.history_bt_del_selector);
					if(searchInfos != null){
						for (int i = 0; i < searchInfos.size(); i++) {
							searchInfos.get(i).setChecked(false);
						}
					}
					historyAdapter.notifyDataSetChanged();
					ll_bottom.setVisibility(View.GONE);
					del = false;
				}else{
					bt_del.setBackgroundResource(R.drawable.history_bt_del_over_selector);
					ll_bottom.setVisibility(View.VISIBLE);
					del = true;
					historyAdapter.notifyDataSetChanged();
				}
				break;
			// Checks every row but stays in delete mode, so the user still confirms with the OK
			// button.
			case R.id.history_bt_del_all:
				if(searchInfos != null){
					for (int i = 0; i < searchInfos.size(); i++) {
						searchInfos.get(i).setChecked(true);
					}
					historyAdapter.notifyDataSetChanged();
				}
				break;
			// The database is opened here and left open; the HANDLER_DEL_DIALOG message closes it
			// after the delete finishes.
			case R.id.history_bt_del_ok:
				ll_bottom.setVisibility(View.GONE);
				del = false;
				if(searchInfos != null){
					initDB();
					if (null == progressDialog) {
						progressDialog = new ProgressDialog(HistoryActivity.this);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage(getText(
								R.string.favorite_progress_msg).toString());
						progressDialog.setCancelable(false);
					}
					progressDialog.show();
					
					new Thread() {// 开启线程删除历史列表
						public void run() {
							// Only the database rows are deleted here; the matching list items are
							// removed later on the UI thread by the HANDLER_DEL_DIALOG_2 case,
							// which the adapter needs because it reads searchInfos.
							for (int i = searchInfos.size() -1; i >= 0; i--) {
								if (searchInfos.get(i).isChecked()) {
									dbManager.delSearchInfo(db, searchInfos
											.get(i).getId());// 删除本地数据库中所选条目。
								}
							}
							Message msg = mHandler
									.obtainMessage(HANDLER_DEL_DIALOG_2);
							mHandler.sendMessage(msg);
						}
					}.start();
				}
				break;
			case R.id.history_bt_cancel:
				if(searchInfos != null){
					for (int i = 0; i < searchInfos.size(); i++) {
						searchInfos.get(i).setChecked(false);
					}
				}
				historyAdapter.notifyDataSetChanged();
				ll_bottom.setVisibility(View.GONE);
				del = false;
				bt_del.setBackgroundResource(R.drawable.history_bt_del_selector);
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(del){
				searchInfos.get(position).setChecked(!searchInfos.get(position).isChecked());
				historyAdapter.notifyDataSetChanged();
			}else{
				if(searchManager == null){
					searchManager = new SearchManager(HistoryActivity.this,uApp);
				}
				if(pwSearch == null){
					initPW();
				}
				key_word = searchInfos.get(position).getKeyword();
				// The popup is placed above the row: for a row 400 px wide and 60 px high with
				// space 20, the offsets are x = 100 and y = -100.
				pwSearch.showAsDropDown(view,view.getWidth()/4,-view.getHeight()*2 + space);
			}
			
		}
	};
	
	/**
	 * Blank or whitespace-only keywords do nothing. The search receives the keyword unchanged;
	 * only the stored copy loses single quotes and outer spaces.
	 */
	private void toSearch(int type,String key_word){
		if(key_word != null && !key_word.trim().equals("")){
			searchManager.startSearch(type, key_word);
			
			saveSearch(type, key_word.replace("'", "").trim());//去掉单引号
		}
	}
	
	private void saveSearch(final int type ,final String keyword){//点击搜索时，保存搜索记录。
		if(keyword != null && !keyword.trim().equals("")){
			// Counted on the UI thread before the thread starts, so the matching decrement in
			// mHandler cannot run first.
			savesRunning++;
			new Thread(){
				public void run() {
					// Engine types 1 to 4 map to their display labels; any other type falls back
					// to the label used for type 2.
					String engine = "";
					if(type == 1){
						engine = getText(R.string.camera_bt_s_text_taobao).toString();
					}else if(type == 2){
						engine = getText(R.string.camera_bt_s_text_baidu).toString();
					}else if(type == 3){
						engine = getText(R.string.camera_bt_s_text_google).toString();
					}else if(type == 4){
						engine = getText(R.string.camera_bt_s_text_bing).toString();
					}else{
						engine = getText(R.string.camera_bt_s_text_baidu).toString();
					}
					initDB();
					SearchInfo searchInfo = dbManager.selectSearchInfo(db, keyword);
					if(searchInfo != null){
						String e = searchInfo.getEngine();
						// Engines are stored as a comma-separated list with the newest first: with
						// stored "X,Y", a search with "Z" gives "Z,X,Y", while a search with "X"
						// keeps "X,Y" and only the time changes.
						String[] es = e.split(",");
						boolean have = false;
						if(es != null){
							for (int i = 0; i < es.length; i++) {
								if(es[i].equals(engine)){
									have = true;
									break;
								}
							}
							if(!have){
								engine = engine + "," + e;
							}else{
								engine = e;
							}
							
						}
						searchInfo.setKeyword(keyword);
						searchInfo.setEngine(engine);
						// Existing keywords are updated in place rather than inserted again, so
						// each keyword has at most one row.
						searchInfo.setTime(UtilApp.getTime("yyyy-MM-dd HH:mm:ss"));
						dbManager.updateSearchInfo(db, searchInfo);
					}else{
						SearchInfo sInfo = new SearchInfo();
						sInfo.setKeyword(keyword);
						sInfo.setEngine(engine);
						sInfo.setTime(UtilApp.getTime("yyyy-MM-dd HH:mm:ss"));
						dbManager.insertSearchInfo(db, sInfo);
					}
					
					// The list is reloaded from the database so the adapter shows the updated
					// engine and time. The UI thread puts it in place.
					Message msg = mHandler.obtainMessage(HANDLER_SEARCH_CHANGE,
							dbManager.selectSearchInfoAll(db));
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	
	/**
	 * Loads the history once and closes the database at once. With no rows no adapter is made, the
	 * empty-list text is shown and the delete button is hidden.
	 */
	private void initData(){
		initDB();
		searchInfos = dbManager.selectSearchInfoAll(db);
		closeDB();
		if(searchInfos == null || searchInfos.size() == 0){
			tv_null.setVisibility(View.VISIBLE);
			bt_del.setVisibility(View.GONE);
		}else{
			historyAdapter = new HistoryAdapter(getBaseContext());
			lv_history.setAdapter(historyAdapter);
			bt_del.setVisibility(View.VISIBLE);
		} 
	}
	
	/**
	 * Builds the popup lazily on first row tap. Each button gets a resource id so the shared click
	 * listener can tell them apart; outside touches dismiss the popup.
	 */
	private void initPW(){
		LinearLayout layout = new LinearLayout(getBaseContext());
		LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = 4;
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageButton bt_taobao = new ImageButton(getBaseContext());
		ImageButton bt_baidu = new ImageButton(getBaseContext());
		ImageButton bt_copy = new ImageButton(getBaseContext());
		Button bt_google = new Button(getBaseContext());
		Button bt_bing = new Button(getBaseContext());
		bt_google.setBackgroundResource(R.drawable.camera_bt_google_selector);
		bt_bing.setBackgroundResource(R.drawable.camera_bt_bing_selector);

		bt_taobao.setBackgroundResource(0);
		bt_baidu.setBackgroundResource(0);
		bt_copy.setBackgroundResource(0);
		
		bt_taobao.setImageResource(R.drawable.camera_bt_taobao_selector);
		bt_baidu.setImageResource(R.drawable.camera_bt_baidu_selector);
		bt_copy.setImageResource(R.drawable.history_bt_copy_selector);
		
		bt_taobao.setId(R.id.history_pw_taobao);
		bt_baidu.setId(R.id.history_pw_baidu);
		bt_copy.setId(R.id.history_pw_copy);
		bt_google.setId(R.id.history_pw_google);
		bt_bing.setId(R.id.history_pw_bing);
		
		bt_taobao.setOnClickListener(listener);
		bt_baidu.setOnClickListener(listener);
		bt_copy.setOnClickListener(listener);
		bt_google.setOnClickListener(listener);
		bt_bing.setOnClickListener(listener);
		
		layout.addView(bt_taobao);
		layout.addView(bt_baidu);
		layout.addView(bt_copy);
		// The bottom padding of 20 leaves room below the buttons inside the popup background.
		layout.setPadding(0, 0, 0, 20);
		pwSearch = new PopupWindow(layout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pwSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.popbg));
		pwSearch.setOutsideTouchable(true);
	}
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Runs after the delay sent by HANDLER_DEL_DIALOG_2; it ends the delete by hiding the
			// dialog, closing the database and restoring the delete button's normal look.
			case HANDLER_DEL_DIALOG:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				closeDB();
				historyAdapter.notifyDataSetChanged();
				bt_del.setBackgroundResource(R.drawable.history_bt_del_selector);
				break;
			case HANDLER_SEARCH_CHANGE:
				// The worker's fresh list replaces searchInfos, so any checked flags on the old
				// objects are dropped.
				searchInfos = (ArrayList<SearchInfo>) msg.obj;
				if(--savesRunning == 0)
					closeDB();
				historyAdapter.notifyDataSetChanged();
				break;
			case HANDLER_DEL_DIALOG_2:
				int count = 0;
				// Removing from the end backwards keeps the indices of the not yet visited items
				// valid.
				for (int i = searchInfos.size() -1; i >= 0; i--) {
					if (searchInfos.get(i).isChecked()) {
						searchInfos.remove(i);
						count++;
					}
				}
				// With nothing checked the dialog closes after 100 ms and a toast says nothing was
				// selected; otherwise it stays 600 ms so the spinner is visible.
				if (count == 0) {
					mHandler.sendEmptyMessageDelayed(HANDLER_DEL_DIALOG, 100);
					Toast.makeText(getBaseContext(),
							R.string.favorite_del_null, Toast.LENGTH_LONG).show();
				}else{
					mHandler.sendEmptyMessageDelayed(HANDLER_DEL_DIALOG, 600);
				}
				break;
			}
		}
	};
	/**
	 * Reuses the helper and reopens the database when it is missing, closed by closeDB, or
	 * read-only, so callers can call this freely before any query.
	 */
	private void initDB(){
		if(dbManager == null){
			dbManager = new SmartDBManager(getBaseContext());
		}
		if(db == null || !db.isOpen() || db.isReadOnly()){
			db = dbManager.getWritableDatabase();
		}
	}
	/**
	 * The field is kept after closing; initDB notices the closed state through isOpen.
	 */
	private void closeDB(){
		if(db != null){
			db.close();
		}
	}
	/**
	 * Reads searchInfos directly, so every change to that list must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private class HistoryAdapter extends BaseAdapter{
		private LayoutInflater mLayoutInflater;
		private ViewHolder holder;

		public HistoryAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return searchInfos.size();
		}

		public Object getItem(int position) {
			return searchInfos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled row views keep their ViewHolder in the tag, so the child lookups happen only
		 * when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.history_lv_style, null);
				holder = new ViewHolder();
				holder.tv_keyword = (TextView)convertView.findViewById(R.id.history_lv_tv_keyword);
				holder.tv_engine = (TextView)convertView.findViewById(R.id.history_lv_tv_engine);
				holder.tv_time = (TextView)convertView.findViewById(R.id.history_lv_tv_time);
				holder.iv_check = (ImageView)convertView.findViewById(R.id.history_iv_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_keyword.setText(searchInfos.get(position).getKeyword());
			holder.tv_engine.setText(searchInfos.get(position).getEngine());
			holder.tv_time.setText(searchInfos.get(position).getTime());
			// The check mark is shown only in delete mode, with its image chosen from the row's
			// checked flag.
			if(del){
				holder.iv_check.setVisibility(View.VISIBLE);
				if(searchInfos.get(position).isChecked()){
					holder.iv_check.setBackgroundResource(R.drawable.bt_check_on);
				}else{
					holder.iv_check.setBackgroundResource(R.drawable.bt_check_off);
				}
			}else{
				holder.iv_check.setVisibility(View.GONE);
			}
			// The row view's id is set to its position in the list, the same value getItemId
			// returns.
			convertView.setId(position);
			return convertView;
		}
	}
	private class ViewHolder{
		private TextView tv_keyword,tv_engine,tv_time;
		private ImageView iv_check;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    switch (keyCode) {   
	    case KeyEvent.KEYCODE_BACK:   
	        // 这里重写返回键  
	    	if(pwSearch != null && pwSearch.isShowing()){
				pwSearch.dismiss();
				return false;
			}
			// Otherwise the database is closed and RESULT_OK is set before the default back
			// handling runs.
			closeDB();
			setResult(RESULT_OK); 
	    }  
	    return super.onKeyDown(keyCode, event);  
	}
	
    /**
     * Uses the older text clipboard API, which stores plain text only.
     */
    public void putClipboard(String text) {  
       	clipboardManager.setText(text);
    }  
    
    public String getClipboard() {  
        return clipboardManager.getText().toString();  
    } 
	
	
	//=======================================友盟数据统计================================
	@Override  
	protected void onResume() {  
		super.onResume();  
		// Reports this screen's resume and pause to the analytics library so it can time the
		// session.
		MobclickAgent.onResume(HistoryActivity.this);  
	}  
	@Override  
	protected void onPause() {  
		super.onPause();  
		MobclickAgent.onPause(HistoryActivity.this);  
	}  
}
