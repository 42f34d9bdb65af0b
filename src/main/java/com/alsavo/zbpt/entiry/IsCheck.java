/*
 * One delivery address plus a selection flag. Everything except the flag is fixed at construction;
 * setIsCheck changes the flag in place, so a list of these can mark the chosen address. The house
 * number is kept apart from the address text.
 */
package com.alsavo.zbpt.entiry;

/** 收货地址及其选中状态 */
public class IsCheck {
	private boolean isCheck;
	private String address_id;
	private String consignee;
	private String mobile;
	private String address;
	private String house_number;

	public IsCheck(boolean isCheck, String address_id, String consignee,
			String mobile, String address, String house_number) {
		this.isCheck = isCheck;
		this.address_id = address_id;
		this.consignee = consignee;
		this.mobile = mobile;
		this.address = address;
		this.house_number = house_number;
	}

	public boolean isIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getHouse_number() {
		return house_number;
	}
}
