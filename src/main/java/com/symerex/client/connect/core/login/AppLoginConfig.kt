/*
 * Builds the AuthController and LoginController and defines the login and logout flows as RxJava
 * Completables. The AuthController reads profile ids, external IP and admin status from
 * ProfileManager through an AuthProfileSource. The LoginController receives getters, so each login
 * or logout builds a fresh chain. Login runs permission and location checks, profile fetching, an
 * optional profile-token switch, the login sequence and last-logged-in bookkeeping, in that order.
 * Logout stops media sessions and then concatenates recents waiting, device deregistration,
 * cleanup, anonymous vending and clearing loaded profiles, with several steps branching on
 * loginController.switchingProfiles.
 */
package com.symerex.client.connect.core.login

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.platform.client.auth.AuthProfileSource
import auth.refresh.IdmPlugin
import app.util.StringUtils
import app.core.RecentsManager
import analytics.tracking.AnalyticsTracker
import app.device.DeviceManager
import app.epg.LiveFilterManager
import app.logging.AppLogger
import app.media.session.MediaSessionFactory
import media.audio.track.PreferredTrackStore
import app.sequencer.tasks.AnonymousVendingTask
import app.sequencer.tasks.DeviceDeregistration
import app.sequencer.tasks.LocationCheckTask
import app.sequencer.tasks.PermissionsCheck
import app.startup.sequence.BaseTask
import app.startup.sequence.Sequence
import app.content.catalog.AppUtils
import app.content.catalog.PermissionManager
import app.dictionary.ClientDictionary
import com.symerex.client.auth.AuthConfiguration
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.location.LocationDetectionManager
import com.symerex.client.connect.core.log.event.auth.AuthSignOutEvent
import com.symerex.client.connect.core.log.event.payload.AuthPlatform
import com.symerex.client.connect.core.log.event.payload.AuthService
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.vending.VendingManager
import rx.Completable
import rx.schedulers.Schedulers

// Registers a temporary log supplier for the auth module
private val tempMobiLogSupplier = run {
    // Runs as a side effect of initializing this private top-level property, which happens when
    // the file's top-level code is first used, such as the first call to createAuthController.
    // Each getLog call returns a new TempMobiLogger.
    AuthController.MobiLog = object : AuthController.Companion.LoggerGetter {
        override fun getLog(): AuthController.Companion.LoggerGetter.Logger {
            return TempMobiLogger()
        }
    }
}

fun createAuthController(context: Context, profileManager: ProfileManager, idmPlugin: IdmPlugin): AuthController {
    val configuration = AuthConfiguration(
        context,
        idmPlugin,
        {
            // Passed as a lambda, so AppManager.models is read when AuthConfiguration invokes it
            // rather than when the configuration is built.
            AppManager.models.restConnectorWithRetries
        },
        profileSource = object : AuthProfileSource {
            override fun getCurrentProfileId(): String {
                // An empty active id falls back to lastActiveProfileId; if both are empty, the
                // empty string is returned.
                var profileId = profileManager.activeProfileId
                if (profileId.isEmpty()) {
                    profileId = profileManager.lastActiveProfileId
                }
                return profileId
            }

            override fun getCurrentExternalIp() = profileManager.extIp

            // With no admin profile the left side is null, and it can't equal the non-null active
            // id, so the result is false.
            override fun isAdminProfile() = profileManager.adminProfile?.profile_id == profileManager.activeProfileId
        },
        singlePassAuthEnabled = AppUtils.isSinglePassAuthEnabled()
    )
    return AuthController(configuration)
}

fun createLoginController(
    authController: AuthController,
    profileManager: ProfileManager,
    vendingManager: VendingManager,
    deviceManager: DeviceManager,
    clientDictionary: ClientDictionary,
    userCredentialsPrompter: () -> AuthenticationInfo?
): LoginController {
    // lateinit lets the logout getter capture the controller it is being passed to; the lambda may
    // run only after the assignment below, or it throws.
    lateinit var login: LoginController
    login = LoginController(
        authController,
        userCredentialsPrompter = userCredentialsPrompter,
        loginSequenceGetter = { switchedToProfileId ->
            getLoginSequence(authController.configuration.context, authController, profileManager, switchedToProfileId)
        },
        logoutSequenceGetter = {
            getLogoutSequence(authController.configuration.context, login, profileManager, vendingManager, deviceManager, clientDictionary)
        }
    )
    return login
}

