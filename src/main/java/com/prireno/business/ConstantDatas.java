/*
 * Holds endpoint addresses as public static strings that screens read when building requests, such
 * as personalNewPasswordURL, receivePhoneCodeURL and makeSureNewPhoneNumberURL. It also holds a
 * preference file name and two per-instance strings. The addresses are not final, so any code can
 * reassign one for the whole process. Some keys share an address: receivePhoneCodeURL matches
 * phonecodeURL, makeSureNewPhoneNumberURL matches phonenumberURL, and three keys hold the same
 * value.
 */
package com.prireno.business;

import android.os.Parcel;
import android.os.Parcelable;

public class ConstantDatas implements Parcelable {
	public static final String PREFERENCE_KEY = "CUPLMBA";//首选项文件名
	//修改个人信息
	public static String personalInfoEditURL = "http://www.activity-site.example/app/account/edit_other";
	//修改昵称
	public static String username = "http://www.activity-site.example/app/account/edit_username";
	//修改邮箱
	public static String useremail = "http://www.activity-site.example/app/account/edit_email";
	//绑定手机号码
	public static String phonenumberURL = "http://www.activity-site.example/app/account/edit_mobile";
	//获取验证码
	public static String phonecodeURL = "http://www.activity-site.example/app/account/getcode";
	//修改头像
	public static String personalPhotoURL = "http://www.activity-site.example/app/account/edit_image";
	//修改其他信息
	public static String personalOtherContentsURL ="http://www.activity-site.example/app/account/edit_other";
	//修改密码
	public static String personalNewPasswordURL = "http://www.activity-site.example/app/account/edit_password";
	//换绑手机号码（接受验证码）
	public static String receivePhoneCodeURL = "http://www.activity-site.example/app/account/getcode";
	//换绑手机号码（确认换绑）
	public static String makeSureNewPhoneNumberURL = "http://www.activity-site.example/app/account/edit_mobile";
	//扫码签到地址
	public static String makeSureDecodedataURL = "http://www.activity-site.example/app/account/sign_bycode";
	//手动输入签到地址
	public static String clickmakeSureDecodedataURL = "http://www.activity-site.example/app/account/sign_byhand";
	public static String change_personal_addressURL = "http://www.activity-site.example/app/account/edit_other";
	
	public String imagechange;
	
	public String getImagechange() {
		return imagechange;
	}
	public void setImagechange(String imagechange) {
		this.imagechange = imagechange;
	}
	/**
	 * A void method, not a constructor, despite the name; it does what setImagechange does.
	 */
	public void ConstaneDates(String imagechange){
		this.imagechange = imagechange;
	}
	/**
	 * Starts as the string "1", not a number.
	 */
	public String page = "1";
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Writes no fields, so a parceled instance carries neither imagechange nor page.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
