// Stand-in for the AMap location SDK: the client options (mode, address, interval).
package com.amap.api.location;

public class AMapLocationClientOption {

	public static enum AMapLocationMode {
		Hight_Accuracy
	}

	private long interval = 2000;
	private boolean needAddress = true;

	/** 这里只有一种定位来源，模式不起作用 */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	boolean isNeedAddress() {
		return needAddress;
	}

	/** 连续定位的间隔（毫秒），默认 2000 */
	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	long getInterval() {
		return interval;
	}
}
