/*
 * Stand-in for ksoap2-android's SoapFault: a minimal SOAP 1.1 client written for this app.
 * A SOAP 1.1 Fault read from a reply; its message is the faultstring.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapFault extends IOException {

    private static final long serialVersionUID = 1L;

    private SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }

    /** Reads the Fault element the parser stands on, up to its end tag. */
    static SoapFault read(XmlPullParser parser) throws IOException, XmlPullParserException {
        String code = null;
        String string = null;
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                if ("faultcode".equals(parser.getName())) {
                    code = parser.nextText();
                } else if ("faultstring".equals(parser.getName())) {
                    string = parser.nextText();
                }
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unterminated SOAP Fault");
            }
        }
        return new SoapFault(code, string);
    }
}
