/*
 * Decides whether this device sends its logs to the remote logger, based on a logging config that
 * comes either from shared prefs or from the server. At startup the config is restored from prefs.
 * loadConfigFromServer later replaces it: the config is cleared under a lock that stays held until
 * the request finishes, and the new one is written back to prefs. configure fills a shared
 * property map, then either forces remote logging on or asks evaluate whether the partner id or
 * device id selects this device. It then turns the appender and the saved flag on or off.
 * shouldLog and isLogTagExcluded read the same config to filter single messages.
 */
package com.symerex.client.connect.core.log.remotelogging

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.content.catalog.AppUtils
import app.content.catalog.SharedPrefsManager
import app.core.ProviderFacade
import app.logging.AppLogger
import app.logging.CrashlyticsLogConfigurator
import app.util.DeviceInfo2
import app.util.StringUtils
import app.vid.VidConfig
import com.google.gson.GsonBuilder
import com.symerex.client.connect.core.AppManager
import com.symerex.client.rest.CoreAPI
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData.LogLevel
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData.RemoteLoggingConfig
import rx.Completable
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func0
import rx.schedulers.Schedulers
import java.math.BigInteger
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Handles loading and caching the remote logging configuration from the API.
 */
object RemoteLoggingManager {

  const val TAG = "RemoteLogging"

  /**
   * Filled partly here at init and partly by each configure call; callers only see copies through
   * currentLoggingProperties.
   */
  private val basePropertiesInternal = mutableMapOf<String, Any>()

  private val DEFAULT_PARTNER_ID_READER: ((Context) -> String?) = { AppManager.getDependencyProvider().provideAuthController().billingId }
  /**
   * Can be replaced; when it returns null, readCachedPartnerId falls back to the partner id saved
   * in prefs.
   */
  var partnerIdReader = DEFAULT_PARTNER_ID_READER

  /**
   * Locked by ClearConfigAction and released by UnlockConfigAction after the server request ends,
   * so clearConfig waits while a load is in progress.
   */
  private val configLoadLock = ReentrantLock()
  /**
   * Null means no config: getLogLevel then falls back to info, no tag is excluded, and evaluate
   * can only enable logging through the percentage.
   */
  private var remoteConfig: RemoteLoggingConfig? = null

  init {
    // Attempt to load previous remote config data from shared prefs
    remoteConfig = SharedPrefsManager.getInstance().lastLoadedRemoteLoggingConfig
    if (remoteConfig != null) {
      Log.d( TAG, "loaded remote log config from shared prefs" )
    }

    basePropertiesInternal.put("device_model", AppUtils.getDeviceHardware())
    basePropertiesInternal.put("platform", "android")
    basePropertiesInternal.put("android_version_code", Build.VERSION.SDK_INT.toString())
    basePropertiesInternal.put("os_version", Build.VERSION.RELEASE)
  }

  fun clearConfig() {
    configLoadLock.withLock {
      remoteConfig = null
    }
  }

  @JvmOverloads
  fun configure(context: Context, deviceType: String, forceOn: Boolean = false) {

    val deviceId = DeviceInfo2.getDeviceId(context)
    val partnerId = readCachedPartnerId(context)
    basePropertiesInternal.set( "device_type", deviceType )

    try {
      // A null package manager returns from configure at this point, before partner_id, vid,
      // device_id and user are set and before logging is turned on or off.
      val packageInfo = context.packageManager?.getPackageInfo( context.packageName, 0 ) ?: return
      val versionCode = packageInfo.versionCode.toString()
      basePropertiesInternal.set( "appversion_name", packageInfo.versionName ?: "" )
      basePropertiesInternal.set( "appversion_code", versionCode )
    } catch( e: PackageManager.NameNotFoundException) {
      AppLogger.getLog().e( TAG, "Could not get package info: {}", e )
    }

    if( partnerId != null )
      basePropertiesInternal.set( "partner_id", partnerId )
    else
      basePropertiesInternal.remove( "partner_id" )

    val vidManager = VidConfig.getInstance()
    basePropertiesInternal.set( "vid", vidManager.carrier + "-" + vidManager.product + "-" + vidManager.version )
    basePropertiesInternal.set( "device_id", DeviceInfo2.getDeviceId( context ) )
    basePropertiesInternal.set( "user", SharedPrefsManager.getInstance().lastLoggedUsername ?: "" )


    AppLogger.getLog().d( TAG, "partner id = " + partnerId )

    // Stays 0.0 when the client config is not initialized, so evaluate can then enable logging
    // only through a partner id match.
    var devicePct = 0.0
    val clientConfig = ProviderFacade.getClientConfig()

    if( clientConfig.isInitialized() )
      devicePct = clientConfig.getDouble( "remote_logging_distribution_pct" )

    if( forceOn )
      enableRemoteLogging( context )
    else {

      val rconfig = remoteConfig
      // Read without taking configLoadLock, so during a load in progress this can be null and only
      // the percentage applies.
      val remoteLogEnabled = evaluate( rconfig, devicePct, deviceId, partnerId )

      if( remoteLogEnabled )
        enableRemoteLogging( context )
      else
        disableRemoteLogging()
    }
  }

