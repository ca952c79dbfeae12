// Stand-in for the community server the app talks to (CommunityApiService): serves popular sounds per board,
// user uploads, "my sounds", device registration, plays, votes, reports and sound file downloads from in-memory
// state on 127.0.0.1. Generation is a plain stand-in: it makes a short tone computed from the prompt.
package communitystub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommunityStubServer {
    public static final class StoredSound {
        public final String id;
        public final String board;
        public final String owner;
        public final String tags;
        public final String name;
        public final long creationDate;
        public final byte[] audio;
        public int plays;
        public boolean reported;
        public final Set<String> voters = new HashSet<>();

        StoredSound(String id, String board, String name, String tags, long creationDate, int plays, byte[] audio, String owner) {
            this.id = id;
            this.board = board;
            this.name = name;
            this.tags = tags;
            this.creationDate = creationDate;
            this.plays = plays;
            this.audio = audio;
            this.owner = owner;
        }
    }

    public static final class Registration {
        public final String board;
        public final String token;
        public final String timezone;
        public final String caller;

        Registration(String board, String token, String timezone, String caller) {
            this.board = board;
            this.token = token;
            this.timezone = timezone;
            this.caller = caller;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<StoredSound> sounds = new ArrayList<>();
    /** Every /register call received, in order. */
    private final List<Registration> registrations = new ArrayList<>();
    private int nextId = 1;

    private CommunityStubServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    public static CommunityStubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        CommunityStubServer stub = new CommunityStubServer(http, pool);
        http.createContext("/", stub::handle);
        http.setExecutor(pool);
        http.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized StoredSound addSound(String board, String name, String tags, long creationDate, int plays, byte[] audio, String owner) {
        StoredSound s = new StoredSound(String.valueOf(nextId++), board, name, tags, creationDate, plays, audio, owner);
        sounds.add(s);
        return s;
    }

    public synchronized StoredSound sound(String id) {
        for (StoredSound s : sounds) if (s.id.equals(id)) return s;
        return null;
    }

    public synchronized List<StoredSound> sounds() {
        return new ArrayList<>(sounds);
    }

    public synchronized List<Registration> registrations() {
        return new ArrayList<>(registrations);
    }

    public static byte[] tone(String prompt) {
        int rate = 8000;
        int n = rate / 2;
        double freq = 300 + Math.abs(prompt.hashCode() % 600);
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 12000));
        return b.array();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String caller = ex.getRequestHeaders().getFirst("X-Auth-ID");
            String[] p = ex.getRequestURI().getPath().split("/");
            byte[] body = ex.getRequestBody().readAllBytes();
            int n = p.length;
            int code = 404;
            boolean get = method.equals("GET");
            boolean post = method.equals("POST");
            if (get && n == 4 && p[1].equals("sounds") && p[3].equals("popular")) {
                json(ex, popular(p[2], caller));
                return;
            } else if (get && n == 3 && p[1].equals("sounds") && p[2].equals("me")) {
                json(ex, mine(caller));
                return;
            } else if (get && n == 3 && p[1].equals("files") && p[2].endsWith(".wav")) {
                StoredSound s = sound(p[2].substring(0, p[2].length() - 4));
                if (s != null) {
                    ex.getResponseHeaders().set("Content-Type", "audio/wav");
                    ex.sendResponseHeaders(200, s.audio.length == 0 ? -1 : s.audio.length);
                    ex.getResponseBody().write(s.audio);
                    return;
                }
            } else if (post && n == 2 && p[1].equals("usersounds")) {
                Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                byte[] board = parts.get("boardName");
                byte[] name = parts.get("name");
                byte[] file = parts.get("\0file");
                code = board == null || name == null || file == null ? 400 : 200;
                if (code == 200) addSound(text(board), text(name), "USER", System.currentTimeMillis(), 0, file, caller);
            } else if (post && n == 2 && p[1].equals("register")) {
                Map<String, String> f = form(body);
                synchronized (this) {
                    registrations.add(new Registration(f.get("boardName"), f.get("deviceToken"), f.get("timezone"), caller));
                }
                code = 200;
            } else if (post && n == 2 && p[1].equals("sounds")) {
                Map<String, String> f = form(body);
                String prompt = f.get("prompt");
                code = prompt == null || prompt.isBlank() ? 400 : 200;
                if (code == 200) addSound(f.get("boardName"), prompt.trim(), "AI", System.currentTimeMillis(), 0, tone(prompt), caller);
            } else if (post && n == 5 && p[1].equals("sounds") && p[4].equals("play")) {
                synchronized (this) {
                    StoredSound s = sound(p[3]);
                    if (s != null) {
                        s.plays++;
                        code = 200;
                    }
                }
            } else if (post && n == 5 && p[1].equals("sound") && p[3].equals("vote")) {
                boolean up = p[4].equals("up");
                boolean down = p[4].equals("down");
                synchronized (this) {
                    StoredSound s = sound(p[2]);
                    if (s != null) code = up || down ? 200 : 400;
                    if (s != null && up) s.voters.add(caller);
                    if (s != null && down) s.voters.remove(caller);
                }
            } else if (post && n == 4 && p[1].equals("sound") && p[3].equals("report")) {
                synchronized (this) {
                    StoredSound s = sound(p[2]);
                    if (s != null) {
                        s.reported = true;
                        code = 200;
                    }
                }
            }
            ex.sendResponseHeaders(code, -1);
        } catch (IOException | RuntimeException e) {
            System.err.println("CommunityStubServer: " + e);
            throw e;
        }
    }

    private synchronized List<Map<String, Object>> popular(String board, String caller) {
        List<StoredSound> list = new ArrayList<>();
        for (StoredSound s : sounds) if (s.board.equals(board) && !s.reported) list.add(s);
        list.sort(Comparator.comparingInt((StoredSound s) -> s.plays).reversed()
                .thenComparing(Comparator.comparingLong((StoredSound s) -> s.creationDate).reversed()));
        return toJson(list, caller);
    }

    private synchronized List<Map<String, Object>> mine(String caller) {
        List<StoredSound> list = new ArrayList<>();
        for (StoredSound s : sounds) if (s.owner != null && s.owner.equals(caller)) list.add(s);
        list.sort(Comparator.comparingLong((StoredSound s) -> s.creationDate).reversed());
        return toJson(list, caller);
    }

    private List<Map<String, Object>> toJson(List<StoredSound> list, String caller) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (StoredSound s : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("name", s.name);
            m.put("file", url() + "/files/" + s.id + ".wav");
            m.put("plays", s.plays);
            m.put("hasUserVotedOn", caller != null && s.voters.contains(caller));
            m.put("tags", s.tags);
            m.put("creationDate", s.creationDate);
            out.add(m);
        }
        return out;
    }

    private static void json(HttpExchange ex, Object value) throws IOException {
        byte[] out = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : text(body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Text parts by name; the part carrying a filename is stored under "\0file". */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > data.length || (data[start] == '-' && data[start + 1] == '-')) break;
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delim, start);
            if (headerEnd < 0 || next < 0 || headerEnd > next) break;
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headerEnd + 4, next);
            String name = param(headers, "name");
            String filename = param(headers, "filename");
            if (filename != null) parts.put("\0file", content);
            else if (name != null) parts.put(name, content);
            pos = next;
        }
        return parts;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
