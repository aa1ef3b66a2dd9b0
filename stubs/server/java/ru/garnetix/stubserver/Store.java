/*
 * Stand-in for the app's booking backend: the in-memory store, seeded from /seed.json, with the
 * free-slot calculation and the JSON shapes shared by several endpoints.
 */
package ru.garnetix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.garnetix.stubserver.StubServer.ApiEx;
import ru.garnetix.stubserver.StubServer.Req;

final class Store {

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    final String base;
    final Map<String, Object> seed;
    final Map<String, Object> currency;
    final int daysAhead, slotMinutes;
    final Map<Integer, Map<String, Object>> cities, categories, companies, services, masters, deals, examples,
            templates, groups;
    final List<Map<String, Object>> reviews = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> social = new HashMap<>();        // "name:access_token" -> user id
    final Map<String, String[]> keys = new HashMap<>();          // key_token -> {number, type}
    final Map<String, String> botSessions = new HashMap<>();    // messenger-bot session id -> confirmed number
    final Map<String, Map<String, Object>> referralCodes = new LinkedHashMap<>(); // user:company:offer:master:service -> code
    final Map<Long, Appt> appts = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> payments = new HashMap<>(); // pay id -> payment
    final Map<Long, Object[]> files = new HashMap<>();          // id -> {bytes, ext, name}
    final Map<Integer, Integer> exampleLikes = new HashMap<>();  // example id -> extra likes
    final Map<Integer, ChatApi.Dialog> dialogs = new LinkedHashMap<>();
    final List<Map<String, String>> complaints = new ArrayList<>();
    long seq = 10_000;

    /** A registered user; secrets stay here and never reach JSON. */
    static final class User {
        int id, cityId, emailConfirmed, sharesPush;
        String name, number, password, email, code;
        long iconId;
        String iconLink = "";
        final Set<Integer> favorites = new LinkedHashSet<>(), likes = new LinkedHashSet<>();
        final List<Map<String, Object>> ops = new ArrayList<>(), discounts = new ArrayList<>();
    }

    /** A reservation (status reserved), a booking (booked) or a group-class place. */
    static final class Appt {
        long id;
        String kind = "service", status = "reserved", comment = "", group = "", promo = "";
        int user, company, master, share, promoPercent, groupService, place;
        LocalDate date;
        LocalTime time;
        List<Integer> services = new ArrayList<>();
        final Map<Integer, Double> costs = new HashMap<>(); // service id -> its cost when booked
        boolean hidden, prepaid, reviewDone;
    }

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            seed = M(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> settings = M(seed.get("settings"));
        currency = M(settings.get("currency"));
        daysAhead = I(settings.get("days_ahead"));
        slotMinutes = I(settings.get("slot_minutes"));
        cities = index("cities");
        categories = index("categories");
        companies = index("companies");
        services = index("services");
        masters = index("masters");
        deals = index("deals");
        examples = index("examples");
        templates = index("certificate_templates");
        groups = index("group_services");
        LocalDateTime now = LocalDateTime.now();
        for (Object o : A(seed.get("reviews"))) {
            Map<String, Object> r = new LinkedHashMap<>(M(o));
            r.put("datetime", now.minusDays(I(r.get("days_ago"))).withNano(0).format(DT));
            reviews.add(r);
        }
        for (Object o : A(seed.get("users"))) seedUser(M(o), now);
    }

    private Map<Integer, Map<String, Object>> index(String key) {
        Map<Integer, Map<String, Object>> out = new LinkedHashMap<>();
        for (Object o : A(seed.get(key))) out.put(I(M(o).get("id")), M(o));
        return out;
    }

