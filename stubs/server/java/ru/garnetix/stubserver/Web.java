/*
 * Stand-in for the app's booking backend: everything outside the four JSON APIs - web pages
 * (phone check, legal texts, profile, promo, payment), file upload and download, images, and
 * the DNS config file.
 */
package ru.garnetix.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import ru.garnetix.stubserver.Store.User;
import ru.garnetix.stubserver.StubServer.Req;

import static ru.garnetix.stubserver.Store.*;

final class Web {
    private final Store st;

    static final class Page {
        final int status;
        final String type;
        final byte[] body;

        Page(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    Web(Store st) {
        this.st = st;
        System.setProperty("java.awt.headless", "true");
    }

    Page page(Req q) throws IOException {
        String path = q.path;
        String[] seg = path.split("/");
        if (path.equals("config/dns.json")) {
            String host = st.base.replaceAll("^https?://|/$", "");
            String json = GSON.toJson(st.seed.get("dns")).replace("{host}", host).replace("{base}", st.base);
            return new Page(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
        if (seg[0].equals("img")) return new Page(200, "image/png", png(path));
        if (path.equals("files/upload")) return upload(q);
        if (seg[0].equals("files") && seg.length == 2) {
            Object[] f = st.files.get(Store.I(seg[1].replaceAll("\\..*", "")) + 0L);
            if (f == null) return html(404, "Not found", "<p>No such file.</p>");
            return new Page(200, mime(String.valueOf(f[1])), (byte[]) f[0]);
        }
        if (path.equals("owner/view/check/number")) {
            String number = digits(q.s("number")), type = q.s("type", "registration");
            String key = AuthApi.issueKey(st, number, type);
            String next = st.base + "owner/view/check/number/confirm/?number=" + number + "&type=" + type + "&key_token=" + key;
            return html(200, "Phone confirmation", "<h3>Confirm +" + esc(number) + "</h3>"
                    + "<p>This test server confirms the number at once.</p>"
                    + "<p><a id=\"next\" href=\"" + next + "\">Continue</a></p>"
                    + "<script>fetch(document.getElementById('next').href).catch(function(){});</script>");
        }
        if (path.equals("owner/view/check/number/confirm"))
            return html(200, "Confirmed", "<p>The number is confirmed.</p>");
        if (seg.length == 3 && seg[1].equals("link")) {
            Object text = M(st.seed.get("texts")).get(seg[2]);
            if (text != null) return html(200, seg[2], "<div>" + esc(S(text)) + "</div>");
        }
        if (path.equals("view/profile")) {
            User u = st.users.get(st.tokens.getOrDefault(q.token(), -1));
            if (u == null) return html(401, "Profile", "<p>Please log in.</p>");
            return html(200, "Profile", "<h3>" + esc(u.name) + "</h3><p>+" + esc(u.number) + "</p><p>" + esc(u.email) + "</p>");
        }
        if (seg.length == 3 && seg[1].equals("db") && seg[2].equals("promo")) {
            StringBuilder sb = new StringBuilder("<h3>Deals</h3><ul>");
            for (Map<String, Object> d : st.deals.values())
                sb.append("<li id=\"deal").append(d.get("id")).append("\">").append(esc(S(d.get("name")))).append(" - ")
                        .append(esc(S(st.company(I(d.get("company_id"))).get("name")))).append("</li>");
            return html(200, "Deals", sb.append("</ul>").toString());
        }
        if (seg[0].equals("pay") && seg.length >= 2) return pay(seg);
        if (path.isEmpty())
            return html(200, "Booking stand-in", "<p>Stand-in booking backend. APIs: /api/, /auth/, /legacy/, /chat/.</p>");
        return html(404, "Not found", "<p>Not found.</p>");
    }

    /** Payment page with success and failure addresses (the app watches for those words in the URL). */
    private Page pay(String[] seg) {
        Map<String, Object> p = st.payments.get(seg[1]);
        if (p == null) return html(404, "Payment", "<p>Unknown payment.</p>");
        String base = st.base + "pay/" + seg[1];
        if (seg.length == 3 && (seg[2].equals("success") || seg[2].equals("failure"))) {
            BookingApi.paymentResult(st, seg[1], seg[2].equals("success"));
            return html(200, "Payment", seg[2].equals("success") ? "<p>Payment successful.</p>" : "<p>Payment failed.</p>");
        }
        if (!"1".equals(p.get("status"))) return html(200, "Payment", "<p>This payment is already closed.</p>");
        return html(200, "Payment", "<h3>" + esc(S(p.get("title"))) + "</h3><p>Amount: " + p.get("amount") + " "
                + esc(S(st.currency.get("abbr"))) + "</p>"
                + "<form method=\"post\" action=\"" + base + "/success\"><button type=\"submit\">Pay</button></form>"
                + "<p><a href=\"" + base + "/success\">Pay</a> | <a href=\"" + base + "/failure\">Cancel payment</a></p>");
    }

    /** Multipart upload; data is the two-element array ServerImageDeserializer reads, "url" the stored file. */
    private Page upload(Req q) {
        if (q.files.isEmpty()) {
            Map<String, Object> e = StubServer.envelope(new StubServer.ApiEx("FILE_REQUIRED", "No file in the request"));
            return new Page(200, "application/json; charset=utf-8", StubServer.json(e));
        }
        Object[] f = q.files.get(0);
        String name = String.valueOf(f[1]);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        byte[] bytes = (byte[]) f[2];
        long id = ++st.seq;
        st.files.put(id, new Object[]{bytes, ext, name});
        boolean image = List.of("jpg", "jpeg", "png", "gif", "webp").contains(ext);
        String fields = GSON.toJson(List.of("1", String.valueOf(id), "files/" + id, name.replaceAll("\\.[^.]*$", ""), "",
                ext, String.valueOf(bytes.length)));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", StubServer.okError());
        body.put("data", List.of(image ? "image" : "file", fields));
        body.put("url", st.base + "files/" + id + "." + ext);
        body.put("id", id);
        return new Page(200, "application/json; charset=utf-8", StubServer.json(body));
    }

    /** A small solid-colour PNG; the colour follows the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String mime(String ext) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            default: return "application/octet-stream";
        }
    }

    private static Page html(int status, String title, String body) {
        String doc = "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Page(status, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
