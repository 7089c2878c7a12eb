/*
 * Builds ContentData tile models from the client's many backend models: server tiles, programs,
 * series, VOD items, channels, networks, offers, shared references, recordings, search hits and
 * local-session exchanges. Every method is static, and the class holds no state of its own.
 * Composite inputs are funnelled into a few base builders. fromTile uses typeFromRefType and
 * contentTypeOf, applyExternalTile, fromMemberAssetTile and fromTileProgram. Shared references go
 * through fromMemberAssetBase into fromProgram or fromVod. Recordings start in fromRecordingBase
 * and are then enriched with program or series data. Several helpers write tile or parent fields
 * into the caller's ProgramData and VideoOnDemandData objects in place rather than into copies.
 */
package app.datasource;

import com.symerex.client.connect.core.aggregator.rest.ExtendedMetadata;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentData.ContentType;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.NetworkData;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SearchHitDetails;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesRecording;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRef;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;
import com.symerex.client.rest.data.sharedref.SharedRefMemberAsset;
import com.symerex.client.rest.data.sharedref.SharedRefSearchHit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.content.catalog.HostDataHolder;
import app.content.catalog.OfferHelper;
import app.epg.ChannelItem;
import app.experience.api.SessionStartExchange;
import app.experience.api.SessionStartRequest;
import app.tile.ActionButtonTile;
import app.tile.TileDetails;
import app.util.StringUtils;
import app.vending.offer.OfferPurchase;
import localnow.api.HostDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static app.util.StringUtils.hasFirstItem;
import static app.util.StringUtils.isValid;

/**
 * Mapper to create ContentData from model objects that have data on to draw a tile
 */
public class ContentDataMapper {

    /**
     * Macro for creating ContentData object from base input.
     * Do not add any holder or null check
     * datasource is expected to have all safety required.
     * @return valid content data
     */
    public static ContentData applyExternalTile(Tile tile, ContentData data) {
        //Name String
        if (ContentData.Type.EXTERNAL == data.type) {
            // The tile's "name" property replaces the title only for EXTERNAL items. A missing
            // property keeps the title already copied from the tile.
            String name = tile.getExtendedProperty("name");
            if (name != null) {
                data.title = name;
            }
        }

        //extended type - service etc.
        String type = tile.getExtendedProperty("type");
        // The constant's name is the receiver of equalsIgnoreCase, so a null "type" property falls
        // through both checks. In that case the data keeps its current type and externalTileData
        // stays untouched. Matching ignores case, so "SERVICE" and "service" both select the
        // service branch.
        if (Tile.ExternalType.SERVICE.getName().equalsIgnoreCase(type)) {
            data.externalTileData = new TileDetails(tile);
            data.type = ContentData.Type.SERVICE;
        } else if (Tile.ExternalType.ACTION_BUTTON.getName().equalsIgnoreCase(type)) {
            data.externalTileData = ActionButtonTile.Factory.from(tile);
            data.type = ContentData.Type.ACTION_BUTTON;
        }

        // Returns the same instance it was given, so callers may ignore the result. fromTile does
        // ignore it.
        return data;
    }

    /**
     * Copies the tile's descriptive fields onto the given ProgramData and returns that same
     * object. No copy is made, so the caller's object is changed.
     */
    public static ProgramData applyTileToProgram(ProgramData programData, Tile tile) {
        programData.category = tile.category;
        programData.genre_list = tile.genre_list;
        programData.year = tile.year;
        programData.series_id = tile.series_id;
        programData.series_name = tile.series_name;
        programData.season_number = tile.season_number;
        programData.episode_number = tile.episode_number;
        programData.child_protection_rating = tile.child_protection_rating;
        // The air date arrives as text and is parsed to a Long only when isValid accepts it. Text
        // that is not a number makes Long.valueOf throw NumberFormatException. When the check
        // fails, the program's existing air date is left as it was.
        if (isValid(tile.original_air_date)) {
            programData.original_air_date = Long.valueOf(tile.original_air_date);
        }
        return programData;
    }

    public static ContentData createHeader(String title) {
        // Headers built through this overload get a null id.
        return createHeader(title , null);
    }

    /**
     * The id comes from the caller rather than from the model. SKUs are resolved from the model's
     * offers through OfferHelper.
     */
    public static ContentData fromBaseLocalNow(HostDataModel model, String id) {
        final ContentData data = new ContentData();
        data.title = model.title;
        data.id = id;
        data.refType = "external";
        data.thumbnailFormat = model.thumbnail_format;
        data.thumbnailId = model.thumbnail_id;
        data.type = ContentData.Type.EXTERNAL;
        data.skuIds = OfferHelper.getSkusfromOfferId(model.offers);
        return data;
    }

