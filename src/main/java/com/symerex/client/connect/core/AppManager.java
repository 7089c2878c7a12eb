/*
 * Android Application subclass that sets up process-wide static state in onCreate and then runs
 * one startup pipeline of task objects, built from nested sequential and parallel groups and timed
 * by the sequence profiler. The static fields hold the context, lifecycle, dependency components,
 * provider facade and session id, and the static accessors read them directly. The device queries
 * go through getDependencyProvider, so they need the component graph in place first, through
 * setComponents or initDependencies. Subclasses supply the abstract factories and may override the
 * interceptor list, IDM plugin, DNS handler and URL host resolver.
 */
package com.symerex.client.connect.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.symerex.client.auth.data.AuthenticationInfo;
import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.connect.core.extensions.AppExtensionRegistry;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.login.mobiidm.MobiIdmPlugin;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.util.ServerClock;

import androidx.annotation.Nullable;

import auth.refresh.IdmPlugin;
import app.core.DnsHandler;
import app.core.DnsSettingsImpl;
import app.core.ProviderFacade;
import app.tv.client.connect.core.R;
import app.core.SettingSaver;
import app.content.catalog.AndroidAppInfo;
import app.content.catalog.AppInfo;
import app.di.AppComponent;
import app.di.DataModule;
import app.di.RestConnectorComponent;
import app.di.ExperimentModule;
import app.di.GuideApiModule;
import app.display.PrefOverrides;
import app.sequencer.profiler.SequenceProfiler;
import app.startup.sequence.StartupSequenceFactory;
import app.vid.VidConfig;
import app.util.DeviceInfo2;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.util.List;

import kotlin.jvm.functions.Function2;

import okhttp3.Interceptor;

public abstract class AppManager extends Application {

    /**
     * Label passed to both logSequencerStart and logSequencerEnd in onCreate, so the two log
     * entries for the startup sequence pair up.
     */
    public static final String PROFILER_TAG = "appmanager";
    public static final String TAG = AppManager.class.getSimpleName();

    /**
     * The static instance of the Application, since the Application is only
     * every instantiated once by the android OS.
     */
    public static Context appContext;

    /**
     * The static instance of the AppLifeCycle, through which activity events are
     * observed and provided.
     */
    public static AppLifecycle lifecycle;
    /**
     * Set in onCreate after the LeakCanary check, so it stays null in the analyzer process.
     */
    public static AppInfo appInfo;

    /**
     * Stays null until setComponents assigns it; initDependencies calls add on it and needs it
     * set.
     */
    public static AppComponent components = null;
    public static RestConnectorComponent dependencyProvider = null;
    /**
     * Facade over the dependency provider.
     */
    public static ProviderFacade models = null;

    /**
     * Session string, created once and reused afterwards.
     */
    public static String sessionId = null;

    /**
     * Evaluates to 5000; the L suffix makes the product a long.
     */
    public static final long FIREBASE_MINIMUM_SESSION_DURATION = 5 * 1000L;

    /**
     * Evaluates to 1,000,000, computed as a long.
     */
    public static final long FIREBASE_SESSION_TIMEOUT_DURATION = 1000 * 1000L;


    /**
     * Empty until onCreate reads the app_name resource. That read comes before the LeakCanary
     * check, so it also happens in the analyzer process.
     */
    public static String APP_NAME = "";

    /**
     * The default null means no extra interceptors; initDependencies passes this result unchanged
     * to RestConnectorModule.
     */
    @Nullable
    public List<Interceptor> getAdditionalAppInterceptors() {
        return null;
    }

    public static AppLifecycle getAppLifecycle() {
        return lifecycle;
    }

    /**
     * Rebuilds the graph only when models is non-null, meaning setComponents or initDependencies
     * has already run; before that it does nothing.
     */
    public static void cleanupConfiguration() {
        if (models != null) {
            initDependencies();
        }
    }

    /**
     * Adds the four modules to the existing components to get a new provider, then rebuilds the
     * facade over it. It needs components to be set and appContext to be this AppManager, because
     * of the cast. Callers that still hold the old provider or facade keep using the old graph.
     */
    public static void initDependencies() {
        dependencyProvider = components.add(
                new DataModule(appContext),
                new RestConnectorModule(((AppManager) appContext).getAdditionalAppInterceptors()),
                new ExperimentModule(),
                new GuideApiModule()
        );

        models = new ProviderFacade(dependencyProvider);
    }

