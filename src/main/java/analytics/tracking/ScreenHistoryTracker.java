/*
 * Keeps a short rolling trail of the screens the user visited and stores it as a Crashlytics
 * string value, so a crash report carries the recent navigation. Two fixed tables turn each known
 * screen name into one character, one table for TV and one for mobile. A static block picks the
 * table and the Crashlytics key once, when the class loads. recordScreen looks up the name,
 * appends its character to the static history and writes the whole string to Crashlytics on each
 * call. All state is static, so every caller in the process writes to the same trail.
 */
package analytics.tracking;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.crashlytics.Crashlytics;

import java.util.HashMap;
import java.util.Map;

public class ScreenHistoryTracker {

  /**
   * Upper bound on the length of history; once an append makes it longer, the oldest character is
   * dropped, so the stored value never holds more than 100 characters.
   */
  public static final int MAX_SCREEN_HISTORY = 100;
  /**
   * The static block below picks one of these two keys, so TV and mobile trails are stored under
   * different Crashlytics names.
   */
  public static final String TV_HISTORY_KEY = "tv_screen_view_history";
  public static final String MOBILE_HISTORY_KEY = "screen_view_history";

  /**
   * Screen name to one-character code for TV devices. Lookups use exact, case-sensitive keys, so
   * "Search" and "search" are separate entries with codes 'I' and 'k'.
   */
  public static final Map<String, Character> TV_SCREEN_CODES;

  static {
    // None of the codes in either table is '?' or '0'. So a '?' in the trail always means an
    // unmapped name, and a '0' can only be the starting seed of history.
    TV_SCREEN_CODES = new HashMap<String, Character>();
    TV_SCREEN_CODES.put("Settings", '!');
    TV_SCREEN_CODES.put("Settings/Profile Details", '#');
    TV_SCREEN_CODES.put("Settings/Select Profile Image", '$');
    TV_SCREEN_CODES.put("Settings/Manage Recordings", '%');
    TV_SCREEN_CODES.put("Settings/Sign Out Confirmation", '&');
    TV_SCREEN_CODES.put("Settings/Parental Controls/Change PIN", ':');
    TV_SCREEN_CODES.put("TV", '(');
    TV_SCREEN_CODES.put("Movies", ')');
    TV_SCREEN_CODES.put("TV/Browse All", '*');
    TV_SCREEN_CODES.put("Movies/Browse All", '+');
    TV_SCREEN_CODES.put("TV/Featured network", ',');
    TV_SCREEN_CODES.put("Movies/Featured network", '-');
    TV_SCREEN_CODES.put("See more", '.');
    TV_SCREEN_CODES.put("TV/All Networks", ';');
    TV_SCREEN_CODES.put("Movies/All Networks", '<');
    TV_SCREEN_CODES.put("Movies/Network Details", '@');
    TV_SCREEN_CODES.put("Live/EPG", 'A');
    TV_SCREEN_CODES.put("Live/Catchup", 'B');
    TV_SCREEN_CODES.put("Series Details", 'C');
    TV_SCREEN_CODES.put("Movie Details", 'D');
    TV_SCREEN_CODES.put("Program Details", 'E');
    TV_SCREEN_CODES.put("Series Info Overlay", 'F');
    TV_SCREEN_CODES.put("Movie Info Overlay", 'G');
    TV_SCREEN_CODES.put("Post Roll Duration Overlay", 'H');
    TV_SCREEN_CODES.put("Search", 'I');
    TV_SCREEN_CODES.put("Search with Voice", 'J');
    TV_SCREEN_CODES.put("Delete Profile", 'K');
    TV_SCREEN_CODES.put("Switch Profile", 'L');
    TV_SCREEN_CODES.put("Login Profile Selection", 'M');
    TV_SCREEN_CODES.put("Media Player", 'N');
    TV_SCREEN_CODES.put("Sign In", 'O');
    TV_SCREEN_CODES.put("Live/Filtered", 'P');
    TV_SCREEN_CODES.put("Stand by", 'Q');
    TV_SCREEN_CODES.put("Playback Info Overlay", 'R');
    TV_SCREEN_CODES.put("Playback Options Overlay", 'S');
    TV_SCREEN_CODES.put("Record Asset Options Overlay", 'T');
    TV_SCREEN_CODES.put("Loading", 'U');
    TV_SCREEN_CODES.put("TV Menu", 'V');
    TV_SCREEN_CODES.put("Series Recording Details", 'W');
    TV_SCREEN_CODES.put("Episode Recording Details", 'X');
    TV_SCREEN_CODES.put("Scheduled Recording Details", 'Y');
    TV_SCREEN_CODES.put("Record Options", 'Z');
    TV_SCREEN_CODES.put("Force Upgrade", 'a');
    TV_SCREEN_CODES.put("Movie Recording Details", 'b');
    TV_SCREEN_CODES.put("Channel list Series Recording", 'c');
    TV_SCREEN_CODES.put("Parental Controls Options", 'd');
    TV_SCREEN_CODES.put("Toggle Parental Controls", 'e');
    TV_SCREEN_CODES.put("Terms of Service", 'f');
    TV_SCREEN_CODES.put("Profile User Education", 'g');
    TV_SCREEN_CODES.put("guide", 'h');
    TV_SCREEN_CODES.put("tv", 'i');
    TV_SCREEN_CODES.put("movies", 'j');
    TV_SCREEN_CODES.put("search", 'k');
    TV_SCREEN_CODES.put("change pin", 'l');
    TV_SCREEN_CODES.put("manage setting", 'm');
    TV_SCREEN_CODES.put("play Restricted content", 'n');
    TV_SCREEN_CODES.put("toggle parental control", 'o');
    TV_SCREEN_CODES.put("OBE/Splash", 'p');
    TV_SCREEN_CODES.put("Settings/Manage Profiles", 'q');
    TV_SCREEN_CODES.put("TV/Network Details", 'r');
    TV_SCREEN_CODES.put("Network Page", 's');
    TV_SCREEN_CODES.put("Settings/About Nielsen Measurement", 't');
  }

