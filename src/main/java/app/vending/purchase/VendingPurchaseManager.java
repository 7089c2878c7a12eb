/*
 * Keeps a local picture of the user's purchases and starts purchases and cancellations of offers.
 * A refresh on a worker thread pulls content, mhd and trial purchases from the core REST API into
 * the purchase database, replaces the rows of offers sold through a third-party catalog delegate
 * with that delegate's data, and then rebuilds the in-memory maps and SKU sets from the database
 * before reporting to the callback. Purchase and cancel requests also run on their own thread.
 * Offers with a matching delegate go to that delegate; any other offer first runs a full refresh
 * and passes the outcome to a callback object built from this manager.
 */
package app.vending.purchase;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.rest.data.CancelPostData;
import com.symerex.client.rest.data.ExtendedPropertiesList;
import com.symerex.client.rest.data.ExtendedProperty;
import com.symerex.client.rest.data.OfferData;
import com.symerex.client.rest.data.PurchasePostData;
import com.symerex.client.rest.data.PurchasedData;
import com.symerex.client.rest.data.PurchasedResponse;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.constants.VendingConstants;
import com.symerex.client.vending.error.VendingException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtils;
import app.vending.offer.OfferPurchase;
import app.vending.offer.VendingDelegate;
import app.vending.db.PurchaseDatabase;
import app.vending.offers.OfferDetails;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.functions.Action0;

import retrofit2.HttpException;

public class VendingPurchaseManager implements PurchaseManager {

	public final VendingManager vendingManager;
	public final CoreAPI coreApi;
	public final PurchaseDatabase purchaseStore;
	public final String appId;
	public final AuthController authController;
	/**
	 * When true, every server query passes "include" as its last argument; otherwise that argument
	 * is null.
	 */
	public final boolean includeDetails;
	/**
	 * Optional hook run by runCompletionCallback; null means nothing runs.
	 */
	public final Action0 completionCallback;

	/**
	 * Supplies the comma-separated id filter of the trial query; when hasTrialOffers rejects this
	 * list, the trial queries are skipped entirely.
	 */
	public List<OfferDetails> trialOffers;

	public static final String USER_AGENT_PROPERTY = "user_agent";
	public static final String TOS_ACCEPT_TIMESTAMP_PROPERTY = "tos_accept_timestamp";
	/**
	 * Formats the tos_accept_timestamp value as date and time to milliseconds, followed by a zone
	 * offset.
	 */
	public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

	/**
	 * Named after VendingManager, so this class's log lines appear under that logger's name.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(VendingManager.class);

	/**
	 * Keyed by the offer's primary_offer extended property when one is set, else by the row's own
	 * offer id, so a purchase of a secondary offer is found under its primary offer's id.
	 */
	public final Map<String, PurchasedDetails> purchaseDetails = new HashMap<>();
	/**
	 * Holds only stored expired-trial rows whose status is EXPIRED, keyed by offer id;
	 * getPurchasedDetails consults it after purchaseDetails.
	 */
	public final Map<String, PurchasedDetails> expiredTrialDetails = new HashMap<>();

	/**
	 * SKUs of purchases passed to registerPurchase whose status is ACTIVE or CANCELED.
	 */
	public final Set<String> purchasedSkuIds = new HashSet<>();
	/**
	 * SKUs of purchases passed to registerPurchase whose status is SCHEDULED.
	 */
	public final Set<String> prepaidSkuIds = new HashSet<>();

	public VendingPurchaseManager(VendingManager vendingManager,
						   Context context,
						   CoreAPI coreApi,
						   String appId,
						   AuthController authController,
						   boolean includeDetails,
						   Action0 completionCallback) {
		this.vendingManager = vendingManager;
		this.coreApi = coreApi;
		// The context is used only here, to obtain the shared database instance.
		this.purchaseStore = PurchaseDatabase.getInstance(context);
		this.appId = appId;
		this.authController = authController;
		this.includeDetails = includeDetails;
		this.completionCallback = completionCallback;
	}

