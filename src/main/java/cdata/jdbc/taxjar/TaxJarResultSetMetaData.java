package cdata.jdbc.taxjar;

import CymeNia.jtb;
import CymeNia.khc;
import CymeNia.rmb;
import CymeNia.shc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The TaxJar ResultSetMetaData implementation, built on shc.
 */
public class TaxJarResultSetMetaData extends shc implements ResultSetMetaData {

    /**
     * Creates a TaxJarResultSetMetaData with the provided parameters.
     * @param connection the driver Connection object
     * @param columns the columns of the result set
     * @param data passed on to the base class
     */
    TaxJarResultSetMetaData(khc connection, rmb[] columns, jtb data) throws SQLException {
        // Package-private, so only this package builds it. This constructor neither copies the
        // columns array nor checks anything; everything goes to shc as given.
        super(connection, columns, data);
    }
}
