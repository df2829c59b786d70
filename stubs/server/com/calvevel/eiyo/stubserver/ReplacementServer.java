package com.calvevel.eiyo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Replacement server: a stand-in for the app's back end, which can't be had here. It speaks the
 * protocol of net/NetWorkConnect and controller/Controler: each call is a POST of the encoded JSON
 * request to its own path (the paths of src/main/jni), and the reply is the encoded JSON
 * {status, msg, systemTime, fields}. The encoding mirrors the native library's getEncrypt and
 * getDecrypt (Base64 of the UTF-8 text). State is kept in memory, seeded from stubs/server/data.json.
 *
 * It listens on 127.0.0.1 on a free port, and start() points the app at it through the system
 * property "eiyo.server", which the native library reads.
 */
public class ReplacementServer {

	/** One server call: reads the decoded request, answers through the reply. */
	public interface Call {
		Reply handle(JsonObject request);
	}

	/** A reply: status and msg at the top, the rest under "fields". */
	public static class Reply {
		final int status;
		final String msg;
		final JsonObject fields = new JsonObject();
		/** Keys beside status and msg, for calls whose reply has its own shape. */
		final JsonObject top = new JsonObject();

		public Reply(int status, String msg) {
			this.status = status;
			this.msg = msg;
		}

		public Reply put(String key, Object value) {
			fields.add(key, GSON.toJsonTree(value));
			return this;
		}

		public Reply top(String key, Object value) {
			top.add(key, GSON.toJsonTree(value));
			return this;
		}
	}

	static final Gson GSON = new Gson();
	private static ReplacementServer running;

	/** The data file's content: packages, regions, messages. */
	public final JsonObject data;
	/** Signed-in sessions: user id to token. The account calls sign users in; other calls check. */
	private final Map<Integer, String> tokens = new ConcurrentHashMap<>();
	private final HttpServer http;

	private ReplacementServer() throws IOException {
		try (InputStream in = ReplacementServer.class.getResourceAsStream("/data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		ShopCalls.register(this);
		AccountCalls.register(this);
		SdkCalls.register(this);
		http.start();
	}

	/** Starts the server once per process and points the app at it. */
	public static synchronized ReplacementServer start() throws IOException {
		if (running == null) {
			running = new ReplacementServer();
			System.setProperty("eiyo.server", "http://127.0.0.1:" + running.http.getAddress().getPort());
		}
		return running;
	}

	/** Starts a session for the user and returns its new token. */
	public String signIn(int userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(userId, token);
		return token;
	}

	public void signOut(int userId) {
		tokens.remove(userId);
	}

	/** Whether the request's userId and token belong to a signed-in session. */
	public boolean signedIn(JsonObject request) {
		if (!request.has("userId") || !request.has("token")) {
			return false;
		}
		String token = tokens.get(request.get("userId").getAsInt());
		return token != null && token.equals(request.get("token").getAsString());
	}

	public void on(String path, Call call) {
		http.createContext(path, exchange -> answer(exchange, call));
	}

	/** A plain GET of text that a reply points to, such as a file. */
	public void onFile(String path, Supplier<String> content) {
		http.createContext(path, exchange -> {
			byte[] out = content.get().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
	}

	private void answer(HttpExchange exchange, Call call) throws IOException {
		Reply reply;
		// The bundled SDK gzips a call's request and reply when its address ends in "?gzip".
		boolean gzip = "gzip".equals(exchange.getRequestURI().getQuery());
		try (InputStream in = exchange.getRequestBody()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			JsonElement request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(decode(body, gzip));
			reply = call.handle(request.getAsJsonObject());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(-1, "请求无法处理");
		}
		JsonObject json = new JsonObject();
		json.addProperty("status", reply.status);
		json.addProperty("msg", reply.msg);
		json.addProperty("systemTime", System.currentTimeMillis());
		json.add("fields", reply.fields);
		reply.top.entrySet().forEach(entry -> json.add(entry.getKey(), entry.getValue()));
		byte[] out = encode(json.toString(), gzip).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** The native library's getEncrypt. */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The native library's getDecrypt. */
	public static String decode(String text) {
		return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
	}

	/** The bundled SDK's encoding (InesUtils.encrypt): getEncrypt's, of the gzipped text if gzip. */
	public static String encode(String text, boolean gzip) {
		if (!gzip) {
			return encode(text);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	static String decode(String text, boolean gzip) {
		if (!gzip) {
			return decode(text);
		}
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(text)))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
