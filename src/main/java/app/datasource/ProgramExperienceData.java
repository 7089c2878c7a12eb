/*
 * ContentData that also carries the fields of a program experience session: identifiers,
 * experience URL, active interval, offer ids and program title, description and network. Fields
 * are public and the getters return them as they are, with no checks or copies.
 */
package app.datasource;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

public class ProgramExperienceData extends ContentData {
    public String sessionId;
    public String experienceId;
    public String experienceUrl;
    /**
     * No unit is stated; getSessionActiveInterval returns the stored value as it is.
     */
    public int sessionActiveInterval;
    public List<String> offerIds;
    public String programTitle;
    public String programDescription;
    public String network;

    public String getSessionId() {
        return sessionId;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public String getExperienceURL() {
        return experienceUrl;
    }

    public int getSessionActiveInterval() {
        return sessionActiveInterval;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public String getNetwork() {
        return network;
    }

    /**
     * Returns the whole offerIds list despite the singular name.
     */
    public List<String> getOfferId() {
        return offerIds;
    }
}
