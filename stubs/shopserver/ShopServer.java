/*
 * Stand-in for the shop's SOAP back end (app.asmx and phone.asmx), not the real service.
 * A plain JDK HTTP server on 127.0.0.1: SOAP 1.1 POSTs to /app.asmx and /phone.asmx are answered
 * from one in-memory Store (dispatch on the path and the local name of the Body's first element),
 * and the pictures the data names are served under /img/ as one-colour PNGs; the app package the
 * data names (app apk) is served as a small placeholder file, since no real package exists here.
 * Run alone: java shopserver.ShopServer [port]   (prints the base URL, runs until killed)
 * -Dshop.shipSeconds / -Dshop.doneSeconds (default 30 / 60): when a cash-on-delivery order ships / is delivered.
 * -Dshop.ver (default: the data's app ver): the latest app version the server names.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves every request on a four-thread daemon pool through handle. POSTs to the two .asmx paths
 * go to soap. GET or HEAD of a known picture path gets a PNG, built once and cached in images, and
 * the package path gets fixed bytes; anything else gets a 404. soap parses the envelope with
 * DOCTYPE refused, turns the child elements of the Body's first element into parameters (xsi:nil
 * or xsi:null ones become empty) and reads usr, usrid and devid from anywhere in the Header. The
 * text from Store.call is escaped into a ...Result element in the request's namespace; a null
 * result, a bad envelope or a runtime error becomes a SOAP fault with status 500.
 */
public final class ShopServer {
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();

	private ShopServer(HttpServer http, ExecutorService pool) throws IOException {
		this.http = http;
		this.pool = pool;
		this.store = Store.load(baseUrl());
	}

	/** Starts the server on 127.0.0.1 at the given port (0 = a free port). */
	public static ShopServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "shop-server");
				t.setDaemon(true);
				return t;
			});
			ShopServer s;
			try {
				s = new ShopServer(http, pool);
			} catch (IOException | RuntimeException e) {
				http.stop(0);
				pool.shutdownNow();
				throw e;
			}
			http.createContext("/", s::handle);
			http.setExecutor(pool);
			http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.baseUrl());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
			if ("POST".equals(method) && (path.equals("/app.asmx") || path.equals("/phone.asmx"))) {
				soap(ex, path.substring(1, path.indexOf('.')));
			} else if (("GET".equals(method) || "HEAD".equals(method)) && store.pictures.containsKey(path)) {
				send(ex, 200, "image/png", images.computeIfAbsent(path, this::png));
			} else if (("GET".equals(method) || "HEAD".equals(method)) && path.equals(store.app.get("apk"))) {
				send(ex, 200, "application/vnd.android.package-archive", ("stand-in package " + store.app.get("ver")).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex, String service) throws IOException {
		Element call, header;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes())).getDocumentElement();
			header = child(env, "Header");
			call = child(child(env, "Body"), null);
			if (call == null) throw new IllegalArgumentException("empty SOAP Body");
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "bad SOAP request: " + e.getMessage()));
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element e)
				params.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI_NS, "null")) || "true".equals(e.getAttributeNS(XSI_NS, "nil")) ? "" : e.getTextContent());
		String name = call.getLocalName();
		String result = store.call(service, name, params, head(header, "usr"), head(header, "usrid"), head(header, "devid"));
		if (result == null) {
			send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "Unknown method " + name + " on /" + service + ".asmx"));
			return;
		}
		String ns = call.getNamespaceURI() == null ? "http://tempuri.org/" : call.getNamespaceURI();
		String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><"
				+ name + "Response xmlns=\"" + Store.esc(ns) + "\"><" + name + "Result>" + Store.esc(result) + "</" + name
				+ "Result></" + name + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/** First child element with that local name (any child element when name is null). */
	private static Element child(Element parent, String name) {
		if (parent == null) return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element e && (name == null || name.equals(e.getLocalName()))) return e;
		return null;
	}

	/** Text of the header field with that local name, at any depth of the SOAP Header. */
	private static String head(Element header, String name) {
		if (header == null) return "";
		var l = header.getElementsByTagNameNS("*", name);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
	}

	private static byte[] fault(String code, String text) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault><faultcode>"
				+ code + "</faultcode><faultstring>" + Store.esc(text) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** A PNG of the picture's size in one colour taken from the path's hash. */
	private byte[] png(String path) {
		int[] size = store.pictures.get(path);
		int h = path.hashCode();
		int rgb = Color.HSBtoRGB((h >>> 16) / 65536f, 0.45f + (h & 0xFF) / 255f * 0.4f, 0.7f + ((h >>> 8) & 0xFF) / 255f * 0.25f);
		BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
		int[] row = new int[size[0]];
		Arrays.fill(row, rgb);
		for (int y = 0; y < size[1]; y++) img.setRGB(0, y, size[0], 1, row, 0, size[0]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
	}
}
