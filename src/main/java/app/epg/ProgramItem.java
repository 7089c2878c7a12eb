/*
 * Wraps a ProgramData record, either one given directly or a placeholder built by EpgPrograms for
 * a channel, type and time range. The description, thumbnail and blackout getters go through
 * getData, which swaps a minified record for the full one from the EPG data loader when the loader
 * has it. The other getters read the stored record directly. Equality and hashing combine the
 * program id with the channel id.
 */
package app.epg;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.rest.data.ProgramData;

import app.util.TimeUtils;

import java.util.List;
import java.util.Objects;

public class ProgramItem {
    public static final String SPORT_SUBCATEGORY = "Sports event";

    public ProgramData programData;

    public ProgramItem(String channelId, String type, long startTime, long endTime) {
        programData = EpgPrograms.createTbaProgramData(channelId, type, startTime, endTime);
    }

    public ProgramItem(ProgramData data) {
        programData = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ProgramItem.class != o.getClass()) return false;
        ProgramItem that = (ProgramItem) o;
        return Objects.equals(getId(), that.getId()) &&
                Objects.equals(getChannelId(), that.getChannelId());
    }

    public String getChannelId() {
        return programData.channel_id;
    }

    /**
     * When the loader returns null, the minified record is kept and looked up again on the next
     * call. Once a full record is found it replaces programData, so direct getters such as getName
     * also read it from then on.
     */
    public ProgramData getData() {
        if(programData.is_minified) {
            ProgramData full = AppManager.getModels().getEpgDataLoader().getProgramById(programData.id);
            if(full != null)
                programData = full;
        }
        return programData;
    }

    public String getDescription() {
        return getData().description;
    }

    public long getDuration() {
        return programData.duration;
    }

    public long getEndTime() {
        return programData.end_time;
    }

    public String getId() {
        return programData.id;
    }

    public String getName() {
        return programData.name;
    }
    
    public String getSeriesId() {
        return programData.series_id;
    }

    public String getSeriesName() {
        return programData.series_name;
    }

    public long getStartTime() {
        return programData.start_time;
    }

    public List<String> getThumbnailFormats() {
        return getData().thumbnail_formats;
    }

    public String getThumbnailId() {
        return getData().thumbnail_id;
    }

    public String getType() {
        return programData.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getChannelId());
    }

    public boolean isBlackedOut() {
        return getData().is_location_chk_reqd;
    }

    /**
     * The start is inclusive and the end exclusive, with both compared to the current time in
     * seconds. A program from 1000 to 2000 is live at 1000 and at 1999, but not at 2000.
     */
    public boolean isLive() {
        long currentTimeSeconds = TimeUtils.getCurrentTimeSeconds();
        return getStartTime() <= currentTimeSeconds && currentTimeSeconds < getEndTime();
    }

    /**
     * Compares the subcategory to "Sports event" ignoring case; a null subcategory gives false.
     */
    public boolean isLiveSportEvent() {
        return SPORT_SUBCATEGORY.equalsIgnoreCase(programData.subcategory);
    }

    public boolean isRecordingEnabled() {
        return programData.is_recording_enabled;
    }

    /**
     * Placeholder status is decided only by the "_tba_" prefix on the id.
     */
    public boolean isTbaProgram() {
        return getId().startsWith("_tba_");
    }
}
