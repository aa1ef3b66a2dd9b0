/*
 * Stand-in for the app's booking backend: free dates and times, reservations, confirmation,
 * moving and cancelling, my appointments, promo codes, prepayment and group classes.
 */
package ru.garnetix.stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.garnetix.stubserver.Store.Appt;
import ru.garnetix.stubserver.Store.Spec;
import ru.garnetix.stubserver.Store.User;
import ru.garnetix.stubserver.StubServer.ApiEx;
import ru.garnetix.stubserver.StubServer.Req;
import ru.garnetix.stubserver.StubServer.Router;

import static ru.garnetix.stubserver.Store.*;

final class BookingApi {
    private static final Pattern MASTERS = Pattern.compile("^masters\\[(\\d+)\\]\\[(\\d+)\\]\\[(\\d+)\\]$");
    private static final Pattern BOOKING = Pattern.compile("^booking\\[([^\\]]+)\\]$");
    private static final Pattern RECORD = Pattern.compile("^records\\[(\\d+)\\](\\[comment\\])?$");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd"), HHMM = DateTimeFormatter.ofPattern("HHmm");
    private final Store st;

    BookingApi(Store st) { this.st = st; }

    void register(Router r) {
        // ---- free dates and times
        r.on("legacy", "record/getdays", q -> {
            int company = company(q);
            List<Spec> specs = specs(q, company);
            List<Object> out = new ArrayList<>();
            for (LocalDate d : days(q)) if (!times(q, company, specs, d).isEmpty()) out.add(d.toString());
            return out;
        });
        r.on("legacy", "record/multi_gettimeslist", q -> {
            int company = company(q);
            List<Spec> specs = specs(q, company);
            if (!q.s("date").isEmpty()) return tiles(times(q, company, specs, date(q.s("date"))));
            List<Object> out = new ArrayList<>();
            for (LocalDate d : days(q)) {
                List<LocalTime> ts = times(q, company, specs, d);
                if (ts.isEmpty()) continue;
                out.add(m("day", d.toString(), "writable", m("night", any(ts, 0, 6), "morning", any(ts, 6, 12),
                        "day", any(ts, 12, 18), "evening", any(ts, 18, 24))));
            }
            return out;
        });
        r.on("legacy", "v1/record/gettimeslist", q -> {
            int company = company(q);
            Spec spec = specs(q, company).get(0);
            LocalDate d = date(q.s("date"));
            int dur = st.duration(spec.services);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : st.eligible(company, spec.services, spec.master)) {
                List<LocalTime> times = new ArrayList<>();
                LocalTime[] h = st.hours(w);
                for (LocalTime t = h[0]; t.isBefore(h[1]); t = t.plusMinutes(st.slotMinutes))
                    if (st.isFree(I(w.get("id")), d, t, dur, ignored(q))) times.add(t);
                if (times.isEmpty()) continue;
                Map<String, Object> svc = st.serviceJson(st.service(spec.services.get(0)), st.dealOf(q.i("share")));
                svc.put("time", dur);
                out.add(m("master", m("id", w.get("id"), "title", w.get("name"), "image", st.image(w.get("image"))),
                        "service", svc, "worktime", tiles(times)));
            }
            return out;
        });

