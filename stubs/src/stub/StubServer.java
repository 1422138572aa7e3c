package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the firm's server, which can't be had here: its axis2 web services (form POSTs
 * answered with JSON wrapped in axis2's XML reply) and its two image stores (POST /upload with
 * the multipart fields key and file; GET /KEY returns the file). It works on its own data file
 * (stubs/data.json: users, notices, car orders, GPS orders) and keeps every change in memory.
 * It speaks HTTPS only, with the key that the build makes (KEYSTORE). The app reaches it through
 * the system property auto.server, and trusts it with that file as its trust store.
 *
 * Alone: StubServer [port [data file]] (default 8081, stubs/data.json).
 */
public class StubServer {

	/** The TLS key and certificate for 127.0.0.1 that the build makes, and its password. */
	public static final String KEYSTORE = "target/stub.p12", PASSWORD = "changeit";

	/** The data file's content, with the changes made since the start. */
	public final JSONObject data;
	/** The uploaded images by key. */
	public final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private final HttpsServer server;

	public StubServer(int port, String dataFile) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8));
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
				args.length > 1 ? args[1] : "stubs/data.json");
		System.out.println("Stand-in server: -Dauto.server=127.0.0.1:" + stub.port() + " -Djavax.net.ssl.trustStore="
				+ KEYSTORE + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
	}

	private static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, PASSWORD.toCharArray());
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, PASSWORD.toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(factory.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if ("GET".equals(exchange.getRequestMethod())) {
			byte[] image = images.get(path.substring(1));
			send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
		} else if ("/upload".equals(path)) {
			Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
			images.put(new String(parts.get("key"), UTF_8), parts.get("file"));
			send(exchange, 200, "text/plain", "ok".getBytes(UTF_8));
		} else {
			String op = path.substring(path.lastIndexOf('/') + 1);
			Object reply;
			synchronized (data) {
				reply = answer(op, form(new String(body, UTF_8)));
			}
			if (reply == null) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			String xml = "<?xml version='1.0' encoding='utf-8'?><ns:" + op
					+ "Response xmlns:ns=\"http://ws.apache.org/axis2\"><ns:return>" + escape(JSON.toJSONString(reply))
					+ "</ns:return></ns:" + op + "Response>";
			send(exchange, 200, "text/xml;charset=UTF-8", xml.getBytes(UTF_8));
		}
	}

	private Object answer(String op, Map<String, String> form) {
		switch (op) {
		case "Atlogin":
			for (JSONObject user : list("users")) {
				if (user.getString("phone").equals(form.get("loginName"))
						&& user.getString("password").equals(form.get("password"))) {
					return result("succeed").fluentPut("stfid", user.get("stfid")).fluentPut("userName",
							user.get("userName"));
				}
			}
			return result("fail");
		case "info_center":
			return list("notices").stream().filter(n -> n.getString("user").equals(form.get("user")))
					.collect(Collectors.toList());
		case "atbilluser":
			return orders("cars", "pphone", form);
		case "atgps":
			return orders("gps", "gps_e", form);
		case "cardef": {
			JSONObject order = find("cars", "pphone", form);
			if (order == null || !"1".equals(order.getString("state"))) {
				return result("0");
			}
			for (String key : new String[] { "oil", "km", "pay", "imga", "imgb", "imgc" }) {
				order.put(key, form.get(key));
			}
			order.put("state", "2");
			return result("1");
		}
		case "gps_donea": {
			JSONObject order = find("gps", "gps_e", form);
			if (order == null) {
				return result("0");
			}
			for (String key : new String[] { "type", "imga", "imgb", "time" }) {
				order.put(key, form.get(key));
			}
			// 维修-完成未更换设备 closes the order ("3": in no list); any other feedback leaves it to do
			order.put("state", "p_auto04_c023_01".equals(form.get("type")) ? "3" : "2");
			return result("1");
		}
		default:
			return null;
		}
	}

	/** The driver's orders: type "0" not yet taken (state "0"), "1" in hand (state "1" or "2"). */
	private List<JSONObject> orders(String kind, String driver, Map<String, String> form) {
		List<String> states = "0".equals(form.get("type")) ? Arrays.asList("0") : Arrays.asList("1", "2");
		return list(kind).stream().filter(o -> o.getString(driver).equals(form.get("phone"))
				&& states.contains(o.getString("state"))).collect(Collectors.toList());
	}

	private JSONObject find(String kind, String driver, Map<String, String> form) {
		for (JSONObject order : list(kind)) {
			if (order.getString("billid").equals(form.get("billid"))
					&& order.getString(driver).equals(form.get("phone"))) {
				return order;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<JSONObject> list(String kind) {
		return (List<JSONObject>) (List<?>) data.getJSONArray(kind);
	}

	private static JSONObject result(String result) {
		return new JSONObject().fluentPut("result", result);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return form;
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> multipart(String contentType, byte[] body) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		Map<String, byte[]> parts = new HashMap<>();
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(part);
			if (head > 0 && m.find() && m.start() < head) {
				parts.put(m.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
			}
		}
		return parts;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
