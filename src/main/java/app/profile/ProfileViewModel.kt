/*
 * Runs a profile switch on the IO scheduler and reports the outcome through two LiveData fields
 * for the UI to observe. On success it posts the new Profile. On failure it posts a
 * ProfileSwitchError that carries the requested id.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.nav.AndroidSchedulerProvider
import app.di.nav.SchedulerProvider
import app.logging.AppLogger
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.rest.data.Profile
import rx.SingleSubscriber

class ProfileViewModel (
    private val manager: ProfileManager,
    private val schedulers: SchedulerProvider
) : ViewModel() {
    /**
     * The no-argument constructor takes the ProfileManager from AppManager's dependency provider
     * and uses Android schedulers. The primary constructor lets both be supplied directly.
     */
    constructor() : this(AppManager.getDependencyProvider().provideProfileManager(), AndroidSchedulerProvider())

    var onProfileSwitched = MutableLiveData<Profile>()
    var onProfileSwitchingFailed = MutableLiveData<ProfileSwitchError>()

    /**
     * Only subscribeOn is applied, so onSuccess and onError run on the IO scheduler's thread. That
     * is why both results use postValue, which delivers to the main thread, instead of setValue.
     */
    fun switchProfile(profileId: String) {
        manager
            .switchActiveProfileSingle(profileId)
            .subscribeOn(schedulers.ioScheduler())
            .subscribe(
                object : SingleSubscriber<Profile>() {
                    override fun onSuccess(profile: Profile) {
                        AppLogger.getLog().d(LOG_TAG, "Switch profile Succeeded from View Model")
                        onProfileSwitched.postValue(profile)
                    }
                    override fun onError(error: Throwable) {
                        AppLogger.getLog().e(LOG_TAG, "Switch profile Failed from View Model" + "Error: " + error)
                        onProfileSwitchingFailed.postValue(
                            ProfileSwitchError(
                                profileId,
                                error
                            )
                        )
                    }
                }
            )
    }
}
