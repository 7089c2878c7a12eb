/*
 * Static helpers for the shop pages. They bind the purchase button to the offer's purchase state,
 * load and show the action sheet, route its picks, start an unsubscribe, and split offers into
 * available and purchased tabs. A purchase-button click goes through PurchaseClickListener, which
 * either begins a purchase or calls showOfferActions. That loads an OfferActionSheet on the io
 * scheduler and shows it as a dialog on the main thread. Tab positions 0 and 1 key both the
 * grouped offer map and the tab titles.
 */
package app.shop.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.symerex.client.vending.constants.VendingConstants;
import com.windstream.tv.platform.R;

import app.alert.AlertDialogFragment;
import app.alert.ErrorAlert;
import app.cache.dialogs.ViewUtils;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.pricing.PurchaseManager;
import app.vending.offer.OfferPurchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.CompletableSubscriber;
import rx.Subscription;

import rx.schedulers.Schedulers;

public class ShopActions {
    
    /**
     * Extra keys used by handleUnsubscribe to pass the offer to the unsubscribe screen.
     */
    public static final String OFFER_NAME_EXTRA = "offerName";
    public static final String OFFER_ID_EXTRA = "offerId";
    
    /**
     * Tab positions that also serve as keys of the map from groupOffersByType, so both must change
     * together.
     */
    public static final int SHOP_TAB_AVAILABLE = 0;
    public static final int SHOP_TAB_PURCHASED = 1;
    public static final int DEFAULT_TABS_COUNT = 2;
    
    public static final String logTag = ShopActions.class.getSimpleName();
    
    public static String getLogTag() {
        return logTag;
    }
    
    public static void showOfferActions(Activity activity, OfferPurchase offer) {
        loadAndShowOfferActions(activity, offer);
    }
    