    /**
     * Builds a catch-up recording first and then turns it into a program click. Type, refType and
     * id are replaced after the base build. As a result, the id is the program's id, not the
     * recording's. Recording, images and other enrichment from the base build are kept.
     */
    public static ContentData fromCatchupProgram(@NonNull Recording recording, @NonNull ProgramData progData) {
        final ContentData data = fromRecordingAndProgram(recording, progData, true);
        data.type = ContentData.Type.PROGRAM; //Clicking on catchup recording should be a program click
        data.refType = "program"; //TODO: Verify if this is correct
        data.id = progData.id;
        return data;
    }

    /**
     * Unlike fromCatchupProgram, this keeps the INDIVIDUAL_RECORDING type and the recording id. It
     * only marks the item as catch-up.
     */
    public static ContentData fromCatchupRecording(Recording recording, ProgramData progData) {
        return fromRecordingAndProgram(recording, progData, true);
    }

    /**
     * Identity, name, thumbnail id and SKUs come from the ChannelItem itself. Images, thumbnail
     * format and audio language need the item's backing data.
     */
    public static ContentData fromChannel(ChannelItem channelItem) {
        final ContentData data = new ContentData();
        data.type = ContentData.Type.CHANNEL;
        data.refType = "channel";
        data.id = channelItem.getId();

        // fixme: does this work for Channel grid tile display in EPG?
        data.thumbnailId = channelItem.getThumbnailId();

        data.title = channelItem.getName();
        data.channelItem = channelItem;
        data.skuIds = channelItem.getSKUIds();
        // Without backing data, images, thumbnailFormat and audioLang are left unset. They are not
        // set to empty values.
        if (channelItem.getData() == null) {
            return data;
        }
        data.images = channelItem.getData().images;
        // The format starts out empty, so a channel whose data has no formats still ends with ""
        // rather than an unset value.
        data.thumbnailFormat = "";
        if (hasFirstItem(channelItem.getData().thumbnail_formats)) {
            data.thumbnailFormat = channelItem.getData().thumbnail_formats.get(0);
        }
        data.audioLang = channelItem.getData().audio_lang;
        return data;
    }

    public static ContentData fromIndividualRecording(Recording recording) {
        return fromRecordingAndProgram(recording, null, false);
    }

    /**
     * Builds an EXTERNAL item keyed by channel id, filling display fields from the host data
     * cached for that channel. The session identifiers are copied from the exchange's request
     * either way.
     */
    public static ProgramExperienceData fromLocalNowSession(SessionStartExchange sessionStartExchange, String channelId) {
        final ProgramExperienceData data = new ProgramExperienceData();
        data.type = ContentData.Type.EXTERNAL;
        data.id = channelId;

        // The lookup goes through the HostDataHolder singleton. If nothing is cached for the
        // channel, title, refType, thumbnail, SKUs and program text stay unset. The item then
        // carries only id, type and the session fields.
        final HostDataModel hostDataModel = HostDataHolder.getInstance().getLocalNowDataModel(channelId);
        if (hostDataModel != null) {
            data.title = hostDataModel.name;
            data.refType = "external";
            data.thumbnailFormat = hostDataModel.thumbnail_format;
            data.thumbnailId = hostDataModel.thumbnail_id;
            data.skuIds = OfferHelper.getSkusfromOfferId(hostDataModel.offers);
            data.programTitle = hostDataModel.program_title;
            data.programDescription = hostDataModel.program_description;
        }

        // The exchange must carry a request, since its experienceId, sessionId and network are
        // read unconditionally.
        final SessionStartRequest sessionStartRequest = sessionStartExchange.request;
        data.experienceId = sessionStartRequest.experienceId;
        data.sessionId = sessionStartRequest.sessionId;
        data.network = sessionStartRequest.network;
        return data;
    }


    /**
     * A network's id is its network field, not a separate identifier. networkName mirrors the
     * title, and refType is empty.
     */
    public static ContentData fromNetwork(NetworkData networkData) {
        final ContentData data = new ContentData();
        data.type = ContentData.Type.NETWORK;
        data.title = networkData.name;
        data.networkName = data.title;
        data.refType = "";
        data.id = networkData.network;
        // The thumbnail comes from the first image only. For example, images [{id "a", formats
        // []}] give thumbnailId "a" and thumbnailFormat "". The format also needs the first
        // image's formats list to have a first item.
        data.thumbnailId = hasFirstItem(networkData.images) ? networkData.images.get(0).id : "";
        data.thumbnailFormat = hasFirstItem(networkData.images) && hasFirstItem(networkData.images.get(0).formats) ? networkData.images.get(0).formats.get(0) : "";
        return data;
    }

