/*
 * Defines the app's startup steps as small Task objects that the caller nests and runs. Each
 * Task's call() logs profiler start and end marks around its run(). SequenceTasks runs its
 * children one after another on the calling thread. ParallelTasks sends its children to one shared
 * executor and blocks until all of them finish. Tasks reach the application through AppManager's
 * static accessors. The three SingleVidTask steps are skipped while multi-VID is on and no VID is
 * chosen; SetupMultiVidConfiguration repeats their work once a VID configuration is reported as
 * set.
 */
package com.symerex.client.connect.core

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.stetho.Stetho
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.symerex.client.connect.core.dependency.AppModule
import com.symerex.client.connect.core.dependency.RestConnectorModule
import com.symerex.client.connect.core.extensions.AppExtensionRegistry
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.lifecycle.AppLifecycle
import com.symerex.client.connect.core.lifecycle.AppStartupSequence
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.log.event.browse.VidSelectedEvent
import com.symerex.client.connect.core.log.event.error.ErrorEvent
import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.login.mobiidm.MobiIdmPlugin
import com.symerex.client.connect.core.rest.retry.RetryOptionUIHandler
import com.symerex.client.connect.core.util.BuildKonfig
import com.symerex.client.connect.core.util.NetworkManager
import com.symerex.client.crashlytics.Crashlytics
import com.symerex.client.rest.MobiRestConnector
import com.symerex.client.util.ServerClock
import com.symerex.client.vending.VendingManager
import app.R
import app.core.orFalse
import app.di.DataModule
import app.di.AuthModule
import app.di.DaggerAppComponent
import app.di.ExperimentModule
import app.di.GuideApiModule
import app.di.nav.AndroidSchedulerProvider
import app.display.PrefOverrides
import app.flags.FeatureFlagLoader
import app.pricing.AvailableOffersSource
import app.pricing.PurchaseManager
import app.content.catalog.CarrierHelper
import app.content.catalog.ImageUtils
import app.content.catalog.MemoryStats
import app.content.catalog.SharedPrefsManager
import app.content.catalog.debug.TinyDancerOverlay
import app.launch.AppLauncher
import app.launch.SessionManager
import app.launch.LifecycleListener
import app.media.engine.MediaPlayerHelper
import app.navigation.deeplink.DeepLinks
import app.sequencer.profiler.SequenceProfiler
import app.sequencer.tasks.ForceLoginMonitor
import app.util.DeviceInfo2
import app.util.ThreadPools as ThreadUtils
import app.vid.VidConfig
import app.logging.AppLogger
import app.logging.CountlyAnalytics
import app.logging.LoggerConfig
import analytics.tracking.AnalyticsTracker
import java.util.concurrent.Callable
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import rx.Observable
import rx.Scheduler
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import rx.plugins.RxJavaSchedulersHook

/**
 * Tasks to be run during startup.
 */
object AppManagerTasks {

    /**
     * Log tag for the messages these tasks write, including the banner lines from alertLog.
     */
    private const val TAG = "AppManager"

    /**
     * Every ParallelTasks instance shares this executor, so parallel groups compete for the same
     * threads; the thread count passed is the device's available processor count.
     */
    private val executor = ThreadUtils.newFixedThreadExecutor("AppMgr", Runtime.getRuntime().availableProcessors())

    /**
     * Used both by InitVending and by SetupMultiVidConfiguration, so vending can be set up at
     * startup or later, once a VID is configured. It passes VendingManager the core services from
     * the retrying secure REST connector, the prepaid-flow flag, the purchase delegates, an offers
     * source and a change callback.
     */
    private fun initVendingModule(appContext: Context) {
        val purchaseManager = PurchaseManager.getInstance()
        val vendingManager = VendingManager.getInstance()

        AppManager.getModels().secureRestConnectorWithRetries.let { authServices ->
            vendingManager.init(
                    appContext,
                    authServices.getCoreServices(appContext),
                    purchaseManager.isPrepaidPurchaseFlow,
                    purchaseManager.createVendingDelegates(),
                    AvailableOffersSource(appContext),
                    Action0 {
                        AppLogger.getLog().d("VendingManager", "Broadcasting Vending change.")
                        // A LocalBroadcastManager broadcast only reaches receivers registered in
                        // this process for this action string.
                        val intent = Intent("com.symerex.vending.SUBSCRIPTION_CHANGED")
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
                    })
        }
    }

