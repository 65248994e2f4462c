package cdata.jdbc.taxjar;

import CymeNia.BaseConnection;
import CymeNia.BaseSPResultSet;
import CymeNia.QueryResult;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The TaxJar stored procedure ResultSet implementation, built on BaseSPResultSet.
 */
public class TaxJarSPResultSet extends BaseSPResultSet implements ResultSet {

    /**
     * Creates a TaxJarSPResultSet with the provided parameters.
     * @param data the result data
     * @param connection the driver Connection object generating this ResultSet
     */
    TaxJarSPResultSet(QueryResult data, BaseConnection connection) throws SQLException {
        // Package-private like TaxJarResultSet, but built on BaseSPResultSet instead of BaseResultSet.
        // Data and connection pass through unchanged.
        super(data, connection);
    }
}
