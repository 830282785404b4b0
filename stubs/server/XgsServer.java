/*
 * Stand-in for the app's HTTP backend, which can't be had here. A small JDK HttpServer on
 * 127.0.0.1 (a free port) that the app reaches through the JVM proxy properties
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>): OkHttp then sends absolute URIs such as
 * "GET http://app.service.example/api_v2.php/...", and the server routes by the URI's path,
 * whatever the host; https:// calls come through httpsProxyPort() (https.proxyHost/https.proxyPort
 * and the shipped trust store). Answers come from the seed data in stubs/server/data and from what the app
 * posted before (kept in memory); see Backend for the route table.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class XgsServer {

    private static HttpServer server;
    private static int port;

    private XgsServer() {
    }

    /** Starts the server (once per process) with the seed data found from the working directory; returns its port. */
    public static synchronized int start() {
        return start(findDataDir());
    }

    /** Starts the server (once per process) with the seed data in dataDir; returns its port. */
    public static synchronized int start(String dataDir) {
        if (server != null) {
            return port;
        }
        try {
            final Backend backend = new Backend(new Store(new File(dataDir)));
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(backend, exchange);
                }
            });
            s.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable task) {
                    Thread t = new Thread(task, "xgs-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.start();
            server = s;
            port = s.getAddress().getPort();
            return port;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    // ---- https: the app's https:// calls reach the server through a CONNECT proxy that ends TLS ----

    /** Password of the shipped stores: https-server.p12 (key and certificate for app.forum.example,
     *  app.campus.example, api.example and app.server.example, made with keytool) and
     *  https-trust.p12 (that certificate alone). */
    public static final String TLS_PASSWORD = "xgs-stand-in";
    private static int httpsPort;

    /** The shipped trust store that holds the server's certificate (for javax.net.ssl.trustStore). */
    public static String trustStore() {
        return new File(findDataDir(), "https-trust.p12").getPath();
    }

    /** Starts (once) the proxy for https.proxyHost=127.0.0.1/https.proxyPort: it answers "CONNECT host:443"
     *  with 200, speaks TLS with the shipped certificate and hands the plain HTTP on to the server. */
    public static synchronized int httpsProxyPort() {
        if (httpsPort != 0) {
            return httpsPort;
        }
        final int httpPort = start();
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(findDataDir(), "https-server.p12"))) {
                keys.load(in, TLS_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, TLS_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            TrustManagerFactory own = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            own.init(keys); // not the JVM's default trust, which the client side may set up later
            tls.init(kmf.getKeyManagers(), own.getTrustManagers(), null);
            final SSLSocketFactory factory = tls.getSocketFactory();
            final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            final Socket client = proxy.accept();
                            daemon(new Runnable() {
                                @Override
                                public void run() {
                                    tunnel(client, factory, httpPort);
                                }
                            });
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            });
            httpsPort = proxy.getLocalPort();
            return httpsPort;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in https proxy could not start", e);
        }
    }

    private static void daemon(Runnable task) {
        Thread t = new Thread(task, "xgs-https");
        t.setDaemon(true);
        t.start();
    }

    private static void tunnel(Socket client, SSLSocketFactory factory, int httpPort) {
        try (Socket raw = client; Socket plain = new Socket("127.0.0.1", httpPort)) {
            InputStream in = raw.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0) {
                head.append((char) c);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                raw.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // The host:port after CONNECT is never read. A CONNECT proxy as the HTTP standard
            // describes it opens a byte tunnel to the named host. This one instead ends the TLS
            // itself with the shipped certificate and sends every request to the local server on
            // httpPort.
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            raw.getOutputStream().flush();
            final SSLSocket secure = (SSLSocket) factory.createSocket(raw, null, raw.getPort(), true);
            secure.setUseClientMode(false);
            final Socket backend = plain;
            daemon(new Runnable() {
                @Override
                public void run() {
                    pipe(backend, secure);
                }
            });
            pipe(secure, backend);
        } catch (IOException e) {
            // the client went away or the handshake failed: the connection just ends
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed from the other side
        } finally {
            try {
                to.close();
                from.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the server alone until the process is stopped: prints the port and the proxy properties that point a JVM at it. */
    public static void main(String[] args) throws InterruptedException {
        int p = args.length > 0 ? start(args[0]) : start();
        System.out.println("[xgs-server] listening on 127.0.0.1:" + p);
        System.out.println("[xgs-server] use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + p);
        System.out.println("[xgs-server] and -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + httpsProxyPort()
                + " -Djavax.net.ssl.trustStore=" + trustStore() + " -Djavax.net.ssl.trustStorePassword=" + TLS_PASSWORD);
        Thread.currentThread().join();
    }

    /** -Dxgs.server.data, else stubs/server/data under the working directory or one of its parents. */
    public static String findDataDir() {
        String given = System.getProperty("xgs.server.data");
        if (given != null && given.length() > 0) {
            return given;
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate.getPath();
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/data not found; pass -Dxgs.server.data=<dir>");
    }

    private static void serve(Backend backend, HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req req = Req.read(exchange);
            byte[] file = null;
            if ("GET".equals(req.method) && req.path.startsWith("/data/")) {
                synchronized (backend) {
                    file = backend.file(req.path);
                }
            }
            if (file != null) {
                body = file;
                type = contentType(req.path);
            } else if (req.path.startsWith("/data/")) {
                status = 404;
                body = JSON.toJSONString(Store.map("ret", 0, "msg", "文件不存在: " + req.path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (backend) {
                    answer = backend.route(req);
                }
                if (answer instanceof Backend.Html) {
                    body = ((Backend.Html) answer).text.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
                }
                if (req.newToken != null) {
                    exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + req.newToken + "; Path=/");
                }
                if (Boolean.getBoolean("xgs.server.log")) {
                    System.out.println("[xgs-server] " + req.method + " " + req.path + " -> " + new String(body, StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            status = 500;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("ret", 0);
            error.put("msg", "服务器错误: " + e);
            body = JSON.toJSONString(error).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** One request: method, host and path of the (absolute) URI, query and form fields, uploaded files, session cookie. */
    static final class Req {
        String method;
        String host;
        String path;
        String query = "";
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String token;
        String newToken;

        static Req read(HttpExchange exchange) throws IOException {
            Req r = new Req();
            URI uri = exchange.getRequestURI();
            r.method = exchange.getRequestMethod().toUpperCase();
            r.path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath());
            r.host = uri.getRawAuthority() != null ? uri.getRawAuthority() : exchange.getRequestHeaders().getFirst("Host");
            if (r.host == null) {
                r.host = "127.0.0.1";
            }
            if (uri.getRawQuery() != null) {
                r.query = uri.getRawQuery();
                r.parseForm(uri.getRawQuery());
            }
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
                        r.token = kv[1];
                    }
                }
            }
            byte[] body = readAll(exchange.getRequestBody());
            String ct = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                    r.parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
                } else if (ct == null || ct.toLowerCase().contains("urlencoded")) {
                    r.parseForm(new String(body, StandardCharsets.UTF_8));
                }
            }
            return r;
        }

        void add(String name, String value) {
            List<String> values = params.get(name);
            if (values == null) {
                values = new ArrayList<>();
                params.put(name, values);
            }
            values.add(value);
        }

        /** The first non-empty value among the given field names, or "". */
        String p(String... names) {
            for (String n : names) {
                List<String> v = params.get(n);
                if (v != null) {
                    for (String s : v) {
                        if (s != null && s.length() > 0) {
                            return s;
                        }
                    }
                }
            }
            return "";
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void parseForm(String s) {
            for (String pair : s.split("&")) {
                if (pair.length() == 0) continue;
                int eq = pair.indexOf('=');
                add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    add(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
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
    }

    static byte[] readFile(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }
}
