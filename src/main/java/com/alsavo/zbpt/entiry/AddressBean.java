/*
 * Immutable value for one search result; the constructor takes longitude before latitude, so
 * callers must pass coordinates in that order.
 */
package com.alsavo.zbpt.entiry;

/** 地址搜索结果（POI）：经纬度、名称、详细地址 */
public class AddressBean {
	private double longitude;
	private double latitude;
	private String title;
	private String text;

	public AddressBean(double longitude, double latitude, String title, String text) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.title = title;
		this.text = text;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
