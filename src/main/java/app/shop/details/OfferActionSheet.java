/*
 * Builds the list of labels for an offer's action sheet and turns a chosen label into a download,
 * open-app or register step. Options start from a resource string array. load() first fetches the
 * offer by id when none was given, then trims the list by purchase state. It also adds an open or
 * download entry and, for a logged-in user with a post_transaction_url, may add a register entry
 * after an external account lookup. Callers must let load() complete before reading getOptions(),
 * since the offer-specific entries are only added there.
 */
package app.shop.details;

import android.app.Activity;
import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.mobile.shop.BaseOfferDetailsModel;
import com.symerex.client.vending.constants.VendingConstants;
import com.windstream.tv.platform.R;

import analytics.tracking.AnalyticsTracker;
import app.content.catalog.AppUtils;
import app.navigation.deeplink.Navigator2;
import app.pricing.PurchaseManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Completable;
import rx.functions.Func0;

/**
 * Builds the set of options shown in the action sheet of an offer.
 * For the linkout properties, see {@link PromotedOffer}.
 */
public class OfferActionSheet {
    public static final String logTag = OfferActionSheet.class.getSimpleName();
    
    /**
     * Always set; on the id-only constructor the offer stays null until load() fetches it from
     * this id.
     */
    public String offerId;
    public PromotedOffer offer;
    /**
     * Mutable list: load() removes entries from it and inserts new ones at index 0, so entries
     * added later sit above earlier ones.
     */
    public List<String> options;
    /**
     * Empty until load() inserts a front entry, then holds the label most recently inserted at
     * index 0.
     */
    public String selectedOption;
    public Context context;
    
    public OfferActionSheet(PromotedOffer offer) {
        this.offer = offer;
        this.offerId = offer.getOfferId();
        initOptions();
    }
    
    public OfferActionSheet(String offerId) {
        this.offerId = offerId;
        initOptions();
    }
    
    /**
     * The resource array is copied into an ArrayList because the list from Arrays.asList is
     * fixed-size and the later remove and add calls would throw on it.
     */
    private void initOptions() {
        this.context = AppManager.getContext();
        this.options = new ArrayList<>(Arrays.asList(
                this.context.getResources().getStringArray(R.array.actionsheet_options)));
        this.selectedOption = "";
    }
    
