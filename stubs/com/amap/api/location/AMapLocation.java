// Stand-in for the AMap location SDK: one fix. Without a fix the error code is non-zero and the
// address fields are empty strings.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	int errorCode;
	String errorInfo = "success";
	String city = "", province = "", aoiName = "", poiName = "", street = "", streetNum = "", address = "";

	AMapLocation() {
		super("lbs");
	}

	/** 0 为定位成功 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getAoiName() {
		return aoiName;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public String getAddress() {
		return address;
	}
}
