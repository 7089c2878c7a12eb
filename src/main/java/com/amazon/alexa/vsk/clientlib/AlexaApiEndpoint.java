package com.amazon.alexa.vsk.clientlib;

import android.content.SharedPreferences;

import com.amazon.alexa.vsk.clientlib.CountryToRealmMapper.Realm;

/**
 * Class represents the Alexa API endpoint used in API calls. It contains an url of endpoint,
 * expire time, and the time when this endpoint has been confirmed to work.
 */
public class AlexaApiEndpoint {
  /** Base url of Alexa API endpoints in North America Realm */
  public static final String BASE_URL_NA = "https://api.amazonalexa.com";

  /** Base url of Alexa API endpoints in Europe Realm */
  public static final String BASE_URL_EU = "https://api.eu.amazonalexa.com";

  /** Base url of Alexa API endpoints in Far East Realm */
  public static final String BASE_URL_FE = "https://api.fe.amazonalexa.com";

  /** endpoint used in HTTP requests sent to AAEVS */
  public static final String ENDPOINT_PATH = "/v1/alexaApiEndpoint";

  /** endpoint used in HTTP requests sent to AlexaApis for sending events to */
  public static final String EVENTS_PATH = "/v3/events";

  /** Substring part of url that indicates that endpoint is in North America realm */
  public static final String NA_MARKER = ".na.";

  /** Substring part of url that indicates that endpoint is in Europe realm */
  public static final String EU_MARKER = ".eu.";

  /** Substring part of url that indicates that endpoint is in Far East realm */
  public static final String FE_MARKER = ".fe.";

  /** Expected number of endpoints returned. */
  public static final int ALEXA_API_NUM_ENDPOINTS = 3;

  /** Key used to store url in shared preferences. */
  public static final String PREF_URL = "AlexaApiEndpointUrl";

  /** Key used to store expire time in shared preferences. */
  public static final String PREF_EXPIRE_TIME = "AlexaApiEndpointExpireTime";

  /** Key used to store confirm time in shared preferences. */
  public static final String PREF_CONFIRM_TIME = "AlexaApiEndpointConfirmTime";

  /**
   * Any negative confirm time marks the endpoint unconfirmed, because isConfirmed checks
   * confirmTime >= 0.
   */
  public static final long NOT_CONFIRMED = -1L;

  public final String url;

  public final long confirmTime;

  public long expireTime;

  /**
   * Filled lazily by getRealm; null means not yet detected.
   */
  public CountryToRealmMapper.Realm realm = null;

  /**
   * Create new instance of AlexaApiEndpoint object. Called when deserialized from shared
   * preferences or when endpoint has been fetched from AAEVS.
   *
   * @param url api endpoint base url
   * @param expireTime absolute time when url will expire, or negative value if it doesn't.
   * @param confirmTime time when this url was confirmed to work, or negative value for unconfirmed
   *     urls.
   */
  public AlexaApiEndpoint(String url, long expireTime, long confirmTime) {
    this.url = url;
    this.expireTime = expireTime;
    this.confirmTime = confirmTime;
  }

  /**
   * Creates an alexa realm endpoint url. Returns the North America endpoint for realms other than
   * EU and FE.
   *
   * @param realm An Alexa business realm.
   * @return Alexa api base url of given realm. Realm is limited to {@link
   *     CountryToRealmMapper.Realm}
   * @see CountryToRealmMapper.Realm
   */
  public static String getBaseUrl(CountryToRealmMapper.Realm realm) {
    // realm must not be null, since switching on a null enum throws NullPointerException. UNKNOWN
    // and NA both map to BASE_URL_NA.
    switch (realm) {
      case EU:
        return AlexaApiEndpoint.BASE_URL_EU;
      case FE:
        return AlexaApiEndpoint.BASE_URL_FE;
      default:
        return AlexaApiEndpoint.BASE_URL_NA;
    }
  }

  /**
   * Clears AlexaApiEndpoint preferences from the given SharedPreferences.
   *
   * @param preferences SharedPreferences interface used to store AlexaApiEndpoint data in.
   */
  public static void clearPreferences(SharedPreferences preferences) {
    preferences
        .edit()
        .remove(AlexaApiEndpoint.PREF_URL)
        .remove(AlexaApiEndpoint.PREF_EXPIRE_TIME)
        .remove(AlexaApiEndpoint.PREF_CONFIRM_TIME)
        .apply();
  }

