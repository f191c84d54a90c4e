/*
 * Stand-in for the pay server (http://pay.game.example), run on this machine by the tests: the
 * app reaches it through the JVM's http.proxyHost and http.proxyPort.
 * GET /orders/googleOrder/{userCode}/{pointId} issues an order for point ids 1 to 10;
 * POST /orders/googleNotify (responseData, signature) answers "remove" for a signed purchase
 * whose developerPayload is an order it issued, "keep" otherwise.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalriro.service.GoogleBillingService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {
	private static final String[] PRODUCTS = { GoogleBillingService.ITEM_1, GoogleBillingService.ITEM_2,
			GoogleBillingService.ITEM_3, GoogleBillingService.ITEM_4, GoogleBillingService.ITEM_5,
			GoogleBillingService.ITEM_6, GoogleBillingService.ITEM_7, GoogleBillingService.ITEM_8,
			GoogleBillingService.ITEM_9, GoogleBillingService.ITEM_10 };

	private final HttpServer server;
	private final Set<String> orders = ConcurrentHashMap.newKeySet();
	private final AtomicInteger lastOrder = new AtomicInteger();
	private final AtomicInteger notifications = new AtomicInteger();

	public PayServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/orders/googleOrder/", ex -> answer(ex, order(ex.getRequestURI().getPath())));
		server.createContext("/orders/googleNotify", ex -> answer(ex, notify(form(ex))));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	/** How many notifications it has answered. */
	public int notifications() {
		return notifications.get();
	}

	private String order(String path) {
		String[] parts = path.split("/"); // "", orders, googleOrder, userCode, pointId
		int point = parts.length == 5 && parts[4].matches("\\d{1,2}") ? Integer.parseInt(parts[4]) : 0;
		if (point < 1 || point > PRODUCTS.length) {
			return "{\"status\":\"fail\"}";
		}
		String orderId = parts[3] + "-" + lastOrder.incrementAndGet();
		orders.add(orderId);
		return "{\"status\":\"success\",\"productId\":\"" + PRODUCTS[point - 1] + "\",\"orderId\":\"" + orderId + "\"}";
	}

	private String notify(Map<String, String> form) {
		String signature = form.get("signature");
		String answer = "keep";
		try {
			String payload = new JSONObject(form.get("responseData")).optString("developerPayload");
			if (orders.contains(payload) && signature != null && !signature.isEmpty()) {
				answer = "remove";
			}
		} catch (JSONException | NullPointerException e) {
			// not a purchase: keep
		}
		notifications.incrementAndGet();
		return answer;
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
