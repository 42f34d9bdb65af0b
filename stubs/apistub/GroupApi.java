// Part of the HTTP stand-in (see ApiServer): group buying — the group-buy activities, the group-order preview and
// creation, and paying a group order from the balance or, once a test said Alipay was paid, by Alipay.
package apistub;

import static apistub.ApiServer.money;
import static apistub.ApiServer.num;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.pick;
import static apistub.ApiServer.pickAll;

import apistub.ApiServer.Fail;
import apistub.ApiServer.Params;

import java.util.LinkedHashMap;
import java.util.Map;

class GroupApi {
	private static final String[] ACTIVITY = { "g_b_id", "goods_name", "pic", "min_people", "group_price", "retail_price",
			"quantity_num", "count" };

	private final ApiServer s;

	GroupApi(ApiServer s) {
		this.s = s;
		s.on("Index/groupBuyingList", p -> ok(pickAll(s.db.rows("group_buy"), ACTIVITY)));
		s.on("Index/groupBuyingInfo", this::groupBuyingInfo);
		s.on("Group/alreadyGroupOrder", this::alreadyGroupOrder);
		s.on("Group/addGroupOrder", this::addGroupOrder);
		s.on("Group/balancePay", this::balancePay);
		s.on("Group/findStatus", this::findStatus);
	}

	private Map<String, String> activity(String gbId) {
		Map<String, String> g = s.db.find("group_buy", "g_b_id", gbId);
		if (g == null) throw new Fail("团购活动不存在");
		return g;
	}

	// 购买数量 1..限购
	private static int count(String num, Map<String, String> g) {
		int n = (int) num(num);
		if (n < 1) throw new Fail("请选择购买数量");
		if (n > num(g.get("quantity_num"))) throw new Fail("限购" + g.get("quantity_num") + "件");
		return n;
	}

	private Map<String, Object> groupBuyingInfo(Params p) {
		Map<String, String> g = activity(p.get("g_b_id"));
		Map<String, Object> data = pick(g, ACTIVITY);
		data.put("freight", g.get("freight"));
		return ok(data);
	}

	// 下单预览：商家、商品、默认（第一个）收货地址、配送费、上楼费和总价
	private Map<String, Object> alreadyGroupOrder(Params p) {
		Map<String, String> m = s.member(p);
		Map<String, String> g = activity(p.get("g_b_id"));
		int n = count(p.get("num"), g);
		Map<String, Object> data = pick(g, "g_b_id", "goods_name");
		data.put("merchant_name", s.db.find("merchant", "merchant_id", g.get("merchant_id")).get("merchant_name"));
		data.put("goods_num", String.valueOf(n));
		data.put("goods_price", g.get("group_price"));
		Map<String, Object> address = s.defaultAddress(m.get("m_id"));
		data.put("address_right", address == null ? "0" : "1");
		data.put("address_info", address == null ? new LinkedHashMap<>() : address);
		data.put("freight", g.get("freight"));
		data.put("go_upstairs_cost", g.get("go_upstairs_cost"));
		String total = money(n * num(g.get("group_price")) + num(g.get("freight")) + num(g.get("go_upstairs_cost")));
		data.put("total_price", total);
		data.put("order_price", total);
		return ok(data);
	}

	// 提交拼团订单：待支付（status 0），优惠券用掉，应付为页面算出的 order_price，并发一条订单消息
	private Map<String, Object> addGroupOrder(Params p) {
		Map<String, String> m = s.member(p);
		Map<String, String> g = activity(p.get("g_t_id"));
		int n = count(p.get("goods_num"), g);
		Map<String, String> a = s.db.find("address", "address_id", p.get("address_id"));
		if (a == null || !a.get("m_id").equals(m.get("m_id"))) throw new Fail("请选择收货地址");
		if (!p.get("coupon_id").isEmpty()) {
			Map<String, String> c = s.db.find("coupon", "m_cou_id", p.get("coupon_id"));
			if (c == null || !c.get("m_id").equals(m.get("m_id")) || !c.get("used").equals("0")) {
				throw new Fail("优惠券不可用");
			}
			c.put("used", "1");
		}
		String id = s.db.nextId("group_order", "group_order_id");
		String sn = s.orderSn();
		String orderPrice = money(num(p.get("order_price")));
		s.db.rows("group_order").add(Store.row("group_order_id", id, "m_id", m.get("m_id"), "g_b_id", g.get("g_b_id"),
				"order_sn", sn, "status", "0", "goods_num", String.valueOf(n), "goods_price", g.get("group_price"),
				"consignee", a.get("consignee"), "mobile", a.get("mobile"), "address", a.get("address"),
				"house_number", a.get("house_number"), "coupon_id", p.get("coupon_id"),
				"coupon", money(num(p.get("total_price")) - num(orderPrice)), "remark", p.get("message"),
				"total_price", money(num(p.get("total_price"))), "order_price", orderPrice,
				"delivery_price", g.get("freight"), "upstair_price", money(num(p.get("upstair_price"))),
				"create_time", ApiServer.now(), "deleted", "0"));
		s.message(m.get("m_id"), "2", "拼团订单已提交", "您的拼团订单（" + g.get("goods_name") + "）已提交，请尽快付款。",
				"3", id, sn);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("group_order_id", id);
		data.put("order_sn", sn);
		data.put("money", orderPrice);
		return ok("下单成功", data);
	}

	private Map<String, Object> balancePay(Params p) {
		Map<String, String> m = s.member(p);
		Map<String, String> o = s.db.find("group_order", "group_order_id", p.get("group_order_id"));
		if (o == null || !o.get("m_id").equals(m.get("m_id"))) throw new Fail("订单不存在");
		if (!o.get("status").equals("0")) throw new Fail("订单不是待支付状态");
		s.payFromBalance(m, num(o.get("order_price")), "拼团订单支付", "订单号 " + o.get("order_sn"));
		paid(o);
		return ok("支付成功", Map.of("status", "1"));
	}

	// 支付宝付款后查询：测试说已付之前一直未付；已付的订单在这里转为待收货
	private Map<String, Object> findStatus(Params p) {
		Map<String, String> o = s.db.find("group_order", "order_sn", p.get("order_sn"));
		if (o == null) throw new Fail("订单不存在");
		if (o.get("status").equals("4")) throw new Fail("订单已取消");
		if (o.get("status").equals("0")) {
			if (!s.paidByAlipay(o.get("order_sn"))) throw new Fail("订单未支付");
			paid(o);
		}
		return ok("支付成功", Map.of("status", o.get("status")));
	}

	private void paid(Map<String, String> o) {
		o.put("status", "1");
		s.message(o.get("m_id"), "2", "订单已支付", "拼团订单" + o.get("order_sn") + "已支付，等待发货。", "3", o.get("group_order_id"),
				o.get("order_sn"));
	}
}
