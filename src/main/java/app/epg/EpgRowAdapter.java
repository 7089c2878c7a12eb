/*
 * Feeds a list of channel rows, each holding its own RowRecyclerView of programs. Channels are
 * replaced as a whole through setChannels. On bind, the row position is reduced modulo the channel
 * count, so when circular scrolling applies the same channels repeat across an item count of
 * Integer.MAX_VALUE. Each channel's ProgramAdapter is created on its first bind, stored by channel
 * id and swapped into whichever row view shows that channel, while all program rows share one
 * recycled view pool. Subclasses supply the layout manager for the program rows, and the nested
 * view holder finds the row views and can draw a debug line of channel capability flags.
 */
package app.epg;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.RowRecyclerView;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ImageData;

import f.b.a.a.a;
import app.display.PrefOverrides;
import app.content.catalog.ImageLoader;
import app.inline.InjectedView;
import app.core.AppResources;
import metadata.format.TimeFormatUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public abstract class EpgRowAdapter extends RecyclerView.Adapter<EpgRowAdapter.ChannelViewHolder> {
    /**
     * This is the cap on pooled views of view type 0 in the shared program pool; the constructor
     * applies it.
     */
    public static final int RECYCLER_POOL_SIZE = 32;

    /**
     * This is read once when the class is initialised, so later changes to the override do not
     * affect this flag.
     */
    public static final boolean DEBUG_DISPLAY_CONTENT_PROPERTY_FLAGS =
            Boolean.TRUE.equals(PrefOverrides.DebugOverrides.displayContentPropertyFlags());
    public static final float DEBUG_FLAG_FONT_SIZE_PROPORTION = .5f;

    /**
     * This is copied from the config in the constructor and then fixed, so replacing config
     * afterwards does not switch circular mode.
     */
    public final boolean infiniteScroll;

    public LayoutInflater inflater;

    public final EpgContracts.ContentView listener;

    // List containing loaded data's.
    public List<ChannelWithPrograms> channels = new ArrayList<>();
    // Program adapters keyed by channel id.
    public Map<String, ProgramAdapter> programAdapters = new HashMap<>();

    public Handler handler;
    public EpgConfig config;

    public RecyclerView.RecycledViewPool recycledViewPool;

    public EpgRowAdapter(EpgConfig config, EpgContracts.ContentView viewListener) {
        this.config = config;
        this.listener = viewListener;
        this.handler = new Handler(Looper.getMainLooper());
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Only view type 0 gets the cap of 32; other view types keep the pool's default limit.
        recycledViewPool.setMaxRecycledViews(0, RECYCLER_POOL_SIZE);
        infiniteScroll = config.isCircularScrollingEnabled();
    }

    /**
     * Helper method to get program adapter with given channel id.
     *
     * @param channelId Channel id of the program.
     * @return Return program adapter object.
     */
    public ProgramAdapter getProgramAdapter(String channelId) {
        return programAdapters.get(channelId);
    }

    /**
     * Helper method to get channel's adapter position.
     *
     * @param channelId Channel id of the program.
     * @return Returns position of given the channel.
     */
    public int indexOfChannel(String channelId) {
        // Finds the list index of the first channel whose id matches, or -1 when none does.
        int callsignIndex = CollectionsKt.indexOfFirst(channels, item -> channelId.equals(item.getChannelId()));
        if (callsignIndex == -1) {
            return callsignIndex;
        }
        // In circular mode the index is shifted to the copy of the channel that lies near the
        // middle of the virtual list and starts on a whole cycle. Example: with 10 channels,
        // Integer.MAX_VALUE / 2 is 1073741823, and subtracting 1073741823 % 10 = 3 gives
        // 1073741820. Channel index 4 therefore maps to 1073741824, which onBindViewHolder reduces
        // back to 4.
        return callsignIndex + (getItemCount() == Integer.MAX_VALUE ? (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2 % channels.size()) : 0);
    }

    /**
     * Helper method to get total item count of channels.
     *
     * @return Returns the number of rows, Integer.MAX_VALUE when circular scrolling applies.
     */
    @Override
    public int getItemCount() {
        // An empty list returns 0 before anything else, so no rows are bound and the modulo in
        // onBindViewHolder never divides by a zero size.
        if (channels.isEmpty()) {
            return 0;
        } else if (channels.size() > config.getDefaultChannelCount()
                && infiniteScroll) {
            // Circular mode needs both the config flag and more channels than the config's default
            // count. With that many channels or fewer the list stays finite even when circular
            // scrolling is enabled.
            return Integer.MAX_VALUE;
        } else {
            return channels.size();
        }
    }

    /**
     * Copies the given list into the adapter's own list instead of keeping the caller's, then
     * refreshes every row. Program adapters already stored for channel ids are not cleared and
     * keep being reused.
     */
    public void setChannels(List<ChannelWithPrograms> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    /**
     * Binds data to the view inside holder
     *
     * @param itemHolder    ViewHolder of the channel row
     * @param actualPos     Position of the row which will be shown on screen
     */
    @Override
    public void onBindViewHolder(final ChannelViewHolder itemHolder, int actualPos) {
        // load the data at this actual position.
        actualPos %= channels.size();
        // At this point actualPos is between 0 and size - 1, whichever virtual position was
        // requested.
        ChannelWithPrograms channel = channels.get(actualPos);

        String channelId = channel.getChannelId();
        itemHolder.channel = channel.getChannel();
        ProgramAdapter adapter = programAdapters.get(channelId);

        // A ProgramAdapter built on a channel's first bind is reused on every later bind of that
        // id, even after setChannels supplies a new ChannelWithPrograms for it.
        if (adapter == null) {
            // Create and save a new program adapter.
            adapter = new ProgramAdapter(channel, config, listener, itemHolder.channelIndex.getContext());
            programAdapters.put(channelId, adapter);
        }

        // Set channel number
        if (FeatureFlags.getShowChannelNumbers()) {
            itemHolder.channelIndex.setText(TimeFormatUtils.formatChannelNumberForDisplay(itemHolder.channel));
        } else {
            itemHolder.channelIndex.setVisibility(View.GONE);
        }

        // DEBUG: display content property flags
        if (DEBUG_DISPLAY_CONTENT_PROPERTY_FLAGS) {
            ChannelViewHolder.bindFlags(itemHolder, itemHolder.channel);
        }

        if (!a.b()) {
            itemHolder.thumbnail.setContentDescription(channel.getChannelId());
        }

        new ImageLoader.Builder(itemHolder.thumbnail)
                .source(new ImageData(channel.getThumbnailId(), channel.getThumbnailFormat(), "thumbnail"))
                .sizeIntRes(AppResources.LogoDimens.epg_channel_logo_width, AppResources.LogoDimens.epg_channel_logo_height)
                .load();

        // Passing true removes and recycles the row's current program views into the shared pool,
        // so views shaped for the previous channel are not kept; the row is then scrolled to the
        // current time.
        itemHolder.programRow.swapAdapter(adapter, true);
        itemHolder.programRow.hardScrollToCurrentTime();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View view = inflater.inflate(AppResources.LayoutRes.epg_programs_row, parent, false);
        ChannelViewHolder channelViewHolder = new ChannelViewHolder(view);

        // Set config to the recyclerview.
        RowRecyclerView recyclerView = channelViewHolder.programRow;
        recyclerView.setEpgConfig(config);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        LinearLayoutManager layoutManager = createLayoutManager(parent, view, recyclerView);
        // The prefetch count is the viewport length divided by the TBA duration, rounded up. The
        // float cast keeps the fraction so that ceil can round it: 7000 / 1800 = 3.89 gives 4,
        // where integer division would give 3.
        layoutManager.setInitialPrefetchItemCount((int) Math.ceil( (float) config.getViewportSeconds() / config.getTbaDurationSeconds() ));
        recyclerView.setLayoutManager(layoutManager);

        // A shared item view pool for all the channels
        recyclerView.setRecycledViewPool(recycledViewPool);

        return channelViewHolder;
    }

    public abstract LinearLayoutManager createLayoutManager(ViewGroup parent, View view, RowRecyclerView recyclerView);

    @Override
    public void onViewAttachedToWindow(final ChannelViewHolder holder) {
        final RowRecyclerView recyclerView = holder.programRow;
        // A program row with no child views is refreshed and scrolled inside a posted runnable,
        // which runs later on the view's message queue. A row that already has children is
        // scrolled at once, and setChildrenFocus(false) is applied to it.
        if (recyclerView.getChildCount() < 1) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // refresh all program items, except on TV devices
                    if (!AppManager.isTVDevice()) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // Notifies a change over the whole adapter range, so every program item in
                        // the row binds again.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                    recyclerView.hardScrollToCurrentTime();
                }
            });
        } else {
            recyclerView.hardScrollToCurrentTime();
            recyclerView.setChildrenFocus(false);
        }
    }

    /**
     * Finds the row's views once. The flag strings are static: the first holder created loads them
     * from resources, and all holders share them from then on.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public RowRecyclerView programRow;
        public SimpleDraweeView thumbnail;
        public TextView channelIndex;
        public InjectedView inlineContainer;
        public TextView flagsText;
        public ChannelItem channel;

        public static String oohFlagText;
        public static String timeshiftFlagFormat;
        public static String recordingFlagText;
        public static String catchupFlagFormat;
        public static boolean flagTextsLoaded = false;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            flagsText = itemView.findViewById(AppResources.Ids.channel_flags);
            programRow = itemView.findViewById(AppResources.Ids.program_row_recyclerview);
            thumbnail = itemView.findViewById(AppResources.Ids.channel_thumb);
            channelIndex = itemView.findViewById(AppResources.Ids.channel_index);
            View inlineView = itemView.findViewById(AppResources.Ids.inline_container);
            // The inline container is wrapped as an InjectedView lambda that returns the found
            // view, and stays null when the layout has no such view.
            inlineContainer = inlineView != null ? () -> inlineView : null;

            // cache content property flag text from resources
            if (!flagTextsLoaded) {
                loadFlagTexts(itemView.getResources());
            }

        }
        public static void bindFlags(ChannelViewHolder holder, ChannelItem channel) {
            holder.showFlags(channel);
        }

        private void loadFlagTexts(Resources res) {
            oohFlagText = res.getString(AppResources.StringResources.debug_ooh_flag);
            timeshiftFlagFormat = res.getString(AppResources.StringResources.debug_timeshift_flag_fmt);
            recordingFlagText = res.getString(AppResources.StringResources.debug_recording_flag);
            catchupFlagFormat = res.getString(AppResources.StringResources.debug_catchup_flag_fmt);
            flagTextsLoaded = true;
        }

        /**
         * Builds three lines. Out-of-home and recording share the first line, catchup is on the
         * second and timeshift on the third. Each shows only when its ChannelData flag is set and
         * is otherwise left blank. Durations are formatted by TimeUtils into the resource format
         * strings, and the span shrinks the whole text to half size.
         */
        private void showFlags(ChannelItem channelItem) {
            ChannelData chd = channelItem.getData();

            long tsDuration = channelItem.getData().timeshift_duration;
            String timeshiftFlag = String.format(timeshiftFlagFormat, TimeUtils.getElapsedTimeSecInFormatHHMMwithSeparator(tsDuration));
            long cupDuration = channelItem.getData().catchup_duration;
            String catchupFlag = String.format(catchupFlagFormat, TimeUtils.getElapsedTimeSecInFormatHHMMwithSeparator(cupDuration));

            SpannableStringBuilder flagsStr = new SpannableStringBuilder();
            flagsStr.append(chd.is_out_of_home_playback_enabled ? oohFlagText : "")
                    .append(" ")
                    .append(chd.is_recording_enabled ? recordingFlagText : "")
                    .append("\n")
                    .append(chd.is_catchup_enabled ? catchupFlag : "")
                    .append("\n")
                    .append(chd.is_timeshift_enabled ? timeshiftFlag : "");
            flagsStr.setSpan(new RelativeSizeSpan(DEBUG_FLAG_FONT_SIZE_PROPORTION), 0, flagsStr.length(), 0);
            flagsText.setText(flagsStr, TextView.BufferType.SPANNABLE);
            flagsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it skip
     * notifyDataSetChanged.
     */
    public List<ChannelWithPrograms> getChannels() {
        return channels;
    }
}
