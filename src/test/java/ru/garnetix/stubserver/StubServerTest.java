/*
 * Starts one StubServer on a free port for the whole class and drives it with HttpURLConnection,
 * using form-encoded POSTs and query-string GETs. Every reply is a JSON object with an
 * error.is_error flag and a data field. call sends a request, data asserts there was no error and
 * unwraps the data, and times flattens a date's slot lists. All tests share one server and its
 * state, so the booking test compares the time list before and after reserving.
 */
package ru.garnetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drives the stand-in booking backend (stubs/server) over plain HTTP and checks its state changes. */
public class StubServerTest {

    /**
     * Appended as a query or form field to every call that acts for a signed-in user.
     */
    private static final String TOKEN = "token=demo-token";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port; baseUrl then gives the address to call.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void reservedSlotLeavesTheTimeListAndTheConfirmedBookingIsListed() throws IOException {
        // %5B and %5D are the percent-encoded brackets, so the field sent is service[0]=11.
        String days = "company=1&master=101&service%5B0%5D=11&" + TOKEN;
        // The first day that getdays returns is booked, and times lists its free slots.
        String date = data(call("GET", "legacy/record/getdays?" + days, null)).getAsJsonArray().get(0).getAsString();
        List<String> before = times(date);
        String time = before.get(0);

        JsonObject reservation = data(call("POST", "api/record/reservation?company=1&" + TOKEN,
                "company=1&date=" + date + "&time=" + time + "&master=101&service%5B0%5D=11&" + TOKEN)).getAsJsonObject();
        // The reservation id is the first element of record. Confirmation sends it back as
        // records[id]=id.
        long id = reservation.getAsJsonArray("record").get(0).getAsLong();
        assertFalse("the reserved time must leave the list", times(date).contains(time));

        JsonObject confirmed = data(call("POST", "legacy/record/multi_reservation_confirm",
                "company=1&records%5B" + id + "%5D=" + id + "&" + TOKEN)).getAsJsonObject();
        assertTrue(confirmed.get("success").getAsBoolean());

        JsonArray bookings = data(call("GET", "api/user/bookings/?limit=20&offset=0&past=0&v=3&" + TOKEN, null))
                .getAsJsonObject().getAsJsonArray("list");
        boolean listed = false;
        // |= lets any matching entry set listed while the loop goes on through the rest.
        for (JsonElement e : bookings) listed |= e.getAsJsonObject().get("id").getAsLong() == id;
        assertTrue("the confirmed booking must be in user/bookings", listed);
    }

    @Test
    public void wrongPasswordIsRefused() throws IOException {
        // A wrong password gets an error object with code WRONG_PASSWORD. call parses the body
        // whatever the HTTP status.
        JsonObject wrong = call("POST", "auth/user/login/", "number=12175550000&password=wrong&source=android");
        JsonObject error = wrong.getAsJsonObject("error");
        assertTrue(error.get("is_error").getAsBoolean());
        assertEquals("WRONG_PASSWORD", error.get("code").getAsString());

        JsonObject right = call("POST", "auth/user/login/", "number=12175550000&password=secret&source=android");
        assertFalse(right.getAsJsonObject("error").get("is_error").getAsBoolean());
        assertFalse(data(right).getAsJsonObject().get("token").getAsString().isEmpty());
    }

    @Test
    public void botSessionSignsInOnlyOnceAfterTheBotConfirmsIt() throws IOException {
        String auth = "auth/telegram/auth/?session_id=s1&app=garnetix&platform=android&version=3";
        // Before the confirm call the session answers SESSION_WAIT. After it, the first poll
        // returns the number and the next poll gets SESSION_WAIT again.
        assertEquals("SESSION_WAIT", call("GET", auth, null).getAsJsonObject("error").get("code").getAsString());

        data(call("GET", "auth/telegram/confirm/?session_id=s1&number=12175550000", null));
        assertEquals("12175550000", data(call("GET", auth, null)).getAsJsonObject().get("number").getAsString());
        assertEquals("SESSION_WAIT", call("GET", auth, null).getAsJsonObject("error").get("code").getAsString());
    }

    private static List<String> times(String date) throws IOException {
        JsonArray workers = data(call("GET", "legacy/v1/record/gettimeslist/?company=1&master=101&service%5B0%5D=11&date="
                + date + "&" + TOKEN, null)).getAsJsonArray();
        List<String> out = new ArrayList<>();
        // Each worker holds a worktime array of tiles, and each tile is an array of time strings;
        // all of them are flattened in order.
        for (JsonElement w : workers)
            for (JsonElement tile : w.getAsJsonObject().getAsJsonArray("worktime"))
                for (JsonElement t : tile.getAsJsonArray()) out.add(t.getAsString());
        return out;
    }

    private static JsonElement data(JsonObject response) {
        // The whole response is the failure message, so a refused call shows what the server sent.
        assertFalse(response.toString(), response.getAsJsonObject("error").get("is_error").getAsBoolean());
        return response.get("data");
    }

    private static JsonObject call(String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // For statuses of 400 and up, getInputStream throws, so the error stream is read instead.
        // Either body must parse as a JSON object.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
