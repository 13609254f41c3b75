/*
 * Stand-in for ksoap2-android's PropertyInfo: a minimal SOAP 1.1 client written for this app.
 * One named (and optionally namespaced) value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    String namespace;
    String name;
    Object value;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
