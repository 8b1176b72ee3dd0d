/*
 * Plain holder for one row shown by HaveReleasedViewAdapter. It keeps the time, title, state,
 * content, sign-up, page-view, remain and image values, all as strings, plus a flag that chooses
 * the row's view type. Values are set only through the constructors and setters, and none are
 * validated.
 */
package com.prireno.business;

public class HaveReleasedDB {
	private String dataTime, dataTitle, dataState;

	private String dataImage;

	/**
	 * Defaults to true, which the adapter maps to view type 0.
	 */
	private boolean isComMsg = true;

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

	/**
	 * Leaves every string null. The adapter calls equals on the state and appends dataImage to an
	 * address, so those should be set before the row is shown.
	 */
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
		this.isComMsg = isComMsg;
	}

	/**
	 * Returns the same field as isComMsg().
	 */
	public boolean getMsgType() {
		return isComMsg;
	}
	
	public String getDataImage() {
		return dataImage;
	}

	public void setDataImage(String dataImage) {
		this.dataImage = dataImage;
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

	public String getDataState() {
		return dataState;
	}

	public void setDataState(String dataState) {
		this.dataState = dataState;
	}

	public boolean isComMsg() {
		return isComMsg;
	}

	public void setComMsg(boolean isComMsg) {
		this.isComMsg = isComMsg;
	}

}
