/*
 * Replacement for the app's backend, which cannot be had: the JSON endpoints of stubserver.ZonesServer
 * (used by the tests and the start command), exactly those the app calls.
 * Every answer is {"status": <int>, ...} worked out from the Store; "me" comes from the Basic header.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Store.Comment;
import stubserver.Store.Message;
import stubserver.Store.Notification;
import stubserver.Store.Thought;
import stubserver.Store.User;
import stubserver.Store.Zone;

class Api {
    static final String WINNER_PAGE = "/hotzone/winner.html";
    private static final int TOP = 20;
    private static final Gson GSON = new Gson();
    /** The routes that answer without a Basic header (called before login, or public lists). */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/forgot", "/user/searchUser",
            "/api/v2/user/searchUser", "/api/v2/user/verify", "/api/v2/user/signup", "/api/v2/user/uploadUserphoto",
            "/api/v2/trending/post", "/api/v2/trending/user", "/api/v2/trending/allhashtags",
            "/api/v2/trending/hashtags", "/api/v2/trending/hashtag/posts", "/api/v2/trending/hashtag/thoughts",
            "/api/v2/search/post"));

    static class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    private final Store s;
    private final ChatHost chat;
    private final String serverUrl;

    Api(Store store, ChatHost chat, String serverUrl) {
        this.s = store;
        this.chat = chat;
        this.serverUrl = serverUrl;
    }

    /** The reply to a POST on path, or null when the app has no such route. Call with the store locked. */
    JsonObject call(String path, JsonObject q, User me, Map<String, Part> parts) {
        if (me == null && !OPEN.contains(path))
            return path.startsWith("/api/v2/") ? status(300) : null;
        switch (path) {
        // users
        case "/api/v2/user/verify": {
            User u = s.userByName(str(q, "username"));
            int type = num(q, "usertype", "regtype");
            if (u == null || type != 0 && type != u.usertype)
                return status(304);
            return u.password.equals(str(q, "password")) ? ok("userprofile", user(u)) : status(303);
        }
        case "/api/v2/user/signup": {
            String name = str(q, "username"), email = str(q, "email");
            if (name.isEmpty() || str(q, "password").isEmpty())
                return status(401);
            if (s.userByName(name) != null)
                return status(301);
            if (emailTaken(email, null))
                return status(302);
            User u = s.addUser(name, str(q, "password"), str(q, "fullname"), email, false);
            u.photourl = str(q, "photourl", "userphotourl");
            u.usertype = num(q, "usertype", "servicetype") == 2 ? 2 : 1;
            u.gender = num(q, "gender", "usergender");
            return ok("userprofile", user(u));
        }
        case "/api/v2/user/uploadUserphoto":
            return upload(parts, "userphoto", "/uploads/user/", "userphotourl");
        case "/api/v2/user/getUserprofile": {
            User u = s.user(str(q, "userid"));
            return u == null ? status(403) : ok("userprofile", user(u));
        }
        case "/api/v2/user/getUserprofileByName": {
            User u = s.userByName(str(q, "username").replaceFirst("^@", ""));
            return u == null ? status(402) : ok("userprofile", user(u));
        }
        case "/api/v2/user/getUserprofiles": {
            List<User> out = new ArrayList<>();
            if (q.has("userids"))
                for (JsonElement id : q.getAsJsonArray("userids")) {
                    User u = s.user(id.getAsString());
                    if (u != null && !out.contains(u))
                        out.add(u);
                }
            return ok("list", users(out));
        }
        case "/api/v2/user/updateUserprofile": {
            JsonObject p = q.has("userprofile") ? q.getAsJsonObject("userprofile") : new JsonObject();
            String name = str(p, "username"), email = str(p, "email");
            User other = s.userByName(name);
            if (other != null && other != me)
                return status(301);
            if (emailTaken(email, me))
                return status(302);
            if (!name.isEmpty())
                me.username = name;
            if (p.has("privacy"))
                me.privacy = bool(p, "privacy");
            if (p.has("gender"))
                me.gender = num(p, "gender");
            me.fullname = p.has("fullname") ? str(p, "fullname") : me.fullname;
            me.bio = p.has("bio") ? str(p, "bio") : me.bio;
            me.email = p.has("email") ? email : me.email;
            me.photourl = p.has("photourl") ? str(p, "photourl") : me.photourl;
            return status(200);
        }
        case "/user/searchUser":
        case "/api/v2/user/searchUser": {
            String key = str(q, "keyword", "data").replaceFirst("^@", "").toLowerCase(Locale.US);
            List<User> out = new ArrayList<>();
            for (User u : s.users)
                if (u.username.toLowerCase(Locale.US).contains(key) || u.fullname.toLowerCase(Locale.US).contains(key))
                    out.add(u);
            return ok("list", users(out));
        }
        case "/api/v2/user/registerDevice": {
            String regid = str(q, "regid", "regId", "token", "registration_id");
            if (regid.isEmpty())
                return status(401);
            s.devices.removeIf(d -> d.regid.equals(regid));
            Store.Device d = new Store.Device();
            d.userid = me._id;
            d.regid = regid;
            d.devtype = num(q, "devtype", "devicetype", "deviceType");
            s.devices.add(d);
            return status(200);
        }
        case "/api/v2/user/postReport": {
            if (s.user(str(q, "userid")) == null)
                return status(403);
            Store.Report r = new Store.Report();
            r.from = me._id;
            r.userid = str(q, "userid");
            s.reports.add(r);
            return status(200);
        }
        case "/api/v2/user/setBlock": {
            User u = s.user(str(q, "userid"));
            if (u == null || u == me)
                return status(403);
            me.blocks.remove(u._id);
            if (bool(q, "flag")) {
                me.blocks.add(u._id);
                unfollow(me, u);
                unfollow(u, me);
            }
            return status(200);
        }
        case "/api/v2/user/postThought": {
            String text = str(q, "thought");
            if (text.trim().isEmpty())
                return status(401);
            Thought t = s.addThought(me._id, text);
            s.notifyMentions(me, text, 601, t._id, "a thought");
            s.notify(null, me._id, 400, t._id, null, me.username + " posted a new thought.");
            return status(200);
        }
        case "/api/v2/user/getThoughts":
            return counted(render(paged(s.thoughts, t -> t.uploadtime, q, t -> !s.blocked(me, t.owner)), this::thought));
        case "/api/v2/user/deleteThought": {
            Thought t = find(s.thoughts, x -> x._id.equals(str(q, "thoughtid")));
            if (t == null || !t.owner.equals(me._id))
                return status(401);
            s.thoughts.remove(t);
            s.notifications.removeIf(n -> t._id.equals(n.extra_data));
            return status(200);
        }
        // zones
        case "/api/v2/zone/uploadMedia":
            return upload(parts, "zonecontent", "/uploads/zone/", "zoneurl");
        case "/api/v2/zone/upload": {
            String type = str(q, "zonetype"), url = str(q, "zoneurl");
            if (!type.equals("permanent") && !type.equals("temporary") || url.isEmpty())
                return status(401);
            String kind = str(q, "kind").isEmpty() ? "image" : str(q, "kind");
            Zone z = s.addZone(me._id, kind, type, url, str(q, "thumburl").isEmpty() ? url : str(q, "thumburl"), "");
            return ok("zoneid", z._id);
        }
        case "/api/v2/zone/postDescription": {
            Zone z = s.zone(str(q, "zoneid"));
            if (z == null || !z.owner.equals(me._id))
                return status(404);
            z.description = str(q, "description");
            s.notifyMentions(me, z.description, 602, z._id, z.kind.equals("video") ? "a video" : "a post");
            return status(200);
        }
        case "/api/v2/zone/delete": {
            Zone z = s.zone(str(q, "zoneid"));
            if (z == null || !z.owner.equals(me._id))
                return status(404);
            s.zones.remove(z);
            me.posts.remove(z._id);
            s.comments.removeIf(c -> c.zoneid.equals(z._id));
            s.notifications.removeIf(n -> z._id.equals(n.extra_data));
            return status(200);
        }
        case "/api/v2/zone/postReport": {
            if (s.zone(str(q, "zoneid")) == null)
                return status(404);
            Store.Report r = new Store.Report();
            r.from = me._id;
            r.zoneid = str(q, "zoneid");
            s.reports.add(r);
            return status(200);
        }
        case "/api/v2/zone/getMyzone":
            return zones(q, z -> z.owner.equals(me._id));
        case "/api/v2/zone/getThezones":
            return zones(q, z -> !z.owner.equals(me._id) && visible(me, s.user(z.owner)));
        case "/api/v2/zone/getUserzone": {
            User u = s.user(str(q, "userid"));
            if (u == null)
                return status(403);
            return zones(q, z -> z.owner.equals(u._id) && (u == me || visible(me, u)));
        }
        case "/api/v2/zone/getPosts": {
            Zone z = s.zone(str(q, "zoneid"));
            return counted(render(z == null ? Collections.<Zone>emptyList() : Collections.singletonList(z), this::zone));
        }
        case "/api/v2/zone/setLike": {
            Zone z = s.zone(str(q, "zoneid"));
            if (z == null)
                return status(404);
            boolean had = z.likes.remove(me._id);
            if (bool(q, "flag")) {
                z.likes.add(me._id);
                if (!had)
                    s.notify(z.owner, me._id, 100, z._id, me.username + " liked your post.",
                            me.username + " liked " + s.user(z.owner).username + "'s post.");
            }
            return status(200);
        }
        case "/api/v2/zone/getLikes":
        case "/api/v2/zone/getLooks": {
            Zone z = s.zone(str(q, "zoneid"));
            if (z == null)
                return status(404);
            List<User> out = new ArrayList<>();
            for (String id : path.endsWith("Likes") ? z.likes : z.looks)
                out.add(s.user(id));
            return counted(users(out));
        }
        case "/api/v2/zone/setLook": {
            Zone z = s.zone(str(q, "zoneid"));
            if (z == null)
                return status(404);
            if (!z.looks.contains(me._id))
                z.looks.add(me._id);
            return status(200);
        }
        case "/api/v2/zone/postComment": {
            Zone z = s.zone(str(q, "zoneid"));
            String msg = str(q, "msg");
            if (z == null)
                return status(404);
            if (msg.trim().isEmpty())
                return status(401);
            Comment c = new Comment();
            c._id = s.newId();
            c.owner = me._id;
            c.zoneid = z._id;
            c.msg = msg;
            c.uploadtime = s.now();
            s.comments.add(c);
            z.comments.add(c._id);
            s.notify(z.owner, me._id, 801, z._id, me.username + " commented on your post.",
                    me.username + " commented on " + s.user(z.owner).username + "'s post.");
            s.notifyMentions(me, msg, 603, z._id, "a comment");
            return status(200);
        }
        case "/api/v2/zone/getComments": {
            Zone z = s.zone(str(q, "zoneid"));
            if (z == null)
                return status(404);
            return counted(render(paged(s.comments, c -> c.uploadtime, new JsonObject(), c -> c.zoneid.equals(z._id)),
                    this::comment));
        }
        // follow
        case "/api/v2/follow/setFollow": {
            User u = s.user(str(q, "userid"));
            if (u == null || u == me)
                return status(403);
            if (!bool(q, "flag")) {
                if (unfollow(me, u))
                    s.notify(u._id, me._id, 202, me._id, me.username + " stopped following you.", null);
            } else if (u.privacy && !me.followings.contains(u._id)) {
                if (!u.waiters.contains(me._id)) {
                    u.waiters.add(me._id);
                    s.notify(u._id, me._id, 203, me._id, me.username + " requested to follow you.", null);
                }
            } else if (!me.followings.contains(u._id)) {
                follow(me, u);
                s.notify(u._id, me._id, 201, me._id, me.username + " started following you.",
                        me.username + " started following " + u.username + ".");
            }
            return status(200);
        }
        case "/api/v2/follow/setFollowing": {
            User u = s.user(str(q, "userid"));
            if (u == null || !me.waiters.remove(u._id))
                return status(403);
            s.notifications.removeIf(n -> n.extra_action == 203 && me._id.equals(n.receiver) && u._id.equals(n.sender));
            if (bool(q, "flag")) {
                follow(u, me);
                s.notify(u._id, me._id, 300, me._id, "You are now following " + me.username + ".", null);
            } else
                s.notify(u._id, me._id, 301, me._id, me.username + " declined your follow request.", null);
            return status(200);
        }
        case "/api/v2/follow/getFollowers":
        case "/api/v2/follow/getFollowings": {
            User u = s.user(str(q, "userid"));
            if (u == null)
                return status(403);
            List<User> out = new ArrayList<>();
            for (String id : path.endsWith("Followers") ? u.followers : u.followings)
                out.add(s.user(id));
            return counted(users(out));
        }
        // messages
        case "/api/v2/message/sendMessage": {
            User to = s.user(str(q, "receiver_id"));
            if (to == null || to == me)
                return status(403);
            if (s.blocked(me, to._id))
                return status(401);
            Message m = new Message();
            m._id = s.newId();
            m.sender_id = me._id;
            m.receiver_id = to._id;
            m.message_type = str(q, "message_type").isEmpty() ? "text" : str(q, "message_type");
            m.content_text = str(q, "content_text");
            m.thumb_url = str(q, "thumb_url", "thumburl");
            m.upload_time = s.now();
            s.messages.add(m);
            s.notify(to._id, me._id, 700, m._id, "You have a new message from " + me.username + ".", null);
            if (chat != null) {
                JsonObject body = new JsonObject();
                body.addProperty("_id", m._id);
                body.addProperty("msgType", m.message_type);
                body.addProperty("message", m.content_text);
                body.addProperty("thumburl", m.thumb_url);
                body.addProperty("username", me.username);
                body.addProperty("photourl", serverUrl + me.photourl);
                chat.relay(me._id, to._id, body.toString());
            }
            return status(200);
        }
        case "/api/v2/message/getMessages": {
            String other = str(q, "other_id");
            return ok("list", render(paged(s.messages, m -> m.upload_time, q,
                    m -> m.sender_id.equals(me._id) && m.receiver_id.equals(other)
                            || m.sender_id.equals(other) && m.receiver_id.equals(me._id)), GSON::toJsonTree));
        }
        case "/api/v2/message/getConversations": {
            Map<String, Message> latest = new LinkedHashMap<>();
            for (Message m : paged(s.messages, x -> x.upload_time, new JsonObject(),
                    x -> x.sender_id.equals(me._id) || x.receiver_id.equals(me._id))) {
                String partner = m.sender_id.equals(me._id) ? m.receiver_id : m.sender_id;
                if (!latest.containsKey(partner))
                    latest.put(partner, m);
            }
            return ok("list", render(new ArrayList<>(latest.values()), GSON::toJsonTree));
        }
        case "/api/v2/message/delete": {
            Message m = find(s.messages, x -> x._id.equals(str(q, "messageid")));
            if (m == null || !m.sender_id.equals(me._id))
                return status(401);
            s.messages.remove(m);
            s.notifications.removeIf(n -> m._id.equals(n.extra_data));
            return status(200);
        }
        // notifications, hot zone
        case "/api/v2/notification/getNotifications": {
            boolean mine = num(q, "notification_type") != 2;
            JsonArray out = new JsonArray();
            for (Notification n : paged(s.notifications, n -> n.uploadtime, new JsonObject(), n -> mine
                    ? me._id.equals(n.receiver)
                    : n.others != null && !me._id.equals(n.receiver) && me.followings.contains(n.sender)
                            && !s.blocked(me, n.sender))) {
                JsonObject o = GSON.toJsonTree(n).getAsJsonObject();
                o.add("sender", user(s.user(n.sender)));
                o.addProperty("message", mine ? n.message : n.others);
                out.add(o);
            }
            return ok("list", out);
        }
        case "/api/v2/hotzone/getWinner": {
            User w = winner();
            JsonObject r = ok("title", "", "innertext", "", "month",
                    new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date()), "uploadtime", "");
            JsonArray urls = new JsonArray();
            r.add("winner", com.google.gson.JsonNull.INSTANCE);   // no zones yet: no winner to show or open
            if (w != null) {
                List<Zone> own = paged(s.zones, z -> z.uploadtime, new JsonObject(), z -> z.owner.equals(w._id));
                for (Zone z : own)
                    urls.add(z.zoneurl);
                r.add("winner", user(w));
                r.addProperty("title", "Hot zone: @" + w.username + ", " + likesOf(w) + " likes");
                r.addProperty("innertext", WINNER_PAGE);
                r.addProperty("uploadtime", own.get(0).uploadtime);
            }
            r.add("urls", urls);
            return r;
        }
        // trending and search
        case "/api/v2/trending/post": {
            List<Zone> top = paged(s.zones, z -> z.uploadtime, new JsonObject(),
                    z -> z.likes.size() + z.comments.size() > 0 && visible(me, s.user(z.owner)));
            top.sort(Comparator.comparingInt(z -> -(z.likes.size() + z.comments.size())));
            return counted(render(top.subList(0, Math.min(TOP, top.size())), this::zone));
        }
        case "/api/v2/trending/user": {
            List<User> top = new ArrayList<>();
            for (User u : s.users)
                if (likesOf(u) > 0 && visible(me, u))
                    top.add(u);
            top.sort(Comparator.comparingInt(u -> -likesOf(u)));
            JsonArray out = new JsonArray();
            for (User u : top.subList(0, Math.min(TOP, top.size()))) {
                JsonObject id = new JsonObject();
                id.addProperty("userid", u._id);
                id.addProperty("email", u.email);
                id.addProperty("fullname", u.fullname);
                id.addProperty("photourl", u.photourl);
                id.addProperty("username", u.username);
                JsonObject o = new JsonObject();
                o.add("_id", id);
                o.addProperty("count", likesOf(u));
                out.add(o);
            }
            return ok("result", out);
        }
        case "/api/v2/trending/allhashtags":
        case "/api/v2/trending/hashtags": {
            Map<String, Integer> uses = new HashMap<>();
            List<String> texts = new ArrayList<>();
            s.zones.forEach(z -> texts.add(z.description));
            s.thoughts.forEach(t -> texts.add(t.thought));
            s.comments.forEach(c -> texts.add(c.msg));
            for (String text : texts)
                for (String tag : Store.words('#', text))
                    uses.merge(tag, 1, Integer::sum);
            List<String> tags = new ArrayList<>(new TreeSet<>(uses.keySet()));
            if (path.endsWith("/hashtags")) {
                tags.sort(Comparator.comparingInt(t -> -uses.get(t)));
                tags = tags.subList(0, Math.min(TOP, tags.size()));
            }
            JsonArray out = new JsonArray();
            for (String tag : tags) {
                JsonObject o = new JsonObject();
                o.addProperty("_id", tag);
                o.addProperty("count", uses.get(tag));
                out.add(o);
            }
            return ok("result", out);
        }
        case "/api/v2/trending/hashtag/posts":
        case "/api/v2/trending/hashtag/thoughts": {
            String tag = str(q, "hashtag", "data").replaceFirst("^#", "").toLowerCase(Locale.US);
            JsonArray out = path.endsWith("posts")
                    ? render(paged(s.zones, z -> z.uploadtime, new JsonObject(),
                            z -> Store.words('#', z.description).contains(tag) && visible(me, s.user(z.owner))), this::zone)
                    : render(paged(s.thoughts, t -> t.uploadtime, new JsonObject(),
                            t -> Store.words('#', t.thought).contains(tag) && !s.blocked(me, t.owner)), this::thought);
            for (JsonElement e : out)
                e.getAsJsonObject().addProperty("hashtag", tag);
            return counted(out);
        }
        case "/api/v2/search/post": {
            String key = str(q, "keyword", "data").replaceFirst("^#", "").toLowerCase(Locale.US);
            JsonArray out = render(paged(s.zones, z -> z.uploadtime, new JsonObject(),
                    z -> z.description.toLowerCase(Locale.US).contains(key) && visible(me, s.user(z.owner))), this::zone);
            for (JsonElement e : out)
                e.getAsJsonObject().add("type", e.getAsJsonObject().get("zonetype"));
            return ok("result", out);
        }
        case "/forgot":
            s.forgotEmails.add(str(q, "email"));
            return status(200);
        default:
            return null;
        }
    }

    /** The user whose zones drew the most likes (the first such user on a tie), or null when there are no zones. */
    User winner() {
        User best = null;
        for (User u : s.users)
            if (!u.posts.isEmpty() && (best == null || likesOf(u) > likesOf(best)))
                best = u;
        return best;
    }

    /** The page the hot zone's WebView shows: the winner and their zones. */
    String winnerPage() {
        User w = winner();
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Hot zone</title></head><body>");
        if (w == null)
            return b.append("<p>No hot zone yet.</p></body></html>").toString();
        b.append("<h1>@").append(esc(w.username)).append("</h1><p>").append(esc(w.fullname)).append("</p><p>")
                .append(esc(w.bio)).append("</p><p>").append(likesOf(w)).append(" likes</p>");
        for (Zone z : paged(s.zones, z -> z.uploadtime, new JsonObject(), z -> z.owner.equals(w._id)))
            b.append(z.kind.equals("video") ? "<video controls src=\"" : "<img width=\"100%\" src=\"")
                    .append(esc(z.zoneurl)).append(z.kind.equals("video") ? "\"></video>" : "\">")
                    .append("<p>").append(esc(z.description)).append("</p>");
        return b.append("</body></html>").toString();
    }

    private int likesOf(User u) {
        int n = 0;
        for (Zone z : s.zones)
            if (z.owner.equals(u._id))
                n += z.likes.size();
        return n;
    }

    private boolean visible(User me, User owner) {
        return owner == me || !s.blocked(me, owner._id) && (!owner.privacy || me != null && me.followings.contains(owner._id));
    }

    private boolean emailTaken(String email, User self) {
        for (User u : s.users)
            if (u != self && !email.isEmpty() && u.email.equalsIgnoreCase(email))
                return true;
        return false;
    }

    private static void follow(User from, User to) {
        if (!from.followings.contains(to._id))
            from.followings.add(to._id);
        if (!to.followers.contains(from._id))
            to.followers.add(from._id);
    }

    /** Cuts from's following of (or pending request to) to; true if from was following. */
    private static boolean unfollow(User from, User to) {
        to.waiters.remove(from._id);
        to.followers.remove(from._id);
        return from.followings.remove(to._id);
    }

    private JsonObject upload(Map<String, Part> parts, String name, String dir, String urlKey) {
        Part file = parts == null ? null : parts.get(name);
        if (file == null || file.data.length == 0)
            return status(401);
        String id = s.newId(), ext = file.filename.contains(".")
                ? file.filename.substring(file.filename.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "jpg";
        JsonObject r = ok(urlKey, s.addMedia(dir + id + "." + ext, file.data));
        Part thumb = parts.get("thumbnail");
        r.addProperty("thumburl", thumb == null ? r.get(urlKey).getAsString() : s.addMedia(dir + id + "_thumb.jpg", thumb.data));
        return r;
    }

    /** Zones of the requested zonetype ("all" or none: both) that pass the filter, paged. */
    private JsonObject zones(JsonObject q, Predicate<Zone> filter) {
        String type = str(q, "zonetype");
        return counted(render(paged(s.zones, z -> z.uploadtime, q,
                z -> (type.isEmpty() || type.equals("all") || z.zonetype.equals(type)) && filter.test(z)), this::zone));
    }

    /**
     * Newest first: "down" (or no direction) keeps items strictly older than timebase, "up" strictly newer;
     * an empty timebase keeps all; at most count items when count > 0.
     */
    private static <T> List<T> paged(List<T> items, Function<T, String> time, JsonObject q, Predicate<T> filter) {
        String base = str(q, "timebase");
        boolean up = str(q, "direction").equals("up");
        int count = num(q, "count");
        List<T> out = new ArrayList<>();
        for (T t : items)
            if (filter.test(t) && (base.isEmpty() || (up ? time.apply(t).compareTo(base) > 0 : time.apply(t).compareTo(base) < 0)))
                out.add(t);
        out.sort(Comparator.comparing(time).reversed());
        return count > 0 && out.size() > count ? new ArrayList<>(out.subList(0, count)) : out;
    }

    private static <T> T find(List<T> items, Predicate<T> p) {
        for (T t : items)
            if (p.test(t))
                return t;
        return null;
    }

    private static <T> JsonArray render(List<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items)
            a.add(f.apply(t));
        return a;
    }

    JsonObject user(User u) {
        return GSON.toJsonTree(u).getAsJsonObject();
    }

    private JsonArray users(List<User> list) {
        return render(list, this::user);
    }

    private JsonObject zone(Zone z) {
        JsonObject o = GSON.toJsonTree(z).getAsJsonObject();
        o.add("userid", user(s.user(z.owner)));
        o.add("msgs", GSON.toJsonTree(z.comments));
        return o;
    }

    private JsonObject comment(Comment c) {
        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
        o.add("userid", user(s.user(c.owner)));
        return o;
    }

    private JsonObject thought(Thought t) {
        JsonObject o = GSON.toJsonTree(t).getAsJsonObject();
        o.add("userid", user(s.user(t.owner)));
        return o;
    }

    static JsonObject status(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        return o;
    }

    /** {"status":200} plus key/value pairs (values: JsonElement or String). */
    private static JsonObject ok(Object... kv) {
        JsonObject o = status(200);
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof JsonElement)
                o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else
                o.addProperty((String) kv[i], (String) kv[i + 1]);
        return o;
    }

    private static JsonObject counted(JsonArray list) {
        JsonObject o = ok("list", list);
        o.addProperty("count", list.size());
        return o;
    }

    /** The first of the keys present as a string ("" when none). */
    private static String str(JsonObject q, String... keys) {
        for (String k : keys)
            if (q.has(k) && q.get(k).isJsonPrimitive())
                return q.get(k).getAsString();
        return "";
    }

    private static int num(JsonObject q, String... keys) {
        try {
            return (int) Double.parseDouble(str(q, keys));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject q, String key) {
        String v = str(q, key);
        return v.equals("true") || v.equals("1");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