    /**
     * All display fields come from the offer's details. The OfferPurchase itself is kept on the
     * data for later purchase flows.
     */
    public static ContentData fromOffer(OfferPurchase offerPurchase) {
        final ContentData data = new ContentData();
        data.type = ContentData.Type.OFFER;
        data.refType = "offer";
        data.title = offerPurchase.getOfferDetails().getName();
        data.id = offerPurchase.getOfferId();
        data.skuIds = offerPurchase.getOfferDetails().getSkus();
        data.thumbnailId = offerPurchase.getOfferDetails().getThumbnailId();
        // When the offer lists no thumbnail format, "PNG" is used.
        data.thumbnailFormat = hasFirstItem(offerPurchase.getOfferDetails().getThumbnailFormats()) ?
                offerPurchase.getOfferDetails().getThumbnailFormats().get(0) : "PNG";
        data.offerPurchase = offerPurchase;
        return data;
    }

    /**
     * Maps a program with refType "program". The content type is derived from the program's
     * category through ContentUtils.
     */
    public static ContentData fromProgram(ProgramData programData) {
        final ContentData data = new ContentData();
        data.type = ContentData.Type.PROGRAM;
        data.refType = "program"; //TODO: Look into if this correct
        data.contentType = ContentUtils.getTypeFromCategory(programData.category);
        // Title, series name, thumbnail id and thumbnail format are produced by
        // TokenTranslationMaps.formatProgramData, keyed by field name. They are not read straight
        // from the program's fields.
        data.title = TokenTranslationMaps.formatProgramData("title", programData);
        data.id = programData.id;
        data.seriesName = TokenTranslationMaps.formatProgramData("series_name", programData);
        data.providerNetworks = programData.provider_networks;
        data.images = programData.images;
        data.seriesId = programData.series_id;
        data.programData = programData;
        data.category = programData.category;
        data.skuIds = programData.sku_ids;
        data.duration = programData.duration;
        data.runtime = programData.runtime;
        data.year = programData.year;
        data.thumbnailId = TokenTranslationMaps.formatProgramData("thumbnail_id", programData);
        data.thumbnailFormat = TokenTranslationMaps.formatProgramData("thumbnail_format", programData);
        data.audioLang = programData.audio_lang;
        data.metadataRootId = programData.metadata_root_id;
        return data;
    }

    /**
     * Picks exactly one payload in a fixed order: shared_ref, then series, then program, then vod,
     * then channel. For example, a result carrying both a series and a program is mapped as a
     * series.
     */
    public static ContentData fromSearchResult(SearchHitDetails.Result result) {
        if (result.shared_ref != null) {
            return fromSharedRefSearchHit(result.shared_ref);
        } else if (result.series != null) {
            return ContentDataMapper.fromSeries(result.series);
        } else if (result.program != null) {
            return ContentDataMapper.fromProgram(result.program);
        } else if (result.vod != null) {
            return ContentDataMapper.fromVod(result.vod);
        } else if (result.channel != null) {
            // A channel hit is wrapped in a new ChannelItem so it follows the same path as EPG
            // channels.
            return fromChannel(new ChannelItem(result.channel));
        } else {
            // A result with none of the five payloads is rejected, so callers must expect
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unknown data type for Search result.");
        }
    }

    /**
     * For a series, id and seriesId are both the series id, and seriesName mirrors the title.
     */
    public static ContentData fromSeries(SeriesData seriesData) {
        final ContentData data = new ContentData();
        data.title = seriesData.name;
        data.type = ContentData.Type.SERIES;
        data.networkName = seriesData.network;
        data.providerNetworks = seriesData.provider_networks;
        data.seriesId = seriesData.id;
        data.seriesName = data.title;
        data.thumbnailId = seriesData.thumbnail_id;
        if (StringUtils.hasFirstItem(seriesData.thumbnail_formats)) {
            data.thumbnailFormat = seriesData.thumbnail_formats.get(0);
        }
        data.id = seriesData.id;
        data.images = seriesData.images;
        // A series uses its latest start of availability, unlike episodes, which use their own
        // start.
        data.startOfAvailability = seriesData.latest_start_of_availability;
        data.refType = "series";
        data.skuIds = seriesData.sku_ids;
        data.seriesData = seriesData;
        data.audioLang = seriesData.audio_lang;
        data.metadataRootId = seriesData.metadata_root_id;
        return data;
    }

    /**
     * Either argument may be null, and each block fills only its own fields. With both null, the
     * result carries only type and refType.
     */
    public static ContentData fromSeriesRecording(SeriesRecording seriesRecording, SeriesData seriesData) {
        final ContentData data = new ContentData();
        data.type = ContentData.Type.SERIES_RECORDING;
        data.refType = "recording";

        if (seriesRecording != null) {
            data.id = seriesRecording.id;
            data.title = seriesRecording.name;
            data.seriesId = seriesRecording.series_id;
            data.seriesRecording = seriesRecording;
        }

        if (seriesData != null) {
            // The series name comes from the series data, while the title comes from the
            // recording's name.
            data.seriesName =  seriesData.name;
            data.networkName = seriesData.network;
            data.images = seriesData.images;
            data.startOfAvailability = seriesData.start_of_availability;
            data.seriesData = seriesData;
            data.metadataRootId = seriesData.metadata_root_id;
        }
        return data;
    }

