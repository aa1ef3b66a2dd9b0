/*
 * Stand-in for the app's booking backend: sign-in, registration, profile, balance and bonuses,
 * and the app-level calls (session upkeep, badges, versions).
 */
package ru.garnetix.stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.garnetix.stubserver.Store.User;
import ru.garnetix.stubserver.StubServer.ApiEx;
import ru.garnetix.stubserver.StubServer.Req;
import ru.garnetix.stubserver.StubServer.Router;

import static ru.garnetix.stubserver.Store.*;

final class AuthApi {
    private final Store st;

    AuthApi(Store st) { this.st = st; }

    void register(Router r) {
        // ---- phone, key and password (Api.auth)
        r.on("auth", "check/registration", q -> {
            User u = st.byNumber(q.s("number"));
            Map<String, Object> data = m("registration", u == null ? 0 : 1, "push", false, "mobile_id", false,
                    "change_password", false);
            if (u == null) throw new ApiEx("22", "Number not found, please sign up").data(data);
            return data;
        });
        r.on("auth", "check/key", q -> {
            checkKey(q.s("phone", q.s("number")), q.s("key", q.s("key_token")), false);
            return m("success", 1);
        });
        r.on("auth", "check/mobile_id", q -> m("key", newKey(q.s("number"), q.s("type", "registration"))));
        r.on("auth", "check/number", q -> m("confirmation_url", st.base + "owner/view/check/number/?number="
                + digits(q.s("number", q.s("phone"))) + "&type=" + q.s("type", "registration"),
                "message", "Open the confirmation page"));
        r.on("auth", "check/captcha", q -> m("success", true));
        r.on("auth", "social/activation", q -> {
            String number = q.s("number");
            checkKey(number, q.s("key_token"), true);
            User u = st.byNumber(number);
            if (u == null) u = newUser(number, "", "", "");
            String[] link = st.keys.get(q.s("code"));
            if (link != null && link[1].equals("social-link")) {
                st.keys.remove(q.s("code"));
                st.social.put(link[0], u.id);
            }
            return userJson(u, st.newToken(u));
        });
        r.on("auth", "user/create", q -> {
            String number = q.s("number");
            if (st.byNumber(number) != null) throw new ApiEx("USER_EXISTS", "This number is already registered");
            if (q.s("password").length() < 4) throw new ApiEx("BAD_PASSWORD", "The password is too short");
            checkKey(number, q.s("key_token", q.s("key")), true);
            User u = newUser(number, q.s("name"), q.s("email"), q.s("password"));
            return userJson(u, st.newToken(u));
        });
        r.on("auth", "user/login", q -> {
            User u = st.byNumber(q.s("number", q.s("phone")));
            if (u == null) throw new ApiEx("22", "Number not found, please sign up");
            if (!u.password.equals(q.s("password"))) throw new ApiEx("WRONG_PASSWORD", "Wrong phone number or password");
            return userJson(u, st.newToken(u));
        });
        r.on("auth", "user/recovery", q -> {
            String number = q.s("number", q.s("phone"));
            User u = st.byNumber(number);
            if (u == null) throw new ApiEx("22", "Number not found, please sign up");
            String pass = q.s("password");
            if (pass.length() < 4) throw new ApiEx("BAD_PASSWORD", "The password is too short");
            if (!q.s("password_repeat", pass).equals(pass)) throw new ApiEx("PASSWORDS_DIFFER", "The passwords do not match");
            checkKey(number, q.s("key_token", q.s("key")), true);
            u.password = pass;
            return userJson(u, st.newToken(u));
        });
        r.on("auth", "user/session", q -> userJson(st.needUser(q), q.token()));
        r.on("auth", "user/device", q -> m("success", true));
        r.on("auth", "social/{name}", q -> {
            if (q.s("access_token").isEmpty()) throw new ApiEx("SOCIAL_TOKEN_REQUIRED", "No access token");
            String key = q.seg.get(0) + ":" + q.s("access_token");
            User u = st.users.get(st.social.getOrDefault(key, -1));
            if (u == null) {
                // An unknown account gets no user yet: the code links it to the phone confirmed next (social/activation).
                String code = UUID.randomUUID().toString().replace("-", "");
                st.keys.put(code, new String[]{key, "social-link"});
                return m("id", 0, "name", "", "number", "", "token", "", "code", code);
            }
            return userJson(u, st.newToken(u));
        });
        // ---- messenger-bot sign-in: the bot confirms a session with the user's number, the app polls it and signs in
        r.on("auth", "telegram/confirm", q -> {
            String number = digits(q.s("number"));
            if (number.isEmpty()) throw new ApiEx("NUMBER_REQUIRED", "No number");
            st.botSessions.put(q.s("session_id"), number);
            return m("success", true);
        });
        r.on("auth", "telegram/user", q -> {
            String number = st.botSessions.get(q.s("session_id"));
            if (number == null) return m("isWait", true);
            User u = st.byNumber(number);
            return m("name", u == null ? "" : u.name, "phone", number, "avatar", u == null ? "" : u.iconLink,
                    "isNew", u == null, "socialId", u == null ? 0 : u.id, "isWait", false);
        });
        r.on("auth", "telegram/auth", q -> {
            String number = st.botSessions.remove(q.s("session_id"));
            if (number == null) throw new ApiEx("SESSION_WAIT", "The session is not confirmed in the bot yet");
            User u = st.byNumber(number);
            if (u == null) u = newUser(number, "", "", "");
            return userJson(u, st.newToken(u));
        });
        r.on("auth", "user/save", q -> {
            User u = st.needUser(q);
            if (q.p.containsKey("password")) {
                String pass = q.s("password");
                if (pass.length() < 4) throw new ApiEx("BAD_PASSWORD", "The password is too short");
                if (!q.s("password_repeat").equals(pass)) throw new ApiEx("PASSWORDS_DIFFER", "The passwords do not match");
                u.password = pass;
            }
            if (q.p.containsKey("name")) u.name = q.s("name");
            if (q.p.containsKey("shares_push")) u.sharesPush = q.i("shares_push");
            if (q.p.containsKey("email") && !q.s("email").equals(u.email)) {
                u.email = q.s("email");
                u.emailConfirmed = 0;
            }
            if (q.p.containsKey("icon")) {
                long id = q.l("icon");
                Object[] f = st.files.get(id);
                if (f == null) throw new ApiEx("FILE_NOT_FOUND", "Upload the picture first");
                u.iconId = id;
                u.iconLink = st.base + "files/" + id + "." + f[1];
            }
            return userJson(u, q.token());
        });
        r.on("auth", "user/deactivate", q -> {
            User u = st.needUser(q);
            st.users.remove(u.id);
            st.tokens.values().removeIf(id -> id == u.id);
            st.appts.values().removeIf(a -> a.user == u.id);
            return m("success", true);
        });
        r.on("auth", "user/logout", q -> {
            st.needUser(q);
            st.tokens.remove(q.token());
            return m("success", true);
        });

        // ---- referral codes (Api.garnetix): a client's code for a company's referral offer, per master and service
        r.on("api", "referral/{company}/code", q -> {
            Map<String, Object> code = st.referralCodes.get(referralKey(q));
            return code != null ? code : m("referralOfferId", q.s("referralOfferId"), "companyId", q.seg.get(0),
                    "clientId", String.valueOf(st.needUser(q).id));
        });
        r.on("api", "referral/{company}/promocode", q -> st.referralCodes.computeIfAbsent(referralKey(q), k -> {
            String code = Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()), 36).toUpperCase();
            return m("id", String.valueOf(st.referralCodes.size() + 1), "referralOfferId", q.s("referralOfferId"),
                    "companyId", q.seg.get(0), "clientId", String.valueOf(st.needUser(q).id), "code", code,
                    "link", st.base + "ref/" + code);
        }));

        r.on("api", "referral/{company}/program", q -> {
            Map<String, Object> c = st.company(Integer.parseInt(q.seg.get(0))), p = referralProgram(c);
            String title = S(p.get("title")), description = S(p.get("description"));
            return m("pageType", p.get("page_type"), "company", m("id", c.get("id"), "name", c.get("name")),
                    "title", title, "description", description, "avatar", st.url(c.get("image")),
                    "visibleImage", c.get("image") != null, "visibleTitle", !title.isEmpty(),
                    "visibleDescription", !description.isEmpty(), "visibleShopInviteButton", !A(p.get("offers")).isEmpty(),
                    "systemName", p.get("system_name"), "distribution", p.get("distribution"), "important", p.get("important"),
                    "bonusValue", S(p.get("bonus_percent")) + "%", "bonusBalanceValue", S(p.get("friend_bonus")) + " " + st.currency.get("title"),
                    "enabledSmsNotification", Boolean.TRUE.equals(p.get("sms")), "areaSelectVisible", false);
        });
        r.on("api", "referral/{company}/offers", q -> {
            Map<String, Object> p = referralProgram(st.company(Integer.parseInt(q.seg.get(0))));
            List<Object> offers = new ArrayList<>();
            for (Object o : A(p.get("offers"))) {
                Map<String, Object> offer = new LinkedHashMap<>(M(o));
                offer.put("image", st.url(offer.get("image")));
                offers.add(offer);
            }
            return m("list", offers, "titles", p.get("titles"));
        });

        // ---- balance, bonuses, discounts (Api.garnetix)
        r.on("api", "user/info", q -> {
            User u = st.needUser(q);
            Object iso = st.currency.get("title");
            return m("user", userJson(u, q.token()), "balance", List.of(m("iso", iso, "value", total(u, "balance", 0))),
                    "bonus", List.of(m("iso", iso, "value", total(u, "bonus", 0))));
        });
        r.on("api", "user/balance", q -> {
            User u = st.needUser(q);
            List<Object> list = new ArrayList<>();
            for (int c : companiesWith(u, "balance")) {
                Map<String, Object> co = st.company(c);
                list.add(m("id", c, "company_id", c, "name", co.get("name"), "image", st.url(co.get("image")),
                        "balance", total(u, "balance", c), "currency", st.currencyJson()));
            }
            return m("list", list, "bonuses", list);
        });
        r.on("api", "user/bonuses", q -> {
            User u = st.needUser(q);
            List<Object> list = new ArrayList<>();
            for (int c : companiesWith(u, "bonus")) {
                Map<String, Object> co = st.company(c);
                list.add(m("id", String.valueOf(c), "name", co.get("name"), "image", st.url(co.get("image")),
                        "bonus", bonus(u, c), "currency", st.currencyJson(),
                        "background", m("color", "8E1F2F", "image", st.url(co.get("background")))));
            }
            return m("list", list);
        });
        r.on("api", "user/balance_operations", q -> operations(q, "balance"));
        r.on("api", "user/bonus_operations", q -> operations(q, "bonus"));
        r.on("api", "user/discount", q -> {
            User u = st.needUser(q);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> d : u.discounts) {
                Map<String, Object> co = st.company(I(d.get("company_id")));
                list.add(m("id", co.get("id"), "company_id", co.get("id"), "name", co.get("name"),
                        "image", st.url(co.get("image")), "discount", I(d.get("discount"))));
            }
            return m("list", list, "discounts", list);
        });

        // ---- app upkeep
        r.on("api", "app/active", q -> { st.needUser(q); return m("success", true); });
        r.on("api", "app/background", q -> { st.needUser(q); return m("success", true); });
        r.on("api", "app/changelog", q -> {
            List<Object> all = A(st.seed.get("history_versions"));
            List<Object> page = page(all, q.i("limit"), q.i("offset"));
            return m("list", page, "more", q.i("offset") + page.size() < all.size());
        });
        r.on("api", "auth/types", q -> st.seed.get("login_types"));
        r.on("legacy", "office/beauty/badges", q -> {
            User u = st.user(q);
            if (u == null) return m("journal", 0, "chat", 0);
            long journal = st.appts.values().stream().filter(a -> a.user == u.id && a.status.equals("booked")
                    && a.date.atTime(a.time).isAfter(LocalDateTime.now())).count();
            return m("journal", journal, "chat", ChatApi.unread(st, u));
        });
        r.on("legacy", "novelty/reset", q -> m("success", true));
        r.on("legacy", "office/beauty/version", q -> m("version", I(st.seed.get("app_version")), "critical", false));
    }

    // ---------------------------------------------------------------- helpers

    private String newKey(String number, String type) {
        String key = UUID.randomUUID().toString().replace("-", "");
        st.keys.put(key, new String[]{digits(number), type});
        return key;
    }

    /** Called by the phone-check web page. */
    static String issueKey(Store st, String number, String type) {
        return new AuthApi(st).newKey(number, type);
    }

    private void checkKey(String number, String key, boolean consume) {
        String[] k = st.keys.get(key);
        if (k == null || !k[0].equals(digits(number))) throw new ApiEx("BAD_KEY", "The confirmation key is not valid");
        if (consume) st.keys.remove(key);
    }

    private User newUser(String number, String name, String email, String password) {
        User u = new User();
        u.id = st.users.keySet().stream().max(Integer::compare).orElse(0) + 1;
        u.number = digits(number);
        u.name = name;
        u.email = email;
        u.password = password;
        u.code = "US";
        st.users.put(u.id, u);
        return u;
    }

    /** The seeded referral program of a company. */
    private Map<String, Object> referralProgram(Map<String, Object> company) {
        for (Object o : A(st.seed.get("referral_programs")))
            if (I(M(o).get("company_id")) == I(company.get("id"))) return M(o);
        throw new ApiEx("REFERRAL_NOT_FOUND", "The company has no referral program");
    }

    /** The key of a client's referral code; the company must exist and the offer be named. */
    private String referralKey(Req q) {
        User u = st.needUser(q);
        st.company(Integer.parseInt(q.seg.get(0)));
        if (q.s("referralOfferId").isEmpty()) throw new ApiEx("OFFER_REQUIRED", "No referral offer");
        return u.id + ":" + q.seg.get(0) + ":" + q.s("referralOfferId") + ":" + q.s("masterId") + ":" + q.s("serviceId");
    }

    Map<String, Object> userJson(User u, String token) {
        return m("id", u.id, "name", u.name, "number", u.number, "phone", u.number, "token", token,
                "email", m("confirmed", u.emailConfirmed, "value", u.email), "icon", m("id", u.iconId, "link", u.iconLink),
                "code", u.code, "file_server", st.base + "files/", "city_id", u.cityId, "shares_push", u.sharesPush);
    }

    private List<Integer> companiesWith(User u, String type) {
        List<Integer> out = new ArrayList<>();
        for (Map<String, Object> o : u.ops) {
            int c = I(o.get("company_id"));
            if (type.equals(o.get("type")) && !out.contains(c)) out.add(c);
        }
        return out;
    }

    /** The user's bonus at a company: its total, and as cashback the highest percent of its operations there. */
    static Map<String, Object> bonus(User u, int company) {
        int cashback = u.ops.stream().filter(o -> I(o.get("company_id")) == company).mapToInt(o -> I(o.get("cashback")))
                .max().orElse(0);
        return m("balance", total(u, "bonus", company), "cashback", cashback);
    }

    static double total(User u, String type, int company) {
        return round(u.ops.stream().filter(o -> type.equals(o.get("type")) && (company == 0 || I(o.get("company_id")) == company))
                .mapToDouble(o -> D(o.get("sum"))).sum());
    }

    /**
     * Newest first, as the operations list reads them: "sum" is the amount, type "debt" marks an
     * accrual (shown with "+"); "operationSum" is the visit's sum the cashback percent was taken of.
     */
    private Object operations(Req q, String type) {
        User u = st.needUser(q);
        int company = q.i("company", "company_id");
        List<Map<String, Object>> ops = new ArrayList<>();
        for (Map<String, Object> o : u.ops) if (type.equals(o.get("type")) && (company == 0 || I(o.get("company_id")) == company)) ops.add(o);
        ops.sort(Comparator.comparing(o -> S(o.get("insert"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : ops) {
            double sum = D(o.get("sum")), amount = Math.abs(sum), cashback = D(o.get("cashback"));
            Map<String, Object> row = new LinkedHashMap<>(m("id", o.get("id"), "type", sum >= 0 ? "debt" : type, "insert", o.get("insert"),
                    "operationName", o.get("name"), "operationSum", cashback > 0 ? round(amount * 100 / cashback) : amount,
                    "sum", amount, "cashback", cashback));
            rows.add(0, row);
        }
        List<Object> page = page(rows, q.i("limit"), q.i("offset"));
        return m("list", page, "operations", page, "total", rows.size());
    }

}
