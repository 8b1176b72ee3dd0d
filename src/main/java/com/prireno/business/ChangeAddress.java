/*
 * Lets the user edit a postal address and submit it. Tapping menu_right creates MyHandler on the
 * main thread and starts requestThread. requestThread posts province, city, the combined address
 * and the user id as a UTF-8 form, reads "state" from the JSON reply and passes it to MyHandler.
 * On "1", MyHandler returns the combined address to the caller and closes; any other outcome shows
 * a failure toast. Other members load provinces and cities from a local SQLite table into
 * province_name_list and cities, and show them on wheels or an expandable tree.
 */
package com.prireno.business;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.R;
import com.prireno.pickview.utils.ArrayWheelAdapter;
import com.prireno.pickview.utils.CityObjects;
import com.prireno.pickview.utils.WheelView;
import com.prireno.sqlite.manager.SQLdm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

	public class ChangeAddress extends BaseActivity {
		
		private LinearLayout menu_right;
		private EditText personal_addr_province;
		private EditText personal_addr_city;
		private EditText personal_addr_addr;
		//省信息
		ArrayList<String> province_name_list = new ArrayList<String>();
		/**
		 * Filled by initDate in step with province_name_list, one entry per province row found.
		 * region_id drives the child-city queries.
		 */
		ArrayList<String> region_id = new ArrayList<String>();
		ArrayList<String> city_index = new ArrayList<String>();
		ArrayList<CityObjects> cityObjects = new ArrayList<CityObjects>();
		List<List> cityObjects_01=new ArrayList<List>();
		
		TreeViewAdapter adapter;
		SuperTreeViewAdapter superAdapter;
	    ExpandableListView expandableList;
	    private Button btnNormal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personal_address01);
		personal_addr_province=(EditText)findViewById(R.id.personal_addr_province);
        personal_addr_city=(EditText)findViewById(R.id.personal_addr_city);
        personal_addr_addr=(EditText)findViewById(R.id.personal_addr_addr);
        menu_right=(LinearLayout)findViewById(R.id.menu_right);
        menu_right.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
            	// Created on the main thread, so its no-argument constructor binds it to the main
            	// looper and handleMessage may update views. It must be assigned before the thread
            	// starts, because requestThread sends to it.
            	myHandler = new MyHandler();
            	Thread thread = new Thread(requestThread);  
                thread.start();                
            }  
        }); 
	}
	/**
	 * Binds the tree adapters and the click handler; btnNormal must already refer to a view before
	 * this runs.
	 */
	private void init02() {
		adapter = new TreeViewAdapter(this, 18);
		superAdapter = new SuperTreeViewAdapter(this, stvClickEvent);  
		btnNormal.setOnClickListener(new ClickEvent());
	}
	/**
	 * One row per province, in province_name_list order, and one column per city of that province.
	 */
	private String[][] cities = new String[50][50];
    /**
     * Runs only when an SD card is present. The first pass looks up province rows by Id; the
     * second pass collects each province's cities by parent_id.
     */
    private void initDate() {
    	SQLdm sdm=new SQLdm();
		if (sdm.ExistSDCard()) {
			//判断是否存在SD卡，并打开数据库
    		SQLiteDatabase db=sdm.openDatabase(getApplicationContext());
    		String sql=null;
			Cursor cursor = null;
			 int make_index=0;
    		String region_name=null;
    		String region_id_index=null;
			 // Ids 0 to 34 are probed one at a time. An id with no row adds nothing, so the lists
			 // hold only the provinces found.
			 for (int i = 0; i < 35; i++) {
					cursor = db.rawQuery("select * from CityModel where Id=? ",
							new String[] {String.valueOf(i) });
					
					if (cursor.getCount() == 0) {
						Log.d("1111", region_name+"");
					} 
					else {
						if (cursor.moveToFirst()) {
							 region_name = cursor.getString(cursor
									.getColumnIndex("region_name"));
							   province_name_list.add(region_name);    
							   region_id_index = cursor.getString(cursor
										.getColumnIndex("region_id"));
							   region_id.add(region_id_index);
							   city_index.add(region_id_index);
				}
			}
					// region_name still holds the last name found, so a missing id logs the
					// previous province.
					Log.d("1111", region_name+"");
			cursor.close();
			 }
			 // make_index grows for every province, even one without cities. Row k of cities
			 // therefore always belongs to province k.
			 for (int k = 0; k < region_id.size(); k++) {
				 //通过省的id信息，查找数据库中相应的子信息
				String num = region_id.get(k);
				sql = "select * from CityModel where parent_id="+num;
				Cursor cursor01 = null;
				cursor01 = db.rawQuery(sql, new String[] { });
				//判断cursor是否为空
			if (cursor01.getCount() == 0) {
				Log.d("1111", "12354");
			} 
			else {   
				// This local array shadows the field; the field is written through this.cities.
				String[] cities = new String[cursor01.getCount()];
				int num1=0;
				//遍历cursor
				if (cursor01.moveToFirst()) {
					do {
						//得到对应一列中的信息
						cities[num1++]=cursor01.getString(cursor01.getColumnIndex("region_name"));
					} while (cursor01.moveToNext());
				}
				cursor01.close();		
				//把遍历到的集合存入到制定的一个二维数组
				for (int m00 = 0; m00 < cities.length; m00++) {
					String cities_value= cities[m00];
					
					this.cities[0][m00] = cities_value;
					// For example, if the third province (index 2) has cities A and B, then
					// cities[2][0] is A and cities[2][1] is B.
					this.cities[make_index][m00] = cities_value;
				}
			}
				make_index++;
		    }
    	}
    }
	 /**
	  * At most 35 provinces come from initDate, so they fit the 100-slot array; the unused slots
	  * stay null. The province wheel shows 3 rows and the city wheel shows 5.
	  */
	 private void init(){
		  WheelView country = (WheelView) findViewById(R.id.country);
	      String[] province=new String[100];
	      for (int i = 0; i < province_name_list.size(); i++) {
	    	  province[i]=province_name_list.get(i);
			}
  	   country.setVisibleItems(3);
  	   country.setAdapter(new ArrayWheelAdapter(province));
		Log.d("123333333333333",""+cities);
  	   WheelView city = (WheelView) findViewById(R.id.city);
  	   city.setVisibleItems(5);
	  }
	
	 /**
	  * selectedCities is only ever appended to, once per child click in the tree, with no
	  * separator between names.
	  */
	 String selectedCities="";
	 String selectedCities_ID="";

	  /**
	   * Shows the clicked group and child indices. Returning false lets the list's default child
	   * handling continue.
	   */
	  ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {  
	        @Override  
	        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {  
	            String msg = "parent id:" + String.valueOf(groupPosition)  
	                    + ",children id:" + String.valueOf(childPosition);  
	            Toast.makeText(ChangeAddress.this, msg, 300).show(); 
	            
	            return false;  
	        }  

	    };
	    
		public void goBack(View view) {
			finish();
		}
		 /**
		  * Empties both adapters first. On btnNormal it rebuilds the tree with one node per
		  * province, whose children are taken from the matching row of cities.
		  */
		 class ClickEvent implements View.OnClickListener {  
		        @Override  
		        public void onClick(View v) {  
		        	adapter.RemoveAll();
		        	adapter.notifyDataSetChanged();
		        	superAdapter.RemoveAll();
		        	superAdapter.notifyDataSetChanged();
		            if (v == btnNormal) {  
		                List<TreeViewAdapter.TreeNode> treeNode = adapter.GetTreeNode();  
		                for (int i = 0; i < province_name_list.size(); i++) {  
		                    TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();  
		                    node.parent =  province_name_list.get(i);  
		                    for (int j = 0; j < cities[i].length; j++) {
		                        node.childs.add(cities[i][j]);  
		                    }  		                    
		                    treeNode.add(node);  
		                }  
		                adapter.UpdateTreeNode(treeNode);  
		                
		                expandableList.setAdapter(adapter);
		                //直接获取选择的值
		                expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
		                    @Override  
		                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {  
		                        String msg = "parent id:" + String.valueOf(groupPosition)  
		                                + ",children id:" + String.valueOf(childPosition);  
		                        Toast.makeText(ChangeAddress.this, msg, 300).show(); 
		                        // groupPosition and childPosition index cities directly, because
		                        // the tree rows were built in the same order.
		                        selectedCities=selectedCities+cities[groupPosition][childPosition].toString();
		                        return false;
		                    }  

		                });
		            } else {
		                Log.d("111111111", "123");
		            }
		        }  

		    }  
		MyHandler myHandler;
		private TextView view;
		private Spinner spinner;
		/**
		 * Indexed by spinner position, so positions 0 to 4 map to the five entries.
		 */
		private static final String[] bloodTypes = {"A型","B型","O型","AB型","其他"};
		  //创建一个子线程
	    Runnable  requestThread=new Runnable(){  
	        @Override  
	        public void run() {  
	        	//请求参数
	        	List<NameValuePair> parame = new ArrayList<NameValuePair>();
	        	//创建客户端通信的对象post方法
				HttpPost httppost = new HttpPost(ConstantDatas.change_personal_addressURL);
				if (personal_addr_province.getText().toString()!=null) {
					NameValuePair name01 = new BasicNameValuePair(
							"province",personal_addr_province.getText().toString());
					parame.add(name01);
				}
				if (personal_addr_city.getText().toString()!=null) {
					NameValuePair name02 = new BasicNameValuePair(
							"city",personal_addr_city.getText().toString());
					parame.add(name02);
				}
				if (personal_addr_addr.getText().toString()!=null) {
					NameValuePair name03 = new BasicNameValuePair(
							"address",personal_addr_province.getText().toString()+personal_addr_city.getText().toString()+personal_addr_addr.getText().toString());
					parame.add(name03);
				}
				NameValuePair name04 = new BasicNameValuePair(
						"userid",LoginActivity.userid+"");
				parame.add(name04);
				try {
					// UTF-8 form encoding keeps Chinese input intact.
					HttpEntity entity = new UrlEncodedFormEntity(parame, "UTF-8");
					httppost.setEntity(entity);
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient.execute(httppost);
					String result = EntityUtils.toString(httpResponse.getEntity());
					JSONObject obj = new JSONObject(result);
					// A reply without "state" throws JSONException and takes the failure path.
					String result_state=obj.getString("state");
					//用bundle传递数据
					Bundle bundle = new Bundle();
					bundle.putString("result_state", result_state);
					//创建消息，并把消息传递到handler中进行处理
					Message msg2 = new Message();
					msg2.setData(bundle); //将数据写入Message
					myHandler.sendMessage(msg2);
				} catch (HttpException e) {
					e.printStackTrace();
					// An empty message carries no result_state, so the handler treats it as a
					// failure.
					myHandler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(0);
				}
	        }  
	      };  
	      class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		    	  
		    	  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    	    ChangeAddress.this.view.setText("这一列是：" + bloodTypes[position]);
		    	  }
		    	  
		    	  public void onNothingSelected(AdapterView<?> arg0) {
		    	  }
		      }
		/**
		 * The no-argument constructor binds to the looper of the thread that creates the handler;
		 * the Looper constructor chooses one explicitly.
		 */
		class MyHandler extends Handler {
	    	//无参构造方法
	        public MyHandler() { 
	        }
	      //一个有参构造函数，参数为Looper对象
	        public MyHandler(Looper L) {
	            super(L);
	        }
	        //重写此方法,接受数据
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // 此处可以更新UI
	    		if ("1".equals(msg.getData().getString("result_state"))) {
	    			Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
	    			Log.d("11111111111111111111111", "修改成功！");
	    			// Builds the same joined text that was sent as the address parameter.
	    			String s=personal_addr_province.getText().toString()+""+personal_addr_city.getText().toString()+""+personal_addr_addr.getText().toString();
	    			Intent intent = new Intent();  
	    			 intent.putExtra("newname", s);
	    			 // The caller receives result code 29 with the new address in the "newname"
	    			 // extra.
	    			 setResult(29, intent);
	    			 finish();    			  
	    		 }else{
	    			 Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
	    		 }
	        }

	    }
	    
	  
		}
