/*
 * Source-only int constants naming where a prefetch stores images: heap or disk.
 */
package app.thumbnail;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrefetchMode {
    int PREFETCH_TO_HEAP = 0;

    int PREFETCH_TO_DISK = 1;
}
