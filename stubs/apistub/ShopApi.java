// Part of the HTTP stand-in (see ApiServer): the merchant page and goods details — merchant header, goods by type with the
// member's cart counts, goods details, merchant evaluations, and the member's favourite goods and merchants.
package apistub;

import static apistub.ApiServer.num;
import static apistub.ApiServer.page;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.pick;
import static apistub.ApiServer.pickAll;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {
	private final ApiServer s;

	ShopApi(ApiServer s) {
		this.s = s;
		s.on("Index/merchantInfo", this::merchantInfo);
		s.on("Index/goodsList", this::goodsList);
		s.on("Index/goodInfo", this::goodInfo);
		s.on("Index/merchantEvaluateList", this::merchantEvaluateList);
		s.on("Collect/CollectGoods", p -> collect(p, "collect_goods", "goods", "goods_id", "收藏成功"));
		s.on("Collect/CollectMerchant", p -> collect(p, "collect_merchant", "merchant", "merchant_id", "关注成功"));
		s.on("Collect/deleteGoods", p -> uncollect(p, "collect_goods", "goods_id"));
		s.on("Collect/deleteMerchant", p -> uncollect(p, "collect_merchant", "merchant_id"));
	}

	// 商家页头部：收藏状态、购物车总件数、起送与上楼费、电话地址、优惠
	private Map<String, Object> merchantInfo(ApiServer.Params p) {
		Map<String, String> m = merchant(p.get("merchant_id"));
		String mId = viewer(p);
		Map<String, Object> data = pick(m, "merchant_id", "merchant_name", "head_pic", "delivery_price", "freight",
				"go_upstairs_cost", "merchant_status", "hotline", "merchant_address", "house_number");
		data.put("collect", collected("collect_merchant", mId, "merchant_id", m.get("merchant_id")));
		data.put("cart_count", s.inCart(mId, "m_id", mId));
		data.put("active", pickAll(s.db.where("active", "merchant_id", m.get("merchant_id")), "conditions", "price"));
		return ok(data);
	}

	// 商家的商品按分类；goods_count 是会员购物车里的件数，cart 全部商家、total_num 本商家
	private Map<String, Object> goodsList(ApiServer.Params p) {
		Map<String, String> m = merchant(p.get("merchant_id"));
		String mId = viewer(p);
		Map<String, Object> data = pick(m, "merchant_id", "delivery_price", "freight", "merchant_status");
		data.put("cart", s.inCart(mId, "m_id", mId));
		data.put("total_num", s.inCart(mId, "merchant_id", m.get("merchant_id")));
		List<Object> types = new ArrayList<>();
		for (Map<String, String> t : s.db.where("goods_type", "merchant_id", m.get("merchant_id"))) {
			List<Object> goods = new ArrayList<>();
			for (Map<String, String> g : s.db.where("goods", "g_t_id", t.get("g_t_id"))) {
				Map<String, Object> row = goods(g, mId);
				row.put("goods_count", s.inCart(mId, "goods_id", g.get("goods_id")));
				goods.add(row);
			}
			Map<String, Object> type = pick(t, "g_t_id", "type_name");
			type.put("goods", goods);
			types.add(type);
		}
		data.put("goods_type", types);
		return ok(data);
	}

	private Map<String, Object> goodInfo(ApiServer.Params p) {
		Map<String, String> g = s.db.find("goods", "goods_id", p.get("goods_id"));
		if (g == null) throw new ApiServer.Fail("商品不存在");
		Map<String, Object> data = goods(g, viewer(p));
		data.put("active", pickAll(s.db.where("active", "merchant_id", g.get("merchant_id")), "conditions", "price"));
		return ok(data);
	}

	// 评价最新的在前，每页 10 条；头部是全部评价的平均分和 4 分以上的好评率
	private Map<String, Object> merchantEvaluateList(ApiServer.Params p) {
		List<Map<String, String>> all = s.db.where("evaluate", "merchant_id", merchant(p.get("merchant_id")).get("merchant_id"));
		all.sort((a, b) -> b.get("create_time").compareTo(a.get("create_time")));
		double merchantScore = 0, deliveryScore = 0;
		int good = 0;
		for (Map<String, String> e : all) {
			merchantScore += num(e.get("merchant_score"));
			deliveryScore += num(e.get("delivery_score"));
			if (num(e.get("merchant_score")) >= 4) good++;
		}
		int n = Math.max(all.size(), 1);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("total_score", score((merchantScore + deliveryScore) / 2 / n));
		data.put("merchant_score", score(merchantScore / n));
		data.put("delivery_score", score(deliveryScore / n));
		data.put("goods_evaluate", Math.round(100.0 * good / n) + "%");
		List<Object> comment = new ArrayList<>();
		for (Map<String, String> e : page(all, p)) {
			Map<String, String> who = s.db.find("member", "m_id", e.get("m_id"));
			Map<String, Object> row = pick(e, "create_time", "merchant_score", "comment");
			row.put("member", who == null ? Map.of("head_pic", "", "nickname", "") : pick(who, "head_pic", "nickname"));
			row.put("reply", e.get("reply") == null ? "" : e.get("reply"));
			List<Object> pics = new ArrayList<>();
			for (String pic : e.get("eva_pic").split(",")) {
				if (!pic.isEmpty()) pics.add(Map.of("eva_pic", pic));
			}
			row.put("evaluate_pic", pics);
			comment.add(row);
		}
		data.put("comment", comment);
		return ok(data);
	}

	// 收藏一件商品或一个商家；已收藏的不重复记
	private Map<String, Object> collect(ApiServer.Params p, String table, String of, String col, String message) {
		String mId = s.member(p).get("m_id");
		Map<String, String> target = s.db.find(of, col, p.get(col));
		if (target == null) throw new ApiServer.Fail(of.equals("goods") ? "商品不存在" : "商家不存在");
		if (collected(table, mId, col, p.get(col)).equals("0")) s.db.rows(table).add(Store.row("m_id", mId, col, p.get(col)));
		return ok(message, "");
	}

	// 取消收藏：单个 id 或收藏列表页的 "12,15," 逗号列表
	private Map<String, Object> uncollect(ApiServer.Params p, String table, String col) {
		String mId = s.member(p).get("m_id");
		List<String> ids = List.of(p.get(col).split(","));
		s.db.rows(table).removeIf(r -> r.get("m_id").equals(mId) && ids.contains(r.get(col)));
		return ok("取消收藏成功", "");
	}

	private Map<String, String> merchant(String id) {
		Map<String, String> m = s.db.find("merchant", "merchant_id", id);
		if (m == null) throw new ApiServer.Fail("商家不存在");
		return m;
	}

	/** The requesting member's m_id, or "" when anonymous ("a", "" or unknown): these pages answer either way. */
	private String viewer(ApiServer.Params p) {
		Map<String, String> m = s.db.find("member", "m_id", p.get("m_id"));
		return m == null ? "" : m.get("m_id");
	}

	// 商品详情与列表共有的字段；count 是收藏了它的会员数
	private Map<String, Object> goods(Map<String, String> g, String mId) {
		Map<String, Object> row = pick(g, "goods_id", "goods_name", "goods_pic", "sales", "goods_price");
		row.put("count", String.valueOf(s.db.where("collect_goods", "goods_id", g.get("goods_id")).size()));
		row.put("collect", collected("collect_goods", mId, "goods_id", g.get("goods_id")));
		return row;
	}

	/** "1" when the member has collected the goods or merchant, else "0". */
	private String collected(String table, String mId, String col, String id) {
		for (Map<String, String> r : s.db.where(table, "m_id", mId)) {
			if (r.get(col).equals(id)) return "1";
		}
		return "0";
	}

	private static String score(double v) {
		return String.format("%.1f", v);
	}
}
