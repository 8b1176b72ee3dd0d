/*
 * Manages the attendee list of one event. onCreate starts a background GET of the registration
 * list, splits each JSON row into parallel string lists, and hands them to MyHandler on the main
 * thread, which builds the check-box states and the list adapter. Tapping a row flips its check
 * box and the selected counter at once, then posts state 1 or 0 for that order on a new thread;
 * MyHandler02 shows the server message and, when a submit fails, rolls the row and counter back.
 * The top-right button opens a QR scanner; its result is posted as an order id, and a sound plays
 * for success or cancel.
 */
package com.prireno.active.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.domor.oa.contacts.CharacterParser;
import com.domor.oa.contacts.PinyinComparator;
import com.domor.oa.contacts.SideBar;
import com.domor.oa.contacts.SortAdapter;
import com.domor.oa.contacts.SortModel;
import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.R;
import com.prireno.business.BaseActivity;
import com.prireno.business.ConstantDatas;
import com.prireno.business.HaveReplyedDB;
import com.prireno.business.HaveReplyedViewAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RegistrationManager extends BaseActivity implements View.OnClickListener{

	/**
	 * 活动报名管理
	 */
	    public RegistrationManager instance;
	    private LinearLayout menu_registration_right;
		/**
		 * Passed to startActivityForResult in onClick and matched again in onActivityResult to
		 * recognise the scanner's reply.
		 */
		private static final int SCANNING_REQUEST_CODE = 1;
		private  MyHandler myHandler;
		private  MyHandler01 myHandler01;
		private MediaPlayer mediaPlayer;
		private ListView reply_info_listview;
		/**
		 * Parallel lists filled by requestThread: index i of usernames, mobiles, receipts,
		 * payments, signUpTimes, numbers, states and orderid all describe the same registration
		 * row.
		 */
		ArrayList<String> usernames = new ArrayList<String>();
		ArrayList<String> mobiles = new ArrayList<String>();
		ArrayList<String> receipts = new ArrayList<String>();
		ArrayList<String> payments = new ArrayList<String>();
		ArrayList<String> signUpTimes = new ArrayList<String>();
		ArrayList<String> numbers = new ArrayList<String>();
		ArrayList<String> states = new ArrayList<String>();
		/**
		 * Unlike the other lists, this one is not index-aligned: it gets one "1" per row whose
		 * state is "1", so only its size matters, as the starting selected count.
		 */
		ArrayList<String> checked = new ArrayList<String>();
		ArrayList<String> orderid = new ArrayList<String>();
		private ArrayList<String> list = new ArrayList<String>();
		private List<HaveReplyedDB> mDataArray = new ArrayList<HaveReplyedDB>();
		private HaveReplyedViewAdapter adapter;
		private HaveReplyedDB entity;
		private String actid;
		/**
		 * Sent as the page query parameter; only page 1 is ever requested here.
		 */
		private String do_page = "1";
		/**
		 * Scanned text, written in onActivityResult before requestThread01 starts and read by that
		 * thread.
		 */
		private String receive_codedatas;
		Thread thread;
		private TextView dialog01;
		Thread thread01;
		private  MyHandler02 myHandler02;
		Thread thread02;
		private TextView registration_info_text02;
		private TextView registration_info_text03;
		private CheckBox multiple_checkbox;
		/**
		 * One map per row under key "C_CB" holding whether the row is selected, indexed like
		 * orderid; the adapter is given this same list, so set() followed by notifyDataSetChanged
		 * redraws the boxes.
		 */
		private List<Map<String, Boolean>> childCheckBox = new ArrayList<Map<String,Boolean>>();
		/**
		 * Order id of the most recently tapped row; requestThread02/03 read it when they run, not
		 * when they are created.
		 */
		private String get_orderid;
		/**
		 * Number of selected rows shown in registration_info_text02; kept in step with the tap
		 * handler and with MyHandler02's rollback.
		 */
		public int count = 0;
		private List<ApplicationInfo> mAppList;
		private SortAdapter adapter01;
		private SideBar sideBar;
		private CharacterParser characterParser;
		private List<SortModel> SourceDateList;
		private PinyinComparator pinyinComparator;
		//弹出框
		AlertDialog.Builder dialog;
		//获取报名人员列表
		Runnable requestThread = new Runnable() {
			
			@Override
			public void run() {
				HttpClient httpclient = new HttpClient();
				// The query combines the logged-in user id, this event's actid and the page
				// number.
				String url = "http://www.events-host.example/app/account/user?userid="+LoginActivity.userid+"&actid="+actid+"&page="+do_page;
				GetMethod httpget = new GetMethod(url);
				//执行GET方法
				try {
						httpclient.executeMethod(httpget);
						byte[] by = httpget.getResponseBody();
						String response = new String(by);
						
						 // The body must be a JSON array of objects; a missing key makes getString
						 // throw JSONException, which ends the loop and takes the failure path.
						 JSONArray array = new JSONArray(response);
							for(int i=0;i < array.length();i++)
							{
								JSONObject obj = array.getJSONObject(i);
								//用户名称
								usernames.add(obj.getString("username"));
								//手机号码
								mobiles.add(obj.getString("mobile"));
								//报名状态
								if(obj.getString("issend").equals("0")){
									receipts.add("未发回执");
								}else{
									receipts.add("已发回执");									
								}
								//已付款金额
								payments.add("付款 ￥"+"0.00");
								//报名时间
								long lcc_time = Long.valueOf(obj.getString("created"));
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								String re_StrTime = sdf.format(new Date(lcc_time*1000L));
								signUpTimes.add(re_StrTime);
								//用户编号
								numbers.add("NO."+obj.getString("number"));
								//用户报名状态
								states.add(obj.getString("state"));
								//orderid
								orderid.add(obj.getString("orderid"));
								//默认选中
								if(obj.getString("state").equals("1")){
									checked.add("1");
								}
							}
							 // The lists travel in a Message because the views may only be touched
							 // on the main thread, where MyHandler runs.
							 Bundle b = new Bundle();
							 b.putStringArrayList("usernames", usernames);
							 b.putStringArrayList("mobiles", mobiles);
							 b.putStringArrayList("receipts", receipts);
							 b.putStringArrayList("payments", payments);
							 b.putStringArrayList("signUpTimes", signUpTimes);
							 b.putStringArrayList("numbers", numbers);
							 b.putStringArrayList("states", states);
							 b.putStringArrayList("checked", checked);
							 b.putStringArrayList("orderid", orderid);
							 Message msg = new Message();  
							 msg.setData(b);
						     myHandler.sendMessage(msg);
						    
										
				} catch (HttpException e) {
					e.printStackTrace();
					// An empty message has no "usernames" list, which is how MyHandler tells a
					// failed load from a successful one.
					myHandler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(0);
				} finally {
					// Runs on success and on every caught error, so the connection is returned
					// whatever happened.
					httpget.releaseConnection();
				}
			}
		};
		/* (non-Javadoc)
		 * @see android.app.Activity#onCreate(android.os.Bundle)
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_start_registration);
			instance = this;
			mAppList = getPackageManager().getInstalledApplications(0);
			registration_info_text02 = (TextView) findViewById(R.id.registration_info_text02);
			registration_info_text03 = (TextView) findViewById(R.id.registration_info_text03);
			Intent intent = getIntent();
			// Requires an "actid" string extra; without extras getExtras() is null and this
			// throws.
			actid = intent.getExtras().getString("actid");
			menu_registration_right = (LinearLayout) findViewById(R.id.menu_registration_right);
			menu_registration_right.setOnClickListener(this);
			reply_info_listview = (ListView) findViewById(R.id.reply_info_listview);
			reply_info_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> checkBox,
						View v,  int index, long id) {
					// Looks the box up in the tapped row's view, so it changes the recycled view
					// currently showing that row.
					multiple_checkbox = (CheckBox) v.findViewById(R.id.multiple_checkbox);
					multiple_checkbox.toggle();//当点击此checkBox时，通过toggle()函数切换当时的状态
					get_orderid = orderid.get(index);
					
					Log.d("123", ""+String.valueOf(childCheckBox));
					// Reads the stored state rather than the toggled box; it relies on
					// initCheckBox having filled childCheckBox, which holds once rows are visible
					// because MyHandler runs initCheckBox before initData sets the adapter.
					boolean b = childCheckBox.get(index).get("C_CB");
					// Optimistic select: the row, label and count change before the server
					// answers, e.g. count 2 shows 3 and becomes 3, then requestThread02 posts
					// state 1.
					if(!b){
						Map<String,Boolean> curCB = new HashMap<String, Boolean>(); //map--添加数据
						curCB.put("C_CB", true);
						childCheckBox.set(index,curCB);
						multiple_checkbox.setBackground(getResources().getDrawable(R.drawable.click_sure_ico_01));
						adapter.notifyDataSetChanged();
						
						registration_info_text02.setText(""+(count+1));
						count++;
						// The no-argument Handler binds to the Looper of the creating thread, here
						// the main thread, so replies from the worker reach the UI.
						myHandler02 = new MyHandler02();
						thread02 = new Thread(requestThread02);
						thread02.start();
					}else{
						
						Map<String,Boolean> curCB = new HashMap<String, Boolean>();
						curCB.put("C_CB", false);
						childCheckBox.set(index,curCB);
						multiple_checkbox.setBackground(getResources().getDrawable(R.drawable.circle_unclick));
						adapter.notifyDataSetChanged();
						
						
						registration_info_text02.setText(""+(count-1));
						count--;
						myHandler02 = new MyHandler02();
						thread02 = new Thread(requestThread03);
						thread02.start();
					}
					
					}
				
			});
			
			// The handler is created before the thread starts so run() never sends to a null
			// handler.
			myHandler = new MyHandler();
			 thread = new Thread(requestThread);
		     thread.start();
		}
		
		
		// 返回上一界面
		public void goBack(View v) {
			finish();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// A player exists only after a scan result, so it may still be null here.
			if(mediaPlayer != null){
				mediaPlayer.release();
			}
		}
		
		
		//提交选中状态
				Runnable requestThread02 = new Runnable() {
					
					@Override
					public void run() {
						   // Posts state 1 for get_orderid as a UTF-8 form; the reply must be a
						   // JSON object with "state" and "msg".
						   String url = ConstantDatas.clickmakeSureDecodedataURL;
						   List<NameValuePair> params = new java.util.ArrayList<NameValuePair>();
					       NameValuePair id = new BasicNameValuePair("userid",	LoginActivity.userid);
					       NameValuePair orderidPair = new BasicNameValuePair("orderid", get_orderid);
					       NameValuePair statePair      = new BasicNameValuePair("state", "1");
					       params.add(id);
					       
					       params.add(orderidPair);
					       params.add(statePair);
					       HttpPost post = new HttpPost(url);
					       HttpEntity entity;
					       try {
								entity = new UrlEncodedFormEntity(params,
																				"UTF-8");
								post.setEntity(entity);
								DefaultHttpClient httpClient = new DefaultHttpClient();
						    	HttpResponse response = httpClient.execute(post);
						    	String data = EntityUtils.toString(response
														.getEntity());
								
								JSONObject obj = new JSONObject(data);
								
								String state = obj.getString("state");
								String msg_result = obj.getString("msg");
								
								 Bundle b = new Bundle();
								 b.putString("state", state);
								 b.putString("msg_result", msg_result);
								 Message msg = new Message();  
								 msg.setData(b);
							     myHandler02.sendMessage(msg);
								   
							} catch (HttpException e) {
								e.printStackTrace();
								// checked false tells MyHandler02 to put the row back to
								// unselected and lower count by one, undoing the optimistic
								// select.
								submitFailed(myHandler02, orderidPair.getValue(), false);
							} catch (IOException e) {
								e.printStackTrace();
								submitFailed(myHandler02, orderidPair.getValue(), false);
							} catch (JSONException e) {
								e.printStackTrace();
								submitFailed(myHandler02, orderidPair.getValue(), false);
							}
							
						
					}
				};
					
		
		//提交取消选中状态
		Runnable requestThread03 = new Runnable() {
			
			@Override
			public void run() {
				   // Same request as requestThread02 but with state 0, sent when a row is
				   // deselected.
				   String url = ConstantDatas.clickmakeSureDecodedataURL;
				   List<NameValuePair> params = new java.util.ArrayList<NameValuePair>();
			       NameValuePair id = new BasicNameValuePair("userid",	LoginActivity.userid);
			       NameValuePair orderidPair = new BasicNameValuePair("orderid", get_orderid);
			       NameValuePair statePair      = new BasicNameValuePair("state", "0");
			       params.add(id);
			       params.add(orderidPair);
			       params.add(statePair);
			       
			       HttpPost post = new HttpPost(url);
			       HttpEntity entity;
			       try {
						entity = new UrlEncodedFormEntity(params,
																		"UTF-8");
						post.setEntity(entity);
						DefaultHttpClient httpClient = new DefaultHttpClient();
				    	HttpResponse response = httpClient.execute(post);
				    	String data = EntityUtils.toString(response
												.getEntity());
						
						JSONObject obj = new JSONObject(data);
						
						String state = obj.getString("state");
						String msg_result = obj.getString("msg");
						
						 Bundle b = new Bundle();
						 b.putString("state", state);
						 b.putString("msg_result", msg_result);
						 Message msg = new Message();  
						 msg.setData(b);
					     myHandler02.sendMessage(msg);
						   
					} catch (HttpException e) {
						e.printStackTrace();
						// checked true restores the row to selected and raises count by one,
						// undoing the optimistic deselect.
						submitFailed(myHandler02, orderidPair.getValue(), true);
					} catch (IOException e) {
						e.printStackTrace();
						submitFailed(myHandler02, orderidPair.getValue(), true);
					} catch (JSONException e) {
						e.printStackTrace();
						submitFailed(myHandler02, orderidPair.getValue(), true);
					}
				
			}
		};
			
		
		//提交失败时提示;failed_orderid不为空时,该行恢复为checked的状态
		private void submitFailed(Handler handler, String failed_orderid, boolean checked) {
			Bundle b = new Bundle();
			b.putString("msg_result", "提交失败，请检查网络");
			b.putString("orderid", failed_orderid);
			b.putBoolean("checked", checked);
			Message msg = new Message();
			msg.setData(b);
			handler.sendMessage(msg);
		}
		
		//处理handler-获取参数信息
				class MyHandler extends Handler{
				     
				    public MyHandler() {
				    }
				    public MyHandler(Looper L){
				    	super(L);
				    }
				    @Override
				    public void handleMessage(Message msg) {
				            Log.d("MyHandler", "handleMessage......");
				            super.handleMessage(msg);
				            Bundle b = msg.getData();
				            // The failure path sends a message with no data, so a missing
				            // "usernames" list means the load failed and nothing is built.
				            if (b.getStringArrayList("usernames") == null) {
				            	Toast.makeText(getBaseContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				            	return;
				            }
				            usernames = b.getStringArrayList("usernames");
				            mobiles = b.getStringArrayList("mobiles");
				            receipts = b.getStringArrayList("receipts");
				            payments = b.getStringArrayList("payments");
				            signUpTimes = b.getStringArrayList("signUpTimes");
				            numbers = b.getStringArrayList("numbers");
				            states = b.getStringArrayList("states");
				            checked = b.getStringArrayList("checked");
				            orderid = b.getStringArrayList("orderid");
				            
				            // The total label shows "/" plus the row count, e.g. 12 rows give
				            // "/12", next to the selected count in registration_info_text02.
				            registration_info_text03.setText("/"+usernames.size());
				            registration_info_text02.setText(checked.size()+"");
				            // count starts from the rows with state "1" and then moves by one per
				            // tap or rollback.
				            count = checked.size();
				            //初始化-checkbox
				            initCheckBox(states);
				            
				           initData(usernames,mobiles,receipts,payments,signUpTimes,numbers,states);
				           
				    }
				}
				
				//处理handler-显示扫码提交结果
				class MyHandler01 extends Handler{
				     
				    public MyHandler01() {
				    }
				    public MyHandler01(Looper L){
				    	super(L);
				    }
				    @Override
				    public void handleMessage(Message msg) {
				            Log.d("MyHandler", "handleMessage......");
				            super.handleMessage(msg);
				            Bundle b = msg.getData();
				            b.getString("state");
				            String msg_result = b.getString("msg_result");
				           
				            Toast.makeText(getBaseContext(),
				        			msg_result, Toast.LENGTH_SHORT).show();
				    }
				    
				}
				
				/**
				 * Shows the reply to a select or deselect submit and, when the message carries an
				 * order id, reverts that row.
				 */
				class MyHandler02 extends Handler{
				     
				    public MyHandler02() {
				    }
				    public MyHandler02(Looper L){
				    	super(L);
				    }
				    @Override
				    public void handleMessage(Message msg) {
				            Log.d("MyHandler", "handleMessage......");
				            super.handleMessage(msg);
				            Bundle b = msg.getData();
				            b.getString("state");
				            String msg_result = b.getString("msg_result");
				            list.add("reg_info_image_07");
				            // Only submitFailed puts "orderid" here, so a server reply never
				            // reverts the row, whatever its state.
				            if (b.getString("orderid") != null) {
				            	Map<String,Boolean> curCB = new HashMap<String, Boolean>();
				            	curCB.put("C_CB", b.getBoolean("checked"));
				            	// indexOf finds the first row with that order id; the id must
				            	// still be in orderid or set() throws.
				            	childCheckBox.set(orderid.indexOf(b.getString("orderid")), curCB);
				            	// Reverses the optimistic step, e.g. a failed select turned count
				            	// 3 into 3 → 2 and a failed deselect turns 2 → 3.
				            	count += b.getBoolean("checked") ? 1 : -1;
				            	registration_info_text02.setText(""+count);
				            	adapter.notifyDataSetChanged();
				            }
				            
				            Toast.makeText(getBaseContext(),
				        			msg_result, Toast.LENGTH_SHORT).show();
				    }
				    
				}

		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// Only the scan button is registered with this listener in the shown code.
			switch(v.getId()){
			    case R.id.menu_registration_right:
				   Intent intent = new Intent(RegistrationManager.this, MipcaActivityCapture.class);
				   // FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner already in the task by
				   // clearing the activities above it.
				   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   //扫描二维码
				   startActivityForResult(intent, SCANNING_REQUEST_CODE);
				   break;
			  default:{
				  System.out.println("default");
				  break;
			  }
			}
		}
		

		

		/* (non-Javadoc)
		 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
		 */
          @SuppressLint("NewApi") 
          @Override
		protected void onActivityResult(int requestCode, int resultCode,
				                                 Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			   	case SCANNING_REQUEST_CODE:
					if (resultCode == RESULT_OK) {
						// The scanner returns its text in the "result" extra; it is stored in the
						// field that requestThread01 reads.
						receive_codedatas = data.getExtras().getString("result").toString();
						
				        // The previous player is released before being replaced, so at most one
				        // player is held and onDestroy frees it.
				        if(mediaPlayer != null){
				         	mediaPlayer.release();
					    }
				        mediaPlayer =  createLocalMp3("a");
						
						// Created before the thread starts so the worker always has a handler to
						// post to.
						myHandler01 = new MyHandler01();
						thread01 = new Thread(requestThread01);
						thread01.start();
						
					}else{
						if(mediaPlayer != null){
				         	mediaPlayer.release();
					    }
						// Any result other than RESULT_OK, such as a cancelled scan, plays the
						// failure sound and submits nothing.
						mediaPlayer =  createLocalMp3("b");
					}
					break;
			    default:
				    break;  
			}
		}
		
				//播放音效
				public MediaPlayer createLocalMp3(String sound) {
				        MediaPlayer mp;
				        if(sound.equals("a")){
				          mp = MediaPlayer.create(this, R.raw.success);
				          mp.start();
				        }else{
				          mp = MediaPlayer.create(this, R.raw.failed);
				          mp.start();
				        }
				        return mp;
				}
				
				
				//提交扫描到的二维码数据
				Runnable requestThread01 = new Runnable() {
							@Override
							public void run() {
								   List<NameValuePair> params = new java.util.ArrayList<NameValuePair>();
							       NameValuePair id = new BasicNameValuePair("userid",	LoginActivity.userid+"");
							       NameValuePair orderidPair = new BasicNameValuePair("orderid", receive_codedatas);
							       
							       params.add(id);
							       params.add(orderidPair);

							       HttpPost post = new HttpPost(ConstantDatas.makeSureDecodedataURL);
							       HttpEntity entity;
							       try {
										entity = new UrlEncodedFormEntity(params,	"UTF-8");
										post.setEntity(entity);
										DefaultHttpClient httpClient = new DefaultHttpClient();
								    	HttpResponse response = httpClient.execute(post);
								    	String data = EntityUtils.toString(response
																.getEntity());
										
										JSONObject obj = new JSONObject(data);
										
										String state = obj.getString("state");
										String msg_result = obj.getString("msg");
										
										 Bundle b = new Bundle();
										 b.putString("state", state);
										 b.putString("msg_result", msg_result);
										 Message msg = new Message();  
										 msg.setData(b);
									     myHandler01.sendMessage(msg);
										   
									} catch (HttpException e) {
										e.printStackTrace();
										// No order id is passed because a scan is not tied to a
										// list row, so nothing is rolled back.
										submitFailed(myHandler01, null, false);
									} catch (IOException e) {
										e.printStackTrace();
										submitFailed(myHandler01, null, false);
									} catch (JSONException e) {
										e.printStackTrace();
										submitFailed(myHandler01, null, false);
									}
									
							}
				};
				
				
				//初始化列表数据
				public void initData(ArrayList<String> usernames, 
						                       ArrayList<String> mobiles, 
						                       ArrayList<String> receipts, 
						                       ArrayList<String> payments,
						                       ArrayList<String> signUpTimes, 
						                       ArrayList<String> numbers,
						                       ArrayList<String> states) {
					// Builds one row per username; every other list must be at least as long as
					// usernames or get(i) throws.
					for (int i = 0; i < usernames.size(); i++) {
						entity = new HaveReplyedDB();
						entity.setUsername(usernames.get(i));
						entity.setMobile(mobiles.get(i));
						entity.setReceipt(receipts.get(i));
						entity.setPayment(payments.get(i));
						entity.setSignUpTime(signUpTimes.get(i));
						entity.setNumber(numbers.get(i));
						entity.setState(states.get(i));
						// Rows are appended to mDataArray, which the adapter displays.
						mDataArray.add(entity);
					}
					// The adapter gets childCheckBox itself, so later set() calls plus
					// notifyDataSetChanged change the boxes it draws.
					adapter =new HaveReplyedViewAdapter(RegistrationManager.this,mDataArray,childCheckBox);	
					reply_info_listview.setAdapter(adapter);
				}
				
				 /**
				  * Adds one map per state in row order, false for "0" and true for anything else,
				  * so childCheckBox indices match orderid.
				  */
				 private void initCheckBox(ArrayList<String> states) {
					    for (int j = 0; j < states.size(); j++) {
					    	Map<String,Boolean> curCB = new HashMap<String, Boolean>();
							if (states.get(j).equals("0")) {
								curCB.put("C_CB", false);
								childCheckBox.add(curCB);
							}else{
								curCB.put("C_CB", true);
								childCheckBox.add(curCB);
							}

					    }
				
				}
				
				public void updateMenu(int mbFragmentIndex) {

					int value = 0;
					
					Log.d("1111111111", value+"");
				}
				
				/**
				 * Converts dp to pixels with the screen density, truncating, e.g. 10 dp at density
				 * 1.5 gives 15 px.
				 */
				private int dp2px(int dp) {
					return (int) TypedValue.applyDimension(
							 TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
							 .getDisplayMetrics());
					}
}