    /**
     * Maps a shared reference and also builds a ContentData for each of its member assets. Those
     * child items are built with the parent's metadata applied.
     */
    public static ContentData fromSharedRef(SharedRef sharedRef) {
        final ContentData data = new ContentData();
        data.type = ContentData.Type.SHARED_REF;
        data.refType = "shared_ref";
        data.contentType = ContentUtils.getTypeFromCategory(sharedRef.category);
        data.title = sharedRef.name;
        data.id = sharedRef.id;
        data.thumbnailId = sharedRef.thumbnail_id;
        // The thumbnail format falls back to "PNG" when the shared reference lists none.
        data.thumbnailFormat = hasFirstItem(sharedRef.thumbnail_formats) ? sharedRef.thumbnail_formats.get(0) : "PNG";
        data.images = sharedRef.images;
        data.networkName = sharedRef.network;
        data.providerNetworks = sharedRef.provider_networks;
        data.seriesId = sharedRef.series_id;
        data.seriesName = sharedRef.series_name;
        data.category = sharedRef.category;
        data.year = sharedRef.year;
        data.sharedRef  = sharedRef;
        data.runtime = sharedRef.runtime;
        //Now fill up with the assets
        //We build up the content datas for the contained assets in a sublist. For the
        // asset display use we need info from this parent object too.
        data.assetContents = new ArrayList<ContentData>(sharedRef.assets.size());
        // sharedRef.assets is read without a null check, so it must be a list, even an empty one.
        // The child helper changes each asset's program or VOD object in place.
        for (SharedRefMemberAsset sref: sharedRef.assets) {
            ContentData contentDatum = ContentDataMapper.fromMemberAssetBase(sref, sharedRef);
            // Assets that are neither a program nor a VOD come back as null and are left out. The
            // list can therefore be shorter than sharedRef.assets.
            if (contentDatum != null) {
                data.assetContents.add(contentDatum);
            }
        }
        data.audioLang = sharedRef.audio_lang;
        data.metadataRootId = sharedRef.metadata_root_id;
        return data;
    }

    /**
     * Unlike fromSharedRef, member assets are not mapped here. The raw asset list is kept in
     * sharedRefAssets, and no assetContents list is built.
     */
    public static ContentData fromSharedRefSearchHit(SharedRefSearchHit sharedRefSearchHit) {
        final ContentData data = new ContentData();
        data.id = sharedRefSearchHit.id;
        data.refType = "shared_ref";
        data.type = ContentData.Type.SHARED_REF_SEARCH_HIT;
        data.contentType = ContentUtils.getTypeFromCategory(sharedRefSearchHit.category);
        data.year = sharedRefSearchHit.year;
        data.sharedRef = sharedRefSearchHit;
        data.id = sharedRefSearchHit.id;
        data.title = sharedRefSearchHit.name;
        data.seriesId = sharedRefSearchHit.series_id;
        data.seriesName = sharedRefSearchHit.series_name;
        data.providerNetworks = sharedRefSearchHit.provider_networks;
        data.thumbnailId = sharedRefSearchHit.thumbnail_id;
        // With no thumbnail formats, thumbnailFormat is left unset rather than defaulting to
        // "PNG".
        if (StringUtils.hasFirstItem(sharedRefSearchHit.thumbnail_formats)) {
            data.thumbnailFormat = sharedRefSearchHit.thumbnail_formats.get(0);
        }
        data.images = sharedRefSearchHit.images;
        data.category = sharedRefSearchHit.category;
        data.sharedRefAssets = sharedRefSearchHit.assets;
        data.audioLang = sharedRefSearchHit.audio_lang;
        data.runtime = sharedRefSearchHit.runtime;
        return data;
    }

    /**
     * Matching ignores case, and any other value, including null, gives UNKNOWN. For example,
     * "Series" gives SERIES, while "recording" gives UNKNOWN because it is not listed.
     */
    public static ContentData.Type typeFromRefType(String refType) {
        if ("series".equalsIgnoreCase(refType)) {
            return ContentData.Type.SERIES;
        } else if ("channel".equalsIgnoreCase(refType)) {
            return ContentData.Type.CHANNEL;
        } else if ("network".equalsIgnoreCase(refType)) {
            return ContentData.Type.NETWORK;
        } else if ("program".equalsIgnoreCase(refType)) {
            return ContentData.Type.PROGRAM;
        } else if ("offer".equalsIgnoreCase(refType)) {
            return ContentData.Type.OFFER;
        } else if ("vod".equalsIgnoreCase(refType)) {
            return ContentData.Type.VOD;
        } else if ("external".equalsIgnoreCase(refType)) {
            return ContentData.Type.EXTERNAL;
        } else if ("shared_ref".equalsIgnoreCase(refType)) {
            return ContentData.Type.SHARED_REF;
        } else{
            return ContentData.Type.UNKNOWN;
        }
    }

