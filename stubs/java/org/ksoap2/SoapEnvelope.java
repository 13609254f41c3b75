/*
 * Stand-in for ksoap2-android's SoapEnvelope: a minimal SOAP 1.1 client written for this app.
 * It holds the outgoing body (bodyOut) and the parsed reply (bodyIn) and writes and reads the
 * SOAP 1.1 envelope around them; SoapSerializationEnvelope fills in the body itself.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request document: the envelope around what writeBody adds. */
    public String toXml() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(ENV).append("\"><v:Body>");
        writeBody(out);
        return out.append("</v:Body></v:Envelope>").toString();
    }

    protected void writeBody(StringBuilder out) {
    }

    /** Reads a reply. A Fault is kept in bodyIn and thrown; any other body element goes to readBody. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        int event = parser.next();
        while (!(event == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName()))) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body in the reply");
            }
            event = parser.next();
        }
        if (parser.nextTag() == XmlPullParser.END_TAG) {
            bodyIn = null;
        } else if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapFault fault = SoapFault.read(parser);
            bodyIn = fault;
            throw fault;
        } else {
            bodyIn = readBody(parser);
        }
    }

    protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parser.nextText();
    }
}
