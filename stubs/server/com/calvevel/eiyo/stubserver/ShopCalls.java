package com.calvevel.eiyo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The replacement server's package, order, favourite and message calls. Packages, regions and the
 * welcome messages come from the data file; favourites, orders and messages are kept per user in
 * memory. Alipay order strings are signed here with the server's own RSA key, and a payment counts
 * only once that signature checks out.
 */
public class ShopCalls {
	/** An unpaid order may be paid for 30 minutes after it is made. */
	static final long PAY_WINDOW = 30 * 60 * 1000L;
	static final int UNPAID = 0;
	static final int CANCELLED = 3;
	/** Paid: the package waits to be activated on the phone. */
	static final int TO_ACTIVATE = 6;

	/** An order as the app reads it; userId and remark stay on the server. */
	static class Order {
		String orderId;
		long goodsId;
		String goodsName;
		BigDecimal price;
		String categoryName;
		int orderStatus;
		String expireDate;
		BigDecimal flow;
		int validDays;
		long createTime;
		String benefitedPhone;
		transient int userId;
		transient String remark;
	}

	static class Message {
		int messageId;
		String title;
		String content;
		String createTime;
		int read;
	}

	private static ReplacementServer server;
	private static final Map<Integer, LinkedHashSet<String>> favourites = new HashMap<>();
	private static final Map<String, Order> preCharged = new HashMap<>();
	private static final Map<String, Order> orders = new LinkedHashMap<>();
	private static final Map<Integer, List<Message>> messages = new HashMap<>();
	private static int sequence = 1000;
	private static KeyPair alipayKeys;
	/**
	 * This is a new random key on every run. A real back end signs WeChat Pay app requests with
	 * the API key set in its merchant account, so no md5 sign that /pay/wx/params makes with this
	 * key matches a key WeChat Pay holds.
	 */
	private static final String WX_KEY = UUID.randomUUID().toString();