        // ---- reservation, confirmation, cancel, move
        r.on("api", "record/reservation", q -> reserve(q, st.needUser(q)));
        r.on("api", "record/edit", q -> {
            User u = st.needUser(q);
            if (!q.s("date").isEmpty() && !q.s("time").isEmpty()) return reserve(q, u);
            List<Object> ids = new ArrayList<>();
            for (long id : ownIds(q, u)) {
                Appt a = st.ownAppt(u, id);
                if (q.p.containsKey("comment")) a.comment = q.s("comment");
                ids.add(id);
            }
            return m("record", ids);
        });
        r.on("legacy", "record/multi_reservation_cancel", q -> {
            User u = st.needUser(q);
            if (allIds(q).isEmpty()) throw new ApiEx("RECORD_NOT_FOUND", "No reservation to cancel");
            int n = 0;
            for (long id : allIds(q)) {
                Appt a = st.appts.get(id);
                if (a != null && a.user == u.id && a.status.equals("reserved")) {
                    st.appts.remove(id);
                    n++;
                }
            }
            return m("success", true, "cancelled", n);
        });
        r.on("legacy", "record/multi_reservation_confirm", q -> {
            User u = st.needUser(q);
            Map<Long, String> recs = new LinkedHashMap<>();
            for (String[] e : q.kv) {
                Matcher mm = RECORD.matcher(e[0]);
                if (!mm.matches()) continue;
                long id = Long.parseLong(mm.group(1));
                String old = recs.getOrDefault(id, "");
                recs.put(id, mm.group(2) == null ? old : e[1].equals("null") ? "" : e[1]);
            }
            if (recs.isEmpty()) throw new ApiEx("333", "Nothing to confirm, please choose the time again");
            List<Appt> list = new ArrayList<>();
            for (long id : recs.keySet()) {
                Appt a = st.appts.get(id);
                if (a == null || a.user != u.id) throw new ApiEx("333", "The reservation has expired, please choose the time again");
                if (a.status.equals("reserved") && I(st.company(a.company).get("prepayment")) > 0 && !a.prepaid)
                    throw new ApiEx("PREPAYMENT_REQUIRED", "Please pay the prepayment first");
                list.add(a);
            }
            for (Appt a : list) {
                a.status = "booked";
                if (!recs.get(a.id).isEmpty()) a.comment = recs.get(a.id);
            }
            Appt first = list.get(0);
            return m("success", true, "message", "You are booked at " + st.company(first.company).get("name") + " on "
                    + first.date + " at " + first.time.format(HM));
        });
        r.on("legacy", "record/update", q -> {
            User u = st.needUser(q);
            Appt b = st.ownAppt(u, q.l("record_id"));
            Appt res = st.appts.get(q.l("reservation_id"));
            if (res != null && res.user == u.id && res.status.equals("reserved")) {
                st.appts.remove(res.id);
                b.date = res.date;
                b.time = res.time;
                b.master = res.master;
            } else {
                LocalDate d = date(q.s("date"));
                LocalTime t = time(q.s("time"));
                int master = q.i("master_id", "master");
                if (master == 0) master = b.master;
                if (!st.isFree(master, d, t, st.duration(b.services), Set.of(b.id)))
                    throw new ApiEx("606", "This time has just been taken, please choose another one");
                b.date = d;
                b.time = t;
                b.master = master;
            }
            return st.entryJson(b);
        });

        // ---- my appointments
        r.on("api", "user/bookings", q -> {
            User u = st.needUser(q);
            boolean past = q.s("past").equals("1");
            LocalDateTime now = LocalDateTime.now();
            List<Appt> found = new ArrayList<>();
            for (Appt a : st.appts.values()) {
                if (a.user != u.id || !a.status.equals("booked") || a.hidden && past) continue;
                boolean isPast = end(a).isBefore(now);
                if (isPast == past) found.add(a);
            }
            Comparator<Appt> byTime = Comparator.comparing(a -> a.date.atTime(a.time));
            found.sort(past ? byTime.reversed() : byTime);
            List<Object> list = new ArrayList<>();
            for (Appt a : page(found, q.i("limit"), q.i("offset"))) list.add(st.entryJson(a));
            return m("list", list, "total", found.size(), "more", q.i("offset") + list.size() < found.size());
        });
        r.on("legacy", "user/record", q -> st.entryJson(st.ownAppt(st.needUser(q), q.l("id"))));
        r.on("api", "booking/remove", q -> {
            Appt a = st.ownAppt(st.needUser(q), q.l("id"));
            if (end(a).isBefore(LocalDateTime.now())) throw new ApiEx("RECORD_PAST", "A past visit cannot be cancelled");
            st.appts.remove(a.id);
            return m("success", true, "message", "The appointment is cancelled");
        });
        r.on("api", "booking/hide", q -> {
            st.ownAppt(st.needUser(q), q.l("id")).hidden = true;
            return m("success", true, "message", "Hidden");
        });
        for (String p : new String[]{"record/hide_all", "user/archive_clear"}) {
            r.on(p.startsWith("user") ? "legacy" : "api", p, q -> {
                User u = st.needUser(q);
                for (Appt a : st.appts.values()) if (a.user == u.id && end(a).isBefore(LocalDateTime.now())) a.hidden = true;
                return m("success", true, "message", "Archive cleared");
            });
        }

