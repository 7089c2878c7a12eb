/*
 * Static helpers that read display and playback values out of ContentData. Each helper picks the
 * nested payload (VOD, program, recording, shared ref, search hit or tile) that supplies the
 * value, based on the content's type and on which payloads are present. Runtime falls back to
 * duration, and duration for shared items comes from their first asset or first program hit.
 * Missing values come back as 0, "" or Long.MIN_VALUE, depending on the method. Other helpers
 * combine content with client config, recents, purchase and blackout state.
 */
package app.datasource;

import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.blackout.BlackoutAPI;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.sharedref.HintedAssetRef;

import androidx.annotation.Nullable;

import app.display.PrefOverrides;
import app.epg.ChannelItem;
import app.pricing.PurchaseChecks;
import app.content.catalog.RecommendationSettings;
import app.content.catalog.AppUtils;
import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.recents.RecentsEntry;
import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Single;

public final class ContentUtils {

	public static final String TAG = "ContentUtils";

	/*
	 * Returns the first non-zero runtime among the shared ref search hit
	 * assets, or 0 if there is none
	 */
	public static long getFirstSharedRefSearchHitRuntime(ContentData content) {
		// Stays 0 when the list has no first item, so the method returns 0.
		long runtime = 0L;

		List<HintedAssetRef> searchHits = content
				.getSharedRefSearchHitsAssets();

		if (StringUtils.hasFirstItem(searchHits)) {
			for (HintedAssetRef searchHit : searchHits) {
				// Example: runtimes 0, 0 and 1800 return 1800; if all of them are 0 the loop ends
				// and 0 is returned.
				runtime = searchHit.runtime;
				if (runtime != 0L) {
					return runtime;
				}
			}
		}

		return runtime;
	}

	/*
	 * Returns the first non-zero runtime among the shared ref assets, or 0 if
	 * there is none
	 */
	public static long getFirstSharedRefRuntime(ContentData content) {
		long runtime = 0L;
		List<ContentData> shardRefContentDataList = content.getSharedRefAssets();
		if (StringUtils.hasFirstItem(shardRefContentDataList)) {
			for (ContentData contentData : shardRefContentDataList) {
				// After the loop this holds the last runtime read, which is 0 when no asset had a
				// non-zero one.
				runtime = contentData.getRunTime();
				if (runtime != 0L) {
					break;
				}
			}
		}

		return runtime;
	}

	/*
	 * Takes into consideration cases of series, shared ref and search hit assets.
	 *
	 * If Series, will use the latest duration of the series.
	 *
	 * If Shared ref asset or Search hit, will use getDurationForShared().
	 *
	 * Otherwise the duration of the content itself is returned.
	 */
	public static long getDuration(ContentData content) {
		// Kept as the result for every type the switch does not override.
		long duration = content.getDuration();

		switch (content.getType()){
			case SHARED_REF:
			case SHARED_REF_SEARCH_HIT:
				duration = getDurationForShared(content);
				break;
			case SERIES:
				// Series use the latest duration from their series data instead of their own
				// duration.
				duration = content.getSeriesData().latest_duration;
				break;
			default:
				AppLogger.getLog().d(TAG, "Content duration {}", duration);
				break;
		}

		return duration;
	}


	/*
	 * Takes into consideration cases of shared ref and search hit assets.
	 *
	 * If Shared ref asset, will try to pull from the first asset the duration.
	 * If Search hit, will try to pull the duration from the first asset of type program.
	 *
	 * Will return 0 if nothing found
	 */
	public static long getDurationForShared(ContentData content) {
		// Returns 0 for null content and for any type other than the two shared kinds.
		if(content == null) return  0;

		long duration = 0L;

		if(content.getType() == ContentData.Type.SHARED_REF) {
			final List<ContentData> contentDataList = content.getSharedRefAssets();
			if(StringUtils.hasFirstItem(contentDataList)) {
				// Only the first shared asset is consulted, even if its duration is 0.
				duration = contentDataList.get(0).getDuration();
			}
		}else if(content.getType() == ContentData.Type.SHARED_REF_SEARCH_HIT){
			final List<HintedAssetRef> sharedRefAssets = content.getSharedRefSearchHitsAssets();
			if(StringUtils.hasFirstItem(sharedRefAssets)) {
				for (HintedAssetRef hintedAssetRef : sharedRefAssets) {
					// Only the first hit whose ref_type is "program" counts; for example,
					// start_time 1000 and end_time 2800 give 1800.
					if(hintedAssetRef.ref_type.equals("program")){
						duration = (hintedAssetRef.end_time - hintedAssetRef.start_time);
						break;
					}
				}
			}
		}

		return duration;
	}

