package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for every outside server the app talks to, on 127.0.0.1 port 80 (http) and 443
 * (https, certificate in stubs/stub.jks), told apart by the Host header: the wallpaper, search
 * and video APIs, wallhaven, gank.io and the image/video/random-picture hosts (Catalog), the
 * app's own server and the 舔狗 API (AppServer), and here RequestUtils' demo endpoints
 * (member PUT, member_follow_member DELETE, ccdCarWeb/upload, /api/uploadfile).
 * Keystore stubs/stub.jks: type JKS, store and key password "stubpass".
 */
public class StubServers {

    static final String KEYSTORE = "stubs/stub.jks", PASSWORD = "stubpass";
    private static boolean started;

    /** Starts both listeners once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) return;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now: once Robolectric puts Conscrypt first they fail to load.
        ssl.createSSLEngine();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StubServers::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        started = true;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub servers on 127.0.0.1:80 and :443");
    }

    /** Feedback posts received, oldest first (keys content, usercode). */
    public static List<Map<String, String>> feedback() {
        return AppServer.FEEDBACK;
    }

    /** Phone info posts received, oldest first (keys as HomeActivity sends them). */
    public static List<Map<String, String>> phoneInfo() {
        return AppServer.PHONES;
    }

    /** Sets the version record /version/versioninfo returns (default: code 1, so no update). */
    public static void setVersion(int code, int update, String url, String content, String phone) {
        AppServer.version = map("code", code, "content", content, "url", url, "phone", phone, "update", update);
    }

    /** One request: host without port, method, percent-decoded path, query, form and body. */
    static class Req {
        String host, method, path;
        Map<String, String> query, form = new LinkedHashMap<>();
        byte[] body;
        HttpExchange ex;

        String q(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(q(name, "" + def));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean adult() {
            return "true".equals(query.get("adult")) || "1".equals(query.get("adult"));
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    /** A reply: status, content type and bytes. */
    static class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        r.method = ex.getRequestMethod();
        r.path = decode(ex.getRequestURI().getRawPath());
        r.query = params(ex.getRequestURI().getRawQuery());
        r.body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            r.form = params(new String(r.body, StandardCharsets.UTF_8));
        }
        Res res;
        try {
            res = route(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = json(500, map("code", "500", "msg", "服务器错误"));
        }
        if (res == null) res = json(404, map("code", "404", "msg", "接口不存在"));
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private static Res route(Req r) {
        switch (r.host) {
            case "api.bizhi.local":
                Res res = Catalog.wallpaperApi(r);
                return res != null ? res : demo(r);
            case "gank.io":
                return demo(r);
            case "search.bizhi.local":
                return Catalog.searchApi(r);
            case "video.bizhi.local":
                return Catalog.videoApi(r);
            case "wallhaven.bizhi.local":
                return Catalog.wallhaven(r);
            case "img.aibizhi.adesk.com":
            case "img5.adesk.com":
            case "cdn.video.aibizhi.dandanjiang.tv":
            case "uploadbeta.com":
                return Catalog.media(r);
            case "app.bizhi.local":
                return AppServer.app(r);
            case "tiangou.bizhi.local":
                return AppServer.tianGou(r);
            default:
                return null;
        }
    }

    /** RequestUtils' demo endpoints and the gank.io 福利 list, on the default service and gank.io. */
    private static Res demo(Req r) {
        String p = r.path.replaceFirst("^/api/(data/)", "/$1");
        if (p.equals("/member") && r.method.equals("PUT")) {
            return json(200, map("code", "200", "msg", "修改成功", "data", map("nickname", r.q("nickname", ""))));
        }
        Matcher m = Pattern.compile("/member_follow_member/(\\d+)").matcher(p);
        if (m.matches() && r.method.equals("DELETE")) {
            if (r.header("Authorization") == null) return json(401, map("code", "401", "msg", "请先登录"));
            return json(200, map("code", "200", "msg", "已取消关注", "data", map("id", Integer.parseInt(m.group(1)))));
        }
        if ((p.equals("/ccdCarWeb/upload") || p.equals("/api/uploadfile")) && r.method.equals("POST")) {
            return json(200, map("code", "200", "msg", "上传成功", "data", parts(r)));
        }
        m = Pattern.compile("/data/福利/(\\d+)/(\\d+)").matcher(p);
        return m.matches() ? Catalog.fuli(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : null;
    }

    /** The parts of a multipart body: name, file name (or null) and size in bytes. */
    private static List<Object> parts(Req r) {
        List<Object> list = new ArrayList<>();
        String type = r.header("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) return list;
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String head = new String(part.substring(0, i).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            list.add(map("name", name.find() ? name.group(1) : null, "filename", file.find() ? file.group(1) : null,
                    "size", part.length() - i - 6));
        }
        return list;
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String decode(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Res json(int status, Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return new Res(status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A tiny JSON writer for maps, collections, strings, numbers, booleans and null. */
    private static void write(StringBuilder sb, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                write(sb, e.getKey().toString());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            for (Object e : (Collection<?>) o) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                write(sb, e);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
