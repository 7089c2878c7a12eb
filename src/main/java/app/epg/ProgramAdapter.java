/*
 * Fills one channel's row of the program guide: each program becomes a TextView cell whose width
 * matches the part of the program inside the timeline's window. Binding sets the title, a
 * now-or-future color, a left indent tracking the elapsed part of a running program, an
 * accessibility description and a click callback to the listener. Each cell also carries a
 * recording badge whose status is loaded off the main thread and whose "ongoing" icon pulses from
 * one animator shared by every badge. Attach, detach and recycle callbacks keep each badge's
 * subscription and pulse listener in step with its view.
 */
package app.epg;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

import app.content.catalog.DateFormatUtils;
import app.content.catalog.SegmentUtils;
import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.display.PrefOverrides;
import app.datasource.ContentDataMapper;
import app.logging.AppLogger;
import app.media.PlayableContent;
import app.recording.loader.RecordingInfo;
import app.util.StringUtils;
import app.util.TimeUtils;

import shared.helpers.MessageBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import rx.Single;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter for program view. Each ProgramViewHolder holds one program item.
 * Adapter contains the list of programs for one channel.
 */

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder> {
    public static final EpgStyle colors = EpgStyle.INSTANCE;
    /**
     * Resolved once when the class loads; getAccessibilityTime compares the day string with it to
     * leave out the date for today's programs.
     */
    public static final String todayText = ClientDictionary.getInstance().getString(AppResources.StringResources.today_text);

    public static final int PROGRAM_VIEW_TYPE = 0;
    public static final int ALPHA_TRANSPARENT = 0;
    public static final int ALPHA_OPAQUE = 255;
    public static final int FADE_DURATION_MS = 200;
    public static final int ONGOING_RECORDING_ANIMATION_DURATION_MS = 750;
    public static final int DEBUG_FLAG_TEXTVIEW_MAX_LINES = 2;
    public static final float DEBUG_FLAG_FONT_SIZE_PROPORTION = 0.5f;
    /**
     * Read once at class load; a null override counts as false, and when true every bound title
     * gets a prefix line of content flags.
     */
    public static final boolean DEBUG_DISPLAY_CONTENT_PROPERTY_FLAGS = Boolean.TRUE.equals(PrefOverrides.DebugOverrides.displayContentPropertyFlags());
    public final ChannelWithPrograms channel;
    public final List<ProgramItem> programs;
    public final EpgConfig timeline;
    public final EpgContracts.ContentView listener;
    public LayoutInflater inflater;
    /**
     * Both formats are created together on the first accessibility time lookup for a program that
     * is not on now.
     */
    public SimpleDateFormat hourFormat;
    public SimpleDateFormat hourMinuteFormat;

    public static EpgStyle getColors() {
        return colors;
    }

    /**
     * Constructor.
     *
     * @param channelItem The channel (Channel + Program data).
     * @param timeLine    The EPG timeline.
     * @param listener    Listener for this adapter.
     * @param context     Context.
     */
    public ProgramAdapter(ChannelWithPrograms channelItem, EpgConfig timeLine,
                          EpgContracts.ContentView listener, Context context) {
        channel = channelItem;
        // Every position in this adapter indexes into the list returned by getPrograms at
        // construction.
        programs = channelItem.getPrograms();
        this.timeline = timeLine;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // A single view type, so any recycled holder fits any position.
        return PROGRAM_VIEW_TYPE;
    }

    @Override
    public String toString() {
        return String.valueOf("Channel = " + channel);
    }

    /**
     * Get program by position in the list.
     * @param position Position.
     * @return Program item.
     */
    public ProgramItem getProgram(int position) {
        return programs.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, final int position) {
        ProgramItem pd = programs.get(position);
        holder.program = pd;
        // TBA programs and live sport events always show the formatted title; other programs show
        // their series name when it is valid and fall back to the formatted title.
        if (pd.isTbaProgram()) {
            setTextIfChanged(holder.titleView, TokenTranslationMaps.formatProgram("title", pd));
        } else {
            if (holder.program != null && holder.program.isLiveSportEvent()) {
                setTextIfChanged(holder.titleView, TokenTranslationMaps.formatProgram("title", pd));
            } else {

                final String seriesName = pd.getSeriesName();
                setTextIfChanged(holder.titleView, StringUtils.isValid(seriesName) ? seriesName : TokenTranslationMaps.formatProgram("title", pd));
            }
        }

        // Runs after the title is set because setFlags prefixes the text already in the view.
        if (DEBUG_DISPLAY_CONTENT_PROPERTY_FLAGS) {
            ProgramViewHolder.bindFlags(holder, holder.program);
        }


        // Reads the title just set, so it has to follow the title and flag steps.
        updateContentDescription(holder);

        //bind program badge
        holder.bindBadge();

        // Window edges in seconds: the timeline start, and that start plus the window length.
        long programStartTime = timeline.getStartTime();
        long programEndTime = programStartTime + timeline.getEpgWindowSeconds();

        // Candidates for the drawn length: the whole program, the part after the window start, and
        // the part before the window end. Example: window 1000 to 8200 and program 500 to 2300
        // give 1800, 1300 and 7700, the 1300 reflecting the 500 s that lie before the window.
        long visibleDuration = SegmentUtils.min(
                pd.getDuration(),
                pd.getEndTime() - programStartTime,
                programEndTime - pd.getStartTime());

        int displayWidth = timeline.durationToPixels(visibleDuration);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The width is set on every bind because a recycled view still carries the width of the
        // program it showed before.
        lp.width = displayWidth;
        holder.itemView.setLayoutParams(lp);

        // Current color when pointWithinSegment reports the clock inside the program, future color
        // otherwise.
        ColorStateList newColor = SegmentUtils.pointWithinSegment(TimeUtils.getCurrentTimeSeconds(), pd.getStartTime(), pd.getEndTime()) ?
                colors.getCurrentColor() : colors.getFutureColor();
        holder.titleView.setTextColor(newColor);

        // Clears any selected state left on a recycled view.
        holder.titleView.setSelected(false);
        // In focus mode the indent is always recalculated; in idle mode it is cleared while the
        // listener reports horizontal scrolling and recalculated otherwise, both without
        // animation.
        if (timeline.isAdjustTitleOnFocus()) {
            holder.updateProgress(false);
        } else if (timeline.isAdjustTitleOnIdle()) {
            if (listener.isHorizontallyScrolling()) {
                ProgramViewHolder.resetIndent(holder);
            } else {
                holder.updateProgress(false);
            }
        }

        // The lambda captures this binding's program, and each bind replaces the listener, so a
        // click reports the program shown now.
        holder.itemView.setOnClickListener(v -> listener.onProgramSelected(v, pd));
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the first parent's context and is reused for later holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(AppResources.LayoutRes.epg_program_item, parent, false);
        // Forced left-to-right so the left padding used for indents and the left badge drawable
        // stay on the left in right-to-left locales.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        return new ProgramViewHolder(view, timeline);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final ProgramViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts the shared pulse for a badge whose status is ongoing, since detaching removed
        // its listener.
        ProgramViewHolder.badgeOf(holder).onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ProgramViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removes only this badge's listener; the shared animator keeps running for other badges.
        ProgramViewHolder.badgeOf(holder).detachPulse();
    }
    @Override
    public void onViewRecycled(@NonNull ProgramViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels a pending status lookup and clears the badge before the view shows another
        // program.
        ProgramViewHolder.badgeOf(holder).onRecycled();
    }

    /**
     * Find the position of the program that has the specified time between its start and end time.
     *
     * @param time The time to find program.
     * @return Position of the program within the range. Or -1 if no program contains the time.
     */
    public int positionAtTime(long time) {
        // Linear scan with start inclusive and end exclusive: for programs 0–1800 and 1800–3600,
        // time 1800 gives position 1. The first match wins, and -1 comes back when the time falls
        // in a gap or outside the list.
        int position = 0;
        for (ProgramItem pd : programs) {
            if (pd.getStartTime() <= time && time < pd.getEndTime()) {
                return position;
            }
            position++;
        }
        return -1;

    }

    private void updateContentDescription(ProgramViewHolder holder) {
        // With accessibility off this returns at once, so the channel lookup below runs only when
        // it is on.
        if (!MessageBuilder.isAccessibilityEnabled()) {
            return;
        }
        // The channel can be null; then name and number are left out and the description is title
        // plus time.
        ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().getChannel(holder.program.getChannelId());
        StringBuilder sb = new StringBuilder();

        String programChannel = channelItem != null ?
                ClientDictionary.getInstance().getString(AppResources.StringResources.accessibility_epg_on_channel)
                        + channelItem.getName() : "";

        // The number is added only when the feature flag allows it and the channel's number is not
        // -1.
        String programNumber = channelItem != null && FeatureFlags.getShowChannelNumbers()
                && (channelItem.getChannelNumber() != -1L) ?
                " " + channelItem.getChannelNumber() : "";
        String programTime = getAccessibilityTime(holder.program);
        holder.titleView.setContentDescription(sb.append(holder.titleView.getText()).append(programChannel).append(programNumber).append(programTime).toString());
    }

    private String getAccessibilityTime(ProgramItem program) {
        long now = TimeUtils.getCurrentTimeSeconds();
        ClientDictionary cd = ClientDictionary.getInstance();
        // A running program is described as on now, without a clock time.
        if (SegmentUtils.pointWithinSegment(now, program.getStartTime(),
                program.getEndTime())) {
            return cd.getString(AppResources.StringResources.accessibility_epg_on_now);
        }
        // Both formats are created together, so checking one of them is enough.
        if (hourMinuteFormat == null) {
            hourFormat = new SimpleDateFormat("ha");
            hourMinuteFormat = new SimpleDateFormat("h ma");

        }
        StringBuilder sb = new StringBuilder(cd.getString(AppResources.StringResources.accessibility_epg_at_time));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(program.getStartTime() * 1000);
        // Minutes are included only when non-zero: in an English locale a 9:00 PM start gives
        // "9PM" and 9:05 PM gives "9 5PM", since "m" is not zero-padded.
        sb.append(calendar.get(Calendar.MINUTE) > 0 ? hourMinuteFormat.format(calendar.getTime()) : hourFormat.format(calendar.getTime()));
        String startDate = DateFormatUtils.timeToDayString(calendar.getTimeInMillis());
        // The day is appended after a comma unless its string equals today's text.
        if (!todayText.equals(startDate)) {
            sb.append(", ");
            sb.append(startDate);
        }
        return sb.toString();
    }

    /**
     * Compares trimmed strings so a title that differs only in surrounding whitespace is not set
     * again; text must not be null.
     */
    private void setTextIfChanged(TextView tv, String text) {
        String existingValue = tv.getText().toString();
        String trimmed1 = existingValue.trim();
        String trimmed2 = text.trim();

        if (!trimmed1.equals(trimmed2)) {
            tv.setText(text);
        }
    }

    /**
     * Wraps one program cell; the item view itself is the title TextView, and the holder keeps the
     * last bound program for progress and badge updates.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        // epg timeline for handling animation for onNow indicator
        public EpgConfig timeline;
        public ProgramItem program;
        public RecordingBadge badge;

        /**
         * Constructor
         *
         * @param itemView ViewRoot of this view holder
         * @param timeLine EPG Timeline
         */
        public ProgramViewHolder(View itemView, EpgConfig timeLine) {
            super(itemView);
            titleView = (TextView) itemView;
            timeline = timeLine;
            badge = new RecordingBadge(titleView);
            // Starts the badge in its empty state, which shows the style's default left drawable.
            RecordingBadge.resetBadge(badge);
        }

        public static void bindFlags(ProgramViewHolder holder, ProgramItem program) {
            holder.setFlags(program);
        }

        public static RecordingBadge badgeOf(ProgramViewHolder holder){
            return holder.badge;
        }

        public static void resetIndent(ProgramViewHolder holder) {
            holder.clearIndent();
        }

        private void clearIndent() {
            applyIndent(0, false);
        }

        /**
         * ArgbEvaluator interpolates each color channel instead of the raw int; auto-cancel stops
         * a fade still running on the same view when a new one starts.
         */
        private void fadeTextColor() {
            final TextView tv = titleView;
            int originalColor = tv.getTextColors().getDefaultColor();
            ObjectAnimator colorAnimation = ObjectAnimator.ofInt(tv, "textColor",
                    AppResources.ColorIds.transparent, originalColor)
                    .setDuration(FADE_DURATION_MS);
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.setAutoCancel(true);
            colorAnimation.start();
        }

        /**
         * Bind program badge
         * - this method is needed during binding so ViewHolder can work with the assigned program
         */
        public void bindBadge(){
            badge.bind(program);
        }

        /**
         * Padding is the style's default left padding plus the indent, and is only written when it
         * changes, so the fade runs only on a real move.
         */
        private void applyIndent(int indent, boolean animate) {
            final int padding = getColors().getDefaultLeftPadding();
            int newPaddingLeft = padding + indent;
            if (titleView.getPaddingLeft() != newPaddingLeft) {
                titleView.setPadding(newPaddingLeft, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
                if (animate) {
                    //animate title color from transparent to its default color
                    fadeTextColor();
                }
            }
        }

        /**
         * Acts only in one of the three title-adjusting modes, and indents only while the
         * timeline's current time lies strictly inside the program. Example: program 900 to 2700,
         * timeline start 1000, current 1600: the later of 900 and 1000 is 1000, so 600 seconds are
         * turned into pixels for the indent.
         */
        public void updateProgress(boolean animate) {
            if (timeline.isAutoAdjustProgramTitle() || timeline.isAdjustTitleOnIdle() || timeline.isAdjustTitleOnFocus()) {
                if (program.getEndTime() > timeline.getCurrentTime() && timeline.getCurrentTime() > program.getStartTime()) {
                    final long leftmostDeterminant = Math.max(program.getStartTime(), timeline.getStartTime());
                    long elapsedTimeSeconds = timeline.getCurrentTime() - leftmostDeterminant;

                    // Zero elapsed seconds means the current time sits on the left edge, so the
                    // indent is cleared without animation.
                    if (elapsedTimeSeconds != 0) {
                        applyIndent(timeline.durationToPixels(elapsedTimeSeconds), animate);
                    } else {
                        applyIndent(0, false);
                    }
                } else {
                    clearIndent();
                }
            }
        }

        /**
         * Builds a small first line of flags and places the existing title under it.
         */
        private void setFlags(ProgramItem program) {
            if (program == null) return;
            ProgramData pd = program.getData();
            // Both durations are formatted even when their flags are off; only the enabled ones
            // are appended.
            String timeshiftDur = String.format(getColors().getTimeshiftFlagFmt(), TimeUtils.getElapsedTimeSecInFormatHHMMwithSeparator(pd.timeshift_duration));
            String catchUpDur = String.format(getColors().getCatchupFlagFmt(), TimeUtils.getElapsedTimeSecInFormatHHMMwithSeparator(pd.catchup_duration));
            String recordingFlag = "";
            if (pd.is_recording_enabled) {
                recordingFlag = PlayableContent.isProgramOohNdvrPlaybackEnabled(pd) ? getColors().getRecordingFlag() : getColors().getRecordingIhOnlyFlag();
            }
            SpannableStringBuilder flags = new SpannableStringBuilder();
            // The span covers everything appended so far, flags and newline included, so only that
            // line is drawn at half size; the title appended next keeps full size.
            flags.append(pd.is_startover_enabled ? getColors().getStartOverFlag() : "")
                    .append(" ").append(recordingFlag)
                    .append(" ").append(pd.is_catchup_enabled ? catchUpDur : "")
                    .append(" ").append(pd.is_timeshift_enabled ? timeshiftDur : "").append(" ")
                    .append("\n")
                    .setSpan(new RelativeSizeSpan(DEBUG_FLAG_FONT_SIZE_PROPORTION), 0, flags.length(), 0);
            flags.append(titleView.getText());

            titleView.setMaxLines(DEBUG_FLAG_TEXTVIEW_MAX_LINES);
            titleView.setText(flags, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Recording status badge shown next to a program title.
     */
    public static class RecordingBadge {
        /**
         * Static, so one animator drives the pulse for every badge; each ongoing badge adds its
         * own listener that copies the animated alpha onto its icon.
         */
        public static ValueAnimator pulseAnimator;
        public String status;
        public TextView view;
        /**
         * Status lookup in flight for this badge; replaced on each bind and cancelled on recycle.
         */
        public Subscription badgeSubscription;
        public Drawable icon;
        /**
         * Non-null while this badge is registered on the shared animator; startPulse checks it so
         * the same badge never adds a second listener.
         */
        public ValueAnimator.AnimatorUpdateListener pulseListener;
        public RecordingBadge(TextView tv){
            this.status = null;
            this.icon = null;
            this.pulseListener = null;
            this.view = tv;
        }

        public static void resetBadge(RecordingBadge rb){
            rb.clearBadge();
        }

        private void unsubscribe(){
            if(badgeSubscription != null) {
                badgeSubscription.unsubscribe();
                badgeSubscription = null;
            }
        }

        /**
         * Stops the shared animator and drops all listeners at once; the next startPulseAnimation
         * creates a fresh one.
         */
        public static void stopPulse(){
            final ValueAnimator pAnimator = pulseAnimator;
            if (pAnimator != null) {
                pAnimator.cancel();
                pAnimator.removeAllUpdateListeners();
                pulseAnimator = null;
            }
        }

        private void clearBadge(){
            setStatus("");
        }

        /**
         * Creates the shared animator if needed before adding this badge's listener.
         */
        private void startPulse(){
            if(pulseListener != null)
                return;
            startPulseAnimation();

            // pulseAnimator is static and shared by all badges
            pulseListener = (ValueAnimator animation) -> {
                int value = (Integer) animation.getAnimatedValue();
                if (icon != null){
                    icon.setAlpha(value);
                }
            };
            pulseAnimator.addUpdateListener(pulseListener);
        }

        private void showRecordedIcon(){
            if(icon == null) {
                // mutate gives this badge its own drawable state, so pulse alpha changes stay off
                // other uses of the same icon resource.
                icon = view.getContext().getResources().getDrawable(AppResources.DrawableIds.icon_recorded).mutate();
            }
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            startPulse();
        }

        private void startPulseAnimation(){
            if (pulseAnimator != null){
                return;
            }

            // Alpha runs from 0 to 255 and back, 750 ms each way, repeating until stopPulse
            // cancels it.
            ValueAnimator pa = ValueAnimator.ofInt(ALPHA_TRANSPARENT, ALPHA_OPAQUE);
            pa.setRepeatCount(ValueAnimator.INFINITE);
            pa.setRepeatMode(ValueAnimator.REVERSE);
            pa.setDuration(ONGOING_RECORDING_ANIMATION_DURATION_MS);
            pa.start();
            pulseAnimator = pa;
        }

        private void removePulseListener(){
            if(pulseListener != null) {
                if (pulseAnimator != null) {
                    pulseAnimator.removeUpdateListener(pulseListener);
                }
                pulseListener = null;
            }
        }

        public void detachPulse(){
            removePulseListener();
        }

        public void onRecycled(){
            unsubscribe();
            clearBadge();
        }

        public void onAttached(){
            if("ongoing".equalsIgnoreCase(status)){
                startPulse();
            }
        }

        public void bind(ProgramItem pi){
            // Drops any earlier lookup first so a late result for a previous program cannot
            // overwrite this one.
            unsubscribe();

            if (pi != null && pi.isRecordingEnabled()) {
                // Deferred so the recording lookup runs on the computation scheduler at
                // subscription; the status arrives on the main thread, a program without an entry
                // yields an empty status, and errors are only logged, leaving the badge as it was.
                badgeSubscription = Single.defer(() -> {
                    RecordingInfo recInfo = new RecordingInfo(ContentDataMapper.fromProgram(pi.getData()), RecordingManager.INSTANCE);
                    RecordingInfo.RecordingEntry recEntry = recInfo.calculateEarliestRecordingEntry();
                    return Single.just(recEntry != null ? recEntry.getStatus() : "");
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                status -> {this.setStatus(status);},
                                error -> AppLogger.getLog().e("ProgramAdapter", "Error loading badge: " + error)
                        );
            }
            else{
                clearBadge();
            }

        }

        /**
         * Status starts as null, so the first clearBadge from the constructor still reaches the
         * switch and sets the default drawable.
         */
        private void setStatus(String st){
            //don't update the badge if we already have the status
            if(st.equalsIgnoreCase(status))
                return;
            status = st;

            // "ongoing" shows the pulsing icon, "completed" and "scheduled" a static recorded icon
            // without pulse, and anything else, including the empty string, the default drawable.
            switch(st){
                case "ongoing":
                    showRecordedIcon();
                    break;
                case "completed":
                case "scheduled":
                    removePulseListener();
                    view.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableIds.icon_recorded, 0, 0, 0);
                    break;
                default:
                    removePulseListener();
                    view.setCompoundDrawables(getColors().getDefaultLeftDrawable(), null, null, null);
                    break;
            }
        }
    }
}