  /**
   * Loads AlexaApiEndpoint from a SharedPreferences object.
   *
   * @param preferences SharedPreferences interface used to store AlexaApiEndpoint data in.
   * @return AlexaApiEndpoint representation of the contents of the preferences.
   */
  public static AlexaApiEndpoint load(SharedPreferences preferences) {
    // Returns null when no url is stored or the stored url is empty.
    final String url = preferences.getString(PREF_URL, "");
    if (url.isEmpty()) {
      return null;
    }
    // Both times must be stored or the result is null, so the getLong default of 0 is never used.
    if (!preferences.contains(PREF_EXPIRE_TIME) || !preferences.contains(PREF_CONFIRM_TIME)) {
      return null;
    }
    final long expireTime = preferences.getLong(PREF_EXPIRE_TIME, 0);
    final long confirmTime = preferences.getLong(PREF_CONFIRM_TIME, 0);
    return new AlexaApiEndpoint(url, expireTime, confirmTime);
  }

  /**
   * Get the Alexa API endpoint including full path of ENDPOINT_PATH. This path is used to
   * communicate with AAEVS
   */
  public String getAlexaApiUrl() {
    return url + ENDPOINT_PATH;
  }

  /** Get the Alexa API endpoint including full path of EVENTS_PATH. This path is used for api calls. */
  public String getEventsUrl() {
    return url + EVENTS_PATH;
  }

  /**
   * Getter of absolute time when endpoint url expires.
   *
   * @return absolute time when endpoint url expires, or negative value if there is no max age set.
   */
  public long getExpireTime() {
    return expireTime;
  }

  public Realm getRealm() {
    // The realm is derived from the url on first use and cached. url is final, so the cached value
    // stays valid.
    if (realm == null) {
      realm = detectRealm(url);
    }
    return realm;
  }

  /**
   * Check whether this api endpoint was confirmed to work at least once.
   *
   * @return true if endpoint was confirmed.
   */
  public boolean isConfirmed() {
    return confirmTime >= 0;
  }

  /**
   * Check if endpoint url is expired.
   *
   * @return true if expired and false in other cases.
   */
  public boolean isExpired() {
    // A negative expire time never expires. Zero counts as set and is always in the past.
    return hasExpireTime() && System.currentTimeMillis() > expireTime;
  }

  /**
   * Check if endpoint is initialized with expire time
   *
   * @return true if endpoint has expire time
   */
  public boolean hasExpireTime() {
    return expireTime >= 0L;
  }

  /**
   * Set new expire time to endpoint. Expire time is used to determine when endpoint expires.
   *
   * @param expireTime absolute expire time.
   */
  public void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  /**
   * Saves the AlexaApiEndpoint to a SharedPreferences object for later deserialization with
   * load(SharedPreferences)
   *
   * @param preferences SharedPreferences interface used to store AlexaApiEndpoint data in.
   */
  public void save(SharedPreferences preferences) {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so
    // an immediate load sees the new values.
    preferences
        .edit()
        .putString(PREF_URL, url)
        .putLong(PREF_EXPIRE_TIME, expireTime)
        .putLong(PREF_CONFIRM_TIME, confirmTime)
        .apply();
  }

  /** @return Age in milliseconds. */
  public long getAgeMillis() {
    // For an unconfirmed endpoint this returns confirmTime itself, which is negative. A negative
    // age therefore means never confirmed, not a real duration.
    return isConfirmed() ? System.currentTimeMillis() - confirmTime : confirmTime;
  }

  /**
   * Get url of this endpoint. Normally this url constitutes the base url of api URLs.
   *
   * @return actual url of api endpoint.
   */
  public String getUrl() {
    return url;
  }

  /**
   * Detects Realm from a base URL
   *
   * @param baseUrl An Alexa base URL
   * @return The Alexa Realm of the baseUrl. For unknown values, return UNKNOWN.
   */
  private Realm detectRealm(String baseUrl) {
    if (baseUrl == null) {
      return Realm.UNKNOWN;
    }
    // BASE_URL_NA has no ".na." segment, so it only matches by equality. NA is tested first, so a
    // url containing both ".na." and ".eu." counts as NA.
    if (baseUrl.contains(NA_MARKER) || baseUrl.equals(BASE_URL_NA)) {
      return Realm.NA;
    } else if (baseUrl.contains(EU_MARKER)) {
      return Realm.EU;
    } else if (baseUrl.contains(FE_MARKER)) {
      return Realm.FE;
    } else {
      return Realm.UNKNOWN;
    }
  }
}
