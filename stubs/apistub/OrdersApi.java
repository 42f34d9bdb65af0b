// Part of the HTTP stand-in (see ApiServer): my orders and evaluations. The lists, details, cancel, confirm, delete and
// evaluate calls of the three order kinds (shop, group-buy, errand) and the member's evaluations.
// The orders themselves are made by the cart, group and errand parts, and moved on by merchants and couriers (the seed).
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apistub.ApiServer.Fail;
import apistub.ApiServer.Params;

class OrdersApi {
	private final ApiServer s;
	private final Store db;

	OrdersApi(ApiServer s) {
		this.s = s;
		db = s.db;
		s.on("Order/orderList", this::orderList);
		s.on("Order/orderInfo", this::orderInfo);
		s.on("Order/cancellation", p -> cancel(mine("orders", "order_id", p), "order_status", "9"));
		s.on("Order/confirm", p -> move(mine("orders", "order_id", p), "order_status", "1 2 3 4 5 6", "7", "确认收货成功"));
		s.on("Order/deleteOrder", p -> delete(mine("orders", "order_id", p), "order_status", "7 8 9 10"));
		s.on("Order/evaluate", this::evaluate);
		s.on("Group/groupOrderList", this::groupOrderList);
		s.on("Group/groupOrderInfo", this::groupOrderInfo);
		s.on("Group/cancelOrder", p -> cancel(mine("group_order", "group_order_id", p), "status", "4"));
		s.on("Group/confirmOrder", p -> move(mine("group_order", "group_order_id", p), "status", "1 2", "3", "确认收货成功"));
		s.on("Group/deleteOrder", p -> delete(mine("group_order", "group_order_id", p), "status", "3 4"));
		s.on("DeliveryOrder/deliveryOrderList", this::deliveryOrderList);
		s.on("DeliveryOrder/confirmOrder", p -> move(mine("delivery_order", "d_o_id", p), "status", "4", "5", "订单已完成"));
		s.on("DeliveryOrder/deliveryEvaluate", this::deliveryEvaluate);
		s.on("DeliveryOrder/deleteOrder", p -> delete(mine("delivery_order", "d_o_id", p), "status", "6 7"));
		s.on("Member/evaluateList", this::evaluateList);
	}