	/**
	 * Helper to check for MHD offers and then call the API.
	 */
	private Observable<PurchasedResponse> fetchMhdPurchased() {
		// An empty observable lets the concat in getPurchaseDetailsObservable skip the mhd query
		// without emitting anything.
		if (!hasMhdOffers()) {
			return Observable.empty();
		}
		String include = null;
		if (includeDetails) {
			include = "include";
		}
		return coreApi.getPurchased(authController.getAccessTokenBearer(), appId, "mhd",
				null, null, include);
	}

	/**
	 * Joins the trial offer ids with commas in list order, so offers "a" and "b" give "a,b";
	 * returns null when no list was set.
	 */
	private String getTrialOfferIds() {
		if (trialOffers == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (OfferDetails offer : trialOffers) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(offer.getOfferId());
		}
		return sb.toString();
	}

	/**
	 * True as soon as any cataloged offer has purchase type mhd; a null or empty catalog counts as
	 * having none.
	 */
	private boolean hasMhdOffers() {
		Map<String, OfferDetails> offerDetailsMap = vendingManager.getAllOfferDetails();
		if (offerDetailsMap == null || offerDetailsMap.isEmpty()) {
			return false;
		}

		for (OfferDetails details : offerDetailsMap.values()) {
			if ("mhd".equals(details.getPurchaseType())) {
				return true;
			}
		}
		return false;
	}

	private boolean hasTrialOffers() {
		return StringUtils.isValid(this.trialOffers);
	}

	/**
	 * For every cataloged offer that names a third-party catalog with a registered delegate, drops
	 * that offer's stored rows and stores the delegate's data under content instead. If the
	 * delegate returns null, the offer is left with no stored rows. Offers whose catalog has no
	 * delegate keep whatever the server query stored.
	 */
	private void syncCatalogPurchases() {
		Map<String, OfferDetails> allOfferDetails = vendingManager.getAllOfferDetails();
		if (allOfferDetails == null) {
			return;
		}
		for (OfferDetails offerDetails: allOfferDetails.values()) {
			OfferData offerData = offerDetails.getData();
			if(offerData != null && StringUtils.isValid(offerData.thirdparty_catalog_name)) {
				String catalogName = offerData.thirdparty_catalog_name;
				VendingDelegate delegate = vendingManager.getVendingDelegates().get(catalogName);

				if (delegate != null) {
					purchaseStore.removePurchaseDataByOfferId(offerDetails.getOfferId());
					PurchasedData purchasedData = delegate.getPurchaseDataForOffer(offerData);
					if (purchasedData != null) {
						purchaseStore.insertPurchase("content", purchasedData);
					}
				}
			}
		}
	}

	/**
	 * Blocks on a single content query, then replaces all stored content rows with the response; a
	 * null response or a null list leaves the store untouched. An HTTP error becomes a
	 * VendingException carrying the HTTP response. A runtime wrapper around an IOException is
	 * unwrapped, so requestSubscriptions receives the network error itself.
	 */
	private void updateContentPurchases() throws Exception {
		String include = null;
		if (includeDetails) {
			include = "include";
		}
		try {
			PurchasedResponse response = coreApi
					.getPurchased(authController.getAccessTokenBearer(), appId, "content",
							null, null, include)
					.toBlocking()
					.single();

			LOGGER.trace("got purchased offers");

			if (response != null && response.purchase_infos != null) {
				LOGGER.trace("remove existing CONTENT purchases from db");
				purchaseStore.removePurchases("content");
				List<PurchasedData> purchasedDataList = response.purchase_infos;
				purchaseStore.insertPurchases("content", purchasedDataList);
			}
		} catch (HttpException e) {
			LOGGER.error("updateContentPurchases: get purchased response failed: " +
					e.getCause());
			throw new VendingException(e.response());
		} catch (RuntimeException e) {
			if (e.getCause() instanceof IOException) {
				LOGGER.error("updateContentPurchases: get purchased response failed: " +
						e.getCause());
				throw (IOException) e.getCause();
			}
			throw e;
		}
	}

