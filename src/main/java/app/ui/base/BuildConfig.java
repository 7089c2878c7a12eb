package app.ui.base;

/**
 * Build configuration constants.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.acmetel.tv.platform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acmetelAndroid";
  public static final int VERSION_CODE = 1029019;
  public static final String VERSION_NAME = "2.0.3";
  public static final String FLAVOR_carrier = "acmetel";
  public static final String FLAVOR_product = "android";
  public static final String obfuscatedClientId = "nqw7CaueuYuwgnRH4trT4vDdz63xlBh5irI+E7qOhLLQtLTXPBHWt/SXPgyOvezBjrYLbhJ26NhabEQig7dqXjkMcEifrVQ1";
  public static final boolean CURLLOG_ENABLED = false;
  public static final boolean IS_OFFICIAL_RELEASE = true;
  public static final String obfuscatedClientSecret = "laxoScwupPe8cmVQvjfQ5nLax57mnE32dNW+G0jXqcIUiYVDISOQq4aHJpuQxteMj4IXnrC0v7xmmSPuopc4Xv3GHlxWsEV9";
  public static final boolean STETHO_ENABLED = false;
}
