// Part of the HTTP stand-in (see ApiServer): the Mine tab, i.e. the profile, password, bound phone and feedback, and the
// courier and merchant applications (kept with their uploaded photos; passing or refusing one is the platform's, not here).
package apistub;

import java.util.Map;

class MineApi {
	private final ApiServer s;

	MineApi(ApiServer s) {
		this.s = s;
		s.on("Member/memberInfo", p -> ApiServer.ok(ApiServer.pick(s.member(p), "head_pic", "nickname")));
		s.on("Member/modifyMemberInfo", this::modifyMemberInfo);
		s.on("Member/Modifypassword", this::modifyPassword);
		s.on("Member/modifyAccount", this::modifyAccount);
		s.on("Feedback/memberFeedback", this::feedback);
		s.on("Member/becomeDelivery", this::becomeDelivery);
		s.on("Member/deliveryInfo", p -> ApiServer.ok(ApiServer.pick(application("delivery_apply", p), "delivery_id",
				"real_name", "id_card", "telephone", "frontal", "back", "handheld")));
		s.on("Member/becomeMerchant", this::becomeMerchant);
		s.on("Member/merchantInfo", this::merchantInfo);
		s.on("Merchant/merchantType", p -> ApiServer.ok(ApiServer.pickAll(s.db.rows("merchant_type"), "m_t_id", "type_name")));
	}

	// 有上传的头像（已是图片地址）才换头像
	private Map<String, Object> modifyMemberInfo(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		m.put("nickname", p.get("nickname"));
		if (!p.get("head_pic").isEmpty()) m.put("head_pic", p.get("head_pic"));
		return ApiServer.ok("修改成功", "");
	}

	private Map<String, Object> modifyPassword(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		if (!m.get("password").equals(p.get("password"))) throw new ApiServer.Fail("原密码错误");
		ApiServer.checkPasswords(p.get("new_password"), p.get("sec_password"));
		m.put("password", p.get("new_password"));
		return ApiServer.ok("修改密码成功", "");
	}

	// 换绑第二步：原手机号已由 memberAccount type 3 验证，新手机号用 new_bind 的验证码
	private Map<String, Object> modifyAccount(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		String account = p.get("account");
		if (!s.verified.contains(m.get("account") + "|4")) throw new ApiServer.Fail("请先验证原手机号");
		if (s.db.find("member", "account", account) != null) throw new ApiServer.Fail("该手机号已被使用");
		s.checkCode(account, "5", p.get("verify"));
		s.verified.remove(m.get("account") + "|4");
		m.put("account", account);
		return ApiServer.ok("修改成功", "");
	}

	private Map<String, Object> feedback(ApiServer.Params p) {
		s.db.rows("feedback").add(Store.row("m_id", s.member(p).get("m_id"), "name", p.get("name"),
				"telephone", p.get("telephone"), "content", p.get("content"), "create_time", ApiServer.now()));
		return ApiServer.ok("提交成功", "");
	}

	// 每人一份申请，再次申请时换掉旧的；提交后待审核（2）
	private Map<String, Object> becomeDelivery(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		apply("delivery_apply", m, "delivery_id", Store.row("real_name", p.get("real_name"), "id_card", p.get("id_card"),
				"telephone", p.get("telephone"), "lat", p.get("lat"), "lng", p.get("lng"), "frontal", p.get("frontal"),
				"back", p.get("back"), "handheld", p.get("handheld")));
		m.put("delivery_status", "2");
		return ApiServer.ok("提交成功", "");
	}

	private Map<String, Object> becomeMerchant(ApiServer.Params p) {
		Map<String, String> m = s.member(p);
		apply("merchant_apply", m, "merchant_id", Store.row("charge_name", p.get("charge_name"), "id_card", p.get("id_card"),
				"telephone", p.get("telephone"), "merchant_name", p.get("company_name"), "merchant_type", p.get("merchant_type"),
				"lat", p.get("lat"), "lng", p.get("lng"), "merchant_address", p.get("merchant_address"),
				"house_number", p.get("house_number"), "city_id", p.get("city_id"), "license", p.get("license"),
				"frontal", p.get("frontal"), "back", p.get("back"), "handheld", p.get("handheld")));
		m.put("mer_status", "2");
		return ApiServer.ok("提交成功", "");
	}

	// merchant_type 存的是 m_t_id，显示分类名
	private Map<String, Object> merchantInfo(ApiServer.Params p) {
		Map<String, String> a = application("merchant_apply", p);
		Map<String, Object> data = ApiServer.pick(a, "merchant_id", "charge_name", "id_card", "telephone", "merchant_name",
				"merchant_type", "merchant_address", "house_number", "frontal", "back", "handheld", "license");
		Map<String, String> type = s.db.find("merchant_type", "m_t_id", a.get("merchant_type"));
		data.put("merchant_type", type == null ? "" : type.get("type_name"));
		return ApiServer.ok(data);
	}

	private void apply(String table, Map<String, String> m, String idCol, Map<String, String> row) {
		Map<String, String> old = s.db.find(table, "m_id", m.get("m_id"));
		Map<String, String> r = Store.row("m_id", m.get("m_id"), idCol, old == null ? s.db.nextId(table, idCol) : old.get(idCol));
		r.putAll(row);
		s.db.rows(table).remove(old);
		s.db.rows(table).add(r);
	}

	private Map<String, String> application(String table, ApiServer.Params p) {
		Map<String, String> a = s.db.find(table, "m_id", s.member(p).get("m_id"));
		if (a == null) throw new ApiServer.Fail("还没有提交申请");
		return a;
	}
}
