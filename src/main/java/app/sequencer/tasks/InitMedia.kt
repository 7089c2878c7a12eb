/*
 * Prepares media playback configuration during startup: it starts closed-caption setup on the main
 * thread, builds one MediaInitParams from profile, device, carrier and REST model data, and hands
 * it to BasePlaybackController. The same params then drive the DASH and HLS URL template managers,
 * merged and subscribed on an IO thread, and the task completes only after both finish. Once they
 * finish, thumbnail templates for each supported media type are requested in the background and
 * stored in shared preferences, with their failures swallowed. If either manager fails, an error
 * alert is shown, and the task fails only when the user dismisses that alert.
 */
package app.sequencer.tasks

import android.content.Context
import android.os.Build
import app.R
import app.alert.ErrorAlert
import app.content.catalog.AppInfo
import app.core.ProviderFacade
import app.content.catalog.CarrierHelper
import app.content.catalog.DeviceInfo
import app.content.catalog.SharedPrefsManager
import app.alert.ErrorAlert.Builder as ThrowableErrorBuilder
import app.logging.AppLogger
import app.media.MediaInitParams
import app.media.ClosedCaptionManager
import app.media.DashPrefKeys
import app.playback.base.BasePlaybackController
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.media.constants.MediaSessionType
import com.symerex.client.connect.core.media.constants.SupportedMediaType
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.rest.CoreAPI
import com.symerex.client.rest.diagnosticCode
import com.symerex.client.rest.data.TemplateResponse
import com.symerex.client.util.NetworkUtil
import core.errors.DiagnosticCodeBuilder
import rx.Completable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Core configuration task of app initializing configuration values required by media list
 * operations. Also initializing [ClosedCaptionManager].
 *
 * Fetches the media url templates for various media list APIs from the platform.
 */
