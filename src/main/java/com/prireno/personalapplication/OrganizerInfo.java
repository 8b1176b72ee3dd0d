/*
 * Shows the logged-in organizer's profile by copying static fields of LoginActivity into text
 * views, and loads the avatar in the background. Each row click starts an editing screen with
 * startActivityForResult and request code 100. PersonalInfoEdit receives the row label under
 * "list_line_info_01" and the current value under "organizer_info_name". When a screen returns,
 * onActivityResult picks the view to update from the result code alone, so each launched screen
 * has to answer with its own code in the 20–29 range. The static instance points at the most
 * recently created activity.
 */
package com.prireno.personalapplication;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.R;
import com.renraro.taolittlesecret.business.BaseActivity;
import com.prireno.asynk.AsyncViewTask;
import com.prireno.business.ChangeAddress;
import com.prireno.business.ChangePassword;
import com.prireno.business.ChangePhoneNumber;
import com.prireno.business.ChangePhoto;
import com.prireno.business.ExitFromSettings;

public class OrganizerInfo extends BaseActivity {
	
	private LinearLayout menu_right_exitimage;
	private ImageView organizer_info_text01;
	
	/**
	 * Assigned in onCreate to the newest instance; nothing in this class resets it, so after
	 * finish it still refers to the old activity.
	 */
	public static OrganizerInfo instance = null;
	

	private TextView organizer_info_name;
	private TextView organizer_info_email;
	private TextView organizer_info_telephone;
	private TextView organizer_info_password;
	private TextView organizer_info_brandname;
	private TextView organizer_info_organizename;
	private TextView organizer_info_net;
	private TextView organizer_info_address;
	private TextView organizer_info_publicnumber;
	
	/**
	 * Clickable rows whose numbers match the info_NN_02 value views; row 03 is the telephone and
	 * row 04 the password.
	 */
	RelativeLayout list_line_info_01;
	RelativeLayout list_line_info_02;
	RelativeLayout list_line_info_03;
	RelativeLayout list_line_info_04;
	RelativeLayout list_line_info_05;
	RelativeLayout list_line_info_06;
	RelativeLayout list_line_info_07;
	RelativeLayout list_line_info_08;
	RelativeLayout list_line_info_09;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below, otherwise every lookup
		// returns null.
		setContentView(R.layout.activity_organizer_info01);
		instance = this;
		organizer_info_text01 = (ImageView) findViewById(R.id.organizer_info_text01);

