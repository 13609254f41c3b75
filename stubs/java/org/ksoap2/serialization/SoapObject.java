/*
 * Stand-in for ksoap2-android's SoapObject: a minimal SOAP 1.1 client written for this app.
 * An element with an ordered list of properties: the call's parameters going out, the reply's
 * child elements coming back (text for a leaf, a nested SoapObject otherwise).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }
}
