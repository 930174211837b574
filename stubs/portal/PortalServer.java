/*
 * Stands in for the portal server (https://portal.example and https://apps.company.example), which
 * can't be had here. JDK only; run as
 *   java -Dportal.store=<dir> stubs/portal/PortalServer.java stubs/portal/server.p12 [password]
 * HTTPS on 127.0.0.1:443; the hosts file beside this file maps both names to 127.0.0.1.
 *
 * The store is a folder read on every request (filled from the sample store/ beside the key file
 * when missing or empty):
 * - POST /infocapture/<pull>: the JSON array in <pull>.json, whole, when any record's "changed"
 *   (Unix seconds) is later than the body's "last_pulled_time", else [].
 * - POST /infocapture/chat_profile: the JSON object in chat_profile.json.
 * - POST /infocapture/add_accounts/upload: {"data":{...}} joins pull_accounts.json; {"result":"1"}.
 *   An account of another guid with the same name (ignoring case) and customer id is a duplicate:
 *   it is not added; {"result":"2"}.
 * - POST /infocapture/document_metrics/upload, /infocapture/module_quiz/upload: the body is appended
 *   to document_metrics_upload.json / module_quiz_upload.json; {"result":"1"}.
 * - GET /files/<name>: the file store/files/<name>.
 * Anything else: 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {

    static final Set<String> PULLS = Set.of("pull_accounts", "pull_channels", "pull_modules", "pull_documents",
            "module_rating", "training_score", "quiz_settings_list", "quiz_questions_list", "quiz_options_list",
            "quiz_score", "doc_metrics", "pull_code_attribute", "pull_code_attribute_value");

    static Path store;

    public static void main(String[] args) throws Exception {
        String keyFile = args.length > 0 ? args[0] : "stubs/portal/server.p12";
        char[] password = (args.length > 1 ? args[1] : "changeit").toCharArray();
        store = Paths.get(System.getProperty("portal.store", "target/portal-store")).toAbsolutePath();
        Path sample = Paths.get(keyFile).toAbsolutePath().getParent().resolve("store");
        if (!Files.isDirectory(store) || isEmpty(store)) copyTree(sample, store);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", PortalServer::handle);
        server.start();
        System.out.println("[portal] listening on https://127.0.0.1:443, store " + store);
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 404;
        String type = "text/plain";
        byte[] out = "not found".getBytes(StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            String name = path.replaceAll("/+$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            boolean post = ex.getRequestMethod().equals("POST");
            String json = null;
            if (post && path.startsWith("/infocapture/") && PULLS.contains(name) && path.split("/+").length == 3) {
                json = pull(name, text);
            } else if (post && path.equals("/infocapture/chat_profile")) {
                json = read("chat_profile.json", "{}");
            } else if (post && path.equals("/infocapture/add_accounts/upload")) {
                json = addAccount(text);
            } else if (post && path.equals("/infocapture/document_metrics/upload")) {
                json = append("document_metrics_upload.json", text);
            } else if (post && path.equals("/infocapture/module_quiz/upload")) {
                json = append("module_quiz_upload.json", text);
            } else if (path.startsWith("/files/") && !name.isEmpty() && !name.startsWith(".")
                    && path.equals("/files/" + name) && Files.isRegularFile(store.resolve("files").resolve(name))) {
                Path file = store.resolve("files").resolve(name);
                out = Files.readAllBytes(file);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                status = 200;
            }
            if (json != null) {
                out = json.getBytes(StandardCharsets.UTF_8);
                type = "application/json";
                status = 200;
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            out = ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[portal] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + status);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The endpoint's whole list when a record changed after the client's last pull, else []. */
    static String pull(String name, String body) throws IOException {
        Object request = body.isBlank() ? Map.of() : Json.parse(body);
        if (!(request instanceof Map)) throw new IllegalArgumentException("body is not a JSON object");
        long since = toLong(((Map<?, ?>) request).get("last_pulled_time"));
        String raw = read(name + ".json", "[]");
        for (Object record : asList(Json.parse(raw))) {
            if (record instanceof Map && toLong(((Map<?, ?>) record).get("changed")) > since) return raw;
        }
        return "[]";
    }

    /**
     * {"data":{account_name, customer_id, ...}} becomes (or updates, by guid) an account record,
     * unless it duplicates the name (ignoring case) and customer id of another guid's account.
     */
    static synchronized String addAccount(String body) throws IOException {
        Object request = Json.parse(body);
        Object data = request instanceof Map ? ((Map<?, ?>) request).get("data") : null;
        if (!(data instanceof Map)) throw new IllegalArgumentException("no \"data\" object");
        Map<?, ?> d = (Map<?, ?>) data;
        List<Object> accounts = asList(Json.parse(read("pull_accounts.json", "[]")));
        Map<String, Object> account = null;
        long maxId = 0;
        for (Object o : accounts) {
            @SuppressWarnings("unchecked") Map<String, Object> a = (Map<String, Object>) o;
            maxId = Math.max(maxId, toLong(a.get("account_id")));
            if (d.get("guid") != null && d.get("guid").equals(a.get("guid"))) account = a;
            else if (str(d.get("account_name")).equalsIgnoreCase(str(a.get("account_name")))
                    && str(d.get("customer_id")).equals(str(a.get("account_cust_id")))) return "{\"result\":\"2\"}";
        }
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("account_id", String.valueOf(maxId + 1));
            accounts.add(account);
        }
        account.put("guid", str(d.get("guid")));
        account.put("account_name", str(d.get("account_name")));
        account.put("account_cust_id", str(d.get("customer_id")));
        account.put("account_master_name", str(d.get("master_account_name")));
        account.put("account_email", str(d.get("email")));
        account.put("account_contact", str(d.get("contact_no")));
        account.put("account_website", str(d.get("website")));
        for (String key : List.of("account_logo_url", "account_fb_url", "account_linkedin_url", "account_twitter_url",
                "account_address_one", "account_address_two", "account_city", "account_state", "account_country",
                "account_latLng")) account.putIfAbsent(key, "");
        account.putIfAbsent("account_address_id", "0");
        account.put("account_status", "1");
        account.put("changed", String.valueOf(System.currentTimeMillis() / 1000));
        write("pull_accounts.json", accounts);
        return "{\"result\":\"1\"}";
    }

    static synchronized String append(String file, String body) throws IOException {
        Object record = Json.parse(body);
        List<Object> list = asList(Json.parse(read(file, "[]")));
        list.add(record);
        write(file, list);
        return "{\"result\":\"1\"}";
    }

    static String read(String file, String missing) throws IOException {
        Path p = store.resolve(file);
        return Files.exists(p) ? Files.readString(p) : missing;
    }

    /** Writes a list one record a line, through a temporary file. */
    static void write(String file, List<Object> list) throws IOException {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "\n" : ",\n").append(Json.write(list.get(i)));
        sb.append(list.isEmpty() ? "]\n" : "\n]\n");
        Path tmp = store.resolve(file + ".tmp");
        Files.writeString(tmp, sb);
        Files.move(tmp, store.resolve(file), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    @SuppressWarnings("unchecked")
    static List<Object> asList(Object o) {
        if (!(o instanceof List)) throw new IllegalArgumentException("store file is not a JSON array");
        return (List<Object>) o;
    }

    static long toLong(Object o) {
        try { return o == null ? 0 : new java.math.BigDecimal(o.toString().trim()).longValue(); }
        catch (NumberFormatException e) { return 0; }
    }

    static String str(Object o) { return o == null ? "" : o.toString(); }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** A minimal JSON reader/writer: objects are LinkedHashMaps, arrays ArrayLists, numbers BigDecimals. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw p.error("trailing text");
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (peek('}')) return m;
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (peek(']')) return l;
                do { l.add(value()); ws(); } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            try { return new java.math.BigDecimal(s.substring(start, i)); }
            catch (NumberFormatException e) { throw error("bad value"); }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private void expect(char c) { if (!peek(c)) throw error("expected '" + c + "'"); }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof Map) {
                StringBuilder sb = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(quote(e.getKey().toString())).append(':').append(write(e.getValue()));
                }
                return sb.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder sb = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(write(o));
                }
                return sb.append(']').toString();
            }
            if (v instanceof String) return quote((String) v);
            return v instanceof java.math.BigDecimal ? ((java.math.BigDecimal) v).toPlainString() : v.toString();
        }

        static String quote(String s) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            return sb.append('"').toString();
        }
    }
}
