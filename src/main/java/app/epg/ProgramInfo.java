/*
 * Holds one program guide entry as a mutable object with public fields and matching accessors, and
 * converts between it and ProgramData. The ProgramData constructor and toProgramData copy field by
 * field in opposite directions, so lists and other objects are shared by reference rather than
 * duplicated. toProgramData carries neither batchId nor numericId, which exist only on this side.
 * After copying, toProgramData checks PrefOverrides.EpgMockOverrides. When mocking is switched on,
 * it looks up a channel by number through AppManager's EPG data loader and overwrites the catchup,
 * start-over and timeshift flags of programs on that channel.
 */
package app.epg;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.rest.data.ProgramData;

import app.display.PrefOverrides;

import java.util.ArrayList;
import java.util.List;

/**
 * Most fields start as empty strings, empty lists, zero or false rather than null; batchId and
 * numericId start null.
 */
public class ProgramInfo {

    /**
     * Leaves every field at its declared initializer, so callers must set batchId and numericId
     * themselves if they need them.
     */
    public ProgramInfo() {
    }

    /**
     * Copies each ProgramData field by plain assignment, so a later change to a list inside
     * programData also shows up here, and vice versa. programData must be non-null because its
     * fields are read directly. numericId is not set and stays null; batchId comes only from the
     * argument.
     */
    public ProgramInfo(ProgramData programData, String batchId) {
        this.batchId = batchId;
        // A field that is null in programData overwrites the non-null default, so null strings and
        // lists can reach this object through this path.
        id = programData.id;
        name = programData.name;
        description = programData.description;
        this.type = programData.type;
        shared_ref_id = programData.shared_ref_id;
        provider_networks = programData.provider_networks;
        offers = programData.offers;
        sku_ids = programData.sku_ids;
        start_time = programData.start_time;
        end_time = programData.end_time;
        expires = programData.expires;
        start_of_availability = programData.start_of_availability;
        duration = programData.duration;
        allow_recording = programData.allow_recording;
        thumbnail_id = programData.thumbnail_id;
        thumbnail_formats = programData.thumbnail_formats;
        is_episode = programData.is_episode;
        is_live = programData.is_live;
        channel_id = programData.channel_id;
        genre_list = programData.genre_list;
        year = programData.year;
        video_flags = programData.video_flags;
        is_repeat = programData.is_repeat;
        series_id = programData.series_id;
        series_name = programData.series_name;
        series_description = programData.series_description;
        original_air_date = programData.original_air_date;
        letter_box = programData.letter_box;
        category = programData.category;
        child_protection_rating = programData.child_protection_rating;
        parental_control_minimum_age = programData.parental_control_minimum_age;
        images = programData.images;
        episode_id = programData.episode_id;
        actors_list = programData.actors_list;
        drm_rights = programData.drm_rights;
        is_location_chk_reqd = programData.is_location_chk_reqd;
        is_catchup_enabled = programData.is_catchup_enabled;
        is_startover_enabled = programData.is_startover_enabled;
        catchup_duration = programData.catchup_duration;
        is_timeshift_enabled = programData.is_timeshift_enabled;
        timeshift_duration = programData.timeshift_duration;
        is_recording_enabled = programData.is_recording_enabled;
        suspension_time = programData.suspension_time;
        linked_channel_number = programData.linked_channel_number;
        episode_number = programData.episode_number;
        season_number = programData.season_number;
        audio_lang = programData.audio_lang;
        subcategory = programData.subcategory;
        extended_metadata_attribute = programData.extended_metadata_attribute;
        media_aspect_ratio = programData.media_aspect_ratio;
    }

