/* Stand-in for ksoap2's SoapObject: the method element of a SOAP body with its parameters. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	public final String namespace;
	public final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo pi) {
		properties.add(pi);
		return this;
	}
}
