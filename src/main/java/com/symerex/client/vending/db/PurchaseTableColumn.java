/*
 * Describes each purchase table column as an SQL name plus a type or constraint string, exposed
 * through DbTable.Column. Columns built with only a name get "text", and offer_id is declared
 * "text primary key", so it is the table key.
 */
package com.symerex.client.vending.db;

import app.client.vending.data.db.DbTable;

public enum PurchaseTableColumn implements DbTable.Column {
	ID("id"),
	TYPE("type"),
	OFFER_ID("offer_id", "text primary key"),
	OFFER_TYPE("offer_type"),
	CREATED_TIME("created_time", "numeric"),
	REMAINING_DURATION("remaining_duration", "numeric"),
	STATUS("status"),
	HAS_TRIAL("has_trial", "integer"),
	SHORT_DESCRIPTION("short_description"),
	TRIAL_REMAINING_DURATION("trial_remaining_duration", "numeric"),
	TRIAL_START_TIME("trial_start_time", "numeric"),
	TRIAL_END_TIME("trial_end_time", "numeric"),
	SKU_IDS("sku_ids", "text");

	public String mName;
	public String mSqlConstraint;

	PurchaseTableColumn(String name) {
		this.mName = name;
		this.mSqlConstraint = "text";
	}

	PurchaseTableColumn(String name, String sqlConstraint) {
		this.mName = name;
		this.mSqlConstraint = sqlConstraint;
	}

	/**
	 * Returns the SQL name, not the constant name, so string use gives "offer_id" rather than
	 * "OFFER_ID".
	 */
	@Override
	public String toString() {
		return mName;
	}

	/**
	 * Lists names in declaration order, e.g. names[0] is "id" and names[2] is "offer_id"; adding
	 * or reordering constants changes this array.
	 */
	public static String[] nameOfAllColumns() {
		PurchaseTableColumn[] columns = PurchaseTableColumn.values();

		String[] names = new String[columns.length];
		for (int i = 0 ; i < columns.length ; i ++) {
			names[i] = columns[i].toString();
		}

		return names;
	}

	@Override
	public String getConstraint() {
		return mSqlConstraint;
	}
}
