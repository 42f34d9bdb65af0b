// Part of the HTTP stand-in (ApiServer): the wallet part — receiving addresses (add, delete), balance top-up by Alipay,
// wallet history, bank cards and withdrawals. Bank cards are kept in the table bank_card, top-up
// orders in recharge.
package apistub;

import apistub.ApiServer.Fail;
import apistub.ApiServer.Params;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class WalletApi {
	private final ApiServer s;

	WalletApi(ApiServer s) {
		this.s = s;
		s.on("Address/addAddress", this::addAddress);
		s.on("Address/deleteAddress", this::deleteAddress);
		s.on("Member/rechange", this::rechange);
		s.on("Member/findStatus", this::findStatus);
		s.on("Member/payLog", this::payLog);
		s.on("MerchantBank/systemBankCardList", p -> ApiServer.ok(ApiServer.pickAll(s.db.rows("bank"), "support_bank_id",
				"bank_name", "bank_icon")));
		s.on("Member/myBankList", this::myBankList);
		s.on("Member/addBankCard", this::addBankCard);
		s.on("Member/deleteBankCard", this::deleteBankCard);
		s.on("Member/withdraw", this::withdraw);
	}

	private Map<String, Object> addAddress(Params p) {
		Map<String, String> m = s.member(p);
		if (p.get("consignee").isEmpty()) throw new Fail("请填写收货人");
		if (!p.get("mobile").matches("1[3-9]\\d{9}")) throw new Fail("手机号格式不对");
		if (p.get("address").isEmpty() || p.get("lat").isEmpty()) throw new Fail("请选择收货地址");
		s.db.rows("address").add(Store.row("address_id", s.db.nextId("address", "address_id"), "m_id", m.get("m_id"),
				"consignee", p.get("consignee"), "mobile", p.get("mobile"), "address", p.get("address"),
				"house_number", p.get("house_number"), "lat", p.get("lat"), "lng", p.get("lng")));
		return ApiServer.ok("添加成功", "");
	}

	// address_id 是逗号分隔的列表，末尾带逗号，如 "3,7,"
	private Map<String, Object> deleteAddress(Params p) {
		String mId = s.member(p).get("m_id");
		List<String> ids = Arrays.asList(p.get("address_id").split(","));
		s.db.rows("address").removeIf(a -> a.get("m_id").equals(mId) && ids.contains(a.get("address_id")));
		return ApiServer.ok("删除成功", "");
	}

	// 充值订单：付款由支付宝完成，余额在 findStatus 确认已付后才增加
	private Map<String, Object> rechange(Params p) {
		Map<String, String> m = s.member(p);
		if (ApiServer.num(p.get("money")) <= 0) throw new Fail("请输入正确的充值金额");
		String sn = s.orderSn();
		s.db.rows("recharge").add(Store.row("order_sn", sn, "m_id", m.get("m_id"),
				"money", ApiServer.money(ApiServer.num(p.get("money"))), "paid", "0"));
		return ApiServer.ok(Map.of("order_sn", sn, "money", ApiServer.money(ApiServer.num(p.get("money")))));
	}

	private Map<String, Object> findStatus(Params p) {
		Map<String, String> r = s.db.find("recharge", "order_sn", p.get("order_sn"));
		if (r == null) throw new Fail("订单不存在");
		if (!s.paidByAlipay(r.get("order_sn"))) throw new Fail("订单未支付");
		if (r.get("paid").equals("0")) {
			r.put("paid", "1");
			s.addToBalance(s.db.find("member", "m_id", r.get("m_id")), ApiServer.num(r.get("money")), "余额充值",
					"支付宝充值 " + r.get("order_sn"));
		}
		return ApiServer.ok("支付成功", Map.of("status", "1"));
	}

	// 最新的在前，每页 10 条
	private Map<String, Object> payLog(Params p) {
		List<Map<String, String>> log = ApiServer.newestFirst(s.db.where("pay_log", "m_id", s.member(p).get("m_id")));
		return ApiServer.ok(ApiServer.pickAll(ApiServer.page(log, p),
				"title", "content", "create_time", "money", "symbol"));
	}

	private Map<String, Object> myBankList(Params p) {
		List<Object> cards = new ArrayList<>();
		for (Map<String, String> c : s.db.where("bank_card", "m_id", s.member(p).get("m_id"))) {
			Map<String, Object> row = ApiServer.pick(c, "bank_id", "card_number");
			row.putAll(ApiServer.pick(s.db.find("bank", "support_bank_id", c.get("support_bank_id")), "bank_name", "bank_icon"));
			cards.add(row);
		}
		return ApiServer.ok(cards);
	}

	private Map<String, Object> addBankCard(Params p) {
		Map<String, String> m = s.member(p);
		if (s.db.find("bank", "support_bank_id", p.get("support_bank_id")) == null) throw new Fail("请选择银行");
		if (p.get("name").isEmpty()) throw new Fail("请填写持卡人姓名");
		if (!p.get("card_number").matches("\\d{12,19}")) throw new Fail("银行卡号不正确");
		s.db.rows("bank_card").add(Store.row("bank_id", s.db.nextId("bank_card", "bank_id"), "m_id", m.get("m_id"),
				"support_bank_id", p.get("support_bank_id"), "name", p.get("name"), "mobile", p.get("mobile"),
				"card_number", p.get("card_number")));
		return ApiServer.ok("添加成功", "");
	}

	// 只带 bank_id（app 不传 m_id）
	private Map<String, Object> deleteBankCard(Params p) {
		if (!s.db.rows("bank_card").removeIf(c -> c.get("bank_id").equals(p.get("bank_id")))) throw new Fail("银行卡不存在");
		return ApiServer.ok("解绑成功", "");
	}

	private Map<String, Object> withdraw(Params p) {
		Map<String, String> m = s.member(p);
		Map<String, String> card = s.db.find("bank_card", "bank_id", p.get("bank_id"));
		if (card == null || !card.get("m_id").equals(m.get("m_id"))) throw new Fail("请选择银行卡");
		double amount = ApiServer.num(p.get("money"));
		if (amount <= 0) throw new Fail("请输入正确的提现金额");
		String number = card.get("card_number");
		s.payFromBalance(m, amount, "余额提现", "提现到" + s.db.find("bank", "support_bank_id", card.get("support_bank_id"))
				.get("bank_name") + "(尾号" + number.substring(number.length() - 4) + ")");
		return ApiServer.ok("提现申请已提交", "");
	}
}
