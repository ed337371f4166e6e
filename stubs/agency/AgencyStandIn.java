/*
 * Serves agency replies from static state: start() calls reset() to load agency.properties into
 * stores and notices, then opens an HTTP listener on 9090 routed to agency(), one on 80 routed to
 * geocode(), and a socket listener whose daemon threads run lines() for each client. The test-only
 * setters and placeOrder() write into the same static maps and order list that the handlers read,
 * so a test's change shows in the next reply. Every web request is logged to requests before the
 * down check, and every socket line is logged to received. A LIVE line is echoed to its sender
 * unless silent is set, and a MESG line goes to every other connected client. Order uids count up
 * from 1001, and reset() does not set them back.
 */
package agency;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the delivery agency's servers, which can't be had here. It replaces the agency web
 * server (mng.service.example:9090), the dispatch socket server (socket.port of its data) and the
 * geocoder (apis.daum.net:80), all on 127.0.0.1; the hosts file beside this folder points those
 * names here. Replies are computed from agency.properties and the requests. Orders live in memory.
 * Contracts, prepaid balances and monthly calls are given only by a test's own call.
 *
 * Run: java stubs/agency/AgencyStandIn.java (from the project folder).
 */
public class AgencyStandIn {

	static final Charset EUC_KR = Charset.forName("EUC-KR");
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("y-M-d");
	static final List<String> FAST = Arrays.asList("5", "10", "15", "20", "25", "30");

	static Properties data;
	static Map<String, Map<String, String>> stores;
	static Map<String, List<String>> notices;
	static String version;
	static final Set<String> contracts = new HashSet<>();
	static final Map<String, Integer> balances = new HashMap<>();
	static final Map<String, Integer> monthlyCalls = new HashMap<>();
	static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
	static int nextUid = 1001;

