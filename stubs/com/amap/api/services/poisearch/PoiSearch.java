// Stand-in for the AMap search SDK: keyword POI search answered from the place list in
// com/amap/api/places.txt (keyword in the name or address, within the query's city when one is given).
// The answer comes on the main thread with code 1000, also when nothing matches (empty list).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

	public static class Query {
		final String keyword, city;

		public Query(String keyword, String category, String city) {
			// 分类不起作用
			this.keyword = keyword;
			this.city = city;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		// All matches are found at once on the calling thread; the SDK searches in the background
		// and returns pages.
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		for (Places.Place p : Places.search(query.keyword, query.city)) {
			pois.add(new PoiItem(p.name, new LatLonPoint(p.lat, p.lng), p.name, p.street + p.number));
		}
		final PoiResult result = new PoiResult(pois);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onPoiSearched(result, 1000);
			}
		});
	}
}