	/**
	 * Runs only when trial offers are set. It queries content purchases filtered to the trial
	 * offer ids with the extra "include" argument and stores them under expired_trial. Unlike the
	 * content update, an HTTP error becomes a plain IOException here, which requestSubscriptions
	 * then reports as a new VendingException(null).
	 */
	private void updateExpiredPurchases() throws IOException {
		if (hasTrialOffers()) {
			String include = null;
			if (includeDetails) {
				include = "include";
			}
			// Read before the query only to decide whether old rows must be deleted; the list is
			// not used otherwise.
			List<PurchasedData> purchasedDataList = purchaseStore.getPurchases("expired_trial");
			try {
				PurchasedResponse response = coreApi
						.getPurchased(authController.getAccessTokenBearer(), appId, "content",
								getTrialOfferIds(), "include", include)
						.toBlocking()
						.single();

				LOGGER.info("got expired trial offers");

				if (response != null && response.purchase_infos != null) {
					// With no stored rows there is nothing to remove, so the new rows are inserted
					// directly.
					if (purchasedDataList != null && !purchasedDataList.isEmpty()) {
						LOGGER.info("remove existing EXPIRED TRIAL purchases from db");
						purchaseStore.removePurchases("expired_trial");
					}
					purchaseStore.insertPurchases("expired_trial", response.purchase_infos);
				}
			} catch (HttpException e) {
				LOGGER.error("updateExpiredPurchases: get purchased response failed: " +
						e.getCause());
				throw new IOException(e.getCause());
			} catch (RuntimeException e) {
				if (e.getCause() instanceof IOException) {
					LOGGER.error("updateExpiredPurchases: get purchased response failed: " +
							e.getCause());
					throw (IOException) e.getCause();
				}
				throw e;
			}
		}
	}

	/**
	 * Same shape as the expired-trial update, but for mhd purchases, and it runs only when the
	 * catalog holds an mhd offer.
	 */
	private void updateMhdPurchases() throws IOException {
		if (hasMhdOffers()) {
			String include = null;
			if (includeDetails) {
				include = "include";
			}
			List<PurchasedData> purchasedDataList = purchaseStore.getPurchases("mhd");
			try {
				PurchasedResponse response = coreApi
						.getPurchased(authController.getAccessTokenBearer(), appId, "mhd",
								null, null, include)
						.toBlocking()
						.single();

				if (response != null && response.purchase_infos != null) {
					if (purchasedDataList != null && !purchasedDataList.isEmpty()) {
						LOGGER.info("remove existing MHD purchases from db");
						purchaseStore.removePurchases("mhd");
					}
					purchaseStore.insertPurchases("mhd", response.purchase_infos);
				}
			} catch (HttpException e) {
				LOGGER.error("updateMHDPurchases: get purchased response failed: " +
						e.getCause());
				throw new IOException(e.getCause());
			} catch (RuntimeException e) {
				if (e.getCause() instanceof IOException) {
					LOGGER.error("updateMHDPurchases: get purchased response failed: " +
							e.getCause());
					throw (IOException) e.getCause();
				}
				throw e;
			}
		}
	}

	@Override
	public void cancel(String offerId, String prepaidItemId, PurchaseListener listener) {
		if (offerId == null) {
			if (listener != null) {
				listener.onFailure(new VendingException(VendingManager.ErrorType.GENERIC_ERROR,
						null,
						"Null offerId parameter"));
			}
			return;
		}

		Thread thread = new Thread(() -> {

			OfferPurchase offerPurchase = vendingManager.getOffer(offerId);
			VendingDelegate delegate = getDelegateFor(offerPurchase);
			// if we have a VendingDelegate then complete cancelation through the delegate
			if (delegate != null) {
				LOGGER.info("Delegating Unsubscribe to: " + delegate.getClass().getSimpleName());
				// A non-null delegate means getDelegateFor found offer details with data, so this
				// chain has values. On this path prepaidItemId is not passed on.
				delegate.unsubscribeFromOffer(offerPurchase.getOfferDetails().getData(), new RefreshPurchasedCallback(this, offerId, listener));
			} else {
				// refresh the current store data and then complete this request
				requestSubscriptions(new RefreshThenCancelCallback(this, offerId, prepaidItemId, listener));
			}
		});
		thread.setName("CancelOfferThread");
		thread.start();
	}

