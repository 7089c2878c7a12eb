package app.datasource;

import com.symerex.client.connect.core.datasources.ContentDataSource;

/**
 * Told of each section's outcome as a {@link SectionLoader} load goes on, then once of the whole
 * load (error null when it completed).
 */
public interface SectionListener {
    void onSectionLoaded(ContentDataSource.Type type);

    void onSectionFailed(ContentDataSource.Type type, Throwable error);

    void onAllSectionsLoaded(Throwable error);
}
