// Stands in for the app's API server (see the class comment).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (not served by any registry): answers every route the app
 * calls at /index.php?r=ROUTE with JSON {errno, msg, data}, keeping users, tickets, SMS codes,
 * profiles, photos, likes, blocks, chat messages, coins and reports in memory. Uploaded files are
 * served back under /files/, the app update under /download/xitie.apk. Only the JDK's HTTP server
 * and Gson are used. Run alone: java -cp CLASSPATH server.ApiServer [port].
 */
public class ApiServer {

    public static class User {
        public int uid;
        public String phone, password, username = "", avatar_url = "", birthday = "", signature = "";
        public int sex, wantmarry, status = 1, heat;
        public int active_coin, total_coin, updatetime;
        public int has_pulledtimes, less_pulledtimes;
        long pullDay;
        public double lat, geo;
        public boolean located;
        public long created;
        public String inviteCode;
        public int invitedBy;
        /** user_ext and user_mate fields as the app names them (F...), kept with their JSON types. */
        public final Map<String, Object> ext = new LinkedHashMap<String, Object>();
        public final Map<String, Object> mate = new LinkedHashMap<String, Object>();
        /** uid blocked by this user -> time (seconds). */
        public final Map<Integer, Long> blocked = new LinkedHashMap<Integer, Long>();
        /** uid who showed themselves to this user -> times, most recent last. */
        public final Map<Integer, Integer> pulledBy = new LinkedHashMap<Integer, Integer>();
    }

    public static class Message {
        public long msg_id, sendtime;
        public int from, to, type;
        public String hash, content;
    }

    public static class Photo {
        public int photo_id, uid;
        public String purl;
        public long dateline;
        public final Set<Integer> likes = new LinkedHashSet<Integer>();
    }

    public static class Report {
        public int uid;
        public String content;
        public long time;
    }

    static final int COINS = 10, POLL_COST = 1, PULLS = 3, PAIR_LIMIT = 3, INVITE_COINS = 5, PAGE = 10;

    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> tickets = new HashMap<String, Integer>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final List<Message> messages = new ArrayList<Message>();
    final Map<Integer, List<Message>> inbox = new HashMap<Integer, List<Message>>();
    /** "uid:hash" -> last msg_id the user deleted up to. */
    final Map<String, Long> cleared = new HashMap<String, Long>();
    final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
    final Map<Integer, byte[]> files = new HashMap<Integer, byte[]>();
    final List<Report> reports = new ArrayList<Report>();
    final Map<String, Integer> clients = new LinkedHashMap<String, Integer>();
    String lastVersion = "1.0", whatnew = "";
    int force, downloads;
    byte[] updateFile = "xitie update package".getBytes(StandardCharsets.UTF_8);
    int nextUid = 10000, nextPhoto = 1, nextFile = 1;
    long nextMsg = 1;

    private HttpServer http;
    private ExecutorService pool;
    private final Routes routes = new Routes(this);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static ApiServer start(int port) {
        ApiServer s = new ApiServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server at " + s.baseUrl() + "/index.php?r=ROUTE");
    }

    // ---- for tests: set up and inspect state without HTTP ----

    /** A registered user; with a username the profile counts as filled in (status 0). */
    public synchronized int addUser(String phone, String password, String username) {
        User u = newUser(phone, password);
        if (username != null) {
            u.username = username;
            u.status = 0;
        }
        return u.uid;
    }

    public synchronized User user(int uid) {
        return users.get(uid);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The code last sent to the phone and not yet used. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sends a text (type 0) or image (type 1, content = URL) message, as msg/post does. */
    public synchronized Message postMessage(int from, int to, int type, String content) {
        Message m = new Message();
        m.msg_id = nextMsg++;
        m.from = from;
        m.to = to;
        m.type = type;
        m.content = content;
        m.sendtime = now();
        m.hash = Routes.pairHash(from, to);
        messages.add(m);
        inbox.computeIfAbsent(to, k -> new ArrayList<Message>()).add(m);
        return m;
    }

    public synchronized List<Message> messages() {
        return new ArrayList<Message>(messages);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<Report>(reports);
    }

    /** Push client ids from system/regclient -> uid (0 when sent without a ticket). */
    public synchronized Map<String, Integer> clients() {
        return new LinkedHashMap<String, Integer>(clients);
    }

    /** What system/checkupdate offers, and the bytes served at its download_url. */
    public synchronized void setUpdate(String version, String whatnew, int force, byte[] file) {
        this.lastVersion = version;
        this.whatnew = whatnew;
        this.force = force;
        this.updateFile = file;
    }

    /** How many times the update file was fetched. */
    public synchronized int downloads() {
        return downloads;
    }

    /** Stores a picture as uid's photo, as upload/photo does. */
    public synchronized Photo addPhoto(int uid, byte[] data) {
        Photo p = new Photo();
        p.photo_id = nextPhoto++;
        p.uid = uid;
        p.purl = storeFile(data);
        p.dateline = now();
        photos.put(p.photo_id, p);
        return p;
    }

    public synchronized Photo photo(int photoId) {
        return photos.get(photoId);
    }

    // ---- state helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    User newUser(String phone, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.password = password;
        u.created = now();
        u.inviteCode = Integer.toString(u.uid * 7 + 46656, 36).toUpperCase();
        addCoins(u, COINS);
        for (String k : new String[] {"FliveProvinceID", "FLiveCityID", "FLiveTwonID", "FBornProvinceID",
                "FBornCityID", "FBornTwonID", "FJobList", "FAboutMe", "FExpectation"}) u.ext.put(k, "");
        for (String k : new String[] {"FHeight", "FWorkYears", "FYearIncome", "FDiffArea", "FMarryStatus",
                "FHaveChild"}) u.ext.put(k, 0);
        for (String k : new String[] {"FAgeMin", "FAgeMax", "FHeightMin", "FHeightMax"}) u.mate.put(k, 0);
        for (String k : new String[] {"FBornProvinceID", "FBornCityID", "FBornTwonID"}) u.mate.put(k, "");
        u.mate.put("FAcceptLY", 0);
        users.put(u.uid, u);
        return u;
    }

    void addCoins(User u, int delta) {
        u.active_coin += delta;
        if (delta > 0) u.total_coin += delta;
        u.updatetime = (int) now();
    }

    /** Stores uploaded bytes and returns the URL they are served at. */
    String storeFile(byte[] data) {
        int id = nextFile++;
        files.put(id, data);
        return baseUrl() + "/files/" + id + (data.length > 3 && data[1] == 'P' ? ".png" : ".jpg");
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(leadingInt(path.substring(7)));
                }
                reply(ex, data, data != null && data.length > 3 && data[1] == 'P' ? "image/png" : "image/jpeg");
            } else if (path.startsWith("/download/")) {
                byte[] data;
                synchronized (this) {
                    data = updateFile;
                    downloads++;
                }
                reply(ex, data, "application/vnd.android.package-archive");
            } else {
                Map<String, String> params = new HashMap<String, String>();
                Map<String, byte[]> upload = new HashMap<String, byte[]>();
                parseQuery(ex.getRequestURI().getRawQuery(), params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), params, upload);
                } else {
                    parseQuery(new String(body, StandardCharsets.UTF_8), params);
                }
                Object answer;
                synchronized (this) {
                    answer = routes.handle(params, upload);
                }
                reply(ex, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, null, null);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, byte[] data, String type) throws IOException {
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    static int leadingInt(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
        return i == 0 ? -1 : Integer.parseInt(s.substring(0, i));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the rest to params. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) files.put(name, content);
                else params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