	static void register(ReplacementServer replacementServer) {
		server = replacementServer;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			// A new RSA pair is made each time the server starts. A real back end signs Alipay
			// order strings with a private key whose public half is registered with Alipay, so
			// Alipay would not accept these signatures, and only verify() in this class can check
			// them.
			alipayKeys = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		// Home: the packages that the data file marks as hot.
		server.on("/goods/home", request -> {
			JsonArray hot = new JsonArray();
			for (JsonElement goods : server.data.getAsJsonArray("goods")) {
				if (goods.getAsJsonObject().get("hot").getAsBoolean()) {
					hot.add(goods);
				}
			}
			return new ReplacementServer.Reply(1, "").put("goods", hot).put("page", page(1, 1));
		});
		on("/goods/list", request -> {
			int regionId = request.has("regionId") ? request.get("regionId").getAsInt() : 0;
			List<JsonElement> found = new ArrayList<>();
			for (JsonElement goods : server.data.getAsJsonArray("goods")) {
				if (regionId == 0 || goods.getAsJsonObject().get("regionId").getAsInt() == regionId) {
					found.add(goods);
				}
			}
			return pageOf(found, request, "goods");
		});
		on("/goods/regions", request -> new ReplacementServer.Reply(1, "").put("region", server.data.get("regions")));
		signedOn("/favorite/switch", (request, userId) -> {
			String goodsId = request.get("goodsId").getAsString();
			if (goods(goodsId) == null) {
				return new ReplacementServer.Reply(0, "没有这个套餐");
			}
			// favorite 0 adds the package, 1 takes it away.
			if (request.get("favorite").getAsInt() == 0) {
				favourites(userId).add(goodsId);
			} else {
				favourites(userId).remove(goodsId);
			}
			return new ReplacementServer.Reply(1, "");
		});
		signedOn("/favorite/list", (request, userId) -> {
			List<JsonElement> found = new ArrayList<>();
			for (String goodsId : favourites(userId)) {
				found.add(0, goods(goodsId));
			}
			return pageOf(found, request, "goods");
		});
		signedOn("/order/precharge", (request, userId) -> {
			JsonObject goods = goods(request.get("goodsId").getAsString());
			String phone = request.has("benefitedPhone") ? request.get("benefitedPhone").getAsString() : "";
			if (goods == null || !phone.matches("1\\d{10}")) {
				return new ReplacementServer.Reply(0, "预下单失败");
			}
			Order order = newOrder(userId, goods, phone);
			preCharged.put(order.orderId, order);
			return new ReplacementServer.Reply(1, "").put("orderId", order.orderId);
		});
		signedOn("/order/create", (request, userId) -> {
			Order order = preCharged.get(request.get("orderId").getAsString());
			if (order == null || order.userId != userId
					|| order.goodsId != request.get("goodsId").getAsLong()) {
				return new ReplacementServer.Reply(0, "提交订单失败");
			}
			preCharged.remove(order.orderId);
			order.createTime = System.currentTimeMillis();
			orders.put(order.orderId, order);
			return new ReplacementServer.Reply(1, "").put("orderId", order.orderId);
		});
		signedOn("/order/list", (request, userId) -> {
			int status = request.has("orderStatus") ? request.get("orderStatus").getAsInt() : 0;
			List<Order> found = new ArrayList<>();
			for (Order order : orders.values()) {
				// orderStatus 0 asks for every order.
				if (order.userId == userId && (status == 0 || order.orderStatus == status)) {
					found.add(order);
				}
			}
			found.sort(Comparator.comparingLong((Order o) -> o.createTime).reversed());
			return pageOf(found, request, "orders");
		});
		signedOn("/order/cancel", (request, userId) -> {
			Order order = orders.get(request.get("orderId").getAsString());
			if (order == null || order.userId != userId) {
				return new ReplacementServer.Reply(0, "没有这个订单");
			}
			if (order.orderStatus != UNPAID) {
				return new ReplacementServer.Reply(0, "订单已无法取消");
			}
			order.orderStatus = CANCELLED;
			order.remark = request.has("remark") ? request.get("remark").getAsString() : "";
			return new ReplacementServer.Reply(1, "");
		});
		signedOn("/pay/alipay/params", (request, userId) -> {
			Order order = payable(request, userId);
			if (order == null) {
				return new ReplacementServer.Reply(0, "订单不能支付");
			}
			String content = "partner=\"2088000000000000\"&seller_id=\"pay@eiyo.example\"&out_trade_no=\""
					+ order.orderId + "\"&subject=\"" + order.goodsName + "\"&total_fee=\"" + order.price
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			return new ReplacementServer.Reply(1, "").put("signedData",
					content + "&sign_type=\"RSA\"&sign=\"" + sign(content) + "\"");
		});
		// The app sends back what Alipay reported paid: the signed order string and its signature.
		signedOn("/pay/alipay/check", (request, userId) -> {
			String content = request.get("verification").getAsString();
			if (!verify(content, request.get("sign").getAsString())) {
				return new ReplacementServer.Reply(0, "验签失败");
			}
			Order order = orders.get(field(content, "out_trade_no"));
			if (order == null || order.userId != userId) {
				return new ReplacementServer.Reply(0, "没有这个订单");
			}
			if (order.orderStatus == UNPAID && System.currentTimeMillis() - order.createTime <= PAY_WINDOW) {
				order.orderStatus = TO_ACTIVATE;
			}
			return order.orderStatus == TO_ACTIVATE ? new ReplacementServer.Reply(1, "支付成功")
					: new ReplacementServer.Reply(0, "支付失败");
		});
		signedOn("/pay/wx/params", (request, userId) -> {
			Order order = payable(request, userId);
			if (order == null) {
				return new ReplacementServer.Reply(0, "订单不能支付");
			}
			Map<String, String> params = new TreeMap<>();
			params.put("appid", "wxeiyo0000000000");
			params.put("partnerid", "1900000000");
			// This prepay id is made up here. A real back end gets it from WeChat Pay's unified
			// order call before it signs, so WeChat Pay knows no order under this id.
			params.put("prepayid", "wx" + order.orderId + UUID.randomUUID().toString().substring(0, 8));
			params.put("package", "Sign=WXPay");
			params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
			params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder signed = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
			return new ReplacementServer.Reply(1, "").put("appId", params.get("appid"))
					.put("partnerId", params.get("partnerid")).put("prepayId", params.get("prepayid"))
					.put("packageValue", params.get("package")).put("nonceStr", params.get("noncestr"))
					.put("timestamp", params.get("timestamp")).put("sign", md5(signed + "key=" + WX_KEY));
		});
		signedOn("/message/list", (request, userId) -> pageOf(messages(userId), request, "list"));
		signedOn("/message/read", (request, userId) -> {
			for (Message message : messages(userId)) {
				if (message.messageId == request.get("messageId").getAsInt()) {
					message.read = 1;
					return new ReplacementServer.Reply(1, "");
				}
			}
			return new ReplacementServer.Reply(0, "没有这条消息");
		});
	}

	/** For tests: an order of the user's in the given status, made at the given time. */
	public static synchronized String addOrder(int userId, String goodsId, int status, long createTime) {
		Order order = newOrder(userId, goods(goodsId), "13800000000");
		order.orderStatus = status;
		order.createTime = createTime;
		orders.put(order.orderId, order);
		return order.orderId;
	}

