/*
 * Rx mapping function that copies thumbnail id, formats and display position from the matching raw
 * offer onto each OfferData, returning that same object.
 */
package app.vending.offers;

import com.symerex.client.rest.data.OfferData;

import java.util.List;

import rx.functions.Func1;

public final class ThumbnailMapper
    implements Func1 {

  private final List purchases;

  public ThumbnailMapper(List list) {
    purchases = list;
  }

  @Override
  public final Object call(Object offerDataObj) {
    List list = purchases;
    OfferData offerData = (OfferData) offerDataObj;
    OffersDataSource.applyPurchaseThumbnails(list, offerData);
    return offerData;
  }
}
