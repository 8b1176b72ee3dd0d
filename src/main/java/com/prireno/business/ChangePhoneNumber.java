/*
 * Changes the user's bound mobile number in two requests. Tapping tv_get_code checks that the
 * number is non-empty and passes Utils.isMobileNO, then starts a 65-second TimeCount that locks
 * the button. It also runs requestThread on a worker thread, which posts the user id and number to
 * receivePhoneCodeURL, and MyHandler toasts the result. Tapping bt_surepnonenumber runs
 * requestThread01, which posts the user id, number and typed code to makeSureNewPhoneNumberURL; on
 * state "1", MyHandler01 returns the number under result code 27 and closes the screen. Each
 * handler is created just before its thread starts, since the runnable sends to it.
 */
package com.prireno.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class ChangePhoneNumber extends BaseActivity implements View.OnClickListener{
	private EditText et_mobile,et_code;
	private TextView tv_get_code,tv_tiaokuan;
	private ProgressDialog mDialog;
	private Button bt_surepnonenumber;
	/**
	 * Set on each tap of tv_get_code and holds the number that is checked there.
	 */
	private String mobileStr;
	/**
	 * Both handlers are created on the main thread inside onClick, so their no-argument
	 * constructors bind them to the main looper.
	 */
	MyHandler myHandler;
	MyHandler01 myHandler01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonenumberchange_msg);
		initView();

	}

	/**
	 * Order matters: the TextWatcher below uses bt_surepnonenumber, which is assigned a few lines
	 * later. This works because text-change callbacks fire only after initView has returned.
	 */
	private void initView() {
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		et_code = (EditText) findViewById(R.id.et_code);
		
		 /**设置输入框输入限制*/
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)}); 
		et_code.addTextChangedListener( new TextWatcher(){   
	        public void afterTextChanged(Editable editable){
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count,int after){
	        }
	        public void onTextChanged(CharSequence s, int start,int before, int count){ 
	              /**改变确认按钮的背景色*/
	            int codeLength=s.length();	
	            // With the 4-character filter above, s never exceeds 4. Exactly 4 switches the
	            // confirm button to set_head_back_surebtn, and anything shorter switches it back
	            // to set_head_back_surebtn01. This only changes the look, and the button stays
	            // clickable at any length.
	            if(codeLength==4){
	              	bt_surepnonenumber.setBackgroundResource(R.drawable.set_head_back_surebtn);
	              }
	            if(codeLength!=4){
	            	bt_surepnonenumber.setBackgroundResource(R.drawable.set_head_back_surebtn01);
	              }
	            
	         } 
	    });
		tv_get_code.setOnClickListener(this);

		bt_surepnonenumber=(Button)findViewById(R.id.bt_surepnonenumber);
		bt_surepnonenumber.setOnClickListener(this);
		
		tv_tiaokuan = (TextView) findViewById(R.id.tv_tiaokuan);
		// Html.fromHtml turns the <u> markup into underlined text.
		tv_tiaokuan.setText(Html.fromHtml("<u>使用条款和隐私政策</u>"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			mobileStr = et_mobile.getText().toString();
			// Each invalid case shows a toast and breaks out, so no countdown starts and no
			// request is sent.
			if (TextUtils.isEmpty(mobileStr)) {
				Toast.makeText(getApplicationContext(), "请输入手机号码",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (!Utils.isMobileNO(mobileStr)) {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				// The "code sent" toast shows only while mDialog is null, and it appears before
				// the server has replied.
				if (mDialog == null) {
					Toast.makeText(getApplicationContext(), "验证码已发送",
							Toast.LENGTH_SHORT).show();
				}
			}
			
			// 65000 ms in 1000 ms steps gives about 65 one-second ticks. The button is disabled at
			// once, so a second code request cannot start until onFinish re-enables it.
			time = new TimeCount(65000, 1000);
			time.start();
			tv_get_code.setEnabled(false);
			
			myHandler = new MyHandler();
	    	Thread thread = new Thread(requestThread);
	    	thread.start();
			
			break;

		// The confirm tap sends whatever is in et_code, whatever its length and whether or not a
		// code was requested.
		case R.id.bt_surepnonenumber:
			myHandler01 = new MyHandler01();
	    	Thread thread01 = new Thread(requestThread01);
	    	thread01.start();
			break;
		default:
			break;
		}

	}
	public void goBack(View v){
		finish();
	}
	
	/**
	 * Worker-thread runnable for the code request; it blocks on the HTTP call and reports only
	 * through myHandler, so a failure only prints a stack trace.
	 */
	Runnable requestThread = new Runnable() {
    	@Override
    	public void run() {
    		
    		List<NameValuePair> pairs;
	      	pairs = new ArrayList<NameValuePair>();  
	     
	      	HttpPost post = new HttpPost(ConstantDatas.receivePhoneCodeURL);
	      		NameValuePair  pair1 = new BasicNameValuePair("userid", LoginActivity.userid+""); 
	      		NameValuePair  pair2= new BasicNameValuePair("mobile",et_mobile.getText().toString());
	      		
	      		//把参数封装到集合中
	      		pairs.add(pair1);
	      		pairs.add(pair2);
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
    			//解析data,得到返回状态和消息
			       JSONObject jsonObject = new JSONObject(data);
    			// Both "msg" and "state" are required; a reply missing either throws JSONException
    			// and no message is sent.
    			String msg_code = jsonObject.getString("msg");
			    String result_state = jsonObject.getString("state");
			
    			//传递msg参数
    			Bundle bundle= new Bundle();
    			bundle.putString("result_state", result_state);
    			bundle.putString("msg_code", msg_code);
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
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		Bundle bundle = msg.getData();
    		String result_state = bundle.getString("result_state");
    		String msg_code = bundle.getString("msg_code");
    		// On failure the server's "msg" text is shown as it was received.
    		if(result_state.equals("1")){
    			Toast.makeText(getApplicationContext(),"验证码获取成功！", Toast.LENGTH_SHORT).show();
    		}else{
    			Toast.makeText(getApplicationContext(),msg_code+"", Toast.LENGTH_SHORT).show();
    		}
    		
    	}
    }
    
    
    /**
     * Follows the same pattern as requestThread, adds the "code" field and replies to myHandler01.
     */
    Runnable requestThread01 = new Runnable() {
    	@Override
    	public void run() {
    		
    		List<NameValuePair> pairs;
	      	pairs = new ArrayList<NameValuePair>();  
	     
	      	HttpPost post = new HttpPost(ConstantDatas.makeSureNewPhoneNumberURL);
		      NameValuePair  pair1 = new BasicNameValuePair("userid", LoginActivity.userid+""); 
		      NameValuePair  pair2= new BasicNameValuePair("mobile",et_mobile.getText().toString());
		      NameValuePair  pair3= new BasicNameValuePair("code",et_code.getText().toString());
		      		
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
    			//解析data,得到返回状态和消息
			       JSONObject jsonObject = new JSONObject(data);
    			String msg_code = jsonObject.getString("msg");
			    String result_state = jsonObject.getString("state");
			
    			//传递msg参数
    			Bundle bundle= new Bundle();
    			bundle.putString("result_state", result_state);
    			bundle.putString("msg_code", msg_code);
    			Message msg = new Message();
    			msg.setData(bundle);
    			myHandler01.sendMessage(msg);
    		} catch (HttpException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    };
    
    class MyHandler01 extends Handler {
    	public MyHandler01() {
    	}
    	public MyHandler01(Looper looper) {
    		super(looper);
    	}
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		Bundle bundle = msg.getData();
    		String result_state = bundle.getString("result_state");
    		String msg_code = bundle.getString("msg_code");
    		// On success the server's "msg" is toasted and the number from et_mobile goes back in
    		// the "newname" extra under result code 27. finish() then delivers it.
    		if(result_state.equals("1")){
    			Toast.makeText(getApplicationContext(),msg_code+"", Toast.LENGTH_SHORT).show();
    			
    			String newname = et_mobile.getText().toString();
    			
    			Intent data = new Intent();
				
    			data.putExtra("newname", newname);
				ChangePhoneNumber.this.setResult(27, data);
				
    			
    			finish();
    		}else{
    			Toast.makeText(getApplicationContext(),msg_code+"", Toast.LENGTH_SHORT).show();
    		}
    		
    	}
    }

	private TimeCount time;
	/**
	 * Drives the tv_get_code label. onTick shows whole seconds by integer division, so 64999 ms
	 * left shows 64, and onFinish restores the button with a retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			tv_get_code.setText("重新获取");
			tv_get_code.setClickable(true);
			tv_get_code.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// onClick has already disabled the button; each tick also makes it unclickable, and
			// onFinish undoes both.
			tv_get_code.setClickable(false);
			tv_get_code.setText("倒计时" + millisUntilFinished / 1000 + "秒");
		}
	}
}
