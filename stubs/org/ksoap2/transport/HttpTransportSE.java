/* Stand-in for ksoap2's HttpTransportSE: POSTs a SOAP 1.1 envelope over HTTP and parses the reply. */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * POSTs the envelope as UTF-8 and parses the reply, or the error body from status 400 up, back
 * into it; Content-Type stays text/xml even for SOAP 1.2, unlike ksoap2.
 */
public class HttpTransportSE {
	private final Proxy proxy;
	private final String url;

	public HttpTransportSE(String url) {
		this(null, url);
	}

	public HttpTransportSE(Proxy proxy, String url) {
		this.proxy = proxy;
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		KXmlSerializer xw = new KXmlSerializer();
		xw.setOutput(body, "UTF-8");
		envelope.write(xw);
		xw.flush();
		HttpURLConnection c = (HttpURLConnection) (proxy == null ? new URL(url).openConnection()
				: new URL(url).openConnection(proxy));
		c.setConnectTimeout(20000);
		c.setReadTimeout(20000);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		c.setRequestProperty("SOAPAction", soapAction);
		c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.toByteArray());
		}
		int status = c.getResponseCode();
		InputStream is = status >= 400 ? c.getErrorStream() : c.getInputStream();
		if (is == null) {
			throw new IOException("HTTP " + status);
		}
		try {
			KXmlParser xp = new KXmlParser();
			xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			xp.setInput(is, null);
			envelope.parse(xp);
		} finally {
			is.close();
			c.disconnect();
		}
	}
}