	public static String getEmFormat(List<ExtendedMetaData> categories) {
		// The result is "" when categories is null or has no em_format_ssi field, and null when
		// that field holds none of the four known values.
		String emFormat = "";
		if (categories != null) {
			for (ExtendedMetaData category : categories) {
				String emAssetType = category.fieldName;
				List<String> value = category.fieldValue;
				if ("em_format_ssi".equalsIgnoreCase(emAssetType)) {
					// Values are checked in priority order, so ["clip", "episode"] gives "episode"
					// and ["feature", "segment"] gives "segment".
					if (value.contains("episode")) {
						emFormat = "episode";
					} else {
						if (value.contains("segment")) {
							emFormat = "segment";
						} else if (value.contains("clip")) {
							emFormat = "clip";
						} else if (value.contains("feature")) {
							emFormat = "feature";
						} else {
							emFormat = null;
						}
					}
					// Only the first em_format_ssi field is examined.
					break;
				}
			}
		}
		return emFormat;
	}

	public static String getEpisodeNumber(ContentData contentData) {
		// When VodData exists, its episode number alone decides; a value of 0 or less returns ""
		// without looking at program or shared ref data.
		if (contentData.getVodData() != null) {
			int episodeNumber = contentData.getVodData().episode_number;
			if (episodeNumber > 0) {
				return Integer.toString(episodeNumber);
			}
		} else if (contentData.getType() == ContentData.Type.PROGRAM || //pick data from ProgramData
				contentData.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
			return contentData.getProgramData() != null ? contentData.getProgramData().episode_number : "";
		} else if ("shared_ref".equalsIgnoreCase(contentData.getRefType()) && //pick data from SharedRefData
				contentData.getSharedRefData() != null) {
			return contentData.getSharedRefData().episode_number;
		}
		return "";
	}

	public static String getExclusiveNetworksCsv(ContentData content, ClientConfig clientConfig) {
		if (content == null) {
			return "";
		}

		List<String> providerNetworks = content.getProviderNetworks();
		if (StringUtils.hasFirstItem(providerNetworks)) {
			// Reads the network_restrictions map from the client config; if that map is absent, no
			// network is treated as exclusive.
			HashMap<String, RecommendationSettings> settings = (HashMap<String, RecommendationSettings>) clientConfig.getObject("network_restrictions",
					new TypeToken<HashMap<String, RecommendationSettings>>(){}.getType());

			if (settings == null) {
				return "";
			}

			List<String> exclusiveNetworks = new ArrayList<>();
			for (String network : providerNetworks) {
				RecommendationSettings recSettings = settings.get(network);
				// Networks with no settings entry, or with exclusive_recommendations false, are
				// skipped. For networks A and B where only A is exclusive, the result is the CSV
				// of A alone.
				if ((recSettings != null) && recSettings.exclusive_recommendations) {
					exclusiveNetworks.add(network);
				}
			}

			return StringUtils.listToCSV(exclusiveNetworks);

		}

		return "";
	}

	public static long getExpiryTime(ContentData contentData) {
		// Sources are tried in this order and the first match wins; 0 means no expiry, as
		// isContentPurchasedAndNotExpired relies on.
		if (contentData.isVod() && //pick data from VodData
				contentData.getVodData() != null) {
			return contentData.getVodData().expires;
		} else if (contentData.isRecording() && //pick data from RecordingData
				contentData.getRecordingData() != null) {
			return (long) ((contentData.getRecordingData().expiry_time));
		} else if (ContentData.Type.PROGRAM.equals(contentData.getType()) && //pick data from ProgramData
				contentData.getProgramData() != null) {
			return contentData.getProgramData().expires;
		}else if (ContentData.Type.CHANNEL.equals(contentData.getType())){
			return 0;//Channels do not expire
		}
		else if(contentData.getTile() != null){
			return contentData.getTile().expires;
		}
		return 0L;
	}

