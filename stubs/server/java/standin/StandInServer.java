/*
 * Stand-in for the app's servers, which can't be reached: a small HTTP server (plain JDK) that
 * answers the endpoints the app calls, from the data files in stubs/server/data and from state
 * it keeps while it runs. The app reaches it through the JVM's proxy settings (http.proxyHost /
 * https.proxyHost = 127.0.0.1, port PORT): plain requests arrive with absolute URIs, and HTTPS
 * requests arrive as CONNECT tunnels, which it answers with TLS under a certificate made for the
 * requested host and signed by its own CA (ca.p12; the app trusts it through truststore.p12).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {

    public static final int PORT = Integer.getInteger("standin.port", 18080);
    public static final File DIR = new File(System.getProperty("standin.dir", "stubs/server"));

    /** One request: method, host, path and its parameters (query, form or JSON body). */
    public static class Call {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonElement json;
        public final Map<String, String> headers = new LinkedHashMap<>();

        /**
         * An empty parameter counts as absent and yields def, so a request that sends a key with
         * no value is answered as if it had left the key out.
         */
        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            String text = value instanceof String ? (String) value : new Gson().toJson(value);
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;
    private final Map<String, SSLContext> tls = new java.util.HashMap<>();
    private ServerSocket proxy;
    private ExecutorService pool;
    private static StandInServer running;

    /** Starts the server with all endpoints, or returns the one already running. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer();
            Endpoints.register(server);
            server.listen();
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void listen() throws Exception {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        proxy = new ServerSocket(PORT, 50, loopback);
        pool.execute(this::acceptProxy);
    }

    private void close() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** TLS for one host: a key and certificate for it, signed by the stand-in CA, made once. */
    private synchronized SSLContext sslContext(String host) throws Exception {
        SSLContext ssl = tls.get(host);
        if (ssl != null) {
            return ssl;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "standin-certs");
        dir.mkdirs();
        File store = new File(dir, host + ".p12");
        if (!store.exists()) {
            String unique = host + "." + ProcessHandle.current().pid();
            File tmp = new File(dir, unique + ".p12");
            String csr = new File(dir, unique + ".csr").getPath();
            String crt = new File(dir, unique + ".crt").getPath();
            String ca = new File(DIR, "ca.p12").getPath();
            keytool("-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + host, "-keystore", tmp.getPath());
            keytool("-certreq", "-alias", "host", "-keystore", tmp.getPath(), "-file", csr);
            keytool("-gencert", "-alias", "ca", "-keystore", ca, "-infile", csr, "-outfile", crt,
                    "-ext", "SAN=dns:" + host, "-validity", "3650");
            keytool("-importcert", "-noprompt", "-alias", "ca", "-file", new File(DIR, "ca.crt").getPath(), "-keystore", tmp.getPath());
            keytool("-importcert", "-noprompt", "-alias", "host", "-file", crt, "-keystore", tmp.getPath());
            tmp.renameTo(store);
        }
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        tls.put(host, ssl);
        return ssl;
    }

    private static void keytool(String... args) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        cmd.addAll(java.util.Arrays.asList(args));
        cmd.addAll(java.util.Arrays.asList("-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit"));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + ": " + out);
        }
    }

    /** The proxy: CONNECT becomes a tunnel to the TLS server, anything else goes to the plain one. */
    private void acceptProxy() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                if (b == '\n') {
                    break;
                }
            }
            String line = head.toString("ISO-8859-1");
            if (line.startsWith("CONNECT ")) {
                String target = line.split(" ")[1];
                String host = target.substring(0, target.lastIndexOf(':'));
                // The rest of the CONNECT header block ends with an empty line.
                int last = 0;
                while ((b = in.read()) != -1) {
                    if (b == '\n' && last == '\n') {
                        break;
                    }
                    if (b != '\r') {
                        last = b;
                    }
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) sslContext(host).getSocketFactory().createSocket(c, host, c.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                in = ssl.getInputStream();
                out = ssl.getOutputStream();
                head.reset();
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
                OutputStream toServer = server.getOutputStream();
                toServer.write(head.toByteArray());
                InputStream from = in;
                Thread up = new Thread(() -> pipe(from, toServer));
                up.setDaemon(true);
                up.start();
                pipe(server.getInputStream(), out);
            }
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                e.printStackTrace();
            }
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            out.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = parse(ex);
            // Routes are found by path alone, so the Host is ignored and every host that sends the
            // same path reaches the same handler.
            Handler handler = routes.get(call.path);
            if (handler == null) {
                handler = imageOrMissing(call.path);
            }
            // Any exception from parsing or from a handler is answered as status 500 with the
            // exception text as a plain-text body, not as JSON.
            reply = handler.handle(call);
            System.out.println("[stand-in] " + call.method + " " + call.host + call.path + " " + call.params
                    + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * Every path without a route that ends in .png, .jpg, .jpeg or .gif, in any letter case, gets
     * the same file data/image.png, always typed image/png, so each image the app loads shows one
     * picture; any other unrouted path gets 404 with a text naming the path.
     */
    private static Handler imageOrMissing(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            return call -> new Reply(200, "image/png", Files.readAllBytes(new File(DIR, "data/image.png").toPath()));
        }
        return call -> new Reply(404, "text/plain", ("no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static Call parse(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        call.host = host == null ? "" : host;
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        addQuery(call.params, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            call.json = JsonParser.parseString(text);
            if (call.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : call.json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    call.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (!text.isEmpty()) {
            addQuery(call.params, text);
        }
        return call;
    }

    private static void addQuery(Map<String, String> params, String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                params.put(key, value);
            }
        }
    }

    /** A data file of stubs/server/data as text. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DIR, "data/" + name).toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
