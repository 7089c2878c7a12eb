package com.symerex.client.rest.data;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox cursor as a type-safe wrapper for the {@link RecordingUsageSummary} entity.
 *
 * This class is a Cursor implementation that handles operations for RecordingUsageSummary.
 */
public final class RecordingUsageSummaryCursor
      extends Cursor<RecordingUsageSummary> {

    /**
     * Entity id getter.
     */
    public static final RecordingUsageSummary_.RecordingUsageSummaryIdGetter ID_GETTER
          = RecordingUsageSummary_.__ID_GETTER;

    /**
     * time_used id cached for speeds during get and put operations.
     */
    public static final int __ID_time_used
          = RecordingUsageSummary_.time_used.id;

    /**
     * time_available id cached for speeds during get and put operations.
     */
    public static final int __ID_time_available
          = RecordingUsageSummary_.time_available.id;

    /**
     * time_alloted id cached for speeds during get and put operations.
     */
    public static final int __ID_time_alloted
          = RecordingUsageSummary_.time_alloted.id;

    /**
     * Constructor.
     *
     * @param tx_ Transaction for ObjectBox.
     * @param cursorHandle_ Handle for ObjectBox cursor.
     * @param boxStore_ BoxStore instance.
     */
    public RecordingUsageSummaryCursor(
          final Transaction tx_,
          final long cursorHandle_,
          final BoxStore boxStore_) {

        // RecordingUsageSummary_.__INSTANCE supplies the entity metadata behind the three property
        // ids above.
        super(
              tx_,
              cursorHandle_,
              RecordingUsageSummary_.__INSTANCE,
              boxStore_);
    }

    @Override
    public final long getId(final RecordingUsageSummary recordingUsageSummary_) {

        // Reads the same id field that put writes back after storing.
        return ID_GETTER.getId(recordingUsageSummary_);
    }

    /**
     * All three properties fit in one collect004000 call, so that call both opens and completes
     * the record. time_used, time_available and time_alloted always pass their real property ids,
     * so each is stored on every put, even when 0.
     */
    @Override
    public final long put(final RecordingUsageSummary recordingUsageSummary_) {

        /*
         * Marshall objects into internal format.
         */

        // flag 3: single collect call, both first and complete
        recordingUsageSummary_._objectId
              = collect004000(
                    cursor,
                    recordingUsageSummary_._objectId,
                    3,
                    __ID_time_used,
                    recordingUsageSummary_.time_used,
                    __ID_time_available,
                    recordingUsageSummary_.time_available,
                    __ID_time_alloted,
                    recordingUsageSummary_.time_alloted,
                    0,
                    0L);
        // The store's id for this object, already written back into _objectId. A later put of the
        // same instance then updates the same record.
        return recordingUsageSummary_._objectId;
    }

    /**
     * Creates {@link RecordingUsageSummaryCursor} instances.
     */
    @Internal
    public static final class Factory
          implements CursorFactory<RecordingUsageSummary> {

        /**
         * Builds a new cursor for each transaction and handle. Only the static property ids are
         * shared between cursors.
         */
        @Override
        public Cursor<RecordingUsageSummary> createCursor(
              final Transaction tx_,
              final long cursorHandle_,
              final BoxStore boxStore_) {

            return new RecordingUsageSummaryCursor(
                  tx_,
                  cursorHandle_,
                  boxStore_);
        }
    }
}
