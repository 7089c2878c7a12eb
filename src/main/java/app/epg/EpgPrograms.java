/*
 * Builds and edits a per-channel program grid: each channel first gets a schedule of TBA
 * placeholder blocks covering a time window, then stored or downloaded programs are spliced over
 * those placeholders. A placeholder that is only partly covered is split, and the changed index
 * range is reported as a ProgramBlockDiff. TBA programs carry an id made from start, duration and
 * an optional channel id, which createTbaProgramDataFromId parses back into a ProgramData. Other
 * helpers group raw program data by channel, fetch or wait for a channel's current program through
 * Rx, and compare channel lists. Nested greenDAO converters store lists as CSV or Moshi JSON
 * strings.
 */
package app.epg;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.MediaData;
import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.rest.data.ProgramData;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.core.AppResources;
import app.content.catalog.SegmentUtils;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;

public class EpgPrograms {

    public static final String LOG_TAG = "l1";
    /**
     * Seconds added past a program's end before asking for the channel's current program, so the
     * lookup time lies after the boundary: an end of 1000 gives a query at about 1005.
     */
    public static final int PROGRAM_WAIT_TIME_SHIFT_SEC = 5;

    /**
     * Orders ascending by start time; Long.compare avoids the overflow that subtracting two longs
     * into an int result could cause.
     */
    public static Comparator< ProgramItem > PROGRAM_START_COMPARATOR = ( p1, p2 ) -> Long.compare( p1.getStartTime(), p2.getStartTime() );

    /**
     * Gives every channel a fresh list of TBA ProgramItems that tiles [start_time, start_time +
     * total_duration) in segment_size steps; buildProgramBlockDiff later replaces these
     * placeholders with real programs. segment_size must be positive or the loop never advances; a
     * total_duration of zero or less yields empty lists.
     */
    public static List< ChannelWithPrograms > buildChannelSchedules( final List< ChannelItem > channels, final long start_time,
        final long total_duration, final long segment_size ) {
        final List< ChannelWithPrograms > schedules = new LinkedList<>();
        final String tba_name = ClientDictionary.getInstance().getString( AppResources.StringResources.tba );
        for ( final ChannelItem channel : channels ) {
            //important to produce a new list; its blocks name their channel (a channel without program data keeps them)
            final List< ProgramItem > copies = new LinkedList<>();
            for ( long offset = 0; offset < total_duration; offset += segment_size ) {
                // Only the last block can be shorter: total 5000 with segment 1800 gives blocks of
                // 1800, 1800 and 1400.
                final long duration = Math.min( segment_size, total_duration - offset );
                copies.add( new ProgramItem( tba_name, channel.getId(), start_time + offset, duration ) );
            }
            schedules.add(new ChannelWithPrograms( channel, copies ));
        }
        return schedules;
    }

    /**
     * Only one thread at a time runs this method, because it locks the EpgPrograms class. Each
     * inner list is treated as one channel's block of programs, and the matching schedule's list
     * is edited in place by buildProgramBlockDiff. The returned map, keyed by channel id, holds
     * one diff per channel.
     */
    public static synchronized Map< String, ProgramBlockDiff > buildProgramBlockDiffs( final List< ChannelWithPrograms > channels, final List< List< ProgramItem > > new_block_list ) {
        final Map< String, ProgramBlockDiff > map = new HashMap<>();
        for ( final List< ProgramItem > program_list : new_block_list ) {
            // The first program with a valid channel id names the channel; if none has one, the id
            // is null and no schedule matches, so the block is skipped.
            final String channelId = findFirstValidChannelId( program_list );
            final ChannelWithPrograms channelWithPrograms = findScheduleByChannel( channels, channelId);
            if ( channelWithPrograms != null && StringUtils.hasFirstItem( program_list ) ) {
                // The diff is computed, and the schedule edited, before the duplicate check below,
                // so a second block for the same channel still changes the schedule even though
                // its diff is not stored.
                final ProgramBlockDiff data_update = buildProgramBlockDiff( channelWithPrograms, program_list );
                if ( map.containsKey( channelId ) ) {
                    AppLogger.getLog().w("EPG_Data", "The same channel: {} should not have 2 program block updates at once. : {} ",
                        map.keySet(), channelId);
                }
                else {
                    map.put( channelId, data_update );
                }
            }
        }
        return map;
    }

