/*
 * Stand-in for the shop's SOAP back end (app.asmx and phone.asmx), not the real service.
 * The one in-memory store behind every call: the catalogue from shop-data.tsv, and the users,
 * addresses, favourites, orders, reviews, coupons and game log that requests make. Each call
 * returns the reply document (the text that goes inside ...Result), or null for an unknown call.
 */
package shopserver;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * load reads tab-separated records in file order, so a colour line needs its product loaded before
 * it. link then gives each product its category closure. Every reply is built under the single
 * lock of call. call keeps a user only when usrid names one whose name matches usr, ignoring case,
 * and routes on service/method. price takes any running special below the list price. addOrder
 * takes stock, adds sales and spends a coupon, and cancelOrder gives all three back. In status,
 * cash-on-delivery orders move from 2 to 3 to 5 by age alone, and all ids come from the single
 * counter seq.
 */
final class Store {
	static final int MAX_ADDRESSES = 5, PLAYS_PER_DAY = 3, CODES_PER_DAY = 3;
	static final int[] BANNER_WIDTHS = {480, 720, 1080};
	static final ZoneId ZONE = ZoneId.systemDefault();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
			MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"), DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
			SALE = DateTimeFormatter.ofPattern("yyyy:MM:dd:HH:mm:ss"), NO = DateTimeFormatter.ofPattern("yyyyMMdd");

	static final class Brand { String id, name, ename, update, pic; }
	static final class Cate { String id, parent, name, alias = "", sex = ""; }
	static final class Product {
		String id, brand, cate, sex, title; BigDecimal mk, price; int isnew, isspecial, ishot, sales;
		final List<String[]> props = new ArrayList<>(); final List<Colour> colours = new ArrayList<>();
		final Set<String> cates = new LinkedHashSet<>();
	}
	static final class Colour { String id, name; List<String> pics; final List<Sku> skus = new ArrayList<>(); }
	static final class Sku { String id, size; Product p; Colour c; int stock; }
	static final class Banner { String id, title, content, keyword, pic; int target; }
	static final class Special { String type; Product p; BigDecimal price; Instant start, end; }
	static final class Coupon { String id, no, title, owner, usedBy; BigDecimal amount, threshold; boolean noSpecial; LocalDate end; }
	static final class Prize { String kind, name, pic; BigDecimal amount, threshold; }
	static final class User { String id, name, pwd, email, phone, sex = ""; final List<Instant> plays = new ArrayList<>(); }
	static final class Address { String id, user, name, province, city, county, street, phone, tel; }
	static final class Fav { String id, user; Product p; }
	static final class Line { String id; Sku sku; int count; BigDecimal price; boolean graded; }
	static final class Order {
		String id, no, user, name, addr, tel, comments; Instant time; int paytype, status; BigDecimal total, discount;
		Coupon coupon; final List<Line> lines = new ArrayList<>();
	}
	static final class Review { String id, user; Product p; int grade; String content; Instant time; }
	static final class Log { String id, user, prize, pic, recv; Instant time; }
	static final class Code { String code; Instant expires; final List<Instant> sent = new ArrayList<>(); }

	final String base;
	final Instant started = Instant.now();
	final Map<String, String> app = new HashMap<>();
	final Map<String, Brand> brands = new LinkedHashMap<>();
	final Map<String, Cate> cates = new LinkedHashMap<>();
	final Map<String, Product> products = new LinkedHashMap<>();
	final Map<String, Sku> skus = new HashMap<>();
	final Map<String, Banner> banners = new LinkedHashMap<>();
	final List<Special> specials = new ArrayList<>();
	final List<Coupon> coupons = new ArrayList<>();
	final List<Prize> prizes = new ArrayList<>();
	final List<String[]> priceRanges = new ArrayList<>();
	final Map<String, int[]> pictures = new HashMap<>();
	String gameIntro, gamePic;

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final List<Address> addresses = new ArrayList<>();
	final Map<String, String> deletedAddresses = new HashMap<>();
	final List<Fav> favs = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final List<Review> reviews = new ArrayList<>();
	final List<Log> logs = new ArrayList<>();
	final Map<String, Code> codes = new HashMap<>();
	final List<String[]> advice = new ArrayList<>();
	int seq = 1000;

	private Store(String base) { this.base = base; }

