/*
 * Specializes the offer loader for service offers. validateOffer rejects anything that is not a
 * service, and attachTiles turns the promoted tiles into Screenshot entries reported through a
 * ScreenshotsListener. Screenshot is a Parcelable image id and format pair, so the list can travel
 * in intent extras. The constructor accepts only a ScreenshotsListener, which the casts in
 * attachTiles rely on.
 */
package com.symerex.client.connect.mobile.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.shop.details.PromotedOffer;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ServiceDetailsModel extends BaseOfferDetailsModel {

    public static class Screenshot implements Parcelable {

        /**
         * Required Parcelable factory; rebuilds entries through the Parcel constructor.
         */
        public static final Creator<ServiceDetailsModel.Screenshot> CREATOR
                = new Creator<ServiceDetailsModel.Screenshot>() {
            @Override
            public ServiceDetailsModel.Screenshot createFromParcel(Parcel in) {
                return new ServiceDetailsModel.Screenshot(in);
            }

            @Override
            public ServiceDetailsModel.Screenshot[] newArray(int size) {
                return new ServiceDetailsModel.Screenshot[size];
            }
        };

        public String imageId;
        public String imageFormat;


        public Screenshot(String imageId, String imageFormat) {
            this.imageId = imageId;
            this.imageFormat = imageFormat;
        }

        public String getImageFormat() {
            return imageFormat;
        }

        public String getImageId() {
            return imageId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (id, then format) must match the read order in the Parcel
            // constructor.
            dest.writeString(imageId);
            dest.writeString(imageFormat);
        }

        public Screenshot(Parcel in) {
            imageId = in.readString();
            imageFormat = in.readString();
        }
    }

    /**
     * Adds screenshot callbacks to the base offer callbacks.
     */
    public interface ScreenshotsListener extends OfferModelListener {

		
        void onScreenshotsFailedToLoad(Throwable error);

        void onScreenshotsLoaded(List<Screenshot> screenshots);
    }



    public ServiceDetailsModel(ScreenshotsListener listener) {
        super(listener);
    }

    @Override
    public void validateOffer(PromotedOffer offer)
            throws SimpleException {
        // A non-service offer is reported with the same "Offer not found!" message as a missing
        // one.
        if (! offer.isService()) {
			throw new SimpleException(ErrorType.SERVER_ERROR,
					ERROR_OFFER_NOT_FOUND);
        }
    }

    @Override
    public Completable attachTiles(PromotedOffer offer, AggregatorTileListResponse.Tiles tiles) {
        // doOnSuccess comes before observeOn, so onScreenshotsLoaded runs on the subscribing
        // thread, which under load() is an io thread; only errors move to the main thread.
        return Single.just(tiles)
                .doOnSuccess(new Action1<AggregatorTileListResponse.Tiles>() {
                    @Override
                    public void call(AggregatorTileListResponse.Tiles tiles) {
                        List<Screenshot> screenshots = new ArrayList<>();
                        // With no tile items the empty list is still delivered to the listener.
                        if (StringUtils.hasFirstItem(tiles.tile_items)) {
                            Screenshot shot;

                            for (Tile tile : tiles.tile_items) {
								// Defaults to PNG; when a tile lists formats the first one wins,
								// e.g. ["JPG", "PNG"] gives JPG.
								String format = "PNG";
                                if (StringUtils.hasFirstItem(tile.thumbnail_format_list)) {
                                    format = tile.thumbnail_format_list.get(0);
                                }
								shot = new Screenshot(tile.thumbnail_id, format);
                                screenshots.add(shot);
                            }
                        }

                        ((ScreenshotsListener) listener).onScreenshotsLoaded(screenshots);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ((ScreenshotsListener) listener).onScreenshotsFailedToLoad(e);
                    }
                })
                .toCompletable();
	}
}
