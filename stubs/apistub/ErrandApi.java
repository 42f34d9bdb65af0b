// Part of the HTTP stand-in (see ApiServer): the errand (代取/代送) endpoints — couriers near a point, the member's errand
// addresses (history and favourites, table errand_address), errand orders (delivery_order) with their payment, tips
// (thanks), cancelling with a refund, and the courier app's grab of an order.
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ErrandApi {
	private final ApiServer s;

	ErrandApi(ApiServer s) {
		this.s = s;
		s.on("Index/Address", this::couriers);
		s.on("DeliveryOrder/chooseAddress", this::chooseAddress);
		s.on("DeliveryOrder/historyAddress", this::historyAddress);
		s.on("DeliveryOrder/collectAddress", this::collectAddress);
		s.on("DeliveryOrder/alreadyAddDelivery", p -> ApiServer.ok(Map.of("ps_distance", km(p))));
		s.on("DeliveryOrder/addDeliveryOrder", this::addDeliveryOrder);
		s.on("DeliveryOrder/deliveryOrderInfo", this::deliveryOrderInfo);
		s.on("DeliveryOrder/balanceOrder", this::balanceOrder);
		s.on("DeliveryOrder/findStatus", this::findStatus);
		s.on("DeliveryOrder/cancelOrder", this::cancelOrder);
		s.on("DeliveryOrder/addThanksPrice", this::addThanksPrice);
		s.on("DeliveryOrder/balanceThanksPrice", this::balanceThanksPrice);
		s.on("DeliveryOrder/findThanksStatus", this::findThanksStatus);
		s.on("DeliveryOrder/grabOrder", this::grabOrder);
	}

	// 附近 3 公里内的跑男
	private Map<String, Object> couriers(ApiServer.Params p) {
		List<Map<String, String>> near = new ArrayList<>();
		for (Map<String, String> c : s.db.rows("courier")) {
			if (s.distance(p, c) <= 3000) near.add(c);
		}
		return ApiServer.ok(Map.of("count", String.valueOf(near.size()), "delivery", ApiServer.pickAll(near, "lat", "lng")));
	}

	private static final String[] ADDRESS = { "c_a_id", "hot_point", "address", "house_number", "lat", "lng", "is_collect" };

	// 历史地址和其中收藏的地址，按先后
	private Map<String, Object> chooseAddress(ApiServer.Params p) {
		List<Map<String, String>> history = s.db.where("errand_address", "m_id", s.member(p).get("m_id"));
		List<Map<String, String>> collect = new ArrayList<>();
		for (Map<String, String> a : history) {
			if (a.get("is_collect").equals("1")) collect.add(a);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("history", ApiServer.pickAll(history, ADDRESS));
		data.put("collect", ApiServer.pickAll(collect, ADDRESS));
		return ApiServer.ok(data);
	}

	// 同一地点（名称、地址、门牌都相同）只记一条，再次选中时更新坐标
	private Map<String, Object> historyAddress(ApiServer.Params p) {
		String mId = s.member(p).get("m_id");
		Map<String, String> a = null;
		for (Map<String, String> r : s.db.where("errand_address", "m_id", mId)) {
			if (r.get("hot_point").equals(p.get("hot_point")) && r.get("address").equals(p.get("address"))
					&& r.get("house_number").equals(p.get("number"))) a = r;
		}
		if (a == null) {
			s.db.rows("errand_address").add(a = Store.row("c_a_id", s.db.nextId("errand_address", "c_a_id"), "m_id", mId,
					"hot_point", p.get("hot_point"), "address", p.get("address"), "house_number", p.get("number"),
					"lat", "", "lng", "", "is_collect", "0"));
		}
		a.put("lat", p.get("lat"));
		a.put("lng", p.get("lng"));
		return ApiServer.ok(a.get("c_a_id"));
	}

	// type 1 收藏，2 取消收藏
	private Map<String, Object> collectAddress(ApiServer.Params p) {
		Map<String, String> a = s.db.find("errand_address", "c_a_id", p.get("c_a_id"));
		if (a == null || !a.get("m_id").equals(s.member(p).get("m_id"))) throw new ApiServer.Fail("地址不存在");
		a.put("is_collect", p.get("type").equals("1") ? "1" : "0");
		return ApiServer.ok(p.get("type").equals("1") ? "收藏成功" : "已取消收藏", "");
	}

	/** Kilometres between the ship and the receipt point, "0" while either is missing. */
	private String km(ApiServer.Params p) {
		if (p.get("ship_lat").isEmpty() || p.get("ship_lng").isEmpty() || p.get("receipt_lat").isEmpty()
				|| p.get("receipt_lng").isEmpty()) return "0";
		ApiServer.Params ship = new ApiServer.Params();
		ship.put("lat", p.get("ship_lat"));
		ship.put("lng", p.get("ship_lng"));
		return String.format("%.2f", s.distance(ship, Store.row("lat", p.get("receipt_lat"), "lng", p.get("receipt_lng"))) / 1000);
	}

	// 新订单待支付（status 0）
	private Map<String, Object> addDeliveryOrder(ApiServer.Params p) {
		String mId = s.member(p).get("m_id");
		if (p.get("ship_address").isEmpty() || p.get("receipt_address").isEmpty()) throw new ApiServer.Fail("请选择地址");
		if (ApiServer.num(p.get("price")) <= 0) throw new ApiServer.Fail("订单价格不对");
		String id = s.db.nextId("delivery_order", "d_o_id"), sn = s.orderSn(), price = ApiServer.money(ApiServer.num(p.get("price")));
		Map<String, String> o = Store.row("d_o_id", id, "m_id", mId, "order_sn", sn, "status", "0", "price", price,
				"delivery_id", "", "delivery_score", "", "delivery_evaluate", "", "create_time", ApiServer.now(), "deleted", "0");
		for (String c : new String[] { "type", "ship_address", "ship_number", "ship_tel", "ship_lat", "ship_lng", "receipt_address",
				"receipt_number", "receipt_tel", "receipt_lat", "receipt_lng", "c_t_id", "delivery_time", "message", "ps_distance" }) {
			o.put(c, p.get(c));
		}
		s.db.rows("delivery_order").add(o);
		s.message(mId, "2", "下单成功", "您的跑腿订单已提交，请尽快支付。", "2", id, sn);
		return ApiServer.ok("下单成功", Map.of("order_id", id, "order_price", price, "order_sn", sn));
	}

	private Map<String, Object> deliveryOrderInfo(ApiServer.Params p) {
		Map<String, String> o = s.db.find("delivery_order", "d_o_id", p.get("d_o_id"));
		if (o == null) throw new ApiServer.Fail("订单不存在");
		Map<String, Object> data = ApiServer.pick(o, "d_o_id", "order_sn", "status", "delivery_time", "ship_address",
				"receipt_address", "c_t_id", "price", "ps_distance", "delivery_score", "delivery_evaluate");
		Map<String, String> c = s.db.find("courier", "delivery_id", o.get("delivery_id"));
		data.put("delivery", c == null ? new LinkedHashMap<>() : ApiServer.pick(c, "account", "head_pic", "nickname"));
		data.put("delivery_count", c == null ? "0" : c.get("delivery_count"));
		return ApiServer.ok(data);
	}

	/** The member's own errand order named by d_o_id. */
	private Map<String, String> order(ApiServer.Params p, Map<String, String> m) {
		Map<String, String> o = s.db.find("delivery_order", "d_o_id", p.get("d_o_id"));
		if (o == null || !o.get("m_id").equals(m.get("m_id"))) throw new ApiServer.Fail("订单不存在");
		return o;
	}

	// 余额支付：扣订单价（不信客户端传的 delivery_price），待接单（status 1）
	private Map<String, Object> balanceOrder(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		Map<String, String> o = order(p, m);
		if (!o.get("status").equals("0")) throw new ApiServer.Fail("订单不是待支付状态");
		s.payFromBalance(m, ApiServer.num(o.get("price")), "支付跑腿订单", o.get("order_sn"));
		return paid(o);
	}

	private Map<String, Object> paid(Map<String, String> o) {
		o.put("status", "1");
		s.message(o.get("m_id"), "2", "支付成功", "您的跑腿订单已支付，正在为您寻找跑男。", "2", o.get("d_o_id"), o.get("order_sn"));
		return ApiServer.ok("支付成功", Map.of("status", "1"));
	}

	// 支付宝：测试说已付款后才成功，且只入账一次
	private Map<String, Object> findStatus(ApiServer.Params p) {
		Map<String, String> o = s.db.find("delivery_order", "order_sn", p.get("order_sn"));
		if (o == null) throw new ApiServer.Fail("订单不存在");
		if (!s.paidByAlipay(o.get("order_sn"))) throw new ApiServer.Fail("订单未支付");
		return o.get("status").equals("0") ? paid(o) : ApiServer.ok("支付成功", Map.of("status", o.get("status")));
	}

	// 送达前（0-3）可取消；已付的钱（含已付的感谢费）退回余额
	private Map<String, Object> cancelOrder(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		Map<String, String> o = order(p, m);
		int status = Integer.parseInt(o.get("status"));
		if (status > 3) throw new ApiServer.Fail("订单不能取消");
		if (status > 0) s.addToBalance(m, ApiServer.num(o.get("price")), "跑腿订单退款", o.get("order_sn"));
		o.put("status", "7");
		s.message(m.get("m_id"), "2", "订单已取消", status > 0 ? "您的跑腿订单已取消，付款已退回余额。" : "您的跑腿订单已取消。",
				"2", o.get("d_o_id"), o.get("order_sn"));
		return ApiServer.ok("订单已取消", "");
	}

	// 已付款、未送达的订单才能加感谢费；付款后才计入订单价
	private Map<String, Object> addThanksPrice(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		Map<String, String> o = s.db.find("delivery_order", "d_o_id", p.get("order_id"));
		if (o == null || !o.get("m_id").equals(m.get("m_id"))) throw new ApiServer.Fail("订单不存在");
		int status = Integer.parseInt(o.get("status"));
		if (status < 1 || status > 3) throw new ApiServer.Fail("该订单不能加感谢费");
		if (ApiServer.num(p.get("thanks_price")) <= 0) throw new ApiServer.Fail("请填写正确的感谢费金额");
		String id = s.db.nextId("thanks", "thanks_id"), sn = s.orderSn();
		s.db.rows("thanks").add(Store.row("thanks_id", id, "d_o_id", o.get("d_o_id"), "m_id", m.get("m_id"), "order_sn", sn,
				"thanks_price", ApiServer.money(ApiServer.num(p.get("thanks_price"))), "paid", "0"));
		return ApiServer.ok(Map.of("thanks_id", id, "order_sn", sn));
	}

	private Map<String, Object> balanceThanksPrice(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		Map<String, String> t = s.db.find("thanks", "thanks_id", p.get("thanks_id"));
		if (t == null || !t.get("m_id").equals(m.get("m_id"))) throw new ApiServer.Fail("感谢费订单不存在");
		if (t.get("paid").equals("1")) throw new ApiServer.Fail("感谢费已支付");
		s.payFromBalance(m, ApiServer.num(t.get("thanks_price")), "支付感谢费", t.get("order_sn"));
		return thanksPaid(t);
	}

	private Map<String, Object> thanksPaid(Map<String, String> t) {
		t.put("paid", "1");
		Map<String, String> o = s.db.find("delivery_order", "d_o_id", t.get("d_o_id"));
		o.put("price", ApiServer.money(ApiServer.num(o.get("price")) + ApiServer.num(t.get("thanks_price"))));
		return ApiServer.ok("支付成功", Map.of("status", "1"));
	}

	private Map<String, Object> findThanksStatus(ApiServer.Params p) {
		Map<String, String> t = s.db.find("thanks", "order_sn", p.get("order_sn"));
		if (t == null) throw new ApiServer.Fail("感谢费订单不存在");
		if (!s.paidByAlipay(t.get("order_sn"))) throw new ApiServer.Fail("感谢费未支付");
		return t.get("paid").equals("0") ? thanksPaid(t) : ApiServer.ok("支付成功", Map.of("status", "1"));
	}

	// 跑男端的抢单（本 app 不调用；测试替跑男调用）：已付款待接单的订单由该跑男接走（status 2）。
	// 真服务端随后推送标题含“抢走”的通知，这里没有推送，由测试交给 BaseReceiver。
	private Map<String, Object> grabOrder(ApiServer.Params p) {
		Map<String, String> o = s.db.find("delivery_order", "d_o_id", p.get("d_o_id"));
		Map<String, String> c = s.db.find("courier", "delivery_id", p.get("delivery_id"));
		if (o == null || c == null) throw new ApiServer.Fail("订单不存在");
		if (!o.get("status").equals("1")) throw new ApiServer.Fail("该订单不能抢");
		o.put("status", "2");
		o.put("delivery_id", c.get("delivery_id"));
		s.message(o.get("m_id"), "2", "跑男已接单", "您的订单已被" + c.get("nickname") + "抢走，正在赶来取件。", "2",
				o.get("d_o_id"), o.get("order_sn"));
		return ApiServer.ok("抢单成功", "");
	}
}
