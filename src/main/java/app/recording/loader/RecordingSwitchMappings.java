/*
 * Builds two lookup tables that turn quota types and content types into case numbers starting at
 * 1; slots for values not listed stay 0.
 */
package app.recording.loader;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.QuotaType;

public final class RecordingSwitchMappings {
    /**
     * Sized to the number of QuotaType values, so every quota value has a slot.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[QuotaType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        QuotaType unlimited = QuotaType.UNLIMITED;
        // Quota slots are set at fixed positions rather than by ordinal: slot 2 gives 1, slot 1
        // gives 2, and slot 0 gives 3.
        $EnumSwitchMapping$0[2] = 1;
        QuotaType fixed = QuotaType.FIXED;
        $EnumSwitchMapping$0[1] = 2;
        QuotaType zero = QuotaType.ZERO;
        $EnumSwitchMapping$0[0] = 3;
        // Content-type slots are set by ordinal, so INDIVIDUAL_RECORDING maps to 1 and
        // SERIES_RECORDING maps to 4.
        $EnumSwitchMapping$1 = new int[ContentData.Type.values().length];
        ContentData.Type individualRecording = ContentData.Type.INDIVIDUAL_RECORDING;
        $EnumSwitchMapping$1[individualRecording.ordinal()] = 1;
        ContentData.Type program = ContentData.Type.PROGRAM;
        $EnumSwitchMapping$1[program.ordinal()] = 2;
        ContentData.Type series = ContentData.Type.SERIES;
        $EnumSwitchMapping$1[series.ordinal()] = 3;
        ContentData.Type seriesRecording = ContentData.Type.SERIES_RECORDING;
        $EnumSwitchMapping$1[seriesRecording.ordinal()] = 4;
    }
}
