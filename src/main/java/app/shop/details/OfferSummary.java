package app.shop.details;

/** How many items of one kind an offer holds, e.g. 12 channels. */
public class OfferSummary {

    public enum Type { CHANNEL, CLIP, MOVIE, SERIES }

    public final String offerId;
    public final Type type;
    public final int size;

    public OfferSummary(String offerId, Type type, int size) {
        this.offerId = offerId;
        this.type = type;
        this.size = size;
    }

    public String getOfferId() {
        return offerId;
    }

    public Type getType() {
        return type;
    }

    public int getSize() {
        return size;
    }
}