	/** For tests: an order's status as the server holds it. */
	public static synchronized int orderStatus(String orderId) {
		return orders.get(orderId).orderStatus;
	}

	/** For tests: sets an order's status, as the payment or carrier side would. */
	public static synchronized void setOrderStatus(String orderId, int status) {
		orders.get(orderId).orderStatus = status;
	}

	/** For tests: whether the user has the package among the favourites. */
	public static synchronized boolean isFavourite(int userId, String goodsId) {
		return favourites(userId).contains(goodsId);
	}

	private interface SignedCall {
		ReplacementServer.Reply handle(JsonObject request, int userId);
	}

	/** The calls share the in-memory state: one at a time. */
	private static void on(String path, ReplacementServer.Call call) {
		server.on(path, request -> {
			synchronized (ShopCalls.class) {
				return call.handle(request);
			}
		});
	}

	/** A call for signed-in users only; a missing or stale session gets -5. */
	private static void signedOn(String path, SignedCall call) {
		on(path, request -> server.signedIn(request) ? call.handle(request, request.get("userId").getAsInt())
				: new ReplacementServer.Reply(-5, "登录已失效，请重新登录"));
	}

	/** One page of the list under the key, with page.current and page.total (the number of pages). */
	private static ReplacementServer.Reply pageOf(List<?> all, JsonObject request, String key) {
		int size = request.has("pageSize") ? Math.max(1, request.get("pageSize").getAsInt()) : 10;
		int current = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
		int total = (all.size() + size - 1) / size;
		int from = Math.min(all.size(), (current - 1) * size);
		List<?> items = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
		return new ReplacementServer.Reply(1, "").put(key, items).put("page", page(current, total));
	}

	static Map<String, Integer> page(int current, int total) {
		Map<String, Integer> page = new LinkedHashMap<>();
		page.put("current", current);
		page.put("total", total);
		return page;
	}

	private static JsonObject goods(String goodsId) {
		for (JsonElement goods : server.data.getAsJsonArray("goods")) {
			if (goods.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
				return goods.getAsJsonObject();
			}
		}
		return null;
	}

	private static LinkedHashSet<String> favourites(int userId) {
		return favourites.computeIfAbsent(userId, id -> new LinkedHashSet<>());
	}

	private static Order newOrder(int userId, JsonObject goods, String phone) {
		Order order = new Order();
		order.orderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++sequence);
		order.userId = userId;
		order.goodsId = goods.get("goodsId").getAsLong();
		order.goodsName = goods.get("goodsName").getAsString();
		order.categoryName = goods.get("categoryName").getAsString();
		order.price = goods.get("price").getAsBigDecimal();
		order.flow = goods.get("flow").getAsBigDecimal();
		order.validDays = goods.get("validDays").getAsInt();
		order.expireDate = goods.get("expireDate").getAsString();
		order.benefitedPhone = phone;
		return order;
	}

	/** The user's unpaid order named in the request, while its 30 minutes last. */
	private static Order payable(JsonObject request, int userId) {
		Order order = orders.get(request.get("orderId").getAsString());
		if (order == null || order.userId != userId || order.orderStatus != UNPAID
				|| System.currentTimeMillis() - order.createTime > PAY_WINDOW) {
			return null;
		}
		return order;
	}

	/** The user's messages, newest first; a new user gets the data file's messages, unread. */
	private static List<Message> messages(int userId) {
		return messages.computeIfAbsent(userId, id -> {
			List<Message> list = new ArrayList<>();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			JsonArray data = server.data.getAsJsonArray("messages");
			// The data file lists them oldest first, an hour apart, the last one an hour ago.
			for (int i = 0; i < data.size(); i++) {
				Message message = new Message();
				message.messageId = ++sequence;
				message.title = data.get(i).getAsJsonObject().get("title").getAsString();
				message.content = data.get(i).getAsJsonObject().get("content").getAsString();
				message.createTime = format.format(new Date(System.currentTimeMillis() - (data.size() - i) * 3600000L));
				list.add(0, message);
			}
			return list;
		});
	}

	/** The value of key="value" in an Alipay order string. */
	private static String field(String content, String key) {
		for (String part : content.split("&")) {
			if (part.startsWith(key + "=")) {
				return part.substring(key.length() + 1).replace("\"", "");
			}
		}
		return "";
	}

	private static String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(alipayKeys.getPrivate());
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean verify(String content, String sign) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(alipayKeys.getPublic());
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
