/*
 * Lists the user's offers held by VendingManager as ContentData in a single page. The first
 * subscription clears the more-data flag, and later calls return nothing while the flag stays
 * false. Suspended offers the user neither trials nor owns are dropped, then optional catalog,
 * purchase-type and purchase-state filters from OfferParams apply. The rest are sorted by creation
 * time or display position.
 */
package app.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.vending.VendingManager;

import app.content.catalog.AppUtils;
import app.util.StringUtils;
import app.vending.offer.OfferPurchase;

import java.util.Comparator;
import java.util.List;

import rx.Observable;

@SuppressWarnings("CheckResult")
public class OfferDataSource extends ContentDataSource<OfferParams> {

    /**
     * The default constructor uses the VendingManager singleton; the second constructor lets
     * another instance be supplied.
     */
    public VendingManager vendingManager;

    public OfferDataSource() {
        this(VendingManager.getInstance());
    }

    public OfferDataSource(VendingManager vendingManager) {
        super(Type.OFFER, OfferParams.class);
        this.vendingManager = vendingManager;
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    public Observable<ContentData> createObservable(OfferParams params) {
        // After one successful load the flag is false, so this source yields nothing until
        // something sets the flag back.
        if (!hasMoreData()) {
            return Observable.empty();
        }

        List<String> purchaseTypes = params.getPurchaseTypes();
        // Each filter applies only when StringUtils.isValid accepts its list, so an empty list
        // leaves that criterion off.
        boolean filterPurchaseType = StringUtils.isValid(purchaseTypes);

        List<String> purchaseStates = params.getPurchaseStates();
        boolean filterPurchaseStates = StringUtils.isValid(purchaseStates);

        List<String> catalogs = params.getCatalogs();
        boolean filterCatalogs = StringUtils.isValid(catalogs);

        Comparator<OfferPurchase> createdTimeSort = AppUtils.getSortingForOfferByCreatedTime();
        Comparator<OfferPurchase> displayPositionSort = AppUtils.getSortingForOfferByDisplayPosition();

        // getOffers() is read when createObservable runs, not when the observable is subscribed.
        return Observable.just(vendingManager.getOffers().values())
                         .flatMap(offerPurchases -> {
                             // The flag is cleared only once the stream is subscribed and the
                             // offers arrive, which makes this the only page.
                             setHasMoreData(false);
                             return Observable.from(offerPurchases);
                         })
                         .filter(offer -> {
                             // Suspended offers are only shown while the user still holds them
                             if (offer.getOfferDetails().isSuspended()
                                 && !offer.isInTrial()
                                 && !offer.isPurchased()) {
                                 return false;
                             }

                             if (filterCatalogs) {
                                 String catalog = offer.getOfferDetails().getThirdPartyCatalogName();
                                 // Catalog names must match exactly; List.contains is
                                 // case-sensitive.
                                 if (!catalogs.contains(catalog)) {
                                     return false;
                                 }
                             }

                             if (filterPurchaseType) {
                                 if (!purchaseTypes.contains(offer.getOfferDetails().getPurchaseType())) {
                                     return false;
                                 }
                             }

                             if (filterPurchaseStates) {
                                 // Purchase states are compared by enum constant name, so the
                                 // params must hold those names verbatim.
                                 if (!purchaseStates.contains(offer.getPurchaseState().name())) {
                                     return false;
                                 }
                             }

                             return true;
                         })
                         .toSortedList((offer1, offer2) -> {
                             // Any sort type other than CREATED_TIME falls back to display
                             // position ordering.
                             if (params.getSortType() == OfferParams.CREATED_TIME) {
                                 return createdTimeSort.compare(offer1, offer2);
                             } else {
                                 return displayPositionSort.compare(offer1, offer2);
                             }
                         })
                         .flatMap(Observable::from)
                         .map(OfferDataSource::toContentData);
    }

    public static Observable toObservable(List offers) {
        return Observable.from(offers);
    }

    public static ContentData toContentData(OfferPurchase offer) {
        return ContentDataMapper.fromOffer(offer);
    }

}