    public static void loadAndShowOfferActions(Activity activity, OfferPurchase offerPurchase) {
        // Built from the id only, so load() always fetches the extended offer instead of reusing
        // offerPurchase.
        final OfferActionSheet actionSheet = new OfferActionSheet(offerPurchase.getOfferId());
        actionSheet.load()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CompletableSubscriber() {
                    @Override
                    public void onCompleted() {
                        presentOfferActions(activity, actionSheet);
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.getLog().e(getLogTag(), e.getMessage());
                        // Any load failure, including a failed external-account lookup, ends in an
                        // error alert instead of the sheet.
                        new ErrorAlert.Builder(e).message(e.getMessage()).show();
                    }
                    
                    @Override
                    public void onSubscribe(Subscription d) {
                    }
                });
    }
    
    public static void presentOfferActions(Activity activity, OfferActionSheet actionSheet) {
        showActionSheet(activity, actionSheet);
    }
    
    /**
     * secondClick becomes PurchaseClickListener.checkLocation, so passing true routes the click
     * through the location check.
     */
    public static View.OnClickListener createPurchaseButtonClickListener(final Activity activity,
                                                                         final OfferPurchase offerPurchase,
                                                                         final boolean secondClick,
                                                                         final boolean isTrial) {
        return new PurchaseClickListener(activity, secondClick, offerPurchase, isTrial);
    }
    
    public static String getUnsubscribeMessage() {
        return ClientDictionary.getInstance()
                
                .getString(R.string.unsubscribe_termsofservice, DeepLinks.getScheme());
    }
    
    /**
     * Both disables and hides the view; GONE also removes it from layout space.
     */
    public static void disableActionButton(TextView textView) {
        textView.setEnabled(false);
        textView.setVisibility(View.GONE);
    }
    
    public static void bindPurchaseButton(Activity activity, OfferPurchase offer,
                                          TextView purchaseButton) {
        // Example: MRC_AVAILABLE shows the subscribe label with a location-checking listener. Any
        // state not listed, such as a canceled one, hides and disables the button with empty text
        // and a null listener.
        boolean shouldEnable = true;
        String actionName = "";
        View.OnClickListener listener = null;
        switch (offer.getPurchaseState()) {
            case TRIAL_ACTIVE:
            case MRC_ACTIVE:
            case PREPAID:
                actionName = ClientDictionary.getInstance().getString(R.string.manage_title);
                // Manage states skip the location check, so a click opens the action sheet once
                // login and vending checks pass.
                listener = ShopActions.createPurchaseButtonClickListener(activity, offer, false, false);
                break;
            case MRC_AVAILABLE:
                actionName = ClientDictionary.getInstance().getString(R.string.subscribe);
                listener = ShopActions.createPurchaseButtonClickListener(activity, offer, true, false);
                break;
            case TRIAL_AVAILABLE:
                actionName = ClientDictionary.getInstance().getString(R.string.library_action_start_trial);
                // Only this case passes isTrial true, which LocationCheckCallback forwards to
                // beginPurchase.
                listener = ShopActions.createPurchaseButtonClickListener(activity, offer, true, true);
                break;
            default:
                shouldEnable = false;
                break;
        }
        purchaseButton.setVisibility(shouldEnable ? View.VISIBLE : View.GONE);
        purchaseButton.setEnabled(shouldEnable);
        purchaseButton.setText(actionName);
        // A null listener clears any listener left from an earlier bind of the same view.
        purchaseButton.setOnClickListener(listener);
    }
    
    public static void showActionSheet(final Activity activity, final OfferActionSheet actionSheet) {
        final Context applicationContext = activity.getApplicationContext();
        // The dialog shows the sheet's options in list order, so the entries load() inserted at
        // the front appear first.
        final CharSequence[] choices = actionSheet.getOptions().toArray(new CharSequence[0]);
        final PromotedOffer promotedOffer = actionSheet.getOffer();
        
        AlertDialog.Builder alert = new AlertDialog.Builder(activity).setItems(choices,
                (DialogInterface.OnClickListener) (dialog, clickedId) -> {
                    // The clicked label is turned into an id with ViewUtils.getIdFromTitle; a
                    // label whose id matches no branch below does nothing.
                    final int clickedTitleId = ViewUtils.getIdFromTitle(applicationContext,
                            (String) choices[clickedId]);
                    if (clickedTitleId == R.id.actionsheet_pricing) {
                        new AlertDialogFragment.AlertDialogBuilder().title(promotedOffer.getOfferDetails().getName())
                                .message(PurchaseManager.getInstance().getFormattedOfferPrice(promotedOffer.getOfferDetails()))
                                .cancelable(false)
                                .positiveButtonText(R.string.ok)
                                .show(activity);
                    } else if (clickedTitleId == R.id.actionsheet_terms) {
                        Navigator2.goTo(activity, DeepLinks.getTerms(), null, -1, null);
                    } else if (clickedTitleId == R.id.actionsheet_unsubscribe) {
                        handleUnsubscribe(activity, promotedOffer);
                    } else if (clickedTitleId == R.id.actionsheet_open_app ||
                            clickedTitleId == R.id.actionsheet_download_app ||
                            clickedTitleId == R.id.actionsheet_register_account) {
                        // Open, download and register are handed to the sheet, which matches them
                        // by label text again.
                        actionSheet.handleOption(activity, promotedOffer, (String) choices[clickedId]);
                    }
                });
        alert.create().show();
    }
    
    public static void handleUnsubscribe(Activity activity, OfferPurchase offerPurchase) {
        // For prepaid offers the user only sees a dialog and no unsubscribe screen opens.
        if (offerPurchase.getPurchaseState() == VendingConstants.PURCHASE_STATE.PREPAID) {
            new AlertDialogFragment.AlertDialogBuilder().title(R.string.dialog_subscribed_title)
                    .message(R.string.dialog_cant_unsubscribe_text)
                    .show(activity);
        } else {
            Intent extras = new Intent();
            extras.putExtra(OFFER_ID_EXTRA, offerPurchase.getOfferId());
            extras.putExtra(OFFER_NAME_EXTRA, offerPurchase.getOfferDetails().getName());
            // Passes the offer id and name as extras for the unsubscribe screen.
            Navigator2.goTo(activity, DeepLinks.getUnsubscribe(), null, 39324, extras);
        }
    }
    
    @androidx.annotation.NonNull
    public static Map<Integer, List<OfferPurchase>> groupOffersByType(List<OfferPurchase> offers) {
        // Each offer goes into exactly one list: purchased or in-trial offers go to the purchased
        // tab, the rest to available. Only the purchased list is sorted, and available keeps the
        // input order. An empty input still yields both keys with empty lists.
        final Map<Integer, List<OfferPurchase>> groups = new HashMap<>();
        final List<OfferPurchase> available = new ArrayList<>();
        final List<OfferPurchase> purchased = new ArrayList<>();
        
        for (OfferPurchase offer : offers) {
            if (offer.isPurchased() || offer.isInTrial()) {
                purchased.add(offer);
            } else {
                available.add(offer);
            }
        }
        
        Collections.sort(purchased, AppUtils.getSortingForOfferByCreatedTime());
        
        groups.put(SHOP_TAB_AVAILABLE, available);
        groups.put(SHOP_TAB_PURCHASED, purchased);
        return groups;
    }
    
    public static String getShopTabTitleByPosition(int position, Context context) {
        // A null context yields an empty title; otherwise the context is not used.
        if (context == null) {
            return "";
        }
        switch (position) {
            case SHOP_TAB_AVAILABLE:
                return ClientDictionary.getInstance().getString(R.string.shop_tab_available);
            case SHOP_TAB_PURCHASED:
            // Any position other than 0, including out-of-range ones, gets the purchased title.
            default:
                return ClientDictionary.getInstance().getString(R.string.shop_tab_purchased);
        }
    }
    
    public static String getShopTabNoDataMessageByPosition(final int position, Context context) {
        if (context == null) {
            return "";
        } else {
            // Every position gets the same message when a context is given.
            return ClientDictionary.getInstance().getString(R.string.no_offers_message);
        }
    }
    
    public static int getTabsCount() {
        // Fixed at two, matching the two groups built by groupOffersByType.
        return DEFAULT_TABS_COUNT;
    }
}
