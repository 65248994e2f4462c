package cdata.jdbc.taxjar;

import CymeNia.khc;
import CymeNia.kob;
import CymeNia.rhc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The TaxJar ResultSet implementation, built on rhc.
 */
public class TaxJarResultSet extends rhc implements ResultSet {

    /**
     * Creates a TaxJarResultSet with the provided parameters.
     * @param data the result data
     * @param connection the driver Connection object generating this ResultSet
     */
    TaxJarResultSet(kob data, khc connection) throws SQLException {
        // Package-private, so only code in cdata.jdbc.taxjar can create this result set. Data and
        // connection reach rhc unchanged.
        super(data, connection);
    }
}
