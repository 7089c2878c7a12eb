package app.vending.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.symerex.client.rest.data.PurchasedData;
import com.symerex.client.vending.db.PurchaseTableColumn;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Single routing for database operations.
 * Data access methods are synchronized to prevent concurrent access.
 */
public final class PurchaseDatabase {
  public static final Logger logger = org.slf4j.LoggerFactory.getLogger(PurchaseDatabase.class);

  public SQLiteDatabase database;
  public PurchaseDatabaseHelper dbHelper;
  public static PurchaseDatabase instance;

  /**
   * @return The instance of the database connector.
   */
  public static PurchaseDatabase getInstance(Context context) {
    // Only the first caller's context is used. Later calls return that same instance and ignore
    // their argument.
    if (instance == null) {
      instance = new PurchaseDatabase(context);
    }
    return instance;
  }

  /** Constructor */
  public PurchaseDatabase(Context context) {
    dbHelper = new PurchaseDatabaseHelper(context);
  }

  /**
   * Closes the database helper.
   */
  public void close() {
    dbHelper.close();
  }

  /**
   * Deletes all data from tables.
   */
  public void destroyAllData() {
    try {
      // All six tables are emptied in one transaction, so a failing delete rolls back every
      // earlier delete.
      open();
      database.beginTransaction();
      // The where clause "1" matches every row. The tables themselves are kept.
      database.delete(PurchaseDatabaseHelper.TABLE_OFFER, "1", null);
      database.delete(PurchaseDatabaseHelper.TABLE_PURCHASE, "1", null);
      database.delete(PurchaseDatabaseHelper.TABLE_PURCHASE_ + "content", "1", null);
      database.delete(PurchaseDatabaseHelper.TABLE_PURCHASE_ + "mhd", "1", null);
      database.delete(PurchaseDatabaseHelper.TABLE_PURCHASE_ + "expired_trial", "1", null);
      database.delete(PurchaseDatabaseHelper.TABLE_RESPONSE, "1", null);
      database.setTransactionSuccessful();
    } catch (SQLException | SQLiteException sql) {
      logger.error(sql.getMessage());
    } finally {
      database.endTransaction();
    }
    // The helper is closed afterwards. The next data method reopens it through open().
    close();
  }

  /**
   * Gets the purchases stored for a virtual line.
   *
   * @return The purchases, empty if error.
   */
  public synchronized List<PurchasedData>
              getPurchases(String virtualLinePubid) {
    List<PurchasedData> purchases = new ArrayList<>();
    Cursor cursor = null;
    try {
      open();
      // Each virtual line has its own table, named "purchase_" plus the id. For example, id "mhd"
      // gives "purchase_mhd".
      String tableName = PurchaseDatabaseHelper.TABLE_PURCHASE_ + virtualLinePubid;
      cursor = database.query(tableName,
              PurchaseTableColumn.nameOfAllColumns(), null, null, null, null, null);
      // moveToFirst is false for an empty result, so an empty table yields an empty list.
      if (cursor != null && cursor.moveToFirst()) {
        while (!cursor.isAfterLast()) {
          purchases.add(PurchaseDataConverter.toPurchasedData(cursor));
          cursor.moveToNext();
        }
      }
    } catch (SQLiteException ex) {
      // Rows read before the error stay in the returned list.
      logger.error("SQLiteException getting purchases for table {}: {}",
          virtualLinePubid, ex.getMessage());
    } catch (SQLException ex) {
      logger.error("SQLException getting purchases for table {}: {}",
          virtualLinePubid, ex.getMessage());
    } finally {
      // The cursor is closed on every path, including errors.
      if (cursor != null) {
        cursor.close();
      }
    }
    return purchases;
  }

