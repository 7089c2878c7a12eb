/*
 * Wires the app's Dagger object graph. Each @Provides method builds or hands back one dependency,
 * and Dagger passes the results of some providers into others, such as ProfileManager into
 * DisasterRecoveryManager and ClientConfig into the recording and location providers. A single
 * MobiClientConfig held by the module is loaded from its last saved state when the module is
 * built. That config is shared by ProfileManager, the client cache and provideClientConfig.
 * Several providers are open so a subclass can replace them; overriding provideClientConfig would
 * split the injected config from the field used directly here.
 */
package com.symerex.client.connect.core.dependency

import android.content.Context

import com.symerex.client.auth.AuthController
import app.cache.ResponseCache as ClientCache
import app.cache.create as createClientCache
import com.symerex.client.connect.core.AppManager
import app.core.BuildInfo
import app.core.DnsHandler
import app.device.DeviceManager
import app.di.PerScreenScope
import app.net.dr.DisasterRecoveryManager
import app.location.IpLocationManager
import com.symerex.client.connect.core.location.LocationChecker
import com.symerex.client.connect.core.location.LocationDetectionManager
import com.symerex.client.connect.core.login.IPChecker
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.pusher.AlexaManager
import com.symerex.client.connect.core.pusher.AwsIotManager
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.recording.RecordingsRefreshPolicyHandler
import app.net.recording.MemoryRecordingStore
import app.net.recording.RecordingDB
import com.symerex.client.connect.core.recording.storage.RecordingStorage
import app.content.catalog.Base64Codec
import app.content.catalog.DeviceInfo
import com.symerex.client.connect.core.util.NetworkManager
import app.content.catalog.SharedPrefsManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.connect.core.util.clientconfig.MobiClientConfig
import app.dictionary.ClientDictionary
import app.vid.VidConfig as VidManager
import com.symerex.client.rest.data.MyObjectBox
import app.obfuscation.ObfuscatedCodec as ObfuCoder
import com.symerex.platform.core.rest.DmaServiceApi

import dagger.Module
import dagger.Provides

import java.util.HashMap

@Module
open class AppModule(private val appContext: Context) {
    /**
     * The one config instance this module hands out. It is read directly by provideProfileManager
     * and provideClientCache rather than going through Dagger.
     */
    private val clientConfig = MobiClientConfig()

    @Provides
    @PerScreenScope
    fun provideNetworkManager(): NetworkManager {
        return NetworkManager()
    }

    @Provides
    @PerScreenScope
    fun provideDnsValueHandler(): DnsHandler {
        // The cast throws ClassCastException if the global context is not an AppManager instance.
        return (AppManager.getContext() as AppManager).createDnsHandler()
    }

    @Provides
    @PerScreenScope
    open fun provideDeviceInfo(): DeviceInfo {
        return DeviceInfo(appContext)
    }

    @Provides
    @PerScreenScope
    fun provideSharedPrefsManager(): SharedPrefsManager {
        return SharedPrefsManager.getInstance()
    }

    @Provides
    @PerScreenScope
    fun provideObfuCoder(): ObfuCoder {
        return ObfuCoder(Base64Codec)
    }


    /**
     * Kotlin runs initializers in declaration order, so clientConfig already exists here. The
     * saved config is loaded before any provider reads it, such as the cache period lookup in
     * provideClientCache.
     */
    init {
        clientConfig.initializeLastSavedConfig(appContext)
    }




    /**
     * RecordingManager, DisasterRecoveryManager, ClientConfig and LoginController come from other
     * providers. The endpoint-version check is evaluated once, when the handler is built.
     */
    @Provides
    @PerScreenScope
    fun provideRecordingRefreshPolicyHandler(
        recordingManager: RecordingManager,
        disasterRecoveryManager: DisasterRecoveryManager,
        clientConfig: ClientConfig,
        loginController: LoginController
    ): RecordingsRefreshPolicyHandler {
        return RecordingsRefreshPolicyHandler(
            recordingManager, disasterRecoveryManager, clientConfig, RecordingUtils.isRecordingEndpointV5_3(), loginController
        )
    }