    /**
     * Takes every value positionally, including numericId. Many neighbouring parameters share a
     * type, for example runs of String and long, so swapping two of them still compiles. When
     * adding a field, match the order of this signature, not the order of the field declarations.
     */
    public ProgramInfo(Long numericId, String batchId, String id, String name, String description, String type,
                       String shared_ref_id, long start_time, long end_time, long expires, long start_of_availability,
                       long duration, boolean allow_recording, String thumbnail_id, boolean is_episode, boolean is_live,
                       String channel_id, String year, boolean is_repeat, String series_id, String series_name,
                       String series_description, String episode_id, long original_air_date, boolean letter_box,
                       String child_protection_rating, int parental_control_minimum_age, boolean is_location_chk_reqd,
                       boolean is_catchup_enabled, boolean is_startover_enabled, long catchup_duration,
                       boolean is_timeshift_enabled, long timeshift_duration, boolean is_recording_enabled,
                       long suspension_time, long linked_channel_number, String episode_number, String season_number,
                       List<String> provider_networks, List<String> sku_ids, List<String> thumbnail_formats,
                       List<String> genre_list, List<String> video_flags, List<String> category,
                       List<String> drm_rights, List<String> actors_list, List<ImageData> images,
                       List<OfferInfo> offers, String audio_lang, String subcategory,
                       List<ExtendedMetaData> extended_metadata_attribute, String media_aspect_ratio) {
        // Assignments run alphabetically by field rather than in parameter order; the order has no
        // effect because each one writes a distinct field.
        this.actors_list = actors_list;
        this.allow_recording = allow_recording;
        this.audio_lang = audio_lang;
        this.batchId = batchId;
        this.catchup_duration = catchup_duration;
        this.category = category;
        this.channel_id = channel_id;
        this.child_protection_rating = child_protection_rating;
        this.description = description;
        this.drm_rights = drm_rights;
        this.duration = duration;
        this.end_time = end_time;
        this.episode_id = episode_id;
        this.episode_number = episode_number;
        this.expires = expires;
        this.extended_metadata_attribute = extended_metadata_attribute;
        this.genre_list = genre_list;
        this.id = id;
        this.images = images;
        this.is_catchup_enabled = is_catchup_enabled;
        this.is_episode = is_episode;
        this.is_live = is_live;
        this.is_location_chk_reqd = is_location_chk_reqd;
        this.is_recording_enabled = is_recording_enabled;
        this.is_repeat = is_repeat;
        this.is_startover_enabled = is_startover_enabled;
        this.is_timeshift_enabled = is_timeshift_enabled;
        this.letter_box = letter_box;
        this.linked_channel_number = linked_channel_number;
        this.media_aspect_ratio = media_aspect_ratio;
        this.name = name;
        this.offers = offers;
        this.original_air_date = original_air_date;
        this.parental_control_minimum_age = parental_control_minimum_age;
        this.provider_networks = provider_networks;
        this.season_number = season_number;
        this.series_description = series_description;
        this.series_id = series_id;
        this.series_name = series_name;
        this.shared_ref_id = shared_ref_id;
        this.sku_ids = sku_ids;
        this.start_of_availability = start_of_availability;
        this.start_time = start_time;
        this.subcategory = subcategory;
        this.suspension_time = suspension_time;
        this.thumbnail_formats = thumbnail_formats;
        this.thumbnail_id = thumbnail_id;
        this.timeshift_duration = timeshift_duration;
        this.type = type;
        this.video_flags = video_flags;
        this.year = year;
        // numericId is set only here and through set_id; the ProgramData constructor never touches
        // it.
        this.numericId = numericId;
    }


    /**
     * Getters return the stored references, so a caller that modifies a returned list also
     * modifies this object and any ProgramData sharing that list.
     */
    public List<String> getActors_list()

    {
        return actors_list;
    }

    public boolean getAllow_recording()

    {
        return allow_recording;
    }

    public String getAudio_lang()

    {
        return audio_lang;
    }

    /**
     * Returns null unless batchId was given to a constructor or setBatchId, unlike the string
     * fields that default to empty.
     */
    public String getBatchId()

    {
        return batchId;
    }

    public long getCatchup_duration()

    {
        return catchup_duration;
    }

    public List<String> getCategory()

    {
        return category;
    }

    public String getChannel_id()

    {
        return channel_id;
    }

    public String getChild_protection_rating()

    {
        return child_protection_rating;
    }

    public String getDescription()

    {
        return description;
    }

    public List<String> getDrm_rights()

    {
        return drm_rights;
    }

    public long getDuration()

    {
        return duration;
    }

    public long getEnd_time()

    {
        return end_time;
    }

    public String getEpisode_id()

    {
        return episode_id;
    }

    public String getEpisode_number()

