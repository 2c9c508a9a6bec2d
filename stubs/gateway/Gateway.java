/*
 * Stand-in for the home gateway the app talks to (Constants.ADDRESS / Constants.systemIP): its
 * HTTP CGI on port 8088 and its "*JOYRILL*" text protocol on TCP port 8000. On the same HTTP
 * port it also stands in for the public-IP lookup
 * (Constants.OUT_NET, path /api/) and the weather service (Constants.CITYINFO / CITYIWEATHER,
 * paths /microservice/cityinfo and /microservice/weather). It listens on 127.0.0.1 only, answers
 * from its own small data file (stubs/gateway/gateway.json) and keeps device, arming and music
 * state as commands arrive. alarm(name) sends a detector's alarm frame to every open connection.
 *
 * Run from the project root: mvn -q compile exec:java@gateway (optional argument: -Dexec.args=<data file>);
 * then a line "alarm 门磁" on stdin raises that alarm, "quit" stops.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gateway {

	public static final String DATA_FILE = "stubs/gateway/gateway.json";
	public static final int HTTP_PORT = 8088;
	public static final int TCP_PORT = 8000;

	public static final String OK = "*JOYRILL*OK#";
	public static final String ADMIN = "*JOYRILL*ADMIN#";
	public static final String ERROR1 = "*JOYRILL*ERROR1#";
	public static final String ERROR2 = "*JOYRILL*ERROR2#";

	private final JSONObject data;
	/** Device rows by id, in file order; "State" is kept current. */
	private final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	private final List<String> received = new ArrayList<String>();
	private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();

	private boolean indoorArmed;
	private boolean outdoorArmed;
	private String song = "";
	private String music = "STOP";
	private int volume = 50;

	private HttpServer http;
	private ServerSocket tcp;
	private ExecutorService pool;
	private boolean verbose;

	private Gateway(JSONObject data) throws JSONException {
		this.data = data;
		JSONArray rows = data.getJSONArray("devices");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			devices.put(row.getString("ID"), row);
		}
	}

	/** Starts a gateway on 127.0.0.1:8088 (HTTP) and :8000 (TCP) with stubs/gateway/gateway.json. */
	public static Gateway start() {
		return start(DATA_FILE);
	}

	public static Gateway start(String dataFile) {
		try {
			String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
			Gateway gateway = new Gateway(new JSONObject(text));
			gateway.open();
			return gateway;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalArgumentException(dataFile + ": " + e.getMessage(), e);
		}
	}

	private void open() throws IOException {
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "gateway");
			t.setDaemon(true);
			return t;
		});
		InetAddress local = InetAddress.getLoopbackAddress();
		tcp = new ServerSocket();
		tcp.setReuseAddress(true);
		tcp.bind(new InetSocketAddress(local, TCP_PORT));
		http = HttpServer.create(new InetSocketAddress(local, HTTP_PORT), 0);
		http.createContext("/", this::http);
		http.setExecutor(pool);
		http.start();
		pool.execute(this::accept);
	}

	public void stop() {
		http.stop(0);
		try {
			tcp.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Connection c : connections) {
			c.close();
		}
		pool.shutdownNow();
	}

	/** Sends "*JOYRILL*SECURITY*<name>#" to every open connection, as a detector would; returns how many got it. */
	public int alarm(String name) {
		String frame = "*JOYRILL*SECURITY*" + name + "#";
		log("alarm " + frame);
		return broadcast(frame);
	}

	/** Every frame received so far, in order, each with its closing '#'. */
	public List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	/** The current state of a device ("0", "255", "240", a colour or IR command value), null if unknown. */
	public synchronized String state(String deviceId) {
		JSONObject row = devices.get(deviceId);
		return row == null ? null : row.optString("State");
	}

	/** From now on the device's entry in the type lists has no "State" (until a command sets one). */
	public synchronized void dropState(String deviceId) {
		devices.get(deviceId).remove("State");
	}

	public synchronized boolean indoorArmed() {
		return indoorArmed;
	}

	public synchronized boolean outdoorArmed() {
		return outdoorArmed;
	}

	/** The song last played ("" before any). */
	public synchronized String song() {
		return song;
	}

	/** "PLAY", "PAUSE" or "STOP". */
	public synchronized String music() {
		return music;
	}

	public synchronized int volume() {
		return volume;
	}

	/** How many TCP connections are open now. */
	public int connections() {
		return connections.size();
	}

	// ---------------------------------------------------------------- HTTP

	private void http(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=UTF-8";
		String body;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			log("GET " + ex.getRequestURI());
			switch (path) {
			case "/cgi-bin/getUser.cgi":
				body = users();
				break;
			case "/cgi-bin/getTypeidDevice.cgi":
				body = typeDevices(q.get("devicetypeid"));
				break;
			case "/cgi-bin/getArea.cgi":
				body = data.getJSONArray("areas").toString();
				break;
			case "/cgi-bin/getAreaDevice.cgi":
				body = areaDevices(q.get("areaid"));
				break;
			case "/cgi-bin/getDevCommands.cgi":
				body = commands(q.get("deviceid"));
				break;
			case "/cgi-bin/getScene.cgi":
				body = data.getJSONArray("scenes").toString();
				break;
			case "/cgi-bin/getMusic.cgi":
				body = songs();
				break;
			case "/cgi-bin/getCameraParam.cgi":
				body = data.getJSONArray("cameras").toString();
				break;
			case "/cgi-bin/getTimer.cgi":
				body = data.getJSONArray("timers").toString();
				break;
			case "/api/":
				type = "text/plain; charset=UTF-8";
				String imei = q.get("imei");
				if (imei == null || imei.isEmpty()) {
					body = ex.getRemoteAddress().getAddress().getHostAddress();
				} else {
					body = data.getJSONObject("registry").optString(imei, null);
					if (body == null) {
						code = 404;
						body = "";
					}
				}
				break;
			case "/microservice/cityinfo":
				body = cityInfo(q.get("cityname"));
				if (body == null) {
					code = 404;
					body = "{\"retData\":{}}";
				}
				break;
			case "/microservice/weather":
				body = weather(q.get("cityid"));
				if (body == null) {
					code = 404;
					body = "{\"retData\":{}}";
				}
				break;
			default:
				code = 404;
				type = "text/plain; charset=UTF-8";
				body = "not found";
			}
		} catch (JSONException e) {
			code = 500;
			type = "text/plain; charset=UTF-8";
			body = e.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		// A client that sends the query's UTF-8 bytes unescaped arrives here as ISO-8859-1 text.
		raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return q;
	}

	private String users() throws JSONException {
		JSONArray users = data.getJSONArray("users");
		JSONArray out = new JSONArray();
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			out.put(new JSONObject().put("user" + (i + 1), u.getString("user")).put("password" + (i + 1), u.getString("password")));
		}
		return new JSONObject().put("user", out).toString();
	}

	/** Devices of a category (2 lights, 4 outlets, 5 curtains, 6 appliances, 9 locks); callers skip the last element. */
	private synchronized String typeDevices(String category) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject row : devices.values()) {
			if (row.getString("Category").equals(category)) {
				out.put(new JSONObject().put("ID", row.getString("ID")).put("DeviceName", row.getString("DeviceName"))
						.put("DeviceTypeID", row.getString("DeviceTypeID")).put("AreaID", row.getString("AreaID"))
						.put("State", row.opt("State")));
			}
		}
		out.put(new JSONObject().put("ID", "0").put("DeviceName", "").put("DeviceTypeID", "0").put("AreaID", "0").put("State", "0"));
		return out.toString();
	}

	private synchronized String areaDevices(String areaId) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject row : devices.values()) {
			if (row.getString("AreaID").equals(areaId)) {
				out.put(new JSONObject().put("ID", row.getString("ID")).put("DeviceTypeID", row.getString("DeviceTypeID"))
						.put("AreaID", row.getString("AreaID")).put("DeviceName", row.getString("DeviceName"))
						.put("State", row.getString("State")));
			}
		}
		return out.toString();
	}

	private String commands(String deviceId) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray list = deviceId == null ? null : data.getJSONObject("commands").optJSONArray(deviceId);
		if (list == null) {
			return out.toString();
		}
		String typeId = devices.get(deviceId).getString("DeviceTypeID");
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i);
			out.put(new JSONObject().put("ID", String.valueOf(i + 1)).put("DeviceID", deviceId)
					.put("CommandName", c.getString("CommandName")).put("CommandValue", c.getString("CommandValue"))
					.put("CommandTypeID", typeId).put("CommandDisplayName", c.getString("CommandDisplayName")));
		}
		return out.toString();
	}

	private String songs() throws JSONException {
		JSONArray names = data.getJSONArray("music");
		JSONArray out = new JSONArray();
		for (int i = 0; i < names.length(); i++) {
			out.put(new JSONObject().put("name", names.getString(i)));
		}
		return new JSONObject().put("music", out).toString();
	}

	private JSONObject city(String key, String value) throws JSONException {
		JSONArray cities = data.getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			if (cities.getJSONObject(i).getString(key).equals(value)) {
				return cities.getJSONObject(i);
			}
		}
		return null;
	}

	private String cityInfo(String name) throws JSONException {
		JSONObject c = city("cityName", name);
		if (c == null) {
			return null;
		}
		JSONObject ret = new JSONObject().put("provinceName", c.getString("provinceName"))
				.put("cityName", c.getString("cityName")).put("cityCode", c.getString("cityCode"));
		return new JSONObject().put("retData", ret).toString();
	}

	private String weather(String code) throws JSONException {
		JSONObject c = city("cityCode", code);
		if (c == null) {
			return null;
		}
		// The caller puts "20" in front of the date.
		String date = new SimpleDateFormat("yy-MM-dd").format(new Date());
		JSONObject ret = new JSONObject().put("city", c.getString("cityName")).put("date", date)
				.put("h_tmp", c.getString("h_tmp")).put("l_tmp", c.getString("l_tmp"))
				.put("weather", c.getString("weather")).put("WS", c.getString("WS")).put("temp", c.getString("temp"));
		return new JSONObject().put("retData", ret).toString();
	}

	// ---------------------------------------------------------------- TCP

	private void accept() {
		while (!tcp.isClosed()) {
			try {
				Connection c = new Connection(tcp.accept());
				connections.add(c);
				log("connected " + c.socket.getRemoteSocketAddress() + " (" + connections.size() + " open)");
				pool.execute(c::read);
			} catch (IOException e) {
				// closed by stop(), or a failed accept: the loop condition decides
			}
		}
	}

	private int broadcast(String frame) {
		int n = 0;
		for (Connection c : connections) {
			if (c.send(frame)) {
				n++;
			}
		}
		return n;
	}

	/** Answers one frame (with its '#'). */
	private void handle(Connection c, String frame) {
		synchronized (received) {
			received.add(frame);
		}
		log("recv " + frame);
		// "*JOYRILL*KIND*a*b*...*CRC#" -> ["", "JOYRILL", KIND, a, b, ..., "CRC"]
		String[] p = frame.substring(0, frame.length() - 1).split("\\*", -1);
		if (p.length < 3 || !p[1].equals("JOYRILL")) {
			c.send(ERROR2);
			return;
		}
		switch (p[2]) {
		case "ACCESS":
			c.send(p.length > 4 && access(p[3], p[4]) ? ADMIN : ERROR1);
			break;
		case "COMMAND":
			String state = p.length > 5 ? command(p[4], p[5]) : null;
			if (state == null) {
				c.send(ERROR2);
			} else {
				c.send(OK);
				broadcast("*STATE*" + p[4] + "*" + state + "*#");
			}
			break;
		case "STATE":
			c.send(states(p.length > 4 ? p[4] : ""));
			break;
		case "SECURITY":
			c.send(security(p));
			break;
		case "SCENE":
			c.send(OK);
			break;
		case "MP3":
			c.send(mp3(p));
			break;
		default:
			c.send(ERROR2);
		}
	}

	private boolean access(String user, String password) {
		try {
			JSONArray users = data.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (u.getString("user").equals(user) && u.getString("password").equals(password)) {
					return true;
				}
			}
		} catch (JSONException e) {
			log(e.toString());
		}
		return false;
	}

	/** Sets the device's state; returns the new state, or null for an unknown device. */
	private synchronized String command(String deviceId, String value) {
		JSONObject row = devices.get(deviceId);
		if (row == null || value.isEmpty()) {
			return null;
		}
		try {
			row.put("State", value);
		} catch (JSONException e) {
			return null;
		}
		return value;
	}

	/** "*JOYRILL*STATE*<id>:<state>;...;0:0#" over a category (2: the lights), with one extra trailing pair. */
	private synchronized String states(String category) {
		StringBuilder sb = new StringBuilder("*JOYRILL*STATE*");
		for (JSONObject row : devices.values()) {
			if (row.optString("Category").equals(category)) {
				sb.append(row.optString("ID")).append(':').append(row.optString("State")).append(';');
			}
		}
		return sb.append("0:0#").toString();
	}

	/** CHECK reports "1:<indoor>;2:<outdoor>" (1 armed, 0 not); INDOOR / OUTDOOR with 1 arm, 2 disarm. */
	private synchronized String security(String[] p) {
		String what = p.length > 3 ? p[3] : "";
		if (what.equals("CHECK")) {
			return "*JOYRILL*SECURITY*CHECK*1:" + (indoorArmed ? 1 : 0) + ";2:" + (outdoorArmed ? 1 : 0) + "#";
		}
		String how = p.length > 4 ? p[4] : "";
		if (!how.equals("1") && !how.equals("2")) {
			return ERROR2;
		}
		if (what.equals("INDOOR")) {
			indoorArmed = how.equals("1");
		} else if (what.equals("OUTDOOR")) {
			outdoorArmed = how.equals("1");
		} else {
			return ERROR2;
		}
		return OK;
	}

	/** PLAY*<name>*<mode>, PAUSE, STOP, PREV, NEXT, VOLUME*<0-100> 0 (the app adds " 0"). */
	private synchronized String mp3(String[] p) {
		String what = p.length > 3 ? p[3] : "";
		try {
			JSONArray names = data.getJSONArray("music");
			int at = -1;
			for (int i = 0; i < names.length(); i++) {
				if (names.getString(i).equals(song)) {
					at = i;
				}
			}
			switch (what) {
			case "PLAY":
				if (p.length > 4 && !p[4].isEmpty()) {
					song = p[4];
				}
				music = "PLAY";
				break;
			case "PAUSE":
				// the play/pause key: the app's play button sends PAUSE again to go on after a pause
				music = music.equals("PLAY") ? "PAUSE" : music.equals("PAUSE") ? "PLAY" : music;
				break;
			case "STOP":
				music = "STOP";
				break;
			case "PREV":
				song = names.getString(at <= 0 ? names.length() - 1 : at - 1);
				music = "PLAY";
				break;
			case "NEXT":
				song = names.getString(at < 0 || at == names.length() - 1 ? 0 : at + 1);
				music = "PLAY";
				break;
			case "VOLUME":
				String v = p.length > 4 ? p[4].trim() : "";
				int end = 0;
				while (end < v.length() && Character.isDigit(v.charAt(end))) {
					end++;
				}
				if (end == 0) {
					return ERROR2;
				}
				volume = Math.min(100, Integer.parseInt(v.substring(0, end)));
				break;
			default:
				return ERROR2;
			}
		} catch (JSONException e) {
			return ERROR2;
		}
		return OK;
	}

	private void log(String line) {
		if (verbose) {
			System.out.println("[gateway] " + line);
		}
	}

	/** One TCP client: reads '#'-ended frames (however the bytes are split) and answers each with whole frames. */
	private class Connection {
		final Socket socket;
		final OutputStream out;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void read() {
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			try {
				InputStream in = socket.getInputStream();
				int n;
				while ((n = in.read(buf)) > 0) {
					for (int i = 0; i < n; i++) {
						frame.write(buf[i]);
						if (buf[i] == '#') {
							String text = new String(frame.toByteArray(), StandardCharsets.UTF_8).trim();
							frame.reset();
							if (text.length() > 1) {
								handle(this, text);
							}
						}
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				close();
			}
		}

		/** Sends one whole frame in one write. */
		synchronized boolean send(String frame) {
			try {
				out.write(frame.getBytes(StandardCharsets.UTF_8));
				out.flush();
				log("send " + frame);
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		void close() {
			if (connections.remove(this)) {
				log("closed " + socket.getRemoteSocketAddress() + " (" + connections.size() + " open)");
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Gateway gateway = start(args.length > 0 ? args[0] : DATA_FILE);
		gateway.verbose = true;
		System.out.println("[gateway] HTTP 127.0.0.1:" + HTTP_PORT + ", TCP 127.0.0.1:" + TCP_PORT
				+ "; stdin: \"alarm <name>\" (门磁, 窗外红外, 沙发红外, 探测器), \"quit\"");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.startsWith("alarm ")) {
				int n = gateway.alarm(line.substring(6).trim());
				System.out.println("[gateway] alarm sent to " + n + " connection(s)");
			} else if (line.equals("quit")) {
				gateway.stop();
				return;
			} else if (!line.isEmpty()) {
				System.out.println("[gateway] unknown line: " + line);
			}
		}
		// stdin closed: keep serving until the process is ended
		new CountDownLatch(1).await();
	}
}