  /**
   * Inserts a purchase into the database for a virtual line.
   *
   * @param virtualLinePubid Table name.
   * @param purchase Purchase to insert.
   * @return True on success otherwise false.
   */
  public synchronized boolean insertPurchase(String virtualLinePubid, PurchasedData purchase) {
    try {
      open();
      database.beginTransaction();
      ContentValues values = PurchaseDataConverter.toDbValues(purchase);
      database.insertWithOnConflict(PurchaseDatabaseHelper.TABLE_PURCHASE_ + virtualLinePubid,
          null, values, SQLiteDatabase.CONFLICT_REPLACE);
      database.setTransactionSuccessful();
      // The finally block still runs after this return. Because the transaction was marked
      // successful, endTransaction commits it.
      return true;
    } catch (Exception e) {
      logger.error(e.getMessage());
    } finally {
      database.endTransaction();
    }
    return false;
  }

  /**
   * Inserts the purchases list into the database for a virtual line.
   *
   * @param virtualLinePubid Table name.
   * @param purchases List of purchases to insert.
   * @return True on success otherwise false.
   */
  public synchronized boolean insertPurchases(String virtualLinePubid, List<PurchasedData> purchases) {
    try {
      open();
      database.beginTransaction();
      // Every row goes in one transaction. An exception skips setTransactionSuccessful, so
      // endTransaction rolls back all of them. An empty list commits nothing and returns true.
      for (PurchasedData purchase : purchases) {
        ContentValues values = PurchaseDataConverter.toDbValues(purchase);
        database.insertWithOnConflict(PurchaseDatabaseHelper.TABLE_PURCHASE_ + virtualLinePubid,
            null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
      database.setTransactionSuccessful();
      return true;
    } catch (Exception e) {
      logger.error(e.getMessage());
    } finally {
      database.endTransaction();
    }
    return false;
  }

  /**
   * Opens a connection to the database.
   *
   * @throws SQLException If unable to open.
   */
  public void open() throws SQLException {
    // getWritableDatabase creates or upgrades the file through the helper's onCreate or onUpgrade
    // when needed.
    database = dbHelper.getWritableDatabase();
  }

  /**
   * Removes all purchase rows for a given offer id.
   *
   * @param id Offer id.
   * @return True on success otherwise false.
   */
  public synchronized boolean removePurchaseDataByOfferId(String id) {
    try {
      open();
      database.beginTransaction();
      // String.valueOf turns a null id into the text "null", which is then matched literally.
      database.delete(
          PurchaseDatabaseHelper.TABLE_PURCHASE,
          PurchaseTableColumn.OFFER_ID.toString() + " = ?", new String[] {String.valueOf(id)});
      database.delete(
          PurchaseDatabaseHelper.TABLE_PURCHASE_ + "content",
          PurchaseTableColumn.OFFER_ID.toString() + " = ?", new String[] {String.valueOf(id)});
      database.delete(
          PurchaseDatabaseHelper.TABLE_PURCHASE_ + "mhd",
          PurchaseTableColumn.OFFER_ID.toString() + " = ?", new String[] {String.valueOf(id)});
      database.delete(
          PurchaseDatabaseHelper.TABLE_PURCHASE_ + "expired_trial",
          PurchaseTableColumn.OFFER_ID.toString() + " = ?", new String[] {String.valueOf(id)});
      database.setTransactionSuccessful();
      return true;
    } catch (Exception e) {
      logger.error("error removing purchase data by offer id {}: {}",
          id, e.getMessage());
    } finally {
      database.endTransaction();
    }
    return false;
  }

  /**
   * Removes all row for a given virtual line.
   *
   * @param virtualLinePubid Table name.
   * @return True on success otherwise false.
   */
  public synchronized boolean removePurchases(String virtualLinePubid) {
    try {
      open();
      database.beginTransaction();
      // A null where clause removes every row but keeps the table.
      database.delete(PurchaseDatabaseHelper.TABLE_PURCHASE_ + virtualLinePubid, null, null);
      database.setTransactionSuccessful();
      return true;
    } catch (Exception e) {
      logger.error("error removing purchases table {}: {}",
          virtualLinePubid, e.getMessage());
    } finally {
      database.endTransaction();
    }
    return false;
  }
}