    {
        return episode_number;
    }

    public long getExpires()

    {
        return expires;
    }

    public List<ExtendedMetaData> getExtended_metadata_attribute()

    {
        return extended_metadata_attribute;
    }

    public List<String> getGenre_list()

    {
        return genre_list;
    }

    public String getId()

    {
        return id;
    }

    public List<ImageData> getImages()

    {
        return images;
    }

    public boolean getIs_catchup_enabled()

    {
        return is_catchup_enabled;
    }

    public boolean getIs_episode()

    {
        return is_episode;
    }

    public boolean getIs_live()

    {
        return is_live;
    }

    public boolean getIs_location_chk_reqd()

    {
        return is_location_chk_reqd;
    }

    public boolean getIs_recording_enabled()

    {
        return is_recording_enabled;
    }

    public boolean getIs_repeat()

    {
        return is_repeat;
    }

    /**
     * The field has no explicit initializer and reads false until set. toProgramData may replace
     * it in the returned copy under mock overrides without changing this field.
     */
    public boolean getIs_startover_enabled()

    {
        return is_startover_enabled;
    }

    public boolean getIs_timeshift_enabled()

    {
        return is_timeshift_enabled;
    }

    public boolean getLetter_box()

    {
        return letter_box;
    }

    public long getLinked_channel_number()

    {
        return linked_channel_number;
    }

    public String getMedia_aspect_ratio()

    {
        return media_aspect_ratio;
    }

    public String getName()

    {
        return name;
    }

    public List<OfferInfo> getOffers()

    {
        return offers;
    }

    public long getOriginal_air_date()

    {
        return original_air_date;
    }

    public int getParental_control_minimum_age()

    {
        return parental_control_minimum_age;
    }

    public List<String> getProvider_networks()

    {
        return provider_networks;
    }

    public String getSeason_number()

    {
        return season_number;
    }

    public String getSeries_description()

    {
        return series_description;
    }

    public String getSeries_id()

    {
        return series_id;
    }

    public String getSeries_name()

    {
        return series_name;
    }

    public String getShared_ref_id()

    {
        return shared_ref_id;
    }

    public List<String> getSku_ids()

    {
        return sku_ids;
    }

    public long getStart_of_availability()

    {
        return start_of_availability;
    }

    public long getStart_time()

    {
        return start_time;
    }

    public String getSubcategory()

    {
        return subcategory;
    }

    public long getSuspension_time()

    {
        return suspension_time;
    }

    public List<String> getThumbnail_formats()

    {
        return thumbnail_formats;
    }

    public String getThumbnail_id()

    {
        return thumbnail_id;
    }

    public long getTimeshift_duration()

    {
        return timeshift_duration;
    }

    public String getType()

    {
        return type;
    }

    public List<String> getVideo_flags()

    {
        return video_flags;
    }

    public String getYear()

    {
        return year;
    }

    /**
     * The numericId accessor pair is named get_id and set_id, distinct from getId, which returns
     * the string id.
     */
    public Long get_id()

    {
        return numericId;
    }

    /**
     * Setters store the argument as given, with no null check or copy. Passing null replaces the
     * empty default, and toProgramData later hands that null on.
     */
    public void setActors_list(List<String> actors_list)

    {
         this.actors_list = actors_list;
    }

    public void setAllow_recording(boolean allow_recording)

    {
         this.allow_recording = allow_recording;
    }

    public void setAudio_lang(String audio_lang)

    {
         this.audio_lang = audio_lang;
    }

    public void setBatchId(String batchId)

    {
         this.batchId = batchId;
    }

    public void setCatchup_duration(long catchup_duration)

    {
         this.catchup_duration = catchup_duration;
    }

    public void setCategory(List<String> category)

    {
         this.category = category;
    }

    public void setChannel_id(String channel_id)

    {
         this.channel_id = channel_id;
    }

    public void setChild_protection_rating(String child_protection_rating)

    {
         this.child_protection_rating = child_protection_rating;
    }

    public void setDescription(String description)

    {
         this.description = description;
    }

    public void setDrm_rights(List<String> drm_rights)

    {
         this.drm_rights = drm_rights;
    }

    public void setDuration(long duration)

