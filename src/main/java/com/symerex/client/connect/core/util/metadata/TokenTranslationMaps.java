/*
 * Maps metadata token keys to functions that turn a content model into display text, and keeps
 * three token tables: one for ContentData, one for ProgramItem and one for ProgramData. Callers
 * resolve a single token through formatContentData, formatProgram or formatProgramData, or get a
 * TokenLookup that binds one object to a table and answers keys on demand. Many ContentData
 * formatters check the model's optional parts (VOD, series, program, tile, shared reference) in a
 * fixed order and use the first one present, then build times, counts or dictionary strings from
 * it. The program tables first read the channel's now-playing host data and fall back to the
 * program's own fields. The tables are built once during class initialization and are read-only
 * afterwards.
 */
package com.symerex.client.connect.core.util.metadata;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;
import com.symerex.client.util.ServerClock;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.constants.VendingConstants;

import app.core.ProviderFacade;
import app.client.common.connect.core.R;
import app.content.catalog.AppUtils;
import app.content.catalog.DateFormatUtils;
import app.content.catalog.FilterManager;
import app.content.catalog.HostDataHolder;
import app.dictionary.ClientDictionary;
import metadata.format.TimeFormatUtils;
import app.datasource.ContentUtils;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import localnow.api.HostDataModel;
import app.pricing.PurchaseManager;
import app.util.StringUtils;
import app.util.TimeUtils;
import app.vending.offer.OfferPurchase;
import app.vending.purchase.PurchasedDetails;

import app.support.outline.shared.MessageBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import rx.functions.Func1;

/**
 * This class serves as a repository for formatters/translating token keys into
 * actual metadata values. All the "special handling" for when each metadata
 * value we support from each SDP model will sit in this class. You should never
 * need to access these maps directly outside this class. This class provides a
 * set of public methods for actually getting these translations for users to
 * call.
 */
public class TokenTranslationMaps {

  /**
   * Narrows the RxJava Func1 to ContentData input so the token table can hold formatters typed for
   * that model; the two interfaces below do the same for the program types.
   */
  public interface ContentDataFormatter extends Func1<ContentData, String> {
  }


  public interface ProgramFormatter extends Func1<ProgramItem, String> {
  }


  public interface ProgramDataFormatter extends Func1<ProgramData, String> {
  }