private fun getLoginSequence(
    context: Context,
    authController: AuthController,
    profileManager: ProfileManager,
    switchedToProfileId: String?
) = Completable.defer {

    // Any switchedToProfileId that StringUtils.isValid accepts skips the permission and location
    // checks entirely.
    val runPermissionsChecks = if (StringUtils.isValid(switchedToProfileId)) {
        // don't run on profile switch
        Completable.complete()
    } else {
        val dependencies = AppManager.dependencyProvider
        Sequence.CoreBuilder().inSequence(
            PermissionsCheck(context, PermissionManager.getInstance()),
            LocationCheckTask(
                context,
                dependencies.provideLocationDetectionManager(),
                dependencies.provideDeviceInfo()
            )
        ).buildCompletable()
    }

    // Each step starts only after the previous one completes, and an error ends the chain. A
    // failed check or profile fetch therefore skips the token switch, the login sequence and the
    // bookkeeping.
    runPermissionsChecks.andThen(
        initAndFetchProfilesTaskCompletable(
            context,
            profileManager,
            switchedToProfileId
        )
    )
        .andThen(Completable.defer {

            // perform token refresh if profile switched
            if (profileManager.lastActiveProfileId.isNotEmpty() &&
                profileManager.activeProfileId != profileManager.lastActiveProfileId) {
                val activeProfileId = profileManager.activeProfileId
                val lastActiveProfileId = profileManager.lastActiveProfileId
                // Reached only when lastActiveProfileId is non-empty and differs from the active
                // id. For example, active "A" and lastActive "B" call switchProfiles("A", "B")
                // and, on success, reload profiles for "B".
                val profileChangeResult = authController.switchProfiles(
                    activeProfileId, lastActiveProfileId
                )
                if (profileChangeResult.hasUnexpiredAndValidToken) {
                    profileManager.loadProfilesCompletable(lastActiveProfileId)
                } else {
                    // Without an unexpired valid token the login fails with the result's error, or
                    // an UnknownError if none is given, so the login sequence below never runs.
                    Completable.error(profileChangeResult.error ?: UnknownError("could not switch profile token"))
                }
            } else Completable.complete()
        })
        .andThen(
            LoginSequenceBuilder()
                .enableBackgroundVending(FeatureFlags.enableBackgroundVending)
                .build(context)
                .toCompletable()
        )
        .andThen(Completable.fromAction {
            // Runs only when every earlier step has succeeded. It clears the stored last-logged-in
            // profile and then records the current one.
            profileManager.clearLastLoggedInProfile()
            ProfileManager.setLastLoggedInProfile()
        })

}

/**
 * Logout routine: stops all sessions, deregisters the device unless profiles are being switched,
 * clears local state and runs the anonymous vending task.
 */
private fun getLogoutSequence(
    context: Context,
    loginController: LoginController,
    profileManager: ProfileManager,
    vendingManager: VendingManager,
    deviceManager: DeviceManager,
    clientDictionary: ClientDictionary
): Completable {
    // Deferred so switchingProfiles and the other state are read each time the sequence is
    // subscribed, not when the getter is called.
    return Completable.defer {
        // After sessions stop, the remaining steps are observed on the io scheduler. concat runs
        // them one by one, and only logoutCleanupActions and the recents wait are not wrapped in
        // onErrorComplete here, so an error from them stops the later steps.
        MediaSessionFactory.stopAllSessions()
            .observeOn(Schedulers.io())
            .andThen(
                Completable.concat(
                    RecentsManager.waitForRecentsEventToFinish(),
                    if (loginController.switchingProfiles) Completable.complete()
                    else
                        deRegisterDevice(context, deviceManager, loginController.authController, profileManager),
                    logoutCleanupActions(context, loginController),
                    Sequence.completableFrom(
                        AnonymousVendingTask(
                            vendingManager,
                            clientDictionary,
                            context
                        )
                    ).onErrorComplete(),
                    Completable.fromAction { profileManager.clearLoadedProfiles() }
                )
            )
    }
}

