/*
 * Draws the horizontal time ruler above an EPG grid: a RecyclerView of equal-width time slots, a
 * date label and a live marker, all placed from the shared EpgConfig. The host calls init first to
 * store the listener and config and build the day labels, then initLayout to attach the adapter,
 * which reads that config. scrollToTime aligns the ruler to a time by slot index plus pixel
 * offset, moves the live marker and re-pads the visible slot labels. The date label follows
 * program selection on non-TV devices and scroll time on TV devices. The view consumes all touch
 * input, so it only moves when told to.
 */
package com.symerex.client.connect.core.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.DeviceType;

import app.core.AppResources;
import app.epg.EpgConfig;
import app.epg.EpgContracts;
import app.epg.ProgramItem;
import app.logging.AppLogger;
import app.content.catalog.DateFormatUtils;
import app.dictionary.ClientDictionary;
import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EpgTimelineView extends RelativeLayout implements EpgContracts.TimeAreaView {
    public static final String TAG = EpgTimelineView.class.getSimpleName();
    public RecyclerView timelineView;
    public TextView currentDateView;
    public ImageView liveIndicatorView;
    public List<String> dayLabels = new ArrayList<>();
    /**
     * Fixed once at construction; dayLabelFor counts whole days from this instant to choose a
     * label.
     */
    public final long midnightMillis = TimeUtils.getCurrentDayMidnightTimeMillis();
    public EpgConfig epgConfig;
    public EpgContracts.EpgViewListener listener;
    /**
     * Shared with TimeAdapter.bindTime, which resets it to each slot's start before reading the
     * minute.
     */
    public Calendar calendar = Calendar.getInstance();

    public EpgTimelineView(Context context) {
        super(context);
        setupViews();
    }

    public EpgTimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public EpgTimelineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        inflate(getContext(), AppResources.LayoutRes.epg_timeline_view, this);
        timelineView = findViewById(AppResources.Ids.timeline);
        currentDateView = findViewById(AppResources.Ids.current_date);
        liveIndicatorView = findViewById(AppResources.Ids.live_indicator);
        // Keeps the ruler out of focus traversal.
        timelineView.setFocusable(false);
        // Outside Fire TV, the ruler and all its children are hidden from accessibility services.
        if (AppManager.getDeviceType() != DeviceType.FIRE_TV) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    public void init(EpgContracts.EpgViewListener listener, EpgConfig config) {
        // Must run before initLayout, because the adapter and updateLiveIndicator both read
        // epgConfig.
        this.listener = listener;
        this.epgConfig = config;
        buildDayLabels();
    }

    @Override
    public void initLayout(LayoutInflater inflater) {
        timelineView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        timelineView.setAdapter(new TimeAdapter(getContext(), epgConfig));
        updateLiveIndicator();
    }

    @Override
    public void onProgramSelected(ProgramItem program) {
        if (!epgConfig.isTvDevice()) {
            updateDateLabel(program.getStartTime());
        }
    }

    @Override
    public void refreshView() {
        timelineView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void scrollToTime(long timeSecs) {
        // Slot index plus a sub-slot pixel shift: with snap 1800 s, a time 4500 s after the start
        // time gives position 2, and if timeSecs % 1800 is 900 at 0.1 px/s, the slot is shifted 90
        // px left.
        int position = timeToPosition(timeSecs);
        long timeOffsetSecs = timeSecs % (long) epgConfig.getDefaultSnapSeconds();

        int timeOffset = (int) (timeOffsetSecs * epgConfig.getPixelsPerSecond());
        ((LinearLayoutManager) timelineView.getLayoutManager()).scrollToPositionWithOffset(position, -timeOffset);

        updateLiveIndicator();
        // Posted rather than called directly, because updatePadding reads each item's left edge,
        // which reflects the new scroll only after layout has run.
        post(this::updateTimePadding);
        // On TV the date follows the scroll time; on other devices onProgramSelected sets it
        // instead.
        if(epgConfig.isTvDevice()) {
            updateDateLabel(timeSecs);
        }
    }

    @Override
    public void updateLiveIndicator() {
        long currentPos = epgConfig.getNowSeconds();
        // Hidden when now falls before the current time or after the viewport end.
        if (epgConfig.getCurrentTime() > currentPos || currentPos > epgConfig.getViewportEnd()) {
            liveIndicatorView.setVisibility(INVISIBLE);
        } else {
            long diffInSeconds = (currentPos - epgConfig.getCurrentTime());
            int displayPos = (int) (epgConfig.getPixelsPerSecond() * diffInSeconds);
            ViewGroup.MarginLayoutParams liveIndicatorParams =
                    (ViewGroup.MarginLayoutParams) liveIndicatorView.getLayoutParams();
            // Centres the marker on now: at 0.2 px/s and 600 s past the current time, x is 120,
            // and a 20 px marker gets a left margin of 110.
            liveIndicatorParams.leftMargin = displayPos - liveIndicatorView.getMeasuredWidth() / 2;
            liveIndicatorView.setLayoutParams(liveIndicatorParams);
            liveIndicatorView.setVisibility(VISIBLE);
        }
    }

    private void updateTimePadding() {
        for (int index = 0; index < timelineView.getChildCount(); index++) {
            View viewToUpdatePadding = timelineView.getChildAt(index);
            // Children without a holder are skipped.
            TimeViewHolder timeViewToUpdate = (TimeViewHolder) timelineView.findContainingViewHolder(viewToUpdatePadding);
            if (timeViewToUpdate != null) {
                timeViewToUpdate.updatePadding();
            }
        }
    }

    private void updateDateLabel(long timeSecs) {
        setTextIfChanged(currentDateView, dayLabelFor(timeSecs * 1000L));
    }

    private void buildDayLabels() {
        long midnight = TimeUtils.getCurrentTimeMillis();
        // Index 0 is an empty label; indices 1 to 8 hold day strings for the base time plus i
        // days, so nine entries cover day offsets 0 to 8.
        dayLabels.add("");
        for (int i = 1; i < 9; ++i) {
            long nextStart = (long) i * 86400000 + midnight;
            dayLabels.add(DateFormatUtils.timeToDayString(nextStart));
        }
    }

    private void setTextIfChanged(TextView epgChannelHeader, String label) {
        // Skips setText when the label already matches, so repeated scrolls within one day leave
        // the view untouched.
        if (!epgChannelHeader.getText().toString().equals(label)) {
            epgChannelHeader.setText(label);
        }
    }

    private int timeToPosition(long timeSecs) {
        // Integer division: with snap 1800 s, a time 4500 s after the start time maps to slot 2.
        return (int) ((timeSecs - epgConfig.getStartTime()) / epgConfig.getDefaultSnapSeconds());
    }

    private String dayLabelFor(long time) {
        // Whole days since midnightMillis, with negatives clamped to 0; for example 1.5 days gives
        // index 1, and anything past index 8 is formatted directly after a warning.
        int day = Math.max((int) (time - midnightMillis) / 86400000, 0);
        if (day < dayLabels.size()) {
            return dayLabels.get(day);
        }
        AppLogger.getLog().w(TAG, "Display time out of predefined scope, time: " + time);
        return DateFormatUtils.timeToDayString(time);
    }

    public class TimeAdapter extends RecyclerView.Adapter<TimeViewHolder> {
        public final SimpleDateFormat hourFormat;
        public final SimpleDateFormat minuteFormat;
        public final LayoutInflater inflater;
        public final EpgConfig epgConfig;

        public TimeAdapter(Context context, EpgConfig config) {
            epgConfig = config;
            hourFormat = new SimpleDateFormat("h a");
            minuteFormat = new SimpleDateFormat("h:m a");
            inflater = LayoutInflater.from(context);
        }

        private void bindTime(TextView view, int position) {
            // Slot start is the start time plus snap times position; position 3 with snap 1800 s
            // is 5400 s after the start, then converted to milliseconds.
            long timeSecs = epgConfig.getDefaultSnapSeconds() * position;
            long startTimeMillis = (epgConfig.getStartTime() + timeSecs) * 1000L;
            if (isOnNow(startTimeMillis)) {
                view.setText(ClientDictionary.getInstance().getString(AppResources.StringResources.on_now_text));
            } else {
                calendar.setTimeInMillis(startTimeMillis);
                // A slot starting on the hour uses the hour-only format; any non-zero minute
                // switches to the hour-and-minute format.
                view.setText(((calendar.get(Calendar.MINUTE) > 0) ?
                        minuteFormat :
                        hourFormat).format(calendar.getTime()));
                // Only with voice-over on and on Fire TV is each time label made accessible, kept
                // unfocusable and given the dictionary description.
                if (AppManager.getModels().getVoiceOver().isEnabled() && (AppManager.getDeviceType() == DeviceType.FIRE_TV)) {
                    view.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                    view.setFocusable(false);
                    view.setContentDescription(ClientDictionary.getInstance().getString(AppResources.StringResources.accessibility_on));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Rounds up so a partial final slot still gets an item: a 1000 s window with 300 s
            // snap gives ceil(3.33) = 4.
            return (int) Math.ceil((float) epgConfig.getEpgWindowSeconds() / epgConfig.getDefaultSnapSeconds());
        }

        @Override
        public void onBindViewHolder(TimeViewHolder holder, int position) {
            bindTime(holder.timeText, position);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Every slot is the same width: 1800 s at 6 s/px gives 300 px.
            layoutParams.width =(int)(epgConfig.getDefaultSnapSeconds() / epgConfig.getSecondsPerPixel());
            holder.itemView.setLayoutParams(layoutParams);
        }

        @Override
        public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TimeViewHolder(inflater.inflate(AppResources.LayoutRes.epg_time_item, parent, false));
        }

        private boolean isOnNow(long startTimeMillis) {
            final long deviceTimeMillis = TimeUtils.getCurrentTimeMillis();
            // Half-open range: device time equal to the slot start counts as on now, while device
            // time equal to the next slot's start does not.
            return startTimeMillis <= deviceTimeMillis && deviceTimeMillis < startTimeMillis + epgConfig.getDefaultSnapSeconds() * 1000L;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so the ruler is never dragged directly.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting all events keeps touches from reaching the inner RecyclerView.
        return true;
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView debugDateText;

        public TimeViewHolder(View view) {
            super(view);
            timeText = view.findViewById(AppResources.Ids.time_text);
            debugDateText = view.findViewById(AppResources.Ids.debug_date);
        }

        /**
         * When auto-adjust is on, an item partly scrolled past the left edge pads its text by the
         * hidden width so the label stays in view, for example left -40 gives padding 40;
         * otherwise padding returns to 0.
         */
        private void updatePadding() {
            int leftPadding = 0;
            if (!epgConfig.isAutoAdjustTimelineTitle()) {
                return;
            }
            int currentLeftPadding = timeText.getPaddingLeft();
            if (itemView.getLeft() < 0) {
                leftPadding = itemView.getLeft() * -1;
            }
            if (leftPadding != currentLeftPadding) {
                timeText.setPadding(leftPadding, 0, 0, 0);
            }
        }
    }
}