	public static long getOriginalAirDate(ContentData contentDataItem) {
		// Long.MIN_VALUE stands for an unknown air date.
		long originalAirDate = Long.MIN_VALUE;

		if(contentDataItem == null){
			return originalAirDate;
		}

		if (contentDataItem.getType() == ContentData.Type.PROGRAM ||
				contentDataItem.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
			if(contentDataItem.getProgramData() != null){
				originalAirDate = contentDataItem.getProgramData().original_air_date;
			}
		} else {
			// Shared ref data takes precedence over VOD data; after that, the tile's string field
			// is parsed.
			if(contentDataItem.getSharedRefData() != null){
				originalAirDate = contentDataItem.getSharedRefData().original_air_date;
			}else if(contentDataItem.getVodData() != null){
				originalAirDate = contentDataItem.getVodData().original_air_date;
			}else if(contentDataItem.getSharedRefData() != null){
				return contentDataItem.getSharedRefData().original_air_date;
			}else if(contentDataItem.getTile() != null){
				Tile tile = contentDataItem.getTile();
				if(StringUtils.isValid(tile.original_air_date)){
					try {
						// A non-numeric string is logged and leaves the date unknown.
						originalAirDate = Long.valueOf(tile.original_air_date);
					} catch (NumberFormatException exception){
						AppLogger.getLog().e(TAG, "Expected original_air_date as long in Tile but received: " + tile.original_air_date);

					}
				}
			}
		}

		// Zero or negative values, including a tile value of "0", are also reported as unknown.
		return originalAirDate > 0 ? originalAirDate : Long.MIN_VALUE;
	}

	/*
	 * Takes into consideration cases of shared ref and search hit assets
	 * 
	 * If shared ref asset, will try to pull the runtime from first asset inside
	 * sharedRefAssets tree item that has a non-zero runtime
	 * 
	 * If search hit, will try to pull the runtime from first asset inside
	 * sharedRefSearchHitsAssets tree item that has a non-zero runtime
	 * 
	 * Will call getDuration() if the resulting runtime is 0
	 */
	public static long getRunTime(ContentData content) {
		// This value is kept for every type other than the two shared kinds.
		long runtime = content.getRunTime();

		switch (content.getType()){
			case SHARED_REF:
				runtime = getFirstSharedRefRuntime(content);
				break;
			case SHARED_REF_SEARCH_HIT:
				runtime = getFirstSharedRefSearchHitRuntime(content);
				break;
			default:
				AppLogger.getLog().d(TAG, "Content runtime {}", runtime);
				break;
		}

		// A zero runtime falls back to getDuration. For example, a SHARED_REF whose assets all
		// have runtime 0 returns the first asset's duration through getDurationForShared.
		return runtime == 0L ? getDuration(content) : runtime;
	}

	public static String getSeasonNumber(ContentData contentData) {
		// Same selection rules as getEpisodeNumber, applied to the season number.
		if (contentData.getVodData() != null) {
			int seasonNumber = contentData.getVodData().season_number;
			if (seasonNumber > 0) {
				return Integer.toString(seasonNumber);
			}
		} else if (contentData.getType() == ContentData.Type.PROGRAM || //pick data from ProgramData
				contentData.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
			return contentData.getProgramData() != null ? contentData.getProgramData().season_number : "";
		} else if ("shared_ref".equalsIgnoreCase(contentData.getRefType()) && //pick data from SharedRefData
				contentData.getSharedRefData() != null) {
			return contentData.getSharedRefData().season_number;
		}
		return "";
	}

	/**
	 * Get ContentType from the categories
	 */
	public static ContentData.ContentType getTypeFromCategory(List<String> cats){
		// The match is case-sensitive, and anything without "movies", including null, is treated
		// as an episode.
		if (cats != null && cats.contains("movies"))
			return ContentData.ContentType.MOVIE;

		return ContentData.ContentType.EPISODE;
	}