	@Override
	@NonNull
	public Map<String, PurchasedDetails> getAllPurchaseDetails() {
		// Returns the live map itself, which each initialize clears and refills.
		return purchaseDetails;
	}

	@Override
	@Nullable
	public String getPrepaidSkuId(List<String> skuIds) {
		if (prepaidSkuIds != null && !prepaidSkuIds.isEmpty() && !StringUtils.isEmpty(skuIds)) {
			for (String skuId : skuIds) {
				if (prepaidSkuIds.contains(skuId)) {
					return skuId;
				}
			}
		}
		return null;
	}

	@NonNull
	@Override
	public Observable<Map<String, PurchasedDetails>> getPurchaseDetailsObservable() {
		// With no access token or no appId, nothing is queried and a single empty map is emitted.
		if (authController.getAccessTokenBearer() == null || this.appId == null) {
			return Observable.just(Collections.emptyMap());
		} else {
			// concat runs the queries one after another: content, then mhd, then trial. The mhd
			// and trial queries are empty when those offers are absent. The map step keys each
			// purchase by offer_id, so a later response overwrites an earlier entry for the same
			// offer; for example, a trial row replaces its content row. This path neither reads
			// nor updates the cached maps or the database.
			return Observable.concat(fetchContentPurchased(), fetchMhdPurchased(), fetchTrialPurchased())
					.filter(response -> response != null)
					.toList()
					.defaultIfEmpty(Collections.emptyList())
					.map(result -> {
						HashMap<String, PurchasedDetails> map = new HashMap<>();
						for (PurchasedResponse response : result) {
							for (PurchasedData purchasedData : response.purchase_infos) {
								PurchasedDetails details = new PurchasedDetails(purchasedData);
								map.put(purchasedData.offer_id, details);
							}
						}
						return map;
					});
		}
	}

	@Override
	public PurchasedDetails getPurchasedDetails(String offerId) {
		if (StringUtils.isValid(offerId)) {
			if (purchaseDetails.containsKey(offerId)) {
				return purchaseDetails.get(offerId);
			}
			if (expiredTrialDetails.containsKey(offerId)) {
				return expiredTrialDetails.get(offerId);
			}
		}
		return null;
	}

	@Override
	@Nullable
	public String getPurchasedSkuId(List<String> skuIds) {
		if (purchasedSkuIds != null && !purchasedSkuIds.isEmpty() && !StringUtils.isEmpty(skuIds)) {
			for (String skuId : skuIds) {
				if (purchasedSkuIds.contains(skuId)) {
					return skuId;
				}
			}
		}
		return null;
	}

	@Override
	public void initialize() {
		purchaseDetails.clear();
		purchasedSkuIds.clear();
		prepaidSkuIds.clear();
		expiredTrialDetails.clear();
		List<PurchasedData> purchasedDataList = purchaseStore.getPurchases("mhd");
		PurchasedDetails details;
		if (purchasedDataList != null) {
			for (PurchasedData purchasedData : purchasedDataList) {
				details = new PurchasedDetails(purchasedData);
				OfferDetails offerDetails = vendingManager.getOfferDetailsById(details.getOfferId());
				String primaryOfferId = null;
				if (offerDetails != null) {
					primaryOfferId = offerDetails.getData().getExtendedProperty("primary_offer");
				}
				// For example, a row for offer "s" whose offer has primary_offer "p" is stored
				// under "p".
				purchaseDetails.put(StringUtils.isValid(primaryOfferId) ? primaryOfferId : details.getOfferId(), details);
			}
		}
		List<PurchasedData> expiredPurchasedDataList = purchaseStore.getPurchases("expired_trial");
		PurchasedDetails expiredDetails;
		if (expiredPurchasedDataList != null) {
			for (PurchasedData purchasedData : expiredPurchasedDataList) {
				// Expired-trial rows with any other status are skipped.
				if (VendingConstants.PURCHASED_STATUS.EXPIRED.getValue().equalsIgnoreCase(purchasedData.status)) {
					expiredDetails = new PurchasedDetails(purchasedData);
					expiredTrialDetails.put(expiredDetails.getOfferId(), expiredDetails);
				}
			}
		}

		List<PurchasedData> contentPurchasedDataList = purchaseStore.getPurchases("content");
		if (StringUtils.isValid(contentPurchasedDataList)) {
			for (PurchasedData purchasedData : contentPurchasedDataList) {
				registerPurchase(purchasedData);
			}
		}
	}

