package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendStandInTest {

    private static final String DVR = "/partner/v5.2/dvr/carrier/product/1/profiles/prof-1/";
    private String base;
    private int status;

    @Before
    public void setUp() throws IOException {
        base = BackendStandIn.start(0);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    private JsonObject call(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private String signIn(String password) throws IOException {
        JsonObject idam = call("POST", "/idm/v1/oauth/tokens.json", null,
                "{\"grant_type\":\"password\",\"email\":\"viewer@example.com\",\"password\":\"" + password + "\"}");
        if (status != 200) {
            return null;
        }
        String billing = call("GET", "/idm/v1/tokeninfo/user", idam.get("access_token").getAsString(), null)
                .get("billing_id").getAsString();
        return call("POST", "/api/mobi_id", null, "{\"grant_type\":\"ext_assertion\",\"ext_assertion\":\""
                + idam.get("access_token").getAsString() + "\",\"ext_credential\":\"" + billing + "\"}")
                .get("access_token").getAsString();
    }

    @Test
    public void signInChecksCredentialsAndTokensGateTheDvr() throws IOException {
        assertEquals(null, signIn("wrong"));
        assertEquals(401, status);
        call("GET", DVR + "recordings.json", "made-up-token", null);
        assertEquals(401, status);
        assertTrue(signIn("letmein1") != null);
    }

    @Test
    public void scheduleListAndDeleteARecording() throws IOException {
        String token = signIn("letmein1");
        long now = System.currentTimeMillis() / 1000;
        JsonObject guide = call("GET", "/guide/v5/programs/carrier/product/1/programs.json?channel_id=ch-101&start_time="
                + (now + 3600) + "&timeslice=3600", null, null);
        String programId = guide.getAsJsonArray("programs").get(0).getAsJsonObject().get("id").getAsString();

        JsonObject rec = call("POST", DVR + "recordings/create.json", token, "{\"program_id\":\"" + programId + "\"}");
        assertEquals(201, status);
        assertEquals("scheduled", rec.get("recording_status").getAsString());
        call("POST", DVR + "recordings/create.json", token, "{\"program_id\":\"" + programId + "\"}");
        assertEquals(409, status);
        long used = call("GET", DVR + "usage_summary.json", token, null).get("time_used").getAsLong();
        assertEquals(rec.get("end_time").getAsLong() - rec.get("start_time").getAsLong(), used);

        String id = rec.get("id").getAsString();
        assertTrue(listed(call("GET", DVR + "recordings.json?status=scheduled", token, null), id));
        call("POST", DVR + "recordings/delete.json", token, "{\"recording_id\":\"" + id + "\"}");
        assertEquals(200, status);
        assertFalse(listed(call("GET", DVR + "recordings.json", token, null), id));
        call("POST", DVR + "recordings/delete.json", token, "{\"recording_id\":\"" + id + "\"}");
        assertEquals(404, status);
    }

    private static boolean listed(JsonObject master, String id) {
        for (JsonElement e : master.getAsJsonObject("recordings").getAsJsonArray("recording")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