	// type 10 全部，0 待支付，6 待收货（1-6），7 待评价
	private Map<String, Object> orderList(Params p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> o : page("orders", "order_id", "order_status", p, Map.of("0", "0", "6", "1 2 3 4 5 6", "7", "7"))) {
			Map<String, Object> row = ApiServer.pick(o, "order_id", "order_status");
			Map<String, String> m = db.find("merchant", "merchant_id", o.get("merchant_id"));
			row.put("merchant_name", m.get("merchant_name"));
			row.put("merchant_pic", m.get("head_pic"));
			row.put("goods", ApiServer.pickAll(db.where("order_goods", "order_id", o.get("order_id")), "goods_name", "num"));
			list.add(row);
		}
		return ApiServer.ok(list);
	}

	// address 为下单时的收货人快照，没有时是 []；order_price 总计（优惠前），total_price 实付
	private Map<String, Object> orderInfo(Params p) {
		Map<String, String> o = mine("orders", "order_id", p);
		List<Map<String, String>> goods = db.where("order_goods", "order_id", o.get("order_id"));
		Map<String, Object> data = ApiServer.pick(o, "order_id", "order_sn", "order_status", "merchant_id");
		data.put("merchant_name", db.find("merchant", "merchant_id", o.get("merchant_id")).get("merchant_name"));
		data.put("goods_name", goods.isEmpty() ? "" : goods.get(0).get("goods_name"));
		data.put("goods_info", ApiServer.pickAll(goods, "goods_name", "num", "price"));
		data.put("address", o.get("consignee").isEmpty() ? List.of() : ApiServer.pick(o, "address", "house_number", "mobile", "consignee"));
		data.putAll(ApiServer.pick(o, "delivery_price", "upstair_price", "coupon", "order_price", "total_price", "message", "create_time"));
		return ApiServer.ok(data);
	}

	// 评价：7 → 8，图片 evaluate_pic[0..4] 已由 params 存成图片地址；商家评分取其全部评价的平均
	private Map<String, Object> evaluate(Params p) {
		Map<String, String> o = mine("orders", "order_id", p);
		move(o, "order_status", "7", "8", "");
		List<String> pics = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			if (!p.get("evaluate_pic[" + i + "]").isEmpty()) pics.add(p.get("evaluate_pic[" + i + "]"));
		}
		db.rows("evaluate").add(Store.row("evaluate_id", db.nextId("evaluate", "evaluate_id"), "m_id", o.get("m_id"),
				"merchant_id", o.get("merchant_id"), "order_id", o.get("order_id"), "merchant_score", p.get("merchant_score"),
				"delivery_score", p.get("delivery_score"), "comment", p.get("comment"), "eva_pic", String.join(",", pics),
				"create_time", ApiServer.now(), "reply", ""));
		double sum = 0;
		List<Map<String, String>> all = db.where("evaluate", "merchant_id", o.get("merchant_id"));
		for (Map<String, String> e : all) sum += ApiServer.num(e.get("merchant_score"));
		db.find("merchant", "merchant_id", o.get("merchant_id")).put("merchant_score", String.format("%.1f", sum / all.size()));
		return ApiServer.ok("评价成功", "");
	}

	// type 5 全部，0 待支付，2 待收货（1-2），3 已完成
	private Map<String, Object> groupOrderList(Params p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> o : page("group_order", "group_order_id", "status", p, Map.of("0", "0", "2", "1 2", "3", "3"))) {
			Map<String, String> g = db.find("group_buy", "g_b_id", o.get("g_b_id"));
			Map<String, Object> row = ApiServer.pick(o, "group_order_id", "status");
			row.put("merchant_name", db.find("merchant", "merchant_id", g.get("merchant_id")).get("merchant_name"));
			row.put("goods_info", Map.of("goods_name", g.get("goods_name"), "goods_num", o.get("goods_num")));
			list.add(row);
		}
		return ApiServer.ok(list);
	}

	// 没有 m_id；app 把 coupon_id 当优惠金额显示，所以这里给金额
	private Map<String, Object> groupOrderInfo(Params p) {
		Map<String, String> o = db.find("group_order", "group_order_id", p.get("group_order_id"));
		if (o == null || "1".equals(o.get("deleted"))) throw new Fail("订单不存在");
		Map<String, Object> goods = ApiServer.pick(o, "goods_price", "goods_num");
		goods.put("goods_name", db.find("group_buy", "g_b_id", o.get("g_b_id")).get("goods_name"));
		goods.put("price", ApiServer.money(ApiServer.num(o.get("goods_price")) * ApiServer.num(o.get("goods_num"))));
		Map<String, Object> data = ApiServer.pick(o, "group_order_id", "order_sn", "status");
		data.put("goods_info", goods);
		data.put("address", ApiServer.pick(o, "consignee", "mobile", "address", "house_number"));
		data.putAll(ApiServer.pick(o, "delivery_price", "upstair_price"));
		data.put("coupon_id", o.get("coupon").isEmpty() ? "0.00" : o.get("coupon"));
		data.putAll(ApiServer.pick(o, "total_price", "order_price", "remark", "create_time"));
		return ApiServer.ok(data);
	}

	// type 8 全部，0 待支付，1 待收件（1-4），5 待评价
	private Map<String, Object> deliveryOrderList(Params p) {
		return ApiServer.ok(ApiServer.pickAll(page("delivery_order", "d_o_id", "status", p, Map.of("0", "0", "1", "1 2 3 4", "5", "5")),
				"d_o_id", "status", "create_time", "c_t_id", "ship_address", "receipt_address"));
	}

	// 评价跑男：5 → 6，星级存整数
	private Map<String, Object> deliveryEvaluate(Params p) {
		Map<String, String> o = mine("delivery_order", "d_o_id", p);
		move(o, "status", "5", "6", "");
		o.put("delivery_score", String.valueOf(Math.round(ApiServer.num(p.get("score")))));
		o.put("delivery_evaluate", p.get("content"));
		return ApiServer.ok("评价成功", "");
	}

	// 我的评价：每次 Order/evaluate 一条，新的在前
	private Map<String, Object> evaluateList(Params p) {
		Map<String, String> m = s.member(p);
		List<Object> list = new ArrayList<>();
		for (Map<String, String> e : db.where("evaluate", "m_id", m.get("m_id"))) {
			Map<String, Object> row = ApiServer.pick(e, "merchant_id");
			row.put("merchant_name", db.find("merchant", "merchant_id", e.get("merchant_id")).get("merchant_name"));
			row.putAll(ApiServer.pick(e, "merchant_score"));
			row.put("nickname", m.get("nickname"));
			row.put("member_head_pic", m.get("head_pic"));
			row.putAll(ApiServer.pick(e, "comment", "create_time", "reply"));
			List<Object> pics = new ArrayList<>();
			for (String url : e.get("eva_pic").split(",")) {
				if (!url.isEmpty()) pics.add(Map.of("eva_pic", url));
			}
			row.put("evaluate_pic", pics);
			list.add(0, row);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("count", String.valueOf(list.size()));
		data.put("member", ApiServer.pick(m, "nickname", "head_pic"));
		data.put("order", list);
		return ApiServer.ok(data);
	}

	// ---------------------------------------------------------------- helpers

	/** The logged-in member's order of this table named by the request's id param, unless deleted. */
	private Map<String, String> mine(String table, String id, Params p) {
		Map<String, String> o = db.find(table, id, p.get(id));
		if (o == null || !o.get("m_id").equals(s.member(p).get("m_id")) || "1".equals(o.get("deleted"))) throw new Fail("订单不存在");
		return o;
	}

	/** One page of the member's orders, newest first; a type other than the keys of types lists them all. */
	private List<Map<String, String>> page(String table, String id, String status, Params p, Map<String, String> types) {
		String mId = s.member(p).get("m_id");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : db.rows(table)) {
			String in = types.get(p.get("type"));
			if (o.get("m_id").equals(mId) && !"1".equals(o.get("deleted")) && (in == null || among(o.get(status), in))) rows.add(o);
		}
		rows.sort((a, b) -> Integer.compare(Integer.parseInt(b.get(id)), Integer.parseInt(a.get(id))));
		return ApiServer.page(rows, p);
	}

	/** Moves an order on from one of the statuses in from (separated by spaces) to the status to. */
	private Map<String, Object> move(Map<String, String> o, String col, String from, String to, String message) {
		if (!among(o.get(col), from)) throw new Fail("订单状态已变化，请刷新");
		o.put(col, to);
		if (!message.isEmpty()) notice(o, message);
		return ApiServer.ok(message, "");
	}

	/** The member's order message of a status change (order_type 1 shop, 2 errand, 3 group). */
	private void notice(Map<String, String> o, String what) {
		String key = o.containsKey("d_o_id") ? "d_o_id" : o.containsKey("group_order_id") ? "group_order_id" : "order_id";
		String type = key.equals("d_o_id") ? "2" : key.equals("group_order_id") ? "3" : "1";
		s.message(o.get("m_id"), "2", what, "订单" + o.get("order_sn") + what, type, o.get(key), o.get("order_sn"));
	}

	/** Cancels an unpaid order and gives its coupon back. */
	private Map<String, Object> cancel(Map<String, String> o, String col, String to) {
		move(o, col, "0", to, "");
		Map<String, String> c = db.find("coupon", "m_cou_id", o.get("coupon_id"));
		if (c != null) c.put("used", "0");
		notice(o, "订单已取消");
		return ApiServer.ok("订单已取消", "");
	}

	private static boolean among(String status, String statuses) {
		return List.of(statuses.split(" ")).contains(status);
	}

	private Map<String, Object> delete(Map<String, String> o, String col, String from) {
		move(o, col, from, o.get(col), "");
		o.put("deleted", "1");
		return ApiServer.ok("订单已删除", "");
	}
}
