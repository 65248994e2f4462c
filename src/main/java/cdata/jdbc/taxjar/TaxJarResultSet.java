package cdata.jdbc.taxjar;

import CymeNia.BaseConnection;
import CymeNia.BaseResultSet;
import CymeNia.QueryResult;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The TaxJar ResultSet implementation, built on BaseResultSet.
 */
public class TaxJarResultSet extends BaseResultSet implements ResultSet {

    /**
     * Creates a TaxJarResultSet with the provided parameters.
     * @param data the result data
     * @param connection the driver Connection object generating this ResultSet
     */
    TaxJarResultSet(QueryResult data, BaseConnection connection) throws SQLException {
        // Package-private, so only code in cdata.jdbc.taxjar can create this result set. Data and
        // connection reach BaseResultSet unchanged.
        super(data, connection);
    }
}
