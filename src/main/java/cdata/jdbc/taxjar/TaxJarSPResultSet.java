package cdata.jdbc.taxjar;

import CymeNia.khc;
import CymeNia.kob;
import CymeNia.thc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The TaxJar stored procedure ResultSet implementation, built on thc.
 */
public class TaxJarSPResultSet extends thc implements ResultSet {

    /**
     * Creates a TaxJarSPResultSet with the provided parameters.
     * @param data the result data
     * @param connection the driver Connection object generating this ResultSet
     */
    TaxJarSPResultSet(kob data, khc connection) throws SQLException {
        // Package-private like TaxJarResultSet, but built on thc instead of rhc. Data and
        // connection pass through unchanged.
        super(data, connection);
    }
}