    public static ProgramData createLiveTbaProgramData( final String channel_id ) {
        // The start is the current time rounded down to a 30-minute mark, and the duration of 1800
        // makes the block end at the next mark when times are in seconds.
        final long start = TimeUtils.roundDownCurrentTimeToNearestXMinutes( 30 );
        final long duration = 1800L;
        return createTbaProgramData( channel_id, start, duration );
    }

    public static String createTbaId( final long start, final long duration, final String channel_id ) {
        // Start 1000, duration 1800 and channel c7 give "_tba_1000_1800_c7"; without a valid
        // channel id the last part is left off.
        String id = "_tba_" + start + "_" + duration;
        if ( StringUtils.isValid( channel_id ) ) {
            id += "_" + channel_id;
        }

        return id;
    }

    public static ProgramData createTbaProgramData( final String id, final long start, final long duration ) {
        return createTbaProgramData(ClientDictionary.getInstance().getString( AppResources.StringResources.tba), id, start, duration );
    }

    public static ProgramData createTbaProgramDataFromId( final String id ) {
        if ( id.startsWith( "_tba_" ) ) {
            String channel_id = "";
            // Every "_tba_" is removed and the rest split on underscores, so parts are start,
            // duration and, if present, the channel id. A channel id that itself contains an
            // underscore comes back as only its text before the first underscore.
            String[] parts = id.replace( "_tba_", "" ).split( "_" );
            if ( parts.length > 2 ) {
                channel_id = parts[ 2 ];
            }

            if ( parts.length > 1 ) {
                // A non-numeric start or duration makes Long.valueOf throw NumberFormatException
                // rather than the IllegalArgumentException below.
                return createTbaProgramData( channel_id, Long.valueOf( parts[ 0 ] ), Long.valueOf( parts[ 1 ] ) );
            }
        }

        throw new IllegalArgumentException( "Id is not a valid TBA id" );
    }

    @WorkerThread
    public static Single< ProgramItem > getCurrentProgramForChannel( final String channelId ) {
        // The time is taken when this method is called, not when the returned Single is
        // subscribed.
        final long timeSec = TimeUtils.getCurrentTimeSeconds();
        // A null ProgramData from the loader is mapped to a null item rather than an error.
        return AppManager.getModels().getEpgDataLoader().getProgramDataFromChannelId( channelId, timeSec )
            .map(data -> data == null ? null : new ProgramItem(data));
    }

    public static String getEpgBatchId( final List< String > ids, final long start_time, final long end_time ) {
        final String ids_string = StringUtils.listToCSV( ids );
        // Locale.US keeps the numbers in ASCII digits whatever the device locale, so equal inputs
        // always give the same batch id text.
        return String.format( Locale.US, "%s:%d:%d", ids_string, start_time, end_time );
    }

    /**
     * Groups the program data by channel, skipping duplicate program ids, with each channel's programs sorted by start time.
     *
     * @param channelIds       a list of valid channel IDs
     * @param program_dataList all the cached and downloaded program datas
     *
     * @return one program list per known channel, in the order of the channel IDs.
     */
    public static List< List< ProgramItem > > groupProgramsByChannel( final List< String > channelIds, final List<ProgramData> program_dataList ) {
        // Each requested channel gets an empty list first, so channels without programs still
        // appear in the result and programs for channels that were not requested are dropped.
        final Map< String, List< ProgramItem > > program_map = new HashMap<>( channelIds.size() );
        for ( final String coming_channel_id : channelIds ) {
            program_map.put( coming_channel_id, new ArrayList<>() );
        }

        for ( final ProgramData aTimeContiguousProgramData : program_dataList ) {
            final List< ProgramItem > program_list = program_map.get( aTimeContiguousProgramData.channel_id );
            // Duplicates are found by a linear scan of the channel's list, so the first
            // ProgramData with a given id wins.
            if ( program_list != null && !containsProgramId( program_list, aTimeContiguousProgramData.id ) ) {
                program_list.add(new ProgramItem( aTimeContiguousProgramData ));
            }
        }

        final List< List< ProgramItem > > sorted_list = new ArrayList<>( channelIds.size() );
        // The result follows the order of channelIds. A channel id listed twice maps to a single
        // list, which is then added to the result twice.
        for ( final String coming_channel_id : channelIds ) {
            final List< ProgramItem > program_list = program_map.get( coming_channel_id );
            if ( program_list != null ) {
                // Collections.sort is stable, so programs with equal start times keep the order in
                // which they came in.
                Collections.sort( program_list, PROGRAM_START_COMPARATOR );
                sorted_list.add( program_list );
            }
        }
        return sorted_list;
    }