        // ---- promo codes, rules, prices
        r.on("api", "promocode/apply", q -> {
            User u = st.needUser(q);
            Map<String, Object> p = null;
            for (Object o : A(st.seed.get("promocodes"))) if (S(M(o).get("code")).equalsIgnoreCase(q.s("promocode"))) p = M(o);
            if (p == null) throw new ApiEx("PROMOCODE_NOT_FOUND", "Promo code not found");
            Map<String, Object> prices = new LinkedHashMap<>();
            for (long id : longs(q.arr("appointment"))) {
                Appt a = st.ownAppt(u, id);
                a.promo = S(p.get("code"));
                a.promoPercent = I(p.get("percent"));
                prices.put(String.valueOf(id), st.price(a));
            }
            if (prices.isEmpty()) throw new ApiEx("RECORD_NOT_FOUND", "Appointment not found");
            Map<String, Object> out = st.promocodeJson(S(p.get("code")));
            out.put("prices", prices);
            return out;
        });
        r.on("api", "promocode/cancel", q -> {
            User u = st.needUser(q);
            for (long id : longs(q.arr("appointment"))) {
                Appt a = st.ownAppt(u, id);
                a.promo = "";
                a.promoPercent = 0;
            }
            return m("success", true);
        });
        r.on("api", "records/rules", q -> {
            Appt a = st.appts.get(q.l("id"));
            if (a == null) throw new ApiEx("RECORD_NOT_FOUND", "Appointment not found");
            return m("record", List.of(a.id), "conditions", List.of(st.conditions(a)));
        });
        r.on("api", "record/check_price", q -> {
            Appt a = st.ownAppt(st.needUser(q), q.l("id"));
            List<Object> svc = new ArrayList<>();
            for (int s : a.services) {
                // The booking's own cost against today's: a changed price asks the user to agree first.
                Map<String, Object> j = st.serviceJson(st.service(s), st.dealOf(a.share));
                j.put("record_cost", a.costs.getOrDefault(s, D(j.get("cost"))));
                svc.add(j);
            }
            return m("employee", st.workerJson(st.master(a.master), null), "services", svc);
        });