  /**
   * Token table for ContentData, filled in the instance initializer of an anonymous HashMap
   * subclass and then wrapped unmodifiable, so any later put throws UnsupportedOperationException.
   * A null result from an entry becomes an empty string through formatContentData, but a
   * TokenLookup passes it through unchanged.
   */
  public static final Map<String, ContentDataFormatter> contentDataFormatters =
      Collections.unmodifiableMap(new HashMap<String, ContentDataFormatter>() {
        {
          put("title", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // The title is returned as stored, with no fallback to other parts.
              return contentData.getTitle();
            }
          });

          put("series_name", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              String seriesName = contentData.getSeriesName();
              // An invalid series name is replaced by the empty string rather than passed on as
              // is.
              if (!StringUtils.isValid(seriesName)) {
                seriesName = "";
              }
              return seriesName;
            }
          });

          put("season_and_episode", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Delegates to buildSeasonEpisode, which reads season_num and episode_num from this
              // same table; that call happens only when the formatter runs, after the table is
              // complete.
              return formatSeasonEpisode(contentData,
                  R.string.metadata_format_season_x_episode_y);
            }
          });

          put("season_and_episode_accessibility", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Same season and episode text as above, built with the accessibility format
              // resource instead.
              return formatSeasonEpisode(contentData,
                  R.string.accessibility_metadata_format_season_x_episode_y);
            }
          });

          put("network", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {

              String network = contentData.getNetworkName();
              // An empty network name is filled from the EPG channel of the program data. Whenever
              // this first condition fails, including when the name is not empty, the shared-ref
              // and then the tile branch can replace the name.
              if (StringUtils.isEmpty(network) && contentData.getProgramData() != null) {
                ChannelItem channel = getProgramDataChannel(contentData.getProgramData());
                // If the channel lookup yields null, the empty name is returned unchanged.
                if (channel != null) {
                  network = channel.getNetwork();
                }
              } else if (contentData.getSharedRefData() != null) {
                network = contentData.getSharedRefData().network;
              } else if (contentData.getTile() != null) {
                network = contentData.getTile().network;
              }
              return network;
            }
          });

          put("original_air_year", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Sources are tried in the order VOD, series, tile, shared reference, then a program
              // attached to an individual recording. Where the source carries a valid year string,
              // that string wins; otherwise a year is derived from the air date, with start of
              // availability as the second argument.
              if (contentData.getVodData() != null) {
                VideoOnDemandData vod = contentData.getVodData();
                return StringUtils.isValid(vod.year) ? vod.year : TimeFormatUtils
                    .formatYear(vod.original_air_date, vod.start_of_availability);
              } else if (contentData.getSeriesData() != null) {
                SeriesData seriesData = contentData.getSeriesData();
                return TimeFormatUtils.formatYear(seriesData.latest_original_air_date,
                    seriesData.start_of_availability);
              } else if (contentData.getTile() != null) {
                Tile tile = contentData.getTile();
                // Tile dates arrive as strings and are parsed to long, with 0 for an invalid
                // string; a string that passes the check but is not numeric makes Long.valueOf
                // throw NumberFormatException.
                Long originalAirDate = StringUtils.isValid(tile.original_air_date) ? Long
                    .valueOf(tile.original_air_date) : 0;
                Long startOfAvailability = StringUtils.isValid(tile.start_of_availability) ? Long
                    .valueOf(tile.start_of_availability) : 0;
                return StringUtils.isValid(tile.year) ? tile.year : TimeFormatUtils
                    .formatYear(originalAirDate, startOfAvailability);
              } else if (contentData.getSharedRefData() != null) {
                SharedRefBaseObject sharedRef = contentData.getSharedRefData();
                // Shared references have no start of availability here, so 0 is passed in its
                // place.
                return StringUtils.isValid(sharedRef.year) ? sharedRef.year : TimeFormatUtils
                    .formatYear(sharedRef.original_air_date, 0);
              } else if ((contentData.getType() == ContentData.Type.INDIVIDUAL_RECORDING)
                  && contentData.getProgramData() != null) {
                ProgramData program = contentData.getProgramData();
                return StringUtils.isValid(program.year) ? program.year : TimeFormatUtils
                    .formatYear(program.original_air_date, program.start_of_availability);
              }
              return null;
            }
          });

          put("original_air_date_mmddyy", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // ContentUtils marks a missing air date with Long.MIN_VALUE. Other values are
              // seconds, multiplied by 1000 for Date and formatted in GMT rather than the device
              // time zone; for example 86400 becomes 86,400,000 ms, the second day of 1970 in GMT.
              long originalAirDate = ContentUtils.getOriginalAirDate(contentData);
              if (originalAirDate != Long.MIN_VALUE) {
                return DateFormatUtils.getDateInFormatMMDDYY(new Date(originalAirDate * 1000),
                    "GMT");
              }
              return null;
            }
          });

          put("original_air_date_mmdd", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              long originalAirDate = ContentUtils.getOriginalAirDate(contentData);
              if (originalAirDate != Long.MIN_VALUE) {
                // Same sentinel check and GMT handling as the token above, but formatted as month
                // and day only.
                return DateFormatUtils.getDateInFormatMD(new Date(originalAirDate * 1000),
                    "GMT");
              }
              return null;
            }
          });

          put("air_date", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Same idea as original_air_year, except that the shared reference is tried before
              // the tile and no stored year string is consulted; formatDate receives the air date
              // and the start of availability.
              if (contentData.getVodData() != null) {
                VideoOnDemandData vod = contentData.getVodData();
                return TimeFormatUtils.formatDate(vod.original_air_date, vod.start_of_availability);
              } else if (contentData.getSeriesData() != null) {
                SeriesData series = contentData.getSeriesData();
                return TimeFormatUtils
                    .formatDate(series.latest_original_air_date, series.start_of_availability);
              } else if (contentData.getSharedRefData() != null) {
                return TimeFormatUtils.formatDate(contentData.getSharedRefData().original_air_date,
                    0);
              } else if (contentData.getTile() != null) {
                Tile tile = contentData.getTile();
                // Tile strings are parsed as in original_air_year, with 0 standing in for an
                // invalid value.
                Long originalAirDate = StringUtils.isValid(tile.original_air_date) ? Long
                    .valueOf(tile.original_air_date) : 0;
                Long startOfAvailability = StringUtils.isValid(tile.start_of_availability) ? Long
                    .valueOf(tile.start_of_availability) : 0;
                return TimeFormatUtils.formatDate(originalAirDate, startOfAvailability);
              } else if (contentData.getVodData() == null) {
                // When none of the parts are present, the content's own start of availability is
                // passed as both arguments.
                return TimeFormatUtils
                    .formatDate(contentData.getStartOfAvailability(),
                        contentData.getStartOfAvailability());
              }
              return null;
            }
          });

          put("parental_guidance_rating", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // The first present part in the order VOD, series, tile wins. Program or recording
              // data are used only for PROGRAM and INDIVIDUAL_RECORDING types, and shared data
              // only when the reference type is shared_ref, compared without regard to case.
              String rating = null;
              if (contentData.getVodData() != null) {
                rating = contentData.getVodData().child_protection_rating;
              } else if (contentData.getSeriesData() != null) {
                rating = contentData.getSeriesData().child_protection_rating;
              } else if (contentData.getTile() != null) {
                rating = contentData.getTile().child_protection_rating;
              } else if ((contentData.getType() == ContentData.Type.PROGRAM)
                  || (contentData.getType() == ContentData.Type.INDIVIDUAL_RECORDING)) {
                if (contentData.getProgramData() != null) {
                  rating = contentData.getProgramData().child_protection_rating;
                } else if (contentData.getRecordingData() != null) {
                  rating = contentData.getRecordingData().child_protection_rating;
                }
              } else if ("shared_ref".equalsIgnoreCase(contentData.getRefType())) {
                if (contentData.getSharedRefData() != null) {
                  rating = contentData.getSharedRefData().child_protection_rating;
                }
              } else if (contentData.getType() == ContentData.Type.SERIES
                  && contentData.getSeriesData() != null) {
                rating = contentData.getSeriesData().child_protection_rating;
              }
              // A missing or empty rating is shown as the dictionary's not-rated text instead of
              // being left blank.
              if (StringUtils.isEmpty(rating)) {
                rating = ClientDictionary.getInstance().getString(R.string.not_rated_text);
              }
              return rating;
            }
          });

          put("duration", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Minutes come from VOD, program or tile duration, or for shared references from a
              // value computed by ContentUtils; with none of these parts present the result is
              // null.
              if (contentData.getVodData() != null) {
                return TimeFormatUtils.formatMinutes(contentData.getVodData().duration);
              } else if (contentData.getProgramData() != null) {
                return TimeFormatUtils.formatMinutes(contentData.getProgramData().duration);
              } else if (contentData.getTile() != null) {
                return TimeFormatUtils.formatMinutes(contentData.getTile().duration);
              } else if (contentData.getSharedRefData() != null) {
                return TimeFormatUtils.formatMinutes(ContentUtils.getDurationForShared(contentData));
              }
              return null;
            }
          });

          put("artist_name", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // VOD artists are resolved through AppUtils, while tiles expose the name directly as
              // em_artist_name.
              if (contentData.getVodData() != null) {
                return AppUtils.getArtistName(contentData.getVodData());
              } else if (contentData.getTile() != null) {
                return contentData.getTile().em_artist_name;
              }
              return null;
            }
          });

          put("genre", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Takes the raw genre list from the first present part, has FilterManager map it to
              // display genres, and returns only the first of those. External tiles are the
              // exception: their genre extended property is returned as is and skips the filter.
              List<String> genres = null;
              if (contentData.getVodData() != null) {
                genres = contentData.getVodData().genre_list;
              } else if (contentData.getSeriesData() != null) {
                genres = contentData.getSeriesData().genre_list;
              } else if (contentData.getProgramData() != null) {
                genres = contentData.getProgramData().genre_list;
              } else if (contentData.getTile() != null) {
                if (ContentData.Type.EXTERNAL == contentData.getType()) {
                  return contentData.getTile().getExtendedProperty("genre");
                }
                genres = contentData.getTile().genre_list;
              } else if (contentData.getSharedRefData() != null) {
                genres = contentData.getSharedRefData().genre_list;
              }
              return TimeFormatUtils.getFirstItem(FilterManager.getInstance().getDisplayGenres(genres));
            }
          });

          put("description", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              if (contentData.getVodData() != null) {
                return contentData.getVodData().description;
              } else if (contentData.getSeriesData() != null) {
                return contentData.getSeriesData().description;
              } else if (contentData.getProgramData() != null) {
                return contentData.getProgramData().description;
              } else if (contentData.getTile() != null) {
                // External tiles keep their description in extended properties rather than the
                // tile's own field.
                if (ContentData.Type.EXTERNAL == contentData.getType()) {
                  return contentData.getTile().getExtendedProperty("description");
                }
                return contentData.getTile().description;
              } else if (contentData.getSharedRefData() != null) {
                return contentData.getSharedRefData().description;
              }
              return null;
            }
          });

          put("time_since", new ContentDataFormatter() {
            // Seconds per day and the day thresholds used to bucket elapsed time; a month counts
            // as 30 days, a year as 365.
            public static final int SECS_IN_DAY = 86400;
            public static final int DAYS_IN_YEAR = 365;
            public static final int DAYS_IN_TWO_MONTHS = 60;
            public static final int DAYS_IN_MONTH = 30;

            @Override
            public String call(ContentData contentData) {
              String translatedString = null;
              // Start of availability is in seconds, so server time is converted from milliseconds
              // before subtracting; a start of 0 or less yields null. Example: now 1,700,000,000 s
              // and start 1,694,816,000 s differ by 5,184,000 s, which is 60 days, so the months
              // text is used with 60 / 30 = 2.
              if (contentData.getStartOfAvailability() > 0) {
                int days = (int) ((ServerClock.getInstance().getCurrentServerTimeMillis() / 1000 - contentData
                    .getStartOfAvailability()) / SECS_IN_DAY);
                if (days >= DAYS_IN_YEAR) {
                  translatedString = ClientDictionary.getInstance().getString(
                      R.string.metadata_format_one_year_ago_from,
                      contentData.getNetworkName());
                } else if (days >= DAYS_IN_TWO_MONTHS) {
                  translatedString = ClientDictionary.getInstance().getString(
                      R.string.metadata_format_months_ago_from, days / DAYS_IN_MONTH,
                      contentData.getNetworkName());
                } else if (days >= DAYS_IN_MONTH) {
                  translatedString = ClientDictionary.getInstance().getString(
                      R.string.metadata_format_one_month_ago_from,
                      contentData.getNetworkName());
                } else if (days > 1) {
                  translatedString = ClientDictionary.getInstance().getString(
                      R.string.metadata_format_days_ago_from, days,
                      contentData.getNetworkName());
                } else {
                  // Counts of zero, one or below zero, the last when availability starts after the
                  // current server time, all fall into the one-day text.
                  translatedString = ClientDictionary.getInstance().getString(
                      R.string.metadata_format_one_day_ago_from,
                      contentData.getNetworkName());
                }
              }
              return translatedString;
            }
          });

          put("start_time", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {

              // Program start and end are seconds; either one being 0 means there is no schedule,
              // and the result is an empty string.
              long startTime = contentData.getProgramStartTime();
              long endTime = contentData.getProgramEndTime();
              if ((startTime != 0) && (endTime != 0)) {
                long currentServerTimeSeconds =
                    ServerClock.getInstance().getCurrentServerTimeMillis() / 1000;
                if ((startTime <= currentServerTimeSeconds)
                    && (currentServerTimeSeconds <= endTime)) {

                  // Integer division floors the remaining minutes and Math.max keeps at least 1;
                  // for example 30 seconds left gives 30 / 60 = 0, shown as 1 minute.
                  long timeRemaining = Math.max(1, (endTime - currentServerTimeSeconds) / 60);
                  return ClientDictionary.getInstance().getString(
                      R.string.metadata_format_now_playing_x_minutes_remaining,
                      timeRemaining);
                } else if (startTime > currentServerTimeSeconds) {
                  Date startDate = new Date(startTime * 1000);
                  String date = TimeUtils.format("M/d", startDate);
                  String time = TimeUtils.getTimeInFormatHHMMwithTrim(startDate, true);
                  return ClientDictionary.getInstance().getString(
                      R.string.metadata_format_upcoming_date_at_time, date, time);
                }
              }
              // Programs that have already ended match neither branch and also end up here.
              return "";
            }
          });

          put("upcoming_time", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {

              long startTime;
              // For shared references, the start comes from the first entry of the list from
              // getUpcomingProgramsFromSharedRefSorted; an empty or missing list gives 0 and so an
              // empty result.
              if ("shared_ref".equalsIgnoreCase(contentData.getRefType())) {
                List<ProgramData> upcomingPrograms = RecordingUtils.INSTANCE
                    .getUpcomingProgramsFromSharedRefSorted(contentData);
                startTime = StringUtils.hasFirstItem(upcomingPrograms) ? upcomingPrograms
                    .get(0).start_time : 0;
              } else {
                startTime = contentData.getProgramStartTime();
              }

              // Only a start strictly after the current server time is shown; programs that have
              // already started give an empty string.
              if ((startTime != 0)
                  && (startTime > ServerClock.getInstance().getCurrentServerTimeMillis() / 1000)) {
                Date startDate = new Date(startTime * 1000);
                String date = TimeUtils.format("M/d", startDate);
                String time = TimeUtils.getTimeInFormatHHMMwithTrim(startDate, true);
                return ClientDictionary.getInstance().getString(
                    R.string.metadata_format_date_time, date, time);
              }

              return "";
            }
          });

          put("recording_expiration_time", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              Recording recording;
              String refType = contentData.getRefType();
              // Individual recordings carry their own record. Shared references use what
              // getHighestExpiryRecordingForSharedContent returns for the shared id, and other
              // content looks up a completed recording by content id. refType is compared with
              // equals, so it must not be null once the first check fails.
              if (contentData.getType().equals(ContentData.Type.INDIVIDUAL_RECORDING)) {
                recording = contentData.getRecordingData();
              } else if (refType.equals("shared_ref")) {
                recording = RecordingUtils.INSTANCE.getHighestExpiryRecordingForSharedContent(contentData.getSharedId());
              } else {
                recording = RecordingUtils.INSTANCE.getCompletedIndividualRecording(contentData.getId());
              }
              String formattedExpiryDate = "";
              // expiry_time is in seconds and 0 means no expiry. An expiry today shows only the
              // time of day; any other day shows month and day.
              if (recording != null && recording.expiry_time != 0) {
                Date endDate = new Date(recording.expiry_time * 1000);
                if (TimeUtils.isToday(recording.expiry_time * 1000)) {
                  String time = TimeUtils.getTimeInFormatHHMMwithTrim(endDate, true);
                  formattedExpiryDate = ClientDictionary.getInstance().getString(
                          R.string.metadata_format_recording_expire_time, time);
                } else {
                  String date = TimeUtils.format("M/d", endDate);
                  formattedExpiryDate = ClientDictionary.getInstance().getString(
                          R.string.metadata_format_recording_expire_date, date);
                }
              }
              return formattedExpiryDate;
            }
          });


          put("upcoming_start_end_time", new ContentDataFormatter() {

            @Override
            public String call(ContentData contentData) {
              long startTime;
              long endTime;
              // For shared references, start and end come from the same first upcoming program;
              // otherwise they come from the content's own schedule. Both must be non-zero and the
              // start must still be after the current server time.
              if ("shared_ref".equalsIgnoreCase(contentData.getRefType())) {
                List<ProgramData> upcomingPrograms = RecordingUtils.INSTANCE
                    .getUpcomingProgramsFromSharedRefSorted(contentData);
                startTime = StringUtils.hasFirstItem(upcomingPrograms) ? upcomingPrograms
                    .get(0).start_time : 0;
                endTime = StringUtils.hasFirstItem(upcomingPrograms) ? upcomingPrograms
                    .get(0).end_time : 0;
              } else {
                startTime = contentData.getProgramStartTime();
                endTime = contentData.getProgramEndTime();
              }
              if ((startTime != 0) && (endTime != 0)
                  && (startTime > ServerClock.getInstance().getCurrentServerTimeMillis() / 1000)) {
                Date startDate = new Date(startTime * 1000);
                Date endDate = new Date(endTime * 1000);
                String date = TimeUtils.format("M/d", startDate);
                String startTimeStr = TimeUtils.getTimeInFormatHHMMwithTrim(startDate, false);
                String endTimeStr = TimeUtils.getTimeInFormatHHMMwithTrim(endDate, true);

                return ClientDictionary.getInstance().getString(
                    R.string.metadata_format_date_with_start_end_time, date, startTimeStr,
                    endTimeStr);
              }

              return "";
            }
          });

          put("price", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // An offer shows a price only in the TRIAL_AVAILABLE, TRIAL_ACTIVE or MRC_AVAILABLE
              // states; other states and a missing offer give an empty string. External tiles read
              // the price from extended properties, and all other content returns null.
              if (contentData.getType() == ContentData.Type.OFFER) {
                OfferPurchase offer = contentData.getOffer();
                if (offer == null) {
                  return "";
                }

                if ((offer.getPurchaseState() == VendingConstants.PURCHASE_STATE.TRIAL_AVAILABLE)
                    || (offer.getPurchaseState() == VendingConstants.PURCHASE_STATE.TRIAL_ACTIVE)
                    || (offer.getPurchaseState() == VendingConstants.PURCHASE_STATE.MRC_AVAILABLE)) {
                  return PurchaseManager.getInstance().getFormattedOfferPrice(
                      offer.getOfferDetails());
                }
                return "";
              } else if ((contentData.getTile() != null)
                  && (ContentData.Type.EXTERNAL == contentData.getType())) {
                return contentData.getTile().getExtendedProperty("price");
              }

              return null;
            }
          });

          put("subscribe_status", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Content that is not an offer returns null, which formatContentData turns into an
              // empty string.
              return (contentData.getType() == ContentData.Type.OFFER) ? getSubscribeStatusText(contentData)
                  : null;
            }

            private String getSubscribeStatusText(ContentData contentData) {
              OfferPurchase offer = contentData.getOffer();
              if (offer == null) {
                return "";
              }

              String subscribeStatus = "";
              // FREE, TRIAL_ACTIVE, MRC_ACTIVE, MRC_CANCELED and PREPAID give the subscribed text.
              // TRIAL_AVAILABLE and MRC_AVAILABLE give the not-in-package text, TRIAL_CANCELED
              // gives the next billing date from VendingManager, and any other state stays empty.
              switch (offer.getPurchaseState()) {
                case FREE:
                case TRIAL_ACTIVE:
                  subscribeStatus =
                      ClientDictionary.getInstance().getString(R.string.subscribed_text);
                  break;
                case TRIAL_AVAILABLE:
                case MRC_AVAILABLE:
                  subscribeStatus =
                      ClientDictionary.getInstance().getString(
                          R.string.metadata_format_not_in_package);
                  break;
                case TRIAL_CANCELED:
                  subscribeStatus =
                      ClientDictionary.getInstance().getString(
                          R.string.metadata_format_avail_next_billing_date,
                          VendingManager.getInstance().getNextBillingDate());
                  break;
                case MRC_ACTIVE:
                case MRC_CANCELED:
                case PREPAID:
                  subscribeStatus =
                      ClientDictionary.getInstance().getString(R.string.subscribed_text);
                  break;
                default:
                  break;
              }

              return subscribeStatus;
            }
          });

          put("access_time", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              if (contentData.getType() == ContentData.Type.OFFER) {
                return getAccessTimeText(contentData);
              }

              return null;
            }

            private String getAccessTimeText(ContentData contentData) {
              OfferPurchase offer = contentData.getOffer();
              if (offer == null) {
                return "";
              }

              String accessTimeText = "";

              VendingConstants.PURCHASE_STATE state = offer.getPurchaseState();
              // Purchased details may be null; the states that need them then leave the text
              // empty.
              PurchasedDetails purchasedDetails = offer.getPurchasedDetails();

              ClientDictionary dict = ClientDictionary.getInstance();
              switch (state) {
                case TRIAL_AVAILABLE:
                  // The number of trial days comes from the billing cycle of the offer details.
                  accessTimeText =
                      dict.getString(R.string.free_trial_for_day,
                          offer.getOfferDetails().getTrialBillingCycle());
                  break;
                case TRIAL_ACTIVE:
                  if (purchasedDetails != null) {
                    accessTimeText =
                        dict.getString(R.string.free_trial_for_more_day,
                            toDays(purchasedDetails.getTrialRemainingDuration()));
                  }
                  break;
                case MRC_CANCELED:
                  if (purchasedDetails != null) {
                    accessTimeText =
                        dict.getString(R.string.more_day_left,
                            toDays(purchasedDetails.getRemainingDuration()));
                  }
                  break;
                case TRIAL_CANCELED:
                  if (purchasedDetails != null) {
                    accessTimeText =
                        dict.getString(R.string.more_day_left,
                            toDays(purchasedDetails.getTrialRemainingDuration()));
                  }
                  break;
                case PREPAID:
                  long expireTime = VendingManager.getInstance().getNextBillingDateInMilliseconds();
                  // The next billing date is in milliseconds. The time left is divided by one day
                  // in ms and rounded up, so 1.5 days shows 2; a billing date of 0 shows 0, and a
                  // date already past gives zero or a negative count.
                  int days =
                      expireTime == 0 ? 0 : (int) Math.ceil((expireTime - TimeUtils
                          .getCurrentTimeMillis()) / (24 * 60 * 60 * 1000.0));
                  accessTimeText = dict.getString(R.string.content_accessible_on, days);

                  break;
                default:
                  break;
              }

              return accessTimeText;
            }

            // Treats its argument as seconds and rounds up to whole days: 90,000 s is about 1.04
            // days and becomes 2.
            private int toDays(long time) {
              return (int) Math.ceil(time / (24 * 60 * 60.0));
            }
          });

          put("provider", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Only external tiles carry a provider, read from extended properties; all other
              // content gives an empty string.
              if ((ContentData.Type.EXTERNAL == contentData.getType()) && (contentData.getTile() != null)) {
                return contentData.getTile().getExtendedProperty("provider");
              }
              return "";
            }
          });

          put("cast_crew", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // Takes the actor list from the first present part in the order VOD, series,
              // program, shared reference, tile, and joins it with a comma and space, so [A, B]
              // becomes "A, B". An empty or missing list gives an empty string.
              List<String> actorsList = null;
              if (contentData.getVodData() != null) {
                actorsList = contentData.getVodData().actors_list;
              } else if (contentData.getSeriesData() != null) {
                actorsList = contentData.getSeriesData().actors_list;
              } else if (contentData.getProgramData() != null) {
                actorsList = contentData.getProgramData().actors_list;
              } else if (contentData.getSharedRefData() != null) {
                actorsList = contentData.getSharedRefData().actors_list;
              } else if (contentData.getTile() != null) {
                actorsList = contentData.getTile().actors_list;
              }

              if (StringUtils.hasFirstItem(actorsList)) {
                return StringUtils.listToString(actorsList, ", ");
              }

              return "";
            }
          });

          put("year", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // A VOD with an invalid year does not go on to the other parts and ends at the empty
              // string. Program, shared and tile years are returned as stored, which may be null.
              if (contentData.getVodData() != null) {
                String year = contentData.getVodData().year;
                if (StringUtils.isValid(year)) {
                  return year;
                }
              } else if (contentData.getProgramData() != null) {
                return contentData.getProgramData().year;
              } else if (contentData.getSharedRefData() != null) {
                return contentData.getSharedRefData().year;
              } else if (contentData.getTile() != null) {
                return contentData.getTile().year;
              }
              return "";
            }
          });

            // Season and episode numbers come from ContentUtils; buildSeasonEpisode reads these
            // two entries back through formatContentData.
            put("episode_num", new ContentDataFormatter() {
                @Override
                public String call(ContentData contentData) {
                    return ContentUtils.getEpisodeNumber(contentData);
                }
            });

            put("season_num", new ContentDataFormatter() {
                @Override
                public String call(ContentData contentData) {
                    return ContentUtils.getSeasonNumber(contentData);
                }
            });
          put("scheduled_date", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {

              // The next scheduled recording date is in seconds; 0 or less means nothing is
              // scheduled and gives an empty string.
              long scheduledDate =
                  RecordingUtils.INSTANCE.getNextScheduledRecordingDate(contentData);

              if (scheduledDate > 0) {
                return TimeUtils.format("M/d", scheduledDate * 1000);
              }

              return "";
            }
          });
          
          put("recording_scheduled_date_time", new ContentDataFormatter() {
              @Override
              public String call(ContentData contentData) {
                // The pair holds start and end in seconds, and a start of 0 or less means nothing
                // is scheduled. Only the start is formatted here; the next token also uses the
                // end.
                Pair<Long, Long> scheduledDateStartEndTime =
                    RecordingUtils.INSTANCE.getNextScheduledRecordingStartEndTime(contentData);
                
                if (scheduledDateStartEndTime.getFirst() <= 0) {
                  return "";
                }

                Date startDate = new Date(scheduledDateStartEndTime.getFirst() * 1000);
                String date = TimeUtils.format("M/d", startDate);
                String time = TimeUtils.getTimeInFormatHHMMwithTrim(startDate, true);
                return ClientDictionary.getInstance().getString(
                    R.string.metadata_format_date_time, date, time);
                
              }
            });

          put("recording_scheduled_date_start_end_time", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              Pair<Long, Long> scheduledDateStartEndTime =
                  RecordingUtils.INSTANCE.getNextScheduledRecordingStartEndTime(contentData);
              
              // Same check as above; the end time from the pair's second value is used only after
              // the start has passed it.
              if (scheduledDateStartEndTime.getFirst() <= 0) {
                return "";
              }

              Date startDate = new Date(scheduledDateStartEndTime.getFirst() * 1000);
              Date endDate = new Date(scheduledDateStartEndTime.getSecond() * 1000);
              String date = TimeUtils.format("M/d", startDate);
              String startTimeStr = TimeUtils.getTimeInFormatHHMMwithTrim(startDate, false);
              String endTimeStr = TimeUtils.getTimeInFormatHHMMwithTrim(endDate, true);

              return ClientDictionary.getInstance().getString(
                  R.string.metadata_format_date_with_start_end_time, date, startTimeStr,
                  endTimeStr);
            }
          });

          put("time", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {

              // Both times are converted from seconds to milliseconds before DateFormatUtils
              // formats the range.
              long startTime = contentData.getProgramStartTime();
              long endTime = contentData.getProgramEndTime();
              if ((startTime != 0) && (endTime != 0)) {
                return DateFormatUtils.getStartEndTimeInFormatHMMDDYYYYOrDay(startTime * 1000,
                    endTime * 1000);
              }

              return "";
            }
          });

          put("watch", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              String title = "";
              // Channels get the watch-live title from the app context's string resources rather
              // than ClientDictionary. Shared references get an empty string, and other content is
              // described from its recents event.
              if ("channel".equalsIgnoreCase(contentData.getRefType())) {
                title = AppManager.getContext().getString(R.string.watch_live_quinary_title);
              } else if (!"shared_ref".equalsIgnoreCase(contentData
                  .getRefType())) {
                  title = ContentUtils.getWatchedMetadata(
                          AppManager.getModels().getPrefDataModel().getRecentsEvent(contentData.getId()),
                          contentData);
              }


              return title;
            }
          });

          put("channel_no", new ContentDataFormatter() {
            @Override
            public String call(ContentData contentData) {
              // The channel number appears only when the feature flag is on and the content is a
              // CHANNEL. The channel item is preferred over the tile, and a number of 0 or less
              // gives an empty string.
              if (FeatureFlags.getShowChannelNumbers()
                  && (contentData.getType() == ContentData.Type.CHANNEL)) {
                long channelNumber = 0;
                ChannelItem channelItem = contentData.getChannelData();
                if (channelItem != null) {
                  channelNumber = channelItem.getChannelNumber();
                } else if (contentData.getTile() != null) {
                  channelNumber = contentData.getTile().channel_number;
                }

                if (channelNumber > 0) {
                  return String.valueOf(channelNumber);
                }
              }
              return "";
            }
          });
            put("lang_code", new ContentDataFormatter() {
                @Override
                public String call(ContentData contentData) {
                    String languageCode = "";
                    // Language tokens stay empty unless isLanguageMetadataEnabled allows them,
                    // which also ensures the code is not empty before it is truncated. For example
                    // en-US becomes EN and then (EN).
                    if (shouldShowLanguage(contentData)) {
                        languageCode = formatLanguageCode(contentData.getLanguageCode());
                        if (StringUtils.isValid(languageCode))
                            languageCode = MessageBuilder.concat("(", languageCode, ")");
                    }
                    return languageCode;
                }
            });

            put("lang", new ContentDataFormatter() {
                @Override
                public String call(ContentData contentData) {
                    String languageDesc = "";
                    if (shouldShowLanguage(contentData)) {
                        // Shows the language name rather than the code: en-US is cut to en and
                        // named through java.util.Locale.
                        languageDesc = getLanguageName(contentData.getLanguageCode());
                    }
                    return languageDesc;
                }
            });
            put("media_aspect_ratio", new ContentDataFormatter() {
                @Override
                public String call(ContentData contentData) {

                  String mediaAspectRatio = "";
                  // VOD content uses its own aspect ratio. Program content falls back to its EPG
                  // channel's ratio when its own is empty, and other content stays empty.
                  if (contentData.isVod()) {
                    mediaAspectRatio = contentData.getVodData().media_aspect_ratio;
                  } else if (contentData.getProgramData() != null) {
                    ProgramData programData = contentData.getProgramData();
                    mediaAspectRatio = programData.media_aspect_ratio;
                    if (StringUtils.isEmpty(mediaAspectRatio)) {
                      ChannelItem channelItem =
                          AppManager.getModels().getEpgDataLoader().getChannel(programData.channel_id);
                      if (channelItem != null) {
                        mediaAspectRatio = channelItem.getMediaAspectRatio();
                      }
                    }
                  }
                    return mediaAspectRatio;
                }
            });
        }
      });

  /**
   * Token table for EPG ProgramItem values. Each entry returns an empty string for a null program,
   * prefers the channel's now-playing host data, and otherwise uses the program's own field.
   */
  public static final Map<String, ProgramFormatter> programFormatters =
      Collections.unmodifiableMap(new HashMap<String, ProgramFormatter>() {
        {
          put("title", new ProgramFormatter() {
            @Override
            public String call(ProgramItem epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              // getProgramChannel may return null; getChannelTitle then returns an empty string
              // and the program name is used.
              String programTitle = getChannelTitle(getProgramChannel(epgProgram));
              if (!StringUtils.isValid(programTitle)) {
                programTitle = epgProgram.getName();
              }
              return programTitle;
            }
          });
          put("description", new ProgramFormatter() {
            @Override
            public String call(ProgramItem epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              String programDescription =
                  getChannelDescription(getProgramChannel(epgProgram));
              if (!StringUtils.isValid(programDescription)) {
                programDescription = epgProgram.getDescription();
              }
              return programDescription;
            }
          });
          put("thumbnail_id", new ProgramFormatter() {
            @Override
            public String call(ProgramItem epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              String thumbnailId = getChannelThumbnailId(getProgramChannel(epgProgram));
              if (!StringUtils.isValid(thumbnailId)) {
                thumbnailId = epgProgram.getThumbnailId();
              }
              return thumbnailId;
            }
          });
          put("thumbnail_format", new ProgramFormatter() {
            @Override
            public String call(ProgramItem epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              String thumbnailFormat = getChannelThumbnailFormat(getProgramChannel(epgProgram));
              if (!StringUtils.isValid(thumbnailFormat)) {
                // Without host data, the program's first thumbnail format is used, or PNG when
                // that list is empty or missing.
                thumbnailFormat =
                    StringUtils.hasFirstItem(epgProgram.getThumbnailFormats()) ? (String) epgProgram
                        .getThumbnailFormats().get(0) : "PNG";
              }
              return thumbnailFormat;
            }
          });
        }
      });

  /**
   * Same layout as the ProgramItem table, but for ProgramData, with the channel resolved by
   * channel_id.
   */
  public static final Map<String, ProgramDataFormatter> programDataFormatters =
      Collections.unmodifiableMap(new HashMap<String, ProgramDataFormatter>() {
        {
          put("title", new ProgramDataFormatter() {
            @Override
            public String call(ProgramData epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              String programTitle = getChannelTitle(getProgramDataChannel(epgProgram));
              if (!StringUtils.isValid(programTitle)) {
                programTitle = epgProgram.name;
              }
              return programTitle;
            }
          });
          put("description", new ProgramDataFormatter() {
            @Override
            public String call(ProgramData epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              String programDescription =
                  getChannelDescription(getProgramDataChannel(epgProgram));
              if (!StringUtils.isValid(programDescription)) {
                programDescription = epgProgram.description;
              }
              return programDescription;
            }
          });
          put("series_name", new ProgramDataFormatter() {
            @Override
            public String call(ProgramData epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              // When valid, the host data's program description is returned for series_name too;
              // otherwise the program's series_name field is used.
              String programDescription =
                  getChannelDescription(getProgramDataChannel(epgProgram));
              if (!StringUtils.isValid(programDescription)) {
                programDescription = epgProgram.series_name;
              }
              return programDescription;
            }
          });
          put("thumbnail_id", new ProgramDataFormatter() {
            @Override
            public String call(ProgramData epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              String thumbnailId = getChannelThumbnailId(getProgramDataChannel(epgProgram));
              if (!StringUtils.isValid(thumbnailId)) {
                thumbnailId = epgProgram.thumbnail_id;
              }
              return thumbnailId;
            }
          });
          put("thumbnail_format", new ProgramDataFormatter() {
            @Override
            public String call(ProgramData epgProgram) {
              if (epgProgram == null) {
                return "";
              }

              String thumbnailFormat =
                  getChannelThumbnailFormat(getProgramDataChannel(epgProgram));
              if (!StringUtils.isValid(thumbnailFormat)) {
                // Same PNG default as the ProgramItem table when no format is listed.
                thumbnailFormat =
                    StringUtils.hasFirstItem(epgProgram.thumbnail_formats) ? epgProgram.thumbnail_formats
                        .get(0) : "PNG";
              }
              return thumbnailFormat;
            }
          });
        }
      });

    /**
     * Public entry for the language checks; the decision is made by isLanguageMetadataEnabled.
     */
    public static boolean shouldShowLanguage(ContentData contentData) {
        return isLanguageMetadataEnabled(contentData);
    }

    public static String formatLanguageCode(String languageCode) {
        return toUpperLanguageCode(languageCode);
    }

    public static String getChannelDescription(ChannelItem epgChannel) {
        return getNowProgramDescription(epgChannel);
    }

    public static String getChannelTitle(ChannelItem epgChannel) {
        return getNowProgramTitle(epgChannel);
    }

    /**
     * Finds host data for the channel using an app query value built from its media id; a null
     * channel or missing host data gives an empty string. The getNow methods share this lookup and
     * differ only in the field they read.
     */
    public static String getNowProgramDescription(ChannelItem channel) {
        if (channel == null) {
            return "";
        }
        String appQueryValue = AppUtils.getAppQueryValue(channel.getMediaId());
        HostDataModel hostDataModel = HostDataHolder.getInstance().getLocalNowDataModel(appQueryValue);
        return (hostDataModel != null) ? hostDataModel.program_description : "";
    }

    public static String getNowProgramTitle(ChannelItem channel) {
        if (channel == null) {
            return "";
        }
        String appQueryValue = AppUtils.getAppQueryValue(channel.getMediaId());
        HostDataModel hostDataModel = HostDataHolder.getInstance().getLocalNowDataModel(appQueryValue);
        return (hostDataModel != null) ? hostDataModel.program_title : "";
    }



    /**
     * Resolves one token against the ContentData table and turns null into an empty string. The
     * token must be registered: an unknown key makes get return null, and the call then throws
     * NullPointerException. Formatters may call back into this method, as buildSeasonEpisode does.
     */
    public static String formatContentData(String token, ContentData contentData) {
        ContentDataFormatter formatter = contentDataFormatters.get(token);
        String formattedValue = formatter.call(contentData);
        if (formattedValue == null) {
            formattedValue = "";
        }
        return formattedValue;
    }



    /**
     * Unlike formatContentData, a null result is returned as is; an unknown token throws
     * NullPointerException here as well.
     */
    public static String formatProgram(String token, ProgramItem epgProgram) {
        ProgramFormatter formatter = programFormatters.get(token);
        return formatter.call(epgProgram);
    }

    public static String formatProgramData(String token, ProgramData epgProgram) {
        ProgramDataFormatter formatter = programDataFormatters.get(token);
        return formatter.call(epgProgram);
    }

    public static String getNowThumbnailFormat(ChannelItem channel) {
        if (channel == null) {
            return "";
        }
        String appQueryValue = AppUtils.getAppQueryValue(channel.getMediaId());
        HostDataModel hostDataModel = HostDataHolder.getInstance().getLocalNowDataModel(appQueryValue);
        return (hostDataModel != null) ? hostDataModel.thumbnail_format : "";
    }

    public static String getNowThumbnailId(ChannelItem channel) {
        if (channel == null) {
            return "";
        }
        String appQueryValue = AppUtils.getAppQueryValue(channel.getMediaId());
        HostDataModel hostDataModel = HostDataHolder.getInstance().getLocalNowDataModel(appQueryValue);
        return (hostDataModel != null) ? hostDataModel.thumbnail_id : "";
    }


    /**
     * Public entry for the language name; the work is done by getDisplayLanguage2.
     */
    public static String getLanguageName(String languageCode) {
        return getDisplayLanguage2(languageCode);
    }

    public static String getChannelThumbnailId(ChannelItem epgChannel) {
        return getNowThumbnailId(epgChannel);
    }

    /**
     * Requires the language metadata feature flag, a non-empty code, content that is not an
     * episode, and a valid default_support_language from client config that differs from the code.
     * The comparison uses the full string, so a default of en with code en-US still turns display
     * on.
     */
    public static boolean isLanguageMetadataEnabled(ContentData contentData) {
        String languageCode = contentData.getLanguageCode();
        boolean enabled = false;
        if (FeatureFlags.getEnableLanguageMetadata() && !StringUtils.isEmpty(languageCode)
                && !(contentData.getContentType().equals(ContentData.ContentType.EPISODE))) {
            String defaultLanguage = ProviderFacade.getClientConfig().getString("default_support_language");
            if (StringUtils.isValid(defaultLanguage) && !defaultLanguage.equals(languageCode)) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * Truncates first, so only the two-letter part reaches the Locale constructor; the name comes
     * out in the default display locale.
     */
    public static String getDisplayLanguage2(String languageCode) {
        Locale loc = new Locale(truncateLanguageCode(languageCode));
        return loc.getDisplayLanguage();
    }

    /**
     * Public entry for season and episode text; buildSeasonEpisode does the work.
     */
    public static String formatSeasonEpisode(ContentData contentData, int formatResource) {
        return buildSeasonEpisode(contentData, formatResource);
    }

    /**
     * Binds the given ContentData to the ContentData table; createTokenLookup decides how keys are
     * answered.
     */
    public static TokenLookup getContentDataLookup(ContentData contentData) {
        return createTokenLookup(contentData, contentDataFormatters);
    }

    public static ChannelItem getProgramChannel(ProgramItem epgProgram) {
        return lookupProgramChannel(epgProgram);
    }

    /**
     * The program must not be null; the program formatters check for null before they get here.
     */
    public static ChannelItem lookupProgramChannel(ProgramItem epgProgram) {
        return AppManager.getModels().getEpgDataLoader()
                .getChannel(epgProgram.getChannelId());
    }

    /**
     * Truncates a language code to its first two characters.
     */
    public static String truncateLanguageCode(String fullCode) {
        // Codes of two characters or fewer are returned unchanged; a null code throws
        // NullPointerException, so callers check it first.
        return fullCode.length() > 2 ? fullCode.substring(0, 2) : fullCode;
    }

    public static String getChannelThumbnailFormat(ChannelItem epgChannel) {
        return getNowThumbnailFormat(epgChannel);
    }

    /**
     * The program data must not be null; the channel is fetched from the EPG loader by channel_id.
     */
    public static ChannelItem findProgramDataChannel(ProgramData programData) {
        return AppManager.getModels().getEpgDataLoader()
                .getChannel(programData.channel_id);
    }

    public static ChannelItem getProgramDataChannel(ProgramData programData) {
        return findProgramDataChannel(programData);
    }

    /**
     * Both values must be valid or the result is null, which formatContentData then shows as
     * empty. With season 2 and episode 5, the resource is formatted with the strings 2 and 5.
     * Values arrive through formatContentData, so missing ones come in as empty strings, not null.
     */
    public static String buildSeasonEpisode(ContentData contentData, int resourceId) {
        String season = formatContentData("season_num", contentData);
        String episode = formatContentData("episode_num", contentData);
        return StringUtils.isValid(season) && StringUtils.isValid(episode) ? ClientDictionary
                .getInstance().getString(resourceId, season, episode) : null;
    }

    /**
     * Generic type for letting clients perform token key lookups.
     */

    public abstract static class TokenLookup implements Func1<String, String> {
    }


    /**
     * Answers keys lazily against the captured object and table. It returns null for unknown keys
     * instead of throwing and passes null results through unchanged. The object is held by
     * reference, so later changes to it show up in later lookups.
     */
    public static <T> TokenLookup createTokenLookup(final T object,
                                                    final Map<String, ? extends Func1<T, String>> formatters) {
        return new TokenLookup() {
            @Override
            public String call(String key) {
                Func1<T, String> formatter = formatters.get(key);
                return (formatter != null) ? formatter.call(object) : null;
            }
        };
    }

    /**
     * Truncate the language code to 2 chars and covert it to upper case.
     */
    public static String toUpperLanguageCode(String languageCode) {
        // An invalid code becomes an empty string instead of reaching truncateLanguageCode.
        return StringUtils.isValid(languageCode) ? truncateLanguageCode(languageCode).toUpperCase()
                : "";
    }
}