	/**
	 * Return the value of the metadata field from the list
	 */
	@Nullable
	public static String getValueForField (String field, List<ExtendedMetaData> metas){
		if (metas != null) {
			for (ExtendedMetaData meta : metas) {
				// Field names must match exactly, and entries with an empty value list are skipped
				// in favour of later ones.
				if (meta.fieldName.equals(field) && StringUtils.hasFirstItem(meta.fieldValue)) {
					return meta.fieldValue.get(0);
				}
			}
		}
		return null;
	}

	/*
	 * Metadata used when displaying as a watched or not watched item
	 */
	public static String getWatchedMetadata(RecentsEntry recentEntry,
											ContentData content){
		final ClientDictionary clientDic = ClientDictionary.getInstance();

		// With no recents entry, the start or play wording is chosen; the series check takes
		// precedence over the movie check.
		if(recentEntry == null){
			if(content.getType() == ContentData.Type.SERIES){
				return clientDic.getString(AppResources.StringResources.start_watching_quinary_title);
			}else if(StringUtils.isValid(content.getCatList())
					&& AppUtils.containsIgnoreCase("movies", content.getCatList())){
				return clientDic.getString(AppResources.StringResources.play_movie_quinary_title);
			}else{
				return clientDic.getString(AppResources.StringResources.play_episode_quinary_title);
			}
		}else{
			if(content.getType() == ContentData.Type.SERIES){
				return clientDic.getString(AppResources.StringResources.resume_quinary_title);
			}

			// Unlike the branch above, the category list is not checked with isValid first.
			if(AppUtils.containsIgnoreCase("movies", content.getCatList())){
				// Completed items get the play string and unfinished ones get the resume string.
				if(recentEntry.getData().completed){
					return clientDic.getString(AppResources.StringResources.play_movie_quinary_title);
				}else{
					return clientDic.getString(AppResources.StringResources.resume_movie_quinary_title);
				}
			}else{ // Episode
				if(recentEntry.getData().completed){
					return clientDic.getString(AppResources.StringResources.play_episode_quinary_title);
				}else{
					return clientDic.getString(AppResources.StringResources.resume_episode_quinary_title);
				}
			}
		}
	}

	public static Single<Boolean> hasBlackoutForPastContent(ContentData contentData){
		// Only past programs on a channel marked as blacked out are checked against the blackout
		// API, over their start-to-end range.
		if(contentData.isPastProgram()){

			final ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(contentData.getChannelId());

			if(AppUtils.isChannelBlackedOut(channel)){
				return new BlackoutAPI().timeRangeHasBlackouts(channel, contentData.getProgramStartTime(),
						contentData.getProgramEndTime());
			}
		}

		// Otherwise the result is the enableOnAllChannels override, or false when that override is
		// null.
		return Single.just(PrefOverrides.BlackoutOverrides.enableOnAllChannels() != null ?
				PrefOverrides.BlackoutOverrides.enableOnAllChannels() :
				false);
	}

	public static boolean isContentNew(ContentData contentData) {
		if (contentData == null) {
			return false;
		}
		// Programs and individual recordings count as new when not marked as repeats; missing
		// program data gives false.
		if (contentData.getType() == ContentData.Type.PROGRAM ||
				contentData.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
			if (contentData.getProgramData() != null) {
				return !contentData.getProgramData().is_repeat;
			}
		}
		else {
			// Other types count as new if any shared ref asset has program data that is not marked
			// as a repeat.
			if (contentData.getSharedRefAssets() != null) {
				for (ContentData shared : contentData.getSharedRefAssets()) {
					if (shared.getProgramData() != null && !shared.getProgramData().is_repeat) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isContentPurchasedAndNotExpired(ContentData contentData){
		boolean result = PurchaseChecks.isPurchased(contentData);

		if(result){
			long expiryTime = getExpiryTime(contentData);
			// An expiry of 0 means no expiry. Times are compared in seconds, so an expiry of 100
			// with a current time of 200 gives false.
			if(expiryTime != 0 && expiryTime < TimeUtils.getCurrentTimeSeconds()){
				result = false;
			}
		}

		return result;
	}

}
