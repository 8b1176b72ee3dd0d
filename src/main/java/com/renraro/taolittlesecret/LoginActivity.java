/*
 * Login screen. It posts the mobile number and password as a UTF-8 form on a background thread and
 * hands the raw response body to MyHandler on the main thread. A JSON reply with state "1" fills
 * the public static fields that other screens read, stores the image address in constantDatas,
 * keeps the typed password, opens MainActivity and closes. Any other state shows the server's msg.
 * Empty inputs are rejected before a thread starts, and no reply at all leaves the screen
 * unchanged.
 */
package com.renraro.taolittlesecret;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.taolittlesecret.business.BaseActivity;
import com.prireno.business.ConstantDatas;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

/**
 * 登录界面
 * <p>登录成功后保存用户信息,进入活动列表<p>
 */
public class LoginActivity extends BaseActivity {
	//登录用户的信息,其他界面读取
	public static String userid = "";
	/**
	 * The static values outlive this activity. They stay "" until a successful login assigns them.
	 */
	public static String username_login = "";
	public static String mobile = "";
	public static String email = "";
	public static String password_save = "";
	public static String brandname = "";
	public static String orgname = "";
	public static String website = "";
	public static String address = "";
	public static String weixin = "";
	//图片地址前缀
	public static String picture_addresss = "http://www.images-site.example";
	//保存头像地址
	public static ConstantDatas constantDatas = new ConstantDatas();

	private EditText login_user;
	private EditText login_password;
	private Button btn_login;
	private TextView txt_forgot_password;
	private Button btn_register;
	MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		login_user = (EditText) findViewById(R.id.login_user);
		login_password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both fields only need to be non-empty; their format is not checked before
				// sending.
				if (TextUtils.isEmpty(login_user.getText().toString())
						|| TextUtils.isEmpty(login_password.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入手机号码和密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The handler is created on the main thread before the thread starts, so the
				// thread never sees it null and replies run on the main thread. Each click starts
				// a new request and replaces the handler.
				myHandler = new MyHandler();
				Thread thread = new Thread(requestThread);
				thread.start();
			}
		});
		//忘记密码
		txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
		txt_forgot_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
			}
		});
		//注册
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
	}

	//提交登录
	Runnable requestThread = new Runnable() {
		@Override
		public void run() {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("mobile", login_user.getText().toString()));
			pairs.add(new BasicNameValuePair("password", login_password.getText().toString()));
			HttpPost post = new HttpPost("http://www.events-app.example/app/account/login");
			try {
				HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
				post.setEntity(entity);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(post);
				// Any HTTP status gets this far. The body is decoded as UTF-8 and passed on
				// whatever its content.
				String data = EntityUtils.toString(response.getEntity(), "UTF-8");

				Bundle bundle = new Bundle();
				// The body reaches the handler in the Message's Bundle under "data".
				bundle.putString("data", data);
				Message msg = new Message();
				msg.setData(bundle);
				myHandler.sendMessage(msg);
			} catch (IOException e) {
				// After a network failure nothing is posted, so the user sees no message.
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
			try {
				// A body that is not a JSON object throws JSONException; it is only logged and the
				// screen stays.
				JSONObject obj = new JSONObject(msg.getData().getString("data"));
				// state is read as a string; any value other than "1" counts as failure.
				if (!obj.getString("state").equals("1")) {
					Toast.makeText(getApplicationContext(), obj.getString("msg"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// getString throws when a field is missing. That aborts the login before the
				// password is saved or MainActivity opens, but fields assigned earlier keep their
				// new values.
				userid = obj.getString("userid");
				username_login = obj.getString("username");
				mobile = obj.getString("mobile");
				email = obj.getString("email");
				brandname = obj.getString("brandname");
				orgname = obj.getString("orgname");
				website = obj.getString("website");
				address = obj.getString("address");
				weixin = obj.getString("weixin");
				constantDatas.setImagechange(obj.getString("image"));
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// The password is read from the field when the reply is handled, not when it was sent.
			password_save = login_password.getText().toString();
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			// Finishing after startActivity means the back key in MainActivity does not return to
			// this screen.
			finish();
		}
	}
}