		// Tapping the avatar opens ChangePhoto; onActivityResult treats result code 28 as a new
		// image and reads its "imagepath" extra.
		organizer_info_text01.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(OrganizerInfo.this,ChangePhoto.class);
				startActivityForResult(intent, 100);
			}
		});
		
		menu_right_exitimage = (LinearLayout) findViewById(R.id.menu_right_exitimage);
		menu_right_exitimage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(OrganizerInfo.this,ExitFromSettings.class);
				startActivity(intent);
			}
		});
		
		organizer_info_name = (TextView) findViewById(R.id.info_01_02);
		organizer_info_email = (TextView) findViewById(R.id.info_02_02);
		organizer_info_telephone = (TextView) findViewById(R.id.info_03_02);
		organizer_info_password = (TextView) findViewById(R.id.info_04_02);
		organizer_info_brandname = (TextView) findViewById(R.id.info_05_02);
		organizer_info_organizename = (TextView) findViewById(R.id.info_06_02);
		organizer_info_net = (TextView) findViewById(R.id.info_07_02);
		organizer_info_address = (TextView) findViewById(R.id.info_08_02);
		organizer_info_publicnumber = (TextView) findViewById(R.id.info_09_02);
		// Values come from static fields filled during login. setText shows whatever they hold
		// when the screen is created, so later changes to those fields only appear through
		// onActivityResult or a new onCreate.
		organizer_info_brandname.setText(LoginActivity.brandname);
		organizer_info_organizename.setText(LoginActivity.orgname);
		organizer_info_net.setText(LoginActivity.website);
		organizer_info_address.setText(LoginActivity.address);
		organizer_info_publicnumber.setText(LoginActivity.weixin);
		organizer_info_name.setText(LoginActivity.username_login);
		organizer_info_telephone.setText(LoginActivity.mobile);
		organizer_info_email.setText(LoginActivity.email);
		organizer_info_password.setText(LoginActivity.password_save);

		// The tag is set before execute, so the view handed to AsyncViewTask already carries the
		// image address: a fixed host prefix followed by the path from constantDatas.
		organizer_info_text01.setTag("http://www.images-site.example"+LoginActivity.constantDatas.getImagechange());
		new AsyncViewTask(this, null).execute(organizer_info_text01);
		list_line_info_01 = (RelativeLayout) findViewById(R.id.list_line_info_01);
		// Every PersonalInfoEdit launch sends the same two extras: the row label, which
		// PersonalInfoEdit uses to choose the server field and result code, and the current text
		// under "organizer_info_name" whatever field it actually holds. For example, the "姓名"
		// label makes PersonalInfoEdit return code 20, which updates organizer_info_name here.
		list_line_info_01.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// organizer_info_name
				Intent intent = new Intent(OrganizerInfo.this,
						PersonalInfoEdit.class);
				intent.putExtra("list_line_info_01", "姓名");
				intent.putExtra("organizer_info_name",
						organizer_info_name.getText());
				startActivityForResult(intent, 100);
			}
		});

		list_line_info_02 = (RelativeLayout) findViewById(R.id.list_line_info_02);
		list_line_info_02.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// organizer_info_email
				Intent intent = new Intent(OrganizerInfo.this,
						PersonalInfoEdit.class);
				intent.putExtra("list_line_info_01", "邮箱");
				intent.putExtra("organizer_info_name",
						organizer_info_email.getText());
				startActivityForResult(intent, 100);
			}
		});

		list_line_info_05 = (RelativeLayout) findViewById(R.id.list_line_info_05);
		list_line_info_05.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// organizer_info_brandname
				Intent intent = new Intent(OrganizerInfo.this,
						PersonalInfoEdit.class);
				intent.putExtra("list_line_info_01", "品牌活动");
				intent.putExtra("organizer_info_name",
						organizer_info_brandname.getText());
				startActivityForResult(intent, 100);
			}
		});

		list_line_info_06 = (RelativeLayout) findViewById(R.id.list_line_info_06);
		list_line_info_06.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {

				// organizer_info_organizename
				Intent intent = new Intent(OrganizerInfo.this,
						PersonalInfoEdit.class);
				intent.putExtra("list_line_info_01", "组织机构");
				intent.putExtra("organizer_info_name",
						organizer_info_organizename.getText());
				startActivityForResult(intent, 100);
			}
		});
		list_line_info_07 = (RelativeLayout) findViewById(R.id.list_line_info_07);
		list_line_info_07.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// organizer_info_net
				Intent intent = new Intent(OrganizerInfo.this,
						PersonalInfoEdit.class);
				intent.putExtra("list_line_info_01", "网址");
				intent.putExtra("organizer_info_name",
						organizer_info_net.getText());
				startActivityForResult(intent, 100);
			}
		});

		list_line_info_08 = (RelativeLayout) findViewById(R.id.list_line_info_08);
		list_line_info_08.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// organizer_info_address
				Intent intent = new Intent(OrganizerInfo.this,
						ChangeAddress.class);
				intent.putExtra("list_line_info_01", "网址");
				intent.putExtra("organizer_info_name",
						organizer_info_net.getText());
				startActivityForResult(intent, 100);
			}
		});

		list_line_info_09 = (RelativeLayout) findViewById(R.id.list_line_info_09);
		list_line_info_09.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// organizer_info_publicnumber
				Intent intent = new Intent(OrganizerInfo.this,
						PersonalInfoEdit.class);
				intent.putExtra("list_line_info_01", "微信公众号");
				intent.putExtra("organizer_info_name",
						organizer_info_publicnumber.getText());
				startActivityForResult(intent, 100);
			}
		});

		// Password and telephone rows open their own screens without extras; onActivityResult maps
		// codes 26 and 27 to these two views.
		list_line_info_04 = (RelativeLayout) findViewById(R.id.list_line_info_04);
		list_line_info_04.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// organizer_info_password
				Intent intent = new Intent(OrganizerInfo.this,
						ChangePassword.class);

				startActivityForResult(intent, 100);
			}
		});

		list_line_info_03 = (RelativeLayout) findViewById(R.id.list_line_info_03);
		list_line_info_03.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// organizer_info_telephone
				Intent intent = new Intent(OrganizerInfo.this,
						ChangePhoneNumber.class);
				startActivityForResult(intent, 100);
			}
		});
	}

	// 由上一个activity返回其数值
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch uses resultCode only, since every launch here passes request code 100. A screen
		// closed without setResult reports RESULT_CANCELED (0) and may give null data; that case
		// falls to default and never touches data.
		String newname;
		switch (resultCode) {
		// Codes 20 to 25 are the ones PersonalInfoEdit sets, in the same order as the labels it
		// checks: name, email, brand, organization, website and public account. Each reads the
		// edited text from the "newname" extra.
		case 20:
			Bundle bundle20 = data.getExtras();
			newname = bundle20.getString("newname");
			organizer_info_name.setText(newname);
			break;
		case 21:
			Bundle bundle21 = data.getExtras();
			newname = bundle21.getString("newname");
			organizer_info_email.setText(newname);
			break;

		case 22:
			Bundle bundle22 = data.getExtras();
			newname = bundle22.getString("newname");
			organizer_info_brandname.setText(newname);
			break;

		case 23:
			Bundle bundle23 = data.getExtras();
			newname = bundle23.getString("newname");
			organizer_info_organizename.setText(newname);
			break;
		case 24:
			Bundle bundle24 = data.getExtras();
			newname = bundle24.getString("newname");
			organizer_info_net.setText(newname);
			break;
		case 25:
			Bundle bundle25 = data.getExtras();
			newname = bundle25.getString("newname");
			organizer_info_publicnumber.setText(newname);
			break;

		case 26:
			Bundle bundle26 = data.getExtras();
			newname = bundle26.getString("newname");
			// The new value is wrapped in <u> tags and parsed as HTML so the password shows
			// underlined; any < or & inside the value is therefore read as markup.
			organizer_info_password
					.setText(Html.fromHtml("<u>" + newname + "</u>"));
			break;
		case 27:
			Bundle bundle27 = data.getExtras();
			newname = bundle27.getString("newname");
			organizer_info_telephone.setText(newname);
			break;
		case 28:
			Bundle bundle28 = data.getExtras();
			// Unlike the other codes, 28 carries "imagepath". The avatar tag is rebuilt with the
			// same prefix as in onCreate, and a fresh AsyncViewTask reloads the image.
			newname = bundle28.getString("imagepath");
			// 选完照片后
			organizer_info_text01.setTag("http://www.images-site.example"+newname);
			new AsyncViewTask(this, null).execute(organizer_info_text01);
			
			
			break;
		case 29:
			Bundle bundle29 = data.getExtras();
			newname = bundle29.getString("newname");
			organizer_info_address.setText(newname);
			break;

		default:
			// Any other code, including a cancelled screen, only prints to standard output and
			// leaves the views unchanged.
			System.out.println("default");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Public with a single View parameter, the signature Android requires for a layout onClick
	 * handler. It closes the screen without setting a result, so the caller receives
	 * RESULT_CANCELED.
	 */
	public void goBack(View v) {
		finish();
	}
	
}
