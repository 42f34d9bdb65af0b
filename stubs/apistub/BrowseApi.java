// Part of the HTTP stand-in (see ApiServer): browsing, i.e. the saved places to deliver to on home (Index/addressFixed)
// and the merchant list by category, keyword and sort, a page at a time (Index/merchantList).
package apistub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BrowseApi {
	private final ApiServer s;

	BrowseApi(ApiServer s) {
		this.s = s;
		s.on("Index/addressFixed", p -> ApiServer.ok(ApiServer.pickAll(s.db.where("address", "m_id", p.get("m_id")),
				"address_id", "consignee", "mobile", "address", "house_number", "lat", "lng")));
		s.on("Index/merchantList", this::merchantList);
	}

	// m_t_id 为空或 "0" 时不限分类；keywords 查商家名、分类名和商品名；sort_order 0 综合（由近到远），
	// 1/2 距离、3/4 销量、5/6 评分，单数从大到小、双数从小到大（与页面上的下、上箭头一致）
	private Map<String, Object> merchantList(ApiServer.Params p) {
		String type = p.get("m_t_id"), key = p.get("keywords");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> m : s.db.rows("merchant")) {
			if (!type.isEmpty() && !type.equals("0") && !type.equals(m.get("m_t_id"))) continue;
			if (key.isEmpty() || matches(m, key)) rows.add(m);
		}
		List<Object> list = s.merchants(rows, p);
		int sort = (int) ApiServer.num(p.get("sort_order"));
		if (sort >= 1 && sort <= 6) {
			String col = new String[] { "distance", "sales", "merchant_score" }[(sort - 1) / 2];
			Comparator<Object> c = Comparator.comparingDouble(r -> ApiServer.num((String) ((Map<?, ?>) r).get(col)));
			list.sort(sort % 2 == 1 ? c.reversed() : c);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("cart", s.inCart(p.get("m_id"), "m_id", p.get("m_id")));
		data.put("merchant_type", ApiServer.pickAll(s.db.rows("merchant_type"), "m_t_id", "type_name"));
		data.put("merchant", ApiServer.page(list, p));
		return ApiServer.ok(data);
	}

	private boolean matches(Map<String, String> m, String key) {
		if (m.get("merchant_name").contains(key)) return true;
		Map<String, String> type = s.db.find("merchant_type", "m_t_id", m.get("m_t_id"));
		if (type != null && type.get("type_name").contains(key)) return true;
		for (Map<String, String> g : s.db.where("goods", "merchant_id", m.get("merchant_id"))) {
			if (g.get("goods_name").contains(key)) return true;
		}
		return false;
	}
}
