/*
 * Stand-in backend for local runs and tests: a small working replacement of the app's server on
 * the JDK's HttpServer. It serves the JSON endpoints (see Backend), the SOAP version service
 * getAppVersionAndUploadDes, the update download under uploadfiles/, the images kept from
 * uploads (system/app/showImg?id=) and the H5 pages under h5/ (see Backend). SMS codes are
 * printed to the console in place of an SMS gateway.
 * Run: java -cp <classes>:<gson jar> stubserver.StubServer [port [seed.json]]
 */
package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {

    static final String SOAP_NS = "http://webservice.dncc.platform.hhh.com/";
    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final HttpServer http;
    /** Port 80 of the same address: the weather service the app names by a fixed host (see stubs/server/hosts). */
    private HttpServer web;
    private final ExecutorService executor;
    private final Backend backend;
    private final Path uploads;

    private StubServer(int port, Path seed) throws IOException {
        uploads = Files.createTempDirectory("stubserver-uploads");
        backend = new Backend(seed, uploads);
        http = HttpServer.create(new InetSocketAddress(host(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        if (port != 80) {
            try {
                web = HttpServer.create(new InetSocketAddress(host(), 80), 0);
                web.setExecutor(executor);
                web.createContext("/", this::handle);
                web.start();
            } catch (IOException e) {
                System.err.println("stubserver: no weather service on port 80: " + e);
            }
        }
    }

    /** The loopback address to listen on: -Dstubserver.host, 127.0.0.1 by default. */
    public static String host() {
        return System.getProperty("stubserver.host", "127.0.0.1");
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) with the seed named by -Dstubserver.seed or stubs/server/seed.json. */
    public static StubServer start(int port) throws IOException {
        String seed = System.getProperty("stubserver.seed");
        if (seed == null) {
            seed = Files.exists(Paths.get("stubs/server/seed.json")) ? "stubs/server/seed.json" : "seed.json";
        }
        return start(port, Paths.get(seed));
    }

    public static StubServer start(int port, Path seed) throws IOException {
        return new StubServer(port, seed);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (web != null) {
            web.stop(0);
        }
        executor.shutdownNow();
        try (Stream<Path> paths = Files.walk(uploads)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            System.err.println("stubserver: " + e);
        }
    }

    /** The last SMS code sent to a phone, or null. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** The feedback sent through 意见反馈, each with its user's id and time (a JSON array). */
    public String feedbacks() {
        return backend.feedbacks();
    }

    /** A business system sends the user an app message, recorded and pushed (see Backend.push); its id. */
    public String push(String loginName, String appRid, String appName, String title, String message) {
        return backend.push(loginName, appRid, appName, title, message);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("stubserver listening on http://" + host() + ":" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith("/dnccService/dnccService")) {
                soap(ex, body);
            } else if (path.contains("/uploadfiles/")) {
                apk(ex, path);
            } else if (path.endsWith("/system/app/showImg")) {
                image(ex);
            } else {
                Map<String, String> headers = new HashMap<>();
                ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
                String host = headers.getOrDefault("host", "127.0.0.1:" + port());
                Backend.Reply reply = backend.handle(ex.getRequestMethod(), path, host, query(ex.getRequestURI().getRawQuery()), headers, body);
                JsonElement html = reply.json.get("html");
                send(ex, reply.status, html == null ? "application/json;charset=UTF-8" : "text/html;charset=UTF-8",
                        (html == null ? reply.json.toString() : html.getAsString()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    "{\"code\":500,\"success\":false,\"msg\":\"服务器内部错误\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The fields of a query string or form body. */
    static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** SOAP 1.1 getAppVersionAndUploadDes(appCode): two return values, the version and the update notes. */
    private void soap(HttpExchange ex, byte[] body) throws IOException {
        String appCode = null;
        boolean known = false;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            known = doc.getElementsByTagNameNS(SOAP_NS, "getAppVersionAndUploadDes").getLength() > 0;
            NodeList codes = doc.getElementsByTagNameNS("*", "appCode");
            appCode = codes.getLength() > 0 ? codes.item(0).getTextContent().trim() : null;
        } catch (Exception e) {
            known = false;
        }
        String xml;
        int status = 200;
        if (!known) {
            status = 500;
            xml = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown operation</faultstring></soap:Fault>";
        } else if (!Backend.str(backend.app, "appCode").equals(appCode)) {
            status = 500;
            xml = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>unknown appCode: " + esc(appCode)
                    + "</faultstring></soap:Fault>";
        } else {
            xml = "<ns2:getAppVersionAndUploadDesResponse xmlns:ns2=\"" + SOAP_NS + "\"><return>"
                    + esc(Backend.str(backend.app, "version")) + "</return><return>"
                    + esc(Backend.str(backend.app, "notes")) + "</return></ns2:getAppVersionAndUploadDesResponse>";
        }
        xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV_NS + "\"><soap:Body>"
                + xml + "</soap:Body></soap:Envelope>";
        send(ex, status, "text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** uploadfiles/<appCode>/<version>.apk: a small zip for the seed's current version. */
    private void apk(HttpExchange ex, String path) throws IOException {
        String name = "/uploadfiles/" + Backend.str(backend.app, "appCode") + "/" + Backend.str(backend.app, "version") + ".apk";
        if (!path.endsWith(name)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/update.txt"));
            zip.write(("stand-in update " + Backend.str(backend.app, "version") + "\n" + Backend.str(backend.app, "notes"))
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        send(ex, 200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** showImg?id=: an uploaded file by its id, or a user's avatar by the user's id. */
    private void image(HttpExchange ex) throws IOException {
        Backend.StoredFile f = backend.file(query(ex.getRequestURI().getRawQuery()).get("id"));
        if (f == null || !Files.exists(f.path)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + f.id + "\"");
            send(ex, 200, f.contentType, Files.readAllBytes(f.path));
        }
    }
}
