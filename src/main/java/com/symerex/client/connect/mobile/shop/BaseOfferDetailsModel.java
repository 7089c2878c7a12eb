/*
 * Loads an offer for a details screen and reports each stage to an OfferModelListener. load()
 * fetches the vending offer and its promoted aggregator tiles together and runs the subclass
 * validateOffer hook. It then delivers the offer on the main thread, builds an OfferActionSheet,
 * and finally passes the tiles to the subclass attachTiles step. The subscription field holds the
 * running chain, so a new load or cancel() stops the previous one. Static helpers expose the
 * offer, tile and partner-account lookups as RxJava Singles with their own error fallbacks.
 */
package com.symerex.client.connect.mobile.shop;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.rest.data.PartnerAccount;
import com.symerex.client.vending.VendingManager;

import androidx.annotation.Nullable;

import app.shop.details.OfferActionSheet;
import app.shop.details.PromotedOffer;
import app.util.StringUtils;
import app.vending.offer.OfferPurchase;
import app.logging.AppLogger;
import app.support.outline.shared.MessageBuilder;

import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import rx.schedulers.Schedulers;

public abstract class BaseOfferDetailsModel {
	public static final String TAG = BaseOfferDetailsModel.class.getSimpleName();
	
	public static final String ERROR_OFFER_NOT_FOUND = "Offer not found!";
	public static final String ERROR_DISCONTINUED = "Discontinued";
	
	/**
	 * Replaced on every load(); cancel() unsubscribes it but leaves the reference in place.
	 */
	public Subscription subscription;
	public OfferModelListener listener;
	
	public OfferActionSheet offerActionModel;
	/**
	 * Set in load's doOnSuccess before flatMapCompletable reads it, so it always refers to the
	 * offer of the current chain.
	 */
	public PromotedOffer extendedOffer;

    /**
     * Result type of getExternalAccountState.
     */
    public enum ExternalAccountState {
        VALID_ACCOUNT,
		NO_ACCOUNT
    }

	public BaseOfferDetailsModel(OfferModelListener listener) {
		this.listener = listener;
	}
	