    private void seedUser(Map<String, Object> s, LocalDateTime now) {
        User u = new User();
        u.id = I(s.get("id"));
        u.name = S(s.get("name"));
        u.number = digits(S(s.get("number")));
        u.password = S(s.get("password"));
        u.email = S(s.get("email"));
        u.emailConfirmed = I(s.get("email_confirmed"));
        u.code = S(s.get("code"));
        u.cityId = I(s.get("city_id"));
        for (Object f : A(s.get("favorites"))) u.favorites.add(I(f));
        for (Object d : A(s.get("discounts"))) u.discounts.add(M(d));
        for (Object o : A(s.get("operations"))) {
            Map<String, Object> op = new LinkedHashMap<>(M(o));
            op.put("insert", now.minusDays(I(op.get("days_ago"))).withNano(0).format(DT));
            op.put("id", String.valueOf(++seq));
            u.ops.add(op);
        }
        users.put(u.id, u);
        tokens.put(S(s.get("token")), u.id);
        for (Object o : A(s.get("past_visits"))) {
            Map<String, Object> v = M(o);
            Appt a = new Appt();
            a.id = ++seq;
            a.user = u.id;
            a.company = I(v.get("company_id"));
            a.master = I(v.get("master_id"));
            a.status = "booked";
            a.date = LocalDate.now().minusDays(I(v.get("days_ago")));
            a.time = LocalTime.parse(S(v.get("time")));
            for (Object id : A(v.get("services"))) a.services.add(I(id));
            a.reviewDone = B(v.get("reviewed"));
            for (Map.Entry<String, Object> c : M(v.get("costs")).entrySet()) a.costs.put(Integer.parseInt(c.getKey()), D(c.getValue()));
            appts.put(a.id, a);
        }
    }

    // ---------------------------------------------------------------- users and tokens

    User user(Req r) {
        Integer id = tokens.get(r.token());
        return id == null ? null : users.get(id);
    }

    User needUser(Req r) {
        User u = user(r);
        if (u == null) throw new ApiEx("USER_NOT_AUTHORIZED", "Please log in", 401);
        return u;
    }

    User byNumber(String number) {
        String d = digits(number);
        for (User u : users.values()) if (!d.isEmpty() && d.equals(u.number)) return u;
        return null;
    }

    String newToken(User u) {
        String t = "tok-" + u.id + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        tokens.put(t, u.id);
        return t;
    }

    // ---------------------------------------------------------------- free time

