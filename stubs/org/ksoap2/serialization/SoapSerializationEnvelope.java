/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the method element with one string child
 * per parameter (in the method's namespace, as dotNet does) and reads the text of the reply's
 * ...Result element.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	public void writeBody(XmlSerializer xw) throws IOException {
		SoapObject rpc = (SoapObject) bodyOut;
		String ns = dotNet ? rpc.namespace : "";
		xw.setPrefix("", rpc.namespace);
		xw.startTag(rpc.namespace, rpc.name);
		for (PropertyInfo pi : rpc.properties) {
			xw.startTag(ns, pi.name);
			if (pi.value == null) {
				xw.attribute(XSI, "nil", "true");
			} else {
				// Every value is typed d:string and written through toString, where the real
				// envelope picks the xsd type from the value's class, an Integer as int.
				xw.attribute(XSI, "type", "d:string");
				xw.text(pi.value.toString());
			}
			xw.endTag(ns, pi.name);
		}
		xw.endTag(rpc.namespace, rpc.name);
	}

	@Override
	public void parseBody(XmlPullParser xp) throws IOException, XmlPullParserException {
		xp.nextTag();
		if ("Fault".equals(xp.getName())) {
			StringBuilder fault = new StringBuilder();
			while (!(xp.next() == XmlPullParser.END_TAG && "Fault".equals(xp.getName()))) {
				if (xp.getEventType() == XmlPullParser.TEXT) {
					fault.append(xp.getText()).append(' ');
				}
			}
			// The fault comes out as a plain IOException with its texts joined by spaces, not as
			// the library's SoapFault.
			throw new IOException("SOAP fault: " + fault.toString().trim());
		}
		if (xp.getEventType() != XmlPullParser.START_TAG || xp.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		StringBuilder text = new StringBuilder();
		while (xp.next() != XmlPullParser.END_TAG) {
			if (xp.getEventType() != XmlPullParser.TEXT) {
				return;
			}
			text.append(xp.getText());
		}
		bodyIn = new SoapPrimitive(text.toString());
	}

	/** The reply's result, or null when the reply held no text result. */
	public Object getResponse() {
		return bodyIn;
	}
}
