package app.tv.playback;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay;
import com.symerex.client.rest.data.ProgramData;

import androidx.annotation.Nullable;

import app.content.catalog.AppUtils;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.parental.usecase.ContentRatings;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Scheduler;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Finds the first available channel.
 *
 */
public class ChannelPicker {
    public static final String TAG = "m1";

    /**
     * Fetches the current program data of the given channels and
     * returns the first playable channel whose program is not restricted.
     * @param channels list of channels to check
     * @return Returns a Channel to play initial channel from the channel list
     */
    public static Single<ChannelItem> findFirstAllowedChannel(final List<ChannelItem> channels) {
        ArrayList<String> ids = new ArrayList<>();
        for (ChannelItem channel : channels) {
            ids.add(channel.getId());
        }
        return AppManager.getModels()
                .getEpgDataLoader()
                .getProgramDataForMultipleChannels(ids, TimeUtils.getCurrentTimeSeconds())
                .flatMap(programs -> {
                    Map<String, ProgramData> mappedPrograms = new HashMap<>();
                    for (ProgramData program : programs) {
                        mappedPrograms.put(program.channel_id, program);
                    }
                    // For each channel we "have rights for", check program data
                    for (ChannelItem channelItem : channels) {
                        ProgramData programData = mappedPrograms.get(channelItem.getId());
                        if (programData != null
                                && !ContentRatings.isRestrictedRating(
                                programData.child_protection_rating)
                                && isChannelPlayable(channelItem)) {
                            return Single.just(channelItem);
                        }
                    }
                    return Single.just(null);
                });
    }

    /**
     * Recursive method to find the first playable channel.
     * @param channels     list of all channels for the profile (rights)
     * @param batchNumber  number of the batch that is going to be fetched
     * @param ioScheduler  scheduler to be used for reactive call
     */
    public static Single<ChannelItem> findPlayableChannelInBatches(List<ChannelItem> channels,
                                                                   int batchNumber,
                                                                   Scheduler ioScheduler) {
        // Base case
        if (StringUtils.isEmpty(channels)) {
            // An empty list ends the recursion with null.
            return Single.just(null);
        }

        // Collect the next batch of playable channels
        int batchSize = 2;
        ArrayList<ChannelItem> playableChannelItems = new ArrayList<>();
        int endIndex = 0;
        while (playableChannelItems.size() < batchSize && endIndex < channels.size()) {
            ChannelItem channelItem = channels.get(endIndex);
            if (isChannelPlayable(channelItem)) {
                playableChannelItems.add(channelItem);
            }
            endIndex++;
        }

        final List<ChannelItem> remainingChannels;
        if (endIndex < channels.size()) {
            // subList is a view of the caller's list, so that list must not change while the
            // search runs.
            remainingChannels = channels.subList(endIndex, channels.size());
        } else {
            remainingChannels = Collections.emptyList();
        }

        return findFirstAllowedChannel(playableChannelItems).subscribeOn(ioScheduler).flatMap(
                channelItem -> {
                    AppLogger.getLog().d(TAG, "Batch #{}", batchNumber);
                    int nextBatchNumber = batchNumber + 1;
                    if (channelItem == null) {
                        return findPlayableChannelInBatches(remainingChannels,
                                nextBatchNumber, ioScheduler);
                    }
                    return Single.just(channelItem);
                });
    }

    /**
     * Emits the content data of the initial channel to play, or null if
     * no channel is available for play.
     */
    public static Single<ContentData> acquireInitialChannel() {

        // Get EPG channels.
        return AppManager.getModels()
                .getEpgDataLoader()
                .getChannels()
                .toSingle()
                .subscribeOn(Schedulers.io())
                .flatMap(channels -> {
                    AppLogger.getLog().d(TAG,
                            "acquireInitialChannel: have a list of {} channels",
                            channels.size());

                    ChannelItem channelItem = findInitialChannelToPlay();
                    if (channelItem != null) {
                        return Single.just(ContentDataMapper.fromChannel(channelItem));
                    } else {
                        return Single.just(null);
                    }
                });
    }

    /**
     * Returns a Single that emits the first playable channel.
     * @param channelItems list of channels to search
     */
    public static Single<ChannelItem> firstPlayableChannel(List<ChannelItem> channelItems) {
        for (ChannelItem item : channelItems) {
            if (isChannelPlayable(item)) {
                return Single.just(item);
            }
        }
        return Single.just(null);
    }

