/*
 * Stand-in for the app's booking backend: countries and cities, home feed, catalog and map,
 * company pages, services, deals, work examples, gift certificates and reviews.
 */
package ru.garnetix.stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.garnetix.stubserver.Store.Appt;
import ru.garnetix.stubserver.Store.User;
import ru.garnetix.stubserver.StubServer.ApiEx;
import ru.garnetix.stubserver.StubServer.Req;
import ru.garnetix.stubserver.StubServer.Router;

import static ru.garnetix.stubserver.Store.*;

final class CatalogApi {
    private final Store st;

    CatalogApi(Store st) { this.st = st; }

    void register(Router r) {
        // ---- countries and cities
        r.on("api", "country/list", q -> m("list", st.seed.get("countries")));
        r.on("legacy", "city/list", q -> cities(q.s("country"), ""));
        r.on("legacy", "city/search", q -> page(cities(q.s("country"), q.s("city")), q.i("limit"), q.i("offset")));
        r.on("legacy", "city/check", q -> {
            List<Object> list = new ArrayList<>();
            for (Object c : cities(q.s("country"), q.s("city")))
                for (Map<String, Object> co : st.companies.values())
                    if (I(co.get("city_id")) == I(M(c).get("id"))) list.add(st.companyJson(co, st.user(q)));
            return m("count", list.size(), "list", list);
        });
        r.on("api", "city/change/{id}", q -> {
            Map<String, Object> c = need(st.cities, Integer.parseInt(q.seg.get(0)), "CITY_NOT_FOUND", "City not found");
            User u = st.user(q);
            if (u != null) u.cityId = I(c.get("id"));
            return c;
        });

        // ---- home, catalog, map
        r.on("legacy", "home/info", q -> home(q));
        r.on("legacy", "v2/company/list", q -> catalog(q));
        r.on("api", "catalog/map", q -> {
            double la1 = Math.min(D(q.s("lat_1")), D(q.s("lat_2"))), la2 = Math.max(D(q.s("lat_1")), D(q.s("lat_2")));
            double lo1 = Math.min(D(q.s("lng_1")), D(q.s("lng_2"))), lo2 = Math.max(D(q.s("lng_1")), D(q.s("lng_2")));
            boolean box = !q.s("lat_1").isEmpty();
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : filtered(q)) {
                double la = D(c.get("lat")), lo = D(c.get("lng"));
                if (!box || (la >= la1 && la <= la2 && lo >= lo1 && lo <= lo2))
                    items.add(m("id", c.get("id"), "lat", la, "lng", lo, "vip", B(c.get("vip")), "type", "company"));
            }
            return m("count", items.size(), "items", items);
        });
        r.on("api", "catalog/by_id", q -> {
            List<Object> list = new ArrayList<>();
            for (int id : q.ints("id", "ids", "company", "companies", "company_id"))
                if (st.companies.containsKey(id)) list.add(st.companyJson(st.companies.get(id), st.user(q)));
            return m("list", list);
        });
        r.on("legacy", "v2/city/data", q -> {
            Map<String, Object> cats = new LinkedHashMap<>();
            for (Map<String, Object> c : st.categories.values()) cats.put(S(c.get("id")), c.get("name"));
            return m("metro", M(st.seed.get("metros")).getOrDefault(q.s("city_id"), m()), "districts", m(),
                    "categories", cats);
        });

        // ---- favourites
        for (String p : new String[]{"user/bind", "user/unbind", "user/undbind"}) {
            r.on("legacy", p, q -> {
                User u = st.needUser(q);
                int id = I(st.company(q.i("company", "company_id")).get("id"));
                if (p.equals("user/bind")) u.favorites.add(id);
                else u.favorites.remove(id);
                return m("success", true, "infav", u.favorites.contains(id));
            });
        }

