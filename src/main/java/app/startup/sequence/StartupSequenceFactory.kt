/*
 * Builds the app's startup work as one rx.Completable by constructing every task up front and
 * handing them to Sequence.CoreBuilder in three chained groups: a long inSequence list, an
 * inParallel list, then an inSequence list from customFlavorTasks. Shared collaborators such as
 * the application context, client config, dictionary, login controller and local broadcast manager
 * are fetched once from AppManager and passed into several tasks. Three open hooks let subclasses
 * swap the IP verification step or the carrier step, or add flavor tasks, without rewriting the
 * chain. These hooks are called while the builder is being assembled, and each receives the same
 * activity.
 */
package app.startup.sequence

import android.app.Activity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.catalog.FilterManager
import app.content.catalog.ForceUpgradeManager
import app.content.catalog.MediaClassSupport
import app.content.catalog.SharedPrefsManager
import app.di.nav.ActivityHolder
import app.logging.AppLogger
import app.nielsen.NielsenManager
import app.sequencer.tasks.ActivityPermissionTask
import app.sequencer.tasks.AppVersionCheck
import app.sequencer.tasks.AuthStateTask
import app.sequencer.tasks.ClearCacheOnceTask
import app.sequencer.tasks.ClientConfigTask
import app.sequencer.tasks.DictionaryLoadTask
import app.sequencer.tasks.GeoFenceCheck
import app.sequencer.tasks.ImmediateCompletionTask
import app.sequencer.tasks.LoginAuthTask
import app.sequencer.tasks.MediaSupportTask
import app.sequencer.tasks.NetworkCheckTask
import app.sequencer.tasks.NetworkConnectivityTask
import app.sequencer.tasks.PermissionCheckTask
import app.sequencer.tasks.RemoteLoggingTask
import app.sequencer.tasks.VendingSubscriptionRefresh
import app.sequencer.tasks.VendingUpdateTask
import app.sequencer.tasks.VerifyIpTask
import app.vid.VidConfig
import app.vid.VidSelectionTask
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager
import com.symerex.client.connect.core.login.tasks.ForegroundRestoreLoggedInStateTask
import com.symerex.client.connect.core.sequencer.tasks.DeviceRegistration
import com.symerex.client.connect.core.sequencer.tasks.GooglePlayServicesCheck
import com.symerex.client.connect.core.util.NetworkManager
import com.symerex.client.vending.VendingManager

/**
 * Open so variants can override the whole sequence or only its hook methods.
 */
open class StartupSequenceFactory {

    /**
     * Create the startup sequence to perform
     *
     * @return completable running the sequence of tasks
     *
     */
    open fun createSequence(activity: Activity): rx.Completable {
        // Application-wide context from AppManager; only tasks that need the Activity itself, such
        // as VidSelectionTask and GooglePlayServicesCheck, receive activity instead.
        val context = AppManager.getContext()

        // Passed to both ClientConfigTask and MediaSupportTask, so both work on this one instance.
        val clientConfig = AppManager.getDependencyProvider().provideClientConfig()
        // Shared by AppVersionCheck, DictionaryLoadTask and VendingUpdateTask.
        val clientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
        // Reused by VendingSubscriptionRefresh and ForegroundRestoreLoggedInStateTask;
        // DeviceRegistration gets its own provider call instead.
        val loginController = AppManager.getDependencyProvider().provideLoginController()
        // The auth controller is taken from the login controller and given to both LoginAuthTask
        // and AuthStateTask.
        val authController = loginController.authController

        val profileManager = AppManager.getDependencyProvider().provideProfileManager()

        val deviceInfo = AppManager.getDependencyProvider().provideDeviceInfo()

        // One broadcast manager instance is handed to LoginAuthTask, AppVersionCheck,
        // VidSelectionTask and DictionaryLoadTask.
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        // Used only to build AppVersionCheck.UpgradeApi.
        val coreServices = AppManager.getDependencyProvider().provideRestConnector().getCoreServices(context)

        // Task constructors run here, when createSequence is called, and the hook methods are
        // called at this point too, so an override's body runs while the builder is assembled.
        val builder = Sequence.CoreBuilder()
                .inSequence(
                        NetworkCheckTask(context, NetworkManager.getInstance()),
                        LoginAuthTask(context, authController, localBroadcastManager),
                        AuthStateTask(context, authController, AppLogger.getLog()),
                        AppVersionCheck(context,
                                localBroadcastManager,
                                ForceUpgradeManager.getInstance(),
                                clientDictionary,
                                ActivityHolder(activity),
                                AppLogger.getLog(),
                                AppVersionCheck.UpgradeApi(coreServices, AppManager.getAppInfo(), AppManager.getDependencyProvider().provideDeviceInfo()),
                                AppVersionCheck.UpgradeLogger(SharedPrefsManager.getInstance(), AppLogger.getLog(), AppManager.getAppInfo())
                        ),
                        VidSelectionTask(
                                activity,
                                localBroadcastManager,
                                ActivityHolder(activity),
                                VidConfig.getInstance()
                        ),
                        GeoFenceCheck(context),
                        ClientConfigTask(context, clientConfig),
                        RemoteLoggingTask(context, RemoteLoggingManager),
                        DictionaryLoadTask(clientDictionary, localBroadcastManager, context),
                        DeviceRegistration(AppManager.getDependencyProvider().provideDeviceManager(), AppManager.getDependencyProvider().provideLoginController(), DeviceRegistration.SequenceType.FOREGROUND, context),
                        VendingSubscriptionRefresh(VendingManager.getInstance(), loginController, context),
                        GooglePlayServicesCheck(activity, deviceInfo),

                        ForegroundRestoreLoggedInStateTask(context, loginController, profileManager),
                        createIpVerifierEnableTask(activity),
                        PermissionCheckTask(context),
                        VendingUpdateTask(VendingManager.getInstance(), clientDictionary, context),
                        createCarrierCheckTask(activity)
                )
                .inParallel(
                        NetworkConnectivityTask(context),
                        ActivityPermissionTask(activity),
                        ClearCacheOnceTask(activity),
                        MediaSupportTask(FilterManager.getInstance(), MediaClassSupport.getInstance(), NielsenManager.getInstance(), clientConfig, context)
                )
                .inSequence(
                        customFlavorTasks(activity)
                )

        // The returned Completable is built from the builder with all three groups chained in the
        // order above.
        return builder.buildCompletable()
    }

    /**
     * Default returns an empty list; whatever a subclass returns is passed as the last inSequence
     * group.
     */
    open fun customFlavorTasks(activity: Activity): List<CoreTask> {
        return listOf()
    }

    /**
     * Returns a verify IP task by default; subclasses may override this.
     */
    open fun createIpVerifierEnableTask(activity: Activity): CoreTask {
        // Add the IP check to the start up sequence.
        return VerifyIpTask(AppManager.getDependencyProvider().provideIpChecker(), AppManager.getDependencyProvider().provideProfileManager(), activity.applicationContext)
    }

    /**
     * Returns the carrier check task; subclasses may override this.
     */
    open fun createCarrierCheckTask(activity: Activity): CoreTask {
        // Default carrier step is an ImmediateCompletionTask built with the application context
        // rather than the Activity.
        return ImmediateCompletionTask(activity.applicationContext)
    }
}