	@Override
	public void purchase(String offerId, String skuId, PurchaseListener listener) {
		// The short form sends no prepaid item id.
		purchase(offerId, null, skuId, listener);
	}

	@Override
	public void requestSubscriptions(@NonNull Callback callback) {
		Thread thread = new Thread(() -> {

			Exception lastException = null;

			try {
				updateContentPurchases();

			} catch (Exception e) {
				lastException = e;
				LOGGER.error("error getting CONTENT purchases: {}", e.getMessage());
			}
			try {
				updateMhdPurchases();
			} catch (IOException e) {
				lastException = e;
				LOGGER.error("error getting MHD purchases: {}", e.getMessage());
			}

			try {
				updateExpiredPurchases();
			} catch (IOException e) {
				lastException = e;
				LOGGER.error("error getting expired trial purchases: {}", e.getMessage());
			}

			// Runs after the server updates, so the delegate rows replace the server's rows for
			// delegate-backed offers instead of being cleared by the content update's bulk
			// removal.
			syncCatalogPurchases();

			//now that we've updated the purchase store, reinitialize the
			// details maps
			initialize();
			if (callback != null) {
				if (lastException != null) {
					if (lastException instanceof VendingException) {
						callback.onFailure((VendingException) lastException);
					} else {
						callback.onFailure(new VendingException(null));
					}
				} else {
					callback.onSuccess();
				}
			}
		});
		thread.setName("GetPurchasedOffersThread");
		thread.start();
	}


	@Override
	public void setTrialOfferDetails(List<OfferDetails> trialOffers) {
		// Takes effect on the next refresh or observable query, since both read this list each
		// time they run.
		this.trialOffers = trialOffers;
	}

	/**
	 * Runs the hook given to the constructor, if any; notifyCompletion calls it.
	 */
	void runCompletionCallback() {
		if (this.completionCallback != null) {
			this.completionCallback.call();
		}
	}

	// Package access for the purchase callbacks of this package, which run on the worker threads.

	static void notifyCompletion(VendingPurchaseManager manager) {
		manager.runCompletionCallback();
	}

	static CoreAPI getCoreApi(VendingPurchaseManager manager) {
		return manager.coreApi;
	}

	static AuthController getAuthController(VendingPurchaseManager manager) {
		return manager.authController;
	}

	static String getAppId(VendingPurchaseManager manager) {
		return manager.appId;
	}

	static void refreshPurchaseOf(VendingPurchaseManager manager, String offerId, PurchasedData purchasedData) {
		manager.refreshPurchase(offerId, purchasedData);
	}

	static void storePurchaseOf(VendingPurchaseManager manager, PurchasedData purchasedData, String offerId) {
		manager.storePurchase(purchasedData, offerId);
	}

	static PurchasePostData buildPurchasePostOf(VendingPurchaseManager manager, String offerId, String prepaidItemId,
												String userAgent, long tosAcceptTimestamp) {
		return manager.buildPurchasePost(offerId, prepaidItemId, userAgent, tosAcceptTimestamp);
	}

	static CancelPostData buildCancelPostOf(VendingPurchaseManager manager, String offerId, String userAgent,
											long tosAcceptTimestamp) {
		return manager.buildCancelPost(offerId, userAgent, tosAcceptTimestamp);
	}

	private Observable<PurchasedResponse> fetchContentPurchased() {
		// The same content query that updateContentPurchases blocks on, returned as an observable
		// instead of being awaited.
		final String include = includeDetails ? "include" : null;
		return coreApi.getPurchased(authController.getAccessTokenBearer(), this.appId, "content", null, null, include);
	}

