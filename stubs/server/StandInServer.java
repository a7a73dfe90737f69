// Stand-in for the apps' web server (www.adsite.example for Kinmesh, www.snapnest.example for
// Snapnest) and for the ad server: one plain in-memory HTTP server on 127.0.0.1, reached as an
// HTTP proxy (host names are ignored, the path counts), seeded from server/seed.txt. JDK only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StandInServer {
    static final String COOKIE = "SNSESSION";
    static final String AD_HOST = "http://www.adsite.example/";

    static final class User {
        int id, gender, year;
        String email, pass, name, city, bio;
        boolean online;
        final Set<Integer> friends = new LinkedHashSet<>(), requests = new LinkedHashSet<>();

        public String toString() {
            return id + "|" + email + "|" + name + "|" + gender + "|" + year + "|" + city + "|" + bio
                    + "|friends=" + friends + "|requests=" + requests;
        }
    }

    /** A label, an album or a chat: owner, name, members. */
    static final class Group {
        int id, owner;
        String name;
        final Set<Integer> members = new LinkedHashSet<>();

        public String toString() {
            return id + "|" + owner + "|" + name + "|" + members;
        }
    }

    /** An update, comment, reply, activity, photo or chat message; parent is the gid, sid, cid, uid, aid or cgid. */
    static final class Post {
        int id, parent, uid;
        String text;
        long time;

        public String toString() {
            return id + "|" + parent + "|" + uid + "|" + text;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Random random = new Random();
    private final SimpleDateFormat clock = new SimpleDateFormat("d MMM HH:mm", Locale.US);
    private int next = 100;
    private int adTurn = 0;
    private String version = "5.2", plainVersion = "1.1";

    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Group> labels = new LinkedHashMap<>(), albums = new LinkedHashMap<>(),
            chats = new LinkedHashMap<>();
    private final Map<Integer, Post> updates = new LinkedHashMap<>(), comments = new LinkedHashMap<>(),
            replies = new LinkedHashMap<>(), activities = new LinkedHashMap<>(), photos = new LinkedHashMap<>(),
            messages = new LinkedHashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private final Map<Integer, Integer> pendingChat = new HashMap<>();
    private final Map<Integer, String> stats = new HashMap<>();
    private final Map<String, String[]> books = new HashMap<>();
    private final Map<String, String> contacts = new HashMap<>();
    private final List<String[]> ads = new ArrayList<>();
    private final List<String> shares = new ArrayList<>(), invites = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.getPort());
        Thread.currentThread().join();
    }

    // ---- read-only views for tests

    /** The user with this email as "id|email|name|gender|year|city|bio|friends=[..]|requests=[..]", or null. */
    public synchronized String user(String email) {
        User u = byEmail(email);
        return u == null ? null : u.toString();
    }

    /** Texts of the updates of a label, comments of an update, replies of a comment, activities of a user,
     *  photo paths of an album or messages of a chat: kind is update, comment, reply, activity, photo, message. */
    public synchronized List<String> texts(String kind, int parent) {
        Map<Integer, Post> m = "update".equals(kind) ? updates : "comment".equals(kind) ? comments
                : "reply".equals(kind) ? replies : "activity".equals(kind) ? activities
                : "photo".equals(kind) ? photos : messages;
        List<String> out = new ArrayList<>();
        for (Post p : m.values())
            if (p.parent == parent)
                out.add(p.text);
        return out;
    }

    /** "email|mypeople|itemid|ids" or "email|mygroups|itemid|ids" per share. */
    public synchronized List<String> shares() {
        return new ArrayList<>(shares);
    }

    /** "email|invitemail|address" or "email|invitesocial|name" per invited contact. */
    public synchronized List<String> invites() {
        return new ArrayList<>(invites);
    }

    /** Everything the server holds, one line per object. */
    public synchronized String dump() {
        StringBuilder sb = new StringBuilder();
        dumpAll(sb, "user", users);
        dumpAll(sb, "label", labels);
        dumpAll(sb, "album", albums);
        dumpAll(sb, "chat", chats);
        dumpAll(sb, "update", updates);
        dumpAll(sb, "comment", comments);
        dumpAll(sb, "reply", replies);
        dumpAll(sb, "activity", activities);
        dumpAll(sb, "photo", photos);
        dumpAll(sb, "message", messages);
        dumpAll(sb, "pendingchat", pendingChat);
        dumpAll(sb, "stats", stats);
        for (String s : shares)
            sb.append("share ").append(s).append('\n');
        for (String s : invites)
            sb.append("invite ").append(s).append('\n');
        return sb.toString();
    }

    private static void dumpAll(StringBuilder sb, String kind, Map<?, ?> m) {
        for (Map.Entry<?, ?> e : m.entrySet())
            sb.append(kind).append(' ').append(e.getKey()).append(' ').append(e.getValue()).append('\n');
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "text/xml; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            path = path == null ? "" : path.replaceFirst("^/+", "");
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = params(query);
            boolean multipart = ctype != null && ctype.toLowerCase(Locale.US).startsWith("multipart");
            if (!multipart)
                p.putAll(params(new String(body, StandardCharsets.ISO_8859_1)));
            Object reply;
            synchronized (this) {
                reply = route(ex, path, query, p, body, ctype);
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "image/png";
            } else {
                if (reply == null) {
                    status = 404;
                    reply = "<err>Not found</err>";
                }
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("<err>" + esc(String.valueOf(e)) + "</err>").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object route(HttpExchange ex, String path, String query, Map<String, String> p, byte[] body,
            String ctype) throws IOException {
        if (path.equals("m_auth.php"))
            return auth(ex, p);
        if (path.equals("m_ad.php"))
            return ad();
        if (path.equals("m_click.php") || path.equals("m_beacon.php"))
            return "<msg>ok</msg>";
        if (path.startsWith("photos/"))
            return images.get(num(path.substring(7).replace(".png", "")));
        if (path.startsWith("avatars/"))
            return png(64, 64, 0x3366cc + 0x1f2f17 * num(path.substring(8).replace(".png", "")), true);
        if (path.startsWith("adimg/"))
            for (String[] a : ads)
                if (a[1].equals("banner") && path.equals("adimg/" + a[0] + ".png"))
                    return png(176, 40, Integer.parseInt(a[2], 16), false);
        if (!path.startsWith("m_"))
            return null;
        User me = users.get(sessions.get(cookie(ex)));
        if (me == null)
            return "<err>Please login first</err>";
        switch (path) {
        case "m_groups.php": return groups(me, p);
        case "m_activities.php": return activities(me, p);
        case "m_albums.php": return albums(me);
        case "m_viewalbum.php": return viewAlbum(me, p);
        case "m_uploadphoto.php": return upload(me, body, ctype);
        case "m_people.php": return people(me);
        case "m_sharemanager.php": return share(me, p);
        case "m_results.php": return results(me, p);
        case "m_viewprofile.php": return profile(me, p);
        case "m_editprofile.php": return editProfile(me, p);
        case "m_chat.php": return chat(me, p, query);
        case "m_invite.php": return invite(me, p);
        default: return null;
        }
    }

    private String auth(HttpExchange ex, Map<String, String> p) {
        if (p.containsKey("dosignup")) {
            String email = p.getOrDefault("email", "").trim(), name = p.getOrDefault("name", "").trim();
            String pass = p.getOrDefault("password", "");
            if (name.isEmpty() || email.indexOf('@') < 1 || pass.isEmpty())
                return "<err>Please give your name, a valid email and a password</err>";
            if (byEmail(email) != null)
                return "<err>This email is already registered</err>";
            User u = new User();
            u.id = next++;
            u.email = email;
            u.pass = pass;
            u.name = name;
            u.gender = num(p.get("gender")) == 2 ? 2 : 1;
            u.year = num(p.get("year"));
            u.city = "";
            u.bio = "";
            users.put(u.id, u);
            activity(u, u.name + " joined");
            return "<msg>Signup successful</msg>";
        }
        if (!p.containsKey("dologin"))
            return "<err>Unknown request</err>";
        User u = byEmail(p.getOrDefault("email", "").trim());
        if (u == null || !u.pass.equals(p.get("pass")))
            return "<err>Invalid email or password</err>";
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(token, u.id);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; path=/");
        // Kinmesh sends its origin (platform + version) and is told of a newer version.
        return "<msg>ok</msg><ver>" + (p.containsKey("origin") ? version : plainVersion) + "</ver>";
    }

    private String ad() {
        if (ads.isEmpty())
            return "<err>No ads</err>";
        String[] a = ads.get(adTurn++ % ads.size());
        String click = "<AdURL>" + AD_HOST + "m_click.php?ad=" + a[0] + "</AdURL>";
        String beacon = "<BeaconURL>" + AD_HOST + "m_beacon.php?ad=" + a[0] + "</BeaconURL>";
        if (a[1].equals("banner"))
            return "<Ad type=\"banner\">" + click + "<ImageURL>" + AD_HOST + "adimg/" + a[0] + ".png</ImageURL>"
                    + beacon + "</Ad>";
        return "<Ad type=\"text\">" + click + "<LinkText>" + esc(a[2]) + "</LinkText>" + beacon + "</Ad>";
    }

    private String groups(User me, Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        if (p.containsKey("reply")) {
            Post c = comments.get(num(p.get("cid")));
            if (c == null || !canSee(me, updates.get(c.parent)))
                return "<err>No such comment</err>";
            add(replies, c.id, me, p.get("reply"));
            activity(me, me.name + " replied to a comment");
            return "<msg>ok</msg>";
        }
        if (p.containsKey("comment")) {
            Post s = updates.get(num(p.get("sid")));
            if (!canSee(me, s))
                return "<err>No such update</err>";
            add(comments, s.id, me, p.get("comment"));
            activity(me, me.name + " commented in " + labels.get(s.parent).name);
            return "<msg>ok</msg>";
        }
        if (p.containsKey("status")) {
            Group g = labels.get(num(p.get("gid")));
            if (g == null || !g.members.contains(me.id))
                return "<err>No such label</err>";
            add(updates, g.id, me, p.get("status"));
            activity(me, me.name + " posted an update in " + g.name);
            return "<msg>ok</msg>";
        }
        if (p.containsKey("cid")) {
            Post c = comments.get(num(p.get("cid")));
            if (c == null || !canSee(me, updates.get(c.parent)))
                return "<err>No such comment</err>";
            el(el(sb, "cid", c.id), "ctext", said(c));
            for (Post r : replies.values())
                if (r.parent == c.id)
                    el(el(sb, "rid", r.id), "rtext", said(r));
            return sb.toString();
        }
        if (p.containsKey("sid")) {
            Post s = updates.get(num(p.get("sid")));
            if (!canSee(me, s))
                return "<err>No such update</err>";
            el(el(sb, "sid", s.id), "stext", said(s));
            for (Post c : comments.values())
                if (c.parent == s.id)
                    el(el(sb, "cid", c.id), "ctext", said(c));
            return sb.toString();
        }
        if (p.containsKey("gid")) {
            Group g = labels.get(num(p.get("gid")));
            if (g == null || !g.members.contains(me.id))
                return "<err>No such label</err>";
            for (Post s : newestFirst(updates, g.id))
                el(el(el(el(sb, "sid", s.id), "uname", users.get(s.uid).name), "stext", s.text), "stats",
                        clock.format(new Date(s.time)));
            return counted(sb, "sid");
        }
        for (Group g : labels.values())
            if (g.members.contains(me.id))
                el(el(el(sb, "gid", g.id), "name", g.name), "size", g.members.size());
        return counted(sb, "gid");
    }

    private String activities(User me, Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        if (p.containsKey("actid")) {
            Post a = activities.get(num(p.get("actid")));
            if (a == null)
                return "<err>No such activity</err>";
            return el(el(el(sb, "actid", a.id), "act", a.text), "tstamp", clock.format(new Date(a.time))).toString();
        }
        int n = 0;
        for (Post a : newestFirst(activities, -1))
            if ((a.uid == me.id || me.friends.contains(a.uid)) && n++ < 20)
                el(el(el(sb, "actid", a.id), "act", a.text), "tstamp", clock.format(new Date(a.time)));
        return counted(sb, "actid");
    }

    private String albums(User me) {
        StringBuilder sb = new StringBuilder();
        for (Group a : albums.values())
            if (a.owner == me.id)
                el(el(el(sb, "aid", a.id), "name", a.name), "size", texts("photo", a.id).size());
        return counted(sb, "aid");
    }

    private String viewAlbum(User me, Map<String, String> p) {
        Group a = albums.get(num(p.get("aid")));
        if (a == null || a.owner != me.id && !me.friends.contains(a.owner))
            return "<err>No such album</err>";
        StringBuilder sb = new StringBuilder();
        for (Post ph : photos.values())
            if (ph.parent == a.id)
                el(el(sb, "pid", ph.id), "thumb", ph.text);
        return counted(sb, "pid");
    }

    /** The multipart field ufile (or a raw body) goes into the user's "Mobile Uploads" album. */
    private String upload(User me, byte[] body, String ctype) throws IOException {
        byte[] img = filePart(body, ctype);
        if (img == null || img.length == 0 || ImageIO.read(new ByteArrayInputStream(img)) == null)
            return "<err>No photo received</err>";
        Group album = null;
        for (Group a : albums.values())
            if (a.owner == me.id && a.name.equals("Mobile Uploads"))
                album = a;
        if (album == null)
            album = group(albums, next++, me.id, "Mobile Uploads");
        Post ph = addPhoto(next++, album.id, me.id, img);
        activity(me, me.name + " added a photo to " + album.name);
        return "<msg>ok</msg><pid>" + ph.id + "</pid><thumb>" + ph.text + "</thumb>";
    }

    private String people(User me) {
        StringBuilder sb = new StringBuilder();
        for (int f : me.friends)
            el(el(sb, "uid", f), "name", users.get(f).name);
        return counted(sb, "uid");
    }

    private String share(User me, Map<String, String> p) {
        Post ph = photos.get(num(p.get("itemid")));
        boolean people = p.containsKey("uidList");
        String ids = people ? p.get("uidList") : p.get("gids");
        if (ph == null || ids == null || ids.isEmpty())
            return "<err>Nothing to share</err>";
        for (String id : ids.split("-"))
            if (people ? !me.friends.contains(num(id)) : !labels.containsKey(num(id)))
                return "<err>Unknown " + (people ? "person" : "label") + " " + esc(id) + "</err>";
        shares.add(me.email + "|" + (people ? "mypeople" : "mygroups") + "|" + ph.id + "|" + ids);
        activity(me, me.name + " shared a photo");
        return "<msg>ok</msg>";
    }

    private String results(User me, Map<String, String> p) {
        if (p.containsKey("addperson")) {
            User t = users.get(num(p.get("targetuid")));
            if (t == null || t == me)
                return "<err>No such person</err>";
            if (me.friends.contains(t.id))
                return "<err>Already friends</err>";
            if (me.requests.remove(t.id)) {
                me.friends.add(t.id);
                t.friends.add(me.id);
                activity(me, me.name + " and " + t.name + " are now friends");
            } else {
                t.requests.add(me.id);
            }
            return "<msg>ok</msg>";
        }
        String q = p.getOrDefault("query", "").trim().toLowerCase(Locale.US);
        StringBuilder sb = new StringBuilder();
        for (User u : users.values())
            if (u != me && !q.isEmpty() && (u.name.toLowerCase(Locale.US).contains(q) || u.email.contains(q)))
                el(el(el(sb, "uid", u.id), "name", u.name), "extra", u.city.isEmpty() ? "-" : u.city);
        return counted(sb, "uid");
    }

    private String profile(User me, Map<String, String> p) {
        User u = p.containsKey("uid") ? users.get(num(p.get("uid"))) : me;
        if (u == null)
            return "<err>No such person</err>";
        StringBuilder sb = el(el(new StringBuilder(), "uid", u.id), "name", u.name);
        el(el(el(sb, "photo", "avatars/" + u.id + ".png"), "loc", u.city), "gender", u.gender == 2 ? "Female" : "Male");
        el(sb, "year", u.year);
        return (u.bio.isEmpty() ? sb : el(sb, "bio", u.bio)).toString();
    }

    private String editProfile(User me, Map<String, String> p) {
        if (p.get("name") != null && !p.get("name").trim().isEmpty())
            me.name = p.get("name").trim();
        if (p.containsKey("gender"))
            me.gender = num(p.get("gender")) == 2 ? 2 : 1;
        if (num(p.get("year")) > 0)
            me.year = num(p.get("year"));
        if (p.containsKey("city"))
            me.city = p.get("city").trim();
        if (p.containsKey("bio"))
            me.bio = p.get("bio").trim();
        activity(me, me.name + " updated the profile");
        return "<msg>ok</msg>";
    }

    private String chat(User me, Map<String, String> p, String query) {
        StringBuilder sb = new StringBuilder();
        if (p.containsKey("getchatid")) {
            int at = query == null ? -1 : query.indexOf("stats=");
            if (at >= 0)
                stats.put(me.id, query.substring(at + 6));
            Integer c = pendingChat.remove(me.id);
            Group g = c == null ? null : chats.get(c);
            if (g == null)
                return "<count>0</count>";
            return el(el(sb, "cgid", g.id), "name", users.get(g.owner).name).toString();
        }
        if (p.containsKey("getlist")) {
            for (int f : me.friends)
                if (users.get(f).online || sessions.containsValue(f))
                    el(el(sb, "uid", f), "name", users.get(f).name);
            return counted(sb, "uid");
        }
        if (p.containsKey("chatwith")) {
            User t = users.get(num(p.get("targetuid")));
            if (t == null || t == me)
                return "<err>No such person</err>";
            for (Group g : chats.values())
                if (g.members.contains(me.id) && g.members.contains(t.id)) {
                    pendingChat.remove(me.id, g.id);
                    return el(sb, "cgid", g.id).toString();
                }
            Group g = group(chats, next++, me.id, "");
            g.members.add(t.id);
            pendingChat.put(t.id, g.id);
            return el(sb, "cgid", g.id).toString();
        }
        Group g = chats.get(num(p.get("cgid")));
        if (g == null || !g.members.contains(me.id))
            return "<err>This chat is closed</err>";
        if (p.containsKey("getchatmsgs")) {
            for (Post m : messages.values())
                if (m.parent == g.id)
                    el(el(el(sb, "msgid", m.id), "msg", m.text), "name", users.get(m.uid).name);
            return counted(sb, "msgid");
        }
        if (p.containsKey("leave")) {
            g.members.remove(me.id);
            pendingChat.remove(me.id, g.id);
            if (g.members.size() < 2)
                pendingChat.values().remove(g.id);
            if (g.members.isEmpty())
                chats.remove(g.id);
            return "<msg>ok</msg>";
        }
        if (p.get("msg") == null || p.get("msg").trim().isEmpty())
            return "<err>Empty message</err>";
        add(messages, g.id, me, p.get("msg"));
        return "<msg>ok</msg>";
    }

    private String invite(User me, Map<String, String> p) {
        boolean mail = p.containsKey("invitemail");
        if (mail || p.containsKey("invitesocial")) {
            String list = p.getOrDefault("list", "");
            int n = 0;
            for (String iid : list.split(","))
                if (!iid.trim().isEmpty()) {
                    String who = contacts.get(iid.trim());
                    invites.add(me.email + "|" + (mail ? "invitemail" : "invitesocial") + "|"
                            + (who == null ? iid.trim() : who));
                    n++;
                }
            if (n == 0)
                return "<err>Nobody to invite</err>";
            activity(me, me.name + " invited " + n + (n == 1 ? " person" : " people"));
            return "<msg>ok</msg>";
        }
        String source = p.getOrDefault("source", "").toLowerCase(Locale.US);
        String[] book = books.get(source + "|" + p.getOrDefault("email", "").trim().toLowerCase(Locale.US) + "|"
                + p.getOrDefault("password", ""));
        if (book == null)
            return "<err>Unable to login to " + esc(source) + "</err>";
        boolean social = source.equals("facebook") || source.equals("orkut");
        StringBuilder sb = new StringBuilder();
        for (String iid : book)
            el(el(sb, "iid", iid), social ? "name" : "email", contacts.get(iid));
        return counted(sb, "iid");
    }

    // ---- model helpers

    private User byEmail(String email) {
        for (User u : users.values())
            if (u.email.equalsIgnoreCase(email))
                return u;
        return null;
    }

    private boolean canSee(User me, Post update) {
        return update != null && labels.get(update.parent) != null && labels.get(update.parent).members.contains(me.id);
    }

    private String said(Post p) {
        return users.get(p.uid).name + ": " + p.text;
    }

    private Post add(Map<Integer, Post> m, int parent, User u, String text) {
        return post(m, next++, parent, u.id, text, System.currentTimeMillis());
    }

    private void activity(User u, String text) {
        post(activities, next++, u.id, u.id, text, System.currentTimeMillis());
    }

    private static Post post(Map<Integer, Post> m, int id, int parent, int uid, String text, long time) {
        Post p = new Post();
        p.id = id;
        p.parent = parent;
        p.uid = uid;
        p.text = text.trim();
        p.time = time;
        m.put(id, p);
        return p;
    }

    private static Group group(Map<Integer, Group> m, int id, int owner, String name) {
        Group g = new Group();
        g.id = id;
        g.owner = owner;
        g.name = name;
        g.members.add(owner);
        m.put(id, g);
        return g;
    }

    private Post addPhoto(int id, int aid, int uid, byte[] png) {
        images.put(id, png);
        return post(photos, id, aid, uid, "photos/" + id + ".png", System.currentTimeMillis());
    }

    /** Posts with this parent (any when -1), newest first. */
    private static List<Post> newestFirst(Map<Integer, Post> m, int parent) {
        List<Post> out = new ArrayList<>();
        for (Post p : m.values())
            if (parent == -1 || p.parent == parent)
                out.add(0, p);
        out.sort((a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    // ---- seed: one "kind|field|..." record a line (see seed.txt)

    private void loadSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/server/seed.txt");
        if (in == null)
            in = new FileInputStream(new File("stubs/server/seed.txt"));
        String text = new String(readAll(in), StandardCharsets.UTF_8);
        long t0 = System.currentTimeMillis() - 2 * 86400000L;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|", -1);
            int id = f.length > 1 ? num(f[1]) : 0;
            next = Math.max(next, id + 1);
            long time = t0 + id * 600000L;
            switch (f[0]) {
            case "version":
                version = f[1];
                plainVersion = f[2];
                break;
            case "user":
                User u = new User();
                u.id = id;
                u.email = f[2];
                u.pass = f[3];
                u.name = f[4];
                u.gender = num(f[5]);
                u.year = num(f[6]);
                u.city = f[7];
                u.online = f[8].equals("1");
                u.bio = f[9];
                users.put(id, u);
                break;
            case "friend":
                users.get(id).friends.add(num(f[2]));
                users.get(num(f[2])).friends.add(id);
                break;
            case "request":
                users.get(num(f[2])).requests.add(id);
                break;
            case "label":
                Group label = group(labels, id, num(f[2]), f[3]);
                for (String m : f[4].split(","))
                    label.members.add(num(m));
                break;
            case "update":
            case "comment":
            case "reply":
            case "activity":
                Map<Integer, Post> m = f[0].equals("update") ? updates : f[0].equals("comment") ? comments
                        : f[0].equals("reply") ? replies : activities;
                post(m, id, num(f[2]), num(f[f.length - 2]), f[f.length - 1], time);
                break;
            case "album":
                group(albums, id, num(f[2]), f[3]);
                break;
            case "photo":
                addPhoto(id, num(f[2]), albums.get(num(f[2])).owner, png(120, 90, Integer.parseInt(f[3], 16), false));
                break;
            case "chat":
                group(chats, id, num(f[2]), "").members.add(num(f[3]));
                pendingChat.put(num(f[3]), id);
                post(messages, next++, id, num(f[2]), f[4], time);
                break;
            case "book":
                List<String> iids = new ArrayList<>();
                for (String c : f[4].split(",")) {
                    String iid = String.valueOf(next++);
                    contacts.put(iid, c.trim());
                    iids.add(iid);
                }
                books.put(f[1] + "|" + f[2].toLowerCase(Locale.US) + "|" + f[3], iids.toArray(new String[0]));
                break;
            case "ad":
                ads.add(new String[] {f[1], f[2], f[3]});
                break;
            default:
                throw new IOException("bad seed line: " + line);
            }
        }
    }

    // ---- plumbing

    private static StringBuilder el(StringBuilder sb, String tag, Object value) {
        return sb.append('<').append(tag).append('>').append(esc(String.valueOf(value))).append("</").append(tag)
                .append('>');
    }

    /** A list reply starts with its item count, so an empty list is not an empty body. */
    private static String counted(StringBuilder sb, String firstTag) {
        int n = sb.toString().split("<" + firstTag + ">", -1).length - 1;
        return "<count>" + n + "</count>" + sb;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The session token from a cookie header that may hold the whole Set-Cookie value. */
    private static String cookie(HttpExchange ex) {
        List<String> values = ex.getRequestHeaders().get("Cookie");
        for (String v : values == null ? new ArrayList<String>() : values) {
            int at = v.indexOf(COOKIE + "=");
            if (at >= 0)
                return v.substring(at + COOKIE.length() + 1).split("[;, ]")[0];
        }
        return "";
    }

    /** Form or query parameters; %XX and + are decoded leniently (a bad escape stays as it is). */
    private static Map<String, String> params(String s) {
        Map<String, String> p = new HashMap<>();
        if (s == null)
            return p;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty())
                p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                b.write(c == '+' ? ' ' : c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The bytes of the multipart field ufile (the first part if unnamed), or the raw body. */
    private static byte[] filePart(byte[] body, String ctype) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = null;
        int at = ctype == null ? -1 : ctype.indexOf("boundary=");
        if (at >= 0)
            boundary = ctype.substring(at + 9).split(";")[0].replace("\"", "").trim();
        else if (s.startsWith("--") && s.indexOf("\r\n") > 2)
            boundary = s.substring(2, s.indexOf("\r\n"));
        if (boundary == null)
            return body;
        int part = Math.max(s.indexOf("name=\"ufile\""), 0);
        int start = s.indexOf("\r\n\r\n", part);
        if (start < 0)
            return null;
        int end = s.indexOf("\r\n--" + boundary, start + 4);
        return Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A small generated picture: a coloured field with a lighter disc (or stripes for ads). */
    static byte[] png(int w, int h, int rgb, boolean face) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        Color c = new Color(rgb & 0xffffff);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter().brighter());
        if (h < 50)
            for (int x = 0; x < w; x += 24)
                g.fillRect(x, 0, 10, h);
        else
            g.fillOval(w / 4, h / (face ? 4 : 5), w / 2, h / 2);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