    {
         this.duration = duration;
    }

    public void setEnd_time(long end_time)

    {
         this.end_time = end_time;
    }

    public void setEpisode_id(String episode_id)

    {
         this.episode_id = episode_id;
    }

    public void setEpisode_number(String episode_number)

    {
         this.episode_number = episode_number;
    }

    public void setExpires(long expires)

    {
         this.expires = expires;
    }

    public void setExtended_metadata_attribute(List<ExtendedMetaData> extended_metadata_attribute)

    {
         this.extended_metadata_attribute = extended_metadata_attribute;
    }

    public void setGenre_list(List<String> genre_list)

    {
         this.genre_list = genre_list;
    }

    public void setId(String id)

    {
         this.id = id;
    }

    public void setImages(List<ImageData> images)

    {
         this.images = images;
    }

    /**
     * A new value here reaches toProgramData's output unless a catchup override is active for the
     * matching mocked channel, in which case the override wins in the returned copy.
     */
    public void setIs_catchup_enabled(boolean is_catchup_enabled)

    {
         this.is_catchup_enabled = is_catchup_enabled;
    }

    public void setIs_episode(boolean is_episode)

    {
         this.is_episode = is_episode;
    }

    public void setIs_live(boolean is_live)

    {
         this.is_live = is_live;
    }

    public void setIs_location_chk_reqd(boolean is_location_chk_reqd)

    {
         this.is_location_chk_reqd = is_location_chk_reqd;
    }

    public void setIs_recording_enabled(boolean is_recording_enabled)

    {
         this.is_recording_enabled = is_recording_enabled;
    }

    public void setIs_repeat(boolean is_repeat)

    {
         this.is_repeat = is_repeat;
    }

    public void setIs_startover_enabled(boolean is_startover_enabled)

    {
         this.is_startover_enabled = is_startover_enabled;
    }

    public void setIs_timeshift_enabled(boolean is_timeshift_enabled)

    {
         this.is_timeshift_enabled = is_timeshift_enabled;
    }

    public void setLetter_box(boolean letter_box)

    {
         this.letter_box = letter_box;
    }

    public void setLinked_channel_number(long linked_channel_number)

    {
         this.linked_channel_number = linked_channel_number;
    }

    public void setMedia_aspect_ratio(String media_aspect_ratio)

    {
         this.media_aspect_ratio = media_aspect_ratio;
    }

    public void setName(String name)

    {
         this.name = name;
    }

    public void setOffers(List<OfferInfo> offers)

    {
         this.offers = offers;
    }

    public void setOriginal_air_date(long original_air_date)

    {
         this.original_air_date = original_air_date;
    }

    public void setParental_control_minimum_age(int parental_control_minimum_age)

    {
         this.parental_control_minimum_age = parental_control_minimum_age;
    }

    public void setProvider_networks(List<String> provider_networks)

    {
         this.provider_networks = provider_networks;
    }

    public void setSeason_number(String season_number)

    {
         this.season_number = season_number;
    }

    public void setSeries_description(String series_description)

    {
         this.series_description = series_description;
    }

    public void setSeries_id(String series_id)

    {
         this.series_id = series_id;
    }

    public void setSeries_name(String series_name)

    {
         this.series_name = series_name;
    }

    public void setShared_ref_id(String shared_ref_id)

    {
         this.shared_ref_id = shared_ref_id;
    }

    public void setSku_ids(List<String> sku_ids)

    {
         this.sku_ids = sku_ids;
    }

    public void setStart_of_availability(long start_of_availability)

    {
         this.start_of_availability = start_of_availability;
    }

    /**
     * start_time, end_time and duration are stored independently; setting one does not adjust the
     * others, so keeping them consistent is up to the caller.
     */
    public void setStart_time(long start_time)

    {
         this.start_time = start_time;
    }

    public void setSubcategory(String subcategory)

    {
         this.subcategory = subcategory;
    }

    public void setSuspension_time(long suspension_time)

    {
         this.suspension_time = suspension_time;
    }

    public void setThumbnail_formats(List<String> thumbnail_formats)

    {
         this.thumbnail_formats = thumbnail_formats;
    }

    public void setThumbnail_id(String thumbnail_id)