	static Store load(String base) throws IOException {
		InputStream in = ShopServer.class.getResourceAsStream("shop-data.tsv");
		if (in == null) throw new FileNotFoundException("shopserver/shop-data.tsv");
		Store s = new Store(base);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null; )
				if (!line.isBlank() && !line.startsWith("#")) s.record(line.split("\t", -1));
		}
		for (Product p : s.products.values()) s.link(p);
		return s;
	}

	private void record(String[] f) {
		switch (f[0]) {
		case "app": app.put(f[1], f[2]); break;
		case "brand": {
			Brand b = new Brand(); b.id = f[1]; b.name = f[2]; b.ename = f[3]; b.update = f[4]; b.pic = f[5];
			brands.put(b.id, b); pictures.put("/img/" + b.pic + ".png", new int[] {160, 80}); break;
		}
		case "cate": {
			Cate c = new Cate(); c.id = f[1]; c.parent = f[2]; c.name = f[3];
			if (f.length > 5) { c.alias = f[4]; c.sex = f[5]; }
			cates.put(c.id, c); break;
		}
		case "product": {
			Product p = new Product(); p.id = f[1]; p.brand = f[2]; p.cate = f[3]; p.sex = f[4];
			p.mk = new BigDecimal(f[5]); p.price = new BigDecimal(f[6]); p.isnew = Integer.parseInt(f[7]);
			p.isspecial = Integer.parseInt(f[8]); p.ishot = Integer.parseInt(f[9]); p.sales = Integer.parseInt(f[10]); p.title = f[11];
			for (String kv : f[12].split(";")) if (kv.contains("=")) p.props.add(kv.split("=", 2));
			products.put(p.id, p); break;
		}
		case "colour": {
			Product p = products.get(f[1]);
			Colour c = new Colour(); c.id = f[2]; c.name = f[3]; c.pics = List.of(f[4].split(" "));
			for (String pic : c.pics) {
				pictures.put("/img/" + pic + ".png", new int[] {400, 400});
				pictures.put("/img/" + pic + "_s.png", new int[] {160, 160});
			}
			for (String ss : f[5].split(" ")) {
				String[] z = ss.split(":");
				Sku k = new Sku(); k.p = p; k.c = c; k.size = z[0]; k.stock = Integer.parseInt(z[1]);
				k.id = p.id + String.format("%02d%03d", Integer.parseInt(c.id), z[0].matches("\\d+") ? Integer.parseInt(z[0]) : 0);
				c.skus.add(k); skus.put(k.id, k);
			}
			p.colours.add(c); break;
		}
		case "banner": {
			Banner b = new Banner(); b.id = f[1]; b.title = f[2]; b.content = f[3]; b.keyword = f[4]; b.target = Integer.parseInt(f[5]); b.pic = f[6];
			banners.put(b.id, b);
			for (int w : BANNER_WIDTHS) pictures.put("/img/" + b.pic + "_" + w + ".png", new int[] {w, w * 2 / 5});
			break;
		}
		case "special": {
			Special s = new Special(); s.type = f[1]; s.p = products.get(f[2]); s.price = new BigDecimal(f[3]);
			s.start = started.minus(Duration.ofHours(1)); s.end = started.plus(Duration.ofHours(Long.parseLong(f[4])));
			specials.add(s); break;
		}
		case "coupon": {
			Coupon c = new Coupon(); c.id = String.valueOf(coupons.size() + 1); c.no = f[1]; c.title = f[2];
			c.amount = new BigDecimal(f[3]); c.threshold = new BigDecimal(f[4]); c.noSpecial = "1".equals(f[5]);
			c.end = today().plusDays(Long.parseLong(f[6])); coupons.add(c); break;
		}
		case "prize": {
			Prize z = new Prize(); z.kind = f[1]; z.name = f[2]; z.pic = f[3];
			if (f.length > 5) { z.amount = new BigDecimal(f[4]); z.threshold = new BigDecimal(f[5]); }
			prizes.add(z); pictures.put("/img/" + z.pic + ".png", new int[] {240, 240}); break;
		}
		case "game": gameIntro = f[1]; gamePic = f[2]; pictures.put("/img/" + gamePic + ".png", new int[] {480, 240}); break;
		case "price": priceRanges.add(new String[] {f[1], f[2], f[3], f[4]}); break;
		default: throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	/** A product's categories: its own and their parents, plus every "same-as" category that takes it, and theirs. */
	private void link(Product p) {
		List<String> own = new ArrayList<>();
		for (String c = p.cate; cates.containsKey(c); c = cates.get(c).parent) own.add(c);
		p.cates.addAll(own);
		for (Cate v : cates.values())
			if (own.contains(v.alias) && (v.sex.isEmpty() || v.sex.equals(p.sex)))
				for (String c = v.id; cates.containsKey(c); c = cates.get(c).parent) p.cates.add(c);
	}

	// ---- the calls ----

	synchronized String call(String svc, String m, Map<String, String> q, String usr, String usrid, String devid) {
		User u = users.get(usrid == null ? "" : usrid.trim());
		if (u != null && (usr == null || !u.name.equalsIgnoreCase(usr.trim()))) u = null;
		switch (svc + "/" + m) {
		case "app/GetAppParm": return appParm(devid);
		case "app/GetIndexSaleProducts2": return banners(q);
		case "app/GetProductList": return productList(q);
		case "app/GetSearchConditon": return searchCondition(q);
		case "phone/GetBrandList": return brandList();
		case "app/GetProductByID": return product(q, false);
		case "phone/GetProductByID": return product(q, true);
		case "app/GetSalesProductListByID": return salesList(q);
		case "phone/GetCommoditySpecialList": return specialList(q);
		case "phone/GetCategoryListByCateId": return categories(q);
		case "app/Login": return login(q, devid);
		case "app/Register": return register(q, devid);
		case "app/ModifyPassword": return u == null ? noUser("detail") : modifyPassword(u, q);
		case "phone/SendMobileCode": return sendCode(q);
		case "phone/UpdatePassword": return updatePassword(q);
		case "app/AddAdvice": return addAdvice(u, q, devid);
		case "app/GetAddressList": return u == null ? noUser("detail") : addressList(u);
		case "app/AddAddress": return u == null ? noUser("detail") : saveAddress(u, q, false);
		case "app/ModifyAddress": return u == null ? noUser("detail") : saveAddress(u, q, true);
		case "app/DelAddress": return u == null ? noUser("detail") : delAddress(u, q);
		case "app/AddFavorite": return u == null ? noUser("detail") : addFavorite(u, q);
		case "app/GetFavoriteList": return u == null ? noUser("detail") : favoriteList(u);
		case "app/CancelFavorite": return u == null ? noUser("detail") : cancelFavorite(u, q);
		case "app/CheckShoppingCartByStockID": return stock(q);
		case "app/CheckAndAddShoppingCartByStockIDs": return cartCheck(q);
		case "app/GetCouponByValid2": return u == null ? noUser("detail") : orderCoupons(u, q);
		case "app/AddOrder2": return u == null ? noUser("info") : addOrder(u, q);
		case "app/GetOrderStatNum": return u == null ? noUser("detail") : orderCounts(u);
		case "app/GetUsrOrderList": return u == null ? noUser("detail") : orderList(u, q);
		case "app/GetUsrOrderByID": return u == null ? noUser("detail") : orderById(u, q);
		case "app/CancelUsrOrderByID": return u == null ? noUser("detail") : cancelOrder(u, q);
		case "app/GetRateByCommodityID": return rates(q);
		case "app/PostCommodityRate": return u == null ? noUser("detail") : postRate(u, q);
		case "app/GetPlayGameInfo": return gameInfo(u);
		case "app/PlayGame2": return u == null ? noUser("detail") : play(u);
		case "app/GetUserPlayGameLog": return u == null ? noUser("detail") : gameLog(u);
		case "app/PlayGameReceiveAddress": return u == null ? noUser("detail") : prizeAddress(u, q);
		case "app/BindCoupon": return u == null ? noUser("detail") : bindCoupon(u, q);
		case "app/GetUserCoupon": return u == null ? noUser("detail") : userCoupons(u);
		default: return null;
		}
	}

	private String appParm(String devid) {
		String sid = sessions.computeIfAbsent(devid == null ? "" : devid, d -> md5(d + started));
		return new X(true, "0").t("ver", System.getProperty("shop.ver", app.get("ver"))).t("url", base + app.get("apk"))
				.t("keyword", app.get("keyword")).t("sessionid", sid).t("mchid", app.get("mchid")).t("apikey", app.get("apikey")).end();
	}

	private String banners(Map<String, String> q) {
		int w = num(a(q, "width"), 720), pick = BANNER_WIDTHS[BANNER_WIDTHS.length - 1];
		for (int bw : BANNER_WIDTHS) if (w <= bw) { pick = bw; break; }
		X x = new X(true, "0");
		for (Banner b : banners.values())
			x.o("item").t("id", b.id).t("title", b.title).t("content", b.content).t("keyword", b.keyword)
					.t("picurl", base + "/img/" + b.pic + "_" + pick + ".png").t("target", b.target).c("item");
		return x.end();
	}

	private String productList(Map<String, String> q) {
		List<Product> hits = filter(a(q, "filter"));
		Comparator<Product> by = switch (a(q, "order")) {
			case "up" -> Comparator.comparing(this::price);
			case "down" -> Comparator.comparing(this::price).reversed();
			case "discount" -> Comparator.comparing(p -> price(p).divide(p.mk, 4, RoundingMode.HALF_UP));
			case "salesvolumn" -> Comparator.comparingInt((Product p) -> p.sales).reversed();
			default -> null;
		};
		if (by != null) hits.sort(by);
		X x = new X(true, String.valueOf(hits.size()));
		for (Product p : page(hits, num(a(q, "pageindex"), 0), num(a(q, "pagesize"), 20)))
			x.o("item").t("id", p.id).t("name", p.title).t("colourid", p.colours.get(0).id).t("mkprice", money(p.mk))
					.t("price", money(price(p))).t("picurl", thumb(p)).t("brand", brands.get(p.brand).name)
					.t("cate", cates.get(p.cate).name).t("sex", p.sex).t("sales", p.sales).t("isspecial", p.isspecial)
					.t("ishot", p.ishot).t("isnew", p.isnew).c("item");
		return x.end();
	}

	private String searchCondition(Map<String, String> q) {
		List<Product> hits = filter(a(q, "filter"));
		X x = new X(true, "0").o("sex");
		String[] sexes = {"男", "女", "中性"};
		for (int i = 0; i < sexes.length; i++)
			for (Product p : hits) if (p.sex.equals(sexes[i])) { x.o("item").t("id", i + 1).t("name", sexes[i]).c("item"); break; }
		x.c("sex").o("cate");
		for (Cate c : cates.values())
			for (Product p : hits) if (p.cate.equals(c.id)) { x.o("item").t("id", c.id).t("name", c.name).c("item"); break; }
		x.c("cate").o("brand");
		for (Brand b : brands.values())
			for (Product p : hits) if (p.brand.equals(b.id)) { brandItem(x, b); break; }
		x.c("brand").o("color");
		Map<String, String> colours = new LinkedHashMap<>();
		Set<String> sizes = new java.util.TreeSet<>(Comparator.comparingInt((String s) -> s.matches("\\d+") ? Integer.parseInt(s) : 999).thenComparing(s -> s));
		for (Product p : hits) for (Colour c : p.colours) {
			colours.putIfAbsent(c.id, c.name);
			for (Sku k : c.skus) if (k.stock > 0) sizes.add(k.size);
		}
		colours.forEach((id, name) -> x.o("item").t("id", id).t("name", name).c("item"));
		x.c("color").o("size");
		for (String s : sizes) x.o("item").t("id", s).t("name", s).c("item");
		x.c("size").o("price");
		for (String[] r : priceRanges)
			for (Product p : hits) if (inRange(price(p), r[2], r[3])) {
				x.o("item").t("id", r[0]).t("name", r[1]).t("startprice", r[2]).t("endprice", r[3]).c("item"); break;
			}
		return x.c("price").end();
	}

	private String brandList() {
		X x = new X(true, "0");
		for (Brand b : brands.values()) brandItem(x, b);
		return x.end();
	}

	private void brandItem(X x, Brand b) {
		x.o("item").t("id", b.id).t("name", b.name).t("ename", b.ename).t("update", b.update).t("picurl", base + "/img/" + b.pic + ".png").c("item");
	}

	private String product(Map<String, String> q, boolean phone) {
		Product p = products.get(a(q, "commodityid"));
		if (p == null) {
			X x = new X(false, "1").t("title", "").t("onsale", "0");
			if (phone) x.t("productintro", "");
			return x.end();
		}
		X x = new X(true, "0").t("id", p.id).t("title", p.title).t("mkprice", money(p.mk)).t("price", money(price(p))).t("onsale", onsale(p));
		if (phone) {
			StringBuilder h = new StringBuilder("<p>").append(esc(p.title)).append("</p>");
			for (String[] kv : p.props) h.append("<p>").append(esc(kv[0])).append("：").append(esc(kv[1])).append("</p>");
			for (String pic : p.colours.get(0).pics) h.append("<p><img src=\"").append(large(pic)).append("\" border=\"0\"/></p>");
			x.t("productintro", h);
		}
		x.t("weburl", base + "/product?id=" + p.id).o("colour");
		for (Colour c : p.colours) {
			x.o("item").t("colourid", c.id).t("name", c.name);
			for (String pic : c.pics) x.t("smallurl", small(pic));
			for (String pic : c.pics) x.t("largeurl", large(pic));
			List<String> sz = new ArrayList<>(), ids = new ArrayList<>();
			for (Sku k : c.skus) { sz.add(k.size); ids.add(k.id); }
			x.t("size", String.join("|", sz)).t("stockid", String.join("|", ids)).c("item");
		}
		x.c("colour").o("props");
		for (String[] kv : p.props) x.o("item").t("name", kv[0]).t("value", kv[1]).c("item");
		return x.c("props").end();
	}

	private String salesList(Map<String, String> q) {
		Banner b = banners.get(a(q, "id"));
		if (b == null || b.target != 1) return msg(false, "1", "detail", "活动不存在");
		X x = new X(true, "0");
		for (Product p : products.values())
			if (keywordMatches(p, b.keyword))
				x.o("item").t("id", p.id).t("name", p.title).t("mkprice", money(p.mk)).t("price", money(price(p)))
						.t("picurl", thumb(p)).t("sales", p.sales).c("item");
		return x.end();
	}

	private String specialList(Map<String, String> q) {
		Instant now = Instant.now();
		List<Special> hits = new ArrayList<>();
		for (Special s : specials) if (s.type.equals(a(q, "activetype")) && !now.isBefore(s.start) && now.isBefore(s.end)) hits.add(s);
		X x = new X(true, String.valueOf(hits.size()));
		for (Special s : page(hits, num(a(q, "pageIndex"), 1) - 1, num(a(q, "pageSize"), 4)))
			x.o("item").t("id", s.p.id).t("name", s.p.title).t("MarketPrice", money(s.p.mk)).t("comboprice", money(s.price))
					.t("img", large(s.p.colours.get(0).pics.get(0))).t("statrtime", SALE.format(s.start.atZone(ZONE)))
					.t("EndTime", SALE.format(s.end.atZone(ZONE))).c("item");
		return x.end();
	}

	private String categories(Map<String, String> q) {
		String id = a(q, "cateId");
		if (!cates.containsKey(id)) return msg(false, "1", "detail", "分类不存在");
		X x = new X(true, "0");
		for (Cate c : cates.values()) if (c.parent.equals(id)) x.o("item").t("id", c.id).t("name", c.name).c("item");
		return x.end();
	}

	// ---- account ----

	private User byName(String name) {
		if (name.isEmpty()) return null;
		for (User u : users.values()) if (u.name.equalsIgnoreCase(name) || name.equals(u.phone)) return u;
		return null;
	}

	private String userReply(User u, String devid) {
		return new X(true, "0").t("usrid", u.id).t("username", u.name).t("sex", u.sex).t("phone", u.phone)
				.t("email", u.email).t("sessionid", md5(devid + u.name + started)).t("errmsg", "").end();
	}

	private String login(Map<String, String> q, String devid) {
		User u = byName(a(q, "usr"));
		if (u == null) return msg(false, "1", "errmsg", "用户名不存在");
		if (!u.pwd.equals(q.getOrDefault("pwd", ""))) return msg(false, "1", "errmsg", "密码错误");
		return userReply(u, devid);
	}

	private String register(Map<String, String> q, String devid) {
		String name = a(q, "usr"), pwd = q.getOrDefault("pwd", "");
		if (name.isEmpty() || pwd == null || pwd.isEmpty()) return msg(false, "1", "errmsg", "用户名和密码不能为空");
		if (byName(name) != null) return msg(false, "2", "errmsg", "该用户名已被注册");
		User u = new User(); u.id = String.valueOf(++seq); u.name = name; u.pwd = pwd; u.email = a(q, "email");
		u.phone = name.matches("1\\d{10}") ? name : "";
		users.put(u.id, u);
		return userReply(u, devid);
	}

	private String modifyPassword(User u, Map<String, String> q) {
		String old = q.getOrDefault("oldpwd", ""), pwd = q.getOrDefault("newpwd", "");
		if (!u.pwd.equals(old)) return msg(false, "1", "detail", "原密码错误");
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20) return msg(false, "2", "detail", "新密码须为6-20位");
		u.pwd = pwd;
		return msg(true, "0", "detail", "密码修改成功");
	}

	private String sendCode(Map<String, String> q) {
		User u = byName(a(q, "username"));
		if (u == null) return msg(false, "1", "detail", "该用户不存在");
		Code c = codes.computeIfAbsent(u.id, k -> new Code());
		c.sent.removeIf(t -> !day(t).equals(today()));
		if (c.sent.size() >= CODES_PER_DAY) return msg(false, "2", "detail", "今天已获取三次验证码，请明天再试或联系客服");
		if (c.code == null || Instant.now().isAfter(c.expires)) c.code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		c.expires = Instant.now().plus(Duration.ofMinutes(10));
		c.sent.add(Instant.now());
		String to = u.phone.isEmpty() ? u.name : u.phone;
		System.out.println("[shop server] code " + c.code + " sent to " + to);
		return new X(true, c.code).t("detail", "验证码已发送至" + mask(to)).end();
	}

	private String updatePassword(Map<String, String> q) {
		User u = byName(a(q, "username"));
		Code c = u == null ? null : codes.get(u.id);
		if (c == null || c.code == null || !c.code.equals(a(q, "verifyCode")) || Instant.now().isAfter(c.expires))
			return msg(false, "1", "detail", "验证码错误或已过期");
		String pwd = q.getOrDefault("newpwd", "");
		if (pwd == null || !pwd.equals(q.get("confirmpwd"))) return msg(false, "2", "detail", "两次输入的密码不一致");
		if (pwd.length() < 6 || pwd.length() > 20) return msg(false, "3", "detail", "密码须为6-20位");
		u.pwd = pwd; c.code = null;
		return msg(true, "0", "detail", "密码重置成功");
	}

	private String addAdvice(User u, Map<String, String> q, String devid) {
		String content = a(q, "content");
		if (content.isEmpty()) return msg(false, "1", "detail", "反馈内容不能为空");
		advice.add(new String[] {u == null ? "" : u.id, devid, content, a(q, "contact"), TIME.format(Instant.now().atZone(ZONE))});
		return msg(true, "0", "detail", "感谢您的反馈");
	}

	// ---- addresses ----

	private Address address(User u, String id) {
		for (Address d : addresses) if (d.id.equals(id) && d.user.equals(u.id)) return d;
		return null;
	}

	private String addressList(User u) {
		X x = new X(true, "0");
		for (Address d : addresses)
			if (d.user.equals(u.id))
				x.o("item").t("id", d.id).t("name", d.name).t("province", d.province).t("city", d.city).t("county", d.county)
						.t("address", d.street).t("phone", d.phone).t("tel", d.tel).c("item");
		return x.end();
	}

	private String saveAddress(User u, Map<String, String> q, boolean modify) {
		String xml = q.getOrDefault("addressXml", "");
		Address d;
		if (modify) {
			d = address(u, one(xml, "id"));
			if (d == null) return msg(false, "1", "detail", "地址不存在");
		} else {
			if (addresses.stream().filter(o -> o.user.equals(u.id)).count() >= MAX_ADDRESSES)
				return msg(false, "2", "detail", "最多只能保存" + MAX_ADDRESSES + "个收货地址");
			d = new Address();
		}
		String name = one(xml, "name"), province = one(xml, "province"), city = one(xml, "city");
		String county = or(one(xml, "county"), one(xml, "country")), street = or(one(xml, "address"), one(xml, "detail"));
		String phone = one(xml, "phone"), tel = one(xml, "tel");
		if (name.isEmpty() || province.isEmpty() || city.isEmpty() || street.isEmpty() || (phone + tel).isEmpty())
			return msg(false, "3", "detail", "请填写完整的收货地址");
		d.name = name; d.province = province; d.city = city; d.county = county; d.street = street; d.phone = phone; d.tel = tel;
		if (!modify) { d.id = String.valueOf(++seq); d.user = u.id; addresses.add(0, d); }
		return msg(true, "0", "detail", modify ? "地址修改成功" : "地址添加成功");
	}

	private String delAddress(User u, Map<String, String> q) {
		String id = a(q, "id");
		Address d = address(u, id);
		if (d != null) { addresses.remove(d); deletedAddresses.put(id, u.id); }
		else if (!u.id.equals(deletedAddresses.get(id))) return msg(false, "1", "detail", "地址不存在");
		return msg(true, "0", "detail", "地址已删除");
	}

	// ---- favourites ----

	private String addFavorite(User u, Map<String, String> q) {
		Product p = products.get(a(q, "id"));
		if (p == null) return msg(false, "1", "detail", "商品不存在");
		for (Fav f : favs) if (f.user.equals(u.id) && f.p == p) return msg(false, "2", "detail", "该商品已在收藏夹中");
		Fav f = new Fav(); f.id = String.valueOf(++seq); f.user = u.id; f.p = p; favs.add(0, f);
		return msg(true, "0", "detail", "收藏成功");
	}

	private String favoriteList(User u) {
		X x = new X(true, "0");
		for (Fav f : favs)
			if (f.user.equals(u.id))
				x.o("item").t("id", f.id).t("commodityid", f.p.id).t("name", f.p.title).t("price", money(price(f.p))).t("picurl", thumb(f.p)).c("item");
		return x.end();
	}

	private String cancelFavorite(User u, Map<String, String> q) {
		String id = a(q, "id");
		Fav hit = null;
		for (Fav f : favs) if (f.user.equals(u.id) && f.id.equals(id)) hit = f;
		if (hit == null) for (Fav f : favs) if (f.user.equals(u.id) && f.p.id.equals(id)) hit = f;
		if (hit == null) return msg(false, "1", "detail", "收藏记录不存在");
		favs.remove(hit);
		return msg(true, "0", "detail", "已取消收藏");
	}

	// ---- cart, coupons, orders ----

	private String stock(Map<String, String> q) {
		Sku k = skus.get(a(q, "stockid"));
		if (k == null) return msg(false, "1", "detail", "商品不存在");
		return new X(true, "0").t("quantity", k.stock).t("price", money(price(k.p))).end();
	}

	private String cartCheck(Map<String, String> q) {
		X x = new X(true, "0");
		for (String id : a(q, "stockids").split(",")) {
			if (id.isBlank()) continue;
			Sku k = skus.get(id.trim());
			x.o("item").t("stockid", id.trim()).t("quantity", k == null ? 0 : k.stock).t("price", k == null ? "0.00" : money(price(k.p))).c("item");
		}
		return x.end();
	}

	/** Cart lines of an order document: stock id and count, merged by stock id; null when a stock id is unknown or a count is not positive. */
	private Map<Sku, Integer> lines(String xml) {
		Map<Sku, Integer> out = new LinkedHashMap<>();
		for (String item : blocks(xml, "item")) {
			Sku k = skus.get(one(item, "stockid"));
			int n = num(one(item, "count"), 0);
			if (k == null || n <= 0) return null;
			out.merge(k, n, Integer::sum);
		}
		return out;
	}

	private String orderCoupons(User u, Map<String, String> q) {
		String xml = q.getOrDefault("orderxml", "");
		Map<Sku, Integer> items = lines(xml);
		if (items == null) return msg(false, "1", "detail", "购物车中有商品不存在");
		BigDecimal sum = items.isEmpty() ? dec(one(xml, "shoppingcartprice")) : total(items);
		boolean special = hasSpecial(items);
		X x = new X(true, "0");
		for (Coupon c : coupons)
			if (u.id.equals(c.owner) && c.usedBy == null && !c.end.isBefore(today()))
				x.o("item").t("id", c.id).t("title", c.title).t("no", c.no).t("endtime", DAY.format(c.end)).t("amount", money(c.amount))
						.t("status", c.noSpecial && special ? 2 : sum.compareTo(c.threshold) >= 0 ? 1 : 0).c("item");
		return x.end();
	}

	private String addOrder(User u, Map<String, String> q) {
		String xml = q.getOrDefault("orderxml", ""), cons = blocks(xml, "consignee").stream().findFirst().orElse("");
		Map<Sku, Integer> items = lines(xml);
		if (items == null) return msg(false, "1", "info", "订单中有商品不存在");
		if (items.isEmpty()) return msg(false, "1", "info", "订单中没有商品");
		Address d = address(u, one(cons, "addrid"));
		String name = d != null ? d.name : one(cons, "name");
		String addr = d != null ? d.province + d.city + d.county + d.street : one(cons, "province") + one(cons, "city") + one(cons, "county") + one(cons, "address");
		String tel = d != null ? or(d.tel, d.phone) : or(one(cons, "tel"), one(cons, "phone"));
		if (name.isEmpty() || addr.isEmpty() || tel.isEmpty()) return msg(false, "2", "info", "请填写完整的收货地址");
		for (Map.Entry<Sku, Integer> e : items.entrySet())
			if (e.getKey().stock < e.getValue()) {
				Sku k = e.getKey();
				return msg(false, "3", "info", "库存不足：" + k.p.title + " " + k.c.name + " " + k.size + "码仅剩" + k.stock + "件");
			}
		BigDecimal sum = total(items), discount = BigDecimal.ZERO;
		Coupon coupon = null;
		String no = one(xml, "couponno");
		if (!no.isEmpty()) {
			for (Coupon c : coupons) if (c.no.equalsIgnoreCase(no) && u.id.equals(c.owner)) coupon = c;
			String why = coupon == null ? "您没有这张优惠券" : coupon.usedBy != null ? "优惠券已使用" : coupon.end.isBefore(today()) ? "优惠券已过期"
					: coupon.noSpecial && hasSpecial(items) ? "特价商品不能使用该优惠券" : sum.compareTo(coupon.threshold) < 0 ? "未达到优惠券使用金额" : null;
			if (why != null) return msg(false, "4", "info", why);
			discount = coupon.amount.min(sum);
		}
		Order o = new Order();
		o.id = String.valueOf(++seq); o.user = u.id; o.time = Instant.now();
		o.no = "T" + NO.format(o.time.atZone(ZONE)) + String.format("%04d", orders.size() + 1);
		o.name = name; o.addr = addr; o.tel = tel; o.comments = one(cons, "comments");
		o.paytype = num(one(xml, "paytype"), 0); o.status = o.paytype == 0 ? 2 : 1;
		o.discount = discount; o.total = sum.subtract(discount); o.coupon = coupon;
		for (Map.Entry<Sku, Integer> e : items.entrySet()) {
			Line l = new Line(); l.id = String.valueOf(++seq); l.sku = e.getKey(); l.count = e.getValue(); l.price = price(l.sku.p);
			l.sku.stock -= l.count; l.sku.p.sales += l.count; o.lines.add(l);
		}
		if (coupon != null) coupon.usedBy = o.id;
		orders.add(o);
		String title = o.lines.get(0).sku.p.title + (o.lines.size() > 1 ? "等" + o.lines.size() + "件商品" : "");
		return new X(true, "0").t("orderid", o.no).t("totalprice", money(o.total)).t("title", title)
				.t("info", o.paytype == 0 ? "下单成功，订单号" + o.no + "，我们会尽快为您发货" : "下单成功，请尽快完成支付").end();
	}

	/** The status as of now: a cash-on-delivery order (2) ships after shop.shipSeconds and is delivered after shop.doneSeconds. */
	int status(Order o) {
		if (o.status != 2) return o.status;
		long age = Duration.between(o.time, Instant.now()).getSeconds();
		return age >= Long.getLong("shop.doneSeconds", 60) ? 5 : age >= Long.getLong("shop.shipSeconds", 30) ? 3 : 2;
	}

	private List<Order> orders(User u, int status) {
		List<Order> out = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.user.equals(u.id) && (status == 0 || status(o) == status)) out.add(o);
		}
		return out;
	}

	private String orderCounts(User u) {
		X x = new X(true, "0");
		for (int k = 1; k <= 5; k++) x.t("number" + k, orders(u, k).size());
		return x.end();
	}

	private void orderHead(X x, Order o) {
		x.t("id", o.id).t("orderno", o.no).t("time", TIME.format(o.time.atZone(ZONE))).t("paytype", o.paytype).t("delivertype", "快递")
				.t("consignee", o.name).t("address", o.addr).t("realpay", money(o.total)).t("freight", "0.00").t("status", status(o));
	}

	private void orderLines(X x, Order o, boolean list) {
		x.o("product");
		for (Line l : o.lines) {
			Product p = l.sku.p;
			x.o("item").t("snapshotid", l.id);
			if (list) x.t("commodityid", p.id);
			x.t("name", p.title).t("price", money(l.price)).t("size", l.sku.size).t("count", l.count).t("colour", l.sku.c.name).t("picurl", thumb(p));
			if (list) x.t("isgrade", l.graded ? 1 : 0);
			x.t("onsale", onsale(p)).c("item");
		}
		x.c("product");
	}

	private String orderList(User u, Map<String, String> q) {
		List<Order> hits = orders(u, num(a(q, "status"), 0));
		int index = num(a(q, "pageindexstr"), 0), size = num(a(q, "pagesizestr"), 5);
		X x = new X(true, "0").t("total", hits.size()).t("pageindex", index).t("pagesize", size);
		for (Order o : page(hits, index, size)) {
			x.o("item");
			orderHead(x, o);
			x.t("tel", o.tel).t("comments", o.comments);
			orderLines(x, o, true);
			x.c("item");
		}
		return x.end();
	}

	private Order order(User u, String id) {
		for (Order o : orders) if ((o.id.equals(id) || o.no.equals(id)) && o.user.equals(u.id)) return o;
		return null;
	}

	private String orderById(User u, Map<String, String> q) {
		Order o = order(u, a(q, "id"));
		if (o == null) return msg(false, "1", "detail", "订单不存在");
		X x = new X(true, "0");
		orderHead(x, o);
		int st = status(o);
		long ship = Long.getLong("shop.shipSeconds", 30), done = Long.getLong("shop.doneSeconds", 60);
		String trace = st == 4 ? "订单已取消" : st < 3 ? "订单尚未发货"
				: MINUTE.format(o.time.plusSeconds(ship).atZone(ZONE)) + " 已从仓库发出"
						+ (st == 5 ? "；" + MINUTE.format(o.time.plusSeconds(done).atZone(ZONE)) + " 已签收" : "；运输中");
		x.t("coupons", money(o.discount)).t("LogisticsName", st == 3 || st == 5 ? "顺丰速运" : "")
				.t("LogisticsNo", st == 3 || st == 5 ? "SF" + (1000000000L + Long.parseLong(o.id) * 7919) : "").t("LogisticsTrace", trace);
		orderLines(x, o, false);
		return x.end();
	}

	private String cancelOrder(User u, Map<String, String> q) {
		Order o = order(u, a(q, "id"));
		if (o == null) return msg(false, "1", "detail", "订单不存在");
		int st = status(o);
		if (st != 1 && st != 2) return msg(false, "2", "detail", "该订单当前状态不能取消");
		o.status = 4;
		for (Line l : o.lines) { l.sku.stock += l.count; l.sku.p.sales -= l.count; }
		if (o.coupon != null) { o.coupon.usedBy = null; o.coupon = null; }
		return msg(true, "0", "detail", "订单已取消");
	}

	// ---- reviews ----

	private String rates(Map<String, String> q) {
		Product p = products.get(a(q, "commodityid"));
		if (p == null) return msg(false, "1", "detail", "商品不存在");
		List<Review> hits = new ArrayList<>();
		int sum = 0;
		for (int i = reviews.size() - 1; i >= 0; i--) if (reviews.get(i).p == p) { hits.add(reviews.get(i)); sum += reviews.get(i).grade; }
		int index = num(a(q, "pageIndex"), 0), size = num(a(q, "pagesize"), 10);
		String avg = hits.isEmpty() ? "0.0" : BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(hits.size()), 1, RoundingMode.HALF_UP).toPlainString();
		X x = new X(true, "0").t("gradeaverage", avg).t("total", hits.size()).t("pageindex", index).t("pagesize", size);
		for (Review r : page(hits, index, size))
			x.o("item").t("id", r.id).t("username", mask(users.get(r.user).name)).t("addtime", TIME.format(r.time.atZone(ZONE)))
					.t("content", r.content).t("grade", r.grade).c("item");
		return x.end();
	}

	private String postRate(User u, Map<String, String> q) {
		Product p = products.get(a(q, "commodityID"));
		if (p == null) return msg(false, "1", "detail", "商品不存在");
		int grade;
		try { grade = (int) Float.parseFloat(a(q, "grade")); } catch (NumberFormatException e) { grade = -1; }
		if (grade < 0 || grade > 5) return msg(false, "2", "detail", "评分须为0-5");
		String content = a(q, "content");
		if (content.isEmpty() || content.equals("null")) return msg(false, "3", "detail", "评价内容不能为空");
		Review r = new Review(); r.id = String.valueOf(++seq); r.user = u.id; r.p = p; r.grade = grade; r.content = content; r.time = Instant.now();
		reviews.add(r);
		for (Order o : orders) if (o.user.equals(u.id)) for (Line l : o.lines) if (l.sku.p == p) l.graded = true;
		return msg(true, "0", "detail", "评价成功");
	}

	// ---- shake game and coupons ----

	private int playsToday(User u) {
		int n = 0;
		for (Instant t : u.plays) if (day(t).equals(today())) n++;
		return n;
	}

	private String gameInfo(User u) {
		if (gameIntro == null) return msg(false, "1", "detail", "暂无活动");
		return new X(true, "0").t("intro", gameIntro).t("myjoined", u != null && playsToday(u) > 0).t("photo", base + "/img/" + gamePic + ".png").end();
	}

	private String play(User u) {
		if (gameIntro == null || prizes.isEmpty()) return msg(false, "1", "detail", "暂无活动");
		if (playsToday(u) >= PLAYS_PER_DAY) return msg(false, "2", "detail", "今天的" + PLAYS_PER_DAY + "次机会已用完，明天再来吧");
		Prize z = prizes.get(u.plays.size() % prizes.size());
		u.plays.add(Instant.now());
		if ("coupon".equals(z.kind)) {
			Coupon c = new Coupon(); c.id = String.valueOf(coupons.size() + 1); c.no = "YY" + (++seq); c.title = z.name;
			c.amount = z.amount; c.threshold = z.threshold; c.end = today().plusDays(30); c.owner = u.id; coupons.add(c);
			return msg(true, "0", "detail", "恭喜您摇中了" + z.name + "，已放入您的优惠券");
		}
		Log l = new Log(); l.id = String.valueOf(++seq); l.user = u.id; l.prize = z.name; l.pic = z.pic; l.time = Instant.now();
		logs.add(0, l);
		return msg(true, "0", "detail", "恭喜您摇中了" + z.name + "！请在中奖记录中填写收货地址");
	}

	private String gameLog(User u) {
		X x = new X(true, "0");
		for (Log l : logs)
			if (l.user.equals(u.id))
				x.o("item").t("logid", l.id).t("awardname", l.prize).t("isBindAddr", l.recv == null ? 0 : 1).t("addtime", TIME.format(l.time.atZone(ZONE)))
						.t("photo", base + "/img/" + l.pic + ".png").t("receiveAddress", l.recv == null ? "" : l.recv).c("item");
		return x.end();
	}

	private String prizeAddress(User u, Map<String, String> q) {
		Log hit = null;
		for (Log l : logs) if (l.id.equals(a(q, "joinLogID")) && l.user.equals(u.id)) hit = l;
		if (hit == null) return msg(false, "1", "detail", "中奖记录不存在");
		if (hit.recv != null) return msg(false, "2", "detail", "该奖品已填写收货地址");
		String person = a(q, "person").replace('|', ' '), addr = a(q, "address").replace('|', ' '), mobile = a(q, "mobile").replace('|', ' ');
		if (person.isEmpty() || addr.isEmpty() || mobile.isEmpty()) return msg(false, "3", "detail", "请填写完整的收货信息");
		hit.recv = person + "|" + addr + "|" + mobile;
		return msg(true, "0", "detail", "收货地址已提交，奖品将尽快寄出");
	}

	private String bindCoupon(User u, Map<String, String> q) {
		String no = a(q, "couponNo");
		for (Coupon c : coupons) {
			if (!c.no.equalsIgnoreCase(no)) continue;
			if (c.owner != null) return msg(false, "2", "detail", u.id.equals(c.owner) ? "您已绑定过该优惠券" : "该优惠券已被绑定");
			if (c.end.isBefore(today())) return msg(false, "3", "detail", "该优惠券已过期");
			c.owner = u.id;
			return msg(true, "0", "detail", "优惠券绑定成功");
		}
		return msg(false, "1", "detail", "优惠券编号不存在");
	}

	private String userCoupons(User u) {
		X x = new X(true, "0");
		for (Coupon c : coupons)
			if (u.id.equals(c.owner) && c.usedBy == null)
				x.o("item").t("id", c.id).t("title", c.title).t("no", c.no).t("endtime", DAY.format(c.end)).c("item");
		return x.end();
	}

	// ---- helpers ----

	/** Current price: the lowest of the list price and any running special offer. */
	BigDecimal price(Product p) {
		BigDecimal v = p.price;
		Instant now = Instant.now();
		for (Special s : specials) if (s.p == p && !now.isBefore(s.start) && now.isBefore(s.end) && s.price.compareTo(v) < 0) v = s.price;
		return v;
	}

	private BigDecimal total(Map<Sku, Integer> items) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map.Entry<Sku, Integer> e : items.entrySet()) sum = sum.add(price(e.getKey().p).multiply(BigDecimal.valueOf(e.getValue())));
		return sum;
	}

	private boolean hasSpecial(Map<Sku, Integer> items) {
		for (Sku k : items.keySet()) if (k.p.isspecial == 1 || price(k.p).compareTo(k.p.price) < 0) return true;
		return false;
	}

	private static String onsale(Product p) {
		for (Colour c : p.colours) for (Sku k : c.skus) if (k.stock > 0) return "1";
		return "0";
	}

	private String large(String pic) { return base + "/img/" + pic + ".png"; }
	private String small(String pic) { return base + "/img/" + pic + "_s.png"; }
	private String thumb(Product p) { return small(p.colours.get(0).pics.get(0)); }

	private List<Product> filter(String f) {
		List<Product> out = new ArrayList<>();
		for (Product p : products.values()) if (matches(p, f)) out.add(p);
		return out;
	}

	private boolean matches(Product p, String f) {
		String sex = one(f, "sex"), cate = one(f, "cateid"), brand = one(f, "brandid");
		if (!sex.isEmpty() && !sex.equals(p.sex)) return false;
		if (!cate.isEmpty() && !p.cates.contains(cate)) return false;
		if (!brand.isEmpty() && !brand.equals(p.brand)) return false;
		for (String z : all(f, "sizeid")) {
			boolean has = false;
			for (Colour c : p.colours) for (Sku k : c.skus) has |= k.size.equals(z) && k.stock > 0;
			if (!z.isEmpty() && !has) return false;
		}
		return inRange(price(p), one(f, "pricestart"), one(f, "priceend")) && flag(one(f, "isnew"), p.isnew)
				&& flag(one(f, "isspecial"), p.isspecial) && flag(one(f, "ishot"), p.ishot) && keywordMatches(p, one(f, "keyword"));
	}

	/** Every word of the keyword is found in the product's title, brand, sex or category names. */
	private boolean keywordMatches(Product p, String kw) {
		StringBuilder hay = new StringBuilder(p.title).append(' ').append(brands.get(p.brand).name).append(' ').append(brands.get(p.brand).ename).append(' ').append(p.sex);
		for (String c : p.cates) hay.append(' ').append(cates.get(c).name);
		String h = hay.toString().toLowerCase();
		for (String w : kw.trim().toLowerCase().split("\\s+")) if (!h.contains(w)) return false;
		return true;
	}

	private static boolean flag(String v, int f) { return !(v.equals("1") || v.equals("0")) || Integer.parseInt(v) == f; }

	private static boolean inRange(BigDecimal v, String lo, String hi) {
		BigDecimal a = dec(lo), b = dec(hi);
		return (lo.isBlank() || v.compareTo(a) >= 0) && (hi.isBlank() || v.compareTo(b) <= 0);
	}

	static <T> List<T> page(List<T> l, int index, int size) {
		long from = (long) index * size;
		if (index < 0 || size <= 0 || from >= l.size()) return List.of();
		return l.subList((int) from, (int) Math.min(l.size(), from + size));
	}

	static String a(Map<String, String> q, String name) {
		String v = q.get(name);
		if (v == null) for (Map.Entry<String, String> e : q.entrySet()) if (e.getKey().equalsIgnoreCase(name)) v = e.getValue();
		return v == null ? "" : v.trim();
	}

	static int num(String s, int def) {
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
	}

	static BigDecimal dec(String s) {
		try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return BigDecimal.ZERO; }
	}

	static String or(String a, String b) { return a.isEmpty() ? b : a; }
	static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
	static LocalDate today() { return LocalDate.now(ZONE); }
	static LocalDate day(Instant t) { return t.atZone(ZONE).toLocalDate(); }

	static String mask(String s) {
		return s.length() >= 5 ? s.substring(0, 2) + "***" + s.substring(s.length() - 2) : s.charAt(0) + "***";
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
			return b.toString();
		} catch (Exception e) { throw new IllegalStateException(e); }
	}

	/** Raw inner text of each element with that local name (any prefix, any attributes) in a parameter's XML text. */
	static List<String> blocks(String xml, String tag) {
		List<String> out = new ArrayList<>();
		Matcher mt = Pattern.compile("<(?:[\\w.-]+:)?" + tag + "(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?" + tag + "\\s*>",
				Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(xml == null ? "" : xml);
		while (mt.find()) out.add(mt.group(1));
		return out;
	}

	static List<String> all(String xml, String tag) {
		List<String> out = new ArrayList<>();
		for (String b : blocks(xml, tag)) out.add(unesc(b).trim());
		return out;
	}

	static String one(String xml, String tag) {
		List<String> l = all(xml, tag);
		return l.isEmpty() ? "" : l.get(0);
	}

	static String unesc(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	static String esc(CharSequence cs) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < cs.length(); i++) {
			char c = cs.charAt(i);
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	static String msg(boolean ok, String code, String tag, String text) { return new X(ok, code).t(tag, text).end(); }
	static String noUser(String tag) { return msg(false, "401", tag, "请先登录"); }

	/** Builds a reply document: &lt;result&gt;&lt;state/&gt;&lt;code/&gt; ... &lt;/result&gt;. */
	static final class X {
		final StringBuilder b = new StringBuilder("<result>");
		X(boolean ok, String code) { t("state", ok ? "true" : "false").t("code", code); }
		X t(String tag, Object v) { b.append('<').append(tag).append('>').append(esc(String.valueOf(v))).append("</").append(tag).append('>'); return this; }
		X o(String tag) { b.append('<').append(tag).append('>'); return this; }
		X c(String tag) { b.append("</").append(tag).append('>'); return this; }
		String end() { return b.append("</result>").toString(); }
	}
}