    public static boolean isTbaProgram( final ProgramData data ) {
        return data.id.startsWith( "_tba_" );
    }

    /**
     * Emits the channel's current program shortly after the given program has ended
     */
    public static Single< ProgramItem > waitForNextProgramForChannel( final ProgramItem program ) {
        // A null program makes the Single fail with DATA_ERROR instead of throwing.
        if ( program == null ) {
            return Single.error( new SimpleException( ErrorType.DATA_ERROR ) );
        }
        else {
            //schedule this request for just after the current program has ended
            final long currentTime = TimeUtils.getCurrentTimeSeconds();
            // Program end 1000 and current time 940 give a wait of 60 + 5 = 65 seconds.
            final long waitTime = program.getEndTime() - currentTime + PROGRAM_WAIT_TIME_SHIFT_SEC;

            //kick off the request
            return Observable.timer( waitTime, TimeUnit.SECONDS )
                .toSingle()
                .flatMap(ignore -> EpgPrograms.getCurrentProgramForChannel( program.getChannelId() ) );
        }
    }

    public static ProgramData createTbaProgramData( String name, final String channel_id, final long start, final long duration ) {
        ProgramData program_data = new ProgramData();
        // The id encodes start, duration and channel, so createTbaProgramDataFromId can rebuild
        // the same placeholder from the id alone.
        program_data.id = createTbaId( start, duration, channel_id );
        program_data.name = name;
        program_data.series_name = ClientDictionary.getInstance().getString( AppResources.StringResources.tba_program_title_text );

        program_data.channel_id = channel_id;
        program_data.start_time = start;
        program_data.start_of_availability = start;
        program_data.end_time = start + duration;
        program_data.duration = duration;
        // Rights, channel number, SKUs, offers and catch-up or timeshift flags come from the
        // channel only when the loader knows it; otherwise they keep ProgramData's defaults.
        if ( StringUtils.isValid( channel_id ) ) {
            ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel( channel_id );
            if ( channel != null ) {
                program_data.drm_rights = channel.getDrmRights();
                program_data.linked_channel_number = channel.getChannelNumber();
                program_data.sku_ids = channel.getSKUIds();
                program_data.offers = channel.getData().offers;
                program_data.is_catchup_enabled = channel.getData().is_catchup_enabled;
                program_data.is_timeshift_enabled = channel.getData().is_timeshift_enabled;
            }
        }
        // Arrays.asList gives a fixed-size list, so the category cannot be added to or removed
        // from later.
        program_data.category = Arrays.asList("movies");

        return program_data;
    }

    /**
     * The TBA schedules of all channels, with the visible channels' placeholders filled from the
     * programs already stored for the viewport's time window.
     */
    public static List< ChannelWithPrograms > buildChannelSchedulesWithPrograms( final List< ChannelItem > channels, final ViewportInfo viewport,
        final long start_time, final long total_duration, final long segment_size ) {
        final List< ChannelWithPrograms > schedules = buildChannelSchedules( channels, start_time, total_duration, segment_size );
        if ( StringUtils.isValid( viewport.getChannelIds() ) ) {
            // The returned map of diffs is not used; only the edits made through each schedule's
            // program list matter here.
            buildProgramBlockDiffs( schedules, AppManager.getModels().getEpgDataLoader().getProgramsFromDao( viewport.getChannelIds(), viewport.getStartTime(), viewport.getDuration() ) );
        }
        return schedules;
    }

    public static List< ChannelWithPrograms > buildChannelSchedulesWithStoredPrograms( final List< ChannelItem > channels, final EpgBatch batch,
        final long start_time, final long total_duration, final long segment_size ) {
        final List< ChannelWithPrograms > schedules = buildChannelSchedules( channels, start_time, total_duration, segment_size );
        //fill the TBA placeholders with the programs already stored for the batch's channels
        if ( StringUtils.isValid( batch.getChannelIds() ) ) {
            buildProgramBlockDiffs( schedules, AppManager.getModels().getEpgDataLoader().getProgramsFromDao( batch.getChannelIds(), start_time, batch.getDuration() ) );
        }
        return schedules;
    }

