package CymeNia;

import java.sql.SQLException;

/**
 * The ResultSet of a stored procedure: the one row of outputs that the procedure gives.
 */
public class BaseSPResultSet extends BaseResultSet {

    public BaseSPResultSet(QueryResult data, BaseConnection connection) throws SQLException {
        super(data, connection);
    }
}
