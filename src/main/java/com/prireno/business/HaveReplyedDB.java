/*
 * Holds one replied-list entry as seven strings plus an isComMsg flag that defaults to true. An
 * entry can be built empty and filled through setters, or set all at once with the eight-argument
 * constructor. HaveReplyedViewAdapter reads the string getters to fill one row. getMsgType and
 * isComMsg both return the same flag.
 */
package com.prireno.business;

/**
 * @Description 报名已回复实体类
 */
public class HaveReplyedDB {

	private String username;

	private String mobile;

	private String receipt;

	private String payment;

	private String signUpTime;

	private String number;

	private String state;

	/**
	 * This stays true after the no-argument constructor; only the full constructor or setComMsg
	 * changes it.
	 */
	private boolean isComMsg = true;// 消息类型

	public HaveReplyedDB() {
	}

	/**
	 * Stores each argument as given. The adapter calls equals on the receipt, so a null receipt
	 * makes binding that row throw.
	 */
	public HaveReplyedDB(String username, String mobile, String receipt,
			String payment, String signUpTime, String number, String state,
			boolean isComMsg) {
		this.username = username;
		this.mobile = mobile;
		this.receipt = receipt;
		this.payment = payment;
		this.signUpTime = signUpTime;
		this.number = number;
		this.state = state;
		this.isComMsg = isComMsg;
	}

	public boolean getMsgType() {
		return isComMsg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getSignUpTime() {
		return signUpTime;
	}

	public void setSignUpTime(String signUpTime) {
		this.signUpTime = signUpTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isComMsg() {
		return isComMsg;
	}

	public void setComMsg(boolean isComMsg) {
		this.isComMsg = isComMsg;
	}
}
