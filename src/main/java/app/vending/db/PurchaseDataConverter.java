/*
 * Converts a PurchasedData to ContentValues keyed by the PurchaseTableColumn names, and rebuilds
 * one from the current row of a Cursor. The two methods mirror each other column for column, so a
 * new field has to be added to both. The string and number helpers find each column by name and
 * throw when the cursor lacks it.
 */
package app.vending.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.symerex.client.rest.data.PurchasedData;
import com.symerex.client.rest.objectbox.StringListConverter;
import com.symerex.client.vending.db.PurchaseTableColumn;

/** Maps a purchase to a row of the purchase table and back. */
final class PurchaseDataConverter {

    /**
     * One shared converter turns the SKU id list into the stored value and turns the string read
     * back into a list.
     */
    private static final StringListConverter SKU_IDS = new StringListConverter();

    private PurchaseDataConverter() {
    }

    static ContentValues toDbValues(PurchasedData purchase) {
        ContentValues values = new ContentValues();
        // The id is stored as text and read back through parseLong, so 123 is written as "123" and
        // read as 123 again.
        values.put(PurchaseTableColumn.ID.toString(), String.valueOf(purchase.id));
        values.put(PurchaseTableColumn.TYPE.toString(), purchase.type);
        values.put(PurchaseTableColumn.OFFER_ID.toString(), purchase.offer_id);
        values.put(PurchaseTableColumn.OFFER_TYPE.toString(), purchase.offer_type);
        values.put(PurchaseTableColumn.CREATED_TIME.toString(), purchase.created_time);
        values.put(PurchaseTableColumn.REMAINING_DURATION.toString(), purchase.remaining_duration);
        values.put(PurchaseTableColumn.STATUS.toString(), purchase.status);
        // The flag is stored as 1 or 0 and read back as true for any non-zero value.
        values.put(PurchaseTableColumn.HAS_TRIAL.toString(), purchase.has_trial ? 1 : 0);
        values.put(PurchaseTableColumn.TRIAL_REMAINING_DURATION.toString(), purchase.trial_remaining_duration);
        values.put(PurchaseTableColumn.TRIAL_START_TIME.toString(), purchase.trial_start_time);
        values.put(PurchaseTableColumn.TRIAL_END_TIME.toString(), purchase.trial_end_time);
        values.put(PurchaseTableColumn.SKU_IDS.toString(), SKU_IDS.convertToDatabaseValue(purchase.sku_ids));
        return values;
    }

    /**
     * The cursor must already be on a row; nothing here moves it.
     */
    static PurchasedData toPurchasedData(Cursor cursor) {
        PurchasedData purchase = new PurchasedData();
        purchase.id = parseLong(string(cursor, PurchaseTableColumn.ID));
        purchase.type = string(cursor, PurchaseTableColumn.TYPE);
        purchase.offer_id = string(cursor, PurchaseTableColumn.OFFER_ID);
        purchase.offer_type = string(cursor, PurchaseTableColumn.OFFER_TYPE);
        purchase.created_time = number(cursor, PurchaseTableColumn.CREATED_TIME);
        purchase.remaining_duration = number(cursor, PurchaseTableColumn.REMAINING_DURATION);
        purchase.status = string(cursor, PurchaseTableColumn.STATUS);
        purchase.has_trial = number(cursor, PurchaseTableColumn.HAS_TRIAL) != 0;
        purchase.trial_remaining_duration = number(cursor, PurchaseTableColumn.TRIAL_REMAINING_DURATION);
        purchase.trial_start_time = number(cursor, PurchaseTableColumn.TRIAL_START_TIME);
        purchase.trial_end_time = number(cursor, PurchaseTableColumn.TRIAL_END_TIME);
        purchase.sku_ids = SKU_IDS.convertToEntityProperty(string(cursor, PurchaseTableColumn.SKU_IDS));
        return purchase;
    }

    private static String string(Cursor cursor, PurchaseTableColumn column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no column of
        // that name.
        return cursor.getString(cursor.getColumnIndexOrThrow(column.toString()));
    }

    private static long number(Cursor cursor, PurchaseTableColumn column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column.toString()));
    }

    /**
     * A null or non-numeric id reads as 0 instead of throwing.
     */
    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
