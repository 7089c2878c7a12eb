package app.pricing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.error.VendingException;

import androidx.annotation.Nullable;

import app.core.ProviderFacade;
import app.R;
import app.logging.AppLogger;
import app.dictionary.ClientDictionary;
import app.statemachine.StateGraph;
import app.alert.AlertDialogFragment;
import app.alert.ErrorAlert;
import app.util.StringUtils;
import app.vending.offer.OfferPurchase;
import app.vending.offer.VendingDelegate;
import app.vending.offers.OfferDetails;
import app.vending.purchase.PurchaseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Defines the pricing state machine and serves as a interface that connects the states with the
 * parent {@link StateGraph} and helps with the state transitions.
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class PurchaseManager extends StateGraph {
    public static final String TAG = "h";
    public static final String EMPTY = "";

    public static final String USD_CODE = "USD";
    public static final String IDR_CODE = "IDR";
    public static final String CURRENCY_SYMBOL = "$";
    public static final String IDR_SYMBOL = "Rp";

    public static PurchaseManager instance;

    public final Context context;
    public final VendingManager vendingManager;
    public final LoginController loginController;
    public PurchaseViewManager viewManager;

    /**
     * Weak reference for current activity used as recovery option if other kind of activity reference
     * wasn't available.
     */
    public WeakReference<Activity> currentActivity;

    public PurchaseManager(Context context, LoginController loginController) {
        this.context = context;
        vendingManager = VendingManager.getInstance();
        this.loginController = loginController;
        initStateMachine();
    }

    public
    static VendingManager getVendingManager(PurchaseManager purchaseManager) {
        return purchaseManager.vendingManager;
    }

    private void initStateMachine() {
        // The view manager is assigned before the states are created, so state factories that
        // reach back through getViewManager() see it set. Both factories run from the superclass
        // constructor, before any subclass field initializers. Until the next line, machine is
        // still unset, which is why the content-info accessors check it for null.
        viewManager = createPurchaseViewManager(this);
        PurchaseStates purchaseStates = createPurchaseStates(this);
        purchaseStates.initializePurchaseFlow(this);
        machine = new PurchaseStateMachine(purchaseStates.getIdle(), null);
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Purchase Manager instance was not set!");
        }
        return instance;
    }

    public
    static void injectInstance(PurchaseManager instance) {
        // Only the first injected instance is kept, and later calls are ignored. getInstance()
        // throws until one has been injected.
        if (PurchaseManager.instance == null) {
            PurchaseManager.instance = instance;
        }
    }

    public
    String getErrorMessage() {
        return machine.get("errorMessage", String.class);
    }
    /**
     * Starts or resumes a purchase depending on the current state of the machine. From "error" the
     * machine first moves back to "idle"; from "idle" the initial transition is dispatched; while
     * "waitingToPurchase" the flow restarts for a different offer or goes on to payment for the
     * same one.
     *
     * @param activityReference the activity that started the offer
     * @param offerDetails information about the offer that will be used to authorize the purchase
     * @param isTrial flags if the purchase is a trial
     * @param callback informs what the purchase result is
     */
    public
    void beginPurchase(final Activity activityReference, final OfferDetails offerDetails,
                                                  boolean isTrial, final PurchaseListener callback) {

        AppLogger.getLog().i(TAG, "PurchaseManager, beginPurchase(). Offer=[{}], IsTrial=[{}], CurrentState=[{}]", offerDetails, isTrial, machine.getCurrentStateName());

        setContentInfoLogged(false);
        switch (machine.getCurrentStateName()) {
            case "error":
                // Moves back to idle and then deliberately runs the idle branch, so the new offer,
                // callback and trial flag are stored after the reset. In any state not listed,
                // nothing is dispatched.
                machine.dispatch("error~idle");
                // falls through to start the flow from idle
            case "idle":
                machine.set("offerDetails", offerDetails);
                machine.set("transactionCallback", callback);
                machine.set("isTrial", isTrial);

                String transitionType = getInitialTransition();
                machine.dispatch(transitionType);
                break;

            case "waitingToPurchase":
                // The stored offer id is the one saved by pauseSubscriptionAttempt. A different
                // offer clears all machine data and restarts the flow. The same offer only
                // refreshes offerDetails and goes on to payment, keeping the earlier callback and
                // trial flag.
                String storedOfferId = machine.get("offerId", String.class);
                if (!offerDetails.getOfferId().equals(storedOfferId)) {
                    // clearData also drops isTrial, so the restarted flow reads the false default.
                    // offerDetails must be non-null here because its id is compared first.
                    machine.clearData();
                    machine.set("offerDetails", offerDetails);
                    machine.set("transactionCallback", callback);
                    machine.dispatch("waitingToPurchase~initializeFlow");
                } else {
                    machine.set("offerDetails", offerDetails);
                    machine.dispatch("waitingToPurchase~payment");
                }
                break;
        }

        // always refresh the stored offer activity
        machine.set("originalOfferActivity", activityReference);
    }

    /**
     * Moves through state transition of UNSUBSCRIBE_TO_IDLE and cancels the unsubscription process.
     */
    public
    void cancelUnsubscribe() {
        machine.dispatch("unsubscribe~idle");
    }

    public
    Map<String, VendingDelegate> createVendingDelegates() {
        return new HashMap<>();
    }

    /**
     * @return an empty string as default or the internal partner account id stored through
     *  {@link #setPartnerAccountId(String)} method.
     */
    public
    String getPartnerAccountId() {
        // Returns the empty default until setPartnerAccountId has stored a value.
        return machine.get("partnerAccountId", String.class, EMPTY);
    }

    public
    void dispatchAccountCreationAfterPurchase(final OfferDetails offerDetails) {
        storePostTransactionUrl(offerDetails);
        // The URL and offer are stored before the dispatch so they are already in the machine's
        // data when the transition runs.
        machine.dispatch("processingPayment~accountCreation");
    }

    public
    void dispatchAccountCreationFromIdle(Activity activity, OfferPurchase offerPurchase) {
        storePostTransactionUrl(offerPurchase.getOfferDetails());
        // The activity is stored before the dispatch for the same reason.
        machine.set("originalOfferActivity", activity);
        machine.dispatch("idle~accountCreation");
    }

    /**
     * Moves the state machine from the error state back to idle.
     */
    public
    void finishError() {
        machine.dispatch("error~idle");
    }

    /**
     * @return the activity from {@link AppManager#getCurrentActivity()}, or the activity stored
     * through {@link #setCurrentActivity(Activity)} if that one is null.
     */
    @Nullable
    public
    Activity getCurrentActivity() {
        Activity activity = AppManager.getCurrentActivity();
        if (activity == null) {
            // The stored reference can be cleared by the garbage collector, so null can still be
            // returned. setCurrentActivity must have been called before this fallback is reached.
            activity = currentActivity.get();
        }
        return activity;
    }

    /**
     * @param offerDetails the details of the offer
     * @return the cost of the service to be used in the dialog/toast to inform the formatted price
     */
    public
    String getFormattedOfferPrice(OfferDetails offerDetails) {
        // The login check comes first, so a logged-out user gets an empty string even when
        // offerDetails is null.
        if (loginController.getLoginStatus() != LoginStatus.LoggedIn) {
            return EMPTY;
        }

        ClientDictionary dictionary = ClientDictionary.getInstance();
        if (offerDetails == null) {
            return dictionary.getString(R.string.not_available_abbrev);
        }

        // For USD with a billing price of 9.99, this gives "$9.99" followed by the dictionary's
        // append text and month word. The price is concatenated as is.
        String currencySymbol = getCurrencySymbol(offerDetails.getBillingCurrencyCode());
        return currencySymbol + offerDetails.getBillingPrice() +
                dictionary.getString(R.string.pricing_message_append_value) +
                dictionary.getString(R.string.month);
    }

    public
    String getGhostedOfferId(String packId) {
        // For a config such as {"replacement_packs":{"packA":"packB"}}, "packA" yields "packB". An
        // unknown pack, an empty setting or malformed JSON all yield null.
        String ghostedPacksJson = ProviderFacade.getClientConfig().getString("ghost_packs");
        if (StringUtils.isEmpty(ghostedPacksJson)) {
            return null;
        }

        try {
            final Gson gson = new GsonBuilder().create();
            GhostPacksConfig ghostPacksConfig = gson.fromJson(ghostedPacksJson, GhostPacksConfig.class);
            if (ghostPacksConfig != null && ghostPacksConfig.replacement_packs != null) {
                return ghostPacksConfig.replacement_packs.get(packId);
            }
        } catch (JsonSyntaxException ignored) {
            // left intentionally blank, because JSON error should produce null ghosted id
        }

        return null;
    }

    /**
     * @param offerDetails the details of the offer
     * @return the formatted text to be used in the dialog/toast to inform that user wants to subscribe
     * to a given service.
     * @see #getFormattedOfferPrice(OfferDetails)
     */
    public
    String getOfferDialogFormattedPrice(OfferDetails offerDetails) {
        if (loginController.getLoginStatus() != LoginStatus.LoggedIn) {
            return EMPTY;
        }
        return ClientDictionary.getInstance().getString(R.string.dialog_offer_subscribe_for_text, new Object[]{getFormattedOfferPrice(offerDetails)});
    }

    /**
     * @param offerDetails the details of the offer
     * @return only the cost of the service
     * @see #getFormattedOfferPrice(OfferDetails)
     */
    public
    String getOfferPriceOnly(OfferDetails offerDetails) {
        if (loginController.getLoginStatus() != LoginStatus.LoggedIn) {
            return EMPTY;
        }

        if (offerDetails == null) {
            return ClientDictionary.getInstance().getString(R.string.not_available_abbrev);
        }

        String currencySymbol = getCurrencySymbol(offerDetails.getBillingCurrencyCode());
        return currencySymbol + offerDetails.getBillingPrice();
    }

    public
    ServicesFilter getServicesFilter(Context context) {
        return new ServicesFilter(context);
    }

    /**
     * @return the localized survey reason options listed under "pack_unsubscribe_reasons" in the
     * client config, or null when none are configured.
     */
    public
    List<String> getSurveyOptionsFromConfig() {
        JSONArray options = ProviderFacade.getClientConfig().getJSONObject("survey_options")
                .optJSONArray("pack_unsubscribe_reasons");
        List<String> surveyOptions = null;

        // Returns null when the array is missing or empty. Keys without a valid dictionary string
        // are skipped, so the list can be empty but non-null. Order follows the config.
        if (options != null && options.length() > 0) {
            ClientDictionary dictionary = ClientDictionary.getInstance();
            surveyOptions = new ArrayList<>();

            for (int ndx = 0; ndx < options.length(); ++ndx) {
                String key = options.optString(ndx);
                String option = dictionary.getString(key);
                if (StringUtils.isValid(option)) {
                    surveyOptions.add(option);
                }
            }
        }

        return surveyOptions;
    }

    public
    Iterator<String> getSurveyReasonsFromSurveyObject() {
        SurveyModel surveyModel = machine.get("unsubscribeReasons", SurveyModel.class);
        return surveyModel != null ? surveyModel.getSurveyReasons() : null;
    }

    public
    PurchaseViewManager getViewManager() {
        return viewManager;
    }

    public
    void goToAccountCreationIdle() {
        machine.dispatch("accountCreation~idle");
    }

    public
    void onConfirmationBack() {
        // Defaults to idle when no resting state was stored. Any other value dispatches nothing.
        String lastRestingState = machine.get("lastRestingState", String.class, "idle");

        switch (lastRestingState) {
            case "idle":
                machine.dispatch("payment~idle");
                break;

            case "readyToPurchase":
                machine.dispatch("payment~readyToPurchase");
                break;

            case "waitingToPurchase":
                machine.dispatch("payment~waitingToPurchase");
                break;
        }
    }

    public
    void pauseSubscriptionAttempt(String offerId, int desiredReturnCode) {
        machine.set("offerId", offerId);
        // offerId is later compared by beginPurchase while waiting to purchase.
        machine.set("returnCode", desiredReturnCode);
        machine.dispatch("readyToPurchase~waitingToPurchase");
    }

    /**
     * Checks the purchase status of the content and either reports it as purchased, reports it as
     * prepaid, or starts the purchase flow for it.
     *
     * @param mediaInfo media data
     * @param type media type of enum MediaConstants.MEDIA_TYPE
     * @param purchaseCallback callback to call after purchase is complete successfully or when
     *                         playback should not start for any given reason
     */
    @SuppressLint("StringFormatInvalid")
    public
    void playAfterPurchased(ContentData mediaInfo, MediaConstants.MEDIA_TYPE type,
                            final PurchaseCallback purchaseCallback) {
        // Returns without calling the callback if any argument is null.
        if (type == null || mediaInfo == null || purchaseCallback == null) {
            return;
        }

        final List<String> skuIds = mediaInfo.getSkuIds();
        // Empty sku ids show a data-error alert and still report an error through the callback.
        if (StringUtils.isEmpty(skuIds)) {
            ErrorAlert.Builder errorAlert = new ErrorAlert.Builder(ErrorType.DATA_ERROR)
                    .title(R.string.data_error_title)
                    .message(R.string.no_data_error);
            errorAlert.show();

            AppLogger.getLog().i(TAG, "PurchaseManager, playAfterPurchased.onError(). SkuIds are empty for content!");
            purchaseCallback.onPurchaseError(context.getString(R.string.no_data_error));
            return;
        }

        final VendingManager.PurchaseStatus purchaseStatus = vendingManager.getPurchaseStatusBySkuIds(skuIds);
        AppLogger.getLog().i(TAG, "PurchaseManager, playAfterPurchased.onSuccess(). SkuIds=[{}], PurchaseStatus=[{}]", skuIds, purchaseStatus);

        switch (purchaseStatus) {
            case PURCHASED:
                AppLogger.getLog().i(TAG, "PurchaseManager, playAfterPurchased.onSuccess(). Content was purchased, opening player...");
                purchaseCallback.onPurchased(vendingManager.getOfferDetailsBySkuIds(skuIds, true));
                break;

            case WAS_PREPAID:
                AppLogger.getLog().i(TAG, "PurchaseManager, playAfterPurchased.onSuccess(). Content was prepaid, showing a notification...");

                // A prepaid item is reported to the caller as an error, and the dialog then shows
                // the next billing date.
                purchaseCallback.onPurchaseError(context.getString(R.string.dialog_already_prepaid_text));

                new AlertDialogFragment.AlertDialogBuilder().title(ClientDictionary.getInstance().getString(R.string.dialog_subscribed_title))
                        .message(ClientDictionary.getInstance().getString(R.string.dialog_already_prepaid_text, new Object[]{VendingManager.getInstance().getNextBillingDate()}))
                        .show();
                break;

            case NOT_PURCHASED:
                AppLogger.getLog().i(TAG, "PurchaseManager, playAfterPurchased.onSuccess(). Content was not purchased, starting purchase flow...");
                startPurchaseFlow(skuIds, type, mediaInfo, new PurchaseListener() {
                    @Override
                    public void onSuccess() {
                        // The static accessor gives the anonymous listener this manager's vending
                        // manager.
                        List<OfferDetails> offerDetails = getVendingManager(PurchaseManager.this)
                                .getOfferDetailsBySkuIds(skuIds, true);
                        purchaseCallback.onPurchased(offerDetails);
                    }

                    @Override
                    public void onFailure(VendingException e) {
                        // This literal must match the message that purchaseCancel() puts in its
                        // VendingException. Only that match routes a user cancel to
                        // onPurchaseCanceled; any other message goes to onPurchaseError.
                        String onPurchaseCanceledMessage = "purchase_cancel";
                        if (onPurchaseCanceledMessage.equals(e.getErrorMessage())) {
                            purchaseCallback.onPurchaseCanceled(onPurchaseCanceledMessage);
                        } else {
                            purchaseCallback.onPurchaseError(e.getErrorMessage());
                        }
                    }
                });
                break;
        }
    }

    public
    void processSubscription() {
        machine.dispatch("payment~processingPayment");
    }

    public
    void processUnsubscribe() {
        machine.dispatch("unsubscribe~processingUnsubscribe");
    }

    public
    void purchaseCancel() {
        // The callback learns of the cancel before the transition runs. From states other than the
        // four listed, only the callback is notified.
        PurchaseListener callback = machine.get("transactionCallback", PurchaseListener.class);
        if (callback != null) {
            callback.onFailure(new VendingException(VendingManager.ErrorType.GENERIC_ERROR, "purchase_cancel"));
        }

        switch (machine.getCurrentStateName()) {
            case "readyToPurchase":
                machine.dispatch("readyToPurchase~idle");
                break;

            case "waitingToPurchase":
                machine.dispatch("waitingToPurchase~idle");
                break;

            case "payment":
                machine.dispatch("payment~idle");
                break;

            case "unsubscribe":
                machine.dispatch("unsubscribe~idle");
                break;
        }
    }

    public
    void resumeOffer() {
        Activity targetActivity = machine.get("originalOfferActivity", Activity.class);
        Activity currentActivity = getCurrentActivity();

        // resume only when the activity that started the offer is the current one
        if (currentActivity != null && currentActivity.equals(targetActivity)) {
            machine.dispatch("waitingToPurchase~readyToPurchase");
        }
    }

    /**
     * Sets internally the partner account id.
     *
     * @param partnerAccountId string that represents the partner account id
     */
    public
    void setPartnerAccountId(final String partnerAccountId) {
        machine.set("partnerAccountId", partnerAccountId);
    }

    public
    void setSurveySelection(String selection, boolean isEnabled) {
        SurveyModel surveyModel = machine.get("unsubscribeReasons", SurveyModel.class);
        if (surveyModel != null) {
            surveyModel.setSurveySelection(selection, isEnabled);
        }

        // The model is written back even when it is null.
        machine.set("unsubscribeReasons", surveyModel);
    }

    public
    void setContentInfoLogged(boolean isLogged) {
        if (machine != null) {
            machine.set("contentInfoGA", isLogged);
        }
    }

    /**
     * Stores internally an weak reference of Activity in order to make sure the current activity
     * is available whenever possible at the current Android application.
     *
     * @param currentActivity the activity to be stored into weak reference
     */
    public
    void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = new WeakReference<>(currentActivity);
    }

    /**
     * This method is used to set error message from external account creation flow.
     * @param errorMessage the error message to store
     */
    public
    void setExternalAccountCreationError(final String errorMessage) {
        machine.set("errorMessage", errorMessage);
    }

    public abstract PurchaseViewManager createPurchaseViewManager(PurchaseManager purchaseManager);
    public abstract PurchaseStates createPurchaseStates(PurchaseManager purchaseManager);

    /**
     * @return the transition dispatched from "idle" to start a purchase; by default
     * "idle~initializeFlow".
     */
    public
    String getInitialTransition() {
        return "idle~initializeFlow";
    }

    public
    boolean isPrepaidPurchaseFlow() {
        return false;
    }

    public
    boolean shouldContentInfoLogged() {
        if (machine == null) {
            return false;
        }
        return machine.get("contentInfoGA", Boolean.class, Boolean.FALSE);
    }

    public
    void showPurchaseFlowFinishedDialog(boolean isSuccess) {
        OfferDetails offerDetails = machine.get("offerDetails", OfferDetails.class);
        boolean isTrial = machine.get("isTrial", Boolean.class, Boolean.FALSE);
        PurchaseListener listener = machine.get("transactionCallback", PurchaseListener.class);

        String purchaseName = offerDetails != null ? offerDetails.getName() : EMPTY;
        // Without offer details, the billing cycle falls back to the literal "7".
        String billingCycle = offerDetails != null ? offerDetails.getTrialBillingCycle() : "7";
        viewManager.showPurchaseFlowFinishedDialog(isTrial, billingCycle, isSuccess, purchaseName, listener);
    }

    public
    void subscribeOrStartTrial(boolean isTrial, final OfferDetails offerDetails) {
        if (offerDetails != null) {
            machine.set("offerDetails", offerDetails);
            machine.set("isTrial", isTrial);
            machine.dispatch("readyToPurchase~payment");
        } else {
            viewManager.showNoOfferDetailsError();
        }
    }

    public
    void unsubscribe(OfferDetails offerDetails, boolean isTrial, final PurchaseListener callback) {
        AppLogger.getLog().i(TAG, "PurchaseManager, unsubscribe(). OfferDetails=[{}], IsTrial=[{}]", offerDetails, isTrial);

        machine.set("offerDetails", offerDetails);
        machine.set("transactionCallback", callback);
        machine.set("isTrial", isTrial);

        startUnsubscribe();
    }

    private
    void startPurchaseFlow(List<String> skuIds, MediaConstants.MEDIA_TYPE mediaType, ContentData mediaData, PurchaseListener callback) {
        // Programs are keyed by their channel id; all other content is keyed by its own id.
        String temporaryId = mediaData.getType() == ContentData.Type.PROGRAM ? ContentData.extractChannelId(mediaData) : mediaData.getId();

        String temporaryName;
        if (mediaData.isVod()) {
            temporaryName = mediaData.getVodData().name;
        } else if (mediaData.getChannelData() != null) {
            temporaryName = mediaData.getChannelData().getName();
        } else {
            temporaryName = mediaData.getTitle();
        }

        // A VOD or channel name that is empty falls back to the title.
        if (StringUtils.isEmpty(temporaryName)) {
            temporaryName = mediaData.getTitle();
        }

        final String mediaId = temporaryId;
        final String mediaName = temporaryName;

        AppLogger.getLog().i(TAG, "PurchaseManager, beginPurchase(). SkuIds=[{}], ContentType=[{}], ContentId=[{}], ContentName=[{}], CurrentState=[{}]", skuIds, mediaType, mediaId, mediaName, machine.getCurrentStateName());

        // This is the opposite of beginPurchase, which resets the flag to false.
        // shouldContentInfoLogged reads the flag back and defaults to false.
        setContentInfoLogged(true);
        switch (machine.getCurrentStateName()) {
            case "idle":
                machine.set("sku_ids", skuIds);
                machine.set("media_type", mediaType);
                machine.set("media_id", mediaId);
                machine.set("media_name", mediaName);
                machine.set("transactionCallback", callback);
                String transitionType = getInitialTransition();
                machine.dispatch(transitionType);
                break;

            case "waitingToPurchase":
                String storedMediaId = machine.get("media_id", String.class);
                // Restarts only when a media id is already stored and differs. For the same media,
                // or when no id is stored, nothing is dispatched and the earlier callback stays.
                if (storedMediaId != null && !mediaId.equals(storedMediaId)) {
                    machine.clearData();
                    machine.set("sku_ids", skuIds);
                    machine.set("media_type", mediaType);
                    machine.set("media_id", mediaId);
                    machine.set("transactionCallback", callback);
                    machine.dispatch("waitingToPurchase~initializeFlow");
                }
                break;
        }
    }

    /**
     * Moves the state machine from idle into the unsubscribe state.
     */
    public
    void startUnsubscribe() {
        machine.dispatch("idle~unsubscribe");
    }

    // USD gives "$" and IDR gives "Rp", case-insensitively, so "idr" also gives "Rp". Any other
    // code, including null, falls back to "$".
    public String getCurrencySymbol(String currencyCode) {
        if (USD_CODE.equalsIgnoreCase(currencyCode)) {
            return CURRENCY_SYMBOL;
        }
        return IDR_CODE.equalsIgnoreCase(currencyCode) ? IDR_SYMBOL : CURRENCY_SYMBOL;
    }

    private
    void storePostTransactionUrl(OfferDetails offerDetails) {
        String accountId = ProfileManager.getInstance().getActiveProfileAccountId();
        // The template's "{ACCOUNT_ID}" placeholder gets the active profile's account id, so an id
        // of 42 turns "acct={ACCOUNT_ID}" into "acct=42". The redirect parameter is added with
        // "&", so the template is expected to carry a query string already.
        String postRedirectingUrl = offerDetails.getExtendedProperty("post_transaction_url")
                .replace("{ACCOUNT_ID}", accountId);
        postRedirectingUrl = postRedirectingUrl + "&redirect_uri=http://redirect";
        machine.set("postTransactionUrl", postRedirectingUrl);
        machine.set("offerDetails", offerDetails);
    }

    // Gson maps JSON keys to these field names, so renaming a field stops it from being filled.
    public static class GhostPacksConfig {
        public List<String> ids;
        public Map<String, String> replacement_packs;
    }

    /**
     * Used through {@link #playAfterPurchased(ContentData, MediaConstants.MEDIA_TYPE, PurchaseCallback)}
     * to notify the caller about the result of the purchase check or purchase flow.
     */
    public interface PurchaseCallback {
        /**
         * Whenever a purchase cancel action happens, then this callback is called.
         *
         * @param response message describing the cancellation
         */
        void onPurchaseCanceled(String response);

        /**
         * This method is called whenever there is an error during the purchase or when any validation
         * didn't return success value, e.g. if content is already prepaid or if SkuIds are empty for
         * content.
         */
        void onPurchaseError(String errorMessage);

        /**
         * Called when the content is purchased, either already or after a successful purchase flow.
         *
         * @param offerDetailsList list of {@link OfferDetails} for the content's sku ids
         */
        void onPurchased(List<OfferDetails> offerDetailsList);
    }
}