	private Observable<PurchasedResponse> fetchTrialPurchased() {
		if (!hasTrialOffers()) {
			return Observable.empty();
		}

		final String include = includeDetails ? "include" : null;
		// Filters the content query to the trial offer ids, matching the query whose results
		// updateExpiredPurchases stores.
		return coreApi.getPurchased(authController.getAccessTokenBearer(), this.appId, "content", getTrialOfferIds(), "include", include);
	}

	@Override
	public void purchase(String offerId, String prepaidItemId, String skuId, PurchaseListener listener) {
		if (offerId == null) {
			if (listener != null) {
				listener.onFailure(new VendingException(VendingManager.ErrorType.GENERIC_ERROR,
						null,
						"Null offerId parameter"));
			}
			return;
		}

		Thread thread = new Thread(() -> {
			OfferPurchase offerPurchase = vendingManager.getOffer(offerId);
			VendingDelegate delegate = getDelegateFor(offerPurchase);
			// if we have a VendingDelegate then complete purchase through the delegate
			if (delegate != null) {
				LOGGER.info("Delegating Purchase to: " + delegate.getClass().getSimpleName());
				// The delegate's callback also receives prepaidItemId and skuId, so the purchase
				// can be recorded once the delegate finishes.
				delegate.purchaseOffer(offerPurchase.getOfferDetails().getData(), new AddSmfPurchaseCallback(this, offerId, prepaidItemId, skuId, listener));
			} else {
				// refresh the current store data and then complete this request
				requestSubscriptions(new RefreshThenPurchaseCallback(this, offerId, prepaidItemId, skuId, listener));
			}
		});
		thread.setName("PurchaseOfferThread");
		thread.start();
	}

	public static Logger getLogger() {
		return LOGGER;
	}

	/**
	 * Adds one row to purchaseDetails under the same key rule as initialize and updates the SKU
	 * sets by status. When the row has no trial flag, it takes the flag from an existing entry
	 * under the primary offer id. The status must be non-null, since it is compared with
	 * equalsIgnoreCase. ACTIVE and CANCELED count as purchased, SCHEDULED counts as prepaid, and
	 * any other status adds no SKU.
	 */
	private void registerPurchase(PurchasedData purchasedData) {

		boolean isActive;
		boolean isScheduled;

		PurchasedDetails details = new PurchasedDetails(purchasedData);
		String offerId = details.getOfferId();
		OfferDetails offerDetails = vendingManager.getOfferDetailsById(offerId);
		String primaryOfferId = null;
		if (offerDetails != null) {
			primaryOfferId = offerDetails.getData().getExtendedProperty("primary_offer");
		}

		if (!purchasedData.has_trial) {
			// A null primaryOfferId simply finds no entry in the HashMap, so the flag stays
			// unchanged.
			PurchasedDetails primaryDetails = purchaseDetails.get(primaryOfferId);
			if (primaryDetails != null) {
				purchasedData.has_trial = primaryDetails.hasTrial();
			}
		}

		// always register completed purchase transaction
		purchaseDetails.put(StringUtils.isValid(primaryOfferId) ? primaryOfferId : details.getOfferId(), details);

		String statusObj = details.getStatus();
		if (statusObj.equalsIgnoreCase(VendingConstants.PURCHASED_STATUS.ACTIVE.getValue()) ||
				statusObj.equalsIgnoreCase(VendingConstants.PURCHASED_STATUS.CANCELED.getValue())) {
			isActive = true;
		} else {
			isActive = false;
		}
		isScheduled = statusObj.equalsIgnoreCase(VendingConstants.PURCHASED_STATUS.SCHEDULED.getValue());

		List<String> skuIdList = details.getSkuIds();
		if ((isActive || isScheduled) && StringUtils.hasFirstItem(skuIdList)) {
			for (String skuId : skuIdList) {
				if (isActive) {
					purchasedSkuIds.add(skuId);
				} else { //isScheduled
					prepaidSkuIds.add(skuId);
				}
			}
		}
	}

