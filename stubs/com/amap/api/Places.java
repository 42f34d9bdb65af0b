// Stand-in helper for the AMap location and search stand-ins: the small place list (places.txt next to this file,
// read from the classpath) that fixes, reverse geocodes and POI searches answer from.
package com.amap.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {

	/** 一个地点：名称、坐标、省市区、街道门牌 */
	public static final class Place {
		public String name, province, city, district, street, number;
		public double lat, lng;

		/** 完整地址，如 浙江省杭州市拱墅区体育场路1号 */
		public String address() {
			return province + city + district + street + number;
		}
	}

	private static List<Place> all;

	private static synchronized List<Place> all() {
		if (all == null) {
			all = new ArrayList<Place>();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(
					Places.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = r.readLine()) != null) {
					if (line.trim().isEmpty() || line.startsWith("#")) continue;
					String[] f = line.split("\\|");
					Place p = new Place();
					p.name = f[0];
					p.lat = Double.parseDouble(f[1]);
					p.lng = Double.parseDouble(f[2]);
					p.province = f[3];
					p.city = f[4];
					p.district = f[5];
					p.street = f[6];
					p.number = f[7];
					all.add(p);
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return all;
	}

	/** 按距离由近到远排列的全部地点 */
	public static List<Place> nearest(final double lat, final double lng) {
		List<Place> list = new ArrayList<Place>(all());
		list.sort(Comparator.comparingDouble(p -> distance(p, lat, lng)));
		return list;
	}

	/** 名称或地址含关键字的地点；city 不为空时只取该城市（"杭州" 与 "杭州市" 都算） */
	public static List<Place> search(String keyword, String city) {
		List<Place> list = new ArrayList<Place>();
		for (Place p : all()) {
			if (city != null && !city.isEmpty() && !p.city.startsWith(city) && !city.startsWith(p.city)) continue;
			if (p.name.contains(keyword) || p.address().contains(keyword)) list.add(p);
		}
		return list;
	}

	// 近距离下的平面近似，只用于排序
	private static double distance(Place p, double lat, double lng) {
		double dx = (p.lng - lng) * Math.cos(Math.toRadians(lat));
		double dy = p.lat - lat;
		return dx * dx + dy * dy;
	}
}
