// A part of the HTTP stand-in (see ApiServer): the member's favourites lists and messages (Collect lists, Message/*).
// The pages favourite and un-favourite through the Collect endpoints of the merchant-page part; orders add their messages.
package apistub;

import static apistub.ApiServer.*;

import apistub.ApiServer.Fail;
import apistub.ApiServer.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MessageApi {
	private final ApiServer s;
	private final Store db;

	MessageApi(ApiServer s) {
		this.s = s;
		db = s.db;
		s.on("Collect/collectGoodsList", this::collectGoodsList);
		s.on("Collect/collectMerchantList", this::collectMerchantList);
		s.on("Message/memberMessageList", this::memberMessageList);
		s.on("Message/messageInfo", this::messageInfo);
	}

	// 收藏的商品，最新收藏的在前，每页 10 条
	private Map<String, Object> collectGoodsList(Params p) {
		String mId = s.member(p).get("m_id");
		List<Object> list = new ArrayList<>();
		for (Map<String, String> c : page(newestFirst(db.where("collect_goods", "m_id", mId)), p)) {
			Map<String, String> g = db.find("goods", "goods_id", c.get("goods_id"));
			Map<String, Object> row = pick(g, "goods_id", "goods_name", "goods_pic", "goods_price", "sales", "merchant_id");
			row.put("count", String.valueOf(db.where("collect_goods", "goods_id", g.get("goods_id")).size()));
			row.put("goods_count", s.inCart(mId, "goods_id", g.get("goods_id")));
			row.putAll(pick(db.find("merchant", "merchant_id", g.get("merchant_id")), "delivery_price", "merchant_status", "freight"));
			list.add(row);
		}
		return ok(list);
	}

	private Map<String, Object> collectMerchantList(Params p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> c : page(newestFirst(db.where("collect_merchant", "m_id", s.member(p).get("m_id"))), p)) {
			Map<String, String> m = db.find("merchant", "merchant_id", c.get("merchant_id"));
			Map<String, Object> row = pick(m, "merchant_id", "merchant_name", "head_pic", "merchant_score", "delivery_price",
					"freight", "sales");
			row.put("active", pickAll(db.where("active", "merchant_id", m.get("merchant_id")), "conditions", "price"));
			list.add(row);
		}
		return ok(list);
	}

	// 最新的消息在前，不分页
	private Map<String, Object> memberMessageList(Params p) {
		return ok(pickAll(newestFirst(db.where("message", "m_id", s.member(p).get("m_id"))), "message_id", "type", "headline", "content", "create_time", "order_number", "order_type",
				"order_id"));
	}

	private Map<String, Object> messageInfo(Params p) {
		Map<String, String> m = db.find("message", "message_id", p.get("message_id"));
		if (m == null) throw new Fail("消息不存在");
		return ok(pick(m, "headline", "content", "create_time"));
	}
}
