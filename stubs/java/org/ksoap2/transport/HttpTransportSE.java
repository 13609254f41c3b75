/*
 * Stand-in for ksoap2-android's HttpTransportSE: a minimal SOAP 1.1 client written for this app.
 * call() posts the envelope to the URL with the SOAPAction header over HttpURLConnection and
 * parses the reply into envelope.bodyIn; a SOAP Fault is thrown as SoapFault.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private static final int TIMEOUT_MILLIS = 20000;

    /** Set by the callers; this stand-in keeps no request or reply dumps. */
    public boolean debug;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            String type = connection.getContentType();
            // SOAP 1.1 sends a Fault with status 500, so an XML error reply is still parsed.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null || status >= 400 && (type == null || !type.contains("xml"))) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream body = in) {
                envelope.parse(body);
            }
        } finally {
            connection.disconnect();
        }
    }
}