    /**
     * Determines user context specific options.
     */
    private Completable buildOptionsCompletable() {
        // Dereferences offer directly, so it may only run after loadOfferIfMissing has set it;
        // load() ensures that through Completable.defer.
        VendingConstants.PURCHASE_STATE purchaseState = this.offer.getPurchaseState();
        
        if (purchaseState == VendingConstants.PURCHASE_STATE.TRIAL_CANCELED ||
                purchaseState == VendingConstants.PURCHASE_STATE.MRC_CANCELED) {
            // can't unsubscribe from cancelled trial or subscription
            this.options.remove(this.context.getString(R.string.actionsheet_option_unsubscribe));
        }
        
        // Added before the register check so that a register entry, if added later, lands at index
        // 0 above the app entry and becomes the selected option.
        addAppOption();
    
        // Add Register Account option, if the user is logged in, the offer details have a
        // `post_transaction_url` and no external account is associated with the offer.
        String postTransactionUrl = this.offer.getOfferDetails().getData().getExtendedProperty("post_transaction_url");
    
        LoginController loginController = AppManager.getDependencyProvider().provideLoginController();
        // Without a valid URL or a logged-in user the options are final and the method returns a
        // Completable that completes at once.
        if (StringUtils.isValid(postTransactionUrl) && loginController.getLoginStatus() == LoginStatus.LoggedIn) {
        
            return
                    // Do we have an associated external account?
                    BaseOfferDetailsModel.getExternalAccountState(this.context, this.offer,
                            loginController.getAuthController().getAccessTokenBearer())
                            .doOnSuccess(eas -> {
                                if (BaseOfferDetailsModel.ExternalAccountState.NO_ACCOUNT == eas) {
                                    // The user does NOT have an external account and needs to register 
                                    // with the offer's partner.
                                    this.options.add(0, this.context.getString(R.string.actionsheet_register));
                                    this.selectedOption = this.context.getString(R.string.actionsheet_register);
                                }
                            })
                            .doOnError(new rx.functions.Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // On a lookup error no register entry is added, and the
                                    // Completable ends in error, which the caller's onError
                                    // receives.
                                    throw new IllegalStateException(throwable);
                                }
                            })
                            .toCompletable();
        }
        
        return Completable.complete();
    }
    
    /**
     * Inserts the open or download entry at the front and selects it, but only when
     * getAppOptionLabel returns a valid label.
     */
    private void addAppOption() {
        String label = getAppOptionLabel(offer, context);
        if (StringUtils.isValid(label)) {
            this.options.add(0, label);
            this.selectedOption = label;
        }
    }
    
    private String getAppOptionLabel(PromotedOffer offer, Context context) {
        String label = "";
        // Example: a purchased offer with a package name gives the open-app label if that package
        // is installed, else the download label. An unowned offer, or one without a package name,
        // gives an empty string, so nothing is added.
        final boolean userOwned = offer.isInTrial() || offer.isPurchased();
        boolean enabled = (userOwned && StringUtils.isValid(offer.getPackageName()));
        
        if (enabled) {
            label = context.getString(
                    AppUtils.isPackageInstalled(offer.getPackageName(), context) ?
                            R.string.actionsheet_open_app : R.string.actionsheet_download_app);
        }
        
        return label;
    }
    
    private Completable loadOfferIfMissing() {
        if (this.offer == null) {
            // Fetches the offer by id and stores it in doOnSuccess so that the deferred
            // buildOptionsCompletable can read it.
            return BaseOfferDetailsModel.loadExtendedOffer(offerId)
                    .doOnSuccess(new rx.functions.Action1<PromotedOffer>() {
                        @Override
                        public void call(PromotedOffer offer) {
                            OfferActionSheet.this.offer = offer;
                        }
                    })
                    .toCompletable();
        } else {
            return Completable.complete();
        }
    }
    
    public Completable load() {
        // defer postpones buildOptionsCompletable until the offer is loaded; calling it directly
        // would read this.offer while it is still null on the id-only path.
        return loadOfferIfMissing().andThen(Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                return OfferActionSheet.this.buildOptionsCompletable();
            }
        }));
    }
    
    public List<String> getOptions() {
        return options;
    }
    
    public PromotedOffer getOffer() {
        return offer;
    }
    
    /**
     * True when any linkout field or a partner_name extended property is set; unlike
     * PromotedOffer.hasLinkout, it also counts a partner and accepts null.
     */
    public static boolean hasExternalLink(PromotedOffer offer) {
        return offer != null && (
                StringUtils.isValid(offer.getPackageName()) ||
                        StringUtils.isValid(offer.getOpenUrl()) ||
                        StringUtils.isValid(offer.getInstallUrl()) ||
                        // A defined partner marks an external/partner offer
                        StringUtils.isValid(offer.getOfferDetails().getExtendedProperty("partner_name"))
        );
    }
    
    public String getSelectedOption() {
        return selectedOption;
    }
    
    /**
     * Compares the choice with the localized labels, ignoring case; a choice that matches none of
     * them does nothing here.
     */
    public void handleOption(Activity activity, PromotedOffer offer, String choice) {
    
        if (this.context.getString(R.string.actionsheet_register)
                .equalsIgnoreCase(choice)) {
            // Register
            PurchaseManager.getInstance().dispatchAccountCreationFromIdle(activity, offer);
        } else if (this.context.getString(R.string.actionsheet_download_app).equalsIgnoreCase(choice)) {
            // Open link to download application
            String packageName = offer.getPackageName();
            String installUrl = offer.getInstallUrl();
        
            // A linkout install URL from the tile metadata takes precedence and is logged to
            // analytics; otherwise the Play Store is opened for the package.
            if (StringUtils.isValid(installUrl)) {
                // Use linkout url if supplied
                AnalyticsTracker.logExternalLinkSelected(installUrl);
            
                Navigator2.goToExternal(activity, installUrl);
            } else {
                // Else use generic app store url
                AppUtils.openPlayStoreForPackage(packageName, activity);
            }
        } else if (this.context.getString(R.string.actionsheet_open_app).equalsIgnoreCase(choice)) {
            String packageName = offer.getPackageName();
            String openUrl = offer.getOpenUrl();
        
            // A linkout open URL takes precedence and is logged; otherwise the app is launched by
            // its package name.
            if (StringUtils.isValid(openUrl)) {
                // Use linkout open url if supplied
                AnalyticsTracker.logExternalLinkSelected(openUrl);
            
                Navigator2.goToExternal(activity, openUrl);
            } else {
                // Else use generic package launch
                AppUtils.launchApp(activity, packageName);
            }
        }
    }
}
