package com.calvevel.eiyo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The replacement server's calls for the bundled SDK: the rules (and the INI file their reply
 * points to), the supported apps, the ad rules and the module configuration (all from the data
 * file's "sdk" entry), which a signed-in user may fetch; and the uploads of flow records (for a
 * signed-in user) and of events, which it keeps in memory per user.
 */
public class SdkCalls {

	/** What each user uploaded: flow records (hour totals and per-app) and events. */
	public static final Map<Integer, List<JsonElement>> FLOWS = new ConcurrentHashMap<>();
	public static final Map<Integer, List<JsonElement>> EVENTS = new ConcurrentHashMap<>();

	static void register(ReplacementServer server) {
		JsonObject sdk = server.data.getAsJsonObject("sdk");
		JsonObject rules = sdk.getAsJsonObject("rules");
		int version = rules.get("version").getAsInt();

		server.on("/v4/ine/rule.do", request -> {
			if (!server.signedIn(request)) {
				return new ReplacementServer.Reply(-5, "请重新登录");
			}
			if (request.has("ruleVersion") && request.get("ruleVersion").getAsInt() >= version) {
				return new ReplacementServer.Reply(0, "规则已是最新");
			}
			return new ReplacementServer.Reply(1, "ok")
					.put("url", System.getProperty("eiyo.server") + "/v4/ine/rule/ine.ini")
					.put("version", version);
		});
		// The rule file as the SDK stores it: one line, gzipped and encoded.
		server.onFile("/v4/ine/rule/ine.ini", () -> ReplacementServer.encode(rules.get("ini").getAsString(), true));
		server.on("/v4/ine/supportApp.do", request -> fetch(server, request, "appInfo", sdk.get("supportApps")));
		server.on("/v4/ine/ad/rule.do", request -> fetch(server, request, "appRules", sdk.get("adRules")));
		server.on("/v4/ap/authModuleConfig.do", request -> {
			if (!server.signedIn(request)) {
				return new ReplacementServer.Reply(-5, "请重新登录");
			}
			ReplacementServer.Reply reply = new ReplacementServer.Reply(1, "ok");
			sdk.getAsJsonObject("moduleConfig").entrySet().forEach(e -> reply.put(e.getKey(), e.getValue()));
			return reply;
		});
		server.on("/v4/ine/stat/flow/record.do", request -> {
			if (!server.signedIn(request)) {
				return new ReplacementServer.Reply(-5, "请重新登录");
			}
			List<JsonElement> kept = FLOWS.computeIfAbsent(request.get("userId").getAsInt(), id -> new CopyOnWriteArrayList<>());
			for (String part : new String[]{"total", "app"}) {
				if (request.has(part)) {
					request.getAsJsonArray(part).forEach(kept::add);
				}
			}
			return new ReplacementServer.Reply(1, "ok");
		});
		server.on("/v4/analysis/event.do", request -> {
			int userId = request.has("userId") ? request.get("userId").getAsInt() : 0;
			JsonArray events = request.has("events") && request.get("events").isJsonArray()
					? request.getAsJsonArray("events") : null;
			if (userId <= 0 || events == null) {
				return new ReplacementServer.Reply(0, "无效的事件").top("code", 0);
			}
			events.forEach(EVENTS.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>())::add);
			return new ReplacementServer.Reply(1, "ok").top("code", 1);
		});
	}

	private static ReplacementServer.Reply fetch(ReplacementServer server, JsonObject request, String key,
			JsonElement list) {
		if (!server.signedIn(request)) {
			return new ReplacementServer.Reply(-5, "请重新登录");
		}
		return new ReplacementServer.Reply(1, "ok").put(key, list);
	}
}