  public static final Map<String, Character> MOBILE_SCREEN_CODES;

  static {
    // Same scheme for mobile devices. Characters are reused across the two tables ('!' is
    // "Settings" on TV but "Settings/About" here), so a trail can only be read together with the
    // key it was stored under.
    MOBILE_SCREEN_CODES = new HashMap<String, Character>();
    MOBILE_SCREEN_CODES.put("Settings/About", '!');
    MOBILE_SCREEN_CODES.put("Home/Apps", '#');
    MOBILE_SCREEN_CODES.put("Home/ChannelB", '$');
    MOBILE_SCREEN_CODES.put("Home/Clips", '%');
    MOBILE_SCREEN_CODES.put("Home/Featured", '&');
    MOBILE_SCREEN_CODES.put("Home/Featured Music", ':');
    MOBILE_SCREEN_CODES.put("Home/Movies", '(');
    MOBILE_SCREEN_CODES.put("Home/LiveOnNow", ')');
    MOBILE_SCREEN_CODES.put("Home/Music", '*');
    MOBILE_SCREEN_CODES.put("Home/Networks", '+');
    MOBILE_SCREEN_CODES.put("RECORDED SCREEN", ',');
    MOBILE_SCREEN_CODES.put("SCHEDULED RECORDING SCREEN", '-');
    MOBILE_SCREEN_CODES.put("Search/Results", '.');
    MOBILE_SCREEN_CODES.put("Home/Services", ';');
    MOBILE_SCREEN_CODES.put("Home/Shows", '<');
    MOBILE_SCREEN_CODES.put("Home/Videos", '@');
    MOBILE_SCREEN_CODES.put("Settings/Web Screen", 'A');
    MOBILE_SCREEN_CODES.put("Settings/Terms", 'B');
    MOBILE_SCREEN_CODES.put("Shop/Unsubscribe Confirmation Page", 'C');
    MOBILE_SCREEN_CODES.put("OBE/Splash", 'D');
    MOBILE_SCREEN_CODES.put("Shop/Store Page", 'E');
    MOBILE_SCREEN_CODES.put("DetailPage/Network", 'F');
    MOBILE_SCREEN_CODES.put("OBE/Force Upgrade", 'G');
    MOBILE_SCREEN_CODES.put("OBE/EULA Detail Page", 'H');
    MOBILE_SCREEN_CODES.put("DetailPage/Segment", 'I');
    MOBILE_SCREEN_CODES.put("DetailPage/Clip", 'J');
    MOBILE_SCREEN_CODES.put("DetailPage/Feature", 'K');
    MOBILE_SCREEN_CODES.put("DetailPage/Episode", 'L');
    MOBILE_SCREEN_CODES.put("DetailPage/Series", 'M');
    MOBILE_SCREEN_CODES.put("DetailPage/Program", 'N');
    MOBILE_SCREEN_CODES.put("DetailPage/Music Video", 'O');
    MOBILE_SCREEN_CODES.put("DetailPage/Movies", 'P');
    // This second put for "DetailPage/Clip" replaces the 'J' stored above, so that name records
    // 'Q' and 'J' never appears in a mobile trail.
    MOBILE_SCREEN_CODES.put("DetailPage/Clip", 'Q');
    MOBILE_SCREEN_CODES.put("DetailPage/Channel", 'R');
    MOBILE_SCREEN_CODES.put("Shop/Pack Details Page", 'S');
    MOBILE_SCREEN_CODES.put("Shop/Pack Details Page/All Channels", 'T');
    MOBILE_SCREEN_CODES.put("Shop/Pack Details Page/All Series", 'U');
    MOBILE_SCREEN_CODES.put("Shop/Pack Details Page/All Movies", 'V');
    MOBILE_SCREEN_CODES.put("Shop/Pack Details Page/All Music", 'W');
    MOBILE_SCREEN_CODES.put("Shop/Pack Details Page/All Clips", 'X');
    MOBILE_SCREEN_CODES.put("Module/Child/TV", 'Y');
    MOBILE_SCREEN_CODES.put("Module/Child/Movies", 'Z');
    MOBILE_SCREEN_CODES.put("Module/Child/You Might Also Like", 'a');
    MOBILE_SCREEN_CODES.put("Module/Child/Recurring", 'b');
    MOBILE_SCREEN_CODES.put("Module/Child/Individually Scheduled", 'c');
    MOBILE_SCREEN_CODES.put("Module/Child/Episodes", 'd');
    MOBILE_SCREEN_CODES.put("DetailPage/Network/All Channels", 'e');
    MOBILE_SCREEN_CODES.put("DetailPage/Network/All Series", 'f');
    MOBILE_SCREEN_CODES.put("DetailPage/Network/All Movies", 'g');
    MOBILE_SCREEN_CODES.put("DetailPage/Network/All Music", 'h');
    MOBILE_SCREEN_CODES.put("DetailPage/Network/All Clips", 'i');
    MOBILE_SCREEN_CODES.put("OBE/Regional Block", 'j');
    MOBILE_SCREEN_CODES.put("OBE/Mock Location", 'k');
    MOBILE_SCREEN_CODES.put("Shop/Pack Options", 'l');
    MOBILE_SCREEN_CODES.put("Switch Profile", 'm');
    MOBILE_SCREEN_CODES.put("OBE/EULA Overlay", 'n');
    MOBILE_SCREEN_CODES.put("OBE/Privacy Policy", 'o');
    MOBILE_SCREEN_CODES.put("Search/Keyword", 'p');
    MOBILE_SCREEN_CODES.put("Settings/Accounts", 'q');
    MOBILE_SCREEN_CODES.put("Manage Recordings", 'r');
    MOBILE_SCREEN_CODES.put("Manage Recordings/TV/See All", 's');
    MOBILE_SCREEN_CODES.put("Manage Recordings/Movies/See All", 't');
    MOBILE_SCREEN_CODES.put("Manage Recordings/TV/Detail Page", 'u');
    MOBILE_SCREEN_CODES.put("Manage Recordings/Movies/Detail Page", 'v');
    MOBILE_SCREEN_CODES.put("Settings/About Nielsen Measurement", 'w');
  }