    /**
     * Decides the display kind from refType, extended format and category, in a fixed order of
     * checks.
     */
    public static ContentType contentTypeOf (String refType, String extendedFormat, List<String> category) {
        // A "movies" category wins over everything else. For example, refType "vod" with format
        // "clip" and categories ["movies", "music"] gives MOVIE.
        if (isValid(category) && category.contains("movies")) {
            return ContentType.MOVIE;
        }

        // refType matching ignores case, but format matching is exact. For example, "Episode" is
        // not equal to "episode" and falls to the default, which is also EPISODE.
        if ("vod".equalsIgnoreCase(refType)) {
            if ("episode".equals(extendedFormat)) {
                return ContentType.EPISODE;
            } else if ("segment".equals(extendedFormat)) {
                return ContentType.SEGMENT;
            } else if ("clip".equals(extendedFormat)) {
                // A clip becomes MUSIC only if its category includes "music". For example, format
                // "clip" with ["music"] gives MUSIC, and with ["news"] gives CLIP.
                if (isValid(category) && category.contains("music")) {
                    return ContentType.MUSIC;
                } else {
                    return ContentType.CLIP;
                }
            } else {
                // VOD with missing format - defaulting to Episode
                return ContentType.EPISODE;
            }
        }

        // Shared references, programs and recordings that are not movies are shown as episodes.
        if ("shared_ref".equalsIgnoreCase(refType) || "program".equalsIgnoreCase(refType)
                || "recording".equalsIgnoreCase(refType)) {
            return ContentType.EPISODE;
        }

        // Reached for any other refType, such as "series" or "channel", when the category has no
        // "movies".
        return ContentType.UNKNOWN;
    }

    /**
     * Maps a server tile. The type and content type are derived from the tile's ref_type,
     * em_format and category strings.
     */
    public static ContentData fromTile(Tile encodedTile) {
        final ContentData.Type type = typeFromRefType(encodedTile.ref_type);
        final ContentData data = new ContentData();

        data.id = encodedTile.ref_id;
        data.title = encodedTile.name;
        data.type = type;
        data.contentType = contentTypeOf(encodedTile.ref_type, encodedTile.em_format, encodedTile.category);

        // Keeps the source tile so later code can read fields that are not copied here.
        data.tile = encodedTile;

        // Runs after the title is set, so an external tile's "name" property can override it. It
        // may also change the type to SERVICE or ACTION_BUTTON. refType is copied afterwards from
        // ref_type and so stays "external".
        if (ContentData.Type.EXTERNAL == type) {
            applyExternalTile(encodedTile, data);
        }

        data.skuIds = encodedTile.sku_ids;
        data.thumbnailId = encodedTile.thumbnail_id;
        data.images = encodedTile.images;
        data.refType = encodedTile.ref_type;
        data.networkName = encodedTile.network;
        // For a network tile, the tile's name is the network name and replaces the tile's network
        // field.
        if ("network".equalsIgnoreCase(data.refType)) {
            data.networkName = encodedTile.name;
        }
        data.providerNetworks = encodedTile.provider_networks;
        data.category = encodedTile.category;
        data.emFormat = encodedTile.em_format;
        data.seriesId = encodedTile.series_id;
        data.seriesName = encodedTile.series_name;
        // For a series tile, the tile itself is the series. Its ref_id and name override the
        // tile's series_id and series_name.
        if ("series".equalsIgnoreCase(encodedTile.ref_type)) {
            data.seriesId = encodedTile.ref_id;
            data.seriesName = encodedTile.name;
        }
        data.duration = encodedTile.duration;

        if (hasFirstItem(encodedTile.thumbnail_format_list)) {
            data.thumbnailFormat = encodedTile.thumbnail_format_list.get(0);
        }
        if (isValid(encodedTile.start_of_availability)) {
            // start_of_availability arrives as text and must be a whole number when isValid
            // accepts it. Otherwise Long.parseLong throws NumberFormatException.
            data.startOfAvailability = Long.parseLong(encodedTile.start_of_availability);
        }

        //Now fill up with the asset tiles
        if (isValid(encodedTile.assets)) {
            //We build up the content datas for the contained assets in a sublist. For the
            // asset display use we need info from this parent object too.
            data.assetContents = new ArrayList<ContentData>(encodedTile.assets.size());
            // fromMemberAssetTile returns null for unsupported assets, and here that null is still
            // added. Readers of assetContents from a tile must therefore allow null entries,
            // unlike the list built by fromSharedRef.
            for (SharedRefMemberAsset sref: encodedTile.assets) {
                data.assetContents.add(ContentDataMapper.fromMemberAssetTile(sref, encodedTile));
            }
        } else if ("program".equalsIgnoreCase(encodedTile.ref_type)) {
            // A program tile without assets gets a ProgramData built from a fresh object filled
            // with the tile's fields. Tiles with assets skip this, even when ref_type is
            // "program".
            data.programData = ContentDataMapper.fromTileProgram(new ProgramData(), encodedTile);
        }

        data.audioLang = encodedTile.audio_lang;
        data.metadataRootId = encodedTile.metadata_root_id;

        return data;
    }

