/*
 * Holds the new and previous quota types and the change type, all fixed by the constructor. The
 * two flags can change, start as false, and are set only through their setters after construction.
 */
package app.recording.loader;

import com.symerex.client.connect.core.recording.QuotaChangeType;
import com.symerex.client.connect.core.recording.QuotaType;

/**
 * A change of the user's recording quota, published by RecordingManager when a new usage summary
 * differs from the stored one.
 */
public class QuotaChange {
    private final QuotaType newQuotaType;
    private final QuotaType previousQuotaType;
    private final QuotaChangeType quotaChangeType;
    /**
     * False unless setAllowAlertOnQuotaDowngrade is called.
     */
    private boolean allowAlertOnQuotaDowngrade;
    /**
     * False unless setInitLoad is called.
     */
    private boolean initLoad;

    public QuotaChange(QuotaType newQuotaType, QuotaType previousQuotaType, QuotaChangeType quotaChangeType) {
        this.newQuotaType = newQuotaType;
        this.previousQuotaType = previousQuotaType;
        this.quotaChangeType = quotaChangeType;
    }

    public QuotaType getNewQuotaType() {
        return newQuotaType;
    }

    public QuotaType getPreviousQuotaType() {
        return previousQuotaType;
    }

    public QuotaChangeType getQuotaChangeType() {
        return quotaChangeType;
    }

    public boolean getAllowAlertOnQuotaDowngrade() {
        return allowAlertOnQuotaDowngrade;
    }

    public void setAllowAlertOnQuotaDowngrade(boolean allowAlertOnQuotaDowngrade) {
        this.allowAlertOnQuotaDowngrade = allowAlertOnQuotaDowngrade;
    }

    public boolean isInitLoad() {
        return initLoad;
    }

    public void setInitLoad(boolean initLoad) {
        this.initLoad = initLoad;
    }
}