    /**
     * Replaces the TBA placeholders of the schedule's program list with the incoming programs.
     *
     * @param schedule    The schedule which holds the channel data. We can set the data in this object here.
     * @param new_program The replacement programs, aligned and in time order
     *
     * @return the modified range, or null if no incoming program overlaps a TBA placeholder
     */
    public static ProgramBlockDiff buildProgramBlockDiff( final ChannelWithPrograms schedule, final List< ProgramItem > new_program ) {
        // Worked example, in seconds: placeholders [0,1800), [1800,3600), [3600,5400) and one
        // program [900,2700). start_index is 0 and the covering TBA is index 1, so itemCount is 2
        // and endTime is 3600. The range becomes TBA [0,900), the program, and TBA [2700,3600), so
        // resultSize is 3.
        List<ProgramItem> orig_program_list = schedule.getPrograms();
        int start_index = -1;
        //find the index to start
        for ( ProgramItem program : new_program ) {
            // The first incoming program that overlaps a placeholder sets where the replaced range
            // starts; earlier programs that already exist, or that fall in a gap, are passed over.
            start_index = findFirstOverlapIndex( program, orig_program_list );
            if ( start_index > -1 ) {
                break;
            }
        }
        if ( start_index == -1 ) {
            return null;
        }
        final ProgramBlockDiff diff = new ProgramBlockDiff();
        //we are designed for the incoming program blocks to be aligned and in the time order as they will be modified
        int limit_index = findTbaCoveringEnd( new_program.get( new_program.size() - 1 ), orig_program_list, start_index );

        // These values describe the original items, read before any edit; resultSize later gives
        // how many items the range holds afterwards.
        diff.startTime = orig_program_list.get( start_index ).getStartTime();
        diff.endTime = orig_program_list.get( limit_index ).getEndTime();
        diff.itemCount = ( limit_index - start_index ) + 1;
        diff.startIndex = start_index;

        // subList is a view, so every remove and add below changes orig_program_list directly, and
        // indexes are relative to start_index.
        List<ProgramItem> affected_range = orig_program_list.subList( start_index, limit_index + 1 );
        //here we pull out any part of that working list that we are updating, the leftovers will be used to create TBA's

        final String tba_name = ClientDictionary.getInstance().getString( AppResources.StringResources.tba );
        for ( final ProgramItem program : new_program ) {
            final int existing_index = findFirstOverlapIndex( program, affected_range );
            //the start of this program needs to exist in this list, the start of the first program is the list is the barrier
            if ( existing_index != -1 ) {
                // Everything from the first overlapping TBA to the TBA covering this program's end
                // is removed, whatever kind each item is, and its outer bounds are kept so
                // leftover time can be refilled.
                final int overlap_limit_index = findTbaCoveringEnd( program, affected_range, existing_index );
                final long original_start = affected_range.get( existing_index ).getStartTime();
                final long original_end = affected_range.get( overlap_limit_index ).getEndTime();

                //remove list items
                for ( int delta = 0; delta <= overlap_limit_index - existing_index; delta++ ) {
                    affected_range.remove( existing_index );
                }

                affected_range.add( existing_index, program );
                // The trailing TBA is inserted before the leading one, so its position right after
                // the program is computed before the leading insert shifts the indexes.
                if ( original_end > program.getEndTime() ) {
                    //a TBA program represents the revealed blank space
                    ProgramItem time_tba = new ProgramItem( tba_name, program.getChannelId(), program.getEndTime(),original_end - program.getEndTime());
                    if ( existing_index + 1 >= affected_range.size() ) {
                        affected_range.add( time_tba );
                    }
                    else {
                        affected_range.add( existing_index + 1, time_tba );
                    }
                }
                if ( original_start < program.getStartTime() ) {
                    //a TBA program represents the revealed blank space
                    ProgramItem time_tba = new ProgramItem(tba_name, program.getChannelId(), original_start, program.getStartTime() - original_start);
                    // Inserting at existing_index pushes the program one place right, giving
                    // leading TBA, program, trailing TBA.
                    affected_range.add( existing_index, time_tba );
                }
            }
        }

        diff.resultSize = affected_range.size();
        return diff;
    }