    List<Map<String, Object>> mastersOf(int company) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : masters.values()) if (I(w.get("company_id")) == company) out.add(w);
        return out;
    }

    /** Masters of the company doing all the services (or just the given master). */
    List<Map<String, Object>> eligible(int company, Collection<Integer> svc, int master) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : mastersOf(company)) {
            if (master != 0 && I(w.get("id")) != master) continue;
            List<Integer> does = new ArrayList<>();
            for (Object s : A(w.get("services"))) does.add(I(s));
            if (does.containsAll(svc)) out.add(w);
        }
        return out;
    }

    int duration(Collection<Integer> svc) {
        int d = 0;
        for (int s : svc) d += I(service(s).get("time"));
        return Math.max(d, slotMinutes);
    }

    LocalTime[] hours(Map<String, Object> m) {
        List<Object> h = A(m.containsKey("hours") ? m.get("hours") : company(I(m.get("company_id"))).get("hours"));
        return new LocalTime[]{LocalTime.parse(S(h.get(0))), LocalTime.parse(S(h.get(1)))};
    }

    boolean worksOn(Map<String, Object> m, LocalDate d) {
        Object off = m.containsKey("days_off") ? m.get("days_off") : company(I(m.get("company_id"))).get("days_off");
        for (Object o : A(off)) if (I(o) == d.getDayOfWeek().getValue()) return false;
        return true;
    }

    boolean isFree(int masterId, LocalDate d, LocalTime t, int dur, Set<Long> ignore) {
        Map<String, Object> m = masters.get(masterId);
        if (m == null || !worksOn(m, d) || d.isAfter(LocalDate.now().plusDays(daysAhead))) return false;
        LocalTime[] h = hours(m);
        int start = t.toSecondOfDay() / 60, end = start + dur;
        if (start < h[0].toSecondOfDay() / 60 || end > h[1].toSecondOfDay() / 60) return false;
        if (!d.atTime(t).isAfter(LocalDateTime.now())) return false;
        for (Appt a : appts.values()) {
            if (!a.kind.equals("service") || a.master != masterId || !a.date.equals(d) || ignore.contains(a.id)) continue;
            int as = a.time.toSecondOfDay() / 60, ae = as + duration(a.services);
            if (start < ae && as < end) return false;
        }
        return true;
    }

    /** One booking step: a master (0 = any) and the services done in a row. */
    static final class Spec {
        int master;
        final List<Integer> services = new ArrayList<>();
    }

    /** Masters for the consecutive specs starting at t, or null when the chain does not fit. */
    int[] chain(int company, List<Spec> specs, LocalDate d, LocalTime t, Set<Long> ignore) {
        int[] chosen = new int[specs.size()];
        LocalTime cur = t;
        for (int k = 0; k < specs.size(); k++) {
            Spec s = specs.get(k);
            int dur = duration(s.services);
            chosen[k] = 0;
            for (Map<String, Object> w : eligible(company, s.services, s.master)) {
                if (isFree(I(w.get("id")), d, cur, dur, ignore)) {
                    chosen[k] = I(w.get("id"));
                    break;
                }
            }
            if (chosen[k] == 0) return null;
            cur = cur.plusMinutes(dur);
        }
        return chosen;
    }

    List<LocalTime> chainTimes(int company, List<Spec> specs, LocalDate d, Set<Long> ignore) {
        List<LocalTime> out = new ArrayList<>();
        LocalTime[] h = hours(company(company));
        for (LocalTime t = h[0]; t.isBefore(h[1]); t = t.plusMinutes(slotMinutes)) {
            if (chain(company, specs, d, t, ignore) != null) out.add(t);
            if (t.plusMinutes(slotMinutes).isBefore(t)) break;
        }
        return out;
    }

    // ---------------------------------------------------------------- lookups

    Map<String, Object> company(int id) { return need(companies, id, "COMPANY_NOT_FOUND", "Company not found"); }

    Map<String, Object> service(int id) { return need(services, id, "SERVICE_NOT_FOUND", "Service not found"); }

    Map<String, Object> master(int id) { return need(masters, id, "MASTER_NOT_FOUND", "Master not found"); }

    static Map<String, Object> need(Map<Integer, Map<String, Object>> map, int id, String code, String msg) {
        Map<String, Object> v = map.get(id);
        if (v == null) throw new ApiEx(code, msg);
        return v;
    }

    Appt ownAppt(User u, long id) {
        Appt a = appts.get(id);
        if (a == null || a.user != u.id) throw new ApiEx("RECORD_NOT_FOUND", "Appointment not found");
        return a;
    }

    Map<String, Object> dealOf(int id) { return id == 0 ? null : deals.get(id); }

    double price(Appt a) {
        if (a.kind.equals("group")) return D(groups.get(a.groupService).get("cost"));
        double sum = 0;
        Map<String, Object> deal = dealOf(a.share);
        for (int s : a.services) sum += servicePrice(service(s), deal);
        return round(sum * (100 - a.promoPercent) / 100.0);
    }

    double servicePrice(Map<String, Object> s, Map<String, Object> deal) {
        double cost = D(s.get("cost"));
        if (deal != null && A(deal.get("services")).stream().anyMatch(x -> I(x) == I(s.get("id"))))
            cost = cost * (100 - I(deal.get("discount_value"))) / 100.0;
        return round(cost);
    }

    // ---------------------------------------------------------------- JSON shapes

    String url(Object path) {
        String p = S(path);
        return p.isEmpty() || p.startsWith("http") ? p : base + p + (p.contains(".") ? "" : ".png");
    }

    Map<String, Object> image(Object path) {
        String u = url(path);
        return m("small", u, "medium", u, "big", u);
    }

    Map<String, Object> currencyJson() {
        return m("id", currency.get("id"), "abbr", currency.get("abbr"), "title", currency.get("title"),
                "iso", currency.get("title"));
    }

    List<String> categoryNames(Map<String, Object> c) {
        List<String> out = new ArrayList<>();
        for (Object id : A(c.get("categories"))) out.add(S(categories.get(I(id)).get("name")));
        return out;
    }

    /** Company for the catalog (CompanyDeserializer keys) plus reflection-style extras. */
    Map<String, Object> companyJson(Map<String, Object> c, User u) {
        int id = I(c.get("id"));
        LocalTime[] h = hours(c);
        List<Object> schedule = new ArrayList<>();
        String[] days = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
        for (int d = 1; d <= 7; d++) {
            boolean off = false;
            for (Object x : A(c.get("days_off"))) off |= I(x) == d;
            schedule.add(m("day", days[d - 1], "work_from", off ? "" : h[0].format(HM), "work_to", off ? "" : h[1].format(HM)));
        }
        String img = url(c.get("image"));
        Map<String, Object> out = m("id", id, "name", c.get("name"), "description", c.get("description"),
                "street", c.get("street"), "house", c.get("house"),
                "lat", S(c.get("lat")), "lng", S(c.get("lng")), "phones", c.get("phones"),
                "rating", c.get("rating"), "vip", B(c.get("vip")) ? 1 : 0, "vip_tariff", B(c.get("vip")),
                "infav", u != null && u.favorites.contains(id), "is_favorites", u != null && u.favorites.contains(id),
                "image", m("thumb", img, "origin", img), "images", image(c.get("image")), "icon", img,
                "background", m("id", id, "url", url(c.get("background"))),
                "backgrounds", List.of(url(c.get("background"))), "currency", currencyJson(),
                "schedule", schedule, "schedules", schedule, "categories", categoryNames(c),
                "titles", m("service", "Service", "services", "Services", "resource", "Master", "resources", "Masters",
                        "group", "Group class", "groups", "Group classes"),
                "distance", 500 * id, "is_freelancer", false, "can_send_message", true, "link", c.get("site"),
                "city_id", c.get("city_id"), "prepayment", c.get("prepayment"));
        if (c.get("award") != null) out.put("award", c.get("award"));
        if (u != null && u.ops.stream().anyMatch(o -> I(o.get("company_id")) == id))
            out.put("client_info", m("balance", AuthApi.total(u, "balance", id), "bonus", AuthApi.bonus(u, id)));
        return out;
    }

    Map<String, Object> companyShort(Map<String, Object> c) {
        return m("id", c.get("id"), "name", c.get("name"), "image", image(c.get("image")),
                "categories", categoryNames(c), "vip_tariff", B(c.get("vip")));
    }

    Map<String, Object> serviceJson(Map<String, Object> s, Map<String, Object> deal) {
        double cost = D(s.get("cost")), price = servicePrice(s, deal);
        Map<String, Object> out = m("id", s.get("id"), "name", s.get("name"), "cost", cost, "time", s.get("time"),
                "floating", false, "description", s.get("description"), "image", url(s.get("image")),
                "icon", m("id", s.get("id"), "url", url(s.get("image"))), "category_id", s.get("category_id"),
                "record_cost", cost, "record_time", s.get("time"), "record_floating", false);
        if (price != cost) {
            out.put("price", price);
            out.put("discount", (int) Math.round(100 - price * 100 / cost));
        }
        return out;
    }

    Map<String, Object> workerJson(Map<String, Object> w, User u) {
        int id = I(w.get("id"));
        double rating = reviews.stream().filter(r -> I(r.get("master_id")) == id).mapToDouble(r -> D(r.get("rating")))
                .average().orElse(0);
        String img = url(w.get("image"));
        return m("id", id, "name", w.get("name"), "username", w.get("name"), "title", w.get("name"),
                "image", img, "thumb", img, "icon", img, "post", w.get("post"), "category", w.get("category"),
                "description", w.get("description"), "phone", w.get("phone"), "company_id", w.get("company_id"),
                "infav", u != null && u.favorites.contains(I(w.get("company_id"))), "rating", round(rating),
                "services", A(w.get("services")).size());
    }

    Map<String, Object> dealJson(Map<String, Object> d) {
        Map<String, Object> c = company(I(d.get("company_id")));
        Map<String, Object> cat = categories.get(I(d.get("category_id")));
        return m("id", d.get("id"), "name", d.get("name"), "discount_value", d.get("discount_value"),
                "description", d.get("description"), "view", d.get("views"), "icon", url(d.get("image")),
                "gallery", List.of(url(d.get("image"))), "company_id", c.get("id"), "company_name", c.get("name"),
                "company_image", url(c.get("image")), "company_street", c.get("street"), "company_house", c.get("house"),
                "company_vip_tariff", B(c.get("vip")), "company_rating", c.get("rating"),
                "time_stop", LocalDate.now().plusDays(I(d.get("days_left"))).atTime(23, 59).format(DT),
                "used_count", appts.values().stream().filter(a -> a.share == I(d.get("id"))).count(),
                "link", base + "en/db/promo#deal" + d.get("id"),
                "categories", cat == null ? List.of() : List.of(m("id", cat.get("id"), "name", cat.get("name"))),
                "count_elements", A(d.get("services")).size());
    }

    /** Entry (bookings, user/record, record/update). */
    Map<String, Object> entryJson(Appt a) {
        Map<String, Object> c = company(a.company);
        List<Object> svc = new ArrayList<>();
        List<Object> workers = new ArrayList<>();
        LocalDateTime start = a.date.atTime(a.time);
        int dur;
        if (a.kind.equals("group")) {
            Map<String, Object> g = groups.get(a.groupService);
            dur = I(g.get("time"));
            svc.add(m("id", g.get("id"), "name", g.get("name"), "cost", g.get("cost"), "time", dur));
            workers.add(workerJson(master(I(g.get("master_id"))), null));
        } else {
            dur = duration(a.services);
            for (int s : a.services) svc.add(serviceJson(service(s), dealOf(a.share)));
            workers.add(workerJson(master(a.master), null));
        }
        boolean future = start.isAfter(LocalDateTime.now());
        Map<String, Object> out = m("id", a.id, "type", a.kind, "time", start.format(DT),
                "time_to", start.plusMinutes(dur).format(DT), "status", a.status.equals("booked") ? 1 : 0,
                "comment", a.comment, "currency", currencyJson(), "company", companyJson(c, null), "services", svc,
                "employees", workers, "price", price(a),
                "rules", List.of(m("icon", "clock", "value", "Free cancellation up to " + c.get("cancel_hours") + " h before the visit")),
                "rule", a.kind.equals("service"),
                "confirmation", "Please arrive 5 minutes early", "showCancel", future, "prepaid", a.prepaid,
                "rating", reviews.stream().filter(r -> I(r.get("record_id")) == a.id).mapToInt(r -> I(r.get("rating"))).findFirst().orElse(0));
        if (!a.promo.isEmpty()) out.put("promocode", promocodeJson(a.promo));
        return out;
    }

    Map<String, Object> promocodeJson(String code) {
        for (Object o : A(seed.get("promocodes"))) {
            Map<String, Object> p = M(o);
            if (S(p.get("code")).equalsIgnoreCase(code))
                return m("id", S(p.get("id")), "code", p.get("code"), "comment", p.get("comment"));
        }
        return null;
    }

    Map<String, Object> conditions(Appt a) {
        Map<String, Object> c = company(a.company);
        return m("appointmentId", a.id, "description", "Terms of " + c.get("name"),
                "items", List.of(m("title", "Cancellation", "description",
                        "Free cancellation up to " + c.get("cancel_hours") + " hours before the visit",
                        "positions", List.of(m("line1", "Prepayment", "line2", I(c.get("prepayment")) + "%")))));
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> M(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    static List<Object> A(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static int I(Object o) { return (int) D(o); }

    static double D(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? 0 : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String S(Object o) { return o == null ? "" : o instanceof Double && (Double) o % 1 == 0 ? String.valueOf(((Double) o).longValue()) : o.toString(); }

    static boolean B(Object o) { return o instanceof Boolean ? (Boolean) o : I(o) != 0; }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    /** Pages a list by limit/offset (limit 0 = everything). */
    static <T> List<T> page(List<T> all, int limit, int offset) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }
}
