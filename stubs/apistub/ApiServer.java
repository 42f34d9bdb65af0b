// Stand-in for the app's HTTP server: routes /index.php/Api/<Controller>/<action> on the path only, reads form and
// multipart bodies, answers {"flag","message","data"} from the in-memory Store, and serves a one-colour PNG for any /img/ path.
// JDK only (com.sun.net.httpserver). Run alone: java -cp target/classes apistub.ApiServer 8080
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {

	/** One endpoint: takes the request's params, gives the whole reply (ok(...)) or throws Fail. */
	interface Api {
		Map<String, Object> call(Params p) throws Exception;
	}

	/** Request params; an absent name reads as "" (the app sends null as ""). */
	static class Params extends HashMap<String, String> {
		@Override
		public String get(Object key) {
			String v = super.get(key);
			return v == null ? "" : v.trim();
		}
	}

	/** An error reply: flag "error" with this message. */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private final HttpServer http;
	final String base;
	final Store db;
	private final Map<String, Api> routes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();   // /img/ name -> bytes (uploads and drawn placeholders)
	private int uploads;
	private final Map<String, String> codes = new HashMap<>();     // account|purpose -> verify code
	private final Map<String, String> lastCode = new HashMap<>();  // account -> last code sent
	final Set<String> verified = new HashSet<>();                  // account|purpose whose code was checked
	private final Random random = new Random();
	private final Set<String> alipay = new HashSet<>();            // order_sn the Alipay stand-in was paid for

	private ApiServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		try (InputStream in = ApiServer.class.getResourceAsStream("seed.txt")) {
			db = new Store(in, base);
		}
		endpoints();
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last verify code sendVerify issued for this phone, or null. */
	public synchronized String verifyCode(String phone) {
		return lastCode.get(phone);
	}

	/** For a test: Alipay has been paid for this order number (the app's PayTask stand-in only says so to the app). */
	public synchronized void alipayPaid(String orderSn) {
		alipay.add(orderSn);
	}

	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[apistub] listening on " + s.base);
	}

	// ---------------------------------------------------------------- endpoints

	/** The endpoints, by "Controller/action" (matched case-insensitively). */
	private void endpoints() {
		on("Initialize/memberStart", p -> ok(Map.of("android_version", db.config("android_version"),
				"android_link", db.config("android_link"))));
		on("Address/cityLibrary", this::cityLibrary);
		on("Index/indexPage", this::indexPage);
		on("Index/merchantType", p -> ok(pickAll(db.rows("merchant_type"), "m_t_id", "type_name", "logo")));
		on("RegisterLog/sendVerify", this::sendVerify);
		on("RegisterLog/memberAccount", this::memberAccount);
		on("RegisterLog/register", this::register);
		on("RegisterLog/Login", this::login);
		on("RegisterLog/resetPassword", this::resetPassword);
		for (String name : List.of("memberRegisterAgreement", "aboutUs", "attestationAgreement", "deliveryRegisterAgreement")) {
			on("Article/" + name, p -> article(name));
		}
		on("Member/referee", this::referee);
		on("Member/memberCenter", this::memberCenter);
		on("Address/addressList", p -> ok(pickAll(db.where("address", "m_id", member(p).get("m_id")), "address_id",
				"consignee", "mobile", "address", "house_number", "lat", "lng")));
		on("Coupon/couponList", this::couponList);
		on("Cart/addCart", this::addCart);
		// the endpoints of each part of the app, one class a part
		new OrdersApi(this);
		new BrowseApi(this);
		new CartApi(this);
		new GroupApi(this);
		new MessageApi(this);
		new ShopApi(this);
		new WalletApi(this);
		new ErrandApi(this);
		new MineApi(this);
	}

	void on(String path, Api api) {
		routes.put(path.toLowerCase(), api);
	}

	// 城市名找地区，找不到时给第一个（app 取 data[0]）；名字为空时给全部（选择城市）
	private Map<String, Object> cityLibrary(Params p) {
		String name = p.get("region_name").replaceAll("市$", "");
		List<Object> list = new ArrayList<>();
		for (Map<String, String> r : db.rows("region")) {
			if (r.get("region_name").startsWith(name)) list.add(pick(r, "region_id", "region_name"));
		}
		if (list.isEmpty()) list.add(pick(db.rows("region").get(0), "region_id", "region_name"));
		return ok(list);
	}

	// 首页：广告、热搜、商家分类、6 个链接、附近商家（按距离）
	private Map<String, Object> indexPage(Params p) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("advert", pickAll(db.rows("advert"), "ad_pic", "ad_url"));
		data.put("hot_search", pickAll(db.rows("hot_search"), "key"));
		data.put("merchant_type", pickAll(db.rows("merchant_type"), "m_t_id", "type_name", "logo"));
		List<Object> links = new ArrayList<>();
		for (Map<String, String> l : db.rows("link")) {
			Map<String, String> m = merchantOf(l.get("type"), l.get("object_id"));
			Map<String, Object> row = pick(l, "pic", "type", "object_id");
			row.putAll(pick(m, "merchant_id", "delivery_price", "merchant_status", "freight"));
			row.put("goods_count", "0");  // m_id 总是空，购物车数量为 0
			links.add(row);
		}
		data.put("link", links);
		data.put("merchant", merchants(db.rows("merchant"), p));
		return ok(data);
	}

	private Map<String, Object> sendVerify(Params p) {
		String account = p.get("account");
		String purpose = purpose(p.get("type"));
		if (!account.matches("1[3-9]\\d{9}")) throw new Fail("手机号格式不对");
		boolean known = db.find("member", "account", account) != null;
		if (purpose.equals("1") && known) throw new Fail("该手机号已注册");
		if ((purpose.equals("2") || purpose.equals("4")) && !known) throw new Fail("该手机号未注册");
		if (purpose.equals("5") && known) throw new Fail("该手机号已被使用");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(account + "|" + purpose, code);
		lastCode.put(account, code);
		verified.remove(account + "|" + purpose);
		System.out.println("[apistub] 验证码 " + account + " (" + p.get("type") + "): " + code);
		return ok("验证码已发送", "");
	}

	// type 1 注册、2 找回密码、3 换绑手机第一步（校验 bind 发的码）
	private Map<String, Object> memberAccount(Params p) {
		String account = p.get("account");
		String purpose = p.get("type").equals("3") ? "4" : purpose(p.get("type"));
		if (purpose.equals("4")) {
			Map<String, String> m = member(p);
			if (!account.equals(m.get("account"))) throw new Fail("手机号与当前账号不符");
		}
		checkCode(account, purpose, p.get("verify"));
		verified.add(account + "|" + purpose);
		return ok("验证成功", "");
	}

	private Map<String, Object> register(Params p) {
		String account = p.get("account");
		if (db.find("member", "account", account) != null) throw new Fail("该手机号已注册");
		if (!verified.contains(account + "|1")) throw new Fail("请先验证手机号");
		checkPasswords(p.get("password"), p.get("sec_password"));
		verified.remove(account + "|1");
		String id = db.nextId("member", "m_id");
		db.rows("member").add(Store.row("m_id", id, "account", account, "password", p.get("password"),
				"nickname", "用户" + account.substring(account.length() - 4), "head_pic", base + "/img/avatar.png",
				"balance", "0.00", "mer_status", "0", "delivery_status", "0", "referee", ""));
		message(id, "1", "欢迎使用", "<p>欢迎来到同城配送，祝您购物愉快。</p>", "", "", "");
		return ok("注册成功", Map.of("m_id", id));
	}

	private Map<String, Object> login(Params p) {
		Map<String, String> m = db.find("member", "account", p.get("account"));
		if (m == null) throw new Fail("该手机号未注册");
		if (!m.get("password").equals(p.get("password"))) throw new Fail("密码错误");
		return ok("登录成功", pick(m, "m_id", "account"));
	}

	private Map<String, Object> resetPassword(Params p) {
		String account = p.get("account");
		Map<String, String> m = db.find("member", "account", account);
		if (m == null) throw new Fail("该手机号未注册");
		if (!verified.contains(account + "|2")) throw new Fail("请先验证手机号");
		checkPasswords(p.get("password"), p.get("sec_password"));
		verified.remove(account + "|2");
		m.put("password", p.get("password"));
		return ok("重置密码成功", "");
	}

	// 协议、关于我们：aboutUs 读 copyright，其余读 title/content
	private Map<String, Object> article(String name) {
		Map<String, String> a = db.find("article", "name", name);
		Map<String, Object> data = pick(a, "title", "content");
		if (name.equals("aboutUs")) data.put("copyright", a.get("content"));
		return ok(data);
	}

	// 填推荐人，新用户得一张 20 元现金券
	private Map<String, Object> referee(Params p) {
		Map<String, String> m = member(p);
		Map<String, String> ref = db.find("member", "account", p.get("refer_account"));
		if (ref == null || ref == m) throw new Fail("推荐人不存在");
		if (!m.get("referee").isEmpty()) throw new Fail("已填写过推荐人");
		m.put("referee", ref.get("m_id"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		db.rows("coupon").add(Store.row("m_cou_id", db.nextId("coupon", "m_cou_id"), "m_id", m.get("m_id"),
				"type", "1", "coupon_value", "20.00", "coupon_title", "推荐有礼", "condition", "0.00",
				"start_time", f.format(new Date(now)), "end_time", f.format(new Date(now + 30L * 24 * 3600 * 1000)),
				"used", "0"));
		return ok("推荐成功", "");
	}

	private Map<String, Object> memberCenter(Params p) {
		Map<String, Object> data = pick(member(p), "nickname", "head_pic", "mer_status", "delivery_status", "balance");
		data.put("hot_line", db.config("hot_line"));
		return ok(data);
	}

	// type 1 可用（未用且未过期），2 已用或已过期
	private Map<String, Object> couponList(Params p) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> c : db.where("coupon", "m_id", member(p).get("m_id"))) {
			boolean usable = c.get("used").equals("0") && c.get("end_time").compareTo(today) >= 0;
			if (usable == p.get("type").equals("1")) list.add(c);
		}
		return ok(pickAll(list, "m_cou_id", "type", "coupon_value", "coupon_title", "condition", "start_time", "end_time"));
	}

	// type 1 加一件，2 减一件，减到 0 删掉这一行
	private Map<String, Object> addCart(Params p) {
		String mId = member(p).get("m_id");
		Map<String, String> goods = db.find("goods", "goods_id", p.get("goods_id"));
		if (goods == null) throw new Fail("商品不存在");
		Map<String, String> line = null;
		for (Map<String, String> c : db.where("cart", "m_id", mId)) {
			if (c.get("goods_id").equals(goods.get("goods_id"))) line = c;
		}
		if (p.get("type").equals("1")) {
			if (line == null) {
				db.rows("cart").add(line = Store.row("cart_id", db.nextId("cart", "cart_id"), "m_id", mId,
						"merchant_id", goods.get("merchant_id"), "goods_id", goods.get("goods_id"), "num", "0"));
			}
			line.put("num", String.valueOf(Integer.parseInt(line.get("num")) + 1));
		} else if (line != null) {
			line.put("num", String.valueOf(Integer.parseInt(line.get("num")) - 1));
			if (line.get("num").equals("0")) db.rows("cart").remove(line);
		}
		return ok("操作成功", "");
	}

	// ---------------------------------------------------------------- helpers for endpoints

	/** Now, as the app shows times. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A new order number (order_sn). */
	String orderSn() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", random.nextInt(10000));
	}

	/** Whether a test said Alipay was paid for this order number (see alipayPaid). */
	boolean paidByAlipay(String orderSn) {
		return alipay.contains(orderSn);
	}

	/** Takes money from the member's balance with a wallet entry (symbol 0); too small a balance fails. */
	void payFromBalance(Map<String, String> m, double amount, String title, String content) {
		if (num(m.get("balance")) < amount - 0.001) throw new Fail("余额不足");
		m.put("balance", money(num(m.get("balance")) - amount));
		db.rows("pay_log").add(Store.row("m_id", m.get("m_id"), "title", title, "content", content, "money", money(amount),
				"symbol", "0", "create_time", now()));
	}

	/** Puts money into the member's balance with a wallet entry (symbol 1): top-ups and refunds. */
	void addToBalance(Map<String, String> m, double amount, String title, String content) {
		m.put("balance", money(num(m.get("balance")) + amount));
		db.rows("pay_log").add(Store.row("m_id", m.get("m_id"), "title", title, "content", content, "money", money(amount),
				"symbol", "1", "create_time", now()));
	}

	/** A message for the member; for an order, type "2" with its kind (1 shop, 2 errand, 3 group), id and number. */
	void message(String mId, String type, String headline, String content, String orderType, String orderId, String orderNumber) {
		db.rows("message").add(Store.row("message_id", db.nextId("message", "message_id"), "m_id", mId, "type", type,
				"headline", headline, "content", content, "create_time", now(), "order_number", orderNumber,
				"order_type", orderType, "order_id", orderId));
	}

	static Map<String, Object> ok(Object data) {
		return ok("操作成功", data);
	}

	static Map<String, Object> ok(String message, Object data) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("flag", "success");
		r.put("message", message);
		r.put("data", data);
		return r;
	}

	/** The logged-in member named by m_id; "a", "" or an unknown id fails. */
	Map<String, String> member(Params p) {
		Map<String, String> m = db.find("member", "m_id", p.get("m_id"));
		if (m == null) throw new Fail("请先登录");
		return m;
	}

	/** Some columns of a row, in the given order, as an output row that can take more entries. */
	static Map<String, Object> pick(Map<String, String> row, String... cols) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String c : cols) out.put(c, row.get(c));
		return out;
	}

	static List<Object> pickAll(List<Map<String, String>> rows, String... cols) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> r : rows) out.add(pick(r, cols));
		return out;
	}

	/** The rows newest (last added) first. */
	static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
		List<Map<String, String>> all = new ArrayList<>(rows);
		Collections.reverse(all);
		return all;
	}

	/** Page p of the rows (1-based, 10 a page; [] past the end). */
	static <T> List<T> page(List<T> rows, Params p) {
		int from = Math.min(rows.size(), (Math.max(1, (int) num(p.get("p"))) - 1) * 10);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10)));
	}

	/** The number of items in the member's cart lines whose column has the value. */
	String inCart(String mId, String col, String value) {
		int n = 0;
		for (Map<String, String> c : db.where("cart", "m_id", mId)) {
			if (c.get(col).equals(value)) n += Integer.parseInt(c.get("num"));
		}
		return String.valueOf(n);
	}

	/** The member's default (first) address as the order previews give it, address and house number as one; null if none. */
	Map<String, Object> defaultAddress(String mId) {
		Map<String, String> a = db.find("address", "m_id", mId);
		if (a == null) return null;
		Map<String, Object> info = pick(a, "address_id", "mobile", "consignee");
		info.put("address", a.get("address") + a.get("house_number"));
		return info;
	}

	/** Money text with two decimals and a decimal point, whatever the phone's locale. */
	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The merchant of a link or message: type "1" means the id is a goods_id, otherwise a merchant_id. */
	Map<String, String> merchantOf(String type, String id) {
		if (type.equals("1")) id = db.find("goods", "goods_id", id).get("merchant_id");
		return db.find("merchant", "merchant_id", id);
	}

	/** Merchant list rows (home, merchant list), nearest first, with distance in metres from the request's lat/lng. */
	List<Object> merchants(List<Map<String, String>> rows, Params p) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> m : rows) {
			Map<String, Object> r = pick(m, "merchant_id", "m_t_id", "head_pic", "merchant_name", "merchant_score", "sales",
					"delivery_price", "freight", "go_upstairs_cost", "merchant_status");
			r.put("distance", String.valueOf(Math.round(distance(p, m))));
			r.put("active", pickAll(db.where("active", "merchant_id", m.get("merchant_id")), "conditions", "price"));
			out.add(r);
		}
		out.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("distance")), Long.parseLong((String) b.get("distance"))));
		return new ArrayList<>(out);
	}

	/** Metres from the request's lat/lng (the configured centre when there is no fix) to the row's lat/lng. */
	double distance(Params p, Map<String, String> row) {
		double lat = num(p.get("lat")), lng = num(p.get("lng"));
		if (lat == 0 && lng == 0) {
			lat = num(db.config("center_lat"));
			lng = num(db.config("center_lng"));
		}
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(num(row.get("lat")));
		double dla = la2 - la1, dlo = Math.toRadians(num(row.get("lng")) - lng);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// sendVerify 的 type：文字或 1..8 的数字，统一成数字
	private static String purpose(String type) {
		switch (type) {
			case "activate": return "1";
			case "retrieve": return "2";
			case "bind": return "4";
			case "new_bind": return "5";
			default: return type;
		}
	}

	/** Checks (and uses up) the code last sent to the account for this purpose. */
	void checkCode(String account, String purpose, String code) {
		String sent = codes.get(account + "|" + purpose);
		if (sent == null) throw new Fail("请先获取验证码");
		if (!sent.equals(code)) throw new Fail("验证码错误");
		codes.remove(account + "|" + purpose);
	}

	static void checkPasswords(String password, String again) {
		if (password.isEmpty()) throw new Fail("请输入密码");
		if (!password.equals(again)) throw new Fail("两次输入的密码不一致");
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				String name = path.substring(5);
				byte[] img = images.computeIfAbsent(name, ApiServer::png);
				send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", img);
				return;
			}
			Map<String, Object> reply;
			int i = path.toLowerCase().indexOf("/index.php/api/");
			Api api = i < 0 ? null : routes.get(path.substring(i + 15).replaceAll("/+$", "").toLowerCase());
			if (api == null) {
				reply = fail("接口不存在");
			} else {
				try {
					reply = api.call(params(ex));
				} catch (Fail f) {
					reply = fail(f.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					reply = fail("服务器错误");
				}
			}
			System.out.println("[apistub] " + path + " -> " + reply.get("flag") + " " + reply.get("message"));
			send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static Map<String, Object> fail(String message) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("flag", "error");
		r.put("message", message);
		r.put("data", "");
		return r;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** Query string plus a urlencoded or multipart body; an uploaded file is kept and its param becomes its image URL. */
	private Params params(HttpExchange ex) throws IOException {
		Params p = new Params();
		form(p, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && b.find()) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) continue;
				String headers = utf8(part.substring(0, head));
				String value = part.substring(head + 4);
				if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				if (!name.find()) continue;
				if (file.find()) {
					if (value.isEmpty()) continue;
					String img = "up" + (++uploads) + (file.group(1).toLowerCase().endsWith(".png") ? ".png" : ".jpg");
					images.put(img, value.getBytes(StandardCharsets.ISO_8859_1));
					p.put(name.group(1), base + "/img/" + img);
				} else {
					p.put(name.group(1), utf8(value));
				}
			}
		} else {
			form(p, new String(body, StandardCharsets.UTF_8));
		}
		return p;
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static void form(Params p, String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** A 64x64 PNG of one colour, picked from the name so that different pictures look different. */
	private static byte[] png(String name) {
		int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f), w = 64, h = 64;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
			chunk(d, "IDAT", z.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
