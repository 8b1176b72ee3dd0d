package com.prireno.business;

/**
 * @Description 报名已回复实体类
 */
public class HaveReplyedDB {

	private String test01;

	private String test02;

	private String test03;

	private String test04;

	private String test05;

	private String test06;

	private String test07;

	private boolean isComMeg = true;// 消息类型

	public HaveReplyedDB() {
	}

	public HaveReplyedDB(String test01, String test02, String test03,
			String test04, String test05, String test06, String test07,
			boolean isComMsg) {
		this.test01 = test01;
		this.test02 = test02;
		this.test03 = test03;
		this.test04 = test04;
		this.test05 = test05;
		this.test06 = test06;
		this.test07 = test07;
		this.isComMeg = isComMsg;
	}

	public boolean getMsgType() {
		return isComMeg;
	}

	public String getTest01() {
		return test01;
	}

	public void setTest01(String test01) {
		this.test01 = test01;
	}

	public String getTest02() {
		return test02;
	}

	public void setTest02(String test02) {
		this.test02 = test02;
	}

	public String getTest03() {
		return test03;
	}

	public void setTest03(String test03) {
		this.test03 = test03;
	}

	public String getTest04() {
		return test04;
	}

	public void setTest04(String test04) {
		this.test04 = test04;
	}

	public String getTest05() {
		return test05;
	}

	public void setTest05(String test05) {
		this.test05 = test05;
	}

	public String getTest06() {
		return test06;
	}

	public void setTest06(String test06) {
		this.test06 = test06;
	}

	public String getTest07() {
		return test07;
	}

	public void setTest07(String test07) {
		this.test07 = test07;
	}

	public boolean isComMeg() {
		return isComMeg;
	}

	public void setComMeg(boolean isComMeg) {
		this.isComMeg = isComMeg;
	}
}
