package app.vending.offers;

import com.symerex.client.rest.CoreAPI;
import com.symerex.client.rest.data.OfferData;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.error.VendingException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import rx.Completable;
import rx.Observable;

import rx.schedulers.Schedulers;

/**
 * Implementation for retrieving offers from local and/or server.
 */
public class OffersDataSource implements OfferRepository {
  public static final Logger LOG = LoggerFactory.getLogger(VendingManager.class);
  public static final String LAUNCH_SEQUENCE = "launch_sequence";

  //The get all offers data call from the server
  public CoreAPI coreApi;

  //Map of offer details
  public Map<String, OfferDetails> offerDetailsMap = new HashMap<>();
  public Set<String> freeSkus;
  public final Object lock = new Object();

  public OffersDataSource(CoreAPI coreApi) {
    this.coreApi = coreApi;
  }

  /**
   * Checks whether offer details by Id matches requested Ids.
   *
   * @param requestedOfferIds Requested Ids
   * @return True if the same in both collection or false.
   */
  private boolean isSameOfferList(List<RawOffer> requestedOfferIds) {
    // The cache matches only if it is non-empty, the sizes are equal and every requested id is
    // cached. A repeated id can still match: requested [A, A] against cached {A, B} returns true.
    if (requestedOfferIds == null || offerDetailsMap.isEmpty()
        || (offerDetailsMap.size() != requestedOfferIds.size())) {
      return false;
    }
    for (RawOffer rawOffer : requestedOfferIds) {
      if (!offerDetailsMap.containsKey(rawOffer.getOfferId())) {
        return false;
      }
    }
    return true;
  }


  private void updateOffers(final List<OfferData> offers) {
    // The new map and set are built without the lock and then swapped in together. Readers
    // therefore see either the old pair or the new one, never a partly filled map. A repeated
    // offer id keeps the last entry.
    final Map<String, OfferDetails> offerDetails = new HashMap<>();
    final Set<String> skuIds = new HashSet<>();
    for (OfferData offerData : offers) {
      OfferDetails od = new OfferDetails(offerData);
      offerDetails.put(od.getOfferId(), od);
      // Only free offers add to freeSkus.
      if ("free".equalsIgnoreCase(od.getOfferType())) {
        List<String> skuIdsForOffer = od.getSkus();
        if (skuIdsForOffer != null) {
          skuIds.addAll(skuIdsForOffer);
        }
      }
      LOG.debug("OffersDataSource: Got new offer details {}={}",
          od.getOfferType(), od.getData().offer_id);
    }
    synchronized (lock) {
      offerDetailsMap = offerDetails;
      freeSkus = skuIds;
    }
    LOG.info("OffersDataSource: OffersDataSource received and parsed. OffersDataSource count: " + offerDetailsMap.size());
  }

  @Override
  public boolean checkOfferDetailsContainsSkuIds(
      final OfferDetails offerDetails,
      final List<String> skuIds) {
    if (offerDetails != null && offerDetails.getSkus() != null && skuIds != null) {
      for (String skuId : skuIds) {
        if (offerDetails.getSkus().contains(skuId)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Return the first SKU id that corresponds to a FREE offer. Note that each offer could have more
   * than one SKU, since these might be associated with different services, hence the method returns
   * only one SKU.
   *
   * @param ignores SKU ids to check.
   * @return The first SKU id associated with a FREE offer or null.
   */
  @Override
  @Nullable
  public String getFreeSkuId(List<String> ignores) {
    String freeSkuId = null;
    // Set of free skus
    if (freeSkus != null && !freeSkus.isEmpty() && !StringUtils.isEmpty(ignores)) {
      for (String skuId : ignores) {
        if (freeSkus.contains(skuId)) {
          freeSkuId = skuId;
          break;
        }
      }
    }
    return freeSkuId;
  }

  @Override
  @NonNull
  public Map<String, OfferDetails> getOfferDetails() {
    synchronized (lock) {
      // Returns the map itself, not a copy. updateOffers replaces the map rather than changing it,
      // so a returned map is unaffected by later updates.
      return offerDetailsMap;
    }
  }

  // Returns the cached offer details for the offer id, or null.
  @Override
  @Nullable
  public OfferDetails getOfferDetailsById(String id) {
    return offerDetailsMap.get(id);
  }

  @Override
  @NonNull
  public List<OfferDetails> getTrialOffers() {
    List<OfferDetails> trialOffers = new ArrayList<>();
    Map<String, OfferDetails> allOffers = getOfferDetails();
    for (OfferDetails offer : allOffers.values()) {
      String trialType = offer.getTrialType();
      if ("opt-out".equalsIgnoreCase(trialType)
          || "opt-in".equalsIgnoreCase(trialType)) {
        trialOffers.add(offer);
      }
    }
    return trialOffers;
  }

  /**
   * Requests offers from the server unless the requested list matches the cached offers.
   *
   * @param ids List of IDs to request.
   */
  @Override
  @NonNull
  public Completable requestOffers(List<RawOffer> ids) {
    LOG.info("OffersDataSource: Requesting offers...");
    // The cache check runs first. An empty id list never matches, because the cache must be
    // non-empty, so it falls through to the error below.
    if (isSameOfferList(ids)) {
      LOG.info("OffersDataSource: OffersDataSource list unchanged, task completed.");
      return Completable.complete();
    } else {
      if (StringUtils.isEmpty(ids)) {
        return Completable.error(
                new VendingException(VendingManager.ErrorType.SERVER_ERROR, "No offer IDs found"));
      }
      // get from server
      LOG.info("OffersDataSource: Requesting offers from server");
      final OffersDataSource ds = this;
      // The cache is updated only after every offer has arrived and been mapped. It runs on the io
      // scheduler, which is why updateOffers takes the lock.
      return coreApi.getOfferDetailsObservable(offerIdsToCsv(ids), LAUNCH_SEQUENCE)
          .subscribeOn(Schedulers.io())
          .flatMap(response -> Observable.from(response.offers))
          .map(new ThumbnailMapper(ids))
          .toList()
          .doOnNext(data -> ds.updateOffers((List<OfferData>) data))
          .toCompletable();
    }
  }

  /**
   * Copies a subset of the raw offer data that we have received from various PURCHASE data elements
   * to the offer details.
   *
   * @param purchases Raw offers list
   * @param offerData Offer details to update with purchase info
   */
  public static OfferData applyPurchaseThumbnails(
          List purchases, OfferData offerData) {
    for (RawOffer offer : (List<RawOffer>)purchases) {
      // The first raw offer with the same id wins. Offers with no match keep their server
      // thumbnail fields. offer_id must be non-null.
      if (offerData.offer_id.equals(offer.getOfferId())) {
        offerData.thumbnail_id = offer.getThumbnailId();
        offerData.thumbnail_format_list = offer.getThumbnailFormats();
        offerData.display_position = offer.getDisplayPosition();
        break;
      }
    }
    return offerData;
  }

  @NonNull
  private String offerIdsToCsv(List<RawOffer> offerIds) {
    List<String> ids = new ArrayList<>(offerIds.size());
    for (RawOffer offer: offerIds) {
      ids.add(offer.getOfferId());
    }
    return StringUtils.listToCSV(ids);
  }
}
