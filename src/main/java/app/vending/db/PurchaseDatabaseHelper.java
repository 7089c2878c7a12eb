/*
 * Opens the app's SQLite database through SQLiteOpenHelper. On first creation it builds four
 * purchase tables that share the PurchaseTableColumn columns; on upgrade it drops those tables
 * plus offer and response, then rebuilds them through onCreate.
 */
package app.vending.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.symerex.client.vending.db.PurchaseTableColumn;

/** Database helper for creating the databases. */
public class PurchaseDatabaseHelper extends SQLiteOpenHelper {
  /**
   * Raising this makes SQLiteOpenHelper run onUpgrade on existing installs, which erases every
   * stored row.
   */
  public static final int DATABASE_VERSION = 14;
  public static final String DATABASE_NAME = "symerex_vending.db";

  public static final String TABLE_OFFER = "offer";
  public static final String TABLE_RESPONSE = "response";
  public static final String TABLE_PURCHASE = "purchase";
  /**
   * Appending a suffix such as content yields purchase_content, the same name onCreate builds.
   */
  public static final String TABLE_PURCHASE_ = TABLE_PURCHASE + "_";

  /** Constructor */
  public PurchaseDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    //Create common table(s)
    db.execSQL(TableSqlBuilder.getCreateTableSQL(TABLE_PURCHASE, PurchaseTableColumn.class));
    db.execSQL(TableSqlBuilder.getCreateTableSQL(TABLE_PURCHASE + "_content", PurchaseTableColumn.class));
    db.execSQL(TableSqlBuilder.getCreateTableSQL(TABLE_PURCHASE + "_mhd", PurchaseTableColumn.class));
    db.execSQL(TableSqlBuilder.getCreateTableSQL(TABLE_PURCHASE + "_expired_trial", PurchaseTableColumn.class));
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Force Drop tables and recreate in case of a upgrade
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFER);
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PURCHASE);
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PURCHASE + "_content");
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PURCHASE + "_mhd");
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PURCHASE + "_expired_trial");
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESPONSE);
    // Runs last so the purchase tables exist again with the current columns; offer and response
    // are dropped but not recreated here.
    onCreate(db);
  }
}
