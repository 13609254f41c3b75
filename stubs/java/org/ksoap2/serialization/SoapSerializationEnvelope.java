/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: a minimal SOAP 1.1 client written for
 * this app. It writes a SoapObject as the request body and reads the reply's body element back
 * into a SoapObject whose properties are its child elements, in order.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(StringBuilder out) {
        if (bodyOut instanceof SoapObject) {
            write(((SoapObject) bodyOut).namespace, ((SoapObject) bodyOut).name, bodyOut, out, new int[1]);
        }
    }

    private static void write(String namespace, String name, Object value, StringBuilder out, int[] prefixes) {
        String tag = namespace == null ? name : "n" + prefixes[0]++ + ":" + name;
        out.append('<').append(tag);
        if (namespace != null) {
            out.append(" xmlns:").append(tag, 0, tag.indexOf(':')).append("=\"").append(escape(namespace)).append('"');
        }
        out.append('>');
        if (value instanceof SoapObject) {
            for (PropertyInfo p : ((SoapObject) value).properties) {
                write(p.namespace, p.name, p.value, out, prefixes);
            }
        } else if (value != null) {
            out.append(escape(value.toString()));
        }
        out.append("</").append(tag).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return read(parser, true);
    }

    /** Reads the element the parser stands on: a SoapObject if it has child elements (or is the body element), else its text. */
    private static Object read(XmlPullParser parser, boolean body) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                PropertyInfo child = new PropertyInfo();
                child.setNamespace(parser.getNamespace());
                child.setName(parser.getName());
                child.setValue(read(parser, false));
                object.addProperty(child);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unterminated element " + object.name);
            }
        }
        return body || !object.properties.isEmpty() ? object : text.toString();
    }
}