/**
 * Wraps `InitAndFetchProfilesTask` in a Completable that completes or fails
 * through the task's listener callbacks.
 */
private fun initAndFetchProfilesTaskCompletable(
    context: Context,
    profileManager: ProfileManager,
    switchedToProfileId: String?
): Completable {
    // The listener is attached before execute, so a callback fired during execution still reaches
    // the emitter. The Completable ends on whichever callback the task calls.
    return rx.Completable.fromEmitter { emitter ->
        val task = ProfileManager.InitAndFetchProfilesTask(
            profileManager,
            context,
            switchedToProfileId
        )
        task.listener = object : BaseTask.TaskListener {
            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(ex: Throwable) {
                emitter.onError(ex)
            }
        }
        task.execute()
    }
}

private fun deRegisterDevice(
    context: Context,
    deviceManager: DeviceManager,
    authController: AuthController,
    profileManager: ProfileManager
): Completable {
    return Completable.defer {
        // Nothing to deregister without an active profile or an access token, so the step
        // completes immediately.
        if (StringUtils.isEmpty(profileManager.activeProfileId) || !authController.hasAccessToken) {
            Completable.complete()
        } else {
            // switch to admin profile, complete on failure
            val switchToAdminProfile = profileManager.setAdminProfileActiveSingle(true)
                .toCompletable()
                .onErrorComplete()
            // Deregistration runs even if switching to the admin profile failed, and its own
            // errors are swallowed too, so this Completable always completes.
            val deregisterDeviceCompletable = Sequence
                .completableFrom(DeviceDeregistration(deviceManager, context))
                .onErrorComplete() // ignore all errors
            return@defer switchToAdminProfile.andThen(deregisterDeviceCompletable)
        }
    }
}

private fun logoutCleanupActions(context: Context, loginController: LoginController): Completable {
    return Completable.fromAction {
        // The sign-out analytics and the AuthSignOutEvent are emitted only when loginStatus is
        // LoggingOut; other statuses skip straight to cleanup.
        if (loginController.loginStatus == LoginStatus.LoggingOut) {
            AnalyticsTracker.logSignOut()
            AppLogger.log.handleEvent(
                AuthSignOutEvent(
                    AuthPlatform.SYMEREX,
                    AuthService.SYMEREX_AUTH
                )
            )
        }

        val dependencies = AppManager.dependencyProvider

        // Location detection and DMA polling keep running across a profile switch and are stopped
        // only on a full logout.
        if (!loginController.switchingProfiles) {
            LocationDetectionManager.cancel()
            LocationDetectionManager.unregisterReceiver()
            dependencies.provideIpLocationManager().stopDmaPolling()
        }

        // destroy data
        val model = dependencies.providePrefsModel()
        // Data is destroyed first, then the prefs model is pointed at the anonymous profile.
        model.destroyAllData()
        model.useAnonymousProfile()

        dependencies.provideDisasterRecoveryManager().reset()

        // The UI refresh broadcast is sent locally, and only when anonymous mode is allowed.
        if (FeatureFlags.allowAnonymousMode) {
            val broadcastManager = LocalBroadcastManager.getInstance(context)
            val broadcastIntent = Intent("com.symerex.mobiconnect.REFRESH_UI")
            broadcastManager.sendBroadcast(broadcastIntent)
        }

        // Recordings are cleaned only on a full logout, while the preferred track type below is
        // reset only on a profile switch.
        if (!loginController.switchingProfiles) {
            RecordingManager.clean()
        }

        if (loginController.switchingProfiles) {
            PreferredTrackStore.preferredTrackType = null
        }

        // These resets run on every logout, whether or not profiles are being switched.
        dependencies.provideClientCache().clear()
        dependencies.provideRecordingRefreshPolicyHandler().clean()
        dependencies.provideIpChecker().disable()
        LiveFilterManager.getInstance().subscribedOnly = false
    }
}