	public static String getTag() {
		return TAG;
	}

	
	public void load(String offerId) {
		// Stops any previous chain first, so results of an older offer id cannot reach the
		// listener after a new load starts.
		cancel();
		
        // Errors raised before the offer is delivered go to onOfferFailedToLoad; onErrorComplete
        // then swallows every error, so the bare subscribe() never gets an unhandled error.
        subscription = loadExtendedOffer(offerId)
				.map(new Func1<PromotedOffer, PromotedOffer>() {
					@Override
					public PromotedOffer call(PromotedOffer offer) {
						// Func1 cannot throw a checked exception, so a validation SimpleException
						// is wrapped and reaches the listener as the cause of an
						// IllegalStateException.
						try {
							validateOffer(offer);
						} catch (SimpleException e) {
							throw new IllegalStateException(e);
						}
						
						return offer;
					}
				})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        listener.onOfferFailedToLoad(error);
                    }
                })
                .doOnSuccess(new Action1<PromotedOffer>() {
                    @Override
                    public void call(PromotedOffer offer) {
                        // Must run before the flatMapCompletable step, which reads extendedOffer
                        // instead of its own argument.
                        extendedOffer = offer;
                        listener.onOfferLoaded(offer);
                    }
                })
				.flatMapCompletable(new Func1<PromotedOffer, Completable>() {

					@Override
					public Completable call(PromotedOffer offer) {
						// Tiles are attached only after the action sheet completes; if it fails,
						// attachTiles is never subscribed.
						return loadActionModel(offer)
								.subscribeOn(Schedulers.io())
								.observeOn(Schedulers.io())
								.andThen(attachTiles(
                                        extendedOffer,
                                        extendedOffer.getPromotionalTile())
								);
					}
				})
				.onErrorComplete()
				.subscribe();
	}
	
	/**
	 * Default accepts every offer; throwing here fails the load.
	 */
	public void validateOffer(PromotedOffer offer)
			throws SimpleException {
		//no-op, up to sub-class to override
	}

	public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
	}
	
	/**
	 * Each call replaces offerActionModel; the completion callback runs on the main thread, and a
	 * failure is reported with the same callback used for offer errors.
	 */
	private Completable loadActionModel(PromotedOffer data) {
		offerActionModel = new OfferActionSheet(data);

		return offerActionModel
                .load()
                .observeOn(AndroidSchedulers.mainThread())
				.doOnCompleted(new Action0() {
						@Override
						public void call() {
							listener.onOfferActionModelLoaded(offerActionModel);
						}
					}
                )
				.doOnError(new Action1<Throwable>() {
						@Override
						public void call(Throwable error) {
							listener.onOfferFailedToLoad(error);
						}
				 		}
                );
	}

	
	/**
	 * Receives the promoted tiles; after loadPromotedTiles these are an empty Tiles object, not
	 * null, when the tile request failed.
	 */
	public abstract Completable attachTiles(PromotedOffer offer, @Nullable AggregatorTileListResponse.Tiles tiles);
	
	public static Single<AggregatorTileListResponse.Tiles> loadPromotedTiles(
			String offerId) {
        // A failed tile request is replaced by an empty Tiles, so a missing promotion never fails
        // the offer load.
        return AppManager.getDependencyProvider().provideAggregator()
                .getPromotedItems(offerId)
				.toSingle()
				.onErrorResumeNext(Single.just(new AggregatorTileListResponse.Tiles()));
	}
	
	public static Single<PromotedOffer> loadExtendedOffer(String offerId) {
        // Zip waits for both Singles; only an offer error can fail the combined result.
        return Single.zip(loadOffer(offerId), loadPromotedTiles(offerId),
				new Func2<OfferPurchase, AggregatorTileListResponse.Tiles, PromotedOffer>() {
					@Override
                    public PromotedOffer call(OfferPurchase offer, AggregatorTileListResponse.Tiles tiles) {
						AppLogger.getLog().d(getTag(), "Loaded Offer & Aggregator Offer Info.");
                        return new PromotedOffer(offer, tiles);
					}

				});
	}


	public static Single<OfferPurchase> loadOffer(String offerId) {
		// The lookup runs immediately when loadOffer is called, on the caller's thread, not when
		// the Single is subscribed.
		OfferPurchase offer = VendingManager.getInstance().getOffer(offerId);
		
		// A missing offer and a discontinued one both surface as SERVER_ERROR with different
		// messages.
		if (offer == null) {
			return Single.error(new SimpleException(ErrorType.SERVER_ERROR,
					ERROR_OFFER_NOT_FOUND));
		} else if(offer.getOfferDetails().isSuspended() &&
				! (offer.isPurchased() || offer.isInTrial())) {
			// A suspended offer is still returned when it was purchased or is in trial; e.g.
			// suspended and not purchased and not in trial gives "Discontinued".
			return Single.error(new SimpleException(ErrorType.SERVER_ERROR,
					ERROR_DISCONTINUED));
		}
		
		return Single.just(offer);
	}

    public static Single<ExternalAccountState> getExternalAccountState(Context context,
													   OfferPurchase offer, String accessToken) {
		// Reads the partner name from the offer's extended property "partner_name".
		String partnerName = offer.getOfferDetails().getData().getExtendedProperty("partner_name");

		// Without a partner name no request is made and the state is NO_ACCOUNT at once.
		if (StringUtils.isEmpty(partnerName)) {
			AppLogger.getLog().d(TAG, MessageBuilder.appendAndBuild(MessageBuilder.begin("Offer "),
					offer.getOfferDetails().getData().name,
                    " has no 'partner_name' configured."));
			return Single.just(ExternalAccountState.NO_ACCOUNT);
        }

        // Queries the partner account for the active profile; a valid partner_account_id means
        // VALID_ACCOUNT, and any request error also resolves to NO_ACCOUNT.
        return AppManager.getModels().getSecureRestConnectorWithRetries().getCoreServices(context)
                .getPartnerAccount(accessToken, ProfileManager.getInstance().getActiveProfileId(), partnerName)
				.map(new Func1<PartnerAccount, ExternalAccountState>() {
					@Override
					public ExternalAccountState call(PartnerAccount partnerAccount) {
						if (StringUtils.isValid(partnerAccount.partner_account_id)) {
							return ExternalAccountState.VALID_ACCOUNT;
						}

						return ExternalAccountState.NO_ACCOUNT;
					}
				})
				.toSingle()
				.onErrorResumeNext(Single.just(ExternalAccountState.NO_ACCOUNT));
	}

    /**
     * Callbacks from load(): offer loaded, action sheet ready, or failure.
     */
    public interface OfferModelListener{
		
		public void onOfferFailedToLoad(Throwable error);

		public void onOfferLoaded(PromotedOffer offer);
		
		public void onOfferActionModelLoaded(OfferActionSheet actionModel);
	}
}
