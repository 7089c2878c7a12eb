package app.recording.loader;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.media.blackout.BlackoutAPI;
import com.symerex.client.connect.core.recording.QuotaType;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.datasource.ContentDataMapper;
import app.content.catalog.AppUtils;
import app.content.catalog.BaseHelper;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.pricing.PurchaseChecks;
import app.recording.channels.SeriesRecordingOptionsFactory;
import app.util.StringUtils;

import javax.annotation.Nonnegative;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

public abstract class RecordingActionHandler {
    public static final String TAG = "y0";

    public Context context;
    public Subscription subscription;
    private Subscription seriesOptionsSubscription;

    public RecordingActionPresenter presenter;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordingActionType {}

    /**
     * Indicates that the recording data being passed is from something that reprsents the info
     * for a program.
     */
    public static final int INFO = 1;
    /**
     * indicates that recording data being passed is from Details screen
     */
    public static final int DETAILS = 2;
    /**
     * Indicates that the recording data being passed is from something that represents the detailed
     * view of recording data (the RecordingDetailsScreen).
     */
    public static final int RECORDING_DETAILS = 3;

    /**
     * indicates that recording data being passed is from MediaPlayer
     */
    public static final int MEDIA_PLAYER = 4;

    public static final int REMOTE = 5;

    /**
     * Indicates that the recording data being passed is from the options menu.
     */
    public static final int RECORDING_OPTIONS = 6;

    /**
     * type of recording action to perform
     */
    public @RecordingActionType int recordingActionMode;

