/*
 * Stand-in for the ksoap2 SOAP client library (not served by any registry): only the members the
 * app calls. A SOAP 1.1 envelope that writes itself with kxml2 and reads the reply's body.
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void write(XmlSerializer xw) throws IOException {
		xw.setPrefix("i", XSI);
		xw.setPrefix("d", XSD);
		xw.setPrefix("v", ENV);
		xw.startTag(ENV, "Envelope");
		xw.startTag(ENV, "Header");
		if (headerOut != null) {
			for (Element e : headerOut) {
				e.write(xw);
			}
		}
		xw.endTag(ENV, "Header");
		xw.startTag(ENV, "Body");
		writeBody(xw);
		xw.endTag(ENV, "Body");
		xw.endTag(ENV, "Envelope");
	}

	public void writeBody(XmlSerializer xw) throws IOException {
	}

	/** Reads the reply envelope: leaves the parser on the Body's first element. */
	public void parse(XmlPullParser xp) throws IOException, XmlPullParserException {
		while (xp.next() != XmlPullParser.END_DOCUMENT) {
			// Finds the Body by local name alone and skips the Header, whereas the real parse also
			// reads the header elements into headerIn.
			if (xp.getEventType() == XmlPullParser.START_TAG && "Body".equals(xp.getName())) {
				parseBody(xp);
				return;
			}
		}
		throw new XmlPullParserException("no SOAP Body");
	}

	public void parseBody(XmlPullParser xp) throws IOException, XmlPullParserException {
	}
}