    /**
     * Maps a VOD item with refType "vod". Because of that refType, contentTypeOf never gives
     * UNKNOWN here: the result is MOVIE, EPISODE, SEGMENT, MUSIC or CLIP.
     */
    public static ContentData fromVod (VideoOnDemandData vodData) {
        final ContentData data = new ContentData();

        data.id = vodData.id;
        data.title = vodData.name;
        data.type = ContentData.Type.VOD;
        data.refType = "vod";
        data.vodData = vodData;
        data.networkName = vodData.network;
        data.providerNetworks = vodData.provider_networks;
        data.category = vodData.category;
        data.seriesId = vodData.series_id;
        data.seriesName = vodData.series_name;
        data.duration = vodData.duration;
        data.runtime = vodData.runtime;
        data.thumbnailId = vodData.thumbnail_id;
        if (hasFirstItem(vodData.thumbnail_formats)) {
            data.thumbnailFormat = vodData.thumbnail_formats.get(0);
        }
        data.images = vodData.images;
        data.startOfAvailability = vodData.start_of_availability;
        // The item's own SKU ids are used when the list has a first item. Otherwise SKUs are taken
        // from its offers through OfferHelper.
        if (hasFirstItem(vodData.sku_ids)) {
            data.skuIds = vodData.sku_ids;
        } else {
            data.skuIds = OfferHelper.getSkuIdsFromOffers(vodData.offers);
        }
        // The extended format is read from the item's extended metadata through ContentUtils and
        // stored on the data. It is also passed to contentTypeOf.
        String em_format = ContentUtils.getEmFormat(vodData.extended_metadata_attribute);
        data.emFormat = em_format;
        data.contentType = ContentDataMapper.contentTypeOf(data.refType, em_format, vodData.category);

        data.audioLang = vodData.audio_lang;
        data.metadataRootId = vodData.metadata_root_id;
        data.year = vodData.year;
        return data;
    }

    /**
     * Builds a HeaderContentData subclass instance. Thumbnail and refType fields are set to empty
     * strings rather than null.
     */
    public static ContentData createHeader(String title, String id) {
        final ContentData data = new HeaderContentData();
        data.title = title;
        data.id = id;
        data.thumbnailId = "";
        data.thumbnailFormat = "";
        data.refType = "";
        data.type = ContentData.Type.HEADER;
        return data;
    }

    public static ContentData fromIndividualRecording(Recording recording, ProgramData progData) {
        // A non-catch-up recording that is enriched with program data when progData is non-null.
        return fromRecordingAndProgram(recording, progData, false);
    }

    /**
     * A non-catch-up recording enriched from its series. isCatchup is not set here, and the
     * series' images replace any from the recording.
     */
    public static ContentData fromIndividualRecording(Recording recording, SeriesData seriesData) {
        final ContentData data = fromRecordingBase(recording);

        if (null != seriesData) {
            // add some data from the series data if present
            data.networkName = seriesData.network;
            data.images = seriesData.images;
            data.startOfAvailability = seriesData.start_of_availability;
            data.seriesData = seriesData;
            data.metadataRootId = seriesData.metadata_root_id;
            data.providerNetworks = seriesData.provider_networks;
        }
        return data;
    }

    /**
     * Shared by the catch-up and individual recording builders. The flag is the only difference
     * between them.
     */
    public static ContentData fromRecordingAndProgram(Recording recording, @Nullable ProgramData progData, boolean areCatchup) {
        final ContentData data = fromRecordingBase(recording);

        data.isCatchup = areCatchup;

        // With program data, images, availability, provider networks, year and metadata root come
        // from the program. Title, SKUs and series fields stay those of the recording.
        if (null != progData) {
            // add some data from the program data if present
            data.images = progData.images;
            data.startOfAvailability = progData.start_of_availability;
            data.programData = progData;
            data.providerNetworks = progData.provider_networks;
            data.year = progData.year;
            data.metadataRootId = progData.metadata_root_id;
            // The program's thumbnail is used only if the recording has none. For example, a
            // recording with thumbnail "" and a program with "p1" and formats ["JPG"] ends with
            // "p1"/"JPG". If the program lists no formats, the recording's format, if any, is
            // kept.
            if (StringUtils.isEmpty(data.thumbnailId)) {
                data.thumbnailId = progData.thumbnail_id;
                if (StringUtils.hasFirstItem(progData.thumbnail_formats)) {
                    data.thumbnailFormat = progData.thumbnail_formats.get(0);
                }
            }
        }
        return data;
    }

