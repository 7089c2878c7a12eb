package app.playback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.recording.RecordingManager;

import app.recording.loader.QuotaChange;
import rx.Subscription;

/**
 * Hands the recording quota changes that RecordingManager publishes to a screen's lifecycle.
 */
public class QuotaViewModel extends ViewModel {

    private final MutableLiveData<QuotaChange> liveQuotaChange = new MutableLiveData<>();
    private final Subscription quotaChangeSubscription;

    public QuotaViewModel() {
        this(AppManager.getDependencyProvider().provideRecordingManager());
    }

    public QuotaViewModel(RecordingManager recordingManager) {
        // postValue, since the observable sets no scheduler and may publish off the main thread.
        quotaChangeSubscription = recordingManager.getQuotaChangeObservable()
                .subscribe(liveQuotaChange::postValue);
    }

    public LiveData<QuotaChange> getLiveQuotaChange() {
        return liveQuotaChange;
    }

    @Override
    protected void onCleared() {
        quotaChangeSubscription.unsubscribe();
    }
}
