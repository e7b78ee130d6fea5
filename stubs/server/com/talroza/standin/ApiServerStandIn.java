package com.talroza.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's own API server (AppConfig.URL_BASE, the hosts of the literal API URLs)
 * and, when the run points tk.dict.base at it, for the dictionary/translation service.
 * Plain JDK HTTP server on 127.0.0.1:
 * - a path is answered from DATA/&lt;path&gt;.json ("/user/categories" gives DATA/user/categories.json);
 * - a path naming a file of DATA is served as it is, content type by extension;
 * - otherwise 404 with {"success":false,"messages":"..."}.
 * Each request (method, path, query and form fields, multipart parts by name/filename) is logged
 * to standard output and appended to DATA/requests.log.
 * Command: java stubs/server/com/talroza/standin/ApiServerStandIn.java PORT DATA
 * In a test: ApiServerStandIn.Running s = ApiServerStandIn.start(0, dir); s.port(); s.stop();
 */
public class ApiServerStandIn {

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: java ApiServerStandIn.java PORT DATA_DIR");
			System.exit(2);
		}
		Running running = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("API stand-in on http://127.0.0.1:" + running.port() + "/ serving " + new File(args[1]).getAbsolutePath());
	}

	/** A started server: its port (useful with port 0) and a way to stop it. */
	public static final class Running {
		private final HttpServer server;

		Running(HttpServer server) {
			this.server = server;
		}

		public int port() {
			return server.getAddress().getPort();
		}

		/** Base URL with a trailing slash, the form tk.api.base takes. */
		public String baseUrl() {
			return "http://127.0.0.1:" + port() + "/";
		}

		public void stop() {
			server.stop(0);
		}
	}

	public static Running start(int port, File dir) throws IOException {
		final File root = dir.getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, root);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				exchange.close();
			}
		});
		server.start();
		return new Running(server);
	}

	private static void handle(HttpExchange ex, File root) throws IOException {
		String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
		path = URLDecoder.decode(path, "UTF-8");
		byte[] body = readAll(ex.getRequestBody());
		log(root, ex.getRequestMethod() + " " + path + describe(ex, body));

		File file = path.endsWith("/") ? null : new File(root, path);
		File json = new File(root, (path.endsWith("/") ? path.substring(0, path.length() - 1) : path) + ".json");
		if (file != null && inside(root, file) && file.isFile()) {
			send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
		} else if (inside(root, json) && json.isFile()) {
			send(ex, 200, "application/json;charset=utf-8", Files.readAllBytes(json.toPath()));
		} else {
			String msg = "{\"success\":false,\"messages\":\"no data for " + path.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
			send(ex, 404, "application/json;charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static boolean inside(File root, File f) throws IOException {
		String p = f.getCanonicalPath();
		return p.equals(root.getPath()) || p.startsWith(root.getPath() + File.separator);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	/** Query and form fields, and multipart parts by name (filename and size for files). */
	private static String describe(HttpExchange ex, byte[] body) {
		StringBuilder sb = new StringBuilder();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			sb.append(" query=").append(fields(query));
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0) {
			String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
			int b = lower.indexOf("boundary=");
			if (lower.startsWith("multipart/") && b >= 0) {
				sb.append(" parts=").append(parts(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim()));
			} else if (lower.startsWith("application/x-www-form-urlencoded")) {
				sb.append(" form=").append(fields(new String(body, StandardCharsets.UTF_8)));
			} else {
				sb.append(" body=").append(new String(body, StandardCharsets.UTF_8));
			}
		}
		return sb.toString();
	}

	private static Map<String, String> fields(String raw) {
		Map<String, String> map = new java.util.LinkedHashMap<>();
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static Map<String, String> parts(byte[] body, String boundary) {
		Map<String, String> map = new java.util.LinkedHashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (filename != null) {
				map.put(name, "file " + filename + " (" + content.length() + " bytes)");
			} else {
				map.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static final Map<String, String> TYPES = new HashMap<>();
	static {
		String[] t = { "json", "application/json;charset=utf-8", "html", "text/html;charset=utf-8", "htm", "text/html;charset=utf-8",
				"js", "application/javascript", "css", "text/css", "txt", "text/plain;charset=utf-8", "xml", "text/xml",
				"png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp",
				"mp3", "audio/mpeg", "amr", "audio/amr", "wav", "audio/wav", "m4a", "audio/mp4", "mp4", "video/mp4",
				"m3u8", "application/vnd.apple.mpegurl", "flv", "video/x-flv", "pdf", "application/pdf",
				"zip", "application/zip", "apk", "application/vnd.android.package-archive" };
		for (int i = 0; i < t.length; i += 2) {
			TYPES.put(t[i], t[i + 1]);
		}
	}

	private static String contentType(String name) {
		int dot = name.lastIndexOf('.');
		String type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
		return type != null ? type : "application/octet-stream";
	}

	private static synchronized void log(File root, String line) {
		System.out.println(line);
		try (PrintStream ps = new PrintStream(new FileOutputStream(new File(root, "requests.log"), true), true, "UTF-8")) {
			ps.println(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
