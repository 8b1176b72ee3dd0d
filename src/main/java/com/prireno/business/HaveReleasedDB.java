package com.prireno.business;

public class HaveReleasedDB {
	private String dataTime, dataTitle, dataState;

	private String dataImage;

	private boolean isComMeg = true;

	public String getDataContent() {
		return dataContent;
	}

	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}

	private String dataContent;

	public String getDataSignUp() {
		return dataSignUp;
	}

	public void setDataSignUp(String dataSignUp) {
		this.dataSignUp = dataSignUp;
	}

	public String getDataPageViews() {
		return dataPageViews;
	}

	public void setDataPageViews(String dataPageViews) {
		this.dataPageViews = dataPageViews;
	}

	public String getDataRemain() {
		return dataRemain;
	}

	public void setDataRemain(String dataRemain) {
		this.dataRemain = dataRemain;
	}

	private String dataSignUp;

	private String dataPageViews;

	private String dataRemain;

	public HaveReleasedDB() {

	}

	public HaveReleasedDB(String dataTime, String dataTitle ,String dataState ,String dataContent, String dataSignUp, String dataPageViews, String dataRemain, String dataImage, boolean isComMsg) {
		super();
		this.dataTime = dataTime;
		this.dataTitle = dataTitle;
		this.dataState = dataState;
		this.dataContent = dataContent;
		this.dataSignUp = dataSignUp;
		this.dataPageViews = dataPageViews;
		this.dataRemain = dataRemain;
		this.dataImage = dataImage;
		this.isComMeg = isComMsg;
	}

	public boolean getMsgType() {
		return isComMeg;
	}
	
	public String getDataImage() {
		return dataImage;
	}

	public void setDataImage(String dataImage) {
		this.dataImage = dataImage;
	}

	public String getdataTime() {
		return dataTime;
	}

	public void setdataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public String getdataTitle() {
		return dataTitle;
	}

	public void setdataTitle(String dataTitle) {
		this.dataTitle = dataTitle;
	}

	public String getdataState() {
		return dataState;
	}

	public void setdataState(String dataState) {
		this.dataState = dataState;
	}

	public boolean isComMeg() {
		return isComMeg;
	}

	public void setComMeg(boolean isComMeg) {
		this.isComMeg = isComMeg;
	}

}