    /**
     * Base for every startup step; subclasses put their work in run(), and callers should invoke
     * call() so the profiler records the step.
     */
    abstract class Task {
        /**
         * Computed once when the task is built; it is the empty string when profiling is off, so
         * the profiler then gets no class name.
         */
        val tag = if (SequenceProfiler.enabled) javaClass.simpleName else ""
        /**
         * Read again on each access; it throws ClassCastException if AppManager.appContext is not
         * an AppManager.
         */
        val appManager: AppManager get() = AppManager.appContext as AppManager

        abstract fun run()

        /**
         * If run() throws, the end mark is not logged and the exception propagates to the
         * enclosing SequenceTasks or ParallelTasks.
         */
        fun call() {
            SequenceProfiler.logTaskStart(tag, "appmanager")

            run()

            SequenceProfiler.logTaskEnd(tag, "appmanager")
        }

    }

    /**
     * Builds the primary Dagger component from the app and auth modules, then a child component
     * from it with the data, REST connector, experiment and guide API modules, and stores both
     * through AppManager.setComponents.
     */
    class InitAppComponents : Task() {

        override fun run() {
            with(appManager) {
                val appModule = AppModule(this)
                // These are bound method references, so the IDM plugin and authentication info are
                // looked up each time AuthModule invokes them, not at this line.
                val authModule = AuthModule(this::getIdmPlugin, this::getAuthenticationInfo)
                val primaryComponent = DaggerAppComponent.builder()
                        .appModule(appModule)
                        .authModule(authModule)
                        .build()
                AppManager.setComponents(
                        primaryComponent,
                        primaryComponent.add(
                                DataModule(this),
                                RestConnectorModule(additionalAppInterceptors),
                                ExperimentModule(),
                                GuideApiModule()
                        )
                )
            }
        }
    }

    class StartNewSession : Task() {
        override fun run() {
            SessionManager.getInstance().newSession()
        }
    }

    /**
     * The returned config is discarded; the call is made only for its effect of building the
     * config at this point in startup.
     */
    class PrepareClientConfig : Task() {
        override fun run() {
            AppManager.getDependencyProvider().provideClientConfig()
        }
    }

    /**
     * The result is ignored; the call only runs BuildKonfig.buildUser() early.
     */
    class WarmupBuildKonfig : Task() {
        override fun run() {
            BuildKonfig.buildUser()
        }
    }

    /**
     * The result is ignored; the call only runs haveConfig() at this point in startup.
     */
    class WarmupRemoteLogging : Task() {
        override fun run() {
            RemoteLoggingManager.haveConfig()
        }
    }

    class InitFeatureFlags : Task() {
        override fun run() {
            FeatureFlagLoader.init(appManager)
        }
    }