	static final List<PrintWriter> clients = new CopyOnWriteArrayList<>();
	static final List<String> received = new CopyOnWriteArrayList<>();
	static final List<String> requests = new CopyOnWriteArrayList<>();
	static volatile boolean down;
	static final AtomicInteger connections = new AtomicInteger();
	static volatile boolean silent;
	static boolean started;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Agency stand-in on 127.0.0.1: web 9090, socket " + socketPort() + ", geocoder 80");
	}

	/** Starts the three listeners once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		reset();
		InetAddress local = InetAddress.getLoopbackAddress();
		HttpServer web = HttpServer.create(new InetSocketAddress(local, 9090), 0);
		web.createContext("/", AgencyStandIn::agency);
		web.start();
		HttpServer geo = HttpServer.create(new InetSocketAddress(local, 80), 0);
		geo.createContext("/local/geo/addr2coord", AgencyStandIn::geocode);
		geo.start();
		ServerSocket socketServer = new ServerSocket(socketPort(), 50, local);
		thread(() -> {
			while (true) {
				Socket client = socketServer.accept();
				connections.incrementAndGet();
				thread(() -> lines(client));
			}
		});
		started = true;
	}

	/** Back to the data file: no orders, contracts, balances, monthly calls, socket lines or requests. */
	public static synchronized void reset() throws IOException {
		data = new Properties();
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/agency/agency.properties"), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		stores = new LinkedHashMap<>();
		notices = new HashMap<>();
		for (String id : data.getProperty("stores").split(",")) {
			Map<String, String> store = new HashMap<>();
			List<String> storeNotices = new ArrayList<>();
			for (String key : data.stringPropertyNames()) {
				if (key.startsWith(id + ".notice.")) {
					storeNotices.add(key);
				} else if (key.startsWith(id + ".")) {
					store.put(key.substring(id.length() + 1), data.getProperty(key));
				}
			}
			Collections.sort(storeNotices);
			storeNotices.replaceAll(data::getProperty);
			stores.put(id, store);
			notices.put(id, storeNotices);
		}
		version = data.getProperty("version");
		contracts.clear();
		balances.clear();
		monthlyCalls.clear();
		orders.clear();
		received.clear();
		requests.clear();
		silent = false;
		down = false;
	}

	// ---- calls that only a test makes ----

	public static void giveContract(String storeId) {
		contracts.add(storeId);
	}

	public static void setBalance(String storeId, int won) {
		balances.put(storeId, won);
	}

	public static void setMonthlyCalls(String storeId, int calls) {
		monthlyCalls.put(storeId, calls);
	}

	/** Business hours as HH:mm. */
	public static void setHours(String storeId, String open, String close) {
		stores.get(storeId).put("open", open);
		stores.get(storeId).put("close", close);
	}

	public static void addNotice(String storeId, String text) {
		notices.get(storeId).add(text);
	}

	public static void setPassword(String storeId, String password) {
		stores.get(storeId).put("password", password);
	}

	public static void setVersion(String value) {
		version = value;
	}

	/** An order as the office registers it: store, time and form fields (name, value, ...). */
	public static Map<String, String> placeOrder(String storeId, LocalDateTime when, String... fields) {
		Map<String, String> form = new HashMap<>();
		for (int i = 0; i < fields.length; i += 2) {
			form.put(fields[i], fields[i + 1]);
		}
		form.put("store_id", storeId);
		return place(form, when);
	}

	/** The riders' side: a state, speed, payment or rider field of an order changes. */
	public static void setOrderField(String uid, String field, String value) {
		Map<String, String> order = order(uid);
		order.put(field, value);
		if (field.equals("order_state")) {
			order.put("ingtime", LocalDateTime.now().format(TIME));
		}
	}

	public static Map<String, String> order(String uid) {
		for (Map<String, String> order : orders) {
			if (order.get("uid").equals(uid)) {
				return order;
			}
		}
		return null;
	}

	public static List<Map<String, String>> orders(String storeId) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> order : orders) {
			if (order.get("store_id").equals(storeId)) {
				list.add(order);
			}
		}
		return list;
	}

	/** Lines the socket server received, in order. */
	public static List<String> received() {
		return received;
	}

	public static int connections() {
		return connections.get();
	}

	/** Path and query of every request the web server got, in order. */
	public static List<String> requests() {
		return requests;
	}

	/** A web server that is down drops each request without a reply. */
	public static void setDown(boolean value) {
		down = value;
	}

	/** A silent socket server leaves LIVE lines unanswered. */
	public static void setSilent(boolean value) {
		silent = value;
	}

	// ---- agency web server ----

	static void agency(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestURI().toString());
		if (down) {
			exchange.close();
			return;
		}
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		if (exchange.getRequestMethod().equals("POST")) {
			q.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), EUC_KR));
		}
		String reply;
		if (path.equals("/json/login_company.php")) {
			reply = login(q.get("id"), q.get("passwd"));
		} else if (path.equals("/xml/version_info_xml.php")) {
			reply = xml(elements("result", Collections.singletonList(row("versioninfo", version, "date", data.getProperty("version.date")))));
		} else if (path.equals("/xml/orders_2.php")) {
			reply = orderList(q);
		} else if (path.equals("/json/order_dong.php")) {
			reply = orderCounts(q.get("store_id"));
		} else if (path.startsWith("/noticeData/noticechk2_")) {
			String id = path.substring("/noticeData/noticechk2_".length()).replace(".txt", "");
			reply = "{\"C1\":[{\"K1\":\"" + notices.getOrDefault(id, Collections.emptyList()).size() + "\"}]}";
		} else if (path.equals("/json/nitice_json.php")) {
			List<String> items = new ArrayList<>();
			for (String text : notices.getOrDefault(q.get("comid"), Collections.emptyList())) {
				items.add("{\"app_content\":\"" + URLEncoder.encode(text, EUC_KR) + "\"}");
			}
			reply = "{\"app_notice\":[" + String.join(",", items) + "]}";
		} else if (path.equals("/xml/m_company_s.php")) {
			reply = company(q.get("store_id"));
		} else if (path.equals("/xml/m_zipcode_s.php")) {
			reply = zipcodes(q.getOrDefault("keyword", ""));
		} else if (path.equals("/xml/m_orders_arrive2.php")) {
			reply = destinations(q.get("store_id"));
		} else if (path.equals("/xml/m_orders_i.php")) {
			reply = newOrder(q);
		} else if (path.equals("/orders_query.php") && "app_call_ok".equals(q.get("mode"))) {
			setOrderField(q.get("uid"), "order_state", q.get("call_process"));
			reply = "OK";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		send(exchange, reply);
	}

	static String login(String id, String password) {
		Map<String, String> store = stores.get(id);
		String cnt = store == null || !store.get("password").equals(password) ? "0" : contracts.contains(id) ? "1" : "x";
		Map<String, String> s = cnt.equals("0") ? new HashMap<>() : store;
		Map<String, String> row = row("cnt", cnt, "admId", cnt.equals("0") ? "" : id,
				"admNm", euc(s.get("name")), "comtel", euc(s.get("tel")), "comhtel", euc(s.get("htel")),
				"comaddr", euc(s.get("addr")), "comzipcode", s.get("zip"), "gps", euc(s.get("gps")),
				"price", s.get("fee"), "admCate", s.get("agency"),
				"socket_host", "127.0.0.1", "socket_port", String.valueOf(socketPort()),
				"checkno_nfc", euc(s.get("nfc")), "comnumber", euc(s.get("comnumber")), "groups", euc(s.get("groups")));
		List<String> pairs = new ArrayList<>();
		row.forEach((k, v) -> pairs.add("\"" + k + "\":\"" + (v == null ? "" : v) + "\""));
		return "{\"company_list\":[{" + String.join(",", pairs) + "}]}";
	}

	static String orderList(Map<String, String> q) {
		String storeId = q.get("store_id");
		LocalDate from = LocalDate.parse(q.get("sdate"), APP_DATE);
		LocalDate to = LocalDate.parse(q.get("edate"), APP_DATE);
		boolean cash = "1".equals(q.get("order_buy_type1"));
		boolean card = "1".equals(q.get("order_buy_type2"));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : orders(storeId)) {
			LocalDate day = LocalDate.parse(o.get("wdate"), DATE);
			String type = o.get("order_buy_type");
			boolean typeShown = !cash && !card || cash && (type.equals("0") || type.equals("1")) || card && type.equals("2");
			if (day.isBefore(from) || day.isAfter(to) || !typeShown) {
				continue;
			}
			String real = o.get("order_buy_type_real");
			rows.add(row("uid", o.get("uid"), "order_state", o.get("order_state"),
					"order_state_kr", stateName(o.get("order_state")), "wdate", o.get("wdate"), "wtime", o.get("wtime"),
					"start_custom", o.get("start_custom"), "arrive_custom", o.get("arrive_custom"), "rider_id", o.get("rider_id"),
					"order_product", o.get("order_product"), "product_fee", o.get("product_fee"),
					"arrive_custom_addr", o.get("arrive_custom_addr"), "arrive_custom_addr2", o.get("arrive_custom_addr2"),
					"order_buy_type", type, "order_buy_type_real", real,
					"order_buy_type_real_kr", real.equals("0") ? "현금" : real.equals("1") ? "현금영수증" : real.equals("2") ? "카드" : "결제전",
					"order_buy_type_kr", type.equals("2") ? "카드" : type.equals("3") ? "온라인결제" : "현금",
					"group_order", o.get("group_order"), "group_order_kr", o.get("group_order").equals("1") ? "묶음" : "",
					"store_card", o.get("store_card"), "order_speed", o.get("order_speed"), "em_tel", o.get("em_tel"),
					"delivery_fee", o.get("delivery_fee"), "store_memo", stores.get(storeId).get("memo"),
					"order_length", String.format("%.1f", Double.parseDouble(o.get("order_length")) / 1000),
					"order_section", o.get("order_section"), "start_custom_addr", o.get("start_custom_addr"),
					"start_custom_addr2", o.get("start_custom_addr2"), "delivery_memo", o.get("delivery_memo"),
					"operating_time", o.get("operating_time"), "ingtime", o.get("ingtime"),
					"d_name", o.get("d_name"), "d_tel", o.get("d_tel")));
		}
		rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("wdate") + r.get("wtime"))
				.thenComparing(r -> Integer.valueOf(r.get("uid"))).reversed());
		Map<String, String> store = stores.get(storeId);
		String[] open = store.get("open").split(":");
		String[] close = store.get("close").split(":");
		return xml(elements("result", rows) + elements("result2", Collections.singletonList(row("d_money", String.valueOf(balances.getOrDefault(storeId, 0)),
				"operating_hour", open[0], "operating_ehour", close[0], "e_operating_hour", open[0], "e_operating_hour2", open[1],
				"e_operating_ehour", close[0], "e_operating_ehour2", close[1]))));
	}

	static String stateName(String state) {
		switch (state) {
			case "4": return "접수";
			case "5": return "배차";
			case "6": return "픽업";
			case "7": return "완료";
			case "8": return "정산";
			case "9": return "취소";
			default: return "대기";
		}
	}

	/** Service 7113: the store's orders counted by state and by speed. */
	static String orderCounts(String storeId) {
		int[] n = new int[7];
		for (Map<String, String> o : orders(storeId)) {
			String state = o.get("order_state");
			n[state.equals("4") ? 0 : state.equals("5") || state.equals("6") ? 1 : state.equals("7") || state.equals("8") ? 2 : state.equals("9") ? 3 : 6]++;
			if (FAST.contains(o.get("order_speed"))) {
				n[4]++;
			} else if (o.get("order_speed").equals("2")) {
				n[5]++;
			}
		}
		return String.format("{\"order_dong\":[{\"new\":%d,\"beacha\":%d,\"end\":%d,\"cancel\":%d,\"fast\":%d,\"delay\":%d,\"other\":%d}]}",
				n[0], n[1], n[2], n[3], n[4], n[5], n[6]);
	}

	static String company(String storeId) {
		Map<String, String> s = stores.get(storeId);
		return xml(elements("result", Collections.singletonList(row("uid", s.get("uid"), "comid", storeId, "comname", s.get("name"),
				"gps", s.get("gps"), "comaddr", s.get("addr"), "comtel", s.get("tel"), "comhtel", s.get("htel"),
				"comzipcode", s.get("zip"), "memo", s.get("memo"), "operating_time", s.get("request_time"),
				"delivery_fee", s.get("fee")))));
	}

	static String zipcodes(String keyword) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (String[] z : table("zip.")) {
			if (String.join(" ", Arrays.copyOfRange(z, 1, 6)).contains(keyword)) {
				rows.add(row("zipcode", z[0], "addr02", z[1], "addr04", z[2], "addr09", z[3], "addr12", z[4], "addr16", z[5]));
			}
		}
		return xml(elements("result", rows));
	}

	static String destinations(String storeId) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (String[] a : table("arrive." + storeId + ".")) {
			rows.add(row("area_gps", a[0], "area_addr", a[1], "area_saddr", a[2], "area_price", a[3]));
		}
		return xml(elements("result", rows));
	}

	/** m_orders_i: "NO" once the store's orders this month reach its monthly calls. */
	static synchronized String newOrder(Map<String, String> form) {
		String storeId = form.get("store_id");
		int thisMonth = 0;
		for (Map<String, String> o : orders(storeId)) {
			if (YearMonth.from(LocalDate.parse(o.get("wdate"), DATE)).equals(YearMonth.now())) {
				thisMonth++;
			}
		}
		if (thisMonth >= monthlyCalls.getOrDefault(storeId, 0)) {
			return "NO";
		}
		place(form, LocalDateTime.now());
		return "OK";
	}

	static synchronized Map<String, String> place(Map<String, String> form, LocalDateTime when) {
		Map<String, String> order = new HashMap<>();
		for (String key : new String[] {"start_custom", "start_custom_addr", "start_custom_addr2", "arrive_custom",
				"arrive_custom_addr", "arrive_custom_addr2", "em_tel", "operating_time", "delivery_memo", "order_product",
				"product_fee", "delivery_fee", "order_buy_type_real", "order_speed", "rider_id", "d_name", "d_tel"}) {
			order.put(key, "");
		}
		order.put("order_buy_type", "1");
		order.put("group_order", "0");
		order.put("store_card", "0");
		order.put("order_section", "0");
		order.put("order_length", "0");
		order.putAll(form);
		order.put("uid", String.valueOf(nextUid++));
		order.put("order_state", "4");
		order.put("wdate", when.format(DATE));
		order.put("wtime", when.format(TIME));
		order.put("ingtime", when.format(TIME));
		orders.add(order);
		return order;
	}

	// ---- geocoder ----

	static void geocode(HttpExchange exchange) throws IOException {
		String address = query(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8).getOrDefault("q", "");
		String gps = null;
		for (String[] z : table("zip.")) {
			if (String.join(" ", Arrays.copyOfRange(z, 1, 6)).equals(address)) {
				gps = z[6];
			}
		}
		for (String storeId : stores.keySet()) {
			for (String[] a : table("arrive." + storeId + ".")) {
				if (a[2].equals(address)) {
					gps = a[0];
				}
			}
		}
		String item = gps == null ? "" : "{\"lat\":\"" + gps.split(",")[0] + "\",\"lng\":\"" + gps.split(",")[1] + "\"}";
		send(exchange, "{\"channel\":{\"item\":[" + item + "]}}");
	}

	// ---- dispatch socket server ----

	static void lines(Socket client) throws IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), EUC_KR), true);
		clients.add(out);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), EUC_KR))) {
			String line;
			while ((line = in.readLine()) != null) {
				received.add(line);
				if (line.startsWith("LIVE") && !silent) {
					out.println(line);
				} else if (line.startsWith("MESG")) {
					for (PrintWriter other : clients) {
						if (other != out) {
							other.println(line);
						}
					}
				}
			}
		} finally {
			clients.remove(out);
		}
	}

	// ---- helpers ----

	interface Job {
		void run() throws IOException;
	}

	static void thread(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				// the peer left
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static int socketPort() {
		return Integer.parseInt(data.getProperty("socket.port"));
	}

	/** Rows of a data table: prefix1, prefix2, ... split at '|'. */
	static List<String[]> table(String prefix) {
		List<String[]> rows = new ArrayList<>();
		for (int i = 1; data.getProperty(prefix + i) != null; i++) {
			rows.add(data.getProperty(prefix + i).split("\\|"));
		}
		return rows;
	}

	static Map<String, String> row(String... pairs) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		return row;
	}

	static String xml(String elements) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>\n" + elements + "</data>\n";
	}

	/** The app reads every element's first text node, so an empty value goes out as one space. */
	static String elements(String tag, List<Map<String, String>> rows) {
		StringBuilder out = new StringBuilder();
		for (Map<String, String> row : rows) {
			out.append("<").append(tag).append(">");
			row.forEach((k, v) -> out.append("<").append(k).append(">")
					.append(v == null || v.isEmpty() ? " " : v.replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(k).append(">"));
			out.append("</").append(tag).append(">\n");
		}
		return out.toString();
	}

	static String euc(String value) {
		return value == null ? "" : URLEncoder.encode(value, EUC_KR);
	}

	static Map<String, String> query(String raw, Charset charset) {
		Map<String, String> q = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
				}
			}
		}
		return q;
	}

	static void send(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<?xml") ? "text/xml" : "text/plain") + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
