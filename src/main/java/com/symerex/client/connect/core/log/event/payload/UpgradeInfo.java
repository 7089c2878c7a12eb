/*
 * Records an app upgrade as four text fields serialized under snake_case names, all "NA" until
 * update sets them together in one call.
 */
package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

/**
 * An app upgrade: from which version to which, how long it took and whether it succeeded.
 */
public class UpgradeInfo extends CachedJsonObject {

    @SerializedName("target_version") public String TargetVersion = "NA";
    @SerializedName("source_version") public String SourceVersion = "NA";
    @SerializedName("upgrade_duration") public String UpgradeDuration = "NA";
    @SerializedName("upgrade_success") public String UpgradeSuccess = "NA";

    public void update(String targetVersion, String sourceVersion, String upgradeDuration, boolean success) {
        TargetVersion = targetVersion;
        SourceVersion = sourceVersion;
        UpgradeDuration = upgradeDuration;
        // The boolean becomes "yes" or "no", so after update this field no longer reads NA.
        UpgradeSuccess = success ? "yes" : "no";
    }

    @Override
    public int hashCode() {
        // The hash covers all four fields, so any of them feeds into it.
        return Objects.hash(TargetVersion, SourceVersion, UpgradeDuration, UpgradeSuccess);
    }
}