    class AddLifecycleObserver : Task() {
        override fun run() {
            // A LifecycleRegistry replays the events up to its current state to a newly added
            // observer, so the profile manager still sees the process state when added late.
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppManager.getDependencyProvider().provideProfileManager())
            // A new RetryOptionUIHandler is created each time this task runs, so running it twice
            // registers two handlers.
            ProcessLifecycleOwner.get().lifecycle.addObserver(RetryOptionUIHandler())
        }
    }

    /**
     * Builds the AppLifecycle and stores it in AppManager. It then attaches a
     * background/foreground listener and hooks AppLifecycle's activity observer into the
     * application.
     */
    class SetupAppLifecycle : Task() {
        override fun run() {
            appManager.also { appManager ->
                val appStartupSequence = AppStartupSequence(appManager.createDeviceComponent(), AndroidSchedulerProvider())
                val appLauncher = AppLauncher(AppManager.getDependencyProvider().provideDeviceInfo())
                val analytics = CountlyAnalytics
                val sessionManager = SessionManager.getInstance()
                val localBroadcastManager = LocalBroadcastManager.getInstance(appManager)
                // This is a second AndroidSchedulerProvider, separate from the one given to
                // AppStartupSequence.
                val scheduler = AndroidSchedulerProvider()

                AppManager.setAppLifecycle(AppLifecycle(appStartupSequence, appLauncher, analytics, sessionManager,
                        localBroadcastManager, scheduler))

                // On background the listener unregisters the network receiver, stops the server
                // clock, disables the IP checker, uninstalls ForceLoginMonitor and notifies the
                // session manager. On foreground it only re-registers the network receiver and
                // restarts the clock.
                AppManager.getAppLifecycle().addListener(object : LifecycleListener {
                    override fun onBackground(isSubsequentStartup: Boolean) {
                        val networkMgr = NetworkManager.getInstance()

                        networkMgr.unregisterReceiver(appManager)
                        ServerClock.getInstance().stop()
                        AppManager.getDependencyProvider().provideIpChecker().disable()
                        ForceLoginMonitor.uninstall()
                        SessionManager.getInstance().onAppBackground()
                    }

                    override fun onForeground(isFirstLaunch: Boolean, isSubsequentStartup: Boolean) {
                        val networkMgr = NetworkManager.getInstance()

                        networkMgr.registerReceiver(appManager)
                        ServerClock.getInstance().start()
                    }
                })
                // This must come after setAppLifecycle above, because getAppLifecycle() reads the
                // instance stored there.
                appManager.registerActivityLifecycleCallbacks(AppManager.getAppLifecycle().getActivityLifecycleObserver())
            }
        }
    }

    class InitHost : Task() {
        override fun run() {
            CarrierHelper.init(appManager, appManager.getUrlTemplateHostResolver())
        }
    }

    /**
     * The encoded credentials are supplied by whoever builds the task and are passed unchanged to
     * VidConfig.
     */
    class InitVidManager(val secrets: VidConfig.EncodedCredentials) : Task() {
        override fun run() {
            VidConfig.getInstance().init(appManager, secrets)
        }
    }

    /**
     * Initializes the device manager with core services plus lambdas that it can evaluate later,
     * so config values and device details are read when they are used, not now.
     */
    class InitDeviceManager : Task() {
        override fun run() {
            val dependencyProvider = AppManager.getDependencyProvider()
            val deviceManager = dependencyProvider.provideDeviceManager()

            deviceManager.let {
                // run makes the secure REST connector the receiver, so getCoreServices below is
                // called on it.
                dependencyProvider.provideSecureRestConnector().run {
                    it.init(getCoreServices(appManager),
                            dependencyProvider.provideAuthController(),
                            dependencyProvider.provideProfileManager(),
                            { !dependencyProvider.provideClientConfig().getBoolean("enable_device_limit_check") },
                            { DeviceInfo2.getDeviceId(appManager) },
                            { dependencyProvider.provideDeviceInfo().deviceTypeAsStringForMedia })
                }
            }
        }
    }

    class SetupRxJavaHooks : Task() {
        /**
         * Both schedulers are created when the task object is constructed, and their threads come
         * from the logging factory below.
         */
        private val ioScheduler: Scheduler = RxJavaSchedulersHook.createIoScheduler(InterruptStackTracePrintFactory("IOScheduler", "RxIoScheduler-"))
        private val computationScheduler: Scheduler = RxJavaSchedulersHook.createComputationScheduler(InterruptStackTracePrintFactory("ComputationScheduler", "RxComputationScheduler-"))

        override fun run() {
            if (PrefOverrides.DebugOverrides.simulateRandomNetworkErrors().orFalse()) {
                // assembly tracking is only needed while random network errors are simulated
                RxJavaHooks.enableAssemblyTracking()
            } else {
                // Clearing makes sure assembly tracking left on by an earlier run does not stay
                // active once the override is off.
                RxJavaHooks.clearAssemblyTracking()
            }
        }

        /**
         * Names threads as the prefix plus a counter starting at 1, such as "RxIoScheduler-1" then
         * "RxIoScheduler-2"; each factory instance keeps its own counter.
         */
        class InterruptStackTracePrintFactory(private val tag: String, private val prefix: String) : ThreadFactory {

            val idx = AtomicLong()

            override fun newThread(r: Runnable): Thread {
                // incrementAndGet is atomic, so threads created at the same time still get
                // distinct numbers.
                val name = prefix + idx.incrementAndGet()

                // The thread is logged, then returned from newThread inside the also block.
                InterruptStackTracePrintThread(tag, r, name).also {
                    AppLogger.getLog().i(tag, "created thread named ${it.name} with id ${it.id}")
                    return it
                }
            }

            /**
             * A daemon thread that logs every interrupt() call at verbose level before the normal
             * interrupt happens.
             */
            class InterruptStackTracePrintThread(private val tag: String, r: Runnable, name: String) : Thread(r, name) {

                init {
                    // Setting daemon status in init works because setDaemon must be called before
                    // start(), and the thread has not been started yet.
                    isDaemon = true
                }

                override fun interrupt() {
                    AppLogger.getLog().v(tag, "interrupt() called on thread $name")

                    super.interrupt()
                }
            }
        }
    }

    class InitLog4J : Task() {
        override fun run() {
            // A null override is treated as false, so extra logs are off unless they are set
            // explicitly.
            LoggerConfig.configure(appManager, PrefOverrides.DebugOverrides.extraLogs().orFalse())
        }
    }

    /**
     * Writes build, device, server, VID and media-engine keys to Crashlytics. It then installs a
     * default uncaught-exception handler that adds memory info and an error event before passing
     * the crash on.
     */
    class ConfigureCrashlytics : Task() {
        override fun run() {
            Crashlytics.setString("build_user", BuildKonfig.buildUser())
            DeviceInfo2.getDeviceId(appManager).also { Crashlytics.setString("device_serial", it) }
            Crashlytics.setString("device_name", Constants.DEVICE_NAME)
            Crashlytics.setString("git_sha", BuildKonfig.gitSha())
            Crashlytics.setString("server", CarrierHelper.getHost())
            Crashlytics.setString("vid", CarrierHelper.getVidAsString())
            Crashlytics.setString("media_engine_version", MediaPlayerHelper.getVersion())

            // Set up an exception handler to catch crashes and log them to Crashlytics.
            val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The previous handler is captured first and called last, so the memory keys and the
            // error event are recorded before it runs.
            Thread.setDefaultUncaughtExceptionHandler { t, throwable ->
                logMemoryInfo()
                AppLogger.getLog().handleEvent(ErrorEvent("App Crash", throwable.message, "App Crash"))

                oldHandler.uncaughtException(t, throwable)
            }
        }

        /**
         * Writes memory and thread-count keys for the crash report, for example "Total/Used/Free
         * Mb: 512/400/112" with the max-memory figure in the Total slot. An error banner is added
         * when memory is low or there are too many threads.
         */
        private fun logMemoryInfo() {
            val memoryStats = MemoryStats.get()

            Crashlytics.setString("memory_usage", "Total/Used/Free Mb: ${memoryStats.maxMemory}/${memoryStats.usedMemory}/${memoryStats.freeMemory}")
            if (memoryStats.isLowMemory) {
                alertLog("POTENTIAL OUT OF MEMORY! MEMORY IS VERY LOW - ONLY ${memoryStats.freeMemory} Mb OUT OF ${memoryStats.maxMemory} Mb IS FREE!")
            }
            Crashlytics.setString("thread_count", "" + memoryStats.threadCount)
            if (memoryStats.tooManyThreads) {
                alertLog("POTENTIAL THREAD ISSUE! THERE ARE ${memoryStats.threadCount} ACTIVE THREADS RIGHT NOW!")
            }
        }

        /**
         * Wraps the message in separator lines at error level so it stands out in the log.
         */
        private fun alertLog(msg: String) {
            AppLogger.getLog().e(TAG, "=====================================================")
            AppLogger.getLog().e(TAG, msg)
            AppLogger.getLog().e(TAG, "=====================================================")
        }
    }

    /**
     * "== true" treats a null override as false, so INFO is the limit unless verbose console logs
     * are forced on.
     */
    class SetLogLevel : Task() {
        override fun run() {
            AppLogger.setLimitLogLevel(
                    if (PrefOverrides.DebugOverrides.allConsoleLogsOnReleaseBuild() == true)
                        EventConstants.LogLevel.VERBOSE
                    else
                        EventConstants.LogLevel.INFO
            )
        }
    }

    class ConfigureRemoteLogging : Task() {
        override fun run() {
            // Remote logging is turned on or off from the stored shared-preferences setting.
            RemoteLoggingManager.configure(appManager, AppManager.getDeviceTypeAsString(), SharedPrefsManager.getInstance().isRemoteLoggingEnabled)
        }
    }

    /**
     * Configures the static MobiRestConnector settings: optional Stetho inspection, curl-style
     * logging, raw HTTP logging and the user agent.
     */
    class ConfigureRestConnector : Task() {
        override fun run() {
            if (PrefOverrides.StethoOverrides.isEnabled().orFalse()) {
                Stetho.initializeWithDefaults(appManager)

                MobiRestConnector.setStethoInterceptor(StethoInterceptor())

                AppLogger.getLog().d(TAG, "Stetho enabled.")
            }

            // Set up logging of REST calls in curl format.
            MobiRestConnector.setEnableCurlLog(PrefOverrides.DebugOverrides.allConsoleLogsOnReleaseBuild() == true) { message -> AppLogger.getLog().d("CurlLogger", message) }

            // Set up logging of raw HTTP REST calls.
            val log = AppLogger.getLog()
            // The lambda reuses the logger fetched once above instead of fetching it for every
            // message.
            MobiRestConnector.setLogger { message -> log.d("OkHttp", message) }

            MobiRestConnector.setUserAgent(AppManager.getDependencyProvider().provideDeviceInfo().userAgent)
        }
    }

    /**
     * Applies debug-only overrides: a startup pause for a debugger, the frame-rate overlay on
     * non-TV devices, and a forced or periodically republished in-home state.
     */
    class InitDebugTools : Task() {
        override fun run() {
            // Pause briefly to allow a debugger to be attached.
            if (PrefOverrides.DebugOverrides.delayForDebugger().orFalse()) {
                // This blocks the running thread for 10000 ms (10 s); inside a ParallelTasks it
                // also occupies one of the shared executor's threads.
                Thread.sleep(10000)
            }

            if (!AppManager.isTVDevice() && PrefOverrides.DebugOverrides.tinyDancerEnabled().orFalse()) {
                TinyDancerOverlay.create().show(appManager)
            }
            if (PrefOverrides.InHomeOverrides.overrideEnabled().orFalse()) {
                // A null startup state is stored as false.
                ProfileManager.sOverriddenInHomeState = PrefOverrides.InHomeOverrides.getInHomeStartupState().orFalse()
                // If the timeout is null or at most 0, the state is only seeded and never
                // republished.
                PrefOverrides.InHomeOverrides.getRefreshTimeoutInSeconds()?.also { refreshTimeoutSeconds ->
                    if (refreshTimeoutSeconds > 0) {
                        // RxJava 1 interval emits on its computation scheduler, first after one
                        // period; for example, with 30 it ticks at 30 s, 60 s and so on. Each tick
                        // publishes the negation of sOverriddenInHomeState as read at that moment.
                        Observable.interval(
                                refreshTimeoutSeconds.toLong(),
                                TimeUnit.SECONDS
                        ).map { !ProfileManager.sOverriddenInHomeState }
                                .subscribe { nextInHomeState ->
                                    AppManager.getDependencyProvider().provideProfileManager().publishInHomeStateChangeWithOverride(nextInHomeState, true)
                                    // Logs the field's value after the publish call.
                                    AppLogger.getLog().i(TAG, "ProfileManager: InHome State: ${ProfileManager.sOverriddenInHomeState}")
                                }
                    }
                }
            }
        }
    }

    class InitPathHelper : Task() {
        override fun run() {
            DeepLinks.init(appManager)
        }
    }

    /**
     * AppStartTime is the time this task runs, so its value depends on where the task sits in the
     * startup sequence.
     */
    class LogAppInfo : Task() {
        override fun run() {
            AppLogger.getLog().i("DeviceId", DeviceInfo2.getDeviceId(appManager))
            AppLogger.getLog().i(TAG, "Media engine version ${MediaPlayerHelper.getVersion()}")

            // Record the app start time
            AppLogger.getLog().appLaunchInfo.AppStartTime = System.currentTimeMillis()
        }
    }

    class RegisterServerClock : Task() {
        override fun run() {
            ServerClock.getInstance().registerToReceiveTimeChangeActions(appManager)
        }
    }

    class BroadcastFireTVCapabilities : Task() {
        override fun run() {
            FireTVDependencyUtils.broadcastAppCapabilitiesOnFireTV(appManager)
        }
    }

    /**
     * Decides whether run() goes on: with multi-VID off the work always runs, with it on the work
     * runs only if a VID is already selected, and otherwise it returns without doing anything.
     */
    abstract class SingleVidTask : Task() {
        override fun run() {
            if (FeatureFlags.enableMultiVid) {
                if (!VidConfig.getInstance().isVIDAlreadySelected) {
                    return
                }
            }
            runIfSingleVid()
        }

        abstract fun runIfSingleVid()
    }

    class SetSessionID : SingleVidTask() {
        override fun runIfSingleVid() {
            // The current session UUID is copied into the models; SetupMultiVidConfiguration
            // repeats this after a VID is set.
            AppManager.getModels().sessionID = SessionManager.getInstance().currentSessionUUID
        }
    }

    class InitFresco : SingleVidTask() {
        override fun runIfSingleVid() {
            ImageUtils.initFresco(appManager)
        }
    }

    class InitVending : SingleVidTask() {
        override fun runIfSingleVid() {
            initVendingModule(appManager)
        }
    }

    /**
     * Only subscribes when multi-VID is enabled and no login has happened yet. Each true emission
     * re-initializes dependencies, repeats the three SingleVidTask steps, resets the auth API and
     * updates analytics carrier info; false emissions are ignored.
     */
    class SetupMultiVidConfiguration : Task() {
        override fun run() {
            if (FeatureFlags.enableMultiVid && !SharedPrefsManager.getInstance().hasLoginHappened()) {
                with(VidConfig.getInstance()) {
                    vidConfigurationObservable.subscribe { isConfigurationSet ->
                        if (!isConfigurationSet) {
                            return@subscribe
                        }
                        // This runs before the models, Fresco and vending steps that follow in the
                        // same block.
                        AppManager.initDependencies()

                        AppManager.getModels().sessionID = SessionManager.getInstance().currentSessionUUID
                        ImageUtils.initFresco(appManager)
                        initVendingModule(appManager)

                        MobiIdmPlugin.resetAuthAPI()

                        // The app name is used as the title passed to logVidSelected.
                        val qaActivityTitle = appManager.getString(R.string.app_name)
                        AnalyticsTracker.getAppInfo().setCarrierProductVersion(CarrierHelper.getVidAsString())
                        AnalyticsTracker.getAppInfo().setCarrier(CarrierHelper.getCarrier())
                        AppLogger.getLog().eventContext.appInfo.AppCarrier = CarrierHelper.getCarrier()
                        AnalyticsTracker.logVidSelected(qaActivityTitle)
                        AppLogger.getLog().handleEvent(VidSelectedEvent())
                    }
                }
            }
        }
    }

    class NotifyExtensionsAppStart : Task() {
        override fun run() {
            AppExtensionRegistry.onAppStart(appManager)
        }
    }

    class NotifyExtensionsAppInitialized : Task() {
        override fun run() {
            AppExtensionRegistry.onAppInitialized(appManager)
        }
    }


    /**
     * Runs its children in the given order on the calling thread; the first child that throws
     * stops the rest. Being a Task itself, it can be nested and gets its own profiler marks.
     */
    class SequenceTasks(private vararg val tasks: Task) : Task() {

        override fun run() {
            tasks.forEach { task -> task.call() }
        }
    }

    class ParallelTasks(private vararg val tasks: Task) : Task() {

        /**
         * Futures are read in list order and get() wraps a failure in ExecutionException, so only
         * the first failure in that order reaches the caller.
         */
        override fun run() {
            // invokeAll blocks the calling thread until every task has finished. A task that
            // throws does not cancel the others, and its exception is rethrown to the caller
            // when its Future is read here.
            executor.invokeAll(tasks.map { task -> Callable { task.call() } }).forEach { it.get() }
        }
    }

}