    /**
     * Returns false when StringUtils.isEmpty reports the list or the id as empty; otherwise
     * compares ids one by one in list order.
     */
    public static boolean containsProgramId( final List< ProgramItem > program_list, final String id ) {
        if ( StringUtils.isEmpty( program_list ) || StringUtils.isEmpty( id ) ) {
            return false;
        }
        else {
            for ( ProgramItem data : program_list ) {
                if ( id.equals( data.getId() ) ) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean programsOverlap(ProgramItem segment1, ProgramItem segment2 ) {
        return SegmentUtils.segmentsIntersect( segment1.getStartTime(), segment1.getEndTime(), segment2.getStartTime(), segment2.getEndTime() );
    }

    /**
     * Scans a list sorted by start time and returns the index of the first TBA that ends after the
     * segment's start. It returns -1 in three cases: a TBA that starts at or after the segment's
     * end, which means the segment lies in a gap before it; a real program with exactly the
     * segment's start time, which means it is already present; or reaching the end of the list.
     * Example: segment [1800,3600) against real [0,1800) then TBA [1800,3600) gives 1.
     */
    public static int findFirstOverlapIndex( final ProgramItem segment, final List< ProgramItem > segment_list ) {
        for ( int idx = 0; idx < segment_list.size(); idx++ ) {
            ProgramItem compare_segment = segment_list.get( idx );
            if ( compare_segment.isTbaProgram() ) {
                if ( compare_segment.getEndTime() > segment.getStartTime() ) {
                    if ( compare_segment.getStartTime() >= segment.getEndTime() ) {
                        //a totally new slot starts here, no overlap,
                        //shouldn't happen but a valid example is when since all dates are updated at once a updated day close to now, may have programs that don't exist there anymore
                        return -1;
                    }
                    return idx;
                }
            }
            else { // true program
                // a valid program block will match a program item start time exactly
                if ( compare_segment.getStartTime() == segment.getStartTime() ) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Starting at overlap_index and looking only at TBAs, returns the first one whose end is at or
     * past the segment's end, else the last TBA seen, else -1. Example: TBAs ending at 1800, 3600
     * and 5400 with a segment ending at 4000 give the 5400 one; a segment ending at 6000 also
     * gives it, as the last one.
     */
    public static int findTbaCoveringEnd( final ProgramItem end_segment, final List< ProgramItem > segment_list, final int overlap_index ) {
        int last_valid_tba = -1;
        for ( int idx = overlap_index; idx < segment_list.size(); idx++ ) {
            ProgramItem compare_segment = segment_list.get( idx );
            //we in theory must only cut away TBA's so don't test other types
            if ( compare_segment.isTbaProgram() ) {
                //we need the TBA that covers the end of the passed segment
                if ( compare_segment.getEndTime() >= end_segment.getEndTime() ) {
                    //This is a TBA block that ends at least where the end our programs. We should halt our search any rest here.
                    return idx;
                }
                last_valid_tba = idx;
            }
        }
        return last_valid_tba;
    }

    @Nullable
    public static ChannelWithPrograms findScheduleByChannel(final List< ChannelWithPrograms> schedules, final String channel_id ) {
        for ( ChannelWithPrograms existing_schedule : schedules ) {
            if ( existing_schedule.getChannelId().equals( channel_id ) ) {
                return existing_schedule;
            }
        }
        return null;
    }

    @Nullable
    public static String findFirstValidChannelId( final List< ProgramItem > programs ) {
        for ( final ProgramItem program : programs ) {
            if ( StringUtils.isValid( program.getChannelId() ) ) {
                return program.getChannelId();
            }
        }
        return null;
    }

    /**
     * Describes one edit made by buildProgramBlockDiff: startIndex and itemCount give the original
     * items replaced, startTime and endTime give their outer bounds, and resultSize gives how many
     * items now fill that span.
     */
    public static class ProgramBlockDiff {
        public long startTime;
        public long endTime;
        public int itemCount;
        public int resultSize;
        public int startIndex;

        @Override
        public String toString() {
            // Times are multiplied by 1000 to format them; the "to item" value is startIndex +
            // itemCount, the first index after the original range.
            return new StringBuilder( "Data diff for Time: " )
                .append( TimeUtils.format( "MMM dd", startTime * 1000 ) )
                .append(" ")
                .append( TimeUtils.getDateInFormatHMM( startTime * 1000 ) ).append( " - " )
                .append( TimeUtils.getDateInFormatHMM( endTime * 1000 ) )
                .append( " Range Modified starting at: " ).append( startIndex ).append( " to item " ).append( startIndex + itemCount ).toString();
        }
    }

    /**
     * greenDAO converter that stores a list column as one CSV string and splits it back on load.
     */
    public static class StringListConverter implements PropertyConverter< List, String > {
        @Override
        public String convertToDatabaseValue(final List model ) {
            return StringUtils.listToCSV( model );
        }

        @Override
        public List convertToEntityProperty( final String databaseValue ) {
            return StringUtils.csvToList( databaseValue );
        }
    }

    public static class OfferInfoListConverter implements PropertyConverter< List, String > {
        /**
         * Built once and shared by all instances of the converter; it reads and writes a JSON
         * array of OfferInfo.
         */
        public static final JsonAdapter<List<OfferInfo>> OFFER_ADAPTER = new Moshi.Builder()
            .build()
            .adapter( Types.newParameterizedType( List.class, OfferInfo.class ) );

        @Override
        public String convertToDatabaseValue( List model ) {
            return OFFER_ADAPTER.toJson( model );
        }

        @Override
        public List convertToEntityProperty( String databaseValue ) {
            try {
                // Unreadable JSON loads as an immutable empty list instead of failing; "[]" is
                // parsed by the adapter here, unlike in the media and image converters.
                return OFFER_ADAPTER.fromJson( databaseValue );
            }
            catch ( IOException e ) {
                return Collections.emptyList();
            }
        }
    }

    public static class MediaDataListConverter implements PropertyConverter< List, String > {
        public static final JsonAdapter<List<MediaData>> MEDIA_ADAPTER = new Moshi.Builder()
            .build()
            .adapter( Types.newParameterizedType( List.class, MediaData.class ) );
        public static final String EMPTY_JSON_ARRAY = "[]";

        @Override
        public String convertToDatabaseValue( List model ) {
            return MEDIA_ADAPTER.toJson( model );
        }

        @Override
        public List convertToEntityProperty( String databaseValue ) {
            // "[]" returns the immutable empty list without running the adapter; databaseValue
            // must be non-null, since equals is called on it.
            if ( databaseValue.equals( EMPTY_JSON_ARRAY ) ) {
                return Collections.emptyList();
            }
            try {
                return MEDIA_ADAPTER.fromJson( databaseValue );
            }
            catch ( IOException e ) {
                return Collections.emptyList();
            }
        }
    }

    public static class ImageDataListConverter implements PropertyConverter< List, String > {
        public static final JsonAdapter<List<ImageData>> IMAGE_ADAPTER = new Moshi.Builder()
            .build()
            .adapter( Types.newParameterizedType( List.class, ImageData.class ) );
        public static final String EMPTY_JSON_ARRAY = "[]";

        @Override
        public String convertToDatabaseValue( List model ) {
            return IMAGE_ADAPTER.toJson( model );
        }

        @Override
        public List convertToEntityProperty( String databaseValue ) {
            // Same shortcut as the media converter: "[]" skips parsing and unreadable JSON also
            // gives the immutable empty list.
            if ( databaseValue.equals( EMPTY_JSON_ARRAY ) ) {
                return Collections.emptyList();
            }
            try {
                return IMAGE_ADAPTER.fromJson( databaseValue );
            }
            catch ( IOException e ) {
                return Collections.emptyList();
            }
        }
    }

    public static class ExtendedMetaDataListConverter implements PropertyConverter< List, String > {
        public static final JsonAdapter<List<ExtendedMetaData>> EXTENDED_META_ADAPTER = new Moshi.Builder()
            .build()
            .adapter( Types.newParameterizedType( List.class, ExtendedMetaData.class ) );

        @Override
        public String convertToDatabaseValue( List model ) {
            return EXTENDED_META_ADAPTER.toJson( model );
        }

        @Override
        public List convertToEntityProperty( String databaseValue ) {
            // Any IOException while parsing is reduced to an empty list, so a bad stored value
            // loads as having no extended metadata.
            try {
                return EXTENDED_META_ADAPTER.fromJson( databaseValue );
            }
            catch ( IOException e ) {
                return Collections.emptyList();
            }
        }
    }

    /**
     * Order is ignored: the lists differ only if their sizes differ or some current channel has no
     * equal ChannelData under the same id in the changed list. The same channels in another order
     * give false.
     */
    public static boolean channelListsDiffer( final List< ChannelData > changed_list, final List< ChannelData > current_list ) {
        boolean differ = false;
        if ( current_list.size() != changed_list.size() ) {
            differ = true;
        }
        else {
            // A repeated id in changed_list keeps only its last entry, so [A, A'] against [A, B]
            // reports a difference because B is not found.
            HashMap< String, ChannelData > channel_map = new HashMap<>( changed_list.size() );
            for ( ChannelData channel : changed_list ) {
                channel_map.put( channel.id, channel );
            }

            for ( ChannelData current_channel : current_list ) {
                ChannelData changed_channel = channel_map.get( current_channel.id );
                if ( changed_channel == null || !changed_channel.equals( current_channel ) ) {
                    differ = true;
                    break;
                }
            }
        }

        return differ;
    }
}
