// Stand-in for the AMap search SDK: reverse geocoding answered from the place list in
// com/amap/api/places.txt. The address is that of the nearest place; the POIs are the nearest places
// (up to 10, nearest first, whatever the radius). The answer comes on the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		// This runs on the calling thread and only the answer is posted; the SDK searches in the
		// background.
		List<Places.Place> near = Places.nearest(query.point.getLatitude(), query.point.getLongitude());
		RegeocodeAddress address = new RegeocodeAddress();
		Places.Place first = near.get(0);
		address.formatAddress = first.address();
		address.province = first.province;
		address.city = first.city;
		address.pois = new ArrayList<PoiItem>();
		for (Places.Place p : near.subList(0, Math.min(10, near.size()))) {
			address.pois.add(new PoiItem(p.name, new LatLonPoint(p.lat, p.lng), p.name, p.street + p.number));
		}
		final RegeocodeResult result = new RegeocodeResult(address);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onRegeocodeSearched(result, 1000);
			}
		});
	}
}
