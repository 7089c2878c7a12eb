package app.client.vending.data.db;

/** A database table described by an enum of its columns. */
public interface DbTable {

    /** One column: its name is toString(), its SQL type and constraint getConstraint(). */
    interface Column {
        String getConstraint();
    }
}