  /**
   * Table and key for this device, set once by the static block below; recordScreen reads both on
   * every call.
   */
  public static Map<String, Character> screenCodes;
  public static String historyKey;
  /**
   * Rolling trail of codes, oldest first. It starts as "0", so on a mobile device the first
   * recordScreen("Home/Apps") leaves "0#".
   */
  public static String history = "0";

  static {
    // This block must stay after the two table blocks, because static initializers run in text
    // order. Placed earlier, it would read both tables while they are still null, leaving
    // screenCodes null so that every recordScreen call throws. isTVDevice is asked only here, so
    // the choice holds for the life of the process.
    final boolean isTv = AppManager.isTVDevice();
    screenCodes = isTv ? TV_SCREEN_CODES : MOBILE_SCREEN_CODES;
    historyKey = isTv ? TV_HISTORY_KEY : MOBILE_HISTORY_KEY;
  }

  /**
   * Records screen name in Crashlytics to help in
   * case of crash.
   *
   * @param screenName name of the screen; unknown names are recorded as '?'
   */
  public static void recordScreen(String screenName) {
    // HashMap.get returns null both for a name missing from the table and for a null screenName,
    // so each of these is recorded as '?'.
    Character screenCode = screenCodes.get(screenName);
    if (screenCode == null) {
      screenCode = '?';
    }
    history += screenCode;
    // With the seed "0", the trail first reaches 101 characters on the 100th call. substring(1)
    // then drops the '0', and from then on each call drops the oldest code, keeping the last 100.
    if (history.length() > MAX_SCREEN_HISTORY) {
      history = history.substring(1);
    }

    // The whole trail is written on every call and replaces the previous value under the same key,
    // so a crash report shows the trail as it stood after the last recordScreen.
    Crashlytics.setString(historyKey, history);
  }
}
