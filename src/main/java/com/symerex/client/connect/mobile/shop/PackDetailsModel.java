/*
 * Checks that an offer shown on the pack details screen is a pack and not a service, and turns the
 * pack's aggregator tiles into counts by kind for the screen. validateOffer is the gate;
 * attachTiles counts the tiles and hands four OfferSummary entries to the listener. The
 * constructor passes its SummaryListener to the base class. attachTiles later reads the base
 * class's listener field and casts it back to SummaryListener, so the cast holds only while that
 * field keeps the constructor's listener.
 */
package com.symerex.client.connect.mobile.shop;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData.ContentType;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.datasource.ContentDataMapper;
import app.shop.details.OfferSummary;
import app.shop.details.PromotedOffer;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Details model for pack offers. It rejects service offers and counts the promoted tiles of the
 * pack by kind (channels, movies, shows, clips).
 */
public class PackDetailsModel extends BaseOfferDetailsModel {

    public interface SummaryListener extends OfferModelListener {

        /**
         * Gets four entries, all tagged with the offer id, in the order channel, movie, series,
         * clip; any of the counts may be zero.
         */
        void onSummaryLoaded(List<OfferSummary> summary);
    }

    /**
     * Requiring a SummaryListener here is what makes the cast in attachTiles hold.
     */
    public PackDetailsModel(SummaryListener listener) {
        super(listener);
    }

    @Override
    public void validateOffer(PromotedOffer offer)
            throws SimpleException {
        // Service offers have their own details screen.
        if (offer.isService()) {
            // A service offer fails the same way as an offer that does not exist: a server error
            // with the not-found message.
            throw new SimpleException(ErrorType.SERVER_ERROR,
                    ERROR_OFFER_NOT_FOUND);
        }
    }

    @Override
    public Completable attachTiles(final PromotedOffer offer, AggregatorTileListResponse.Tiles tiles) {
        // Nothing runs until the returned Completable is subscribed. The counting and the listener
        // callback then run on the Android main thread. toCompletable drops the tiles value and
        // passes on only completion or an error.
        return Single.just(tiles)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Action1<AggregatorTileListResponse.Tiles>() {
                    @Override
                    public void call(AggregatorTileListResponse.Tiles tiles) {
                        // Every count starts at zero. When hasFirstItem rejects the list, the loop
                        // is skipped and the listener still gets four entries of zero.
                        int channels = 0, movies = 0, series = 0, clips = 0;
                        if (StringUtils.hasFirstItem(tiles.tile_items)) {
                            for (Tile tile : tiles.tile_items) {
                                // The match ignores case, so "Channel" and "CHANNEL" both count. A
                                // null ref_type matches neither test and goes to the content-type
                                // branch.
                                if ("channel".equalsIgnoreCase(tile.ref_type)) {
                                    channels++;
                                } else if ("series".equalsIgnoreCase(tile.ref_type)) {
                                    series++;
                                } else {
                                    // Movies and clips are vod tiles told apart by their format
                                    // and category.
                                    ContentType type = ContentDataMapper.contentTypeOf(tile.ref_type, tile.em_format, tile.category);
                                    // A tile that maps to neither MOVIE nor CLIP is counted
                                    // nowhere. With five tiles of which one maps to neither, the
                                    // four counts add up to 4.
                                    if (type == ContentType.MOVIE) {
                                        movies++;
                                    } else if (type == ContentType.CLIP) {
                                        clips++;
                                    }
                                }
                            }
                        }

                        // The order of these adds is the order the listener receives.
                        List<OfferSummary> summary = new ArrayList<>();
                        summary.add(new OfferSummary(offer.getOfferId(), OfferSummary.Type.CHANNEL, channels));
                        summary.add(new OfferSummary(offer.getOfferId(), OfferSummary.Type.MOVIE, movies));
                        summary.add(new OfferSummary(offer.getOfferId(), OfferSummary.Type.SERIES, series));
                        summary.add(new OfferSummary(offer.getOfferId(), OfferSummary.Type.CLIP, clips));

                        ((SummaryListener) listener).onSummaryLoaded(summary);
                    }
                })
                .toCompletable();
    }
}
