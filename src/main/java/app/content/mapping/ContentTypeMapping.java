/*
 * Maps ContentData.ContentType ordinals to case numbers for a switch: MOVIE to 1, EPISODE to 2,
 * SEGMENT to 3, and every other constant keeps the array default 0.
 */
package app.content.mapping;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Switch map from {@link ContentData.ContentType} ordinals to case numbers.
 */
public final class ContentTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ContentData.ContentType.values().length];

    static {
        $EnumSwitchMapping$0[ContentData.ContentType.MOVIE.ordinal()] = 1;
        $EnumSwitchMapping$0[ContentData.ContentType.EPISODE.ordinal()] = 2;
        $EnumSwitchMapping$0[ContentData.ContentType.SEGMENT.ordinal()] = 3;
    }
}
