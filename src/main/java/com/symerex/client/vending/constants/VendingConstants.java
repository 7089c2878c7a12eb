/*
 * Shared string keys, a date pattern and enums for the vending client. The constants carry no
 * behavior. PURCHASED_STATUS is the exception: it maps between the status strings seen in text and
 * its enum constants in both directions.
 */
package com.symerex.client.vending.constants;

public class VendingConstants {

	public static final String INCLUDE = "include";

	/**
	 * Pattern with millisecond precision and a trailing zone field; any text parsed with it must
	 * have exactly this layout, including the literal T between date and time.
	 */
	public static final String MRC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

	public static final String INTENT_ACTION_SUBSCRIPTION_CHANGED = "com.symerex.vending.SUBSCRIPTION_CHANGED";

	/**
	 * Purchase states as plain enum constants with no string mapping, unlike PURCHASED_STATUS
	 * below.
	 */
	public enum PURCHASE_STATE {
		FREE, TRIAL_AVAILABLE, TRIAL_ACTIVE, TRIAL_CANCELED, MRC_AVAILABLE, MRC_ACTIVE, MRC_CANCELED, PREPAID, NOT_PURCHASABLE
	}

	public enum PURCHASED_STATUS {
		ACTIVE("active"),
		CANCELED("canceled"),
		EXPIRED("expired"),
		SCHEDULED("scheduled");

		public final String mPurchasedStatus;

		PURCHASED_STATUS(String status) {
			this.mPurchasedStatus = status;
		}

		/**
		 * Compares text with each constant's string ignoring case, so "Active" and "ACTIVE" both
		 * give ACTIVE; unknown text, and null (equalsIgnoreCase returns false for it), give null
		 * instead of an exception.
		 */
		public static PURCHASED_STATUS fromString(String text) {
			for (PURCHASED_STATUS status : PURCHASED_STATUS.values()) {
				if (status.getValue().equalsIgnoreCase(text)) {
					// valueOf on the constant's own name yields that same constant.
					return PURCHASED_STATUS.valueOf(status.name());
				}
			}
			return null;
		}

		public String getValue() {
			return mPurchasedStatus;
		}
	}

	public static class PurchaseKinds {
		public static final String FREE = "free";
		public static final String SUBSCRIPTION = "subscription";
	}

	public static class OptValues {
		public static final String OPT_IN = "opt-in";
		public static final String OPT_OUT = "opt-out";
	}

	public static class PurchaseSources {
		public static final String EXTERNAL_APP = "external_app";
		public static final String CONTENT = "content";
		public static final String MHD = "mhd";
	}

	public static class TrialEndReasons {
		public static final String EXPIRED_TRIAL = "expired_trial";
		public static final String CONTENT = "content";
		public static final String MHD = "mhd";
	}
}
