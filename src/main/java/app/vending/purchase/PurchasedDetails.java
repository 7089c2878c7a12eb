/*
 * Wraps a PurchasedData record, exposes its fields through getters, and lets later server data
 * overwrite its status and durations in place.
 */
package app.vending.purchase;

import com.symerex.client.rest.data.PurchasedData;

import java.util.List;

/**
 * internal representation of purchasing offer done by user, which will be modifiable.
 */
public class PurchasedDetails {
    /**
     * Public and not final, so callers can replace the wrapped record; every getter reads whatever
     * record is held at the time.
     */
    public PurchasedData purchased;

    public PurchasedDetails(PurchasedData purchased) {
        this.purchased = purchased;
    }

    /**
     * Copies only status, remaining_duration and trial_remaining_duration. The id, offer, SKU,
     * type and timing fields keep their original values. Both the held record and the argument
     * must be non-null, or a NullPointerException is thrown.
     */
    public void copyFrom(PurchasedData purchased) {
        this.purchased.status = purchased.status;
        this.purchased.remaining_duration = purchased.remaining_duration;
        this.purchased.trial_remaining_duration = purchased.trial_remaining_duration;
    }

    public long getCreatedTime() {
        return purchased.created_time;
    }

    public long getId() {
        return purchased.id;
    }

    public String getOfferId() {
        return purchased.offer_id;
    }

    public long getRemainingDuration() {
        return purchased.remaining_duration;
    }

    /**
     * Returns the record's own list reference, so a caller that changes the list changes the
     * stored purchase.
     */
    public List<String> getSkuIds() {
        return purchased.sku_ids;
    }

    public String getStatus() {
        return purchased.status;
    }

    public long getTrialRemainingDuration() {
        return purchased.trial_remaining_duration;
    }

    public String getType() {
        return purchased.type;
    }

    public boolean hasTrial() {
        return purchased.has_trial;
    }

    @Override
    public String toString() {
        // Also prints offer_type and the trial and scheduled times, which have no getters here.
        return "PurchasedDetails{" + "created_time=" + purchased.created_time + ", id=" + purchased.id
                + ", type='" + purchased.type + '\'' + ", offer_id='" + purchased.offer_id + '\''
                + ", offer_type='" + purchased.offer_type + '\'' + ", remaining_duration="
                + purchased.remaining_duration + ", status='" + purchased.status + '\'' + ", has_trial="
                + purchased.has_trial + ", trial_remaining_duration=" + purchased.trial_remaining_duration
                + ", trial_start_time=" + purchased.trial_start_time + ", trial_end_time="
                + purchased.trial_end_time + ", scheduled_start_time=" + purchased.scheduled_start_time
                + ", sku_ids=" + purchased.sku_ids + '}';
    }
}
