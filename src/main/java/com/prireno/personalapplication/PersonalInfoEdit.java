/*
 * Edits one profile field chosen by the label passed in extras, posts the new value to the server
 * and, on success, returns it to the caller. A click on menu_right creates the handler on the main
 * thread and starts requestThread on a background thread. The runnable picks the URL, form key and
 * result code from the label, performs the blocking HTTP POST, and sends the JSON "state" back
 * through myHandler. The handler then either finishes with setResult(backnumber) and a "newname"
 * extra or shows a failure toast.
 */
package com.prireno.personalapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.R;
import com.prireno.business.BaseActivity;
import com.prireno.business.ConstantDatas;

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

public class PersonalInfoEdit extends BaseActivity {

	private LinearLayout menu_right;
	private TextView info_change_list;
	private EditText personal_new_info;
	private String parameters;

	private String project_name;
	private String new_infomation_edit;

	/**
	 * Result code for the caller, from 20 to 25 depending on the label. The worker thread writes
	 * it, sends it in the message, and handleMessage reassigns it from that message.
	 */
	private int backnumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personalinfo);

		menu_right = (LinearLayout) findViewById(R.id.menu_right);
		info_change_list = (TextView) findViewById(R.id.info_change_list);
		personal_new_info = (EditText) findViewById(R.id.personal_new_info);

		// 获取传递过来的activity内容
		Bundle bundle = getIntent().getExtras();
		project_name = bundle.getString("list_line_info_01");
		new_infomation_edit = bundle.getString("organizer_info_name");
		info_change_list.setText(project_name);
		personal_new_info.setText(new_infomation_edit);

		menu_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Created inside the click handler, so the no-argument Handler constructor binds
				// to the main thread's Looper. That lets handleMessage touch views and finish the
				// activity. A new handler and thread are made on every tap.
				myHandler = new MyHandler();
				Thread thread = new Thread(requestThread);
				thread.start();
			}
		});

	}

	public void goBack(View v) {
		finish();
	}

	/**
	 * "姓名" and "邮箱" have their own endpoints. The other four labels all post to
	 * personalOtherContentsURL and differ only in the form key. Every form also carries userid
	 * converted to text.
	 */
	Runnable requestThread = new Runnable() {
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpPost httppost = null;
			if (project_name.equals("姓名")) {
				backnumber = 20;
				httppost = new HttpPost(ConstantDatas.username);
				NameValuePair nvp1 = new BasicNameValuePair("userid", LoginActivity.userid+ "");
				NameValuePair nvp2 = new BasicNameValuePair("username",personal_new_info.getText().toString());
				
				params.add(nvp1);
				params.add(nvp2);
			} else if (project_name.equals("邮箱")) {
				backnumber = 21;
				httppost = new HttpPost(ConstantDatas.useremail);
				NameValuePair nvp1 = new BasicNameValuePair("userid", LoginActivity.userid+ "");
				NameValuePair nvp2 = new BasicNameValuePair("email", personal_new_info.getText().toString());
				
				params.add(nvp1);
				params.add(nvp2);
			} else if (project_name.equals("品牌活动")) {
				backnumber = 22;
				httppost = new HttpPost(ConstantDatas.personalOtherContentsURL);
				NameValuePair nvp1 = new BasicNameValuePair("userid", LoginActivity.userid+ "");
				NameValuePair nvp2 = new BasicNameValuePair("brandname",personal_new_info.getText().toString());
				
				params.add(nvp1);
				params.add(nvp2);

			} else if (project_name.equals("组织机构")) {
				backnumber = 23;
				httppost = new HttpPost(ConstantDatas.personalOtherContentsURL);
				NameValuePair nvp1 = new BasicNameValuePair("userid", LoginActivity.userid+ "");
				NameValuePair nvp2 = new BasicNameValuePair("orgname",personal_new_info.getText().toString());
				
				params.add(nvp1);
				params.add(nvp2);

			} else if (project_name.equals("网址")) {
				backnumber = 24;
				httppost = new HttpPost(ConstantDatas.personalOtherContentsURL);
				NameValuePair nvp1 = new BasicNameValuePair("userid", LoginActivity.userid+ "");
				NameValuePair nvp2 = new BasicNameValuePair("website",personal_new_info.getText().toString());
				
				params.add(nvp1);
				params.add(nvp2);
			} else if (project_name.equals("微信公众号")) {
				backnumber = 25;
				httppost = new HttpPost(ConstantDatas.personalOtherContentsURL);
				NameValuePair nvp1 = new BasicNameValuePair("userid", LoginActivity.userid+ "");
				NameValuePair nvp2 = new BasicNameValuePair("weixin",personal_new_info.getText().toString());
				
				params.add(nvp1);
				params.add(nvp2);
			}

			try {

				// Form parameters are encoded as UTF-8 so non-ASCII input reaches the server
				// unchanged.
				HttpEntity httpentity2 = new UrlEncodedFormEntity(params, "UTF-8");
				httppost.setEntity(httpentity2);
				DefaultHttpClient httpclient = new DefaultHttpClient();

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				final String result2 = EntityUtils.toString(entity);
				JSONObject e = new JSONObject(result2);
				// Only the "state" field of the JSON reply is used; a reply without it throws
				// JSONException and takes the failure path.
				String validate = e.getString("state");

				Bundle b = new Bundle();
				b.putString("result_state", validate);
				b.putInt("backnumber", backnumber);
				Message msg = new Message();
				msg.setData(b);
				myHandler.sendMessage(msg);
			} catch (HttpException e) {
				e.printStackTrace();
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
	MyHandler myHandler;

	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 接收请求结果
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String validate = b.getString("result_state");
			backnumber = b.getInt("backnumber");
			// Success means the state is exactly the string "1". For example, state "1" with
			// backnumber 22 returns code 22, and OrganizerInfo updates its brand view. Any other
			// state leaves the screen open for another try.
			if ("1".equals(validate)) {
				Toast.makeText(getApplicationContext(), "修改成功！",
						Toast.LENGTH_SHORT).show();

				Log.d("11111111111111111111111", "修改成功！");

				// The returned text is whatever the editor holds when the reply arrives, not a
				// copy kept from when the request was sent.
				String newname = personal_new_info.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("newname", newname);

				setResult(backnumber, intent);// 返回页面，并将数据带回上一页面
				finish();// 结束当前页面
			} else {
				Toast.makeText(getApplicationContext(), "修改失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
