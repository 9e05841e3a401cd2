package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the app's content API and analytics tag collector, serving the content feed,
 * news, images and documents from a data folder and keeping accounts, alert preferences and tag
 * hits in memory. Run: java stubs/server/ContentServer.java [port] [dataDir]
 */
public class ContentServer {
    public static final int DEFAULT_PORT = 8765;
    /** The account that exists from the start. */
    public static final String USER_EMAIL = "grower@example.com", USER_PASSWORD = "harvest2026", USER_ID = "1001";

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** A stored account. */
    public record Account(String userId, String password) {
    }

    /** Query strings of the tag hits received, in order. */
    public final List<String> hits = new CopyOnWriteArrayList<>();
    /** JSON bodies of the alert preferences received, in order. */
    public final List<String> preferences = new CopyOnWriteArrayList<>();
    /** Accounts by lower-cased email. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();

    private final AtomicInteger nextUserId = new AtomicInteger(Integer.parseInt(USER_ID) + 1);
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;
    private final File dataDir;
    private final String base;

    private ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        accounts.put(USER_EMAIL, new Account(USER_ID, USER_PASSWORD));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ContentServer server = start(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("ContentServer serving " + server.dataDir + " on " + server.base);
    }

    /** Starts a server on the port (0 for any free one) serving the data folder. */
    public static ContentServer start(int port, File dataDir) {
        try {
            return new ContentServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                case "/api/MobileAppContents" -> content(ex, param(query, "lastUpdatedDate"));
                case "/api/LatestArticles" -> news(ex, param(query, "article_count"));
                case "/api/DocumentAlertSignup" -> signup(ex, field(body, "email"), field(body, "password"));
                case "/api/MyAccountLogin" -> login(ex, field(body, "email"), field(body, "password"));
                case "/api/DocumentAlertEditPreferences" -> {
                    preferences.add(body);
                    System.out.println("preferences " + body);
                    send(ex, 200, "application/json", "{}");
                }
                case "/hit.xiti" -> {
                    hits.add(query);
                    System.out.println("hit " + query);
                    send(ex, 200, null, null);
                }
                default -> file(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    /** The feed, or 204 when the date (as the app writes it) is not before the feed's last change. */
    private void content(HttpExchange ex, String lastUpdatedDate) throws IOException {
        File feed = new File(dataDir, "content.json");
        if (lastUpdatedDate != null) {
            try {
                long date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'Z'").parse(lastUpdatedDate).getTime();
                if (date >= feed.lastModified() / 1000 * 1000) {
                    send(ex, 204, null, null);
                    return;
                }
            } catch (ParseException e) {
                // "false" or any other text gets the feed.
            }
        }
        send(ex, 200, "application/json", read(feed));
    }

    /** The newest count items of the news, newest first. */
    private void news(HttpExchange ex, String count) throws IOException {
        List<String> items = objects(read(new File(dataDir, "news.json")));
        items.sort(Comparator.comparing((String item) -> field(item, "update_date")).reversed());
        int n = count == null ? items.size() : Math.min(items.size(), Integer.parseInt(count));
        send(ex, 200, "application/json", "[" + String.join(",", items.subList(0, n)) + "]");
    }

    private void signup(HttpExchange ex, String email, String password) throws IOException {
        if (email == null || !EMAIL.matcher(email).matches()) {
            send(ex, 204, null, null);
        } else if (accounts.containsKey(email.toLowerCase())) {
            send(ex, 401, null, null);
        } else {
            Account account = new Account(String.valueOf(nextUserId.getAndIncrement()), password);
            accounts.put(email.toLowerCase(), account);
            send(ex, 200, "application/json", "{\"user_id\":\"" + account.userId() + "\"}");
        }
    }

    private void login(HttpExchange ex, String email, String password) throws IOException {
        Account account = email == null ? null : accounts.get(email.toLowerCase());
        if (email == null || !EMAIL.matcher(email).matches()) {
            send(ex, 204, null, null);
        } else if (account == null || !account.password().equals(password)) {
            send(ex, 401, null, null);
        } else {
            send(ex, 200, "application/json", "{\"user_id\":\"" + account.userId() + "\"}");
        }
    }

    /** /media/{path} (images) and /mediafile/{path} (documents) from the data folder. */
    private void file(HttpExchange ex, String path) throws IOException {
        String name = path.startsWith("/media/") ? path.substring(7)
                : path.startsWith("/mediafile/") ? path.substring(11) : null;
        File file = name == null ? null : new File(dataDir, name.replace('\\', '/')).getCanonicalFile();
        if (file == null || !file.isFile() || !file.getPath().startsWith(dataDir.getPath() + File.separator)) {
            send(ex, 404, null, null);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : "image/png");
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private String read(File file) throws IOException {
        return Files.readString(file.toPath()).replace("{base}", base);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** The string value of the first "name" key in the JSON text, unescaped; null if none. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        String s = m.group(1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            c = s.charAt(++i);
            switch (c) {
                case 'u' -> {
                    out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                }
                case 'n' -> out.append('\n');
                case 't' -> out.append('\t');
                case 'r' -> out.append('\r');
                case 'b' -> out.append('\b');
                case 'f' -> out.append('\f');
                default -> out.append(c);
            }
        }
        return out.toString();
    }

    /** The top-level objects of a JSON array, as text. */
    private static List<String> objects(String array) {
        List<String> items = new ArrayList<>();
        int depth = 0, start = 0;
        boolean inString = false;
        for (int i = 0; i < array.length(); i++) {
            char c = array.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' && depth++ == 0) {
                start = i;
            } else if (c == '}' && --depth == 0) {
                items.add(array.substring(start, i + 1));
            }
        }
        return items;
    }
}
