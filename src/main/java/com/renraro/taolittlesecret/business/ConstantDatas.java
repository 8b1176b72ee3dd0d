/*
 * Holds the preferences file name and the server endpoint addresses used for account editing and
 * order code checks, as shared static strings.
 */
package com.renraro.taolittlesecret.business;

/**
 * 保存一些不常改变的数据
 */
public class ConstantDatas {

	/**
	 * Name of the private preferences file that BaseActivity opens.
	 */
	public static final String PREFERENCE_KEY = "CUPLMBA";
	
	/**
	 * Only PREFERENCE_KEY is final; these addresses are public and can be reassigned at runtime.
	 */
	public static String personalInfoEditURL="http://www.events-app.example/app/account/edit_other";
	public static String username="http://www.events-app.example/app/account/edit_username";	
	public static String useremail="http://www.events-app.example/app/account/edit_email";	
	public static String phonenumberURL="http://www.events-app.example/app/account/edit_mobile";
	public static String phonecodeURL="http://www.events-app.example/app/account/getcode";
			
	public static String personalPhotoURL="http://www.events-app.example/app/account/edit_image";
	public static String personalOtherContentsURL="http://www.events-app.example/app/account/edit_other";
	public static String personalNewPasswordURL="http://www.events-app.example/app/account/edit_password";
	
	/**
	 * This holds the same address as phonecodeURL; likewise makeSureNewPhoneNumberURL matches
	 * phonenumberURL, and personalOtherContentsURL matches personalInfoEditURL.
	 */
	public static String receivePhoneCodeURL = "http://www.events-app.example/app/account/getcode";//获取手机验证码
	public static String makeSureNewPhoneNumberURL = "http://www.events-app.example/app/account/edit_mobile";//验证新手机号码
	
	public static String makeSureDecodedataURL = "http://www.events-app.example/appios/active/up_order_bycode";//code输入验证返回结果
	public static String clickmakeSureDecodedataURL = "http://www.events-app.example/appios/active/up_order";//点击输入验证
	

}
