package app.vending.db;

import app.client.vending.data.db.DbTable;

/** Builds the CREATE TABLE statement of a table from the enum of its columns. */
final class TableSqlBuilder {

    private TableSqlBuilder() {
    }

    static <T extends Enum<T> & DbTable.Column> String getCreateTableSQL(String table, Class<T> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        String separator = "";
        for (T column : columns.getEnumConstants()) {
            sql.append(separator).append(column).append(' ').append(column.getConstraint());
            separator = ", ";
        }
        return sql.append(')').toString();
    }
}
