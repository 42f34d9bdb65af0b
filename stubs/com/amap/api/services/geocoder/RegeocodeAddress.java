// Stand-in for the AMap search SDK: the address found for a point, with the places nearby.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
	String formatAddress, province, city;
	List<PoiItem> pois;

	public String getFormatAddress() {
		return formatAddress;
	}

	/** 由近到远，可修改的列表 */
	public List<PoiItem> getPois() {
		return pois;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