  /**
   * Checks the remote logging config to see if we should enable or disable logging on this device.
   * If the given partner ID matches that in the remote config then logging is always enabled.
   * If the given device id "falls within" a certain percentage of deployed devices, logging is
   * enabled.
   *
   * @param distPct 0.0 to 1.0
   */
  fun evaluate(config: RemoteLoggingConfig?, distPct: Double, deviceId: String, partnerId: String?): Boolean {
    var enableRemoteLog = false
    // A null partner id, or a config with no valid partner_id, goes to the percentage branch.
    if( partnerId != null && StringUtils.isValid( config?.partner_id ) && config?.partner_id == partnerId ) {
      enableRemoteLog = true
      AppLogger.getLog().d( TAG, "Device/User is whitelisted for remote logging" ) // partner/user/account accept
    }
    else {
      // The device id is read as a hex number, and its hash is reduced to a bucket from 0 to 9999.
      // Example: with distPct 0.25 the limit is 2500, so bucket 1234 is enabled and bucket 7000 is
      // not. A device id that is not hex throws, which leaves logging disabled.
      try {
        // the device id is only parsed when the percentage is strictly between 0 and 1
        enableRemoteLog = distPct >= 1.0 || (distPct > 0E0 && Math.abs( BigInteger( deviceId, 16 ).hashCode() ) % 10000 < 10000 * distPct) // device accept
        AppLogger.getLog().d(
          TAG, "Device " + (if ( enableRemoteLog ) "falls" else "does not fall") + " within" + " distribution range for remote logging"
        )
      } catch( e: NumberFormatException ){
        AppLogger.getLog().e( TAG, "Exception converting device id to number: $e" )
      }
    }

    return enableRemoteLog
  }

  /**
   * Copies the map on every read, so later configure calls do not change a map already handed out.
   */
  val currentLoggingProperties: Map<String, Any>
    get() = Collections.unmodifiableMap( HashMap( basePropertiesInternal ) )

  fun haveConfig(): Boolean {
    return remoteConfig != null
  }

  fun isLogTagExcluded(tag: String): Boolean {
    val rconfig = remoteConfig ?: return false
    val list = rconfig.exclusion_list ?: return false

    // StoreConfigAction saves the list in lower case, so the tag is lowered to match regardless of
    // case.
    return list.contains(tag.toLowerCase())
  }

  /**
   * Nothing runs until the result is subscribed. defer makes each subscription build its request
   * with the partner id current at that moment.
   */
  fun loadConfigFromServer(context: Context,
                           deviceType:String,
                           appVersion:String,
                           coreAPI: CoreAPI ) =

    Completable.defer(
      RemoteConfigLoader(
        context,
        coreAPI,
        deviceType,
        appVersion,
        "android",
        Build.VERSION.RELEASE,  //OS v
        Build.MODEL
      )
    )

  /// Internal Classes

  private object ClearConfigAction : Action0 {