    @Nullable
    public static ChannelItem findInitialChannelToPlay() {
        // Last viewed channel ID.
        ChannelItem result = null;
        String previousChannelID = AppUtils.getLastViewedChannelID();

        // The last viewed channel wins if it is still playable. Otherwise the first playable
        // channel in loader order is used, or null if there is none.
        if (previousChannelID.isEmpty()) {
            // If no previous channel get the first channel, that we have rights to play.
            result = getFirstChannelWeHaveRightsFor();

        } else {
            AppLogger.getLog().d(TAG,
                    "previousChannelID is not empty id {}",
                    previousChannelID);
            // Try to get the last viewed channel.
            result = AppManager.getModels().getEpgDataLoader().getChannel(previousChannelID);

            // Verify if it is playable (we have rights for the channel and it is out of home enabled).
            boolean channelPlayable = isChannelPlayable(result);
            AppLogger.getLog().d(TAG, "channel Playable = {}", channelPlayable);
            // If it is not playable get first channel that user is subscribed to and has rights for.
            if (result == null || !channelPlayable) {
                AppLogger.getLog().d(TAG, "getting first channel we have rights for");
                result = getFirstChannelWeHaveRightsFor();
                AppLogger.getLog().d(TAG,
                        "first channel we have rights for: {}",
                        result != null ? result.getId() : null);
            }
        }

        return result;
    }

    @Nullable
    public static ChannelItem getFirstChannelWeHaveRightsFor() {
        ChannelItem channelToPlay = null;
        for (ChannelItem channelItem : AppManager.getModels()
                .getEpgDataLoader()
                .getChannelsSync()) {
            if (isChannelPlayable(channelItem)) {
                channelToPlay = channelItem;
                break;
            }
        }
        return channelToPlay;
    }

    /**
     * Check if the channel is valid, we have rights for and if it is OOH enabled.
     *
     * @param channelItem tested channel item
     * @return true if the channel is playable
     */
    public static boolean isChannelPlayable(@Nullable ChannelItem channelItem) {
        if (channelItem == null) {
            return false;
        }
        boolean haveRightsForChannel = AppUtils.isChannelWeHaveRightsFor(channelItem);
        boolean userOutOfHome = AppUtils.isUserOutOfHome();

        AppLogger.getLog().d(TAG,
                "channel id {} we have rights == {}, outOfHome == {}",
                channelItem.getId(),
                haveRightsForChannel,
                userOutOfHome);
        // Playable means the user has rights and the channel is either enabled out of home or the
        // user is at home.
        return haveRightsForChannel
                && (channelItem.isOutOfHomePlaybackEnabled() || !userOutOfHome);
    }

    /**
     * Gets the next playable channel, searching the channel list from the
     * channel after the current one and wrapping around.
     *
     * @param currentChannel the current channel
     * @param ioScheduler  scheduler to be used for reactive call
     * @param direction direction in which to walk the channel list
     * @return next playable channel, or null if none is found.
     */
    public static Single<ChannelItem> getNextPlayableChannel(
            ChannelItem currentChannel, Scheduler ioScheduler,
            TVParentalControlOverlay.ChannelChangeDirection direction) {

        ArrayList<ChannelItem> channels = new ArrayList<>(
                AppManager.getModels().getEpgDataLoader().getChannelsSync());

        if (direction == TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_DOWN) {
            Collections.reverse(channels);
        }

        // indexOf depends on ChannelItem equality. A channel that is not found (-1) results in a
        // check of the whole list from the start.
        int currentIndex = channels.indexOf(currentChannel);
        ArrayList<ChannelItem> channelsToCheck = new ArrayList<>(channels.size());

        // For example, with 5 channels and current index 2, the check order is 3, 4, 0, 1, and the
        // current channel is excluded. If the current channel is last, the list is kept as is, and
        // the current channel is checked at the end.
        boolean startingFromCurrentChannel = (currentIndex == channels.size() - 1);
        if (!startingFromCurrentChannel) {
            channelsToCheck.addAll(channels.subList(currentIndex + 1, channels.size()));
            channelsToCheck.addAll(channels.subList(0, currentIndex > 0 ? currentIndex : 0));
            channels = channelsToCheck;
        }

        // Only with parental controls on does each candidate's current program go through the
        // rating check in batches. Otherwise only rights and out-of-home rules apply.
        if (ProfileManager.getInstance().isParentalControlsEnabled()) {
            return findPlayableChannelInBatches(channels, 0, ioScheduler);
        }

        return firstPlayableChannel(channels);
    }

    /**
     * Check a single channel for program data. If the channel is allowed,
     * then return the channel. Otherwise emit onSuccess(null);
     *
     * @param checkChannel the channel to check
     * @return the channel allowed to play or null.
     */
    public static Single<ChannelItem> checkSingleChannel(final ChannelItem checkChannel) {
        // A null channel fails the id lookup inside findFirstAllowedChannel.
        return findFirstAllowedChannel(new ArrayList<ChannelItem>(Arrays.asList(checkChannel)));

    }
}
