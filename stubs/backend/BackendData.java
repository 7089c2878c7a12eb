// Stand-in data: the data set of the back-end stand-in (BackendStandIn), in place of the operator's catalogue and accounts.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in data: the small data set that ships with the back-end stand-in (BackendStandIn), in
 * place of the operator's catalogue and account store. Channels with a repeating line-up (the
 * server lays it out over any time window asked for), movies, shows with seasons and episodes,
 * networks, offers, emergency alerts by FIPS code, one user with profiles, the operator's VIDs (carrier, product and version) per
 * product group, and the device types its catalogue may be played on. The client config served is the app's own default
 * config (src/main/assets/client_config.json), with "national" as its default region. Times are minutes; the server turns them into
 * epoch seconds.
 */
final class BackendData {

    private BackendData() {
    }

    /** A fresh copy each call, so every server start begins from the same state. */
    static JsonObject load() {
        return JsonParser.parseString(JSON).getAsJsonObject();
    }

    private static final String JSON = """
        {
          "user": {
            "username": "viewer@example.com", "password": "letmein1", "billing_id": "BILL-1001",
            "account_id": "acct-1", "pin": "1234", "postal_code": "72201", "dma_name": "Little Rock",
            "region": "us-ar", "quota_minutes": 6000, "max_devices": 5, "max_profiles": 5, "token_ttl_seconds": 3600,
            "min_app_version": "1.0.0", "upgrade_url": "market://details?id=com.windstream.tv.platform",
            "subscribed_offers": ["off-basic"],
            "profiles": [
              {"profile_id": "prof-1", "user_nick_name": "Alex", "is_admin_profile": true,
               "avatar_url": "avatar_blue.png", "eula_accepted": "false"},
              {"profile_id": "prof-2", "user_nick_name": "Kids", "is_admin_profile": false,
               "avatar_url": "avatar_green.png", "eula_accepted": "false"}
            ]
          },
          "vids": {
            "connect": [
              {"carrier": "symerex", "product": "connect", "version": "1.0", "display_name": "Home TV", "vid_status": "live"},
              {"carrier": "symerex", "product": "connect", "version": "1.1", "display_name": "Home TV Preview", "vid_status": "staging"}
            ]
          },
          "alerts": [
            {"alert_id": "eas-1", "fips_codes": ["005119"], "event_code": "TOR", "minutes": 60,
             "alert_message": "The National Weather Service has issued a tornado warning for Pulaski County."}
          ],
          "remote_logging": {"log_level": "error", "exclusion_list": []},
          "networks": [
            {"id": "nw-news", "name": "News Network", "network": "NEWS"},
            {"id": "nw-kids", "name": "Kids Network", "network": "KIDS"},
            {"id": "nw-film", "name": "Film Network", "network": "FILM"}
          ],
          "offers": [
            {"offer_id": "off-basic", "offer_type": "subscription", "name": "Basic", "price": "9.99",
             "description": "News and kids channels"},
            {"offer_id": "off-film", "offer_type": "subscription", "name": "Film Pack", "price": "5.99",
             "description": "The film channel and movies on demand"},
            {"offer_id": "off-free", "offer_type": "free", "name": "Free", "price": "0.00",
             "description": "Free to watch"},
            {"offer_id": "off-fitness", "offer_type": "subscription", "purchase_type": "external_app",
             "name": "Fitness Studio", "price": "3.99", "description": "Workouts in a partner's app"}
          ],
          // "nielsen": the Nielsen meter measures the item (em_nielsen_chk_reqd_bsi in its extended metadata)
          "channels": [
            {"id": "ch-101", "name": "News One", "channel_number": 101, "network": "NEWS",
             "offer": "off-basic", "genre": "News", "recording": true, "nielsen": true,
             "lineup": [{"series": "sr-morning", "minutes": 60}, {"title": "World Report", "minutes": 30, "genre": "News"},
                        {"title": "Weather Now", "minutes": 30, "genre": "News"}]},
            {"id": "ch-102", "name": "Kids Time", "channel_number": 102, "network": "KIDS",
             "offer": "off-basic", "genre": "Kids", "recording": true,
             "lineup": [{"series": "sr-rockets", "minutes": 30}, {"series": "sr-garden", "minutes": 30}]},
            {"id": "ch-103", "name": "Film Four", "channel_number": 103, "network": "FILM",
             "offer": "off-film", "genre": "Movies", "recording": false,
             "lineup": [{"movie": "mv-harbor", "minutes": 120}, {"movie": "mv-comet", "minutes": 120}]}
          ],
          "movies": [
            {"id": "mv-harbor", "name": "The Quiet Harbor", "year": "2019", "minutes": 110, "genre": "Drama",
             "rating": "PG", "network": "FILM", "offer": "off-film", "description": "A fisherman's last season."},
            {"id": "mv-comet", "name": "Comet Road", "year": "2021", "minutes": 98, "genre": "Adventure",
             "rating": "PG-13", "network": "FILM", "offer": "off-film", "description": "Two friends chase a comet."},
            {"id": "mv-picnic", "name": "Picnic Day", "year": "2020", "minutes": 85, "genre": "Comedy",
             "rating": "G", "network": "KIDS", "offer": "off-free", "description": "Everything goes wrong at a picnic.",
             "nielsen": true}
          ],
          "series": [
            {"id": "sr-morning", "name": "Morning Desk", "genre": "News", "rating": "TV-G", "network": "NEWS",
             "offer": "off-basic", "description": "The day's first headlines.",
             "seasons": [{"number": 1, "episodes": ["Monday Edition", "Tuesday Edition", "Wednesday Edition"]}]},
            {"id": "sr-rockets", "name": "Rocket Pals", "genre": "Kids", "rating": "TV-Y", "network": "KIDS",
             "offer": "off-basic", "description": "Young pilots explore the solar system.",
             "seasons": [{"number": 1, "episodes": ["Lift Off", "Moon Dust", "Red Planet"]},
                         {"number": 2, "episodes": ["Rings", "Ice Giant"]}]},
            {"id": "sr-garden", "name": "Garden Friends", "genre": "Kids", "rating": "TV-Y", "network": "KIDS",
             "offer": "off-free", "description": "Bugs and birds in a city garden.",
             "seasons": [{"number": 1, "episodes": ["Ants at Work", "The Robin", "Rainy Day"]}]}
          ],
          "avatar_images": ["avatar_blue", "avatar_green", "avatar_red", "avatar_gold"],
          "client_config": {"enable_ga_logging": true, "enable_nielsen_logging": true, "enable_adobe_logging": true},
          // ---- shell ----
          // the extended properties of the user's profiles: the county (FIPS code) of the home
          // postal code, whose emergency alerts the app polls; and that the user is at home
          // (ProfileManager.isUserInHome: the out-of-home check lets home users play live TV)
          "profile_extended_properties": [{"name": "fips_code", "value": "005119"}, {"name": "home_indicator", "value": "yes"}],
          "devices": ["android", "androidtv"],
          // ---- geo-fence ----
          // the operator's service area (its postal codes) and where the device is: at the user's home
          "geo_fence": {"postal_codes": ["72201", "72202", "72204"], "device_postal_code": "72201"},
          // ---- live ----
          // blackouts: a channel blacked out in the listed postal codes, all day; the action is the
          // policy's (an SCTE 224 blackout: the app shows its blackout image over the video)
          "blackouts": [{"channel": "ch-103", "postal_codes": ["72201"], "action": "urn:scte:224:action:blackout"}],
          // the stream manager: how many streams an account plays at once, and the heartbeat period
          "max_streams": 2, "stream_keep_alive_ms": 60000,
          // ---- media ----
          // recordings already made when the server starts: a channel's airing that ended some hours back
          // (and above, home_indicator: the user watches on the home network, where on-demand items resume)
          "recorded": [{"profile": "prof-1", "channel": "ch-102", "hours_ago": 3}],
          // the languages of the items' sound and subtitles
          "languages": [{"code": "en", "name": "English"}, {"code": "es", "name": "Español"}],
          // ---- localnow ----
          // Local Now, a partner's local news and weather service: its channel in the user's region (external:
          // the partner's server plays it, and the guide has no programs of it), the host data of the client config (its host is this server)
          // and the partner's experiences: a city's stream near its point, the national one elsewhere
          "localnow": {
            "channel": {"id": "ch-110", "name": "Local Now", "channel_number": 110, "network": "NEWS",
                        "offer": "off-basic", "genre": "News", "recording": false, "media_class": "external",
                        "media_id": "localnow", "regions": ["us-ar"], "lineup": []},
            "host_data": {"app_id": "tv-app-1", "api_key": "ln-key-4471", "offers": ["off-basic"], "name": "Local Now",
                          "title": "Local Now", "description": "Local news, weather and sports, all day.",
                          "program_title": "Local Now", "program_description": "Local news, weather and sports, all day."},
            "experiences": [{"experienceId": "Default", "network": "OTT", "description": "National"},
                            {"experienceId": "LittleRock", "network": "OTT", "description": "Little Rock",
                             "latitude": 34.75, "longitude": -92.29, "zipcode": "72201", "radius_km": 150}],
            "session_active_interval_secs": 60
          }
        }
        """;
}