    {
         this.thumbnail_id = thumbnail_id;
    }

    public void setTimeshift_duration(long timeshift_duration)

    {
         this.timeshift_duration = timeshift_duration;
    }

    public void setType(String type)

    {
         this.type = type;
    }

    public void setVideo_flags(List<String> video_flags)

    {
         this.video_flags = video_flags;
    }

    public void setYear(String year)

    {
         this.year = year;
    }

    /**
     * Accepts a wrapper Long, so null is allowed and means no numeric id.
     */
    public void set_id(Long numericId)

    {
         this.numericId = numericId;
    }

    /**
     * Builds a fresh ProgramData on each call and fills it from the current fields, then may apply
     * mock overrides to that new instance only. The override step never writes back into this
     * object, so repeated calls under different override settings give different results from the
     * same ProgramInfo.
     */
    public ProgramData toProgramData() {
        ProgramData programData = new ProgramData();
        // Object and list fields are assigned, not cloned; the returned ProgramData and this
        // object share offers, images, the string lists and the extended metadata.
        programData.id = id;
        programData.name = name;
        programData.description = description;
        programData.type = type;
        programData.shared_ref_id = shared_ref_id;
        programData.offers = offers;
        programData.sku_ids = sku_ids;
        programData.provider_networks = provider_networks;
        programData.start_time = start_time;
        programData.end_time = end_time;
        programData.expires = expires;
        programData.start_of_availability = start_of_availability;
        programData.duration = duration;
        programData.allow_recording = allow_recording;
        programData.thumbnail_id = thumbnail_id;
        programData.thumbnail_formats = thumbnail_formats;
        programData.is_live = is_live;
        programData.channel_id = channel_id;
        programData.genre_list = genre_list;
        programData.video_flags = video_flags;
        programData.is_repeat = is_repeat;
        programData.series_id = series_id;
        programData.series_name = series_name;
        programData.original_air_date = original_air_date;
        programData.letter_box = letter_box;
        programData.category = category;
        programData.images = images;
        programData.drm_rights = drm_rights;

        programData.parental_control_minimum_age = parental_control_minimum_age;
        programData.is_location_chk_reqd = is_location_chk_reqd;
        programData.is_catchup_enabled = is_catchup_enabled;
        programData.is_startover_enabled = is_startover_enabled;
        programData.catchup_duration = catchup_duration;
        programData.is_timeshift_enabled = is_timeshift_enabled;
        programData.timeshift_duration = timeshift_duration;
        programData.is_recording_enabled = is_recording_enabled;
        programData.suspension_time = suspension_time;
        programData.linked_channel_number = linked_channel_number;
        programData.actors_list = actors_list;
        programData.is_episode = is_episode;
        programData.year = year;
        programData.series_description = series_description;
        programData.episode_id = episode_id;
        programData.child_protection_rating = child_protection_rating;
        programData.episode_number  = episode_number ;
        programData.season_number = season_number;
        programData.audio_lang = audio_lang;
        programData.subcategory = subcategory;
        programData.extended_metadata_attribute = extended_metadata_attribute;
        programData.media_aspect_ratio = media_aspect_ratio;

        // Boolean.TRUE.equals treats a null result from shouldMockProgramProperties the same as
        // false, so mocking happens only on an explicit true.
        if (Boolean.TRUE.equals(PrefOverrides.EpgMockOverrides.shouldMockProgramProperties())) {
            // Reassigning is harmless because applyMockOverrides mutates the instance it receives
            // in place and returns that same instance.
            programData = applyMockOverrides(programData);
        }
        return programData;
    }

