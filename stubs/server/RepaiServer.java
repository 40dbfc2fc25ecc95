package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the app's API server, which can't be had here: accounts, tokens, user info,
 * avatar upload, points, scene data and products, on the JDK's HTTP server. Data files beside
 * this one: users.txt (name password points), changjing.json, products.txt (cat|title|price).
 * Run from the project root: java stubs/server/RepaiServer.java [port] (default 18086).
 */
public class RepaiServer {

	static final Path DATA = Path.of("stubs/server");
	final Map<String, String[]> users = new HashMap<>();
	final Map<String, String> tokens = new ConcurrentHashMap<>();
	final Map<String, Map<String, String>> info = new ConcurrentHashMap<>();
	final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18086);
		System.out.println("RepaiServer ready");
	}

	/** The app signs its logout with md5("RP" + appkey + app secret + access_token). */
	static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
	}

	public static HttpServer start(int port) throws Exception {
		RepaiServer s = new RepaiServer();
		for (String line : Files.readAllLines(DATA.resolve("users.txt"))) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 3) s.users.put(f[0], f);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			try {
				s.handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", "error".getBytes());
			}
		});
		http.start();
		return http;
	}

	void handle(HttpExchange ex) throws Exception {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		String user = tokens.get(q.getOrDefault("access_token", ""));
		String path = ex.getRequestURI().getPath().substring(1);
		switch (path) {
		case "login" -> {
			String[] u = users.get(q.get("username"));
			if (u != null && u[1].equals(q.get("password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, u[0]);
				json(ex, "{\"access_token\":\"" + token + "\"}");
			} else {
				json(ex, "{\"error\":\"wrong account or password\"}");
			}
		}
		case "info" -> {
			if (user == null) {
				json(ex, "{\"error\":\"not logged in\"}");
				return;
			}
			StringBuilder b = new StringBuilder("{\"avatar\":\"").append(avatars.containsKey(user)
					? base + "avatar?u=" + user + "&v=" + Arrays.hashCode(avatars.get(user)) : base + "img/95A5A6.png");
			// nick, sex and birthday only once saved
			info.getOrDefault(user, Map.of()).forEach((k, v) -> b.append("\",\"").append(k).append("\":\"").append(esc(v)));
			json(ex, b + "\"}");
		}
		case "addinfo" -> {
			if (user != null) {
				info.put(user, Map.of("nick", q.getOrDefault("rp_nick", ""), "sex", q.getOrDefault("rp_sex", ""),
						"birthday", q.getOrDefault("rp_birthday", "")));
			}
			text(ex, String.valueOf(user != null));
		}
		case "upload" -> {
			byte[] file = user == null ? null : filePart(ex);
			if (file != null) avatars.put(user, file);
			text(ex, String.valueOf(file != null));
		}
		case "avatar" -> send(ex, avatars.containsKey(q.get("u")) ? 200 : 404, "image/jpeg",
				avatars.getOrDefault(q.get("u"), new byte[0]));
		case "out" -> text(ex, String.valueOf(md5("RP" + q.get("appkey") + "YOUR_APP_SECRET" + q.get("access_token"))
				.equals(q.get("token")) && tokens.remove(q.getOrDefault("access_token", "")) != null));
		case "jifen" -> json(ex, user == null ? "{\"error\":\"not logged in\"}" : "{\"points\":" + users.get(user)[2] + "}");
		case "changjing" -> json(ex, Files.readString(DATA.resolve("changjing.json")).replace("{base}", base));
		case "products" -> {
			StringBuilder items = new StringBuilder();
			for (String line : Files.readAllLines(DATA.resolve("products.txt"))) {
				String[] f = line.split("\\|");
				if (f.length == 3 && f[0].equals(q.get("cat"))) {
					items.append(items.length() == 0 ? "" : ",").append("{\"title\":\"").append(esc(f[1]))
							.append("\",\"price\":\"").append(f[2]).append("\"}");
				}
			}
			json(ex, "{\"items\":[" + items + "]}");
		}
		case "page" -> send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + q.get("name").replace("<", "&lt;")
				+ "</h1><p>" + (user == null ? "not logged in" : user) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		default -> {
			if (path.matches("img/[0-9A-Fa-f]{6}\\.png")) {
				BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = img.getGraphics();
				g.setColor(new Color(Integer.parseInt(path.substring(4, 10), 16)));
				g.fillRect(0, 0, 120, 80);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				send(ex, 200, "image/png", out.toByteArray());
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		}
		}
	}

	/** The first file of a multipart/form-data body. */
	static byte[] filePart(HttpExchange ex) throws Exception {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) return null;
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
		int end = body.indexOf("\r\n" + boundary, start);
		return start < 4 || end < 0 ? null : body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	static void json(HttpExchange ex, String body) throws Exception {
		send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void text(HttpExchange ex, String body) throws Exception {
		send(ex, 200, "text/plain", body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) {
		try (ex) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