        // ---- group classes
        r.on("api", "groupbooking/service_list", q -> {
            List<Object> list = new ArrayList<>();
            Set<String> dates = new java.util.TreeSet<>();
            for (Map<String, Object> g : groupsOf(q.i("company"))) {
                List<String[]> sessions = sessions(g, q);
                sessions.forEach(s -> dates.add(s[1]));
                if (!sessions.isEmpty()) list.add(groupJson(st, g));
            }
            List<Object> page = page(list, q.i("limit"), q.i("offset"));
            return m("dates", new ArrayList<>(dates), "months", months(dates),
                    "services", m("list", page, "total", list.size(), "more", q.i("offset") + page.size() < list.size()));
        });
        r.on("api", "groupbooking/service_item", q -> {
            Map<String, Object> g = group(q.i("service"));
            if (I(g.get("company_id")) != q.i("company")) throw new ApiEx("SERVICE_NOT_FOUND", "Group class not found");
            return groupJson(st, g);
        });
        r.on("api", "groupbooking/booking_list", q -> {
            List<Object> services = new ArrayList<>();
            Set<String> dates = new java.util.TreeSet<>();
            int only = q.i("service");
            for (Map<String, Object> g : groupsOf(q.i("company"))) {
                if (only != 0 && I(g.get("id")) != only) continue;
                List<Object> bookings = new ArrayList<>();
                for (String[] s : sessions(g, q)) {
                    dates.add(s[1]);
                    bookings.add(bookingJson(g, s[0]));
                }
                Map<String, Object> gj = groupJson(st, g);
                gj.put("bookings", bookings);
                services.add(gj);
            }
            return m("months", months(dates), "dates", new ArrayList<>(dates), "services", services, "currency", st.currencyJson());
        });
        r.on("api", "groupbooking/place_list", q -> {
            List<Object> out = new ArrayList<>();
            for (String id : q.arr("booking", "bookings")) {
                Map<String, Object> g = sessionGroup(id);
                Map<String, Object> b = bookingJson(g, id);
                // Booking (the places screen) reads full date-times, the class and its master.
                b.put("time", b.get("date") + " " + b.get("time") + ":00");
                b.put("time_to", b.get("date") + " " + b.get("time_to") + ":00");
                b.put("name", g.get("name"));
                b.put("worker_username", st.master(I(g.get("master_id"))).get("name"));
                b.put("image", st.url(g.get("image")));
                List<Object> places = new ArrayList<>();
                Set<Integer> taken = takenPlaces(id);
                for (int p = 1; p <= I(g.get("places")); p++) places.add(m("id", p, "name", "Place " + p, "free", !taken.contains(p)));
                b.put("places", places);
                out.add(b);
            }
            return m("bookings", out);
        });
        r.on("api", "groupbooking/confirm", q -> {
            User u = st.needUser(q);
            // booking[<session id>] = how many places the user takes there.
            Map<String, Integer> wanted = new LinkedHashMap<>();
            for (String[] e : q.kv) {
                Matcher mm = BOOKING.matcher(e[0]);
                if (mm.matches()) wanted.put(mm.group(1), Math.max(1, I(e[1])));
            }
            if (wanted.isEmpty()) throw new ApiEx("BOOKING_REQUIRED", "Choose a class");
            List<Appt> made = new ArrayList<>();
            for (String id : wanted.keySet()) {
                Map<String, Object> g = sessionGroup(id);
                if (q.i("company") != 0 && I(g.get("company_id")) != q.i("company")) throw new ApiEx("BOOKING_NOT_FOUND", "Class not found");
                if (st.appts.values().stream().anyMatch(a -> a.group.equals(id) && a.user == u.id))
                    throw new ApiEx("ALREADY_BOOKED", "You are already booked for this class");
                Set<Integer> taken = takenPlaces(id);
                for (int k = 0; k < wanted.get(id); k++) {
                    int place = 1;
                    while (place <= I(g.get("places")) && taken.contains(place)) place++;
                    if (place > I(g.get("places"))) throw new ApiEx("NO_PLACES", "No free places left for this class");
                    taken.add(place);
                    String[] parts = id.split("-");
                    Appt a = new Appt();
                    a.id = ++st.seq;
                    a.kind = "group";
                    a.status = "booked";
                    a.user = u.id;
                    a.company = I(g.get("company_id"));
                    a.master = I(g.get("master_id"));
                    a.groupService = I(g.get("id"));
                    a.group = id;
                    a.place = place;
                    a.date = LocalDate.parse(parts[1], YMD);
                    a.time = LocalTime.parse(parts[2], HHMM);
                    a.comment = q.s("comment");
                    made.add(a);
                }
            }
            made.forEach(a -> st.appts.put(a.id, a));
            return m("success", "1", "message", "You are booked for " + groups(made));
        });
    }

    // ---------------------------------------------------------------- reservation

    private Object reserve(Req q, User u) {
        int company = company(q);
        List<Spec> specs = specs(q, company);
        LocalDate d = date(q.s("date"));
        LocalTime t = time(q.s("time"));
        // The user's own appointments named in the request (an earlier choice, or a booking being
        // moved) do not block the new time; earlier reservations are replaced, bookings stay until
        // record/update moves them.
        List<Long> own = ownIds(q, u);
        int[] chosen = st.chain(company, specs, d, t, new HashSet<>(own));
        if (chosen == null) throw new ApiEx("606", "This time has just been taken, please choose another one");
        // Moving a prepaid booking asks for no second payment: the booking keeps its prepayment.
        boolean prepaid = own.stream().anyMatch(id -> st.appts.get(id).prepaid);
        own.stream().filter(id -> st.appts.get(id).status.equals("reserved")).forEach(st.appts::remove);
        List<Object> ids = new ArrayList<>(), conditions = new ArrayList<>();
        double total = 0;
        LocalTime cur = t;
        for (int k = 0; k < specs.size(); k++) {
            Appt a = new Appt();
            a.id = ++st.seq;
            a.user = u.id;
            a.company = company;
            a.master = chosen[k];
            a.date = d;
            a.time = cur;
            a.services.addAll(specs.get(k).services);
            for (int id : a.services) a.costs.put(id, D(st.service(id).get("cost")));
            a.share = q.i("share");
            a.comment = q.s("comment");
            st.appts.put(a.id, a);
            cur = cur.plusMinutes(st.duration(a.services));
            ids.add(a.id);
            conditions.add(st.conditions(a));
            total += st.price(a);
        }
        Map<String, Object> out = m("record", ids, "conditions", conditions, "warning", List.of());
        int percent = I(st.company(company).get("prepayment"));
        if (percent > 0 && !prepaid) {
            String pay = "r" + ids.get(0);
            st.payments.put(pay, m("kind", "reservation", "records", ids, "amount", round(total * percent / 100),
                    "status", "1", "title", "Prepayment " + percent + "% for " + st.company(company).get("name")));
            out.put("acquiringV2", st.base + "pay/" + pay);
            out.put("acquiring", st.base + "pay/" + pay);
        }
        return out;
    }

    /** The payment page's success or failure link was opened. */
    static void paymentResult(Store st, String payId, boolean ok) {
        Map<String, Object> p = st.payments.get(payId);
        if (p == null || !"1".equals(p.get("status"))) return;
        p.put("status", ok ? "2" : "3");
        if (ok && "reservation".equals(p.get("kind"))) {
            for (Object id : A(p.get("records"))) {
                Appt a = st.appts.get((long) D(id));
                if (a != null) {
                    a.prepaid = true;
                    a.status = "booked";
                }
            }
        }
    }

    // ---------------------------------------------------------------- parsing helpers

    private int company(Req q) {
        return I(st.company(q.i("company", "company_id")).get("id"));
    }

    /** masters[i][master][service] keys, else master + service[] (one step). */
    private List<Spec> specs(Req q, int company) {
        TreeMap<Integer, Spec> byIndex = new TreeMap<>();
        for (String[] e : q.kv) {
            Matcher mm = MASTERS.matcher(e[0]);
            if (!mm.matches()) continue;
            Spec s = byIndex.computeIfAbsent(Integer.parseInt(mm.group(1)), k -> new Spec());
            s.master = Integer.parseInt(mm.group(2));
            int svc = Integer.parseInt(mm.group(3));
            if (!s.services.contains(svc)) s.services.add(svc);
        }
        List<Spec> out = new ArrayList<>(byIndex.values());
        if (out.isEmpty()) {
            Spec s = new Spec();
            s.master = q.i("master", "master_id", "worker", "employee");
            for (int id : q.ints("service", "services", "service_id")) if (!s.services.contains(id)) s.services.add(id);
            out.add(s);
        }
        for (Spec s : out) {
            if (s.services.isEmpty()) throw new ApiEx("SERVICE_REQUIRED", "Choose a service");
            for (int id : s.services)
                if (I(st.service(id).get("company_id")) != company) throw new ApiEx("SERVICE_NOT_FOUND", "Service not found");
            if (s.master != 0 && I(st.master(s.master).get("company_id")) != company) throw new ApiEx("MASTER_NOT_FOUND", "Master not found");
        }
        return out;
    }

    private static List<Long> longs(List<String> values) {
        List<Long> out = new ArrayList<>();
        for (String v : values) {
            try {
                out.add((long) Double.parseDouble(v));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return out;
    }

    /** Every numeric value whose key names a record, reservation, appointment or id. */
    private static List<Long> allIds(Req q) {
        List<String> vals = new ArrayList<>();
        for (String[] e : q.kv) if (e[0].matches("^(record|records|reservation|reservations|reservation_id|record_id|appointment|id|ids)\\b.*") && !e[0].endsWith("[comment]")) vals.add(e[1]);
        return longs(vals);
    }

    /** Ids of the user's own appointments named by record_id / records[] / reservation_id. */
    private List<Long> ownIds(Req q, User u) {
        List<Long> out = new ArrayList<>();
        for (long id : longs(q.arr("record_id", "records", "record", "reservation_id")))
            if (st.appts.containsKey(id) && st.appts.get(id).user == u.id && !out.contains(id)) out.add(id);
        return out;
    }

    /** Appointments whose own slot may be reused (moving or re-choosing a time). */
    private Set<Long> ignored(Req q) {
        return new HashSet<>(longs(q.arr("record_id", "records", "record", "reservation_id")));
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim().split("[ T]")[0]);
        } catch (RuntimeException e) {
            throw new ApiEx("BAD_DATE", "Choose a date");
        }
    }

    private static LocalTime time(String s) {
        try {
            String t = s.trim();
            return LocalTime.parse(t.length() > 5 ? t.substring(0, 5) : t.length() == 4 ? "0" + t : t);
        } catch (RuntimeException e) {
            throw new ApiEx("BAD_TIME", "Choose a time");
        }
    }

    /** Days in the booking horizon, filtered by day_month / day_nums[]. */
    private List<LocalDate> days(Req q) {
        List<LocalDate> out = new ArrayList<>();
        List<Integer> nums = q.ints("day_nums", "day_number");
        for (LocalDate d = LocalDate.now(); !d.isAfter(LocalDate.now().plusDays(st.daysAhead)); d = d.plusDays(1)) {
            if (!q.s("day_month").isEmpty() && !d.toString().startsWith(q.s("day_month"))) continue;
            if (!nums.isEmpty() && !nums.contains(d.getDayOfWeek().getValue())) continue;
            out.add(d);
        }
        return out;
    }

    /** Free start times for the chain on a date, filtered by day_parts[]. */
    private List<LocalTime> times(Req q, int company, List<Spec> specs, LocalDate d) {
        List<LocalTime> ts = st.chainTimes(company, specs, d, ignored(q));
        List<String> parts = q.arr("day_parts", "day_part");
        if (!parts.isEmpty()) ts.removeIf(t -> !parts.contains(part(t)));
        return ts;
    }

    private static String part(LocalTime t) {
        int h = t.getHour();
        return h < 6 ? "night" : h < 12 ? "morning" : h < 18 ? "day" : "evening";
    }

    private static boolean any(List<LocalTime> ts, int from, int to) {
        return ts.stream().anyMatch(t -> t.getHour() >= from && t.getHour() < to);
    }

    /** Free start times as the app's time tiles: at most six a part of the day; a part with more is split into six runs, the first taking the extra. */
    private static List<List<String>> tiles(List<LocalTime> ts) {
        Map<String, List<String>> parts = new LinkedHashMap<>();
        for (LocalTime t : ts) parts.computeIfAbsent(part(t), k -> new ArrayList<>()).add(t.format(HM));
        List<List<String>> out = new ArrayList<>();
        for (List<String> part : parts.values()) {
            int n = Math.min(part.size(), 6);
            for (int i = 0, at = 0, len; i < n; i++, at += len) {
                len = part.size() / n + (i < part.size() % n ? 1 : 0);
                out.add(part.subList(at, at + len));
            }
        }
        return out;
    }

    private LocalDateTime end(Appt a) {
        int dur = a.kind.equals("group") ? I(st.groups.get(a.groupService).get("time")) : st.duration(a.services);
        return a.date.atTime(a.time).plusMinutes(dur);
    }

    // ---------------------------------------------------------------- group classes

    static Map<String, Object> groupJson(Store st, Map<String, Object> g) {
        return m("id", g.get("id"), "company_id", g.get("company_id"), "name", g.get("name"), "description", g.get("description"),
                "cost", g.get("cost"), "cost_floating", false, "duration", g.get("time"), "time", g.get("time"),
                "image", st.url(g.get("image")), "currency", st.currencyJson(), "places", g.get("places"),
                "workers", List.of(st.workerJson(st.master(I(g.get("master_id"))), null)),
                "tags", List.of("All levels"), "disable", false);
    }

    private List<Map<String, Object>> groupsOf(int company) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : st.groups.values()) if (company == 0 || I(g.get("company_id")) == company) out.add(g);
        return out;
    }

    private Map<String, Object> group(int id) { return need(st.groups, id, "SERVICE_NOT_FOUND", "Group class not found"); }

    /** Future sessions {id, date}; the id is g&lt;service&gt;-&lt;yyyyMMdd&gt;-&lt;HHmm&gt;. */
    private List<String[]> sessions(Map<String, Object> g, Req q) {
        List<String[]> out = new ArrayList<>();
        List<Integer> nums = q.ints("day_number", "day_nums");
        List<String> parts = q.arr("day_part", "day_parts");
        for (LocalDate d = LocalDate.now(); !d.isAfter(LocalDate.now().plusDays(st.daysAhead)); d = d.plusDays(1)) {
            int dow = d.getDayOfWeek().getValue();
            if (A(g.get("weekdays")).stream().noneMatch(x -> I(x) == dow)) continue;
            if (!q.s("date").isEmpty() && !d.toString().equals(q.s("date"))) continue;
            if (!q.s("month").isEmpty() && !d.toString().startsWith(q.s("month"))) continue;
            if (!nums.isEmpty() && !nums.contains(dow)) continue;
            for (Object t : A(g.get("times"))) {
                LocalTime time = LocalTime.parse(S(t));
                if (!d.atTime(time).isAfter(LocalDateTime.now()) || !parts.isEmpty() && !parts.contains(part(time))) continue;
                out.add(new String[]{"g" + g.get("id") + "-" + d.format(YMD) + "-" + time.format(HHMM), d.toString()});
            }
        }
        return out;
    }

    private Map<String, Object> sessionGroup(String id) {
        Matcher mm = Pattern.compile("^g(\\d+)-(\\d{8})-(\\d{4})$").matcher(id);
        if (!mm.matches()) throw new ApiEx("BOOKING_NOT_FOUND", "Class not found");
        Map<String, Object> g = group(Integer.parseInt(mm.group(1)));
        LocalDateTime at = LocalDate.parse(mm.group(2), YMD).atTime(LocalTime.parse(mm.group(3), HHMM));
        boolean scheduled = A(g.get("times")).stream().anyMatch(t -> LocalTime.parse(S(t)).equals(at.toLocalTime()))
                && A(g.get("weekdays")).stream().anyMatch(x -> I(x) == at.getDayOfWeek().getValue());
        if (!scheduled || !at.isAfter(LocalDateTime.now())) throw new ApiEx("BOOKING_NOT_FOUND", "Class not found");
        return g;
    }

    private Set<Integer> takenPlaces(String id) {
        Set<Integer> out = new HashSet<>();
        for (Appt a : st.appts.values()) if (a.group.equals(id)) out.add(a.place);
        return out;
    }

    private Map<String, Object> bookingJson(Map<String, Object> g, String id) {
        String[] p = id.split("-");
        LocalDateTime at = LocalDate.parse(p[1], YMD).atTime(LocalTime.parse(p[2], HHMM));
        int places = I(g.get("places")), taken = takenPlaces(id).size();
        return m("id", id, "item_id", id, "service_id", g.get("id"), "date", at.toLocalDate().toString(),
                "time", at.toLocalTime().format(HM), "time_to", at.plusMinutes(I(g.get("time"))).toLocalTime().format(HM),
                "datetime", at.format(DT), "max", places, "limit_count", places,
                "client_count", taken, "free", places - taken, "cost", g.get("cost"),
                "master", st.workerJson(st.master(I(g.get("master_id"))), null));
    }

    private static List<Object> months(Set<String> dates) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String d : dates) {
            LocalDate ld = LocalDate.parse(d);
            out.putIfAbsent(d.substring(0, 7), m("id", d.substring(0, 7), "value", d.substring(0, 7),
                    "name", ld.getMonth().getDisplayName(java.time.format.TextStyle.FULL_STANDALONE, Locale.ENGLISH) + " " + ld.getYear()));
        }
        return new ArrayList<>(out.values());
    }

    private String groups(List<Appt> made) {
        StringBuilder sb = new StringBuilder();
        for (Appt a : made) sb.append(sb.length() == 0 ? "" : ", ").append(st.groups.get(a.groupService).get("name"))
                .append(" on ").append(a.date).append(" at ").append(a.time.format(HM)).append(" (place ").append(a.place).append(")");
        return sb.toString();
    }
}