    override fun call() {
      // The lock stays held past this call; UnlockConfigAction releases it once the stream ends.
      configLoadLock.lock()
      remoteConfig = null
    }
  }

  private object UnlockConfigAction : Action0 {

    override fun call() {
      configLoadLock.unlock()
    }
  }

  private object StoreConfigAction : Action1<RemoteLoggingConfigData> {

    override fun call(value: RemoteLoggingConfigData?) {
      val cfg = value!!.remote_log_config
      AppLogger.getLog().d( TAG, "Got remote logging config: " + toPrettyJson( cfg ) )

      // Lowered into a hash set so isLogTagExcluded can look up lower-cased tags.
      cfg.exclusion_list = cfg.exclusion_list.map{ it.toLowerCase()}.toHashSet()// lower-case strings
      if ( cfg.log_level == null )
        // A stored config without a level logs from debug up, while no config at all gives info.
        cfg.log_level = LogLevel.debug
      SharedPrefsManager.getInstance().lastLoadedRemoteLoggingConfig = cfg
      remoteConfig = cfg
    }
  }

  private class RemoteConfigLoader (
    private val context: Context,
    private val api: CoreAPI,
    private val deviceType:String,
    private val appVersionName:String,
    private val platform:String,
    private val osVersion:String,
    private val deviceModel:String
  ) : Func0<Completable> {

    override fun call(): Completable {
      val partnerId = readCachedPartnerId(context)

      // Order: clear the config and lock, call the partner id endpoint when the id is non-empty,
      // store the result, then unlock after success or error. On error the config stays null.
      return Completable.fromAction(ClearConfigAction)
        .andThen( if( partnerId != null && !partnerId.isEmpty() )
          api.getRemoteLoggingConfigWithPartnerId(
            deviceType,
            appVersionName,
            platform,
            osVersion,
            deviceModel,
            partnerId
          )
        else
          api.getRemoteLoggingConfig(
            deviceType,
            appVersionName,
            platform,
            osVersion,
            deviceModel
          )
        )
        .doOnNext( StoreConfigAction )
        .toCompletable()
        .doAfterTerminate( UnlockConfigAction )
        .subscribeOn( Schedulers.io() )
    }
  }

  fun LogLevel.shouldLog(): Boolean {
    val configLogLevel = getLogLevel()
    // A message is logged when its level is declared at or after the configured level in LogLevel.
    // Example: with the config at info, levels declared before info are dropped.
    return configLogLevel.ordinal <= ordinal
  }

  private fun getLogLevel(): LogLevel {
    val rconfig = remoteConfig ?: return LogLevel.info
    // A missing config and a config missing its level both default to info.
    val logLevel = rconfig.log_level ?: return LogLevel.info

    return logLevel
  }

  private fun toPrettyJson(config: RemoteLoggingConfig): String {
    val gson = GsonBuilder().setPrettyPrinting().create()
    return gson.toJson(config)
  }

  private fun readCachedPartnerId(context: Context): String? {
    var partnerId = partnerIdReader.invoke(context)
    if ( partnerId == null)
      partnerId = SharedPrefsManager.getInstance().partnerIdForLogging

    // Writes the resolved id back to prefs, so a later null from partnerIdReader can still find
    // it. If both sources are null, null is stored.
    SharedPrefsManager.getInstance().partnerIdForLogging = partnerId
    return partnerId
  }

  private fun enableRemoteLogging(context: Context) {
    AppLogger.getLog().d( TAG, "Enabling remote logging" )
    // Adds the remote appender, then saves the enabled flag in prefs.
    CrashlyticsLogConfigurator().configureRemoteLoggerAppender( context )
    SharedPrefsManager.getInstance().setRemoteLoggingEnabled(true)
  }

  private fun disableRemoteLogging() {
    AppLogger.getLog().d( TAG, "Disabling remote logging" )

    val logConfig = CrashlyticsLogConfigurator()
    // The appender is removed only if it is present, so disabling twice is harmless.
    if( logConfig.haveLogglyAppender() )
      logConfig.removeRemoteLoggerAppender()

    SharedPrefsManager.getInstance().setRemoteLoggingEnabled(false)
  }
}