    /**
     * Prefixes the media device-type string, so a value of "tv" yields "play::tv".
     */
    public static String getDRMRightsQueryValue() {
        return new StringBuilder("play::")
                .append(AppManager.getDeviceTypeAsStringForMedia())
                .toString();
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * This and the device queries below each go through
     * getDependencyProvider().provideDeviceInfo(), so a call made while dependencyProvider is
     * still null throws NullPointerException.
     */
    public static String getUserFacingDeviceType() {
        return getDependencyProvider().provideDeviceInfo().getUserFacingDeviceType();
    }

    public static DeviceType getDeviceType() {
        return getDependencyProvider().provideDeviceInfo().getDeviceType();
    }

    public static boolean isTVDevice() {
        return getDependencyProvider().provideDeviceInfo().isTVDevice();
    }

    public static boolean isMobile() {
        return getDependencyProvider().provideDeviceInfo().isMobile();
    }

    public static boolean isTablet() {
        return getDependencyProvider().provideDeviceInfo().isTablet();
    }

    public static String getDeviceTypeAsStringForMedia() {
        return getDependencyProvider().provideDeviceInfo().getDeviceTypeAsStringForMedia();
    }

    public static String getDeviceTypeForGA() {
        return getDependencyProvider().provideDeviceInfo().getDeviceTypeForGA();
    }

    public static String getDeviceTypeAsString() {
        return getDependencyProvider().provideDeviceInfo().getDeviceTypeAsString();
    }

    /**
     * Casts the application context to AppManager and returns its public refWatcher field, which
     * is null until something assigns it.
     */
    @Nullable
    public static RefWatcher getRefWatcher(Context context) {
        AppManager application = (AppManager) context.getApplicationContext();
        return application.refWatcher;
    }

    public static ProviderFacade getModels() {
        return models;
    }

    /**
     * Select the second argument.
     *
     * @param first  ignored
     * @param second the second argument is returned
     * @return the second argument
     */
    public static String pickSecond(String first, String second) {
        return second;
    }

    /**
     * Creates task discriptions which all can be run in parallel.
     *
     * @param tasks the task descriptions that can be run in parallel
     */
    public AppManagerTasks.Task parallelTasks(AppManagerTasks.Task... tasks) {
        // Only builds the composite; nothing runs until call() is invoked on it, as onCreate does
        // on the outer sequence.
        return new AppManagerTasks.ParallelTasks(tasks);
    }

    /**
     * Creates task discriptions which all need to run in a set order of execution.
     *
     * @param tasks the task descriptions in the sequence-of-execution order
     */
    public AppManagerTasks.Task sequentialTasks(AppManagerTasks.Task... tasks) {
        return new AppManagerTasks.SequenceTasks(tasks);
    }

    public abstract AppManagerTasks.Task createNoOpTask();

    public abstract StartupSequenceFactory createDeviceComponent();

    public abstract VidConfig.EncodedCredentials createApiComponent();

    /**
     * The default resolver is the SettingSaver singleton, used as a function from two strings to
     * one.
     */
    public Function2<String, String, String> getUrlTemplateHostResolver() {
        return SettingSaver.INSTANCE;
    }

    public abstract AuthenticationInfo getAuthenticationInfo();

    /**
     * Builds a new plugin on each call from the static appContext, which onCreate sets, so it
     * should be called only after onCreate.
     */
    public IdmPlugin getIdmPlugin() {
        return new MobiIdmPlugin(appContext);
    }

    /**
     * Each call returns a new DnsSettingsImpl.
     */
    public DnsHandler createDnsHandler() {
        return new DnsSettingsImpl();
    }

    public RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // The returned delta is not kept; this only touches the ServerClock singleton before the
        // rest of startup runs.
        ServerClock.getInstance().getCurrentNtpTimeDeltaMillis();
        APP_NAME = AppManager.this.getString(R.string.app_name);

        // In the LeakCanary analyzer process, onCreate returns here, so the static state and the
        // startup sequence are never set up there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        // Assigned before the tasks run, because initDependencies and getIdmPlugin read it.
        AppManager.appContext = this;
        appInfo = new AndroidAppInfo(this);
        PrefOverrides.init(this);

        AppExtensionRegistry.registerMobiAppExtensions(this);

        SequenceProfiler.logSequencerStart(PROFILER_TAG);

        // startup tasks run in the given order; nested parallel groups run their members simultaneously
        sequentialTasks(
                new AppManagerTasks.InitPathHelper(),
                new AppManagerTasks.InitHost(),
                new AppManagerTasks.InitAppComponents(),
                new AppManagerTasks.SetupAppLifecycle(),
                new AppManagerTasks.AddLifecycleObserver(),
                new AppManagerTasks.StartNewSession(),

                parallelTasks(
                        new AppManagerTasks.PrepareClientConfig(),
                        new AppManagerTasks.WarmupRemoteLogging(),
                        new AppManagerTasks.WarmupBuildKonfig()
                ),

                new AppManagerTasks.InitVidManager(createApiComponent()),
                new AppManagerTasks.SetupRxJavaHooks(),

                new AppManagerTasks.InitLog4J(),
                new AppManagerTasks.SetLogLevel(),
                // Ahead of the group below, whose tasks read the feature flags.
                new AppManagerTasks.InitFeatureFlags(),

                parallelTasks(
                        new AppManagerTasks.InitFresco(),
                        new AppManagerTasks.ConfigureRemoteLogging(),
                        new AppManagerTasks.SetSessionID(),
                        new AppManagerTasks.NotifyExtensionsAppInitialized(),
                        sequentialTasks(
                                new AppManagerTasks.ConfigureRestConnector(),
                                new AppManagerTasks.InitDeviceManager()
                        ),
                        new AppManagerTasks.InitDebugTools(),
                        new AppManagerTasks.ConfigureCrashlytics(),
                        new AppManagerTasks.RegisterServerClock(),
                        new AppManagerTasks.BroadcastFireTVCapabilities()
                ),

                new AppManagerTasks.LogAppInfo(),
                createNoOpTask(),

                new AppManagerTasks.NotifyExtensionsAppStart()
        ).call();

        // Logged after call() returns, under the same tag as the start entry.
        SequenceProfiler.logSequencerEnd(PROFILER_TAG);
    }

