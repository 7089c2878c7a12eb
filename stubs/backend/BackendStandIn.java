// Stand-in for the operator's REST back end, which can't be had: the HTTP server (see the class comment).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the operator's REST back end (identity, core, guide, DVR and prefs services),
 * which can't be had. A small HTTP server on 127.0.0.1 that answers the requests the app's
 * connectors make from the data set in {@link BackendData}, keeping state (sign-in tokens,
 * profiles, PIN, parental control, EULA acceptance, recordings, recent searches, resume points)
 * and computing each answer from the request and that state. Purchases answer unpaid (402).
 *
 * <p>Start and stop: {@code BackendStandIn.start(0)} returns the base URL (http://127.0.0.1:PORT),
 * {@link #url()} gives it again, {@link #stop()} ends it; {@code main} runs it from a shell
 * ({@code java backend.BackendStandIn [port]}). Sign in with viewer@example.com / letmein1.
 *
 * <p>How the app is pointed at it (its own settings, no host in the code): the connectors of
 * RestConnectorModule and MobiRestURL take host, carrier, product and version from CarrierHelper
 * (app.content.catalog), whose getters are the ones of app.display.PrefOverrides.HostOverrides,
 * set through these preferences. They are read only while PrefOverrides.skipOverrides() is false:
 * the package com.symerex.client.connect.lmao is installed (under Robolectric:
 * ShadowPackageManager.installPackage), the string preference R.string.pref_config_prepopulated_flavors
 * equals R.string.scheme, and R.string.pref_config_clear_easter_egg_overrides is false. Then
 * R.string.pref_config_enable_host_overrides = true; R.string.pref_config_host = "127.0.0.1"
 * (HostOverrides.getHost and getSecureHost); R.string.pref_config_oauth_host = "127.0.0.1" and
 * R.string.pref_config_oauth_port = the port (identity service); R.string.pref_host_name_dns_override
 * = "127.0.0.1" (DnsOverrider reads it without the gate: every carrier host name resolves here);
 * R.string.pref_use_http_for_non_protected_calls = true (plain http for the non-protected calls).
 * The client config answered here is the app's default config (src/main/assets/client_config.json,
 * or the file named by -Dbackend.client_config) with "national" as its default region; it names no host. Note: RestConnectorModule fixes the scheme and
 * port of its settings (https on 443 for the secure ones, http on 80 for the carrier one), while
 * this server speaks plain http on the port given to start; a run must bring the two together.
 *
 * <p>Paths ({cpv} = carrier/product/version, as the connectors put it): /idm/v1/oauth/tokens.json,
 * renew.json, /idm/v1/tokeninfo/user, /idm/v1/logout, /api/mobi_id; {service}/identity/v1/.. (the
 * paths of AuthManagerServiceApi);
 * /core/v5/account/{cpv}/..; /core/v5/resource/client_config/{cpv}/client_config.json and
 * /core/v5/resource/{cpv}/..; /core/v5/resource/vids/{product_group}.json; /core/v5/offers/{cpv}/..; /core/v5/media/{cpv}/..; /guide/v5/..
 * (channels, networks, programs, vods, series, search, eas alerts, thumbnail); /partner/v5.2/dvr/{cpv}/..;
 * /prefs/v5/{cpv}/... The route table in {@link #routes()} lists each one.
 */
public final class BackendStandIn {

    private static final String CPV = "([^/]+/[^/]+/[^/]+)";
    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static String baseUrl;

    /** Everything the server remembers; one lock guards it. */
    private final JsonObject data = BackendData.load();
    private final JsonObject user = data.getAsJsonObject("user");
    private final Map<String, String[]> tokens = new HashMap<>();      // token -> {kind, profileId}
    private final Map<String, String[]> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> recordings = new LinkedHashMap<>();
    private final Map<String, JsonObject> seriesRecordings = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> recents = new HashMap<>();
    private final Map<String, ArrayDeque<String>> recentSearches = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, String> lastIp = new HashMap<>();
    private final Map<String, Map<String, JsonElement>> settings = new HashMap<>();
    private boolean pinEnabled;
    private boolean parentalControlEnabled;
    private int nextProfile = 3;
    private final List<Route> routes = routes();

    private BackendStandIn() {
    }

    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        BackendStandIn backend = new BackendStandIn();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public static synchronized String url() {
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            baseUrl = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    // ---- plumbing ----

    private interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** An error answer: HTTP status and the error_code of the ErrorWrapper body. */
    private static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A successful answer with a status other than 200. */
    private static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final class Req {
        Matcher m;
        Map<String, String> query = new HashMap<>();
        HttpExchange ex;
        JsonObject body = new JsonObject();

        String p(int group) {
            return m.group(group);
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String s(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String bearer() {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return h.substring(7).trim();
            }
            return q("access_token");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            Req r = new Req();
            r.ex = ex;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    r.query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                r.body = JsonParser.parseString(text).getAsJsonObject();
            } else if (text.contains("=")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    r.body.addProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Object result = null;
            boolean pathKnown = false;
            synchronized (this) {
                for (Route route : routes) {
                    Matcher m = route.path.matcher(ex.getRequestURI().getPath());
                    if (m.matches()) {
                        pathKnown = true;
                        if (route.method.equals(ex.getRequestMethod())) {
                            r.m = m;
                            result = route.handler.handle(r);
                            pathKnown = false;
                            break;
                        }
                    }
                }
            }
            if (pathKnown) {
                throw new Fail(405, "method_not_allowed", ex.getRequestMethod() + " not served here");
            }
            if (r.m == null) {
                throw new Fail(404, "not_found", "No such resource: " + ex.getRequestURI().getPath());
            }
            if (result instanceof Status) {
                status = ((Status) result).code;
                result = ((Status) result).body;
            }
            if (result == null) {
                status = 204;
                out = new byte[0];
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "image/png";
            } else if (result instanceof String) {
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.apple.mpegurl";
            } else {
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = GSON.toJson(error(f.code, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = e instanceof IllegalStateException || e instanceof NumberFormatException
                    || e instanceof com.google.gson.JsonParseException ? 400 : 500;
            out = GSON.toJson(error(status == 400 ? "bad_request" : "server_error", String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8);
        }
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error_code", code);
        e.addProperty("error_message", message);
        e.addProperty("error_detail", "");
        return e;
    }

    private List<Route> routes() {
        List<Route> r = new ArrayList<>();
        // identity (IDAM) and the MOBI token exchange
        r.add(new Route("POST", "/idm/v1/oauth/tokens\\.json", this::idmToken));
        r.add(new Route("POST", "/idm/v1/oauth/renew\\.json", this::idmToken));
        r.add(new Route("GET", "/idm/v1/tokeninfo/user", this::userInfo));
        r.add(new Route("POST", "/idm/v1/logout", this::logout));
        r.add(new Route("POST", "/api/mobi_id", this::mobiToken));
        // identity service (AuthManagerServiceApi): MOBI token pairs per profile
        r.add(new Route("POST", "/[^/]+/identity/v1/tokens", this::identityTokens));
        r.add(new Route("POST", "/authentication/identity/v1/profiles/([^/]+)/network-change", this::networkChange));
        r.add(new Route("POST", "/authentication/identity/v1/profiles/([^/]+)/pin", this::validatePin));
        r.add(new Route("POST", "(?:/[^/]+)?/identity/v1/profiles/([^/]+)/switch/([^/]+)", this::switchProfile));
        // account and profiles
        r.add(new Route("GET", "/core/v5/account/" + CPV + "/profiles\\.json", this::listProfiles));
        r.add(new Route("GET", "/core/v5/account/" + CPV + "/profiles/current\\.json", this::currentProfile));
        r.add(new Route("POST", "/core/v5/account/" + CPV + "/profiles/([^/]+)/profiles\\.json", this::addProfile));
        r.add(new Route("PUT", "/core/v5/account/" + CPV + "/profiles/([^/]+)/profiles/([^/]+)\\.json", this::updateProfile));
        r.add(new Route("DELETE", "/core/v5/account/" + CPV + "/profiles/([^/]+)/profiles/([^/]+)\\.json", this::deleteProfile));
        r.add(new Route("PUT", "/core/v5/account/" + CPV + "/profiles/([^/]+)/pin\\.json", this::updatePin));
        r.add(new Route("PUT", "/core/v5/account/" + CPV + "/profiles/([^/]+)/parental_control\\.json", this::parentalControl));
        r.add(new Route("GET", "/core/v5/account/" + CPV + "/dma\\.json", this::dma));
        r.add(new Route("GET", "/core/v5/account/" + CPV + "/geofence\\.json", this::geoFence));
        r.add(new Route("GET", "/core/v5.1/profiles/([^/]+)/settings\\.json", this::getSettings));
        r.add(new Route("POST", "/core/v5.1/profiles/([^/]+)/settings\\.json", this::postSettings));
        r.add(new Route("GET", "/core/v5/account/" + CPV + "/profiles/([^/]+)/ip_verification\\.json", this::ipVerified));
        r.add(new Route("POST", "/core/v5/account/" + CPV + "/profiles/([^/]+)/devices\\.json", this::registerDevice));
        r.add(new Route("DELETE", "/core/v5/account/" + CPV + "/profiles/([^/]+)/devices/([^/]+)\\.json", this::deregisterDevice));
        // resources, media and offers
        r.add(new Route("GET", "/core/v5/resource/client_config/" + CPV + "/client_config\\.json", this::clientConfig));
        r.add(new Route("GET", "/core/v5/resource/vids/([^/]+)\\.json", this::vids));
        r.add(new Route("GET", "/core/v5/resource/" + CPV + "/url_template\\.json", this::urlTemplate));
        r.add(new Route("GET", "/core/v5/resource/" + CPV + "/upgrade\\.json", this::upgrade));
        r.add(new Route("GET", "/core/v5/resource/" + CPV + "/remote_logging\\.json", this::remoteLogging));
        r.add(new Route("GET", "/core/v5/resource/" + CPV + "/dictionary_([a-z]{2})\\.json", this::dictionary));
        // aggregator tiles: the shop's offers and the channel listing
        r.add(new Route("GET", "/aggregator/v5/" + CPV + "/tiles/([^/]+)", this::tile));
        r.add(new Route("GET", "/core/v5/media/" + CPV + "/(live|vod|recording)/([^/]+)\\.m3u8", this::playlist));
        r.add(new Route("GET", "/core/v5/offers/" + CPV + "/(subscription|free)\\.json", this::offerIds));
        r.add(new Route("GET", "/core/v5/offers/" + CPV + "/offers\\.json", this::offers));
        r.add(new Route("GET", "/core/v5/offers/" + CPV + "/related\\.json", this::relatedOffers));
        r.add(new Route("GET", "/core/v5/offers/" + CPV + "/purchased\\.json", this::purchased));
        r.add(new Route("POST", "/core/v5/offers/" + CPV + "/purchase\\.json", this::purchase));
        r.add(new Route("POST", "/core/v5/offers/" + CPV + "/cancel\\.json", this::unsubscribe));
        // guide
        r.add(new Route("GET", "/guide/v5/channels/" + CPV + "/details\\.json", req -> list("channels", channels())));
        r.add(new Route("GET", "/guide/v5/networks/" + CPV + "/networks\\.json", req -> list("networks", networks())));
        r.add(new Route("GET", "/guide/v5/programs/" + CPV + "/programs\\.json", this::programs));
        r.add(new Route("GET", "/guide/v5/catchup/" + CPV + "/([^/]+)\\.json", this::catchup));
        r.add(new Route("GET", "/guide/v5/vods/" + CPV + "/vods\\.json", req -> list("inventories", byIds(vods(), req.q("ids")))));
        r.add(new Route("GET", "/guide/v5/series/" + CPV + "/series\\.json", req -> list("inventories", byIds(seriesList(), req.q("ids")))));
        r.add(new Route("GET", "/guide/v5/search/" + CPV + "/search\\.json", req -> search(req, false)));
        r.add(new Route("GET", "/guide/v5/search/" + CPV + "/details\\.json", req -> search(req, true)));
        r.add(new Route("GET", "/guide/v5/search/" + CPV + "/suggestions\\.json", this::suggestions));
        r.add(new Route("GET", "/guide/v5/search/" + CPV + "/profiles/([^/]+)/recent\\.json", this::recentSearchList));
        r.add(new Route("DELETE", "/guide/v5/search/" + CPV + "/profiles/([^/]+)/recent\\.json", this::clearRecentSearches));
        r.add(new Route("GET", "/guide/v5/eas/" + CPV + "/alerts\\.json", this::easAlert));
        r.add(new Route("GET", "/guide/v5/thumbnail/" + CPV + "/default/([^/]+)/(\\d+)x(\\d+)\\.(dark|light)\\.png", this::thumbnail));
        // network logos (MobiRestURL.getNetworkThumbnailURL) and static images (getStaticResourceURL)
        r.add(new Route("GET", "/core/v5/resource/(?:client_config/)?" + CPV + "/(.+)\\.png",
                req -> png(req.p(2), 128, 128, req.p(2).contains("dark"))));
        // cloud DVR
        String dvr = "/partner/v5.2/dvr/" + CPV + "/profiles/([^/]+)/";
        r.add(new Route("GET", dvr + "recordings\\.json", this::listRecordings));
        r.add(new Route("POST", dvr + "recordings/(create|update|delete)\\.json", this::manageRecording));
        r.add(new Route("GET", dvr + "recordings/single\\.json", this::singleRecordings));
        r.add(new Route("GET", dvr + "recordings/summaries\\.json", this::recordingSummaries));
        r.add(new Route("GET", dvr + "recordings/by_program/([^/]+)\\.json", this::recordingByProgram));
        r.add(new Route("GET", dvr + "usage_summary\\.json", this::usage));
        r.add(new Route("GET", dvr + "series_recordings\\.json", this::listSeriesRecordings));
        r.add(new Route("GET", dvr + "series_recordings/details\\.json", this::seriesRecordingDetails));
        r.add(new Route("POST", dvr + "series_recordings\\.json", this::scheduleSeries));
        r.add(new Route("DELETE", dvr + "series_recordings/([^/]+)\\.json", this::cancelSeries));
        r.add(new Route("POST", "/partner/v5.2/dvr/" + CPV + "/([^/]+)/authenticate_pusher_subscription", this::pusherAuth));
        // prefs: recents with resume points
        String prefs = "/prefs/v5/" + CPV + "/profiles/([^/]+)/";
        r.add(new Route("GET", prefs + "recents\\.json", this::listRecents));
        r.add(new Route("GET", prefs + "recents/history\\.json", this::listRecents));
        r.add(new Route("POST", prefs + "recents\\.json", this::addRecents));
        r.add(new Route("DELETE", prefs + "recents/([^/]+)\\.json", this::removeRecent));
        // ---- login ----
        // the avatar images a profile can take (the aggregator's "avatar-images" tile): put first,
        // as the tiles route above answers 404 for the tiles it doesn't build
        r.add(0, new Route("GET", "/aggregator/v5/" + CPV + "/tiles/avatar-images", this::avatarImages));
        // ---- home ----
        // aggregator tile lists: the featured, network and service screens' sections
        r.add(new Route("GET", "/aggregator/v5/" + CPV + "/tile_lists/([^/]+)", this::tileList));
        // ---- pack ----
        // an offer's promoted items: what the pack holds, counted on its details page
        r.add(new Route("GET", "/aggregator/v5/" + CPV + "/offers/([^/]+)/promoted_items", this::promotedItems));
        // ---- details ----
        r.add(new Route("GET", "/guide/v5/recommendations/" + CPV + "/related\\.json", this::related));
        // ---- refs ----
        // shared refs: a movie or an episode with its on-demand copy and its airings as member assets
        r.add(new Route("GET", "/guide/v5/shared_refs/" + CPV + "/shared_refs\\.json", this::sharedRefs));
        // ---- media ----
        // the playlists' segments: six seconds each
        r.add(new Route("GET", "/core/v5/media/" + CPV + "/(live|vod|recording)/([^/]+)_(\\d+)\\.ts", this::segment));
        // ---- live ----
        // the blackout service (BlackoutAPI.Service): a call sign's policy windows for a postal code
        r.add(new Route("GET", "/guide/v5/blackout/" + CPV + "/policies\\.json", this::blackoutPolicies));
        // the stream manager (StreamManagerServiceApi): the streams an account plays at once
        r.add(new Route("POST", "/core/v5/stream/" + CPV + "/(channel|recording|vod)/(play|heartbeat|stop)\\.json", this::streamAction));
        // the shows of the recordings the DVR page lists (GuideAPI.getSeriesDetailsVidless: no carrier/product/version)
        r.add(new Route("GET", "/guide/v5/series/series\\.json", req -> list("inventories", byIds(seriesList(), req.q("ids")))));
        // catch-up details asked with a recording's id (PlaybackContentResolver.verifyPlayable on a recorded past
        // program): the recording itself, whose media the DVR keeps; put first, before the programs' catch-up route
        r.add(0, new Route("GET", "/guide/v5/catchup/" + CPV + "/(rec-[^/]+)\\.json", req -> {
            JsonObject rec = recordings.get(req.p(2));
            if (rec == null) {
                throw new Fail(404, "recording_not_found", req.p(2));
            }
            JsonArray list = new JsonArray();
            list.add(recordingView(rec));
            return withArray("recording", list);
        }));
        // the thumbnail templates (InitMedia asks url_template.json with request_type=thumbnails for live, vod and
        // recording): where the seek bar's pictures of an item are, {FILENAME} being n.jpeg; put first, before the media one
        r.add(0, new Route("GET", "/core/v5/resource/" + CPV + "/url_template\\.json", req -> {
            if (!"thumbnails".equals(req.q("request_type"))) {
                return urlTemplate(req);
            }
            String mediaClass = "tv".equals(req.q("mediaclass")) ? "live" : req.q("mediaclass");
            if (mediaClass == null || !mediaClass.matches("live|vod|recording")) {
                throw new Fail(404, "unknown_media_class", String.valueOf(mediaClass));
            }
            // the app fills the template as it is (VisualSeekHelper): the server names itself
            return obj("template", baseUrl + "/core/v5/thumbnails/" + req.p(1) + "/" + mediaClass + "/"
                    + (mediaClass.equals("recording") ? "{RECID}" : "{MID}") + "/{QUALITY}/{FILENAME}");
        }));
        // on-demand items and recordings play from a master playlist: their sound in each of the data's languages
        // (alternate audio renditions, the same segments) and subtitles in each (WebVTT), for the player's track menu
        r.add(0, new Route("GET", "/core/v5/media/" + CPV + "/(vod|recording)/([a-z0-9-]+)\\.m3u8", req -> {
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:4\n");
            for (JsonElement l : data.getAsJsonArray("languages")) {
                String code = str(l.getAsJsonObject(), "code");
                String name = str(l.getAsJsonObject(), "name");
                String first = b.indexOf("TYPE=AUDIO") < 0 ? "YES" : "NO";
                b.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"sound\",LANGUAGE=\"").append(code).append("\",NAME=\"").append(name)
                        .append("\",DEFAULT=").append(first).append(",AUTOSELECT=YES,URI=\"").append(req.p(3)).append("/audio_").append(code).append(".m3u8\"\n");
                b.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"text\",LANGUAGE=\"").append(code).append("\",NAME=\"").append(name)
                        .append("\",DEFAULT=NO,AUTOSELECT=YES,URI=\"").append(req.p(3)).append("/subs_").append(code).append(".m3u8\"\n");
            }
            return b.append("#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\",AUDIO=\"sound\",SUBTITLES=\"text\"\n")
                    .append(req.p(3)).append("/main.m3u8\n").toString();
        }));
        // the master's media playlists: the item's segments (main and each sound), or its subtitles' (one cue a segment)
        r.add(new Route("GET", "/core/v5/media/" + CPV + "/(vod|recording)/([^/]+)/(main|audio_[a-z]{2})\\.m3u8", this::playlist));
        r.add(new Route("GET", "/core/v5/media/" + CPV + "/(vod|recording)/([^/]+)/subs_([a-z]{2})\\.m3u8", req ->
                ((String) playlist(req)).replace(".ts\n", ".vtt\n").replaceAll("(?m)^" + Pattern.quote(req.p(3)) + "_", "subs_" + req.p(4) + "_")));
        r.add(new Route("GET", "/core/v5/media/" + CPV + "/(vod|recording)/[^/]+/([^/]+)_(\\d+)\\.ts", this::segment));
        r.add(new Route("GET", "/core/v5/media/" + CPV + "/(vod|recording)/([^/]+)/subs_([a-z]{2})_(\\d+)\\.vtt", req -> {
            long at = Long.parseLong(req.p(5)) * 6;
            return String.format(Locale.ROOT, "WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:0,LOCAL:00:00:00.000\n\n%02d:%02d:%02d.000 --> %02d:%02d:%02d.000\n[%s] %s\n",
                    at / 3600, at / 60 % 60, at % 60, (at + 5) / 3600, (at + 5) / 60 % 60, (at + 5) % 60, req.p(4), req.p(3));
        }));
        // a picture of an item at one point (n.jpeg, n counting from the start; a 16:9 image of the width the
        // quality names, e.g. 150_T), for an item the server has
        r.add(new Route("GET", "/core/v5/thumbnails/" + CPV + "/(live|vod|recording)/([^/]+)/(\\d+)_T/(\\d+)\\.jpeg", req -> {
            if (req.p(2).equals("vod")) {
                find(vods(), req.p(3));
            } else if (req.p(2).equals("live")) {
                find(channels(), req.p(3));
            } else if (!recordings.containsKey(req.p(3))) {
                throw new Fail(404, "recording_not_found", req.p(3));
            }
            int width = Integer.parseInt(req.p(4));
            return png(req.p(3) + "@" + req.p(5), width, width * 9 / 16, true);
        }));
        // ---- localnow ----
        // the Local Now partner's API (LocalNowAPI, at the host of the client config's "localnow"):
        // the experience of a place, a session's start and its state; and the session's stream
        r.add(new Route("GET", "/api/v1/appExtLocate/([^/]+)", this::localNowLocate));
        r.add(new Route("GET", "/api/v1/appExtStartSession/([^/]+)/([^/]+)/([^/]+)", this::localNowStart));
        r.add(new Route("POST", "/api/v1/appExtSessionState/([^/]+)/([^/]+)/(true|false)", this::localNowState));
        r.add(new Route("GET", "/api/v1/stream/([^/]+)/([^/]+)/([^/_]+)\\.m3u8", this::localNowPlaylist));
        r.add(new Route("GET", "/api/v1/stream/([^/]+)/([^/]+)/([^/_]+)_(\\d+)\\.ts", req -> {
            localNowSession(req.p(2), req.p(3));
            return segment(req);
        }));
        return r;
    }

    // ---- identity ----

    private JsonObject issue(String kind, String profileId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        long ttl = user.get("token_ttl_seconds").getAsLong();
        tokens.put(access, new String[]{kind, profileId, String.valueOf(now() + ttl)});
        refreshTokens.put(refresh, new String[]{kind, profileId});
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("refresh_token", refresh);
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", ttl);
        if (profileId != null) {
            t.addProperty("profile_id", profileId);
        }
        return t;
    }

    private boolean credentialsMatch(Req r) {
        String name = r.s("email") != null ? r.s("email") : r.s("username");
        return user.get("username").getAsString().equalsIgnoreCase(String.valueOf(name))
                && user.get("password").getAsString().equals(r.s("password"));
    }

    private Object idmToken(Req r) {
        String grant = String.valueOf(r.s("grant_type"));
        if (grant.equals("password")) {
            if (!credentialsMatch(r)) {
                throw new Fail(401, "invalid_credentials", "User name or password is incorrect");
            }
            return issue("idam", null);
        }
        if (grant.equals("refresh_token")) {
            String[] s = refreshTokens.remove(String.valueOf(r.s("refresh_token")));
            if (s == null || !s[0].equals("idam")) {
                throw new Fail(401, "refresh_token_expired", "Refresh token is not valid");
            }
            return issue("idam", null);
        }
        throw new Fail(400, "unsupported_grant_type", grant);
    }

    private String[] session(Req r, String kind) {
        String[] s = tokens.get(String.valueOf(r.bearer()));
        if (s == null || !s[0].equals(kind)) {
            throw new Fail(401, "token_invalid", "Access token is missing or revoked");
        }
        if (Long.parseLong(s[2]) <= now()) {
            throw new Fail(401, "token_expired", "Access token has expired");
        }
        return s;
    }

    private Object userInfo(Req r) {
        session(r, "idam");
        return obj("billing_id", user.get("billing_id").getAsString(), "email", user.get("username").getAsString());
    }

    private Object logout(Req r) {
        session(r, "idam");
        tokens.values().removeIf(s -> s[0].equals("idam"));
        refreshTokens.values().removeIf(s -> s[0].equals("idam"));
        return null;
    }

    private Object mobiToken(Req r) {
        String grant = r.s("grant_type") != null ? r.s("grant_type") : r.s("ext_assertion") != null ? "ext_assertion" : "none";
        boolean ok;
        if (grant.equals("ext_assertion")) {
            String[] s = tokens.get(String.valueOf(r.s("ext_assertion")));
            ok = s != null && s[0].equals("idam") && user.get("billing_id").getAsString().equals(r.s("ext_credential"));
        } else if (grant.equals("password")) {
            ok = credentialsMatch(r);
        } else {
            throw new Fail(400, "unsupported_grant_type", grant);
        }
        if (!ok) {
            throw new Fail(401, "invalid_credentials", "Credentials are not valid");
        }
        return issue("mobi", adminProfile().get("profile_id").getAsString());
    }

    /** TokensRequest: an ext_assertion exchange, or a refresh of a MOBI pair (for ?profile_id when given). */
    private Object identityTokens(Req r) {
        if (!"refresh_token".equals(r.s("grant_type")) && r.s("refresh_token") == null) {
            return mobiToken(r);
        }
        String[] s = refreshTokens.remove(String.valueOf(r.s("refresh_token")));
        if (s == null || !s[0].equals("mobi")) {
            throw new Fail(401, "refresh_token_expired", "Refresh token is not valid");
        }
        return issue("mobi", profile(r.q("profile_id") != null ? r.q("profile_id") : s[1]).get("profile_id").getAsString());
    }

    private Object networkChange(Req r) {
        session(r, "mobi");
        String ip = r.q("ip_address") != null ? r.q("ip_address") : r.ex.getRemoteAddress().getAddress().getHostAddress();
        lastIp.put(profile(r.p(1)).get("profile_id").getAsString(), ip);
        return issue("mobi", r.p(1));
    }

    private Object validatePin(Req r) {
        session(r, "mobi");
        profile(r.p(1));
        if (!user.get("pin").getAsString().equals(r.s("pin"))) {
            throw new Fail(401, "AM-110", "PIN is incorrect"); // the code the app reads as a wrong PIN
        }
        return issue("mobi", r.p(1));
    }

    /** SwitchProfileRequest carries the current access token; the bearer header is taken too. */
    private Object switchProfile(Req r) {
        String[] s = tokens.get(r.s("access_token") != null ? r.s("access_token") : String.valueOf(r.bearer()));
        if (s == null || !s[0].equals("mobi") || !profile(r.p(1)).get("profile_id").getAsString().equals(s[1])) {
            throw new Fail(401, "token_invalid", "The token is not one of profile " + r.p(1));
        }
        return issue("mobi", profile(r.p(2)).get("profile_id").getAsString());
    }

    // ---- profiles and account ----

    private JsonArray profiles() {
        return user.getAsJsonArray("profiles");
    }

    private JsonObject adminProfile() {
        for (JsonElement p : profiles()) {
            if (p.getAsJsonObject().get("is_admin_profile").getAsBoolean()) {
                return p.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no admin profile");
    }

    private JsonObject profile(String id) {
        for (JsonElement p : profiles()) {
            if (p.getAsJsonObject().get("profile_id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        throw new Fail(404, "profile_not_found", "No profile " + id);
    }

    private JsonObject account() {
        JsonObject a = new JsonObject();
        a.addProperty("account_id", user.get("account_id").getAsString());
        a.addProperty("pin_enabled", pinEnabled);
        a.addProperty("parental_control_enabled", parentalControlEnabled);
        a.addProperty("region", user.get("region").getAsString());
        a.addProperty("address_postal_code", user.get("postal_code").getAsString());
        return a;
    }

    private JsonObject profileView(JsonObject p, String activeId) {
        JsonObject v = p.deepCopy();
        v.addProperty("account_id", user.get("account_id").getAsString());
        v.addProperty("is_active_profile", p.get("profile_id").getAsString().equals(activeId));
        v.addProperty("address_postal_code", user.get("postal_code").getAsString());
        JsonArray regions = new JsonArray();
        regions.add(user.get("region").getAsString());
        v.add("user_regions", regions);
        v.add("account", account());
        v.add("extended_property", extendedProperties());
        return v;
    }

    private Object listProfiles(Req r) {
        String active = session(r, "mobi")[1];
        JsonArray out = new JsonArray();
        for (JsonElement p : profiles()) {
            out.add(profileView(p.getAsJsonObject(), active));
        }
        JsonObject o = withArray("profiles", out);
        int max = user.get("max_profiles").getAsInt();
        JsonObject stat = new JsonObject(); // ProfileListResponse.profile_stat
        stat.addProperty("registered", out.size());
        stat.addProperty("max", max);
        stat.addProperty("remaining", Math.max(0, max - out.size()));
        o.add("profile_stat", stat);
        return o;
    }

    private Object currentProfile(Req r) {
        String active = session(r, "mobi")[1];
        return profileView(profile(active), active);
    }

    private JsonObject requireAdmin(Req r, String activeId) {
        String[] s = session(r, "mobi");
        JsonObject active = profile(activeId);
        if (!s[1].equals(activeId) || !active.get("is_admin_profile").getAsBoolean()) {
            throw new Fail(403, "not_admin_profile", "Only the admin profile may change profiles");
        }
        return active;
    }

    private Object addProfile(Req r) {
        requireAdmin(r, r.p(2));
        String name = r.s("user_nick_name");
        if (name == null || name.isBlank()) {
            throw new Fail(400, "invalid_name", "A profile needs a name");
        }
        if (profiles().size() >= user.get("max_profiles").getAsInt()) {
            throw new Fail(403, "profile_limit_reached", "No more profiles can be added");
        }
        for (JsonElement p : profiles()) {
            if (p.getAsJsonObject().get("user_nick_name").getAsString().equalsIgnoreCase(name.trim())) {
                throw new Fail(409, "duplicate_name", "A profile with this name exists");
            }
        }
        JsonObject p = obj("profile_id", "prof-" + nextProfile++, "user_nick_name", name.trim(),
                "avatar_url", r.s("avatar_url") != null ? r.s("avatar_url") : "avatar_blue.png", "eula_accepted", "false");
        p.addProperty("is_admin_profile", false);
        profiles().add(p);
        return new Status(201, profileView(p, r.p(2)));
    }

    private Object updateProfile(Req r) {
        String active = session(r, "mobi")[1];
        JsonObject p = profile(r.p(3));
        if (!active.equals(r.p(3))) {
            requireAdmin(r, r.p(2));
        }
        for (String key : new String[]{"user_nick_name", "avatar_url", "eula_accepted"}) {
            if (r.s(key) != null) {
                p.addProperty(key, r.s(key));
            }
        }
        // the account's flags in a profile are the server's: the PIN and parental-control calls change them
        return profileView(p, active);
    }

    private Object deleteProfile(Req r) {
        requireAdmin(r, r.p(2));
        JsonObject p = profile(r.p(3));
        if (p.get("is_admin_profile").getAsBoolean()) {
            throw new Fail(403, "admin_profile", "The admin profile can't be deleted");
        }
        profiles().remove(p);
        recents.remove(r.p(3));
        recentSearches.remove(r.p(3));
        settings.remove(r.p(3));
        tokens.values().removeIf(s -> s[1] != null && s[1].equals(r.p(3)));
        return null;
    }

    private Object updatePin(Req r) {
        session(r, "mobi");
        profile(r.p(2));
        String pin = String.valueOf(r.s("pin"));
        if (!pin.matches("\\d{4}")) {
            throw new Fail(400, "invalid_pin_format", "A PIN is four digits");
        }
        user.addProperty("pin", pin);
        pinEnabled = true;
        return null;
    }

    private Object parentalControl(Req r) {
        session(r, "mobi");
        profile(r.p(2));
        JsonElement enabled = r.body.get("enabled");
        parentalControlEnabled = enabled != null ? enabled.getAsBoolean() : "true".equals(r.s("parental_control_tv"));
        return null;
    }

    private Object dma(Req r) {
        String zip = r.q("zip_code") != null ? r.q("zip_code") : user.get("postal_code").getAsString();
        if (!zip.equals(user.get("postal_code").getAsString())) {
            throw new Fail(404, "dma_not_found", "No market for " + zip);
        }
        return obj("dma_name", user.get("dma_name").getAsString(), "zip_code", zip);
    }

    // ---- geo-fence ----

    /**
     * Whether the device is inside the operator's service area (GeoFenceServiceApi): its postal code,
     * the data's device_postal_code (-Dbackend.device_postal_code for a run), is one of the area's;
     * outside, 403.
     */
    private Object geoFence(Req r) {
        JsonObject fence = data.getAsJsonObject("geo_fence");
        String at = System.getProperty("backend.device_postal_code", fence.get("device_postal_code").getAsString());
        if (!fence.getAsJsonArray("postal_codes").contains(new com.google.gson.JsonPrimitive(at))) {
            throw new Fail(403, "outside_geo_fence", "The device (" + at + ") is outside the service area");
        }
        return obj("postal_code", at);
    }

    /** Settings: name and value pairs kept per profile; ?name= picks one. */
    private Object getSettings(Req r) {
        session(r, "mobi");
        JsonArray out = new JsonArray();
        settings.getOrDefault(profile(r.p(1)).get("profile_id").getAsString(), Map.of()).forEach((name, value) -> {
            if (r.q("name") == null || r.q("name").equals(name)) {
                JsonObject o = obj("name", name);
                o.add("value", value);
                out.add(o);
            }
        });
        return withArray("settings", out);
    }

    private Object postSettings(Req r) {
        session(r, "mobi");
        Map<String, JsonElement> mine = settings.computeIfAbsent(profile(r.p(1)).get("profile_id").getAsString(),
                k -> new LinkedHashMap<>());
        JsonElement list = r.body.get("settings");
        if (list == null || !list.isJsonArray()) {
            throw new Fail(400, "missing_settings", "settings is required");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            mine.put(str(e.getAsJsonObject(), "name"), e.getAsJsonObject().get("value"));
        }
        return null;
    }

    private Object ipVerified(Req r) {
        session(r, "mobi");
        String ip = r.q("ip_address") != null ? r.q("ip_address") : r.ex.getRemoteAddress().getAddress().getHostAddress();
        String before = lastIp.put(profile(r.p(2)).get("profile_id").getAsString(), ip);
        JsonObject o = new JsonObject();
        o.addProperty("change", before != null && !before.equals(ip));
        return o;
    }

    /** Up to max_devices devices per account; registering one again only refreshes it. */
    private Object registerDevice(Req r) {
        session(r, "mobi");
        profile(r.p(2));
        String id = r.s("native_device_id");
        if (id == null) {
            throw new Fail(400, "missing_device_id", "native_device_id is required");
        }
        int max = user.get("max_devices").getAsInt();
        if (!devices.containsKey(id) && devices.size() >= max) {
            throw new Fail(403, "device_limit_reached", "This account has " + max + " devices already");
        }
        devices.put(id, r.body.deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("registered", devices.size());
        o.addProperty("max", max);
        return o;
    }

    private Object deregisterDevice(Req r) {
        session(r, "mobi");
        profile(r.p(2));
        if (devices.remove(r.p(3)) == null) {
            throw new Fail(404, "device_not_found", "No device " + r.p(3));
        }
        return null;
    }

    // ---- resources, media, offers ----

    private Object clientConfig(Req r) {
        JsonObject c;
        try {
            c = JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Path.of(
                    System.getProperty("backend.client_config", "src/main/assets/client_config.json")))).getAsJsonObject();
        } catch (IOException e) {
            throw new Fail(500, "client_config_missing", String.valueOf(e));
        }
        c.addProperty("default_regions", "national"); // the profile's region (extended property) comes on top
        data.getAsJsonObject("client_config").entrySet().forEach(e -> c.add(e.getKey(), e.getValue())); // the operator's analytics switches
        String[] cpv = r.p(1).split("/");
        c.addProperty("carrier", cpv[0]);
        c.addProperty("product", cpv[1]);
        c.addProperty("version", cpv[2]);
        c.addProperty("force_upgrade", r.q("app_version") != null && olderThan(r.q("app_version"), minVersion()));
        c.addProperty("localnow", localNowHostData()); // ---- localnow ----
        return c;
    }

    /** The VIDs of a product group (Vids: vid_list); none for a group the operator doesn't have. */
    private Object vids(Req r) {
        JsonElement list = data.getAsJsonObject("vids").get(r.p(1));
        return withArray("vid_list", list == null ? new JsonArray() : list.getAsJsonArray().deepCopy());
    }

    private String minVersion() {
        return user.get("min_app_version").getAsString();
    }

    private static boolean olderThan(String version, String min) {
        String[] a = version.split("[^0-9]+");
        String[] b = min.split("[^0-9]+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private Object upgrade(Req r) {
        String v = r.q("app_version");
        if (v == null) {
            throw new Fail(400, "missing_app_version", "app_version is required");
        }
        // UpgradeCheck: "allow", or an action with the store URL, which the app takes as a forced upgrade
        return olderThan(v, minVersion()) ? obj("action", "upgrade", "url", user.get("upgrade_url").getAsString(),
                "message", "Version " + minVersion() + " or later is needed") : obj("action", "allow");
    }

    /** RemoteLoggingConfigData: the level and exclusions of the data set, for the partner asked about. */
    private Object remoteLogging(Req r) {
        JsonObject c = data.getAsJsonObject("remote_logging").deepCopy();
        c.addProperty("partner_id", r.q("partner_id") != null ? r.q("partner_id") : "");
        JsonObject o = new JsonObject();
        o.add("remote_log_config", c);
        return o;
    }

    /**
     * The operator's dictionary for a language: string id to text, taken from the app's own string
     * resources (src/main/res/values-{lang}, values for English, or the folder named by
     * -Dbackend.res), so one source holds the texts.
     */
    private Object dictionary(Req r) {
        String lang = r.p(2);
        java.nio.file.Path res = java.nio.file.Path.of(System.getProperty("backend.res", "src/main/res"));
        java.nio.file.Path dir = res.resolve(lang.equals("en") ? "values" : "values-" + lang);
        if (!java.nio.file.Files.isDirectory(dir)) {
            throw new Fail(404, "dictionary_not_found", "No dictionary for " + lang);
        }
        JsonObject d = new JsonObject();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(dir)) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
                if (!f.getFileName().toString().startsWith("strings")) {
                    continue;
                }
                org.w3c.dom.NodeList list = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(f.toFile()).getElementsByTagName("string");
                for (int i = 0; i < list.getLength(); i++) {
                    org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
                    if (!"false".equals(e.getAttribute("translatable"))) {
                        d.addProperty(e.getAttribute("name"), unescape(e.getTextContent()));
                    }
                }
            }
        } catch (IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new Fail(500, "dictionary_unreadable", String.valueOf(e));
        }
        return d;
    }

    /** A string resource's text as Android reads it: outer quotes dropped, backslash escapes resolved. */
    private static String unescape(String s) {
        s = s.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** An aggregator tile (AggregatorTileListResponse.Tiles): its items computed from the data set. */
    private Object tile(Req r) {
        String id = r.p(2);
        List<JsonObject> items = new ArrayList<>();
        if (id.equals("shop-offers")) {
            for (JsonElement e : data.getAsJsonArray("offers")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject t = obj("ref_id", str(o, "offer_id"), "ref_type", "offer", "name", str(o, "name"),
                        "description", str(o, "description"), "offer_type", str(o, "offer_type"),
                        "thumbnail_id", str(o, "offer_id"));
                t.add("thumbnail_format_list", strings("png"));
                t.addProperty("display_position", items.size());
                JsonArray attrs = new JsonArray();
                attrs.add(obj("field_name", "price", "field_value", str(o, "price")));
                attrs.add(obj("field_name", "name", "field_value", str(o, "name")));
                attrs.add(obj("field_name", "description", "field_value", str(o, "description")));
                t.add("extended_metadata_attributes", attrs);
                items.add(t);
            }
        } else if (id.equals("channel-listing")) {
            for (JsonObject c : channels()) {
                JsonObject t = obj("ref_id", str(c, "id"), "ref_type", "channel", "name", str(c, "name"),
                        "channel_id", str(c, "id"), "network", str(c, "network"));
                t.addProperty("channel_number", c.get("channel_number").getAsLong());
                t.addProperty("display_position", items.size());
                items.add(t);
            }
        } else {
            throw new Fail(404, "tile_not_found", id);
        }
        JsonObject t = obj("id", id, "tile_name", id);
        t.add("tile_items", GSON.toJsonTree(items));
        return t;
    }

    private Object urlTemplate(Req r) {
        String mediaClass = r.q("mediaclass") != null ? r.q("mediaclass") : "live";
        mediaClass = mediaClass.equals("tv") ? "live" : mediaClass; // the app's media class of live TV
        if (!mediaClass.matches("live|vod|recording")) {
            throw new Fail(404, "unknown_media_class", mediaClass);
        }
        // the app puts its media host in for {host} (CarrierHelper.resolveHostForUrlTemplate), and fills
        // {MID}, a channel's or a VOD's media id, and {RECID}, a recording's (MediaUrlBuilder.fillTemplate)
        String id = mediaClass.equals("recording") ? "{RECID}" : "{MID}";
        return obj("template", "http://{host}/core/v5/media/" + r.p(1) + "/" + mediaClass + "/" + id + ".m3u8");
    }

    private Object playlist(Req r) {
        String kind = r.p(2);
        String id = r.p(3);
        long seconds;
        JsonObject rec = null;
        if (kind.equals("live")) {
            find(channels(), id);
            seconds = 0;
        } else if (kind.equals("vod")) {
            seconds = find(vods(), id).get("duration").getAsLong();
        } else {
            // a recording, or a past program played from catch-up (its media id is the program's id)
            rec = recordings.get(id) != null || !id.contains("@") ? recordings.get(id) : programById(id);
            if (rec == null) {
                throw new Fail(404, "recording_not_found", id);
            }
            seconds = rec.get("end_time").getAsLong() - rec.get("start_time").getAsLong();
        }
        if (kind.equals("live")) {
            return liveWindow(id);
        }
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n");
        if (rec != null) { // a recording's segments carry its air time: the player seeks it on that scale
            b.append("#EXT-X-PROGRAM-DATE-TIME:").append(java.time.Instant.ofEpochSecond(rec.get("start_time").getAsLong())).append('\n');
        }
        for (long t = 0; t < seconds; t += 6) {
            b.append("#EXTINF:6.0,\n").append(id).append('_').append(t / 6).append(".ts\n");
        }
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    /** A live playlist: a window of the last 30 seconds (five six-second segments), moving on with the clock. */
    private static String liveWindow(String id) {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n");
        long first = now() / 6 - 5;
        b.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        for (long n = first; n < first + 5; n++) {
            b.append("#EXTINF:6.0,\n").append(id).append('_').append(n).append(".ts\n");
        }
        return b.toString();
    }

    private JsonArray subscribed() {
        return user.getAsJsonArray("subscribed_offers");
    }

    private Object offerIds(Req r) {
        JsonArray ids = new JsonArray();
        for (JsonElement o : data.getAsJsonArray("offers")) {
            String id = o.getAsJsonObject().get("offer_id").getAsString();
            boolean free = o.getAsJsonObject().get("offer_type").getAsString().equals("free");
            if (r.p(2).equals("free") ? free : subscribed().contains(o.getAsJsonObject().get("offer_id"))) {
                ids.add(id);
            }
        }
        JsonObject o = withArray("offer_ids", ids);
        o.addProperty("total", ids.size());
        return o;
    }

    private Object offers(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement o : data.getAsJsonArray("offers")) {
            JsonObject v = o.getAsJsonObject().deepCopy();
            v.addProperty("currency_code", "USD");
            v.addProperty("subscribed", subscribed().contains(o.getAsJsonObject().get("offer_id")));
            v.addProperty("id", v.get("offer_id").getAsString());
            offerData(v);
            all.add(v);
        }
        return list("offers", byIds(all, r.q("ids")));
    }

    /** The networks whose channels, movies or shows an offer carries. */
    private java.util.Set<String> offerNetworks(String offerId) {
        java.util.Set<String> n = new java.util.TreeSet<>();
        for (String kind : new String[]{"channels", "movies", "series"}) {
            for (JsonElement e : data.getAsJsonArray(kind)) {
                if (offerId.equals(str(e.getAsJsonObject(), "offer"))) {
                    n.add(str(e.getAsJsonObject(), "network"));
                }
            }
        }
        return n;
    }

    /** RelatedOffersResponse: for each offer asked about, the other offers that carry one of its networks. */
    private Object relatedOffers(Req r) {
        JsonArray related = new JsonArray();
        for (String id : String.valueOf(r.q("ids")).split(",")) {
            java.util.Set<String> mine = offerNetworks(id);
            JsonArray details = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("offers")) {
                String other = str(e.getAsJsonObject(), "offer_id");
                java.util.Set<String> theirs = offerNetworks(other);
                theirs.retainAll(mine);
                if (!other.equals(id) && !theirs.isEmpty()) {
                    details.add(obj("related_offer_id", other));
                }
            }
            JsonObject o = obj("offer_id", id);
            o.add("related_offer_details", details);
            related.add(o);
        }
        return withArray("related_offers", related);
    }

    private Object purchase(Req r) {
        session(r, "mobi");
        throw new Fail(402, "payment_required", "Purchases are not taken here: unpaid");
    }

    private Object unsubscribe(Req r) {
        session(r, "mobi");
        String offerId = String.valueOf(r.s("offer_id"));
        if (!subscribed().remove(new com.google.gson.JsonPrimitive(offerId))) {
            throw new Fail(404, "not_subscribed", offerId);
        }
        JsonObject info = purchaseInfo(offerId, "canceled");
        JsonObject o = new JsonObject();
        o.add("purchase_info", info);
        return o;
    }

    // ---- catalogue ----

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JsonObject list(String key, List<JsonObject> items) {
        JsonObject o = new JsonObject();
        o.addProperty("total", items.size());
        o.add(key, GSON.toJsonTree(items));
        return o;
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<JsonObject> byIds(List<JsonObject> all, String csv) {
        if (csv == null) {
            return all;
        }
        List<JsonObject> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            for (JsonObject o : all) {
                if (id.trim().equals(str(o, "id"))) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> all, String id) {
        List<JsonObject> found = byIds(all, id);
        if (found.isEmpty()) {
            throw new Fail(404, "not_found", "No item " + id);
        }
        return found.get(0);
    }

    private JsonObject named(String array, String id) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray offerList(String offerId) {
        JsonArray a = new JsonArray();
        for (JsonElement o : data.getAsJsonArray("offers")) {
            if (o.getAsJsonObject().get("offer_id").getAsString().equals(offerId)) {
                a.add(o.getAsJsonObject().deepCopy());
            }
        }
        return a;
    }

    /** The fields every catalogue item shares. */
    private JsonObject item(String id, String type, String name, JsonObject source) {
        JsonObject o = obj("id", id, "type", type, "name", name, "thumbnail_id", id);
        o.add("thumbnail_formats", strings("png"));
        // what each device type of the data set may do with it: play, and catch up where a channel allows it
        JsonArray rights = new JsonArray();
        for (JsonElement device : data.getAsJsonArray("devices")) {
            rights.add("play::" + device.getAsString());
            rights.add("catchup::" + device.getAsString());
        }
        o.add("drm_rights", rights);
        if (source.has("description")) {
            o.addProperty("description", source.get("description").getAsString());
        }
        if (source.has("genre")) {
            o.add("genre_list", strings(source.get("genre").getAsString()));
        }
        if (source.has("rating")) {
            o.addProperty("rating", source.get("rating").getAsString());
            o.addProperty("child_protection_rating", source.get("rating").getAsString());
        }
        if (source.has("network")) {
            o.addProperty("network", source.get("network").getAsString());
            o.add("provider_networks", strings(source.get("network").getAsString()));
        }
        if (source.has("offer")) {
            o.add("offers", offerList(source.get("offer").getAsString()));
            o.add("sku_ids", strings(source.get("offer").getAsString()));
        }
        return o;
    }

    private List<JsonObject> channels() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = item(c.get("id").getAsString(), "channel", c.get("name").getAsString(), c);
            o.addProperty("channel_number", c.get("channel_number").getAsLong());
            o.addProperty("channel_call_sign", c.get("name").getAsString().toUpperCase(Locale.US).replace(" ", ""));
            o.addProperty("is_recording_enabled", c.get("recording").getAsBoolean());
            o.addProperty("is_catchup_enabled", true);
            o.addProperty("catchup_duration", 86400);
            o.addProperty("timeshift_duration", 0); // no timeshift: the client config's buffer applies
            o.addProperty("media_class", c.has("media_class") ? str(c, "media_class") : "live");
            o.addProperty("media_id", c.has("media_id") ? str(c, "media_id") : c.get("id").getAsString());
            o.addProperty("has_program_data", !c.getAsJsonArray("lineup").isEmpty()); // none on an external channel
            o.add("regions", c.has("regions") ? c.get("regions") : strings("national")); // the line-up's: national
            channelMetadata(c, o);
            o.add("sku_ids", liveSkus(str(c, "offer")));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> networks() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("networks")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = item(n.get("id").getAsString(), "network", n.get("name").getAsString(), n);
            JsonObject image = obj("id", n.get("id").getAsString(), "name", "logo");
            image.add("formats", strings("png"));
            JsonArray images = new JsonArray();
            images.add(image);
            o.add("images", images);
            out.add(o);
        }
        return out;
    }

    /** Movies and every episode of every show, as the vod items the app reads. */
    private List<JsonObject> vods() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = item(m.get("id").getAsString(), "vod", m.get("name").getAsString(), m);
            o.addProperty("year", m.get("year").getAsString());
            o.addProperty("duration", m.get("minutes").getAsInt() * 60);
            o.add("category", strings("movies")); // the app's categories: movies, tv, news, sports, music
            JsonArray metas = emFormat("feature");
            nielsenFlag(m, metas);
            o.add("extended_metadata_attribute", metas);
            o.addProperty("media_class", "vod");
            o.addProperty("media_id", m.get("id").getAsString());
            out.add(o);
        }
        for (JsonElement e : data.getAsJsonArray("series")) {
            out.addAll(episodes(e.getAsJsonObject()));
        }
        return out;
    }

    /** ExtendedMetaData: the asset's format (em_format_ssi), which tells an episode from a feature. */
    private static JsonArray emFormat(String format) {
        JsonArray a = new JsonArray();
        a.add(emAttribute("em_format_ssi", format));
        return a;
    }

    /** An extended metadata attribute: its field name and its value, a list of one. */
    private static JsonObject emAttribute(String name, String value) {
        JsonObject f = obj("field_name", name);
        f.add("field_value", strings(value));
        return f;
    }

    /** em_nielsen_chk_reqd_bsi: an item that the Nielsen meter measures (NielsenManager), where the data says so. */
    private static void nielsenFlag(JsonObject item, JsonArray metas) {
        if (item.has("nielsen") && item.get("nielsen").getAsBoolean()) {
            metas.add(emAttribute("em_nielsen_chk_reqd_bsi", "true"));
        }
    }

    private List<JsonObject> episodes(JsonObject s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement se : s.getAsJsonArray("seasons")) {
            int season = se.getAsJsonObject().get("number").getAsInt();
            int n = 0;
            for (JsonElement ep : se.getAsJsonObject().getAsJsonArray("episodes")) {
                n++;
                String id = s.get("id").getAsString() + "-s" + season + "e" + n;
                JsonObject o = item(id, "vod", ep.getAsString(), s);
                o.addProperty("series_id", s.get("id").getAsString());
                o.addProperty("series_name", s.get("name").getAsString());
                o.addProperty("episode_id", id);
                o.addProperty("season_number", season);
                o.addProperty("episode_number", n);
                o.addProperty("duration", 1800);
                o.add("category", strings("tv"));
                o.add("extended_metadata_attribute", emFormat("episode"));
                o.addProperty("media_class", "vod");
                o.addProperty("media_id", id);
                out.add(o);
            }
        }
        return out;
    }

    private List<JsonObject> seriesList() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = item(s.get("id").getAsString(), "series", s.get("name").getAsString(), s);
            List<JsonObject> eps = episodes(s);
            JsonArray seasons = new JsonArray();
            for (JsonElement se : s.getAsJsonArray("seasons")) {
                int number = se.getAsJsonObject().get("number").getAsInt();
                JsonArray ids = new JsonArray();
                for (JsonObject ep : eps) {
                    if (ep.get("season_number").getAsInt() == number) {
                        ids.add(ep.get("id").getAsString());
                    }
                }
                JsonObject folder = obj("name", "Season " + number);
                folder.add("inventory_ids_list", ids);
                folder.addProperty("is_numbered_list", true);
                folder.addProperty("total", ids.size());
                folder.addProperty("count", ids.size());
                seasons.add(folder);
            }
            o.add("season", seasons);
            o.add("category", strings("tv"));
            out.add(o);
        }
        return out;
    }

    // ---- schedules: each channel's line-up repeats back to back from the epoch ----

    private static long cycle(JsonObject channel) {
        long seconds = 0;
        for (JsonElement slot : channel.getAsJsonArray("lineup")) {
            seconds += slot.getAsJsonObject().get("minutes").getAsLong() * 60;
        }
        return seconds;
    }

    private List<JsonObject> airings(JsonObject channel, long from, long to) {
        JsonArray lineup = channel.getAsJsonArray("lineup");
        if (lineup.isEmpty()) {
            return new ArrayList<>();
        }
        long cycle = cycle(channel);
        long t = from - Math.floorMod(from, cycle);
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; t < to; i = (i + 1) % lineup.size()) {
            long end = t + lineup.get(i).getAsJsonObject().get("minutes").getAsLong() * 60;
            if (end > from) {
                out.add(program(channel, lineup.get(i).getAsJsonObject(), t, end));
            }
            t = end;
        }
        return out;
    }

    private JsonObject program(JsonObject channel, JsonObject slot, long start, long end) {
        String channelId = channel.get("id").getAsString();
        String id = channelId + "@" + start;
        JsonObject o;
        if (slot.has("series")) {
            JsonObject s = named("series", slot.get("series").getAsString());
            List<JsonObject> eps = episodes(s);
            JsonObject ep = eps.get((int) Math.floorMod(Math.floorDiv(start, cycle(channel)), (long) eps.size()));
            o = item(id, "program", s.get("name").getAsString(), s);
            o.addProperty("is_episode", true);
            o.addProperty("series_id", s.get("id").getAsString());
            o.addProperty("series_name", s.get("name").getAsString());
            o.addProperty("episode_id", ep.get("id").getAsString());
            o.addProperty("episode_name", ep.get("name").getAsString());
            o.addProperty("season_number", ep.get("season_number").getAsString());
            o.addProperty("episode_number", ep.get("episode_number").getAsString());
            o.addProperty("shared_ref_id", ep.get("id").getAsString());
        } else if (slot.has("movie")) {
            JsonObject m = named("movies", slot.get("movie").getAsString());
            o = item(id, "program", m.get("name").getAsString(), m);
            o.addProperty("year", m.get("year").getAsString());
            o.add("category", strings("movies"));
            o.addProperty("is_episode", false);
            o.addProperty("shared_ref_id", m.get("id").getAsString());
        } else {
            o = item(id, "program", slot.get("title").getAsString(), slot);
            o.addProperty("is_episode", false);
            o.addProperty("series_name", slot.get("title").getAsString()); // a show of its own
        }
        o.addProperty("channel_id", channelId);
        o.addProperty("linked_channel_number", channel.get("channel_number").getAsLong());
        o.addProperty("start_time", start);
        o.addProperty("end_time", end);
        o.addProperty("duration", end - start);
        o.addProperty("is_live", true);
        o.addProperty("allow_recording", channel.get("recording").getAsBoolean());
        o.addProperty("is_recording_enabled", channel.get("recording").getAsBoolean());
        o.addProperty("is_catchup_enabled", true);
        if (!o.has("offers")) { // a news slot of the channel's own: sold with the channel
            o.add("offers", offerList(channel.get("offer").getAsString()));
        }
        return o;
    }

    /** A program id is channel@start; it is valid only where the channel's line-up has a slot. */
    private JsonObject programById(String id) {
        int at = id.lastIndexOf('@');
        JsonObject channel = at > 0 ? named("channels", id.substring(0, at)) : null;
        if (channel != null && id.substring(at + 1).matches("\\d{1,12}")) {
            long start = Long.parseLong(id.substring(at + 1));
            for (JsonObject p : airings(channel, start, start + 1)) {
                if (p.get("start_time").getAsLong() == start) {
                    return p;
                }
            }
        }
        throw new Fail(404, "program_not_found", "No program " + id);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Object programs(Req r) {
        List<JsonObject> out = new ArrayList<>();
        if (r.q("ids") != null) {
            for (String id : r.q("ids").split(",")) {
                out.add(programById(id.trim()));
            }
            return list("programs", out);
        }
        long from = r.q("start_time") != null ? Long.parseLong(r.q("start_time")) : now();
        long to = from + (r.q("timeslice") != null ? Long.parseLong(r.q("timeslice")) : 3 * 3600);
        for (JsonElement c : data.getAsJsonArray("channels")) {
            String id = c.getAsJsonObject().get("id").getAsString();
            if (r.q("channel_id") == null || List.of(r.q("channel_id").split(",")).contains(id)) {
                out.addAll(airings(c.getAsJsonObject(), from, to));
            }
        }
        return list("programs", out);
    }

    /** The alert in force for ?fips_code (issued at the top of the hour, for its minutes), else an alert without an event code. */
    private Object easAlert(Req r) {
        for (JsonElement e : data.getAsJsonArray("alerts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonArray("fips_codes").contains(new com.google.gson.JsonPrimitive(String.valueOf(r.q("fips_code"))))) {
                long issued = now() - Math.floorMod(now(), 3600L);
                JsonObject alert = obj("alert_id", str(a, "alert_id"), "event_code", str(a, "event_code"),
                        "alert_message", str(a, "alert_message"));
                alert.addProperty("origination_time_in_millis", issued * 1000);
                alert.addProperty("expiration_time_in_millis", (issued + a.get("minutes").getAsLong() * 60) * 1000);
                return alert;
            }
        }
        return obj("alert_id", "", "event_code", "");
    }

    /**
     * RecordingsResponse for a program that has begun and is still inside its channel's catch-up
     * window: the full details of its copy (the program on air is ongoing: the live session's start-over).
     */
    private Object catchup(Req r) {
        JsonObject p = programById(r.p(2));
        long start = p.get("start_time").getAsLong();
        long end = p.get("end_time").getAsLong();
        if (start > now() || end < now() - 86400) {
            throw new Fail(404, "catchup_not_available", "No catch-up for " + r.p(2));
        }
        JsonObject rec = obj("id", "cu-" + r.p(2), "program_id", r.p(2), "channel_id", str(p, "channel_id"),
                "name", str(p, "name"), "media_class", "catchup", "media_id", r.p(2), "rec_uid", "cu-" + r.p(2),
                "recording_status", end > now() ? "ongoing" : "completed");
        rec.add("sku_id", strings(str(named("channels", str(p, "channel_id")), "offer"))); // as its recordings
        rec.addProperty("start_time", start);
        rec.addProperty("end_time", end);
        rec.addProperty("recording_start_time", start);
        rec.addProperty("recording_end_time", end);
        rec.addProperty("expiry_time", end + 86400);
        JsonArray list = new JsonArray();
        list.add(rec);
        return withArray("recording", list);
    }

    // ---- search ----

    private String profileOf(Req r) {
        String header = r.ex.getRequestHeaders().getFirst("x-symerex-profile-id");
        if (header != null) {
            return profiles().toString().contains("\"" + header + "\"") ? header : null;
        }
        String[] s = tokens.get(String.valueOf(r.bearer()));
        return s != null ? s[1] : null;
    }

    private static boolean matches(JsonObject o, String key, String csv) {
        if (csv == null) {
            return true;
        }
        JsonElement e = o.get(key);
        if (e == null) {
            return false;
        }
        for (String want : csv.toLowerCase(Locale.US).split(",")) {
            if (e.toString().toLowerCase(Locale.US).contains("\"" + want.trim() + "\"")
                    || (e.isJsonPrimitive() && e.getAsString().equalsIgnoreCase(want.trim()))) {
                return true;
            }
        }
        return false;
    }

    private Object search(Req r, boolean details) {
        String q = r.q("q");
        String types = r.q("ref_types") != null ? r.q("ref_types") : "channel,series,vod,program";
        List<JsonObject> pool = new ArrayList<>();
        if (types.contains("channel")) { // the channels of the regions asked for
            channels().stream().filter(c -> matches(c, "regions", r.q("regions"))).forEach(pool::add);
        }
        if (types.contains("series")) {
            pool.addAll(seriesList());
        }
        if (types.contains("vod")) {
            pool.addAll(vods());
        }
        if (types.contains("program")) {
            long from = r.q("start_time") != null ? Long.parseLong(r.q("start_time")) : now();
            long to = from + (r.q("timeslice") != null ? Long.parseLong(r.q("timeslice")) : 3 * 3600);
            for (JsonElement c : data.getAsJsonArray("channels")) {
                pool.addAll(airings(c.getAsJsonObject(), from, to));
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : pool) {
            String text = (str(o, "name") + " " + str(o, "description") + " " + str(o, "series_name")).toLowerCase(Locale.US);
            if ((q == null || text.contains(q.toLowerCase(Locale.US)))
                    && matches(o, "id", r.q("ref_id")) && matches(o, "series_id", r.q("series_id"))
                    && matches(o, "channel_id", r.q("channel_id")) && matches(o, "category", r.q("category"))
                    && matches(o, "genre_list", r.q("genre_list")) && matches(o, "network", r.q("network"))
                    && matches(o, "season_number", r.q("season_number"))) {
                hits.add(o);
            }
        }
        if ("true".equals(r.q("shared_grouping"))) {
            // one hit per shared asset: an episode's airings and its on-demand copy are one, the first found
            java.util.Set<String> seen = new java.util.HashSet<>();
            hits.removeIf(o -> !seen.add(str(o, "shared_ref_id") != null ? str(o, "shared_ref_id")
                    : str(o, "episode_id") != null ? str(o, "episode_id") : str(o, "id")));
        }
        // several keys sort by the first one (its direction the first too)
        String sortBy = r.q("sort_by") != null ? r.q("sort_by").split(",")[0] : null;
        if (sortBy != null) {
            Comparator<JsonObject> order = Comparator.comparing(o -> {
                JsonElement e = o.get(sortBy);
                return e == null ? "" : e.getAsJsonPrimitive().isNumber() || e.getAsString().matches("\\d{1,18}")
                        ? String.format(Locale.US, "%020d", e.getAsLong()) : e.getAsString();
            });
            hits.sort(String.valueOf(r.q("sort_direction")).startsWith("desc") ? order.reversed() : order);
        } else if (q != null) {
            hits.sort(Comparator.comparing(o -> !str(o, "name").toLowerCase(Locale.US).startsWith(q.toLowerCase(Locale.US))));
        }
        if (q != null && profileOf(r) != null) {
            ArrayDeque<String> recent = recentSearches.computeIfAbsent(profileOf(r), k -> new ArrayDeque<>());
            recent.remove(q);
            recent.addFirst(q);
            while (recent.size() > 10) {
                recent.removeLast();
            }
        }
        int offset = r.q("offset") != null ? Integer.parseInt(r.q("offset")) : 0;
        int length = r.q("length") != null ? Integer.parseInt(r.q("length")) : 50;
        JsonArray out = new JsonArray();
        // a navigator for each field named in ?facets (genre_list when none): its values and their counts
        Map<String, Map<String, Integer>> facets = new LinkedHashMap<>();
        for (String f : (r.q("facets") != null ? r.q("facets") : "genre_list").split(",")) {
            facets.put(f.trim(), new java.util.TreeMap<>());
        }
        for (int i = 0; i < hits.size(); i++) {
            JsonObject o = hits.get(i);
            for (Map.Entry<String, Map<String, Integer>> f : facets.entrySet()) {
                JsonElement v = o.get(f.getKey());
                for (JsonElement g : v == null ? new JsonArray() : v.isJsonArray() ? v.getAsJsonArray() : List.of(v)) {
                    f.getValue().merge(g.getAsString(), 1, Integer::sum);
                }
            }
            if (i < offset || i >= offset + length) {
                continue;
            }
            JsonObject hit = obj("rank", String.valueOf(i + 1), "type", "search_hit", "ref_id", str(o, "id"),
                    "ref_type", str(o, "type"));
            if (details) {
                JsonObject asset = new JsonObject(); // SearchHitDetails.Result: the asset under its type
                asset.add(str(o, "type"), o);
                hit.add("result", asset);
                hit.add(str(o, "type"), o);
            }
            out.add(hit);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", hits.size());
        result.add("hits", out);
        JsonArray navigators = new JsonArray();
        facets.forEach((f, values) -> {
            JsonObject navigator = obj("name", f, "count", String.valueOf(values.size()));
            JsonArray entries = new JsonArray();
            values.forEach((g, n) -> entries.add(obj("name", g, "count", String.valueOf(n), "filter", f + ":" + g)));
            navigator.add("entries", entries);
            navigators.add(navigator);
        });
        result.add("navigators", navigators);
        return result;
    }

    private Object suggestions(Req r) {
        String q = r.q("q") == null ? "" : r.q("q").toLowerCase(Locale.US);
        List<JsonObject> pool = new ArrayList<>(channels());
        pool.addAll(seriesList());
        pool.addAll(vods().stream().filter(v -> !v.has("series_id")).toList());
        JsonArray out = new JsonArray();
        for (JsonObject o : pool) {
            for (String word : str(o, "name").toLowerCase(Locale.US).split(" ")) {
                if (!q.isEmpty() && word.startsWith(q) && out.size() < 5) {
                    out.add(obj("name", str(o, "name")));
                    break;
                }
            }
        }
        return withArray("search_suggestions", out);
    }

    private static JsonObject withArray(String key, JsonArray a) {
        JsonObject o = new JsonObject();
        o.add(key, a);
        return o;
    }

    private Object recentSearchList(Req r) {
        session(r, "mobi");
        profile(r.p(2));
        return withArray("recent_searches", GSON.toJsonTree(recentSearches.getOrDefault(r.p(2), new ArrayDeque<>())).getAsJsonArray());
    }

    private Object clearRecentSearches(Req r) {
        session(r, "mobi");
        recentSearches.remove(profile(r.p(2)).get("profile_id").getAsString());
        return null;
    }

    /** A solid w x h PNG whose colour comes from the id, so each item's art tells apart. */
    private Object thumbnail(Req r) {
        return png(r.p(2), Integer.parseInt(r.p(3)), Integer.parseInt(r.p(4)), r.p(5).equals("dark"));
    }

    private static byte[] png(String seed, int width, int height, boolean dark) {
        int w = Math.min(width, 1024);
        int h = Math.min(height, 1024);
        if (w <= 0 || h <= 0) {
            throw new Fail(400, "bad_size", w + "x" + h);
        }
        int rgb = seed.hashCode() & 0x7f7f7f | (dark ? 0x404040 : 0x808080);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(t);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- cloud DVR ----

    private String dvrProfile(Req r) {
        session(r, "mobi");
        return profile(r.p(2)).get("profile_id").getAsString();
    }

    private JsonObject recordingView(JsonObject rec) {
        JsonObject v = rec.deepCopy();
        long t = now();
        String status = t < rec.get("start_time").getAsLong() ? "scheduled"
                : t < rec.get("end_time").getAsLong() ? "ongoing" : "completed";
        v.addProperty("recording_status", status);
        return v;
    }

    private long usedSeconds() {
        long used = 0;
        for (JsonObject rec : recordings.values()) {
            used += rec.get("end_time").getAsLong() - rec.get("start_time").getAsLong();
        }
        return used;
    }

    private Object listRecordings(Req r) {
        String profileId = dvrProfile(r);
        String status = r.q("status") == null || r.q("status").equals("all") ? null : r.q("status");
        JsonArray list = new JsonArray();
        for (JsonObject rec : recordings.values()) {
            JsonObject v = recordingView(rec);
            if (rec.get("profile_id").getAsString().equals(profileId) && matches(v, "recording_status", status)
                    && matches(v, "series_id", r.q("series_id"))) {
                list.add(v);
            }
        }
        JsonArray series = new JsonArray();
        for (JsonObject s : seriesRecordings.values()) {
            if (s.get("profile_id").getAsString().equals(profileId) && matches(s, "series_id", r.q("series_id"))) {
                series.add(s.deepCopy());
            }
        }
        JsonObject o = new JsonObject();
        o.add("recordings", withArray("recording", list));
        o.add("seriesRecordings", withArray("series_recording", series));
        return o;
    }

    /** RecordingsResponse: the profile's single recordings, by status, and by device when asked. */
    private Object singleRecordings(Req r) {
        JsonObject master = (JsonObject) listRecordings(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : master.getAsJsonObject("recordings").getAsJsonArray("recording")) {
            if (!e.getAsJsonObject().get("is_series").getAsBoolean()
                    && matches(e.getAsJsonObject(), "client_device_id", r.q("device_ids"))) {
                out.add(e);
            }
        }
        return withArray("recording", out);
    }

    /** RecordingSummaryList, ten a page; next_page_cursor is the index of the next page. */
    private Object recordingSummaries(Req r) {
        JsonArray all = ((JsonObject) listRecordings(r)).getAsJsonObject("recordings").getAsJsonArray("recording");
        int from = r.q("cursor") != null ? Integer.parseInt(r.q("cursor")) : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + 10, all.size()); i++) {
            page.add(all.get(i));
        }
        JsonObject o = withArray("recording_summaries", page);
        if (from + 10 < all.size()) {
            o.addProperty("next_page_cursor", String.valueOf(from + 10));
        }
        return o;
    }

    private Object recordingByProgram(Req r) {
        String profileId = dvrProfile(r);
        for (JsonObject rec : recordings.values()) {
            if (str(rec, "program_id").equals(r.p(3)) && str(rec, "profile_id").equals(profileId)) {
                return recordingView(rec);
            }
        }
        throw new Fail(404, "recording_not_found", "No recording of " + r.p(3));
    }

    private Object listSeriesRecordings(Req r) {
        return ((JsonObject) listRecordings(r)).getAsJsonObject("seriesRecordings");
    }

    private Object seriesRecordingDetails(Req r) {
        return withArray("series_recording_details", ((JsonObject) listSeriesRecordings(r)).getAsJsonArray("series_recording"));
    }

    private JsonObject record(String profileId, JsonObject program, String seriesRecordingId, String postRoll) {
        if (!program.get("allow_recording").getAsBoolean()) {
            throw new Fail(400, "recording_not_allowed", "This channel can't be recorded");
        }
        if (program.get("end_time").getAsLong() <= now()) {
            throw new Fail(400, "program_ended", "This program has ended");
        }
        for (JsonObject rec : recordings.values()) {
            if (rec.get("program_id").equals(program.get("id")) && rec.get("profile_id").getAsString().equals(profileId)) {
                throw new Fail(409, "already_scheduled", "This program is already being recorded");
            }
        }
        long length = program.get("duration").getAsLong();
        if (usedSeconds() + length > user.get("quota_minutes").getAsLong() * 60) {
            throw new Fail(403, "quota_exceeded", "Not enough recording space");
        }
        String id = "rec-" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject rec = obj("id", id, "program_id", str(program, "id"), "profile_id", profileId,
                "channel_id", str(program, "channel_id"), "name", str(program, "name"),
                "thumbnail_id", str(program, "thumbnail_id"), "media_class", "recording", "media_id", id,
                "guide_provider", "standin", "post_roll_duration", postRoll == null ? "0" : postRoll, "rec_uid", id);
        rec.add("sku_id", strings(str(named("channels", str(program, "channel_id")), "offer"))); // the SKU it plays under
        for (String key : new String[]{"series_id", "series_name", "shared_ref_id", "child_protection_rating"}) {
            if (program.has(key)) {
                rec.add(key, program.get(key));
            }
        }
        rec.add("genre_list", program.has("genre_list") ? program.get("genre_list") : new JsonArray());
        rec.add("category", recordingCategory(program));
        rec.addProperty("start_time", program.get("start_time").getAsLong());
        rec.addProperty("end_time", program.get("end_time").getAsLong());
        rec.addProperty("recording_start_time", program.get("start_time").getAsLong());
        rec.addProperty("recording_end_time", program.get("end_time").getAsLong());
        rec.addProperty("expiry_time", program.get("end_time").getAsLong() + 30L * 86400);
        rec.addProperty("is_series", seriesRecordingId != null);
        if (seriesRecordingId != null) {
            rec.addProperty("series_recording_id", seriesRecordingId);
        }
        recordings.put(id, rec);
        return rec;
    }

    /** RecordingInput with action create (program_id), update (post_roll_duration) or delete. */
    private Object manageRecording(Req r) {
        String profileId = dvrProfile(r);
        if (r.p(3).equals("create")) {
            if (r.s("program_id") == null) {
                throw new Fail(400, "missing_program_id", "program_id is required");
            }
            JsonObject rec = record(profileId, programById(r.s("program_id")), null, r.s("post_roll_duration"));
            if (r.s("client_device_id") != null) {
                rec.addProperty("client_device_id", r.s("client_device_id"));
            }
            return new Status(201, recordingView(rec));
        }
        JsonObject rec = null;
        for (JsonObject candidate : recordings.values()) {
            if (str(candidate, "profile_id").equals(profileId) && (str(candidate, "id").equals(r.s("recording_id"))
                    || str(candidate, "program_id").equals(r.s("program_id")))) {
                rec = candidate;
            }
        }
        if (rec == null) {
            throw new Fail(404, "recording_not_found", "No such recording");
        }
        if (r.p(3).equals("update")) {
            rec.addProperty("post_roll_duration", r.s("post_roll_duration") == null ? "0" : r.s("post_roll_duration"));
            return recordingView(rec);
        }
        recordings.remove(str(rec, "id"));
        JsonObject gone = recordingView(rec);
        gone.addProperty("recording_status", "deleted");
        return gone;
    }

    private Object usage(Req r) {
        dvrProfile(r);
        // the usage summary counts minutes
        long alloted = user.get("quota_minutes").getAsLong();
        long used = usedSeconds() / 60;
        JsonObject o = new JsonObject();
        o.addProperty("time_used", used);
        o.addProperty("time_available", alloted - used);
        o.addProperty("time_alloted", alloted);
        return o;
    }

    /** Records every airing of the series on each channel over the next day. */
    private Object scheduleSeries(Req r) {
        String profileId = dvrProfile(r);
        String seriesId = r.s("series_id");
        if (seriesId == null || named("series", seriesId) == null) {
            throw new Fail(404, "series_not_found", "No series " + seriesId);
        }
        // CreateSeriesRecording: one create_series_channel_info entry a channel; none, or one marked
        // is_series_across_all_channels, means every channel that airs the series
        List<String> channelIds = new ArrayList<>();
        boolean repeats = false;
        JsonElement infosIn = r.body.get("create_series_channel_info");
        if (infosIn != null && infosIn.isJsonArray()) {
            for (JsonElement e : infosIn.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                repeats |= c.has("allow_repeat_recording") && c.get("allow_repeat_recording").getAsBoolean();
                if (!(c.has("is_series_across_all_channels") && c.get("is_series_across_all_channels").getAsBoolean())
                        && str(c, "channel_id") != null) {
                    channelIds.add(str(c, "channel_id"));
                }
            }
        }
        JsonArray infos = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("channels")) {
            JsonObject channel = c.getAsJsonObject();
            String channelId = channel.get("id").getAsString();
            if (!channelIds.isEmpty() && !channelIds.contains(channelId)) {
                continue;
            }
            List<JsonObject> airings = new ArrayList<>();
            for (JsonObject p : airings(channel, now(), now() + 86400)) {
                if (seriesId.equals(str(p, "series_id"))) {
                    airings.add(p);
                }
            }
            if (airings.isEmpty()) {
                continue;
            }
            JsonObject info = obj("channel_id", channelId);
            String key = profileId + "/" + seriesId + "/" + channelId;
            if (seriesRecordings.containsKey(key)) {
                info.addProperty("http_status", 409);
                info.add("error", error("already_scheduled", "This series is already being recorded"));
            } else {
                String id = "srec-" + UUID.randomUUID().toString().substring(0, 8);
                JsonObject s = obj("id", id, "series_id", seriesId, "channel_id", channelId, "profile_id", profileId,
                        "name", named("series", seriesId).get("name").getAsString(), "post_roll_duration", "0");
                s.addProperty("creation_time", now());
                s.addProperty("allow_repeat_recording", repeats);
                s.addProperty("is_series_across_all_channels", channelIds.isEmpty());
                seriesRecordings.put(key, s);
                for (JsonObject p : airings) {
                    try {
                        record(profileId, p, id, null);
                    } catch (Fail alreadyOrFull) {
                        // an episode already recorded singly stays as it is
                    }
                }
                info.addProperty("http_status", 201);
                info.add("series_recording", s);
            }
            infos.add(info);
        }
        if (infos.isEmpty()) {
            throw new Fail(404, "no_airings", "The series doesn't air on these channels");
        }
        JsonObject o = obj("series_id", seriesId);
        o.add("series_recording_info", infos);
        return new Status(201, o);
    }

    private Object cancelSeries(Req r) {
        String profileId = dvrProfile(r);
        String seriesId = r.p(3);
        String channels = r.q("channel_ids");
        JsonArray cancelled = new JsonArray();
        seriesRecordings.entrySet().removeIf(e -> {
            JsonObject s = e.getValue();
            boolean hit = s.get("profile_id").getAsString().equals(profileId) && str(s, "series_id").equals(seriesId)
                    && (channels == null || List.of(channels.split(",")).contains(str(s, "channel_id")));
            if (hit) {
                cancelled.add(obj("channel_id", str(s, "channel_id"), "series_recording_id", str(s, "id")));
                // scheduled episodes go; recorded ones stay
                recordings.values().removeIf(rec -> str(s, "id").equals(str(rec, "series_recording_id"))
                        && rec.get("start_time").getAsLong() > now());
            }
            return hit;
        });
        if (cancelled.size() == 0) {
            throw new Fail(404, "series_recording_not_found", "No series recording for " + seriesId);
        }
        JsonObject o = obj("series_id", seriesId);
        o.add("cancel_series_channel_info", cancelled);
        return o;
    }

    private Object pusherAuth(Req r) {
        session(r, "mobi");
        String socket = r.s("socket_id") != null ? r.s("socket_id") : "";
        return obj("auth", r.p(2) + ":" + Integer.toHexString((socket + r.p(2) + user.get("account_id")).hashCode()));
    }

    // ---- prefs: recents and resume points ----

    private Map<String, JsonObject> recentsOf(Req r) {
        session(r, "mobi");
        return recents.computeIfAbsent(profile(r.p(2)).get("profile_id").getAsString(), k -> new LinkedHashMap<>());
    }

    private Object listRecents(Req r) {
        List<JsonObject> items = new ArrayList<>(recentsOf(r).values());
        java.util.Collections.reverse(items);
        int length = r.q("length") != null ? Integer.parseInt(r.q("length")) : items.size();
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            if (out.size() < length && matches(item, "ref_type", r.q("ref_type"))
                    && (r.q("completed") == null || r.q("completed").equals(str(item, "completed")))) {
                out.add(item);
            }
        }
        return withArray("recentlist_items", out);
    }

    private Object addRecents(Req r) {
        Map<String, JsonObject> mine = recentsOf(r);
        JsonElement items = r.body.get("recentlist_items");
        if (items == null || !items.isJsonArray()) {
            throw new Fail(400, "missing_items", "recentlist_items is required");
        }
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            String refId = str(item, "ref_id");
            if (refId == null || str(item, "ref_type") == null) {
                throw new Fail(400, "invalid_item", "Each item needs ref_id and ref_type");
            }
            long position = item.has("current_stream_position") ? item.get("current_stream_position").getAsLong() : 0;
            long duration = item.has("duration") ? item.get("duration").getAsLong() : 0;
            boolean said = item.has("completed") && item.get("completed").getAsBoolean();
            item.addProperty("completed", said || duration > 0 && position >= duration * 95 / 100);
            item.addProperty("creation_time", now());
            item.addProperty("percent_completed", String.valueOf(duration > 0 ? Math.min(100, position * 100 / duration) : 0));
            mine.remove(refId);
            mine.put(refId, item);
        }
        return null;
    }

    private Object removeRecent(Req r) {
        if (recentsOf(r).remove(r.p(3)) == null) {
            throw new Fail(404, "recent_not_found", "No recent item " + r.p(3));
        }
        return null;
    }

    // ---- login ----
    /** The data's avatar_images as tile items; the app keeps the one a profile takes as "<thumbnail_id>.<format>". */
    private Object avatarImages(Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("avatar_images")) {
            JsonObject t = obj("ref_id", e.getAsString(), "ref_type", "image", "name", e.getAsString(),
                    "thumbnail_id", e.getAsString());
            t.add("thumbnail_format_list", strings("png"));
            t.addProperty("display_position", items.size());
            items.add(t);
        }
        JsonObject t = obj("id", "avatar-images", "tile_name", "avatar-images");
        t.add("tile_items", items);
        return t;
    }

    // ---- shop ----

    /**
     * OfferData: its purchase type ("content", or the data's: "external_app" for a service), the
     * offer's SKUs (the ids its content names in sku_ids: the offer's own) and its billing.
     */
    private static void offerData(JsonObject v) {
        if (!v.has("purchase_type")) {
            v.addProperty("purchase_type", "content");
        }
        v.add("sku", liveSkus(str(v, "offer_id")));
        JsonObject billing = obj("price", str(v, "price"), "currency_code", "USD", "billing_cycle", "monthly",
                "billing_period", "1");
        v.add("billing", billing);
    }

    /** PurchasedData of an offer of the user's, in the given status. */
    private JsonObject purchaseInfo(String offerId, String status) {
        String type = "subscription";
        for (JsonElement e : data.getAsJsonArray("offers")) {
            if (offerId.equals(str(e.getAsJsonObject(), "offer_id"))) {
                type = str(e.getAsJsonObject(), "offer_type");
            }
        }
        JsonObject info = obj("offer_id", offerId, "offer_type", type, "type", "content", "status", status);
        info.addProperty("id", Math.abs(offerId.hashCode()));
        info.addProperty("created_time", now());
        info.add("sku_ids", liveSkus(offerId));
        return info;
    }

    /**
     * PurchasedResponse: the user's subscribed offers of the purchase type asked for ("content";
     * "mhd" has none here), only those of trial_offer_ids when it is given.
     */
    private Object purchased(Req r) {
        session(r, "mobi");
        List<String> trials = r.q("trial_offer_ids") == null ? null : List.of(r.q("trial_offer_ids").split(","));
        JsonArray infos = new JsonArray();
        for (JsonElement e : subscribed()) {
            String id = e.getAsString();
            if ("content".equals(r.q("type")) && (trials == null || trials.contains(id))) {
                infos.add(purchaseInfo(id, "active"));
            }
        }
        return withArray("purchase_infos", infos);
    }

    // ---- home ----

    /**
     * An aggregator tile list (AggregatorTileListResponse): the sections of a screen, ?length of
     * them from the one named by ?next_tile_id on, with next_tile_id naming the next while more
     * remain. featured-screen (also its outofhome- and -v2 forms): a rotating hero of the movies
     * and shows, the networks, what is on now on each channel, resume watching (an app section:
     * its tile_query names the app's own source), movies, shows. featured-network-screen and
     * featured-service-screen: the same sections narrowed to ?provider_networks (a network's id or
     * code), and for a service to ?offer_ids; they carry no networks section.
     */
    private Object tileList(Req r) {
        String screen = r.p(2).replaceFirst("^outofhome-", "").replaceFirst("-v2$", "");
        if (!screen.matches("featured-(screen|network-screen|service-screen)")) {
            throw new Fail(404, "tile_list_not_found", r.p(2));
        }
        String network = null;
        if (r.q("provider_networks") != null) {
            String wanted = r.q("provider_networks");
            for (JsonElement e : data.getAsJsonArray("networks")) {
                JsonObject n = e.getAsJsonObject();
                if (wanted.equalsIgnoreCase(str(n, "id")) || wanted.equalsIgnoreCase(str(n, "network"))) {
                    network = str(n, "network");
                }
            }
            if (network == null) {
                throw new Fail(404, "network_not_found", wanted);
            }
        }
        String offers = screen.equals("featured-service-screen") ? String.valueOf(r.q("offer_ids")) : null;
        List<JsonObject> movies = new ArrayList<>();
        for (JsonObject v : vods()) {
            if (matches(v, "category", "movies")) {
                movies.add(v);
            }
        }
        List<JsonObject> onNow = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("channels")) {
            JsonObject channel = c.getAsJsonObject();
            if (channel.getAsJsonArray("lineup").isEmpty()) {
                continue; // an external channel: no program on now
            }
            JsonObject p = airings(channel, now(), now() + 1).get(0);
            p.addProperty("channel_number", channel.get("channel_number").getAsLong());
            p.addProperty("network", str(channel, "network"));
            p.add("sku_ids", strings(str(channel, "offer")));
            onNow.add(p);
        }
        List<JsonObject> sections = new ArrayList<>();
        List<JsonObject> hero = new ArrayList<>(movies);
        hero.addAll(seriesList());
        sections.add(section("featured-hero", "Featured", "full_bleed", "", tiles(hero, network, offers),
                "auto_rotate", "true"));
        if (network == null) {
            List<JsonObject> logos = new ArrayList<>();
            for (JsonObject n : networks()) {
                n.addProperty("id", str(n, "network")); // a network's page and data go by its code
                logos.add(n);
            }
            sections.add(section("networks", "Networks", "logo_horizontal", "", tiles(logos, null, null),
                    "tile_id", "feature-network-curated-list", "template_elements", "title"));
        }
        sections.add(section("on-now", "On Now", "landscape_horizontal", "", tiles(onNow, network, offers),
                "template_elements", "title"));
        sections.add(section("resume-watching", "Continue Watching", "landscape_horizontal", "app:resume_watching",
                new ArrayList<>(), "template_elements", "title"));
        sections.add(section("movies", "Movies", "poster_horizontal", "", tiles(movies, network, offers),
                "template_elements", "title,call_to_action"));
        sections.add(section("shows", "Shows", "poster_horizontal", "", tiles(seriesList(), network, offers),
                "template_elements", "title,call_to_action"));
        sections.removeIf(s -> s.getAsJsonArray("tile_items").size() == 0 && str(s, "tile_query").isEmpty());
        int from = 0;
        if (r.q("next_tile_id") != null) {
            while (from < sections.size() && !r.q("next_tile_id").equals(str(sections.get(from), "id"))) {
                from++;
            }
        }
        int to = Math.min(sections.size(), from + (r.q("length") != null ? Integer.parseInt(r.q("length")) : sections.size()));
        JsonObject page = new JsonObject();
        page.add("tiles", GSON.toJsonTree(sections.subList(from, to)));
        page.addProperty("next_tile_id", to < sections.size() ? str(sections.get(to), "id") : "");
        return page;
    }

    /** One section (AggregatorTileListResponse.Tiles): its template and other attributes (name, value, ...), its items or query. */
    private static JsonObject section(String id, String name, String template, String query, List<JsonObject> items,
                                      String... attributeNamesAndValues) {
        JsonObject s = obj("id", id, "tile_name", name, "tile_query", query);
        JsonArray attributes = new JsonArray();
        attributes.add(obj("field_name", "template", "field_value", template));
        for (int i = 0; i + 1 < attributeNamesAndValues.length; i += 2) {
            attributes.add(obj("field_name", attributeNamesAndValues[i], "field_value", attributeNamesAndValues[i + 1]));
        }
        s.add("extended_metadata_attributes", attributes);
        s.add("tile_items", GSON.toJsonTree(items));
        return s;
    }

    /**
     * Catalogue items as aggregator tiles (Tile), with wallpaper and poster images where they have
     * none, kept to a network code and to a CSV of offer ids when given.
     */
    private static List<JsonObject> tiles(List<JsonObject> items, String network, String offers) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if ((network == null || network.equals(str(o, "network"))) && (offers == null || matches(o, "sku_ids", offers))) {
                JsonObject t = o.deepCopy();
                t.addProperty("ref_id", str(o, "id"));
                t.addProperty("ref_type", str(o, "type"));
                t.add("thumbnail_format_list", t.remove("thumbnail_formats"));
                if (!t.has("images")) { // the artwork the templates ask for (full_bleed: the wallpaper)
                    JsonArray images = new JsonArray();
                    for (String kind : new String[]{"wallpaper", "poster"}) {
                        JsonObject image = obj("id", str(o, "id") + "-" + kind, "name", kind);
                        image.add("formats", strings("png"));
                        images.add(image);
                    }
                    t.add("images", images);
                }
                t.addProperty("display_position", out.size());
                t.remove("id");
                t.remove("type");
                out.add(t);
            }
        }
        return out;
    }

    // ---- shell ----

    /**
     * A profile's extended properties (Profile.extended_property): those of the user's home, as the FIPS code of its
     * county, and the user's region (ProfileManager.EXT_REGION, which TV Help shows as the home DMA/region).
     */
    private JsonArray extendedProperties() {
        JsonArray a = data.getAsJsonArray("profile_extended_properties").deepCopy();
        a.add(obj("name", "region", "value", user.get("region").getAsString()));
        return a;
    }

    // ---- pack ----

    /** An offer's promoted items (AggregatorTileListResponse.Tiles): the channels, movies and series the data set puts in it. */
    private Object promotedItems(Req r) {
        String offerId = r.p(2);
        if (offerList(offerId).size() == 0) {
            throw new Fail(404, "offer_not_found", offerId);
        }
        List<JsonObject> items = new ArrayList<>();
        String[][] kinds = {{"channels", "channel"}, {"movies", "vod"}, {"series", "series"}};
        for (String[] kind : kinds) {
            for (JsonElement e : data.getAsJsonArray(kind[0])) {
                JsonObject o = e.getAsJsonObject();
                if (!offerId.equals(str(o, "offer"))) {
                    continue;
                }
                JsonObject t = obj("ref_id", str(o, "id"), "ref_type", kind[1], "name", str(o, "name"));
                if (kind[0].equals("movies")) {
                    t.add("category", strings("movies"));
                }
                t.addProperty("display_position", items.size());
                items.add(t);
            }
        }
        JsonObject t = obj("id", offerId, "tile_name", offerId);
        t.add("tile_items", GSON.toJsonTree(items));
        return t;
    }

    // ---- details ----

    /**
     * Items related to ?ref_id (SearchResponse hits): the movies (recommendation_types=movie) or
     * shows (series) that share its network or a genre, itself and its own show left out.
     */
    private Object related(Req r) {
        String id = r.q("ref_id");
        List<JsonObject> all = new ArrayList<>(vods());
        all.addAll(seriesList());
        JsonObject self = find(all, String.valueOf(id));
        boolean series = "series".equals(r.q("recommendation_types"));
        List<JsonObject> pool = series ? seriesList()
                : vods().stream().filter(v -> !v.has("series_id")).toList();
        int length = r.q("length") != null ? Integer.parseInt(r.q("length")) : 10;
        JsonArray hits = new JsonArray();
        for (JsonObject o : pool) {
            boolean near = str(o, "network") != null && str(o, "network").equals(str(self, "network"))
                    || o.has("genre_list") && self.has("genre_list")
                    && o.getAsJsonArray("genre_list").contains(self.getAsJsonArray("genre_list").get(0));
            if (near && !str(o, "id").equals(id) && !str(o, "id").equals(str(self, "series_id")) && hits.size() < length) {
                hits.add(obj("rank", String.valueOf(hits.size() + 1), "type", "search_hit", "ref_id", str(o, "id"),
                        "ref_type", str(o, "type")));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", hits.size());
        result.add("hits", hits);
        return result;
    }

    // ---- recordings ----

    /** A recording's category list: "movies" for a movie's airing, else "tv" (the app files recordings by it). */
    private JsonArray recordingCategory(JsonObject program) {
        return strings(named("movies", str(program, "shared_ref_id")) != null ? "movies" : "tv");
    }

    // ---- refs ----

    /**
     * SharedRefDetailsResponse for ?ids (or ?id): each known movie or episode id, in the order asked, as a
     * shared ref whose assets are its vod and its airings from the catch-up day back to two days ahead.
     */
    private Object sharedRefs(Req r) {
        String ids = r.q("ids") != null ? r.q("ids") : r.q("id");
        if (ids == null) {
            throw new Fail(400, "bad_request", "ids required");
        }
        List<JsonObject> refs = new ArrayList<>();
        for (JsonObject vod : byIds(vods(), ids)) {
            String id = str(vod, "id");
            JsonObject ref = vod.deepCopy();
            ref.addProperty("type", "shared_ref");
            ref.addProperty("runtime", vod.get("duration").getAsLong());
            JsonArray assets = new JsonArray();
            JsonObject member = new JsonObject();
            member.add("vod", vod);
            assets.add(withAsset(member));
            for (JsonElement c : data.getAsJsonArray("channels")) {
                for (JsonObject p : airings(c.getAsJsonObject(), now() - 86400, now() + 2 * 86400)) {
                    if (id.equals(str(p, "shared_ref_id"))) {
                        member = new JsonObject();
                        member.add("program", p);
                        assets.add(withAsset(member));
                    }
                }
            }
            ref.add("assets", assets);
            refs.add(ref);
        }
        return list("shared_refs", refs);
    }

    private static JsonObject withAsset(JsonObject asset) {
        JsonObject o = new JsonObject();
        o.add("asset", asset);
        return o;
    }

    // ---- media ----

    /**
     * A playlist segment (MPEG-TS): null packets only, as much as six seconds of a 1 Mbit/s stream
     * takes, so the player fetches and parses it; the stand-in has no pictures or sound to carry.
     */
    /**
     * Six seconds of MPEG-TS from the segment's index: a PAT, a PMT of one AAC (ADTS) audio stream, and the
     * stream's frames (1024 samples at 44.1 kHz, silent), each in a PES packet timed from the segment's start.
     */
    private Object segment(Req r) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int index = Integer.parseInt(r.p(4)); // the continuity counters go on from segment to segment
        tsPacket(out, 0, index, section(new byte[]{0x00, (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) 0xF0, 0}));
        tsPacket(out, 0x1000, index, section(new byte[]{0x02, (byte) 0xB0, 18, 0, 1, (byte) 0xC1, 0, 0,
                (byte) 0xE1, 0, (byte) 0xF0, 0, 0x0F, (byte) 0xE1, 0, (byte) 0xF0, 0}));
        long first = index * 6L * 44100 / 1024 + 1;
        for (long f = first; f < first + 6 * 44100 / 1024; f++) {
            long pts = f * 1024 * 90000 / 44100;
            byte[] pes = {0, 0, 1, (byte) 0xC0, 0, 23, (byte) 0x80, (byte) 0x80, 5,
                    (byte) (0x21 | (pts >> 29) & 0x0E), (byte) (pts >> 22), (byte) (1 | pts >> 14 & 0xFE), (byte) (pts >> 7), (byte) (1 | pts << 1),
                    (byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x40, (byte) (15 >> 3), (byte) ((15 & 7) << 5 | 0x1F), (byte) 0xFC,
                    0x00, (byte) 0xC8, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
            tsPacket(out, 0x100, (int) f, pes);
        }
        return out.toByteArray();
    }

    /** A PSI section with its MPEG-2 CRC, after the pointer field. */
    private static byte[] section(byte[] body) {
        int crc = 0xFFFFFFFF;
        for (byte b : body) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) {
                crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
            }
        }
        byte[] out = new byte[body.length + 5];
        System.arraycopy(body, 0, out, 1, body.length);
        ByteBuffer.wrap(out, body.length + 1, 4).putInt(crc);
        return out;
    }

    // ---- live ----

    /** The account's streams playing: stream session id to the time its last heartbeat runs out. */
    private final Map<String, Long> streams = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A stream manager action (StreamCounterRequest in, StreamCounterResponse out): "play" takes
     * one of the account's max_streams (STRMGR409 when all are taken by other streams), a
     * heartbeat keeps it, "stop" frees it; a stream not heard from for two keep-alive times is
     * counted out.
     */
    private Object streamAction(Req r) {
        session(r, "mobi");
        long keepAliveMs = data.get("stream_keep_alive_ms").getAsLong();
        String id = r.s("stream_session_id") != null ? r.s("stream_session_id") : r.s("native_device_id") + "/" + r.s("ref_id");
        streams.values().removeIf(until -> until < System.currentTimeMillis());
        if (r.p(3).equals("stop")) {
            streams.remove(id);
        } else {
            if (!streams.containsKey(id) && streams.size() >= data.get("max_streams").getAsInt()) {
                throw new Fail(409, "STRMGR409", "too many streams playing");
            }
            streams.put(id, System.currentTimeMillis() + 2 * keepAliveMs);
        }
        JsonObject o = new JsonObject();
        o.addProperty("keep_alive_time", keepAliveMs);
        return o;
    }

    /**
     * An offer's SKUs: its own id, which its on-demand content names, and the SKU of its live
     * service, which its channels name (LivePlayable.getLiveSkuIds: the SKUs with LIVESERVICE).
     */
    private static JsonArray liveSkus(String offerId) {
        return strings(offerId, "LIVESERVICE_" + offerId);
    }

    /** The blackouts of a channel in the data set ("blackouts": channel, postal codes, action). */
    private List<JsonObject> blackoutsOf(String channelId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("blackouts")) {
            if (str(e.getAsJsonObject(), "channel").equals(channelId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * A channel's extended metadata: its call sign (ChannelItem.getCallSign, which the blackout
     * service takes), when it has blackouts, that it has (ChannelItem.isBlackoutEnabledChannel), and
     * whether the Nielsen meter measures it.
     */
    private void channelMetadata(JsonObject channel, JsonObject out) {
        JsonArray metas = new JsonArray();
        metas.add(emAttribute("em_call_sign_ssi", str(out, "channel_call_sign")));
        if (!blackoutsOf(str(channel, "id")).isEmpty()) {
            metas.add(emAttribute("em_blackout_supported_bsi", "true"));
        }
        nielsenFlag(channel, metas);
        out.add("extended_metadata_attribute", metas);
    }

    /**
     * A call sign's blackout policies (RangeBlackoutPolicy) for a postal code: each blackout of
     * its channel covering that code is in force all day, so one window per UTC day, from
     * yesterday to tomorrow.
     */
    private Object blackoutPolicies(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : channels()) {
            if (!str(c, "channel_call_sign").equals(r.q("call_sign"))) {
                continue;
            }
            for (JsonObject b : blackoutsOf(str(c, "id"))) {
                if (!b.getAsJsonArray("postal_codes").contains(new com.google.gson.JsonPrimitive(String.valueOf(r.q("postal_code"))))) {
                    continue;
                }
                long today = Math.floorDiv(now(), 86400L) * 86400L;
                for (long day = today - 86400L; day <= today + 86400L; day += 86400L) {
                    JsonObject p = new JsonObject();
                    p.add("actions", obj("content", str(b, "action")));
                    p.add("device_types", GSON.toJsonTree(List.of("android", "androidtv")));
                    p.addProperty("apply_policy_at", java.time.Instant.ofEpochSecond(day).toString());
                    p.addProperty("remove_policy_at", java.time.Instant.ofEpochSecond(day + 86400L).toString());
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** One 188-byte packet starting a payload: a section padded with 0xFF, or a PES packet after adaptation-field stuffing. */
    private static void tsPacket(ByteArrayOutputStream out, int pid, int counter, byte[] payload) {
        byte[] p = new byte[188];
        java.util.Arrays.fill(p, (byte) 0xFF);
        int stuffing = payload[2] == 1 ? 184 - payload.length : 0; // a PES packet starts 00 00 01
        p[0] = 0x47;
        p[1] = (byte) (0x40 | pid >> 8);
        p[2] = (byte) pid;
        p[3] = (byte) ((stuffing > 0 ? 0x30 : 0x10) | counter & 0x0F);
        if (stuffing > 0) {
            p[4] = (byte) (stuffing - 1);
            if (stuffing > 1) {
                p[5] = 0;
            }
        }
        System.arraycopy(payload, 0, p, 4 + stuffing, payload.length);
        out.writeBytes(p);
    }
    // ---- media ----
    /** The data's "recorded": the airing on a channel some hours back, recorded for a profile (so it has aired). */
    private final int recorded = recordAired();

    private int recordAired() {
        for (JsonElement e : data.getAsJsonArray("recorded")) {
            JsonObject d = e.getAsJsonObject();
            long at = now() - d.get("hours_ago").getAsLong() * 3600;
            JsonObject program = airings(named("channels", str(d, "channel")), at, at + 1).get(0);
            JsonObject airing = program.deepCopy();
            airing.addProperty("end_time", Long.MAX_VALUE); // record() takes programs yet to end
            JsonObject rec = record(str(d, "profile"), airing, null, null);
            rec.add("end_time", program.get("end_time"));
            rec.add("recording_end_time", program.get("end_time"));
            rec.addProperty("expiry_time", program.get("end_time").getAsLong() + 30L * 86400);
        }
        return recordings.size();
    }

    // ---- localnow ----
    /** Local Now: the partner's sessions (session id -> experience, network), and its channel in the line-up. */
    private final Map<String, JsonObject> localNowSessions = new HashMap<>();
    private final JsonObject localNow = data.getAsJsonObject("localnow");

    {
        data.getAsJsonArray("channels").add(localNow.get("channel"));
    }

    /** The client config's "localnow": the partner's host data (a JSON string), its host this server. */
    private String localNowHostData() {
        JsonObject host = localNow.getAsJsonObject("host_data").deepCopy();
        host.addProperty("host", baseUrl);
        return GSON.toJson(host);
    }

    /** The app's id and key must be the partner's. */
    private void localNowApp(Req r) {
        JsonObject host = localNow.getAsJsonObject("host_data");
        if (!r.p(1).equals(str(host, "app_id")) || !str(host, "api_key").equals(r.q("apiKey"))) {
            throw new Fail(401, "invalid_api_key", "Unknown app or key");
        }
    }

    /** The experience whose point lies within its radius of the place (or has its zip code); else the national one. */
    private Object localNowLocate(Req r) {
        localNowApp(r);
        JsonObject found = null;
        for (JsonElement e : localNow.getAsJsonArray("experiences")) {
            JsonObject x = e.getAsJsonObject();
            if (found == null && !x.has("latitude")) {
                found = x;
            } else if (x.has("latitude") && (r.q("zipcode") != null && r.q("zipcode").equals(str(x, "zipcode"))
                    || r.q("latitude") != null && r.q("longitude") != null && kilometres(Double.parseDouble(r.q("latitude")),
                    Double.parseDouble(r.q("longitude")), x.get("latitude").getAsDouble(), x.get("longitude").getAsDouble())
                    <= x.get("radius_km").getAsDouble())) {
                found = x;
                break;
            }
        }
        JsonObject response = new JsonObject();
        response.add("experience", obj("experienceId", str(found, "experienceId"), "network", str(found, "network"),
                "description", str(found, "description")));
        response.addProperty("zipcode", found.has("zipcode") ? str(found, "zipcode") : r.q("zipcode"));
        JsonObject o = new JsonObject();
        o.add("request", obj("latitude", r.q("latitude"), "longitude", r.q("longitude"), "zipcode", r.q("zipcode")));
        o.add("response", response);
        return o;
    }

    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Starts the device's session on an experience of that network: the stream's address and the heartbeat period. */
    private Object localNowStart(Req r) {
        localNowApp(r);
        if (r.q("sessionId") == null) {
            throw new Fail(400, "missing_session_id", "sessionId is required");
        }
        boolean known = false;
        for (JsonElement e : localNow.getAsJsonArray("experiences")) {
            known |= r.p(3).equals(str(e.getAsJsonObject(), "experienceId")) && r.p(2).equals(str(e.getAsJsonObject(), "network"));
        }
        if (!known) {
            throw new Fail(404, "experience_not_found", r.p(2) + "/" + r.p(3));
        }
        localNowSessions.put(r.q("sessionId"), obj("experienceId", r.p(3), "network", r.p(2), "deviceType", r.q("deviceType"),
                "platform", r.q("platform"), "model", r.q("model")));
        JsonObject o = new JsonObject();
        o.add("request", obj("experienceId", r.p(3), "network", r.p(2), "sessionId", r.q("sessionId"),
                "deviceType", r.q("deviceType"), "platform", r.q("platform"), "model", r.q("model")));
        JsonObject response = obj("experienceURL", baseUrl + "/api/v1/stream/" + r.p(1) + "/"
                + java.net.URLEncoder.encode(r.q("sessionId"), StandardCharsets.UTF_8) + "/" + r.p(3) + ".m3u8");
        response.add("sessionActiveInterval", localNow.get("session_active_interval_secs"));
        o.add("response", response);
        return o;
    }

    /** A session's heartbeat (true) keeps it; its end (false) releases it. */
    private Object localNowState(Req r) {
        localNowApp(r);
        boolean active = Boolean.parseBoolean(r.p(3));
        if (!localNowSessions.containsKey(r.p(2))) {
            throw new Fail(404, "session_not_found", r.p(2));
        }
        if (!active) {
            localNowSessions.remove(r.p(2));
        }
        JsonObject o = new JsonObject();
        JsonObject request = obj("sessionId", r.p(2));
        request.addProperty("active", active);
        o.add("request", request);
        o.addProperty("response", active ? "active" : "released");
        return o;
    }

    /** A started session's stream of its experience; none for another or a released session. */
    private void localNowSession(String sessionId, String experienceId) {
        JsonObject session = localNowSessions.get(sessionId);
        if (session == null || !experienceId.equals(str(session, "experienceId"))) {
            throw new Fail(403, "session_not_active", sessionId);
        }
    }

    /** The session's stream: a live window. */
    private Object localNowPlaylist(Req r) {
        localNowSession(r.p(2), r.p(3));
        return liveWindow(r.p(3));
    }
}
