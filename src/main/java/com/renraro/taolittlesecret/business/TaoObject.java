/*
 * Value object for one row of the home event list. It holds every field as display text already
 * prepared by MainActivity: the start date as month and day, title, image name, view count,
 * sign-up count, total places and a state flag. It is declared Parcelable so lists of it can be
 * put into the Bundle that MainActivity's loader thread hands to the main thread.
 */
package com.renraro.taolittlesecret.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主页活动列表的一项数据
 */
public class TaoObject implements Parcelable {

	/** 开始时间 */
	private String dataTime;
	/** 活动标题 */
	private String dataTitle;
	/** 活动图片 */
	private String dataImage;
	/** 浏览量 */
	private String dataViews;
	/** 报名人数 */
	private String dataReplay_num;
	/** 总人数 */
	private String dataTotalNum;
	// 活动状态："1" 未结束，"0" 已结束
	private String state_reply;
	
	/**
	 * Argument order is date, title, image, views, sign-ups, total, state. The adapter parses the
	 * sign-up and total strings as integers whenever total is not "0".
	 */
	public TaoObject(String dataTime, String dataTitle, String dataImage,
			String dataViews, String dataReplay_num, String dataTotalNum,
			String state_reply) {
		super();
		this.dataTime = dataTime;
		this.dataTitle = dataTitle;
		this.dataImage = dataImage;
		this.dataViews = dataViews;
		this.dataReplay_num = dataReplay_num;
		this.dataTotalNum = dataTotalNum;
		this.state_reply = state_reply;
	}

	public String getDataTime() {
		return dataTime;
	}
	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}
	public String getDataTitle() {
		return dataTitle;
	}
	public void setDataTitle(String dataTitle) {
		this.dataTitle = dataTitle;
	}
	public String getDataImage() {
		return dataImage;
	}
	public void setDataImage(String dataImage) {
		this.dataImage = dataImage;
	}
	public String getDataViews() {
		return dataViews;
	}
	public void setDataViews(String dataViews) {
		this.dataViews = dataViews;
	}
	public String getDataReplay_num() {
		return dataReplay_num;
	}
	public void setDataReplay_num(String dataReplay_num) {
		this.dataReplay_num = dataReplay_num;
	}
	public String getDataTotalNum() {
		return dataTotalNum;
	}
	public void setDataTotalNum(String dataTotalNum) {
		this.dataTotalNum = dataTotalNum;
	}

	public String getState_reply() {
		return state_reply;
	}

	public void setState_reply(String state_reply) {
		this.state_reply = state_reply;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	
}