	/**
	 * Updates the cached entry under offerId in place when one exists. It then drops that offer's
	 * stored rows, so the row that storePurchase re-registers and re-inserts is the only one left
	 * for it.
	 */
	void refreshPurchase(String offerId, PurchasedData purchasedData) {
		PurchasedDetails purchasedDetails = purchaseDetails.get(offerId);
		if (purchasedDetails != null) {
			purchasedDetails.copyFrom(purchasedData);
		}
		purchaseStore.removePurchaseDataByOfferId(offerId);
		storePurchase(purchasedData, offerId);
	}

	/**
	 * Extended properties are added only for the arguments that pass the checks in
	 * addExtendedProperties.
	 */
	PurchasePostData buildPurchasePost(String offerId, String prepaidItemId, String userAgent, long tosAcceptTimestamp) {
		PurchasePostData postData = new PurchasePostData(offerId, prepaidItemId);
		addExtendedProperties(postData.extended_properties_list, userAgent, tosAcceptTimestamp);
		return postData;
	}

	CancelPostData buildCancelPost(String offerId, String userAgent, long tosAcceptTimestamp) {
		CancelPostData postData = new CancelPostData(offerId);
		addExtendedProperties(postData.extended_properties_list, userAgent, tosAcceptTimestamp);
		return postData;
	}

	/**
	 * A user agent that StringUtils rejects, or a timestamp of zero or less, adds no property. The
	 * timestamp is in seconds and is multiplied by 1000 for Date; for example, 90 becomes 90000
	 * ms. A new SimpleDateFormat per call, which uses the default time zone, means no formatter is
	 * shared between the worker threads.
	 */
	private void addExtendedProperties(ExtendedPropertiesList extended_properties_list, String userAgent, long tosAcceptTimestamp) {
		if (StringUtils.isValid(userAgent)) {
			extended_properties_list.extended_property.add(
					new ExtendedProperty(USER_AGENT_PROPERTY, userAgent));
		}
		if (tosAcceptTimestamp > 0) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN);
			String timestamp = dateFormat.format(new Date(tosAcceptTimestamp * 1000));
			extended_properties_list.extended_property.add(
					new ExtendedProperty(TOS_ACCEPT_TIMESTAMP_PROPERTY, timestamp));
		}
	}

	/**
	 * Looks the id up directly as a key of the catalog map; an unknown id counts as content.
	 */
	private boolean isMhdOffer(String offerId) {
		Map<String, OfferDetails> offerDetailsMap = vendingManager.getAllOfferDetails();
		if (offerDetailsMap == null || offerDetailsMap.isEmpty()) {
			return false;
		}

		OfferDetails offerDetails = offerDetailsMap.get(offerId);
		return offerDetails != null && "mhd".equals(offerDetails.getPurchaseType());
	}

	/**
	 * Registers the purchase in memory first, then inserts it under mhd or content according to
	 * the offer's catalog purchase type.
	 */
	void storePurchase(PurchasedData purchasedData, String offerId) {
		registerPurchase(purchasedData);
		String purchaseType;
		if (isMhdOffer(offerId)) {
			purchaseType = "mhd";
		} else {
			purchaseType = "content";
		}
		purchaseStore.insertPurchase(purchaseType, purchasedData);
	}

	/**
	 * Returns null unless the offer, its details, its data and a valid third-party catalog name
	 * all exist and a delegate is registered under that name.
	 */
	private VendingDelegate getDelegateFor(OfferPurchase offerPurchase) {
		VendingDelegate vendingDelegate = null;

		// get the offer
		if (offerPurchase != null) {
			OfferDetails offerDetails = offerPurchase.getOfferDetails();
			// if we have offer details, get the catalog data
			if (offerDetails != null &&
					offerDetails.getData() != null &&
					StringUtils.isValid(offerDetails.getData().thirdparty_catalog_name)) {
				// if we have a thirdparty catalog name, find a delegate
				vendingDelegate = vendingManager.getVendingDelegates().get(offerDetails.getData().thirdparty_catalog_name);
			}
		}

		return vendingDelegate;
	}

}
