// Part of the HTTP stand-in (see ApiServer): the cart tab, the shop order's preview and creation, and paying it
// (Cart/cartList, Cart/deleteCart, Order/readAddOrder, Order/addOrder, Order/payOrder, Order/findStatus).
package apistub;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static apistub.ApiServer.money;
import static apistub.ApiServer.num;
import static apistub.ApiServer.ok;
import static apistub.ApiServer.pick;

class CartApi {
	private final ApiServer s;

	CartApi(ApiServer s) {
		this.s = s;
		s.on("Cart/cartList", this::cartList);
		s.on("Cart/deleteCart", this::deleteCart);
		s.on("Order/readAddOrder", this::readAddOrder);
		s.on("Order/addOrder", this::addOrder);
		s.on("Order/payOrder", this::payOrder);
		s.on("Order/findStatus", this::findStatus);
	}

	// 购物车按商家分组，只列有商品的商家；price 是单价
	private Map<String, Object> cartList(ApiServer.Params p) {
		Map<String, Map<String, Object>> byMerchant = new LinkedHashMap<>();
		for (Map<String, String> line : s.db.where("cart", "m_id", s.member(p).get("m_id"))) {
			Map<String, String> m = s.db.find("merchant", "merchant_id", line.get("merchant_id"));
			Map<String, String> g = s.db.find("goods", "goods_id", line.get("goods_id"));
			Map<String, Object> row = byMerchant.computeIfAbsent(m.get("merchant_id"), id -> {
				Map<String, Object> r = pick(m, "merchant_id", "merchant_name", "merchant_status", "delivery_price",
						"go_upstairs_cost", "freight");
				r.put("goods", new ArrayList<Object>());
				return r;
			});
			Map<String, Object> goods = pick(line, "cart_id", "goods_id", "num", "merchant_id");
			goods.put("merchant_name", m.get("merchant_name"));
			goods.putAll(pick(g, "goods_name", "goods_pic"));
			goods.put("price", g.get("goods_price"));
			((List<Object>) row.get("goods")).add(goods);
		}
		return ok(Map.of("cart_list", new ArrayList<>(byMerchant.values())));
	}

	// merchant_json 里每个商家的购物车行都删掉（同一商家的 id 会重复出现）
	private Map<String, Object> deleteCart(ApiServer.Params p) {
		String mId = s.member(p).get("m_id");
		Set<String> merchants = new HashSet<>();
		for (Map<String, String> o : objects(p.get("merchant_json"))) merchants.add(o.get("merchant_id"));
		s.db.rows("cart").removeIf(c -> c.get("m_id").equals(mId) && merchants.contains(c.get("merchant_id")));
		return ok("删除成功", "");
	}

	// 结算预览：价格全按本服务的数据算
	private Map<String, Object> readAddOrder(ApiServer.Params p) {
		Map<String, String> member = s.member(p);
		Bill b = new Bill(member, p.get("merchant_id"), p.get("goods_json"), true);
		Map<String, Object> data = new LinkedHashMap<>();
		Map<String, Object> address = s.defaultAddress(member.get("m_id"));
		data.put("address_right", address == null ? "0" : "1");
		if (address != null) data.put("address_info", address);
		List<Object> goods = new ArrayList<>();
		for (Map<String, String> l : b.lines) goods.add(pick(l, "goods_name", "num", "price"));
		data.put("goods", goods);
		data.put("total_price", money(b.total()));
		data.put("upstairs_cost", money(b.upstairs));
		data.put("delivery_price", money(b.delivery));
		data.put("active_price", money(b.active));
		data.put("order_price", money(b.total() - b.active));
		data.put("merchant_name", b.merchant.get("merchant_name"));
		return ok(data);
	}

	// 下单：待支付订单、商品行、收货地址快照；用掉优惠券，商品移出购物车，发一条订单消息
	private Map<String, Object> addOrder(ApiServer.Params p) {
		Map<String, String> member = s.member(p);
		String mId = member.get("m_id");
		Bill b = new Bill(member, p.get("merchant_id"), p.get("goods_json"), num(p.get("upstair_price")) > 0);
		if (b.merchant.get("merchant_status").equals("2")) throw new ApiServer.Fail("店铺暂停营业");
		Map<String, String> a = s.db.find("address", "address_id", p.get("address_id"));
		if (a == null || !a.get("m_id").equals(mId)) throw new ApiServer.Fail("请选择收货地址");
		double coupon = 0;
		Map<String, String> c = null;
		if (!p.get("coupon_id").isEmpty()) {
			c = s.db.find("coupon", "m_cou_id", p.get("coupon_id"));
			if (c == null || !c.get("m_id").equals(mId) || !c.get("used").equals("0")) throw new ApiServer.Fail("优惠券不可用");
			if (b.goods < num(c.get("condition"))) throw new ApiServer.Fail("优惠券不满足使用条件");
			// 折扣券 "85" 即八五折，优惠的是总计（含配送费和所选的上楼费）的 15%，与结算页一致
			coupon = c.get("type").equals("2") ? num(new DecimalFormat("######0.00").format(
					b.total() * (1 - num("0." + c.get("coupon_value"))))) : num(c.get("coupon_value"));
			c.put("used", "1");
		}
		String id = s.db.nextId("orders", "order_id");
		String sn = s.orderSn();
		double pay = b.total() - b.active - coupon;
		s.db.rows("orders").add(Store.row("order_id", id, "m_id", mId, "merchant_id", b.merchant.get("merchant_id"),
				"order_sn", sn, "order_status", "0", "consignee", a.get("consignee"), "mobile", a.get("mobile"),
				"address", a.get("address"), "house_number", a.get("house_number"), "coupon_id", c == null ? "" : c.get("m_cou_id"),
				"coupon", money(coupon), "message", p.get("message"), "order_price", money(b.total()), "total_price", money(pay),
				"delivery_price", money(b.delivery), "upstair_price", money(b.upstairs), "create_time", ApiServer.now(),
				"deleted", "0"));
		Set<String> ordered = new HashSet<>();
		for (Map<String, String> l : b.lines) {
			s.db.rows("order_goods").add(Store.row("order_id", id, "goods_id", l.get("goods_id"),
					"goods_name", l.get("goods_name"), "num", l.get("num"), "price", l.get("price")));
			ordered.add(l.get("goods_id"));
		}
		s.db.rows("cart").removeIf(l -> l.get("m_id").equals(mId) && ordered.contains(l.get("goods_id")));
		s.message(mId, "2", "订单已提交", "您在" + b.merchant.get("merchant_name") + "的订单已提交，请尽快付款。", "1", id, sn);
		return ok("下单成功", Map.of("order_id", id, "order_sn", sn, "order_price", money(pay)));
	}

