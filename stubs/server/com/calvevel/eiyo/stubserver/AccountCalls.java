package com.calvevel.eiyo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The replacement server's account calls. Accounts live in memory: a phone account has a phone and
 * a password, and may carry one QQ and one Weibo identity; a guest account (after a logout, or the
 * device's own) has none. Login types: 1 Weibo, 2 QQ, 3 phone, 0 guest.
 *
 * No SMS can be sent: each code is kept per phone (smsCode) and printed for a person.
 */
public class AccountCalls {
	private static final Object LOCK = new Object();
	private static final Map<Integer, Account> ACCOUNTS = new HashMap<>();
	/** phone to the last code sent to it, and when it was sent. */
	private static final Map<String, String> CODES = new HashMap<>();
	private static final Map<String, Long> SENT = new HashMap<>();
	/** deviceId to its guest account. */
	private static final Map<String, Integer> GUESTS = new HashMap<>();
	/** "loginType:openId" of a QQ or Weibo identity to its nickname. */
	private static final Map<String, String> NICKNAMES = new HashMap<>();
	/** A merge that the server offered and the user left: target account to the other account. */
	private static final Map<Integer, Integer> OFFERS = new HashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static int nextUserId = 10001;

	static final class Account {
		final int userId;
		String phone, password, qq, weibo;
		int exp, points;

		Account(int userId) {
			this.userId = userId;
		}

		String identity(int loginType) {
			return loginType == 1 ? weibo : loginType == 2 ? qq : loginType == 3 ? phone : null;
		}

		void setIdentity(int loginType, String openId) {
			if (loginType == 1) {
				weibo = openId;
			} else if (loginType == 2) {
				qq = openId;
			} else {
				phone = openId;
			}
		}
	}

	/** The SMS code last sent to the phone, or null. */
	public static String smsCode(String phone) {
		synchronized (LOCK) {
			return CODES.get(phone);
		}
	}

	static void register(ReplacementServer server) {
		on(server, "/user/login", r -> login(server, r));
		on(server, "/sms/code", AccountCalls::smsCode);
		on(server, "/user/exists", r -> {
			if (text(r, "token") != null && user(server, r) == null) {
				return expired(-5);
			}
			return new ReplacementServer.Reply(byIdentity(3, text(r, "openId")) != null ? 1 : 0, "");
		});
		on(server, "/user/register", AccountCalls::registerPhone);
		on(server, "/user/password/forget", AccountCalls::forgetPassword);
		on(server, "/user/password/change", r -> changePassword(server, r));
		on(server, "/user/logout", r -> logout(server, r));
		on(server, "/user/merge", r -> merge(server, r));
		on(server, "/user/retrieve", r -> retrieve(server, r));
		on(server, "/user/phone/change", r -> changePhone(server, r));
	}

	private static void on(ReplacementServer server, String path, ReplacementServer.Call call) {
		server.on(path, request -> {
			synchronized (LOCK) {
				return call.handle(request);
			}
		});
	}

	private static ReplacementServer.Reply login(ReplacementServer server, JsonObject r) {
		int type = number(r, "loginType");
		String openId = text(r, "openId");
		rememberNickname(type, openId, text(r, "nickName"));
		if (type == 0) {
			String device = String.valueOf(text(r, "deviceId"));
			Account guest = ACCOUNTS.get(GUESTS.getOrDefault(device, 0));
			if (guest == null) {
				guest = create();
				GUESTS.put(device, guest.userId);
			}
			return session(server, guest, 109, "您正在使用游客账号，绑定手机号后可保留等级和积分");
		}
		Account account = credentials(r);
		if (account == null) {
			if (type == 1 || type == 2) {
				return new ReplacementServer.Reply(110, (type == 2 ? "QQ" : "微博")
						+ "账号还没有绑定手机号，请注册或登录手机号账号，完成后自动绑定");
			}
			return new ReplacementServer.Reply(0, "手机号或密码错误");
		}
		Integer other = OFFERS.remove(account.userId);
		if (other != null && ACCOUNTS.containsKey(other)) {
			return session(server, account, 111, mergeText(account, ACCOUNTS.get(other)))
					.put("openId", openId).put("loginType", type)
					.put("targetUserId", account.userId).put("desertedUserId", other);
		}
		return session(server, account, 1, "登录成功").put("openId", openId).put("loginType", type);
	}

	private static ReplacementServer.Reply smsCode(JsonObject r) {
		String phone = text(r, "openId");
		int purpose = number(r, "purpose");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return new ReplacementServer.Reply(0, "请输入正确的手机号");
		}
		if (purpose == 2 && byIdentity(3, phone) == null) {
			return new ReplacementServer.Reply(0, "该手机号还没有注册");
		}
		if (purpose == 1 && byIdentity(3, phone) != null) {
			return new ReplacementServer.Reply(0, "该手机号已注册");
		}
		Long sent = SENT.get(phone);
		if (sent != null && System.currentTimeMillis() - sent < 60000) {
			return new ReplacementServer.Reply(-131, "验证码已发送，请稍后再试");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(phone, code);
		SENT.put(phone, System.currentTimeMillis());
		System.out.println("SMS code for " + phone + ": " + code);
		return new ReplacementServer.Reply(1, "验证码已发送");
	}

	/** Checks the phone's code and uses it up, so that a new one may be sent; null when it is right. */
	private static ReplacementServer.Reply useCode(String phone, String code) {
		if (code == null || !code.equals(CODES.get(phone))) {
			return new ReplacementServer.Reply(0, "验证码错误");
		}
		CODES.remove(phone);
		SENT.remove(phone);
		return null;
	}

	private static ReplacementServer.Reply registerPhone(JsonObject r) {
		String phone = text(r, "openId");
		String password = text(r, "password");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return new ReplacementServer.Reply(0, "请输入正确的手机号");
		}
		if (byIdentity(3, phone) != null) {
			return new ReplacementServer.Reply(0, "该手机号已注册");
		}
		if (password == null || password.length() < 6) {
			return new ReplacementServer.Reply(0, "密码不能少于6位");
		}
		ReplacementServer.Reply wrong = useCode(phone, text(r, "smsCode"));
		if (wrong != null) {
			return wrong;
		}
		Account account = create();
		account.phone = phone;
		account.password = password;
		return new ReplacementServer.Reply(1, "注册成功");
	}

	private static ReplacementServer.Reply forgetPassword(JsonObject r) {
		String phone = text(r, "openId");
		String password = text(r, "newPassword");
		Account account = byIdentity(3, phone);
		if (account == null) {
			return new ReplacementServer.Reply(0, "该手机号还没有注册");
		}
		if (password == null || password.length() < 6) {
			return new ReplacementServer.Reply(0, "密码不能少于6位");
		}
		ReplacementServer.Reply wrong = useCode(phone, text(r, "smsCode"));
		if (wrong != null) {
			return wrong;
		}
		account.password = password;
		return new ReplacementServer.Reply(1, "密码已重置，请用新密码登录");
	}

	private static ReplacementServer.Reply changePassword(ReplacementServer server, JsonObject r) {
		Account account = user(server, r);
		String password = text(r, "newPassword");
		if (account == null) {
			return expired(-5);
		}
		if (account.password == null || !account.password.equals(text(r, "password"))) {
			return new ReplacementServer.Reply(0, "原密码不正确");
		}
		if (password == null || password.length() < 6) {
			return new ReplacementServer.Reply(0, "密码不能少于6位");
		}
		account.password = password;
		return new ReplacementServer.Reply(1, "密码修改成功");
	}

	/** Ends the session and hands out a new guest session. */
	private static ReplacementServer.Reply logout(ReplacementServer server, JsonObject r) {
		Account account = user(server, r);
		if (account != null) {
			server.signOut(account.userId);
		}
		return session(server, create(), account != null ? 1 : -5, "已退出登录");
	}

	/**
	 * Status 110 or 117 binds the QQ or Weibo identity mergedOpenId to the target account; 111 or
	 * 109 folds the deserted account into the target. The caller proves either account by its
	 * session or by the login fields of the request.
	 */
	private static ReplacementServer.Reply merge(ReplacementServer server, JsonObject r) {
		int status = number(r, "status");
		Account session = user(server, r);
		Account proved = credentials(r);
		if (session == null && proved == null) {
			return expired(-8);
		}
		Account target = ACCOUNTS.get(number(r, "targetUserId"));
		if (status == 110 || status == 117) {
			int type = number(r, "mergedLoginType");
			String openId = text(r, "mergedOpenId");
			if (target == null || (target != session && target != proved) || (type != 1 && type != 2)
					|| openId == null || openId.isEmpty()) {
				return new ReplacementServer.Reply(115, "无法绑定该账号");
			}
			rememberNickname(type, openId, text(r, "nickName"));
			Account owner = byIdentity(type, openId);
			if (owner == target) {
				return new ReplacementServer.Reply(1, "绑定成功");
			}
			if (owner != null || target.identity(type) != null) {
				return new ReplacementServer.Reply(115, "该" + (type == 2 ? "QQ" : "微博") + "账号已绑定过，不能重复绑定");
			}
			target.setIdentity(type, openId);
			return new ReplacementServer.Reply(1, "绑定成功");
		}
		if (status == 111 || status == 109) {
			Account deserted = ACCOUNTS.get(number(r, "desertedUserId"));
			if (target == null || deserted == null || target == deserted || (session != target
					&& session != deserted && proved != target && proved != deserted)) {
				return new ReplacementServer.Reply(115, "没有可以合并的账号");
			}
			for (int type = 1; type <= 3; type++) {
				if (target.identity(type) == null) {
					target.setIdentity(type, deserted.identity(type));
				}
			}
			if (target.password == null) {
				target.password = deserted.password;
			}
			target.exp += deserted.exp;
			target.points += deserted.points;
			ACCOUNTS.remove(deserted.userId);
			OFFERS.remove(target.userId);
			server.signOut(deserted.userId);
			return new ReplacementServer.Reply(1, "合并成功");
		}
		return new ReplacementServer.Reply(115, "无法合并账号");
	}

	/**
	 * Who holds an identity. From the bind screen (QQ or Weibo, with the session): 1 the user's own,
	 * 110 free, 111 another account's, which the server then offers to merge. With a phone and its
	 * password: 1 the user's own account, 111 another account, -130 wrong password.
	 */
	private static ReplacementServer.Reply retrieve(ReplacementServer server, JsonObject r) {
		int type = number(r, "loginType");
		String openId = text(r, "openId");
		Account user = user(server, r);
		Account owner;
		if (type == 3) {
			owner = credentials(r);
			if (owner == null) {
				return new ReplacementServer.Reply(-130, "手机号或密码错误");
			}
		} else {
			if (user == null) {
				return expired(-5);
			}
			owner = byIdentity(type, openId);
			if (owner == null) {
				return new ReplacementServer.Reply(110, "该账号可以绑定");
			}
		}
		if (owner == user) {
			return new ReplacementServer.Reply(1, "该账号已绑定到当前账号");
		}
		if (type != 3) {
			OFFERS.put(user.userId, owner.userId);
		}
		return new ReplacementServer.Reply(111, user != null ? mergeText(user, owner) : "该手机号已有账号，可以合并")
				.put("userId", owner.userId).put("level", level(owner.exp)).put("points", owner.points)
				.put("currentExp", owner.exp).put("retrivedLoginType", String.valueOf(type))
				.put("retrivedOpenId", openId);
	}

	private static ReplacementServer.Reply changePhone(ReplacementServer server, JsonObject r) {
		Account account = user(server, r);
		String phone = text(r, "openId");
		if (account == null) {
			return expired(-5);
		}
		if (account.password == null || !account.password.equals(text(r, "password"))) {
			return new ReplacementServer.Reply(0, "密码不正确");
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			return new ReplacementServer.Reply(0, "请输入正确的手机号");
		}
		if (byIdentity(3, phone) != null) {
			return new ReplacementServer.Reply(0, "该手机号已注册");
		}
		ReplacementServer.Reply wrong = useCode(phone, text(r, "smsCode"));
		if (wrong != null) {
			return wrong;
		}
		account.phone = phone;
		return new ReplacementServer.Reply(1, "手机号已更换");
	}

	private static Account create() {
		Account account = new Account(nextUserId++);
		ACCOUNTS.put(account.userId, account);
		return account;
	}

	private static Account byIdentity(int loginType, String openId) {
		if (openId == null) {
			return null;
		}
		for (Account account : ACCOUNTS.values()) {
			if (openId.equals(account.identity(loginType))) {
				return account;
			}
		}
		return null;
	}

	/** The account that the login fields name: phone and password, or a QQ or Weibo identity. */
	private static Account credentials(JsonObject r) {
		int type = number(r, "loginType");
		Account account = byIdentity(type, text(r, "openId"));
		if (type == 3 && account != null && (account.password == null || !account.password.equals(text(r, "password")))) {
			return null;
		}
		return type >= 1 && type <= 3 ? account : null;
	}

	/** The account of the request's session, or null. */
	private static Account user(ReplacementServer server, JsonObject r) {
		if (text(r, "token") == null || number(r, "userId") <= 0) {
			return null;
		}
		return server.signedIn(r) ? ACCOUNTS.get(number(r, "userId")) : null;
	}

	/** A new session for the account: its fields as the login reply carries them. */
	private static ReplacementServer.Reply session(ReplacementServer server, Account account, int status, String msg) {
		Map<String, String> nickName = new LinkedHashMap<>();
		nickName.put("PHONE", account.phone);
		nickName.put("QQ", nickname(2, account.qq));
		nickName.put("SINA_WEIBO", nickname(1, account.weibo));
		ReplacementServer.Reply reply = new ReplacementServer.Reply(status, msg)
				.put("userId", account.userId).put("token", server.signIn(account.userId))
				.put("level", level(account.exp)).put("points", account.points).put("currentExp", account.exp)
				.put("nickName", nickName);
		return account.phone == null && account.qq == null && account.weibo == null ? reply.put("loginType", -1) : reply;
	}

	private static ReplacementServer.Reply expired(int status) {
		return new ReplacementServer.Reply(status, "登录已过期，请重新登录");
	}

	private static String mergeText(Account a, Account b) {
		return String.format("账号 %d（等级%d，积分%d）与账号 %d（等级%d，积分%d）可以合并为账号 %d（等级%d，积分%d）",
				a.userId, level(a.exp), a.points, b.userId, level(b.exp), b.points,
				a.userId, level(a.exp + b.exp), a.points + b.points);
	}

	/** The client's own level rule (LogInDataUtils.calculateLevel). */
	private static int level(int exp) {
		return Math.max(1, ((int) Math.sqrt(exp * 20 + 400) - 20) / 10);
	}

	private static void rememberNickname(int loginType, String openId, String nickname) {
		if ((loginType == 1 || loginType == 2) && openId != null && nickname != null && !nickname.isEmpty()) {
			NICKNAMES.put(loginType + ":" + openId, nickname);
		}
	}

	private static String nickname(int loginType, String openId) {
		return openId == null ? null : NICKNAMES.getOrDefault(loginType + ":" + openId, openId);
	}

	private static String text(JsonObject r, String key) {
		JsonElement value = r.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static int number(JsonObject r, String key) {
		try {
			String value = text(r, key);
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
