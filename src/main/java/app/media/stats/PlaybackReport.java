/*
 * Accumulates metrics for one media playback: callers set scalar fields through setters and append
 * samples (bitrates, buffer durations, download times, playlist items, variants) through add
 * methods, and the getters turn them into report text. Sentinels mark unknown data, -1 for numbers
 * and "NA" for strings, and the getters map -1 and empty lists to NA. Only the two buffer-duration
 * lists are synchronized lists; getBufferDurations and getTotalPlaybackBufferDuration hold that
 * list's lock while iterating. Recording a firmware error also switches event and log level to
 * their error values.
 */
package app.media.stats;

import android.os.Build;

import com.symerex.client.connect.core.media.constants.MediaConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackReport
{
	/**
	 * Starts as the ACCESS event; setFirmwareErrorMessage overwrites it with ERROR.
	 */
	public String event =  MediaConstants.MEDIA_EVENT.ACCESS.toString();
	/**
	 * Moves from CORE to ERROR together with event when a firmware error is recorded.
	 */
	public String logLevel = MediaConstants.LOG_LEVEL.CORE.toString();

	/**
	 * String fields default to the same text as NOT_AVAILABLE, so unset values print as not
	 * available.
	 */
	public String inventoryID = "NA";
	public String url = "NA";
	public String name = "NA";
	public String mediaType = "NA";
	public String networkStart = "NA";
	public String networkEnd = "NA";
	public String networkName = "NA";
	/**
	 * -1 means unknown; getPlayCount, getBatteryLevel and getSignalStrength report it as NA, while
	 * 0 is printed as a number.
	 */
	public int playCount = -1;
	public int batteryLevel = -1;
	/**
	 * Timings default to 0 and their getters return the raw long with no NA mapping.
	 */
	public long startupTime = 0;
	public long duration = 0;
	public int signalStrength = -1;
	/**
	 * Synchronized wrappers make single add, size and clear calls atomic, but iterating still
	 * needs the list's lock, as getBufferDurations and getTotalPlaybackBufferDuration take it.
	 */
	public List<Long> bufferDurations = Collections.synchronizedList(new ArrayList<Long>());
	public List<Long> programBufferDurations = Collections.synchronizedList(new ArrayList<Long>());
	public String mediaPlayer = MediaConstants.MEDIA_PLAYER.NATIVE.toString();
	public String mediaDecoder = MediaConstants.MEDIA_DECODER.NATIVE.toString();
	public String startType = MediaConstants.MEDIA_START_TYPE.NORMAL.toString();
	public String finishType = MediaConstants.MEDIA_FINISH_TYPE.USER.toString();
    public String userProfile = "NA";
    public String rightsMgmtMode = "NA";

	/**
	 * IDs and durations are appended together by addPlaylistItem, so equal indexes belong to the
	 * same playlist item.
	 */
	public boolean isClientSidePlaylist = false;
	public List<Integer> playlistIDs = new ArrayList<Integer>();
	public List<Integer> playlistDurations = new ArrayList<Integer>();

    /**
     * -1 means unknown and getBufferCapacity reports it as NA.
     */
    public int bufferCapacity = -1;
    /**
     * Variant name to count: addVariant registers a name at 0 and incrementVariant raises it for
     * registered names only.
     */
    public Map<String, Integer> variantMap = new HashMap<String, Integer>();
	/**
	 * Raised by every incrementVariant call, including for variants never registered with
	 * addVariant.
	 */
	public int variantSwitchCount = 0;
    /**
     * Holds the time from the first addVariant call for a name; later calls for the same name
     * leave it unchanged.
     */
    public Map<String, Long> variantTimes = new HashMap<String, Long>();
	/**
	 * Last bitrate passed to incrementVariant for a registered variant; getFormattedAvgBitrate
	 * treats it as Kbps.
	 */
	public long avgBitrate = 0;
	/**
	 * Starting at -1 lets the first incrementVariant with any non-negative time become the best
	 * known variant.
	 */
	public long bestKnownVariantTime = -1;
	public String bestKnownVariant = "NA";
	public long bytesReceived = 0;
    /**
     * Built per instance from the device's API level, for example android28 on API 28.
     */
    public String platform = "android" + Build.VERSION.SDK_INT;
	/**
	 * -1 means no error and getErrorCode reports it as NA.
	 */
	public long errorCode = -1;
    public String firmwareErrorMsg = "NA";
    public String userErrorMsg = "NA";

    /**
     * These plain lists are printed in full, comma separated, by their getters.
     */
    public List<Integer> bufferFillEvents = new ArrayList<Integer>();
    public List<Integer> bitrates = new ArrayList<Integer>();
    public List<Integer> downloadTimes = new ArrayList<Integer>();

    /**
     * Sentinel text returned by getters when a value is unknown or a list is empty.
     */
    public static final String NOT_AVAILABLE = "NA";

	public void addBitrate(int bitrate)
	{
		this.bitrates.add(bitrate);
	}

	public void addBufferDuration(long bufferDuration)
	{
		this.bufferDurations.add(bufferDuration);
	}

	public void addBufferFillEvent(int bufferSize)
	{
		this.bufferFillEvents.add(bufferSize);
	}

	public void addDownloadTime(int downloadTime)
	{
		this.downloadTimes.add(downloadTime);
	}

	/**
	 * Appends to both playlist lists in one call so IDs and durations stay index-aligned.
	 */
	public void addPlaylistItem(int id, int duration)
	{
		playlistIDs.add(id);
		playlistDurations.add(duration);
	}

	public void addProgramBufferDuration(long programBufferDuration)
	{
		this.programBufferDurations.add(programBufferDuration);
	}

	/**
	 * Registers a variant with a count of 0 and stores its first-seen time; repeat calls for a
	 * known name are ignored, so the original time is kept.
	 */
	public void addVariant(String variant, long time)
	{
    	if (!this.variantMap.containsKey(variant))
	    {
    		this.variantMap.put(variant, 0);
    		this.variantTimes.put(variant, time);
	    }
    }

	public long getAvgBitrate() { return avgBitrate; }
	public String getBatteryLevel() { return (batteryLevel != -1) ? Integer.toString(batteryLevel) : NOT_AVAILABLE; }
	public String getBestKnownVariant() { return bestKnownVariant; }

    /**
     * Joins all bitrates in insertion order, e.g. 800, 1200, 2400 gives "800,1200,2400"; empty
     * gives NA.
     */
    public String getBitrates()
    {
        String bitrateString = NOT_AVAILABLE;
        int n = bitrates.size();
        if (n > 0)
        {
        	StringBuffer buffer = new StringBuffer();
        	for (int i=0; i<n; i++)
	        {
        		buffer.append(bitrates.get(i));
        		// Comma goes only between items, never after the last one.
        		if (i < n-1) buffer.append(',');
	        }
	        bitrateString = buffer.toString();
        }
        return bitrateString;
    }

    public String getBufferCapacity() { return (bufferCapacity != -1) ? Integer.toString(bufferCapacity) : NOT_AVAILABLE; }

    /**
     * Returns at most the first ten buffer durations, comma separated, or NA when none were
     * recorded.
     */
    public String getBufferDurations()
    {
    	String durationString = NOT_AVAILABLE;
	    // Holding the list's lock keeps adds from other threads from changing it during iteration.
	    synchronized (bufferDurations)
	    {
		    int n = bufferDurations.size();
		    if (n > 0)
			{
				StringBuffer buffer = new StringBuffer();
				int index = 1;
				int maxReportSize = 10;
				for (Long bufferDuration : bufferDurations)
				{
					// Stops after the tenth entry; later durations are left out of this text but
					// still count in getPlaybackBufferCount and the total.
					if (index > maxReportSize) break;
					buffer.append(bufferDuration);
					// Comparing with min(n, 10) leaves the last printed entry without a comma:
					// with 12 entries index 10 is last printed, with 3 entries index 3 is.
					if (index < Math.min(n, maxReportSize)) buffer.append(',');
					index++;
				}
				durationString = buffer.toString();
			}
	    }
	    return durationString;
    }

    /**
     * Same full comma join as getBitrates, over buffer fill sizes, or NA when empty.
     */
    public String getBufferFillEvents()
    {
        String eventString = NOT_AVAILABLE;
	    int n = bufferFillEvents.size();
	    if (n > 0)
	    {
		    StringBuffer buffer = new StringBuffer();
		    for (int i = 0; i < n; i++)
		    {
		    	buffer.append(bufferFillEvents.get(i));
			    if (i < n - 1) buffer.append(',');
		    }
		    eventString = buffer.toString();
	    }
	    return eventString;
    }

	public long getBytesReceived() { return bytesReceived; }

    /**
     * Joins all download times in insertion order, comma separated, or NA when empty.
     */
    public String getDownloadTimes()
    {
        String bitrateString = NOT_AVAILABLE;
        int n = downloadTimes.size();
        if (n > 0)
        {
            StringBuffer buffer = new StringBuffer();
            for (int i=0; i<n; i++)
            {
                buffer.append(downloadTimes.get(i));
                if (i < n-1) buffer.append(',');
            }
            bitrateString = buffer.toString();
        }
        return bitrateString;
    }

	public long getDuration() { return duration; }

	public String getErrorCode() { return (errorCode != -1) ? Long.toString(errorCode) : NOT_AVAILABLE; }
    public String getEvent() { return event; }
	public String getFinishType() { return finishType; }
	public String getFirmwareErrorMsg() { return firmwareErrorMsg; }
	/**
	 * Above 1000 the value is shown in Mbps with two decimals, e.g. 2500 gives "2.50 Mbps"; 1000
	 * and below stay in Kbps, e.g. "1000 Kbps". The decimal separator follows the default locale.
	 */
	public String getFormattedAvgBitrate()
	{
		String formattedBitrate;
		if (avgBitrate > 1000)
		{
			formattedBitrate = String.format("%.2f Mbps", avgBitrate / 1000.0);
		}
		else
		{
			formattedBitrate = String.format("%d Kbps", avgBitrate);
		}
		return formattedBitrate;
	}

    public String getInventoryID() { return inventoryID; }
    /**
     * Returns "true" or "false", never NA.
     */
    public String getIsClientSidePlaylist() { return Boolean.toString(isClientSidePlaylist); }
    @SuppressWarnings("unused")
	public String getLogLevel() { return logLevel; }
    public String getMediaDecoder() { return mediaDecoder; }
	public String getMediaPlayer() { return mediaPlayer; }
	public String getMediaType() { return mediaType; }
	public String getName() { return name; }
	public String getNetworkEnd() { return networkEnd; }
	public String getNetworkName() { return networkName; }
	public String getNetworkStart() { return networkStart; }
	public String getPlatform() { return platform; }

	/**
	 * The counter to track the number of plays for a media asset
	 *
	 * @return String
	 */
	public String getPlayCount() { return (playCount != -1) ? Integer.toString(playCount) : NOT_AVAILABLE; }

	/**
	 * Counts every recorded playback buffer duration, not only the ten getBufferDurations prints.
	 */
	public int getPlaybackBufferCount() { return bufferDurations.size(); }

    /**
     * A running counter compared with the list size leaves the last duration without a comma; NA
     * when empty.
     */
    public String getPlaylistDurations()
    {
        String durationString = NOT_AVAILABLE;
        if (!playlistDurations.isEmpty())
        {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (Integer duration : playlistDurations)
            {
                buffer.append(duration);
                i++;
                if (i < playlistDurations.size()) buffer.append(',');
            }
            durationString = buffer.toString();
        }
        return durationString;
    }

    /**
     * Joins playlist IDs the same way as getPlaylistDurations, in insertion order, or NA when
     * empty.
     */
    public String getPlaylistIDs()
    {
        String idString = NOT_AVAILABLE;
        if (!playlistIDs.isEmpty())
        {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (Integer index : playlistIDs)
            {
                buffer.append(index);
                i++;
                if (i < playlistIDs.size()) buffer.append(',');
            }
            idString = buffer.toString();
        }
        return idString;
    }

	/**
	 * Counts program buffer durations recorded since the last resetProgramBufferDuration.
	 */
	public int getProgramBufferCount() { return programBufferDurations.size(); }
    public String getRightsMgmtMode() { return rightsMgmtMode; }

	public String getSignalStrength() { return  (signalStrength != -1 ) ? Integer.toString(signalStrength) : NOT_AVAILABLE; }

    public String getStartType() { return startType; }
	public long getStartupTime() { return startupTime; }

	/**
	 * Sums every playback buffer duration under the list's lock, not only the ten that are
	 * printed; returns 0 when empty.
	 */
	public long getTotalPlaybackBufferDuration()
	{
		long duration = 0;
		synchronized (bufferDurations)
		{
			if (bufferDurations.isEmpty()) return duration;
			for (Long bufferDuration : bufferDurations)
			{
				duration += bufferDuration;
			}
		}
		return duration;
	}

	/**
	 * Sums program buffer durations recorded since the last reset, or 0 if none.
	 */
	public long getTotalProgramBufferDuration()
	{
		long totalDuration = 0;
		if (programBufferDurations.isEmpty()) return totalDuration;
		for (Long duration : programBufferDurations)
		{
			totalDuration += duration;
		}
		return totalDuration;
	}

	public String getUrl() { return url; }
	public String getUserErrorMsg() { return userErrorMsg; }
    public String getUserProfile() { return userProfile; }
    /**
     * Returns the field itself, so changes made by the caller show up in this report and in
     * getVariants.
     */
    public Map<String, Integer> getVariantMap() { return variantMap; }

    /**
     * Prints each variant as name:count joined by commas, e.g. "hd:2,sd:0"; the order follows
     * HashMap iteration, not registration order. NA when no variant was registered.
     */
    public String getVariants()
    {
        String variantString = NOT_AVAILABLE;
        int n = variantMap.size();
        if (!variantMap.isEmpty())
        {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
	        for (String key : variantMap.keySet())
	        {
		        buffer.append(key);
		        buffer.append(':');
		        buffer.append(variantMap.get(key));
		        i++;
		        // n is the map size, so the final entry gets no trailing comma.
		        if (i < n) buffer.append(',');
            }
            variantString = buffer.toString();
        }
        return variantString;
    }

	/**
	 * Always raises variantSwitchCount; for a name already registered by addVariant it also raises
	 * that name's count and stores bitrate as avgBitrate. Best known variant follows the largest
	 * time seen, registered or not, and a tie keeps the earlier one. E.g. after addVariant("hd",
	 * 5), incrementVariant("hd", 7, 3000) sets hd to 1, avgBitrate to 3000 and best known to hd at
	 * 7.
	 */
	public void incrementVariant(String variant, long time, long bitrate)
	{
		variantSwitchCount++;
		if (this.variantMap.containsKey(variant))
		{
			int count = this.variantMap.get(variant);
			// Pre-increment stores the new count, e.g. 0 becomes 1.
			this.variantMap.put(variant, ++count);
			this.avgBitrate = bitrate;
		}
		if (time > bestKnownVariantTime)
		{
			bestKnownVariant = variant;
			bestKnownVariantTime = time;
		}
	}

    /**
     * Empties only the program buffer durations; playback buffer durations and their count stay.
     */
    public void resetProgramBufferDuration()
    {
        this.programBufferDurations.clear();
    }

    /**
	 * The level of charge of the battery
	 *
	 * @param batteryLevel int
	 */
	public void setBatteryLevel(int batteryLevel)
	{
		this.batteryLevel = batteryLevel;
	}

	public void setBufferCapacity(int capacity) { this.bufferCapacity = capacity; }
	public void setBytesReceived(long bytes) { this.bytesReceived = bytes; }

	/**
	 * The duration of a media asset
	 *
	 * @param duration long
	 */
	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	/**
	 * Stores the constant's text; a null type throws NullPointerException, and the enum setters
	 * below behave the same way.
	 */
	public void setFinishType(MediaConstants.MEDIA_FINISH_TYPE type) { this.finishType = type.toString(); }

    /**
     * Marks the report as an ERROR event at ERROR log level and stores the code; a null message
     * keeps the earlier text, NA by default.
     */
    public void setFirmwareErrorMessage(long error, String message)
    {
	    this.event = MediaConstants.MEDIA_EVENT.ERROR.toString();
	    this.logLevel = MediaConstants.LOG_LEVEL.ERROR.toString();

        this.errorCode = error;
        if (message != null) this.firmwareErrorMsg = message;
    }

    /**
	 * The identification number for an asset
	 *
	 * @param inventoryID String
	 */
	public void setInventoryID(String inventoryID) { this.inventoryID = inventoryID; }

    public void setIsClientSidePlaylist(boolean b){ this.isClientSidePlaylist = b; }

    public void setMediaDecoder(MediaConstants.MEDIA_DECODER type) { this.mediaDecoder = type.toString(); }

	public void setMediaPlayer(MediaConstants.MEDIA_PLAYER type) { this.mediaPlayer = type.toString(); }

	public void setMediaType(MediaConstants.MEDIA_TYPE type) { this.mediaType = type.toString(); }

	public void setName(String name) { this.name = name; }

	public void setNetworkEnd(String termination) { this.networkEnd = termination; }
	public void setNetworkName(String name) { this.networkName = name; }
	public void setNetworkStart(String termination) { this.networkStart = termination; }

	/**
	 * The total number of plays of this media asset.
	 *
	 * @param playCount int
	 */
	public void setPlayCount(int playCount)
	{
		this.playCount = playCount;
	}

    public void setRightsMgmtMode(MediaConstants.RIGHTS_MGMT_MODE mode) { this.rightsMgmtMode = mode.toString(); }

	/**
	 * The signal strength of the connection (or -1 if not known)
	 *
	 * @param signalStrength int
	 */
	public void setSignalStrength(int signalStrength) { this.signalStrength = signalStrength; }

	public void setStartType(MediaConstants.MEDIA_START_TYPE type) { this.startType = type.toString(); }

    public void setStartupTime(long startTime) { this.startupTime = startTime; }
	public void setUrl(String url) { this.url = url; }

    /**
     * A null message leaves the earlier text, NA by default.
     */
    public void setUserErrorMessage(String message)
    {
        if (message != null) this.userErrorMsg = message;
    }

	public void setUserProfile(String profile) { this.userProfile = profile; }
}