    /**
     * The series name mirrors the recording's name because no series data is supplied here.
     */
    public static ContentData fromSeriesRecording(SeriesRecording seriesRecording) {
        final ContentData data = new ContentData();
        data.type = ContentData.Type.SERIES_RECORDING;
        data.refType = "recording";

        data.id = seriesRecording.id;

        data.title = seriesRecording.name;
        data.seriesId = seriesRecording.series_id;
        data.seriesName = data.title;

        data.seriesRecording = seriesRecording;

        return data;
    }

    /**
     * A channel item paired with the program currently associated with it. All other fields come
     * from the single-argument fromChannel.
     */
    public static ContentData fromChannel(ChannelItem channelItem, ProgramData progData) {
        final ContentData data = fromChannel(channelItem);
        data.programData = progData;
        return data;
    }

    /**
     * Return null if SharedRef payload is not yet of a supported type.
     * @param memAsset parent object for the asset tile
     * @param encodedTile the Tile the asset belongs to
     */
    @Nullable
    public static ContentData fromMemberAssetTile(SharedRefMemberAsset memAsset, Tile encodedTile) {
        // Try to make a program.
        if (memAsset.asset.program != null) {
            // The asset's own ProgramData is changed in place with the tile's metadata before
            // mapping. applyTileToProgram returns the same object.
            ProgramData programData = memAsset.asset.program;
            programData = applyTileToProgram(programData, encodedTile);
            return ContentDataMapper.fromProgram(programData);
        }
        // Try to make a vod.
        else if (memAsset.asset.vod != null) {
            // As in the program branch, the asset's VOD object is changed in place, so the tile's
            // category and series data overwrite its own.
            VideoOnDemandData vodData = memAsset.asset.vod;
            vodData.category = encodedTile.category;
            vodData.genre_list = encodedTile.genre_list;
            vodData.year = encodedTile.year;
            vodData.series_id = encodedTile.series_id;
            vodData.series_name = encodedTile.series_name;
            if (isValid(encodedTile.original_air_date)) {
                vodData.original_air_date = Long.valueOf(encodedTile.original_air_date);
            }
            // Season and episode numbers arrive as text and are parsed to integers. Non-numeric
            // text makes Integer.valueOf throw NumberFormatException.
            if (isValid(encodedTile.season_number)) {
                vodData.season_number = Integer.valueOf(encodedTile.season_number);
            }
            if (isValid(encodedTile.episode_number)) {
                vodData.episode_number = Integer.valueOf(encodedTile.episode_number);
            }
            final ContentData contentDatum = ContentDataMapper.fromVod(vodData);
            // Set after fromVod, so the tile's network and provider networks replace whatever the
            // VOD object carried.
            contentDatum.networkName = encodedTile.network;
            contentDatum.providerNetworks = encodedTile.provider_networks;
            return contentDatum;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds a full ProgramData from a tile. It applies the shared descriptive fields first,
     * then identity, rights, playback flags, timing and extended metadata. The passed object is
     * changed in place and returned.
     */
    public static ProgramData fromTileProgram(ProgramData programData, Tile encodedTile) {
        programData = applyTileToProgram(programData, encodedTile);

        programData.id = encodedTile.ref_id;
        programData.type = encodedTile.ref_type;
        programData.name = encodedTile.name;
        programData.description = encodedTile.description;
        programData.thumbnail_id = encodedTile.thumbnail_id;
        programData.thumbnail_formats = encodedTile.thumbnail_format_list;
        programData.sku_ids = encodedTile.sku_ids;
        programData.offers = encodedTile.offers;
        programData.channel_id = encodedTile.channel_id;
        programData.duration = encodedTile.duration;
        programData.drm_rights = encodedTile.drm_rights;
        programData.child_protection_rating = encodedTile.child_protection_rating;
        programData.images = encodedTile.images;
        programData.is_location_chk_reqd = encodedTile.is_location_chk_reqd;
        programData.is_catchup_enabled = encodedTile.is_catchup_enabled;
        programData.is_startover_enabled = encodedTile.is_startover_enabled;
        programData.catchup_duration = encodedTile.catchup_duration;
        programData.is_timeshift_enabled = encodedTile.is_timeshift_enabled;
        programData.timeshift_duration = encodedTile.timeshift_duration;
        programData.is_recording_enabled = encodedTile.is_recording_enabled;

        // The tile's flat metadata pairs are converted to the list form ProgramData expects.
        programData.extended_metadata_attribute = toExtendedMetaData(encodedTile);

        programData.suspension_time = encodedTile.suspension_time;
        programData.audio_lang = encodedTile.audio_lang;

        programData.start_time = encodedTile.start_time;
        programData.end_time = encodedTile.end_time;

        programData.provider_networks = encodedTile.provider_networks;

        return programData;
    }

    /**
     *  transform 1:1 the tile's extended metadata attributes into ExtendedMetaData list
     * @return null safe list of ExtendedMetaData (maybe empty)
     */
    public static List<ExtendedMetaData> toExtendedMetaData(Tile encodedTile) {
        // A null tile gives an empty list. A non-null tile must have a non-null
        // extended_metadata_attributes list, which is iterated without a check.
        final List<ExtendedMetaData> extendedMetaData = new ArrayList<>();
        if (encodedTile != null) {
            for (ExtendedMetadata em : encodedTile.extended_metadata_attributes) {
                final ExtendedMetaData emd = new ExtendedMetaData();
                emd.fieldName = em.field_name;
                // Each tile attribute carries a single value, so it is wrapped as a one-element
                // list. For example, field "format" with value "clip" becomes fieldValue ["clip"].
                emd.fieldValue = Collections.singletonList(em.field_value);
                extendedMetaData.add(emd);
            }
        }
        return extendedMetaData;
    }

    /**
     * Return null if SharedRef payload is not yet of a supported type.
     * @param memAsset parent object for the asset tile
     * @param sharedRef the SharedRef the asset belongs to
     */
    @Nullable
    public static ContentData fromMemberAssetBase(SharedRefMemberAsset memAsset, SharedRefBaseObject sharedRef) {
        // Try to make a program.
        if (memAsset.asset.program != null) {
            // Copies the parent's shared metadata into the asset's ProgramData in place. Season
            // and episode values are assigned as they are, without parsing.
            ProgramData programData = memAsset.asset.program;
            programData.category = sharedRef.category;
            programData.genre_list = sharedRef.genre_list;
            programData.year = sharedRef.year;
            programData.series_id = sharedRef.series_id;
            programData.series_name = sharedRef.series_name;
            programData.season_number = sharedRef.season_number;
            programData.episode_number = sharedRef.episode_number;
            programData.original_air_date  = sharedRef.original_air_date;
            programData.metadata_root_id = sharedRef.metadata_root_id;

            return ContentDataMapper.fromProgram(programData);
        }
        // Try to make a vod.
        else if (memAsset.asset.vod!= null) {
            // The VOD branch also changes the asset's object in place, overwriting its category,
            // year and series data with the parent's.
            VideoOnDemandData vodData = memAsset.asset.vod;
            vodData.category = sharedRef.category;
            vodData.genre_list = sharedRef.genre_list;
            vodData.year = sharedRef.year;
            vodData.series_id = sharedRef.series_id;
            vodData.series_name = sharedRef.series_name;

            vodData.original_air_date  = sharedRef.original_air_date;
            vodData.metadata_root_id = sharedRef.metadata_root_id;

            //Add in the episode/series info for this vod
            if (isValid(sharedRef.season_number)) {
                // Season and episode numbers are parsed from the parent's text only when isValid
                // accepts them. Otherwise the VOD keeps its own values.
                vodData.season_number = Integer.valueOf(sharedRef.season_number);
            }
            if (isValid(sharedRef.episode_number)) {
                vodData.episode_number = Integer.valueOf(sharedRef.episode_number);
            }
            return ContentDataMapper.fromVod(vodData);
        } else {
            // Assets that are neither a program nor a VOD give null. fromSharedRef drops these,
            // but fromTile keeps them.
            return null;
        }
    }

    /**
     * Helper function to generate Content data with Individual recording data set.
     */
    public static ContentData fromRecordingBase(@NonNull Recording recording) {
        // Base for every recording builder. Callers then add catch-up state and program or series
        // enrichment on top.
        final ContentData data = new ContentData();
        data.type = ContentData.Type.INDIVIDUAL_RECORDING;
        data.refType = "recording";
        data.id = recording.id;

        data.title = recording.name;
        // The recording's sku_id field is used as the whole SKU list.
        data.skuIds = recording.sku_id;
        data.seriesId = recording.series_id;
        data.seriesName = recording.series_name;
        data.category = recording.category;
        // The content type is derived from the recording's category through ContentUtils, not from
        // contentTypeOf.
        data.contentType =  ContentUtils.getTypeFromCategory(data.category);

        data.recording = recording;
        data.thumbnailId = recording.thumbnail_id;
        // The thumbnail format is set only when the recording lists one. fromRecordingAndProgram
        // may later replace the thumbnail.
        if (StringUtils.hasFirstItem(recording.thumbnail_formats)) {
            data.thumbnailFormat = recording.thumbnail_formats.get(0);
        }

        return data;
    }
}
