// Stand-in server for the app's API host and the property-data service, which can't be reached here (see README).
package com.alvato.rehab.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the two hosts the app calls and that cannot be reached here: the app's REST API
 * (RestClient.API_BASE_URL, and the item index HomeFragment fetches through HttpUtil), answered by
 * ApiService from an in-memory store, and the property-data web service (GetDeepSearchResults and
 * GetDeepComps of AddPropertyActivity and AddPropertyActivity1), answered by PropertyDataService.
 * Generated PDFs are served back under /uploads/.
 *
 * Run it with a port as the only argument; tests call start(0) and point the app at it with the
 * system properties rehab.api.url, rehab.index.url, rehab.property.url and rehab.pdf.url (see pointAppAt).
 */
public class StandInServer {

    private static HttpServer server;
    private static ApiService api;
    private static final AtomicInteger inFlight = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + port + "/");
        System.out.println("Point the app at it with -Drehab.api.url=http://127.0.0.1:" + port + "/"
                + " -Drehab.index.url=http://127.0.0.1:" + port + "/api/item/index"
                + " -Drehab.property.url=http://127.0.0.1:" + port + "/webservice"
                + " -Drehab.pdf.url=http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts the server on the port (0 picks a free one) and returns the bound port. If it is
     * already running in this class loader, the running server's port is returned, because
     * RestClient keeps the first base URL it was built with.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        final PropertyDataService propertyData = new PropertyDataService(loadJson("property-records.json"));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final int bound = s.getAddress().getPort();
        api = new ApiService(loadJson("reference.json"), "http://127.0.0.1:" + bound);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                inFlight.incrementAndGet();
                try {
                    String path = ex.getRequestURI().getPath();
                    Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                    if (path.endsWith("/GetDeepSearchResults.htm")) {
                        send(ex, 200, "text/xml; charset=utf-8", utf8(propertyData.searchResults(query)));
                    } else if (path.endsWith("/GetDeepComps.htm")) {
                        send(ex, 200, "text/xml; charset=utf-8", utf8(propertyData.comps(query)));
                    } else if (path.startsWith("/uploads/") && "GET".equals(ex.getRequestMethod())) {
                        byte[] file = api.file(path);
                        if (file == null) {
                            send(ex, 404, "text/plain", utf8("Not Found"));
                        } else {
                            send(ex, 200, "application/pdf", file);
                        }
                    } else {
                        ApiService.Reply reply = api.handle(ex.getRequestMethod(), path, query,
                                ex.getRequestHeaders().getFirst("Auth-Token"),
                                ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                        send(ex, reply.status, reply.contentType, utf8(reply.body));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "application/json", utf8("{\"code\":\"failed\",\"msg\":\"" + e + "\"}"));
                } finally {
                    inFlight.decrementAndGet();
                }
            }
        });
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            api = null;
        }
    }

    /** Whether a request is being answered right now. */
    public static boolean busy() {
        return inFlight.get() > 0;
    }

    /** The contact-us messages the running server has received, oldest first. */
    public static List<JsonObject> messages() {
        return api.messages;
    }

    /** The mail the running server has recorded (verification, password reset, PDFs), oldest first. */
    public static List<JsonObject> mails() {
        return api.mails;
    }

    /** Sets the system properties the app reads its hosts from to this server on the port. */
    public static void pointAppAt(int port) {
        String base = "http://127.0.0.1:" + port;
        System.setProperty("rehab.api.url", base + "/");
        System.setProperty("rehab.index.url", base + "/api/item/index");
        System.setProperty("rehab.property.url", base + "/webservice");
        System.setProperty("rehab.pdf.url", base + "/");
    }

    /**
     * Reads data/&lt;name&gt; from the class path, or from the data directory beside this source
     * (stubs/server/com/alvato/rehab/standin/data, relative to the working directory) or from
     * the directory named by the system property rehab.standin.data.
     */
    static JsonObject loadJson(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data/" + name);
        if (in == null) {
            String dir = System.getProperty("rehab.standin.data", "stubs/server/com/alvato/rehab/standin/data");
            in = new FileInputStream(new File(dir, name));
        }
        try {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
