/*
 * Shows the home screen's paged list of events fetched from the server, and opens an event's
 * details when its row is tapped. loadData runs each HTTP GET on a new thread and posts the parsed
 * rows back through handler. There, what 0 means a pull-to-refresh that replaces the lists and
 * resets page, and what 1 means a load-more that appends to them. onLoad raises page before its
 * request, and the handler lowers it again if that request fails. taoObjects and actidALL are kept
 * in step, so a row's position also indexes its event id.
 */
package com.renraro.taolittlesecret;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.autolistview.widget.AutoListView;
import com.renraro.taolittlesecret.business.BaseActivity;
import com.renraro.taolittlesecret.business.HaveReleasedViewAdapter;
import com.renraro.taolittlesecret.business.TaoObject;
import com.prireno.active.manager.ActiveDetails;
import com.prireno.business.ConstantDatas;
import com.prireno.personalapplication.OrganizerInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>首页的界面<p>
 *<p>分页显示服务器返回的活动列表<p>
 */
@SuppressLint("SimpleDateFormat")
public class MainActivity extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	/**
	 * Points at the most recently created instance; it is set in onCreate.
	 */
	public static MainActivity instance=null;
	public static ConstantDatas constantDatas = new ConstantDatas();
	//设置标题
	private TextView action_title_set;
	//设置
	private ImageView menu_setting_ico;
	private ImageView bar_back_imageview;
	private ImageView menu_exit_ico;
	
	private AutoListView lstv;
	private HaveReleasedViewAdapter adapter;
	JSONArray array;
	/**
	 * Number of the last page requested; each request asks for 10 rows per page.
	 */
	private int page = 1;
	/**
	 * Rows shown by the list; actidALL holds the matching event ids in the same order.
	 */
	ArrayList<TaoObject> taoObjects = new ArrayList<TaoObject>();
	ArrayList<TaoObject> taoObjects_add = new ArrayList<TaoObject>();
	ArrayList<String> actidALL = new ArrayList<String>();
	private List<List> list = new ArrayList<List>();
	private Thread thread;
	/**
	 * Created while the activity is constructed, so it runs its messages on that thread; the lists
	 * and the adapter change only here, never on the loader thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			//网络或数据出错:保留已显示的列表,加载失败的页下次重新加载
			if (b.getBoolean("failed")) {
				if (msg.what == 0) {
					lstv.onRefreshComplete();
				} else {
					lstv.onLoadComplete();
					// Undo the page++ from onLoad so the next scroll asks for the same page again.
					page--;
				}
				Toast.makeText(MainActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (msg.what == 0) {
				// A refresh always restarts from the first page.
				page = 1;
			}
			// page is above 1 only for a successful load-more, which appends the new batch to the
			// end; otherwise the received lists replace the old ones outright.
			if(page>1){
				taoObjects_add=b.getParcelableArrayList("data set");
				for (int y = 0; y < taoObjects_add.size(); y++) {
					taoObjects.add(taoObjects_add.get(y));
				}
				actidALL.addAll(b.getStringArrayList("actid"));
			}else{
				taoObjects = b.getParcelableArrayList("data set");
				actidALL = b.getStringArrayList("actid");
			}			
			Log.d("11111111111111111",""+taoObjects);
			
			switch (msg.what) {
			//刷新
			case 0:
				lstv.onRefreshComplete();

				// taoObjects now refers to a new list object, so the adapter is rebuilt around it;
				// the old adapter would still show the previous list.
				adapter = new HaveReleasedViewAdapter(MainActivity.this, taoObjects);
				lstv.setAdapter(adapter);

				break;

			//加载
			case 1:
				lstv.onLoadComplete();
				break;
			}
			// Report the size of the batch just received, e.g. 10 for a full page of the requested
			// size.
			if(page>1){
				lstv.setResultSize(taoObjects_add.size());
			}else{
				lstv.setResultSize(taoObjects.size());
			}			
						
			adapter.notifyDataSetChanged();
		}
	};

	Timer autoGallery = new Timer();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_welcome);	
		instance = this;
		
		//设置title
		action_title_set = (TextView) findViewById(R.id.action_title_set);
		// An empty brand name from login falls back to the default title.
		if (LoginActivity.brandname.equals("")) {
			action_title_set.setText("活动列表");
		}else{
			action_title_set.setText(LoginActivity.brandname);
		}

		bar_back_imageview = (ImageView) findViewById(R.id.bar_back_imageview);
		
		//菜单按钮
		menu_setting_ico = (ImageView) findViewById(R.id.menu_setting_ico);
		menu_setting_ico.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, OrganizerInfo.class);
				startActivity(intent);
			}
		});

		menu_exit_ico = (ImageView) findViewById(R.id.menu_exit_ico);
		lstv = (AutoListView) findViewById(R.id.mainpage_listview);		
		
		//查看页面
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				
				// The click position is shifted down by one before it indexes actidALL; a shifted
				// index equal to either list's size matches no event and opens nothing.
				index =index-1;
				Intent intent = new Intent(MainActivity.this, ActiveDetails.class);
				int actCount = actidALL.size();
				int taoCount = taoObjects.size();
				if (index != taoCount && index != actCount) {
					intent.putExtra("actid", actidALL.get(index));
					startActivity(intent);
				} 
			}
		});
		// Start with an empty adapter so the list is attached before the first page arrives.
		adapter = new HaveReleasedViewAdapter(this, taoObjects);
		lstv.setAdapter(adapter);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		initData();
	}

	private void initData(){
		loadData(0);
	}
	
	public void updateTitle(int size){
		
	}

	/**
	 * 提取数据
	 */
	private void loadData(final int what) {
		// Each call starts its own thread. The Runnable's fields are set when it is created on the
		// calling thread, so load_page reads page before any later change. Example: onLoad raises
		// page from 1 to 2, and this then requests page=2; what 0 always requests page 1.
		new Thread(new Runnable() {
			ArrayList<TaoObject> taoObjects = new ArrayList<TaoObject>();
			ArrayList<String> actids = new ArrayList<String>();
			//刷新取第一页,页码在主线程里取定
			int load_page = what == 0 ? 1 : page;
			// Cleared only after every row in the response has parsed; any caught exception leaves
			// it true, and the handler then ignores the partial lists.
			boolean failed = true;
			@Override
			public void run() {
				HttpClient httpclient = new HttpClient();
				GetMethod httpget = new GetMethod("http://www.events-app.example/app/account/activelist?userid="
						+ LoginActivity.userid +"&pagesize=10&page="+load_page);
				try {
					// A fixed 700 ms delay comes before every request.
					Thread.sleep(700);
					httpclient.executeMethod(httpget);
					byte[] body = httpget.getResponseBody();
					String response = new String(body);
					// 解析返回的JSON数组
					array = new JSONArray(response);

					for (int index = 0; index < array.length(); index++) {
						JSONObject obj = array.getJSONObject(index);
						String startTime = obj.getString("starttime");

						String endTime = obj.getString("endtime");
						actids.add(obj.getString("actid"));
						//判状态 来自endtime
						long lcc_time_b = Long.valueOf(endTime);
						@SuppressLint("SimpleDateFormat")
						SimpleDateFormat sdf_b = new SimpleDateFormat(
								"yyyyMMddHHmm");
						// starttime and endtime are seconds since the epoch, hence the
						// multiplication by 1000 to get milliseconds for Date.
						String re_StrTime_b = sdf_b.format(new Date(lcc_time_b * 1000));
						 
						Date now = new Date(); 
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
						String now_StrTime = dateFormat.format( now ); 
						String state = "1";
						
						// Both strings share the fixed-width yyyyMMddHHmm layout, so string order
						// is time order at minute precision. The state is "1" while now is before
						// the end minute and "0" once that minute is reached, since equal strings
						// compare as 0.
						if(now_StrTime.compareTo(re_StrTime_b)<0){
							state = "1";
						}else{
							state = "0";
						}
						
						long lcc_time = Long.valueOf(startTime);
						@SuppressLint("SimpleDateFormat")
						SimpleDateFormat sdf = new SimpleDateFormat(
								"MM月dd日");
						// The start time keeps only month and day for display.
						String re_StrTime = sdf.format(new Date(lcc_time * 1000));

						String title = obj.getString("title");
						String image = obj.getString("image");
						// Argument order must match the TaoObject constructor: date, title, image,
						// views, replay_num, total_num, state.
						TaoObject tao = new TaoObject(
								re_StrTime,
								title,
								image,
								obj.getString("views"),
								obj.getString("replay_num"),
								obj.getString("total_num"),
								state);
						Log.d("tag",tao.toString());
						taoObjects.add(tao);
					}
					failed = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					httpget.releaseConnection();
				}
				// The result is posted whether or not loading failed, so the list's refresh or
				// load indicator is always completed.
				Bundle b = new Bundle();
				b.putParcelableArrayList("data set",taoObjects);
				b.putStringArrayList("actid", actids);
				b.putBoolean("failed", failed);
				Message msg = handler.obtainMessage();
				// Echo the request type so the handler can tell refresh (0) from load-more (1).
				msg.what = what;
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
	}
	
    /**
     * Back is always consumed, on both press and release; only the first down event of a press
     * counts, so holding the key does not act as a second press.
     */
    @Override  
    public boolean dispatchKeyEvent(KeyEvent event) {  
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
            if (event.getAction() == KeyEvent.ACTION_DOWN  
                    && event.getRepeatCount() == 0) {  
                exitApp();  
            }  
            return true;  
        }  
        return super.dispatchKeyEvent(event);  
    } 
    
    /**
     * Time of the last Back press that showed the hint; 0 means none yet, so the first press
     * always shows it.
     */
    private long exitTime = 0;  
    //退出程序
	private void exitApp() {
        //判断2次点击事件时间  
        if ((System.currentTimeMillis() - exitTime) > 2000) {  
            // Example: a press at t shows this and stores t; a press at t+1500 ms falls within
            // 2000 ms and closes the activity, while one at t+2500 ms shows the hint again.
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();  
        } else {  
            finish();
        }    
    }

	@Override
	public void onRefresh() {
        loadData(0);
		
	}

	@Override
	public void onLoad() {
        Log.d("tag","called onload...");
        // page is raised before the request; the handler lowers it back if the request fails.
        page++;
        loadData(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		autoGallery.cancel();
	}

}
