package app.content.mapping;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Switch map from {@link ContentData.Type} ordinals to case numbers.
 */
public final class SharedRefTypeMapping {
    /**
     * Indexed by Type ordinal and sized to cover every constant; unlisted constants keep 0, which
     * no case uses.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ContentData.Type.values().length];

    static {
        $EnumSwitchMapping$0[ContentData.Type.SHARED_REF.ordinal()] = 1;
        $EnumSwitchMapping$0[ContentData.Type.SHARED_REF_SEARCH_HIT.ordinal()] = 2;
    }
}
