/*
 * Stand-in for the app's booking backend: chat with a company (paths from the app's old
 * http/Queries.java; the list and badge paths are this stand-in's own choice).
 */
package ru.garnetix.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.garnetix.stubserver.Store.User;
import ru.garnetix.stubserver.StubServer.ApiEx;
import ru.garnetix.stubserver.StubServer.Req;
import ru.garnetix.stubserver.StubServer.Router;

import static ru.garnetix.stubserver.Store.*;

final class ChatApi {
    private static final int STAFF = 100_000; // staff of company c writes as user STAFF + c
    private final Store st;

    static final class Dialog {
        int id, user, company;
        boolean notify = true, favorite;
        long created = now(), updated = now();
        final List<Msg> messages = new ArrayList<>();
    }

    static final class Msg {
        long id, date = now();
        int author;
        String text = "";
        boolean read;
        final List<Long> files = new ArrayList<>();
    }

    ChatApi(Store st) { this.st = st; }

    void register(Router r) {
        for (String p : new String[]{"dialog/list", "dialogs/list"}) {
            r.on("chat", p, q -> {
                User u = st.needUser(q);
                List<Dialog> mine = new ArrayList<>();
                for (Dialog d : st.dialogs.values()) if (d.user == u.id) mine.add(d);
                mine.sort((a, b) -> Long.compare(b.updated, a.updated));
                List<Object> list = new ArrayList<>();
                for (Dialog d : mine) list.add(dialogJson(d, u));
                return m("list", list, "total", list.size(), "more", false);
            });
        }
        for (String p : new String[]{"dialog/badge", "message/badge"}) {
            r.on("chat", p, q -> {
                User u = st.needUser(q);
                Map<String, Object> per = new LinkedHashMap<>();
                for (Dialog d : st.dialogs.values()) if (d.user == u.id) per.put(String.valueOf(d.id), unread(d));
                return m("count", unread(st, u), "list", per);
            });
        }
        r.on("chat", "dialog/get", q -> {
            User u = st.needUser(q);
            return full(find(q, u), u);
        });
        r.on("chat", "dialog/create", q -> {
            User u = st.needUser(q);
            int company = I(st.company(q.i("company")).get("id"));
            Dialog d = null;
            for (Dialog x : st.dialogs.values()) if (x.user == u.id && x.company == company) d = x;
            boolean fresh = d == null;
            if (fresh) {
                d = new Dialog();
                d.id = (int) ++st.seq;
                d.user = u.id;
                d.company = company;
                st.dialogs.put(d.id, d);
            }
            Msg mine = post(d, u.id, q);
            if (fresh) {
                Msg reply = new Msg();
                reply.id = ++st.seq;
                reply.author = STAFF + company;
                reply.text = "Hello! Thank you for your message, we will answer shortly.";
                d.messages.add(reply);
            }
            Map<String, Object> out = full(d, u);
            out.put("msg", msgJson(mine, u)); // the message just sent, which the chat shows
            return out;
        });
        r.on("chat", "dialog/messages", q -> {
            User u = st.needUser(q);
            Dialog d = find(q, u);
            long last = q.l("last");
            List<Msg> older = new ArrayList<>();
            for (Msg x : d.messages) if (last == 0 || x.id < last) older.add(x);
            List<Object> list = new ArrayList<>();
            int from = Math.max(0, older.size() - 20);
            for (Msg x : older.subList(from, older.size())) list.add(0, msgJson(x, u)); // newest first, as the app reads
            return m("list", list, "total", d.messages.size(), "more", from > 0);
        });
        r.on("chat", "dialog/message", q -> {
            User u = st.needUser(q);
            return msgJson(post(find(q, u), u.id, q), u);
        });
        r.on("chat", "dialog/read", q -> {
            User u = st.needUser(q);
            Dialog d = find(q, u);
            List<Integer> ids = q.ints("msg");
            for (Msg x : d.messages) if (x.author != u.id && (ids.isEmpty() || ids.contains((int) x.id))) x.read = true;
            return m("success", true, "badge", unread(d));
        });
        r.on("chat", "message/get", q -> {
            User u = st.needUser(q);
            return msgJson(msg(u, q.l("id")), u);
        });
        r.on("chat", "message/readers", q -> {
            User u = st.needUser(q);
            Msg x = msg(u, q.l("id"));
            Dialog d = st.dialogs.get(dialogOf(x));
            List<Object> readers = new ArrayList<>();
            if (x.read) readers.add(m("date", x.date, "user", chatUser(x.author == u.id ? STAFF + d.company : u.id)));
            return m("title", readers.size(), "list", readers);
        });
        r.on("chat", "message/remove", q -> {
            User u = st.needUser(q);
            Msg x = msg(u, q.l("id"));
            if (x.author != u.id) throw new ApiEx("ACCESS_DENIED", "Only your own messages can be removed");
            st.dialogs.get(dialogOf(x)).messages.remove(x);
            return m("success", true);
        });
        r.on("chat", "dialog/exit", q -> {
            User u = st.needUser(q);
            st.dialogs.remove(find(q, u).id);
            return m("success", true);
        });
        r.on("chat", "dialog/favorite", q -> {
            User u = st.needUser(q);
            Dialog d = find(q, u);
            d.favorite = !d.favorite;
            return m("favorite", d.favorite);
        });
        r.on("chat", "dialog/notify", q -> {
            User u = st.needUser(q);
            Dialog d = find(q, u);
            d.notify = !d.notify;
            return m("notify", d.notify);
        });
        r.on("chat", "dialog/writing", q -> {
            find(q, st.needUser(q));
            return m("success", true);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static long now() { return System.currentTimeMillis() / 1000; }

    /** By dialog id, else by company; DIALOG_NOT_FOUND (HTTP 404) when the user has none. */
    private Dialog find(Req q, User u) {
        int id = q.i("dialog", "dialog_id", "id");
        int company = q.i("company");
        for (Dialog d : st.dialogs.values())
            if (d.user == u.id && (id != 0 ? d.id == id : company != 0 && d.company == company)) return d;
        throw new ApiEx("DIALOG_NOT_FOUND", "Dialog not found", 404);
    }

    private Msg post(Dialog d, int author, Req q) {
        Msg x = new Msg();
        x.id = ++st.seq;
        x.author = author;
        x.text = q.s("text");
        for (int f : q.ints("files")) if (st.files.containsKey((long) f)) x.files.add((long) f);
        if (x.text.isBlank() && x.files.isEmpty()) throw new ApiEx("EMPTY_MESSAGE", "Write a message");
        d.messages.add(x);
        d.updated = x.date;
        return x;
    }

    private Msg msg(User u, long id) {
        for (Dialog d : st.dialogs.values())
            if (d.user == u.id) for (Msg x : d.messages) if (x.id == id) return x;
        throw new ApiEx("MESSAGE_NOT_FOUND", "Message not found");
    }

    private int dialogOf(Msg x) {
        for (Dialog d : st.dialogs.values()) if (d.messages.contains(x)) return d.id;
        return 0;
    }

    private static int unread(Dialog d) {
        int n = 0;
        for (Msg x : d.messages) if (x.author != d.user && !x.read) n++;
        return n;
    }

    static int unread(Store st, User u) {
        int n = 0;
        for (Dialog d : st.dialogs.values()) if (d.user == u.id) n += unread(d);
        return n;
    }

    private Map<String, Object> chatUser(int id) {
        if (id > STAFF) {
            Map<String, Object> c = st.company(id - STAFF);
            return m("id", id, "name", c.get("name"), "icon", st.url(c.get("image")), "role", "support", "online", 1);
        }
        User u = st.users.get(id);
        return m("id", id, "name", u == null ? "" : u.name, "icon", u == null ? "" : u.iconLink, "role", "user", "online", 0);
    }

    private Map<String, Object> msgJson(Msg x, User u) {
        List<Object> files = new ArrayList<>();
        // the app's ServerImage shape: the type, then a JSON array as text (server, id, name)
        for (long f : x.files) files.add(List.of("image", "[\"1\",\"" + f + "\",\"" + f + "\"]"));
        return m("id", x.id, "dialog", dialogOf(x), "user_id", x.author, "user", x.author, "text", x.text,
                "files", files, "date", x.date, "added", x.date, "read", x.read, "is_from_me", x.author == u.id, "system", 0);
    }

    private Map<String, Object> dialogJson(Dialog d, User u) {
        Map<String, Object> c = st.company(d.company);
        Msg last = d.messages.isEmpty() ? null : d.messages.get(d.messages.size() - 1);
        return m("id", d.id, "name", c.get("name"), "icon", st.url(c.get("image")), "online", 1, "badge", unread(d),
                "msg", last == null ? null : msgJson(last, u), "company", st.companyJson(c, u), "concept", "support",
                "role", "user", "notify", d.notify, "date", d.updated, "created", d.created, "users_count", 2,
                "is_favorite", d.favorite);
    }

    private Map<String, Object> full(Dialog d, User u) {
        Map<String, Object> users = new LinkedHashMap<>();
        users.put(String.valueOf(u.id), chatUser(u.id));
        users.put(String.valueOf(STAFF + d.company), chatUser(STAFF + d.company));
        List<Object> msgs = new ArrayList<>();
        for (Msg x : d.messages) msgs.add(0, msgJson(x, u)); // newest first, as the app reads
        Map<String, Object> dj = dialogJson(d, u);
        return m("dialog", dj, "users", m("list", users, "total", users.size(), "more", false), "msg", dj.get("msg"),
                "messages", m("list", msgs, "total", msgs.size(), "more", false));
    }
}
