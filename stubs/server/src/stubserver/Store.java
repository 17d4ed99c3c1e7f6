/*
 * Replacement for the app's backend, which cannot be had: the in-memory data of stubserver.ZonesServer
 * (used by the tests and the start command). The entity classes serialise with Gson into the shapes the
 * app parses; transient fields stay on the server.
 * Tests may seed through addUser/addZone/addThought/addMedia and read the public collections back
 * (synchronize on the store while the server runs).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    public static class User {
        public String _id, username, fullname, photourl = "", bio = "", email;
        public int usertype = 1, gender;
        public boolean privacy;
        public transient String password;
        public List<String> followers = new ArrayList<>(), followings = new ArrayList<>(), waiters = new ArrayList<>(),
                posts = new ArrayList<>(), blocks = new ArrayList<>();
    }

    public static class Zone {
        public String _id, kind, zonetype, zoneurl, thumburl, description = "", uploadtime;
        public transient String owner;
        public List<String> likes = new ArrayList<>(), looks = new ArrayList<>(), comments = new ArrayList<>();
    }

    public static class Comment {
        public String _id, msg, uploadtime;
        public transient String owner, zoneid;
    }

    public static class Thought {
        public String _id, thought, uploadtime;
        public transient String owner;
    }

    public static class Message {
        public String _id, sender_id, receiver_id, message_type, content_text, thumb_url, upload_time;
    }

    /** receiver null: activity shown only to the sender's followers; others null: private to the receiver. */
    public static class Notification {
        public String message, uploadtime, extra_data;
        public int extra_action;
        public transient String receiver, sender, others;
    }

    public static class Report {
        public String from, userid, zoneid;
    }

    public static class Device {
        public String userid, regid;
        public int devtype;
    }

    public static class Media {
        public final byte[] data;
        public final String type;

        Media(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    public final List<User> users = new ArrayList<>();
    public final List<Zone> zones = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Thought> thoughts = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Device> devices = new ArrayList<>();
    public final List<String> forgotEmails = new ArrayList<>();
    public final Map<String, Media> media = new LinkedHashMap<>();

    private long counter = new Random().nextLong() & 0xffffffffffL;
    private long lastTime;

    public synchronized void clear() {
        users.clear();
        zones.clear();
        comments.clear();
        thoughts.clear();
        messages.clear();
        notifications.clear();
        reports.clear();
        devices.clear();
        forgotEmails.clear();
        media.clear();
    }

    /** A Mongo-style id: 24 lowercase hex characters (also the XMPP localpart of a user). */
    public synchronized String newId() {
        // The first 8 hex digits are the Unix time in seconds, as in a MongoDB ObjectId, but the
        // last 16 come from one counter that starts at a random 40-bit value and goes up by one
        // per id. A MongoDB ObjectId instead splits those 12 bytes into a 5-byte random value and
        // a 3-byte counter. For example, a counter of 0x1f gives the tail "000000000000001f", and
        // the next id ends in "0000000000000020".
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, counter++);
    }

    /** ISO-8601 UTC with milliseconds; strictly increasing, so "older than timebase" paging never skips or repeats. */
    public synchronized String now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(lastTime));
    }

    public synchronized User addUser(String username, String password, String fullname, String email, boolean privacy) {
        User u = new User();
        u._id = newId();
        u.username = username;
        u.password = password;
        u.fullname = fullname == null ? "" : fullname;
        u.email = email == null ? "" : email;
        u.privacy = privacy;
        users.add(u);
        return u;
    }

    public synchronized Zone addZone(String ownerId, String kind, String zonetype, String url, String description) {
        return addZone(ownerId, kind, zonetype, url, url, description);
    }

    synchronized Zone addZone(String ownerId, String kind, String zonetype, String url, String thumburl, String description) {
        Zone z = new Zone();
        z._id = newId();
        z.owner = ownerId;
        z.kind = kind;
        z.zonetype = zonetype;
        z.zoneurl = url;
        z.thumburl = thumburl;
        z.description = description == null ? "" : description;
        z.uploadtime = now();
        zones.add(z);
        user(ownerId).posts.add(z._id);
        return z;
    }

    public synchronized Thought addThought(String ownerId, String text) {
        Thought t = new Thought();
        t._id = newId();
        t.owner = ownerId;
        t.thought = text;
        t.uploadtime = now();
        thoughts.add(t);
        return t;
    }

    /** Stores a file served by GET at path (e.g. "/uploads/zone/x.jpg"); the type follows the extension. */
    public synchronized String addMedia(String path, byte[] data) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : ext.equals("png") ? "image/png"
                : ext.equals("gif") ? "image/gif" : ext.equals("mp4") ? "video/mp4" : ext.equals("3gp") ? "video/3gpp"
                : ext.equals("webm") ? "video/webm" : ext.equals("mkv") ? "video/x-matroska"
                : ext.equals("mov") ? "video/quicktime" : "application/octet-stream";
        media.put(path, new Media(data, type));
        return path;
    }

    public synchronized User user(String id) {
        for (User u : users)
            if (u._id.equals(id))
                return u;
        return null;
    }

    public synchronized User userByName(String username) {
        for (User u : users)
            if (u.username.equalsIgnoreCase(username))
                return u;
        return null;
    }

    public synchronized Zone zone(String id) {
        for (Zone z : zones)
            if (z._id.equals(id))
                return z;
        return null;
    }

    /** Either of the two has blocked the other. */
    synchronized boolean blocked(User a, String otherId) {
        User b = user(otherId);
        return a != null && b != null && (a.blocks.contains(b._id) || b.blocks.contains(a._id));
    }

    synchronized void notify(String receiver, String sender, int action, String extra, String mine, String others) {
        if (sender.equals(receiver))
            return;
        Notification n = new Notification();
        n.receiver = receiver;
        n.sender = sender;
        n.extra_action = action;
        n.extra_data = extra;
        n.message = mine;
        n.others = others;
        n.uploadtime = now();
        notifications.add(n);
    }

    /** One 60x notification per existing user named by an @mention in text. */
    synchronized void notifyMentions(User sender, String text, int action, String extra, String where) {
        for (String name : words('@', text)) {
            User u = userByName(name);
            if (u != null)
                notify(u._id, sender._id, action, extra, sender.username + " mentioned you in " + where + ".",
                        sender.username + " mentioned " + u.username + " in " + where + ".");
        }
    }

    /** The distinct #tags (or @names) of a text, lowercase, without the mark. */
    static Set<String> words(char mark, String text) {
        Set<String> out = new LinkedHashSet<>();
        if (text == null)
            return out;
        Matcher m = Pattern.compile(Pattern.quote(String.valueOf(mark)) + "(\\w+)").matcher(text);
        while (m.find())
            out.add(m.group(1).toLowerCase(Locale.US));
        return out;
    }
}
