/*
 * Builds one text report of the preference override groups that are set, or gives null when there
 * is nothing to show.
 */
package app.display

class OverridesReport {
    /**
     * Recomputed on every read, because no value is cached.
     */
    val overrides: String?
        get() {
            // When skipOverrides is true, the report is skipped and no group is built.
            if (PrefOverrides.skipOverrides()) {
                return null
            }

            // A fresh instance of each group is made on every read, and each group's text is
            // appended in this fixed order with no separator, so each group must supply its own
            // line breaks.
            val allPrefs = StringBuilder()
                    .append(PrefOverrides.HostOverrides().toDisplayString)
                    .append(PrefOverrides.NetworkOverrides().toDisplayString)
                    .append(PrefOverrides.InHomeOverrides().toDisplayString)
                    .append(PrefOverrides.DebugOverrides().toDisplayString)
                    .append(PrefOverrides.TimeShiftOverrides().toDisplayString)
                    .append(PrefOverrides.BlackoutOverrides().toDisplayString)
                    .append(PrefOverrides.PromotizrOverrides().toDisplayString)
                    .append(PrefOverrides.DisplayOverrides().toDisplayString)
                    .append(PrefOverrides.CarrierOverrides().toDisplayString)
                    .append(PrefOverrides.LocationOverrides().toDisplayString)
                    .append(PrefOverrides.PlaybackOverrides().toDisplayString)
                    .append(PrefOverrides.PlaybackOverrides.AudioLabelOverrides().toDisplayString)
                    .append(PrefOverrides.RemoteLogOverrides().toDisplayString)
                    .append(PrefOverrides.AllVidsOverrides().toDisplayString)
                    .append(PrefOverrides.TimezoneOverrides().toDisplayString)
                    .append(PrefOverrides.StethoOverrides().toDisplayString)
                    .append(PrefOverrides.ExternalChannelOverrides().toDisplayString)
                    .append(PrefOverrides.ErrorMockOverrides().toDisplayString)
                    .append(PrefOverrides.TokenTtlOverrides().toDisplayString)
                    .append(PrefOverrides.AlexaOverrides().toDisplayString)
                    .append(PrefOverrides.RefreshPeriodOverrides().toDisplayString)
                    .append(PrefOverrides.RecordingV53Overrides().toDisplayString)
                    .append(PrefOverrides.SinglePassAuthOverrides().toDisplayString)
                    .append(PrefOverrides.StandbyOverrides().toDisplayString)
                    .append(PrefOverrides.DaiOverrides().toDisplayString)
                    .append(PrefOverrides.ScheduledRecordingOverrides().toDisplayString)
                    .append(PrefOverrides.SmartLockOverrides().toDisplayString)
                    .append(PrefOverrides.RecommendationOverrides().toDisplayString)
                    .append(PrefOverrides.EpgMockOverrides().toDisplayString)
                    .toString()

            // When every group gives empty text, the result is null rather than just the header.
            return if (allPrefs.isNotEmpty()) {
                " LMAO overrides currently set:\n$allPrefs"
            } else null
        }
}
