// Stand-in for the kxwan, YF and Zenvovo servers (sign-in and billing): see README. One
// com.sun.net.httpserver HTTPS server on 127.0.0.1 that the app reaches through a CONNECT proxy set
// as this JVM's HTTPS proxy, so the URLs in the code stay as written. Its certificate is made by
// keytool for the app's hosts and trusted by this JVM's HTTPS connections alone. State is kept in
// memory; every request is kept for the tests to read.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
	/** kxwan games: gid -> {api_key, secret_key}, the same as the app's channel_config_yf.properties */
	static final Map<String, String[]> GAMES = Map.of("1001", new String[] { "kxw_api_key_1001", "kxw_secret_key_1001" });
	/** Field order of each kxwan sign: md5(md5(fields in this order) + secret_key) */
	static final Map<String, String[]> SIGNS = Map.of(
			"/api/login", new String[] { "loginName", "password", "num", "gid", "api_key" },
			"/api/signLogin", new String[] { "uid", "num", "gid", "key", "api_key" },
			"/api/autoLogin", new String[] { "uid", "num", "gid", "key", "api_key" },
			"/api/passwordFind", new String[] { "phone", "num", "gid", "api_key" },
			"/api/code", new String[] { "uid", "phone", "num", "gid", "token", "api_key" },
			"/api/codeCheck", new String[] { "uid", "phone", "num", "gid", "code", "token", "api_key" },
			"/api/passwordFind/update", new String[] { "uid", "password", "passconfirm", "num", "gid", "token", "api_key" },
			"/api/pay", new String[] { "uid", "gid", "orderOn", "amount", "payType", "num", "api_key" },
			"/api/role", new String[] { "uid", "gid", "roleName", "roleLevel", "serverId", "num", "api_key" },
			"/api/loginOut", new String[] { "uid", "num", "gid", "api_key" });

	/** Zenvovo game ids the platform knows; a test may remove one to see init refused. */
	public final Set<String> zenvovoGames = new HashSet<String>(Set.of("2001"));
	/** While set, the server answers every request with a page that is not JSON, as a broken gateway would. */
	public volatile boolean garbled;
	/** While set, the YF server answers every request with code 200 and no data, as one whose data went missing would. */
	public volatile boolean yfWithoutData;
	/** Every request: host, path and its fields (form fields, or the JSON body's fields). */
	public final List<Request> requests = new ArrayList<Request>();

	private final Map<String, Map<String, String>> accounts = new HashMap<String, Map<String, String>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> scodes = new HashMap<String, String>();
	private final Map<String, String> players = new HashMap<String, String>();
	private final Map<String, String> orders = new HashMap<String, String>();
	private final Set<String> paid = new HashSet<String>();
	private final AtomicInteger ids = new AtomicInteger(10000);
	private final Random random = new Random();
	private HttpServer http;
	private ServerSocket proxy;
	private static SSLContext tls;

	public static class Request {
		public final String host;
		public final String path;
		public final JSONObject fields;
		/** what the server answered */
		public String reply;

		Request(String host, String path, JSONObject fields) {
			this.host = host;
			this.path = path;
			this.fields = fields;
		}
	}

	/** Starts on free ports of 127.0.0.1 and makes its CONNECT proxy this JVM's HTTPS proxy. */
	public StandInServer start() throws Exception {
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		http = https;
		http.createContext("/", this::handle);
		http.start();
		proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::accept, "standin-proxy");
		accept.setDaemon(true);
		accept.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		return this;
	}

	public void stop() {
		http.stop(0);
		try {
			proxy.close();
		} catch (Exception ignored) {
		}
	}

	/** A key and certificate for the app's hosts, made once a JVM, and the only certificate trusted. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			File store = File.createTempFile("standin", ".p12");
			store.delete();
			store.deleteOnExit();
			char[] password = "standin".toCharArray();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=standin",
					"-ext", "SAN=dns:api.gameplatform.example,dns:api.game-platform.example,dns:api.yfsdk.example,dns:api.zenvovo.example",
					"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin").inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IllegalStateException("keytool could not make the stand-in's certificate");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Only this key store is trusted, and it becomes the default for this JVM's HTTPS
			// connections, so connections to any real host fail here, unlike with the platform's
			// default trust store. The certificate is valid for two days.
			trustManagers.init(keys);
			tls = SSLContext.getInstance("TLS", "SunJSSE");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		}
		return tls;
	}

	/** The proxy: answers each CONNECT and then joins the client to the HTTPS server. */
	private void accept() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				InputStream in = client.getInputStream();
				// A real CONNECT proxy would read the target host and port from the request, but
				// this one does not. It skips bytes until four CR or LF bytes come in a row, the
				// blank line ending the headers, and any other byte resets the count; for example,
				// CR LF X CR LF CR LF stops only at its last four bytes.
				for (int n = 0, b; n < 4 && (b = in.read()) != -1;) {
					n = (b == '\r' || b == '\n') ? n + 1 : 0;
				}
				// Every tunnel goes to this HTTPS server, whatever host the app named. The only
				// names the app can reach it under are the four host names in the certificate.
				Socket server = new Socket("127.0.0.1", http.getAddress().getPort());
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
				pipe(in, server);
				pipe(server.getInputStream(), client);
			} catch (Exception e) {
				if (!proxy.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Copies one way until either side ends, then closes the receiving socket. */
	private static void pipe(InputStream from, Socket to) {
		Thread copy = new Thread(() -> {
			try (Socket closed = to) {
				from.transferTo(to.getOutputStream());
			} catch (Exception ended) {
			}
		}, "standin-tunnel");
		copy.setDaemon(true);
		copy.start();
	}

	// ---- a test's control calls ----

	/** The last code sent to this phone, as the user would read it in the text message. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** The user paid this YF order. */
	public synchronized void markPaid(String orderId) {
		paid.add(orderId);
	}

	public synchronized List<Request> requests(String path) {
		List<Request> found = new ArrayList<Request>();
		for (Request r : requests) {
			if (r.path.equals(path)) {
				found.add(r);
			}
		}
		return found;
	}

	public synchronized Request last(String path) {
		List<Request> found = requests(path);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	// ---- requests ----

	private void handle(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			String body = read(ex.getRequestBody());
			JSONObject fields = body.trim().startsWith("{") ? new JSONObject(body) : form(body);
			if (uri.getRawQuery() != null) {
				JSONObject query = form(uri.getRawQuery());
				for (Iterator<String> k = query.keys(); k.hasNext();) {
					String key = k.next();
					fields.put(key, query.get(key));
				}
			}
			String path = uri.getPath();
			int status = 200;
			String reply;
			if (garbled) {
				// The broken-gateway page goes out with status 200 and a JSON content type, where
				// a real gateway failure would carry status 502. The app sees success at the HTTP
				// level.
				status = 200;
				reply = "<html>502 Bad Gateway</html>";
			} else synchronized (this) {
				Request request = new Request(host, path, fields);
				requests.add(request);
				if (host.startsWith("api.gameplatform") || host.startsWith("api.game-platform")) {
					reply = kxwan(path, fields).toString();
				} else if (host.startsWith("api.yfsdk")) {
					reply = (yfWithoutData ? yfReply(200, "ok", null) : yf(path, fields)).toString();
				} else if (host.startsWith("api.zenvovo")) {
					JSONObject answer = zenvovo(path, fields);
					status = answer.has("status") ? answer.getInt("status") : 200;
					reply = answer.toString();
				} else {
					status = 404;
					reply = "{}";
				}
				request.reply = reply;
			}
			byte[] bytes = reply.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(status, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private JSONObject kxwan(String path, JSONObject f) throws Exception {
		String[] keys = GAMES.get(f.optString("gid"));
		String[] order = SIGNS.get(path);
		if (keys == null || !keys[0].equals(f.optString("api_key"))) {
			return kxw(0, "游戏参数错误", null);
		}
		if (order != null) {
			StringBuilder sb = new StringBuilder();
			for (String k : order) {
				sb.append(f.optString(k, "null"));
			}
			if (!md5(md5(sb.toString()) + keys[1]).equals(f.optString("sign"))) {
				return kxw(0, "签名错误", null);
			}
		}
		Map<String, String> account = accounts.get(f.optString("loginName"));
		Map<String, String> byUid = byUid(f.optString("uid"));
		switch (path) {
		case "/api/login":
			if (account == null) {
				account = new HashMap<String, String>();
				account.put("loginName", f.getString("loginName"));
				account.put("password", f.getString("password"));
				account.put("uid", String.valueOf(ids.incrementAndGet()));
				accounts.put(f.getString("loginName"), account);
			} else if (!account.get("password").equals(f.getString("password"))) {
				return kxw(0, "密码错误", null);
			}
			return signedIn(account);
		case "/api/signLogin":
			if (byUid == null || !f.optString("key").equals(byUid.get("key"))) {
				return kxw(0, "登录已失效", null);
			}
			return signedIn(byUid);
		case "/api/autoLogin":
			if (byUid == null || !f.optString("key").equals(byUid.get("key"))) {
				return kxw(0, "登录已失效", null);
			}
			return kxw(1, "ok", new JSONObject().put("token", token()).put("timeOut", System.currentTimeMillis() / 1000 + 3600));
		case "/api/passwordFind":
			account = accounts.get(f.optString("phone"));
			if (account == null) {
				return kxw(0, "手机号未注册", null);
			}
			account.put("token", token());
			return kxw(1, "ok", new JSONObject().put("uid", account.get("uid")).put("token", account.get("token")));
		case "/api/code":
			if (byUid == null || !f.optString("token").equals(byUid.get("token"))) {
				return kxw(0, "token错误", null);
			}
			codes.put(f.optString("phone"), String.valueOf(100000 + random.nextInt(900000)));
			return kxw(1, "验证码已发送", new JSONObject().put("phone", f.optString("phone")));
		case "/api/codeCheck":
			if (byUid == null || !f.optString("code").equals(codes.get(byUid.get("loginName")))) {
				return kxw(0, "验证码错误", null);
			}
			byUid.put("token", token());
			return kxw(1, "ok", new JSONObject().put("token", byUid.get("token")));
		case "/api/passwordFind/update":
			if (byUid == null || !f.optString("token").equals(byUid.get("token"))) {
				return kxw(0, "token错误", null);
			}
			byUid.put("password", f.getString("password"));
			byUid.remove("token");
			return kxw(1, "密码已修改", new JSONObject().put("uid", byUid.get("uid")));
		case "/api/pay":
			if (byUid == null) {
				return kxw(0, "用户不存在", null);
			}
			return kxw(1, "ok", new JSONObject().put("appid", "YOUR_WECHAT_APP_ID").put("partnerid", "1900000109")
					.put("prepayid", "wx" + ids.incrementAndGet()).put("package", "Sign=WXPay").put("noncestr", token())
					.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", token())
					.put("orderOn", f.optString("orderOn")));
		case "/api/role":
		case "/api/loginOut":
			return byUid == null ? kxw(0, "用户不存在", null) : kxw(1, "ok", new JSONObject().put("uid", byUid.get("uid")));
		default:
			return kxw(0, "接口不存在", null);
		}
	}

	private Map<String, String> byUid(String uid) {
		for (Map<String, String> account : accounts.values()) {
			if (account.get("uid").equals(uid)) {
				return account;
			}
		}
		return null;
	}

	private JSONObject signedIn(Map<String, String> account) throws Exception {
		account.put("key", token());
		String scode = token();
		scodes.put(scode, account.get("uid"));
		return kxw(1, "登录成功", new JSONObject().put("uid", account.get("uid")).put("key", account.get("key"))
				.put("loginName", account.get("loginName")).put("scode", scode).put("server", "s1"));
	}

	private JSONObject yf(String path, JSONObject f) throws Exception {
		switch (path) {
		case "/player/user/login":
			JSONObject user = f.optJSONObject("user_info") != null ? f.getJSONObject("user_info") : new JSONObject(f.optString("user_info", "{}"));
			String uid = scodes.get(user.optString("scode"));
			if (uid == null) {
				return yfReply(401, "scode无效", null);
			}
			String token = token();
			players.put("p" + uid, token);
			return yfReply(200, "登录成功", new JSONObject().put("player_id", "p" + uid).put("player_token", token)
					.put("agent", "0").put("is_reg", "1").put("game_name", "琴剑"));
		case "/player/userLogout/logout":
			return player(f) ? yfReply(200, "注销成功", null) : yfReply(402, "未登录", null);
		case "/pay/pay/index":
			if (!player(f)) {
				return yfReply(402, "未登录", null);
			}
			String orderId = "YF" + ids.incrementAndGet();
			orders.put(orderId, f.optString("player_id"));
			return yfReply(200, "下单成功", new JSONObject().put("order_id", orderId).put("rs_json", "{}"));
		case "/pay/pay/checkorder":
			String id = f.optString("order_id");
			if (!orders.containsKey(id)) {
				return yfReply(404, "订单不存在", null);
			}
			return paid.contains(id) ? yfReply(200, "支付成功", new JSONObject().put("order_id", id)) : yfReply(201, "订单未支付", null);
		case "/player/userrole/updateRoleInfo":
			return player(f) ? yfReply(200, "上报成功", null) : yfReply(402, "未登录", null);
		default:
			return yfReply(404, "接口不存在", null);
		}
	}

	private boolean player(JSONObject f) {
		String token = players.get(f.optString("player_id"));
		return token != null && token.equals(f.optString("player_token"));
	}

	private JSONObject zenvovo(String path, JSONObject f) throws Exception {
		boolean known = zenvovoGames.contains(f.optString("game_id"));
		switch (path) {
		case "/init":
			if (!known) {
				return new JSONObject().put("status", 404).put("message", "unknown game");
			}
			return new JSONObject().put("log", "https://api.zenvovo.example/log/").put("pay", "https://api.zenvovo.example/pay/")
					.put("auth", "https://api.zenvovo.example/auth/");
		case "/serverlist":
			if (!known) {
				return new JSONObject().put("error_code", "P2001").put("message", "unknown game");
			}
			return new JSONObject().put("error_code", "P1111").put("servers",
					new org.json.JSONArray().put(new JSONObject().put("serverno", "1").put("server_name", "一区")));
		case "/report":
			return new JSONObject().put("error_code", "P1111");
		default:
			return new JSONObject().put("status", 404);
		}
	}

	private static JSONObject kxw(int code, String msg, JSONObject data) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data);
	}

	private static JSONObject yfReply(int code, String msg, JSONObject data) throws Exception {
		JSONObject reply = new JSONObject().put("code", code).put("msg", msg);
		return data == null ? reply : reply.put("data", Base64.getEncoder().encodeToString(data.toString().getBytes("UTF-8")));
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static JSONObject form(String body) throws Exception {
		JSONObject fields = new JSONObject();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString("UTF-8");
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