    // Applies the mocked catchup/startover/timeshift flags when the program belongs to the mocked channel.
    private ProgramData applyMockOverrides(final ProgramData programData) {
        // Without a mocked channel number nothing changes and the object passes through as copied.
        // The number is a wrapper that is read twice and unboxed with intValue for the lookup.
        if (PrefOverrides.EpgMockOverrides.channelNumberForMockedProgram() != null) {
            // Resolves the channel number to a ChannelItem so its id can be compared with the
            // program's channel_id string. A null result means no such channel is known to the
            // loader, and the overrides are skipped.
            ChannelItem channelById = AppManager.getModels().getEpgDataLoader()
                    .getChannelByChannelNumber(PrefOverrides.EpgMockOverrides.channelNumberForMockedProgram().intValue());
            // Example: if mocked channel number 7 resolves to a channel whose getId returns "c7",
            // a program with channel_id "c7" gets the overrides and one with "c9" keeps its copied
            // flags. programData.channel_id is dereferenced here, so it must be non-null for this
            // comparison.
            if (channelById != null && programData.channel_id.equals(channelById.getId())) {
                // Each of the three flags is replaced only when its override returns non-null, so
                // an unset override leaves the copied value. The Boolean result is unboxed on
                // assignment.
                if (PrefOverrides.EpgMockOverrides.isCatchupEnabled() != null)
                    programData.is_catchup_enabled = PrefOverrides.EpgMockOverrides.isCatchupEnabled();
                if (PrefOverrides.EpgMockOverrides.isStartOverEnabled() != null)
                    programData.is_startover_enabled = PrefOverrides.EpgMockOverrides.isStartOverEnabled();
                if (PrefOverrides.EpgMockOverrides.isTimeShiftEnabled() != null)
                    programData.is_timeshift_enabled = PrefOverrides.EpgMockOverrides.isTimeShiftEnabled();
            }
        }
        return programData;
    }

    /**
     * These public fields are the actual storage, and both conversions access them directly. The
     * accessors add no validation, so direct writes and setter calls behave the same.
     */
    public String id = "";
    public String name = "";
    public String description = "";
    public String type = "";
    public String shared_ref_id = "";
    /**
     * Lists start as empty ArrayLists, so a default instance never yields a null list until a
     * constructor or setter stores null.
     */
    public List<OfferInfo> offers = new ArrayList<OfferInfo>();
    public List<String> sku_ids = new ArrayList<String>();
    public List<String> provider_networks = new ArrayList<String>();
    /**
     * Time and duration values default to 0. This class only passes them through, so their unit is
     * whatever ProgramData supplies.
     */
    public long start_time = 0;
    public long end_time = 0;
    public long expires = 0;
    public long start_of_availability = 0;
    public long duration = 0;
    public boolean allow_recording = false;
    public String thumbnail_id = "";
    public List<String> thumbnail_formats = new ArrayList<String>();
    public boolean is_episode = false;
    public boolean is_live = false;
    public String channel_id = "";
    public List<String> genre_list = new ArrayList<String>();
    public List<String> video_flags = new ArrayList<String>();
    public String year = "";
    public boolean is_repeat = false;
    public String series_id = "";
    public String series_name = "";
    public String series_description = "";
    public long original_air_date = 0;
    public boolean letter_box = false;
    public List<String> category = new ArrayList<String>();
    public String child_protection_rating = "";
    public int parental_control_minimum_age = 0;
    public String episode_id = "";
    public List<String> actors_list = new ArrayList<String>();
    public List<ImageData> images = new ArrayList<ImageData>();
    public List<String> drm_rights = new ArrayList<String>();

    /**
     * Catchup, timeshift and the separately declared start-over flag are the fields
     * applyMockOverrides can change in the converted copy. The durations next to them are never
     * overridden.
     */
    public boolean is_location_chk_reqd = false;
    public boolean is_catchup_enabled = false;
    public long catchup_duration = 0;
    public boolean is_timeshift_enabled = false;
    public long timeshift_duration = 0;
    public boolean is_recording_enabled = false;
    public long suspension_time=0;
    public long linked_channel_number=0;
    public String episode_number="";
    public String season_number="";
    public String audio_lang="";
    public String subcategory="";
    public List<ExtendedMetaData> extended_metadata_attribute = new ArrayList<ExtendedMetaData>();
    public String media_aspect_ratio="";

    /**
     * Has no initializer and no counterpart in toProgramData, so it lives only on this object. A
     * round trip through ProgramData and the two-argument constructor needs it passed in again.
     */
    public String batchId;
    /**
     * Declared apart from the other flags and without an explicit initializer, so it defaults to
     * false like them.
     */
    public boolean is_startover_enabled;

    /**
     * Held as a Long so that absence can be null; neither conversion reads or writes it.
     */
    public Long numericId;
}