    @Override
    public void onTerminate() {
        // Needs lifecycle to be set. Unregisters the observer and shuts down Fresco before the
        // superclass call.
        unregisterActivityLifecycleCallbacks(getAppLifecycle().getActivityLifecycleObserver());
        Fresco.shutDown();
        super.onTerminate();
    }

    /**
     * Prefers the context from the dependency graph once one exists, and otherwise falls back to
     * the static appContext.
     */
    public static Context getContext() {
        if (getDependencyProvider() != null) {
            return getDependencyProvider().provideContext();
        }
        return appContext;
    }

    @Nullable
    public static Activity getCurrentActivity() {
        // Delegates to the lifecycle, which must already be set through setAppLifecycle; the
        // result may be null.
        return lifecycle.getCurrentActivity();
    }

    public static void restartApp(Activity activity) {
        lifecycle.restartApp(activity);
    }

    public static void setAppLifecycle(AppLifecycle projectLifecycle) {
        lifecycle = projectLifecycle;
    }

    /**
     * Replaces both references and rebuilds the facade. After this, models is non-null, so
     * cleanupConfiguration will rebuild the graph.
     */
    public static void setComponents(AppComponent components, RestConnectorComponent dependencyProvider) {
        AppManager.components = components;
        AppManager.dependencyProvider = dependencyProvider;
        AppManager.models = new ProviderFacade(dependencyProvider);
    }

    public static RestConnectorComponent getDependencyProvider() {
        return dependencyProvider;
    }

    /**
     * Built lazily on the first call and reused afterwards: the device info string followed by
     * whole epoch seconds, so 1,234,567 ms gives the suffix 1234.
     */
    public static String getSessionId() {
        if (sessionId == null) {
            sessionId = DeviceInfo2.getDeviceInfo() +
                    System.currentTimeMillis() / 1000L;
        }
        return sessionId;
    }

    /**
     * Delegates to the lifecycle's Completable; throws NullPointerException if no lifecycle has
     * been set.
     */
    public static rx.Completable getStartUpSequence() {
        return getAppLifecycle().startupSequenceObservable();
    }

}
