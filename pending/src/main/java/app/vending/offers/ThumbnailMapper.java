package app.vending.offers;

import com.symerex.client.rest.data.OfferData;

import java.util.List;

import p.q.o_2;

public final class ThumbnailMapper
    implements o_2 {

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
