/*
 * Describes a live channel for playback, built by LiveParamsBuilder from a channel, optional
 * program data and an optional media ID. Program fields (title, producer, rating, genre, series,
 * language) come from programData and fall back to an empty string when it is null. Channel
 * attributes are read straight from channelInfo, so it must be non-null. DAI use depends on the
 * channel's DAI media class plus a per-instance error flag set after build.
 */
package app.media.player;

import android.content.Context;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.ProgramData;

import app.epg.ChannelItem;
import app.util.StringUtils;

public class LiveChannelParams extends AbstractPlayableParams
{
    public final ChannelItem channelInfo;
    public final ProgramData programData;
    public final String mediaId;

    /**
     * Not set by the builder; callers assign it afterwards through setAdZoneId.
     */
    public String adZoneId;

    //flag to mark if a DAI error has occurred on this params
    public boolean daiError;

    public LiveChannelParams(LiveParamsBuilder builder)
    {
        super(builder);
        this.channelInfo = builder.channelInfo;
        this.programData = builder.programData;
        this.mediaId = builder.mediaId;
    }

    @Override
    public MediaConstants.MEDIA_TYPE getMediaType()
    {
        return MediaConstants.MEDIA_TYPE.LIVE;
    }

    /**
     * @return whether the live channel uses DAI
     */
    public boolean isDaiChannel()
    {
        // A channel counts as DAI when its DAI media class is non-empty; a null class would throw
        // here.
        return !channelInfo.getDaiMediaClass().isEmpty();
    }

    public boolean shouldUseDaiMedia()
    {
        // Once setDaiError(true) is called, this returns false even for a DAI channel, so playback
        // can fall back to the regular media class.
        return isDaiChannel() && !encounteredDaiError();
    }

    /**
     * Use the given media ID if it is valid,
     * otherwise the media ID of the channel
     * @return the media ID string
     */
    @Override
    public String getMediaID()
    {
        // A builder media ID that passes StringUtils.isValid overrides the channel's own ID;
        // otherwise the channel's ID is used.
        return StringUtils.isValid(mediaId) ? mediaId : channelInfo.getMediaId();
    }

    @Override
    public String getTitle()
    {
        return programData != null ? programData.name : "";
    }

    @Override
    public String getProducer()
    {
        // Only the first provider network is reported, and only after the list passes
        // StringUtils.isValid.
        if (programData != null && StringUtils.isValid(programData.provider_networks)) {
            return programData.provider_networks.get(0);
        } else return "";
    }

    @Override
    public String getRatings()
    {
        return programData != null ? programData.child_protection_rating : "";
    }

    @Override
    public String getGenre()
    {
        if (programData != null && StringUtils.isValid(programData.genre_list)) {
            // The whole genre list is joined with StringUtils.listToCSV.
            return StringUtils.listToCSV(programData.genre_list);
        } else return "";
    }

    @Override
    public String getSeriesName()
    {
        return programData != null ? programData.series_name : "";
    }

    @Override
    public String getContentLanguage()
    {
        return programData != null ? programData.audio_lang : "";
    }

    @Override
    public String getMediaAspectRatio()
    {
        return channelInfo.getMediaAspectRatio();
    }

    @Override
    public String getMediaClass()
    {
        return channelInfo.getMediaClass();
    }

    @Override
    public String getDaiMediaClass()
    {
        return channelInfo.getDaiMediaClass();
    }

    @Override
    public String getChannelId()
    {
        return channelInfo.getId();
    }

    public void setAdZoneId(String id) { this.adZoneId = id; }

    public String getAdZoneId() { return this.adZoneId; }

    public void setDaiError(boolean daiError) { this.daiError = daiError; }

    public boolean encounteredDaiError() { return daiError; }

    public static class LiveParamsBuilder extends PlayableParamsBuilder<LiveParamsBuilder>
    {
        public ChannelItem channelInfo;
        public ProgramData programData;
        public String mediaId;

        public LiveParamsBuilder(Context context, ChannelItem item, ProgramData program, String mediaId)
        {
            // The superclass builder gets its aspect ratio from the channel, so item must not be
            // null.
            super(LiveParamsBuilder.class, context, MediaConstants.MEDIA_TYPE.LIVE, item.getMediaAspectRatio());
            this.channelInfo = item;
            this.programData = program;
            this.mediaId = mediaId;
        }

        public LiveChannelParams build()
        {
            return new LiveChannelParams(this);
        }
    }
}