        // ---- company, masters, services
        r.on("legacy", "v1/company/info", q -> companyInfo(st.company(q.i("company_id", "company", "id")), st.user(q)));
        r.on("legacy", "company/master/{id}", q -> st.workerJson(st.master(Integer.parseInt(q.seg.get(0))), st.user(q)));
        r.on("legacy", "company/{id}/masters", q -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> w : st.mastersOf(I(st.company(Integer.parseInt(q.seg.get(0))).get("id"))))
                list.add(st.workerJson(w, st.user(q)));
            return list;
        });
        r.on("api", "company/services/{id}", q -> {
            int company = I(st.company(Integer.parseInt(q.seg.get(0))).get("id"));
            Map<String, Object> deal = st.dealOf(q.i("share"));
            List<Object> cats = new ArrayList<>();
            for (Map<String, Object> cat : st.categories.values()) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> s : servicesOf(company, q.i("master"), deal))
                    if (I(s.get("category_id")) == I(cat.get("id"))) list.add(st.serviceJson(s, deal));
                if (!list.isEmpty())
                    cats.add(m("id", cat.get("id"), "name", cat.get("name"), "image", st.url(cat.get("image")), "services", list));
            }
            return m("categories", cats, "currency", st.currencyJson());
        });
        r.on("legacy", "v1/service/info", q -> {
            Map<String, Object> s = st.service(q.i("service", "service_id", "id"));
            List<Object> ms = new ArrayList<>();
            for (Map<String, Object> w : st.eligible(I(s.get("company_id")), List.of(I(s.get("id"))), 0)) {
                Map<String, Object> wj = st.workerJson(w, st.user(q));
                wj.put("service", st.serviceJson(s, null));
                ms.add(wj);
            }
            Map<String, Object> icon = m("id", s.get("id"), "url", st.url(s.get("image")));
            return m("id", s.get("id"), "name", s.get("name"), "cost", s.get("cost"), "time", s.get("time"),
                    "floating", false, "description", s.get("description"), "masters", ms, "image", icon, "gallery", List.of(icon));
        });
        r.on("legacy", "service/masters_on_services", q -> {
            Map<String, Object> deal = st.dealOf(q.i("share"));
            Map<String, Object> out = new LinkedHashMap<>();
            for (int id : q.ints("service", "services", "service_id")) {
                Map<String, Object> s = st.service(id), byWorker = new LinkedHashMap<>();
                for (Map<String, Object> w : st.eligible(I(s.get("company_id")), List.of(id), 0))
                    byWorker.put(S(w.get("id")), st.serviceJson(s, deal));
                out.put(String.valueOf(id), byWorker);
            }
            return out;
        });
        r.on("legacy", "company/complaint", q -> {
            st.complaints.add(new LinkedHashMap<>(q.p));
            return m("success", true, "message", "Thank you, the complaint was sent");
        });

        // ---- deals
        r.on("api", "shares/list", q -> {
            int company = q.i("company"), city = q.i("city");
            List<Integer> cats = q.ints("share_category");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> d : st.deals.values()) {
                Map<String, Object> c = st.company(I(d.get("company_id")));
                if (company != 0 ? I(c.get("id")) != company : city != 0 && I(c.get("city_id")) != city) continue;
                if (!cats.isEmpty() && !cats.contains(I(d.get("category_id")))) continue;
                found.add(d);
            }
            String key = q.s("filter").equals("discount_value") ? "discount_value" : "days_left";
            found.sort(Comparator.comparingDouble(d -> D(d.get(key))));
            if (q.s("order").equals("desc")) java.util.Collections.reverse(found);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> d : page(found, q.i("limit"), q.i("offset"))) list.add(st.dealJson(d));
            List<Object> categories = new ArrayList<>();
            for (Map<String, Object> c : st.categories.values()) categories.add(m("id", c.get("id"), "name", c.get("name")));
            return m("list", list, "total", found.size(), "more", q.i("offset") + list.size() < found.size(),
                    "categories", categories, "sort", List.of(m("id", "date_desc", "name", "Newest"),
                            m("id", "date_asc", "name", "Oldest"), m("id", "discount_desc", "name", "Biggest discount"),
                            m("id", "discount_asc", "name", "Smallest discount")));
        });
        r.on("api", "shares/view/{id}", q -> {
            Map<String, Object> d = need(st.deals, Integer.parseInt(q.seg.get(0)), "SHARE_NOT_FOUND", "Deal not found");
            d.put("views", I(d.get("views")) + 1);
            Map<String, Object> out = st.dealJson(d);
            out.put("company", st.companyJson(st.company(I(d.get("company_id"))), st.user(q)));
            return out;
        });

        // ---- work examples
        r.on("legacy", "examples/list", q -> {
            int company = q.i("company", "company_id"), master = q.i("master", "master_id");
            User u = st.user(q);
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> e : st.examples.values()) {
                if (company != 0 && I(e.get("company_id")) != company || master != 0 && I(e.get("master_id")) != master) continue;
                if (q.s("favorite").equals("1") && (u == null || !u.likes.contains(I(e.get("id"))))) continue;
                all.add(exampleJson(e, u));
            }
            return m("list", page(all, q.i("limit"), q.i("offset")), "count", all.size());
        });
        r.on("legacy", "examples/favorite", q -> {
            User u = st.needUser(q);
            int id = q.i("id", "example", "example_id", "image_id");
            Map<String, Object> e = need(st.examples, id, "EXAMPLE_NOT_FOUND", "Example not found");
            boolean liked = !u.likes.remove(id);
            if (liked) u.likes.add(id);
            st.exampleLikes.merge(id, liked ? 1 : -1, Integer::sum);
            return exampleJson(e, u);
        });

        // ---- gift certificates
        r.on("api", "certificate/catalog", q -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : st.templates.values()) {
                Map<String, Object> c = st.company(I(t.get("company_id")));
                if (q.i("city_id") == 0 || I(c.get("city_id")) == q.i("city_id")) {
                    Map<String, Object> tj = templateJson(t);
                    tj.put("company", st.companyJson(c, null));
                    list.add(tj);
                }
            }
            return list;
        });
        r.on("api", "certificate/templates", q -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : st.templates.values()) if (I(t.get("company_id")) == q.i("company")) list.add(templateJson(t));
            return list;
        });
        r.on("api", "certificate/template", q -> templateJson(template(q.i("company"), q.i("template_id"))));
        r.on("api", "certificate/prepare", q -> {
            Map<String, Object> t = template(q.i("company_id"), q.i("company_template_id"));
            double price;
            if (!q.s("price_id").isEmpty()) {
                price = -1;
                for (Object p : A(t.get("prices"))) if (S(M(p).get("id")).equals(q.s("price_id"))) price = D(M(p).get("value"));
                if (price < 0) throw new ApiEx("PRICE_NOT_FOUND", "Choose a price");
            } else {
                price = D(q.s("price_value"));
                if (price < D(t.get("min_price")) || price > D(t.get("max_price")))
                    throw new ApiEx("BAD_PRICE", "The amount must be between " + S(t.get("min_price")) + " and " + S(t.get("max_price")));
            }
            if (!q.s("recipient_email").contains("@")) throw new ApiEx("BAD_EMAIL", "Enter the recipient's e-mail");
            String id = String.valueOf(++st.seq);
            st.payments.put("c" + id, m("kind", "certificate", "id", id, "amount", price, "status", "1",
                    "title", "Gift certificate " + t.get("name"), "email", q.s("recipient_email"),
                    "background", q.s("background_id"), "template", t.get("id")));
            return m("certs_id", id, "sales_id", id, "url", st.base + "pay/c" + id);
        });
        r.on("api", "certificate/check", q -> {
            Map<String, Object> p = st.payments.get("c" + q.s("certificate"));
            if (p == null) throw new ApiEx("CERTIFICATE_NOT_FOUND", "Certificate not found");
            return m("status_id", p.get("status"));
        });

        // ---- reviews
        r.on("api", "reviews/list", q -> reviewsList(q));
        r.on("api", "reviews/check", q -> {
            User u = st.user(q);
            List<Object> list = new ArrayList<>();
            if (u != null) for (Appt a : st.appts.values())
                if (a.user == u.id && a.status.equals("booked") && !a.reviewDone && a.kind.equals("service")
                        && a.date.atTime(a.time).isBefore(LocalDateTime.now()) && (q.i("company") == 0 || a.company == q.i("company")))
                    list.add(visitJson(a));
            return m("list", list);
        });
        r.on("api", "reviews/save", q -> {
            User u = st.needUser(q);
            int stars = q.i("stars", "rating");
            if (stars < 1 || stars > 5) throw new ApiEx("BAD_RATING", "Choose a rating from 1 to 5");
            long recordId = q.l("record_id");
            Appt a = recordId == 0 ? null : st.ownAppt(u, recordId);
            if (a != null && a.reviewDone) throw new ApiEx("REVIEW_EXISTS", "This visit already has a review");
            int company = a != null ? a.company : I(st.company(q.i("company")).get("id"));
            List<Object> files = new ArrayList<>();
            for (int f : q.ints("files")) if (st.files.containsKey((long) f)) files.add(m("id", f, "url", st.base + "files/" + f + "." + st.files.get((long) f)[1]));
            Map<String, Object> rv = m("id", (int) ++st.seq, "company_id", company, "master_id", a == null ? 0 : a.master,
                    "user_id", u.id, "author", q.s("anonymous").equals("1") ? "Anonymous" : u.name, "rating", stars,
                    "text", q.s("text", q.s("comment")), "datetime", LocalDateTime.now().withNano(0).format(DT),
                    "record_id", recordId, "files", files);
            st.reviews.add(0, rv);
            if (a != null) a.reviewDone = true;
            // ReviewResponse carries the older Review shape: the author as a plain name.
            List<Object> images = new ArrayList<>();
            for (Object f : files) images.add(m("id", M(f).get("id"), "link", M(f).get("url"), "big", M(f).get("url")));
            Map<String, Object> out = m("author", rv.get("author"), "author_icon", st.url("img/avatar/" + rv.get("id")),
                    "text", rv.get("text"), "date", rv.get("datetime"), "images", images, "my", true);
            if (a != null) out.putAll(visitJson(a));
            out.put("id", rv.get("id"));
            out.put("rating", stars);
            out.put("type", "review");
            return out;
        });
        r.on("api", "reviews/cancel", q -> {
            st.ownAppt(st.needUser(q), q.l("record_id")).reviewDone = true;
            return m("success", true, "message", "OK");
        });
        r.on("legacy", "reviews/remove/{id}", q -> {
            User u = st.needUser(q);
            long id = Long.parseLong(q.seg.get(0));
            if (!st.reviews.removeIf(rv -> (long) D(rv.get("id")) == id && I(rv.get("user_id")) == u.id))
                throw new ApiEx("REVIEW_NOT_FOUND", "Review not found");
            return m("success", true);
        });
        r.on("legacy", "reviews/list/{id}", q -> {
            User u = st.user(q);
            int company = Integer.parseInt(q.seg.get(0));
            List<Object> all = new ArrayList<>(), mine = new ArrayList<>();
            for (Map<String, Object> rv : st.reviews) {
                if (I(rv.get("company_id")) != company) continue;
                boolean my = u != null && I(rv.get("user_id")) == u.id;
                Map<String, Object> old = m("id", rv.get("id"), "author", rv.get("author"), "rating", rv.get("rating"),
                        "text", rv.get("text"), "date", rv.get("datetime"), "my", my, "answer", rv.get("answer"));
                (my ? mine : all).add(old);
            }
            return m("total", String.valueOf(all.size() + mine.size()), "reviews", page(all, q.i("limit"), q.i("offset")), "myReviews", mine);
        });
        List<Object> sorts = List.of(m("id", "date_desc", "value", "Newest first"), m("id", "date_asc", "value", "Oldest first"),
                m("id", "data_positive", "value", "Positive first"), m("id", "data_negative", "value", "Negative first"));
        r.on("api", "filters/category", q -> List.of(
                m("id", 1, "name", "reviews_list_sort", "type", "single", "value", "Sort", "default_values", sorts),
                m("id", 2, "name", "reviews_list_employee_id", "type", "multi", "value", "Master"),
                m("id", 3, "name", "reviews_list_only_answers", "type", "bool", "value", "With an answer"),
                m("id", 4, "name", "reviews_list_only_photo", "type", "bool", "value", "With photos")));
        r.on("api", "filters/get", q -> {
            if (q.s("name").equals("reviews_list_sort")) return m("list", sorts, "more", "0");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> w : st.mastersOf(q.i("company")))
                if (S(w.get("name")).toLowerCase().contains(q.s("search").toLowerCase()))
                    list.add(m("id", S(w.get("id")), "value", w.get("name")));
            return m("list", page(list, q.i("limit"), q.i("offset")), "more", "0");
        });
    }

    // ---------------------------------------------------------------- helpers

    private List<Object> cities(String country, String name) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : st.cities.values())
            if ((country.isEmpty() || country.equalsIgnoreCase(S(c.get("country"))))
                    && S(c.get("name")).toLowerCase().contains(name.toLowerCase().trim())) out.add(c);
        return out;
    }

    /** Companies matching the catalog/map filters: city, categories, metro stations, vip, awards, type, words of the query. */
    private List<Map<String, Object>> filtered(Req q) {
        int city = q.i("city_id", "city");
        List<Integer> cats = q.ints("categories", "category"), metros = q.ints("metro");
        List<String> words = q.arr("query");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.companies.values()) {
            if (city != 0 && I(c.get("city_id")) != city) continue;
            if (!cats.isEmpty() && A(c.get("categories")).stream().noneMatch(x -> cats.contains(I(x)))) continue;
            if (!metros.isEmpty() && !metros.contains(I(c.get("metro")))) continue;
            if (q.s("vip").equals("1") && !B(c.get("vip")) || q.s("awards").equals("1") && c.get("award") == null) continue;
            if (q.s("type").equals("master")) continue; // every seeded company is a salon
            String text = (c.get("name") + " " + c.get("description") + " " + st.categoryNames(c)).toLowerCase();
            if (words.stream().anyMatch(w -> !text.contains(w.toLowerCase()))) continue;
            out.add(c);
        }
        return out;
    }

    private Object catalog(Req q) {
        User u = st.user(q);
        List<Map<String, Object>> found = filtered(q);
        String sort = q.s("sort", "distance");
        if (sort.equals("distance") && !q.s("lat").isEmpty())
            found.sort(Comparator.comparingDouble(c -> Math.hypot(D(c.get("lat")) - D(q.s("lat")),
                    (D(c.get("lng")) - D(q.s("lng"))) * Math.cos(Math.toRadians(D(q.s("lat")))))));
        else if (sort.equals("rating")) found.sort(Comparator.comparingDouble(c -> -D(c.get("rating"))));
        else if (sort.equals("popular"))
            found.sort(Comparator.comparingLong(c -> -st.appts.values().stream().filter(a -> a.company == I(c.get("id"))).count()));
        List<Object> catalog = new ArrayList<>(), vip = new ArrayList<>();
        for (Map<String, Object> c : page(found, q.i("limit"), q.i("offset"))) catalog.add(st.companyJson(c, u));
        if (q.i("offset") == 0) for (Map<String, Object> c : found) if (B(c.get("vip"))) vip.add(st.companyJson(c, u));
        return m("vip", vip, "catalog", catalog, "count", found.size());
    }

    private Object home(Req q) {
        User u = st.user(q);
        int city = q.i("city_id");
        if (city == 0 && u != null) city = u.cityId;
        int awarded = 0;
        List<Object> fav = new ArrayList<>(), vip = new ArrayList<>(), popular = new ArrayList<>(), fresh = new ArrayList<>(),
                cats = new ArrayList<>(), deals = new ArrayList<>(), certs = new ArrayList<>();
        for (Map<String, Object> c : st.companies.values()) {
            if (city != 0 && I(c.get("city_id")) != city) continue;
            if (u != null && u.favorites.contains(I(c.get("id")))) fav.add(st.companyShort(c));
            if (B(c.get("vip"))) vip.add(st.companyShort(c));
            if (c.get("award") != null) awarded++;
            popular.add(st.companyJson(c, u));
            fresh.add(0, st.companyShort(c));
            for (Map<String, Object> d : st.deals.values()) if (I(d.get("company_id")) == I(c.get("id"))) deals.add(st.dealJson(d));
            for (Map<String, Object> t : st.templates.values()) if (I(t.get("company_id")) == I(c.get("id"))) certs.add(st.url(t.get("image")));
        }
        for (Map<String, Object> c : st.categories.values())
            cats.add(m("id", c.get("id"), "name", c.get("name"), "image", st.url(c.get("image"))));
        List<Object> banners = new ArrayList<>();
        for (Object b : A(st.seed.get("banners"))) {
            Map<String, Object> bj = new LinkedHashMap<>(M(b));
            bj.put("file", st.url(bj.get("file")));
            banners.add(bj);
        }
        String example = st.examples.isEmpty() ? "" : st.url(st.examples.values().iterator().next().get("image"));
        Map<String, Object> blocks = m("favorites", fav, "categories", cats, "vip", vip,
                "shares", m("list", deals, "count", deals.size()), "popular", popular, "certificates", certs, "new", fresh,
                "banners", banners, "examples", example, "examples2", example);
        List<String> order = new ArrayList<>(List.of("banners", "categories", "favorites", "shares", "vip", "popular", "new", "examples", "certificates"));
        if (awarded > 0) {
            blocks.put("awards_banner", m("header_text", "Award winners", "body_text", awarded + " awarded salons in your city",
                    "icon", st.url("img/home/awards"), "background", st.url("img/home/awards-bg")));
            order.add("awards_banner");
        }
        return m("title", "Beauty near you", "image", st.url("img/home/header"), "blocks", blocks, "order", order);
    }

    private Object companyInfo(Map<String, Object> c, User u) {
        int id = I(c.get("id"));
        Map<String, Object> out = st.companyJson(c, u);
        List<Object> deals = new ArrayList<>(), certs = new ArrayList<>(), services = new ArrayList<>(), workers = new ArrayList<>(),
                examples = new ArrayList<>(), groups = new ArrayList<>();
        for (Map<String, Object> d : st.deals.values()) if (I(d.get("company_id")) == id) deals.add(st.dealJson(d));
        for (Map<String, Object> t : st.templates.values()) if (I(t.get("company_id")) == id) certs.add(templateJson(t));
        for (Map<String, Object> s : servicesOf(id, 0, null)) services.add(st.serviceJson(s, null));
        for (Map<String, Object> w : st.mastersOf(id)) workers.add(st.workerJson(w, u));
        for (Map<String, Object> e : st.examples.values())
            if (I(e.get("company_id")) == id) examples.add(m("id", e.get("id"), "big", st.url(e.get("image")), "small", st.url(e.get("image"))));
        for (Map<String, Object> g : st.groups.values()) if (I(g.get("company_id")) == id) groups.add(BookingApi.groupJson(st, g));
        List<Object> gallery = new ArrayList<>();
        for (String k : new String[]{"image", "background"})
            gallery.add(m("id", gallery.size() + 1, "small", st.url(c.get(k)), "big", st.url(c.get(k))));
        out.put("gallery", gallery);
        out.put("links", c.get("site") == null ? List.of() : List.of(m("type", "site", "url", c.get("site"))));
        out.put("shares", widget(deals));
        out.put("certificates", certs);
        out.put("services", widget(services));
        out.put("masters", widget(workers));
        out.put("examples", widget(examples));
        if (!groups.isEmpty()) out.put("group_services", widget(groups));
        return out;
    }

    private static Map<String, Object> widget(List<Object> list) {
        return m("total", list.size(), "list", list);
    }

    private List<Map<String, Object>> servicesOf(int company, int master, Map<String, Object> deal) {
        List<Object> does = master == 0 ? null : A(st.master(master).get("services"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : st.services.values()) {
            if (I(s.get("company_id")) != company) continue;
            if (does != null && does.stream().noneMatch(x -> I(x) == I(s.get("id")))) continue;
            if (deal != null && A(deal.get("services")).stream().noneMatch(x -> I(x) == I(s.get("id")))) continue;
            out.add(s);
        }
        return out;
    }

    private Map<String, Object> exampleJson(Map<String, Object> e, User u) {
        int id = I(e.get("id"));
        Map<String, Object> c = st.company(I(e.get("company_id")));
        Map<String, Object> w = st.master(I(e.get("master_id")));
        return m("id", id, "favorite_count", I(e.get("favorite_count")) + st.exampleLikes.getOrDefault(id, 0),
                "master_id", w.get("id"), "master_name", w.get("name"), "master_image", st.url(w.get("image")),
                "company_id", c.get("id"), "company", c.get("name"), "is_master", false,
                "infav", u != null && u.likes.contains(id), "gallery_image", st.url(e.get("image")),
                "address", c.get("street") + ", " + c.get("house"));
    }

    private Map<String, Object> template(int company, int id) {
        Map<String, Object> t = need(st.templates, id, "TEMPLATE_NOT_FOUND", "Certificate not found");
        if (company != 0 && I(t.get("company_id")) != company) throw new ApiEx("TEMPLATE_NOT_FOUND", "Certificate not found");
        return t;
    }

    private Map<String, Object> templateJson(Map<String, Object> t) {
        List<Object> prices = new ArrayList<>(), bgs = new ArrayList<>();
        for (Object o : A(t.get("prices"))) {
            Map<String, Object> p = M(o);
            prices.add(m("id", S(p.get("id")), "price", p.get("value"), "price_from", p.get("value"), "max_price", p.get("max_price"),
                    "price_with_discount", p.get("value"), "discount", 0, "discount_percent", 0));
        }
        for (Object o : A(t.get("backgrounds"))) {
            Map<String, Object> b = M(o);
            bgs.add(m("id", S(b.get("id")), "image_url", st.url(b.get("image"))));
        }
        return m("id", t.get("id"), "company_id", t.get("company_id"), "name", t.get("name"),
                "description", t.get("description"), "used_for", t.get("description"), "image", st.url(t.get("image")),
                "background", st.url(t.get("image")), "price", prices.isEmpty() ? null : S(M(prices.get(0)).get("price")),
                "price_type", I(t.get("price_type")), "prices", prices,
                "is_free_price", t.get("min_price") != null, "min_price", t.get("min_price"), "max_price", t.get("max_price"),
                "validity_months", t.get("validity_months"),
                "date_to", LocalDate.now().plusMonths(I(t.get("validity_months"))).toString(), "currency", st.currencyJson(),
                "backgrounds", m("default", bgs.isEmpty() ? null : bgs.get(0), "list", bgs));
    }

    private Object reviewsList(Req q) {
        User u = st.user(q);
        int company = q.i("company");
        long record = q.l("record_id");
        List<Integer> employees = q.ints("filters[reviews_list_employee_id]");
        List<Map<String, Object>> found = new ArrayList<>();
        int[] stars = new int[6];
        for (Map<String, Object> rv : st.reviews) {
            if (company != 0 && I(rv.get("company_id")) != company) continue;
            if (record != 0 && (long) D(rv.get("record_id")) != record) continue;
            boolean mine = u != null && I(rv.get("user_id")) == u.id;
            if (q.s("mine").equals("1") && !mine) continue;
            stars[Math.max(1, Math.min(5, I(rv.get("rating"))))]++;
            if (q.s("textOnly").equals("1") && S(rv.get("text")).isEmpty()) continue;
            if (!employees.isEmpty() && !employees.contains(I(rv.get("master_id")))) continue;
            if (q.s("filters[reviews_list_only_answers]").equals("1") && rv.get("answer") == null) continue;
            if (q.s("filters[reviews_list_only_photo]").equals("1") && A(rv.get("files")).isEmpty()) continue;
            found.add(rv);
        }
        String sort = q.s("filters[reviews_list_sort]", "date_desc");
        Comparator<Map<String, Object>> byDate = Comparator.comparing(rv -> S(rv.get("datetime")));
        if (sort.equals("date_asc")) found.sort(byDate);
        else if (sort.equals("data_positive")) found.sort(Comparator.comparingInt(rv -> -I(rv.get("rating"))));
        else if (sort.equals("data_negative")) found.sort(Comparator.comparingInt(rv -> I(rv.get("rating"))));
        else found.sort(byDate.reversed());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> rv : page(found, q.i("limit"), q.i("offset"))) list.add(reviewJson(rv, u));
        int count = stars[1] + stars[2] + stars[3] + stars[4] + stars[5];
        double avg = count == 0 ? 0 : (stars[1] + 2.0 * stars[2] + 3.0 * stars[3] + 4.0 * stars[4] + 5.0 * stars[5]) / count;
        return m("list", list, "total", found.size(), "rating", m("value", String.format(java.util.Locale.ROOT, "%.1f", avg),
                "evaluation", count, "reviews", count, "rating_5", stars[5], "rating_4", stars[4], "rating_3", stars[3],
                "rating_2", stars[2], "rating_1", stars[1]));
    }

    /** ReviewV2. */
    private Map<String, Object> reviewJson(Map<String, Object> rv, User u) {
        Map<String, Object> c = st.company(I(rv.get("company_id")));
        Map<String, Object> out = m("id", rv.get("id"), "text", rv.get("text"), "rating", I(rv.get("rating")),
                "datetime", rv.get("datetime"), "mine", u != null && I(rv.get("user_id")) == u.id,
                "author", m("id", I(rv.get("user_id")), "name", rv.get("author"), "icon", st.url("img/avatar/" + rv.get("id"))),
                "company", m("id", c.get("id"), "name", c.get("name"), "icon", st.url(c.get("image"))),
                "media", m("images", rv.get("files") == null ? List.of() : rv.get("files")));
        if (rv.get("answer") != null) out.put("answer", m("name", c.get("name"), "date", rv.get("datetime"), "text", rv.get("answer")));
        Appt a = st.appts.get((long) D(rv.get("record_id")));
        if (a != null) out.put("appointment", visitJson(a));
        return out;
    }

    /** A visit waiting for a review (AddReviewsResponse.Visit / Appointment). */
    private Map<String, Object> visitJson(Appt a) {
        Map<String, Object> c = st.company(a.company), w = st.master(a.master);
        List<Object> svc = new ArrayList<>();
        for (int s : a.services) svc.add(m("id", s, "name", st.service(s).get("name")));
        return m("id", a.id, "type", a.kind, "datetime", a.date.atTime(a.time).format(DT), "price", st.price(a),
                "duration", st.duration(a.services),
                "company", m("id", c.get("id"), "name", c.get("name"), "icon", st.url(c.get("image")),
                        "address", c.get("street") + ", " + c.get("house")),
                "employee", m("id", w.get("id"), "name", w.get("name"), "icon", st.url(w.get("image")), "status", "1"), "services", svc);
    }
}