    /**
     * These three return Kotlin objects, so scoping creates no new instance and every component
     * gets the same singleton.
     */
    @Provides @PerScreenScope
    fun provideRecordingManager(): RecordingManager = RecordingManager
    @Provides @PerScreenScope
    open fun provideDeviceManager(): DeviceManager = DeviceManager
    @Provides @PerScreenScope
    open fun provideLocationDetectionManager(): LocationDetectionManager = LocationDetectionManager

    @Provides @PerScreenScope
    open fun provideProfileManager(): ProfileManager {
        // Passes the module's field, not a Dagger-injected ClientConfig, so an overridden
        // provideClientConfig does not reach ProfileManager.
        return ProfileManager(clientConfig)
    }

    @Provides @PerScreenScope
    fun provideRecordingStorage(context: Context): RecordingStorage {
        // Opens a store named "recordings". Scoping keeps this to one build per component
        // instance. On a machine that has no ObjectBox native library (none is served for Arm)
        // the recordings are kept in memory instead.
        return try {
            RecordingDB(MyObjectBox.builder().name("recordings").androidContext(context).build())
        } catch (e: LinkageError) {
            // Only LinkageError, which includes UnsatisfiedLinkError, falls back to the in-memory
            // store. Any other failure while building the database propagates to the caller.
            MemoryRecordingStore()
        }
    }

    @Provides @PerScreenScope
    fun provideDisasterRecoveryManager(profileManager: ProfileManager): DisasterRecoveryManager {
        return DisasterRecoveryManager(profileManager)
    }

    @Provides @PerScreenScope
    open fun provideIpLocationManager(
        context: Context,
        deviceInfo: DeviceInfo,
        locationChecker: LocationChecker,
        clientConfig: ClientConfig,
        profileManager: ProfileManager,
        loginController: LoginController
    ): IpLocationManager {

        // Each call to this provider creates a new DmaServiceApi from the retrying secure
        // connector.
        val dmaServiceApi = AppManager.getModels()
            .secureRestConnectorWithRetries
            .getNewService(context, DmaServiceApi::class.java)
        return IpLocationManager(context, deviceInfo, locationChecker, clientConfig,
            profileManager, dmaServiceApi, AppManager.getAppLifecycle(), loginController)
    }

    @Provides @PerScreenScope
    fun provideIpChecker(authController: AuthController): IPChecker {
        // Uses the static NetworkManager instance rather than the one built by
        // provideNetworkManager.
        return IPChecker(authController, NetworkManager.getInstance())
    }

    @Provides @PerScreenScope
    open fun provideLocationChecker(context: Context): LocationChecker {
        return LocationChecker(context)
    }

    @Provides @PerScreenScope
    open fun provideClientConfig(): ClientConfig {
        return clientConfig
    }

    @Provides
    @PerScreenScope
    fun provideClientCache(context: Context) : ClientCache{
        // The cache period, in seconds, is read from the config under this key, using the values
        // loaded in init.
        return createClientCache(context,clientConfig.getInt("fail_open_api_cache_period_secs"))
    }

    @Provides @PerScreenScope
    open fun provideContext(): Context {
        return appContext
    }

    @Provides @PerScreenScope
    fun provideAlexaManager():AlexaManager{
        // Anything that asks for AlexaManager receives an AwsIotManager built on the module's
        // application context.
        return AwsIotManager(appContext)
    }

    @Provides @PerScreenScope
    fun provideBuildInfo(): BuildInfo {
        return BuildInfo()
    }

    @Provides @PerScreenScope
    open fun provideClientDictionary(): ClientDictionary {
        // The map values are lambdas, so the carrier display name is fetched from VidManager each
        // time one is invoked, not when the dictionary is built.
        val csMap  = HashMap<String,() -> String>()
        csMap.put("{CARRIER_DISPLAY_NAME}") {
            VidManager.getInstance().getProviderDisplayName()
        }
        return ClientDictionary(appContext, csMap)
    }

}