    /**
     * Sets the context and the presenter used by this handler
     *
     * @param context context
     * @param presenter presenter which shows the recording UI
     */
    public void init(Context context, RecordingActionPresenter presenter) {
        // Must be called before any handler method, since most of them use presenter without a
        // null check.
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * cleans up the running subscription and the presenter
     */
    public void clean() {
        // Only the subscriptions started by executeRecordingAction, startSeriesRecordingFlow and
        // startSeriesRecording are held and cancelled here. The other flows subscribe without
        // keeping their subscription.
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if(seriesOptionsSubscription != null) {
            seriesOptionsSubscription.unsubscribe();
            seriesOptionsSubscription = null;
        }
        // After this only handleRecordingError tolerates the missing presenter.
        if(presenter != null) {
            presenter.clean();
            presenter = null;
        }
    }

    public void deleteRecording(final ContentData contentData, RecordingStatusListener listener) {
        // The delete runs only after the presenter's confirmation, and the listener is given type
        // MEDIA_PLAYER whatever screen asked.
        final Completable deleteRecordingCompletable = RecordingManager.INSTANCE.deleteIndividualRecording(contentData);
        runRecordingAction(
                contentData,
                deleteRecordingCompletable,
                presenter.confirmDeleteRecordingAction(listener),
                presenter.onSuccessDeleteRecordingAction(),
                listener,
                MEDIA_PLAYER); // Treat like a MEDIA_PLAYER action
    }

    /**
     * Gives the next action to perform presumably for recording
     * @param data data of a program, movie asset, or individual recording to check against
     * @return an integer describing the next action to perform
     */
    public int getNextRecordingAction(ContentData data) {
        // With recordings disabled every item maps to 8, nothing.
        if (!FeatureFlags.getEnableRecordings()) {
            return 8;
        }

        int recordingAction;
        switch (data.getType()) {
            case PROGRAM:
            case INDIVIDUAL_RECORDING:
                recordingAction = computeRecordingAction(data);
                break;
            case SERIES:
            case SERIES_RECORDING:
                // Series items check the series id only, not the channel, unlike
                // computeRecordingAction.
                if (RecordingUtils.INSTANCE.isSeriesRecordingSet(data.getSeriesId())) {
                    recordingAction = 6;
                } else {
                    recordingAction = 9;
                }
                break;
            case SHARED_REF:
            case SHARED_REF_SEARCH_HIT:
                recordingAction = getSharedRecordingAction(data);
                break;
            default:
                recordingAction = 8;
                break;
        }
        return recordingAction;
    }

    /**
     * @return the recording action presenter that this class uses to provide updated UI
     */
    public RecordingActionPresenter getPresenter() {
        return presenter;
    }

    /**
     * Gets the {@link ContentData} object to record for a shared reference.
     *
     * @param data the shared reference object
     * @return the recording data, the shared reference itself if several assets are recordable,
     * or null if nothing is recordable
     */
    @Nullable
    public ContentData getSharedRefRecordingData(ContentData data) {
        // Order of choice: an existing individual recording for the shared id, then program data
        // from the assets, then the recordable assets. With several recordable assets the shared
        // reference itself is returned.
        if (!"shared_ref".equals(data.getRefType())) return null;

        List<ContentData> sharedRefAssets = data.getSharedRefAssets();

        ContentData contentData = null;
        Recording firstRecording = RecordingUtils.INSTANCE.getFirstIndividualSharedRecording(data.getSharedId());
        if (firstRecording != null) {
            contentData = ContentDataMapper.fromIndividualRecording(firstRecording);
        }
        else if (StringUtils.hasFirstItem(sharedRefAssets)){
            contentData = RecordingUtils.INSTANCE.getRecordingProgramData(sharedRefAssets);
        }

        if (contentData != null) return contentData;

        if (StringUtils.hasFirstItem(sharedRefAssets)) {

            List<ContentData> recordableAssets = RecordingUtils.INSTANCE.getRecordableAssets(sharedRefAssets);

            // Example: 0 recordable assets gives null, 1 gives that asset, 3 gives data itself.
            if (recordableAssets.isEmpty()) return null;
            else if (recordableAssets.size() == 1)
                return recordableAssets.get(0);
            else
                return data;
        }
        return null;
    }

    /**
     * handles the action of cancelling a recording
     * @param recordingData data to reason about
     */
    public void handleCancelRecording(@NonNull ContentData recordingData, RecordingStatusListener listener) {
        // Movies never take the series path, even when they carry a series id.
        boolean isMovie = recordingData.getContentType() == ContentData.ContentType.MOVIE;
        if (!isMovie && RecordingUtils.INSTANCE.isSeriesRecordingSet(recordingData.getSeriesId(), recordingData.getChannelId())) {
            handleStopSeriesRecording(recordingData, listener);
        } else {
            cancelRecording(recordingData,listener);
        }
    }

    /**
     * handles the action of deleting all series recording
     * @param seriesModel data of series recording
     */
    public void handleDeleteAllSeriesRecordings(final SeriesEpisodeRecordingsModel seriesModel, final RecordingStatusListener listener) {
        // The deletes start only after the user confirms the dialog.
        presenter.showDeleteAllDialog(seriesModel.getRecordedEpisodes(), () -> {
            deleteAllSeriesRecordings(seriesModel, listener);
        });
    }

    /**
     * Indicate that a ContentData needs Extended Recording.
     *
     * @param contentData the recording to extend
     */
    public void handleExtendRecording(@NonNull ContentData contentData, RecordingStatusListener listener) {
        boolean hasSeriesId = RecordingUtils.INSTANCE.isSeriesRecordingSet(contentData.getSeriesId());

        int recordingLength = RecordingUtils.INSTANCE.getPostRollDuration(contentData);

        // The post-roll screen opens with the current post-roll duration as both values.
        PostRollModel postRollModel =
                new PostRollModel(recordingLength, recordingLength);
        presenter.showPostRollScreenWithConfirmation(hasSeriesId,
                postRollModel,
                (seconds) -> {
                    extendRecording(seconds, contentData, listener);
                });
    }

    /**
     * gives the first action to perform presumably for recording and does that action
     * @param passedInRecordingData data of a program, movie asset, or individual recording to check against
     */
    public void handleRecordingAction(@NonNull ContentData passedInRecordingData, RecordingStatusListener listener) {
        int recordingAction = getNextRecordingAction(passedInRecordingData);

        // Episode options (6) use the data as passed. Shared references are not resolved and the
        // disaster recovery check is skipped.
        if (recordingAction == 6) {
            dispatchRecordingAction(passedInRecordingData, recordingAction, listener);
        } else {
            ContentData recordingData = passedInRecordingData;

            if ("shared_ref".equals(passedInRecordingData.getRefType())) {
                recordingData = getSharedRefRecordingData(passedInRecordingData);
                if(recordingData == null) {
                    presenter.showProgramNotRecordableToast(listener);
                    return;
                }
            }

            // In disaster recovery mode the listener hears false with type 0 before the alert is
            // shown.
            if (!AppUtils.isDisasterRecoveryModeActive()) {
                dispatchRecordingAction(recordingData, recordingAction, listener);
            } else {
               if(listener != null) {
                    listener.onStatusChanged(false, 0);
                }
                BaseHelper.showRecordingsNotAvailableAlert();
            }
        }
    }

    /**
     * Hides the spinner and passes the error to the presenter.
     *
     * @param error the error to handle
     * @param retryAction the action to retry
     */
    public void handleRecordingError(Throwable error, Action0 retryAction) {
        handleRecordingError(error, retryAction, null);
    }

    /**
     * handles the action of stopping a recording
     * @param contentData data of a program, movie asset, or individual recording to check against
     */
    public void handleStopRecording(@NonNull ContentData contentData, RecordingStatusListener listener) {
        boolean isMovie = contentData.getContentType() == ContentData.ContentType.MOVIE;
        // The channel id comes from extractChannelId here, while handleCancelRecording uses
        // getChannelId.
        if (!isMovie && RecordingUtils.INSTANCE.isSeriesRecordingSet(contentData.getSeriesId(), ContentData.extractChannelId(contentData))) {
            // true selects the cancel-series confirmation and false the stop-series confirmation.
            // Both run the same stopSeriesRecording call.
            stopSeriesRecording(contentData, true, listener);
        } else {
            stopRecording(contentData, listener);
        }
    }

    /**
     * handles the action of stopping a series recording
     * @param contentData data of a program, movie asset, or individual recording to check against
     */
    public void handleStopSeriesRecording(@NonNull ContentData contentData, RecordingStatusListener listener) {
        stopSeriesRecording(contentData, false, listener);
    }

    public void showEpisodeRecording(ContentData contentData, RecordingStatusListener listener) {
        presenter.showEpisodeRecordingScreen(contentData,listener);
    }

    /**
     * set the recordingOption presentation mode from options menu
     * recordingActionMode, which will get called inside computeRecordingAction
     * options menu is passed as RECORDING_OPTIONS
     */
    public void setRecordingActionMode(int recordingMode) {
        recordingActionMode = recordingMode;
    }

    /**
     * Hides the spinner and passes the error to the presenter.
     *
     * @param error the error to handle
     * @param retryAction the action to retry
     * @param failure the callback action for a failure or null if no callback
     */
    public void handleRecordingError(Throwable error, Action0 retryAction, Action0 failure) {
        AppLogger.getLog().d("NET003DEBUG","RecordingActionHandler.handleRecordingError: {}", error);
        // The presenter may already have been released by clean(), and then the error is only
        // logged.
        if(presenter != null) {
            presenter.hideSpinner();
            presenter.handleError(error, retryAction, failure);
        }
    }

    /**
     * does the give recording action
     * @param data data of a program, movie asset, or individual recording to check against
     * @param recordingAction action to perform: 1 record, 2 cancel, 3 stop, 4 delete, 5 restart,
     *                        6 episode options, 7 record subscribed content, 8 nothing, 9 series recording
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    public void dispatchRecordingAction(@NonNull ContentData data, int recordingAction, RecordingStatusListener listener) {
        // Values without a case are ignored silently. Only 8 is logged.
        switch (recordingAction) {
            case 1:
                startRecordingAfterPurchase(data, listener);
                break;
            case 2:
                cancelRecording(data, listener);
                break;
            case 5:
                restartRecording(data, listener);
                break;
            case 3:
                stopRecording(data, listener);
                break;
            case 4:
                deleteRecording(data, listener);
                break;
            case 6:
                showEpisodeRecording(data, listener);
                break;
            case 9:
                startSeriesRecordingFlow(data, listener);
                break;
            case 7:
                recordSubscribedContent(data, listener);
                break;
            case 8:
                AppLogger.getLog().e(TAG, "Tried to handle recording action for non-recording ContentData");
                break;
        }
    }

    private Single<Boolean> checkBlackoutForRecording(ContentData contentData) {
        // Only a live program on a blacked-out channel queries the blackout API, over the
        // program's start and end time. Everything else emits false without a request.
        if(contentData.representsLiveProgram()) {
            ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().getChannel(contentData.getChannelId());
            if(AppUtils.isChannelBlackedOut(channelItem)) {
                BlackoutAPI blackoutAPI = new BlackoutAPI();
                return blackoutAPI.timeRangeHasBlackouts(channelItem,
                        contentData.getProgramStartTime(),
                        contentData.getProgramEndTime());
            } else {
                return Single.just(false);
            }
        } else {
            return Single.just(false);
        }
    }

    private void deleteAllSeriesRecordings(final SeriesEpisodeRecordingsModel seriesModel,
                                           final RecordingStatusListener listener) {
        presenter.showModalSpinner();

        // The count and name are read before the deletes run and before clearRecorded, so the
        // result message reports the number of episodes there were at the start.
        final int numRecordingsToDelete = seriesModel.getRecordedEpisodes().size();
        final String seriesName = seriesModel.getSeriesName();
        deleteRecordings(seriesModel.getRecordedEpisodes())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorHolder -> {
                            presenter.hideModalSpinner();

                            seriesModel.clearRecorded();
                            boolean hadError = errorHolder.hadError;

                            presenter.showDeleteAllSeriesEpisodesResult(seriesName,
                                    numRecordingsToDelete,
                                    !hadError);

                            // The listener is called here without a null check, so this flow needs
                            // a non-null listener.
                            listener.onStatusChanged(true, MEDIA_PLAYER);
                        },
                        error -> {
                            presenter.hideModalSpinner();

                            presenter.handleError(error, () -> deleteAllSeriesRecordings(seriesModel, listener), null);
                            listener.onStatusChanged(false, MEDIA_PLAYER);
                        });
    }

    /**
     * Computes the recording action for a shared reference
     * @param data data of a program, movie asset, or individual recording to check against
     * @return an integer describing the next action to perform
     */
    private int getSharedRecordingAction(ContentData data) {
        // When nothing is recordable, a series recording on the series still offers episode
        // options (6).
        ContentData contentData = getSharedRefRecordingData(data);

        if (contentData == null) {
            if (RecordingUtils.INSTANCE.isSeriesRecordingSet(data.getSeriesId())) {
                return 6;
            }

            return 8;
        }

        // Only a result that still has shared assets, such as the shared reference itself for
        // several recordable assets, leads to the subscribed-content choice (7).
        if (StringUtils.hasFirstItem(contentData.getSharedRefAssets())) {
            return 7;
        }

        return computeRecordingAction(contentData);
    }

    private void extendSeriesRecording(@Nonnegative int postRollInSeconds,
                                       @NonNull ContentData contentData, RecordingStatusListener listener) {
        Completable updateSeriesRecordingCompletable = updateSeriesPostRoll(contentData, postRollInSeconds);

        runRecordingAction(contentData,
                updateSeriesRecordingCompletable,
                null,
                presenter.onSuccessExtendSeriesRecordingAction(contentData, postRollInSeconds),
                listener, 7);
    }

    private void extendRecording(@Nonnegative int postRollInSeconds,
                                 @NonNull ContentData contentData, RecordingStatusListener listener) {
        // If its a Series Recording, update the series recording's post roll.
        if (RecordingUtils.INSTANCE.isSeriesRecordingSet(contentData.getSeriesId())) {
            extendSeriesRecording(postRollInSeconds, contentData, listener);
        } else {
            extendIndividualRecording(postRollInSeconds, contentData, listener);
        }
    }

    /**
     * does the first recording action
     * @param data data of a program, movie asset, or individual recording to check against
     * @return an integer describing the next action to perform
     */
    private int computeRecordingAction(ContentData data) {
        // Codes follow dispatchRecordingAction: 1 record, 2 cancel, 3 stop, 4 delete, 5 restart, 6
        // episode options, 8 nothing. A series recording on this series and channel always wins
        // with 6.
        String channelId = data.getChannelId();
        boolean hasSeriesRecording = RecordingUtils.INSTANCE.isSeriesRecordingSet(data.getSeriesId(), channelId);
        if (hasSeriesRecording) return 6;

        Recording recording = null;
        if (data.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
            recording = RecordingManager.INSTANCE.getRecording(data.getId());
        }

        // If we don't have rights to record this, just return nothing.
        if (recording == null && !RecordingUtils.INSTANCE.hasRecordingRights(data.getProgramData())) {
            return 8;
        }

        ProgramData programData = data.getProgramData();
        // The program data status takes precedence over the recording's own status. With neither
        // present the status stays empty and falls to the default, record (1). A null status would
        // throw NullPointerException in the string switch.
        String recordingStatus = "";
        if (programData != null) {
            recordingStatus = RecordingUtils.INSTANCE.getRecordingStatus(programData);
        } else if (recording != null) {
            recordingStatus = (recording.recording_status);
        }


        boolean isMovie = data.getContentType() == ContentData.ContentType.MOVIE;
        boolean isLiveAsset = data.representsLiveProgram();
        switch (recordingStatus) {
            // Finished movie: delete (4) from RECORDING_DETAILS or when not live, otherwise
            // restart (5). Finished episode: restart if live, otherwise episode options.
            case "completed":
                if (isMovie) {
                    return recordingActionMode == RECORDING_DETAILS || !isLiveAsset ? 4 : 5;
                } else {
                    return isLiveAsset ? 5 : 6;
                }
            case "discontinuity":
            case "partial":
                if (isMovie) {
                    return recordingActionMode == RECORDING_DETAILS || !isLiveAsset ? 4 : 5;
                } else {
                    return isLiveAsset ? 5 : 6;
                }
            case "ongoing":
                return isMovie ? 3 : 6;
            // A scheduled movie that is live is stopped (3), while one not yet live is cancelled
            // (2).
            case "scheduled":
            case "pending_recording_initiated":
                if (isMovie) {
                    return isLiveAsset ? 3 : 2;
                } else {
                    return 6;
                }
            // A cancelled recording can be restarted while live, otherwise recorded again (1).
            case "pending_recording_cancelled":
            case "recording_completed_cancelled":
                return isLiveAsset ? 5 : 1;
            default:
                return 1;
        }
    }

    private void stopSeriesRecording(@NonNull ContentData contentData, boolean stopRecordingOnFutureChannels,
                                     RecordingStatusListener listener) {
        String seriesId = contentData.getSeriesId();
        // The channel list is read before the stop runs and is passed as a comma list to the
        // success message.
        List<String> channels = RecordingUtils.INSTANCE.getChannelsForRecordedSeries(seriesId);
        String channelCSV = StringUtils.listToCSV(channels);

        runRecordingAction(
                contentData,
                RecordingManager.INSTANCE.stopSeriesRecording(seriesId),
                stopRecordingOnFutureChannels ? presenter.confirmCancelSeriesRecordingAction()
                        : presenter.confirmStopSeriesRecordingAction(),
                presenter.onSuccessStopSeriesRecordingAction(contentData, channelCSV),
                listener,
                RECORDING_OPTIONS); // Treat like a RECORDING_OPTIONS action
    }

    private void cancelRecording(final ContentData contentData, RecordingStatusListener listener) {
        final Completable cancelRecordingCompletable =
                RecordingManager.INSTANCE.cancelIndividualRecording(contentData);
        runRecordingAction(
                contentData,
                cancelRecordingCompletable,
                null,
                presenter.onSuccessCancelRecordingAction(),
                listener,
                DETAILS); // Treat like a DETAILS action
    }

    private void startSeriesRecording(final ContentData contentData, RecordingStatusListener listener) {
        presenter.showSpinner();

        final SeriesRecordingModel model =
                new SeriesRecordingModel(contentData,
                        new SeriesRecordingOptionsFactory(AppManager.getDependencyProvider()));
        seriesOptionsSubscription = model.loadData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                                    presenter.hideSpinner();

                                    // The options screen is shown only when at least one channel
                                    // is offered. An empty model gives the not-recordable toast.
                                    if (model.hasAvailableChannels()) {
                                        presenter.showSeriesRecordingOptionsScreen(model, listener);
                                    } else {
                                        presenter.showSeriesNotRecordableToast(listener);
                                    }
                                },
                        error -> {
                            presenter.hideSpinner();
                            // A missing channel list and a missing subscription each get their own
                            // message. Every other error gets the retry prompt, and declining it
                            // reports that nothing was done.
                            if (error instanceof SimpleException && ((SimpleException) error).getErrorType() == ErrorType.CHANNELS_NOT_FOUND_ERROR) {
                                presenter.showSeriesNotRecordableToast(listener);
                            }else if (error instanceof SimpleException && ((SimpleException) error).getErrorType() == ErrorType.SUBSCRIPTION_REQUIRED_ERROR) {
                                presenter.showNotPurchasedAlert(contentData,listener);
                            } else {
                                handleRecordingError(error,
                                        () -> startSeriesRecording(contentData, listener),
                                        () -> presenter.notifyNoActionPerformed(listener));
                            }
                        });
    }

    private void restartRecording(final ContentData contentData, RecordingStatusListener listener) {
        // Usage summary load failures are ignored so the restart still reaches the quota check. No
        // listener is passed, so only the later start step reports status.
        runRecordingAction(contentData,
                RecordingManager.INSTANCE.loadRecordingUsageSummary().onErrorComplete(),
                presenter.confirmRestartRecordingAction(listener),
                () -> {
                    if (checkRecordingQuota(contentData,listener)) {
                        startRecordingForType(contentData,listener);
                    }
                },
                null,
                INFO); // Treat like an INfO
    }

    /**
     * shows the recording options for the subscribed recordable assets of a shared reference
     * @param contentData data of program, or movie asset
     */
    private void recordSubscribedContent(final ContentData contentData, RecordingStatusListener listener) {
        List<ContentData> subscribedRecordableAssets =
                RecordingUtils.INSTANCE.getSubscribedRecordableAssets(contentData.getSharedRefAssets());

        // When unsubscribed content is hidden and exactly one subscribed asset can be recorded,
        // that asset goes straight through handleRecordingAction and the options dialog is
        // skipped.
        if (!AppUtils.showUnSubscribedContent() && subscribedRecordableAssets.size() == 1) {
            handleRecordingAction(subscribedRecordableAssets.get(0),listener);
            return;
        }

        presenter.loginAndSelectProfile(() -> {
            // Same blackout, then usage summary chain as in startRecordingAfterPurchase. Errors
            // here are only logged, and the listener is not called.
            checkBlackoutForRecording(contentData)
                .flatMap((isBlackedOut) -> (isBlackedOut
                        ? Completable.complete()
                        : RecordingManager.INSTANCE
                            .loadRecordingUsageSummary()
                            .onErrorComplete())
                        .andThen(Single.just(isBlackedOut)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isBlackedOut -> {
                    if (isBlackedOut) {
                        presenter.showBlackoutContentNotRecordableToast();
                        presenter.notifyNoActionPerformed(listener);
                    } else if (RecordingManager.INSTANCE.getRecordingQuotaType() == QuotaType.ZERO) {
                        presenter.showNoRecordingTimeAllottedAlert(listener);
                    } else {
                        presenter.showRecordAssetOptions(contentData,listener);
                    }
                }, error -> {
                    AppLogger.getLog().e(TAG, "Error while loading usage summary: {}", error.getMessage());
                });
            });
    }

    /**
     * shows an dialog for min-recording time
     * @param contentData data of program, movie or recording
     */
    private void showRemainingRecordingHours(final ContentData contentData, RecordingStatusListener listener) {
        presenter.showRemainingRecordingHoursAlert(() -> {
            startRecordingForType(contentData,listener);
        }, listener);
    }

    private void startEpisodeRecording(@NonNull ContentData contentData, RecordingStatusListener listener) {
        runRecordingAction(
                contentData,
                RecordingManager.INSTANCE.startIndividualRecording(contentData),
                null, // No confirmation action
                presenter.onSuccessStartEpisodeRecordingAction(contentData.isFutureProgram()),
                listener,
                INFO); // Treat like an INFO action
    }

    private void startRecordingForType(@NonNull ContentData contentData, RecordingStatusListener listener) {
        if (ContentData.ContentType.MOVIE == contentData.getContentType()) {

            runRecordingAction(
                    contentData,
                    RecordingManager.INSTANCE.startIndividualRecording(contentData),
                    null, // No confirmation action
                    presenter.onSuccessStartMovieRecordingAction(contentData.isFutureProgram()),
                    listener,
                    INFO); // Treat like an INFO action

        } else {
            presenter.confirmStartEpisodeRecording(contentData,
                    () -> startEpisodeRecording(contentData, listener),
                    () -> startSeriesRecording(contentData, (changed, index) -> {
                        if(index == 0) {
                            startEpisodeRecording(contentData, listener);
                        }else{
                            listener.onStatusChanged(changed,index);
                        }
                    }));
        }
    }

    private void startRecordingAfterPurchase(final ContentData contentData, RecordingStatusListener listener) {
        presenter.loginAndSelectProfile(() -> {
            if (PurchaseChecks.isPurchased(contentData)) {
                // If the content is blacked out, the usage summary is not loaded. Otherwise a
                // failed summary load is turned into completion, so the quota check uses whatever
                // quota data is already held. The blackout flag is then emitted again for the
                // subscriber.
                checkBlackoutForRecording(contentData)
                    .flatMap((isBlackedOut) -> (isBlackedOut
                            ? Completable.complete()
                            : RecordingManager.INSTANCE
                                .loadRecordingUsageSummary()
                                .onErrorComplete())
                            .andThen(Single.just(isBlackedOut)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isBlackedOut -> {
                            if (isBlackedOut) {
                                presenter.showBlackoutContentNotRecordableToast();
                                presenter.notifyNoActionPerformed(listener);
                            } else if (checkRecordingQuota(contentData,listener)) {
                                startRecordingForType(contentData,listener);
                            }
                        }, error -> {
                            handleRecordingError(error,
                                    () -> startRecordingAfterPurchase(contentData, listener),
                                    () -> presenter.notifyNoActionPerformed(listener));
                        });
            } else if (recordingActionMode != RECORDING_OPTIONS) {
                //Do not show Alert for recording if recording not allowed in Options Menu
                presenter.showNotPurchasedAlert(contentData, listener);
            }
        });
    }

    /**
     * loads the usage summary and starts the series recording if the quota allows it
     * @param contentData data of program, movie or recording
     */
    private void startSeriesRecordingFlow(final ContentData contentData, RecordingStatusListener listener) {
        presenter.loginAndSelectProfile(() -> {
            // onErrorComplete turns load failures into completion, so the quota check runs on
            // whatever quota data is already held.
            seriesOptionsSubscription = RecordingManager.INSTANCE.loadRecordingUsageSummary()
                    .onErrorComplete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                                if (checkRecordingQuota(contentData,listener)) {
                                    startSeriesRecording(contentData, listener);
                                }
                            },
                            error -> {
                                handleRecordingError(error,
                                        () -> startSeriesRecordingFlow(contentData,listener),
                                        () -> presenter.notifyNoActionPerformed(listener));
                            });
        });
    }

    /**
     * Stopping uses the same cancelIndividualRecording call as cancelRecording. Only the
     * confirmation and success messages differ.
     */
    private void stopRecording(final ContentData contentData, RecordingStatusListener listener) {
        runRecordingAction(
                contentData,
                RecordingManager.INSTANCE.cancelIndividualRecording(contentData),
                presenter.confirmStopRecordingAction(listener),
                presenter.onSuccessStopRecordingAction(),
                listener,
                DETAILS); // Treat like a DETAILS action
    }

    /**
     * the method check against recording quota, if allotted time is already over then show dialog
     * @param contentData data of program, movie or recording
     * @return indicates that recording time remains to record that ContentData or not
     */
    private boolean checkRecordingQuota(@NonNull final ContentData contentData, RecordingStatusListener listener) {
        // A null quota type would throw NullPointerException from this enum switch.
        switch (RecordingManager.INSTANCE.getRecordingQuotaType()) {
            case UNLIMITED : {
                return true;
            }
            // When the allotment is too short, a dialog is shown that can still start the
            // recording. This method then returns false so the caller does not also start it.
            case FIXED : {
                if (RecordingUtils.INSTANCE.hasSufficientRecordingDuration(contentData)) {
                    return true;
                } else {
                    showRemainingRecordingHours(contentData, listener);
                }
                break;
            }
            // ZERO and any other quota type land here.
            default:
                presenter.showNoRecordingTimeAllottedAlert(listener);
        }

        // True means the caller may start recording now. False means a dialog has already taken
        // over or the flow has stopped.
        return false;
    }

    /**
     * Executes any necessary Recording Data checks, then runs the given completable, after the
     * provided confirmation action if there is one.
     */
    public void runRecordingAction(final ContentData contentData,
                                      final Completable completable,
                                      @Nullable final Action1<Action0> action,
                                      final Action0 onSuccessAction,
                                      RecordingStatusListener listener,
                                      int type) {

        // If none of these conditions hold, then it probably isn't a RecordingData object.
        if (contentData.getProgramData() != null
                || contentData.getRecordingData() != null
                || contentData.getSeriesRecordingData() != null
                || contentData.getType() == ContentData.Type.CHANNEL
                || contentData.getType() == ContentData.Type.SERIES) {

            if (action != null) {
                action.call(() -> executeRecordingAction(contentData, completable, action, onSuccessAction, listener, type));
            } else {
                executeRecordingAction(contentData, completable, action, onSuccessAction, listener, type);
            }
        } else {
            AppLogger.getLog().e(TAG, "Tried to handle recording action for non-recording ContentData");
        }
    }

    private void executeRecordingAction(final ContentData contentData,
                                        final Completable completable,
                                        @Nullable final Action1<Action0> action,
                                        final Action0 onSuccessAction,
                                        RecordingStatusListener listener,
                                        int type) {
        presenter.showSpinner();
        if(subscription != null) {
            subscription.unsubscribe();
        }
        // Any earlier action still held in subscription is dropped first, so only one recording
        // action is in flight and a superseded one never reports success or failure.
        subscription = completable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            presenter.hideSpinner();
                            if (onSuccessAction != null) {
                                onSuccessAction.call();
                            }
                            if(listener != null) {
                                listener.onStatusChanged(true, type);
                            }
                        },
                        error -> {
                            // On failure the listener hears false before the error UI is shown. On
                            // success the success action runs first and the listener hears true
                            // after it.
                            if(listener != null) {
                                listener.onStatusChanged(false, type);
                            }
                            // The retry goes back through runRecordingAction, not straight to the
                            // completable, so a confirmation step is asked again before the action
                            // is resubscribed.
                            handleRecordingError(error, () -> {
                                runRecordingAction(contentData, completable, action, onSuccessAction,listener,type);
                            });
                        });
    }

    /**
     * the method deletes list of recordings
     * @param recordings  list of ContentData
     * @return is of type ErrorHolder
     */
    private Single<ErrorHolder> deleteRecordings(List<ContentData> recordings) {
        // One holder is shared by all deletes of this call and is only ever set to true, so the
        // order in which the deletes finish does not matter. Each call, including a retry, gets a
        // fresh holder.
        final ErrorHolder errorHolder = new ErrorHolder();
        // Each delete swallows its own error after setting the flag, so one failed delete neither
        // stops the others nor fails the whole chain. An empty list completes at once with
        // hadError still false.
        return Observable.from(recordings)
                .flatMapCompletable(recordingData ->
                        RecordingManager.INSTANCE.deleteIndividualRecordingWithoutOnError(recordingData)
                                .doOnError((error) -> errorHolder.hadError = true)
                                .onErrorComplete())
                .toCompletable()
                .andThen(Single.just(errorHolder));
    }

    private void extendIndividualRecording(@Nonnegative int postRollInSeconds,
                                           @NonNull ContentData contentData, RecordingStatusListener listener) {
        runRecordingAction(contentData,
                RecordingManager.INSTANCE.updateIndividualRecording(contentData, String.valueOf(postRollInSeconds)),
                null,
                presenter.onSuccessExtendRecordingAction(postRollInSeconds),
                listener,RECORDING_DETAILS);
    }

    /**
     * Adds the post roll duration to the existing series recording.
     *
     * @param contentData        A recording linked to the series pertaining to the series
     * @param postRollInSeconds  post roll time
     * @return  post update complete
     */
    private Completable updateSeriesPostRoll(@NonNull ContentData contentData,
                                                     @Nonnegative int postRollInSeconds) {
        final String seriesId = contentData.getSeriesId();
        SimplifiedSeriesRecording simplifiedSeriesRecording
                = RecordingManager.INSTANCE.getSimplifiedSeriesRecordingForSeriesId(seriesId);

        // This throws while the Completable is being built, so it reaches the caller directly
        // rather than the error callback of executeRecordingAction.
        if (simplifiedSeriesRecording == null) {
            // This shouldn't happen.
            throw new IllegalStateException("No Existing Series Recording for series: " + seriesId);
        }

        simplifiedSeriesRecording.setPostRollDuration(postRollInSeconds);
        return RecordingManager.INSTANCE.updateSeriesRecording(contentData.getSeriesName(),
                simplifiedSeriesRecording);
    }

    /**
     * Mutable result of deleteRecordings, set by any failed delete.
     */
    public static class ErrorHolder {
        public boolean hadError = false;
    }
}