	// 余额支付：扣余额（钱包记一笔支出），订单 0 → 1
	private Map<String, Object> payOrder(ApiServer.Params p) {
		Map<String, String> member = s.member(p);
		Map<String, String> o = s.db.find("orders", "order_id", p.get("order_id"));
		if (o == null || !o.get("m_id").equals(member.get("m_id"))) throw new ApiServer.Fail("订单不存在");
		if (!o.get("order_status").equals("0")) throw new ApiServer.Fail("该订单无需支付");
		Map<String, String> m = s.db.find("merchant", "merchant_id", o.get("merchant_id"));
		s.payFromBalance(member, num(o.get("total_price")), "订单支付", m.get("merchant_name") + " 订单" + o.get("order_sn"));
		paid(o);
		return ok("支付成功", "");
	}

	private void paid(Map<String, String> o) {
		o.put("order_status", "1");
		s.message(o.get("m_id"), "2", "订单已支付", "订单" + o.get("order_sn") + "已支付，商家正在备货。", "1", o.get("order_id"),
				o.get("order_sn"));
	}

	// 订单是否已付款；支付宝付过（测试调用了 alipayPaid）的待支付订单此时记为已付款
	private Map<String, Object> findStatus(ApiServer.Params p) {
		Map<String, String> o = s.db.find("orders", "order_sn", p.get("order_sn"));
		if (o == null) throw new ApiServer.Fail("订单不存在");
		if (o.get("order_status").equals("0") && s.paidByAlipay(o.get("order_sn"))) paid(o);
		int status = Integer.parseInt(o.get("order_status"));
		if (status < 1 || status > 8) throw new ApiServer.Fail("订单未支付");
		return ok("支付成功", Map.of("status", o.get("order_status")));
	}

	/** A shop order's money from goods_json, priced from the stand-in's own goods and merchant rows. */
	private class Bill {
		final Map<String, String> merchant;
		final List<Map<String, String>> lines = new ArrayList<>();  // goods_id, goods_name, num, price (line total)
		double goods, delivery, upstairs, active;

		Bill(Map<String, String> member, String merchantId, String goodsJson, boolean withUpstairs) {
			merchant = s.db.find("merchant", "merchant_id", merchantId);
			if (merchant == null) throw new ApiServer.Fail("商家不存在");
			for (Map<String, String> item : objects(goodsJson)) {
				Map<String, String> g = s.db.find("goods", "goods_id", item.get("goods_id"));
				int n = (int) num(item.get("num"));
				if (g == null || !g.get("merchant_id").equals(merchantId) || n < 1) throw new ApiServer.Fail("商品信息有误");
				lines.add(Store.row("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "num", String.valueOf(n),
						"price", money(num(g.get("goods_price")) * n)));
				goods += num(g.get("goods_price")) * n;
			}
			if (lines.isEmpty()) throw new ApiServer.Fail("请选择商品");
			double freight = num(merchant.get("freight"));
			delivery = freight > 0 && goods >= freight ? 0 : num(merchant.get("delivery_price"));
			upstairs = withUpstairs ? num(merchant.get("go_upstairs_cost")) : 0;
			// 首单优惠：在本店没有下过（未取消的）订单时，取满足条件的最大一档
			boolean first = true;
			for (Map<String, String> o : s.db.where("orders", "m_id", member.get("m_id"))) {
				if (o.get("merchant_id").equals(merchantId) && num(o.get("order_status")) < 9) first = false;
			}
			for (Map<String, String> a : s.db.where("active", "merchant_id", merchantId)) {
				if (first && goods >= num(a.get("conditions"))) active = Math.max(active, num(a.get("price")));
			}
		}

		double total() {
			return goods + delivery + upstairs;
		}
	}

	/** The flat objects of a JSON array of string maps, e.g. goods_json [{"goods_id":"3","num":"2",...}]. */
	private static List<Map<String, String>> objects(String json) {
		List<Map<String, String>> out = new ArrayList<>();
		Matcher o = Pattern.compile("\\{([^}]*)\\}").matcher(json);
		while (o.find()) {
			Map<String, String> row = new LinkedHashMap<>();
			Matcher kv = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",]*)\"?").matcher(o.group(1));
			while (kv.find()) row.put(kv.group(1), kv.group(2).trim());
			out.add(row);
		}
		return out;
	}
}
