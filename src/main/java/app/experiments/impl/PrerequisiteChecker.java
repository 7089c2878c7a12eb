/*
 * Decides whether the user meets an experiment's prerequisite map. Every key must name a
 * registered prerequisite, and that prerequisite must pass. An unknown key fails the check, while
 * an empty map qualifies. There are two prerequisites: one checks the authentication value against
 * the login status, and the other checks offer ids against purchase state from the VendingManager.
 */
package app.experiments.impl;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.vending.VendingManager;

import app.util.StringUtils;
import app.vending.offer.OfferPurchase;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrerequisiteChecker {

    public static final String AUTH_PRE_REQ_KEY = "authentication";
    public static final String OFFER_ID_REQ_KEY = "offer_ids_subscription";

    //prerequisite values
    public static final String PRIMARY_VALUE = "primary";
    public static final String ANONYMOUS_VALUE = "anonymous";

    public VendingManager vendingManager;
    
    public Map<String, Prerequisite> prerequisites = new HashMap<>();


    public PrerequisiteChecker(VendingManager vendingManager, LoginController loginController) {
        this.vendingManager = vendingManager;
        registerPrerequisites(loginController);
    }

    public boolean checkIfUserQualifies(Map<String, String> prereqs) {
        // For example, {"authentication":"primary"} qualifies a logged-in user, while any map
        // containing an unregistered key such as "region" fails.
        for (String prereqName : prereqs.keySet()) {
            Prerequisite prereq = prerequisites.get(prereqName);
            if (prereq == null || !prereq.verifyPreReq(prereqs)) {
                return false;
            }
        }
        return true;
    }

    private void registerPrerequisites(LoginController loginController) {
        prerequisites.put(AUTH_PRE_REQ_KEY, new AuthPrerequisite(loginController));
        prerequisites.put(OFFER_ID_REQ_KEY, new OfferPrerequisite());
    }

    public interface Prerequisite {
        boolean verifyPreReq(Map<String, String> prereqs);
    }

    public class AuthPrerequisite implements Prerequisite {

        public final LoginController loginController;

        public AuthPrerequisite(LoginController loginController) {
            this.loginController = loginController;
        }

        @Override
        public boolean verifyPreReq(Map<String, String> prereqs) {

            String prereqValue = prereqs.get(AUTH_PRE_REQ_KEY);
            // The value is split on commas with optional surrounding whitespace, so "primary,
            // anonymous" passes for every login status. Values other than the two exact lowercase
            // words never match.
            String[] values = prereqValue.split("\\s*,\\s*");
            if (values.length == 0) return true;

            for (String value : values) {
                if (PRIMARY_VALUE.equals(value) && loginController.getLoginStatus() == LoginStatus.LoggedIn) {
                    return true;
                }
                if (ANONYMOUS_VALUE.equals(value) && loginController.getLoginStatus() != LoginStatus.LoggedIn) {
                    return true;
                }
            }
            return false;
        }
    }

    public class OfferPrerequisite implements Prerequisite {

        public Pattern offerPattern;

        public OfferPrerequisite() {
            // Tokens are runs of word characters, optionally prefixed with '!'. Any other
            // character separates tokens, as in "a1,!b2".
            offerPattern = Pattern.compile("!?\\w+");
        }

        @Override
        public boolean verifyPreReq(Map<String, String> prereqs) {
            String offerIds = prereqs.get(OFFER_ID_REQ_KEY);
            if (StringUtils.isEmpty(offerIds)) return true;

            Matcher matcher = offerPattern.matcher(offerIds);
            // A plain id requires the offer to be purchased, and a '!' id requires it not to be.
            // Offers the vending manager does not know are skipped in both cases. With "a1,!b2",
            // the check fails if a1 is known but unpurchased, or if b2 is purchased.
            while (matcher.find()) {
                String group = matcher.group();
                char excusive = group.charAt(0);
                if (excusive == '!') {
                    String offerId = group.substring(1, group.length());
                    OfferPurchase offer = vendingManager.getOffer(offerId);
                    if (offer == null || !offer.isPurchased()) continue;
                    return false; // offer was purchased and this is an exclusive offer, so deny the prereq!
                } else {
                    OfferPurchase offer = vendingManager.getOffer(group);
                    if (offer == null || offer.isPurchased()) continue;
                    return false; // offer was not purchased but prereq. req. it was
                }
            }

            return true; // user has the offers this experiment depends on (or does not have the offers it is exclusive from)
        }
    }
}