class InitMedia(
    context: Context,
    private val profileManager: ProfileManager,
    private val sharedPrefsManager: SharedPrefsManager,
    private val dashUrlManager: DashPrefKeys,
    private val deviceInfo: DeviceInfo,
    private val appInfo: AppInfo
) : CoreTask(context) {

    override fun execute() {
        // Caption setup runs fire-and-forget: onErrorComplete drops its errors, so it cannot fail
        // the task, and nothing later in execute waits for it.
        Completable.fromAction { ClosedCaptionManager.init(context) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .onErrorComplete()
            .subscribe()

        // One list (LIVE, VOD, RECORDING) feeds both the params and the thumbnail requests, so
        // both cover the same media types.
        val supportedMediaTypes = getSupportedMediaTypes()

        val params: MediaInitParams = createMediaInitParams(supportedMediaTypes)
        // Playback receives the params before the template fetch starts, so they are set even if a
        // fetch later fails.
        BasePlaybackController.setInitParams(params)

        // The template fetch reuses the same params that playback was just given, so both work
        // from one configuration. Both transports' templates are fetched: the client config's
        // transport picks the DASH or the HLS manager at playback (BasePlaybackController.resolveUrl).
        Completable.merge(dashUrlManager.initialize(params),
                AppManager.getDependencyProvider().provideHlsUrlManager().initialize(params))
            .subscribeOn(Schedulers.io())
            .doOnCompleted { fetchThumbnailTemplates(context, supportedMediaTypes) }
            .subscribe(Action0 { taskComplete() }, Action1 { throwable ->

                AppLogger.getLog().e("Startup Sequence",
                    "Error while fetching url templates $throwable")
                // Only errors that carry a diagnostic code get a "NET" diagnostic string; any
                // other error shows the alert with a null code.
                var diagnosticString: String? = null
                throwable.diagnosticCode()?.let {
                    diagnosticString = DiagnosticCodeBuilder("NET").withAuxCode(it)
                        .withError(throwable).build();
                }

                ThrowableErrorBuilder(throwable)
                    .diagnosticCode(diagnosticString)
                    .onErrorDismissed(object : ErrorAlert.DismissListener {
                        // The task error is raised only on user dismissal, so startup waits on the
                        // alert rather than failing the moment the fetch errors.
                        override fun onUserDismissedError(errorType: ErrorType) {
                            taskError(Exception("Exception while fetching url template"))
                        }
                    }).show()

            })
    }

    /**
     * Returns false unconditionally; completion is signalled only through taskComplete inside
     * execute.
     */
    override fun isCompleted() = false

    /**
     * Called from doOnCompleted after both URL managers finish; it subscribes and returns at once,
     * so taskComplete does not wait for any thumbnail request.
     */
    private fun fetchThumbnailTemplates(context: Context, supportedMediaTypes: List<SupportedMediaType>) {
        val restConnector = AppManager.getModels().restConnectorWithRetries
        val coreAPI = restConnector.getCoreServices(context)
        val deviceType = AppManager.getDeviceTypeAsString()
        val appVersion = CarrierHelper.getVersion()
        val locale = appInfo.getLangCountry()
        val deviceName = Build.MODEL
        val firmware = Build.VERSION.RELEASE
        val platform = "android"
        val requestType = THUMBNAILS_TYPE

        // Starts empty so that, with the client-config flag off, only the "thumbnails" requests
        // are issued.
        var requestCompletable = Observable.empty<SupportedMediaType>()
        // With use_thumbnail_list on, each media type also gets a "thumbnail-list" request, so the
        // three types produce six requests instead of three.
        if (ProviderFacade.getClientConfig().getBoolean("use_thumbnail_list")) {
            requestCompletable = Observable.from(supportedMediaTypes)
                .flatMapCompletable { mediaType ->
                    createTemplateRequest(THUMBNAIL_LIST_TYPE, coreAPI, mediaType, deviceType, appVersion, locale, deviceName, firmware, platform)
                }
        }

        // mergeWith runs both request groups concurrently; because each request swallows its own
        // errors, one failing request does not cancel the others.
        requestCompletable = requestCompletable.mergeWith(Observable.from(supportedMediaTypes)
            .flatMapCompletable { mediaType ->
                createTemplateRequest(requestType, coreAPI, mediaType, deviceType, appVersion, locale, deviceName, firmware, platform)
            })

        // Neither completion nor failure of the merged requests is observed.
        requestCompletable.subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Builds one template request for a media type and request type; the result is written to
     * shared prefs only on success.
     */
    private fun createTemplateRequest(
        requestType: String,
        coreAPI: CoreAPI,
        mediaType: SupportedMediaType,
        deviceType: String?,
        appVersion: String,
        locale: String,
        deviceName: String?,
        firmware: String?,
        platform: String): Completable? {

        return coreAPI.getTemplate(mediaType.toString(), requestType, deviceType, appVersion, null, locale, deviceName, firmware, platform, false.toString(), "launch_sequence")
            .doOnSuccess { response: TemplateResponse ->
                sharedPrefsManager.setThumbnailsTemplateForType(
                    THUMBNAIL_LIST_TYPE == requestType,
                    response.template, mediaType)

            // this request runs in the background, so errors are ignored
            }.toCompletable().onErrorComplete()
    }

    /**
     * Collects values from AppManager models, CarrierHelper, the profile manager, device info and
     * app info into a single MediaInitParams; most arguments are positional strings, so their
     * order must match the constructor.
     */
    private fun createMediaInitParams(supportedMediaTypes: MutableList<SupportedMediaType>): MediaInitParams {
        val models = AppManager.getModels()
        val restUrl = models.restUrl
        val secureRestUrl = AppManager.getModels().secureRestUrl
        val restConfig = AppManager.getModels().restConnectorWithRetries

        val sessionId: String = AppManager.getSessionId()
        val deviceType: String = AppManager.getDeviceTypeAsStringForMedia()

        val carrier: String = CarrierHelper.getCarrier()
        val product: String = CarrierHelper.getProduct()
        val version: String = CarrierHelper.getVersion()
        val coreApi = restConfig.getCoreServices(context)
        val clientType = "cellcap"

        val profileId = profileManager.activeProfileId
        val tenantId = context.getString(R.string.applicationid)
        val networkType = profileManager.getExtendedProperty("access_network_type")
        // The profile's in-home state maps to "in" when true and "out" otherwise.
        val timeGroup = if (profileManager.isUserInHome) "in" else "out"

        // The two DRM URLs come from different models, one from the secure REST URL set and one
        // from the plain set; toExternalForm gives each URL as a string.
        val drmLMServerURL = secureRestUrl.drmLMServerURL31.toExternalForm()
        val drmRMServerURL = restUrl.drmRMServerURL.toExternalForm()
        val VevoURL = getVevoPlayerUrl()
        val nsSecure = CarrierHelper.getSecureHost()

        val deviceId = app.util.DeviceInfo2.getDeviceId(context)
        val userAgentString = AppManager.APP_NAME
        val userAgent = deviceInfo.userAgent
        val deviceManufacturer = deviceInfo.manufacturer
        val deviceModel = deviceInfo.model
        val appId = "timeline"
        val appVersion = appInfo.getAppVersion()
        val userNetworkType = NetworkUtil.getNetworkInfo(context)
        // The network type is read once here, so the params carry the network seen at startup.
        val networkTypeGA = userNetworkType.gaNetworkType.getValue()
        val appType = MediaSessionType.MAIN.toString()

        return MediaInitParams(sessionId, deviceType, carrier, product, version, supportedMediaTypes, coreApi, clientType, profileId, tenantId,
            networkType, timeGroup, true, drmLMServerURL, drmRMServerURL, true, VevoURL,
            "YOUR_PARTNER_ID", "exampletv_android_html5", nsSecure,
            deviceId, userAgentString, userAgent, deviceManufacturer, deviceModel, appId,
            appVersion, networkTypeGA, appType)
    }

    private fun getSupportedMediaTypes():
            MutableList<SupportedMediaType> {
        // Returns a new mutable list on every call.
        return mutableListOf(SupportedMediaType.LIVE, SupportedMediaType.VOD, SupportedMediaType.RECORDING)
    }

    private fun getVevoPlayerUrl(): String {
        return "https://" + CarrierHelper.getSecureHost() + "/core/v5/resource/" + CarrierHelper.getVidAsString() + "/vevo-player.html"
    }

    companion object {
        const val THUMBNAIL_LIST_TYPE = "thumbnail-list"
        const val THUMBNAILS_TYPE = "thumbnails"
    }
}
