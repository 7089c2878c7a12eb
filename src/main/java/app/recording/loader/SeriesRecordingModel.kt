/*
 * Holds a series' id and name, loads its recording options once, and decides whether the episode
 * behind a ContentData may be recorded on its own. The ContentData constructor sets that flag at
 * creation. Series content never qualifies. A program qualifies if neither it nor its series on
 * that channel has a recording set, or if it is live and its recording has completed. optionsModel
 * is lateinit, so hasAvailableChannels needs loadData to have succeeded or failed first.
 */
package app.recording.loader

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import app.recording.channels.SeriesRecordingOptionsFactory
import rx.Completable
import rx.functions.Action1

class SeriesRecordingModel(
    val seriesId: String,
    val seriesName: String,
    private val optionsFactory: SeriesRecordingOptionsFactory
) {
    /**
     * Stays null when built from the primary constructor.
     */
    var contentData: ContentData? = null
        private set
    lateinit var optionsModel: SeriesRecordingOptions
    /**
     * Indicates whether the data in the model has been resolved.
     */
    var isLoaded = false
        private set
    private var isEpisodeRecordable = false

    val recordableEpisode: ContentData?
        get() = if (isEpisodeRecordable) contentData else null

    fun hasAvailableChannels(): Boolean {
        return !optionsModel.availableChannels.isEmpty()
    }

    constructor(
        contentData: ContentData,
        factory: SeriesRecordingOptionsFactory
    ) : this(
        contentData.seriesId, contentData.seriesName,
        factory
    ) {
        this.contentData = contentData
        if (contentData.type == ContentData.Type.SERIES) {
            return
        }

        val isProgramRecordingSet = (RecordingUtils
            .isRecordingSet(contentData.programData)
                || RecordingUtils.isSeriesRecordingSet(
            seriesId, contentData.channelId
        ))

        val isCompletedRecording = (contentData.representsLiveProgram()
                && RecordingUtils.isCompletedRecording(contentData))

        if (contentData.type == ContentData.Type.PROGRAM
            && (!isProgramRecordingSet || isCompletedRecording)
        ) {
            isEpisodeRecordable = true
        }
    }

    fun loadData(): Completable {
        // After one success, further calls complete at once without fetching again.
        if (isLoaded) {
            return Completable.complete()
        } else {
            return optionsFactory
                .createAndLoadSeriesRecordingOptions(seriesId)
                .doOnSuccess(object : Action1<SeriesRecordingOptions> {
                    override fun call(model: SeriesRecordingOptions) {
                        optionsModel = model
                        isLoaded = true
                    }
                })
                .doOnError(object : Action1<Throwable> {
                    // isLoaded stays false, so the next loadData fetches again; doOnError does not
                    // swallow the error, which still reaches the subscriber.
                    override fun call(throwable: Throwable) {
                        // fall back to an empty options model
                        optionsModel = SeriesRecordingOptions(seriesId, emptyList(), null)
                    }
                })
                .toCompletable()
        }

    }
}
