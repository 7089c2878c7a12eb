/*
 * Holds a span of time in epoch seconds together with the programs assigned to it; the end is
 * derived as start plus duration. Callers add programs, can sort them by linked channel number,
 * and can test times or other spans against the window through SegmentUtils.
 */
package app.preview;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.catalog.SegmentUtils;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents a Span of time, and any programs which have airing through it.
 */
public class TimeWindow {
    public final long startTime;
    public final int durationSeconds;
    public String title;
    public List<ContentData> programs = new ArrayList<ContentData>();

    /**
     *
     * @param startEpochTime start time in epoch seconds
     * @param secondsLong how long the window should be
     */
    public TimeWindow(final long startEpochTime, final int secondsLong) {
        this.startTime = startEpochTime;
        this.durationSeconds = secondsLong;
    }

    /**
     * For a start of 3600 and a duration of 1800, the end is 5400.
     */
    public long getEndTime(){
        return startTime + durationSeconds;
    }

    public List<ContentData> getPrograms() {
        // Returns the list itself, so changes made through it affect this window.
        return programs;
    }

    public long getStartTime(){
        return startTime;
    }

    public void sortPrograms() {
        // An empty program list returns here without sorting.
        if(StringUtils.isEmpty(programs)){
            return;
        }

        // Sorts ascending by linked channel number; Collections.sort is stable, so programs with
        // the same number keep their insertion order.
        Collections.sort(programs, new Comparator<ContentData>() {
            @Override
            public int compare(final ContentData lhs, final ContentData rhs) {
                // By linked channel number
                return Long.compare(lhs.getProgramData().linked_channel_number,
                        rhs.getProgramData().linked_channel_number);
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public boolean isEmpty() {
        return programs.isEmpty();
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Times are multiplied by 1000 because the formatter takes milliseconds.
        return "Window " + TimeUtils.getDateInFormatHMM(startTime * 1000L) +
                " - " + TimeUtils.getDateInFormatHMM(getEndTime() * 1000L);
    }

    public void addProgram(final ContentData program) {
        this.programs.add(program);
    }

    public boolean containsTime(final long time) {
        // How the window's boundaries are treated is decided by SegmentUtils.
        return SegmentUtils.pointWithinSegment(time, startTime, getEndTime());
    }

    public boolean overlaps(final long windowStart, final long windowEnd) {
        return SegmentUtils.segmentsIntersect(windowStart, windowEnd, startTime, getEndTime());
    }
}
