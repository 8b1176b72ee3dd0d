/*
 * Lets the signed-in user change their password. A tap on menu_right compares the two new-password
 * fields and shows a warning dialog when they differ. Otherwise it starts a worker thread running
 * requestThread, which posts the user id, old password and new password as a UTF-8 form to
 * personalNewPasswordURL, reads the JSON "state" field and hands it to MyHandler. MyHandler shows
 * the outcome on the main thread and, when state is "1", returns result code 26 and closes the
 * screen. myHandler must be created before the thread starts, because the runnable sends to it.
 */
package com.prireno.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.R;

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

public class ChangePassword extends BaseActivity{
	/**
	 * Recreated on each matching tap from the main thread, so the no-argument Handler constructor
	 * binds it to the main looper and its toasts run on the UI thread.
	 */
	MyHandler myHandler;
    private EditText personal_old_password,personal_new_password_01,personal_new_password_02;
    private LinearLayout menu_right;
    AlertDialog.Builder dialog;//确认密码输入不一致提示警告
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personalinfo_password);
        personal_old_password=(EditText) findViewById(R.id.personal_old_password);
        personal_new_password_01=(EditText) findViewById(R.id.personal_new_password_01);
        personal_new_password_02=(EditText) findViewById(R.id.personal_new_password_02);
        menu_right=(LinearLayout)findViewById(R.id.menu_right);
        
        menu_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        /**在点击完成后如果两次输入的密码不一致弹出对话框**/
				String et_new_01=personal_new_password_01.getText().toString();
		    	String et_new_02=personal_new_password_02.getText().toString();
		        // Only equality is checked, so two empty entries count as equal and go on to the
		        // request.
		        if(!et_new_01.equals(et_new_02)){
	        	   dialog = new AlertDialog.Builder(ChangePassword.this);  
	                	dialog.setTitle("提示");
	                	dialog.setMessage("两次密码输入不一致,请重新输入！");
	                	// The confirm listener does nothing; the dialog button dismisses the
	                	// dialog by default and the fields keep their text.
	                	dialog.setPositiveButton("确认",new DialogInterface.OnClickListener() { 
	                    		@Override  
	                    		public void onClick(DialogInterface dialog, int which) {
	                    			
	                    		}
	                	}); 
	        	   dialog.create().show();  
		        }else{
		        	myHandler = new MyHandler();
			    	Thread thread = new Thread(requestThread);
			    	thread.start();
		        }
			}
      });
	}
	/**
	 * Closes the screen without calling setResult, so the caller gets the default canceled result.
	 */
	public void goBack(View v){
		finish();
	}
	
	/**
	 * Runs on a worker thread because the HTTP call blocks; it reports back only through
	 * myHandler.
	 */
	Runnable requestThread = new Runnable() {
    	@Override
    	public void run() {
    		
    		List<NameValuePair> pairs;
	      	pairs = new ArrayList<NameValuePair>();  
	     
	      	HttpPost post = new HttpPost(ConstantDatas.personalNewPasswordURL);
	      		NameValuePair  pair1 = new BasicNameValuePair("userid", LoginActivity.userid+""); 
	      		NameValuePair  pair2= new BasicNameValuePair("oldpassword",personal_old_password.getText().toString());
	      		NameValuePair  pair3= new BasicNameValuePair("newpassword",personal_new_password_01.getText().toString());
	      		
	      		
	      		//把参数封装到集合中
	      		pairs.add(pair1);
	      		pairs.add(pair2);
	      		pairs.add(pair3);
    		try {
    			//把参数封装到实体对象中
				HttpEntity entity = new UrlEncodedFormEntity(pairs,"UTF-8");
    			
    			//设置参数
    			post.setEntity(entity);
    			//创建客户端
    			DefaultHttpClient httpClient = new DefaultHttpClient();
    			//执行操作,并将响应内容填充到response
    			HttpResponse response = httpClient.execute(post);
    			String data = EntityUtils.toString(response.getEntity());
    			//解析data,得到返回状态
			       JSONObject jsonObject = new JSONObject(data);
			       // A non-JSON body or a reply without a "state" key throws JSONException, so no
			       // message is sent.
			       String result_state = jsonObject.getString("state");
			
    			//传递msg参数
    			Bundle bundle= new Bundle();
    			bundle.putString("result_state", result_state);
    			Message msg = new Message();
    			msg.setData(bundle);
    			myHandler.sendMessage(msg);
    		} catch (HttpException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    };
    
    class MyHandler extends Handler {
    	public MyHandler() {
    	}
    	public MyHandler(Looper looper) {
    		super(looper);
    	}
    	/**
    	 * The state string is compared with "1"; any other value is shown as failure.
    	 */
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		String result_state = msg.getData().getString("result_state");
    		if(result_state.equals("1")){
    			
    			Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
    			Log.d("11111111111111111111111", "修改成功！");
    			
    			// The "newname" extra carries the text of the first new-password field, read when
    			// the reply is handled.
    			String newname = personal_new_password_01.getText().toString();
    			
    			Intent data = new Intent();
				
    			data.putExtra("newname", newname);
				// The caller receives result code 26 in onActivityResult to tell this reply apart;
				// finish() then delivers it.
				ChangePassword.this.setResult(26, data);
				
    			
    			finish();
    		}else{
    			Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
    		}
    		
    	}
    }
}
