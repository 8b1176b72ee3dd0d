/*
 * Shows the paged list of registrations for one activity id, with pull-to-refresh and load-more.
 * Each request runs on a new worker thread. The thread fetches one page over HTTP GET, turns the
 * JSON array into HaveReplyDB records and posts them to handler on the main thread, together with
 * a failed flag. The handler replaces the list on a refresh or appends to it on a load-more,
 * counts entries whose state is "1" into two text views, and tells AutoListView the request has
 * finished. The page field is shared: onLoad advances it before requesting, and the handler resets
 * it or rolls it back.
 */
package com.prireno.active.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.autolistview.widget.AutoListView;
import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.R;
import com.renraro.taolittlesecret.business.BaseActivity;
import com.prireno.business.HaveReplyDB;
import com.prireno.business.HaveReplyViewAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名列表详情界面
 * 
 */
@SuppressLint("SimpleDateFormat")
public class RegistrationView extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Taken from the starting intent's "actid" extra and sent with every page request.
	 */
	private String actid;//活动I D号
	/**
	 * Page of the latest load-more request. A refresh sets it back to 1, onLoad raises it before
	 * fetching, and a failed load-more lowers it again so the next load-more asks for the same
	 * page.
	 */
	private int page = 1;
	private ImageView bar_back_imageview;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen is alive.
	 */
	public static RegistrationView instance = null;
	private AutoListView lstv;
	private HaveReplyViewAdapter adapter;
	JSONArray array;
	/**
	 * The list on screen. A refresh replaces the reference with the list from the message, and a
	 * load-more appends to it.
	 */
	ArrayList<HaveReplyDB> haveReplyDB = new ArrayList<HaveReplyDB>();
	/**
	 * Holds only the most recently appended page, so setResultSize can report that page's size.
	 */
	ArrayList<HaveReplyDB> haveReplyDB_add = new ArrayList<HaveReplyDB>();
	ArrayList<String> actidALL= new ArrayList<String>();
	
	private List<List> list = new ArrayList<List>();
	private ImageView menu_setting_ico;
	private ImageView menu_exit_ico;
	private int do_page=1;

	private Thread thread;
	private TextView registration_info_text02;
	private TextView registration_info_text03;
	private TextView action_title_set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_registration01);
		instance = this;
		// Precondition: the starting intent must carry extras containing "actid".
		actid= getIntent().getExtras().getString("actid");//接收activity传递过来的值
        registration_info_text02=(TextView)findViewById(R.id.registration_info_text02);
        registration_info_text03=(TextView)findViewById(R.id.registration_info_text03);
		lstv = (AutoListView) findViewById(R.id.page_listview);
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are taken as one more than the matching index in haveReplyDB.
				final String state=haveReplyDB.get(position-1).getState();
				if(state.equals("1")){
					
				}else if(state.equals("0")){
					
				}
			}
		});
		adapter = new HaveReplyViewAdapter(this, haveReplyDB);
		lstv.setAdapter(adapter);//绑定数据
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		initData();
	}
	
	public void updateTitle(int count1) {
		
	}

	/**
	 * The first load is sent as a refresh (what 0), so page becomes 1 and a new adapter is bound.
	 */
	private void initData() {
		loadData(0);
	}

	/**
	 * Created during activity construction on the main thread, so messages from the worker threads
	 * are handled there. msg.what is 0 for a refresh and 1 for a load-more.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			Log.d("11111111111111111",""+haveReplyDB);
			//网络或数据出错:保留已显示的列表,加载失败的页下次重新加载
			if (bundle.getBoolean("failed")) {
				// A failed refresh leaves the list as it was. A failed load-more undoes onLoad's
				// increment; for example, a failed fetch of page 3 sets page back to 2.
				if (msg.what == 0) {
					lstv.onRefreshComplete();
				} else {
					lstv.onLoadComplete();
					page--;
				}
				Toast.makeText(RegistrationView.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (msg.what == 0) {
				page = 1;
			}
			// After a refresh page is 1, so the list is replaced. onLoad raises page before a
			// load-more, so a load-more always reaches the append branch; for example, the second
			// load-more fetches page 3 and appends it.
			if (page > 1) {
				haveReplyDB_add = bundle.getParcelableArrayList("datas");
				for (int j = 0; j < haveReplyDB_add.size(); j++)
					haveReplyDB.add(haveReplyDB_add.get(j));
			} else {
				haveReplyDB = bundle
						.getParcelableArrayList("datas");
			}

			// If 3 of 10 loaded entries have state "1", the two views show "3" and "/10".
			int count1 = 0;
			for (int i = 0; i < haveReplyDB.size(); i++)
				if (haveReplyDB.get(i).getState().equals("1")) {
					count1++;
				}
			registration_info_text03.setText("/"+haveReplyDB.size());
			registration_info_text02.setText(count1+"");
			switch (msg.what) {
			case 0:
				lstv.onRefreshComplete();
				// haveReplyDB now points to the list from the message, so a new adapter is bound
				// to that list.
				adapter = new HaveReplyViewAdapter(RegistrationView.this,
						haveReplyDB);
				lstv.setAdapter(adapter);
				list.clear();
				break;
			case 1:
				lstv.onLoadComplete();
				break;
			}

			// Receives the size of the page just fetched: the appended page after a load-more, or
			// the whole first page after a refresh.
			lstv.setResultSize(page > 1 ? haveReplyDB_add.size() : haveReplyDB.size());
			adapter.notifyDataSetChanged();
		};
	};
	
	private void loadData(final int what) {
		new Thread(new Runnable() {
			//刷新取第一页,页码在主线程里取定
			int load_page = what == 0 ? 1 : page;
			// Stays true unless the whole array was parsed. Any exception skips the assignment,
			// and the handler then ignores the partial list.
			boolean failed = true;
			@Override
			public void run() {
				// This local list shadows the field, so the worker never touches the list on
				// screen; the list is handed over through the bundle.
				ArrayList<HaveReplyDB> haveReplyDB = new ArrayList<HaveReplyDB>();

				HttpClient httpclient = new HttpClient();
				String url = "";
				url = "http://www.events.example/app/account/user?userid="+LoginActivity.userid+"" + "&actid="
						+ actid+"&page="+load_page;
				GetMethod httpget = new GetMethod(url);
				try {
					httpclient.executeMethod(httpget);
					byte[] byte_code = httpget.getResponseBody();
					// Decoded with the platform default charset.
					String dataJSON = new String(byte_code);
					 JSONArray array = new JSONArray(dataJSON);
					 // A missing field makes getString throw JSONException, which marks the whole
					 // page as failed.
					 for(int i =0;i<array.length();i++){  
	                    JSONObject obj=array.getJSONObject(i);
	                    String username=obj.getString("username");
	                    String mobile=obj.getString("mobile");
	                    String receipt="";
	                    // issend "0" selects the first receipt text and any other value selects
	                    // the second.
	                    if(obj.getString("issend").equals("0")){
	                    	receipt="\u93c8\ue044\u5f42\u9365\u70b4\u58bd";	
	                    }else{
	                    	receipt="\u5bb8\u63d2\u5f42\u9365\u70b4\u58bd";	
	                    }
	                    String payment="\u6d60\u6a3b\ue0d9 \u951f\ufffd.00";
	                    // created is in seconds and Date needs milliseconds; for example, 60
	                    // becomes 60000.
	                    long lcc_time =Long.valueOf(obj.getString("created"));     
	                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");  
	                    String re_StrTime = sdf.format(new Date(lcc_time * 1000L)); 
	                    String number="NO."+obj.getString("number");
	                    String state=obj.getString("state");
	                    String orderid=obj.getString("orderid");
	                    HaveReplyDB haveReply=new HaveReplyDB(username,mobile,receipt,payment,re_StrTime,number,state,orderid);
	                    
	                    haveReplyDB.add(haveReply);
	                    
					 }
					failed = false;
				} catch (HttpException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs in finally, so the connection is released after both success and
					// failure.
					httpget.releaseConnection();
				}

				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("datas", haveReplyDB);
				bundle.putBoolean("failed", failed);
				Message msg = handler.obtainMessage();
				// Echoes the caller's code so the handler knows whether this was a refresh or a
				// load-more.
				msg.what = what;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onRefresh() {
			loadData(0);
	}

	@Override
	public void onLoad() {
		// The increment happens before the fetch; the handler reverses it if the fetch fails.
		page++;
		loadData(1);
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	public void updateMenu(int count1) {
		Log.d("1111111111", count1+"");
	}
}
