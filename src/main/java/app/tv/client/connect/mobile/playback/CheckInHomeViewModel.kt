package app.tv.client.connect.mobile.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.symerex.client.connect.core.AppManager
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The in-home status of the user (true when at home), as the profile manager reports each change,
 * for the player to stop content that may not play out of home.
 */
class CheckInHomeViewModel : ViewModel() {

    private val checkInHomeStatus = MutableLiveData<Boolean>()

    private val subscription: Subscription = AppManager.getDependencyProvider().provideProfileManager()
            .inHomeStatusChangedPublisher
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { inHome -> checkInHomeStatus.value = inHome }

    fun getCheckInHomeStatus(): LiveData<Boolean> = checkInHomeStatus

    override fun onCleared() {
        subscription.unsubscribe()
        super.onCleared()
    }
}
