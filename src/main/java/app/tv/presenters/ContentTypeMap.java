/*
 * Per-type lookup tables for ContentData.Type. Each array is indexed by a constant's ordinal and
 * holds a small case number, and constants not assigned in the static block read 0.
 */
package app.tv.presenters;

import com.symerex.client.connect.core.datasources.ContentData;

/** Switch tables mapping ContentData.Type ordinals to case numbers. */
public final class ContentTypeMap {
    /**
     * Sized from values().length, so every ordinal is a valid index. Eleven types get 1 to 11 in
     * assignment order; for example, VOD maps to 3 and CHANNEL to 8.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ContentData.Type.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ContentData.Type.SERIES.ordinal()] = 1;
        $EnumSwitchMapping$0[ContentData.Type.SERIES_RECORDING.ordinal()] = 2;
        $EnumSwitchMapping$0[ContentData.Type.VOD.ordinal()] = 3;
        $EnumSwitchMapping$0[ContentData.Type.SHARED_REF.ordinal()] = 4;
        $EnumSwitchMapping$0[ContentData.Type.SHARED_REF_SEARCH_HIT.ordinal()] = 5;
        $EnumSwitchMapping$0[ContentData.Type.PROGRAM.ordinal()] = 6;
        $EnumSwitchMapping$0[ContentData.Type.INDIVIDUAL_RECORDING.ordinal()] = 7;
        $EnumSwitchMapping$0[ContentData.Type.CHANNEL.ordinal()] = 8;
        $EnumSwitchMapping$0[ContentData.Type.NETWORK.ordinal()] = 9;
        $EnumSwitchMapping$0[ContentData.Type.EXTERNAL.ordinal()] = 10;
        $EnumSwitchMapping$0[ContentData.Type.SERVICE.ordinal()] = 11;
        // The second table distinguishes only the two recording types. INDIVIDUAL_RECORDING reads
        // 1, SERIES_RECORDING reads 2, and every other type reads 0.
        $EnumSwitchMapping$1 = new int[ContentData.Type.values().length];
        $EnumSwitchMapping$1[ContentData.Type.INDIVIDUAL_RECORDING.ordinal()] = 1;
        $EnumSwitchMapping$1[ContentData.Type.SERIES_RECORDING.ordinal()] = 2;
    }
}
