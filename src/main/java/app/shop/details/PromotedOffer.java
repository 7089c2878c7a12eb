/*
 * Wraps an OfferPurchase together with its promotional tile and copies the app package name, open
 * URL and install URL out of the tile's extended metadata. The three fields start as empty strings
 * and are replaced only by matching metadata entries. hasLinkout reports whether any of them holds
 * a valid value. OfferActionSheet reads these getters to choose between a linkout URL and a
 * generic store or launch action.
 */
package app.shop.details;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.ExtendedMetadata;

import app.util.StringUtils;
import app.vending.offer.OfferPurchase;

import java.util.List;

/**
 * Represents an offer with linkout content, read from the extended metadata of its promotional tile.
 */
public class PromotedOffer extends OfferPurchase {
    /**
     * Extended metadata keys of the linkout properties.
     */
    public static final String PACKAGE_NAME = "android_app_id";
    public static final String OPEN_URL = "android_open_url";
    public static final String INSTALL_URL = "android_install_url";

    /**
     * Kept as given; it may be null, in which case no linkout fields are filled.
     */
    public AggregatorTileListResponse.Tiles promotionalTile;
    public String packageName = "";
    public String openUrl = "";
    public String installUrl = "";

    public PromotedOffer(OfferPurchase offerPurchase, AggregatorTileListResponse.Tiles promotionalTile) {
        super(offerPurchase.getOfferDetails(), offerPurchase.getPurchasedDetails());
        this.promotionalTile = promotionalTile;

        // A null tile or a null metadata list leaves all three linkout fields empty.
        List<ExtendedMetadata> extendedMetadataAttributes  = promotionalTile != null ? promotionalTile
                .extended_metadata_attributes : null;

        // populate the linkout properties
        if(extendedMetadataAttributes != null) {
            for (ExtendedMetadata metadata : extendedMetadataAttributes) {
                // Unknown field names are ignored, and if a key repeats, the last value wins. A
                // null field_name would make the string switch throw a NullPointerException.
                switch (metadata.field_name) {
                    case PACKAGE_NAME:
                        this.packageName = metadata.field_value;
                        break;
                    case OPEN_URL:
                        this.openUrl = metadata.field_value;
                        break;
                    case INSTALL_URL:
                        this.installUrl = metadata.field_value;
                        break;
                }
            }
        }
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getOpenUrl() {
        return this.openUrl;
    }

    public String getInstallUrl() {
        return this.installUrl;
    }

    public AggregatorTileListResponse.Tiles getPromotionalTile() {
        return this.promotionalTile;
    }

    /**
     * @return True if this entitlement links out.
     */
    public boolean hasLinkout() {
        // Example: packageName set and both URLs empty gives true; all three empty gives false.
        return StringUtils.isValid(this.getPackageName()) || StringUtils.isValid(this.getOpenUrl()) || StringUtils
                .isValid(this.getInstallUrl());
    }

}
